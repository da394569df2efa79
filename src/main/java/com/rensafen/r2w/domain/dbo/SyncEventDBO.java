/*
 * Holds one sync event record as plain mutable fields that are set one by one through setters,
 * while only the folder id and the creation date can be read back by this class.
 */
package com.rensafen.r2w.domain.dbo;

import java.util.Date;

/**
 * SyncEventDBO is the DBO class for a sync event (a row of synceventlog).
 */
public class SyncEventDBO {
	/**
	 * Starts at -1 until setId assigns a value, and no getter in this class exposes it.
	 */
	private int id = -1;
	private int folderId;
	private int memberId;
	private int publicationId;
	private String actionCode;
	private Date createDate;

	public void setId(int id) {
		this.id = id;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
