/*
 * Drives the function buttons, the export buttons, the computed values, the bound combo lookups
 * and the seller locator of the Pedidos module through Swing events sent by the Gui helpers. Each
 * test starts from open, which builds the module, takes visualizer 1001 and opens a second DAO
 * that only reads back what the module wrote. close disconnects that DAO first and then the
 * module. The helpers find a button by caption, report its state, type into detail fields, approve
 * a file chooser and pick a row in the locator.
 */
package controler.DDVJButtonImplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dao.DAO;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.SampleModule;
import view.DynamicDataVisualizerJP;
import view.ItemFilterJP;
import view.attributeComponents.PrismaDetailAttributeJP;

public class ButtonsLookupsLocatorTest {

	private SampleModule app;
	private DynamicDataVisualizerJP pedidos;
	/**
	 * Separate connection used only to check database results.
	 */
	private DAO check;

	@Before
	public void open() throws Exception {
		app = new SampleModule("Pedidos");
		pedidos = app.visualizer(1001);
		check = app.db.dao();
	}

	@After
	public void close() throws Exception {
		check.desconectar();
		app.close();
	}

	/**
	 * Matches captions exactly, on the event thread; an unknown caption fails the test with an
	 * AssertionError that carries the caption.
	 */
	private DDVJButtonFunction button(String caption) throws Exception {
		return Gui.onEdt(() -> {
			for (DDVJButtonFunction button : pedidos.getdDVGroupJButtonJP().getFunctionsButtonList()) {
				if (button.getText().equals(caption)) {
					return button;
				}
			}
			throw new AssertionError(caption);
		});
	}

	/**
	 * Gives strings such as "visible,disabled", so one assertion checks both flags.
	 */
	private String state(DDVJButtonFunction button) throws Exception {
		return Gui.onEdt(() -> (button.isVisible() ? "visible" : "hidden") + "," + (button.isEnabled() ? "enabled" : "disabled"));
	}

