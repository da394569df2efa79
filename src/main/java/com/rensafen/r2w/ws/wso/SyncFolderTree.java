/*
 * Groups one catalog with a flat list of its accessible folders for XML output; valueOf builds it
 * from domain objects.
 */
package com.rensafen.r2w.ws.wso;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SyncFolderTree {

	private SyncCatalog syncCatalog;
	/**
	 * Starts empty because valueOf appends through getSyncFolders.
	 */
	private List<SyncFolder> syncFolders = new ArrayList<SyncFolder>();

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
	 * Converts the catalog with SyncCatalog.valueOf and each folder with SyncFolder.valueOf,
	 * keeping input order; a null folder list throws a NullPointerException, and an empty one
	 * yields a tree with no folders.
	 */
	public static SyncFolderTree valueOf(CatalogBO catalog, List<FolderContentAccessBO> folders) {

		SyncFolderTree syncFolderTree = new SyncFolderTree();
		syncFolderTree.setSyncCatalog(SyncCatalog.valueOf(catalog));
		
		for(FolderContentAccessBO syncFolder : folders) {
			syncFolderTree.getSyncFolders().add(SyncFolder.valueOf(syncFolder));
		}		
		return syncFolderTree;
	}
}
