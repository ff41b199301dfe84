/*
 * Shows a read-only dialog listing an attribute's metadata (id, labels, name, type, domain,
 * function, table), one row per non-null field. The rows are built lazily on the first
 * buildAttributeDate call, and the dialog height grows with the row count. Every component it
 * creates gets a key listener, so Escape closes the dialog wherever focus sits. Showing the dialog
 * is left to the caller, after buildAttributeDate has sized and centred it.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;

import model.ComponentAttribute;
import model.GridAttribute;
import model.VisibleAttribute;

import view.frameWorkColors.HeaderJP;
import view.frameWorkColors.TitleJP;

public class AttributeDataJD extends JDialog{
	
	private ComponentAttribute componentAttribute;
	/**
	 * Guards the row building so repeated calls do not add duplicate rows; size and location are
	 * still recomputed on every call.
	 */
	private boolean builded = false;
	private JPanel dadosJP;
	/**
	 * Counts the rows added so far, which drives the dialog height.
	 */
	private int qtAdicionedText = 0;
	private Color color = new TitleJP().getColor();
	private Component owner;

	public AttributeDataJD(ComponentAttribute componentAttribute, Component owner, String title){
		this.setTitle(title);
		this.componentAttribute = componentAttribute;
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setBackground(color);
		this.owner = owner;
		addFecharESC(this);
	}
	
	/**
	 * Key events reach only the focused component, so each panel and text pane needs its own
	 * listener. Every listener disposes this dialog, not the component it is attached to.
	 */
	private void addFecharESC(Component c){
		c.addKeyListener(new KeyAdapter() {
			
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();
				}
			}
			
		});
	}
	
	/**
	 * Must run before the dialog is shown. Null fields are skipped, so an attribute with only a
	 * name yields a single row.
	 */
	public void buildAttributeDate(){
		if (!builded){
			this.setLayout(new BorderLayout());
			dadosJP = new HeaderJP();
			addFecharESC(dadosJP);
			this.add(dadosJP, BorderLayout.CENTER);
			dadosJP.setLayout(new BoxLayout(dadosJP, BoxLayout.Y_AXIS));
			dadosJP.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			
			if (componentAttribute.getId() != null){
				addText("\bID:", componentAttribute.getId().toString());
			}
			
			if (componentAttribute instanceof VisibleAttribute && ((VisibleAttribute)componentAttribute).getAttributeLabel() != null){
				addText("\bLabel:", ((VisibleAttribute)componentAttribute).getAttributeLabel());
			}
			
			if (componentAttribute instanceof GridAttribute && ((GridAttribute)componentAttribute).getAttributeLabel() != null){
				addText("\bLabel:", ((GridAttribute)componentAttribute).getAttributeLabel());
			}
			
			if (componentAttribute.getAttributeName() != null){
				addText("\bNome atributo: ", componentAttribute.getAttributeName());
			}
			
			
			if (componentAttribute.getAttributeType() != null){
				addText("\bTipo atributo:", componentAttribute.getAttributeType().getNome());
			}
			
			if (componentAttribute.getDomain() != null){
				addText("\bCód. domínio:", componentAttribute.getDomain().toString());
			}
			
			if (componentAttribute.getdBFunction() != null){
				addText("\bFunction:", componentAttribute.getdBFunction().getName());
			}
			
			if (componentAttribute.getTableName() != null){
				addText("\bTabela:", componentAttribute.getTableName());
			}
			
			
			// Made modal here, so once the caller shows it, the call blocks until the dialog is
			// disposed.
			setModal(true);
		}
		// Height is one 25-pixel row per added row plus two more. For example, 5 rows give 300 x
		// 175.
		setSize(300, 25*(qtAdicionedText+2));
		// Centered once its size is known.
		setLocationRelativeTo(owner);
		builded = true;
		
	}
	
	/**
	 * Needs dadosJP, which exists only after buildAttributeDate has started its first build;
	 * calling earlier throws NullPointerException. The name pane is fixed at 150 x 23 and cannot
	 * take focus, while the value pane stays focusable. Each row is 300 x 25 with a raised bevel.
	 */
	public void addText(String name, String value){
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
		jTextPane2.setText(value);
		jTextPane2.setEditable(false);
		jTextPane2.setOpaque(false);
		aux2JP.add(jTextPane2);
		
		auxJP.add(aux2JP, BorderLayout.WEST);
		
		Dimension dimension = new Dimension(300,25);
		auxJP.setMinimumSize(dimension);
		auxJP.setPreferredSize( dimension);
		auxJP.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		
		dadosJP.add(auxJP);
	}
	
}
