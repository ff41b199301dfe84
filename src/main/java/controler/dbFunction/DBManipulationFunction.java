/*
 * Runs a database manipulation function through the DAO and turns the session's consistency
 * records into a three-state result. execute copies the values and tags them with the visualizer
 * id. It converts encrypted and date values to text, calls schema.name with the operation code and
 * a record literal, then counts abort and information consistencies. Returns false on abort or any
 * exception, null on information only, and true otherwise.
 */
package controler.dbFunction;

import br.com.user.Profile;
import br.com.user.User;

import dao.DAO;

import enums.DataTypeEnum;
import enums.Operations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import model.ComponentAttribute;

import prismautils.PrismaUtils;

public class DBManipulationFunction extends DBFunction {

    private DAO dao;
    private Profile profile;
    private User user;

    public DBManipulationFunction(DAO dao, Profile profile, User user, String schema, String name) {
        super(schema, name);
        this.dao = dao;
        this.profile = profile;
        this.user = user;
    }

    @Override
    public Boolean execute(Long idVisualizer, Operations operacao, HashMap valores, Set<ComponentAttribute> selectedComponentsAttribute) {
        try {
            // Works on a copy, so the caller's map (for a grid save, the grid's own row) is left as it was.
            valores = new HashMap(valores);
            // The visualizer id travels inside the record under a key that no attribute name is
            // expected to use.
            valores.put("#ID_VISUALIZER", idVisualizer);
            if (selectedComponentsAttribute != null) {
                for (ComponentAttribute componentAttribute : selectedComponentsAttribute) {
                    Object value = valores.get(componentAttribute.getAttributeName());
                    // Encrypted values become text: null or empty values are removed from the
                    // record, byte arrays of BYTEA attributes become a String in the platform
                    // charset, and anything else uses toString.
                    if (componentAttribute.getEncryption() != null) {
                        if ((value == null || value.toString().equalsIgnoreCase(""))) {
                            valores.remove(componentAttribute.getAttributeName());
                        } else if (componentAttribute.getAttributeType().equals(DataTypeEnum.BYTEA) && (value instanceof byte[])) {
                            valores.put(componentAttribute.getAttributeName(), new String((byte[]) value));
                        } else {
                            valores.put(componentAttribute.getAttributeName(), value.toString());
                        }
                    }
                    // Tested against the original value, so an encrypted Date is still formatted
                    // with the attribute mask, replacing the toString written above.
                    if (DataTypeEnum.isDate(componentAttribute.getAttributeType()) && (value instanceof Date)) {
                        valores.put(componentAttribute.getAttributeName(), new SimpleDateFormat(componentAttribute.getMask()).format((Date) value));
                    }
                }
            }

            // Both arguments go through PrismaUtils.literal, giving the form select
            // schema.name(<operation>,<record>).
            String chamada = "select " + getSchema() + "." + getName() + "(" + PrismaUtils.literal(operacao.getOperacao()) + "," + PrismaUtils.literal(hashMapToRecord(valores)) + ")";
            getDao().executaConsulta(chamada);

            // Counts the abort (124) and info (125) consistencies raised for this client session
            chamada = "select\n"
                    + "(select \tcount(1) as consist_abort\n"
                    + "from\tCOMP.CONSISTENCIES_SESSION cs\n"
                    + "join\tcomp.consistencies c on c.id = cs.id_consistencie\n"
                    + "where\tc.id_domain_value_type = 124\n"
                    + "and \tcs.SESSION = substring(cast(inet_client_addr() as character varying) from 1 for 20)),\n\n"
                    + "(select \tcount(1) as consist_info\n"
                    + "from\tCOMP.CONSISTENCIES_SESSION cs\n"
                    + "join\tcomp.consistencies c on c.id = cs.id_consistencie\n"
                    + "where\tc.id_domain_value_type = 125\n"
                    + "and \tcs.SESSION = substring(cast(inet_client_addr() as character varying) from 1 for 20))";
            ArrayList<HashMap> retorno = getDao().executaConsulta(chamada);
            // Counts are compared as text against "0". An abort count wins over an information
            // count, and an empty result gives true.
            if (retorno.size() > 0) {
                if (!retorno.get(0).get("CONSIST_ABORT").toString().equalsIgnoreCase("0")) {
                    return false;
                } else if (!retorno.get(0).get("CONSIST_INFO").toString().equalsIgnoreCase("0")) {
                    return null;
                }
            }
        } catch (Exception ex) {
            // Each failure runs a consist call, with a different argument for DELETE than for
            // other operations; only non-delete failures are passed to tratarException.
            if (!operacao.equals(Operations.DELETE)) {
                getDao().executaConsulta("select comp.consist(8)");
                PrismaUtils.tratarException(ex, true);
            } else {
                getDao().executaConsulta("select comp.consist(7)");
            }
            return false;
        }
        return true;
    }

    private String hashMapToRecord(HashMap valores) {
        return PrismaUtils.hashMapToRecord(valores);
    }

    public DAO getDao() {
        return dao;
    }
}
