/*
 * Base class for the action buttons of a data visualizer panel: each button is wired to an
 * AbstractDynamicDataVisualizer and to the DDVGroupJButtonJP group that holds it, and subclasses
 * supply onClick and the visibility and enabled rules. After the visualizer, group, shortcut keys
 * and default flag are set, buildDDVJButton styles the button, sets its size and tooltip and hooks
 * the click. A click runs the optional confirmation, then onClick, then the group's button
 * refresh, then either a full query refresh or doAfterScroll. The class also offers database
 * helpers to subclasses: default values, counting session consistencies, and running queued
 * session actions.
 */
package controler.DDVJButtonImplementation;

import actions.PrismaActionCaller;

import enums.DataTypeEnum;
import enums.DataVisualizerType;
import enums.Position;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import model.ComponentAttribute;
import model.DetailComponentAttribute;
import model.provider.AbstractDynamicDataVisualizer;
import model.provider.DDVJButtonEventProvider;

import prismautils.PrismaUtils;

import view.PrismaJButton;
import view.frameWorkColors.TitleJP;

public abstract class DDVJButton extends PrismaJButton implements DDVJButtonEventProvider {

	/**
	 * Must be set before the first click, since the click handler, beforeClick and every helper
	 * read it.
	 */
	private AbstractDynamicDataVisualizer dynamicDataVisualizer;
	private DDVJButtonEventProvider dDVJButtonProvider;
	/**
	 * Build sequence number, assigned from the class-wide nextOrder counter in buildDDVJButton
	 * unless setOrder replaces it afterwards.
	 */
	private Integer order = 0;	
	private static int nextOrder = 0;
	private String caption;
	private DDVGroupJButtonJP dDVGroupJButtonJP;
	/**
	 * Read by controlarTamanho during build and by the click handler, so it must be set before
	 * buildDDVJButton.
	 */
	private boolean defaultButton = true;
	private String confirmQuest = null;
	private Set<Integer> keyCodesShortCuts = null;
	private String actionName = null;
	
	public DDVJButton(String caption, String confirmQuest) {
		this.caption = caption;
		this.confirmQuest = confirmQuest;
	}
	
	public DDVJButton(String caption, DDVGroupJButtonJP dDVGroupJButtonJP) {
		this.caption = caption;
		this.dDVGroupJButtonJP = dDVGroupJButtonJP;
	}
	
	/**
	 * Buttons receive orders 0, 1, 2 … in the sequence they are built across all instances,
	 * because nextOrder is static. The tooltip is computed here from keyCodesShortCuts, so
	 * shortcuts set after the build need a new call to ajustarHint.
	 */
	public void buildDDVJButton() {
		setBackground(new TitleJP().getColor());
		setText(caption);			
		addClickEvent();
		controlarTamanho();
		order = nextOrder;
		nextOrder++;		
		ajustarHint();
	}
	
	/**
	 * Joins the key names with "+" in the set's iteration order and appends them in brackets. For
	 * example, caption X with the Ctrl and S keys gives "X (Ctrl+S)". With no keys, or a null set,
	 * the tooltip is the plain text.
	 */
	public void ajustarHint() {
		String atalho = "";
		if(keyCodesShortCuts!=null) {
			for(Integer key: keyCodesShortCuts) {
				if(!atalho.equalsIgnoreCase("")){
					atalho+="+";
				}
				atalho+=KeyEvent.getKeyText(key);	
			}			
		}
		if(!atalho.equalsIgnoreCase("")) {
			setToolTipText(getText()+" ("+atalho+")");	
		}else {
			setToolTipText(getText());
		}	
	}
	
