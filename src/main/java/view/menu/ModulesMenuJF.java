/*
 * Builds the main window from a settings file. start reads the properties, opens the DAO, loads
 * the named user with loadUser and optionally instantiates a fiscal emitter by class name. It then
 * builds and shows the frame on the Swing event thread. The constructor lays out the modules
 * panel, image viewer and footer, and builds a menu bar with an establishment-exchange item plus
 * one menu per profile. As PrismaLoginInterface, the frame rebuilds only the footer when told the
 * user changed.
 */
package view.menu;

import br.com.module.ModuleProperties;
import br.com.prismainterface.EmissorFiscalInterface;
import br.com.prismainterface.PrismaLoginInterface;
import br.com.user.Establishment;
import br.com.user.Profile;
import br.com.user.User;

import dao.ConsultaParam;
import dao.DAO;

import enums.DataTypeEnum;

import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import view.img.ImageViewerListJP;

/**
 * Janela principal: o menu de módulos do usuário nomeado nas configurações, um menu por perfil,
 * a troca de estabelecimento e o rodapé. Não há tela de login: as configurações dizem quem é o
 * usuário.
 */
public class ModulesMenuJF extends JFrame implements PrismaLoginInterface {

	private MenuFooterJP menuFooterJP = new MenuFooterJP();
	private ModulesMenuJP modulesMenuJP;

	public ModulesMenuJF(DAO dao, User user, EmissorFiscalInterface eFInterface) {
		super("Prisma - Módulos");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLayout(new BorderLayout());
		modulesMenuJP = new ModulesMenuJP(dao, user, eFInterface);
		add(modulesMenuJP, BorderLayout.NORTH);
		ImageViewerListJP imageViewerListJP = new ImageViewerListJP();
		add(imageViewerListJP, BorderLayout.CENTER);
		// Built here from the user and rebuilt by trocarUsuario, so the footer reflects the
		// current establishment.
		menuFooterJP.buildMenuFooterJP(user);
		add(menuFooterJP, BorderLayout.SOUTH);

		JMenuBar menuBar = new JMenuBar();
		JMenu sistemaJM = new JMenu("Sistema");
		JMenuItem trocarJMI = new JMenuItem("Trocar Estabelecimento");
		trocarJMI.addActionListener(e -> {
			// A new dialog is built every time the item is chosen, over the same User object the
			// footer reads.
			EstablishmentExchangeJD establishmentExchangeJD = new EstablishmentExchangeJD(this, user, this);
			establishmentExchangeJD.buildEstablishmentExchangeJD();
			establishmentExchangeJD.setVisible(true);
		});
		sistemaJM.add(trocarJMI);
		menuBar.add(sistemaJM);
		// loadUser orders profiles by name and modules by display name, so the menus follow that
		// order. A profile with no modules still gets an empty menu.
		for (Profile profile : user.getProfileList()) {
			JMenu profileJM = new JMenu(profile.getName());
			for (ModuleProperties moduleProperties : profile.getModuleList()) {
				// Every module is listed, enabled or not. Each item gets its profile and the
				// shared modules panel.
				profileJM.add(new ModuleJMI(profile, moduleProperties, modulesMenuJP));
			}
			menuBar.add(profileJM);
		}
		setJMenuBar(menuBar);
		setSize(900, 650);
		setLocationRelativeTo(null);
		// The image viewer starts only after the whole frame is assembled.
		imageViewerListJP.start();
	}

	@Override
	public void trocarUsuario(User user) {
		// Rebuilds the footer in place, then revalidates and repaints it so the new contents are
		// laid out and shown. The profile menus are left as they are.
		menuFooterJP.buildMenuFooterJP(user);
		menuFooterJP.revalidate();
		menuFooterJP.repaint();
	}

