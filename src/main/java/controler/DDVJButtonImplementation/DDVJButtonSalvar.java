/*
 * Saves the record being edited in a dynamic data visualizer, through a "Salvar" button that is
 * shown only in certain editing layouts. onClick gathers the selected component attributes for the
 * current mode and asks for confirmation when an existing record is edited outside detail mode; an
 * unconfirmed edit is undone. A confirmed edit or a new record leaves editing mode, collects the
 * values and fills in the key. It then runs question executions and action events and passes
 * everything to the visualizer's manipulation function. The Boolean result either returns the view
 * to editing and shows consistencies, or refreshes the grid, table and child queries and moves
 * focus.
 */
package controler.DDVJButtonImplementation;

import enums.DataVisualizerType;
import enums.Operations;
import enums.Position;

import java.util.HashMap;
import java.util.Set;

import javax.swing.JOptionPane;

import model.ComponentAttribute;

import view.DynamicDataVisualizerJP;

public class DDVJButtonSalvar extends DDVJButton {

    /**
     * Row handed to getValues and to the undo call; set through setRow and cleared to null once a
     * save begins.
     */
    private Integer row = null;

    public DDVJButtonSalvar(DDVGroupJButtonJP dDVGroupJButtonJP) {
        super("Salvar", dDVGroupJButtonJP);
    }

