/*
 * Supplies the attachment for a bundler notification: the single external report file named on the
 * notification, rather than documents looked up by id.
 */
package com.rensafen.r2w.sendemail.notification;

import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.sendemail.Email;

import java.util.HashMap;
import java.util.Map;

class FillAttachmentTaskBundler extends FillAttachmentTaskNotificationBase {
    
    /**
     * Constructor
     */
    FillAttachmentTaskBundler(EmailNotificationBO notification){
        super(notification);
    }
    
    
    @Override
    public Map<String, String> getAttachments(Email.EmailDefinitionData emailDefData) {
        // A fresh map is built on each call instead of filling the inherited attachments field,
        // and no zip merging is applied; the key is the report's file path and the value is the
        // name it is sent under.
        Map<String, String> attachments = new HashMap<String, String>();
        String localDocName = notification.getExternalReportName();
        String localDocPath = notification.getExternalReportPath();
        attachments.put(localDocPath, localDocName);
        return attachments;
    }

    @Override
    public void setLogAttachmentData(Email.EmailDefinitionData emailDefData) {
        emailDefData.getLogInfo().setAttachmentType(notification.getAttachmentType().toString());
        emailDefData.getLogInfo().setPublicationName(notification.getExternalReportName());
        emailDefData.getLogInfo().setPublicationPath(notification.getExternalReportPath());
    }


}
