/*
 * Builds a DynamicDataVisualizerProperties object for one data visualizer by running several
 * catalog queries through the DAO and turning their rows into model objects.
 * getDynamicDataVisualizerProperties drives the work in a fixed order: visualizer header, primary
 * key, foreign key, component attributes and their on-change links, buttons, questions, then the
 * per-component detail, grid and filter wrappers and the action events. Component attributes and
 * their raw rows are kept in instance maps during one call, and getComponentByName and
 * adicionarComponentAttribute read them. A static map of every properties object built so far lets
 * a child visualizer find an ancestor that owns its filter, so superior visualizers must be
 * generated first.
 */
package controler.propertiesGenerator;

import br.com.model.ForeignKey;
import br.com.model.PrimaryKey;
import br.com.model.PrismaActionEvent;
import br.com.model.Sequence;
import br.com.prismainterface.PrismaActionEventInterface;
import br.com.user.Profile;
import br.com.user.User;

import controler.DDVJButtonImplementation.DDVJButtonFunction;
import controler.ModuleExternalCall;
import controler.dbFunction.DBFunction;
import controler.dbFunction.DBFunctionParam;
import controler.dbFunction.DBManipulationFunction;

import dao.ConsultaParam;
import dao.DAO;
import dao.IdManager;

import enums.ComponentType;
import enums.DataTypeEnum;
import enums.DataVisualizerType;
import enums.Encryptions;
import enums.Operations;
import enums.Position;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.ComponentAttribute;
import model.DDVPropertiesInicialization;
import model.DetailComponentAttribute;
import model.DynamicDataVisualizerProperties;
import model.FileExport;
import model.FilterComponentAttribute;
import model.GridAttribute;
import model.Question;
import model.QuestionOption;

import prismautils.PrismaUtils;

public class DDVPropertiesGenerator extends PropertiesGenerator {
    
    /**
     * Component attributes of the visualizer being built, keyed by component attribute id;
     * replaced at the start of each component pass and read afterwards by getComponentByName and
     * the on-change, button and wrapper steps.
     */
    private HashMap<Long, ComponentAttribute> componentsAttributes = new HashMap<Long, ComponentAttribute>();
    
    /**
     * Raw SQL_DATAVISUALIZER row for each entry of componentsAttributes, under the same id, so
     * later steps can read the detail, grid, filter and SQL columns of that component.
     */
    private HashMap<Long, HashMap> dadosAttributesMap = new HashMap<Long, HashMap>();
    
    /**
     * Every properties object created by any instance of this class, keyed by visualizer id;
     * getSupiriorDDVProperties walks it upwards, so an entry must exist for each superior
     * visualizer before a child's filters are processed.
     */
    private static HashMap<Long, DynamicDataVisualizerProperties> propertiesMap = new HashMap<Long, DynamicDataVisualizerProperties>();
    
    /**
     * Yields one row per question option for questions tied to the visualizer's table through an
     * event dispatcher, with the dispatcher's button id and, through the optional manipulation
     * event, its event type; ordering by question id then option order keeps each question's rows
     * together, which the grouping loop needs.
     */
    private static final String SQL_QUESTIONS =
        " select  q.id as id_question,\n" +
        "\tcomp.get_expression_text(q.id_expression_question) as ds_question,\n" +
        "\tcomp.get_system_object_name(q.id_system_object_exec) as ds_object_exec,\n" +
        "\tcomp.get_system_object_schema_name(q.id_system_object_exec) as ds_schema_exec,\n" +
        "\tqo.id as id_qo,\n" +
        " ed.id_db_button as id_db_button, e.id_domain_value_type as event_type,"+
        "\tcomp.get_expression_text(qo.id_expression) as ds_option\n" +
        " from \t"+
        "comp.questions q\n" +
        " join \tcomp.questions_options qo on q.id = qo.id_question\n" +
        " join \tcomp.db_visualizer v on q.id_table  = v.id_system_table\n" +
        " join    comp.event_dispatcher ed on ed.id_question = q.id "+
        " left join comp.manipulation_event me on ed.id_manipulation_event = me.id left join comp.event e on e.id = me.id_event "+
        " where \tv.id = ?" +
        " order by q.id,qo.nr_order";
    
    /**
     * Yields the visualizer's buttons with caption, action, visibility and enable objects,
     * confirmation text, shortcut flags and optional file export; the left join to the
     * visibility-change table repeats a button once per changed component, and ordering by
     * nr_order then id keeps those repeated rows adjacent.
     */
    private static final String SQL_BUTTONS =
        " select dbb.id as id,\n" +
        "\tcomp.get_expression_text(dbb.id_expression_name) as caption,\n" +
        " comp.get_expression_text(dbb.id_expression_doc) as documentation,\n" +
        "\tcomp.get_system_object_schema_name(dbb.id_system_object_action) as action_schema,\n" +
        "\tcomp.get_system_object_name(dbb.id_system_object_action) as action_object,\n" +
        "\tcomp.get_system_object_schema_name(dbb.id_system_object_visible) visible_schema,\n" +
        "\tcomp.get_system_object_name(dbb.id_system_object_visible) as visible_object,\n" +
        "\tcomp.get_system_object_schema_name(dbb.id_system_object_enable) as enable_schema,\n" +
        "\tcomp.get_system_object_name(dbb.id_system_object_enable)  as enable_object,\n" +
        " comp.get_expression_text(dbb.id_expression_confirm_quest) as confirm_quest,\n" +
        " fe.id as id_file_export, \n" +
        " comp.get_system_action_name(dbb.ID_ACTION) as system_action_name, \n" +
        " comp.get_expression_text(fe.id_expression_name) as export_name, \n" +
        " comp.get_system_object_schema_name(fe.id_system_object) export_schema, \n" +
        " comp.get_system_object_name(fe.id_system_object) as export_object, \n" +
        " comp.get_system_object_schema_name(fe.id_system_object_file_name) export_file_name_schema, \n" +
        " comp.get_system_object_name(fe.id_system_object_file_name) as export_file_name_object, \n" +
        " fe.id_domain_value_encryption as ID_ENCRYPTION, \n" +
        " dbb.fl_shortcut_alt as fl_shortcut_alt, \n" +
        " dbb.fl_shortcut_control as fl_shortcut_control, \n" +
        " dbb.fl_shortcut_shift as fl_shortcut_shift, \n" +
        " comp.get_domain_value_text(dbb.id_domain_value_shortcurt) as ds_shortcut, \n" +
        "\tdbbvc.id_comp_attribute as id_comp_attribute\n" +
        " from comp.db_button dbb\n" +
        " left join comp.db_button_visible_change dbbvc on  dbb.id = dbbvc.id_db_button \n" +
        " left join comp.file_export fe on dbb.id_file_export = fe.id \n" +
        " where dbb.id_visualizer = ?\n" +
        " order by dbb.nr_order,dbb.id";
    
