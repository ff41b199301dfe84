/*
 * Turns one filter condition into a piece of SQL WHERE text with ? placeholders, built from a
 * column name, an operation, a data type and one or two values held in an ItemFilterValue. The
 * values are only checked for presence here and are never written into the text. An empty result
 * means the filter adds no restriction.
 */
package model;

import enums.DataTypeEnum;
import enums.FilterOperations;

public class ItemFilter {

    private ItemFilterValue itemFilterValue;
    private DataTypeEnum type;
    private String attributeName;
    private FilterOperations operation;
    private String alias;

    /**
     * Instancia um novo item filtro.
     *
     */
    public ItemFilter(ItemFilterValue itemFilterValue, DataTypeEnum type, String attributeName, FilterOperations operation, String alias) {
        this.itemFilterValue = itemFilterValue;
        this.type = type;
        this.attributeName = attributeName;
        this.operation = operation;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public ItemFilterValue getItemFilterValue() {
        return itemFilterValue;
    }

    public void setItemFilterValue(ItemFilterValue itemFilterValue) {
        this.itemFilterValue = itemFilterValue;
    }

    public DataTypeEnum getType() {
        return type;
    }

    public void setType(DataTypeEnum type) {
        this.type = type;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public FilterOperations getOperation() {
        return operation;
    }

    public void setOperation(FilterOperations operation) {
        this.operation = operation;
    }

    /**
     * Monta a restrição SQL do filtro
     *
     */
    public String obterRestricao() {
        String retorno = "";

        // Monta o operador
        if (getOperation().equals(FilterOperations.CONTEM)) {
            retorno = " upper(comp.retira_acentos(" + tratarAttributeName(getAlias(), getAttributeName()) + ")) " + getOperation().getOperacao() + " ";
        } else {
            retorno = tratarAttributeName(getAlias(), getAttributeName()) + " " + getOperation().getOperacao() + " ";
        }

        // Goes on only when the first value is neither null nor an empty string, or when the
        // operation is NULO or NAO_NULO, which need no value; otherwise the result is an empty
        // string. itemFilterValue itself must not be null.
        if (!(itemFilterValue.getAttributeValue1() == null || itemFilterValue.getAttributeValue1().toString().equalsIgnoreCase("")) || (getOperation().equals(FilterOperations.NULO) || getOperation().equals(FilterOperations.NAO_NULO))) {

            // Monta o primeiro valor se for cálculado entre monta dois valores
            if (getOperation().equals(FilterOperations.ENTRE)) {
                // A range needs both ends, so a missing second value drops the whole filter.
                if (itemFilterValue.getAttributeValue2() == null || itemFilterValue.getAttributeValue2().toString().equalsIgnoreCase("")) {
                    return "";
                }
                // A non-date ENTRE drops the operator text and replaces it with a closed range,
                // e.g. "(a.valor >= ? and a.valor <= ? )"; a date type keeps the operator and
                // appends "? and ?".
                if (!DataTypeEnum.isDate(getType())) {

                    retorno
                            = "("
                            + tratarAttributeName(getAlias(), getAttributeName()) + " >= ? and " + tratarAttributeName(getAlias(), getAttributeName()) + " <= ? )";
                } else {

                    retorno += "? and ?";
                }
            } else {
                // NULO and NAO_NULO end right after the operator, with no placeholder; CONTEM
                // wraps its placeholder in % on both sides so it matches anywhere in the column.
                if (!(getOperation().equals(FilterOperations.NULO) || getOperation().equals(FilterOperations.NAO_NULO))) {
                    if (getOperation().equals(FilterOperations.CONTEM)) {
                        retorno += "'%'||?||'%'";
                    } else {
                        retorno += "?";
                    }
                }
            }

            return retorno;
        }
        return "";
    }

    /**
     * Tratar Attribute Name adicionando alias se ele não possuir um "("
     *
     */
    public String tratarAttributeName(String alias, String attributeName) {
        // A name that holds "(" is taken as an expression and used as it is: "count(x)" stays
        // unchanged, while "nome" with alias "a" becomes "a.nome".
        if (attributeName.contains("(")) {
            return attributeName;
        } else {
            return alias + "." + attributeName;
        }
    }

    /**
     * Shows the built restriction, which may be an empty string.
     */
    @Override
    public String toString() {
        return obterRestricao();
    }
    
}
