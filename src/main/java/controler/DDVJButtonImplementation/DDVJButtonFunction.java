/*
 * A button whose visibility, enabled state and click action are each decided by a database
 * function. Each check builds a query of the form
 * schema.object(schema.dic_decodifica_<table>(literal)), where the literal is the visualizer's
 * current values plus #ID_VISUALIZER. The visibility and enabled checks read a boolean IE column
 * from the first row. A click runs comp.clear_consistencies(), questionsExecutions, the optional
 * named action and the action function, in that order. If consist() then reports CONSIST_ABORT as
 * "0", it runs doPrismaActions, an optional file export and a refresh of the selected row and
 * child queries.
 */
package controler.DDVJButtonImplementation;

import actions.PrismaActionCaller;

import enums.Encryptions;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFileChooser;

import model.ComponentAttribute;
import model.FileExport;

import prismautils.PasswordAES;
import prismautils.PrismaUtils;

import view.DynamicDataVisualizerJP;

public class DDVJButtonFunction extends DDVJButton{
	
	private Long id;
	private String documentation;
	/**
	 * Each schema field pairs with the object field of the same suffix, so visibility calls
	 * schemaVisible.objectVisible, enabling calls schemaEnable.objectEnable and clicking calls
	 * schemaAction.objectAction.
	 */
	private String schemaAction;
	private String schemaVisible;
	private String schemaEnable;
	private String objectAction;
	private String objectVisible;
	private String objectEnable;
	private Long idVisualizer;
	private List<ComponentAttribute> changeAttributeList;
	/**
	 * When set, a successful click also runs the export query, asks for a directory and writes the
	 * returned content there.
	 */
	private FileExport fileExport;
	/**
	 * When non-null, onClick passes this name to PrismaActionCaller before the action function
	 * runs.
	 */
	private String actionName;
	
	public DDVJButtonFunction(Long id, String caption, String documentation, String schemaAction, String schemaVisible,
			String schemaEnable, String objectAction, String objectVisible, String objectEnable, Long idVisualizer, String confirmQuest) {
		super(caption,confirmQuest);
		this.id = id;
		this.documentation = documentation;
		this.schemaAction = schemaAction;
		this.schemaVisible = schemaVisible;
		this.schemaEnable = schemaEnable;
		this.objectAction = objectAction;
		this.objectVisible = objectVisible;
		this.objectEnable = objectEnable;
		this.idVisualizer = idVisualizer;
		setDefaultButton(false);
	}

	/**
	 * With no objectVisible the button follows the panel's enabled state, which needs the
	 * visualizer to be a DynamicDataVisualizerJP. Otherwise, with schemaVisible s, objectVisible f
	 * and table T, the query is select s.f(s.dic_decodifica_T('<record>')) as ie.
	 */
	@Override
	public boolean isVisibleJButton() {
		if (objectVisible == null)
			return ((DynamicDataVisualizerJP)getDynamicDataVisualizer()).isEnabled();				
		HashMap values = getDynamicDataVisualizer().getValues();
		values.put("#ID_VISUALIZER", idVisualizer);
		String comando = " select " + schemaVisible +"." + objectVisible + "(" + schemaVisible + ".dic_decodifica_" + getDynamicDataVisualizer().getSystemTableName()  + "(" + recordLiteral(values) + "))  as ie";			
		try {
			// The alias is written ie but read back under the key IE. An empty result, a null or a
			// non-Boolean value throws and ends in the catch, so the button is hidden.
			return (Boolean) getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(comando).get(0).get("IE");			
		} catch (Exception ex) {
			PrismaUtils.tratarException(ex, true);
			return false;
		}
	}

	/**
	 * With no objectEnable the button is enabled without a query. Otherwise it builds the same
	 * query as the visibility check, and any failure disables the button.
	 */
	@Override
	public boolean isEnableJButton() {
		try {
			if (objectEnable == null)
				return true;
			
			HashMap values = getDynamicDataVisualizer().getValues();
			values.put("#ID_VISUALIZER", idVisualizer);
			String comando = " select " + schemaEnable +"." + objectEnable + "(" + schemaEnable + ".dic_decodifica_" + getDynamicDataVisualizer().getSystemTableName()  + "(" + recordLiteral(values) + "))  as ie";			
			return (Boolean) getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(comando).get(0).get("IE");
		
		} catch (Exception ex) {
			PrismaUtils.tratarException(ex, true);
			return false;
		}		
	}

