/*
 * Sells an item on the fiscal coupon through the context's emitter when one exists and the module
 * is enabled, then disconnects the context's DAO.
 */
package actions.ecf;

import actions.PrismaActionAnnotation;
import actions.PrismaActionInterface;

import br.com.prismainterface.PrismaActionContextInterface;

import prismautils.PrismaUtils;

@PrismaActionAnnotation(name = "VENDER_ITEM")
public class VenderItemEmissorFiscal implements PrismaActionInterface
{
	@Override
    public void doAction(PrismaActionContextInterface ctx)
    {
		try
		{
			if(ctx.getEmissorFiscalInterface() != null && ctx.getModule().isEnabled())
				ctx.getEmissorFiscalInterface().venderItem(ctx);
		}
		catch (Exception ex)
		{
			PrismaUtils.tratarException(ex,true);
		}
		finally
		{
			try
			{
				// This has its own try so a failed disconnect is reported rather than thrown out
				// of doAction.
				ctx.getDAO().desconectar();
			}
			catch(Exception ex)
			{
				PrismaUtils.tratarException(ex);
			}
		}
    }
}
