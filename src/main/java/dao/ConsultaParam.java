/*
 * Holds one positional query value. DAO uses the declared type only to pick the SQL type when the
 * value is null.
 */
package dao;

import enums.DataTypeEnum;

/**
 * Um valor posicional de '?' numa consulta.
 */
public class ConsultaParam {

	private DataTypeEnum type;
	private Object value;

	public ConsultaParam(DataTypeEnum type, Object value) {
		this.type = type;
		this.value = value;
	}

	public DataTypeEnum getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
