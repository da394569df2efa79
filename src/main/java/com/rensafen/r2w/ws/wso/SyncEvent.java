/*
 * Converts domain sync events (SyncEventBO) into JAXB objects for XML responses. The static
 * valueOf methods copy the action, target folder, catalog and sync point from the domain object,
 * then add either a document with its folder tree or a single folder, depending on the event's
 * runtime type. The list form maps each event in order through the single form, so the result has
 * the same size and order as its input.
 */
package com.rensafen.r2w.ws.wso;

import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FolderSyncEventBO;
import com.rensafen.r2w.domain.bo.PublicationSyncEventBO;
import com.rensafen.r2w.domain.bo.SyncEventBO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SyncEvent {
	
	private SyncCatalog syncCatalog;
	/**
	 * Starts empty because valueOf appends folders through getSyncFolders rather than replacing
	 * the list.
	 */
	private List<SyncFolder> syncFolders = new ArrayList<SyncFolder>();
	private SyncDocument syncDocument;
	/**
	 * Milliseconds taken from the domain sync point's getDateTimeMS.
	 */
	private long syncPoint;
	private String action;	
	private int actionTargetFolderId;
	private String actionTargetName;
	
	public SyncEvent() {
	}

	/**
	 * 
	 * @return SyncCatalog
	 */
	public SyncCatalog getSyncCatalog() {
		return syncCatalog;
	}
	
	public void setSyncCatalog(SyncCatalog syncCatalog) {
		this.syncCatalog = syncCatalog;
	}

	@XmlElementWrapper(name = "syncFolders")
	@XmlElement(name = "syncFolder")
	public List<SyncFolder> getSyncFolders() {
		return syncFolders;
	}

	public void setSyncFolders(List<SyncFolder> syncFolders) {
		this.syncFolders = syncFolders;
	}
	
	/**
	 * 
	 * @return SyncDocument
	 */
	public SyncDocument getSyncDocument() {
		return syncDocument;
	}

	public void setSyncDocument(SyncDocument syncDocument) {
		this.syncDocument = syncDocument;
	}
	
	public long getSyncPoint() {
		return syncPoint;
	}

	public void setSyncPoint(long syncPoint) {
		this.syncPoint = syncPoint;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	/**
	 * A null list makes the for-each loop throw a NullPointerException; an empty list yields an
	 * empty list.
	 */
	public static List<SyncEvent> valueOf(List<SyncEventBO> syncEvents) {
		List<SyncEvent> events = new ArrayList<SyncEvent>();
		
		for(SyncEventBO syncEventBO: syncEvents) {
			SyncEvent se = SyncEvent.valueOf(syncEventBO);
			events.add(se);
		}
		return events;
	}

	/**
	 * Each chained getter must return non-null: a missing sync action, action type, catalog or
	 * sync point throws a NullPointerException before any branch is reached.
	 */
	public static SyncEvent valueOf(SyncEventBO syncEventBO) {
		SyncEvent event = new SyncEvent();
		
		event.setAction(syncEventBO.getSyncAction().getSyncActionType().getCode());
		event.setActionTargetFolderId(syncEventBO.getSyncAction().getSyncActionTargetFolderId());
		event.setActionTargetName(syncEventBO.getSyncAction().getSyncActionTargetName());	
		
		SyncCatalog syncCatalog = new SyncCatalog();
		syncCatalog.setId(syncEventBO.getCatalog().getId());
		syncCatalog.setName(syncEventBO.getCatalog().getDisplayName());
		event.setSyncCatalog(syncCatalog);
		event.setSyncPoint(syncEventBO.getSyncPoint().getDateTimeMS());
		
		// For a publication event the document id comes from getPublicationID, not from the
		// document, while folder id, name and extension come from the document; its folder tree is
		// converted entry by entry with SyncFolder.valueOf in list order.
		if (syncEventBO instanceof PublicationSyncEventBO) {
			PublicationSyncEventBO fileSyncEvent = (PublicationSyncEventBO) syncEventBO;
			SyncDocument syncDoc = new SyncDocument();
			syncDoc.setId(fileSyncEvent.getPublicationID());
			syncDoc.setFolderId(fileSyncEvent.getDocument().getFolderId());
			syncDoc.setName(fileSyncEvent.getDocument().getName());
			syncDoc.setExtension(fileSyncEvent.getDocument().getExtension());
			
			for(FolderContentAccessBO folder : fileSyncEvent.getFolderTree()) {
				SyncFolder syncFolder = SyncFolder.valueOf(folder);
				event.getSyncFolders().add(syncFolder);
			}
			
			event.setSyncDocument(syncDoc);
			
		}
		else if (syncEventBO instanceof FolderSyncEventBO) {
			// A folder event yields one SyncFolder built field by field here, with the permission
			// stored as its code string; an event of neither type gets no folders and no document.
			FolderSyncEventBO fsebo = (FolderSyncEventBO) syncEventBO;
			SyncFolder syncFolder = new SyncFolder();
			syncFolder.setId(fsebo.getFolder().getId());
			syncFolder.setParentId(fsebo.getFolder().getParentId());
			syncFolder.setName(fsebo.getFolder().getName());
			syncFolder.setPath(fsebo.getFolder().getPath());
			syncFolder.setSyncPermission(fsebo.getFolder().getSyncPermission().getCodeString());
			event.getSyncFolders().add(syncFolder);
		}
		
		return event;
	}
	

	public int getActionTargetFolderId() {
		return actionTargetFolderId;
	}

	public void setActionTargetFolderId(int actionTargetFolderId) {
		this.actionTargetFolderId = actionTargetFolderId;
	}

	public String getActionTargetName() {
		return actionTargetName;
	}

	public void setActionTargetName(String actionTargetName) {
		this.actionTargetName = actionTargetName;
	}
}
