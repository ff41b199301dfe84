/*
 * Cancels a coupon item through the context's fiscal emitter when one is present and the module is
 * enabled. Emitter errors go to tratarException, and then the context's DAO is disconnected.
 */
package actions.ecf;

import actions.PrismaActionAnnotation;
import actions.PrismaActionInterface;

import br.com.prismainterface.PrismaActionContextInterface;

import prismautils.PrismaUtils;

@PrismaActionAnnotation(name = "CANCELAR_ITEM_CUPOM")
public class CancelarItemEmissorFiscalAction implements PrismaActionInterface
{
    @Override
    public void doAction(PrismaActionContextInterface ctx)
    {
		try
		{
			// The whole context goes to the emitter, which can reach the parameters map from it.
			if(ctx.getEmissorFiscalInterface() != null && ctx.getModule().isEnabled())
				ctx.getEmissorFiscalInterface().cancelarItemCupom(ctx);
		}
		catch (Exception ex)
		{
			PrismaUtils.tratarException(ex,true);
		}
		finally
		{
			try
			{
				ctx.getDAO().desconectar();
			}
			catch(Exception ex)
			{
				PrismaUtils.tratarException(ex);
			}
		}
    }
}
