package view;

import enums.Position;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.event.ChangeListener;

import model.FolderJP;

import view.frameWorkColors.TitleJP;
import view.viewInterface.TabManipulator;

public class TabManipulatorJP extends TitleJP implements TabManipulator {

	private TabManipulator tabManipulator;

	public TabManipulatorJP() {
		PrismaJTabbedPane prismaJTabbedPane = new PrismaJTabbedPane();
		this.setLayout(new BorderLayout());
		this.add(prismaJTabbedPane, BorderLayout.CENTER);
		tabManipulator = prismaJTabbedPane;
	}

	/**
	 * Only NORTH creates the tabbed pane. Any other position leaves tabManipulator null, so every
	 * delegating method then throws NullPointerException.
	 */
	public TabManipulatorJP(Position tabPosition) {
		if (tabPosition.equals(Position.NORTH)) {
			PrismaJTabbedPane prismaJTabbedPane = new PrismaJTabbedPane();
			this.setLayout(new BorderLayout());
			this.add(prismaJTabbedPane, BorderLayout.CENTER);
			tabManipulator = prismaJTabbedPane;
		}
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
		tabManipulator.addChangeListener(changeListener);
	}

	@Override
	public Component[] getComponents() {
		// This returns the tabbed pane's components instead of this panel's own single child.
		return tabManipulator.getComponents();
	}

	public TabManipulator getTabManipulator() {
		return tabManipulator;
	}
	
	@Override
	public void atualizarCores() {
		tabManipulator.atualizarCores();
	}

}
