/*
 * Button that cancels the current edit of the visualizer. It is shown only while editing, in a
 * grid-detail with a centered detail or in a detail-only view whose superior visualizer uses the
 * same system table, and only when the panel is enabled. On click it drops a pending new row or
 * reloads the stored record, leaves editing mode, returns to the grid, and restores a row
 * selection. The optional row field names the affected grid row, and each click clears it.
 */
package controler.DDVJButtonImplementation;

import enums.DataVisualizerType;
import enums.Position;

import java.util.HashMap;

import view.DynamicDataVisualizerJP;

public class DDVJButtonDesfazer extends DDVJButton {
	
	/**
	 * Row to restore, given through setRow before the click. Null means the visualizer's detail
	 * selection is used instead.
	 */
	private Integer row = null;
	
	public DDVJButtonDesfazer(DDVGroupJButtonJP dDVGroupJButtonJP) {
		super("Desfazer", dDVGroupJButtonJP);
	}

	@Override
	public boolean isVisibleJButton() {		
		return 	(getDynamicDataVisualizer().isEditingMode()) && 
				((getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER)) || 
				 (getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL) && getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer()!=null && getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getSystemTableName().equalsIgnoreCase(getDynamicDataVisualizer().getSystemTableName())))
				&&((DynamicDataVisualizerJP)getDynamicDataVisualizer()).isEnabled();
	}

	@Override
	public void onClick() {		
		boolean onlyDetail = (getDynamicDataVisualizer().getDataVisualizerJP().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL));		
		
		// A pending new row in a centered grid-detail is removed from the table, not reloaded.
		if(getDynamicDataVisualizer().isNewRecord()) {
			if(getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER) ) {
				getDynamicDataVisualizer().getPrismaJTable().desfazerNewRecord();
			}
		}			
		
		// For an existing record, the stored values are read back through getUpdatedRecord(row)
		// and written into both the detail and the grid row, which discards the edits.
		if(getDynamicDataVisualizer().getPrimaryKey()!=null && !getDynamicDataVisualizer().isNewRecord() && getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER)) {		
			HashMap record = getDynamicDataVisualizer().getQueryActivation().getUpdatedRecord(row);								
			getDynamicDataVisualizer().atualizarRegistroDetail(record);
			
			if(row==null) {
				getDynamicDataVisualizer().getPrismaGridJP().updateRow(getDynamicDataVisualizer().getDetailSelectedRow(), record);
			}else {
				getDynamicDataVisualizer().getPrismaGridJP().updateRow(row, record);
			}
		}		
		
		getDynamicDataVisualizer().setEditingMode(false);	
		
		if(getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().isDetailMode()) {			
			getDynamicDataVisualizer().switchGridDetail(false);		
		}
		
		// With exactly one row left, it is selected so that the detail has a current record.
		if(!onlyDetail && getDynamicDataVisualizer().getPrismaJTable().getRowCount()==1 ) {
			getDynamicDataVisualizer().getPrismaJTable().setRowSelectionInterval(0, 0);
		}else if(!onlyDetail && getDynamicDataVisualizer().getPrismaJTable().getRowCount()>1) {
			if(!onlyDetail && getDynamicDataVisualizer().isNewRecord() && getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER)) {	
				// Cancelling a new row moves the selection one row up and stops at 0. For example,
				// selected 3 becomes 2, and selected 0 stays 0.
				int selectedRow=getDynamicDataVisualizer().getPrismaJTable().getSelectedRow() - 1;
				if(selectedRow<0) {
					selectedRow=0;
				}				
				getDynamicDataVisualizer().getPrismaJTable().setRowSelectionInterval(selectedRow, selectedRow);
			}else if(!onlyDetail) {
				if(row==null) {
					// Re-selects the current row and refills the detail from the grid.
					getDynamicDataVisualizer().getPrismaJTable().setRowSelectionInterval(getDynamicDataVisualizer().getPrismaJTable().getSelectedRow(), getDynamicDataVisualizer().getPrismaJTable().getSelectedRow());
					getDynamicDataVisualizer().atualizarRegistroDetailFromGrid();
				}else {
					getDynamicDataVisualizer().getPrismaJTable().setRowSelectionInterval(row, row);
				}
			}
		}
		
		if(getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL) ) {
			// Detail-only views pass the row to the group panel, because they have no table
			// selection to restore.
			atualizarLinhaSelecionada(row);
		}
		
		forcaAtualizacaoConsultaFilhos();
		getDynamicDataVisualizer().getDataVisualizerJP().iniciarFoco(false);		
		// The new-record flag is cleared only here, because the steps above still check it to
		// choose between discarding and reloading.
		getDynamicDataVisualizer().setNewRecord(false);		
		// Cleared so that a later click without setRow falls back to the detail selection.
		row = null;
	}

	public Integer getRow() {
		return row;
	}

	public void setRow(Integer row) {
		this.row = row;
	}
	@Override
	public boolean isEnableJButton() { 
		return true;
	}
}
