/*
 * Declares operations for a container of FolderJP tabs: adding folders, reading and setting the
 * selected one, and registering Swing ChangeListeners.
 */
package view.viewInterface;

import java.awt.Component;
import java.util.List;

import javax.swing.event.ChangeListener;

import model.FolderJP;

public interface TabManipulator {
	public void addFolder(FolderJP folder);

	public List<FolderJP> getFolderList();

	public FolderJP getSelectedFolder();

	public void addChangeListener(ChangeListener changeListener);

	public Component[] getComponents();

	public void setSelectedFolder(FolderJP folder);

	public void atualizarCores();
}
