/*
 * Callbacks for scrolling, editing, key handling, saving, refreshing and external calls that a
 * visualizer's views raise. DataVisualizerJP calls onChangeFunctionParameters once for each
 * component attribute when switching from the detail card back to the grid.
 */
package model.provider;

import controler.ModuleExternalCall;

import java.awt.event.KeyEvent;
import java.util.HashMap;

import model.ComponentAttribute;

public interface DynamicDataVisualizerEvents {
	
	public void afterScroll();
	
	public void beforeScroll(Integer rowIndex);
	
	public void startEditingMode();
	
	public void showAttributeData(ComponentAttribute componentAttribute);
	
	public void showRecordLog();
	
	public void onKeyPressEnterGrid(HashMap registro);
	
	public void atualizarConsulta();
	
	public void clickEsc();
	
	public boolean buttonShortCut(KeyEvent e);
	
	public void doClickSalvar();
	
	public void onChangeFunctionParameters(ComponentAttribute componentAttribute);
	
	public HashMap externalCall(ModuleExternalCall moduleExternalCall);
	
	public void remontarFolder();
	
	// Quando tiver um filtro, mostra ou esconde o panel dele
	public void setDynamicDataVisualizerFilterJPVisible();
	
}
