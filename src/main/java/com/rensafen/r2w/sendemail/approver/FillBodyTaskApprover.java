/*
 * Marks the body of an auto-approved notification by rewriting its heading text; otherwise the
 * body built by the base task is returned unchanged.
 */
package com.rensafen.r2w.sendemail.approver;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;

class FillBodyTaskApprover extends FillBodyTaskApproverBase {

	private boolean isAutoApprover;

	FillBodyTaskApprover(ApproverEmailNotificationBO notification, TemplateTranslateManager ttm,final boolean isAutoApprover) {
		super(notification,ttm);
		this.isAutoApprover = isAutoApprover;
	}


	@Override
	String doBodyReplacement(String body) {
		if(this.isAutoApprover) {
			// Every occurrence of the heading is rewritten; a body without it stays unchanged.
			body = body.replace("Report2Web Approval Status Notification", "Report2Web Approval Status Notification - AUTO APPROVE BY SYSTEM");
		}
		return body;
	}
}
