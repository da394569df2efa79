/*
 * Mutable record of what an email send involved, filled in field by field by the email setup tasks
 * and the sender, and rendered as one log line by toString.
 */
package com.rensafen.r2w.sendemail;

public class EmailLogInfo {
    private String catalogName = null;
    private String smtpHost = null;
    private String publicationName = null;
    private String publicationPath = null;
    private String sender = null;
    private String toRecipients = null;
    private String ccRecipients = null;
    private String subject = null;
    private String attachmentType = null;
    private String mulitplePublicationInfo = null;
    /**
     * Delivery code reported after sending; it stays 0 until setMessageState is called.
     */
    private long messageState = 0l;

    public void setCatalogName(String catalogname) {
        this.catalogName = catalogname;
    }

    public void setSmtpHost(String smtphost) {
        this.smtpHost = smtphost;
    }

    public void setPublicationName(String publicationname) {
        this.publicationName = publicationname;
    }

    public void setPublicationPath(String publicationpath) {
        this.publicationPath = publicationpath;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setToRecipients(String toRecipients) {
        this.toRecipients = toRecipients;
    }

    public void setCcRecipients(String ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setMulitplePublicationInfo(String mulitplePublicationInfo) {
        this.mulitplePublicationInfo = mulitplePublicationInfo;
    }

    public void setMessageState(long messageState) {
        this.messageState = messageState;
    }

    /**
     * Only codes 11 and 9 are reported as success; any other value, including the default 0, gives
     * the unverified text.
     */
    public String getMessageStatus() {
        if (this.messageState == 11L || this.messageState == 9L)
        {
            return "Message Delivery succeeded";
        } else
        {
            return "Message Delivery could not  be verified";
        }
    }
    @Override
    public String toString() {
        // Builds a single line. Multiple-publication info takes precedence over the single
        // publication name, and the path is shown only together with the name. For example, with
        // only publicationName "X" set, the line starts " Publication Name : X --Catalog Name:
        // null". Unset fields are printed as "null", because StringBuilder.append renders a null
        // String that way.
        StringBuilder sb = new StringBuilder();
        if (mulitplePublicationInfo != null)
        {
            sb.append(" Publication information  : " ).append(mulitplePublicationInfo);
        } else if (publicationName != null)
        {
            sb.append(" Publication Name : " ).append(publicationName);
            if (publicationPath != null)
                sb.append(" --Publication Path : ").append(publicationPath);
        }
        sb.append(" --Catalog Name: " ).append(catalogName);
        sb.append(" --Email SMTP Host: " ).append(smtpHost);
        sb.append(" --Attachment type: ").append(attachmentType);
        sb.append(" --Emailed From: " ).append(sender);
        sb.append(" --Emailed To: " ).append(toRecipients);
        sb.append(" --Emailed CC: " ).append(ccRecipients);
        sb.append(" --Subject: " ).append(subject);
        sb.append(" --Message Status: " ).append(getMessageStatus());
        sb.append(" --Message Delivery code : ").append(messageState);
        return sb.toString();
    }
}
