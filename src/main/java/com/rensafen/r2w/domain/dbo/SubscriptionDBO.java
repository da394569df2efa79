/*
 * Holds one subscription as a flat bean. It joins the subscription's own settings with copies of
 * related data: the creator's and owner's names and email addresses, the folder's name and path,
 * and the publication's name. Those copied names are stored values, so renaming a member or folder
 * does not change a built object. Each setter stores what it is given, with no checks.
 */
package com.rensafen.r2w.domain.dbo;

import java.util.Date;

/**
 * SubscriptionDBO is the DBO class for one subscription row (subscriptions) with the names of its
 * creator, owner, folder and publication. The owner is the recipient when ownerSubscriber is set,
 * otherwise emailAddress is.
 */
public class SubscriptionDBO {
	/**
	 * -1 until set; every other int field starts at 0.
	 */
	private int id = -1;
	/**
	 * The creator fields are stored apart from the owner fields and may name a different member.
	 */
	private int creatorId;
	private String creatorName;
	private String creatorFullName;
	private String creatorEmailAddress;
	private int ownerId;
	private String ownerName;
	private String ownerFullName;
	private String ownerEmailAddress;
	/**
	 * Int code stored as given; ownerEnabled is a separate flag and is not derived from it.
	 */
	private int ownerType;
	private boolean ownerEnabled;
	/**
	 * emailAddress and ownerEmailAddress are both kept whatever this flag says; the bean does not
	 * clear the one that goes unused.
	 */
	private boolean ownerSubscriber;
	/**
	 * folderId with folderName and folderPath, and publicationId with publicationName, are set
	 * separately; nothing keeps an id and its names in step.
	 */
	private int folderId;
	private String folderName;
	private String folderPath;
	private int publicationId;
	private String publicationName;
	private String emailAddress;
	/**
	 * Plural here, unlike includeSubFolder in the search beans, so the bean property names differ.
	 */
	private boolean includeSubFolders;
	/**
	 * attachmentTypeCode and notificationFrequencyCode are int codes stored without range checks
	 * and default to 0.
	 */
	private int attachmentTypeCode;
	private int notificationFrequencyCode;
	private int pubFormatId;
	private String templateName;
	/**
	 * Null until a time is set.
	 */
	private Date lastExecuted;
	private String catalogName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreatorFullName() {
		return creatorFullName;
	}

	public void setCreatorFullName(String creatorFullName) {
		this.creatorFullName = creatorFullName;
	}

	public String getCreatorEmailAddress() {
		return creatorEmailAddress;
	}

	public void setCreatorEmailAddress(String creatorEmailAddress) {
		this.creatorEmailAddress = creatorEmailAddress;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerFullName() {
		return ownerFullName;
	}

	public void setOwnerFullName(String ownerFullName) {
		this.ownerFullName = ownerFullName;
	}

	public String getOwnerEmailAddress() {
		return ownerEmailAddress;
	}

	public void setOwnerEmailAddress(String ownerEmailAddress) {
		this.ownerEmailAddress = ownerEmailAddress;
	}

	public int getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(int ownerType) {
		this.ownerType = ownerType;
	}

	public boolean isOwnerEnabled() {
		return ownerEnabled;
	}

	public void setOwnerEnabled(boolean ownerEnabled) {
		this.ownerEnabled = ownerEnabled;
	}

	public boolean isOwnerSubscriber() {
		return ownerSubscriber;
	}

	public void setOwnerSubscriber(boolean ownerSubscriber) {
		this.ownerSubscriber = ownerSubscriber;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public int getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}

	public String getPublicationName() {
		return publicationName;
	}

	public void setPublicationName(String publicationName) {
		this.publicationName = publicationName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public boolean isIncludeSubFolders() {
		return includeSubFolders;
	}

	public void setIncludeSubFolders(boolean includeSubFolders) {
		this.includeSubFolders = includeSubFolders;
	}

	public int getAttachmentTypeCode() {
		return attachmentTypeCode;
	}

	public void setAttachmentTypeCode(int attachmentTypeCode) {
		this.attachmentTypeCode = attachmentTypeCode;
	}

	public int getNotificationFrequencyCode() {
		return notificationFrequencyCode;
	}

	public void setNotificationFrequencyCode(int notificationFrequencyCode) {
		this.notificationFrequencyCode = notificationFrequencyCode;
	}

	public int getPubFormatId() {
		return pubFormatId;
	}

	public void setPubFormatId(int pubFormatId) {
		this.pubFormatId = pubFormatId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public Date getLastExecuted() {
		return lastExecuted;
	}

	public void setLastExecuted(Date lastExecuted) {
		this.lastExecuted = lastExecuted;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
}
