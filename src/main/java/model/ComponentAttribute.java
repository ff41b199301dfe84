/*
 * Holds the metadata of one component attribute (column name, table, data type, sizes, mask,
 * default, encryption, and links to dependent attributes, button functions and an external call)
 * and converts raw values into Java types with tratarTipo. The conversion depends on
 * attributeType, vlAttributeSize, vlDecimalSize, mask and whether dBFunction is set, so these
 * should be set before values are converted. getDefaultValue runs the stored default text through
 * the same conversion. The constructors differ in which fields they fill, and the copy constructor
 * shares list and object references rather than copying them.
 */
package model;

import br.com.prismainterface.ComponentAttributeInterface;

import controler.DDVJButtonImplementation.DDVJButtonFunction;
import controler.ModuleExternalCall;
import controler.dbFunction.DBFunction;

import enums.DataTypeEnum;
import enums.Encryptions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.postgresql.util.Base64;

import prismautils.PrismaUtils;

public class ComponentAttribute implements ComponentAttributeInterface {

	private Long id;

	private String attributeName;

	/**
	 * Stays null unless a constructor that takes it or setIdTableAttribute supplies it; the
	 * seven-argument constructor never sets it.
	 */
	private Long idTableAttribute = null;

	private String dsSQL; // query de apresentacao de atributo lookup

	private DataTypeEnum attributeType;

	private Integer vlAttributeSize;

	private Integer vlDecimalSize;

	/**
	 * Used by tratarTipo as a DecimalFormat pattern, but only for String values that take the
	 * BigDecimal branch.
	 */
	private String mask;

	private Integer domain;

	/**
	 * When non-null, tratarTipo returns a Double instead of a Long for integer-like types.
	 */
	private DBFunction dBFunction; // funcao

	private String tableName;

	private boolean notNull;

	private String defaultValue;

	/**
	 * Created lazily by addOnChangeAttributes, so it is null until the first add.
	 */
	private List<ComponentAttribute> onChangeAttributes; // CASO EXISTE INFORMA
															// EM "onChange"
															// ELEMENTOS A
															// SEREM
															// REINICIALIZADOS

	private ModuleExternalCall moduleExternalCall;

	private Integer nrOrderByOrder;

	/**
	 * Also created lazily, by addDDVJButtonFunctionList; only the copy constructor sets it
	 * directly.
	 */
	private List<DDVJButtonFunction> dDVJButtonFunctionListChangeControl; // CASO EXISTA "onChange"

	private Encryptions encryption;

	private boolean uppercase = false;

	/**
	 * Copies each field by reference: once a list exists, both instances share it, so an add
	 * through either one is seen by both. If a list is still null, each instance creates its own
	 * on the first add.
	 */
	public ComponentAttribute(ComponentAttribute componentAttribute) {
		this.id = componentAttribute.id;
		this.attributeName = componentAttribute.attributeName;
		this.attributeType = componentAttribute.attributeType;
		this.vlAttributeSize = componentAttribute.vlAttributeSize;
		this.vlDecimalSize = componentAttribute.vlDecimalSize;
		this.mask = componentAttribute.mask;
		this.domain = componentAttribute.domain;
		this.dBFunction = componentAttribute.dBFunction;
		this.onChangeAttributes = componentAttribute.onChangeAttributes;
		this.dsSQL = componentAttribute.dsSQL;
		this.tableName = componentAttribute.tableName;
		this.notNull = componentAttribute.notNull;
		this.defaultValue = componentAttribute.defaultValue;
		this.moduleExternalCall = componentAttribute.moduleExternalCall;
		this.nrOrderByOrder = componentAttribute.nrOrderByOrder;
		this.dDVJButtonFunctionListChangeControl = componentAttribute.dDVJButtonFunctionListChangeControl;
		this.encryption = componentAttribute.encryption;
		this.uppercase = componentAttribute.uppercase;
		this.idTableAttribute = componentAttribute.idTableAttribute;
	}

	// Construtor generico
	public ComponentAttribute(Long id, Long idTableAttribute, String attributeName, String tableName,
			DataTypeEnum attributeType, Integer vlAttributeSize, Integer vlDecimalSize, boolean notNull,
			String defaultValue, String mask, Integer domain, Integer nrOrderByOrder, boolean uppercase,
			Encryptions encryption, ModuleExternalCall moduleExternalCall) {
		// Leaves dsSQL and the button-function list null, and sets dBFunction to null so
		// integer-like types convert to Long.
		this.id = id;
		this.attributeName = attributeName;
		this.attributeType = attributeType;
		this.vlAttributeSize = vlAttributeSize;
		this.vlDecimalSize = vlDecimalSize;
		this.mask = mask;
		this.domain = domain;
		this.dBFunction = null;
		this.onChangeAttributes = null;
		this.tableName = tableName;
		this.notNull = notNull;
		this.defaultValue = defaultValue;
		this.moduleExternalCall = moduleExternalCall;
		this.nrOrderByOrder = nrOrderByOrder;
		this.encryption = encryption;
		this.uppercase = uppercase;
		this.idTableAttribute = idTableAttribute;
	}

