/*
 * Subclass of PropertiesGenerator that only hands its DAO to the parent and holds one SQL query.
 */
package controler.propertiesGenerator;

import dao.DAO;

public class ModulePropertiesGenerator extends PropertiesGenerator {

	public ModulePropertiesGenerator(DAO dao) {
		super(dao);
	}

	/**
	 * Joins a module to its folders, their children and the visualizers; the single ? binds the
	 * module id.
	 */
	private final static String SQL_MODULE_FOLDERS = ""
			+ " select 	* "
			+ "\n from 	comp.system_module sm"
			+ "\n join 	comp.folder f on sm.id = f.id_module"
			+ "\n join 	comp.folder_child fc on f.id = fc.id_folder"
			+ "\n join	comp.db_visualizer v on v.id = fc.id_visualizer "
			+ "\n where    sm.id = ?";

}
