/*
 * Shows a scrollable stack of filter rows beside two buttons, one that refreshes the query and one
 * that adds a row, and turns those rows into ItemFilter values and an SQLFilter for the
 * visualizer. The field list is read once from the wrapped DynamicDataVisualizerFilter, sorted by
 * order, and fed to every row's field combo; building the SQL is handed back to that same object.
 * Rows and their spacer panels sit in two parallel lists that must stay aligned by position.
 * buildDynamicFilter must run before any row is added, because it creates the scroll pane that
 * addItemFilterJP scrolls.
 */
package view;

import controler.QueryActivation;
import controler.SQLFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import model.FilterComponentAttribute;
import model.ItemFilter;
import model.provider.AbstractDynamicDataVisualizer;
import model.provider.DataVisualizer;
import model.provider.DynamicDataVisualizerEvents;
import model.provider.DynamicDataVisualizerFilter;

import view.frameWorkColors.TitleJP;
import view.viewInterface.ItemFilterCallBack;

public class DynamicDataVisualizerFilterJP extends TitleJP implements DynamicDataVisualizerFilter, ItemFilterCallBack {

    /**
     * Wrapped provider: it supplies the raw field list and the data visualizer, and builds the SQL
     * from the rows.
     */
    private DynamicDataVisualizerFilter dynamicDataVisualizerFilter;
    private JPanel itensFilterJP;
    private JPanel filtroBotoesJP;
    private List<ItemFilterJP> itensFilterJPList;
    /**
     * Spacer placed above each row; entry i belongs to row i of itensFilterJPList, and
     * removeItemFilterJP relies on that pairing.
     */
    private List<JPanel> panelsEspacamentosList;
    public static final int FILTER_DEFAULT_HIGHT = 80;
    private JScrollPane jScrollPaneItensFilterJP;
    private AbstractDynamicDataVisualizer dynamicDataVisualizer;
    private DynamicDataVisualizerEvents dynamicDataVisualizerEvents;
    /**
     * Sorted copy of the provider's fields, filled on first use and then kept.
     */
    private List<FilterComponentAttribute> filterCompAttribList;
    private QueryActivation queryActivation;

    public DynamicDataVisualizerFilterJP(AbstractDynamicDataVisualizer dynamicDataVisualizer, DynamicDataVisualizerFilter dynamicDataVisualizerFilter, DynamicDataVisualizerEvents dynamicDataVisualizerEvents, QueryActivation queryActivation) {
        this.dynamicDataVisualizerFilter = dynamicDataVisualizerFilter;
        this.dynamicDataVisualizer = dynamicDataVisualizer;
        itensFilterJP = new TitleJP();
        filtroBotoesJP = new TitleJP();
        itensFilterJPList = new ArrayList<>();
        panelsEspacamentosList = new ArrayList<>();
        this.dynamicDataVisualizerEvents = dynamicDataVisualizerEvents;
        this.queryActivation = queryActivation;
    }

