/*
 * Opens one Pedidos module for the whole class, so every test shares its filter panel and whatever
 * state earlier tests left. The filter helper sets the first filter item's field, operation and
 * values, clicks Atualizar and reads the client column. The tests cover each operation, a date
 * typed and applied with Enter, a text typed key by key, where an added item lands and takes
 * focus, and a filter on a child attribute.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import enums.FilterOperations;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Gui;
import testsupport.SampleModule;
import view.attributeComponents.PrismaJComboBox;

public class FilterTest {

	/**
	 * JUnit 4 doesn't run tests in source order, so a test that needs the panel presses F7 only
	 * when the panel is hidden.
	 */
	private static SampleModule app;
	private static DynamicDataVisualizerJP pedidos;

	@BeforeClass
	public static void open() throws Exception {
		app = new SampleModule("Pedidos");
		pedidos = app.visualizer(1001);
	}

	@AfterClass
	public static void close() throws Exception {
		app.close();
	}

	private static DynamicDataVisualizerFilterJP panel() {
		return pedidos.getDynamicDataVisualizerFilterJP();
	}

	private static void click(String caption) throws Exception {
		Gui.run(() -> {
			// The first button in the panel with that caption is clicked; if none has it, an
			// AssertionError naming the caption is thrown.
			for (JButton button : Gui.find(panel(), JButton.class)) {
				if (button.getText().equals(caption)) {
					button.doClick();
					return;
				}
			}
			throw new AssertionError(caption);
		});
	}

	private static void select(JComboBox combo, String text) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			// The items are PrismaJComboBox.DadoCB and are matched on their description, not on
			// toString.
			if (((PrismaJComboBox.DadoCB) combo.getItemAt(i)).getDescription().equals(text)) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError(text);
	}

	/**
	 * Sets the first filter item to the field, operation and values, refreshes and gives the clients shown.
	 */
	private static List<Object> filter(String field, String operation, Object value1, Object value2) throws Exception {
		Gui.run(() -> {
			ItemFilterJP item = panel().getItensFilterJPList().get(0);
			select(item.getFilterFieldCB(), field);
			select(item.getOperationsCB(), operation);
			// A null value leaves that field as it was, which suits operations like Nulo that take
			// no value.
			if (value1 != null) {
				item.getAttribute1().setValue(value1);
			}
			if (value2 != null) {
				item.getAttribute2().setValue(value2);
			}
		});
		click("Atualizar");
		return app.column(1001, "DS_CLIENTE");
	}

	@Test
	public void theFilterPanelShowsAndItemsAreAddedAndRemoved() throws Exception {
		Gui.run(() -> select(panel().getItensFilterJPList().get(0).getFilterFieldCB(), "Cliente"));
		// F7 pressed in the grid shows the filter panel.
		Gui.run(() -> Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_F7, 0));
		assertTrue(Gui.onEdt(() -> panel().isVisible()));
		assertEquals(1, (int) Gui.onEdt(() -> panel().getItensFilterJPList().size()));
		click("Adicionar");
		// An added item takes a field other than the earlier items' fields: after Cliente it gets
		// Data, and later after Data it gets Cliente.
		assertEquals("Data", Gui.onEdt(() -> ((PrismaJComboBox.DadoCB) panel().getItensFilterJPList().get(1).getFilterFieldCB().getSelectedItem()).getDescription()));
		// The first button of an item removes that item.
		Gui.run(() -> Gui.find(panel().getItensFilterJPList().get(1), JButton.class).get(0).doClick());
		assertEquals(1, (int) Gui.onEdt(() -> panel().getItensFilterJPList().size()));
	}

	@Test
	public void eachOperationGivesItsRows() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
		// Lower-case unaccented text matches the accented client name.
		assertEquals(Arrays.asList("José da Silva"), filter("Cliente", "Contém", "jose", null));
		assertEquals(Arrays.asList("José da Silva"), filter("Data", "Entre", day.parse("01/01/2024"), day.parse("31/01/2024")));
		// Nulo keeps the one order without a date, and Não nulo keeps the other two in list order.
		assertEquals(Arrays.asList("Ana Lima"), filter("Data", "Nulo", null, null));
		assertEquals(Arrays.asList("Maria Souza", "José da Silva"), filter("Data", "Não nulo", null, null));
		// Entre on the total keeps only the order whose total lies between 50 and 100.
		assertEquals(Arrays.asList("Maria Souza"), filter("Total", "Entre", new BigDecimal("50"), new BigDecimal("100")));
		assertEquals(Arrays.asList("José da Silva"), filter("Total", "Maior", new BigDecimal("100"), null));
		assertEquals(Arrays.asList("José da Silva"), filter("Pago", "Igual", true, null));
		// The test expects the panel to be hidden after these filters.
		assertFalse(Gui.onEdt(() -> panel().isVisible()));
	}

	@Test
	public void aDateTypedIntoTheFilterCountsWhenEnterIsPressedInIt() throws Exception {
		Gui.run(() -> {
			Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_F7, 0);
			ItemFilterJP item = panel().getItensFilterJPList().get(0);
			select(item.getFilterFieldCB(), "Data");
			select(item.getOperationsCB(), "Entre");
			// Both dates start equal, then the end date is typed over from caret position zero.
			item.getAttribute1().setValue(new GregorianCalendar(2024, 0, 1).getTime());
			item.getAttribute2().setValue(new GregorianCalendar(2024, 0, 1).getTime());
			JTextComponent until = (JTextComponent) item.getAttribute2().getDetailAttribute();
			until.setCaretPosition(0);
			for (char c : "31/01/2024".toCharArray()) {
				// Each character gets a key press and a key typed event, as a keyboard sends them.
				Gui.press(until, KeyEvent.getExtendedKeyCodeForChar(c), 0);
				until.dispatchEvent(new KeyEvent(until, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
			}
			// Enter in the field applies the filter without any click on Atualizar.
			Gui.press(until, KeyEvent.VK_ENTER, 0);
		});
		// Only the typed end date can let the matching order through, so the typed text must have
		// reached the value.
		assertEquals(Arrays.asList("José da Silva"), app.column(1001, "DS_CLIENTE"));
	}

	@Test
	public void aTextAttributeFilteredInOneLineTakesTypedKeys() throws Exception {
		Gui.run(() -> {
			if (!panel().isVisible()) {
				Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_F7, 0);
			}
			ItemFilterJP item = panel().getItensFilterJPList().get(0);
			select(item.getFilterFieldCB(), "Observação");
			select(item.getOperationsCB(), "Contém");
			JTextComponent text = (JTextComponent) item.getAttribute1().getDetailAttribute();
			for (char c : "manh".toCharArray()) {
				// Only key typed events are sent, so the characters must reach the value with no
				// key presses at all.
				text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
			}
		});
		click("Atualizar");
		assertEquals(Arrays.asList("José da Silva"), app.column(1001, "DS_CLIENTE"));
	}

	@Test
	public void anAddedItemGetsTheFocusWhenEarlierItemsTakeOtherFields() throws Exception {
		Gui.run(() -> {
			if (!panel().isVisible()) {
				Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_F7, 0);
			}
			select(panel().getItensFilterJPList().get(0).getFilterFieldCB(), "Data");
		});
		java.awt.Component first = (java.awt.Component) Gui.onEdt(() -> panel().getItensFilterJPList().get(0).getAttribute1().getDetailAttribute());
		// Focus goes first to the first item's value field, retried because focus arrives
		// asynchronously.
		for (int i = 0; i < 50 && !Gui.onEdt(() -> first.isFocusOwner()); i++) {
			Gui.run(() -> first.requestFocus());
			Thread.sleep(100);
		}
		click("Adicionar");
		ItemFilterJP added = Gui.onEdt(() -> panel().getItensFilterJPList().get(1));
		assertEquals("Cliente", Gui.onEdt(() -> ((PrismaJComboBox.DadoCB) added.getFilterFieldCB().getSelectedItem()).getDescription()));
		java.awt.Component input = (java.awt.Component) added.getAttribute1().getDetailAttribute();
		// The added item's input must take focus by itself; the loop only waits, with no requests.
		for (int i = 0; i < 50 && !Gui.onEdt(() -> input.isFocusOwner()); i++) {
			Thread.sleep(100);
		}
		assertTrue(Gui.onEdt(() -> input.isFocusOwner()));
		// The added item is removed so later tests again find a single item.
		Gui.run(() -> Gui.find(added, JButton.class).get(0).doClick());
	}

	@Test
	public void anItemOnAChildAttributeRestrictsTheMasterThroughTheJoin() throws Exception {
		// Produto belongs to the item rows, so the filter keeps only the order that has a matching
		// item.
		assertEquals(Arrays.asList("José da Silva"), filter("Produto", "Contém", "cadern", null));
	}
}
