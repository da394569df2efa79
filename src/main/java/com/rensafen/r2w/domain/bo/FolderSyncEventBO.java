/*
 * Wraps a folder in a sync event, and the only way to create one is the getInstance factory, which
 * checks the sync action type first. The folder-specific accessors read the ID, name and path from
 * the wrapped folder-access object, not from the superclass.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;

/**
 * The audit serializer calls getFolder, through which the folder is exposed.
 */
@Serialize(methods = { "getFolder" })
public class FolderSyncEventBO extends SyncEventBO {
	
	
	private static final long serialVersionUID = -8745675339406595691L;
	private FolderContentAccessBO folderContentAccess;

	// Private, so getInstance is the only way in. It passes syncAction before syncPoint to the
	// superclass, which is the reverse of this signature's order.
	private FolderSyncEventBO(CatalogBO catalog, FolderContentAccessBO folderContentAccess, 
                                    SyncPointBO syncPoint, SyncActionBO syncAction) {
        super(catalog, syncAction, syncPoint);
        this.folderContentAccess = folderContentAccess;
    }
	
	public static FolderSyncEventBO getInstance(CatalogBO catalog, FolderContentAccessBO folderContentAccess, 
            SyncPointBO syncPoint, SyncActionBO syncAction) {
		
		FolderSyncEventBO newFolderSyncEvent = null;
		
		// Every listed type builds the same event, but any other type falls to default and the
		// method returns null. A null type from getSyncActionType makes the switch itself throw
		// NullPointerException.
		switch (syncAction.getSyncActionType()) {
			case UNSYNC:
			case GRANT:
			case DELETE:
				newFolderSyncEvent = new FolderSyncEventBO(catalog, folderContentAccess, syncPoint, syncAction);
				break;
            case CREATE:
			case MOVE:
				newFolderSyncEvent = new FolderSyncEventBO(catalog, folderContentAccess, syncPoint, syncAction);
				break;
			case RENAME:
				newFolderSyncEvent = new FolderSyncEventBO(catalog, folderContentAccess, syncPoint, syncAction);
				break;
		    default:
				break;
		}
		return newFolderSyncEvent;
	}

	/**
	 * @return the folder
	 */
	
	public FolderContentAccessBO getFolder(){
		return folderContentAccess;
	}
	
	@Override
	public int getFolderID() {
		// These overrides all delegate to the wrapped folder, so each one needs
		// folderContentAccess to be non-null.
		return folderContentAccess.getId();
	}
	
	@Override
	public String getName() {
		return folderContentAccess.getName();
	}
	
	@Override
	public String getPath() {
		return folderContentAccess.getPath();
	}
	
}
