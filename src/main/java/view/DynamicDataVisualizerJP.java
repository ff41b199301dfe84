/*
 * A Swing panel that shows one configured data visualizer as a grid, a detail form or both, with
 * an optional title, filter panel and button bar. Most metadata getters delegate to the wrapped
 * AbstractDynamicDataVisualizer definition, while editing flags, aliases, lookups and scroll state
 * live here. Visualizers form a tree of superior and children. A refresh reloads rows through
 * QueryActivation, fires afterScroll, and afterScroll refreshes the visible children, whose
 * foreign key fields are filled from the superior's current values. buildDynamicDataVisualizer
 * must run before refreshes or button events, since those use the panels and button group it
 * creates. The class can also open other modules as locators and return the row picked there.
 */
package view;

import actions.PrismaActionCaller;

import br.com.model.ForeignKey;
import br.com.model.PrimaryKey;
import br.com.model.Sequence;
import br.com.module.ModuleProperties;
import br.com.prismainterface.EmissorFiscalInterface;
import br.com.prismainterface.ModuleInterface;
import br.com.prismainterface.PrismaActionEventInterface;
import br.com.user.Profile;
import br.com.user.User;

import controler.DDVJButtonImplementation.DDVGroupJButtonJP;
import controler.DDVJButtonImplementation.DDVJButtonFunction;
import controler.Module;
import controler.ModuleExternalCall;
import controler.QueryActivation;
import controler.dbFunction.DBManipulationFunction;

import dao.DAO;

import enums.DataTypeEnum;
import enums.DataVisualizerType;
import enums.Operations;
import enums.Position;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import model.ComponentAttribute;
import model.FilterComponentAttribute;
import model.FolderJP;
import model.GridAttribute;
import model.Question;
import model.provider.AbstractDynamicDataVisualizer;
import model.provider.DataVisualizer;
import model.provider.DynamicDataVisualizerEvents;
import model.provider.DynamicDataVisualizerFilter;

import prismautils.PrismaUtils;

import view.frameWorkColors.TitleJP;

/**
 * Implements DynamicDataVisualizerEvents itself, and also hands the panels a separate lazily
 * created events object whose handlers partly forward ONLY_DETAIL calls to an ancestor.
 */
public class DynamicDataVisualizerJP extends AbstractDynamicDataVisualizer implements DynamicDataVisualizerEvents {

    /**
     * The configuration this panel wraps; title, table, keys, filter, children, questions and
     * buttons are all read from it.
     */
    private AbstractDynamicDataVisualizer dynamicDataVisualizer;
    private DynamicDataVisualizerFilterJP dynamicDataVisualizerFilterJP;
    private DataVisualizerJP dataVisualizerJP;
    /**
     * Alias letters for the query: the filter owner takes "A" and its children take letters from
     * index 1 on. The 20 entries give the owner plus at most 19 counted children distinct letters.
     */
    private static final String[] ALIAS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T"};
    /**
     * Created on first use by getQueryActivation, so it exists before the filter panel and the
     * DataVisualizerJP that receive it.
     */
    private QueryActivation queryActivation;
    private DAO dao;
    private DynamicDataVisualizerEvents dynamicDataVisualizerEvents;
    /**
     * Set while the current record is being edited; a refresh during editing prompts the user to
     * save or undo first.
     */
    private boolean editingMode = false;
    private boolean newRecord = false;
    private DDVGroupJButtonJP dDVGroupJButtonJP;
    /**
     * Guards buildDynamicDataVisualizer so that a second call adds no components.
     */
    private boolean builded = false;
    private Integer beforeScrollIndex = null;
    /**
     * When false, moving to another row in a GRID_DETAIL grid does not save the pending edit
     * first.
     */
    private boolean execBeforeScroll = true;
    private boolean auxEditModeBeforeScroll = false;
    /**
     * True until the first atualizarConsulta finishes; it decides whether a filter panel shown on
     * create stays open.
     */
    private boolean firstActivation = true;
    /**
     * Set when this panel belongs to a module opened as an external call; Esc and Enter on the
     * grid then close that module.
     */
    private ModuleExternalCall moduleExternalCall;
    /**
     * Modules already opened by externalCall, kept only for calls marked keep in memory, so
     * reopening reuses the built module.
     */
    private HashMap<ModuleExternalCall, Module> usedExtCalls;
    private Module module;
    /**
     * Starts as the constructor flag and is narrowed in buildDynamicDataVisualizer according to
     * the visualizer type.
     */
    private boolean enabled = true;
    /**
     * One-shot flag: it forces the next activation query as if called after a scroll, and is
     * cleared after that refresh.
     */
    private boolean forceAtualizarConsulta = false;
    private Profile profile;
    /**
     * Row index the last scroll left, or the row a grid function result was written to.
     */
    private Integer beforeScrollRow = null;
    /**
     * Stays null when the visualizer has no title; the refresh checks this before writing the
     * record count.
     */
    private JLabel tituloLb;
    private EmissorFiscalInterface eFInterface;

