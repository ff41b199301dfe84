/*
 * Shows a modal dialog with the creation and change audit data of the record currently shown by a
 * DynamicDataVisualizerJP. buildLogRegistroJD asks getSQL for a query keyed on the visualizer's
 * primary key values and runs it through the visualizer's DAO. It then feeds each of the four
 * audit columns of the single returned row to addInformacao, which appends one caption/value row
 * to dadosJP. buildLogRegistroJD must be called after construction and before the dialog is shown,
 * because it creates dadosJP and sets the size.
 */
package view;

import dao.ConsultaParam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;

import view.frameWorkColors.HeaderJP;
import view.frameWorkColors.TitleJP;

public class LogRegistroJD extends JDialog {
	
	private DynamicDataVisualizerJP dynamicDataVisualizerJP;
	
	private JPanel dadosJP;
	
	/**
	 * Number of rows appended by addInformacao; buildLogRegistroJD uses it to size the dialog.
	 */
	private int qtAdicionedText = 0;
	
	private Color color = new TitleJP().getColor();
	
	public LogRegistroJD(DynamicDataVisualizerJP dynamicDataVisualizerJP) {
		this.dynamicDataVisualizerJP = dynamicDataVisualizerJP;
		this.setTitle("Log alteração");
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setBackground(color);
		addFecharESC(this);
	}
	
	/**
	 * Key events go to the component that holds focus, so this Escape listener is attached to the
	 * dialog and again to every panel and text pane built later.
	 */
	private void addFecharESC(Component component) {
		component.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					LogRegistroJD.this.dispose();
				}
			}
		});
	}
	
	@SuppressWarnings("rawtypes")
	public void buildLogRegistroJD() {
		ArrayList<HashMap> registros = null;
		HashMap reg = null;
		try {
			List<ConsultaParam> params = new ArrayList<ConsultaParam>();
			// getSQL fills params with the key values while it builds the text, so the list is
			// complete before executaConsulta receives it.
			registros = dynamicDataVisualizerJP.getQueryActivation().getDao().executaConsulta(getSQL(params), params);
			reg = registros.get(0);
		} catch (Exception ex) {
			registros = new ArrayList<HashMap>();
			reg = new HashMap();
		}
		// More than one row is rejected instead of showing the first.
		if (registros.size() > 1)
			throw new RuntimeException("Foi retornado mais de 1 registro");
		this.setLayout(new BorderLayout());
		dadosJP = new HeaderJP();
		addFecharESC(dadosJP);
		dadosJP.setLayout(new BoxLayout(dadosJP, BoxLayout.Y_AXIS));
		this.add(dadosJP, BorderLayout.CENTER);
		addInformacao("Data de criação:", reg.get("DT_CREATION"));
		addInformacao("Data de alteração:", reg.get("DT_ALTER"));
		addInformacao("Usuário de criação:", reg.get("NM_CREATION_USER"));
		addInformacao("Usuario de alteração:", reg.get("NM_ALTER_USER"));
		// Allows 25 pixels per row plus two rows' worth; four rows give 25 * (4 + 2) = 150.
		this.setSize(300, 25 * (qtAdicionedText + 2));
		// Only marks the dialog modal; making it visible is left to the caller.
		this.setModal(true);
		this.setLocationRelativeTo(dynamicDataVisualizerJP);
	}
	
	/**
	 * Appends one row: a fixed 150x23 caption pane and a value pane side by side, inside a 300x25
	 * panel with a raised border. value must be a String or null, because it is cast.
	 */
	public void addInformacao(String name, Object value) {
		qtAdicionedText++;
		JPanel auxJP = new TitleJP();
		addFecharESC(auxJP);
		auxJP.setLayout(new BorderLayout());
		JTextPane jTextPane = new JTextPane();
		addFecharESC(jTextPane);
		jTextPane.setText(name);
		jTextPane.setEditable(false);
		jTextPane.setFocusable(false);
		Dimension d = new Dimension(150, 23);
		jTextPane.setSize(d);
		jTextPane.setMaximumSize(d);
		jTextPane.setMinimumSize(d);
		jTextPane.setPreferredSize(d);
		jTextPane.setOpaque(false);
		JPanel aux2JP = new TitleJP();
		addFecharESC(aux2JP);
		aux2JP.setLayout(new BoxLayout(aux2JP, BoxLayout.X_AXIS));
		aux2JP.add(jTextPane);
		JTextPane jTextPane2 = new JTextPane();
		addFecharESC(jTextPane2);
		jTextPane2.setText((String)value);
		jTextPane2.setEditable(false);
		jTextPane2.setOpaque(false);
		aux2JP.add(jTextPane2);
		auxJP.add(aux2JP, BorderLayout.WEST);
		Dimension dimension = new Dimension(300, 25);
		auxJP.setMinimumSize(dimension);
		auxJP.setPreferredSize(dimension);
		auxJP.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		dadosJP.add(auxJP);
	}
	
	/**
	 * The key values are added to params, in the order of their placeholders.
	 */
	public String getSQL(List<ConsultaParam> params) {
		String sql = "select dt_creation, dt_alter, nm_creation_user, nm_alter_user from " + dynamicDataVisualizerJP.getSchema() + "." + dynamicDataVisualizerJP.getSystemTableName();
		// The 1 = 1 lets every key column be appended with the same " and " prefix; with key
		// columns ID and COD the text ends in "where 1 = 1  and ID = ? and COD = ?" and params
		// gets two entries.
		sql += " where 1 = 1 ";
		for (int i=0; i<dynamicDataVisualizerJP.getPrimaryKey().getCamposOrigem().size(); i++) {
			sql += " and " + dynamicDataVisualizerJP.getPrimaryKey().getCamposOrigem().get(i) + " = ?";
			params.add(new ConsultaParam(null, dynamicDataVisualizerJP.getValue(dynamicDataVisualizerJP.getPrimaryKey().getCamposOrigem().get(i))));
		}
		return sql;
	}
	
}
