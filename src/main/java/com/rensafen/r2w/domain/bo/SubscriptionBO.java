/*
 * Describes one subscription: the catalog and folder being watched, or a single publication within
 * them, who created and owns it, and where notices go (an email address or the owner). It also
 * records the attachment type, format and notification frequency, whether subfolders are included,
 * and when it last ran. The publication reference alone decides the kind of subscription:
 * isForFolder and isForPublication both test it for null, so they always give opposite answers.
 * getSubscriberName chooses between the owner's full name and the email address using the
 * isOwnerSubscriber flag.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * Domain object to store Subscription.
 */
@Serialize( methods = { "getId", "getCatalog", "getCreator", "getOwner", "getEmailAddress", "getAttachmentType",
		"getFolder", "getPublication", "getTemplateName", "getNotificationFrequency", "getFormatType",
		"getLastExecuted", "isIncludeSubFolders", "isOwnerSubscriber" })
public class SubscriptionBO extends BaseDomain implements Cloneable {

	// If instances are written with Java serialization, this value is checked on reading, so
	// changing it breaks previously stored copies.
	private static final long serialVersionUID = 4152000451643853151L;

	private CatalogBO catalog;

	private MemberBO creator;

	private MemberBO owner;

	private String emailAddress;

	private AttachmentType attachmentType;

	private FolderBO folder;

	/**
	 * The publication could be null.
	 *
	 */
	private PublicationBO publication;

	private String templateName;

	private NotificationFrequency notificationFrequency;

	private PublicationFormatTypeBO formatType;

	private boolean includeSubFolders;

	private boolean isOwnerSubscriber;

	private Date lastExecuted;

	// Sets the id field inherited from BaseDomain, taking an int.
	public void setId(int id) {
		this.id = id;
	}

	public CatalogBO getCatalog() {
		return catalog;
	}

	public void setCatalog(CatalogBO catalog) {
		this.catalog = catalog;
	}

	public MemberBO getCreator() {
		return creator;
	}

	public void setCreator(MemberBO creator) {
		this.creator = creator;
	}

	public MemberBO getOwner() {
		return owner;
	}

	public void setOwner(MemberBO owner) {
		this.owner = owner;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public AttachmentType getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(AttachmentType attachmentType) {
		this.attachmentType = attachmentType;
	}

	public FolderBO getFolder() {
		return folder;
	}

	public void setFolder(FolderBO folder) {
		this.folder = folder;
	}

	public PublicationBO getPublication() {
		return publication;
	}

	public void setPublication(PublicationBO publication) {
		this.publication = publication;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public NotificationFrequency getNotificationFrequency() {
		return notificationFrequency;
	}

	public void setNotificationFrequency(NotificationFrequency notificationFrequency) {
		this.notificationFrequency = notificationFrequency;
	}

	public PublicationFormatTypeBO getFormatType() {
		return formatType;
	}

	public void setFormatType(PublicationFormatTypeBO formatType) {
		this.formatType = formatType;
	}

	public boolean isIncludeSubFolders() {
		return includeSubFolders;
	}

	public void setIncludeSubFolders(boolean includeSubFolders) {
		this.includeSubFolders = includeSubFolders;
	}

	public boolean isOwnerSubscriber() {
		return isOwnerSubscriber;
	}

	public void setOwnerSubscriber(boolean isOwnerSubscriber) {
		this.isOwnerSubscriber = isOwnerSubscriber;
	}

	public Date getLastExecuted() {
		return lastExecuted;
	}

	public void setLastExecuted(Date lastExecuted) {
		this.lastExecuted = lastExecuted;
	}

	public boolean isForFolder() {
		return getPublication() == null;
	}

	public boolean isForPublication() {
		return getPublication() != null;
	}

	public String getSubscriberName() {

		// When the flag is set, owner must be non-null or this throws NullPointerException. When
		// it is clear, the result is the email address, which is null if it was never set.
		if (isOwnerSubscriber) {
			return owner.getFullName();
		} else {
			return emailAddress;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// No field is duplicated here, so the catalog, members, folder, publication and format
		// type objects are whatever super.clone() gives the copy. Because the class implements
		// Cloneable, that call does not reject the class for lacking the interface.
		SubscriptionBO clone = (SubscriptionBO) super.clone();
		return clone;
	}

}
