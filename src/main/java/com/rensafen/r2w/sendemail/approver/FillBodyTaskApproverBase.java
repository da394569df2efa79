/*
 * Builds the approver email body with the shared body task, then passes it through
 * doBodyReplacement so subclasses can adjust it. Here that hook returns the body unchanged, which
 * suits the general template.
 */
package com.rensafen.r2w.sendemail.approver;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;
import com.rensafen.r2w.sendemail.Email;

class FillBodyTaskApproverBase extends Email.FillBodyTask {

	FillBodyTaskApproverBase(ApproverEmailNotificationBO notification, TemplateTranslateManager ttm) {
		super(notification, ttm);
	}

	@Override
	public String fillBody(Email.EmailDefinitionData emailDefData) throws Email.FailToSendEmailException {
		//call super, then let subclasses adjust the body
		String body = super.fillBody(emailDefData);
		body = doBodyReplacement(body);
		return body;
	}

	/**
	 * Package-private hook that subclasses override; it receives the fully built body.
	 */
	String doBodyReplacement(String body) {
		return body;
	}

}
