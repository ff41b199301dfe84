package br.com.prismainterface;

/**
 * Módulo aberto, como as ações o veem.
 */
public interface ModuleInterface {

	public boolean isEnabled();

	public void trocarPasta(Long idFolder);
}
