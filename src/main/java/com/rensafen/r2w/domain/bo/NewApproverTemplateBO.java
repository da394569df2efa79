/*
 * Describes an approval template: its name, whether participants act in sequence, creator and
 * process-owner ids, participant and observer lists, an auto-approve flag, rejection settings, and
 * three email templates for the owner, participants and observers. Beyond getters and setters it
 * adds only hasObservers, a null check on the observer list, and toString, which builds a one-line
 * dump of the fields. The @Serialize list names eight getters, so observers, the email templates,
 * the process owner and the rejection and termination settings are not among them.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.domain.dto.NewApproverObserverDTO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@Serialize(
		methods={ "getName", "getParticipantNotificationTemplate", "getCreateTime", "isAutoApprove","getApproverTemplateDetailId", "getCreatorId", "isSequential", "getParticipants"})

@XmlRootElement
public class NewApproverTemplateBO extends BaseDomain { 
    private static final long serialVersionUID = -2970285492045704737L;
    
    // The fields from here through isAutoApprove are protected, so subclasses can set them
    // directly without going through the setters; the rest are private.
    protected String name;
	protected boolean isSequential;
	protected int creatorId;
	protected int processOwnerId; 
	protected List<NewApproverParticipantDTO> participants;
	protected List<NewApproverObserverDTO> observers;
	protected Date createTime;
	protected int approverTemplateDetailId;
	protected boolean isAutoApprove;
	private boolean notifyOfTermination;
	private int rejectionAction;
	private int rejectionFolderId;
	private boolean canOverrideRejectionAction;
	
	// The three email templates are stored under field names that differ from their accessors; for
	// example, processOwnerTemplate sits behind getProcessOwnerEmailTemplate.
	private EmailTemplateBO processOwnerTemplate;
	private EmailTemplateBO participantTemplate;
	private EmailTemplateBO observerTemplate;
	
	
	public EmailTemplateBO getProcessOwnerEmailTemplate() {
		return processOwnerTemplate;
	}

	public void setProcessOwnerEmailTemplate(EmailTemplateBO processOwnerTemplate) {
		this.processOwnerTemplate = processOwnerTemplate;
	}

	public EmailTemplateBO getParticipantEmailTemplate() {
		return participantTemplate;
	}

	public void setParticipantEmailTemplate(EmailTemplateBO participantTemplate) {
		this.participantTemplate = participantTemplate;
	}

	public EmailTemplateBO getObserverEmailTemplate() {
		return observerTemplate;
	}

	public void setObserverEmailTemplate(EmailTemplateBO observerTemplate) {
		this.observerTemplate = observerTemplate;
	}
	
	// Sets the id inherited from BaseDomain, which toString prints.
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSequential() {
		return isSequential;
	}

	public void setSequential(boolean isSequential) {
		this.isSequential = isSequential;
	}

	public int getProcessOwnerId() {
		return processOwnerId;
	}

	public void setProcessOwnerId(int processOwnerId) {
		this.processOwnerId = processOwnerId;
	}

	public boolean isAutoApprove() {
		return isAutoApprove;
	}

	public void setAutoApprove(boolean isAutoApprove) {
		this.isAutoApprove = isAutoApprove;
	}

	// Returns the stored list itself, not a copy; getObservers does the same.
	public List<NewApproverParticipantDTO> getParticipants() {
		return participants;
	}

	public void setParticipants(List<NewApproverParticipantDTO> participants) {
		this.participants = participants;
	}

	public List<NewApproverObserverDTO> getObservers() {
		return observers;
	}

	// Each email template contributes only its name, or an empty string when it is null.
	// isSequential prints the stored flag, which is what isSequential() returns.
	@Override
	public String toString() {
		// Built by repeated string concatenation. A null name, list or createTime prints as the
		// text null, and the participant and observer lists print through their own toString.
		String obj = "NewApproverTemplateBO [";
		obj += "name=" + name + ", ";
		obj += "id="+ id + ", ";
		obj += "processOwnerTemplate.name=" + (processOwnerTemplate != null ? processOwnerTemplate.getName() : "") + ", ";
		obj += "participantTemplate.name=" + (participantTemplate != null ? participantTemplate.getName() : "") + ", ";
		obj += "observerTemplate.name=" + (observerTemplate != null ? observerTemplate.getName() : "") + ", ";
		obj += "processOwnerId=" + processOwnerId + ", ";
		obj += "participants=" + participants + ", ";
		obj += "observers=" + observers + ", ";
		obj += "createTime=" + createTime + ", ";
		obj += "approverTemplateDetailId=" + approverTemplateDetailId + ", ";
		obj += "isAutoApprove=" + isAutoApprove + ", ";
		obj += "notifyOfTermination=" + notifyOfTermination + ", ";
		obj += "rejectionAction=" + rejectionAction + ", ";
		obj += "rejectionFolderId=" + rejectionFolderId + ", ";
		obj += "canOverrideRejectionAction=" + canOverrideRejectionAction + ", ";
		obj += "isSequential=" + isSequential + ", ";
		obj += "creatorId=" + creatorId + "]";
		
		return obj;
	}
	
	public void setObservers(List<NewApproverObserverDTO> observers) {
		this.observers = observers;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	// Returns the stored Date itself, so a caller that mutates it changes this template's
	// createTime.
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	public int getApproverTemplateDetailId() {
		return approverTemplateDetailId;
	}

	public void setApproverTemplateDetailId(int approverTemplateDetailId) {
		this.approverTemplateDetailId = approverTemplateDetailId;
	}
	public void setNotifyOfTermination(boolean isNotifyOfTermination) {
		this.notifyOfTermination = isNotifyOfTermination;
	}
	public boolean isNotifyOfTermination() {
		return notifyOfTermination;
	}
	// True for any non-null observer list, including an empty one; only null gives false.
	public boolean hasObservers() {
		return (observers != null ? true : false);
	}

	// Stored as given with no range check; the same holds for rejectionFolderId.
	public int getRejectionAction() {
		return rejectionAction;
	}

	public void setRejectionAction(int rejectionAction) {
		this.rejectionAction = rejectionAction;
	}

	public int getRejectionFolderId() {
		return rejectionFolderId;
	}

	public void setRejectionFolderId(int rejectionFolderId) {
		this.rejectionFolderId = rejectionFolderId;
	}
	public boolean isCanOverrideRejectionAction() {
		return canOverrideRejectionAction;
	}

	public void setCanOverrideRejectionAction(boolean canOverrideRejectionAction) {
		this.canOverrideRejectionAction = canOverrideRejectionAction;
	}

}
