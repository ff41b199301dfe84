/*
 * Builds and runs a module window. It loads the folder and visualizer rows for the module id,
 * turns them into a tree of FolderJP tabs, and hosts that tree in a JFrame, or in a modal JDialog
 * when an external call is supplied. The constructor only copies properties. buildModule must run
 * before abrir, close or any folder lookup, because it fills foldersMap, folderJP, folders and the
 * window fields. Every tab change goes through one shared listener to tabStateChange, which
 * rebuilds the visualizers of the selected folder chain, registers them in visualizersMap, links
 * parents to children and refreshes their queries.
 */
package controler;

import actions.PrismaActionCaller;

import br.com.module.ModuleProperties;
import br.com.prismainterface.EmissorFiscalInterface;
import br.com.prismainterface.ModuleInterface;
import br.com.user.Profile;
import br.com.user.User;

import dao.ConsultaParam;
import dao.DAO;

import enums.DataTypeEnum;
import enums.DataVisualizerType;
import enums.Position;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.DDVPropertiesInicialization;
import model.FolderJP;
import model.provider.AbstractDynamicDataVisualizer;

import prismautils.PrismaUtils;

import view.DynamicDataVisualizerJP;
import view.TabManipulatorJP;
import view.frameWorkColors.HeaderJP;
import view.menu.MenuFooterJP;
import view.menu.ModulesMenuJP;

public class Module implements ModuleInterface {
    /**
     * Module id, bound as the only parameter of SQL_FOLDERS_MODULE and written into the session
     * context.
     */
    private Long id;
    private User user;
    private DAO dao;
    private FolderJP folderJP;
    private TabManipulatorJP tabManipulatorJP;
    /**
     * Stays true until buildTabManipulatorJP finishes. While it is true, tabStateChange does
     * nothing, so adding tabs during construction does not trigger builds.
     */
    private boolean buildingTab = true;
    /**
     * Created lazily by getChangeListener. Every TabManipulatorJP gets this single instance.
     */
    private ChangeListener changeListener;
    /**
     * Raw rows of SQL_FOLDERS_MODULE, read with upper-case column keys; searchFoldersMap scans
     * them.
     */
    private ArrayList<HashMap> foldersMap = null;
    /**
     * Every visualizer built by tabStateChange, keyed by id. This class only adds entries, so
     * visualizers from folders that are no longer selected stay here.
     */
    private HashMap<Long, DynamicDataVisualizerJP> visualizersMap;
    private HashMap<FolderJP, TabManipulatorJP> tabs;
    private ModuleExternalCall moduleExternalCall = null;
    /**
     * Folders by id, filled in buildFolderJP. It stays null when no row has a folder id. The root
     * folder is never in it.
     */
    private HashMap<Long, FolderJP> folders = null;
    /**
     * Only one of jFrame and jDialog is created, chosen by whether moduleExternalCall is null. The
     * same test picks the branch in abrir, and getOwner, close and isMaximizado check which one
     * exists.
     */
    private JFrame jFrame = null;
    private JDialog jDialog = null;
    /**
     * Set only by ajustarInitialFolder, which runs only for external calls.
     */
    private FolderJP initialFolder = null;
    private boolean enabled = true;
    private boolean ieLocator;
    private Profile profile;
    private MenuFooterJP menuFooterJP;
    private HashMap locatorValues = null;
    private Color color = new HeaderJP().getColor();
    private ModuleProperties moduleProperties;
    private EmissorFiscalInterface eFInterface;
    /**
     * Action name that buildModule runs once through PrismaActionCaller, before the first
     * tabStateChange.
     */
    private String dsActionOnShow;

    /**
     * Copies the properties only; no database or UI work happens until buildModule.
     */
    public Module(DAO dao, ModuleProperties moduleProperties, ModuleExternalCall moduleExternalCall, EmissorFiscalInterface eFInterface) {
        this.dao = dao;
        this.user = moduleProperties.getUser();
        this.id = moduleProperties.getId();
        this.moduleExternalCall = moduleExternalCall;
        this.enabled = moduleProperties.isEnabled();
        this.ieLocator = moduleProperties.isIeLocator();
        this.profile = moduleProperties.getProfile();
        this.moduleProperties = moduleProperties;
        this.eFInterface = eFInterface;
        this.dsActionOnShow = moduleProperties.getActionOnShow();
    }

