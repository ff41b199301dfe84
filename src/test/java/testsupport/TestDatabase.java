/*
 * Creates a PostgreSQL database with a unique name on the local server for each instance. It runs
 * the given SQL script files into it in order and drops it on close. Creating and dropping go
 * through a separate connection to the postgres database, because a database can't be dropped from
 * a connection to itself.
 */
package testsupport;

import dao.DAO;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A fresh PostgreSQL database on 127.0.0.1:5432 for one test class, dropped by close().
 */
public class TestDatabase implements AutoCloseable {

	private static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

	/**
	 * The nanoTime suffix keeps databases of different instances apart.
	 */
	public final String name = "prisma_test_" + System.nanoTime();
	public final String url = SERVER + name;

	public TestDatabase(String... scripts) throws Exception {
		admin("create database " + name);
		DAO dao = dao();
		for (String script : scripts) {
			// Each script is read as UTF-8 and run whole through exec, which accepts several
			// statements in one call.
			dao.exec(new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8));
		}
		dao.desconectar();
	}

	/**
	 * The comp schema with the sample installation of src/test/resources.
	 */
	public static TestDatabase sample() throws Exception {
		return new TestDatabase("src/main/resources/comp_schema.sql", "src/test/resources/sample.sql");
	}

	/**
	 * A settings file for the start, pointing at this database.
	 */
	public String settings() throws Exception {
		java.io.File file = java.io.File.createTempFile("prisma", ".properties");
		// The temporary settings file is removed when the JVM exits.
		file.deleteOnExit();
		Files.write(file.toPath(), ("db.url=" + url + "\ndb.user=postgres\ndb.password=\nuser.login=admin\nprisma.id=7\nemissor.fiscal=ecf.EmissorFiscalSimulado\n").getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	public DAO dao() {
		return new DAO(url, "postgres", "");
	}

	private static void admin(String sql) throws Exception {
		DAO admin = new DAO(SERVER + "postgres", "postgres", "");
		try {
			admin.exec(sql);
		} finally {
			// The admin connection is closed even when the statement fails.
			admin.desconectar();
		}
	}

	@Override
	public void close() throws Exception {
		// with (force) ends connections still open on the database, such as ones the program left,
		// so the drop doesn't wait on them.
		admin("drop database if exists " + name + " with (force)");
	}
}
