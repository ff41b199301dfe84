/*
 * Panel that holds one PrismaJTabbedPane filling its center and forwards every TabManipulator call
 * to it. Both constructors build the pane the same way and differ only in tab placement. Folders,
 * selection, change listeners and color updates therefore all act on that inner pane.
 */
package view;

import enums.Position;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import model.FolderJP;

import view.frameWorkColors.TitleJP;
import view.viewInterface.TabManipulator;

public class TabManipulatorJP extends TitleJP implements TabManipulator {

	/**
	 * The inner tabbed pane, kept through the interface; getTabManipulator hands it out to callers
	 * that need it directly.
	 */
	private TabManipulator tabManipulator;

	public TabManipulatorJP() {
		PrismaJTabbedPane prismaJTabbedPane = new PrismaJTabbedPane();
		this.setLayout(new BorderLayout());
		this.add(prismaJTabbedPane, BorderLayout.CENTER);
		tabManipulator = prismaJTabbedPane;
	}

	/**
	 * The tabs sit on the side the position names; NORTH and CENTER keep them on top.
	 */
	public TabManipulatorJP(Position tabPosition) {
		PrismaJTabbedPane prismaJTabbedPane = new PrismaJTabbedPane();
		prismaJTabbedPane.setTabPlacement(tabPosition.equals(Position.SOUTH) ? JTabbedPane.BOTTOM
				: tabPosition.equals(Position.EAST) ? JTabbedPane.RIGHT : tabPosition.equals(Position.WEST) ? JTabbedPane.LEFT : JTabbedPane.TOP);
		this.setLayout(new BorderLayout());
		this.add(prismaJTabbedPane, BorderLayout.CENTER);
		tabManipulator = prismaJTabbedPane;
	}

	@Override
	public void setSelectedFolder(FolderJP folder) {
		tabManipulator.setSelectedFolder(folder);
	}

	@Override
	public void addFolder(FolderJP folder) {
		tabManipulator.addFolder(folder);
	}

	@Override
	public List<FolderJP> getFolderList() {
		return tabManipulator.getFolderList();
	}

	@Override
	public FolderJP getSelectedFolder() {
		return tabManipulator.getSelectedFolder();
	}

	@Override
	public void addChangeListener(ChangeListener changeListener) {
		// Listeners attached here hear the inner pane's tab selection changes, not changes to this
		// panel.
		tabManipulator.addChangeListener(changeListener);
	}

	@Override
	public Component[] getComponents() {
		// This panel's own children, as Swing's walks over the component tree expect.
		return super.getComponents();
	}

	public TabManipulator getTabManipulator() {
		return tabManipulator;
	}
	
	@Override
	public void atualizarCores() {
		tabManipulator.atualizarCores();
	}

}
