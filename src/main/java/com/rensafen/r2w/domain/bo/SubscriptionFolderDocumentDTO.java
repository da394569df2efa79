/*
 * Links one subscription to a folder, a document and a publication id, together with the time the
 * record was created. Records of this type compare by that time, newest first. Ids default to 0
 * and createDate to null.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * The Class SubscriptionFolderDocumentDTO.
 */
@Serialize( methods= { "getCreateDate", "getDocumentId", "getFolderId", "getPublicationId", "getSubscriptionId" })
public class SubscriptionFolderDocumentDTO extends BaseDomain
	implements Comparable<SubscriptionFolderDocumentDTO> {

	private static final long serialVersionUID = 30762435581052802L;

	/**
	 * subscribe privilege related to this folder.
	 */
	private int subscriptionId = 0;
	private int folderId = 0;
	private int documentId = 0;
	private int publicationId = 0;
	/**
	 * The time when this file is updated/synced from the moment when the
	 * subscription regarding this record is triggered.
	 */
	private Date createDate = null;

	public int getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(int subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public int getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	@Override
	public int compareTo(SubscriptionFolderDocumentDTO anotherObject) {
		// The parameter's static type means this test fails only for a null argument, which
		// therefore raises ClassCastException instead of NullPointerException.
		if (!(anotherObject instanceof SubscriptionFolderDocumentDTO)) {
			throw new ClassCastException(
				"A SubscriptionFolderDocumentDTO object expected.");
		}
		Date anotherCreateDate = anotherObject.getCreateDate();
		// Comparing the other date to this one reverses the natural order. If this record is
		// newer, the other's date is earlier, the result is negative, and this record sorts first.
		// A null createDate on either side throws NullPointerException.
		return anotherCreateDate.compareTo(createDate);
	}
}
