package model;

import enums.ComponentType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Classe também representa os Filtros em JPPrincipal
 * Não habilitando os trechos de Integer leftMargin e ieQuebrarLinha 
 * que só tem significado no JPDetail
 * @see ComponentAttribute
*/

public class FilterComponentAttribute extends VisibleAttribute{
    /**
     * Not set by the constructor, so it stays null until setAlias is called.
     */
    private String alias;

    /**
     * realiza uma chamada direta para o super construtor da classe VisibleAttribute
     * 
     * @param componentType
     * @param attributeLabel
     * @param opcoesDominio
     * @param order
     * @param componentAttribute
     * @see VisibleAttribute
     */

    public FilterComponentAttribute(ComponentType componentType, String attributeLabel, ArrayList<HashMap> opcoesDominio, int order, ComponentAttribute componentAttribute) {
        super(componentType, attributeLabel, opcoesDominio, order, componentAttribute);
    }

    /**
     * getters e setters
     */

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * These overrides return null instead of false because line break, left margin and save event
     * do not apply to filters. Unboxing the result, as in if (f.isIeQuebrarLinha()), throws
     * NullPointerException.
     */
    @Override
    public Boolean isIeQuebrarLinha() {
        return null;
    }

    @Override
    public Integer getLeftMargin() {
        return null;
    }

    @Override
    public Boolean isCallSalvarEvent() {
        return null;
    }
}
