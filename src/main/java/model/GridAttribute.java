/*
 * Describes one table column: the shared ComponentAttribute data plus width, display order, header
 * label and the column's own record id. PrismaTableModel sorts its columns by order and shows
 * attributeLabel as the column header.
 */
package model;

public class GridAttribute extends ComponentAttribute {

    private int width;
    private Integer order;
    private String attributeLabel;
    private Long idGridAttribute;

    /**
     * Leaves order null; PrismaTableModel compares orders when it sorts its columns, so order must
     * be set before a model is built with this column.
     */
    public GridAttribute(ComponentAttribute componentAttribute) {
        super(componentAttribute);
    }

    public GridAttribute(Long idGridAttribute, int width, Integer order, String attributeLabel, ComponentAttribute componentAttribute) {
        super(componentAttribute);
        this.width = width;
        this.order = order;
        this.attributeLabel = attributeLabel;
        this.idGridAttribute = idGridAttribute;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

    public Long getIdGridAttribute() {
        return idGridAttribute;
    }

    public void setIdGridAttribute(Long idGridAttribute) {
        this.idGridAttribute = idGridAttribute;
    }
}
