/*
 * Checks how DBFunction writes itself out. toString lists the parameter names in lower case.
 * functionCall upper-cases schema and function and fills each parameter from one of three sources,
 * in order: the alias-qualified column of its attribute when that column is in the given set, else
 * its default, else null. The parameter built with false as its third argument shows in neither
 * string.
 */
package controler.dbFunction;

import static org.junit.Assert.assertEquals;

import enums.DataTypeEnum;

import java.util.Collections;
import java.util.HashSet;

import model.ComponentAttribute;

import org.junit.Test;

public class DBFunctionTest {

	@Test
	public void callTextFeedsParametersFromAttributesDefaultsOrNull() {
		ComponentAttribute preco = new ComponentAttribute(1L, 2L, "PRECO", "ITEM", DataTypeEnum.NUMERIC, 10, 2, false, null, null, null, null, false, null, null);
		DBFunction function = new DBFunction("loja", "total_item");
		function.addDBFunctionParam(new DBFunctionParam("p_preco", DataTypeEnum.NUMERIC, true, 1, null, preco));
		function.addDBFunctionParam(new DBFunctionParam("p_qtd", DataTypeEnum.NUMERIC, true, 2, 3, null));
		function.addDBFunctionParam(new DBFunctionParam("p_out", DataTypeEnum.NUMERIC, false, 3, null, null));
		function.addDBFunctionParam(new DBFunctionParam("p_desc", DataTypeEnum.NUMERIC, true, 4, null, null));
		assertEquals("loja.total_item(p_preco  , p_qtd  , p_desc )", function.toString());
		// With PRECO in the set, the first parameter becomes B.PRECO. The second has no attribute
		// and takes its default 3, and the last has neither and becomes null.
		assertEquals("LOJA.TOTAL_ITEM(B.PRECO , 3  , null )", function.functionCall("B", new HashSet<String>(Collections.singleton("PRECO"))));
		// An empty set makes even a parameter that has an attribute null.
		assertEquals("LOJA.TOTAL_ITEM(null  , 3  , null )", function.functionCall("B", new HashSet<String>()));
	}

	@Test
	public void onlyWholeParameterNamesAreReplacedAndDefaultsKeepTheirCase() {
		ComponentAttribute valor = new ComponentAttribute(1L, 2L, "VL", "ITEM", DataTypeEnum.NUMERIC, 10, 2, false, null, null, null, null, false, null, null);
		DBFunction function = new DBFunction("loja", "preco_item");
		function.addDBFunctionParam(new DBFunctionParam("item", DataTypeEnum.NUMERIC, true, 1, null, null));
		function.addDBFunctionParam(new DBFunctionParam("p_vl", DataTypeEnum.NUMERIC, true, 2, null, valor));
		function.addDBFunctionParam(new DBFunctionParam("xp_vl", DataTypeEnum.TEXT, true, 3, "'abc'", null));
		function.addDBFunctionParam(new DBFunctionParam("p_q", DataTypeEnum.NUMERIC, true, 4, null, null));
		function.addDBFunctionParam(new DBFunctionParam("p_qt", DataTypeEnum.NUMERIC, true, 5, 5, null));
		// Only whole names are replaced: item stays inside PRECO_ITEM, xp_vl keeps its own
		// default, p_q leaves p_qt at 5, and the quoted default keeps its lower case.
		assertEquals("LOJA.PRECO_ITEM(null  , B.VL , 'abc'  , null  , 5 )", function.functionCall("B", new HashSet<String>(Collections.singleton("VL"))));
	}
}
