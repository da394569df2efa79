/*
 * Gathers a notification's documents by id as attachments, logs each one that is added, then lets
 * the base class fold them into a zip when requested.
 */
package com.rensafen.r2w.sendemail.notification;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.sendemail.Email;

import java.util.Map;

class FillAttachmentTaskImpl extends FillAttachmentTaskNotificationBase {
    
    /**
     * Constructor
     */
    FillAttachmentTaskImpl(EmailNotificationBO notification){
        super(notification);
    }
    
    @Override
    public Map<String, String> getAttachments(Email.EmailDefinitionData emailDefData) {
        AttachmentType attachmentType = notification.getAttachmentType();
        for(int docId : notification.getDocIds()){
            DocumentBO doc = getDocument(docId);
            // Ids whose document lookup returns null are skipped, and a document is logged only
            // when addAttachment reports that it was added.
            if(doc != null && addAttachment(attachmentType, doc, attachments)) {
                emailDefData.logDocument(doc);
            }
        }

        // Must run after the loop, since it may replace the whole attachments map with one zip
        // entry.
        mergeDocuments(attachmentType);
        return attachments;
    }

    @Override
    protected void setLogAttachmentData(Email.EmailDefinitionData emailDefData) {
        emailDefData.getLogInfo().setAttachmentType(notification.getAttachmentType().toString());
        emailDefData.getLogInfo().setMulitplePublicationInfo(emailDefData.getDocInfoForLogging());
    }


}
