/*
 * Holds the configuration of one dynamic data visualizer: its type, table, schema, key and
 * sequence metadata, its filter, grid and detail attribute lists, its parent and child
 * visualizers, and a set of display and activation flags. Callers build an instance by passing the
 * type to the constructor and then filling it through the add and set methods. The instance
 * answers the DataVisualizer, DynamicDataVisualizerFilter and PrismaGridDetailProvider getters
 * with itself, so every consumer reads the same state. The attribute and child lists stay null
 * until the first add call or setter creates or supplies them.
 */
package model;

import br.com.model.ForeignKey;
import br.com.model.PrimaryKey;
import br.com.model.Sequence;
import br.com.prismainterface.EmissorFiscalInterface;
import br.com.prismainterface.ModuleInterface;
import br.com.prismainterface.PrismaActionEventInterface;
import br.com.user.User;

import controler.DDVJButtonImplementation.DDVJButtonFunction;
import controler.ModuleExternalCall;
import controler.QueryActivation;
import controler.SQLFilter;
import controler.dbFunction.DBManipulationFunction;

import enums.ComponentType;
import enums.DataVisualizerType;
import enums.Operations;
import enums.Position;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.provider.AbstractDynamicDataVisualizer;
import model.provider.DataVisualizer;
import model.provider.DynamicDataVisualizerEvents;
import model.provider.DynamicDataVisualizerFilter;
import model.provider.PrismaGridDetailProvider;

import view.DataVisualizerJP;
import view.PrismaDetailJP;
import view.PrismaGridJP;
import view.PrismaJTable;

public class DynamicDataVisualizerProperties extends AbstractDynamicDataVisualizer implements DataVisualizer, DynamicDataVisualizerFilter, PrismaGridDetailProvider {

    /**
     * Assigned only by the constructor and never by any method here, so the type chosen at
     * creation stays for the life of the instance.
     */
    private DataVisualizerType dataVisualizerType;
    /**
     * Starts as CENTER, so a visualizer that never calls setDetailPosition still reports a
     * position; the setter stores whatever it gets, null included.
     */
    private Position detailPosition = Position.CENTER;
    /**
     * Null until the first addFilterComponentAttribute call, so getFilterComponentAttributeList
     * returns null rather than an empty list for a visualizer without filters, and callers must
     * check for that.
     */
    private List<FilterComponentAttribute> filterComponentAttributeList;
    /**
     * Same lazy rule as the filter list: null until addGridAttribute first runs, then kept in the
     * order the attributes were added.
     */
    private List<GridAttribute> gridAttributesList;
    /**
     * Null until addDetailComponentAttribute first runs; the getter hands out this list itself, so
     * changes made through it are seen here.
     */
    private List<DetailComponentAttribute> detailComponentAttributeList;
    /**
     * Either built up by addDynamicDataVisualizerChild or replaced as a whole by
     * setDynamicDataVisualizerChildList; after a replacement, later adds append to the list that
     * was passed in.
     */
    private List<AbstractDynamicDataVisualizer> dynamicDataVisualizerChildList;
    /**
     * Parent link set only through setSupiriorDynamicDataVisualizer; nothing here adds this
     * instance to the parent's child list, so both sides must be set by the caller.
     */
    private AbstractDynamicDataVisualizer supiriorDynamicDataVisualizer;
    /**
     * Kept apart from the full child list: adding a child to one list does not add it to the
     * other, so a child can be registered without being visible.
     */
    private List<AbstractDynamicDataVisualizer> dynamicDataVisualizerVisibleChildList;
    private String systemTableName;
    private String alias;
    private ForeignKey foreignKey;
    private PrimaryKey primaryKey;
    private String schema;
    private Sequence sequence;
    private boolean btAdicionarESalvarVisible = true;
    /**
     * Starts null; getId returns null until setId is called.
     */
    private Long id;
    /**
     * Refers to the parent by id, apart from the object reference in
     * supiriorDynamicDataVisualizer; the two are set by separate setters and are not checked
     * against each other.
     */
    private Long idSupiriorDDV;
    private DBManipulationFunction manipulationFunction;
    private String title;
    private Long vlVisualizerHeight;
    private User user;
    /**
     * False unless setFilterOwner is called; the getter reports the stored flag unchanged.
     */
    private boolean filterOwner = false;
    /**
     * False unless setFirstActivationFull turns it on.
     */
    private boolean firstActivationFull = false;
    /**
     * Both activation fields start null and are only stored and returned here, never read or
     * combined by this class.
     */
    private String activationFunction = null;
    private String schemaActivationFunction = null;
    private List<DDVJButtonFunction> dDVJButtonFunctionList;
    private List<Question> questionsList;
    private List<ComponentAttribute> componentAttributeList;
    /**
     * True by default, so the filter shows on creation unless setShowFilterOnCreate(false) is
     * called before the visualizer is built.
     */
    private boolean showFilterOnCreate = true;
    private Long idVisualizerNextFocus;
    /**
     * True by default; setEnabled overwrites it and isEnabled returns it as stored.
     */
    private boolean enabled = true;
    private List<PrismaActionEventInterface> prismaActionEventList;

