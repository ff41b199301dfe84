/*
 * Supplies a filter's attribute components and the visualizer it filters. It also builds an
 * SQLFilter from the currently chosen filter items.
 */
package model.provider;

import controler.SQLFilter;

import java.util.List;

import model.FilterComponentAttribute;
import model.ItemFilter;

public interface DynamicDataVisualizerFilter {
	
	public List<FilterComponentAttribute> getFilterComponentAttributeList();

	public DataVisualizer getDataVisualizer();

	public SQLFilter getSQLFilter(List<ItemFilter> currentItemFilterList);
	
}
