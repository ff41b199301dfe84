/*
 * Describes how records are shown: the layout type, where the detail sits, the grid/detail
 * provider and the current values. DataVisualizerJP both implements and delegates to it.
 */
package model.provider;

import enums.DataVisualizerType;
import enums.Position;

import java.util.HashMap;

public interface DataVisualizer {

	public DataVisualizerType getDataVisualizerType();
	
	public Position getDetailPosition();
	
	public PrismaGridDetailProvider getPrismaGridDetailProvider();
	
	public Object getValue(String attribute);
	
	public HashMap getValues(Integer rowIndex, boolean fromGrid);
	
	public HashMap getValues(boolean fromGrid);
	
	public void iniciarFoco(boolean iniciarLinha);
}
