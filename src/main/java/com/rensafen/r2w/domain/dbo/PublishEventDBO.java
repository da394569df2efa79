/*
 * Holds one publish event row as a plain bean. It ties a work area, a member and a folder to a
 * status, description, creation date and publish time, with no logic of its own.
 */
package com.rensafen.r2w.domain.dbo;

import java.util.Date;

/**
 * PublishEventDBO is the DBO class for a publish event (a row of publishevent).
 */
public class PublishEventDBO {
	/**
	 * -1 until set, while workAreaId, userId and folderId start at 0.
	 */
	private int id = -1;
	private int status;
	private int workAreaId;
	private int userId;
	private String description;
	private Date createDate;
	/**
	 * An int, not a Date like createDate; the bean keeps it as given.
	 */
	private int publishTime;
	private int folderId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getWorkAreaId() {
		return workAreaId;
	}

	public void setWorkAreaId(int workAreaId) {
		this.workAreaId = workAreaId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(int publishTime) {
		this.publishTime = publishTime;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}
}
