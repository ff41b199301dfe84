/*
 * Maps each comp.domain_value id to a data type and its SQL type name. Its helpers group types
 * into date-like and numeric families, which DAO uses to bind nulls.
 */
package enums;

/**
 * Tipo de dado de um atributo, parâmetro ou retorno de função. O id é o comp.domain_value
 * gravado em table_attribute, system_object e object_param.
 */
public enum DataTypeEnum {
	VARCHAR(201, "varchar"),
	TEXT(202, "text"),
	NUMERIC(203, "numeric"),
	INTEGER(204, "integer"),
	BIGINT(205, "bigint"),
	SMALLINT(206, "smallint"),
	DOUBLE(207, "double precision"),
	REAL(208, "real"),
	BOOLEAN(209, "boolean"),
	BYTEA(210, "bytea"),
	DATE(211, "date"),
	TIMESTAMP(212, "timestamp"),
	TIMESTAMP_WITHOUT_TIME_ZONE(213, "timestamp without time zone"),
	INTERVAL(214, "interval");

	private final int id;
	private final String nome;

	DataTypeEnum(int id, String nome) {
		this.id = id;
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}

	public static DataTypeEnum getDataTypeEnumByID(Integer id) {
		for (DataTypeEnum type : values()) {
			// A null id matches nothing, and the null check runs before unboxing, so the loop
			// falls through to the exception.
			if (id != null && type.id == id) {
				return type;
			}
		}
		throw new RuntimeException("Tipo de dado desconhecido: " + id);
	}

	public static boolean isDate(DataTypeEnum type) {
		// INTERVAL counts as a date here, so DAO binds a null INTERVAL as Types.TIMESTAMP.
		return type == DATE || type == TIMESTAMP || type == TIMESTAMP_WITHOUT_TIME_ZONE || type == INTERVAL;
	}

	public static boolean isNumeric(DataTypeEnum type) {
		// VARCHAR, TEXT, BOOLEAN and BYTEA are in neither family.
		return type == NUMERIC || type == INTEGER || type == BIGINT || type == SMALLINT || type == DOUBLE || type == REAL;
	}
}