	/**
	 * Returns a map from attribute name to its default value as evaluated by the database. The map
	 * is empty when no attribute in the current detail or grid mode has a default.
	 */
	public HashMap obterValoresDefaults() {
		HashMap values = new HashMap();
		
		Set<ComponentAttribute> selectedComponentsAttribute = null;
		
		if(getDynamicDataVisualizer().isDetailMode()) {	
			selectedComponentsAttribute = getDynamicDataVisualizer().getQueryActivation().getSelectedComponentsAttribute(DataVisualizerType.ONLY_DETAIL);
		}else if(getDynamicDataVisualizer().isGridMode()) {
			selectedComponentsAttribute = getDynamicDataVisualizer().getQueryActivation().getSelectedComponentsAttribute(DataVisualizerType.ONLY_GRID);				
		}
		
		String sqlValoresDefault = "";
		// All defaults go into one SELECT, each aliased as name plus "_A". For example, attributes
		// QTD with default 1 and NOME with default abc give "select 1 as QTD_A,'abc' as NOME_A".
		for(ComponentAttribute componentAttribute: selectedComponentsAttribute) {
			Object val = componentAttribute.getDefaultValue();
			if(val!=null) {
				if((values.get(componentAttribute.getAttributeName())==null) ||
			    (values.get(componentAttribute.getAttributeName()).toString().trim().equalsIgnoreCase("") )) 
				{
					// Only VARCHAR and TEXT defaults are quoted, each quote in them doubled. Other
					// types go into the SQL verbatim and are evaluated by the database.
					if(componentAttribute.getAttributeType().equals(DataTypeEnum.VARCHAR) || componentAttribute.getAttributeType().equals(DataTypeEnum.TEXT)) {
						val=PrismaUtils.literal(val);
					}
					if(!sqlValoresDefault.equalsIgnoreCase("")) {
						sqlValoresDefault=sqlValoresDefault+",";
					}
					sqlValoresDefault=sqlValoresDefault+val+" as "+componentAttribute.getAttributeName()+"_A";
				}
			}
		}
		
		if(!sqlValoresDefault.equalsIgnoreCase("")){
			sqlValoresDefault="select "+sqlValoresDefault;			
			// The single row of the result is read back under the same "_A" aliases, so the names
			// must match the aliases built above exactly.
			HashMap valoresDefault = getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(sqlValoresDefault).get(0);
			
			for(ComponentAttribute componentAttribute: selectedComponentsAttribute) {
				if(componentAttribute.getDefaultValue()!=null) {
					if((values.get(componentAttribute.getAttributeName())==null) ||
				    (values.get(componentAttribute.getAttributeName()).toString().trim().equalsIgnoreCase("") )) 
					{
						values.put(componentAttribute.getAttributeName(), valoresDefault.get(componentAttribute.getAttributeName()+"_A"));
					}
				}
			}	
			
			
		}
		
		return values;
	}
	
	
	public HashMap consist() {
		//Conta as consistências (abortivas e informativas) da sessão.
		ArrayList<HashMap> retorno = null; 

		// Both subqueries filter on the session, which is the first 20 characters of PostgreSQL's
		// inet_client_addr() as text. Each returns one count column, so the query always yields
		// exactly one row.
		String chamada ="select\n"+
				"(select 	count(1) as consist_abort\n"+
				"from	COMP.CONSISTENCIES_SESSION cs\n"+
				"join	comp.consistencies c on c.id = cs.id_consistencie\n"+
				"where	c.id_domain_value_type = 124\n"+
				"and 	cs.SESSION = substring(cast(inet_client_addr() as character varying) from 1 for 20)),\n\n"+
				"(select 	count(1) as consist_info\n"+
				"from	COMP.CONSISTENCIES_SESSION cs\n"+
				"join	comp.consistencies c on c.id = cs.id_consistencie\n"+
				"where	c.id_domain_value_type = 125\n"+
				"and 	cs.SESSION = substring(cast(inet_client_addr() as character varying) from 1 for 20))";
		retorno = getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(chamada);	

	
		// The counts are compared as text, so any value other than "0" in either column, such as 0
		// and 2, opens the consistency display.
		if(!retorno.get(0).get("CONSIST_ABORT").toString().equalsIgnoreCase("0")
		   ||
		   !retorno.get(0).get("CONSIST_INFO").toString().equalsIgnoreCase("0")		
		  )
		{
			getdDVGroupJButtonJP().exibirConsistencias();
		}

		
		return retorno.get(0);
	}
	
	
	/**
	 * Matches case-insensitively against the attribute names of the detail screen. A null name
	 * gives false.
	 */
	public boolean isCampoTelaDetalhe(String nmCampo) {
		 
		if(nmCampo==null) {
			return false;
		}
		
		for(DetailComponentAttribute componentAttribute: dynamicDataVisualizer.getDataVisualizerJP().getPrismaGridDetailProvider().getDetailComponentAttributeList()) {
			if(nmCampo.equalsIgnoreCase(componentAttribute.getAttributeName())) {
				return true;
			}
		}
		return false;
	}

