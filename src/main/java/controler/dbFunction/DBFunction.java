/*
 * Describes a database function by schema, name and an ordered parameter list, and renders it as
 * call text. toString writes "schema.name(" followed by the input parameter names, and
 * functionCall uppercases that text and substitutes each name with a column reference, a default
 * or null. The base execute always succeeds; DBManipulationFunction overrides it to run the
 * function.
 */
package controler.dbFunction;

import enums.Operations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.ComponentAttribute;

public class DBFunction {

    private String name;
    private String schema;
    /**
     * Null until a constructor supplies it or the first addDBFunctionParam creates it.
     */
    private List<DBFunctionParam> functionsParamList;

    public DBFunction() {
    }

    public DBFunction(String schema, String name) {
        this.name = name;
        this.schema = schema;
    }

    public DBFunction(String schema, String name, List<DBFunctionParam> functionsParamList) {
        this.name = name;
        this.schema = schema;
        this.functionsParamList = functionsParamList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public List<DBFunctionParam> getFunctionsParamList() {
        return functionsParamList;
    }

    public void addDBFunctionParam(DBFunctionParam dBFunctionParam) {
        if (functionsParamList == null) {
            functionsParamList = new ArrayList<>();
        }
        functionsParamList.add(dBFunctionParam);
    }

    /**
     * Builds the call text from toString, uppercased once, by replacing each parameter name.
     * Parameters whose related attribute is in attributes become ALIAS.ATTRIBUTE. Others become
     * the default value as written, or null when there is none. Only whole names are replaced:
     * toString writes each after "(" or a space and before a space.
     */
    public String functionCall(String alias, Set<String> attributes) {
        String function = this.toString().toUpperCase();
        if (getFunctionsParamList() != null) {
            for (DBFunctionParam param : getFunctionsParamList()) {
                // The lookbehind needs "(" or a space before the name. For example, toString gives
                // "S.F(A  , B )"; with A tied to attribute X in the set, alias T, and B without a
                // default, the result is "S.F(T.X , null )". The column branch also consumes the
                // trailing space, while the other branches leave it in place.
                String name = "(?<=[( ])" + Pattern.quote(param.getName().toUpperCase());
                if (param.getRelatedComponentAttribute() != null
                        && attributes.contains(param.getRelatedComponentAttribute().getAttributeName())) {
                    function = function.replaceAll(name + " ", Matcher.quoteReplacement((alias + "." + param.getRelatedComponentAttribute().getAttributeName()).toUpperCase()));
                } else {
                    if (param.getVlDefault() != null) {
                        // Defaults are inserted as their own toString text, after the uppercasing,
                        // so their case is kept.
                        function = function.replaceAll(name + "(?= )", Matcher.quoteReplacement(param.getVlDefault().toString()));
                    } else{
                        function = function.replaceAll(name + "(?= )", "null");
                    }
                }
            }
        }
        return function;
    }

    @Override
    public String toString() {
        String retorno = schema + "." + name;
        retorno = retorno + "(";
        if (functionsParamList != null) {
            String params = "";
            for (DBFunctionParam param : functionsParamList) {
                // Only input parameters are written, so other parameters never appear in the call
                // text.
                if (param.isParamIn()) {
                    if (params.equalsIgnoreCase("")) {
                        params = params + param.getName() + " ";
                    } else {
                        params = params + " , " + param.getName() + " ";
                    }
                }
            }
            retorno = retorno + params;
        }
        retorno = retorno + ")";
        return retorno;
    }

    /**
     * Base behaviour reports success without doing anything.
     */
    public Boolean execute(Long idVisualizer, Operations operacao, HashMap valores, Set<ComponentAttribute> selectedComponentsAttribute) {
        return true;
    }
}
