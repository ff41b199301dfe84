/*
 * Button that deletes the selected record of a centered grid-detail. It is visible only outside
 * editing mode, when a manipulation function exists and the panel is enabled. After the user
 * confirms, it clears the session consistencies, runs the dynamic rules and action events, and
 * calls the manipulation function with DELETE. On success it removes the row from the table,
 * returns to the grid and runs the queued session actions, and on failure it shows the
 * consistencies.
 */
package controler.DDVJButtonImplementation;

import enums.DataVisualizerType;
import enums.Operations;
import enums.Position;

import java.util.HashMap;

import javax.swing.JOptionPane;

import model.ComponentAttribute;

import view.DynamicDataVisualizerJP;

public class DDVJButtonExcluir extends DDVJButton {
	
	public DDVJButtonExcluir(DDVGroupJButtonJP dDVGroupJButtonJP) {
		super("Excluir", dDVGroupJButtonJP);
	}

	@Override
	public boolean isVisibleJButton() {	
		return !getDynamicDataVisualizer().isEditingMode() && getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) 
				&&  getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER) 
				&&  getDynamicDataVisualizer().getManipulationFunction()!=null
				&&((DynamicDataVisualizerJP)getDynamicDataVisualizer()).isEnabled();
		
	}

	@Override
	public void onClick() {
		// Nothing happens on an empty table or when the user does not answer YES.
		if( 
				(getDynamicDataVisualizer().getPrismaJTable().getTableModel().getRowCount()>0) &&
				(JOptionPane.showConfirmDialog( getDynamicDataVisualizer(), "Confirma a exclusão do registro?", "Excluir registro", JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION)) {
			
			// Clears the consistencies before the rules run, so that the counts read later reflect
			// only this delete.
			String chamadaClear ="select comp.clear_consistencies()";
			getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(chamadaClear);
		
			HashMap values = getDynamicDataVisualizer().getValues();			
			
			//Executa regras dinâmicas			
			getDynamicDataVisualizer().questionsExecutions(null, Operations.DELETE, Operations.DELETE.getOperacao());
			// The BEFOREPOST and AFTERPOST rule phases both run before the delete executes. Only
			// the AFTERPOST action event waits for the delete to succeed.
			getDynamicDataVisualizer().questionsExecutions(null, Operations.BEFOREPOST, Operations.DELETE.getOperacao());
			getDynamicDataVisualizer().questionsExecutions(null, Operations.AFTERPOST, Operations.DELETE.getOperacao());
			getDynamicDataVisualizer().doActionEvents(Operations.DELETE);
			getDynamicDataVisualizer().doActionEvents(Operations.BEFOREPOST);
			Boolean excluiu = getDynamicDataVisualizer().getManipulationFunction().execute(getDynamicDataVisualizer().getId(), Operations.DELETE, values, null);								
			
			// The result has three states. False means the delete failed and its consistencies are
			// shown. True or null both count as deleted.
			if((excluiu!=null && !excluiu)) {
				exibirConsistencias();
			}else {
				getDynamicDataVisualizer().doActionEvents(Operations.AFTERPOST);
				//Atualiza a tabela
				if( getDynamicDataVisualizer().isDetailMode() ) {
					// In detail mode the row to remove is the detail's selected row, otherwise it
					// is the table selection. This step runs before switching back to the grid.
					getDynamicDataVisualizer().getPrismaJTable().removerRow(getDynamicDataVisualizer().getDetailSelectedRow());
				}else {
					getDynamicDataVisualizer().getPrismaJTable().removerRow(getDynamicDataVisualizer().getPrismaJTable().getSelectedRow());
				}
				
				if(getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().isDetailMode()) {			
					getDynamicDataVisualizer().switchGridDetail(false);		
				}	
				
				if(excluiu==null) {
					
					// A null result shows the consistencies directly only when no actions were
					// queued. When actions were queued, doPrismaActions has already run consist,
					// which shows them if any exist.
					if(!doPrismaActions()) {
						exibirConsistencias();
					}
					
					
				}else {
					doPrismaActions();
				}			
				
				getDynamicDataVisualizer().doAfterScroll();
				getDynamicDataVisualizer().getPrismaJTable().updateUI();
				
				
			}
			
		}
	}
	
	/**
	 * Returns true on the first not-null attribute whose value is null or exactly "". A value of
	 * only spaces passes the check.
	 */
	public boolean notNullFieldNullValue(HashMap values) {
		for(ComponentAttribute componentAttribute: getDynamicDataVisualizer().getQueryActivation().getSelectedComponentsAttribute()) {
			if(componentAttribute.isNotNull()) {
				if(values.get(componentAttribute.getAttributeName())==null || values.get(componentAttribute.getAttributeName()).toString().equalsIgnoreCase("")) {
					return true;
				}	
			}
		}
		
		return false;
	}

	@Override
	public boolean isEnableJButton() { 
		return true;
	}
}
