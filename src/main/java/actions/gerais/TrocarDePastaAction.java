/*
 * Registered under the action name TROCAR_PASTA, this action reads the ID_FOLDER parameter from
 * the context and, when it holds a non-blank value, asks the context's module to switch to that
 * folder; the context's DAO is then disconnected whether or not the switch succeeded.
 */
package actions.gerais;

import actions.PrismaActionAnnotation;
import actions.PrismaActionInterface;

import br.com.prismainterface.PrismaActionContextInterface;

import prismautils.PrismaUtils;

@PrismaActionAnnotation(name = "TROCAR_PASTA")
public class TrocarDePastaAction implements PrismaActionInterface {

    @Override
    public void doAction(PrismaActionContextInterface context) {
        try {

            try {
                Object idFolder = context.getParameters().get("ID_FOLDER");

                // A null or blank value (after trim) skips the switch; a non-numeric value makes
                // Long.valueOf throw, which the catch below hands to tratarException.
                if (idFolder != null && !idFolder.toString().trim().equalsIgnoreCase("")) {
                    context.getModule().trocarPasta(Long.valueOf(idFolder.toString()));
                }
            } catch (Exception e) {
                PrismaUtils.tratarException(e, true);
            } 
        } finally {
            // The disconnect runs on every path, and any failure here gets its own handler.
            try {
                context.getDAO().desconectar();
            } catch (Exception ex) {
                PrismaUtils.tratarException(ex);
            }
        }
    }
}
