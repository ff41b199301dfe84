package model;

import enums.Encryptions;

/**
 * Plain holder for export settings with no validation. Every field, including encryptions, may be
 * null through the constructor or the setters, so readers must handle null. Because equals and
 * hashCode are not overridden, two instances with the same values still compare as different.
 */
public class FileExport {
    private Long id;
    private String name;
    private String objectSchema;
    private String objectname;
    private String objectFileNameSchema;
    private String objectFilename;
    private Encryptions encryptions;

    /**
     * Constructor to create a new object with the specified parameters.
     *
     * @param id                   The unique identifier of the object.
     * @param name                 The name of the object.
     * @param objectSchema         The schema of the object.
     * @param objectname           The object name.
     * @param objectFileNameSchema The schema of the object's filename.
     * @param objectFilename       The filename of the object.
     * @param encryptions          The encryption for the object.
     */

    public FileExport(Long id, String name, String objectSchema, String objectname, String objectFileNameSchema,
            String objectFilename, Encryptions encryptions) {
        // Arguments are stored as given, with no trimming or checks. For example, passing null for
        // objectFilename makes getObjectFilename() return null.
        this.id = id;
        this.name = name;
        this.objectSchema = objectSchema;
        this.objectname = objectname;
        this.objectFileNameSchema = objectFileNameSchema;
        this.objectFilename = objectFilename;
        this.encryptions = encryptions;
    }

    /*Getters and Setters */

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectSchema() {
        return objectSchema;
    }

    public void setObjectSchema(String objectSchema) {
        this.objectSchema = objectSchema;
    }

    public String getObjectname() {
        return objectname;
    }

    public void setObjectname(String objectname) {
        this.objectname = objectname;
    }

    public String getObjectFileNameSchema() {
        return objectFileNameSchema;
    }

    public void setObjectFileNameSchema(String objectFileNameSchema) {
        this.objectFileNameSchema = objectFileNameSchema;
    }

    public String getObjectFilename() {
        return objectFilename;
    }

    public void setObjectFilename(String objectFilename) {
        this.objectFilename = objectFilename;
    }

    public Encryptions getEncryptions() {
        return encryptions;
    }

    public void setEncryptions(Encryptions encryptions) {
        this.encryptions = encryptions;
    }
}
