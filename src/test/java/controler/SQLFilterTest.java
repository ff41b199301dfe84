/*
 * Tests the SQL fragments that ItemFilter.obterRestricao builds for each operation and type, and
 * how SQLFilter groups several items and orders their parameters. Every item here uses the alias
 * A.
 */
package controler;

import static org.junit.Assert.assertEquals;

import dao.ConsultaParam;

import enums.DataTypeEnum;
import enums.FilterOperations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import model.ItemFilter;
import model.ItemFilterValue;

import org.junit.Test;

public class SQLFilterTest {

	private static ItemFilter item(DataTypeEnum type, String name, FilterOperations op, Object v1, Object v2) {
		return new ItemFilter(new ItemFilterValue(v1, v2), type, name, op, "A");
	}

	/**
	 * Values in getConsultaParamList order, which must match the order of the ? placeholders in
	 * getSql.
	 */
	private static List<Object> values(SQLFilter filter) {
		List<Object> values = new ArrayList<Object>();
		for (ConsultaParam param : filter.getConsultaParamList()) {
			values.add(param.getValue());
		}
		return values;
	}

	@Test
	public void eachOperationGivesItsFragment() {
		Date d1 = new Date(0), d2 = new Date();
		// CONTEM compares the upper-cased column with its accents removed against the bound value
		// between % wildcards.
		assertEquals(" upper(comp.retira_acentos(A.NM)) like '%'||?||'%'", item(DataTypeEnum.VARCHAR, "NM", FilterOperations.CONTEM, "JOSE", null).obterRestricao());
		assertEquals("A.DT between ? and ?", item(DataTypeEnum.DATE, "DT", FilterOperations.ENTRE, d1, d2).obterRestricao());
		// Integers spell out both bounds, while dates use between; a missing second bound drops
		// the item, giving "".
		assertEquals("(A.QT >= ? and A.QT <= ? )", item(DataTypeEnum.INTEGER, "QT", FilterOperations.ENTRE, 1L, 5L).obterRestricao());
		assertEquals("", item(DataTypeEnum.INTEGER, "QT", FilterOperations.ENTRE, 1L, null).obterRestricao());
		assertEquals("A.QT is null ", item(DataTypeEnum.INTEGER, "QT", FilterOperations.NULO, null, null).obterRestricao());
		assertEquals("A.NM is not null ", item(DataTypeEnum.VARCHAR, "NM", FilterOperations.NAO_NULO, null, null).obterRestricao());
		assertEquals("A.FL = ?", item(DataTypeEnum.BOOLEAN, "FL", FilterOperations.IGUAL, true, null).obterRestricao());
		// An empty string value also gives no restriction.
		assertEquals("", item(DataTypeEnum.VARCHAR, "NM", FilterOperations.IGUAL, "", null).obterRestricao());
		// A name with parentheses is used without the alias, so an aggregate such as count(x) can
		// be filtered.
		assertEquals("count(x) >= ?", item(DataTypeEnum.BIGINT, "count(x)", FilterOperations.MAIOR_IGUAL, 2L, null).obterRestricao());
	}

	@Test
	public void itemsOnOneAttributeJoinWithOrAndEachParameterFollowsItsPlaceholder() {
		SQLFilter filter = new SQLFilter(new ArrayList<ItemFilter>(Arrays.asList(
				item(DataTypeEnum.INTEGER, "QT", FilterOperations.ENTRE, 1L, 5L),
				item(DataTypeEnum.VARCHAR, "NM", FilterOperations.CONTEM, "JOSÉ", null),
				item(DataTypeEnum.VARCHAR, "NM", FilterOperations.NULO, null, null),
				item(DataTypeEnum.BOOLEAN, "FL", FilterOperations.IGUAL, "", null),
				item(DataTypeEnum.BOOLEAN, "DS", FilterOperations.NAO_NULO, null, null))));
		// Items on the same attribute are joined with or inside one group, and groups are joined
		// with and. The empty FL item leaves no group, and the groups come out as DS, NM, QT, the
		// reverse of their order in the input.
		assertEquals(" and (A.DS is not null  \n) and ( upper(comp.retira_acentos(A.NM)) like '%'||?||'%' \n or A.NM is null  \n) and ((A.QT >= ? and A.QT <= ? ) \n)",
				filter.getSql());
		// JOSÉ is bound as JOSE, without its accent, and comes before 1 and 5 just as its
		// placeholder does.
		assertEquals(Arrays.asList("JOSE", 1L, 5L), values(filter));
	}

	@Test
	public void filterListsOfferTheOperationsOfEachType() {
		// CONTEM heads the string operations and appears in no numeric, date or boolean list.
		assertEquals(FilterOperations.CONTEM, FilterOperations.getOperacoesString().get(0));
		assertEquals(false, FilterOperations.getOperacoesNumericas().contains(FilterOperations.CONTEM));
		assertEquals(false, FilterOperations.getOperacoesDate().contains(FilterOperations.CONTEM));
		assertEquals(false, FilterOperations.getOperacoesBoolean().contains(FilterOperations.CONTEM));
	}
}