	public Set<Integer> getKeyCodesShortCuts() {
		return keyCodesShortCuts;
	}

	public void setKeyCodesShortCuts(Set<Integer> keyCodesShortCuts) {
		this.keyCodesShortCuts = keyCodesShortCuts;
	}

	public void exibirConsistencias() {
		dDVGroupJButtonJP.exibirConsistencias();		
	}
	
	/**
	 * Default buttons are fixed at 80x19. Other buttons keep the 80x19 minimum but may grow to 150
	 * wide.
	 */
	public void controlarTamanho() {
		Dimension dimension = new Dimension(80, 19);
		if(defaultButton) {
			setMaximumSize( dimension  );			
			setPreferredSize(dimension);
			setSize(dimension);
		}
		else {
			Dimension dimensionNotDefault = new Dimension(150, 19);					
			setMaximumSize(dimensionNotDefault);	
		}
	
		
		setMinimumSize(dimension);
		
	}
	
	public DDVGroupJButtonJP getdDVGroupJButtonJP() {
		return dDVGroupJButtonJP;
	}

	public void setdDVGroupJButtonJP(DDVGroupJButtonJP dDVGroupJButtonJP) {
		this.dDVGroupJButtonJP = dDVGroupJButtonJP;
	}


	
	
	private void addClickEvent() {
		addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try{	
					// A cancelled confirmation skips onClick and every refresh below.
					if(beforeClick()) {
	
						onClick();
						// The group refreshes its default buttons before the data refresh, after
						// onClick has changed the visualizer state.
						dDVGroupJButtonJP.visibleChangeDefaultButtons();
						
						// Only non-default buttons can trigger a full query refresh. They do so
						// when the visualizer is top-level with an activation function, when it is
						// grid-detail with the detail not centered, or when it is detail-only.
						// Every other case just runs doAfterScroll.
						if(((dynamicDataVisualizer.getSupiriorDynamicDataVisualizer()==null && dynamicDataVisualizer.getActivationFunction()!=null) ||
								(dynamicDataVisualizer.getDataVisualizerJP().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL)&& !dynamicDataVisualizer.getDataVisualizerJP().getDetailPosition().equals(Position.CENTER))||
								(dynamicDataVisualizer.getDataVisualizerJP().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)))
								&& (!defaultButton)) {
							
							dynamicDataVisualizer.atualizarConsulta(true);
							
						}else {
							dynamicDataVisualizer.doAfterScroll();
						}										
					}	
				}catch (Exception ex) {
					// Any exception from the confirmation, onClick or the refresh ends up here, so
					// the listener never lets it escape.
					PrismaUtils.tratarException(ex, true);
				}
			}
		});
	}
	
	public void atualizarLinhaSelecionada(Integer row) {
		dDVGroupJButtonJP.atualizarLinhaSelecionada(row);
	}
	
	/**
	 * Only flags each child so that it reloads later. Nothing is queried here, and a null child
	 * list does nothing.
	 */
	public void forcaAtualizacaoConsultaFilhos() {		
		if(dynamicDataVisualizer.getDynamicDataVisualizerChildList()!=null) {
			for(AbstractDynamicDataVisualizer ddv: dynamicDataVisualizer.getDynamicDataVisualizerChildList()) {
				ddv.setForceAtualizarConsulta(true);
			}
		}
	}
	

	/**
	 * Runs the actions queued for this session and not yet run, in nr_order, marking each SUCESS or
	 * ERROR by name. One failure does not stop the rest. Returns true when any were queued, and in
	 * that case consist() has already run.
	 */
	public boolean doPrismaActions() {
		
		// Rows with a null status are the ones not yet run. After this loop each of them has
		// SUCESS or ERROR, so a second call will not run them again.
		ArrayList<HashMap> actionsMap  = getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(
				" select      sa.name as ds_action_name,             sas.parameters as parameters \n"+
				" from 	comp.system_action_session sas\n"+
				" join	comp.system_action sa on sa.id = sas.id_action\n"+
				" where 	sas.session = substring(cast(inet_client_addr() as character varying) from 1 for 20)\n"+
				" and 	sas.status is null\n"+
				" order by    sas.nr_order");
			
		for(HashMap actionMap: actionsMap) {
			try {
				
				
				PrismaActionCaller.callPrismaAction(getDynamicDataVisualizer().getQueryActivation().getDao(), 
						        dynamicDataVisualizer.getUser(),
								dynamicDataVisualizer.getModuleInterface(),
								dynamicDataVisualizer,
								dynamicDataVisualizer.getEmissorFiscalInterface(), actionMap.get("DS_ACTION_NAME").toString(), parametersToMap((String)actionMap.get("PARAMETERS")));
				// The status row is found through the action's name, compared upper-case, so every
				// pending row of this session for an action with that name is marked at once.
				getDynamicDataVisualizer().getQueryActivation().getDao().exec(
						" update  comp.system_action_session " +
				        " set     status = 'SUCESS' " +
				        " where   session = substring(cast(inet_client_addr() as character varying) from 1 for 20) " +
				        " and     id_action = (select id "+
				        "                       from   comp.system_action "+
				        "                       where  upper(name) = "+PrismaUtils.literal(actionMap.get("DS_ACTION_NAME").toString().toUpperCase())+")");
				
			}catch (Exception e) {
				
				//Atualiza o status da ação para indicar erro
				getDynamicDataVisualizer().getQueryActivation().getDao().exec(
						" update  comp.system_action_session " +
				        " set     status = 'ERROR' " +
				        " where   session = substring(cast(inet_client_addr() as character varying) from 1 for 20) " +
				        " and     id_action = (select id "+
				        "                       from   comp.system_action "+
				        "                       where  upper(name) = "+PrismaUtils.literal(actionMap.get("DS_ACTION_NAME").toString().toUpperCase())+")");
				
			}
		}
		
		if(actionsMap.size()>0) {
			consist();
		}
		
		return actionsMap.size()>0;			
	}
	
	
	/**
	 * Splits "a=1;b=2" into {a=1, b=2}. In "a=b=c" only b is kept. A segment without "=" throws
	 * ArrayIndexOutOfBoundsException, which inside doPrismaActions marks that action ERROR. Null
	 * or blank input returns null, not an empty map.
	 */
	public Map parametersToMap(String parameters) {
		if(parameters!=null && !parameters.trim().equalsIgnoreCase("")) {
			HashMap param = new HashMap();
			for(String p: parameters.split(";")) {
				param.put(p.split("=")[0], p.split("=")[1]);
			}
			return param;
		}else {
			return null;
		}
	}
	
	
	/**
	 * Asks only when a question is set. YES proceeds; NO or closing the dialog cancels the click.
	 */
	private boolean beforeClick() {
		if(confirmQuest!=null && !confirmQuest.equalsIgnoreCase("")) {
			// The dialog is parented to the visualizer, and its title is "Confirmação " followed
			// by the caption.
			return JOptionPane.showConfirmDialog(dynamicDataVisualizer, confirmQuest, "Confirmação "+caption, JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION;			
		}else {
			return true;
		}			
	}

	
	
	public void setDefaultButton(boolean def) {
		defaultButton = def;
	}

	public boolean isDefaultButton() {
		return defaultButton;
	}
	
	public AbstractDynamicDataVisualizer getDynamicDataVisualizer() {
		return dynamicDataVisualizer;
	}

	public void setDynamicDataVisualizer(AbstractDynamicDataVisualizer dynamicDataVisualizer) {
		this.dynamicDataVisualizer = dynamicDataVisualizer;
	}

	public DDVJButtonEventProvider getdDVJButtonProvider() {
		return dDVJButtonProvider;
	}

	public void setdDVJButtonProvider(DDVJButtonEventProvider dDVJButtonProvider) {
		this.dDVJButtonProvider = dDVJButtonProvider;
	}
	
	public String getCaption() {
		return caption;
	}

	/**
	 * Changes the text only. The tooltip keeps the old caption until ajustarHint runs again.
	 */
	public void setCaption(String caption) {
		this.caption = caption;
		setText(caption);
	}
	
	/**
	 * Returns the build sequence number, or 0 before buildDDVJButton.
	 */
	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
	
	public abstract boolean isVisibleJButton();
	public abstract boolean isEnableJButton();
}
