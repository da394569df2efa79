/*
 * Carries the details of one outgoing notification: recipient member id, sender, copy recipients
 * as both email addresses and member ids, attachment type and file path, document id, email
 * format, a template name, subject, body and a hive path. It has no logic. Each field has a plain
 * getter and setter, and no reference, array or otherwise, is copied on the way in or out.
 */
package com.rensafen.r2w.domain.bo;

public class NotificationBO {

	private int toMemberId;
	private String from;
	/**
	 * Arrays are held by reference, so a caller that edits one after setCcEmailAddresses or
	 * setCcMemberIds changes this notification.
	 */
	private String[] ccEmailAddresses;
	private int[] ccMemberIds;
	private AttachmentType attachmentType;
	private String filePath;
	private int documentId;
	private EmailFormat emailFormat;
	private String availableTemplate;
	private String subject;
	private String notificationBody;
	private String hivePath;

	public int getToMemberId() {
		return toMemberId;
	}

	public void setToMemberId(int toMemberId) {
		this.toMemberId = toMemberId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String[] getCcEmailAddresses() {
		return ccEmailAddresses;
	}

	public void setCcEmailAddresses(String[] ccEmailAddresses) {
		this.ccEmailAddresses = ccEmailAddresses;
	}

	public int[] getCcMemberIds() {
		return ccMemberIds;
	}

	public void setCcMemberIds(int[] ccMemberIds) {
		this.ccMemberIds = ccMemberIds;
	}

	public AttachmentType getAttachmentType() {
		return attachmentType;
	}

	/**
	 * The parameter name differs, but the value goes to attachmentType; likewise setEmailFormat's
	 * templateType goes to emailFormat.
	 */
	public void setAttachmentType(AttachmentType notificationType) {
		this.attachmentType = notificationType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNotificationBody() {
		return notificationBody;
	}

	public void setNotificationBody(String body) {
		this.notificationBody = body;
	}

	public EmailFormat getEmailFormat() {
		return emailFormat;
	}

	public void setEmailFormat(EmailFormat templateType) {
		this.emailFormat = templateType;
	}


	public String getAvailableTemplate() {
		return availableTemplate;
	}

	public void setAvailableTemplate(String availableTemplate) {
		this.availableTemplate = availableTemplate;
	}

	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public String getHivePath() {
		return hivePath;
	}

	public void setHivePath(String hivePath) {
		this.hivePath = hivePath;
	}

}
