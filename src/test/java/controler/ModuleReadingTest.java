/*
 * Checks that reading follows the visualizer tree: 1002 and 1006 requery when the row of 1001
 * changes, and 1005 follows the seller chosen in folder 1003. After returning to folder 1001,
 * visualizer 1001 must list exactly 1002 and 1006 as its children.
 */
package controler;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.SampleModule;

public class ModuleReadingTest {

	private SampleModule app;

	@Before
	public void open() throws Exception {
		app = new SampleModule("Pedidos");
	}

	@After
	public void close() throws Exception {
		app.close();
	}

	@Test
	public void childrenFollowTheirSuperiorsRowAndTabsShowTheirPath() throws Exception {
		assertEquals(Arrays.asList("Ana Lima", "Maria Souza", "José da Silva"), app.column(1001, "DS_CLIENTE"));
		app.selectRow(1001, 2);
		assertEquals(Arrays.asList("Caneta", "Caderno"), app.column(1002, "DS_PRODUTO"));
		// 1006 shows only part of the order's items: one product where 1002 shows two.
		assertEquals(Arrays.asList("Caneta"), app.column(1006, "DS_PRODUTO"));
		app.selectRow(1001, 1);
		assertEquals(Arrays.asList("Lápis"), app.column(1002, "DS_PRODUTO"));
		assertEquals(Arrays.asList("Lápis"), app.column(1006, "DS_PRODUTO"));
		app.selectFolder(1003);
		assertEquals(Arrays.asList("Beatriz", "Carlos", "Rui"), app.column(1004, "NOME"));
		app.selectRow(1004, 2);
		assertEquals(Arrays.asList("Maria Souza"), app.column(1005, "DS_CLIENTE"));
		app.selectRow(1004, 0);
		// A seller with no orders leaves 1005 empty.
		assertEquals(Arrays.asList(), app.column(1005, "DS_CLIENTE"));
		app.selectFolder(1001);
		view.DynamicDataVisualizerJP pedidos = app.visualizer(1001);
		// Child ids are sorted, so the check does not rest on list order.
		assertEquals("[1002, 1006]", Gui.onEdt(() -> pedidos.getDynamicDataVisualizerChildList().stream().map(child -> child.getId()).sorted().collect(java.util.stream.Collectors.toList())).toString());
	}
}