    /**
     * Fallback foreign-key query: pairs integrity attributes of the superior visualizer's table
     * with those of this visualizer's table whose reference points at them, filtered by two
     * integrity type values; all joins are inner, and it takes the visualizer id then the
     * folder-child id.
     */
    private static final String SQL_FK =
        " select \n" +
        "-- dados origen\n" +
        " iai.id_table_attribute_origin origin_attribute,\n" +
        " sti.name ds_origin_table_name,\n" +
        " tai.name ds_origin_attribute_name,\n" +
        " dsi.name ds_origin_schema_name,\n" +
        "\n" +
        "-- dados destino\n" +
        " ias.id_table_attribute_origin id_sup_attribute,\n" +
        " sts.name ds_sup_table_name,\n" +
        " tas.name ds_sup_attribute_name,\n" +
        " dss.name ds_sup_schema_name\n" +
        "\n" +
        "-- pk do visualizador superior\n" +
        " from\tcomp.folder_child fc\n" +
        " join\tcomp.db_visualizer dbvs on fc.id_supirior_visualizer = dbvs.id\n" +
        " join\tcomp.system_table sts on dbvs.id_system_table = sts.id\n" +
        " join\tcomp.table_attribute tas on tas.id_table = sts.id\n" +
        " join \tcomp.integrity_attribute ias on tas.id = ias.id_table_attribute_origin\n" +
        " join\tcomp.integrity iis on iis.id = ias.id_integrity\n" +
        " join\tcomp.database_schema dss on dss.id = sts.id_database_schema\n" +
        "-- fk que aponta para a pk\n" +
        " join\tcomp.db_visualizer dbvi on fc.id_visualizer = dbvi.id\n" +
        " join\tcomp.system_table sti on dbvi.id_system_table = sti.id\n" +
        " join\tcomp.table_attribute tai on tai.id_table = sti.id\n" +
        " join \tcomp.integrity_attribute iai on tai.id = iai.id_table_attribute_origin\n" +
        " join\tcomp.integrity iii on iii.id = iai.id_integrity\n" +
        " join\tcomp.database_schema dsi on dsi.id = sti.id_database_schema\n" +
        " where \tfc.id_visualizer = ?\n" +
        " and\tiis.id_domain_value_type = 9\n" +
        " and\tiii.id_domain_value_type = 10\n" +
        " and\tiai.id_table_attribute_reference = ias.id_table_attribute_origin" +
        " and     fc.id = ? ";
    
    /**
     * Only hands the DAO to the base class, which the queries here reach through getDao().
     */
    public DDVPropertiesGenerator(DAO dao) {
        super(dao);
    }
    
    /**
     * Preferred foreign-key query: reads the activation and parameter component attributes set on
     * the folder child and returns their table, column and schema names; it returns nothing unless
     * both are set, and takes the same two binds as SQL_FK.
     */
    private static String  SQL_FK_2 =
        "  select \n" +
        "-- dados origen\n" +
        " taa.id origin_attribute,\n" +
        " sta.name ds_origin_table_name,\n" +
        " taa.name ds_origin_attribute_name, \n" +
        " dsa.name ds_origin_schema_name, \n" +
        " \n" +
        "-- dados destino \n" +
        " tap.id id_sup_attribute, \n" +
        " stp.name ds_sup_table_name, \n" +
        " tap.name ds_sup_attribute_name, \n" +
        " dsp.name ds_sup_schema_name \t\t\n" +
        " from\t\tcomp.folder_child fc \n" +
        "-- comp activation attribute\n" +
        " left join \tcomp.component_attribute caa on caa.id = fc.id_comp_attrib_activation\n" +    
        " left join\tcomp.table_attribute taa on caa.id_table_attribute = taa.id\n" + 
        " left join \tcomp.system_table sta on sta.id = taa.id_table\n" +
        " left join\tcomp.database_schema dsa on dsa.id = sta.id_database_schema\n" +
        "-- comp parameter attribute\n" +
        " left join \tcomp.component_attribute cap on cap.id = fc.id_comp_attrib_parameter\n" +      
        " left join\tcomp.table_attribute tap on cap.id_table_attribute = tap.id\n" +
        " left join \tcomp.system_table stp on stp.id = tap.id_table\n" + 
        " left join\tcomp.database_schema dsp on dsp.id = stp.id_database_schema\n" + 
        " where \t\tfc.id_visualizer = ? \n" +
        " and             fc.id = ? "+
        " and\t\t(fc.id_comp_attrib_activation is not null and fc.id_comp_attrib_parameter is not null)";
    
    /**
     * Lists the parameters of the database object bound to one component attribute in parameter
     * order, filtered by one in/out type value, with the object's schema, name and return type
     * repeated on each row; the dispatcher join fills ID_COMP_ATTRIBUTE only where another
     * component feeds that parameter of this attribute.
     */
    private static final String SQL_FUNCTION =
        " select \tso.name as ds_system_object_name,\n" +
        " ds.name as ds_schema_name,\n" +
        " op.name as ds_param_name,\n" +
        " op.nr_order as nr_order_param,\n" +
        " aed.id_comp_attribute,\n" +
        " so.id_domain_value_return_type id_return_type,\n" +
        " op.id_domain_value_type id_param_type,\n" +
        " aed.ID_COMP_ATTRIBUTE_DEST as ID_COMP_ATTRIBUTE_DEST,\n" +
        " op.vl_default as vl_default \n" +
        " from \tcomp.system_object so\n" +
        " join\tcomp.object_param op on so.id = op.id_object\n" +
        " left join \tcomp.database_schema ds on so.id_database_schema = ds.id\n" +
        " left join\tcomp.component_attribute ca on so.id = ca.id_system_object\n" +
        " left join \tcomp.attribute_event_dispacher aed on op.id = aed.id_object_param\n" +
        "\tand aed.id_comp_attribute_dest = ca.id\n" +
        " where \tca.id = ?\n" +
        " and \top.id_domain_value_inout = 18\n" +
        " order by op.nr_order";
    
    /**
     * Active values of one domain, returned as id and expression text and ordered by appearance
     * order then text; used to fill list-type detail and filter components.
     */
    private static final String SQL_DOMAIN =
        " select  id,         comp.get_expression_text(id_expression) as ds  from    comp.domain_value where   id_domain = ?  and     fl_active order   by nr_appearance_order, ds ";
    
    /**
     * Returns one row per key column of the given table, with table, column and schema names, plus
     * any sequence attached to that column and the sequence's schema.
     */
    private static final String SQL_PK =
        " select \tst.name as system_table_name,\n" +
        "\tta.name as table_attribute_name,\n" +
        "\tds.name as database_schema_name,\n" +
        "\tss.name as ds_sequence_name,\n" +
        "\tds2.name as ds_seq_schema_name\n" +
        " from \tcomp.integrity i\n" +
        " join\tcomp.integrity_attribute ia on i.id = ia.id_integrity\n" +
        " join\tcomp.table_attribute ta on ta.id = ia.id_table_attribute_origin\n" +
        " join\tcomp.system_table st on st.id = ta.id_table\n" +
        " join\tcomp.database_schema ds on st.id_database_schema = ds.id\n" +
        " left join comp.system_sequence ss on ta.id = ss.id_table_attribute\n" +
        " left join comp.database_schema ds2 on ss.id_database_schema = ds2.id\n" +
        " where \ti.id_domain_value_type = 9\n" +
        " and\tst.id = ? ";
    
