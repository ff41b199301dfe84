package actions;

import br.com.prismainterface.DynamicDataVisualizer;
import br.com.prismainterface.EmissorFiscalInterface;
import br.com.prismainterface.ModuleInterface;
import br.com.prismainterface.PrismaActionContextInterface;
import br.com.user.User;

import dao.DAO;

import java.util.Map;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

import prismautils.PrismaUtils;

public class PrismaActionCaller
{
	/**
	 * 
	 * @param dao O DAO que deve ser utilizado dentro da action
	 * @param user O usuário que originou a ação		
	 * @param moduleInterface O módulo que originou a ação
	 * @param dynamicDataVisualizer
	 * @param emissorFiscal
	 * @param actionName O nome da ação que deve ser executada (é o nome que aparece na annotation da classe)
	 */
	public static void callPrismaAction(final DAO dao, final User user, final ModuleInterface moduleInterface, final DynamicDataVisualizer dynamicDataVisualizer, final EmissorFiscalInterface emissorFiscal, final String actionName)
	{
		callPrismaAction(dao, user, moduleInterface, dynamicDataVisualizer, emissorFiscal, actionName, null);
	}

	/**
	 * 
	 * @param dao O DAO que deve ser utilizado dentro da action
	 * @param user O usuário que originou a ação		
	 * @param moduleInterface O módulo que originou a ação
	 * @param dynamicDataVisualizer
	 * @param emissorFiscal
	 * @param actionName O nome da ação que deve ser executada (é o nome que aparece na annotation da classe)
	 * @param parameters Um Map contendo parâmetros que podem ser utilizados pela action
	 */	
	public static void callPrismaAction(final DAO dao, final User user, final ModuleInterface moduleInterface, final DynamicDataVisualizer dynamicDataVisualizer, final EmissorFiscalInterface emissorFiscal, final String actionName, final Map parameters)
	{
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);

		// Each call builds its own context, so the DAO it creates is never shared between calls.
		PrismaActionContextInterface context = new PrismaActionContextInterface()
		{
			private DAO newDao;

			@Override
			public DAO getDAO()
			{
				// Created lazily from the caller's credentials, so an action closing it leaves the
				// caller's dao open. Session context is applied once, when it is created.
				if(newDao == null)
				{
					newDao = new DAO(dao.getuRLBanco(), dao.getUsuario(), dao.getSenha());
					setSessionContextOnLogin(user, newDao);
				}

				return newDao;
			}

			public DynamicDataVisualizer getDynamicDataVisualizer()
			{
				return dynamicDataVisualizer;
			}

			@Override
			public EmissorFiscalInterface getEmissorFiscalInterface()
			{
				return emissorFiscal;
			}

			public User getUser()
			{
				return user;
			}

			@Override
			public ModuleInterface getModule()
			{
				return moduleInterface;
			}

			@Override
			public Map getParameters()
			{
				return parameters;
			}
		};

		// Default filters are off, so only classes carrying PrismaActionAnnotation are candidates.
		scanner.addIncludeFilter(new AnnotationTypeFilter(PrismaActionAnnotation.class));
		PrismaActionInterface action = null;

		// Scans the actions package and its subpackages on every call. The first matching class
		// wins, so with duplicate names the result depends on scan order.
		for(BeanDefinition bd : scanner.findCandidateComponents("actions"))
		{
			try
			{
				Class aClass = Class.forName(bd.getBeanClassName());

				if(((PrismaActionAnnotation)aClass.getAnnotation(PrismaActionAnnotation.class)).name().equalsIgnoreCase(actionName))
				{
					action = (PrismaActionInterface)aClass.getConstructor().newInstance();

					break;
				}
			}
			catch(Exception ex)
			{
				// A class that fails to load or lacks a public no-argument constructor is reported
				// and skipped, and scanning goes on.
				PrismaUtils.tratarException(ex);
			}
		}

		if(action != null)
		{
			action.doAction(context);
		}
		else
		{
			// Also reached when the only matching class could not be instantiated.
			throw new RuntimeException("Classe não encontrada com o nome " + actionName);
		}
	}

	/**
	 * Runs the session settings on dao for this user. The user and its logged establishment must
	 * not be null.
	 */
	public static void setSessionContextOnLogin(User user, DAO dao)
	{
		String settings = "";
		// aspas simples duplicadas para não quebrar o literal SQL
		settings += "set session context.user_name = '" + String.valueOf(user.getName()).replace("'", "''") + "'; ";
		settings += "set session context.id_user = " + user.getId() + "; ";
		settings += "set session context.id_module =  " + 74 + "; ";
		settings += "set session context.id_establishment = " + user.getEstablishmentLogged().getId() + "; ";

		if(user.getPrismaIdentifier() != null)
		{
			settings += "set session context.PRISMA_ID = " + user.getPrismaIdentifier() + "; ";
		}
		
		dao.exec(settings);
	}
}
