package com.rensafen.r2w.domain.dbo;

import java.util.List;

/**
 *  ApproverRuleDBO is the DBO class for an approver rule.
 *
 */
public class ApproverRuleDBO {
    /**
     * A rule can be identified by folderId and also by folderPath.
     */
    private int folderId;
    private String folderPath; // provide back the whole folder path other than folder id 
    private boolean isSequential;
    private List<String> participants;
    private int id;
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public boolean isSequential() {
        return isSequential;
    }

    /**
     * Return the list of participants.
     */
    public List<String> getParticipants() {
        // Returns the stored list itself, so changes made by a caller are seen by this object.
        return participants;
    }

    /**
     * Set the list of participants.
     */
    public void setParticipants(List<String> participants) {
        // Keeps the list passed in without copying it, and accepts null.
        this.participants = participants;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setSequential(boolean isSequential) {
        this.isSequential = isSequential;
    }
}