    /**
     * Puts the rows in the center and the fixed-size buttons on the east side, both stacked
     * vertically, and seeds one row on field index 0 when at least one labelled field exists.
     */
    public void buildDynamicFilter() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(700, FILTER_DEFAULT_HIGHT));
        jScrollPaneItensFilterJP = new JScrollPane(itensFilterJP);
        add(jScrollPaneItensFilterJP, BorderLayout.CENTER);
        add(filtroBotoesJP, BorderLayout.EAST);
        filtroBotoesJP.setLayout(new BoxLayout(filtroBotoesJP, BoxLayout.Y_AXIS));
        Color color = new TitleJP().getColor();
        {
            JButton atualizarBt = new JButton("Atualizar");
            atualizarBt.setBackground(color);
            ajustarTamanho(atualizarBt);
            filtroBotoesJP.add(atualizarBt);
            adicionarEventoAtualizaConsulta(atualizarBt);
        }
        {
            JButton addFiltroBt = new JButton("Adicionar");
            addFiltroBt.setBackground(color);
            ajustarTamanho(addFiltroBt);
            filtroBotoesJP.add(addFiltroBt);
            adicionarEventoAdicionarFiltro(addFiltroBt);
        }
        itensFilterJP.setLayout(new BoxLayout(itensFilterJP, BoxLayout.Y_AXIS));
        if (getFilterFieldData().size() > 0) {
            addItemFilterJP(0);
        }
    }

    public void adicionarEventoAdicionarFiltro(JButton jButton) {
        jButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dynamicDataVisualizer.addItemFilterJP();
            }
        });
    }

    public void adicionarEventoAtualizaConsulta(JButton jButton) {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dynamicDataVisualizer.atualizarConsulta(true);
            }
        };
        jButton.addActionListener(actionListener);
    }

    /**
     * Always false when this visualizer does not own the filter. Otherwise true once any row gives a
     * restriction: a non-blank first value, or the null and not-null operations, which take none.
     */
    public boolean isFiltering() {
        if (!dynamicDataVisualizer.isFilterOwner()) {
            return false;
        }
        for (ItemFilterJP itemFilterJP : itensFilterJPList) {
            if (itemFilterJP.getItemFilter() != null && !itemFilterJP.getItemFilter().toString().trim().equalsIgnoreCase("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * All four sizes are pinned to 80 by 19 so the vertical BoxLayout of the button column neither
     * stretches nor shrinks the buttons.
     */
    public void ajustarTamanho(JButton jButton) {
        Dimension dimension = new Dimension(80, 19);
        jButton.setPreferredSize(dimension);
        jButton.setSize(dimension);
        jButton.setMaximumSize(dimension);
        jButton.setMinimumSize(dimension);
    }

    /**
     * Returns the lowest field index that no row currently selects, so a new row starts on an
     * unused field; indexes are compared as strings. Example: with four fields and rows on fields
     * 0 and 2, index 0 is found in use, 1 is not, so 1 is returned. With no fields, or with every
     * field in use, it falls back to 0.
     */
    public Integer obterProximoIndex() {
        Integer index = 0;
        for (int i = 0; i < getFilterFieldData().size(); i++) {
            index = i;
            boolean achou = false;
            for (int x = 0; x < itensFilterJPList.size(); x++) {
                if (index.toString().equalsIgnoreCase(itensFilterJPList.get(x).getSelectedFilterFieldCBIndex().toString())) {
                    achou = true;
                    break;
                }
            }
            if (achou == false) {
                return index;
            }
        }
        return 0;
    }

    public void addItemFilterJP() {
        int index = obterProximoIndex();
        addItemFilterJP(index);
        // The new row is the last one; index is its field, not its position.
        iniciarFoco(itensFilterJPList.size() - 1);
    }

    /**
     * Each row is preceded by its spacer, and both are recorded at the same position in the two
     * lists. validate lays out the new row first so the scroll bar's maximum already includes it;
     * the value set past the maximum is clamped by the scroll bar's model, which leaves the view
     * at the bottom.
     */
    public void addItemFilterJP(Integer selectedFilterFieldCBIndex) {
        ItemFilterJP itemFilterJP = new ItemFilterJP(getFilterFieldData(), this, dynamicDataVisualizerEvents, queryActivation);
        itemFilterJP.buildItemFilterJP(selectedFilterFieldCBIndex);
        JPanel panelEspacamento = getPanelEspacamento();
        itensFilterJP.add(panelEspacamento);
        itensFilterJP.add(itemFilterJP);
        itensFilterJPList.add(itemFilterJP);
        panelsEspacamentosList.add(panelEspacamento);
        validate();
        jScrollPaneItensFilterJP.getVerticalScrollBar().setValue(jScrollPaneItensFilterJP.getVerticalScrollBar().getMaximum() + 30);
    }

    public List<ItemFilterJP> getItensFilterJPList() {
        return itensFilterJPList;
    }

    /**
     * The focus request is deferred with invokeLater so it runs after the pending layout of a
     * just-added row. It is skipped for an index out of range, for a row with no first value
     * editor (the null and not-null operations build none), or while the panel is hidden.
     */
    public void iniciarFoco(final int index) {
        // Foca o primeiro campo de valor do filtro indicado
        if (itensFilterJPList != null && itensFilterJPList.size() >= index + 1 && itensFilterJPList.get(index).getAttribute1() != null && isVisible()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    itensFilterJPList.get(index).getAttribute1().requestFocusInWindow();
                }
            });
        }
    }

    @Override
    public void removeItemFilterJP(ItemFilterJP itemFilterJP) {
        // The row's position is looked up first because the spacer at the same position must leave
        // the panel and both lists together with it.
        int index = itensFilterJPList.indexOf(itemFilterJP);
        itensFilterJP.remove(itemFilterJP);
        itensFilterJP.remove(panelsEspacamentosList.get(index));
        itensFilterJPList.remove(index);
        panelsEspacamentosList.remove(index);
        updateUI();
    }

    public JPanel getPanelEspacamento() {
        JPanel espacamentoJP = new TitleJP();
        espacamentoJP.setMinimumSize(new Dimension(20, 10));
        espacamentoJP.setMaximumSize(new Dimension(20, 10));
        espacamentoJP.setOpaque(false);
        return espacamentoJP;
    }

    /**
     * Builds the entries for a row's field combo and rebuilds them on every call: each field with
     * a non-empty label becomes a map whose "ID" holds the FilterComponentAttribute and whose "DS"
     * holds its label. Unlabelled fields are skipped, so a combo index can differ from the field's
     * position in getFilterComponentAttributeList.
     */
    public ArrayList<HashMap> getFilterFieldData() {
        ArrayList<HashMap> filterFieldData = new ArrayList<>();
        if (getFilterComponentAttributeList() != null) {
            for (FilterComponentAttribute attribute : getFilterComponentAttributeList()) {
                if (attribute.getAttributeLabel() != null && !attribute.getAttributeLabel().toString().equalsIgnoreCase("")) {
                    HashMap reg = new HashMap();
                    reg.put("ID", attribute);
                    reg.put("DS", attribute.getAttributeLabel());
                    filterFieldData.add(reg);
                }
            }
        }
        return filterFieldData;
    }

    @Override
    public DataVisualizer getDataVisualizer() {
        return dynamicDataVisualizerFilter.getDataVisualizer();
    }

    @Override
    public List<FilterComponentAttribute> getFilterComponentAttributeList() {
        // The copy is made and sorted once; fields added to the provider's list afterwards do not
        // appear here.
        if (filterCompAttribList == null) {
            filterCompAttribList = new ArrayList<>();
            filterCompAttribList.addAll(dynamicDataVisualizerFilter.getFilterComponentAttributeList());
            ordenarFiltros();
        }
        return filterCompAttribList;
    }

    /**
     * Sorts in place by ascending getOrder, which fixes each field's combo index; Collections.sort
     * is stable, so equal orders keep the provider's sequence.
     */
    public void ordenarFiltros() {
        Collections.sort(filterCompAttribList, new Comparator<FilterComponentAttribute>(){
            @Override
            public int compare(FilterComponentAttribute o1, FilterComponentAttribute o2) {
                return o1.getOrder().compareTo(o2.getOrder());
            }
        });
    }

    /**
     * One ItemFilter per row in display order, including rows whose value is still empty.
     */
    public List<ItemFilter> getItemFilterList() {
        List<ItemFilter> retorno = new ArrayList<>();
        for (ItemFilterJP filterJP : itensFilterJPList) {
            retorno.add(filterJP.getItemFilter());
        }
        return retorno;
    }

    /**
     * Builds the SQLFilter from all current rows through the provider.
     */
    public SQLFilter getSQLFilter() {
        return getSQLFilter(getItemFilterList());
    }

    @Override
    public SQLFilter getSQLFilter(List<ItemFilter> itemFilterList) {
        return dynamicDataVisualizerFilter.getSQLFilter(itemFilterList);
    }

}
