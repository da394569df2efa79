/*
 * Adds an auto-approval suffix to the subject when the flag is set; otherwise the suffix is empty
 * and the base subject is unchanged.
 */
package com.rensafen.r2w.sendemail.approver;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;

class FillSubjectTaskApprover extends FillSubjectTaskApproverBase {

	/**
	 * Appended directly, so it brings its own leading space and dash.
	 */
	static final String AUTO_APPROVE_APPEND = " - AUTO APPROVED BY SYSTEM";
	private boolean isAutoApprover;

	FillSubjectTaskApprover(ApproverEmailNotificationBO notification,
			TemplateTranslateManager ttm, boolean isAutoApprover) {
		super(notification, ttm);
		this.isAutoApprover = isAutoApprover;
	}

	@Override
	String getSubjectAppend() {
		String append = "";
		if(this.isAutoApprover)
			append = AUTO_APPROVE_APPEND;
		return append;
	}


}
