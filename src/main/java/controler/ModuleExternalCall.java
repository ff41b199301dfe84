/*
 * Carries the settings for opening another module from the current one. These include which module
 * and folder to open, an object filter with its schema, a display name, an action to run when
 * shown, and whether to keep the module in memory. It also names a component attribute that should
 * receive a value back from the called module. The constructor fills everything except the owner
 * window, which callers set afterwards through setOwner.
 */
package controler;

import java.awt.Window;

public class ModuleExternalCall {

    /* controlador para chamada a módulo externo. */
    private String objectFilter;
    private String schemaObjectFilter;
    private String name;
    private Long idSelectedFolder;
    private Long idModule;
    private boolean keepInMemory;
    private Module externalModule;
    /**
     * Not set by the constructor, so it stays null until setOwner is called.
     */
    private java.awt.Window owner;
    /**
     * Null unless a value comes through the constructor or setActionOnShow.
     */
    private String actionOnShow = null;
    /**
     * This and dsCompAttributeReturn have getters but no setters, so they keep the values given to
     * the constructor.
     */
    private Long idCompAttributeReturn;
    private String dsCompAttributeReturn;
    
    /**
     * The parameter order differs from the field order: the two return-attribute values follow the
     * folder id, and keepInMemory comes last.
     */
    public ModuleExternalCall(Long idModule, Long idSelectedFolder, Long idCompAttributeReturn, String dsCompAttributeReturn, String objectFilter,
                              String schemaObjectFilter, String name, String actionOnShow, boolean keepInMemory) {
        this.objectFilter = objectFilter;
        this.schemaObjectFilter = schemaObjectFilter;
        this.idSelectedFolder = idSelectedFolder;
        this.idModule = idModule;
        this.keepInMemory = keepInMemory;
        this.name = name;
        this.actionOnShow = actionOnShow;
        this.idCompAttributeReturn = idCompAttributeReturn;
        this.dsCompAttributeReturn = dsCompAttributeReturn;
    }
    
    public String getDsCompAttributeReturn(){
      return this.dsCompAttributeReturn;
    }

    public String getActionOnShow() {
        return actionOnShow;
    }

    public Long getIdCompAttributeReturn() {
        return this.idCompAttributeReturn;
    }
    
    public void setActionOnShow(String actionOnShow) {
        this.actionOnShow = actionOnShow;
    }

    public java.awt.Window getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public void setOwner(java.awt.Window owner) {
        this.owner = owner;
    }

    public String getObjectFilter() {
        return objectFilter;
    }

    public void setObjectFilter(String objectFilter) {
        this.objectFilter = objectFilter;
    }

    public String getSchemaObjectFilter() {
        return schemaObjectFilter;
    }

    public void setSchemaObjectFilter(String schemaObjectFilter) {
        this.schemaObjectFilter = schemaObjectFilter;
    }

    public Long getIdSelectedFolder() {
        return idSelectedFolder;
    }

    public void setIdSelectedFolder(Long idSelectedFolder) {
        this.idSelectedFolder = idSelectedFolder;
    }

    public Long getIdModule() {
        return idModule;
    }

    public void setIdModule(Long idModule) {
        this.idModule = idModule;
    }

    public boolean isKeepInMemory() {
        return keepInMemory;
    }

    public void setKeepInMemory(boolean keepInMemory) {
        this.keepInMemory = keepInMemory;
    }
}
