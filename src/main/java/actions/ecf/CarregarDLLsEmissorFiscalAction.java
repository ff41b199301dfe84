/*
 * Loads the fiscal emitter's libraries on a new background thread, so doAction returns right after
 * starting it. The thread checks for an emitter and an enabled module, calls carregarDLL, then
 * disconnects the context's DAO.
 */
package actions.ecf;

import actions.PrismaActionAnnotation;
import actions.PrismaActionInterface;

import br.com.prismainterface.PrismaActionContextInterface;

import prismautils.PrismaUtils;

@PrismaActionAnnotation(name = "CARREGAR_DLL")
public class CarregarDLLsEmissorFiscalAction implements PrismaActionInterface
{
    @Override
    public void doAction(final PrismaActionContextInterface ctx)
    {
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if(ctx.getEmissorFiscalInterface() != null && ctx.getModule().isEnabled())
						ctx.getEmissorFiscalInterface().carregarDLL(ctx);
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
		});

		// Failures inside run are handled in that thread and never reach whoever called doAction.
		t.start();
    }
}
