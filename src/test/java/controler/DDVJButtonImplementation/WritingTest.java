/*
 * Checks writing through the Pedidos visualizer: insert, update, undo and delete, dates typed into
 * grid cells, consistency dialogs that stop or follow a save, failing functions, answers to
 * questions, and a detail-only form that saves its superior's row. Shortcuts go through alt, which
 * queues the key and then waits on the event thread, so a dialog it opens can then be answered
 * with Gui.answer. Results are read back through a separate DAO that close disconnects before
 * closing the module.
 */
package controler.DDVJButtonImplementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dao.DAO;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.SampleModule;
import view.DynamicDataVisualizerJP;
import view.attributeComponents.PrismaDetailAttributeJP;

public class WritingTest {

	private SampleModule app;
	private DynamicDataVisualizerJP pedidos;
	private DAO check;

	@Before
	public void open() throws Exception {
		app = new SampleModule("Pedidos");
		pedidos = app.visualizer(1001);
		check = app.db.dao();
	}

	@After
	public void close() throws Exception {
		check.desconectar();
		app.close();
	}

	/**
	 * Presses the key with Alt on the grid, or on the detail form when it shows; returns at once,
	 * since the key may open a dialog.
	 */
	private void alt(int code) throws Exception {
		Gui.later(() -> {
			Component target = pedidos.isDetailMode() ? (Component) pedidos.getPrismaDetailJP().getComponentsMap().get("DS_CLIENTE").getDetailAttribute() : pedidos.getPrismaJTable();
			Gui.press(target, code, InputEvent.ALT_DOWN_MASK);
		});
		// The empty task lets the queued press be handled before the test goes on.
		Gui.run(() -> { });
	}

	private Map<String, PrismaDetailAttributeJP> fields() throws Exception {
		return Gui.onEdt(() -> pedidos.getPrismaDetailJP().getComponentsMap());
	}

	private void type(String field, Object value) throws Exception {
		Gui.run(() -> {
			pedidos.getPrismaDetailJP().getComponentsMap().get(field).setValue(value);
			// Starting editing mode makes the value a pending change that the next save writes.
			pedidos.startEditingMode();
		});
	}

	/**
	 * Each query names its one result column v, and the first row's "V" is returned.
	 */
	private Object db(String sql) {
		return check.executaConsulta(sql).get(0).get("V");
	}

	/**
	 * Waits for the Consistências dialog and joins the DS_MESSAGE of every row with no separator,
	 * so a single message comes back unchanged.
	 */
	private String consistenciesShown() throws Exception {
		JDialog dialog = Gui.waitWindow(JDialog.class, "Consistências");
		String messages = Gui.onEdt(() -> {
			DynamicDataVisualizerJP list = Gui.find(dialog, DynamicDataVisualizerJP.class).get(0);
			StringBuilder shown = new StringBuilder();
			for (int row = 0; row < list.getPrismaJTable().getRowCount(); row++) {
				shown.append(list.getDataVisualizerJP().getGridJP().getValoresLinha(row).get("DS_MESSAGE"));
			}
			return shown.toString();
		});
		// WINDOW_CLOSING lets the dialog's close handling run; dispose then removes it in any
		// case.
		Gui.run(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		Gui.run(() -> dialog.dispose());
		return messages;
	}

	@Test
	public void insertUpdateUndoAndDeleteGoThroughTheManipulationFunction() throws Exception {
		alt(KeyEvent.VK_A);
		assertTrue(Gui.onEdt(() -> pedidos.isNewRecord() && pedidos.isDetailMode()));
		assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()),
				Gui.onEdt(() -> ((javax.swing.text.JTextComponent) pedidos.getPrismaDetailJP().getComponentsMap().get("DT_PEDIDO").getDetailAttribute()).getText()));
		type("DS_CLIENTE", "Novo Cliente");
		alt(KeyEvent.VK_S);
		assertEquals("Novo Cliente|Administrador|false", db("select ds_cliente || '|' || nm_creation_user || '|' || fl_pago as v from loja.pedido where id = 100"));
		assertEquals("Novo Cliente", Gui.onEdt(() -> pedidos.getValues().get("DS_CLIENTE")));

		app.selectRow(1001, 0);
		alt(KeyEvent.VK_Q);
		type("DS_CLIENTE", "Cliente Alterado");
		alt(KeyEvent.VK_D);
		assertEquals("Novo Cliente", Gui.onEdt(() -> pedidos.getPrismaDetailJP().getComponentsMap().get("DS_CLIENTE").getValue()));
		// Undo may return to the grid, so Alt+Q reopens the detail form before typing again.
		if (!Gui.onEdt(() -> pedidos.isDetailMode())) {
			alt(KeyEvent.VK_Q);
		}
		type("DS_CLIENTE", "Cliente Alterado");
		alt(KeyEvent.VK_S);
		assertEquals("Cliente Alterado", db("select ds_cliente as v from loja.pedido where id = 100"));

		Gui.run(() -> {
			pedidos.getPrismaJTable().setValueAt("Na grade", 0, pedidos.getPrismaJTable().getColumn("Cliente").getModelIndex());
			pedidos.startEditingMode();
		});
		alt(KeyEvent.VK_S);
		assertTrue(Gui.answer("Yes").contains("Confirma alteração"));
		assertEquals("Na grade", db("select ds_cliente as v from loja.pedido where id = 100"));

