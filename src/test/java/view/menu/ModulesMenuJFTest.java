/*
 * Tests of the main menu window, which ModulesMenuJF.start opens with the settings of a sample
 * TestDatabase. After each test every window is closed, the module map is cleared and the database
 * is closed. The helpers footer and tiles read the footer text and the names on the module tiles.
 * The tests cover the initial tiles, profile menu and footer, the start images, narrowing the
 * tiles by typing, changing the establishment, and opening one module once and closing it.
 */
package view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import controler.Module;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDatabase;
import view.PrismaJTable;
import view.TabManipulatorJP;

public class ModulesMenuJFTest {

	private TestDatabase db;
	private ModulesMenuJF menu;

	@Before
	public void start() throws Exception {
		db = TestDatabase.sample();
		menu = ModulesMenuJF.start(new String[] { db.settings() });
	}

	@After
	public void stop() throws Exception {
		Gui.closeAll();
		// openedModulesMap is static, so without clearing it a module from one test would remain
		// for the next; openPedidos and the size check both depend on it starting empty.
		ModulesMenuJP.openedModulesMap.clear();
		db.close();
	}

	private String footer() throws Exception {
		// The footer counts as empty text while MenuFooterJP has no children; otherwise it is the
		// text of the first JTextPane anywhere in the menu.
		return Gui.onEdt(() -> Gui.find(menu, MenuFooterJP.class).get(0).getComponentCount() > 0
				? Gui.find(menu, JTextPane.class).get(0).getText() : "");
	}

	private List<String> tiles() throws Exception {
		return Gui.onEdt(() -> {
			List<String> names = new java.util.ArrayList<String>();
			for (ModuleIcoJP tile : Gui.find(menu, ModuleIcoJP.class)) {
				// A tile's second JLabel (index 1) carries the module name.
				names.add(Gui.find(tile, javax.swing.JLabel.class).get(1).getText());
			}
			return names;
		});
	}

	@Test
	public void startShowsTheUsersModulesProfileMenuAndFooter() throws Exception {
		// Tiles come in the order Itens, Pedidos, Seções; openPedidos relies on Pedidos being
		// index 1.
		assertEquals("[Itens, Pedidos, Seções]", tiles().toString());
		JMenu vendas = Gui.onEdt(() -> menu.getJMenuBar().getMenu(1));
		assertEquals("Vendas", vendas.getText());
		assertEquals(3, (int) Gui.onEdt(() -> vendas.getItemCount()));
		assertEquals("Usuário: Administrador      Estabelecimento: Matriz", footer());
	}

