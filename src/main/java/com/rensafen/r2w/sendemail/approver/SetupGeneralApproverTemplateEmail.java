/*
 * Builds one approver notification email from four tasks stored in the inherited task map:
 * address, subject, body and attachment. Both factory methods configure one
 * TemplateTranslateManager with the notification and hand it to the subject and body tasks.
 * getGeneralTemplate uses the plain subject and body tasks, while getApproverTemplate uses the
 * variants that mark auto-approval. doPrepare turns the populated definition data into a single
 * email and queues its reported attachments for deletion.
 */
package com.rensafen.r2w.sendemail.approver;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.BaseEmailNotificationBO;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;
import com.rensafen.r2w.sendemail.AbstractSetupEmail;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.r2w.sendemail.EmailData;
import com.rensafen.r2w.sendemail.TemplateData;

import java.util.ArrayList;
import java.util.List;

public class SetupGeneralApproverTemplateEmail extends AbstractSetupEmail {

	/**
	 * Private, so an instance only comes from a factory that has filled the task map.
	 */
	private SetupGeneralApproverTemplateEmail(TemplateData templateData, BaseEmailNotificationBO notification) {
		super(templateData, notification);
	}

	public static SetupGeneralApproverTemplateEmail getGeneralTemplate(TemplateData templateData, ApproverEmailNotificationBO notification) {
		SetupGeneralApproverTemplateEmail email = new SetupGeneralApproverTemplateEmail(templateData, notification);
		// The subject and body tasks must share this instance, and the notification must be set on
		// it, because each call to getTemplateTranslateManager returns a new manager.
		final TemplateTranslateManager ttm = templateData.getTemplateTranslateManager();
		ttm.setApproverNotification(notification);
		email.taskMap.put(TaskItem.FILL_ADDRESS, new FillAddressTaskApprover(notification));
		email.taskMap.put(TaskItem.FILL_SUBJECT, new FillSubjectTaskApproverBase(notification, ttm));
		email.taskMap.put(TaskItem.FILL_BODY, new FillBodyTaskApproverBase(notification,ttm));
		email.taskMap.put(TaskItem.FILL_ATTACHMENT, new FillAttachmentTaskApprover(notification));
		return email;
	}

	public static SetupGeneralApproverTemplateEmail getApproverTemplate(TemplateData templateData, ApproverEmailNotificationBO notification, boolean isAutoApprove) {
		SetupGeneralApproverTemplateEmail email = new SetupGeneralApproverTemplateEmail(templateData, notification);
		final TemplateTranslateManager ttm = templateData.getTemplateTranslateManager();
		ttm.setApproverNotification(notification);
		email.taskMap.put(TaskItem.FILL_ADDRESS, new FillAddressTaskApprover(notification));
		// The flag only changes the subject suffix and body heading; the address and attachment
		// tasks match the general template.
		email.taskMap.put(TaskItem.FILL_SUBJECT, new FillSubjectTaskApprover(notification, ttm,isAutoApprove));
		email.taskMap.put(TaskItem.FILL_BODY, new FillBodyTaskApprover(notification,ttm,isAutoApprove));
		email.taskMap.put(TaskItem.FILL_ATTACHMENT, new FillAttachmentTaskApprover(notification));
		return email;
	}

	@Override
	public List<EmailData> doPrepare() throws Email.FailToSendEmailException {
		List<EmailData> emailDataList = new ArrayList<EmailData>();
		Email.EmailDefinitionData emailDefData = getPopulatedEmailDefinitionData();
		EmailData emailData = new EmailData(emailDefData);
		emailDataList.add(emailData);
		// The definition data's attachments are added to the inherited deletion list.
		this.attachmentsToDelete.addAll(emailDefData.getAttachmentsToDelete());
		return emailDataList;
	}
}
