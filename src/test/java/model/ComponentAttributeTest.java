/*
 * Checks that tratarTipo turns text for a NUMERIC attribute of 20 digits with 8 decimals into a
 * BigDecimal that keeps all 18 digits. This holds with a grouping mask, where the commas are
 * dropped, and with no mask.
 */
package model;

import static org.junit.Assert.assertEquals;

import enums.DataTypeEnum;

import java.math.BigDecimal;

import org.junit.Test;

public class ComponentAttributeTest {

	@Test
	public void aWideNumericKeepsEveryDigitWithOrWithoutAMask() {
		ComponentAttribute masked = new ComponentAttribute(1L, 2L, "VL_TAXA", "ITEM", DataTypeEnum.NUMERIC, 20, 8, false, null, "#,##0.00000000", null, null, false, null, null);
		ComponentAttribute plain = new ComponentAttribute(1L, 2L, "VL_TAXA", "ITEM", DataTypeEnum.NUMERIC, 20, 8, false, null, null, null, null, false, null, null);
		assertEquals(new BigDecimal("1234567890.12345678"), masked.tratarTipo("1,234,567,890.12345678"));
		assertEquals(new BigDecimal("1234567890.12345678"), plain.tratarTipo("1234567890.12345678"));
	}
}
