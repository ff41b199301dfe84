/*
 * Pairs an action name with the table operation that triggers it. Both values are fixed at
 * construction and read through PrismaActionEventInterface, which is the type that visualizers
 * list these objects under.
 */
package br.com.model;

import br.com.prismainterface.PrismaActionEventInterface;

import enums.Operations;

/**
 * Ação Java executada numa operação da tabela (comp.manipulation_event).
 */
public class PrismaActionEvent implements PrismaActionEventInterface {

	private String actionName;
	private Operations operations;

	public PrismaActionEvent(String actionName, Operations operations) {
		this.actionName = actionName;
		this.operations = operations;
	}

	@Override
	public String getActionName() {
		return actionName;
	}

	@Override
	public Operations getOperations() {
		return operations;
	}
}
