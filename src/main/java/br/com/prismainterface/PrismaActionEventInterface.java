package br.com.prismainterface;

import enums.Operations;

/**
 * Ação Java ligada a uma operação da tabela.
 */
public interface PrismaActionEventInterface {

	public String getActionName();

	public Operations getOperations();
}
