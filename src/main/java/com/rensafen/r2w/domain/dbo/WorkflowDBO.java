/*
 * Carries one workflow record as a mutable bean with no logic beyond field access. The record
 * holds version, approval rule, user, delegate, publication and permission-control ids, plus
 * status, comments, a cc string and a last-changed timestamp. Integer fields start at -1 and
 * object fields at null, so unset values can be detected after construction. Setters store their
 * arguments unchecked.
 */
package com.rensafen.r2w.domain.dbo;

import java.sql.Timestamp;

public class WorkflowDBO {

	/**
	 * The ids are primitive ints and cannot be null, so -1 marks one that was never assigned.
	 * Callers must compare against -1 rather than null.
	 */
	private int id = -1;
	private int versionId = -1;
	private String cc = null;
	private int appruleId = -1;
	private int userId = -1;
	private String workflowStatus = null;
	private String comments = null;
	private int publicaitonId = -1;
	private int delegateTo = -1;
	private int permissionControlId = -1;
	private Timestamp lastChanged = null;

	public int getId()
	{
		return this.id;
	}
	
	public int getVersionId()
	{
		return this.versionId;
	}

	public String getCC()
	{
		return this.cc;
	}

	public int getAppruleId()
	{
		return this.appruleId;
	}

	public int getUserId()
	{
		return this.userId;
	}


	public String getWorkflowStatus()
	{
		return this.workflowStatus;
	}

	public String getComments()
	{
		return this.comments;
	}

	public int getPublicaitonId()
	{
		return this.publicaitonId;
	}

	public int getDelegateTo()
	{
		return this.delegateTo;
	}

	public int getPermissionControlId()
	{
		return this.permissionControlId;
	}

	public Timestamp getLastChanged(){
		return this.lastChanged;
	}

	//======================================
	//
	//	Setters
	//
	//======================================
	
	public void setId(int id)
	{
		this.id = id;
	}

	public void setVersionId(int versionId)
	{
		this.versionId = versionId;
	}

	public void setCC(String cc)
	{
		this.cc = cc;
	}

	public void setAppruleId(int appruleId)
	{
		this.appruleId = appruleId;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public void setWorkflowStatus(String status)
	{
		this.workflowStatus = status;
	}

	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public void setPublicaitonId(int pubId)
	{
		this.publicaitonId = pubId;
	}

	public void setDelegateTo(int id)
	{
		this.delegateTo = id;
	}

	public void setPermissionControlId(int id)
	{
		this.permissionControlId = id;
	}

	/**
	 * Stores the Timestamp reference as passed without copying it, so later changes to that object
	 * show through getLastChanged.
	 */
	public void setLastChanged(Timestamp time)
	{
		this.lastChanged = time;
	}
}
