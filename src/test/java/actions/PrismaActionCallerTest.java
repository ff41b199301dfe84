/*
 * Drives PrismaActionCaller.callPrismaAction against a SampleModule and checks the selected
 * folder, the database and the fiscal printer's "ECF:" lines. Each test calls open first, which
 * sends System.out into a buffer and then builds the module. Actions are fired through Gui.run
 * with the DAO, user and fiscal interface of the target visualizer. close puts the console back
 * before closing the module, so open must run before anything else in every test.
 */
package actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import testsupport.Gui;
import testsupport.SampleModule;
import view.DynamicDataVisualizerJP;

public class PrismaActionCallerTest {

	/**
	 * Module under test; set by open and closed after each test.
	 */
	private SampleModule app;
	/**
	 * Everything printed while the module is open; the printer tests search it for their lines.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Console stream kept at construction and put back in close.
	 */
	private final PrintStream out = System.out;

	private void open(String module) throws Exception {
		// Redirected before the module is built, so lines printed while it starts, such as the
		// printer state, are caught; autoflush makes each println reach the buffer at once.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		app = new SampleModule(module);
	}

	@After
	public void close() throws Exception {
		// Restored before app.close, so the console is back even if closing throws.
		System.setOut(out);
		app.close();
	}

	private String printed() throws Exception {
		return printed.toString("UTF-8");
	}

	/**
	 * A null idFolder sends no parameter map; any other value is sent as the only entry, under
	 * ID_FOLDER.
	 */
	private void call(DynamicDataVisualizerJP ddv, String action, String idFolder) throws Exception {
		Gui.run(() -> PrismaActionCaller.callPrismaAction(ddv.getQueryActivation().getDao(), ddv.getUser(), app.module, ddv,
				ddv.getEmissorFiscalInterface(), action, idFolder == null ? null : Collections.singletonMap("ID_FOLDER", idFolder)));
	}

	private String selectedFolder() throws Exception {
		return Gui.onEdt(() -> app.module.getFinalSelectedFolder().getTitle());
	}

	@Test
	public void trocarPastaSwitchesOrRequeriesTheFolderFoundByTheActionNameInAnyCase() throws Exception {
		// Folder 1003 is first selected by an action name in lower case. A seller is then inserted
		// directly in the database, and the same action in upper case must requery visualizer
		// 1004, which now lists 4 names. A blank id keeps the current folder, and an unknown name
		// fails.
		open("Pedidos");
		DynamicDataVisualizerJP pedidos = app.visualizer(1001);
		call(pedidos, "trocar_pasta", "1003");
		assertEquals("Vendedores", selectedFolder());
		app.db.dao().exec("insert into loja.vendedor values (4, 'Zeca', 1)");
		call(pedidos, "TROCAR_PASTA", "1003");
		assertEquals(4, app.column(1004, "NOME").size());
		call(pedidos, "TROCAR_PASTA", " ");
		assertEquals("Vendedores", selectedFolder());
		try {
			call(pedidos, "IMPRIMIR_ETIQUETA", null);
			fail();
		} catch (java.lang.reflect.InvocationTargetException expected) {
			// The failure reaches the test wrapped in an InvocationTargetException whose cause
			// names the missing class.
			assertEquals("Classe não encontrada com o nome IMPRIMIR_ETIQUETA", expected.getCause().getMessage());
		}
	}

	@Test
	public void actionsQueuedBySaveRunInOrderAndGetTheirStatus() throws Exception {
		open("Pedidos");
		DynamicDataVisualizerJP pedidos = app.visualizer(1001);
		app.selectRow(1001, 2);
		Gui.run(() -> {
			Gui.press(pedidos.getPrismaJTable(), KeyEvent.VK_Q, InputEvent.ALT_DOWN_MASK);
			pedidos.getPrismaDetailJP().getComponentsMap().get("DS_OBS").setValue("VER VENDEDORES");
			pedidos.startEditingMode();
			pedidos.getdDVGroupJButtonJP().doClickSalvar();
		});
		assertEquals("Vendedores", selectedFolder());
		assertEquals("SUCESS", app.db.dao().executaConsulta("select status from comp.system_action_session").get(0).get("STATUS"));
	}

	@Test
	public void theFiscalPrinterSellsCancelsAndClosesTheCouponOfTheCurrentRecords() throws Exception {
		open("Itens");
		// The printer state is printed as the module opens, before any action runs.
		assertTrue(printed().contains("ECF: desligado"));
		DynamicDataVisualizerJP itens = app.visualizer(1003);
		Gui.run(() -> itens.atualizarConsulta(true));
		call(itens, "CARREGAR_DLL", null);
		// Polls at most 50 × 100 ms, about 5 s, for the driver line; a timeout does not fail here,
		// but the later assertions do.
		for (int i = 0; i < 50 && !printed().contains("driver carregado"); i++) {
			Thread.sleep(100);
		}
		call(itens, "INICIALIZAR_EMISSOR_FISCAL", null);
		call(itens, "VERIFICAR_EMISSOR_LIGADO", null);
		assertTrue(printed().contains("ECF: ligado"));
		// Row 0 is sold, row 2 is sold and then cancelled, and row 1 is sold. The coupon lists
		// only 10 × 1.50 = 15.00 and 5 × 27.10 = 135.50, with a total of 150.50.
		app.selectRow(1003, 0);
		call(itens, "VENDER_ITEM", null);
		app.selectRow(1003, 2);
		call(itens, "VENDER_ITEM", null);
		call(itens, "CANCELAR_ITEM_CUPOM", null);
		app.selectRow(1003, 1);
		call(itens, "VENDER_ITEM", null);
		call(itens, "FINALIZAR_CUPOM", null);
		// The check starts at the coupon header and drops carriage returns, so it holds with
		// either line separator.
		String coupon = printed().substring(printed().indexOf("ECF: cupom"));
		assertEquals("ECF: cupom\nCaneta 10 x 1.50 = 15.00\nCaderno 5 x 27.10 = 135.50\nTOTAL 150.50", coupon.trim().replace("\r", ""));
		// With the module disabled, a further sale prints no third item.
		app.module.setEnabled(false);
		call(itens, "VENDER_ITEM", null);
		assertFalse(printed().contains("ECF: item 3"));
	}

	@Test
	public void aSavedItemIsSoldByTheActionEventOfItsTable() throws Exception {
		open("Pedidos");
		DynamicDataVisualizerJP itens = app.visualizer(1002);
		call(itens, "CARREGAR_DLL", null);
		for (int i = 0; i < 50 && !printed().contains("driver carregado"); i++) {
			Thread.sleep(100);
		}
		call(itens, "INICIALIZAR_EMISSOR_FISCAL", null);
		app.selectRow(1001, 2);
		Gui.run(() -> {
			itens.getdDVGroupJButtonJP().doClickAdicionar();
			itens.getPrismaDetailJP().getComponentsMap().get("DS_PRODUTO").setValue("Borracha");
			itens.getPrismaDetailJP().getComponentsMap().get("QT_ITEM").setValue(2L);
			itens.getPrismaDetailJP().getComponentsMap().get("VL_UNITARIO").setValue(new java.math.BigDecimal("0.50"));
			itens.getdDVGroupJButtonJP().doClickSalvar();
		});
		assertEquals(1L, app.db.dao().executaConsulta("select count(1) as n from loja.item_pedido where ds_produto = 'Borracha' and id_pedido = 1").get(0).get("N"));
		// The whole printed output is the failure message, so a miss shows what the printer
		// actually said.
		assertTrue(printed(), printed().contains("ECF: item 1: Borracha 2 x 0.50 = 1.00"));
	}
}
