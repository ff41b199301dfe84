/*
 * Shares one Pedidos module, with its third row selected, between both tests. Each test presses a
 * shortcut on the grid and waits for the dialog of the expected type. It then gathers the texts of
 * the dialog's text components joined by '|' and closes it as a user would, asserting that it is
 * gone. One test covers the record log on Ctrl+Shift+U, the other the metadata of the selected
 * column on Shift+F8.
 */
package view;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Gui;
import testsupport.SampleModule;

public class RecordDialogsTest {

	private static SampleModule app;
	private static DynamicDataVisualizerJP pedidos;

	@BeforeClass
	public static void open() throws Exception {
		app = new SampleModule("Pedidos");
		pedidos = app.visualizer(1001);
		app.selectRow(1001, 2);
	}

	@AfterClass
	public static void close() throws Exception {
		app.close();
	}

	/**
	 * Presses the key on the grid, reads the texts of the dialog it opens and closes it.
	 */
	private static String dialogAfter(int code, int modifiers, Class<? extends JDialog> type) throws Exception {
		// A modal dialog would block invokeAndWait until answered, so the key press is queued with
		// invokeLater.
		Gui.later(() -> Gui.press(pedidos.getPrismaJTable(), code, modifiers));
		for (int i = 0; i < 100; i++) {
			// Polling still runs on the event thread while the modal dialog is open, since the
			// dialog keeps the events moving.
			String texts = Gui.onEdt(() -> {
				for (Window w : Gui.showing()) {
					if (type.isInstance(w)) {
						StringBuilder shown = new StringBuilder();
						for (JTextComponent text : Gui.find(w, JTextComponent.class)) {
							shown.append(text.getText()).append('|');
						}
						// WINDOW_CLOSING is the event a user's click on the close box sends, so
						// the dialog must close itself on it.
						w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
						return shown.toString();
					}
				}
				return null;
			});
			if (texts != null) {
				// The empty run lets the closing finish before the check that no such dialog still
				// shows.
				Gui.run(() -> { });
				assertTrue(Gui.onEdt(() -> Gui.showing().stream().noneMatch(type::isInstance)));
				return texts;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void theRecordLogShowsTheAuditColumnsOfTheCurrentRecord() throws Exception {
		String shown = dialogAfter(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, LogRegistroJD.class);
		// The shown text is the failure message; the check expects the creation and change times
		// and users of the selected record.
		assertTrue(shown, shown.contains("10/01/2024 09:00") && shown.contains("11/01/2024 10:30") && shown.contains("Ana") && shown.contains("Rui"));
	}

	@Test
	public void theAttributeDataShowsTheSelectedColumnsMetadata() throws Exception {
		// Selecting column 1 makes Shift+F8 describe the Cliente column, with its name, database
		// type and label.
		Gui.run(() -> pedidos.getPrismaJTable().setColumnSelectionInterval(1, 1));
		String shown = dialogAfter(KeyEvent.VK_F8, InputEvent.SHIFT_DOWN_MASK, AttributeDataJD.class);
		assertTrue(shown, shown.contains("DS_CLIENTE") && shown.contains("varchar") && shown.contains("Cliente"));
	}
}