	@Override
	public void onClick(){
		// This runs before the questions and the action, and its result is discarded.
		String chamadaClear = "select comp.clear_consistencies()";
		getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(chamadaClear);
		getDynamicDataVisualizer().questionsExecutions(this,null,null);
		
		HashMap values = getDynamicDataVisualizer().getValues();
		
		// The named action runs before the action function, with the DAO, user, module interface,
		// this visualizer and the fiscal emitter interface.
		if (this.getActionName() != null) {
			PrismaActionCaller.callPrismaAction(getDynamicDataVisualizer().getQueryActivation().getDao(), getDynamicDataVisualizer().getUser(), getDynamicDataVisualizer().getModuleInterface(), getDynamicDataVisualizer(), getDynamicDataVisualizer().getEmissorFiscalInterface(), this.getActionName());
		}
		
		// The visualizer id goes into the record so that every database function built from values
		// receives it.
		values.put("#ID_VISUALIZER", idVisualizer);
		
		// The action function's result is not read. This call and the steps above sit outside the
		// try, so their exceptions reach the caller.
		String comando = " select " + schemaAction +"." + objectAction + "(" + schemaAction + ".dic_decodifica_" + getDynamicDataVisualizer().getSystemTableName()  + "(" + recordLiteral(values) + "))  as ie";
		getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(comando);

		HashMap retorno = this.consist();
		// Only a CONSIST_ABORT whose text is "0", ignoring case, lets the follow-up steps run. Any
		// other value ends the click here.
		if (retorno.get("CONSIST_ABORT").toString().equalsIgnoreCase("0")) {
			try {
				// Its return value is not checked at this point.
				doPrismaActions();
				
				if (this.fileExport != null) {
					// One query returns two columns from two functions, each given the same record
					// literal: DS_FILE holds the content and DS_FILE_NAME the target file name.
					comando = "select " + this.fileExport.getObjectSchema() + "." + this.fileExport.getObjectname() + 
							"("+ this.fileExport.getObjectSchema() +".dic_decodifica_" + getDynamicDataVisualizer().getSystemTableName() + "(" + 
							recordLiteral(values) + "))  as DS_FILE," + 
							this.fileExport.getObjectFileNameSchema() + "." + this.fileExport.getObjectFilename() + 
							"("+ this.fileExport.getObjectFileNameSchema() + 
							".dic_decodifica_" + getDynamicDataVisualizer().getSystemTableName() + "(" + 
							recordLiteral(values) + "))  as DS_FILE_NAME";			
					
					String dsFile = (String) getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(comando).get(0).get("DS_FILE");		
					String dsFileName = (String) getDynamicDataVisualizer().getQueryActivation().getDao().executaConsulta(comando).get(0).get("DS_FILE_NAME");

					// The content is trimmed before the emptiness test but the name is not, so a
					// name made only of spaces still passes.
					if (dsFile != null && !dsFile.trim().equalsIgnoreCase("") && dsFileName != null && !dsFileName.equalsIgnoreCase("")) {
						
						// With AES encryption set, the content is replaced by PasswordAES's Base64
						// output before it is written.
						if (this.fileExport.getEncryptions() != null && this.fileExport.getEncryptions().equals(Encryptions.AES)) {
							dsFile = new PasswordAES(dsFile).getPassAsBase64();
						}
						
						File file = null;
						// Only directories can be chosen, and the dialog's approve button reads
						// Salvar. Cancelling or closing the dialog leaves file null, so nothing is
						// written.
						JFileChooser jFileChooser = new JFileChooser();
						jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						jFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
						int res = jFileChooser.showDialog(this, "Salvar");
						if (res == JFileChooser.APPROVE_OPTION) {
							file = jFileChooser.getSelectedFile();
						} else {
							file = null;				
						}
						
						if (file != null) {
							// For an existing directory, the file is created inside it under
							// dsFileName. Otherwise the chosen name is replaced by dsFileName in
							// the same folder.
							if (file.isDirectory() && file.exists()) {
								file = new File(file.getAbsolutePath() + File.separator + dsFileName);
								PrismaUtils.escreverArquivo(dsFile, file);
							} else {
								file = new File(file.getAbsoluteFile().getParentFile(), dsFileName);
								PrismaUtils.escreverArquivo(dsFile, file);
							}
						}
					}					
					// Only inside the export branch, doPrismaActions runs a second time, and a
					// false result reruns consist(), whose result is ignored.
					if (!doPrismaActions()) {
						consist();
					}
				}
			// Reached only when the consistency check passed and nothing in the try has thrown. An
			// exception in the export skips both refreshes.
			atualizarLinhaSelecionada(null);
			forcaAtualizacaoConsultaFilhos();	
			} catch (Exception ex) {
				PrismaUtils.tratarException(ex, true);
			}
		}	
	}
	
	/**
	 * Quotes the record text from hashMapToRecord as an SQL string literal, doubling each embedded
	 * quote, so O'Brien becomes 'O''Brien'.
	 */
	private static String recordLiteral(HashMap values) {
		return PrismaUtils.literal(PrismaUtils.hashMapToRecord(values));
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public FileExport getFileExport() {
		return fileExport;
	}

	public void setFileExport(FileExport fileExport) {
		this.fileExport = fileExport;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}

	public String getSchemaAction() {
		return schemaAction;
	}

	public void setSchemaAction(String schemaAction) {
		this.schemaAction = schemaAction;
	}

	public String getSchemaVisible() {
		return schemaVisible;
	}

	public void setSchemaVisible(String schemaVisible) {
		this.schemaVisible = schemaVisible;
	}

	public String getSchemaEnable() {
		return schemaEnable;
	}

	public void setSchemaEnable(String schemaEnable) {
		this.schemaEnable = schemaEnable;
	}

	public String getObjectAction() {
		return objectAction;
	}

	public void setObjectAction(String objectAction) {
		this.objectAction = objectAction;
	}

	public String getObjectVisible() {
		return objectVisible;
	}

	public void setObjectVisible(String objectVisible) {
		this.objectVisible = objectVisible;
	}

	public String getObjectEnable() {
		return objectEnable;
	}

	public void setObjectEnable(String objectEnable) {
		this.objectEnable = objectEnable;
	}

	public Long getIdVisualizer() {
		return idVisualizer;
	}

	public void setIdVisualizer(Long idVisualizer) {
		this.idVisualizer = idVisualizer;
	}

	public List<ComponentAttribute> getChangeAttributeList() {
		return changeAttributeList;
	}

	public void setChangeAttributeList(List<ComponentAttribute> changeAttributeList) {
		this.changeAttributeList = changeAttributeList;
	}
	
	
}
