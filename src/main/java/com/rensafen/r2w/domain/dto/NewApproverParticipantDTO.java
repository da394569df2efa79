/*
 * Describes one participant in an approver process: the member id, an action type and folder id, a
 * terminating action type and folder id, an override flag, a notification type, a pending flag and
 * group thresholds. It extends BaseDomain, implements ApproverProcessNotifiable, and is
 * JAXB-bindable through its no-argument constructor. Unlike the observer type, its isPendingOn
 * returns a stored flag that callers set.
 */
package com.rensafen.r2w.domain.dto;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Getters are named here as strings, so renaming one or adding a new getter needs a matching
 * change to this list; getMinMembersOfGroupToReject is not listed.
 */
@Serialize(methods = { "getMemberId", "getNotificationType", "getActionType", "getActionFolderId",
        "isCanOverride", "isPendingOn", "isAllMembersOfGroupTakeAction", "getMinMembersOfGroupToAction",
        "getTerminatingActionType", "getTerminatingActionFolderId" })
@XmlRootElement
public class NewApproverParticipantDTO extends BaseDomain implements ApproverProcessNotifiable {

    private static final long serialVersionUID = -6909464553739756802L;

    protected int memberId;
    protected int actionType;
    protected int actionFolderId;

    protected int terminatingActionType;
    protected int terminatingActionFolderId;
    protected boolean canOverride;

    // Defaults to -1, so a participant whose notification type was never set can be told apart
    // from one set to any non-negative code.
    private int notificationType = -1;
    private boolean pendingOn;
    // Defaults to false; on its own, nothing in this class links it to the minimum-member counts
    // below.
    private boolean allMembersOfGroupTakeAction;
    // Both thresholds start at 1 and their setters accept any int without checking it against
    // group size or sign.
    private int minMembersOfGroupToAction = 1;
    private int minMembersOfGroupToReject = 1;

    public NewApproverParticipantDTO() {
    }

    @Override
    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getTerminatingActionType() {
        return terminatingActionType;
    }

    public void setTerminatingActionType(int terminatingActionType) {
        this.terminatingActionType = terminatingActionType;
    }

    public int getTerminatingActionFolderId() {
        return terminatingActionFolderId;
    }

    public void setTerminatingActionFolderId(int terminatingActionFolderId) {
        this.terminatingActionFolderId = terminatingActionFolderId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getActionFolderId() {
        return actionFolderId;
    }

    public void setActionFolderId(int actionFolderId) {
        this.actionFolderId = actionFolderId;
    }

    public boolean isCanOverride() {
        return canOverride;
    }

    public void setCanOverride(boolean canOverride) {
        this.canOverride = canOverride;
    }

    @Override
    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    @Override
    public boolean isPendingOn() {
        return pendingOn;
    }

    public void setPendingOn(boolean pendingOn) {
        this.pendingOn = pendingOn;
    }

    public boolean isAllMembersOfGroupTakeAction() {
        return allMembersOfGroupTakeAction;
    }

    public void setAllMembersOfGroupTakeAction(boolean allMembersOfGroupTakeAction) {
        this.allMembersOfGroupTakeAction = allMembersOfGroupTakeAction;
    }

    public int getMinMembersOfGroupToAction() {
        return minMembersOfGroupToAction;
    }

    public void setMinMembersOfGroupToAction(int minMembersOfGroupToAction) {
        this.minMembersOfGroupToAction = minMembersOfGroupToAction;
    }

    public int getMinMembersOfGroupToReject() {
        return minMembersOfGroupToReject;
    }

    public void setMinMembersOfGroupToReject(int minMembersOfGroupToReject) {
        this.minMembersOfGroupToReject = minMembersOfGroupToReject;
    }
}
