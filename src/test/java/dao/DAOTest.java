/*
 * Runs DAO against a database created once for the class. exec takes several statements at once,
 * and executaConsulta returns each row as a HashMap keyed by the upper-cased column label, holding
 * the JDBC driver's Java value. Parameters bind by the class of their value, and an SQL error
 * comes back as a RuntimeException after which the same DAO still answers queries.
 */
package dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import enums.DataTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.TestDatabase;

public class DAOTest {

	private static TestDatabase db;
	private static DAO dao;

	@BeforeClass
	public static void open() throws Exception {
		db = new TestDatabase();
		dao = db.dao();
		// The second row has nulls in every column but the key and the flag, so reads of absent
		// values are covered too.
		dao.exec("create table t (id bigint, nm varchar(20), fl boolean, qt int4, dt timestamp, bin bytea); "
				+ "insert into t values (1, 'um', true, 7, '2024-01-02 03:04:05', '\\x0102'), (2, null, false, null, null, null)");
	}

	@AfterClass
	public static void close() throws Exception {
		// The DAO's connection is closed before its database is dropped.
		dao.desconectar();
		db.close();
	}

	@Test
	public void rowsComeBackUnderUpperCaseLabelsWithTheirJdbcTypes() {
		ArrayList<HashMap> rows = dao.executaConsulta("select id, nm as lower_label, fl, qt, dt, bin from t order by id");
		assertEquals(2, rows.size());
		HashMap first = rows.get(0);
		// bigint comes back as a Long and int4 as an Integer, so 1L and 7 must match in type as
		// well as value.
		assertEquals(1L, first.get("ID"));
		assertEquals("um", first.get("LOWER_LABEL"));
		assertEquals(Boolean.TRUE, first.get("FL"));
		assertEquals(7, first.get("QT"));
		assertTrue(first.get("DT") instanceof Date);
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) first.get("BIN"));
		assertNull(rows.get(1).get("LOWER_LABEL"));
	}

	@Test
	public void parametersBindByTheValueClassWhateverTheirDeclaredType() {
		// Every parameter declares DATE, yet a Long, a Boolean, a Date and a String all bind and
		// match one row, because the value's class decides the binding.
		assertEquals(1, dao.executaConsulta("select id from t where id = ? and fl = ? and dt > ? and nm = ?",
				Arrays.asList(new ConsultaParam(DataTypeEnum.DATE, 1L), new ConsultaParam(DataTypeEnum.DATE, true),
						new ConsultaParam(DataTypeEnum.DATE, new Date(0)), new ConsultaParam(DataTypeEnum.VARCHAR, "um"))).size());
		// A null value binds too, so "? is null" holds for both rows and count returns the bigint
		// 2L.
		assertEquals(2L, dao.executaConsulta("select count(1) as n from t where ? is null",
				Arrays.asList(new ConsultaParam(DataTypeEnum.NUMERIC, null))).get(0).get("N"));
	}

	@Test
	public void execRunsSeveralSessionSettingsAtOnce() {
		dao.exec("set session context.user_name = 'ana'; set session context.id_user = 3; ");
		// current_setting returns text, so the id set as 3 reads back as the String "3".
		assertEquals("3", dao.executaConsulta("select current_setting('context.id_user') as v").get(0).get("V"));
	}

	@Test
	public void anSqlErrorSurfacesAsAnUncheckedException() {
		try {
			dao.executaConsulta("select nothing from nowhere");
			fail();
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().contains("nowhere"));
		}
		// The failed query leaves the connection usable for the next one.
		assertEquals(2, dao.executaConsulta("select * from t").size());
	}
}
