/*
 * Builds SQL text for one dynamic data visualizer and runs it through the DAO. It covers the main
 * activation query (joins, filters, a restriction to the parent record, group by and order by),
 * single-record refresh, values of database-function fields, sequence values and the saved grid
 * column order. getActivation is the main path: getSQL picks the query shape, then filter text,
 * the parent or activation-function restriction, getGroupBy and getOrderBy are appended, and the
 * query is skipped when SQL and parameters match the last run. getSQL sets groupBy, which
 * getGroupBy reads afterwards, so the order of calls matters.
 */
package controler;

import br.com.model.ForeignKey;
import br.com.model.PrimaryKey;
import br.com.model.Sequence;

import controler.dbFunction.DBFunction;
import controler.dbFunction.DBFunctionParam;

import dao.ConsultaParam;
import dao.DAO;

import enums.DataTypeEnum;
import enums.DataVisualizerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.ComponentAttribute;
import model.GridAttribute;
import model.ItemFilter;
import model.provider.AbstractDynamicDataVisualizer;

import prismautils.PrismaUtils;

import view.DynamicDataVisualizerJP;

public class QueryActivation {

    /**
     * Supplies the table, alias, keys, attribute lists, current values and parent visualizer for
     * every query built here.
     */
    private AbstractDynamicDataVisualizer dynamicDataVisualizer;
    private DAO dao;
    /**
     * Starts empty. getSQL sets it to a positional group by as soon as it adds a join, and nothing
     * resets it, so it stays in later queries of this instance.
     */
    private String groupBy = "";
    /**
     * Lazily built by getAttributes on its first call and then reused, so later changes to the
     * component list are not reflected.
     */
    private Set<String> attributes;
    private HashMap filtroAnterior;
    /**
     * SQL text last executed by getActivation. It is null until the first run and is compared
     * case-insensitively to decide whether to re-query.
     */
    private String sqlAnterior = null;
    /**
     * Parameter list that went with sqlAnterior, compared position by position in
     * isParametrosAlterados.
     */
    private List<ConsultaParam> consultaParamListAnterior;

    public QueryActivation(AbstractDynamicDataVisualizer dynamicDataVisualizer, DAO dao) {
        this.dynamicDataVisualizer = dynamicDataVisualizer;
        this.dao = dao;
    }

