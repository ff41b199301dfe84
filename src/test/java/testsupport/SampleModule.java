/*
 * Starts the whole program on a fresh sample database and opens one module by clicking its menu
 * item. It then keeps the module and its frame and offers helpers to find a visualizer by id,
 * select a folder or a row, and read a grid column. Each of these helpers works on the event
 * thread. close disposes every window, empties the static map of opened modules and drops the
 * database, so the next instance starts clean.
 */
package testsupport;

import controler.Module;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import model.FolderJP;

import view.DynamicDataVisualizerJP;
import view.menu.ModulesMenuJF;
import view.menu.ModulesMenuJP;

/**
 * The program started on a fresh sample database with one module opened from its menu item.
 */
public class SampleModule implements AutoCloseable {

	public final TestDatabase db;
	public final ModulesMenuJF menu;
	public final Module module;
	public final JFrame frame;

	public SampleModule(String moduleName) throws Exception {
		db = TestDatabase.sample();
		// The program's only argument is the path of a settings file pointing at this database.
		menu = ModulesMenuJF.start(new String[] { db.settings() });
		Gui.run(() -> {
			// Only the popup of the menu bar's second menu is searched, and each item whose text
			// equals the module name is clicked.
			for (JMenuItem item : Gui.find(menu.getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class)) {
				if (item.getText().equals(moduleName)) {
					item.doClick();
				}
			}
		});
		// Polls for up to about ten seconds for a showing frame whose title contains the module
		// name.
		frame = Gui.waitWindow(JFrame.class, moduleName);
		// Takes the first value of the static map, so this relies on close having emptied it
		// before.
		module = ModulesMenuJP.openedModulesMap.values().iterator().next();
	}

	public DynamicDataVisualizerJP visualizer(long id) throws Exception {
		return Gui.onEdt(() -> {
			for (DynamicDataVisualizerJP ddv : Gui.find(frame, DynamicDataVisualizerJP.class)) {
				if (ddv.getId() == id) {
					return ddv;
				}
			}
			throw new AssertionError("no visualizer " + id);
		});
	}

	public void selectFolder(long id) throws Exception {
		Gui.run(() -> {
			FolderJP folder = module.getFolders().get(id);
			// A folder is selected through the tab manipulator of its superior folder.
			folder.getSupiriorFolder().getTabManipulatorJP().setSelectedFolder(folder);
		});
	}

	/**
	 * The values of one column in the grid of the visualizer, top to bottom.
	 */
	public List<Object> column(long visualizer, String attribute) throws Exception {
		DynamicDataVisualizerJP ddv = visualizer(visualizer);
		return Gui.onEdt(() -> {
			List<Object> values = new ArrayList<Object>();
			// Rows are counted on the table and their values read from the grid by attribute name;
			// with no rows the list is empty.
			for (int row = 0; row < ddv.getPrismaJTable().getRowCount(); row++) {
				values.add(ddv.getDataVisualizerJP().getGridJP().getValoresLinha(row).get(attribute));
			}
			return values;
		});
	}

	public void selectRow(long visualizer, int row) throws Exception {
		DynamicDataVisualizerJP ddv = visualizer(visualizer);
		Gui.run(() -> ddv.getPrismaJTable().setRowSelectionInterval(row, row));
	}

	@Override
	public void close() throws Exception {
		Gui.closeAll();
		ModulesMenuJP.openedModulesMap.clear();
		db.close();
	}
}
