/*
 * Tabbed pane that keeps a FolderJP list in step with its tabs and paints them through
 * PrismaTabbedPaneUI in the title color. Each addFolder call adds one tab and one list entry
 * together, so a tab index is also that folder's index in the list.
 */
package view;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import model.FolderJP;

import view.frameWorkColors.TitleJP;
import view.viewInterface.TabManipulator;

public class PrismaJTabbedPane extends JTabbedPane implements
		TabManipulator {

	/**
	 * Created on the first addFolder call, so getFolderList returns null until then.
	 */
	private List<FolderJP> folderList;
	private Color color = new TitleJP().getColor();
	
	
	public PrismaJTabbedPane() {
		setOpaque(false);
		setUI(new PrismaTabbedPaneUI(this));
		setBackground(color);
		
	}

	@Override
	public void addFolder(FolderJP folder) {
		if (folderList == null) {
			folderList = new ArrayList<>();
		}
		addTab(folder.getTitle(), folder.getTabPanel());
		folderList.add(folder);
	}
	
	@Override
	public void atualizarCores() {
	}


	@Override
	public List<FolderJP> getFolderList() {
		return folderList;
	}

	@Override
	public FolderJP getSelectedFolder() {
		// Needs a selected tab; with no tab selected the index is -1.
		return folderList.get(getSelectedIndex());
	}

	@Override
	public void setSelectedFolder(FolderJP folder) {
		setSelectedIndex(folderList.indexOf(folder));
		
	}
	
}
