/*
 * Holds one approval run: the template it follows, a numeric status, the ids of participants due
 * to act next, a history of items, a creation date and a version id. Its only logic is
 * isTerminated, which compares the status with the APPROVED and REJECTED ids from
 * NewApproverConstants. The @Serialize annotation names isTerminated alongside six getters.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.service.NewApproverConstants;

import java.util.Date;
import java.util.List;

@Serialize(methods={ "getApproverHistory", "getApproverTemplate", "getCreateDate", "getCurrentStatus","getNextParticipantId", "getVersionId", "isTerminated" })
public class NewApproverRuleBO extends BaseDomain {
    private static final long serialVersionUID = 1818216420827426887L;
	private int versionId;
	private NewApproverTemplateBO approverTemplate;
	private int currentStatus;
	private List<Integer> nextParticipantId;
	private List<NewApproverHistoryItemBO> approverHistory;
	private Date createDate;

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}

	// Returns the stored list itself, so a caller that edits it changes this rule's state.
	public List<Integer> getNextParticipantId() {
		return nextParticipantId;
	}
	
	public void setNextParticipantId(List<Integer> nextParticipantId) {
		this.nextParticipantId = nextParticipantId;
	}
	
	public List<NewApproverHistoryItemBO> getApproverHistory() {
		return approverHistory;
	}

	public void setApproverHistory(List<NewApproverHistoryItemBO> approverHistory) {
		this.approverHistory = approverHistory;
	}
	public NewApproverTemplateBO getApproverTemplate() {
		return approverTemplate;
	}

	public void setApproverTemplate(NewApproverTemplateBO approverTemplate) {
		this.approverTemplate = approverTemplate;
	}

	// Sets the id field inherited from BaseDomain.
	public void setId(int id) {
		this.id = id;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	// True only when the status equals the APPROVED or REJECTED id. A status that was never set
	// stays 0 and counts as terminated only if 0 is one of those ids.
	public boolean isTerminated() {
		if (currentStatus == NewApproverConstants.Status.APPROVED.getId()
				|| currentStatus == NewApproverConstants.Status.REJECTED.getId()) {
			return true;
		} else {
			return false;
		}
	}

}
