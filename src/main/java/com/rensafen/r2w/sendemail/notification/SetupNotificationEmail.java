/*
 * Assembles a notification email from a map of per-step tasks for address, subject, body and
 * attachments, then turns the populated definition into a single EmailData. The general factory
 * fills every step with the default notification tasks; the daily-digest and bundler factories
 * start from it and overwrite one entry each, relying on put replacing the existing task for that
 * key.
 */
package com.rensafen.r2w.sendemail.notification;

import com.rensafen.r2w.domain.bo.BaseEmailNotificationBO;
import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.emailtemplate.variable.TemplateTranslateManager;
import com.rensafen.r2w.sendemail.AbstractSetupEmail;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.r2w.sendemail.EmailData;
import com.rensafen.r2w.sendemail.TemplateData;

import java.util.ArrayList;
import java.util.List;

public class SetupNotificationEmail extends AbstractSetupEmail{
    
    /**
     * Private, so instances are built only through the static factories, which fill taskMap.
     */
    private SetupNotificationEmail(TemplateData templateData, BaseEmailNotificationBO notification){
        super(templateData, notification);
    }
    
    public static SetupNotificationEmail getGeneralTemplate(TemplateData templateData, EmailNotificationBO notification){
        SetupNotificationEmail email = new SetupNotificationEmail(templateData, notification);
        TemplateTranslateManager ttm = templateData.getTemplateTranslateManager();
        email.taskMap.put(TaskItem.FILL_ADDRESS, new FillAddressTaskNotification(notification));
        email.taskMap.put(TaskItem.FILL_SUBJECT, new Email.FillSubjectTask(notification, ttm));
        email.taskMap.put(TaskItem.FILL_BODY, new Email.FillBodyTask(notification, ttm));
        email.taskMap.put(TaskItem.FILL_ATTACHMENT, new FillAttachmentTaskImpl(notification));
        return email;
    }
    
    public static SetupNotificationEmail getDailyDigestTemplate(TemplateData templateData, EmailNotificationBO notification){
        SetupNotificationEmail email = SetupNotificationEmail.getGeneralTemplate(templateData, notification);
        // Must follow getGeneralTemplate, since this put replaces the general address task; the
        // subject, body and attachment tasks stay the defaults.
        email.taskMap.put(TaskItem.FILL_ADDRESS, new FillAddressTaskDailyDigest(notification));
        return email;
    }
    
    public static SetupNotificationEmail getBundlerTemplate(TemplateData templateData, EmailNotificationBO notification){
        SetupNotificationEmail email = SetupNotificationEmail.getGeneralTemplate(templateData, notification);
        email.taskMap.put(TaskItem.FILL_ATTACHMENT, new FillAttachmentTaskBundler(notification));
        return email;
    }
    
    @Override
    public List<EmailData> doPrepare() throws Email.FailToSendEmailException {
        // The list holds exactly one entry when this method returns.
        List<EmailData> emailDataList = new ArrayList<EmailData>();
        // Get fully populated EmailDefinitionData which contains also log info
        Email.EmailDefinitionData emailDefData = this.getPopulatedEmailDefinitionData();
        // Generate emails
        EmailData emailData = new EmailData(emailDefData);
        emailDataList.add(emailData);
        // Carries the definition's temporary files, such as a generated zip, onto this email's own
        // deletion list.
        attachmentsToDelete.addAll(emailDefData.getAttachmentsToDelete());
        return emailDataList;
    }

}
