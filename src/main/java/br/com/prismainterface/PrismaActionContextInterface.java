package br.com.prismainterface;

import dao.DAO;

import java.util.Map;

/**
 * O que uma ação recebe de quem a chamou.
 */
public interface PrismaActionContextInterface {

	public DAO getDAO();

	public EmissorFiscalInterface getEmissorFiscalInterface();

	public ModuleInterface getModule();

	public Map getParameters();

	public DynamicDataVisualizer getDynamicDataVisualizer();
}
