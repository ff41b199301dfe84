/*
 * Declares the fiscal printer driver's operations. Each takes the calling action's context,
 * through which an implementation can reach the DAO, module, parameters and visualizer. Each may
 * throw any Exception back to that action.
 */
package br.com.prismainterface;

/**
 * Driver do emissor fiscal (ECF), chamado pelas ações do pacote actions.ecf.
 */
public interface EmissorFiscalInterface {

	public void inicializarEmissorFiscal(PrismaActionContextInterface ctx) throws Exception;

	public void carregarDLL(PrismaActionContextInterface ctx) throws Exception;

	public void venderItem(PrismaActionContextInterface ctx) throws Exception;

	public void cancelarItemCupom(PrismaActionContextInterface ctx) throws Exception;

	public void cancelarCupom(PrismaActionContextInterface ctx, boolean flag) throws Exception;

	public void finalizarCupom(PrismaActionContextInterface ctx) throws Exception;

	public void verificarImpressoraLigada(PrismaActionContextInterface ctx) throws Exception;
}
