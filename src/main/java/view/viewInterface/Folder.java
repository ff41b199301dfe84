/*
 * Declares the contract for a folder node with parent and child links: each Folder exposes a
 * parent Folder and a list of child FolderJP objects, along with its display data, a DAO and the
 * Swing tab components it is shown in.
 */
package view.viewInterface;

import dao.DAO;

import enums.Position;

import java.util.List;

import javax.swing.JPanel;

import model.DDVPropertiesInicialization;
import model.FolderJP;

import view.DynamicDataVisualizerJP;
import view.TabManipulatorJP;

public interface Folder {
	public Folder getSupiriorFolder();

	public List<FolderJP> getChildFolderList();

	public Position getFolderChildPosition();

	public String getTitle();

	public int getOrder();

	public List<DynamicDataVisualizerJP> getDynamicDataVisualizerJPList(boolean visible);

	public boolean isBuilded();

	public List<DDVPropertiesInicialization> getDDVPropertiesInicializationList();

	public DAO getDAO();

	public JPanel getTabPanel();

	public TabManipulatorJP getTabManipulatorJP();

	/**
	 * The id is a boxed Long, so it can be null.
	 */
	public Long getId();

}