	// Construtor virtual
	public ComponentAttribute(Long id, String attributeName, String tableName, DataTypeEnum attributeType, String mask,
			Integer nrOrderByOrder, DBFunction dBFunction) {
		// Leaves encryption null, uppercase false and idTableAttribute null; because dBFunction is
		// supplied, integer-like values convert to Double.
		this.id = id;
		this.attributeName = attributeName;
		this.attributeType = attributeType;
		this.dBFunction = dBFunction;
		this.onChangeAttributes = null;
		this.mask = mask;
		this.vlAttributeSize = null;
		this.vlDecimalSize = null;
		this.domain = null;
		this.tableName = tableName;
		this.notNull = false;
		this.defaultValue = null;
		this.moduleExternalCall = null;
		this.nrOrderByOrder = nrOrderByOrder;
	}

	// Construtor virtual
	public ComponentAttribute(Long id, Long idTableAttribute, String attributeName, String tableName,
			DataTypeEnum attributeType, boolean notNull, String defaultValue, String mask, String dsSQL,
			Integer nrOrderByOrder) {
		// Sets dsSQL, which no other constructor does except the copy constructor; encryption
		// stays null and uppercase stays false.
		this.id = id;
		this.attributeName = attributeName;
		this.attributeType = attributeType;
		this.dBFunction = null;
		this.onChangeAttributes = null;
		this.mask = mask;
		this.vlAttributeSize = null;
		this.vlDecimalSize = null;
		this.domain = null;
		this.dsSQL = dsSQL;
		this.tableName = tableName;
		this.notNull = notNull;
		this.defaultValue = defaultValue;
		this.moduleExternalCall = null;
		this.nrOrderByOrder = nrOrderByOrder;
		this.idTableAttribute = idTableAttribute;
	}

	public List<ComponentAttribute> getOnChangeAttributes() {
		return onChangeAttributes;
	}

	/**
	 * Lazily creates the list; a list accepts the same attribute added twice.
	 */
	public void addOnChangeAttributes(ComponentAttribute componentAttribute) {
		if (this.onChangeAttributes == null) {
			this.onChangeAttributes = new ArrayList<ComponentAttribute>();
		}
		this.onChangeAttributes.add(componentAttribute);
	}

	public void addDDVJButtonFunctionList(DDVJButtonFunction dDVJButtonFunction) {
		if (this.dDVJButtonFunctionListChangeControl == null) {
			this.dDVJButtonFunctionListChangeControl = new ArrayList<DDVJButtonFunction>();
		}
		this.dDVJButtonFunctionListChangeControl.add(dDVJButtonFunction);
	}

	public boolean isUppercase() {
		return uppercase;
	}

	public void setUppercase(boolean uppercase) {
		this.uppercase = uppercase;
	}

	public DBFunction getdBFunction() {
		return dBFunction;
	}

	public void setdBFunction(DBFunction dBFunction) {
		this.dBFunction = dBFunction;
	}

	public Integer getDomain() {
		return domain;
	}

	public void setDomain(Integer domain) {
		this.domain = domain;
	}

	public Long getIdTableAttribute() {
		return idTableAttribute;
	}

	public void setIdTableAttribute(Long idTableAttribute) {
		this.idTableAttribute = idTableAttribute;
	}

