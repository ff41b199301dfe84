/*
 * Asks the context's fiscal emitter whether the printer is on, only when an emitter exists and the
 * module is enabled, then disconnects the context's DAO.
 */
package actions.ecf;

import actions.PrismaActionAnnotation;
import actions.PrismaActionInterface;

import br.com.prismainterface.PrismaActionContextInterface;

import prismautils.PrismaUtils;

@PrismaActionAnnotation(name = "VERIFICAR_EMISSOR_LIGADO")
public class VerificarEmissorFiscalLigado implements PrismaActionInterface 
{
	@Override
    public void doAction(PrismaActionContextInterface ctx)
    {
		try
		{
			// The outcome is left to the emitter, since doAction returns nothing.
			if(ctx.getEmissorFiscalInterface() != null && ctx.getModule().isEnabled())
				ctx.getEmissorFiscalInterface().verificarImpressoraLigada(ctx);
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