    /**
     * Stores only the type; every list stays null and every other field keeps its default, so the
     * add and set methods must run before the getters give anything useful.
     */
    public DynamicDataVisualizerProperties(DataVisualizerType dataVisualizerType) {
        this.dataVisualizerType = dataVisualizerType;
    }

    /**
     * Returning this means the DataVisualizer view and this configuration object are one instance;
     * the filter and grid-detail getters below do the same.
     */
    @Override
    public DataVisualizer getDataVisualizer() {
        return this;
    }

    /**
     * Creates the list on the first call and appends on each call after, with no check for null or
     * repeated attributes.
     */
    public void addComponentAttribute(ComponentAttribute componentAttribute) {
        if (componentAttributeList == null) {
            componentAttributeList = new ArrayList<ComponentAttribute>();
        }
        componentAttributeList.add(componentAttribute);
    }

    @Override
    public DynamicDataVisualizerFilter getDynamicDataVisualizerFilter() {
        return this;
    }

    @Override
    public void doActionEvents(Operations operation) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public DataVisualizerType getDataVisualizerType() {
        return dataVisualizerType;
    }

    @Override
    public Position getDetailPosition() {
        return detailPosition;
    }

    public void setDetailPosition(Position detailPosition) {
        this.detailPosition = detailPosition;
    }

    @Override
    public PrismaGridDetailProvider getPrismaGridDetailProvider() {
        return this;
    }

    /**
     * Wraps the separate parts into a new FilterComponentAttribute and passes it to the typed
     * overload, so all three overloads end in the same lazy list.
     */
    public void addFilterComponentAttribute(ComponentType componentType, String attributeLabel, ArrayList<HashMap> opcoesDominio, int order, ComponentAttribute componentAttribute) {
        addFilterComponentAttribute(new FilterComponentAttribute(componentType, attributeLabel, opcoesDominio, order, componentAttribute));
    }

    /**
     * The cast makes Java pick the FilterComponentAttribute overload instead of calling this
     * method again; an argument of any other runtime class throws ClassCastException before
     * anything is added.
     */
    public void addFilterComponentAttribute(ComponentAttribute filterComponentAttribute) {
        addFilterComponentAttribute((FilterComponentAttribute) filterComponentAttribute);
    }

    /**
     * Appends in call order; the order value carried by each attribute is not used to sort the
     * list here.
     */
    public void addFilterComponentAttribute(FilterComponentAttribute filterComponentAttribute) {
        if (filterComponentAttributeList == null) {
            filterComponentAttributeList = new ArrayList<FilterComponentAttribute>();
        }
        filterComponentAttributeList.add(filterComponentAttribute);
    }

    @Override
    public List<FilterComponentAttribute> getFilterComponentAttributeList() {
        return filterComponentAttributeList;
    }

