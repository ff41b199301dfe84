/*
 * Builds the extra WHERE text and its bind parameters from a list of filter items. The constructor
 * sorts the caller's list in place by attribute name, then derives both outputs from the same
 * sorted list of non-empty filters. Because of that, the order of the SQL fragments matches the
 * order of the parameters.
 */
package controler;

import dao.ConsultaParam;

import enums.DataTypeEnum;
import enums.FilterOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.ItemFilter;

import prismautils.PrismaUtils;

public class SQLFilter {

	private List<ItemFilter> itemFilterList;

	private String sql;

	private List<ConsultaParam> consultaParamList;

	public SQLFilter(List<ItemFilter> itemFilterList) {
		super();
		this.itemFilterList = itemFilterList;
		// Both steps sort and skip empty filters the same way, which keeps the placeholders and
		// the parameters aligned.
		sql = obterFiltroSQL(itemFilterList);
		consultaParamList = obterParametrosFiltro(itemFilterList);
	}

	public void ordenarItemFilterByAttributeName(List<ItemFilter> itemFilterList) {
		// Sorting is in place and case-sensitive, and attribute names must be non-null for
		// compareTo.
		Collections.sort(itemFilterList, new Comparator<ItemFilter>() {
			@Override
			public int compare(ItemFilter o1, ItemFilter o2) {
				return o1.getAttributeName().compareTo(o2.getAttributeName());
			}
		});
	}

	/**
	 * Consecutive filters on the same attribute (compared case-insensitively) are joined with or,
	 * and different attributes with ") and (". For filters A1, A2, B1 this gives " and (A1 or A2)
	 * and (B1)", with line breaks. No filters gives "".
	 */
	public String obterFiltroSQL(List<ItemFilter> itemFilterList) {
		ordenarItemFilterByAttributeName(itemFilterList);
		String retorno = "";
		List<ItemFilter> itemFilterListNotEmpty = getNotEmptyItemFilterList(itemFilterList);
		for (int i = 0; i < itemFilterListNotEmpty.size(); i++) {
			ItemFilter itemFilter = itemFilterListNotEmpty.get(i);
			if (i == 0) {
				retorno += " and (" + itemFilter + " \n";
			} else if (itemFilterListNotEmpty.get(i - 1).getAttributeName().equalsIgnoreCase(itemFilter.getAttributeName())) {
				retorno += " or " + itemFilter + " \n";
			} else {
				retorno += ") and (" + itemFilter + " \n";
			}
		}
		if (!retorno.equalsIgnoreCase("")) {
			retorno += ")";
		}
		return retorno;
	}

	public List<ItemFilter> getNotEmptyItemFilterList(List<ItemFilter> itemFilterList) {
		ArrayList<ItemFilter> itemFilterListNotEmpty = new ArrayList<>();
		for (ItemFilter itemFilter : itemFilterList) {
			// A filter is dropped when its string form is blank, so it adds neither SQL nor a
			// parameter.
			if (!itemFilter.toString().trim().equalsIgnoreCase("")) {
				itemFilterListNotEmpty.add(itemFilter);
			}
		}
		return itemFilterListNotEmpty;
	}

	public List<ConsultaParam> obterParametrosFiltro(List<ItemFilter> itemFilterList) {
		ordenarItemFilterByAttributeName(itemFilterList);
		List<ConsultaParam> consultaParamList = new ArrayList<>();
		List<ItemFilter> itemFilterListNotEmpty = getNotEmptyItemFilterList(itemFilterList);
		for (ItemFilter itemFilter : itemFilterListNotEmpty) {
			if (!itemFilter.toString().trim().equalsIgnoreCase("")) {
				ConsultaParam param = null;
				// CONTEM binds its value as VARCHAR with accents removed. NULO and NAO_NULO bind
				// nothing, and every other operation binds as DATE.
				if (itemFilter.getOperation().equals(FilterOperations.CONTEM)) {
					param = new ConsultaParam(DataTypeEnum.VARCHAR, PrismaUtils.removerAcentos((String) itemFilter.getItemFilterValue().getAttributeValue1()));
				} else if (!itemFilter.getOperation().equals(FilterOperations.NULO) && !itemFilter.getOperation().equals(FilterOperations.NAO_NULO)) {
					param = new ConsultaParam(DataTypeEnum.DATE, itemFilter.getItemFilterValue().getAttributeValue1());
				}
				if (param != null) {
					consultaParamList.add(param);
				}
				// ENTRE binds a second DATE value after the first. For example, ENTRE yields two
				// parameters, CONTEM one and NULO none.
				if (itemFilter.getOperation().equals(FilterOperations.ENTRE)) {
					consultaParamList.add(new ConsultaParam(DataTypeEnum.DATE, itemFilter.getItemFilterValue().getAttributeValue2()));
				}
			}
		}
		return consultaParamList;
	}

	public List<ItemFilter> getItemFilterList() {
		return itemFilterList;
	}

	public String getSql() {
		return sql;
	}

	public List<ConsultaParam> getConsultaParamList() {
		return consultaParamList;
	}

}
