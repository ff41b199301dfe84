/*
 * Keeps an open coupon in memory and reports each call on standard output. carregarDLL must run
 * before inicializarEmissorFiscal, and that must run before venderItem. Each sale goes into two
 * parallel lists (text and value) and a running total, so cancelarItemCupom undoes the most recent
 * sale. cancelarCupom empties all three, and finalizarCupom prints the items and total and then
 * empties them.
 */
package ecf;

import br.com.prismainterface.EmissorFiscalInterface;
import br.com.prismainterface.PrismaActionContextInterface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for a fiscal printer (ECF), a device this project does not drive: it keeps the open
 * coupon in memory and prints each operation on standard output. The item sold is the current
 * record of the action's visualizer: its DS_ values describe it, its first QT_ value is the
 * quantity (1 when absent) and its first VL_ value the unit price.
 */
public class EmissorFiscalSimulado implements EmissorFiscalInterface {

	private boolean carregado;
	private boolean pronto;
	private final List<String> itens = new ArrayList<String>();
	private BigDecimal total = BigDecimal.ZERO;
	private final List<BigDecimal> valores = new ArrayList<BigDecimal>();

	@Override
	public void carregarDLL(PrismaActionContextInterface ctx) {
		carregado = true;
		System.out.println("ECF: driver carregado");
	}

	@Override
	public void inicializarEmissorFiscal(PrismaActionContextInterface ctx) throws Exception {
		if (!carregado) {
			throw new Exception("Driver do emissor fiscal não carregado");
		}
		pronto = true;
		System.out.println("ECF: inicializado");
	}

	@Override
	public void verificarImpressoraLigada(PrismaActionContextInterface ctx) {
		System.out.println(pronto ? "ECF: ligado" : "ECF: desligado");
	}

	@Override
	public void venderItem(PrismaActionContextInterface ctx) throws Exception {
		if (!pronto) {
			throw new Exception("Emissor fiscal não inicializado");
		}
		String descricao = "";
		BigDecimal quantidade = null;
		BigDecimal unitario = null;
		for (Object entrada : ctx.getDynamicDataVisualizer().getValues().entrySet()) {
			String chave = String.valueOf(((Map.Entry) entrada).getKey());
			Object valor = ((Map.Entry) entrada).getValue();
			if (valor != null && chave.startsWith("DS_")) {
				descricao += (descricao.isEmpty() ? "" : " ") + valor;
			} else if (valor != null && chave.startsWith("QT_") && quantidade == null) {
				quantidade = new BigDecimal(valor.toString());
			} else if (valor != null && chave.startsWith("VL_") && unitario == null) {
				unitario = new BigDecimal(valor.toString());
			}
		}
		BigDecimal valor = (quantidade == null ? BigDecimal.ONE : quantidade).multiply(unitario == null ? BigDecimal.ZERO : unitario);
		itens.add(descricao + " " + (quantidade == null ? BigDecimal.ONE : quantidade) + " x " + unitario + " = " + valor);
		valores.add(valor);
		total = total.add(valor);
		System.out.println("ECF: item " + itens.size() + ": " + itens.get(itens.size() - 1));
	}

	@Override
	public void cancelarItemCupom(PrismaActionContextInterface ctx) throws Exception {
		if (itens.isEmpty()) {
			throw new Exception("Não há item a cancelar");
		}
		total = total.subtract(valores.remove(valores.size() - 1));
		System.out.println("ECF: item cancelado: " + itens.remove(itens.size() - 1));
	}

	@Override
	public void cancelarCupom(PrismaActionContextInterface ctx, boolean flag) {
		itens.clear();
		valores.clear();
		total = BigDecimal.ZERO;
		System.out.println("ECF: cupom cancelado");
	}

	@Override
	public void finalizarCupom(PrismaActionContextInterface ctx) throws Exception {
		if (itens.isEmpty()) {
			throw new Exception("Cupom sem itens");
		}
		StringBuilder cupom = new StringBuilder("ECF: cupom\n");
		for (String item : itens) {
			cupom.append(item).append('\n');
		}
		System.out.println(cupom.append("TOTAL ").append(total));
		itens.clear();
		valores.clear();
		total = BigDecimal.ZERO;
	}
}
