/*
 * Hosts a grid, a detail form, or both for one visualizer, choosing the layout from the wrapped
 * DataVisualizer's type and detail position. It routes value reads to whichever view holds the
 * current record. The constructor creates only the panels the type needs, and buildDataVisualizer
 * must then be called to lay them out. When the detail sits at CENTER the two views share this
 * panel as CardLayout cards; alternarGridDetail switches between them, keeping
 * selectedCardPosition and the edited row index in step with the grid and the QueryActivation
 * record source.
 */
package view;

import br.com.model.PrimaryKey;

import controler.QueryActivation;

import enums.DataTypeEnum;
import enums.DataVisualizerType;
import enums.Position;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import model.ComponentAttribute;
import model.GridAttribute;
import model.provider.AbstractDynamicDataVisualizer;
import model.provider.DataVisualizer;
import model.provider.DynamicDataVisualizerEvents;
import model.provider.PrismaGridDetailProvider;

import view.frameWorkColors.BottomJP;

public class DataVisualizerJP extends BottomJP implements DataVisualizer{

	private DataVisualizer dataVisualizer;
	private PrismaGridJP gridJP;
	private PrismaDetailJP detailJP;
	private static final String CARD_GRID = "GRID";
	private static final String CARD_DETAIL = "DETAIL";
	/**
	 * Name of the card on display, compared case-insensitively. It only decides the mode when the
	 * detail is at CENTER.
	 */
	private String selectedCardPosition = null;
	/**
	 * Grid row the detail card is editing; set to 0 when entering detail for a new record.
	 */
	private int detailSelectedRow = 0;
	private DynamicDataVisualizerFilterJP dynamicDataVisualizerFilterJP;
	private AbstractDynamicDataVisualizer dynamicDataVisualizer;
	private QueryActivation queryActivation;
	private DynamicDataVisualizerEvents dynamicDataVisualizerEvents;
	