    /**
     * Builds a fresh SQLFilter from the given item list on every call, keeping nothing, so two
     * calls with the same list return two separate objects.
     */
    @Override
    public SQLFilter getSQLFilter(List<ItemFilter> itemFilterList) {
        return new SQLFilter(itemFilterList);
    }

    /**
     * Creates a GridAttribute from the id, width, order, label and source attribute, then hands it
     * to the typed overload that owns the lazy list.
     */
    public void addGridAttribute(Long idGridAttribute, int width, Integer order, String attributeLabel, ComponentAttribute componentAttribute) {
        addGridAttribute(new GridAttribute(idGridAttribute, width, order, attributeLabel, componentAttribute));
    }

    /**
     * The cast routes the call to the GridAttribute overload; without it the call would match this
     * method again and recurse without end, and a non-GridAttribute argument throws
     * ClassCastException.
     */
    public void addGridAttribute(ComponentAttribute componentAttribute) {
        addGridAttribute((GridAttribute) componentAttribute);
    }

    /**
     * Lazily creates the grid list and appends; the same attribute can be added twice.
     */
    public void addGridAttribute(GridAttribute componentAttribute) {
        if (gridAttributesList == null) {
            gridAttributesList = new ArrayList<GridAttribute>();
        }
        gridAttributesList.add(componentAttribute);
    }

    @Override
    public List<GridAttribute> getGridAttributesList() {
        return gridAttributesList;
    }

    @Override
    public List<ComponentAttribute> getComponentAttributeList() {
        return componentAttributeList;
    }

    /**
     * Packs every layout value, including width, left margin, line-break flag, text area height
     * and the save-event flag, into one DetailComponentAttribute and delegates, so the detail list
     * only ever holds built objects.
     */
    public void addDetailComponentAttribute(int detailWidth, Integer leftMargin, ComponentType componentType, String attributeLabel, ArrayList<HashMap> opcoesDominio, int order, boolean ieQuebrarLinha, Integer textAreaHight, boolean callSalvarEvent, ComponentAttribute componentAttribute) {
        addDetailComponentAttribute(new DetailComponentAttribute(detailWidth, leftMargin, componentType, attributeLabel, opcoesDominio, order, ieQuebrarLinha, textAreaHight, callSalvarEvent, componentAttribute));
    }

    /**
     * The cast selects the DetailComponentAttribute overload, which stops this method from calling
     * itself; a different runtime class throws ClassCastException.
     */
    public void addDetailComponentAttribute(ComponentAttribute detailComponentAttribute) {
        addDetailComponentAttribute((DetailComponentAttribute) detailComponentAttribute);
    }

    /**
     * Creates the detail list on first use and keeps insertion order.
     */
    public void addDetailComponentAttribute(DetailComponentAttribute detailComponentAttribute) {
        if (detailComponentAttributeList == null) {
            detailComponentAttributeList = new ArrayList<DetailComponentAttribute>();
        }
        detailComponentAttributeList.add(detailComponentAttribute);
    }

    @Override
    public List<DetailComponentAttribute> getDetailComponentAttributeList() {
        return detailComponentAttributeList;
    }

    @Override
    public String getSql() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Only appends to the full child list; it neither sets the child's parent link nor touches the
     * visible child list.
     */
    public void addDynamicDataVisualizerChild(AbstractDynamicDataVisualizer dynamicDataVisualizer) {
        if (dynamicDataVisualizerChildList == null) {
            dynamicDataVisualizerChildList = new ArrayList<AbstractDynamicDataVisualizer>();
        }
        dynamicDataVisualizerChildList.add(dynamicDataVisualizer);
    }

    @Override
    public List<AbstractDynamicDataVisualizer> getDynamicDataVisualizerChildList() {
        return dynamicDataVisualizerChildList;
    }

    /**
     * Stores the reference only; getIdSupiriorDDV keeps its own value and is not derived from this
     * object.
     */
    @Override
    public void setSupiriorDynamicDataVisualizer(AbstractDynamicDataVisualizer supiriorDynamicDataVisualizer) {
        this.supiriorDynamicDataVisualizer = supiriorDynamicDataVisualizer;
    }

