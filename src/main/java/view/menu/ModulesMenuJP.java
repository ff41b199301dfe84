package view.menu;

import br.com.module.ModuleProperties;
import br.com.prismainterface.EmissorFiscalInterface;
import br.com.user.Profile;
import br.com.user.User;

import controler.Module;

import dao.DAO;

import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import prismautils.PrismaUtils;

import view.frameWorkColors.BottomJP;
import view.viewInterface.ModulesMenuCallBack;

/**
 * Menu de módulos: o filtro no topo e um ícone por módulo dos perfis do usuário.
 */
public class ModulesMenuJP extends BottomJP implements ModulesMenuCallBack {

	public static Map<ModuleProperties, Module> openedModulesMap = new HashMap<ModuleProperties, Module>();

	private DAO dao;
	private EmissorFiscalInterface eFInterface;
	private JPanel iconsJP = new BottomJP(new FlowLayout(FlowLayout.LEFT));

	public ModulesMenuJP(DAO dao, User user, EmissorFiscalInterface eFInterface) {
		this.dao = dao;
		this.eFInterface = eFInterface;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		ModuleFilterJP moduleFilterJP = new ModuleFilterJP(user, this);
		moduleFilterJP.buildModuleFilterJP();
		add(moduleFilterJP);
		add(iconsJP);
		buildMenuModules(user, null, null);
	}

	/**
	 * Refaz os ícones com os módulos do perfil dado, ou de todos os perfis do usuário, cujo nome
	 * contém o filtro.
	 */
	public void buildMenuModules(User user, Profile profile, String filtro) {
		iconsJP.removeAll();
		List<Profile> profiles = profile == null ? user.getProfileList() : Arrays.asList(profile);
		for (Profile p : profiles) {
			for (ModuleProperties moduleProperties : p.getModuleList()) {
				if (filtro == null || moduleProperties.getModuleName().toUpperCase().contains(filtro.toUpperCase())) {
					ModuleIcoJP moduleIcoJP = new ModuleIcoJP(p, moduleProperties, this);
					moduleIcoJP.buildModuleIco();
					iconsJP.add(moduleIcoJP);
				}
			}
		}
		iconsJP.revalidate();
		iconsJP.repaint();
	}

	/**
	 * Abre o módulo numa conexão própria; um módulo já aberto só vem para a frente.
	 */
	@Override
	public void showModule(Profile profile, ModuleProperties moduleProp) {
		Module module = openedModulesMap.get(moduleProp);
		if (module != null) {
			module.getOwner().toFront();
			return;
		}
		try {
			moduleProp.setProfile(profile);
			module = new Module(new DAO(dao.getuRLBanco(), dao.getUsuario(), dao.getSenha()), moduleProp, null, eFInterface);
			module.buildModule();
			openedModulesMap.put(moduleProp, module);
			module.abrir(this);
		} catch (Exception ex) {
			PrismaUtils.tratarException(ex, true);
		}
	}
}