	/**
	 * Types a new value into a detail field: a key goes down, the value changes, the key comes up.
	 */
	private static void type(PrismaDetailAttributeJP field, Object value) throws Exception {
		// Key events go to the component behind the field, not to the field panel.
		Component target = (Component) field.getDetailAttribute();
		Gui.run(() -> {
			Gui.press(target, KeyEvent.VK_1, 0);
			field.setValue(value);
			// The release is sent by hand after setValue, so a listener on key release runs with
			// the new value already in place.
			target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_1, '1'));
		});
	}

	private PrismaDetailAttributeJP field(DynamicDataVisualizerJP ddv, String name) throws Exception {
		return Gui.onEdt(() -> ddv.getPrismaDetailJP().getComponentsMap().get(name));
	}

	@Test
	public void functionButtonsFollowTheRecordAskRunAndAnswerTheirShortcut() throws Exception {
		// The tooltip carries the caption and the Alt+P shortcut. The button is hidden with no
		// row, visible but disabled on row 2, and enabled once VL_TOTAL of row 0 is edited. After
		// undo it is enabled on row 1, pressing Alt+P there asks and marks the order paid, and the
		// button is disabled again.
		DDVJButtonFunction pagar = button("Marcar pago");
		String hint = Gui.onEdt(() -> pagar.getToolTipText());
		assertTrue(hint, hint.startsWith("Marcar pago (") && hint.contains("Alt") && hint.contains("P"));
		assertEquals("hidden,enabled", state(pagar));
		app.selectRow(1001, 2);
		assertEquals("visible,disabled", state(pagar));
		app.selectRow(1001, 0);
		// Alt+Q switches between grid and detail form; pressed on a detail field it brings the
		// grid back.
		Gui.run(() -> Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK));
		type(field(pedidos, "VL_TOTAL"), new java.math.BigDecimal("10"));
		assertEquals("visible,enabled", state(pagar));
		Gui.run(() -> pedidos.getdDVGroupJButtonJP().doClickDesfazer());
		// Undo may leave the detail form showing, so the grid is brought back before the next row
		// is selected.
		if (Gui.onEdt(() -> pedidos.isDetailMode())) {
			Component cliente = (Component) field(pedidos, "DS_CLIENTE").getDetailAttribute();
			Gui.run(() -> Gui.press(cliente, KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK));
		}
		app.selectRow(1001, 1);
		assertEquals("visible,enabled", state(pagar));
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
		try {
			// Sent with Gui.later because the confirmation blocks; Gui.answer presses Yes and
			// returns the dialog text.
			Gui.later(() -> Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_P, InputEvent.ALT_DOWN_MASK));
			assertTrue(Gui.answer("Yes").contains("Marcar o pedido como pago?"));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("ECF: desligado"));
		assertEquals(true, check.executaConsulta("select fl_pago from loja.pedido where id = 2").get(0).get("FL_PAGO"));
		assertEquals("visible,disabled", state(pagar));
	}

	@Test
	public void tickingAndUntickingPaidInTheDetailFormTurnsMarkPaidOffAndOn() throws Exception {
		DDVJButtonFunction pagar = button("Marcar pago");
		app.selectRow(1001, 1);
		Gui.run(() -> Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK));
		JCheckBox pago = (JCheckBox) field(pedidos, "FL_PAGO").getDetailAttribute();
		Gui.run(() -> pago.doClick());
		assertEquals("visible,disabled", state(pagar));
		Gui.run(() -> pago.doClick());
		assertEquals("visible,enabled", state(pagar));
	}

	/**
	 * Clicks the export button without waiting, then polls up to 100 × 100 ms for a showing
	 * JFileChooser, points it at a new temporary folder and approves. The file pedido_1.txt is
	 * then read as UTF-8.
	 */
	private String export(String caption) throws Exception {
		File folder = Files.createTempDirectory("export").toFile();
		DDVJButtonFunction exportar = button(caption);
		Gui.later(() -> exportar.doClick());
		for (int i = 0; i < 100; i++) {
			boolean chosen = Gui.onEdt(() -> {
				for (java.awt.Window w : Gui.showing()) {
					for (JFileChooser chooser : Gui.find(w, JFileChooser.class)) {
						chooser.setSelectedFile(folder);
						chooser.approveSelection();
						return true;
					}
				}
				return false;
			});
			if (chosen) {
				break;
			}
			Thread.sleep(100);
		}
		// An empty event-thread task lets queued work finish before the file is read.
		Gui.run(() -> { });
		return new String(Files.readAllBytes(new File(folder, "pedido_1.txt").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void exportButtonsWriteTheFileThatTheExportFunctionsNamePlainOrAes() throws Exception {
		app.selectRow(1001, 2);
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
		try {
			assertEquals("Pedido 1;José da Silva", export("Exportar"));
		} finally {
			System.setOut(out);
		}
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of "ECF: " lines; exactly one must appear.
		assertEquals("the printer check its function queued runs once", 1, printed.toString("UTF-8").split("ECF: ", -1).length - 1);
		// The AES export is Base64 of AES/ECB/PKCS5Padding ciphertext under the ASCII key shown;
		// decrypting it must give the same line as the plain export.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PrismaFrontAES16".getBytes(StandardCharsets.US_ASCII), "AES"));
		assertEquals("Pedido 1;José da Silva", new String(cipher.doFinal(Base64.getDecoder().decode(export("Exportar AES"))), StandardCharsets.UTF_8));
	}

	@Test
	public void computedValuesAndBoundLookupsFollowTheFieldsTheyRead() throws Exception {
		app.selectRow(1001, 2);
		DynamicDataVisualizerJP itens = app.visualizer(1002);
		JTable grid = Gui.onEdt(() -> itens.getPrismaJTable());
		assertEquals("15.00|135.50", Gui.onEdt(() -> grid.getValueAt(0, grid.getColumn("Valor").getModelIndex()) + "|" + grid.getValueAt(1, grid.getColumn("Valor").getModelIndex())));
		Gui.run(() -> Gui.press(grid, KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK));
		type(field(itens, "QT_ITEM"), 20L);
		// The computed field is matched by the prefix VALOR_ITEM of its attribute name.
		assertEquals("30.0", String.valueOf(Gui.onEdt(() -> itens.getPrismaDetailJP().getComponentsMap().values().stream()
				.filter(f -> f.getAttributeName().startsWith("VALOR_ITEM")).findFirst().get().getValue())));

		Gui.run(() -> Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK));
		JComboBox vendedor = (JComboBox) field(pedidos, "ID_VENDEDOR").getDetailAttribute();
		assertEquals("[Carlos]", options(vendedor));
		JComboBox regiao = (JComboBox) field(pedidos, "ID_REGIAO").getDetailAttribute();
		Gui.run(() -> regiao.setSelectedIndex(1));
		assertEquals("[Beatriz, Carlos, Rui]", options(vendedor));
	}

	@Test
	public void aGridEditAfterARowChangeRecomputesTheValueOfThatRow() throws Exception {
		app.selectRow(1001, 2);
		DynamicDataVisualizerJP itens = app.visualizer(1002);
		JTable grid = Gui.onEdt(() -> itens.getPrismaJTable());
		Gui.run(() -> {
			grid.setRowSelectionInterval(1, 1);
			grid.setValueAt(10L, 1, grid.getColumn("Quantidade").getModelIndex());
		});
		assertEquals("15.00|271.00", Gui.onEdt(() -> grid.getValueAt(0, grid.getColumn("Valor").getModelIndex()) + "|" + grid.getValueAt(1, grid.getColumn("Valor").getModelIndex())));
	}

	@Test
	public void aGridEditAfterARowChangeMadeWhileTheSelectionWasMovingRecomputesTheValue() throws Exception {
		app.selectRow(1001, 2);
		DynamicDataVisualizerJP itens = app.visualizer(1002);
		JTable grid = Gui.onEdt(() -> itens.getPrismaJTable());
		Gui.run(() -> {
			grid.getSelectionModel().setValueIsAdjusting(true);
			grid.setRowSelectionInterval(1, 1);
			grid.setValueAt(new java.math.BigDecimal("1.50"), 1, grid.getColumn("Unitário").getModelIndex());
			grid.getSelectionModel().setValueIsAdjusting(false);
			grid.setValueAt(10L, 1, grid.getColumn("Quantidade").getModelIndex());
		});
		assertEquals("15.00", String.valueOf(Gui.onEdt(() -> grid.getValueAt(1, grid.getColumn("Valor").getModelIndex()))));
	}

	/**
	 * Joins the items in list order as strings, e.g. "[Carlos]".
	 */
	private static String options(JComboBox combo) throws Exception {
		return Gui.onEdt(() -> {
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < combo.getItemCount(); i++) {
				items.add(String.valueOf(combo.getItemAt(i)));
			}
			return items.toString();
		});
	}

	/**
	 * Waits for the locator, chooses the row and presses Enter on it; returns the locator's window.
	 */
	private static JDialog locate(int row) throws Exception {
		JDialog locator = Gui.waitWindow(JDialog.class, "Localizar vendedor");
		Gui.run(() -> {
			JTable table = Gui.find(locator, JTable.class).get(0);
			table.setRowSelectionInterval(row, row);
			Gui.press(table, KeyEvent.VK_ENTER, 0);
		});
		// Enter on the chosen row must close the locator.
		assertFalse(Gui.onEdt(() -> locator.isShowing()));
		return locator;
	}

	@Test
	public void theLocatorReturnsTheChosenRowIntoTheDetailAndIntoAFilter() throws Exception {
		app.selectRow(1001, 2);
		Gui.run(() -> Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK));
		PrismaDetailAttributeJP indicador = field(pedidos, "ID_INDICADOR");
		Component input = (Component) indicador.getDetailAttribute();
		// Click count 2 makes it a double click; Gui.later lets the test go on while the locator
		// shows.
		Gui.later(() -> input.dispatchEvent(new MouseEvent(input, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
		JDialog first = locate(2);
		assertEquals(3L, Gui.onEdt(() -> indicador.getValue()));
		Gui.later(() -> input.dispatchEvent(new MouseEvent(input, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
		assertSame(first, locate(1));
		assertEquals(1L, Gui.onEdt(() -> indicador.getValue()));
		Gui.later(() -> input.dispatchEvent(new MouseEvent(input, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
		JDialog escaped = Gui.waitWindow(JDialog.class, "Localizar vendedor");
		Gui.run(() -> Gui.press(Gui.find(escaped, JTable.class).get(0), KeyEvent.VK_ESCAPE, 0));
		assertFalse(Gui.onEdt(() -> escaped.isShowing()));
		assertEquals(1L, Gui.onEdt(() -> indicador.getValue()));

		ItemFilterJP item = Gui.onEdt(() -> pedidos.getDynamicDataVisualizerFilterJP().getItensFilterJPList().get(0));
		Gui.run(() -> {
			JComboBox fields = item.getFilterFieldCB();
			for (int i = 0; i < fields.getItemCount(); i++) {
				// Fields are compared by their DadoCB description; if several match, the last one
				// stays selected.
				if (String.valueOf(((view.attributeComponents.PrismaJComboBox.DadoCB) fields.getItemAt(i)).getDescription()).equals("Indicado por")) {
					fields.setSelectedIndex(i);
				}
			}
		});
		Gui.later(() -> Gui.find(item, JButton.class).stream().filter(b -> b.getText().equals("...")).findFirst().get().doClick());
		locate(0);
		assertEquals(2L, Gui.onEdt(() -> item.getAttribute1().getValue()));
	}
}
