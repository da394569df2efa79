/*
 * Builds the approver email subject with the shared subject task and then appends the text
 * returned by getSubjectAppend. That hook returns an empty string here, so subclasses decide the
 * suffix.
 */
package com.rensafen.r2w.sendemail.approver;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;
import com.rensafen.r2w.sendemail.Email;

class FillSubjectTaskApproverBase extends Email.FillSubjectTask {

	FillSubjectTaskApproverBase(ApproverEmailNotificationBO notification,
			TemplateTranslateManager ttm) {
		super(notification, ttm);
	}
	
	@Override
	public String fillSubject(Email.EmailDefinitionData emailDefData) {
		String subject = super.fillSubject(emailDefData);
		subject += getSubjectAppend();
		return subject;
	}

	String getSubjectAppend() {
		return "";
	}

}