    @Override
    public AbstractDynamicDataVisualizer getSupiriorDynamicDataVisualizer() {
        return supiriorDynamicDataVisualizer;
    }

    /**
     * Creates the visible list on first use, or appends to a list set earlier by
     * setDynamicDataVisualizerVisibleChildList.
     */
    public void addDynamicDataVisualizerVisibleChild(AbstractDynamicDataVisualizer dynamicDataVisualizer) {
        if (dynamicDataVisualizerVisibleChildList == null) {
            dynamicDataVisualizerVisibleChildList = new ArrayList<AbstractDynamicDataVisualizer>();
        }
        dynamicDataVisualizerVisibleChildList.add(dynamicDataVisualizer);
    }

    @Override
    public List<AbstractDynamicDataVisualizer> getDynamicDataVisualizerVisibleChildList() {
        return dynamicDataVisualizerVisibleChildList;
    }

    @Override
    public String getSystemTableName() {
        return systemTableName;
    }

    public void setSystemTableName(String systemTableName) {
        this.systemTableName = systemTableName;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    /**
     * Replaces the alias outright; null is stored like any other value.
     */
    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public ForeignKey getForeignKey() {
        return foreignKey;
    }

    @Override
    public PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setForeignKey(ForeignKey foreignKey) {
        this.foreignKey = foreignKey;
    }

    @Override
    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    @Override
    public Object getValue(String attribute) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void atualizarConsulta(boolean afterScroll) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public DynamicDataVisualizerEvents getDynamicDataVisualizerEvents() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isEditingMode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isNewRecord() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void switchGridDetail(boolean updateGridRecord) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addItemFilterJP() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isGridMode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isDetailMode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setEditingMode(boolean editingMode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setNewRecord(boolean newRecord) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void atualizarRegistroDetail(HashMap registro) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PrismaJTable getPrismaJTable() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PrismaGridJP getPrismaGridJP() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public PrismaDetailJP getPrismaDetailJP() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getDetailSelectedRow() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doAfterScroll() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void atualizarRegistroDetailFromGrid() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public QueryActivation getQueryActivation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Sequence getSequence() {
        return sequence;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    /**
     * Overrides the default of true; the stored flag is what isBtAdicionarESalvarVisible reports.
     */
    public void setBtAdicionarESalvarVisible(boolean btAdicionarESalvarVisible) {
        this.btAdicionarESalvarVisible = btAdicionarESalvarVisible;
    }

    @Override
    public boolean isBtAdicionarESalvarVisible() {
        return btAdicionarESalvarVisible;
    }

    @Override
    public void DDVVisibleChildListUpdate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIdSupiriorDDV(Long idSupiriorDDV) {
        this.idSupiriorDDV = idSupiriorDDV;
    }

    @Override
    public Long getIdSupiriorDDV() {
        return idSupiriorDDV;
    }

    /**
     * Keeps the reference passed in instead of copying it, so later
     * addDynamicDataVisualizerVisibleChild calls change the caller's list, and passing null brings
     * back lazy creation on the next add.
     */
    @Override
    public void setDynamicDataVisualizerVisibleChildList(List<AbstractDynamicDataVisualizer> visibleDynamicDataVisualizerList) {
        this.dynamicDataVisualizerVisibleChildList = visibleDynamicDataVisualizerList;
    }

    @Override
    public DBManipulationFunction getManipulationFunction() {
        return manipulationFunction;
    }

    /**
     * Stores the function object as given; this class only holds it for callers reading
     * getManipulationFunction.
     */
    public void setManipulationFunction(DBManipulationFunction manipulationFunction) {
        this.manipulationFunction = manipulationFunction;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEmpty() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void atualizarLookups(boolean fromGrid) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap getValues() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap getValues(Integer index) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap getValues(boolean fromGrid) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HashMap getValues(Integer index, boolean fromGrid) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Long getVlVisualizerHeight() {
        return vlVisualizerHeight;
    }

    public void setVlVisualizerHeight(Long vlVisualizerHeight) {
        this.vlVisualizerHeight = vlVisualizerHeight;
    }

    public boolean isExecBeforeScroll() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setExecBeforeScroll(boolean exec) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void doOnChangeFunctionParameters(ComponentAttribute dispachedPrismaDetailAttribute) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isFilterOwner() {
        return filterOwner;
    }

    public void setFilterOwner(boolean filterOwner) {
        this.filterOwner = filterOwner;
    }

    @Override
    public boolean isFirstActivationFull() {
        return firstActivationFull;
    }

    public void setFirstActivationFull(boolean firstActivationFull) {
        this.firstActivationFull = firstActivationFull;
    }

    @Override
    public boolean isFirstActivation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getActivationFunction() {
        return activationFunction;
    }

    public void setActivationFunction(String activationFunction) {
        this.activationFunction = activationFunction;
    }

    @Override
    public String getSchemaActivationFunction() {
        return schemaActivationFunction;
    }

    public void setSchemaActivationFunction(String schemaActivationFunction) {
        this.schemaActivationFunction = schemaActivationFunction;
    }

    @Override
    public ModuleExternalCall getModuleExternalCall() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setModuleExternalCall(ModuleExternalCall moduleExternalCall) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setFocusAttribute(String attributeName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setAttributeEnable(String attributeName, boolean enabled) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<DDVJButtonFunction> getDDVJButtonFunctionList() {
        return dDVJButtonFunctionList;
    }

    /**
     * Replaces the whole button function list by reference; there is no add method, so this is the
     * only way to fill it.
     */
    public void setdDVJButtonFunctionList(List<DDVJButtonFunction> dDVJButtonFunctionList) {
        this.dDVJButtonFunctionList = dDVJButtonFunctionList;
    }

    @Override
    public List<Question> getQuestionsList() {
        return questionsList;
    }

    /**
     * Stores the questions list by reference; getQuestionsList returns that same list or null if
     * never set.
     */
    public void setQuestionsList(List<Question> questionsList) {
        this.questionsList = questionsList;
    }

    @Override
    public void questionsExecutions(DDVJButtonFunction buttonFunction, Operations operation, String momentoOperacao) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setForceAtualizarConsulta(boolean forceAtualizarConsulta) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Replaces the full child list by reference; a later addDynamicDataVisualizerChild appends to
     * this list, and null makes the next add create a new one.
     */
    @Override
    public void setDynamicDataVisualizerChildList(List<AbstractDynamicDataVisualizer> dynamicDataVisualizerChildList) {
        this.dynamicDataVisualizerChildList = dynamicDataVisualizerChildList;
    }

    @Override
    public boolean isShowFilterOnCreate() {
        return showFilterOnCreate;
    }

    public void setShowFilterOnCreate(boolean showFilterOnCreate) {
        this.showFilterOnCreate = showFilterOnCreate;
    }

    @Override
    public Long getIdVisualizerNextFocus() {
        return idVisualizerNextFocus;
    }

    public void setIdVisualizerNextFocus(Long idVisualizerNextFocus) {
        this.idVisualizerNextFocus = idVisualizerNextFocus;
    }

    @Override
    public void iniciarFoco(boolean iniciarLinha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public DataVisualizerJP getDataVisualizerJP() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public EmissorFiscalInterface getEmissorFiscalInterface() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ModuleInterface getModuleInterface() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the list stored by setPrismaActionEventList, or null if that setter was never
     * called; the getter and field names differ but refer to the same list.
     */
    @Override
    public List<PrismaActionEventInterface> getPrismaActionEventInterface() {
        return this.prismaActionEventList;
    }

    public void setPrismaActionEventList(List<PrismaActionEventInterface> prismaActionEventList) {
        this.prismaActionEventList = prismaActionEventList;
    }
}