	public String getDsSQL() {
		return dsSQL;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public Integer getVlAttributeSize() {
		return vlAttributeSize;
	}

	public void setVlAttributeSize(Integer vlAttributeSize) {
		this.vlAttributeSize = vlAttributeSize;
	}

	public Integer getVlDecimalSize() {
		return vlDecimalSize;
	}

	public void setVlDecimalSize(Integer vlDecimalSize) {
		this.vlDecimalSize = vlDecimalSize;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public DataTypeEnum getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(DataTypeEnum attributeType) {
		this.attributeType = attributeType;
	}

	/**
	 * Metodo para tratar o tipo destinado da respectiva variavel Param: value -
	 * valor retornado Return: O valor devidamente convertido utilizando formato
	 * e tipo esperado para cada componente
	 */
	public Object tratarTipo(Object value) {
		// The first matching branch wins, so order matters: a large NUMERIC goes to BigDecimal
		// before the integer and Double checks. Any exception, including one from a null
		// attributeType, lands in the catch.
		try {
			// Null or empty text yields null for every type, so an empty default becomes null.
			if ((value == null) || value.toString().equalsIgnoreCase("")) {
				return null;
			}

			// Only NUMERIC with a size of at least 12 and at least 5 decimals gets BigDecimal. For
			// example, NUMERIC(15,5) "1.23456" gives BigDecimal 1.23456, while NUMERIC(12,2) drops
			// through to the Double branch. NUMERIC with decimals but no size matches neither
			// numeric branch and is returned as text.
			if (getAttributeType().equals(DataTypeEnum.NUMERIC) && (getVlAttributeSize() != null)
					&& (getVlDecimalSize() != null) && (getVlAttributeSize() > 0) && (getVlDecimalSize() > 0)
					&& (getVlAttributeSize() >= 12) && (getVlDecimalSize() >= 5)) { // BigDecimal

				// The mask applies only to String input. DecimalFormat.parse reads from the start
				// and may stop before the end, so trailing text is ignored rather than failing.
				if (this.mask != null && !this.mask.equalsIgnoreCase("") && value instanceof String) {
					// Parsed straight to a BigDecimal, so no digit is lost.
					DecimalFormat decimalFormat = new DecimalFormat(this.mask);
					decimalFormat.setParseBigDecimal(true);
					return decimalFormat.parse((String) value);
				} else {
					// Built from the text itself, so digits beyond double precision are kept.
					return new BigDecimal(value.toString());
				}

			} else if (getAttributeType().equals(DataTypeEnum.VARCHAR)) { // String

				return value.toString();

			} else if (getAttributeType().equals(DataTypeEnum.INTEGER) || getAttributeType().equals(DataTypeEnum.BIGINT)
					|| (getAttributeType().equals(DataTypeEnum.NUMERIC)
							&& (getVlDecimalSize() == null || getVlDecimalSize() == 0))) { // Long

				// NUMERIC counts as integer-like when vlDecimalSize is null or 0. INTEGER "42"
				// gives 42L without a DB function and 42.0 with one. "4.5" fails Long parsing and
				// comes back as the text "4.5" through the catch.
				if (getdBFunction() == null) {
					return Long.valueOf(value.toString());
				} else {
					return Double.valueOf(value.toString());
				}

			} else if ((getAttributeType().equals(DataTypeEnum.NUMERIC) && (getVlAttributeSize() != null)
					&& (getVlAttributeSize() > 0)) || getAttributeType().equals(DataTypeEnum.DOUBLE)
					|| getAttributeType().equals(DataTypeEnum.REAL)) { // Double
				// para
				// SUM
				return Double.valueOf(value.toString());

			} else if (getAttributeType().equals(DataTypeEnum.SMALLINT)) {

				// Integer.valueOf rejects values outside the int range, and these come back as
				// text through the catch.
				return Integer.valueOf(value.toString());

			} else if (getAttributeType().equals(DataTypeEnum.BOOLEAN)) {

				// Only the string "true", in any case, gives true; every other string, such as "1"
				// or "yes", gives false. Non-String values are cast, and a non-Boolean value ends
				// in the catch.
				if (value instanceof String) {
					if (((String) value).equalsIgnoreCase("TRUE")) {
						return true;
					} else {
						return false;
					}
				} else {
					return (Boolean) value;
				}

			} else if (getAttributeType().equals(DataTypeEnum.BYTEA)) {
				// Expects a byte[] and returns its Base64 text; any other value type fails the
				// cast and is returned through toString.
				return Base64.encodeBytes((byte[]) value);

			} else {

				// Any other attributeType falls back to the value's text form.
				return value.toString();
			}
		} catch (Exception ex) {
			// The failure is passed to PrismaUtils.tratarException and the method still returns a
			// value instead of throwing: the original text, or null if it was null or empty.
			PrismaUtils.tratarException(ex,true);
			if ((value != null) && !value.toString().equalsIgnoreCase("")) {
				return value.toString();
			} else {
				return null;
			}
		}

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTableName() {
		return tableName;
	}

	public boolean isNotNull() {
		return notNull;
	}

	public Object getDefaultValue() {
		// Converts the stored default text again on each call, so its type follows the current
		// attributeType and sizes; a default that cannot be parsed comes back as the raw string.
		return tratarTipo(this.defaultValue);
	}

	public ModuleExternalCall getModuleExternalCall() {
		return moduleExternalCall;
	}

	public void setModuleExternalCall(ModuleExternalCall moduleExternalCall) {
		this.moduleExternalCall = moduleExternalCall;
	}

	public Integer getNrOrderByOrder() {
		return nrOrderByOrder;
	}

	public void setNrOrderByOrder(Integer nrOrderByOrder) {
		this.nrOrderByOrder = nrOrderByOrder;
	}

	public List<DDVJButtonFunction> getdDVJButtonFunctionListChangeControl() {
		return dDVJButtonFunctionListChangeControl;
	}

	public Encryptions getEncryption() {
		return encryption;
	}

}
