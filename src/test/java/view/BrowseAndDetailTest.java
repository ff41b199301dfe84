/*
 * Drives the Pedidos and Itens modules of the sample through the real windows. It covers listing
 * and refreshing with F5, and checks that shortcut keys in the focused grid start no cell edit. A
 * visualizer whose first activation isn't full must stay empty until it is filtered. Alt+Q must
 * switch to the detail of the selected row, whose fields show and return typed values, and the
 * password must be stored encrypted. Each test opens its own SampleModule, which @After closes.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import testsupport.Gui;
import testsupport.SampleModule;
import view.attributeComponents.PrismaDetailAttributeJP;

public class BrowseAndDetailTest {

	private SampleModule app;

	@After
	public void close() throws Exception {
		app.close();
	}

	private static void key(DynamicDataVisualizerJP ddv, int code, int modifiers) throws Exception {
		Gui.run(() -> Gui.press(ddv.getPrismaJTable(), code, modifiers));
	}

	@Test
	public void aFullFirstActivationListsRowsInOrderWithTheTotalInTheTitle() throws Exception {
		app = new SampleModule("Pedidos");
		DynamicDataVisualizerJP pedidos = app.visualizer(1001);
		// The three clients come back in the order of the visualizer's query.
		assertEquals(Arrays.asList("Ana Lima", "Maria Souza", "José da Silva"), app.column(1001, "DS_CLIENTE"));
		// The first label of the visualizer is its title, which carries the record count.
		assertTrue(Gui.onEdt(() -> Gui.find(pedidos, JLabel.class).get(0).getText()).equals("Pedidos - Total de registros: 3"));
		// A row inserted through a separate connection shows only after F5 on the grid reruns the
		// query, raising the count to 4.
		app.db.dao().exec("insert into loja.pedido (id, ds_cliente) values (9, 'Zeca')");
		key(pedidos, KeyEvent.VK_F5, 0);
		assertEquals("Pedidos - Total de registros: 4", Gui.onEdt(() -> Gui.find(pedidos, JLabel.class).get(0).getText()));
	}

	@Test
	public void f5F7EscAndAButtonShortcutPressedInTheFocusedGridStartNoCellEdit() throws Exception {
		app = new SampleModule("Pedidos");
		DynamicDataVisualizerJP pedidos = app.visualizer(1001);
		PrismaJTable table = pedidos.getPrismaJTable();
		// Selecting a Cliente cell puts an editable cell under the keys, so a key that began an
		// edit would show up.
		Gui.run(() -> table.changeSelection(1, table.getColumn("Cliente").getModelIndex(), false, false));
		for (int[] pressed : new int[][] { { KeyEvent.VK_F5, 0 }, { KeyEvent.VK_F7, 0 }, { KeyEvent.VK_ESCAPE, 0 },
				{ KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK } }) {
			// Focus arrives asynchronously, so focus is requested and polled for up to about five
			// seconds before each key.
			for (int i = 0; i < 50 && !Gui.onEdt(() -> table.isFocusOwner()); i++) {
				Gui.run(() -> table.requestFocus());
				Thread.sleep(100);
			}
			assertTrue(Gui.onEdt(() -> table.isFocusOwner()));
			key(pedidos, pressed[0], pressed[1]);
			// Neither the table's own editing nor the visualizer's editing mode may start.
			assertFalse(Gui.onEdt(() -> table.isEditing() || pedidos.isEditingMode()));
		}
	}

	@Test
	public void aFirstActivationThatIsNotFullWaitsForTheFilter() throws Exception {
		app = new SampleModule("Itens");
		// Before any filter the column is empty.
		assertEquals(Arrays.asList(), app.column(1003, "DS_PRODUTO"));
		DynamicDataVisualizerJP itens = app.visualizer(1003);
		Gui.run(() -> {
			itens.getDynamicDataVisualizerFilterJP().getItensFilterJPList().get(0).getAttribute1().setValue("ca");
			// The value goes into the first filter item and atualizarConsulta(true) reruns the
			// query, giving the two products that match.
			itens.atualizarConsulta(true);
		});
		assertEquals(Arrays.asList("Caneta", "Caderno"), app.column(1003, "DS_PRODUTO"));
	}

	/**
	 * Reads what the field displays: the selection of a check box, the text of a combo's selected
	 * item, or the text of a text component; any other kind fails the cast.
	 */
	private static Object shown(PrismaDetailAttributeJP field) {
		Object inner = field.getDetailAttribute();
		if (inner instanceof JCheckBox) {
			return ((JCheckBox) inner).isSelected();
		} else if (inner instanceof JComboBox) {
			return String.valueOf(((JComboBox) inner).getSelectedItem());
		}
		return ((JTextComponent) inner).getText();
	}

	@Test
	public void altQSwitchesToTheDetailOfTheSelectedRowWhereEachComponentShowsAndReturnsItsValue() throws Exception {
		app = new SampleModule("Pedidos");
		DynamicDataVisualizerJP pedidos = app.visualizer(1001);
		// Row 2 is the third client in grid order.
		app.selectRow(1001, 2);
		key(pedidos, KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK);
		assertTrue(Gui.onEdt(() -> pedidos.isDetailMode()));
		java.util.Map<String, PrismaDetailAttributeJP> fields = Gui.onEdt(() -> pedidos.getPrismaDetailJP().getComponentsMap());
		assertEquals("José da Silva", Gui.onEdt(() -> shown(fields.get("DS_CLIENTE"))));
		// The total shows two decimals and the date shows as dd/MM/yyyy.
		assertEquals("150.50", Gui.onEdt(() -> shown(fields.get("VL_TOTAL"))));
		assertEquals("10/01/2024", Gui.onEdt(() -> shown(fields.get("DT_PEDIDO"))));
		assertEquals(true, Gui.onEdt(() -> shown(fields.get("FL_PAGO"))));
		assertEquals("Entregar pela manhã", Gui.onEdt(() -> shown(fields.get("DS_OBS"))));
		assertEquals("Fechado", Gui.onEdt(() -> shown(fields.get("ID_STATUS"))));
		assertEquals("Norte", Gui.onEdt(() -> shown(fields.get("ID_REGIAO"))));
		assertEquals("Carlos", Gui.onEdt(() -> shown(fields.get("ID_VENDEDOR"))));
		// The status combo displays a description but getValue returns its key 1002L.
		assertEquals(1002L, Gui.onEdt(() -> fields.get("ID_STATUS").getValue()));
		assertEquals(true, Gui.onEdt(() -> fields.get("FL_PAGO").getValue()));
		// BigDecimal.equals also compares scale, so the value must keep two decimals.
		assertEquals(new java.math.BigDecimal("150.50"), Gui.onEdt(() -> fields.get("VL_TOTAL").getValue()));
		java.awt.Component cliente = (java.awt.Component) fields.get("DS_CLIENTE").getDetailAttribute();
		// Alt+Q pressed inside a detail field switches back to the grid.
		Gui.run(() -> Gui.press(cliente, KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK));
		assertFalse(Gui.onEdt(() -> pedidos.isDetailMode()));
		Gui.run(() -> ((JPasswordField) fields.get("DS_SENHA").getDetailAttribute()).setText("segredo"));
		String stored = (String) Gui.onEdt(() -> fields.get("DS_SENHA").getValue());
		// The stored password is the Base64 of AES/ECB/PKCS5 ciphertext under a fixed ASCII key,
		// and decrypting it must give back the typed text.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PrismaFrontAES16".getBytes(StandardCharsets.US_ASCII), "AES"));
		assertEquals("segredo", new String(cipher.doFinal(Base64.getDecoder().decode(stored)), StandardCharsets.UTF_8));
	}
}
