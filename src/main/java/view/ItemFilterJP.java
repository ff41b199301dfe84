/*
 * Builds one filter row: a delete button, a combo of fields, a combo of the operations valid for
 * the field's data type, and zero, one or two value editors chosen by the operation. Choosing a
 * field refills the operations combo, and choosing an operation rebuilds the editors through
 * atualizarAttributos; the executaItemStateChange flag keeps the refill from triggering rebuilds
 * partway through. getItemFilter reads the current field, operation and editor values each time it
 * is called. Deletion is handed to the ItemFilterCallBack, which holds the list of rows.
 */
package view;

import controler.QueryActivation;

import enums.ComponentType;
import enums.DataTypeEnum;
import enums.FilterOperations;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import model.FilterComponentAttribute;
import model.ItemFilter;
import model.ItemFilterValue;
import model.provider.DynamicDataVisualizerEvents;

import prismautils.PrismaUtils;

import view.attributeComponents.PrismaDetailAttributeJP;
import view.attributeComponents.PrismaJComboBox;
import view.frameWorkColors.TitleJP;
import view.viewInterface.ItemFilterCallBack;
import view.viewInterface.PrismaDetailAttribute;

public class ItemFilterJP extends TitleJP implements PrismaDetailAttribute {

    /**
     * Combo entries prepared by the owning panel: maps whose "ID" is a FilterComponentAttribute
     * and whose "DS" is its label.
     */
    private ArrayList<HashMap> filterFieldData;
    private PrismaJComboBox filterFieldCB;
    private PrismaJComboBox operationsCB;
    private static final int CB_WIDTH = 120;
    private static final int CB_OPERACOES_WIDTH = 80;
    /**
     * First value editor; null while the selected operation takes no value.
     */
    private PrismaDetailAttributeJP attribute1;
    /**
     * Second value editor, present only for the ENTRE operation.
     */
    private PrismaDetailAttributeJP attribute2;
    /**
     * False while the operations combo is being cleared and refilled, so its listener ignores
     * those item events.
     */
    private boolean executaItemStateChange = true;
    private JPanel espacamento1;
    private JPanel espacamento2;
    private ItemFilterCallBack itemFilterCallBack;
    private JButton deleteBt;
    private JButton localizadorJBt;
    private boolean setandoValor = false;
    private DynamicDataVisualizerEvents dynamicDataVisualizerEvents;
    private QueryActivation queryActivation;
    /**
     * Background color taken from a fresh TitleJP and applied to every button, combo and editor in
     * the row.
     */
    private Color color;

    public ItemFilterJP(ArrayList<HashMap> filterFieldData, ItemFilterCallBack itemFilterCallBack, DynamicDataVisualizerEvents dynamicDataVisualizerEvents, QueryActivation queryActivation) {
        this.filterFieldData = filterFieldData;
        this.itemFilterCallBack = itemFilterCallBack;
        this.dynamicDataVisualizerEvents = dynamicDataVisualizerEvents;
        this.queryActivation = queryActivation;
        color = new TitleJP().getColor();
    }

    /**
     * Both combos get their listeners before the initial field selection, so that selection goes
     * through the same listeners as a user's choice. The combos are pinned to 120 and 80 pixels
     * wide and the row to 650 by 25, so the horizontal BoxLayout keeps every row aligned. The
     * index must lie within the combo's item count, or setSelectedIndex throws
     * IllegalArgumentException.
     */
    public void buildItemFilterJP(int selectedFilterFieldCBIndex) {
        deleteBt = new JButton("X");
        deleteBt.setBackground(color);
        adicionarEventoDeleteBt();
        add(deleteBt);
        add(getPanelEspacamento());
        filterFieldCB = new PrismaJComboBox(filterFieldData);
        filterFieldCB.setBackground(color);
        adicionarEventoFilterFieldCB();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(filterFieldCB);
        filterFieldCB.setSize(CB_WIDTH, 25);
        filterFieldCB.setMaximumSize(new Dimension(CB_WIDTH, 25));
        filterFieldCB.setMinimumSize(new Dimension(CB_WIDTH, 25));
        filterFieldCB.setPreferredSize(new Dimension(CB_WIDTH, 25));
        add(getPanelEspacamento());
        operationsCB = new PrismaJComboBox();
        operationsCB.setBackground(color);
        adicionarEventoOperationsCB();
        operationsCB.setSize(CB_OPERACOES_WIDTH, 25);
        operationsCB.setMaximumSize(new Dimension(CB_OPERACOES_WIDTH, 25));
        operationsCB.setMinimumSize(new Dimension(CB_OPERACOES_WIDTH, 25));
        operationsCB.setPreferredSize(new Dimension(CB_OPERACOES_WIDTH, 25));
        add(operationsCB);
        setMaximumSize(new Dimension(650, 25));
        setMinimumSize(new Dimension(650, 25));
        if (filterFieldCB.getItemCount() > 0) {
            filterFieldCB.setSelectedIndex(selectedFilterFieldCBIndex);
        }
        setOpaque(false);
    }

