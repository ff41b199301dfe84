/*
 * Checks PrismaUtils helpers. getBinds lists the :NAME placeholders of SQL in order, repeats
 * included, and skips :: casts. hashMapToRecord writes a map as a JSON object. getMontarMascara
 * repeats a mask character. removerAcentos strips accents, and contemNumero tells whether any
 * digit is present.
 */
package prismautils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.LinkedHashMap;

import org.junit.Test;

public class PrismaUtilsTest {

	@Test
	public void bindsAreListedInOrderWithRepeatsAndCastsIgnored() {
		assertArrayEquals(new String[] { "ID_CLIENTE", "TIPO", "ID_CLIENTE" },
				PrismaUtils.getBinds("SELECT ID, DS::TEXT FROM X WHERE C = :ID_CLIENTE AND T=:TIPO OR C <> :ID_CLIENTE"));
		// With no placeholders the result is null, not an empty array.
		assertNull(PrismaUtils.getBinds("SELECT ID, DS::TEXT AS DS FROM X"));
	}

	@Test
	public void recordIsAJsonObjectOfTheValues() {
		// A LinkedHashMap fixes the key order that the JSON must follow.
		LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("ID", 5L);
		values.put("FL", true);
		values.put("NM", "O'Neil \"x\"");
		values.put("NADA", null);
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, 4, 5, 6, 7);
		values.put("DT", c.getTime());
		values.put("BIN", new byte[] { 1, 2, 3 });
		// Numbers and booleans go out bare, double quotes inside strings are escaped while single
		// quotes stay, null stays null, a Date becomes "yyyy-MM-dd HH:mm:ss", and bytes 1, 2, 3
		// become their Base64 text AQID.
		assertEquals("{\"ID\":5,\"FL\":true,\"NM\":\"O'Neil \\\"x\\\"\",\"NADA\":null,\"DT\":\"2024-03-04 05:06:07\",\"BIN\":\"AQID\"}",
				PrismaUtils.hashMapToRecord(values));
	}

	@Test
	public void masksAccentsAndDigits() {
		// Seven optional digits, a required digit and two decimals give the mask #######0.00; a
		// count of zero gives the empty mask.
		assertEquals("#######0.00", PrismaUtils.getMontarMascara(7, "#") + "0." + PrismaUtils.getMontarMascara(2, "0"));
		assertEquals("", PrismaUtils.getMontarMascara(0, "#"));
		assertEquals("ACAO CAFE", PrismaUtils.removerAcentos("AÇÃO CAFÉ"));
		assertTrue(PrismaUtils.contemNumero("__/0_/____"));
		assertFalse(PrismaUtils.contemNumero("__/__/____"));
	}
}