    public DynamicDataVisualizerJP(Profile profile, AbstractDynamicDataVisualizer dynamicDataVisualizer, DAO dao, boolean enabled, EmissorFiscalInterface eFInterface) {
        this.dynamicDataVisualizer = dynamicDataVisualizer;
        this.dao = dao;
        this.enabled = enabled;
        this.profile = profile;
        this.eFInterface = eFInterface;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void atualizarConsulta() {
        atualizarConsulta(true);
    }

    @Override
    public void atualizarConsulta(boolean afterScroll) {
        if (getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
            // Same table means same table name and same schema, ignoring case. The comparison
            // expects a superior visualizer to exist.
            boolean mesmaTabelaSuperior = getSupiriorDynamicDataVisualizer().getSystemTableName().equalsIgnoreCase(getSystemTableName()) && getSupiriorDynamicDataVisualizer().getSchema().equalsIgnoreCase(getSchema());
            if (!isEditingMode() && !mesmaTabelaSuperior) {
                // A detail over a different table starts editing, so it is ready to add a child
                // record of the superior's row.
                startEditingMode();
            }
            // Over the same table the detail shows the superior's current record, then applies
            // whatever QueryActivation returns as the updated record on top.
            if (mesmaTabelaSuperior) {
                atualizarRegistroDetail(getSupiriorDynamicDataVisualizer().getValues());
                atualizarRegistroDetail(getQueryActivation().getUpdatedRecord(null));
            }
        } else {
            ArrayList<HashMap> activation = null;
            // The filter panel's SQL restricts the activation only while that panel reports it is
            // filtering; otherwise the query runs unfiltered.
            if (getDynamicDataVisualizerFilterJP() != null && getDynamicDataVisualizerFilterJP().isFiltering()) {
                activation = getQueryActivation().getActivation(getDynamicDataVisualizerFilterJP().getSQLFilter(), afterScroll || forceAtualizarConsulta);
            } else {
                activation = getQueryActivation().getActivation(null, afterScroll || forceAtualizarConsulta);
            }

            if (activation != null) {
                if (isEditingMode()) {
                    // Any answer other than yes, including closing the dialog, undoes the
                    // edit. Either way the pending edit is settled before the grid is reloaded
                    // with the new rows.
                    if (JOptionPane.showConfirmDialog(this, "O registro se encontra em edição, deseja salvar?", "Deseja salvar?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        dDVGroupJButtonJP.doClickSalvar();
                    } else {
                        dDVGroupJButtonJP.doClickDesfazer();
                    }

                    dDVGroupJButtonJP.visibleChangeDefaultButtons();
                } else {
                    // When the detail side is showing, the view switches back to the grid before
                    // the new rows are loaded.
                    if (isDetailMode() && !getDataVisualizerJP().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                        alternarGridDetail(false);
                    }
                    dDVGroupJButtonJP.visibleChangeDefaultButtons();
                }

                //atualiza o grid
                if (!getDataVisualizerJP().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                    atualizarConsultaGrid(activation);
                }

                // atualizarConsultaGrid fires afterScroll only for one or more rows, so an empty
                // result fires it here. Children and buttons are updated in both cases, for
                // example clearing children after a filter that matches nothing.
                if (activation.size() == 0) {
                    doAfterScroll();
                }
            }

            // Only the combined grid and detail types copy the selected grid row into the detail
            // form, and only when the table has rows.
            if (!getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_GRID) &&
                !getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL) &&
                !isEmpty()) {
                dataVisualizerJP.atualizarRegistroDetailFromGrid();
            }

            // Cleared after every refresh of these types, so one setForceAtualizarConsulta(true)
            // affects a single refresh.
            forceAtualizarConsulta = false;

            // setDynamicDataVisualizerFilterJPVisible toggles visibility, so this hides an open
            // filter panel. It stays open only on the first activation when both first activation
            // full and show filter on create are set.
            if (getDynamicDataVisualizerFilterJP() != null && getDynamicDataVisualizerFilterJP().isVisible() && (!isFirstActivation() || !isFirstActivationFull() || !isShowFilterOnCreate())) {
                setDynamicDataVisualizerFilterJPVisible();
            }
            //inicia o foco no grid
            if (activation != null && isFilterOwner() && isGridMode() && getDataVisualizerJP().getGridJP().getjTable().getTableModel().getRegistros().size() > 0) {
                getDataVisualizerJP().iniciarFoco();
            }

            if (tituloLb!=null && !getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                // Example: title "Pedidos" with 12 table rows gives "Pedidos - Total de registros:
                // 12".
                tituloLb.setText(getTitle() + " - Total de registros: " + getDataVisualizerJP().getPrismaJTable().getRowCount());
            }
        }

        // Cleared for every type, including ONLY_DETAIL, after the first call of either overload.
        firstActivation = false;
    }

    public DDVGroupJButtonJP getdDVGroupJButtonJP() {
        return dDVGroupJButtonJP;
    }

    @Override
    public void setForceAtualizarConsulta(boolean forceAtualizarConsulta) {
        this.forceAtualizarConsulta = forceAtualizarConsulta;
    }

    public Module getModule() {
        return module;
    }

    @Override
    public ModuleInterface getModuleInterface() {
        return getModule();
    }

    public void setModule(Module module) {
        this.module = module;
    }

    @Override
    public boolean isFirstActivation() {
        return firstActivation;
    }

    @Override
    public void doActionEvents(Operations operation) {
        if (operation != null && getPrismaActionEventInterface() != null) {
            for (PrismaActionEventInterface actionEvent : getPrismaActionEventInterface()) {
                if (actionEvent.getOperations() != null && operation.equals(actionEvent.getOperations())) {
                    PrismaActionCaller.callPrismaAction(dao, getUser(), getModule(), this, getEmissorFiscalInterface(), actionEvent.getActionName());
                }
            }
        }
    }

