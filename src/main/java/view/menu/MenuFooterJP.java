/*
 * Footer strip that shows, in a raised box on its right side, the user's name, optionally the
 * profile name, and the logged establishment. buildMenuFooterJP may be called again to refresh: it
 * first removes all previous content and then rebuilds the box.
 */
package view.menu;

import br.com.user.Profile;
import br.com.user.User;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;

import view.frameWorkColors.FooterJP;

public class MenuFooterJP extends FooterJP {

	public User user;

	public void buildMenuFooterJP(User user) {
		buildMenuFooterJP(user, null);
	}

	public void buildMenuFooterJP(User user, Profile profile) {
		this.user = user;
		setLayout(new BorderLayout());
		// Caps the height at 35 so a stretching parent layout cannot make the footer taller.
		setMaximumSize(new Dimension(999999, 35));
		removeAll();

		// usuario estabelecimento perfil
		JPanel eastPanel = new FooterJP();
		eastPanel.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));

		eastPanel.setLayout(new BoxLayout(eastPanel, BoxLayout.X_AXIS));
		add(eastPanel, BorderLayout.EAST);

		String texto = "";
		// For example, user "Ana" with no profile gives "Usuário: Ana      Estabelecimento: "
		// followed by the establishment name. getEstablishmentLogged must not be null here.
		texto += "Usuário: " + user.getName() + "      ";
		if (profile != null) {
			texto += "Perfil: " + profile.getName() + "      ";
		}
		texto += "Estabelecimento: " + user.getEstablishmentLogged().getName();
		eastPanel.add(criarJTextPane(texto));

	}

	/**
	 * The pane is read-only, unfocusable and transparent, so it reads as a label and the footer
	 * color shows through.
	 */
	public JTextPane criarJTextPane(String texto) {

		JTextPane jTextPane = new JTextPane();
		jTextPane.setText(texto);
		jTextPane.setEditable(false);
		jTextPane.setFocusable(false);
		jTextPane.setOpaque(false);

		return jTextPane;

	}

}
