/*
 * Base for attributes shown as form components: it adds a component type, label, display order and
 * a list of domain options to the shared ComponentAttribute data. Subclasses decide line breaking,
 * left margin and whether saving calls an event, through the three abstract methods.
 */
package model;

import enums.ComponentType;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class VisibleAttribute extends ComponentAttribute {

    private ComponentType componentType;
    private String attributeLabel;
    private ArrayList<HashMap> opcoesDominio;
    /**
     * Boxed from the int constructor argument, so it is never null right after construction, but
     * setOrder can still make it null.
     */
    private Integer order;

    public VisibleAttribute(ComponentType componentType, String attributeLabel, ArrayList<HashMap> opcoesDominio, int order, ComponentAttribute componentAttribute) {
        super(componentAttribute);
        this.componentType = componentType;
        this.attributeLabel = attributeLabel;
        this.opcoesDominio = opcoesDominio;
        this.order = order;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

    public ArrayList<HashMap> getOpcoesDominio() {
        return opcoesDominio;
    }

    public void setOpcoesDominio(ArrayList<HashMap> opcoesDominio) {
        this.opcoesDominio = opcoesDominio;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }   
    
    /**
     * Retorna se deve ou não quebrar a linha 
     */
    abstract public Boolean isIeQuebrarLinha(); 
    
    
    /**
     * Retorna a margem à esquerda do campo
     */
    abstract public Integer getLeftMargin();
            
    
    /**
     * Retorna se chama o evento ao salvar
     */        
    abstract public Boolean isCallSalvarEvent();        
}
