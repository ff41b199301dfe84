/*
 * Declares what every dynamic data visualizer panel must supply. Each one is a Swing panel, and
 * through it callers reach its DataVisualizerJP, grid, table, detail form, filter, event handlers,
 * query activation and database functions. It also holds links to other visualizers through a
 * child list, a visible child list and a settable visualizer reference, which lets visualizers be
 * nested. DataVisualizerJP keeps one of these and asks it for its component attribute list and for
 * whether a new record is being edited.
 */
package model.provider;

import br.com.prismainterface.DynamicDataVisualizer;

import controler.DDVJButtonImplementation.DDVJButtonFunction;
import controler.ModuleExternalCall;
import controler.QueryActivation;
import controler.dbFunction.DBManipulationFunction;

import enums.Operations;

import java.util.List;

import javax.swing.JPanel;

import model.ComponentAttribute;
import model.Question;

import view.DataVisualizerJP;
import view.PrismaDetailJP;
import view.PrismaGridJP;
import view.PrismaJTable;

public abstract class AbstractDynamicDataVisualizer extends JPanel implements DynamicDataVisualizer{
	
	public abstract DataVisualizer getDataVisualizer();
	public abstract DynamicDataVisualizerFilter getDynamicDataVisualizerFilter();
	public abstract List<AbstractDynamicDataVisualizer> getDynamicDataVisualizerChildList();
	public abstract AbstractDynamicDataVisualizer getSupiriorDynamicDataVisualizer();
	public abstract void setSupiriorDynamicDataVisualizer(AbstractDynamicDataVisualizer supiriorDynamicDataVisualizer);
	public abstract List<AbstractDynamicDataVisualizer> getDynamicDataVisualizerVisibleChildList();
	public abstract void setDynamicDataVisualizerVisibleChildList(List<AbstractDynamicDataVisualizer> dynamicDataVisualizerVisibleChildList);
	public abstract ModuleExternalCall getModuleExternalCall();
	public abstract void setModuleExternalCall(ModuleExternalCall moduleExternalCall);
	public abstract List<DDVJButtonFunction> getDDVJButtonFunctionList();
	public abstract List<Question> getQuestionsList();
	public abstract void questionsExecutions(DDVJButtonFunction ddvjButtonFunction, Operations operation, String dsImportedSQL);
	public abstract void setDynamicDataVisualizerChildList(List<AbstractDynamicDataVisualizer> dynamicDataVisualizerChildList);
	public abstract List<ComponentAttribute> getComponentAttributeList();
	public abstract DataVisualizerJP getDataVisualizerJP();
	public abstract DynamicDataVisualizerEvents getDynamicDataVisualizerEvents();
	
	public abstract PrismaJTable getPrismaJTable();
	public abstract PrismaGridJP getPrismaGridJP();
	public abstract PrismaDetailJP getPrismaDetailJP();
	public abstract QueryActivation getQueryActivation();
	public abstract DBManipulationFunction getManipulationFunction();
	/**
	 * Per-attribute hook. DataVisualizerJP raises the events-interface variant of this call for
	 * every attribute when it leaves the detail card for the grid.
	 */
	public abstract void doOnChangeFunctionParameters(ComponentAttribute componentAttribute);
	
}
