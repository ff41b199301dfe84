package view.viewInterface;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import model.VisibleAttribute;

/**
 * Define a forma dos componentes dos atributos que podem ser referenciados
 * por algum detail
 */
public interface PrismaDetailAttribute {
	/**
	 * Define a altura Padrão para componentes.
	 */
	public static final int DEFAULT_HIGHT = 25;

	public String getAttributeName();

	public DataTypeEnum getType();

	public ComponentType getComponentType();

	/**
	 * Values travel as Object; getType and getComponentType describe the data and widget kind.
	 */
	public Object getValue();

	public VisibleAttribute getDetailComponentAttribute();

	public void setValue(Object value);

	/**
	 * These signatures match java.awt.Component, so a Swing subclass already provides them.
	 */
	public void addKeyListener(KeyListener keyListener);

	public void addItemListener(ItemListener iItemListener);

	/**
	 * Se existe um processo acontecendo dentro dessa classe que faz
	 * setEnabled(false).
	 */
	public boolean isSetandoValores();

	/**
	 * setEnabled and the focus methods match JComponent signatures and are inherited by JComponent
	 * subclasses.
	 */
	public void setEnabled(boolean enabled);

	public void requestFocus();

	public void grabFocus();

	public boolean requestFocusInWindow();
}