    /**
     * The key values are added to params, in the order of their placeholders.
     */
    public String getSQLRecordUpdate(Integer row, List<ConsultaParam> params) {
        PrimaryKey pk = dynamicDataVisualizer.getPrimaryKey();
        String alias = dynamicDataVisualizer.getAlias();
        // A null or blank alias falls back to "A", the same default the other builders use.
        if (alias == null || alias.trim().equalsIgnoreCase("")) {
            alias = "A";
        }
        // "where 1 = 1" lets every key column be appended uniformly with " and ".
        String sql = " select " + getSelectAttributesConcat() + " from " + pk.getSchemaOrigem() + "." + pk.getTabelaOrigem() + " as " + alias + " where 1 = 1 ";
        for (String campo : pk.getCamposOrigem()) {
            // A detail-only visualizer showing the same table as its parent takes key values from
            // the parent's row, otherwise from its own. Example: key (ID) and row 3 holding ID 42
            // give "... where 1 = 1 and ID = ?" with parameter 42.
            if (dynamicDataVisualizer.getDataVisualizerJP().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)
                    && dynamicDataVisualizer.getSupiriorDynamicDataVisualizer() != null
                    && dynamicDataVisualizer.getSupiriorDynamicDataVisualizer().getSystemTableName().equalsIgnoreCase(dynamicDataVisualizer.getSystemTableName())) {
                sql += " and " + campo + " = ?";
                params.add(new ConsultaParam(null, dynamicDataVisualizer.getSupiriorDynamicDataVisualizer().getValues(row).get(campo)));
            } else {
                sql += " and " + campo + " = ?";
                params.add(new ConsultaParam(null, dynamicDataVisualizer.getValues(row).get(campo)));
            }
        }
        return sql;
    }

    /**
     * Returns the first row of the function select, or null when no row comes back or the query
     * throws. The exception is first passed to PrismaUtils.tratarException.
     */
    public HashMap getRecordUpdateField(String nmField) {
        try {
            ArrayList<HashMap> retornoCons = dao.executaConsulta(getSQLUpdateField(nmField));
            if (retornoCons.size() > 0) {
                return retornoCons.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            PrismaUtils.tratarException(ex, true);
        }
        return null;
    }

    /**
     * Gives " select sch.fn(...) as FIELD". When nmField matches no attribute, the text is only "
     * select ".
     */
    public String getSQLUpdateField(String nmField) {
        return " select " + getFunctionCallByValue(nmField);
    }

    /**
     * Finds the attribute by case-insensitive name among the grid-detail selection and writes a
     * call to its database function with the argument values inlined as literals, not as binds.
     */
    public String getFunctionCallByValue(String nmField) {
        for (ComponentAttribute ca : getSelectedComponentsAttribute()) {
            if (ca.getAttributeName().equalsIgnoreCase(nmField)) {
                DBFunction function = ca.getdBFunction();
                String chamada = function.getSchema() + "." + function.getName();
                chamada = chamada + "(";
                String paramValues = "";
                for (DBFunctionParam param : function.getFunctionsParamList()) {
                    ComponentAttribute relatedCA = param.getRelatedComponentAttribute();
                    Object valor = null;

                    // The value comes from the related attribute's current value first, then from
                    // the parameter default, and otherwise is the text null.
                    if (relatedCA != null) {
                        valor = dynamicDataVisualizer.getValue(relatedCA.getAttributeName());
                    } else if (param.getVlDefault() != null) {
                        valor = param.getVlDefault();
                    } else {
                        valor = "null";
                    }
                    // The type comes from the related attribute when there is one, else from the
                    // parameter's declared type. The type only decides quoting.
                    DataTypeEnum tipo = null;
                    if (relatedCA != null) {
                        tipo = relatedCA.getAttributeType();
                    } else {
                        tipo = param.getParamType();
                    }
                    // A related attribute may have no current value. It then becomes the bare null
                    // keyword.
                    if (valor == null) {
                        valor = "null";
                    }
                    // Only text and date values that aren't the text "null" (in any case) go
                    // through PrismaUtils.literal; numbers and other types are inserted as their
                    // toString. Example: NAME "Ana" (VARCHAR) and default 5 give "sch.fn(<literal
                    // of Ana>,5) as FIELD".
                    if (!valor.toString().equalsIgnoreCase("null")
                            && (tipo.equals(DataTypeEnum.VARCHAR) || tipo.equals(DataTypeEnum.TEXT)
                            || DataTypeEnum.isDate(tipo))) {
                        valor = PrismaUtils.literal(valor);
                    }
                    if (paramValues.equalsIgnoreCase("")) {
                        paramValues = paramValues + valor;
                    } else {
                        paramValues = paramValues + "," + valor;
                    }
                }
                chamada = chamada + paramValues;
                chamada = chamada + ")" + " as " + ca.getAttributeName();
                return chamada;
            }
        }
        // No matching attribute yields an empty string.
        return "";
    }

    public Long getSequenceNextValue() {
        // COMP.GET_SEQ_NEXTVAL
        Sequence seq = getDynamicDataVisualizer().getSequence();
        String sql = "select result_value as val from comp.get_seq_nextval('" + seq.getSchema() + "." + seq.getName() + "',1) ";
        // Reads the VAL entry of the first row through its text. There is no error handling here,
        // so an empty result or a missing VAL throws to the caller.
        return Long.valueOf(dao.executaConsulta(sql).get(0).get("VAL").toString());
    }

    /**
     * Replaces the named binds in sql with positional ?, pairing each bind with the column type
     * and current value (grid or detail, per fromGrid) from dynamicDataVisualizerJP.
     */
    public ArrayList<HashMap> executaConsulta(String sql, boolean fromGrid, DynamicDataVisualizerJP dynamicDataVisualizerJP) {
        String formatedSql = sql;
        List<ConsultaParam> listaParam = new ArrayList<>();
        String[] binds = PrismaUtils.getBinds(sql);
        if (binds != null) {
            for (String bind : binds) {
                // Parameters are added in the order getBinds lists the names. That order must
                // match the order of the placeholders in the text.
                listaParam.add(new ConsultaParam(dynamicDataVisualizerJP.getColumnDataTypeEnum(bind), dynamicDataVisualizerJP.getValues(fromGrid).get(bind)));
                // Whole names only, so :ID leaves :ID_REGIAO for its own turn.
                formatedSql = formatedSql.replaceAll(":" + bind + "(?!\\w)", "?");
            }
        }
        // On failure the exception goes to tratarException and an empty list is returned, so
        // callers see the same result as for no rows.
        try {
            return dao.executaConsulta(formatedSql, listaParam);
        } catch (Exception ex) {
            PrismaUtils.tratarException(ex, true);
        }
        return new ArrayList<>();
    }

    /**
     * Re-reads one row by primary key. getSQLRecordUpdate fills params in placeholder order, and
     * DAO exceptions are not caught here.
     */
    public HashMap getUpdatedRecord(Integer row) {
        List<ConsultaParam> params = new ArrayList<>();
        ArrayList<HashMap> retornoCons = dao.executaConsulta(getSQLRecordUpdate(row, params), params);
        if (retornoCons.size() > 0) {
            return retornoCons.get(0);
        } else {
            // A record that no longer exists yields an empty map, not null.
            return new HashMap<>();
        }
    }

    /**
     * Replaces the user's saved column order for a visualizer. It deletes all of the user's
     * grid_order rows for that visualizer's grid attributes, then inserts one row per
     * GridAttribute in a single multi-row insert. Each row takes its id from comp.get_seq_nextval.
     */
    public void persistirOrdenacaoGrid(Long idVisualizer, Long idUsuario, List<GridAttribute> gridAttributes) {

        dao.exec(" delete from comp.grid_order \n"
                + " where id_user = " + idUsuario + "\n"
                + " and id_grid_attribute in ( "
                + " select  id \n"
                + "                             from    comp.grid_attribute \n "
                + "                             where   id_visualizer = " + idVisualizer + ")");

        String insert = "insert into comp.grid_order (id,id_grid_attribute,nr_order,id_user,vl_width) values ";

        for (GridAttribute ga : gridAttributes) {
            insert = insert + "((select comp.get_seq_nextval('COMP.GRID_ATTRIBUTE_SEQ',1))," + ga.getIdGridAttribute() + "," + ga.getOrder() + "," + idUsuario + "," + ga.getWidth() + ") ,";

        }

        if (gridAttributes.size() > 0) {
            // Trims the trailing " ," the loop leaves. Example: two attributes give "values (...)
            // ,(...) ," which becomes "values (...) ,(...)". With an empty list no insert runs, so
            // the delete alone clears the saved order.
            insert = insert.substring(0, insert.length() - 2);
            dao.exec(insert);
        }

    }

    /**
     * With no filter there are three shapes, each with a complete where clause. A top-level filter
     * owner gets every row (1 = 1), a top-level non-owner gets none (1 = 2), and a child gets 1 =
     * 1 plus getRestricaoSuperior.
     */
    public String getSQL(SQLFilter sQLFilter) {

        // Only a null alias defaults to "A" here. A blank alias is used as it is, unlike in
        // getSQLRecordUpdate.
        String alias = dynamicDataVisualizer.getAlias() == null ? "A" : dynamicDataVisualizer.getAlias();
        // tabela principal
        if (sQLFilter == null && dynamicDataVisualizer.getSupiriorDynamicDataVisualizer() == null && dynamicDataVisualizer.isFilterOwner()) {
            return String.format(" select " + getSelectAttributesConcat() + " from %s.%s %s where 1 = 1", dynamicDataVisualizer.getSchema(), dynamicDataVisualizer.getSystemTableName(), alias);
        } else if (sQLFilter == null && dynamicDataVisualizer.getSupiriorDynamicDataVisualizer() == null && !dynamicDataVisualizer.isFilterOwner()) {
            return String.format(" select " + getSelectAttributesConcat() + " from %s.%s %s where 1 = 2", dynamicDataVisualizer.getSchema(), dynamicDataVisualizer.getSystemTableName(), alias);
        } else if (sQLFilter == null && dynamicDataVisualizer.getSupiriorDynamicDataVisualizer() != null) {
            String sql = String.format(" select " + getSelectAttributesConcat() + " from %s.%s %s where 1 = 1 ", dynamicDataVisualizer.getSchema(), dynamicDataVisualizer.getSystemTableName(), alias);
            String restricao = getRestricaoSuperior(alias);
            return sql + restricao;
        }

        // In the filtered case no where clause is added; getActivation appends it after the joins.
        String sql = String.format(" select " + getSelectAttributesConcat() + " from %s.%s %s", dynamicDataVisualizer.getSchema(), dynamicDataVisualizer.getSystemTableName(), alias);
        // Ensures each child alias is joined at most once, even when several filter items use it.
        Set<String> aliases = new HashSet<>();
        for (ItemFilter itemFilter : sQLFilter.getItemFilterList()) {
            if (!aliases.contains(itemFilter.getAlias())) {
                // Returns null for this visualizer's own alias, so filter items on the main table
                // add no join. An unknown child alias throws.
                AbstractDynamicDataVisualizer ddv = getDynamicDataVisualizerByAlias(itemFilter.getAlias());
                if (ddv != null && ddv.getForeignKey() != null) {
                    aliases.add(itemFilter.getAlias());
                    // A join can repeat rows, so a positional group by over all select columns is
                    // stored for getGroupBy. Example: three select attributes give " group by
                    // 1,2,3".
                    groupBy = " group by " + obterGroupBy();
                    sql += " join " + ddv.getSchema() + "." + ddv.getSystemTableName() + " " + ddv.getAlias() + " on ";
                    // Pairs the foreign key columns by index as main.destino = child.origem.
                    // Example: destino [ID], origem [ID_PAI] and aliases A, B give "join s.t B on
                    // A.ID = B.ID_PAI".
                    for (int i = 0; i < ddv.getForeignKey().getCamposDestino().size(); i++) {
                        String campoDestino = ddv.getForeignKey().getCamposDestino().get(i);
                        String campoOrigem = ddv.getForeignKey().getCamposOrigem().get(i);
                        sql += (i > 0 ? " and " : "") + alias + "." + campoDestino + " = " + ddv.getAlias() + "." + campoOrigem;
                    }
                }
            }
        }
        return sql;
    }
    
    /**
     * Restricts the query to the parent's current record. Both branches read the parent
     * visualizer, and the first branch also needs this visualizer's foreign key.
     */
    public String getRestricaoSuperior(String alias){
        ForeignKey fk = dynamicDataVisualizer.getForeignKey();
        String restricao = "";
        if (dynamicDataVisualizer.getActivationFunction() == null) {
            for (int i = 0; i < fk.getCamposOrigem().size(); i++) {
                String campoDestino = fk.getCamposDestino().get(i);
                // A null column name in the foreign key falls back to the primary key column at
                // the same position, of the parent for destino and of this visualizer for origem.
                if (campoDestino == null) {
                    campoDestino = dynamicDataVisualizer.getSupiriorDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(i).toString();
                }
                String campoOrigem = fk.getCamposOrigem().get(i);
                if (campoOrigem == null) {
                    campoOrigem = dynamicDataVisualizer.getPrimaryKey().getCamposOrigem().get(i).toString();
                }
                // Example: origem ID_PEDIDO, destino ID and parent value 7 give " and A.ID_PEDIDO
                // = <literal of 7>".
                restricao += " and " + alias + "." + campoOrigem + " = " + PrismaUtils.literal(dynamicDataVisualizer.getSupiriorDynamicDataVisualizer().getValue(campoDestino));
            }
        } else {
            // With an activation function only the first primary key column of each side is used.
            // The call is appended after " and ", so it has to work as a condition.
            String campoDestino = dynamicDataVisualizer.getSupiriorDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(0).toString();
            String campoOrigem = dynamicDataVisualizer.getPrimaryKey().getCamposOrigem().get(0).toString();
            restricao += " and " + dynamicDataVisualizer.getSchemaActivationFunction() + "." + dynamicDataVisualizer.getActivationFunction() + "(" + PrismaUtils.literal(dynamicDataVisualizer.getSupiriorDynamicDataVisualizer().getValue(campoDestino)) + "," + alias + "." + campoOrigem + ")";
        }
        
        return restricao;
    }

    public DAO getDao() {
        return dao;
    }

    public String getGroupBy() {
        return groupBy;
    }

    /**
     * The argument of the overload is never read, so both forms give the same list.
     */
    public String getSelectAttributesConcat() {
        return getSelectAttributesConcat(null);
    }

    /**
     * Plain column names get the alias prefix. Entries containing "(" are function calls already
     * built by getAttributeCall and are used unchanged. Example: {ID, sch.fn(A.X) as Y} gives
     * "A.ID, sch.fn(A.X) as Y", in HashSet order.
     */
    public String getSelectAttributesConcat(String nmAttribute) {
        Set<String> attributes = getSelectAttributes();
        String retorno = "";
        String alias = dynamicDataVisualizer.getAlias() == null ? "A" : dynamicDataVisualizer.getAlias();
        for (String att : attributes) {
            if (!att.contains("(")) {
                if (retorno.equalsIgnoreCase("")) {
                    retorno = alias + "." + att;
                } else {
                    retorno += ", " + alias + "." + att;
                }
            } else if (retorno.equalsIgnoreCase("")) {
                retorno = att;
            } else {
                retorno = retorno + ", " + att;
            }
        }
        return retorno;
    }

    /**
     * Uses attributes that have an order number, in ascending order and without an alias prefix.
     * If there are none, it uses the primary key columns with the alias. It returns "" when both
     * are empty.
     */
    private String getOrderBy() {
        String orderBy = "";
        List<ComponentAttribute> attributes = getOrderByAttributes();
        for (ComponentAttribute att : attributes) {
            if (orderBy.equalsIgnoreCase("")) {
                orderBy += att.getAttributeName();
            } else {
                orderBy += "," + att.getAttributeName();
            }
        }
        // inserir atributos da PK

        if (orderBy.equalsIgnoreCase("")) {
            String alias = dynamicDataVisualizer.getAlias() == null ? "A" : dynamicDataVisualizer.getAlias();
            for (String campo : dynamicDataVisualizer.getPrimaryKey().getCamposOrigem()) {
                if (orderBy.equalsIgnoreCase("")) {
                    orderBy = alias + "." + campo;
                } else {
                    orderBy = orderBy + ", " + alias + "." + campo;
                }
            }
        }

        if (!orderBy.equalsIgnoreCase("")) {
            orderBy = "order by " + orderBy;
        }
        return orderBy;
    }

    /**
     * Lists positions 1 to n, where n is the number of select attributes. This works whatever the
     * select order is, and an empty set gives "".
     */
    public String obterGroupBy() {
        Set<String> selectAttributes = getSelectAttributes();
        String retorno = "";
        for (int i = 0; i < selectAttributes.size(); i++) {
            if (retorno.equalsIgnoreCase("")) {
                retorno += i + 1;
            } else {
                retorno += "," + (i + 1);
            }
        }
        return retorno;
    }

    public Set<ComponentAttribute> getSelectedComponentsAttribute() {
        return getSelectedComponentsAttribute(DataVisualizerType.GRID_DETAIL);
    }

    /**
     * Any type other than the three handled leaves the list null and returns an empty set.
     * Duplicates are removed by exact, case-sensitive attribute name, keeping the first one.
     */
    public Set<ComponentAttribute> getSelectedComponentsAttribute(DataVisualizerType dataVisualizerType) {
        Set<ComponentAttribute> retorno = new HashSet<>();
        List componentAttributeList = null;
        if (dataVisualizerType.equals(DataVisualizerType.GRID_DETAIL)) {
            componentAttributeList = dynamicDataVisualizer.getComponentAttributeList();

        } else if (dataVisualizerType.equals(DataVisualizerType.ONLY_DETAIL)) {
            componentAttributeList = dynamicDataVisualizer.getDataVisualizer().getPrismaGridDetailProvider().getDetailComponentAttributeList();
        } else if (dataVisualizerType.equals(DataVisualizerType.ONLY_GRID)) {
            componentAttributeList = dynamicDataVisualizer.getDataVisualizer().getPrismaGridDetailProvider().getGridAttributesList();
        }
        if (componentAttributeList != null) {
            for (Object ca : componentAttributeList) {
                if (retorno.stream().noneMatch(selected -> selected.getAttributeName().equals(((ComponentAttribute) ca).getAttributeName()))) {
                    retorno.add((ComponentAttribute) ca);
                }
            }
        }

        return retorno;
    }

    /**
     * The skip test compares the bare name. Plain columns are stored by name, so their repeats
     * collapse, while function attributes are stored as their full call text.
     */
    public Set<String> getSelectAttributes() {
        Set<String> retorno = new HashSet<>();
        for (ComponentAttribute ca : dynamicDataVisualizer.getComponentAttributeList()) {
            if (!retorno.contains(ca.getAttributeName())) {
                retorno.add(getAttributeCall(ca));
            }
        }
        return retorno;
    }

    /**
     * Keeps the first attribute of each name that has an order number. Collections.sort is stable,
     * so equal numbers keep their list order.
     */
    public List<ComponentAttribute> getOrderByAttributes() {
        List<ComponentAttribute> retorno = new ArrayList<>();
        for (ComponentAttribute ca : dynamicDataVisualizer.getComponentAttributeList()) {
            if (retorno.stream().noneMatch(ordered -> ordered.getAttributeName().equals(ca.getAttributeName())) && ca.getNrOrderByOrder() != null) {
                retorno.add(ca);
            }
        }

        Collections.sort(retorno, new Comparator<ComponentAttribute>() {
            @Override
            public int compare(ComponentAttribute o1, ComponentAttribute o2) {
                Integer order1 = o1.getNrOrderByOrder();
                Integer order2 = o2.getNrOrderByOrder();
                if (order1 == null) {
                    order1 = 0;
                }
                if (order2 == null) {
                    order2 = 0;
                }
                return order1.compareTo(order2);
            }
        });

        return retorno;
    }

    /**
     * An attribute linked to a table column is selected by name. Any other attribute must carry a
     * DBFunction, which is rendered with the alias and the cached plain names and aliased to the
     * attribute name.
     */
    public String getAttributeCall(ComponentAttribute ca) {
        if (ca.getIdTableAttribute() != null) {
            return ca.getAttributeName();
        }
        String alias = dynamicDataVisualizer.getAlias() == null ? "A" : dynamicDataVisualizer.getAlias();
        return ca.getdBFunction().functionCall(alias, getAttributes()) + " as " + ca.getAttributeName();
    }

    public Set<String> getAttributes() {
        if (attributes == null) {
            attributes = new HashSet<>();
            for (ComponentAttribute ca : dynamicDataVisualizer.getComponentAttributeList()) {
                if (!attributes.contains(ca.getAttributeName()) && ca.getdBFunction() == null) {
                    attributes.add(ca.getAttributeName());
                }
            }
        }

        return attributes;
    }

    /**
     * Returns the rows, or null when the query needn't re-run or on an error (after
     * tratarException).
     */
    public ArrayList<HashMap> getActivation(SQLFilter sQLFilter, boolean afterScroll) {
        try {

            String sql = null;
            // On the first activation from an external module that has an object filter, the query
            // runs at once with that filter function on the first primary key column. It bypasses
            // the re-run check and leaves sqlAnterior unchanged.
            if (getDynamicDataVisualizer().isFirstActivation() && getDynamicDataVisualizer().getModuleExternalCall() != null) {
                if (getDynamicDataVisualizer().getModuleExternalCall().getObjectFilter() != null) {
                    sql = String.format(" select " + getSelectAttributesConcat() + " from %s.%s %s where 1 = 1",
                            dynamicDataVisualizer.getSchema(), dynamicDataVisualizer.getSystemTableName(), getDynamicDataVisualizer().getAlias() == null ? "A" : getDynamicDataVisualizer().getAlias());

                    sql += " and " + getDynamicDataVisualizer().getModuleExternalCall().getSchemaObjectFilter() + "."
                            + getDynamicDataVisualizer().getModuleExternalCall().getObjectFilter() + "( " + getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem().get(0) + ") " + " " + getOrderBy();
                    return dao.executaConsulta(sql);

                }
            }

            if (sQLFilter != null) {

                sql = getSQL(sQLFilter);
                if (sql == null) {
                    return null;
                }
                String alias = dynamicDataVisualizer.getAlias() == null ? "A" : dynamicDataVisualizer.getAlias();
                // A child query gets the filter text, then the parent restriction, then the group
                // by that getSQL may have set.
                if (getDynamicDataVisualizer().getSupiriorDynamicDataVisualizer() != null) {
                    sql += " where 1 = 1 " + sQLFilter.getSql() + getRestricaoSuperior(alias) + getGroupBy();
                } else {
                    // A top-level visualizer with an activation function runs at once, without
                    // order by and without updating sqlAnterior.
                    if (dynamicDataVisualizer.getActivationFunction() != null) {
                        sql += " where 1 = 1" + " and " + restringirFunctionAtivacaoSemSuperior() + sQLFilter.getSql() + getGroupBy();
                        return dao.executaConsulta(sql);
                    } else {
                        sql += " where 1 = 1 " + sQLFilter.getSql() + getGroupBy();
                    }
                }
                sql += " " + getOrderBy();

                List<ConsultaParam> consultaParamList = sQLFilter.getConsultaParamList();
                // só reexecuta se a consulta ou os parâmetros mudaram, ou após rolagem
                if (afterScroll || sqlAnterior == null || !sqlAnterior.equalsIgnoreCase(sql) || sqlAnterior != null && sqlAnterior.equalsIgnoreCase(sql) && isParametrosAlterados(consultaParamList)) {
                    sqlAnterior = sql;
                    // Stores the filter's own list, which is compared on the next call.
                    consultaParamListAnterior = sQLFilter.getConsultaParamList();
                    return dao.executaConsulta(sql, consultaParamList);
                } else {
                    return null;
                }

            } else {
                sql = getSQL(null);
                // A top-level visualizer with an activation function gets the function
                // restriction, group by and order by, and runs without the re-run check.
                if (dynamicDataVisualizer.getSupiriorDynamicDataVisualizer() == null && dynamicDataVisualizer.getActivationFunction() != null) {
                    sql += " and " + restringirFunctionAtivacaoSemSuperior() + getGroupBy();
                    return dao.executaConsulta(sql + " " + getOrderBy());

                }
                sql += " " + getOrderBy();
                // Only the SQL text is compared on this path, and consultaParamListAnterior is
                // left as it is.
                if (afterScroll || (sql != null && !sql.equalsIgnoreCase(sqlAnterior))) {
                    sqlAnterior = sql;
                    return dao.executaConsulta(sql);
                } else {
                    return null;
                }

            }

        } catch (Exception ex) {
            PrismaUtils.tratarException(ex, true);
        }
        return null;
    }

    public String restringirFunctionAtivacaoSemSuperior() {
        String alias = dynamicDataVisualizer.getAlias() == null ? "A" : dynamicDataVisualizer.getAlias();
        // Passes one argument only, the first primary key column qualified with the alias.
        return dynamicDataVisualizer.getSchemaActivationFunction() + "." + dynamicDataVisualizer.getActivationFunction() + "(" + alias + "." + dynamicDataVisualizer.getPrimaryKey().getCamposOrigem().get(0) + ") ";
    }

    /**
     * Reports a change when there is no previous list, when the sizes differ, or when any position
     * differs by isValorIgual, so a reordering also counts as a change.
     */
    public boolean isParametrosAlterados(List<ConsultaParam> consultaParamList) {
        if (consultaParamListAnterior == null || consultaParamListAnterior.size() != consultaParamList.size()) {
            return true;
        } else {
            for (int i = 0; i < consultaParamListAnterior.size(); i++) {
                if (!isValorIgual(consultaParamListAnterior.get(i).getValue(), consultaParamList.get(i).getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null equals only null. Other values are compared by toString without case, so "ABC" equals
     * "abc" and Integer 5 equals "5".
     */
    public boolean isValorIgual(Object v1, Object v2) {
        if ((v1 == null && v2 != null) || (v1 != null && v2 == null)) {
            return false;
        } else if (v1 == null && v2 == null) {
            return true;
        } else {
            return v1.toString().equalsIgnoreCase(v2.toString());
        }

    }

    /**
     * Returns null for this visualizer's own alias (default "A") and when it has no child list. A
     * case-insensitive match returns that child; otherwise a RuntimeException is thrown.
     */
    public AbstractDynamicDataVisualizer getDynamicDataVisualizerByAlias(String alias) {
        if ((dynamicDataVisualizer.getAlias() == null ? "A" : dynamicDataVisualizer.getAlias()).equalsIgnoreCase(alias)) {
            return null;
        } else {
            if (dynamicDataVisualizer.getDynamicDataVisualizerChildList() != null) {
                for (AbstractDynamicDataVisualizer dynamicDataVisualizer : dynamicDataVisualizer.getDynamicDataVisualizerChildList()) {
                    if (alias.equalsIgnoreCase(dynamicDataVisualizer.getAlias())) {
                        return dynamicDataVisualizer;
                    }
                }
                throw new RuntimeException("Não existe um DynamicDataVisualizer com o alias " + alias);
            } else {
                return null;
            }
        }
    }

    public AbstractDynamicDataVisualizer getDynamicDataVisualizer() {
        return dynamicDataVisualizer;
    }
}
