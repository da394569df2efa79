/*
 * Holds one action item: the subscription, publication, version and document ids, the display
 * strings (image file name, publication name and title, folder path), the creation date and the
 * pending participant, all filled in by the single constructor. Setters exist only for the int ids
 * and the last-participant flag, so the strings and the date are fixed once built. getDate turns
 * the stored Date into a fresh Calendar on each call.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Calendar;
import java.util.Date;

/**
 * The method names are plain strings, so the compiler does not check them against the getters
 * below, and renaming a getter leaves this list stale; getDate and the setters are not listed.
 */
@Serialize(methods = { "getCreateDate", "getSubscriptionId",
		"getImageFileName", "getPublicationName", "getFolderPath",
		"getPublicationTitle", "getPendingparticipant", "getDocumentId",
		"getPublicationId", "getId", "getVersionId", "isLastParticipant" })
public class ActionItemBO extends BaseDomain {

	private static final long serialVersionUID = 8537785484977753864L;
	private int subscriptionId;
	private String image;
	private String name;
	private String title;
	private String path;
	private Date createDate;
	private int publicationId;
	private int versionId;
	private int documentId;
	private String pendingparticipant;
	// The constructor never sets this, so it stays false until setIsLastParticipant is called.
	private boolean isLastParticipant = false;

	// Argument order is title before name and subid, pubid, vid, did; name is read back by
	// getPublicationName, title by getPublicationTitle, image by getImageFileName and path by
	// getFolderPath.
	public ActionItemBO(int id, String image, String title, String name,
			String path, Date createDate, int subid, int pubid, int vid,
			int did, String pendingParticipant) {
		this.id = id;
		this.image = image;
		this.title = title;
		this.name = name;
		this.path = path;
		this.createDate = createDate;
		subscriptionId = subid;
		publicationId = pubid;
		versionId = vid;
		documentId = did;
		pendingparticipant = pendingParticipant;
	}

	// Copies the millisecond value into a Calendar in the default time zone and locale; a null
	// createDate throws NullPointerException.
	public Calendar getDate() {
		Calendar cal = java.util.Calendar.getInstance();
		cal.setTimeInMillis(createDate.getTime());
		return cal;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public int getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(int subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public String getImageFileName() {
		return image;
	}

	public String getPublicationName() {
		return name;
	}

	public String getFolderPath() {
		return path;
	}

	public String getPublicationTitle() {
		return title;
	}

	public String getPendingparticipant() {
		return pendingparticipant;
	}

	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentId(int did) {
		documentId = did;
	}

	public int getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(int pubid) {
		publicationId = pubid;
	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int vid) {
		versionId = vid;
	}

	public boolean isLastParticipant() {
		return isLastParticipant;
	}

	public void setIsLastParticipant(boolean isLastParticipant) {
		this.isLastParticipant = isLastParticipant;
	}
}
