/*
 * Holds one work area as a mutable bean: creation date, description, directory path, an int status
 * and the owning member as a MemberBO reference. setId is the only member here that writes the
 * inherited id.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * A publishing work area: the directory a member's files are staged in before they are published.
 */
@Serialize(methods = { "getId", "getCreateDate", "getDescription", "getDirectory", "getStatus", "getUser" })
public class WorkAreaBO extends BaseDomain {

	private static final long serialVersionUID = -8172035563290148820L;

	private Date createDate;
	private String description;
	private String directory;
	// Int code stored as given with no range check; 0 until set.
	private int status;
	// Held as a full MemberBO object, not an id; the bean keeps the caller's reference.
	private MemberBO user;

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public MemberBO getUser() {
		return user;
	}

	public void setUser(MemberBO user) {
		this.user = user;
	}

	// Writes the id field inherited from BaseDomain.
	public void setId(int id) {
		this.id = id;
	}
}