    public PrismaDetailAttributeJP getAttribute1() {
        return attribute1;
    }

    public PrismaDetailAttributeJP getAttribute2() {
        return attribute2;
    }

    public Integer getSelectedFilterFieldCBIndex() {
        return filterFieldCB.getSelectedIndex();
    }

    /**
     * The row does not detach itself; the callback removes it and its spacer from the owner's
     * panel and lists.
     */
    public void adicionarEventoDeleteBt() {
        deleteBt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                itemFilterCallBack.removeItemFilterJP(ItemFilterJP.this);
            }
        });
    }

    /**
     * On a field change, the operations are replaced by those for the new field's type. The flag
     * is off during removeAllItems and the refill, because each of these can fire item events
     * while the list is half built. The final setSelectedIndex(0) runs with the flag back on, so a
     * selection change there rebuilds the editors for the first operation.
     */
    public void adicionarEventoFilterFieldCB() {
        filterFieldCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                executaItemStateChange = false;
                operationsCB.removeAllItems();
                operationsCB.adicionarItens(getFilterOperationsAsMap(getSelectedFilterComponentAttribute()));
                executaItemStateChange = true;
                operationsCB.setSelectedIndex(0);
            }
        });
    }

    public void adicionarEventoOperationsCB() {
        // JComboBox sends one item event for the deselected item and one for the selected item, so
        // a single change can rebuild twice. Each rebuild first removes what the previous one
        // added, so the result is the same.
        operationsCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (executaItemStateChange) {
                    atualizarAttributos();
                }
            }
        });
    }

    /**
     * Rebuilds the value editors from scratch for the selected field and operation. NULO and
     * NAO_NULO get no editor; ENTRE gets two, for the bounds of the range; any other operation
     * gets one, plus a "..." button that runs the field's external lookup on the first editor when
     * the field has a module external call.
     */
    public void atualizarAttributos() {
        if (attribute1 != null) {
            remove(attribute1);
            remove(espacamento1);
            attribute1 = null;
        }
        if (attribute2 != null) {
            remove(attribute2);
            remove(espacamento2);
            attribute2 = null;
        }
        if (localizadorJBt != null) {
            remove(localizadorJBt);
        }
        // The old editors, spacers and lookup button were removed above, so the components added
        // below always follow the two combos.
        if (!getSelectedFilterOperation().equals(FilterOperations.NULO) && !getSelectedFilterOperation().equals(FilterOperations.NAO_NULO)) {
            attribute1 = new PrismaDetailAttributeJP(getSelectedFilterComponentAttribute(), dynamicDataVisualizerEvents);
            attribute1.setBackground(color);
            espacamento1 = getPanelEspacamento();
            add(espacamento1);
            add(attribute1);
            if (getSelectedFilterOperation().equals(FilterOperations.ENTRE)) {
                attribute2 = new PrismaDetailAttributeJP(getSelectedFilterComponentAttribute(), dynamicDataVisualizerEvents);
                attribute2.setBackground(color);
                espacamento2 = getPanelEspacamento();
                add(espacamento2);
                add(attribute2);
            } else if (getSelectedFilterComponentAttribute().getModuleExternalCall() != null) {
                Dimension dimension = new Dimension(20, 20);
                localizadorJBt = new JButton("...");
                localizadorJBt.setFocusable(false);
                localizadorJBt.setBackground(color);
                localizadorJBt.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        attribute1.externalCall();
                    }
                });
                localizadorJBt.setSize(dimension);
                localizadorJBt.setMaximumSize(dimension);
                localizadorJBt.setMinimumSize(dimension);
                localizadorJBt.setPreferredSize(dimension);
                add(localizadorJBt);
            }
            // Date fields get default values. A single editor holds the current date and time. For
            // ENTRE, the first editor is moved one day back with Calendar.add(DATE, -1) and the
            // second is set to now, giving a one-day range that ends now.
            if (DataTypeEnum.isDate(getSelectedFilterComponentAttribute().getAttributeType())) {
                attribute1.setValue(new Date());
                if (attribute2 != null) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, -1);
                    attribute1.setValue(c.getTime());
                    attribute2.setValue(new Date());
                }
            }
        }
        updateUI();
    }

    /**
     * Fixed 10 by 5 transparent gap between the row's components.
     */
    public JPanel getPanelEspacamento() {
        JPanel espacamentoJP = new TitleJP();
        espacamentoJP.setSize(10, 5);
        espacamentoJP.setPreferredSize(new Dimension(10, 5));
        espacamentoJP.setMinimumSize(new Dimension(10, 5));
        espacamentoJP.setMaximumSize(new Dimension(10, 5));
        espacamentoJP.setOpaque(false);
        return espacamentoJP;
    }

    /**
     * Built anew on each call from the current selections and editor values, so it reflects edits
     * made after the row was created.
     */
    public ItemFilter getItemFilter() {
        return new ItemFilter((ItemFilterValue) getValue(), getType(), getAttributeName(), getSelectedFilterOperation(), getAlias());
    }

    public JComboBox getFilterFieldCB() {
        return filterFieldCB;
    }

    public JComboBox getOperationsCB() {
        return operationsCB;
    }

    /**
     * The selected combo entry is cast to DadoCB and its id to FilterComponentAttribute. With
     * nothing selected, getSelectedItem returns null and the chained call throws.
     */
    public FilterComponentAttribute getSelectedFilterComponentAttribute() {
        return (FilterComponentAttribute) ((PrismaJComboBox.DadoCB) filterFieldCB.getSelectedItem()).getId();
    }

    public FilterOperations getSelectedFilterOperation() {
        return (FilterOperations) ((PrismaJComboBox.DadoCB) operationsCB.getSelectedItem()).getId();
    }

    /**
     * Turns the operations for the field's type into combo entries, with "ID" holding the
     * operation and "DS" its description. An unsupported type is reported through
     * PrismaUtils.tratarException and yields an empty list, which leaves the operations combo
     * empty.
     */
    public ArrayList<HashMap> getFilterOperationsAsMap(FilterComponentAttribute attribute) {
        try {
            List<FilterOperations> operations = getFilterOperations(attribute);
            ArrayList<HashMap> operationsMap = new ArrayList<>();
            for (FilterOperations fo : operations) {
                HashMap op = new HashMap();
                op.put("ID", fo);
                op.put("DS", fo.getDescricao());
                operationsMap.add(op);
            }
            return operationsMap;
        } catch (Exception ex) {
            PrismaUtils.tratarException(ex, true);
            return new ArrayList<>();
        }
    }

    /**
     * BOOLEAN is checked first, then numeric types, then TEXT or VARCHAR, then date types; any
     * other type throws RuntimeException.
     */
    public List<FilterOperations> getFilterOperations(FilterComponentAttribute attribute) {
        if (attribute.getAttributeType().equals(DataTypeEnum.BOOLEAN)) {
            return FilterOperations.getOperacoesBoolean();
        } else if (DataTypeEnum.isNumeric(attribute.getAttributeType())) {
            return FilterOperations.getOperacoesNumericas();
        } else if (attribute.getAttributeType().equals(DataTypeEnum.TEXT) || attribute.getAttributeType().equals(DataTypeEnum.VARCHAR)) {
            return FilterOperations.getOperacoesString();
        } else if (DataTypeEnum.isDate(attribute.getAttributeType())) {
            return FilterOperations.getOperacoesDate();
        } else {
            throw new RuntimeException("Tipo de campo inválido!");
        }
    }

    public String getAlias() {
        return getSelectedFilterComponentAttribute().getAlias();
    }

    @Override
    public String getAttributeName() {
        // When the field has a database function, the filtered expression is that function's call,
        // built from the alias and the query's attributes; otherwise it is the plain attribute
        // name.
        if (getSelectedFilterComponentAttribute().getdBFunction() != null) {
            return getSelectedFilterComponentAttribute().getdBFunction().functionCall(getAlias(), queryActivation.getAttributes());
        } else {
            return getSelectedFilterComponentAttribute().getAttributeName();
        }
    }

    @Override
    public DataTypeEnum getType() {
        return getSelectedFilterComponentAttribute().getAttributeType();
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ITEM_FILTER;
    }

    /**
     * Wraps both editor values in one ItemFilterValue, and a missing editor gives null. For TEXT
     * and VARCHAR fields, a non-null first value is upper-cased as a String, so "abc" becomes
     * "ABC". A null first value and the second value are passed on unchanged.
     */
    @Override
    public Object getValue() {
        Object attributeValue1 = null;
        Object attributeValue2 = null;
        if (attribute1 != null) {
            if(!getType().equals(DataTypeEnum.TEXT) && !getType().equals(DataTypeEnum.VARCHAR) || attribute1.getValue() == null){
                attributeValue1 = attribute1.getValue();
            }else{
                attributeValue1 = attribute1.getValue().toString().toUpperCase();
            }
        }
        if (attribute2 != null) {
            attributeValue2 = attribute2.getValue();
        }
        return new ItemFilterValue(attributeValue1, attributeValue2);
    }

    @Override
    public FilterComponentAttribute getDetailComponentAttribute() {
        return getSelectedFilterComponentAttribute();
    }

    /**
     * A row takes its value only from its editors; this throws UnsupportedOperationException.
     */
    @Override
    public void setValue(Object valor) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isSetandoValores() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addItemListener(ItemListener itemListener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