    @Override
    public void trocarPasta(Long idFolder) {
        if (folders.get(idFolder) == null) {
            throw new RuntimeException("Pasta não encontrada!");
        }
        boolean atualizaTela = false;
        for (FolderJP fjp : getSelectedFolders()) {
            // Ids are compared as text, so any numeric type with the same digits matches.
            if (fjp.getId().toString().equalsIgnoreCase(idFolder.toString())) {
                atualizaTela = true;
                break;
            }
        }
        if (!atualizaTela) {
            if (idFolder != null && folders != null) {
                FolderJP folderJP = folders.get(idFolder);
                while (folderJP.getSupiriorFolder() != null) {
                    folderJP.getSupiriorFolder().getTabManipulatorJP().setSelectedFolder(folderJP);
                    folderJP = (FolderJP) folderJP.getSupiriorFolder();
                }
            }
        } else {
            for (FolderJP fjp : getSelectedFolders()) {
                for (DynamicDataVisualizerJP ddvJP : fjp.getDynamicDataVisualizerJPList(false)) {
                    ddvJP.atualizarConsulta(true);
                }
            }
        }
    }

    public ModuleProperties getModuleProperties() {
        return moduleProperties;
    }

    public HashMap<Long, FolderJP> getFolders() {
        return folders;
    }

