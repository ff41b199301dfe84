/*
 * Initializes the fiscal emitter when the context holds one and its module is enabled, then
 * disconnects the context's DAO.
 */
package actions.ecf;

import actions.PrismaActionAnnotation;
import actions.PrismaActionInterface;

import br.com.prismainterface.PrismaActionContextInterface;

import prismautils.PrismaUtils;

@PrismaActionAnnotation(name = "INICIALIZAR_EMISSOR_FISCAL")
public class InicializarEmissorFiscalAction implements PrismaActionInterface
{
	@Override
    public void doAction(PrismaActionContextInterface ctx)
    {
		try
		{
			if(ctx.getEmissorFiscalInterface() != null && ctx.getModule().isEnabled())
                            ctx.getEmissorFiscalInterface().inicializarEmissorFiscal(ctx);
		}
		catch (Exception ex)
		{
			PrismaUtils.tratarException(ex,true);
		}
		finally
		{
			try
			{
				// The caller's context builds its DAO lazily in getDAO, so this also creates and
				// closes one even if the emitter never used it.
				ctx.getDAO().desconectar();
			}
			catch(Exception ex)
			{
				PrismaUtils.tratarException(ex);
			}
		}
    }
}
