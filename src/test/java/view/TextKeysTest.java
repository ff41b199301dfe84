/*
 * Tests of the Seções module opened through SampleModule, where visualizer 1010 lists the seções
 * by SIGLA and visualizer 1011 lists the produtos of the selected seção by NOME. Each test gets a
 * new SampleModule in open() and closes it in close(). Steps a user would take go through
 * dialogsAfter, so a test can assert that a step opened no dialog ("[]") or exactly the one it
 * names. The tests cover following the selection, filtering by a produto, the record log, undo in
 * the detail panel and the locator field.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.SampleModule;
import view.attributeComponents.PrismaDetailAttributeJP;

/**
 * The Seções module: rows keyed by a text and a number, and the produtos that follow them by a
 * foreign key of both.
 */
public class TextKeysTest {

	private SampleModule app;
	private DynamicDataVisualizerJP secoes;

	@Before
	public void open() throws Exception {
		app = new SampleModule("Seções");
		secoes = app.visualizer(1010);
	}

	@After
	public void close() throws Exception {
		app.close();
	}

	/**
	 * Runs the step as a user's click or key does, then gives the titles of the dialogs it left open.
	 */
	private static List<String> dialogsAfter(Runnable step) throws Exception {
		Gui.later(step);
		Gui.run(() -> { });
		return Gui.onEdt(() -> {
			List<String> titles = new ArrayList<String>();
			// Only JDialog windows are collected, in the order Gui.showing() gives them, so the
			// module's own frame never shows up in the list.
			for (Window w : Gui.showing()) {
				if (w instanceof JDialog) {
					titles.add(((JDialog) w).getTitle());
				}
			}
			return titles;
		});
	}

	private void detailOfPapelaria() throws Exception {
		// Row 1 is PAP (Papelaria), as the SIGLA order LIM, PAP in
		// theProdutosFollowTheSelectedSecao shows, so the detail fields read afterwards belong to
		// that seção.
		assertEquals("[]", dialogsAfter(() -> secoes.getPrismaJTable().setRowSelectionInterval(1, 1)).toString());
		Gui.run(() -> Gui.press(secoes.getPrismaJTable(), KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK));
	}

	private PrismaDetailAttributeJP field(String name) throws Exception {
		return Gui.onEdt(() -> secoes.getPrismaDetailJP().getComponentsMap().get(name));
	}

	@Test
	public void theProdutosFollowTheSelectedSecao() throws Exception {
		// Before any selection the produtos list holds only Sabão, which belongs to LIM, the first
		// row.
		assertEquals(Arrays.asList("LIM", "PAP"), app.column(1010, "SIGLA"));
		assertEquals(Arrays.asList("Sabão"), app.column(1011, "NOME"));
		assertEquals("[]", dialogsAfter(() -> secoes.getPrismaJTable().setRowSelectionInterval(1, 1)).toString());
		// Selecting row 1 swaps the produtos to the two of PAP, in this order.
		assertEquals(Arrays.asList("Caneta", "Caderno"), app.column(1011, "NOME"));
	}

	@Test
	public void aFilterOnAProdutoJoinsThemOnBothKeyColumns() throws Exception {
		Gui.run(() -> {
			ItemFilterJP item = secoes.getDynamicDataVisualizerFilterJP().getItensFilterJPList().get(0);
			// The first filter item is set to operation index 0 with the value "sab".
			item.getOperationsCB().setSelectedIndex(0);
			item.getAttribute1().setValue("sab");
		});
		// After the refresh only LIM remains, the seção of the produto Sabão, which is the only
		// produto that "sab" matches.
		assertEquals("[]", dialogsAfter(() -> secoes.atualizarConsulta(true)).toString());
		assertEquals(Arrays.asList("LIM"), app.column(1010, "SIGLA"));
	}

	@Test
	public void theRecordLogFindsTheRowByItsTextKey() throws Exception {
		assertEquals("[]", dialogsAfter(() -> secoes.getPrismaJTable().setRowSelectionInterval(1, 1)).toString());
		// Ctrl+Shift+U on the table must open exactly one dialog, titled "Log alteração".
		assertEquals("[Log alteração]", dialogsAfter(() -> Gui.press(secoes.getPrismaJTable(), KeyEvent.VK_U,
				InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)).toString());
		String shown = Gui.onEdt(() -> {
			StringBuilder texts = new StringBuilder();
			// Every text component of the first showing LogRegistroJD is joined with '|' so the
			// assertion can look for the timestamp and user anywhere in it; get() throws if no
			// such window is open.
			for (JTextComponent text : Gui.find(Gui.showing().stream().filter(w -> w instanceof LogRegistroJD).findFirst().get(), JTextComponent.class)) {
				texts.append(text.getText()).append('|');
			}
			return texts.toString();
		});
		// The joined text is the failure message, so a failing run shows what the log actually
		// displayed.
		assertTrue(shown, shown.contains("05/03/2024 08:00") && shown.contains("Bia"));
	}

	@Test
	public void undoRereadsTheRowByItsTextKey() throws Exception {
		detailOfPapelaria();
		PrismaDetailAttributeJP nome = field("NOME");
		Gui.run(() -> {
			// NOME is changed to "Outra" and editing mode is started before the undo key, so the
			// undo has an edit to drop.
			nome.setValue("Outra");
			secoes.startEditingMode();
		});
		// Alt+D goes to the NOME field's own component, and the value comes back as "Papelaria",
		// the stored value of row 1.
		assertEquals("[]", dialogsAfter(() -> Gui.press((Component) nome.getDetailAttribute(), KeyEvent.VK_D, InputEvent.ALT_DOWN_MASK)).toString());
		assertEquals("Papelaria", Gui.onEdt(() -> nome.getValue()));
	}

	@Test
	public void aLocatorFieldShowsItsValueAndTakesTheLocatedRow() throws Exception {
		detailOfPapelaria();
		PrismaDetailAttributeJP comprador = field("ID_COMPRADOR");
		// The buyer of Papelaria is 2; the expected value is written as a Long so that it equals
		// the boxed value the field returns.
		assertEquals(2L, Gui.onEdt(() -> comprador.getValue()));
		// The first button labelled "..." in the detail panel is the locator trigger; it is posted
		// with Gui.later, and the test then waits for the "Localizar vendedor" dialog on the next
		// line.
		Gui.later(() -> Gui.find(secoes.getPrismaDetailJP(), JButton.class).stream().filter(b -> b.getText().equals("...")).findFirst().get().doClick());
		JDialog locator = Gui.waitWindow(JDialog.class, "Localizar vendedor");
		Gui.run(() -> {
			JTable table = Gui.find(locator, JTable.class).get(0);
			// Choosing locator row 2 and pressing Enter sets ID_COMPRADOR to 3.
			table.setRowSelectionInterval(2, 2);
			Gui.press(table, KeyEvent.VK_ENTER, 0);
		});
		assertEquals(3L, Gui.onEdt(() -> comprador.getValue()));
	}
}
