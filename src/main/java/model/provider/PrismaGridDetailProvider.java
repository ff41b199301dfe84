/*
 * Supplies grid columns, detail-form fields and the SQL query behind a grid/detail view.
 */
package model.provider;

import java.util.List;

import model.DetailComponentAttribute;
import model.GridAttribute;

public interface PrismaGridDetailProvider {
	
	public List<GridAttribute> getGridAttributesList();
	
	public List<DetailComponentAttribute> getDetailComponentAttributeList();
	
	public String getSql();
	
}
