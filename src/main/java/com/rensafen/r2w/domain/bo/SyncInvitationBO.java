/*
 * Carries one folder sync invitation: the sending and receiving members, the folder, the sync
 * permission offered, the propagative and includeSubfolders flags, and a creation date. Every
 * field is filled through setters. No constructor is declared, so references start as null and
 * both flags start as false.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * Names all eight getters, id included, as plain strings. The compiler does not check these
 * strings, so they must match the method names exactly.
 */
@Serialize(methods = {"getId", "getSender", "getRecipient", "getFolder", "getSyncPermission", "isPropagative",
    "isIncludeSubfolders", "getCreateDate"})
public class SyncInvitationBO extends BaseDomain {

    private static final long serialVersionUID = 0L;

    private MemberBO sender;
    private MemberBO recipient;
    private FolderBO folder;
    private FolderContentAccessBO.SyncPermission syncPermission;
    private boolean propagative;
    private boolean includeSubfolders;
    private Date createDate;

    // Writes the id field inherited from BaseDomain. No constructor takes an id, so this setter is
    // the only way shown here to set it.
    public void setId(int Id) {
        this.id = Id;
    }

    public MemberBO getSender() {
        return sender;
    }

    public void setSender(MemberBO sender) {
        this.sender = sender;
    }

    public MemberBO getRecipient() {
        return recipient;
    }

    public void setRecipient(MemberBO recipient) {
        this.recipient = recipient;
    }

    public FolderBO getFolder() {
        return folder;
    }

    public void setFolder(FolderBO aFolder) {
        folder = aFolder;
    }

    public FolderContentAccessBO.SyncPermission getSyncPermission() {
        return syncPermission;
    }

    public void setSyncPermission(FolderContentAccessBO.SyncPermission syncPermission) {
        this.syncPermission = syncPermission;
    }

    public boolean isPropagative() {
        return propagative;
    }

    public void setPropagative(boolean propagative) {
        this.propagative = propagative;
    }

    public boolean isIncludeSubfolders() {
        return includeSubfolders;
    }

    public void setIncludeSubfolders(boolean includeSubfolders) {
        this.includeSubfolders = includeSubfolders;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

}
