/*
 * Cancels the open fiscal coupon through the context's emitter, only when one exists and the
 * module is enabled, then disconnects the context's DAO.
 */
package actions.ecf;

import actions.PrismaActionAnnotation;
import actions.PrismaActionInterface;

import br.com.prismainterface.PrismaActionContextInterface;

import prismautils.PrismaUtils;

@PrismaActionAnnotation(name = "CANCELAR_CUPOM")
public class CancelarCupomEmissorFiscalAction implements PrismaActionInterface
{
    @Override
    public void doAction(PrismaActionContextInterface ctx)
    {
		try
		{
			if(ctx.getEmissorFiscalInterface() != null && ctx.getModule().isEnabled())
				ctx.getEmissorFiscalInterface().cancelarCupom(ctx, false);
		}
		catch (Exception ex)
		{
			PrismaUtils.tratarException(ex,true);
		}
		finally
		{
			try
			{
				// This sits in finally so the per-call DAO from the context is closed even if
				// cancelling throws.
				ctx.getDAO().desconectar();
			}
			catch(Exception ex)
			{
				PrismaUtils.tratarException(ex);
			}
		}
    }
}
