/*
 * A mutable bean for one publish event, holding its status, work area, user, description, creation
 * date, publish time and target folder. All of these getters are named in the Serialize list
 * together with getId.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * A publish event: one publishing of the files of a work area into a folder.
 */
@Serialize(methods = { "getId", "getStatus", "getWorkAreaId", "getUserId", "getDescription", "getCreateDate",
		"getPublishTime", "getFolderId" })
public class PublishEventBO extends BaseDomain {

	private static final long serialVersionUID = 5602361093847213381L;

	private int status;
	private int workAreaId;
	private int userId;
	private String description;
	private Date createDate;
	// A plain int, unlike createDate, which is a Date.
	private int publishTime;
	private int folderId;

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

	// Sets only the id. Unlike the link ids in DocumentBO, the int fields here start at 0, and
	// description and createDate stay null until they are set.
	public PublishEventBO(int id) {
		this.id = id;
	}
}
