/*
 * Holds one work area as a mutable record in which every field has a plain getter and setter with
 * no checks, so any value, including null dates, strings or member, is stored exactly as given.
 */
package com.rensafen.r2w.domain.dbo;

import java.util.Date;

/**
 * WorkAreaDBO is the DBO class for a publishing work area (a row of workarea) with its owning
 * member.
 */
public class WorkAreaDBO {
	/**
	 * Defaults to -1 until setId is called.
	 */
	private int id = -1;
	private Date createDate;
	private String description;
	private String directory;
	/**
	 * A plain int with no range check, so any number passed to setStatus is kept.
	 */
	private int status;
	/**
	 * Holds a reference to the member object itself, so a change made through getMember is seen by
	 * every holder of that object.
	 */
	private MemberDBO member;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public MemberDBO getMember() {
		return member;
	}

	public void setMember(MemberDBO member) {
		this.member = member;
	}
}
