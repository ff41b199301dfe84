/*
 * Opens a single auto-commit JDBC connection in the constructor and runs every statement over it.
 * executaConsulta binds ConsultaParam values to '?' placeholders in list order and turns each row
 * into a HashMap. exec runs SQL without parameters or results, and desconectar closes the
 * connection. SQLException from connecting, querying or executing is rethrown as RuntimeException
 * with the same message.
 */
package dao;

import enums.DataTypeEnum;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uma conexão JDBC com auto-commit. Cada linha volta como um HashMap com o rótulo da coluna em
 * maiúsculas; erros de SQL saem como RuntimeException.
 */
public class DAO {

	private String uRLBanco;
	private String usuario;
	private String senha;
	private Connection connection;

	public DAO(String uRLBanco, String usuario, String senha) {
		this.uRLBanco = uRLBanco;
		this.usuario = usuario;
		this.senha = senha;
		try {
			// Connects immediately, so a bad URL or bad credentials fail at construction with a
			// RuntimeException.
			connection = DriverManager.getConnection(uRLBanco, usuario, senha);
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	public String getuRLBanco() {
		return uRLBanco;
	}

	public String getUsuario() {
		return usuario;
	}

	public String getSenha() {
		return senha;
	}

	public ArrayList<HashMap> executaConsulta(String sql) {
		// Delegates with an empty parameter list, so the SQL must contain no '?' placeholders.
		return executaConsulta(sql, new ArrayList<ConsultaParam>());
	}

	public ArrayList<HashMap> executaConsulta(String sql, List<ConsultaParam> params) {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.size(); i++) {
				Object value = params.get(i).getValue();
				if (value == null) {
					// setNull needs a JDBC type, which sqlType derives from the declared
					// DataTypeEnum. For example, a null INTEGER parameter is bound as
					// Types.NUMERIC.
					ps.setNull(i + 1, sqlType(params.get(i).getType()));
				} else if (value instanceof java.util.Date) {
					// Any java.util.Date, including java.sql.Date, is bound as a Timestamp
					// carrying its full millisecond time.
					ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) value).getTime()));
				} else {
					ps.setObject(i + 1, value);
				}
			}
			ArrayList<HashMap> retorno = new ArrayList<HashMap>();
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					HashMap registro = new HashMap();
					for (int c = 1; c <= meta.getColumnCount(); c++) {
						// Keys are uppercased column labels, so "select id as Nome" yields the key
						// NOME and callers read row.get("ID"). Two columns with the same label
						// collapse into one key, and the later column wins.
						registro.put(meta.getColumnLabel(c).toUpperCase(), rs.getObject(c));
					}
					retorno.add(registro);
				}
			}
			return retorno;
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Maps by family. A null type gives OTHER, numeric types give NUMERIC, and date types,
	 * INTERVAL included, give TIMESTAMP. BOOLEAN gives BOOLEAN, BYTEA gives BINARY, and VARCHAR
	 * and TEXT give VARCHAR.
	 */
	private static int sqlType(DataTypeEnum type) {
		if (type == null) {
			return Types.OTHER;
		} else if (DataTypeEnum.isNumeric(type)) {
			return Types.NUMERIC;
		} else if (DataTypeEnum.isDate(type)) {
			return Types.TIMESTAMP;
		} else if (type == DataTypeEnum.BOOLEAN) {
			return Types.BOOLEAN;
		}
		return type == DataTypeEnum.BYTEA ? Types.BINARY : Types.VARCHAR;
	}

	public void exec(String sql) {
		// Uses a plain Statement, so any values must already be literal text inside sql, for
		// example built with PrismaUtils.literal.
		try (Statement st = connection.createStatement()) {
			st.execute(sql);
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * The connection is never reopened, so every query or exec after this fails.
	 */
	public void desconectar() throws SQLException {
		connection.close();
	}
}
