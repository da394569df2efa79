/*
 * Abstract base for sync events that ties a catalog, a sync action and a sync point to a folder.
 * Each subclass supplies the folder's id, name and path. Catalog and action are fixed by the
 * constructor, while the sync point and the folder tree can be replaced later through setters.
 * asString combines the inherited id, these values and the subclass's folder details into one
 * diagnostic line.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The audit serializer calls these by name, and this class defines getSyncAction,
 * getCatalog and getSyncPoint.
 */
@Serialize(methods = {"getSyncAction", "getCatalog", "getSyncPoint"})
public abstract class SyncEventBO extends BaseDomain {

    // Used only by asString, to report a failure while it builds its text.
    private static Logger logger = LoggerFactory.getRegisteredLogger(SyncEventBO.class,
        "(C) Copyright 2014 Example Vendor Ltd., Sampleton", "$Id$");

    private static final long serialVersionUID = 5199717969726409090L;

    private CatalogBO catalog;

    private SyncPointBO syncPoint;

    private SyncActionBO syncAction;

    // Starts as an empty list rather than null, and the constructor does not touch it.
    // setFolderTree swaps the reference, so passing null there makes getFolderTree return null.
    private List<FolderContentAccessBO> folderTree = new ArrayList<>();

    protected SyncEventBO(CatalogBO catalog, SyncActionBO syncAction, SyncPointBO syncPoint) {
        this.catalog = catalog;
        this.syncAction = syncAction;
        this.syncPoint = syncPoint;
    }

    public abstract int getFolderID();

    public abstract String getName();

    public abstract String getPath();

    public CatalogBO getCatalog() {
        return catalog;
    }

    public SyncActionBO getSyncAction() {
        return syncAction;
    }

    public SyncPointBO getSyncPoint() {
        return syncPoint;
    }

    public void setSyncPoint(SyncPointBO syncPoint) {
        this.syncPoint = syncPoint;
    }

    // Returns the held list itself, so changes the caller makes to it show up in this event.
    public List<FolderContentAccessBO> getFolderTree() {
        return folderTree;
    }

    public void setFolderTree(List<FolderContentAccessBO> folderTree) {
        this.folderTree = folderTree;
    }

    // Yields text shaped like "<SimpleName>[id=5, SyncAction=..., folderId=12, folderPath=/a/b,
    // name=f, catalog=Main, syncPoint=1400000000000]". If anything throws while it is built, such
    // as a NullPointerException from a null catalog or sync point, the error is logged as a
    // warning and the empty string is returned, never a partial result.
    public String asString() {
        String result = "";
        try {
            String clazz = this.getClass().getSimpleName();
            StringBuffer b = new StringBuffer(128);
            b.append(clazz + "[id=" + getId());
            b.append(", SyncAction=" + getSyncAction());
            b.append(", folderId=" + getFolderID());
            b.append(", folderPath=" + getPath());
            b.append(", name=" + getName());
            b.append(", catalog=" + getCatalog().getDisplayName());
            b.append(", syncPoint=" + getSyncPoint().getDateTimeMS());
            b.append("]");
            result = b.toString();
        } catch (Throwable t) {
            logger.warn("Error generating string representation of sync event.", t);
        }
        return result;
    }

}
