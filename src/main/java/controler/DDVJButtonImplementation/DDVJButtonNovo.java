/*
 * Starts a new record in a visualizer. The button shows only when the visualizer is not editing,
 * the add/save flag is set, a manipulation function exists, the type is GRID_DETAIL with CENTER
 * detail and the panel is enabled. A click sets the editing and new-record flags. For
 * detail-capable types it opens the detail view and builds initial values from a sequence key,
 * defaults and the parent's foreign key. These values go into the detail view and grid row 0, then
 * on-change handling runs for each detail attribute and lookups and child queries are refreshed.
 */
package controler.DDVJButtonImplementation;

import br.com.model.ForeignKey;

import enums.DataVisualizerType;
import enums.Position;

import java.util.HashMap;

import view.DynamicDataVisualizerJP;
import view.attributeComponents.PrismaDetailAttributeJP;

public class DDVJButtonNovo extends DDVJButton{
	
	public DDVJButtonNovo(DDVGroupJButtonJP dDVGroupJButtonJP) {
		super("Adicionar",dDVGroupJButtonJP);
	}

	@Override
	public boolean isVisibleJButton() {
		return (!getDynamicDataVisualizer().isEditingMode() && getDynamicDataVisualizer().isBtAdicionarESalvarVisible() && getDynamicDataVisualizer().getManipulationFunction() != null && getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals( DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER) && ((DynamicDataVisualizerJP)getDynamicDataVisualizer()).isEnabled());
	}

	@Override
	public void onClick() {
		getDynamicDataVisualizer().setEditingMode(true);
		getDynamicDataVisualizer().setNewRecord(true);
		HashMap<String, Object> values = new HashMap<>();
		// For any other type only the two flags are set, followed by the focus check at the end.
		if (getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals( DataVisualizerType.GRID_DETAIL) || getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals( DataVisualizerType.ONLY_DETAIL)) {
			if (getDynamicDataVisualizer().isGridMode()) {
				getDynamicDataVisualizer().switchGridDetail(false);
			}
			
			if (getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals( DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER)) {
				// Before-scroll execution is switched off while the grid inserts its row and
				// switched back on afterwards.
				getDynamicDataVisualizer().setExecBeforeScroll(false);
				getDynamicDataVisualizer().getPrismaJTable().newRecord();
				getDynamicDataVisualizer().setExecBeforeScroll(true);
			}

			// A sequence value is taken only when a primary key and a sequence exist and the key's
			// first origin field is on the detail screen. Only that first field gets an id, under
			// its upper-cased name.
			if (getDynamicDataVisualizer().getPrimaryKey() != null && getDynamicDataVisualizer().getSequence() != null
					&& isCampoTelaDetalhe(getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(0))) {
				Long id = getDynamicDataVisualizer().getQueryActivation().getSequenceNextValue();
				String nmCampo = getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(0).toString().toUpperCase();
				values.put(nmCampo, id);
			} else {
				getDynamicDataVisualizer().atualizarRegistroDetail(new HashMap<>());
			}
			 
			// Defaults are added after the key, so a default for the same field replaces the
			// sequence id.
			values.putAll(obterValoresDefaults());

			// Runs only with a parent visualizer and no activation function. For each index i it
			// copies the parent's value into the foreign key's origin field. A null origin or
			// destination name falls back to this or the parent's primary key field at the same
			// index. These values are added last, so they override defaults.
			if (getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer() != null && getDynamicDataVisualizer().getActivationFunction() == null) {
				ForeignKey fk = getDynamicDataVisualizer().getForeignKey();
				for (int i = 0; i < fk.getCamposOrigem().size(); i++) {
					String campoOrigem = fk.getCamposOrigem().get(i);
					if (campoOrigem == null) {
						campoOrigem = getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(i).toString();
					}
					String campoDestino = fk.getCamposDestino().get(i);
					if (campoDestino == null) {
						campoDestino = getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(i).toString();
					}
					values.put(campoOrigem, getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getValue(campoDestino));
				}
			}

			
			// The detail is cleared first and then filled only when values has at least one entry.
			// Grid row 0 is updated too, except for ONLY_DETAIL.
			getDynamicDataVisualizer().atualizarRegistroDetail(new HashMap<>());
			if (values.keySet().size() > 0) {
				getDynamicDataVisualizer().atualizarRegistroDetail(values);
				if (!getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals( DataVisualizerType.ONLY_DETAIL))
					getDynamicDataVisualizer().getPrismaGridJP().updateRow(0,values);
			}
			
			if (getDynamicDataVisualizer().getPrismaDetailJP().getComponentsMap() != null) {
				// Each attribute in the detail components map goes through
				// doOnChangeFunctionParameters, so handlers see the values just filled in.
				for (Object key : getDynamicDataVisualizer().getPrismaDetailJP().getComponentsMap().keySet()) {
					PrismaDetailAttributeJP detailAttributeJP = getDynamicDataVisualizer().getPrismaDetailJP().getComponentsMap().get(key);
					getDynamicDataVisualizer().doOnChangeFunctionParameters(detailAttributeJP.getAttribute());
				}
			}
			
			getDynamicDataVisualizer().atualizarLookups(true);
			forcaAtualizacaoConsultaFilhos();
					
		}
		// Focus starts only in detail mode and never for ONLY_GRID. It can also run for types that
		// skipped the branch above.
		if (!getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_GRID) && getDynamicDataVisualizer().isDetailMode()) {
			getDynamicDataVisualizer().getDataVisualizerJP().iniciarFoco();
		}
	}


	@Override
	public boolean isEnableJButton() {
		return true;
	}

}
