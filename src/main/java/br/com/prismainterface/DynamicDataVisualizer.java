/*
 * Declares the contract of a dynamic data visualizer. It exposes read-only metadata: ids, table
 * and schema, keys, sequence, activation function and action events. It also holds mutable state
 * for the current record, such as the editing, new-record, scroll and forced-refresh flags. Its
 * commands refresh the query, switch between grid and detail, refresh lookups and child
 * visualizers, and fire the action events bound to an operation.
 */
package br.com.prismainterface;

import br.com.model.ForeignKey;
import br.com.model.PrimaryKey;
import br.com.model.Sequence;
import br.com.user.User;

import enums.Operations;

import java.util.HashMap;
import java.util.List;

/**
 * Visualizador de dados dinâmico: os metadados lidos do schema comp e o estado do registro
 * corrente que os botões, as consultas e as ações usam.
 */
public interface DynamicDataVisualizer {

	public Long getId();

	public Long getIdSupiriorDDV();

	public String getTitle();

	public String getSystemTableName();

	public String getSchema();

	public String getAlias();

	public void setAlias(String alias);

	/**
	 * The key's first column is the one that receives values from getSequence.
	 */
	public PrimaryKey getPrimaryKey();

	/**
	 * Links this visualizer's table (origin) to its superior's table (destination), whose id is
	 * getIdSupiriorDDV. The two column lists pair up index by index.
	 */
	public ForeignKey getForeignKey();

	public Sequence getSequence();

	public User getUser();

	public Long getVlVisualizerHeight();

	public Long getIdVisualizerNextFocus();

	public boolean isFilterOwner();

	public boolean isFirstActivationFull();

	public boolean isFirstActivation();

	public boolean isShowFilterOnCreate();

	public boolean isBtAdicionarESalvarVisible();

	public String getActivationFunction();

	public String getSchemaActivationFunction();

	/**
	 * Each entry pairs an action name with the Operations value that triggers it, the same enum
	 * type that doActionEvents receives.
	 */
	public List<PrismaActionEventInterface> getPrismaActionEventInterface();

	public EmissorFiscalInterface getEmissorFiscalInterface();

	public ModuleInterface getModuleInterface();

	public boolean isEditingMode();

	public void setEditingMode(boolean editingMode);

	public boolean isNewRecord();

	public void setNewRecord(boolean newRecord);

	public boolean isGridMode();

	public boolean isDetailMode();

	public void setExecBeforeScroll(boolean execBeforeScroll);

	public void setForceAtualizarConsulta(boolean forceAtualizarConsulta);

	public Object getValue(String attribute);

	public HashMap getValues();

	public HashMap getValues(Integer index);

	public void atualizarConsulta(boolean afterScroll);

	public void switchGridDetail(boolean updateGridRecord);

	public void addItemFilterJP();

	public void atualizarRegistroDetail(HashMap registro);

	public void atualizarRegistroDetailFromGrid();

	public int getDetailSelectedRow();

	public void doAfterScroll();

	public void DDVVisibleChildListUpdate();

	public void atualizarLookups(boolean fromGrid);

	public void doActionEvents(Operations operation);
}
