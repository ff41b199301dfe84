package br.com.prismainterface;

/**
 * Marca os atributos de componente de um visualizador.
 */
public interface ComponentAttributeInterface {
}