    @Override
    public void questionsExecutions(DDVJButtonFunction buttonFunction, Operations operation, String momentoOperacao) {
        if (buttonFunction != null && operation != null) {
            throw new RuntimeException("Não é possível executar as perguntas da operação de do botão ao mesmo tempo");
        }

        if (getQuestionsList() != null) {
            String sql = "";

            if (momentoOperacao == null) {
                momentoOperacao = "BUTTON";
            }

            for (Question question : getQuestionsList()) {
                // A question with an execution object becomes a column calling
                // schema.object(moment, comp.dic_decodifica_<table>(record)). The current values,
                // superior keys included, are turned into a record string for it. Example:
                // matching questions 3 (with object s.f) and 5 (without) give " select s.f(...) as
                // QUESTION_3, true as QUESTION_5".
                if (question.getObjectExec() != null &&
                    !question.getObjectExec().equalsIgnoreCase("")) {
                    if ((buttonFunction != null && question.contemDDVJButtonFunction(buttonFunction)) ||
                        (operation != null && question.contemOperations(operation))) {
                        if (!sql.equalsIgnoreCase("")) {
                            sql += ",";
                        }
                        String record = PrismaUtils.hashMapToRecord(getValues());
                        sql += question.getSchemaExec()+"."+question.getObjectExec()+"("+PrismaUtils.literal(momentoOperacao)+",comp.dic_decodifica_" + getSystemTableName() + "(" + PrismaUtils.literal(record) + ")) as QUESTION_" + question.getId();
                    }
                } else {
                    if ((buttonFunction != null && question.contemDDVJButtonFunction(buttonFunction)) ||
                        (operation != null && question.contemOperations(operation))) {
                        if (!sql.equalsIgnoreCase("")) {
                            sql += ",";
                        }
                        sql += " true as QUESTION_" + question.getId();
                    }
                }
            }

            ArrayList<HashMap> questions = null;

            if (!sql.equalsIgnoreCase("")) {
                sql = " select " + sql;
                try {
                    questions = getQueryActivation().getDao().executaConsulta(sql);
                } catch (Exception ex) {
                    // After a failed query the exception is handled here and questions stays null,
                    // so no dialog is shown.
                    PrismaUtils.tratarException(ex, true);
                }
            }

            if (questions != null) {
                for (Question question : getQuestionsList()) {
                    // The same matching test as above picks the questions again; executaQuestion
                    // then reads each question's column from the single result row.
                    if (((buttonFunction != null && question.contemDDVJButtonFunction(buttonFunction)) ||
                        (operation != null && question.contemOperations(operation))) && executaQuestion(questions, question)) {
                        DBQuestionJD dBQuestionJD = new DBQuestionJD(getModule().getOwner(), question, getModule(), this);
                        dBQuestionJD.buildDBQuestionJD();
                        // The selected option is saved together with a new sequence id and the
                        // first 20 characters of the database client address as the session.
                        getQueryActivation().getDao().exec(" INSERT INTO COMP.questions_session(id,SESSION,id_questions_options) " +
                                                           "(select comp.get_seq_nextval('COMP.QUESTIONS_SESSION_SEQ',1),substring(cast(inet_client_addr() as character varying) from 1 for 20)," +
                                                           dBQuestionJD.getSelectedQuestionOption().getId() + ")");
                    }
                }
            }
        }
    }

    /**
     * Reads the QUESTION_<id> column of the first result row as a Boolean; a missing or null
     * column raises an exception. Questions without an execution object return true without
     * reading the result.
     */
    public boolean executaQuestion(ArrayList<HashMap> questions, Question question) {
        if (question.getObjectExec() != null && !question.getObjectExec().equalsIgnoreCase("")) {
            Boolean exec = (Boolean) questions.get(0).get("QUESTION_" + question.getId());
            if (exec == null) {
                throw new RuntimeException("Erro ao obter execução da pergunta!");
            }
            return exec;
        } else {
            return true;
        }
    }

    @Override
    public boolean buttonShortCut(KeyEvent keyEvent) {
        return dDVGroupJButtonJP.buttonShortCut(keyEvent);
    }

    @Override
    public QueryActivation getQueryActivation() {
        if (queryActivation == null) {
            queryActivation = new QueryActivation(this, dao);
        }

        return queryActivation;
    }

    public void exibirLogAlteracao() {
        LogRegistroJD logRegistroJD = new LogRegistroJD(this);
        logRegistroJD.buildLogRegistroJD();
        logRegistroJD.setVisible(true);
    }

    @Override
    public void showRecordLog() {
        exibirLogAlteracao();
    }

    @Override
    public void clickEsc() {
        if (moduleExternalCall != null) {
            module.close();
        }
    }

    /**
     * Loads the given rows into the grid, then fires afterScroll when at least one row came back,
     * so the detail and children follow the selected row.
     */
    public void atualizarConsultaGrid(ArrayList<HashMap> dados) {
        getDataVisualizerJP().atualizarConsultaGrid(dados);

        if (dados.size() >= 1) {
            afterScroll();
        }
    }

    private void alternarGridDetail(boolean atualizaValorGrid) {
        getDataVisualizerJP().alternarGridDetail(atualizaValorGrid);
    }

    @Override
    public void showAttributeData(ComponentAttribute componentAttribute) {
        AttributeDataJD attributeDataJD = new AttributeDataJD(componentAttribute, this, "Dados do atributo");
        attributeDataJD.buildAttributeDate();
        attributeDataJD.setVisible(true);
    }

    @Override
    public List<ComponentAttribute> getComponentAttributeList() {
        return dynamicDataVisualizer.getComponentAttributeList();
    }

    @Override
    public void addItemFilterJP() {
        getDynamicDataVisualizerFilterJP().addItemFilterJP();
    }

    /**
     * Stores the grid's column order under this visualizer's id and the current user's id.
     */
    public void persistirOrdenacaoGrid() {
        getQueryActivation().persistirOrdenacaoGrid(getId(),getUser().getId(), adjustOrder());
    }

    public List<GridAttribute> adjustOrder() {
        return getDataVisualizerJP().adjustOrder();
    }

    /**
     * Returns null when no grid detail provider is configured.
     */
    public String getSql() {
        if (getDataVisualizer().getPrismaGridDetailProvider() == null) {
            return null;
        } else {
            return getDataVisualizer().getPrismaGridDetailProvider().getSql();
        }

    }

