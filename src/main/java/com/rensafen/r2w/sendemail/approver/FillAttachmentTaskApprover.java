/*
 * Collects the attachments of an approver notification from its document ids, using the inherited
 * lookup and add helpers with the notification's attachment type. A document is logged only if it
 * was found and actually added. setLogAttachmentData then copies the attachment type and the
 * logged document info into the log record.
 */
package com.rensafen.r2w.sendemail.approver;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.sendemail.Email;

import java.util.HashMap;
import java.util.Map;

class FillAttachmentTaskApprover extends Email.FillAttachmentTask {

	private ApproverEmailNotificationBO notification;
	/**
	 * Held as a field, so repeated calls keep adding to and returning this same map.
	 */
	private Map<String, String> attachments;
	
	FillAttachmentTaskApprover(ApproverEmailNotificationBO notification) {
		this.notification = notification;
		this.attachments = new HashMap<String, String>();
	}

	@Override
	protected Map<String, String> getAttachments(final Email.EmailDefinitionData emailDefData) {
		AttachmentType attachmentType = notification.getAttachmentType();
        // The id array must be non-null; iterating over null throws a NullPointerException.
        for (int docId: notification.getDocIds()) {
            DocumentBO doc = getDocument(docId);

            if (doc != null) {
                if (addAttachment(attachmentType, doc, this.attachments)) {
                    emailDefData.logDocument(doc);
                }
            }
        }
        return this.attachments;
	}

	@Override
	protected void setLogAttachmentData(Email.EmailDefinitionData emailDefData) {
		emailDefData.getLogInfo().setAttachmentType(notification.getAttachmentType().toString());
        emailDefData.getLogInfo().setMulitplePublicationInfo(emailDefData.getDocInfoForLogging());

	}
}
