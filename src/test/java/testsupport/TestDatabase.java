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

	public final String name = "prisma_test_" + System.nanoTime();
	public final String url = SERVER + name;

	public TestDatabase(String... scripts) throws Exception {
		admin("create database " + name);
		DAO dao = dao();
		for (String script : scripts) {
			dao.exec(new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8));
		}
		dao.desconectar();
	}

	public DAO dao() {
		return new DAO(url, "postgres", "");
	}

	private static void admin(String sql) throws Exception {
		DAO admin = new DAO(SERVER + "postgres", "postgres", "");
		try {
			admin.exec(sql);
		} finally {
			admin.desconectar();
		}
	}

	@Override
	public void close() throws Exception {
		admin("drop database if exists " + name + " with (force)");
	}
}
