package com.rensafen.r2w.ws.wso;

import com.rensafen.r2w.domain.bo.FolderContentAccessBO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A folder as seen by a sync client, with the member's sync permission as its code string; only
 * filled in here, so the fields are bound directly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SyncFolder {

	private int id;
	private int parentId;
	private String name;
	private String path;
	private String syncPermission;

	public SyncFolder() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSyncPermission(String syncPermission) {
		this.syncPermission = syncPermission;
	}

	/**
	 * Copies the same fields SyncEvent copies for a folder event.
	 */
	public static SyncFolder valueOf(FolderContentAccessBO folder) {
		// A null folder throws NullPointerException.
		SyncFolder syncFolder = new SyncFolder();
		syncFolder.setId(folder.getId());
		syncFolder.setParentId(folder.getParentId());
		syncFolder.setName(folder.getName());
		syncFolder.setPath(folder.getPath());
		// The permission is sent as its code string, not as the enum. A null permission throws
		// NullPointerException here.
		syncFolder.setSyncPermission(folder.getSyncPermission().getCodeString());
		return syncFolder;
	}
}
