/*
 * Mutable holder for the document ids, email template and attachment type of an email
 * notification. EmailNotificationBO extends it and copies these three values in initFromBase.
 */
package com.rensafen.r2w.domain.bo;

public class BaseEmailNotificationBO {
    private int[] docIds;
    private EmailTemplateBO template;
    private AttachmentType attachmentType;

    public AttachmentType getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(AttachmentType attachmentType) {
        this.attachmentType = attachmentType;
    }

    public int[] getDocIds() {
        return docIds;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through here.
     */
    public void setDocIds(int[] docIds) {
        this.docIds = docIds;
    }

    public EmailTemplateBO getTemplate() {
        return template;
    }

    public void setTemplate(EmailTemplateBO template) {
        this.template = template;
    }
}
