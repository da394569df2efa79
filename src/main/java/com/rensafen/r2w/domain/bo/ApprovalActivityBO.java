/*
 * Records one approval activity: the rule, the acting member and name, status, comments, the
 * publication, version and folder concerned, and when it changed, plus delegate, permission
 * control id, job id and cc. Only the id is set at construction; every other value goes in through
 * a setter or a public field. Unset ints read -1 and unset references null.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * getJobid is not in this list, so the job id is left out while the other getters are listed.
 */
@Serialize(methods = { "getApproverRuleId", "getMemberId", "getMemberName",
		"getStatus", "getComments", "getPublicationId", "getVersionId",
		"getFolderId", "getFolderPath", "getModificationDate",
		"getDelegateTo", "getPermissionControlId", "getCc", "getId" })
public class ApprovalActivityBO extends BaseDomain {

	private static final long serialVersionUID = -2738887983504292490L;

	// These ten fields are public and can be written directly, bypassing their setters; the four
	// after them are private. Using -1 rather than 0 lets callers tell an unset id from a real
	// one.
	public int approverRuleId = -1;
	public int memberId = -1;
	public String memberName = null;
	public String status = null;
	public String comments = null;
	public int publicationId = -1;
	public int versionId = -1;
	public int folderId = -1;
	public String folderPath = null;
	public Date modificationDate = null;
	private String delegateTo = null;
	private int permissionControlId = -1;
	private String jobid = null;
	private String cc = null;

	// There is no no-arg constructor, so an id is always supplied up front.
	public ApprovalActivityBO(int id) {
		super.id = id;
	}

	public int getApproverRuleId() {
		return approverRuleId;
	}

	public void setApproverRuleId(int approverRuleId) {
		this.approverRuleId = approverRuleId;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getDelegateTo() {
		return delegateTo;
	}

	public void setDelegateTo(String delegateTo) {
		this.delegateTo = delegateTo;
	}

	public int getPermissionControlId() {
		return permissionControlId;
	}

	public void setPermissionControlId(int permissionControlId) {
		this.permissionControlId = permissionControlId;
	}
	
	public String getCc() {
		return cc;
	}
	
	public void setCc(String cc) {
		this.cc = cc;
	}
	
	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}
}