    /**
     * Adds one to level for each step down the selected chain. For example, a root whose selected
     * child is a leaf gives tabPanelLevels(root, 0) = 1. The pre-increment passes the raised value
     * into the recursive call.
     */
    public int tabPanelLevels(FolderJP folderJP, int level) {
        if (folderJP.getChildFolderList() == null) {
            return level;
        } else {
            return tabPanelLevels(folderJP.getTabManipulatorJP().getSelectedFolder(), ++level);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the leaf at the end of the selected chain that starts at the root folder.
     */
    public FolderJP getFinalSelectedFolder() {
        return getFinalSelectedFolder(folderJP);
    }

    public List<FolderJP> getSelectedFolders() {
        return getSelectedFolders(folderJP, new ArrayList<FolderJP>());
    }

    /**
     * Appends the selected folder at each level, excluding the starting folder, and returns the
     * same list it was given. For example, root → A selected → A2 selected (a leaf) gives [A, A2].
     * A null child list marks a leaf.
     */
    public List<FolderJP> getSelectedFolders(FolderJP folderJP, List<FolderJP> folderJPList) {
        if (folderJP.getChildFolderList() == null) {
            return folderJPList;
        } else {
            folderJPList.add(folderJP.getTabManipulatorJP().getSelectedFolder());
            return getSelectedFolders(folderJP.getTabManipulatorJP().getSelectedFolder(), folderJPList);
        }
    }

    public FolderJP getFinalSelectedFolder(FolderJP folderJP) {
        if (folderJP.getChildFolderList() == null) {
            return folderJP;
        } else {
            return getFinalSelectedFolder(folderJP.getTabManipulatorJP().getSelectedFolder());
        }
    }

    public void buildModule() {
        // The external call's owner, when there is one, becomes the parent window of the dialog.
        if (moduleExternalCall != null && moduleExternalCall.getOwner() != null) {
            buildModule(moduleExternalCall.getOwner());
        } else {
            buildModule(null);
        }
    }

    public HashMap getLocatorValues() {
        return locatorValues;
    }

    public void setLocatorValues(HashMap locatorValues) {
        this.locatorValues = locatorValues;
    }

    /**
     * Produces one row per folder and per child visualizer entry. The left joins keep folders that
     * have no children, with null visualizer columns. The module title and size repeat on every
     * row. The ordering keeps all rows of one folder next to each other, and buildFolderJP relies
     * on that to start a new FolderJP only when ID_FOLDER changes.
     */
    private static final String SQL_FOLDERS_MODULE =
            "select \tf.id as id_folder,\n" +
                    "         fc.id as id_folder_child,\n" +
                    "         comp.get_expression_text(f.id_expression_title) as ds_folder_title,\n" +
                    "         v.id id_visualizer,\n" +
                    "         f.nr_order as nr_folder_order,\n" +
                    "         f.id_supirior_folder as id_supirior_folder,\n" +
                    "         f.nr_order nr_folder_order,     \n" +
                    "         fc.nr_order nr_folder_chil_order,\n" +
                    "         fc.id_supirior_visualizer, \n" +
                    "         fc.vl_visualizer_height as vl_visualizer_height," +
                    "         fc.fl_show_filter_on_create as fl_show_filter_on_create," +
                    "         sm.hight as module_hight, \n" +
                    "         sm.width as module_width, \n" +
                    "         fc.id_visualizer_next_focus as id_visualizer_next_focus, \n" +
                    "         comp.get_expression_text(sm.id_expression_title) as ds_module_title\n" +
                    "  from            comp.folder f \n" +
                    " left join \tcomp.folder_child fc on f.id = fc.id_folder\n" +
                    " left join \tcomp.db_visualizer v on fc.id_visualizer = v.id\n" +
                    " left join       comp.system_module sm on sm.id = f.id_module\n" +
                    " where \tf.id_module = ?\n" +
                    " order by  f.id_supirior_folder desc,f.nr_order, f.id,fc.nr_order ";

    /**
     * Builds all session settings into one string and sends it in a single dao.exec. The user name
     * is wrapped in single quotes, and any quote inside it is doubled so it stays inside the
     * literal. buildModule calls this before its query.
     */
    public void setSessionContext() {
        String settings = "";
        settings += "set session context.user_name = '" + String.valueOf(user.getName()).replace("'", "''") + "'; ";
        settings += "set session context.id_user = " + user.getId() + "; ";
        settings += "set session context.id_module =  " + id + "; ";
        settings += "set session context.id_establishment = " + user.getEstablishmentLogged().getId() + "; ";
        settings += "set session context.id_profile = " + profile.getId() + "; ";
        settings += "set session context.PRISMA_ID = " + user.getPrismaIdentifier() + "; ";
        dao.exec(settings);
    }

    public Long getId() {
        return id;
    }

    public void buildModule(Window owner) {
        // A second call returns at once, so the tree and window are built only once per instance.
        if (jFrame != null || jDialog != null) {
            return;
        }
        setSessionContext();
        ArrayList<ConsultaParam> paramsList = new ArrayList<ConsultaParam>();
        paramsList.add(new ConsultaParam(DataTypeEnum.NUMERIC, id));
        // Requires at least one row: the title and size are always read from row 0.
        foldersMap = dao.executaConsulta(SQL_FOLDERS_MODULE, paramsList);
        String titulo = null;
        if (moduleExternalCall != null && moduleExternalCall.getName() != null) {
            titulo = moduleExternalCall.getName();
        } else {
            titulo = (String) foldersMap.get(0).get("DS_MODULE_TITLE");
        }

        Integer width = null;
        Integer hight = null;
        // A missing size uses defaults: width 550 and height 400 for a locator, otherwise 800 by
        // 600. A stored value is parsed from its text form.
        if (foldersMap.get(0).get("MODULE_WIDTH") == null) {
            if (ieLocator) {
                width = 550;
            } else {
                width = 800;
            }
        } else {
            width = Integer.valueOf(foldersMap.get(0).get("MODULE_WIDTH").toString());
        }
        if (foldersMap.get(0).get("MODULE_HIGHT") == null) {
            if (ieLocator) {
                hight = 400;
            } else {
                hight = 600;
            }
        } else {
            hight = Integer.valueOf(foldersMap.get(0).get("MODULE_HIGHT").toString());
        }
        if (ieLocator && hight == null) {
            width = 400;
        }


        // Folders must exist before the tab manipulators, because buildTabManipulatorJP walks the
        // root folder's child lists.
        buildFolderJP();
        buildTabManipulatorJP();


        // Without an external call, the module gets a frame that disposes on close and runs
        // jframeWindowClosing. Otherwise it gets a modal dialog owned by owner.
        if (moduleExternalCall == null) {

            jFrame = new JFrame();

            jFrame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
            jFrame.getContentPane().setLayout(new BorderLayout());
            jFrame.add(folderJP.getTabPanel(), BorderLayout.CENTER);
            if (enabled) {
                jFrame.setTitle(titulo);
            } else {
                // A disabled module keeps its title with a read-only suffix.
                jFrame.setTitle(titulo + " (Somente visualização)");
            }
            jFrame.validate();
            jFrame.setSize(width, hight);
            jFrame.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent evt) {
                    jframeWindowClosing();
                }
            });
        } else {
            jDialog = new JDialog(owner);
            if (enabled) {
                jDialog.setTitle(titulo);
            } else {
                jDialog.setTitle(titulo + " (Somente visualização)");
            }
            jDialog.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
            jDialog.setLayout(new BorderLayout());

            jDialog.setLocationRelativeTo(owner);

            jDialog.add(folderJP.getTabPanel(), BorderLayout.CENTER);
            jDialog.validate();
            jDialog.setSize(width, hight);
            // Being modal, the dialog blocks the caller of abrir until it closes.
            jDialog.setModal(true);
            jDialog.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent evt) {
                    // The dialog persists grid ordering for every registered visualizer. Unlike
                    // jframeWindowClosing, it does not skip ONLY_DETAIL ones.
                    for (Object key : visualizersMap.keySet()) {
                        visualizersMap.get(key).persistirOrdenacaoGrid();
                    }
                    if (moduleExternalCall == null) {
                        try {
                            dao.desconectar();
                        } catch (Exception ex) {
                            PrismaUtils.tratarException(ex);
                        }
                    }
                }
            });

        }
        // For an external call, the initial folder is selected before the show action and the
        // first tabStateChange, so both see that selection. After the build, the external call is
        // handed to the first visible visualizer, which requires at least one visualizer to be
        // visible.
        if (moduleExternalCall != null) {
            ajustarInitialFolder();
            if (dsActionOnShow != null) {
                PrismaActionCaller.callPrismaAction(dao, this.user, this, getFirstDynamicDataVisualizerJP(), eFInterface, dsActionOnShow);
            }
            tabStateChange();
            getDynamicDataVisualizerJPVisiveis().get(0).setModuleExternalCall(moduleExternalCall);
        } else {
            if (dsActionOnShow != null) {
                PrismaActionCaller.callPrismaAction(dao, this.user, this, getFirstDynamicDataVisualizerJP(), eFInterface, dsActionOnShow);
            }
            tabStateChange();
        }
    }

    /**
     * Walks the selected chain from the top. It returns the first visualizer of the first folder
     * that has any, or null when none do.
     */
    public DynamicDataVisualizerJP getFirstDynamicDataVisualizerJP() {
        DynamicDataVisualizerJP firstDdvJP = null;
        for (FolderJP fjp : getSelectedFolders()) {
            for (DynamicDataVisualizerJP ddvJP : fjp.getDynamicDataVisualizerJPList(false)) {
                if (firstDdvJP == null) {
                    firstDdvJP = ddvJP;
                    break;
                }
            }
            if (firstDdvJP != null) {
                return firstDdvJP;
            }
        }
        return firstDdvJP;
    }

    /**
     * Needs moduleExternalCall. With a folder id, it selects the path to that folder and records
     * it; an unknown id leaves initialFolder null. Without a folder id, it picks the first
     * selected folder that has visualizers and gives that folder's first visualizer the external
     * call.
     */
    public void ajustarInitialFolder() {
        if (moduleExternalCall.getIdSelectedFolder() != null) {
            setSelectedFolderByExternalCall(moduleExternalCall.getIdSelectedFolder());
            initialFolder = folders.get(moduleExternalCall.getIdSelectedFolder());
        } else {

            for (FolderJP fjp : getSelectedFolders()) {
                if (fjp.getDynamicDataVisualizerJPList(false) != null && fjp.getDynamicDataVisualizerJPList(false).size() > 0) {
                    initialFolder = fjp;
                    fjp.getDynamicDataVisualizerJPList(false).get(0).setModuleExternalCall(moduleExternalCall);
                    return;
                }
            }
        }
    }

    /**
     * Does nothing until tabStateChange has created visualizersMap. It persists grid ordering,
     * except for ONLY_DETAIL visualizers, then disconnects the dao for a standalone module.
     * Finally it removes this module's properties from ModulesMenuJP.openedModulesMap.
     */
    public void jframeWindowClosing() {
        if (visualizersMap != null) {
            for (Object key : visualizersMap.keySet()) {
                if (!visualizersMap.get(key).getDataVisualizerJP().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL)) {
                    visualizersMap.get(key).persistirOrdenacaoGrid();
                }
            }
            if (moduleExternalCall == null) {
                try {
                    dao.desconectar();
                } catch (Exception ex) {
                    PrismaUtils.tratarException(ex);
                }
            }
            if (ModulesMenuJP.openedModulesMap != null) {
                ModulesMenuJP.openedModulesMap.remove(getModuleProperties());
            }
        }

    }

    public Window getOwner() {
        // The dialog takes precedence. The result is null before buildModule.
        if (jDialog != null) {
            return jDialog;
        }
        return jFrame;
    }

    /**
     * dispose fires no windowClosing event, so the frame's cleanup is called directly here. The
     * dialog path runs no cleanup in this method.
     */
    public void close() {
        getOwner().dispose();
        if (jFrame != null) {
            jframeWindowClosing();
        }
    }

    public FolderJP getInitialFolder() {
        return initialFolder;
    }

    public User getUser() {
        return user;
    }

    public void abrir() {
        abrir(null);
    }

    /**
     * Uses the same null test on moduleExternalCall as buildModule to choose the window. The
     * dialog is made non-resizable, and isMaximizado then reports that flag.
     */
    public void abrir(Component location) {
        if (moduleExternalCall == null) {
            ajustarCores(jFrame);
            jFrame.setLocationRelativeTo(location);
            jFrame.setBackground(color);


            jFrame.validate();

            jFrame.setVisible(true);
        } else {
            ajustarCores(jDialog);
            jDialog.setLocationRelativeTo(location);
            jDialog.setResizable(false);
            jDialog.setBackground(color);
            jDialog.validate();
            jDialog.setVisible(true);
        }
    }

    public boolean isMaximizado() {
        if (jFrame != null) {
            return jFrame.getExtendedState() == jFrame.MAXIMIZED_BOTH;
        } else {
            // a JDialog has no maximized state, so resizable is reported instead
            return jDialog.isResizable();
        }
    }


    /**
     * Recurses up to the root first and selects on the way back down, so outer tabs are set before
     * inner ones. For example, for C under B under A, it selects A in the root's tabs, then B in
     * A's, then C in B's. The recursion stops at the root because the root is not in folders, and
     * an unknown id selects nothing.
     */
    public void setSelectedFolderByExternalCall(Long idSelectedFolder) {
        FolderJP folderJP = folders.get(idSelectedFolder);
        if (folderJP != null && folderJP.getId() != null) {
            if (folderJP.getSupiriorFolder() != null) {
                setSelectedFolderByExternalCall(folderJP.getSupiriorFolder().getId());
                folderJP.getSupiriorFolder().getTabManipulatorJP().setSelectedFolder(folderJP);
            }
        }
    }

    public static void ajustarCores(Container c) {
        // no-op
    }


    /**
     * Matches by string form, and a null value matches rows whose column is null. buildFolderJP
     * uses the null case to find top-level folders.
     */
    public List<HashMap> searchFoldersMap(String key, Object value) {
        ArrayList<HashMap> retorno = new ArrayList<HashMap>();
        for (HashMap registro : foldersMap) {
            if (registro.get(key) == null && value == null) {
                retorno.add(registro);
            } else if (registro.get(key) != null && value != null && registro.get(key).toString().equals(value.toString())) {
                retorno.add(registro);
            }
        }
        return retorno;
    }

    /**
     * Switches to the installed look and feel named "Windows" if there is one; otherwise the
     * current one stays. Any failure goes to tratarException with its flag set to true.
     */
    public static void disponibilizarLookAndFeel() {

        try {
            for (UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception e) {
            PrismaUtils.tratarException(e, true);
        }
    }

    /**
     * Gives the root its own manipulator, then recurses into the tree. buildingTab is cleared even
     * when the root has no children, so tabStateChange works from then on.
     */
    public void buildTabManipulatorJP() {
        if (folderJP.getChildFolderList() != null) {
            if (tabs == null) {
                tabs = new HashMap<FolderJP, TabManipulatorJP>();
            }

            tabManipulatorJP = new TabManipulatorJP();
            tabManipulatorJP.addChangeListener(getChangeListener());
            folderJP.setTabManipulatorJP(tabManipulatorJP);
            tabs.put(folderJP, tabManipulatorJP);
            folderJP.setBackground(color);
            folderJP.getTabPanel().setBackground(color);
            tabManipulatorJP.setBackground(color);
            buildTabManipulatorJP(folderJP, tabManipulatorJP);
        }
        buildingTab = false;
    }

    /**
     * Each child becomes a tab of its parent, records the parent as its superior folder, and gets
     * its own manipulator with the shared listener. Leaf folders also get a manipulator, but it is
     * never added to a panel because their child list is null.
     */
    public void buildTabManipulatorJP(FolderJP folderJP, TabManipulatorJP tabManipulatorJP) {
        if (folderJP.getChildFolderList() != null) {
            folderJP.getTabPanel().add(tabManipulatorJP, BorderLayout.CENTER);
            TabManipulatorJP tabManip;
            for (FolderJP folderJPAux : folderJP.getChildFolderList()) {
                tabManipulatorJP.addFolder(folderJPAux);
                tabManip = new TabManipulatorJP();
                folderJPAux.setSupiriorFolder(folderJP);
                folderJPAux.setTabManipulatorJP(tabManip);
                tabs.put(folderJPAux, tabManip);
                tabManip.addChangeListener(getChangeListener());
                buildTabManipulatorJP(folderJPAux, tabManip);
            }
        }
    }

    /**
     * The root has no id or dao; it only holds the top-level folders.
     */
    public void buildFolderJP() {
        folderJP = new FolderJP(null, profile, eFInterface);
        buildFolderJP(null, folderJP);
    }

    /**
     * Builds the tree depth-first. The first row of each folder creates its FolderJP and recurses
     * into it. Every row that has a visualizer appends to that folder's ddvPropList, which is the
     * same list already given to the constructor. For example, rows (F1,V10), (F1,V11), (F2,null)
     * produce F1 with two visualizer entries and F2 with none. Rows without ID_FOLDER are skipped.
     */
    public void buildFolderJP(Object idFolder, FolderJP supiriorFolderJP) {
        List<HashMap> childFoldersMap = searchFoldersMap("ID_SUPIRIOR_FOLDER", idFolder);
        // The child list is set only when children exist, because a null child list is what marks
        // a leaf elsewhere.
        if (childFoldersMap.size() > 0) {
            List<FolderJP> childFolders = new ArrayList<FolderJP>();
            supiriorFolderJP.setChildFolderList(childFolders);
            FolderJP folderAuxJP = null;
            Object idFolderAux = null;
            List<DDVPropertiesInicialization> ddvPropList = null;
            for (HashMap registro : childFoldersMap) {
                if (registro.get("ID_FOLDER") != null) {
                    if (idFolderAux == null || !idFolderAux.toString().equalsIgnoreCase(registro.get("ID_FOLDER").toString())) {
                        idFolderAux = registro.get("ID_FOLDER");
                        ddvPropList = new ArrayList<DDVPropertiesInicialization>();
                        folderAuxJP = new FolderJP(dao, profile, Long.valueOf(registro.get("ID_FOLDER").toString()), Position.NORTH, registro.get("DS_FOLDER_TITLE").toString(), Integer.valueOf(registro.get("NR_FOLDER_ORDER").toString()), ddvPropList, enabled, eFInterface);
                        if (folders == null) {
                            folders = new HashMap<Long, FolderJP>();
                        }
                        folders.put(Long.valueOf(registro.get("ID_FOLDER").toString()), folderAuxJP);
                        childFolders.add(folderAuxJP);
                        buildFolderJP(registro.get("ID_FOLDER"), folderAuxJP);
                    }
                    if (registro.get("ID_VISUALIZER") != null) {
                        ddvPropList.add(new DDVPropertiesInicialization(profile, user, id, Long.valueOf(registro.get("ID_FOLDER").toString()), Long.valueOf(registro.get("ID_FOLDER_CHILD").toString()), Long.valueOf(registro.get("ID_VISUALIZER").toString()), registro.get("ID_SUPIRIOR_VISUALIZER") == null ? null : Long.valueOf(registro.get("ID_SUPIRIOR_VISUALIZER").toString()),
                                registro.get("VL_VISUALIZER_HEIGHT") == null ? null : Long.valueOf(registro.get("VL_VISUALIZER_HEIGHT").toString()), (Boolean) registro.get("FL_SHOW_FILTER_ON_CREATE"),
                                registro.get("ID_VISUALIZER_NEXT_FOCUS") == null ? null : Long.valueOf(registro.get("ID_VISUALIZER_NEXT_FOCUS").toString())));
                    }
                }
            }
        }
    }

    /**
     * The inner return fires on the first element found, so empty folders are passed over and the
     * first visualizer in chain order is returned, or null.
     */
    public DynamicDataVisualizerJP getFirstSelectedDynamicDataVisualizerJP() {
        for (FolderJP fjp : getSelectedFolders()) {
            for (DynamicDataVisualizerJP ddvJP : fjp.getDynamicDataVisualizerJPList(false)) {
                return ddvJP;
            }
        }
        return null;
    }

    /**
     * Clears the visualizer list of each selected folder, then runs tabStateChange to rebuild the
     * view.
     */
    public void remontarFolder() {
        for (FolderJP fjp : getSelectedFolders()) {
            fjp.setDynamicDataVisualizerJPList(null);
        }
        tabStateChange();
    }

    /**
     * Clears the leaf folder's panel, then builds every selected folder and adds all their
     * visualizers to the leaf's panel, so visualizers of every level show together. filterOwner
     * stays true until the first visualizer is seen, matching getDynamicDataVisualizerJPVisiveis.
     * The single footer is re-added to the current leaf panel; Swing removes a component from its
     * old parent when it is added elsewhere. Linking, queries and focus follow.
     */
    public void tabStateChange() {
        if (!buildingTab) {
            List<FolderJP> folders = getSelectedFolders();
            if (folders.size() > 0) {

                boolean filterOwner = true;
                getFinalSelectedFolder().buildFolderJP();
                getFinalSelectedFolder().removeAllComponents();
                for (FolderJP fjp : getSelectedFolders()) {
                    fjp.buildFolderJP();
                    if (visualizersMap == null) {
                        visualizersMap = new HashMap<Long, DynamicDataVisualizerJP>();
                    }
                    for (DynamicDataVisualizerJP ddvJP : fjp.getDynamicDataVisualizerJPList(filterOwner)) {
                        filterOwner = false;
                        visualizersMap.put(ddvJP.getId(), ddvJP);
                        // Runs after each put, so a visualizer is linked to every
                        // already-registered parent or child before it is built.
                        supiriorDDVUpdate();
                        ddvJP.buildDynamicDataVisualizer();
                        ddvJP.setModule(this);
                        getFinalSelectedFolder().addDynamicDataVisualizerJP(ddvJP);
                        if (ddvJP.getVlVisualizerHeight() != null) {
                            // A stored height fixes the visualizer at 700 pixels wide by that
                            // height.
                            Dimension dimension = new Dimension(700, ddvJP.getVlVisualizerHeight().intValue());
                            ddvJP.setMinimumSize(dimension);
                            ddvJP.setPreferredSize(dimension);
                            ddvJP.setSize(dimension);
                        }
                    }
                }
                if (menuFooterJP == null) {
                    menuFooterJP = new MenuFooterJP();
                    menuFooterJP.buildMenuFooterJP(user, profile);
                }
                getFinalSelectedFolder().getTabPanel().add(menuFooterJP, BorderLayout.SOUTH);

                getFinalSelectedFolder().updateUI();
                visibleChildUpdate();
                atualizarConsultaFromChilds();
                iniciarFocoFiltro();
            }
        }
    }

    /**
     * Focuses the first filter field of the first filter-owning visualizer that has a filter
     * panel, then stops.
     */
    public void iniciarFocoFiltro() {
        for (FolderJP fjp : getSelectedFolders()) {
            for (DynamicDataVisualizerJP ddvJP : fjp.getDynamicDataVisualizerJPList(false)) {
                if (ddvJP.isFilterOwner() && ddvJP.getDynamicDataVisualizerFilterJP() != null) {
                    ddvJP.getDynamicDataVisualizerFilterJP().iniciarFoco(0);
                    return;
                }
            }
        }
    }

    /**
     * Finds the target by comparing ids as text across the selected folders. If no next-focus id
     * is set or nothing matches, nothing happens.
     */
    public void nextFocus(DynamicDataVisualizerJP dynamicDataVisualizerJP) {
        if (dynamicDataVisualizerJP.getIdVisualizerNextFocus() != null) {
            DynamicDataVisualizerJP ddvJPNextFocus = null;
            for (FolderJP fjp : getSelectedFolders()) {
                for (DynamicDataVisualizerJP ddvJP : fjp.getDynamicDataVisualizerJPList(false)) {
                    if (ddvJP.getId().toString().equalsIgnoreCase(dynamicDataVisualizerJP.getIdVisualizerNextFocus().toString())) {
                        ddvJPNextFocus = ddvJP;
                        break;
                    }
                }
                if (ddvJPNextFocus != null) {
                    break;
                }
            }
            if (ddvJPNextFocus != null) {
                ddvJPNextFocus.getDataVisualizerJP().iniciarFoco();
            }
        }
    }

    /**
     * The first visible visualizer runs its query if it has a parent, an active filter or
     * activation function, or is on a first activation that is full or carries an external filter
     * object. Otherwise it only updates its visible children. Each later visualizer with a parent
     * other than the first and no filter attributes is refreshed with true.
     */
    public void atualizarConsultaFromChilds() {
        List<DynamicDataVisualizerJP> ddvList = getDynamicDataVisualizerJPVisiveis();
        if (ddvList != null && ddvList.size() > 0) {
            if (ddvList.get(0).getSupiriorDynamicDataVisualizer() != null
                    || (ddvList.get(0).getDynamicDataVisualizerFilterJP() != null && (ddvList.get(0).getDynamicDataVisualizerFilterJP().isFiltering() || ddvList.get(0).getActivationFunction() != null))
                    || (ddvList.get(0).isFirstActivation() && (ddvList.get(0).isFirstActivationFull() || (ddvList.get(0).getModuleExternalCall() != null && ddvList.get(0).getModuleExternalCall().getObjectFilter() != null)))) {
                ddvList.get(0).atualizarConsulta(false);
            } else {
                ddvList.get(0).DDVVisibleChildListUpdate();
            }
            for (int i = 1; i < ddvList.size(); i++) {
                if (ddvList.get(i).getSupiriorDynamicDataVisualizer() != null
                        && !ddvList.get(i).getSupiriorDynamicDataVisualizer().equals(ddvList.get(0))
                        && ((ddvList.get(i).getDynamicDataVisualizerFilter().getFilterComponentAttributeList() == null ||
                        ddvList.get(i).getDynamicDataVisualizerFilter().getFilterComponentAttributeList().size() == 0))) {
                    ddvList.get(i).atualizarConsulta(true);
                }
            }
        }
    }

    /**
     * Lists visualizers in chain order. The filterOwner flag is passed as true until the first
     * visualizer appears, the same rule tabStateChange uses, so both work on the same lists.
     */
    public List<DynamicDataVisualizerJP> getDynamicDataVisualizerJPVisiveis() {
        List<DynamicDataVisualizerJP> retorno = new ArrayList<DynamicDataVisualizerJP>();
        boolean filterOwner = true;
        for (FolderJP fjp : getSelectedFolders()) {
            for (DynamicDataVisualizerJP ddvJP : fjp.getDynamicDataVisualizerJPList(filterOwner)) {
                filterOwner = false;
                retorno.add(ddvJP);
            }
        }
        return retorno;
    }

    /**
     * Checks all n² ordered pairs of registered visualizers, including those from folders that are
     * no longer selected. A visualizer whose parent id matches nothing keeps the parent it had
     * before.
     */
    public void supiriorDDVUpdate() {
        for (Object key : visualizersMap.keySet()) {
            for (Object key2 : visualizersMap.keySet()) {
                // Links every pair in visualizersMap where one's getIdSupiriorDDV equals the
                // other's id, compared as text. Child lists are appended to, not replaced, and a
                // child already linked is not added again.
                if (visualizersMap.get(key2).getIdSupiriorDDV() != null && visualizersMap.get(key).getId().toString().equalsIgnoreCase(visualizersMap.get(key2).getIdSupiriorDDV().toString())) {
                    visualizersMap.get(key2).setSupiriorDynamicDataVisualizer(visualizersMap.get(key));
                    if (visualizersMap.get(key).getDynamicDataVisualizerChildList() == null) {
                        visualizersMap.get(key).setDynamicDataVisualizerChildList(new ArrayList<AbstractDynamicDataVisualizer>());
                    }
                    if (!visualizersMap.get(key).getDynamicDataVisualizerChildList().contains(visualizersMap.get(key2))) {
                        visualizersMap.get(key).getDynamicDataVisualizerChildList().add(visualizersMap.get(key2));
                    }
                }
            }
        }
    }

    /**
     * Works only over visible visualizers. Each visible-child list is replaced and set to null
     * when there are none, while the full child list is only appended to. For example, if A is
     * visible, B (parent A) is visible and C (parent A) is not, A's visible children become [B].
     */
    public void visibleChildUpdate() {
        List<DynamicDataVisualizerJP> ddvList = getDynamicDataVisualizerJPVisiveis();
        for (DynamicDataVisualizerJP dynamicDataVisualizerJP : ddvList) {
            List<AbstractDynamicDataVisualizer> dDVChilds = null;
            for (DynamicDataVisualizerJP dynamicDataVisualizerJPAux : ddvList) {
                if (dynamicDataVisualizerJPAux.getIdSupiriorDDV() != null
                        && dynamicDataVisualizerJP.getId().toString().equalsIgnoreCase(dynamicDataVisualizerJPAux.getIdSupiriorDDV().toString())) {
                    if (dDVChilds == null) {
                        dDVChilds = new ArrayList<AbstractDynamicDataVisualizer>();
                    }
                    dDVChilds.add(dynamicDataVisualizerJPAux);
                    if (dynamicDataVisualizerJP.getDynamicDataVisualizerChildList() == null) {
                        dynamicDataVisualizerJP.setDynamicDataVisualizerChildList(new ArrayList<AbstractDynamicDataVisualizer>());
                    }
                    if (!dynamicDataVisualizerJP.getDynamicDataVisualizerChildList().contains(dynamicDataVisualizerJPAux)) {
                        dynamicDataVisualizerJP.getDynamicDataVisualizerChildList().add(dynamicDataVisualizerJPAux);
                    }
                    dynamicDataVisualizerJPAux.setSupiriorDynamicDataVisualizer(dynamicDataVisualizerJP);
                }
            }
            dynamicDataVisualizerJP.setDynamicDataVisualizerVisibleChildList(dDVChilds);
        }
    }

    /**
     * Because every manipulator shares this one instance, a tab change at any level runs the whole
     * tabStateChange.
     */
    public ChangeListener getChangeListener() {
        if (changeListener == null) {
            changeListener = new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    tabStateChange();
                }
            };
        }
        return changeListener;
    }

    public ModuleExternalCall getModuleExternalCall() {
        return moduleExternalCall;
    }
}
