package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * These are the methods whose values go into the audited form. hasMultipleVersions is named as a
 * question, not a getter.
 */
@Serialize(methods = {"getId", "getMemberId", "getPublicationId", "getFolderId", "getFormatId", "getVersionId",
        "hasMultipleVersions"})
public class FavoriteBO extends BaseDomain {

    private static final long serialVersionUID = 1670993215537968042L;

    // All ids default to 0 until set, and no check is made that they refer to existing records.
    private int memberId;
    private int publicationId;
    private int folderId;
    private int formatId;
    private int versionId;
    // This flag is stored as given and is not derived from versionId.
    private boolean hasMultipleVersions;

    /**
     * Constructor
     */
    public FavoriteBO() {
        // no-arguments constructor
    }

    // This sets the inherited id directly, and it is the same field that getId and setId use.
    public FavoriteBO(int id) {
        super.id = id;
    }

    /**
     * Get the favourite id
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * Set the favourite id
     */
    public void setId(final int id) {
        this.id = id;
    }

    /**
     * Gets the member id
     */
    public int getMemberId() {
        return memberId;
    }

    /**
     * Sets the member id
     */
    public void setMemberId(final int memberId) {
        this.memberId = memberId;
    }

    /**
     * Gets the associated publication id
     */
    public int getPublicationId() {
        return publicationId;
    }

    /**
     * Sets the associated publication id
     */
    public void setPublicationId(final int publicationId) {
        this.publicationId = publicationId;
    }

    /**
     * Sets the associated folder id
     */
    public void setFolderId(final int folderId) {
        this.folderId = folderId;
    }

    /**
     * Gets the associated folder id
     */
    public int getFolderId() {
        return folderId;
    }

    /**
     * Gets the associated format id
     */
    public int getFormatId() {
        return formatId;
    }

    /**
     * Gets the associated version id
     */
    public int getVersionId() {
        return versionId;
    }

    /**
     * Returns true if the publication has multiple versions
     */
    public boolean hasMultipleVersions() {
        return hasMultipleVersions;
    }

    /**
     * Sets the associated version id
     */
    public void setVersionId(final int versionId) {
        this.versionId = versionId;
    }

    /**
     * Sets true if the publication has multiple versions
     */
    public void setHasMultipleVersions(final boolean hasMultipleVersions) {
        this.hasMultipleVersions = hasMultipleVersions;
    }

    /**
     * Sets the associated format id
     */
    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

}
