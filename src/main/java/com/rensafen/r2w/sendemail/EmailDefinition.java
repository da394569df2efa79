package com.rensafen.r2w.sendemail;

import java.util.Map;

/**
 * Holds everything needed to send one e-mail: the SMTP host, the content type, the sender, the
 * To and Cc recipients as delimited strings, the subject, the body and the attachments (file path
 * mapped to the file name shown in the mail). Filled step by step by the Email tasks and read by
 * EmailSendManager.
 */
public class EmailDefinition {
    /**
     * Every field starts null. host and contentType must be set before sending: EmailSendManager
     * passes host to Properties.setProperty and calls equals on contentType, and both throw
     * NullPointerException on null.
     */
    private String host = null;
    private String contentType = null;
    private String fromAddress = null;
    private String to = null;
    private String cc = null;
    private String subject = null;
    private String body = null;
    /**
     * null means no attachments; EmailSendManager checks for null before it reads the keys.
     */
    private Map<String, String> attachments = null;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Map<String, String> getAttachments() {
        return attachments;
    }

    public void setAttachments(Map<String, String> attachments) {
        this.attachments = attachments;
    }
}
