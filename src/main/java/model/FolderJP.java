/*
 * Holds one folder of a folder tree as a Swing panel and builds, on demand, the data visualizers
 * it shows. A caller runs buildFolderJP once to lay out the panel, which puts a vertical centre
 * panel inside the lazily created tab panel. Visualizers are then added to or cleared from that
 * centre panel. getDynamicDataVisualizerJPList(boolean) turns the stored initialization list into
 * visualizers on its first call, through a DDVPropertiesGenerator over the folder's DAO, and
 * caches the result. The parent, children and tab manipulator are wired in through setters after
 * construction.
 */
package model;

import br.com.prismainterface.EmissorFiscalInterface;
import br.com.user.Profile;

import controler.propertiesGenerator.DDVPropertiesGenerator;

import dao.DAO;

import enums.Position;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import view.DynamicDataVisualizerJP;
import view.TabManipulatorJP;
import view.viewInterface.Folder;

public class FolderJP extends JPanel implements Folder {

    /**
     * Parent in the folder tree; it is only set through setSupiriorFolder and stays null until
     * then.
     */
    private Folder supiriorFolder;
    private List<FolderJP> childFolderList;
    private Position folderChildPosition;
    private String title;
    private int order;
    private List<DynamicDataVisualizerJP> dynamicDataVisualizerJPList;
    private List<DDVPropertiesInicialization> dDVPropertiesInicializationList;
    private Long id;
    private DDVPropertiesGenerator propertiesGenerator;
    private DAO dao;
    /**
     * Guards buildFolderJP so the layout and the centre panel are made only once; isBuilded
     * exposes this flag.
     */
    private boolean builded = false;
    private JPanel tabPanel;
    private TabManipulatorJP tabManipulatorJP;
    private JPanel centerJP;
    /**
     * When false, every visualizer built by getDynamicDataVisualizerJPList is disabled, whatever
     * its properties say.
     */
    private boolean enabled = true;
    private Profile profile;
    private EmissorFiscalInterface eFInterface;

    /**
     * In this lighter constructor dao, id, position and the initialization list stay null, so
     * getDynamicDataVisualizerJPList(boolean) returns null unless a list was set through
     * setDynamicDataVisualizerJPList.
     */
    public FolderJP(String title, Profile profile, EmissorFiscalInterface eCFInterface) {
        this.title = title;
        this.profile = profile;
        this.eFInterface = eCFInterface;
    }

    public FolderJP(DAO dao, Profile profile, Long id, Position folderChildPosition, String title, int order, List<DDVPropertiesInicialization> dDVPropertiesInicializationList, boolean enabled, EmissorFiscalInterface eFInterface) {
        this.folderChildPosition = folderChildPosition;
        this.title = title;
        this.order = order;
        this.dao = dao;
        this.dDVPropertiesInicializationList = dDVPropertiesInicializationList;
        this.id = id;
        this.enabled = enabled;
        this.profile = profile;
        this.eFInterface = eFInterface;
    }

    public void buildFolderJP() {
        //Tratamento para gerar uma vez só
        if (!this.builded) {
            this.setOpaque(false);
            this.builded = true;
            this.setLayout(new BorderLayout());
            centerJP = new JPanel();

            // The centre panel goes into the tab panel, not into this panel itself; getTabPanel
            // creates that tab panel on its first use.
            getTabPanel().add(centerJP, BorderLayout.CENTER);
            centerJP.setLayout(new BoxLayout(centerJP, BoxLayout.Y_AXIS));

        }
    }

    public List<DynamicDataVisualizerJP> getDynamicDataVisualizerJPList() {
        return dynamicDataVisualizerJPList;
    }

    public void setDynamicDataVisualizerJPList(List<DynamicDataVisualizerJP> dynamicDataVisualizerJPList) {
        this.dynamicDataVisualizerJPList = dynamicDataVisualizerJPList;
    }

    /**
     * centerJP exists only after buildFolderJP has run, so calling this method or
     * removeAllComponents earlier throws NullPointerException.
     */
    public void addDynamicDataVisualizerJP(DynamicDataVisualizerJP dynamicDataVisualizerJP) {
        centerJP.add(dynamicDataVisualizerJP);
    }

    public void removeAllComponents() {
        centerJP.removeAll();
    }

    @Override
    public Folder getSupiriorFolder() {
        return supiriorFolder;
    }

    @Override
    public List<FolderJP> getChildFolderList() {
        return childFolderList;
    }

    @Override
    public Position getFolderChildPosition() {
        return folderChildPosition;
    }

    public void setSupiriorFolder(Folder supiriorFolder) {
        this.supiriorFolder = supiriorFolder;
    }

    public void setChildFolderList(List<FolderJP> childFolderList) {
        this.childFolderList = childFolderList;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public List<DynamicDataVisualizerJP> getDynamicDataVisualizerJPList(boolean filterOwner) {
        // Builds the list only once: later calls return the cached list and ignore their
        // filterOwner argument, and with no initialization list the result stays null.
        if (dynamicDataVisualizerJPList == null && dDVPropertiesInicializationList != null) {
            dynamicDataVisualizerJPList = new ArrayList<>();
            propertiesGenerator = new DDVPropertiesGenerator(dao);
            
            //apenas o primeiro registro deverá filtrar o proprietário
            for (DDVPropertiesInicialization prop : dDVPropertiesInicializationList) {
                // With true over three entries, the flags set are true, false, false; each entry
                // is changed in place, so the flags stay on the shared initialization objects.
                prop.setFilterOwner(filterOwner);
                filterOwner = false;
                DynamicDataVisualizerProperties properties = propertiesGenerator.getDynamicDataVisualizerProperties(prop);
                DynamicDataVisualizerJP dynamicDataVisualizerJP = null;
                // A disabled folder turns every visualizer off, while an enabled one takes each
                // visualizer's enabled setting from its generated properties.
                if (this.enabled) {
                    dynamicDataVisualizerJP = new DynamicDataVisualizerJP(profile, properties, dao, properties.isEnabled(), eFInterface);
                } else {
                    dynamicDataVisualizerJP = new DynamicDataVisualizerJP(profile, properties, dao, false, eFInterface);
                }

                dynamicDataVisualizerJPList.add(dynamicDataVisualizerJP);
            }
        }
        return dynamicDataVisualizerJPList;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public boolean isBuilded() {
        return builded;
    }

    @Override
    public List<DDVPropertiesInicialization> getDDVPropertiesInicializationList() {
        return dDVPropertiesInicializationList;
    }

    @Override
    public DAO getDAO() {
        return dao;
    }

    @Override
    public JPanel getTabPanel() {
        // Created lazily and only once, transparent and with a BorderLayout; buildFolderJP and the
        // callers of this method all share the same instance.
        if (tabPanel == null) {
            tabPanel = new JPanel();
            tabPanel.setOpaque(false);
            tabPanel.setLayout(new BorderLayout());
        }
        return tabPanel;
    }

    @Override
    public TabManipulatorJP getTabManipulatorJP() {
        return tabManipulatorJP;
    }

    public void setTabManipulatorJP(TabManipulatorJP tabManipulatorJP) {
        this.tabManipulatorJP = tabManipulatorJP;
    }

}
