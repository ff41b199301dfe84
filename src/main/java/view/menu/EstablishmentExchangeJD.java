/*
 * Modal dialog where a user picks which of their establishments is the logged one. The constructor
 * builds the widgets, packs and centres the dialog over its parent. Until
 * buildEstablishmentExchangeJD runs, the combo holds only placeholder strings, which the OK
 * handler's Establishment cast cannot take. So the build step must come before the dialog is
 * shown. OK stores the chosen establishment on the user and hands the user to
 * prismaLoginInterface.trocarUsuario, leaving the dialog open. Cancel, like closing the window,
 * disposes it.
 */
package view.menu;

import br.com.prismainterface.PrismaLoginInterface;
import br.com.user.Establishment;
import br.com.user.User;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public class EstablishmentExchangeJD extends JDialog {

	private User user;
	private PrismaLoginInterface	prismaLoginInterface;
	private JButton					cancelarJBt;
	private JComboBox				establishmentJCB;
	private JLabel					jLabel1;
	private JButton					okJBt;

	public EstablishmentExchangeJD(Window parent, User user,
			PrismaLoginInterface prismaLoginInterface) {
		super(parent);
		// Components are created and packed first, so setLocationRelativeTo centres the dialog
		// using its packed size.
		initComponents();
		this.setModal(true);
		this.user = user;
		this.setLocationRelativeTo(parent);
		this.prismaLoginInterface = prismaLoginInterface;
	}

	/**
	 * Replaces the combo's items with the user's establishments. Adding the first item to the
	 * empty model selects it. setSelectedItem then moves the selection to the logged establishment
	 * only if an equal item is in the list; otherwise the first item stays selected. With an empty
	 * list nothing is selected, and OK shows the warning instead.
	 */
	public void buildEstablishmentExchangeJD() {
		establishmentJCB.removeAllItems();
		for (Establishment establishment : user.getEstablishmentList()) {
			establishmentJCB.addItem(establishment);
		}
		establishmentJCB.setSelectedItem(user.getEstablishmentLogged());
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		establishmentJCB = new JComboBox();
		okJBt = new JButton();
		cancelarJBt = new JButton();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Trocar Estabelecimento");
		jLabel1.setText("Estabelecimento:");
		// Placeholder entries, replaced by buildEstablishmentExchangeJD.
		establishmentJCB.setModel(new DefaultComboBoxModel(new String[] {
				"Item 1", "Item 2", "Item 3", "Item 4" }));
		okJBt.setText("OK");
		// Minimum, preferred and maximum are all 75x23, which fixes the OK button's size.
		okJBt.setMaximumSize(new Dimension(75, 23));
		okJBt.setMinimumSize(new Dimension(75, 23));
		okJBt.setPreferredSize(new Dimension(75, 23));
		okJBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okJBtActionPerformed(evt);
			}
		});
		cancelarJBt.setText("Cancelar");
		cancelarJBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelarJBtActionPerformed(evt);
			}
		});
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally, the label sits left of a column holding the combo (181 wide) above the OK
		// and Cancel pair. The trailing gap is at least 85 and absorbs any extra width.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jLabel1)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		okJBt,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		cancelarJBt))
												.addComponent(
														establishmentJCB,
														GroupLayout.PREFERRED_SIZE,
														181,
														GroupLayout.PREFERRED_SIZE))
								.addContainerGap(85, Short.MAX_VALUE)));
		// Vertically, the label and combo share a baseline row. A gap of preferred size 11 that
		// can stretch follows. Then the two buttons share a second row 23 high.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel1)
												.addComponent(
														establishmentJCB,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED,
										11, Short.MAX_VALUE)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
												.addComponent(
														okJBt,
														GroupLayout.PREFERRED_SIZE,
														23,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														cancelarJBt,
														GroupLayout.PREFERRED_SIZE,
														23,
														GroupLayout.PREFERRED_SIZE))));
		// Sizes the dialog to the layout's preferred size. The constructor relies on this before
		// positioning.
		pack();
	}

	private void cancelarJBtActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	private void okJBtActionPerformed(ActionEvent evt) {

		// The cast assumes the combo was filled by buildEstablishmentExchangeJD.
		Establishment selectedEstablishment = (Establishment) establishmentJCB
				.getSelectedItem();

		if (selectedEstablishment == null) {
			JOptionPane.showMessageDialog(this,
					"Selecione um estabelecimento.");
		} else {
			user.setEstablishmentLogged(selectedEstablishment);
			// The dialog is not disposed here, so any closing after a switch is up to
			// trocarUsuario or the user.
			prismaLoginInterface.trocarUsuario(user);
		}

	}
}