		alt(KeyEvent.VK_E);
		Gui.answer("Yes");
		assertEquals(0L, db("select count(1) as v from loja.pedido where id = 100"));
		assertEquals(3, (int) Gui.onEdt(() -> pedidos.getPrismaJTable().getRowCount()));
	}

	@Test
	public void aDateTypedIntoAGridCellIsSavedAsThatDateAndATextThatIsNoDateIsRefused() throws Exception {
		int data = Gui.onEdt(() -> pedidos.getPrismaJTable().getColumn("Data").getModelIndex());
		app.selectRow(1001, 2);
		// Sent with Gui.later because the refusal message blocks until answered.
		Gui.later(() -> pedidos.getPrismaJTable().setValueAt("abc", 2, data));
		assertTrue(Gui.answer("OK").contains("abc"));
		assertEquals("2024-01-10", Gui.onEdt(() -> String.valueOf(pedidos.getDataVisualizerJP().getGridJP().getValoresLinha(2).get("DT_PEDIDO"))));
		Gui.run(() -> pedidos.getPrismaJTable().setValueAt("07/05/2025", 2, data));
		alt(KeyEvent.VK_S);
		Gui.answer("Yes");
		assertEquals("2025-05-07", db("select cast(dt_pedido as text) as v from loja.pedido where id = 1"));
	}

	@Test
	public void aGridRowSavedOnARowChangeKeepsItsDate() throws Exception {
		app.selectRow(1001, 2);
		Gui.run(() -> pedidos.getPrismaJTable().setValueAt("Padaria", 2, pedidos.getPrismaJTable().getColumn("Cliente").getModelIndex()));
		Gui.later(() -> pedidos.getPrismaJTable().setRowSelectionInterval(0, 0));
		assertTrue(Gui.answer("Yes").contains("Confirma alteração"));
		assertEquals("Padaria", db("select ds_cliente as v from loja.pedido where id = 1"));
		assertTrue(Gui.onEdt(() -> pedidos.getDataVisualizerJP().getGridJP().getValoresLinha(2).get("DT_PEDIDO")) instanceof java.util.Date);
	}

	@Test
	public void consistenciesStopASaveOrFollowIt() throws Exception {
		alt(KeyEvent.VK_A);
		alt(KeyEvent.VK_S);
		assertEquals("Informe o cliente.", consistenciesShown());
		assertTrue(Gui.onEdt(() -> pedidos.isEditingMode()));
		type("DS_CLIENTE", "Grande");
		type("VL_TOTAL", new java.math.BigDecimal("5000"));
		alt(KeyEvent.VK_S);
		Gui.answer("Não");
		assertEquals("Pedido de valor alto.", consistenciesShown());
		assertEquals(1L, db("select count(1) as v from loja.pedido where ds_cliente = 'Grande'"));
		assertFalse(Gui.onEdt(() -> pedidos.isEditingMode()));
	}

	@Test
	public void aFailingFunctionRaisesConsistencyEightOrSevenOnDelete() throws Exception {
		alt(KeyEvent.VK_A);
		type("DS_CLIENTE", "ERRO");
		alt(KeyEvent.VK_S);
		assertTrue(Gui.answer("OK").contains("pedido recusado"));
		assertEquals("Não foi possível salvar o registro.", consistenciesShown());
		alt(KeyEvent.VK_D);
		app.selectRow(1001, 2);
		alt(KeyEvent.VK_E);
		Gui.answer("Yes");
		assertEquals("Não foi possível excluir o registro.", consistenciesShown());
		assertEquals(1L, db("select count(1) as v from loja.pedido where id = 1"));
	}

	@Test
	public void aQuestionIsAskedOnlyWhenItsFunctionSaysSoAndTheAnswerIsKept() throws Exception {
		alt(KeyEvent.VK_A);
		type("DS_CLIENTE", "Pequeno");
		type("VL_TOTAL", new java.math.BigDecimal("50"));
		alt(KeyEvent.VK_S);
		assertEquals(1L, db("select count(1) as v from loja.pedido where ds_cliente = 'Pequeno'"));
		assertEquals(0L, db("select count(1) as v from comp.questions_session"));
		alt(KeyEvent.VK_A);
		type("DS_CLIENTE", "Médio");
		type("VL_TOTAL", new java.math.BigDecimal("500"));
		alt(KeyEvent.VK_S);
		assertTrue(Gui.answer("Sim").contains("Imprimir o pedido?"));
		assertEquals(1001L, db("select id_questions_options as v from comp.questions_session where session = comp.get_session()"));
	}

	@Test
	public void anOnlyDetailFormOverTheSameTableSavesItsSuperiorsRow() throws Exception {
		app.selectFolder(1004);
		app.selectRow(1007, 1);
		DynamicDataVisualizerJP obs = app.visualizer(1008);
		PrismaDetailAttributeJP field = Gui.onEdt(() -> obs.getPrismaDetailJP().getComponentsMap().get("DS_OBS"));
		assertEquals("Entregar pela manhã", Gui.onEdt(() -> field.getValue()));
		Gui.run(() -> {
			field.setValue("Deixar na portaria");
			obs.startEditingMode();
		});
		Gui.later(() -> Gui.press((Component) field.getDetailAttribute(), KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK));
		Gui.run(() -> { });
		assertEquals("Deixar na portaria|José da Silva", db("select ds_obs || '|' || ds_cliente as v from loja.pedido where id = 1"));
	}
}
