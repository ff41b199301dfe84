/*
 * Carries the one or two values of a filter condition. ItemFilter reads attributeValue1 to decide
 * whether the filter applies, and reads attributeValue2 only for ENTRE ranges; either value may be
 * null.
 */
package model;

public class ItemFilterValue {

    private Object attributeValue1;
    private Object attributeValue2;

    public ItemFilterValue(Object attributeValue1, Object attributeValue2) {
        this.attributeValue1 = attributeValue1;
        this.attributeValue2 = attributeValue2;
    }

    public Object getAttributeValue1() {
        return attributeValue1;
    }

    public void setAttributeValue1(Object attributeValue1) {
        this.attributeValue1 = attributeValue1;
    }

    public Object getAttributeValue2() {
        return attributeValue2;
    }

    public void setAttributeValue2(Object attributeValue2) {
        this.attributeValue2 = attributeValue2;
    }
    
}
