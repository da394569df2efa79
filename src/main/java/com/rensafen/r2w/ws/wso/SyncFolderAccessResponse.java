/*
 * Carries the folder trees a sync client can access, as XML, plus an optional error message.
 */
package com.rensafen.r2w.ws.wso;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SyncFolderAccessResponse {
	
	/**
	 * Without a wrapper annotation each tree is written as a repeated syncFolderTree element; the
	 * list starts empty so addSyncFolderTree works at once.
	 */
	private List<SyncFolderTree> syncFolderTree = new ArrayList<SyncFolderTree>();
	private String errorMessage;

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	public List<SyncFolderTree> getSyncFolderTree() {
		return this.syncFolderTree;
	}
	
	public void setSyncFolderTree(List<SyncFolderTree> syncFolderTree) {
		this.syncFolderTree = syncFolderTree;
	}
	
	public void addSyncFolderTree(SyncFolderTree syncFolderTree) {
		this.syncFolderTree.add(syncFolderTree);
	}
}
