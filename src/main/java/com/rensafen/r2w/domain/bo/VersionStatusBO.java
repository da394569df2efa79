/*
 * Records a status set on one document version: the version id, the DocumentStatus value, when and
 * by which member it was set, and free-text comments. It holds plain fields behind getters and
 * setters, does not extend BaseDomain, and its @Serialize list names all five getters.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;

import java.util.Date;

@Serialize(methods = {"getDocumentStatus", "getVersionId", "getStatusSetTime", "getComments", "getStatusSetByMemberId"})
public class VersionStatusBO {

    // The two int ids read as 0 until set, and the date, comments and status read as null.
    private int versionId;
    private Date statusSetTime;
    private String comments;
    private int statusSetByMemberId;
    private DocumentStatus documentStatus;

    public DocumentStatus getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(DocumentStatus documentStatus) {
        this.documentStatus = documentStatus;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public Date getStatusSetTime() {
        return statusSetTime;
    }

    public void setStatusSetTime(Date statusSetTime) {
        this.statusSetTime = statusSetTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getStatusSetByMemberId() {
        return statusSetByMemberId;
    }

    public void setStatusSetByMemberId(int statusSetByMemberId) {
        this.statusSetByMemberId = statusSetByMemberId;
    }

}