    /**
     * Main query: one row per component attribute of the visualizer, each repeating the
     * visualizer, folder-child and table columns beside the attribute's table-column,
     * external-call, detail, grid and filter data. Binds go in this order: user id for the grid
     * width function, user id for the grid order function, visualizer id, module id, folder-child
     * id. The where conditions on module and folder child make those left joins filter rows.
     */
    private static final String SQL_DATAVISUALIZER =
        "select\t\n" +
        "\t-- dados visualizador\n" +
        "\tv.id as id_visualizer,\n" +
        "\tv.id_domain_value_type as id_visualizer_type,\n" +
        "\tcomp.get_expression_text(v.id_expression_title) as ds_title,\n" +
        "\tv.id_system_table,\n" +
        "\tv.id_domain_value_position as id_detail_position,\n" +
        " fc.fl_filter_owner as fl_filter_owner, \n"+
        " fc.fl_first_activation_full as fl_first_activation_full, \n" +
        " fc.fl_enabled as fl_visualizer_enabled, \n" +
        " fc.id_supirior_visualizer,\n" +
        " soa.name as ds_system_object_activation, \n" +
        " dsa.name as ds_schema_sys_obj_activation, \n" +
        "\n" +
        "\t-- dados tabela\n" +
        "\tupper(sa.name) as ds_table_name,\n" +
        "\tupper(ds.name) as ds_schema_name,\n"+
        " so.name as ds_manipulation_object,\n" +
        " dsso.name as manipulation_schema, \n" +
        "\t\n" +
        "\t-- dados attributo\n" +
        " ca.id id_component_attribute,\n" +
        " ca.id_domain_value_encryption id_encryption, \n" +
        "\tta.id_domain_value_type as id_attribute_type,\n" +
        " ta.id as id_table_attribute, \n" +
        "\tupper(ta.name) as ds_attribute_name,\n" +
        "\tta.vl_attribute_size as vl_attribute_size,\n" +
        "\tta.vl_decimal_size as vl_decimal_size,\n" +
        "\tcomp.get_expression_text(ca.id_expression_mask) as ds_attribute_mask,\n" +
        "\tca.id_domain as id_domain,\n" +
        " ca.id_system_object as id_system_object_attribute,\n" +
        " ca.fl_call_event as fl_call_event, \n" +
        " ca.nr_orderby_order nr_orderby_order, "+
        "coalesce(ta.fl_not_null,false) as fl_not_null, \n" +
        " ta.vl_default, ca.FL_UPPERCASE as FL_UPPERCASE, upper(ca.ds_sql) as ds_sql,\t\n" +
        " -- dados chamada externa \n" +
        " mec.id_folder_selected id_folder_selected_ext, \n" +
        " mec.id_module id_module_ext, \n" +
        " mec.id_comp_attribute_return as id_comp_attribute_return, \n" +
        " comp.get_comp_attribute_name( mec.id_comp_attribute_return ) as ds_comp_attribute_return, \n"+
        "  comp.get_expression_text(mec.id_expression_name) ds_module_ext,\n" +
        " mec.fl_keep_in_memory, \n" +
        " mso.name ds_object_ext_filter, \n" +
        " mds.name ds_schema_ext_filter, \n" +
        " comp.get_system_action_name(smec.id_action_on_show) ds_action_ext_module, \n" +
        " \t-- dados attributo detalhe\n" +
        "\tda.id as id_detail_attribute,\n" +
        "\tda.id_domain_value_type as id_component_type,\n" +
        "\tcomp.get_expression_text(da.id_expression_label) ds_detail_label,\n" +
        "\tda.vl_width as vl_detail_width,\n" +
        "\tda.nr_order as nr_detail_order,\n" +
        "\tda.fl_break_line as fl_detail_break_line,\n" +
        "\tda.vl_left_margin as vl_detail_left_margin,\n" +
        "\tda.vl_height_textarea as vl_detail_height_textarea,\n" +
        "\n" +
        "\t-- dados attributo grid\n" +
        "\tga.id as id_grid_attribute,\n" +
        "\tcomp.get_grid_attribute_width(ga.id,?) as vl_grid_width,\n" +
        "\tcomp.get_grid_attribute_order(ga.id,?) as nr_grid_order,\n" +
        "\tcomp.get_expression_text(ga.id_expression_label) as ds_grid_label,\n" +
        "\t\n" +
        " -- dados attributo filter\n" +
        "\tfa.id as id_filter_attribute,\n" +
        "\tcomp.get_expression_text(fa.id_expression_label) as ds_filter_label,\n" +
        "\tfa.id_domain_value_type id_filter_component_type,\n" +
        " fa.nr_order as nr_filter_order \n" +
        " from comp.db_visualizer v\n" +
        "     join comp.component_attribute ca on v.id = ca.id_visualizer\n" +
        " left join comp.module_external_call mec on ca.id_module_external_call = mec.id \n"+
        " left join comp.system_module smec on mec.id_module = smec.id "+        
        "left join comp.system_object mso on mec.id_system_object_filter = mso.id \n"+ 
        " left join comp.database_schema mds on mso.id_database_schema = mds.id " + 
        " left join comp.table_attribute ta on ca.id_table_attribute = ta.id\n" +
        " left join comp.system_table sa on v.id_system_table = sa.id\n" +
        " left join comp.database_schema ds on sa.id_database_schema = ds.id\n" +
        " left join comp.grid_attribute ga on ca.id = ga.id_comp_attribute\n" +
        " left join comp.detail_attribute da on ca.id = da.id_comp_attribute\n" +
        " left join comp.filter_attribute fa on ca.id = fa.id_comp_attribute\n" +
        " left join comp.system_object so on sa.id_object_manipulation = so.id\n" +
        " left join comp.database_schema dsso on so.id_database_schema = dsso.id\n" +
        " left join comp.folder_child fc on v.id = fc.id_visualizer\n" +
        " left join comp.folder f on fc.id_folder = f.id \n" +
        " left join comp.system_module sm on f.id_module = sm.id \n" +
        " left join comp.system_object soa on fc.id_system_object_activation  = soa.id \n" +
        " left join comp.database_schema dsa on soa.id_database_schema = dsa.id " +
        " where v.id = ? \n" +
        " and   sm.id = ? "+
        "and   fc.id = ? ";
    
    /**
     * Lists the action names attached to manipulation events of the visualizer's table, each with
     * its event type; rows whose action is null are excluded.
     */
    public static String  SQL_ACTIONS_EVENTS = " select      me.id_event as id_event,             e.id_domain_value_type as event_type, \n"+
        "             comp.get_system_action_name(me.ID_ACTION) as ds_action_name  from        comp.MANIPULATION_EVENT me  join        comp.event e on e.id = me.id_event  join        comp.db_visualizer v on v.id_system_table = me.id_table where       v.id = ? and         id_action is not null ";
    
    /**
     * Unpacks the initialization object into the long-argument overload in its parameter order;
     * that overload returns null when no row matches.
     */
    public DynamicDataVisualizerProperties getDynamicDataVisualizerProperties(DDVPropertiesInicialization dDVPropertiesInicialization){
        return getDynamicDataVisualizerProperties(dDVPropertiesInicialization.getProfile(),dDVPropertiesInicialization.getIdModule(),dDVPropertiesInicialization.getIdFolder(),
            dDVPropertiesInicialization.getIdFolderChild(),dDVPropertiesInicialization.getIdDataVisualizer(),dDVPropertiesInicialization.getUser(),dDVPropertiesInicialization.getIdSupiriorDDV(),
            dDVPropertiesInicialization.isFilterOwner(),dDVPropertiesInicialization.getVlVisualizerHeight(),dDVPropertiesInicialization.isShowFilterOnCreate(),dDVPropertiesInicialization.getIdVisualizerNextFocus());
    }
    