    /**
     * Builds the panel once: the title at the top, the DataVisualizerJP in the center and the
     * button bar at the bottom. The filter panel must be built before the DataVisualizerJP, which
     * receives it. The button group is created after the data visualizer is built, and the alias
     * letters are handed out before the filter panel is created.
     */
    public void buildDynamicDataVisualizer() {
        if (!builded) {
            builded = true;
            setLayout(new BorderLayout());

            // A null or empty title adds no title panel, so tituloLb stays null.
            if (getTitle() != null && !getTitle().equalsIgnoreCase("")) {
                JPanel panelTitulo = new TitleJP();
                panelTitulo.setLayout(new BorderLayout());
                tituloLb = new JLabel(getTitle());
                panelTitulo.add(tituloLb, BorderLayout.CENTER);
                add(panelTitulo, BorderLayout.NORTH);
            }

            if (getDataVisualizer() == null) {
                throw new RuntimeException("Não foi passado o DataVisualizer");
            }

            // Editing stays enabled only if the constructor allowed it and the type is
            // ONLY_DETAIL, or GRID_DETAIL with the detail in the center position.
            enabled = enabled && ((getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && getDataVisualizer().getDetailPosition().equals(Position.CENTER)) || getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL));

            // This panel owns a filter when it has a non-empty filter attribute list and is either
            // top-level or marked as filter owner. It then takes alias "A" and aliases its own
            // filter attributes and its children.
            if (getDynamicDataVisualizerFilter() != null && (getSupiriorDynamicDataVisualizer() == null || getDynamicDataVisualizer().isFilterOwner()) && getDynamicDataVisualizerFilter().getFilterComponentAttributeList() != null && getDynamicDataVisualizerFilter().getFilterComponentAttributeList().size() > 0) {
                setAlias("A");
                filterAliasUpdate();
                DDVAliasUpdate();
                // This panel is passed both as the visualizer and as the events receiver of the
                // filter panel.
                dynamicDataVisualizerFilterJP = new DynamicDataVisualizerFilterJP(this, getDynamicDataVisualizerFilter(), this, getQueryActivation());
                dynamicDataVisualizerFilterJP.buildDynamicFilter();
                dataVisualizerJP = new DataVisualizerJP(this, getDataVisualizer(), getDynamicDataVisualizerEvents(), dynamicDataVisualizerFilterJP, getQueryActivation(), getPrimaryKey(),enabled);
            } else {
                // A child is linked after its superior was built, so the superior that owns the
                // filter hands out the alias letters again, this child's included.
                if (getSupiriorDynamicDataVisualizer() instanceof DynamicDataVisualizerJP && ((DynamicDataVisualizerJP) getSupiriorDynamicDataVisualizer()).getDynamicDataVisualizerFilterJP() != null) {
                    ((DynamicDataVisualizerJP) getSupiriorDynamicDataVisualizer()).DDVAliasUpdate();
                }
                dataVisualizerJP = new DataVisualizerJP(this, getDataVisualizer(), getDynamicDataVisualizerEvents(), null, getQueryActivation(), getPrimaryKey(),enabled);
            }

            add(dataVisualizerJP, BorderLayout.CENTER);
            dataVisualizerJP.buildDataVisualizer();
            dDVGroupJButtonJP = criarDDVGroupJButtonJP();

            JPanel buttonsJP = new TitleJP();
            buttonsJP.setLayout(new BorderLayout());

            add(buttonsJP, BorderLayout.SOUTH);
            buttonsJP.add(dDVGroupJButtonJP, BorderLayout.EAST);

            // The filter panel starts visible only when show filter on create is set; if it starts
            // hidden, the owner's grid gets focus right away.
            if (dynamicDataVisualizerFilterJP != null) {
                dynamicDataVisualizerFilterJP.setVisible(isShowFilterOnCreate());
                //inicia o foco na grid
                if (!isShowFilterOnCreate() && isFilterOwner() && isGridMode()) {
                    getDataVisualizerJP().iniciarFoco();
                }
            }

            // An ONLY_DETAIL visualizer without visible add and save buttons starts a new record
            // at build time, since the user has no button to do so.
            if (getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                if (!isBtAdicionarESalvarVisible()) {
                    dDVGroupJButtonJP.doClickAdicionar();
                }
            }
        }
    }

    /**
     * Each configured function button is added to the new group and given a back reference to it
     * before the group is built.
     */
    public DDVGroupJButtonJP criarDDVGroupJButtonJP() {
        DDVGroupJButtonJP dDVGroupJButtonJP = new DDVGroupJButtonJP(this);

        if (getDDVJButtonFunctionList() != null) {
            for (DDVJButtonFunction dDVJButtonFunction : getDDVJButtonFunctionList()) {
                dDVGroupJButtonJP.addFunctionButton(dDVJButtonFunction);
                dDVJButtonFunction.setdDVGroupJButtonJP(dDVGroupJButtonJP);
            }
        }

        dDVGroupJButtonJP.buildDDVGroupJButtonJP();

        return dDVGroupJButtonJP;
    }

    public boolean isEmpty() {
        return getPrismaJTable().isEmpty();
    }

    /**
     * Gives the children alias letters from index 1 ("B") on and copies each child's letter onto
     * its filter attributes. The counter advances only for children whose filter has an attribute
     * list, so a child without one shares the next child's letter. Example: children c1 (list), c2
     * (no list), c3 (list) get B, C, C.
     */
    public void DDVAliasUpdate() {
        int i = 1;

        if (getDynamicDataVisualizerChildList() != null) {
            for (AbstractDynamicDataVisualizer dynamicDataVisualizer : getDynamicDataVisualizerChildList()) {
                dynamicDataVisualizer.setAlias(DynamicDataVisualizerJP.ALIAS[i]);

                if (dynamicDataVisualizer.getDynamicDataVisualizerFilter().getFilterComponentAttributeList() != null) {
                    for (FilterComponentAttribute filterComponentAttribute : dynamicDataVisualizer.getDynamicDataVisualizerFilter().getFilterComponentAttributeList()) {
                        filterComponentAttribute.setAlias(dynamicDataVisualizer.getAlias());
                    }

                    i++;
                }
            }
        }
    }

    /**
     * Copies this panel's alias onto each of its own filter attributes, so it must run after
     * setAlias.
     */
    public void filterAliasUpdate() {
        if (getDynamicDataVisualizerFilter().getFilterComponentAttributeList() != null) {
            for (FilterComponentAttribute filterComponentAttribute : getDynamicDataVisualizerFilter().getFilterComponentAttributeList()) {
                filterComponentAttribute.setAlias(getAlias());
            }
        }
    }

    @Override
    public DataVisualizer getDataVisualizer() {
        return dynamicDataVisualizer.getDataVisualizer();
    }

    @Override
    public DynamicDataVisualizerFilter getDynamicDataVisualizerFilter() {
        return dynamicDataVisualizer.getDynamicDataVisualizerFilter();
    }

    public AbstractDynamicDataVisualizer getDynamicDataVisualizer() {
        return dynamicDataVisualizer;
    }

    public DynamicDataVisualizerFilterJP getDynamicDataVisualizerFilterJP() {
        return dynamicDataVisualizerFilterJP;
    }

    @Override
    public DataVisualizerJP getDataVisualizerJP() {
        return dataVisualizerJP;
    }

    @Override
    public List<AbstractDynamicDataVisualizer> getDynamicDataVisualizerChildList() {
        return dynamicDataVisualizer.getDynamicDataVisualizerChildList();
    }

    @Override
    public void setDynamicDataVisualizerChildList(List<AbstractDynamicDataVisualizer> dynamicDataVisualizerChildList) {
        dynamicDataVisualizer.setDynamicDataVisualizerChildList(dynamicDataVisualizerChildList);
    }

    @Override
    public AbstractDynamicDataVisualizer getSupiriorDynamicDataVisualizer() {
        return dynamicDataVisualizer.getSupiriorDynamicDataVisualizer();
    }

    @Override
    public void setSupiriorDynamicDataVisualizer(AbstractDynamicDataVisualizer dynamicDataVisualizer) {
        this.dynamicDataVisualizer.setSupiriorDynamicDataVisualizer(dynamicDataVisualizer);
    }

    @Override
    public void setDynamicDataVisualizerVisibleChildList(List<AbstractDynamicDataVisualizer> visibleDynamicDataVisualizerList) {
        dynamicDataVisualizer.setDynamicDataVisualizerVisibleChildList(visibleDynamicDataVisualizerList);
    }

    @Override
    public List<AbstractDynamicDataVisualizer> getDynamicDataVisualizerVisibleChildList() {
        return dynamicDataVisualizer.getDynamicDataVisualizerVisibleChildList();
    }

    @Override
    public String getSystemTableName() {
        return dynamicDataVisualizer.getSystemTableName();
    }

    @Override
    public String getAlias() {
        return dynamicDataVisualizer.getAlias();
    }

    @Override
    public void setAlias(String alias) {
        dynamicDataVisualizer.setAlias(alias);
    }

    @Override
    public ForeignKey getForeignKey() {
        return dynamicDataVisualizer.getForeignKey();
    }

    @Override
    public PrimaryKey getPrimaryKey() {
        return dynamicDataVisualizer.getPrimaryKey();
    }

    @Override
    public String getSchema() {
        return dynamicDataVisualizer.getSchema();
    }

    @Override
    public Object getValue(String attribute) {
        return getValues().get(attribute);
    }

    public DataTypeEnum getColumnDataTypeEnum(String attribute) {
        return getDataVisualizerJP().getColumnDataTypeEnum(attribute);
    }

    @Override
    public HashMap getValues() {
        // Detail form values, with foreign key fields filled from the superior visualizer where
        // they are empty.
        HashMap values = getDataVisualizerJP().getValues(false);
        values = obterChavesValoresSuperior(values);
        return values;
    }

    /**
     * Fills this visualizer's foreign key fields from the superior's current values when they are
     * null or an empty string; values already present are kept. The map passed in is changed and
     * returned. Nothing is filled without a superior, or when either key list is null or empty, or
     * when there are fewer destination fields than origin fields.
     */
    public HashMap obterChavesValoresSuperior(HashMap values) {
        if (getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer() != null) {
            ForeignKey fk = getDynamicDataVisualizer().getForeignKey();

            if (fk != null &&
                fk.getCamposDestino() != null &&
                fk.getCamposOrigem() != null &&
                fk.getCamposDestino().size() > 0 &&
                fk.getCamposOrigem().size() > 0 &&
                fk.getCamposDestino().size() >= fk.getCamposOrigem().size()) {
                // Fields are paired by index. A null destination name falls back to the superior's
                // primary key field at that index, and a null origin name falls back to this
                // visualizer's primary key field. Example: origin [ID_PEDIDO], destination [ID],
                // values {ID_PEDIDO: null} gives ID_PEDIDO = superior.getValue("ID").
                for (int i = 0; i < fk.getCamposOrigem().size(); i++) {
                    String campoDestino = fk.getCamposDestino().get(i);
                    if (campoDestino == null) {
                        campoDestino = getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(i).toString();
                    }
                    String campoOrigem = fk.getCamposOrigem().get(i);
                    if (campoOrigem == null) {
                        campoOrigem = getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(i).toString();
                    }

                    if (values.get(campoOrigem) == null || values.get(campoOrigem).toString().equalsIgnoreCase("")) {
                        values.put(campoOrigem, getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer().getValue(campoDestino));
                    }
                }
            }
        }

        return values;
    }

    @Override
    public HashMap getValues(Integer index) {
        // Values of the grid row at the given index, with the superior's keys filled in the same
        // way.
        HashMap values = getDataVisualizerJP().getValues(index, false);
        values = obterChavesValoresSuperior(values);
        return values;
    }

    public HashMap getValues(boolean fromGrid) {
        HashMap values = getDataVisualizerJP().getValues(fromGrid);
        values = obterChavesValoresSuperior(values);
        return values;
    }

    @Override
    public void afterScroll() {
        getDynamicDataVisualizerEvents().afterScroll();
    }

    @Override
    public void beforeScroll(Integer lastIndex) {
        getDynamicDataVisualizerEvents().beforeScroll(lastIndex);
    }

    @Override
    public DynamicDataVisualizerEvents getDynamicDataVisualizerEvents() {
        if (dynamicDataVisualizerEvents == null) {
            dynamicDataVisualizerEvents = new DynamicDataVisualizerEvents() {
                @Override
                public void afterScroll() {
                    // Only a GRID_DETAIL with the detail beside the grid copies the new row into
                    // the form on scroll, and not while a record is edited or added, so pending
                    // input is not overwritten.
                    if (getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) &&
                            !getDataVisualizerJP().getDetailPosition().equals(Position.CENTER) &&
                            !isEditingMode() && !isNewRecord()) {
                        dataVisualizerJP.atualizarRegistroDetailFromGrid();
                    }

                    buttonVisibleEnable();

                    // A scroll inside an ONLY_DETAIL makes the filter owner above it clear its
                    // selected row in the button group and rerun its own afterScroll.
                    if (getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                        DynamicDataVisualizerJP visualizer = getLastSupiriorVisualizer();

                        if (visualizer != null && visualizer != DynamicDataVisualizerJP.this) {
                            visualizer.getdDVGroupJButtonJP().atualizarLinhaSelecionada(null);
                            visualizer.doAfterScroll();
                        }
                    }

                    // Runs last, so children refresh against the row that is now selected.
                    DDVVisibleChildListUpdate();
                }

                @Override
                public void startEditingMode() {
                    DynamicDataVisualizerJP.this.startEditingMode();
                }

                @Override
                public void beforeScroll(Integer index) {
                    // Pending GRID_DETAIL edits are saved before the row changes unless
                    // execBeforeScroll was turned off. The index is kept as the row left.
                    if (getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && isEditingMode() && isExecBeforeScroll()) {
                        dDVGroupJButtonJP.doClickSalvar(index);
                    }

                    beforeScrollRow = index;
                }

                @Override
                public void showAttributeData(ComponentAttribute componentAttribute) {
                    DynamicDataVisualizerJP.this.showAttributeData(componentAttribute);
                }

                @Override
                public void showRecordLog() {
                    DynamicDataVisualizerJP.this.exibirLogAlteracao();
                }

                @Override
                public void onKeyPressEnterGrid(HashMap values) {
                    DynamicDataVisualizerJP.this.onKeyPressEnterGrid(values);
                }

                @Override
                public void atualizarConsulta() {
                    // An ONLY_DETAIL has no query of its own, so the refresh goes to the filter
                    // owner above it; when the walk ends at this panel, nothing happens.
                    if (!getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                        DynamicDataVisualizerJP.this.atualizarConsulta();
                    } else {
                        DynamicDataVisualizerJP visualizer = getLastSupiriorVisualizer();

                        if (visualizer != null && visualizer != DynamicDataVisualizerJP.this) {
                            visualizer.atualizarConsulta();
                        }
                    }
                }

                @Override
                public void clickEsc() {
                    DynamicDataVisualizerJP.this.clickEsc();
                }

                @Override
                public boolean buttonShortCut(KeyEvent keyEvent) {
                    return DynamicDataVisualizerJP.this.buttonShortCut(keyEvent);
                }

                @Override
                public void doClickSalvar() {
                    DynamicDataVisualizerJP.this.doClickSalvar();
                }

                @Override
                public void onChangeFunctionParameters(ComponentAttribute dispachedPrismaDetailAttribute) {
                    DynamicDataVisualizerJP.this.onChangeFunctionParameters(dispachedPrismaDetailAttribute);
                }

                @Override
                public HashMap externalCall(ModuleExternalCall moduleExternalCall) {
                    return DynamicDataVisualizerJP.this.externalCall(moduleExternalCall);
                }

                @Override
                public void remontarFolder() {
                    DynamicDataVisualizerJP.this.remontarFolder();
                }

                @Override
                public void setDynamicDataVisualizerFilterJPVisible() {
                    // As with refresh, an ONLY_DETAIL forwards the filter toggle to its filter
                    // owner.
                    if (!getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                        DynamicDataVisualizerJP.this.setDynamicDataVisualizerFilterJPVisible();
                    } else {
                        DynamicDataVisualizerJP visualizer = getLastSupiriorVisualizer();
                        if (visualizer != null && visualizer != DynamicDataVisualizerJP.this) {
                            visualizer.setDynamicDataVisualizerFilterJPVisible();
                        }
                    }
                }
            };
        }

        return dynamicDataVisualizerEvents;
    }

    @Override
    public void setDynamicDataVisualizerFilterJPVisible() {
        if (getDynamicDataVisualizerFilterJP() != null) {
            getDynamicDataVisualizerFilterJP().setVisible(!getDynamicDataVisualizerFilterJP().isVisible());

            if (getDynamicDataVisualizerFilterJP().isVisible() && getDynamicDataVisualizerFilterJP().getItensFilterJPList() != null && getDynamicDataVisualizerFilterJP().getItensFilterJPList().size() > 0) {
                getDynamicDataVisualizerFilterJP().iniciarFoco(getDynamicDataVisualizerFilterJP().getItensFilterJPList().size() - 1);
            }
        }
    }

    @Override
    public void onKeyPressEnterGrid(HashMap values) {
        //se o visualizador estiver usando uma funcao locador
        if (moduleExternalCall != null) {
            if (module.getInitialFolder().getDynamicDataVisualizerJPList().get(0).equals(this)) {
                module.setLocatorValues(values);
                module.close();
            }
        }
    }

    //sobe pelos visualizadores superiores ate o dono do filtro ou o ultimo da cadeia
    public DynamicDataVisualizerJP getLastSupiriorVisualizer() {
        DynamicDataVisualizerJP visualizer = this;

        while (!visualizer.isFilterOwner() && visualizer.getSupiriorDynamicDataVisualizer() != null) {
            visualizer = (DynamicDataVisualizerJP) visualizer.getSupiriorDynamicDataVisualizer();
        }

        return visualizer;
    }

    @Override
    public void DDVVisibleChildListUpdate() {
        if (getDynamicDataVisualizerVisibleChildList() != null) {
            for (AbstractDynamicDataVisualizer dynamicDataVisualizer : getDynamicDataVisualizerVisibleChildList()) {
                if (!dynamicDataVisualizer.isEditingMode() && !dynamicDataVisualizer.isNewRecord() || dynamicDataVisualizer.getDataVisualizerJP().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                    dynamicDataVisualizer.atualizarConsulta(true);
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return dynamicDataVisualizer.getTitle();
    }

    @Override
    public boolean isEditingMode() {
        return editingMode;
    }

    @Override
    public void setEditingMode(boolean editingMode) {
        this.editingMode = editingMode;
    }

    @Override
    public boolean isNewRecord() {
        return newRecord;
    }

    @Override
    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    @Override
    public void switchGridDetail(boolean updateGridRecord) {
        alternarGridDetail(updateGridRecord);
    }

    @Override
    public boolean isGridMode() {
        return getDataVisualizerJP().isGridMode();
    }

    @Override
    public boolean isDetailMode() {
        return getDataVisualizerJP().isDetailMode();
    }

    @Override
    public void atualizarRegistroDetail(HashMap registro) {
        getDataVisualizerJP().atualizarRegistroDetail(registro);
    }

    @Override
    public PrismaJTable getPrismaJTable() {
        return getDataVisualizerJP().getPrismaJTable();
    }

    @Override
    public PrismaGridJP getPrismaGridJP() {
        return getDataVisualizerJP().getGridJP();
    }

    @Override
    public PrismaDetailJP getPrismaDetailJP() {
        return getDataVisualizerJP().getPrismaDetailJP();
    }

    @Override
    public void startEditingMode() {
        if (!isEditingMode()) {
            if (getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL)) {
                if (getDataVisualizerJP().getPrismaJTable().getTableModel().getRegistros().size() == 0) {
                    // The values typed into the detail are read before the add and written back
                    // after it, so typing into an empty grid's form keeps that input.
                    HashMap valores = getDataVisualizerJP().getPrismaDetailJP().getValores();
                    dDVGroupJButtonJP.doClickAdicionar();
                    String chavesRemover = "";

                    // Null-valued keys are joined with ";" and removed, so only filled fields are
                    // written back. With no null keys the split yields one empty string, and
                    // removing it changes nothing.
                    for (Object key : valores.keySet()) {
                        if (valores.get(key) == null) {
                            chavesRemover += key + ";";
                        }
                    }

                    for (String strKey : chavesRemover.split(";")) {
                        valores.remove(strKey);
                    }

                    getDataVisualizerJP().getPrismaDetailJP().setValues(valores);
                } else {
                    setEditingMode(true);
                    setNewRecord(false);
                    // The selected grid row is stored as the detail row that the save will write
                    // back to.
                    getDataVisualizerJP().setDetailSelectedRow(getPrismaJTable().getSelectedRow());
                }
            } else if (getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                setEditingMode(true);
                setNewRecord(false);

                if (getSupiriorDynamicDataVisualizer() != null && !getSupiriorDynamicDataVisualizer().getSystemTableName().equalsIgnoreCase(getSystemTableName())) {
                    dDVGroupJButtonJP.doClickAdicionar();
                }
            }

            dDVGroupJButtonJP.visibleChangeDefaultButtons();
        }
    }

    @Override
    public void doClickSalvar() {
        dDVGroupJButtonJP.salvarDoClick();
    }

    @Override
    public int getDetailSelectedRow() {
        return getDataVisualizerJP().getDetailSelectedRow();
    }

    @Override
    public void doAfterScroll() {
        afterScroll();
    }

    @Override
    public void atualizarRegistroDetailFromGrid() {
        dataVisualizerJP.atualizarRegistroDetailFromGrid();
    }

    @Override
    public Sequence getSequence() {
        return dynamicDataVisualizer.getSequence();
    }

    @Override
    public boolean isBtAdicionarESalvarVisible() {
        return dynamicDataVisualizer.isBtAdicionarESalvarVisible();
    }

    @Override
    public void onChangeFunctionParameters(ComponentAttribute dispachedPrismaDetailAttribute) {
        if (isEditingMode()) {
            doOnChangeFunctionParameters(dispachedPrismaDetailAttribute);
            doOnChangeButtonVisibleEnable(dispachedPrismaDetailAttribute);
        }
    }

    @Override
    public void doOnChangeFunctionParameters(ComponentAttribute dispachedPrismaDetailAttribute) {
        if (dispachedPrismaDetailAttribute.getOnChangeAttributes() != null) {
            for (ComponentAttribute ca : dispachedPrismaDetailAttribute.getOnChangeAttributes()) {
                if (ca.getdBFunction() != null) {
                    HashMap record = getQueryActivation().getRecordUpdateField(ca.getAttributeName());
                    if (record != null) {

                        if (isDetailMode()) {
                            getDataVisualizerJP().atualizarRegistroDetail(record);
                        } else if (isGridMode()) {
                            // The function read the selected row, so its result goes back to that
                            // row, not to the one the last scroll left.
                            beforeScrollRow = getDataVisualizerJP().getGridJP().getSelectedRow();

                            getDataVisualizerJP().getGridJP().updateRow(beforeScrollRow, record);
                            getDataVisualizerJP().getGridJP().getjTable().updateUI();
                        }
                    }
                } else if (ca.getDsSQL() != null) {
                    if (isDetailMode()) {
                        ArrayList<HashMap> records = getQueryActivation().executaConsulta(ca.getDsSQL(), false, this);
                        if (records != null) {
                            getDataVisualizerJP().atualizarRegistrosLookup(ca.getAttributeName(), records);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reapplies each function button's own visible and enabled rules, for example after a row
     * change.
     */
    public void buttonVisibleEnable() {
        if (dDVGroupJButtonJP.getFunctionsButtonList() != null) {
            for (DDVJButtonFunction ddVJButtonFunction : dDVGroupJButtonJP.getFunctionsButtonList()) {
                ddVJButtonFunction.setVisible(ddVJButtonFunction.isVisibleJButton());
                ddVJButtonFunction.setEnabled(ddVJButtonFunction.isEnableJButton());
            }
        }
    }

    /**
     * Like buttonVisibleEnable, but only for the buttons tied to the changed attribute.
     */
    public void doOnChangeButtonVisibleEnable(ComponentAttribute dispachedPrismaDetailAttribute) {
        if (dispachedPrismaDetailAttribute.getdDVJButtonFunctionListChangeControl() != null) {
            for (DDVJButtonFunction ddVJButtonFunction : dispachedPrismaDetailAttribute.getdDVJButtonFunctionListChangeControl()) {
                ddVJButtonFunction.setVisible(ddVJButtonFunction.isVisibleJButton());
                ddVJButtonFunction.setEnabled(ddVJButtonFunction.isEnableJButton());
            }
        }
    }

    @Override
    public void atualizarLookups(boolean fromGrid) {
        for (ComponentAttribute ca : getDataVisualizer().getPrismaGridDetailProvider().getDetailComponentAttributeList()) {
            if (ca.getDsSQL() != null) {
                ArrayList<HashMap> records = getQueryActivation().executaConsulta(ca.getDsSQL(), fromGrid, this);
                if (records != null) {
                    getDataVisualizerJP().atualizarRegistrosLookup(ca.getAttributeName(), records);
                    HashMap registro = new HashMap();
                    registro.put(ca.getAttributeName(), getDataVisualizerJP().getValues(true).get(ca.getAttributeName()));
                    getDataVisualizerJP().atualizarRegistroDetail(registro);
                }
            }
        }
    }

    @Override
    public void remontarFolder() {
        module.remontarFolder();
    }

    @Override
    public Long getId() {
        return dynamicDataVisualizer.getId();
    }

    @Override
    public Long getIdSupiriorDDV() {
        return dynamicDataVisualizer.getIdSupiriorDDV();
    }

    @Override
    public DBManipulationFunction getManipulationFunction() {
        return dynamicDataVisualizer.getManipulationFunction();
    }

    @Override
    public Long getVlVisualizerHeight() {
        return dynamicDataVisualizer.getVlVisualizerHeight();
    }

    public boolean isExecBeforeScroll() {
        return execBeforeScroll;
    }

    @Override
    public void setExecBeforeScroll(boolean execBeforeScroll) {
        this.execBeforeScroll = execBeforeScroll;
    }

    @Override
    public User getUser() {
        return dynamicDataVisualizer.getUser();
    }

    @Override
    public boolean isFilterOwner() {
        return dynamicDataVisualizer.isFilterOwner();
    }

    @Override
    public boolean isFirstActivationFull() {
        return dynamicDataVisualizer.isFirstActivationFull();
    }

    @Override
    public String getActivationFunction() {
        return dynamicDataVisualizer.getActivationFunction();
    }
    
    @Override
    public String getSchemaActivationFunction() {
        return dynamicDataVisualizer.getSchemaActivationFunction();
    }

    @Override
    public ModuleExternalCall getModuleExternalCall() {
        return moduleExternalCall;
    }

    @Override
    public void setModuleExternalCall(ModuleExternalCall moduleExternalCall) {
        this.moduleExternalCall = moduleExternalCall;
    }

    @Override
    public HashMap externalCall(ModuleExternalCall moduleExternalCall) {
        return externalCall(moduleExternalCall, true);
    }

    /**
     * Opens another module as a locator and returns the row picked there with the extra key
     * NOME_PKS_DDV, or null when nothing was picked. The called module gets this module's owner. A
     * module is built anew unless one is cached for this call; it is cached only when the call is
     * marked keep in memory. The enabled flag is applied only to a newly built module; a cached
     * one keeps its earlier setting.
     */
    public HashMap externalCall(ModuleExternalCall moduleExternalCall, boolean enabled) {
        if (usedExtCalls == null) {
            usedExtCalls = new HashMap<>();
        }

        moduleExternalCall.setOwner(this.module.getOwner());
        Module module = null;

        if (usedExtCalls.get(moduleExternalCall) == null) {
            ModuleProperties moduleProperties = new ModuleProperties(moduleExternalCall.getIdModule(), getUser(), moduleExternalCall.getActionOnShow(), true);
            moduleProperties.setProfile(profile);
            module = new Module(dao, moduleProperties, moduleExternalCall, eFInterface);
            module.setEnabled(enabled);
            module.buildModule();
        } else {
            module = usedExtCalls.get(moduleExternalCall);
        }

        if (moduleExternalCall.isKeepInMemory()) {
            usedExtCalls.put(moduleExternalCall, module);
        }

        // Locator values are reset before opening, so a selection from an earlier open of a cached
        // module is not returned again.
        module.setLocatorValues(null);

        module.abrir(this);

        if (module.getLocatorValues() != null) {
            FolderJP folderJp = module.getInitialFolder();

            HashMap values = module.getLocatorValues();

            //pegar as pks separados por ponto e virgula em uma variavel nome_pks_ddv
            String pks = "";

            // Joins the primary key field names of the called module's first visualizer with ";".
            // Example: [ID_EMPRESA, ID_PRODUTO] gives "ID_EMPRESA;ID_PRODUTO".
            for (int i = 0; i < folderJp.getDynamicDataVisualizerJPList(false).get(0).getPrimaryKey().getCamposOrigem().size(); i++) {
                if (pks.equalsIgnoreCase("")) {
                    pks = folderJp.getDynamicDataVisualizerJPList(false).get(0).getPrimaryKey().getCamposOrigem().get(i);
                } else {
                    pks += ";" + folderJp.getDynamicDataVisualizerJPList(false).get(0).getPrimaryKey().getCamposOrigem().get(i);
                }
            }

            // The key is put into the module's locator map and that same map is returned to the
            // caller.
            values.put("NOME_PKS_DDV", pks);

            return values;
        } else {
            return null;
        }
    }

    /**
     * The attribute must be in the detail component map, otherwise the call fails.
     */
    public void setFocusAttribute(String attributeName) {
        getPrismaDetailJP().getComponentsMap().get(attributeName).requestFocus();
    }

    /**
     * Same precondition as setFocusAttribute: the attribute must be in the detail component map.
     */
    public void setAttributeEnable(String attributeName, boolean enabled) {
        getPrismaDetailJP().getComponentsMap().get(attributeName).setEnabled(enabled);
    }

    @Override
    public List<DDVJButtonFunction> getDDVJButtonFunctionList() {
        return dynamicDataVisualizer.getDDVJButtonFunctionList();
    }

    @Override
    public List<Question> getQuestionsList() {
        return dynamicDataVisualizer.getQuestionsList();
    }

    @Override
    public boolean isShowFilterOnCreate() {
        return dynamicDataVisualizer.isShowFilterOnCreate();
    }

    @Override
    public Long getIdVisualizerNextFocus() {
        return dynamicDataVisualizer.getIdVisualizerNextFocus();
    }

    @Override
    public List<PrismaActionEventInterface> getPrismaActionEventInterface() {
        return dynamicDataVisualizer.getPrismaActionEventInterface();
    }

    @Override
    public EmissorFiscalInterface getEmissorFiscalInterface() {
        return eFInterface;
    }
}
