package actions;

import br.com.prismainterface.PrismaActionContextInterface;

/**
 * A classe que implementa essa interface deve possuir uma annotation {@link PrismaActionAnnotation}
 * Para executar a ação, basta chamar:
 * 
 * <p>
 * PrismaActionCaller.callPrismaAction(dao, user, moduleInterface, dynamicDataVisualizer, emissorFiscalInterface, actionName, parameters);
 * </p>
 * {@link PrismaActionCaller#callPrismaAction(DAO, User, ModuleInterface, DynamicDataVisualizer, EmissorFiscalInterface, String, Map)}
 *
 * @see PrismaActionAnnotation
 */
public interface PrismaActionInterface
{
	/**
	 * A fresh instance is created for each call. Implementations need a public no-argument
	 * constructor and must live under the actions package.
	 */
	public void doAction(PrismaActionContextInterface ctx);
}
