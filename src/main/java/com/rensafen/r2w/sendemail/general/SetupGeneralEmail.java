/*
 * Builds the setup for a single e-mail by filling the inherited taskMap with one task per step
 * (address, subject, body, attachment), for either a sync invitation or a notification. The
 * constructor is private, so the two static factories are the only way to create one, and each
 * pairs the matching nested task classes from this package. doPrepare takes the definition data
 * from getPopulatedEmailDefinitionData, wraps it in a single EmailData and adds the definition's
 * attachments-to-delete to the inherited list.
 */
package com.rensafen.r2w.sendemail.general;

import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.domain.bo.SendSyncInvitationBO;
import com.rensafen.r2w.emailtemplate.variable.SyncInfoTranslator;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;
import com.rensafen.r2w.sendemail.AbstractSetupEmail;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.r2w.sendemail.EmailData;
import com.rensafen.r2w.sendemail.TemplateData;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a single e-mail whose subject and body come from the template.
 */
public class SetupGeneralEmail extends AbstractSetupEmail {
	private SetupGeneralEmail(TemplateData templateData) {
        // The second base argument is null for both factories.
        super(templateData, null);
	}

	/**
	 * Creates a new setup email based on a sync invitation.
	 */
	public static SetupGeneralEmail getSyncNotification(TemplateData templateData, SendSyncInvitationBO invitation, SyncInfoTranslator syncTranslator) {
		SetupGeneralEmail email = new SetupGeneralEmail(templateData);

		email.taskMap.put(TaskItem.FILL_ADDRESS, new FillAddressTaskGeneral.Sync(invitation));
		// Subject and body share the same translator instance, so both expand against the same
		// sync data.
		email.taskMap.put(TaskItem.FILL_SUBJECT, new FillSubjectTaskGeneral.Sync(syncTranslator));
		email.taskMap.put(TaskItem.FILL_BODY, new FillBodyTaskGeneral.Sync(syncTranslator));
		// Built without arguments, since this attachment task reads no invitation data.
		email.taskMap.put(TaskItem.FILL_ATTACHMENT, new FillAttachmentTaskGeneral.Sync());
		
		return email;
	}
	
	/**
	 * Creates a new setup email based on a notification.
	 */
	public static SetupGeneralEmail getNotification(TemplateData templateData, NotificationBO notification) {
		SetupGeneralEmail email = new SetupGeneralEmail(templateData);
		// One manager, taken from the template data, is shared by the subject and body tasks.
		TemplateTranslateManager ttm = templateData.getTemplateTranslateManager();

		email.taskMap.put(TaskItem.FILL_ADDRESS, new FillAddressTaskGeneral.ToolsBundler(notification));
		email.taskMap.put(TaskItem.FILL_SUBJECT, new FillSubjectTaskGeneral.ToolsBundler(notification, ttm));
		email.taskMap.put(TaskItem.FILL_BODY, new FillBodyTaskGeneral.ToolsBundler(notification, ttm));
		email.taskMap.put(TaskItem.FILL_ATTACHMENT, new FillAttachmentTaskGeneral.ToolsBundler(notification));
		
		return email;
	}

	/**
	 * Prepares and returns the EmailData ready for send.
	 * 
	 * @throws Email.FailToSendEmailException
	 */
	@Override
	public List<EmailData> doPrepare() throws Email.FailToSendEmailException {
        List<EmailData> emailDataList = new ArrayList<EmailData>();

        // A single definition, so the returned list always holds exactly one element.
        Email.EmailDefinitionData emailDefData = getPopulatedEmailDefinitionData();
        EmailData emailData = new EmailData(emailDefData);
        emailDataList.add(emailData);

        // Done after the definition is populated, so any attachments it marked for deletion join
        // the inherited attachmentsToDelete collection.
        attachmentsToDelete.addAll(emailDefData.getAttachmentsToDelete());

        return emailDataList;

	}
}
