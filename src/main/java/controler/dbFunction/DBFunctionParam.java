/*
 * Holds one database function parameter: name, input flag, data type, position, default value and
 * the component attribute it maps to. DBFunction uses the name, input flag, related attribute and
 * default to build call text.
 */
package controler.dbFunction;

import enums.DataTypeEnum;

import model.ComponentAttribute;

public class DBFunctionParam {

    private String name;
    private boolean paramIn;
    private DataTypeEnum paramType;
    private int order;
    private ComponentAttribute relatedComponentAttribute;
    private Object vlDefault;

    /**
     * Argument order differs from field order: type comes before the input flag, and the default
     * comes before the related attribute.
     */
    public DBFunctionParam(String name, DataTypeEnum paramType, boolean paramIn, int order, Object vlDefault, ComponentAttribute relatedComponentAttribute) {
        this.name = name;
        this.paramIn = paramIn;
        this.paramType = paramType;
        this.order = order;
        this.relatedComponentAttribute = relatedComponentAttribute;
        this.vlDefault = vlDefault;
    }

    public Object getVlDefault() {
        return vlDefault;
    }

    public void setVlDefault(Object vlDefault) {
        this.vlDefault = vlDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isParamIn() {
        return paramIn;
    }

    public void setParamIn(boolean paramIn) {
        this.paramIn = paramIn;
    }

    public DataTypeEnum getParamType() {
        return paramType;
    }

    public void setParamType(DataTypeEnum paramType) {
        this.paramType = paramType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ComponentAttribute getRelatedComponentAttribute() {
        return relatedComponentAttribute;
    }

    public void setRelatedComponentAttribute(ComponentAttribute relatedComponentAttribute) {
        this.relatedComponentAttribute = relatedComponentAttribute;
    }
}
