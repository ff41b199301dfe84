/*
 * Extends VisibleAttribute with layout settings for a detail field: width, left margin, the
 * ieQuebrarLinha flag, a text-area height and the callSalvarEvent flag. The constructor passes
 * component type, label, domain options, order and the ComponentAttribute up to VisibleAttribute
 * and stores the rest here. Three superclass accessors are overridden to return these fields.
 */
package model;

import enums.ComponentType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detail Components
 */

public class DetailComponentAttribute extends VisibleAttribute {

	// Setting Element Width
	private int detailWidth;

	private boolean ieQuebrarLinha = false;

	private Integer leftMargin;

	/**
	 * Unlike the primitive fields, this stays null unless a value is given.
	 */
	private Integer textAreaHight = null;

	private boolean callSalvarEvent = false;

	public DetailComponentAttribute(int detailWidth, Integer leftMargin, ComponentType componentType,
			String attributeLabel, ArrayList<HashMap> opcoesDominio, int order, boolean ieQuebrarLinha,
			Integer textAreaHight, boolean callSalvarEvent, ComponentAttribute componentAttribute) {
		super(componentType, attributeLabel, opcoesDominio, order, componentAttribute);
		this.detailWidth = detailWidth;
		this.leftMargin = leftMargin;
		this.textAreaHight = textAreaHight;
		this.ieQuebrarLinha = ieQuebrarLinha;
		this.callSalvarEvent = callSalvarEvent;
	}

	public int getDetailWidth() {
		return detailWidth;
	}

	public void setDetailWidth(int detailWidth) {
		this.detailWidth = detailWidth;
	}

	/**
	 * Autoboxes the primitive field, so this override never returns null; isCallSalvarEvent below
	 * works the same way.
	 */
	@Override
	public Boolean isIeQuebrarLinha() {
		return ieQuebrarLinha;
	}

	public void setIeQuebrarLinha(boolean ieQuebrarLinha) {
		this.ieQuebrarLinha = ieQuebrarLinha;
	}

	/**
	 * May return null, because leftMargin is a boxed Integer taken as given.
	 */
	@Override
	public Integer getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(Integer leftMargin) {
		this.leftMargin = leftMargin;
	}

	public Integer getTextAreaHight() {
		return textAreaHight;
	}

	public void setTextAreaHight(Integer textAreaHight) {
		this.textAreaHight = textAreaHight;
	}

	@Override
	public Boolean isCallSalvarEvent() {
		return callSalvarEvent;
	}

	public void setCallSalvarEvent(boolean callSalvarEvent) {
		this.callSalvarEvent = callSalvarEvent;
	}

}