    /**
     * Returns null when the visualizer, module and folder-child combination gives no row;
     * otherwise returns a fully linked properties object that is also registered in propertiesMap.
     */
    public DynamicDataVisualizerProperties getDynamicDataVisualizerProperties(Profile profile,Long idModule,Long idFolder,Long idFolderChild,Long idDataVisualizer,User user,Long idSupiriorDDV ,boolean filterOwner,Long vlVisualizerHeight,boolean showFilterOnCreate,Long idVisualizerNextFocus){
        // PRIMEIRO VAMOS CAPTAR OS DADOS DO VISUALIZADOR DE DADOS 
        List<ConsultaParam> parametros = new ArrayList<ConsultaParam>();
        // The two user-id binds come first because SQL_DATAVISUALIZER calls the per-user grid
        // width and grid order functions before its where clause.
        parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC, user.getId()));
        parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC, user.getId()));
        parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC, idDataVisualizer));
        parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC, idModule));
        parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC, idFolderChild));
        ArrayList<HashMap> consultaDataVisualizer = getDao().executaConsulta(SQL_DATAVISUALIZER,parametros);
        // The visualizer-level fields are read from the first row only, since every row repeats
        // them.
        if(consultaDataVisualizer.size() >0){
            HashMap dadosDDV = consultaDataVisualizer.get(0);
            DynamicDataVisualizerProperties properties = new DynamicDataVisualizerProperties(DataVisualizerType.getDataVisualizerTypeById(Long.valueOf(dadosDDV.get("ID_VISUALIZER_TYPE").toString())));
            // Registered before anything else is filled, so descendants generated later can find
            // this object through getSupiriorDDVProperties.
            propertiesMap.put(idDataVisualizer,properties);
            properties.setShowFilterOnCreate(showFilterOnCreate);
            properties.setId(idDataVisualizer);
            properties.setIdSupiriorDDV(idSupiriorDDV);
            properties.setVlVisualizerHeight(vlVisualizerHeight);
            properties.setSchema(dadosDDV.get("DS_SCHEMA_NAME").toString());
            properties.setSystemTableName(dadosDDV.get("DS_TABLE_NAME").toString());
            properties.setDetailPosition(Position.getPositionById(Long.valueOf(dadosDDV.get("ID_DETAIL_POSITION").toString())));
            properties.setBtAdicionarESalvarVisible(true);
            properties.setUser(user);
            // The stored flag is set first; the filterOwner argument can only turn ownership on,
            // never off, and adicionarComponentAttribute may still turn it on later for a
            // top-level visualizer with filters.
            properties.setFilterOwner((Boolean)dadosDDV.get("FL_FILTER_OWNER"));
            properties.setIdVisualizerNextFocus(idVisualizerNextFocus);
            properties.setEnabled((Boolean)dadosDDV.get("FL_VISUALIZER_ENABLED"));
            if(filterOwner){
                properties.setFilterOwner(filterOwner);
            }
            properties.setTitle(dadosDDV.get("DS_TITLE").toString());
            properties.setFirstActivationFull((Boolean)dadosDDV.get("FL_FIRST_ACTIVATION_FULL"));
            properties.setActivationFunction((String)dadosDDV.get("DS_SYSTEM_OBJECT_ACTIVATION"));
            properties.setSchemaActivationFunction((String)dadosDDV.get("DS_SCHEMA_SYS_OBJ_ACTIVATION"));
            // A manipulation function is created only when both schema and object name are
            // present, with two varchar parameters in order, operation then record.
            if(dadosDDV.get("MANIPULATION_SCHEMA") != null && dadosDDV.get("DS_MANIPULATION_OBJECT") != null){
                DBManipulationFunction manipulationFunction = new DBManipulationFunction(getDao(),profile,user,dadosDDV.get("MANIPULATION_SCHEMA").toString(), dadosDDV.get("DS_MANIPULATION_OBJECT").toString());
                manipulationFunction.addDBFunctionParam(new DBFunctionParam("OPERACAO",DataTypeEnum.VARCHAR,true,1,null,null));
                manipulationFunction.addDBFunctionParam(new DBFunctionParam("REGISTRO",DataTypeEnum.VARCHAR,true, 2,null,null));
                properties.setManipulationFunction(manipulationFunction);
            }
            //POPULANDO A PRIMARY KEY
            parametros = new ArrayList<ConsultaParam>();
            parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,Long.valueOf(dadosDDV.get("ID_SYSTEM_TABLE").toString())));
            ArrayList<HashMap> registroPk = getDao().executaConsulta(SQL_PK,parametros);
            // Each row adds one key column; schema and table names come from the last row, which
            // is enough because the query filters on one table id.
            if(registroPk.size()>0){
                String nmSchema = "";
                String nmTabela = "";
                List<String> campos = new ArrayList<String>();
                for(HashMap regPk:registroPk){
                    nmSchema = regPk.get("DATABASE_SCHEMA_NAME").toString();
                    nmTabela = regPk.get("SYSTEM_TABLE_NAME").toString();
                    campos.add(regPk.get("TABLE_ATTRIBUTE_NAME").toString());
                }
                PrimaryKey pk = new PrimaryKey(campos,nmTabela,nmSchema);
                properties.setPrimaryKey(pk);
                // Only the first key row is checked for a sequence, so for a multi-column key the
                // sequence must be attached to the first returned column to be found.
                HashMap regSequence = registroPk.get(0);
                if(regSequence.get("DS_SEQUENCE_NAME") != null){
                    Sequence sequence = new Sequence(regSequence.get("DS_SEQUENCE_NAME").toString(),regSequence.get("DS_SEQ_SCHEMA_NAME").toString());
                    properties.setSequence(sequence);
                }
            }
            //POPULANDO A FOREIGN KEY
            parametros = new ArrayList<ConsultaParam>();
            parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,idDataVisualizer));
            parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,idFolderChild));
            ArrayList<HashMap> registrosFK2 = getDao().executaConsulta(SQL_FK_2,parametros);
            // Values are cast rather than converted because this query uses left joins, so names
            // may be null without failing here.
            if(registrosFK2.size()>0){
                List<String> camposOrigem = new ArrayList<String>();
                List<String> camposDestino = new ArrayList<String>();
                for(HashMap registro: registrosFK2){
                    camposDestino.add((String) registro.get("DS_SUP_ATTRIBUTE_NAME"));
                    camposOrigem.add((String) registro.get("DS_ORIGIN_ATTRIBUTE_NAME"));
                }
                HashMap registro = registrosFK2.get(0);
                ForeignKey foreignKey = new ForeignKey(camposOrigem,camposDestino,(String) registro.get("DS_ORIGIN_TABLE_NAME"),(String) registro.get("DS_SUP_TABLE_NAME"),(String) registro.get("DS_ORIGIN_SCHEMA_NAME"),(String) registro.get("DS_SUP_SCHEMA_NAME"));
                properties.setForeignKey(foreignKey);
            }else{
                // The same bind list is reused because SQL_FK takes the same two binds in the same
                // order, visualizer id then folder-child id.
                ArrayList<HashMap> registrosFK = getDao().executaConsulta(SQL_FK,parametros);
                if(registrosFK.size()>0){
                    
                    List<String> camposOrigem = new ArrayList<String>();
                    List<String> camposDestino = new ArrayList<String>();
                    for(HashMap registro: registrosFK){
                        camposDestino.add(registro.get("DS_SUP_ATTRIBUTE_NAME").toString());
                        camposOrigem.add(registro.get("DS_ORIGIN_ATTRIBUTE_NAME").toString());
                    }
                    HashMap registro = registrosFK.get(0);
                    ForeignKey foreignKey = new ForeignKey(camposOrigem,camposDestino,registro.get("DS_ORIGIN_TABLE_NAME").toString(),registro.get("DS_SUP_TABLE_NAME").toString(),registro.get("DS_ORIGIN_SCHEMA_NAME").toString(),
                        registro.get("DS_SUP_SCHEMA_NAME").toString());
                    properties.setForeignKey(foreignKey);
                }
            }
            
            //POPULANDO OS COMPONENTES
            componentsAttributes = new HashMap<Long, ComponentAttribute>();
            // Both maps are replaced on each call, so after this method runs they hold only this
            // visualizer's components.
            dadosAttributesMap= new HashMap<Long, HashMap>();
            for(HashMap dadosAttribute:consultaDataVisualizer){
                ComponentAttribute componentAttribute = null;
                ModuleExternalCall moduleExternalCall = null;
                // An external module call is built only when a module id is present; a blank
                // action name and a blank return-attribute name are stored as null.
                if(dadosAttribute.get("ID_MODULE_EXT") != null ){
                   String dsActionExtModule = null;
                   if(dadosAttribute.get("DS_ACTION_EXT_MODULE") != null && !dadosAttribute.get("DS_ACTION_EXT_MODULE").toString().trim().equalsIgnoreCase("")){
                        dsActionExtModule = dadosAttribute.get("DS_ACTION_EXT_MODULE").toString();
                   } 
                   moduleExternalCall= new ModuleExternalCall(Long.valueOf(dadosAttribute.get("ID_MODULE_EXT").toString()),
                       dadosAttribute.get("ID_FOLDER_SELECTED_EXT") == null ? null : Long.valueOf(dadosAttribute.get("ID_FOLDER_SELECTED_EXT").toString()),
                       dadosAttribute.get("ID_COMP_ATTRIBUTE_RETURN") == null ? null : Long.valueOf(dadosAttribute.get("ID_COMP_ATTRIBUTE_RETURN").toString()),
                       dadosAttribute.get("DS_COMP_ATTRIBUTE_RETURN") == null || dadosAttribute.get("DS_COMP_ATTRIBUTE_RETURN").toString().equalsIgnoreCase("") ? null : dadosAttribute.get("DS_COMP_ATTRIBUTE_RETURN").toString(),
                       (String)dadosAttribute.get("DS_OBJECT_EXT_FILTER"),
                       (String)dadosAttribute.get("DS_SCHEMA_EXT_FILTER"),
                       (String)dadosAttribute.get("DS_MODULE_EXT"), dsActionExtModule,
                       (Boolean)dadosAttribute.get("FL_KEEP_IN_MEMORY")
                   );       
                }   
                // Three cases follow: a plain table column without SQL, an SQL-backed attribute,
                // and, after these, a component that exists only as a database function; a row
                // matching none leaves componentAttribute null and is dropped.
                if(dadosAttribute.get("ID_TABLE_ATTRIBUTE") != null && dadosAttribute.get("DS_SQL") == null){
                    componentAttribute =new ComponentAttribute(Long.valueOf(dadosAttribute.get("ID_COMPONENT_ATTRIBUTE").toString()),
                                    Long.valueOf(dadosAttribute.get("ID_TABLE_ATTRIBUTE").toString()),
                                    (String)dadosAttribute.get("DS_ATTRIBUTE_NAME"),
                                    (String)dadosAttribute.get("DS_TABLE_NAME"),
                                    DataTypeEnum.getDataTypeEnumByID(Integer.valueOf(dadosAttribute.get("ID_ATTRIBUTE_TYPE").toString())),
                                    (Integer)dadosAttribute.get("VL_ATTRIBUTE_SIZE"),
                                    (Integer)dadosAttribute.get("VL_DECIMAL_SIZE"),
                                    (Boolean)dadosAttribute.get("FL_NOT_NULL"),
                                    (String)dadosAttribute.get("VL_DEFAULT"),
                                    (String)dadosAttribute.get("DS_ATTRIBUTE_MASK"),
                                    dadosAttribute.get("ID_DOMAIN") == null ? null: Integer.valueOf(dadosAttribute.get("ID_DOMAIN").toString()),
                                    dadosAttribute.get("NR_ORDERBY_ORDER") == null ? null : Integer.valueOf(dadosAttribute.get("NR_ORDERBY_ORDER").toString()),
                                    (Boolean)dadosAttribute.get("FL_UPPERCASE"),
                                    dadosAttribute.get("ID_ENCRYPTION") == null ? null:Encryptions.getEncryptionsById(Long.valueOf(dadosAttribute.get("ID_ENCRYPTION").toString())),
                                    moduleExternalCall);
                    // A default mask is set only when none is configured: dates get
                    // day/month/year, numerics get a pattern built from size and decimals, and
                    // other types keep no mask.
                    if(componentAttribute.getMask() == null || componentAttribute.getMask().equalsIgnoreCase("")){
                        if(DataTypeEnum.isDate(componentAttribute.getAttributeType())){
                            componentAttribute.setMask("dd/MM/yyyy");
                        }  else if(DataTypeEnum.isNumeric(componentAttribute.getAttributeType())){
                            Integer vlAttributeSize,vlDecimalSize;
                            String mascaraDefault = "";
                            if(componentAttribute.getVlAttributeSize() != null){
                                vlAttributeSize = componentAttribute.getVlAttributeSize();
                                // The integer part is capped at 8 digits; for size 12 with 2
                                // decimals the mask is the helper's output for 7 and "#", then
                                // "0", ".", then its output for 2 and "0".
                                if(vlAttributeSize > 8){
                                    vlAttributeSize = 8;
                                }
                                
                                if(componentAttribute.getVlDecimalSize() != null && componentAttribute.getVlDecimalSize() != 0){
                                    mascaraDefault += PrismaUtils.getMontarMascara(vlAttributeSize - 1, "#");
                                    mascaraDefault +="0" ;
                                    mascaraDefault += ".";
                                    vlDecimalSize = componentAttribute.getVlDecimalSize();
                                    mascaraDefault += PrismaUtils.getMontarMascara(vlDecimalSize,"0");
                                    
                                }else{
                                    // Without decimals the whole capped size goes to the helper
                                    // with "#", for example size 5 gives its output for 5 and "#".
                                    mascaraDefault += PrismaUtils.getMontarMascara(vlAttributeSize, "#");
                                    
                                }
                            }
                            
                            // A numeric attribute with no size, or one whose helper output is
                            // empty, falls back to eight "#" characters.
                            if(mascaraDefault.equalsIgnoreCase("")){
                                mascaraDefault = "########";
                            }
                            componentAttribute.setMask(mascaraDefault);
                            
                        }
                    }
                }else if(dadosAttribute.get("DS_SQL") != null){
                    // Failures here go to the shared exception handler and leave
                    // componentAttribute null, so the function branch below may still create it,
                    // or the row is dropped.
                    try{
                        componentAttribute = new ComponentAttribute(Long.valueOf(dadosAttribute.get("ID_COMPONENT_ATTRIBUTE").toString())
                                                                    , Long.valueOf(dadosAttribute.get("ID_TABLE_ATTRIBUTE").toString())
                                                                    ,(String)dadosAttribute.get("DS_ATTRIBUTE_NAME"),(String)dadosAttribute.get("DS_TABLE_NAME")
                                                                    ,DataTypeEnum.getDataTypeEnumByID(Integer.valueOf(dadosAttribute.get("ID_ATTRIBUTE_TYPE").toString())),
                            (Boolean)dadosAttribute.get("FL_NOT_NULL"), (String)dadosAttribute.get("VL_DEFAULT"), (String)dadosAttribute.get("DS_ATTRIBUTE_MASK"),
                                                                    (String)dadosAttribute.get("DS_SQL"),dadosAttribute.get("NR_ORDERBY_ORDER") == null ? null : Integer.valueOf(dadosAttribute.get("NR_ORDERBY_ORDER").toString()));
                    }catch(Exception ex){
                        PrismaUtils.tratarException(ex, true);
                    }
                }
                
                // A component bound to a database object gets a DBFunction from the first
                // parameter row, which supplies schema, object name and return type.
                if(dadosAttribute.get("ID_SYSTEM_OBJECT_ATTRIBUTE") != null){
                    parametros = new ArrayList<ConsultaParam>();
                    parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,Long.valueOf(dadosAttribute.get("ID_COMPONENT_ATTRIBUTE").toString())));
                    ArrayList<HashMap> dadosFunction = getDao().executaConsulta(SQL_FUNCTION,parametros);
                    if(dadosFunction.size()>0){
                        HashMap function = dadosFunction.get(0);
                        DBFunction dbFunction = new DBFunction(function.get("DS_SCHEMA_NAME").toString(),function.get("DS_SYSTEM_OBJECT_NAME").toString());
                        // A function without a return type stops the whole build, because the
                        // component's data type comes from it.
                        if(function.get("ID_RETURN_TYPE") == null){
                            throw new RuntimeException("O tipo de retorno da function é vazio!");
                        }
                        // With no column-based attribute, a function-only component is created
                        // whose name is the object name; otherwise the function is attached only
                        // if its return type equals the column's type, and a mismatch stops the
                        // build.
                        if(componentAttribute == null){
                            componentAttribute = new ComponentAttribute(Long.valueOf(dadosAttribute.get("ID_COMPONENT_ATTRIBUTE").toString())
                                ,function.get("DS_SYSTEM_OBJECT_NAME").toString(),dadosAttribute.get("DS_TABLE_NAME").toString(),
                                DataTypeEnum.getDataTypeEnumByID(Integer.valueOf(function.get("ID_RETURN_TYPE").toString())),
                            (String)dadosAttribute.get("DS_ATTRIBUTE_MASK"),
                                dadosAttribute.get("NR_ORDERBY_ORDER") == null ? null : 
                            Integer.valueOf(dadosAttribute.get("NR_ORDERBY_ORDER").toString()) , dbFunction );
                        }else{
                            if(!DataTypeEnum.getDataTypeEnumByID(Integer.valueOf(function.get("ID_RETURN_TYPE").toString())).equals(componentAttribute.getAttributeType())){
                                throw new RuntimeException("O tipo de retorno da function é diferente do tipo do campo");
                            }
                            componentAttribute.setdBFunction(dbFunction);
                        }
                    }                    
                }
                
                // Only created components enter both maps, always under the same id, which the
                // later loops rely on when pairing an attribute with its row.
                if(componentAttribute != null){
                    componentsAttributes.put(componentAttribute.getId(),componentAttribute);
                    dadosAttributesMap.put(componentAttribute.getId(),dadosAttribute);
                }
            }
            
            //CRIANDO AS LISTAS DE ONCHANGE
            for(Object key : componentsAttributes.keySet()){
                // Second pass over all components: for SQL-backed ones each bind name in the SQL
                // is matched to a component by attribute or function name, and this attribute is
                // added to that component's on-change list; unknown names are ignored.
                ComponentAttribute componentAttribute = componentsAttributes.get(key);
                HashMap dadosAttribute = dadosAttributesMap.get(key);
                if(dadosAttribute.get("DS_SQL") != null){
                    String [] binds = PrismaUtils.getBinds(dadosAttribute.get("DS_SQL").toString());
                    if(binds != null){
                        for(String bind:binds){
                            if(getComponentByName(bind) != null){
                                getComponentByName(bind).addOnChangeAttributes(componentAttribute);
                            }
                        }                        
                    }
                }else if(dadosAttribute.get("ID_SYSTEM_OBJECT_ATTRIBUTE") != null){
                    // For function components the parameter query is run again, each row becomes a
                    // parameter in its stored order and default value, and a parameter fed by
                    // another component links to it and puts this attribute on that component's
                    // on-change list.
                    if(componentAttribute.getdBFunction() != null){
                        DBFunction dbFunction = componentAttribute.getdBFunction();
                        parametros = new ArrayList<ConsultaParam>();
                        parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,Long.valueOf(dadosAttribute.get("ID_COMPONENT_ATTRIBUTE").toString())));
                        ArrayList<HashMap> dadosFunction = getDao().executaConsulta(SQL_FUNCTION,parametros);
                        if(dadosFunction.size()>0){
                            // The unique name uses the next id from the "FUNCTIONS" counter; with
                            // attribute name CALC and next id 7 it becomes CALC_7.
                            String functionName = componentAttribute.getAttributeName() + "_" + IdManager.getNextID("FUNCTIONS");
                            for(HashMap parametroFunction:dadosFunction){
                                dbFunction.addDBFunctionParam(new DBFunctionParam(parametroFunction.get("DS_PARAM_NAME").toString(),DataTypeEnum.getDataTypeEnumByID(Integer.valueOf(parametroFunction.get("ID_PARAM_TYPE").toString())),true,Integer.valueOf(parametroFunction.get("NR_ORDER_PARAM").toString()),
                                    parametroFunction.get("VL_DEFAULT") ,parametroFunction.get("ID_COMP_ATTRIBUTE") == null ? null : componentsAttributes.get(Long.valueOf(parametroFunction.get("ID_COMP_ATTRIBUTE").toString()))));
                                if(parametroFunction.get("ID_COMP_ATTRIBUTE") != null){
                                    componentsAttributes.get(Long.valueOf(parametroFunction.get("ID_COMP_ATTRIBUTE").toString())).addOnChangeAttributes(componentAttribute);                                    
                                }
                            }
                            // Only function-only components are renamed, since column-based ones
                            // must keep their column name.
                            if(dadosAttribute.get("ID_TABLE_ATTRIBUTE") == null){
                               componentAttribute.setAttributeName(functionName); 
                            }                                                        
                        }
                    }
                }
            }
            
            //BOTÕES
            parametros = new ArrayList<ConsultaParam>();
            parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,idDataVisualizer));
            ArrayList<HashMap> botoes = getDao().executaConsulta(SQL_BUTTONS,parametros);
            // idAnterior holds the id of the button on the previous row; a new button is created
            // only when the id changes.
            Long idAnterior = null;
            List<ComponentAttribute> changeAttributeList = null;
            List<DDVJButtonFunction> dDVJButtonFunctionList = null;
            // rows of the same button follow each other and reuse the button created on its first row
            DDVJButtonFunction dDVJButtonFunction = null;
            for(HashMap botaoMap:botoes){
                // Ids are compared as strings, so a new button starts when the row id differs from
                // the previous one; the list is created lazily and stays null if the visualizer
                // has no buttons.
                if( idAnterior == null || !idAnterior.toString().equalsIgnoreCase(botaoMap.get("ID").toString())){
                    if(dDVJButtonFunctionList == null){
                        dDVJButtonFunctionList = new ArrayList<DDVJButtonFunction>();
                    }
                    idAnterior = Long.valueOf(botaoMap.get("ID").toString());
                    dDVJButtonFunction = new DDVJButtonFunction(idAnterior, (String)botaoMap.get("CAPTION"),
                        (String)botaoMap.get("DOCUMENTATION"), (String)botaoMap.get("ACTION_SCHEMA"),
                        (String)botaoMap.get("VISIBLE_SCHEMA"), (String)botaoMap.get("ENABLE_SCHEMA"),
                        (String)botaoMap.get("ACTION_OBJECT"),(String)botaoMap.get("VISIBLE_OBJECT"),
                        (String)botaoMap.get("ENABLE_OBJECT"),idDataVisualizer, (String)botaoMap.get("CONFIRM_QUEST"));
                    dDVJButtonFunctionList.add(dDVJButtonFunction);
                    if(botaoMap.get("SYSTEM_ACTION_NAME") != null){
                        dDVJButtonFunction.setActionName(botaoMap.get("SYSTEM_ACTION_NAME").toString());
                    }
                    // A shortcut is set only when a key text is present and at least one of the
                    // three modifier flags is true; the set holds the chosen modifier key codes
                    // plus the hash code of the key text.
                    if(botaoMap.get("DS_SHORTCUT") != null && !botaoMap.get("DS_SHORTCUT").toString().equalsIgnoreCase("") && 
                     ((Boolean)botaoMap.get("FL_SHORTCUT_ALT") || (Boolean) botaoMap.get("FL_SHORTCUT_CONTROL") || (Boolean) botaoMap.get("FL_SHORTCUT_SHIFT"))){
                         Set<Integer> shortCut = new HashSet<Integer>();
                        if((Boolean)botaoMap.get("FL_SHORTCUT_ALT")){
                            shortCut.add(KeyEvent.VK_ALT);
                        }
                        if( (Boolean) botaoMap.get("FL_SHORTCUT_CONTROL")){
                            shortCut.add(KeyEvent.VK_CONTROL);
                        }
                        if( (Boolean) botaoMap.get("FL_SHORTCUT_SHIFT")){
                            shortCut.add(KeyEvent.VK_SHIFT);
                        }
                        shortCut.add(botaoMap.get("DS_SHORTCUT").toString().hashCode());
                        dDVJButtonFunction.setKeyCodesShortCuts(shortCut);
                    }
                    // The file export is built from the button's first row, with encryption only
                    // when an encryption id is present.
                    if(botaoMap.get("ID_FILE_EXPORT") != null){
                        FileExport fileExport = new FileExport(Long.valueOf(botaoMap.get("ID_FILE_EXPORT").toString()),
                            (String)botaoMap.get("EXPORT_NAME"), (String)botaoMap.get("EXPORT_SCHEMA"), (String)botaoMap.get("EXPORT_OBJECT"),
                            (String)botaoMap.get("EXPORT_FILE_NAME_SCHEMA"), (String)botaoMap.get("EXPORT_FILE_NAME_OBJECT"),
                            botaoMap.get("ID_ENCRYPTION") == null ? null : Encryptions.getEncryptionsById(Long.valueOf(botaoMap.get("ID_ENCRYPTION").toString())));
                        dDVJButtonFunction.setFileExport(fileExport);
                    }
                }
                // Each row with a component id adds that component to the current button's change
                // list and adds the button to the component; because rows of one button are
                // adjacent, the local list variable still points at this button's list on its
                // later rows.
                if(botaoMap.get("ID_COMP_ATTRIBUTE") != null){
                    if(dDVJButtonFunction.getChangeAttributeList() == null){
                        changeAttributeList = new ArrayList<ComponentAttribute>();
                        dDVJButtonFunction.setChangeAttributeList(changeAttributeList);
                    }
                    changeAttributeList.add( componentsAttributes.get(Long.valueOf(botaoMap.get("ID_COMP_ATTRIBUTE").toString())));
                    componentsAttributes.get(Long.valueOf(botaoMap.get("ID_COMP_ATTRIBUTE").toString())).addDDVJButtonFunctionList(dDVJButtonFunction);
                }
            }
            // Stays null when the query returned no buttons.
            properties.setdDVJButtonFunctionList(dDVJButtonFunctionList);
            
            //PERGUNTAS
            parametros = new ArrayList<ConsultaParam>();
            parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,idDataVisualizer));
            ArrayList<HashMap> questionsList = getDao().executaConsulta(SQL_QUESTIONS,parametros);
                
            // Questions are grouped like buttons: consecutive rows with the same question id share
            // one Question, and each row adds one option.
            Long idQuestion = null;
            Question question = null;
            List<Question> questionList = null;
            for(HashMap questionMap:questionsList){
                if( idQuestion == null || !idQuestion.toString().equalsIgnoreCase(questionMap.get("ID_QUESTION").toString())){
                    idQuestion = Long.valueOf(questionMap.get("ID_QUESTION").toString());
                    question = new Question(idQuestion, (String)questionMap.get("DS_QUESTION") ,(String) questionMap.get("DS_SCHEMA_EXEC"),(String) questionMap.get("DS_OBJECT_EXEC"));
                    if(questionList == null){
                        questionList = new ArrayList<Question>();
                    }
                    questionList.add(question);
                }
                Operations operations = null;
                // When the dispatcher's manipulation event has an event type, the matching
                // operation is added to the question.
                if(questionMap.get("EVENT_TYPE") != null){
                    operations = Operations.getOperationById(Long.valueOf(questionMap.get("EVENT_TYPE").toString()));
                    question.addOperations(operations);
                }                
                // The button is looked up in the list built above, so buttons must be read before
                // questions; an id with no matching button adds nothing.
                if(questionMap.get("ID_DB_BUTTON") != null && getDDVJButtonFunctionById(Long.valueOf(questionMap.get("ID_DB_BUTTON").toString()),dDVJButtonFunctionList ) != null){
                    question.addDDVJButtonFunction(getDDVJButtonFunctionById(Long.valueOf(questionMap.get("ID_DB_BUTTON").toString()),dDVJButtonFunctionList ));
                }
                question.addQuestionOption(new QuestionOption(Long.valueOf(questionMap.get("ID_QO").toString()),(String)questionMap.get("DS_OPTION"),question));
            }  
            // Remains null when the visualizer has no questions.
            properties.setQuestionsList(questionList);              
            
            
            //ADICIONANDO COMPONENTES AO DDV
            for(Object key : componentsAttributes.keySet()){
                // Each component is added with its own row; iteration follows HashMap order, not
                // any stored order.
                adicionarComponentAttribute(properties,componentsAttributes.get(key),dadosAttributesMap.get(key));
            }
            
            //ADICIONANDO AÇÕES AO COMPONENTE
            parametros = new ArrayList<ConsultaParam>();
            parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,idDataVisualizer));
            List<PrismaActionEventInterface> actionEventList = null;
            ArrayList<HashMap> actionMapList = getDao().executaConsulta(SQL_ACTIONS_EVENTS,parametros);
            // The list is created only on the first action row, so properties get null when there
            // are no actions; each row pairs the action name with the operation for its event
            // type.
            for(HashMap action:actionMapList){
                if(actionEventList == null){
                    actionEventList = new ArrayList<PrismaActionEventInterface>();
                }
                actionEventList.add(new PrismaActionEvent(action.get("DS_ACTION_NAME").toString(),Operations.getOperationById(Long.valueOf(action.get("EVENT_TYPE").toString()))));
            }
            properties.setPrismaActionEventList(actionEventList);
            return properties;
        }
        // Reached only when SQL_DATAVISUALIZER returned no rows.
        return null;
    }
    
    /**
     * Returns null for a null id, a null list or no match; matching compares ids as strings with a
     * linear scan.
     */
    public DDVJButtonFunction getDDVJButtonFunctionById(Long id,List<DDVJButtonFunction> dDVJButtonFunctionList){
        if(id == null || dDVJButtonFunctionList == null){
            return null;
        }else {
            for(DDVJButtonFunction dDVJButtonFunction : dDVJButtonFunctionList){
                if(dDVJButtonFunction.getId().toString().equalsIgnoreCase(id.toString())){
                    return dDVJButtonFunction;
                }
            }
            return null;
        }
    }
    
    /**
     * Matches case-insensitively on the attribute name or, when present, the function name, and
     * returns the first match in HashMap order; it searches only the components of the most recent
     * call on this instance.
     */
    public ComponentAttribute getComponentByName(String nome){
        for(Object key: componentsAttributes.keySet()){
            if((componentsAttributes.get(key).getAttributeName() != null && componentsAttributes.get(key).getAttributeName().equalsIgnoreCase(nome)) || 
                (componentsAttributes.get(key).getdBFunction() != null &&componentsAttributes.get(key).getdBFunction().getName().equalsIgnoreCase(nome))){
                return componentsAttributes.get(key);
            }
        }
        return null;
    }
    
    /**
     * Adds the component to the properties, then wraps it as detail, grid and/or filter component
     * according to which ids its row has; one attribute can receive all three wrappers.
     */
    public void adicionarComponentAttribute(DynamicDataVisualizerProperties properties,ComponentAttribute componentAttribute,HashMap dadosAttribute){
        List<ConsultaParam> parametros = new ArrayList<ConsultaParam>();
        if(componentAttribute != null){
            properties.addComponentAttribute(componentAttribute);
            //DOMINIOS
            ArrayList<HashMap> registrosDominio = null;
            // Domain values come from the domain table when a non-zero domain is set; otherwise
            // SQL without ":" is run directly, SQL containing ":" is not run here, and
            // registrosDominio stays null.
            if(componentAttribute.getDomain() != null && ! componentAttribute.getDomain().equals(0)){
                parametros = new ArrayList<ConsultaParam>();
                parametros.add(new ConsultaParam(DataTypeEnum.NUMERIC,componentAttribute.getDomain()));
                registrosDominio = getDao().executaConsulta(SQL_DOMAIN,parametros);
            }else if(componentAttribute.getDsSQL()!= null && !componentAttribute.getDsSQL().equalsIgnoreCase("") && !componentAttribute.getDsSQL().contains(":")){
                registrosDominio = getDao().executaConsulta(componentAttribute.getDsSQL());
            }
           
            // SEE SE O ATTRIBUTE É DE DETALHE
            if(dadosAttribute.get("ID_DETAIL_ATTRIBUTE") != null){
                // Left margin and textarea height may be null; width, component type and order are
                // required and fail on null.
                ComponentAttribute componentAttributeAux = new DetailComponentAttribute(Integer.valueOf(dadosAttribute.get("VL_DETAIL_WIDTH").toString()),
                                    dadosAttribute.get("VL_DETAIL_LEFT_MARGIN") == null? null : Integer.valueOf(dadosAttribute.get("VL_DETAIL_LEFT_MARGIN").toString()),
                                    ComponentType.getComponentTypeById(Long.valueOf(dadosAttribute.get("ID_COMPONENT_TYPE").toString()))
                                                                      ,(String)dadosAttribute.get("DS_DETAIL_LABEL"),registrosDominio,Integer.valueOf(dadosAttribute.get("NR_DETAIL_ORDER").toString())
                                                                      ,(Boolean)dadosAttribute.get("FL_DETAIL_BREAK_LINE")
                                     ,dadosAttribute.get("VL_DETAIL_HEIGHT_TEXTAREA") == null  ? null : Integer.valueOf(dadosAttribute.get("VL_DETAIL_HEIGHT_TEXTAREA").toString()), 
                    (Boolean)dadosAttribute.get("FL_CALL_EVENT"),
                    componentAttribute);
                properties.addDetailComponentAttribute(componentAttributeAux);
            }
            // SEE SE O ATTRIBUTE É DA GRID
            if(dadosAttribute.get("ID_GRID_ATTRIBUTE") != null){
                // Width and order come from the per-user grid functions bound with the user id in
                // the main query.
                ComponentAttribute componentAttributeAux = new GridAttribute(Long.valueOf(dadosAttribute.get("ID_GRID_ATTRIBUTE").toString()),Integer.valueOf(dadosAttribute.get("VL_GRID_WIDTH").toString()),
                                                Integer.valueOf(dadosAttribute.get("NR_GRID_ORDER").toString()),(String)dadosAttribute.get("DS_GRID_LABEL"),componentAttribute);
                properties.addGridAttribute(componentAttributeAux); 
            }
            // SEE SE O ATTRIBUTE É DE FILTRO
            if(dadosAttribute.get("ID_FILTER_ATTRIBUTE") != null){
                // A filter component on a visualizer without a superior one makes that visualizer
                // its own filter owner.
                if(dadosAttribute.get("ID_SUPIRIOR_VISUALIZER")== null){
                    properties.setFilterOwner(true);
                }
                // Non-owners get order plus 1000, so filter order 3 becomes 1003.
                ComponentAttribute componentAttributeAux = new FilterComponentAttribute(ComponentType.getComponentTypeById(Long.valueOf(dadosAttribute.get("ID_FILTER_COMPONENT_TYPE").toString())),
                                                      dadosAttribute.get("DS_FILTER_LABEL").toString(),registrosDominio,
                                                      properties.isFilterOwner()? Integer.valueOf(dadosAttribute.get("NR_FILTER_ORDER").toString()) : Integer.valueOf(dadosAttribute.get("NR_FILTER_ORDER").toString())+1000,componentAttribute);  
                if(properties.isFilterOwner()){                    
                    properties.addFilterComponentAttribute(componentAttributeAux);
                }else{
                    // This is added to the nearest ancestor that owns its filter, and to this
                    // visualizer's properties, where the ancestor finds it to give it this
                    // visualizer's alias.
                    properties.addFilterComponentAttribute(componentAttributeAux);
                    // A null superior id makes getSupiriorDDVProperties return null, which this
                    // call cannot use, so this branch depends on the superior id being present.
                    getSupiriorDDVProperties(dadosAttribute.get("ID_SUPIRIOR_VISUALIZER")== null ? null : Long.valueOf(dadosAttribute.get("ID_SUPIRIOR_VISUALIZER").toString())).addFilterComponentAttribute(componentAttributeAux);
                }
            }
        }
    }
    
    /**
     * Walks up the chain of superior visualizers in propertiesMap and returns the first whose
     * filter-owner flag is set, starting with the given one; returns null for a null id.
     */
    public DynamicDataVisualizerProperties getSupiriorDDVProperties(Long idSupVisualizer){
        if(idSupVisualizer == null){
            return null;
        }else if(propertiesMap.get(idSupVisualizer).isFilterOwner()){
            return propertiesMap.get(idSupVisualizer);
        }else{
            // Recursion moves one level up by using the stored superior id of the current entry.
            return  getSupiriorDDVProperties(propertiesMap.get(idSupVisualizer).getIdSupiriorDDV());
        }  
    }
    
    
    
}