	/**
	 * For ONLY_GRID detailJP stays null, and for ONLY_DETAIL gridJP stays null, so methods that
	 * touch the missing panel throw NullPointerException for that type. The start card is GRID for
	 * ONLY_GRID and GRID_DETAIL, and DETAIL for ONLY_DETAIL.
	 */
	public DataVisualizerJP(AbstractDynamicDataVisualizer dynamicDataVisualizer,
			DataVisualizer dataVisualizer, 
			DynamicDataVisualizerEvents dynamicDataVisualizerEvents, 
			DynamicDataVisualizerFilterJP dynamicDataVisualizerFilterJP, 
			QueryActivation queryActivation,
			PrimaryKey primaryKey, boolean enabled){
		this.dynamicDataVisualizerEvents = dynamicDataVisualizerEvents;
		this.queryActivation = queryActivation;
		this.dataVisualizer = dataVisualizer;
		this.dynamicDataVisualizerFilterJP = dynamicDataVisualizerFilterJP;
		this.dynamicDataVisualizer = dynamicDataVisualizer;
		if (!getDataVisualizerType().equals(DataVisualizerType.ONLY_GRID)){
			detailJP = new PrismaDetailJP(dynamicDataVisualizer, getPrismaGridDetailProvider(), dynamicDataVisualizerEvents, enabled);
		}else{
			selectedCardPosition = CARD_GRID;
		}
		if (!getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)){
			// The last flag tells the grid whether the detail shares its space as a card (detail
			// at CENTER).
			gridJP = new PrismaGridJP(getPrismaGridDetailProvider(), dynamicDataVisualizerEvents, 
					dynamicDataVisualizerFilterJP, primaryKey, 
					getDetailPosition().equals(Position.CENTER), enabled);
		}else{
			selectedCardPosition = CARD_DETAIL;
		}
		if (selectedCardPosition == null){
			selectedCardPosition = CARD_GRID;
		}
		if (getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)){
			selectedCardPosition = CARD_DETAIL;
		}
	}

	/**
	 * The filter panel is placed only in the side-detail layout. The detail is wrapped in the WEST
	 * of a BorderLayout, so it keeps its preferred width instead of stretching.
	 */
	public void buildDataVisualizer(){
		if (getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL)){
			if (getDetailPosition().equals(Position.CENTER)){
				this.setLayout(new CardLayout());
				this.add(gridJP, CARD_GRID);
				gridJP.buildGrid();
				
				detailJP.buildDetail();
				
				JPanel auxJP = new BottomJP();
				auxJP.add(detailJP);
				
				JPanel auxJP2 = new BottomJP();
				auxJP2.setLayout(new BorderLayout());
				auxJP2.add(auxJP, BorderLayout.WEST);
				
				
				this.add(new JScrollPane(auxJP2), CARD_DETAIL);
				alternarGridDetail(CARD_GRID);
				
				
			}else{
				this.setLayout(new BorderLayout());
				if (dynamicDataVisualizerFilterJP != null){
					this.add(dynamicDataVisualizerFilterJP, BorderLayout.NORTH);
				}			
				
				gridJP.buildGrid();
				this.add(gridJP, BorderLayout.CENTER);
				
				detailJP.buildDetail();
				JPanel auxJP = new BottomJP();
				auxJP.add(detailJP);
				
				JPanel auxJP2 = new BottomJP();
				auxJP2.setLayout(new BorderLayout());
				auxJP2.add(auxJP, BorderLayout.WEST);
				
				JScrollPane jScrollPane = new JScrollPane(auxJP2);
				jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				
				// The detail goes to the border region its Position maps to, beside or below the
				// grid.
				this.add(jScrollPane, getDetailPosition().getBorderLayoutPosition());
			}
		}else if (getDataVisualizerType().equals(DataVisualizerType.ONLY_GRID)){
			this.setLayout(new BorderLayout());
			gridJP.buildGrid();
			this.add(gridJP, BorderLayout.CENTER);
		}else if (getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)){
			this.setLayout(new BorderLayout());
			
			detailJP.buildDetail();
			detailJP.atualizarTamanho();
			
			JPanel auxJP = new BottomJP();
			auxJP.add(detailJP);
			
			this.add(new JScrollPane(auxJP), BorderLayout.CENTER);
		}		
	}
	
	/**
	 * Uses display=false, so with the detail card shown this reads the detail form rather than the
	 * grid row.
	 */
	public Object getValue(String attribute){
		return getValues(false).get(attribute);
	}
	
	/**
	 * For example, with GRID_DETAIL on the detail card and display=false, this returns the detail
	 * form's values. With display=true it returns grid row index, or the selected row when index
	 * is null.
	 */
	public HashMap getValues(Integer index, boolean display){
		if (getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL)){
			if (isDetailMode() && !display){
				return detailJP.getValores();
			}else if (index == null){
				return gridJP.getValoresLinhaSelecionada();
			}else{
				return gridJP.getValoresLinha(index);
			}
		}else if (getDataVisualizerType().equals(DataVisualizerType.ONLY_GRID)){
			return gridJP.getValoresLinhaSelecionada();
		}else if (getDataVisualizerType() == DataVisualizerType.ONLY_DETAIL){
			return detailJP.getValores();
		}else {
			if (index == null){
				return gridJP.getValoresLinhaSelecionada();
			}else{
				return gridJP.getValoresLinha(index);
			}
		}
	}
		
	public List<GridAttribute> adjustOrder(){
		return getPrismaJTable().adjustOrder();
	}
	
	public void atualizarRegistrosLookup(String nmAtributo, ArrayList<HashMap> registros){
		getPrismaDetailJP().atualizarRegistrosLookup(nmAtributo, registros);
	}
	
	public HashMap getValues(boolean display){
		return getValues(null, display);
	}
	
	/**
	 * For GRID_DETAIL with the detail at a side, both this and isDetailMode return false.
	 */
	public boolean isGridMode(){
		return  getDataVisualizerType().equals(DataVisualizerType.ONLY_GRID) || 
				(selectedCardPosition.equalsIgnoreCase(CARD_GRID) && getDetailPosition().equals(Position.CENTER));
	}
	
	public boolean isDetailMode(){
		return getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL) || 
				(selectedCardPosition.equalsIgnoreCase(CARD_DETAIL) && getDetailPosition().equals(Position.CENTER));
	}
	
	public String getSelectedCardPosition(){
		return this.selectedCardPosition;
	}
	
	/**
	 * Returns the type of the first attribute whose name matches case-insensitively, or null when
	 * none matches.
	 */
	public DataTypeEnum getColumnDataTypeEnum(String attribute) {
		for (ComponentAttribute ca : dynamicDataVisualizer.getComponentAttributeList()){
			if (ca.getAttributeName().equalsIgnoreCase(attribute)){
				return ca.getAttributeType();
			}
		}
		return null;
	}

	/**
	 * Loading new records while on the detail card switches the view back to the grid card.
	 */
	public void atualizarConsultaGrid(ArrayList<HashMap> registros){
		gridJP.atualizarConsulta(registros);
		if (getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && isDetailMode()){
			alternarGridDetail(CARD_GRID);
		}
	}
	
	public void atualizarRegistroDetail(HashMap registro){
		detailJP.setValues(registro);
	}
	
	public PrismaDetailJP getDetailJP(){
		return detailJP;
	}
	
	public void atualizarRegistroDetailFromGrid(){
		atualizarRegistroDetail(gridJP.getValoresLinhaSelecionada());
	}
	
	public int getDetailSelectedRow() {
		return detailSelectedRow;
	}

	public void setDetailSelectedRow(int detailSelectedRow) {
		this.detailSelectedRow = detailSelectedRow;
	}	
	
	/**
	 * Toggles between the cards and returns the card now shown, or null when the detail is not at
	 * CENTER; it throws for any type other than GRID_DETAIL. Going to detail, it stores the row,
	 * closes any active cell editor and, if atualizaValor is set, copies the selected row into the
	 * form. Going back, it fetches that row's updated record and writes it into the grid only when
	 * atualizaValor is set and the grid holds rows. It then notifies every attribute.
	 */
	public String alternarGridDetail(boolean atualizaValor){
		if (getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL)){
			if (getDetailPosition().equals(Position.CENTER)){
				if (isGridMode()){
					if (dynamicDataVisualizer.isEditingMode() &&
							dynamicDataVisualizer.isNewRecord()){
						detailSelectedRow = 0;
					}else{
						detailSelectedRow = gridJP.getSelectedRow();
					}
					if (gridJP.isEditing()){
						gridJP.removeEditor();
					}
					if (atualizaValor){
						atualizarRegistroDetailFromGrid();
					}
					alternarGridDetail(CARD_DETAIL);
					return CARD_DETAIL;
				}else{
					HashMap record = queryActivation.getUpdatedRecord(detailSelectedRow);
					
					if (atualizaValor && gridJP.getjTable().getTableModel().getRegistros().size() > 0){
						gridJP.updateRow(detailSelectedRow, record);					
					}
					for (ComponentAttribute componentAttribute : dynamicDataVisualizer.getComponentAttributeList()){
						dynamicDataVisualizerEvents.onChangeFunctionParameters(componentAttribute);
					}
											
					alternarGridDetail(CARD_GRID);
					return CARD_GRID;
				}
			}else{
				return null;
			}
		}else{
			throw new RuntimeException("O Data visualizer precisa estar como GRID_DETAIL");
		}
	}
	
	/**
	 * Casts to CardLayout, which is set only in the CENTER branch of buildDataVisualizer, so
	 * callers must first confirm that the detail is at CENTER.
	 */
	private void alternarGridDetail(String cardPosition){
		CardLayout cl = (CardLayout)(this.getLayout());
		cl.show(this, cardPosition);
		selectedCardPosition = cardPosition;
	}

	@Override
	public DataVisualizerType getDataVisualizerType() {
		return dataVisualizer.getDataVisualizerType();
	}

	@Override
	public Position getDetailPosition() {
		return dataVisualizer.getDetailPosition();
	}

	@Override
	public PrismaGridDetailProvider getPrismaGridDetailProvider() {
		return dataVisualizer.getPrismaGridDetailProvider();
	}

	// Métodos dos prismaJP
	
	public PrismaJTable getPrismaJTable(){
		return gridJP.getjTable();
	}
	
	public PrismaGridJP getGridJP() {
		return gridJP;
	}
	
	public PrismaDetailJP getPrismaDetailJP(){
		return detailJP;
	}
	
	public void iniciarFoco(){
		iniciarFoco(true);
	}
	
	/**
	 * For a side-placed detail with GRID_DETAIL neither mode holds, so nothing gets focus. The
	 * first row is selected only when rows exist, since selecting on an empty table would throw
	 * IllegalArgumentException.
	 */
	public void iniciarFoco(boolean iniciarLinha){
		// Ajustar foco
		if (isDetailMode()){
			getPrismaDetailJP().iniciarFoco();
		}else if (isGridMode()) {
			getGridJP().getjTable().requestFocusInWindow();
			if (getGridJP().getjTable().getTableModel().getRowCount() > 0
					&& iniciarLinha){
				getGridJP().getjTable().setRowSelectionInterval(0, 0);
			}
		}
	}

}