	/**
	 * O usuário do login dado, com seus estabelecimentos (o primeiro fica logado), perfis e
	 * módulos.
	 */
	public static User loadUser(DAO dao, String login, Long prismaIdentifier) {
		List<ConsultaParam> byLogin = Arrays.asList(new ConsultaParam(DataTypeEnum.VARCHAR, login));
		// Only the first matching row is used, and no row at all raises RuntimeException.
		ArrayList<HashMap> users = dao.executaConsulta("select id, name from comp.system_user where login = ?", byLogin);
		if (users.isEmpty()) {
			throw new RuntimeException("Usuário não encontrado: " + login);
		}
		// The casts expect the driver to return id as Long and name as String; any other type
		// throws ClassCastException.
		User user = new User((Long) users.get(0).get("ID"), (String) users.get(0).get("NAME"), prismaIdentifier);
		// This one-parameter list serves both the establishment query and the profile query.
		List<ConsultaParam> byUser = Arrays.asList(new ConsultaParam(DataTypeEnum.NUMERIC, user.getId()));
		for (HashMap row : dao.executaConsulta("select e.id, e.name from comp.establishment e join comp.user_establishment ue"
				+ " on ue.id_establishment = e.id where ue.id_user = ? order by e.id", byUser)) {
			user.getEstablishmentList().add(new Establishment((Long) row.get("ID"), (String) row.get("NAME")));
		}
		// Establishments are ordered by id, so the lowest id is logged in first. A user without
		// establishments makes get(0) throw IndexOutOfBoundsException.
		user.setEstablishmentLogged(user.getEstablishmentList().get(0));
		for (HashMap row : dao.executaConsulta("select p.id, p.name from comp.profile p join comp.user_profile up"
				+ " on up.id_profile = p.id where up.id_user = ? order by p.name", byUser)) {
			Profile profile = new Profile((Long) row.get("ID"), (String) row.get("NAME"));
			user.getProfileList().add(profile);
			for (HashMap module : dao.executaConsulta("select sm.id, comp.get_expression_text(sm.id_expression_title) as ds_name,"
					+ " sm.ds_ico_path, pm.fl_enabled, comp.get_system_action_name(sm.id_action_on_show) as ds_action"
					+ " from comp.profile_module pm join comp.system_module sm on sm.id = pm.id_module"
					+ " where pm.id_profile = ? order by ds_name", Arrays.asList(new ConsultaParam(DataTypeEnum.NUMERIC, profile.getId())))) {
				// The locator flag is always false for menu modules. The action name comes from
				// comp.get_system_action_name applied to the module's on-show action.
				ModuleProperties moduleProperties = new ModuleProperties((Long) module.get("ID"), user, (String) module.get("DS_ACTION"), false);
				moduleProperties.setModuleName((String) module.get("DS_NAME"));
				moduleProperties.setIcoPath((String) module.get("DS_ICO_PATH"));
				// Unboxing to boolean throws NullPointerException if FL_ENABLED is null.
				moduleProperties.setEnabled((Boolean) module.get("FL_ENABLED"));
				profile.getModuleList().add(moduleProperties);
			}
		}
		return user;
	}

	/**
	 * Lê as configurações (config.properties, ou o arquivo dado como primeiro argumento) e abre a
	 * janela principal.
	 */
	public static ModulesMenuJF start(String[] args) throws Exception {
		Properties settings = new Properties();
		// A first argument is read as a settings file path. Without one, config.properties is read
		// from the classpath. try-with-resources closes the stream either way.
		try (InputStream in = args.length > 0 ? new FileInputStream(args[0])
				: ModulesMenuJF.class.getClassLoader().getResourceAsStream("config.properties")) {
			settings.load(in);
		}
		DAO dao = new DAO(settings.getProperty("db.url"), settings.getProperty("db.user"), settings.getProperty("db.password"));
		// prisma.id must be present and numeric, because Long.valueOf throws NumberFormatException
		// otherwise.
		User user = loadUser(dao, settings.getProperty("user.login"), Long.valueOf(settings.getProperty("prisma.id")));
		String emissorFiscal = settings.getProperty("emissor.fiscal", "").trim();
		// A missing or blank emissor.fiscal leaves the emitter null. Otherwise the named class
		// needs a public no-argument constructor and must implement EmissorFiscalInterface.
		EmissorFiscalInterface eFInterface = emissorFiscal.isEmpty() ? null
				: (EmissorFiscalInterface) Class.forName(emissorFiscal).getConstructor().newInstance();
		// A one-element array lets the lambda hand the frame back, since a lambda can only capture
		// effectively final locals.
		ModulesMenuJF[] frame = new ModulesMenuJF[1];
		// invokeAndWait blocks until the frame is built and visible, so frame[0] is set on return.
		// A constructor failure surfaces here as InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new ModulesMenuJF(dao, user, eFInterface);
			frame[0].setVisible(true);
		});
		return frame[0];
	}

	public static void main(String[] args) throws Exception {
		start(args);
	}
}