	@Test
	public void theStartImagesAreSwappedOnTheEventThread() throws Exception {
		// A copy-on-write list, because validate may record on a different thread from the one
		// running the test.
		List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<Boolean>();
		view.img.ImageViewerListJP slides = new view.img.ImageViewerListJP() {
			@Override
			public void validate() {
				onEventThread.add(javax.swing.SwingUtilities.isEventDispatchThread());
				super.validate();
			}
		};
		slides.start();
		// Polls at most 50 times, 100 ms apart, so about 5 seconds, and stops at the first
		// recorded validate call.
		for (int i = 0; i < 50 && onEventThread.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[true]", onEventThread.toString());
	}

	@Test
	public void typingInTheFilterNarrowsTheTiles() throws Exception {
		JTextField filter = Gui.onEdt(() -> Gui.find(menu, ModuleFilterJP.class).get(0)).getComponentCount() > 0
				? Gui.onEdt(() -> Gui.find(menu, JTextField.class).get(0)) : null;
		for (char c : "PED".toCharArray()) {
			// Each character is sent as pressed, typed and released; the typed event must carry
			// VK_UNDEFINED, because KeyEvent rejects a KEY_TYPED event with any other key code.
			for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED }) {
				Gui.run(() -> filter.dispatchEvent(new KeyEvent(filter, id, System.currentTimeMillis(), 0,
						id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : KeyEvent.getExtendedKeyCodeForChar(c), c)));
			}
			// "P" alone already leaves only Pedidos, and the checks after the loop show that "E"
			// and "D" keep it that way.
			if (c == 'P') {
				assertEquals("[Pedidos]", tiles().toString());
			}
		}
		assertEquals("PED", Gui.onEdt(() -> filter.getText()));
		assertEquals("[Pedidos]", tiles().toString());
	}

	@Test
	public void changingEstablishmentUpdatesTheFooterAndTheNextModule() throws Exception {
		Gui.later(() -> menu.getJMenuBar().getMenu(0).getItem(0).doClick());
		JDialog dialog = Gui.waitWindow(JDialog.class, "Trocar Estabelecimento");
		Gui.run(() -> {
			// Picks the second establishment in the first combo box, then clicks the dialog's
			// first and second buttons, after which the footer shows Filial Centro.
			Gui.find(dialog, JComboBox.class).get(0).setSelectedIndex(1);
			Gui.find(dialog, JButton.class).get(0).doClick();
			Gui.find(dialog, JButton.class).get(1).doClick();
		});
		assertEquals("Usuário: Administrador      Estabelecimento: Filial Centro", footer());
		Module module = openPedidos();
		// Reads the database setting context.id_establishment through the DAO of the newly opened
		// module; rows are read under upper-case keys (V here, N below) although the aliases are
		// lower-case.
		assertEquals("2", Gui.onEdt(() -> module.getFirstDynamicDataVisualizerJP().getQueryActivation().getDao()
				.executaConsulta("select current_setting('context.id_establishment') as v").get(0).get("V")));
	}

	private Module openPedidos() throws Exception {
		Gui.run(() -> {
			ModuleIcoJP tile = Gui.find(menu, ModuleIcoJP.class).get(1);
			// A synthetic mouse release at (5, 5) with one click on tile 1, which is Pedidos,
			// opens the module.
			tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		});
		Gui.waitWindow(JFrame.class, "Pedidos");
		// The map was cleared after the previous test, so the first value is the module just
		// opened.
		return ModulesMenuJP.openedModulesMap.values().iterator().next();
	}

	@Test
	public void aModuleOpensOnceShowsItsRowsAndSavesTheGridOrderOnClose() throws Exception {
		Module module = openPedidos();
		JFrame frame = Gui.waitWindow(JFrame.class, "Pedidos");
		assertEquals("Pedido", Gui.onEdt(() -> Gui.find(frame, TabManipulatorJP.class).get(0).getSelectedFolder().getTitle()));
		assertEquals(3, (int) Gui.onEdt(() -> Gui.find(frame, PrismaJTable.class).get(0).getRowCount()));
		// Item 1 of the Vendas menu is clicked while Pedidos is open; the map must keep one entry
		// and only one Pedidos frame may show.
		Gui.run(() -> menu.getJMenuBar().getMenu(1).getItem(1).doClick());
		assertEquals(1, ModulesMenuJP.openedModulesMap.size());
		assertEquals(1, (int) Gui.onEdt(() -> {
			int count = 0;
			for (java.awt.Window w : Gui.showing()) {
				count += w instanceof JFrame && ((JFrame) w).getTitle().equals("Pedidos") ? 1 : 0;
			}
			return count;
		}));
		// Closing the frame through WINDOW_CLOSING removes the module from the map and stores the
		// grid order.
		Gui.run(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(ModulesMenuJP.openedModulesMap.isEmpty());
		dao.DAO check = db.dao();
		// User 1 must end up with one grid_order row for each grid_attribute of visualizers 1001,
		// 1002 and 1006.
		assertEquals(check.executaConsulta("select count(1) as n from comp.grid_attribute where id_visualizer in (1001, 1002, 1006)").get(0).get("N"),
				check.executaConsulta("select count(1) as n from comp.grid_order where id_user = 1").get(0).get("N"));
		// The DAO from db.dao() is separate from the one the menu uses, so it is disconnected
		// here.
		check.desconectar();
	}
}
