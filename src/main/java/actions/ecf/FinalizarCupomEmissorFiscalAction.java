/*
 * Finishes the open fiscal coupon through the context's emitter when an emitter is present and the
 * module is enabled, then disconnects the context's DAO in a finally block.
 */
package actions.ecf;

import actions.PrismaActionAnnotation;
import actions.PrismaActionInterface;

import br.com.prismainterface.PrismaActionContextInterface;

import prismautils.PrismaUtils;

@PrismaActionAnnotation(name = "FINALIZAR_CUPOM")
public class FinalizarCupomEmissorFiscalAction implements PrismaActionInterface
{
    @Override
    public void doAction(PrismaActionContextInterface ctx)
    {
		try
		{
			if(ctx.getEmissorFiscalInterface() != null && ctx.getModule().isEnabled())
				ctx.getEmissorFiscalInterface().finalizarCupom(ctx);
		}
		catch (Exception ex)
		{
			// The error is caught here, so a failed finish never reaches callPrismaAction's
			// caller.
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
