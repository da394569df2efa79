/*
 * Carries one approval activity record: which member acted under which approver rule, on which
 * publication, version and folder, with status, comments, delegate, job id, CC address and
 * modification date. The id is passed to the only constructor and stored in the inherited id
 * field. Everything else is set afterwards through setters, which do no checks.
 */
package com.rensafen.r2w.domain.dbo;

import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 *  ApprovalActivityDBO is the DBO class for an approval activity.
 *
 */
public class ApprovalActivityDBO extends BaseDomain {

    /**
     * Fixes the serialization version id so it is not computed from the class structure.
     */
    private static final long serialVersionUID = -1742293434581964533L;

    /**
     * Each int field starts at -1 and each reference at null, so an activity whose setters were
     * never called reports -1 or null rather than 0.
     */
    private int approverRuleId = -1;
    private int memberId = -1;
    private String memberName = null;
    private String status = null;
    private String comments = null;
    private int publicationId = -1;
    private int versionId = -1;
    private int folderId = -1;
    private String folderPath = null;
    private String delegateTo = null; 
    private Date modificationDate = null;
    private int permissionControlId = -1;
    private String jobid = null;
    private String cc = null;


    /**
     * This is the only constructor, so every instance must be given an id. The id field is
     * inherited from BaseDomain, since it is not declared here.
     */
    public ApprovalActivityDBO(int id) {
        this.id = id;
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
  
    /**
     * Returns the stored Date reference, so mutating it changes this record's date.
     */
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

    /**
     * Get CC email address.
     *
     * @return CC email address.
     */
    public String getCc() {
        return cc;
    }

    /**
     * Set CC email address.
     * @param cc CC email address.
     */
    public void setCc(String cc) {
        this.cc = cc;
    }


	/**
	 * jobid is stored as a String, unlike the int ids above.
	 */
	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}
}
