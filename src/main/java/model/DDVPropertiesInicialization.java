/*
 * Carries the values needed to initialize a data visualizer: the user and profile, the module,
 * folder and folder-child ids, the visualizer id, idSupiriorDDV, a height, whether the filter
 * shows on creation, and which visualizer gets focus next. Every field except filterOwner is set
 * by the constructor; filterOwner starts false and changes only through its setter.
 */
package model;

import br.com.user.Profile;
import br.com.user.User;

public class DDVPropertiesInicialization {

	private User user;

	private Long idDataVisualizer;

	private Long idSupiriorDDV;

	private Long vlVisualizerHeight;

	private Long idModule;

	/**
	 * Not a constructor argument, so it stays false until setFilterOwner is called.
	 */
	private boolean filterOwner;

	private Long idFolder;

	private Long idFolderChild;

	private Profile profile;

	/**
	 * The only constructor always overwrites this default of true with its argument.
	 */
	private boolean showFilterOnCreate = true;
	
	private Long idVisualizerNextFocus;

	/**
	 * Takes profile before user, then six adjacent Long ids in an order unlike the field order.
	 * Swapping two Long arguments still compiles, so callers must match positions exactly.
	 */
	public DDVPropertiesInicialization(Profile profile, User user, Long idModule, Long idFolder, Long idFolderChild,
			Long idDataVisualizer, Long idSupiriorDDV, Long vlVisualizerHeight, boolean showFilterOnCreate,
			Long idVisualizerNextFocus) {
		super();

		this.user = user;
		this.idDataVisualizer = idDataVisualizer;
		this.idSupiriorDDV = idSupiriorDDV;
		this.vlVisualizerHeight = vlVisualizerHeight;
		this.idModule = idModule;
		this.idFolder = idFolder;
		this.idFolderChild = idFolderChild;
		this.profile = profile;
		this.showFilterOnCreate = showFilterOnCreate;
		this.idVisualizerNextFocus = idVisualizerNextFocus;

	}

	public boolean isShowFilterOnCreate() {
		return showFilterOnCreate;
	}

	public Long getIdVisualizerNextFocus() {
		return idVisualizerNextFocus;
	}

	public void setIdVisualizerNextFocus(Long idVisualizerNextFocus) {
		this.idVisualizerNextFocus = idVisualizerNextFocus;
	}

	public void setShowFilterOnCreate(boolean showFilterOnCreate) {
		this.showFilterOnCreate = showFilterOnCreate;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Long getIdDataVisualizer() {
		return idDataVisualizer;
	}

	public void setIdDataVisualizer(Long idDataVisualizer) {
		this.idDataVisualizer = idDataVisualizer;
	}

	public Long getIdSupiriorDDV() {
		return idSupiriorDDV;
	}

	public void setIdSupiriorDDV(Long idSupiriorDDV) {
		this.idSupiriorDDV = idSupiriorDDV;
	}

	public Long getVlVisualizerHeight() {
		return vlVisualizerHeight;
	}

	public void setVlVisualizerHeight(Long vlVisualizerHeight) {
		this.vlVisualizerHeight = vlVisualizerHeight;
	}

	public Long getIdModule() {
		return idModule;
	}

	public void setIdModule(Long idModule) {
		this.idModule = idModule;
	}

	public boolean isFilterOwner() {
		return filterOwner;
	}

	public void setFilterOwner(boolean filterOwner) {
		this.filterOwner = filterOwner;
	}

	public Long getIdFolder() {
		return idFolder;
	}

	public void setIdFolder(Long idFolder) {
		this.idFolder = idFolder;
	}

	public Long getIdFolderChild() {
		return idFolderChild;
	}

	public void setIdFolderChild(Long idFolderChild) {
		this.idFolderChild = idFolderChild;
	}

}