    @Override
    public boolean isVisibleJButton() {
        // Visible only while editing, with the add/save flag on, a manipulation function set and
        // the panel enabled. The layout must also be either grid-detail with the detail centred,
        // or only-detail whose superior visualizer has the same system table name, compared
        // ignoring case.
        return getDynamicDataVisualizer().isEditingMode() && getDynamicDataVisualizer().isBtAdicionarESalvarVisible()	 && (getDynamicDataVisualizer().getManipulationFunction()) != null
                && (getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER)
                || getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL) && getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer() != null && getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getSystemTableName().equalsIgnoreCase(getDynamicDataVisualizer().getSystemTableName()))
                && ((DynamicDataVisualizerJP) getDynamicDataVisualizer()).isEnabled();
    }

    @Override
    public void onClick() {
        boolean confirmAlteracao = false;
        // Read before any state changes, because the later branches compare against the layout
        // type as it was at click time.
        boolean onlyDetail = getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL);
        Set<ComponentAttribute> componentAttributeList = null;
        // Attribute set follows the current mode. If the view is in neither detail nor grid mode
        // it stays null, and DBManipulationFunction then skips its per-attribute conversions.
        if (getDynamicDataVisualizer().isDetailMode()) {
            componentAttributeList = getDynamicDataVisualizer().getQueryActivation().getSelectedComponentsAttribute(DataVisualizerType.ONLY_DETAIL);
        } else if (getDynamicDataVisualizer().isGridMode()) {
            componentAttributeList = getDynamicDataVisualizer().getQueryActivation().getSelectedComponentsAttribute(DataVisualizerType.ONLY_GRID);
        }
        // Detail mode counts as already confirmed, so the dialog can only appear when editing an
        // existing record in another mode.
        if (getDynamicDataVisualizer().isDetailMode()) {
            confirmAlteracao = true;
        }

        if (!confirmAlteracao && getDynamicDataVisualizer().isEditingMode() && !getDynamicDataVisualizer().isNewRecord()) {
            // No, or closing the dialog, leaves the edit unconfirmed.
            confirmAlteracao = (JOptionPane.showConfirmDialog(getDynamicDataVisualizer(), "Confirma alteração ?", "Confirmação", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
        }

        // An existing record that was not confirmed is undone through the button group. New
        // records are never undone here.
        if (!confirmAlteracao && !getDynamicDataVisualizer().isNewRecord()) {
            getdDVGroupJButtonJP().doClickDesfazer(row);
        } else if (getDynamicDataVisualizer().isEditingMode() && (confirmAlteracao || getDynamicDataVisualizer().isNewRecord())) {
            // Editing mode is switched off before the save and switched back on if the save is
            // rejected.
            getDynamicDataVisualizer().setEditingMode(false);

            // Values are read with the stored row before the row is cleared on the next line.
            HashMap values = getDynamicDataVisualizer().getValues(row);

            row = null;

            // The first source field of the primary key gets a sequence value only when the
            // visualizer has both a key and a sequence and that field is still null.
            if (getDynamicDataVisualizer().getPrimaryKey() != null && getDynamicDataVisualizer().getSequence() != null
                    && values.get(getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(0)) == null) {
                values.put(getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(0), getDynamicDataVisualizer().getQueryActivation().getSequenceNextValue());
            }
            Boolean continua = true;
            String chamadaClear = "select comp.clear_consistencies()";
            // Runs before the save function, whose session consistency counts are read inside
            // execute.
            getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(chamadaClear);

            // An only-detail view over its parent's own table takes the key from the parent's
            // current value, overwriting any sequence value put in above.
            if (onlyDetail && getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer() != null && getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getSystemTableName().equalsIgnoreCase(getDynamicDataVisualizer().getSystemTableName())) {
                Object valorChave = getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getValue(getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(0));
                values.put(getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(0), valorChave);
            }

            // Insert only for a new record that is not only-detail, or is only-detail with a
            // parent on a different table. For example, a new only-detail record whose parent has
            // the same table, or that has no parent, goes to the update branch.
            if (!(getDynamicDataVisualizer().isNewRecord() && (!onlyDetail || onlyDetail && getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer() != null && !getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getSystemTableName().equalsIgnoreCase(getDynamicDataVisualizer().getSystemTableName())))) {
                // All three question executions run before the save and carry the update operation
                // code; the AFTERPOST action event waits until the save succeeds.
                getDynamicDataVisualizer().questionsExecutions(null, Operations.UPDATE, Operations.UPDATE.getOperacao());
                getDynamicDataVisualizer().questionsExecutions(null, Operations.BEFOREPOST, Operations.UPDATE.getOperacao());
                getDynamicDataVisualizer().questionsExecutions(null, Operations.AFTERPOST, Operations.UPDATE.getOperacao());
                getDynamicDataVisualizer().doActionEvents(Operations.UPDATE);
                getDynamicDataVisualizer().doActionEvents(Operations.BEFOREPOST);
                continua = getDynamicDataVisualizer().getManipulationFunction().execute(getDynamicDataVisualizer().getId(), Operations.UPDATE, values, componentAttributeList);
            } else {
                getDynamicDataVisualizer().questionsExecutions(null, Operations.INSERT, Operations.INSERT.getOperacao());
                getDynamicDataVisualizer().questionsExecutions(null, Operations.BEFOREPOST, Operations.INSERT.getOperacao());
                getDynamicDataVisualizer().questionsExecutions(null, Operations.AFTERPOST, Operations.INSERT.getOperacao());
                getDynamicDataVisualizer().doActionEvents(Operations.INSERT);
                getDynamicDataVisualizer().doActionEvents(Operations.BEFOREPOST);
                continua = getDynamicDataVisualizer().getManipulationFunction().execute(getDynamicDataVisualizer().getId(), Operations.INSERT, values, componentAttributeList);
            }

            // Three outcomes: false means an abort consistency, so editing resumes and
            // consistencies are shown. null means information only, so the save proceeds and
            // consistencies are shown if doPrismaActions fails. true proceeds silently.
            if (continua != null && !continua) {
                getDynamicDataVisualizer().setEditingMode(true);
                exibirConsistencias();
            } else {
                getDynamicDataVisualizer().doActionEvents(Operations.AFTERPOST);
                // With the detail not centred, a new record also gets a new row in the table.
                if (!getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER) && getDynamicDataVisualizer().isNewRecord()) {
                    getDynamicDataVisualizer().getPrismaJTable().newRecord();
                }
                // The grid row is refreshed from the detail values: row 0 for a new record,
                // otherwise the selected detail row.
                if ((getDynamicDataVisualizer().isDetailMode() || !getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER)) && !getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                    if (getDynamicDataVisualizer().isNewRecord()) {
                        getDynamicDataVisualizer().getPrismaGridJP().updateRow(0, getDynamicDataVisualizer().getPrismaDetailJP().getValores());
                    } else {
                        getDynamicDataVisualizer().getPrismaGridJP().updateRow(getDynamicDataVisualizer().getDetailSelectedRow(), getDynamicDataVisualizer().getPrismaDetailJP().getValores());
                    }
                }

                if (!getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL) && (getDynamicDataVisualizer().getPrismaJTable().getRowCount() > 0)) {
                    if (getDynamicDataVisualizer().isNewRecord()) {
                        getDynamicDataVisualizer().getPrismaJTable().setRowSelectionInterval(0, 0);
                    } else {
                        getDynamicDataVisualizer().getPrismaJTable().updateUI();
                    }
                }

                // Cleared only after the checks above that depend on it, so every later branch
                // sees an existing record.
                getDynamicDataVisualizer().setNewRecord(false);
                // A centred grid-detail view in detail mode switches back to the grid after a
                // successful save.
                if (getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER) && getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().isDetailMode()) {
                    getdDVGroupJButtonJP().doClickGridDetail();
                }
                if (getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                    getDynamicDataVisualizer().DDVVisibleChildListUpdate();
                }
                // The result of doPrismaActions matters only when the save returned information
                // consistencies.
                if (continua == null) {
                    if (!doPrismaActions()) {
                        exibirConsistencias();
                    }
                } else {
                    doPrismaActions();
                }
                if (getDynamicDataVisualizer().getModuleExternalCall() != null) {
                    ((DynamicDataVisualizerJP) getDynamicDataVisualizer()).onKeyPressEnterGrid(values);
                }
                atualizarLinhaSelecionada(row);
                forcaAtualizacaoConsultaFilhos();
                if (!getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                    getDynamicDataVisualizer().getPrismaJTable().updateUI();
                }

                // Focus moves on only when a next visualizer is configured.
                if (getDynamicDataVisualizer().getIdVisualizerNextFocus() != null) {
                    ((DynamicDataVisualizerJP) getDynamicDataVisualizer()).getModule().nextFocus(((DynamicDataVisualizerJP) getDynamicDataVisualizer()));
                }
            }
        }
    }
    
    /**
     * Returns true as soon as any selected attribute marked not-null has a null value or one whose
     * text is empty. For example, a not-null "nome" with value "" gives true.
     */
    public boolean notNullFieldNullValue(HashMap values){
        for (ComponentAttribute componentAttribute : getDynamicDataVisualizer().getQueryActivation().getSelectedComponentsAttribute()){
            if (componentAttribute.isNotNull() && (values.get(componentAttribute.getAttributeName()) == null || values.get(componentAttribute.getAttributeName()).toString().equalsIgnoreCase(""))) {
                return true;
            }
        }
        return false; 
    }

    public Integer getRow() {
        return row;
    }

    public void setRow(Integer row) {
        this.row = row;
    }

    /**
     * Always enabled; whether the button appears depends only on isVisibleJButton.
     */
    @Override
    public boolean isEnableJButton() {
        return true;
    }
}
