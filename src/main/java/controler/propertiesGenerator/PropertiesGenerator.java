/*
 * Abstract base that keeps the DAO given at construction for subclasses through getDao.
 */
package controler.propertiesGenerator;

import dao.DAO;

public abstract class PropertiesGenerator {

	private DAO dao;

	public PropertiesGenerator(DAO dao) {
		this.dao = dao;
	}

	public DAO getDao() {
		return dao;
	}

}
