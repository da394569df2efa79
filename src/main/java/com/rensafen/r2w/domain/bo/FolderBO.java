package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * Only name, path, child presence and the personal flag are audited. Ids and the approver template
 * are left out.
 */
@Serialize(methods = {"getName", "getPath", "hasChildren", "isPersonal"})
public class FolderBO extends BaseDomain {

    private static final long serialVersionUID = -6252307379586050145L;

    private String name = null;

    private String path = null;

    // -1 marks a folder with no parent set yet.
    private int parentID = -1;

    private int approverTemplateID = 0;

    private int childCount = 0;

    // This is true by default, so a new folder passes its settings down unless told otherwise.
    private boolean propagative = true;

    private String description = null;

    /** Enum of system folders */
    public static enum SystemFolder {
        R2W_ROOT(1, 1, "$R2W_ROOT"),
        PERSONAL(2, 3, "/Personal"),
        /**
         * The catalog root has an empty path and shares parent 1 with the R2W root.
         */
        CATALOG_ROOT(3, 1, ""),
        PUBLIC(4, 3, "/Public"),
        SMART_FOLDER(6, 3, "/Smart Folders");

        private final int id;
        private final int parentId;
        private final String path;

        private SystemFolder(int id, int parentId, String path) {
            this.id = id;
            this.parentId = parentId;
            this.path = path;
        }

        public int getId() {
            return id;
        }

        public int getParentId() {
            return parentId;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Creates a new empty instance of FolderBO.
     */
    public FolderBO() {
        super();
    }

    public FolderBO(final int id, final String name, final int parentId, final String path,
            final int approverTemplateId) {
        // this() runs the default constructor first, so the field defaults apply before the given
        // values replace them.
        this();
        this.id = id;
        this.name = name;
        this.parentID = parentId;
        this.path = path;
        this.approverTemplateID = approverTemplateId;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getPath() {
        // The path comes back trimmed, but isPersonal tests the raw stored path.
        return this.path.trim();
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public int getParentId() {
        return this.parentID;
    }

    public void setParentId(final int parentId) {
        this.parentID = parentId;
    }

    public boolean isPersonal() {
        // This is a prefix match on the raw path, so "/Personal" and every path under it count,
        // and a null path gives false.
        return this.path != null && this.path.startsWith(SystemFolder.PERSONAL.getPath());
    }

    public int getApproverTemplateId() {
        return this.approverTemplateID;
    }

    public void setApproverTemplateId(final int approverTemplateId) {
        this.approverTemplateID = approverTemplateId;
    }

    public int getChildCount() {
        return this.childCount;
    }

    public void setChildCount(final int count) {
        this.childCount = count;
    }

    /**
     * @param propagative the propagative to set
     */
    public void setPropagative(final boolean propagative) {
        this.propagative = propagative;
    }

    /**
     * @return the propagative
     */
    public boolean isPropagative() {
        return this.propagative;
    }

    /**
     * This method returns <code>true</code> in case the current object is "R2W Root" folder.
     */
    public boolean isR2WRoot() {
        return this.id == SystemFolder.R2W_ROOT.getId();
    }

    /**
     * This method returns <code>true</code> in case the current object is the catalog root folder.
     */
    public boolean isRoot() {
        return this.id == SystemFolder.CATALOG_ROOT.getId();
    }

    /**
     * This method returns <code>true</code> in case the current object is "Public" folder.
     */
    public boolean isPublicRoot() {
        return this.id == SystemFolder.PUBLIC.getId();
    }

    /**
     * This method returns <code>true</code> in case the current object is "Personal" folder.
     */
    public boolean isPersonalRoot() {
        return this.id == SystemFolder.PERSONAL.getId();
    }

    /**
     * This method returns <code>true</code> in case the current object is "Smart Folders" folder.
     */
    public boolean isSmartFolderRoot() {
        return this.id == SystemFolder.SMART_FOLDER.getId();
    }

    /**
     * This method returns <code>true</code> in case the current object has sub folder.
     */
    public boolean hasChildren() {
        // This relies on childCount as set by the caller, since no children are counted here.
        return this.childCount > 0;
    }

    public String getDescription() {
        // The description falls back to the name, so the result is null only when both are unset.
        if (this.description != null) {
            return this.description;
        } else {
            return this.name;
        }
    }

    public void setDescription(final String description) {
        this.description = description;
    }

}
