/*
 * Extends the approver action item with a result status that starts at -1. The id constructor sets
 * the inherited id directly, and the parent's -1 defaults still apply.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;

/**
 * This is a business object for the NEW_APPROVER_ACTION_HISTORY table.
 */
@Serialize(methods = { "getResultStatus" })
public class NewApproverHistoryItemBO extends NewApproverActionItemBO {
	private static final long serialVersionUID = 1421101912421499618L;
	private int resultStatus = -1;

	public NewApproverHistoryItemBO() {
	}

	public NewApproverHistoryItemBO(int id) {
		this.id = id;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}
}
