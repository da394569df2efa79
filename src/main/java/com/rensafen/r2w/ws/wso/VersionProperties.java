/*
 * One publication version's properties, sent to a web-service client. The caller sets each field
 * through its setter, and JAXB marshals the fields directly because there are no getters. An unset
 * reference field is left out of the XML, while an unset number is written as 0.
 */
package com.rensafen.r2w.ws.wso;

import java.util.Date;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Properties of one publication version as sent to a web-service client; only filled in here, so
 * the fields are bound directly.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class VersionProperties {

	private int versionId;
	private String publicationProfile;
	/**
	 * JAXB writes java.util.Date as an xs:dateTime value.
	 */
	private Date publicationDate;
	private String filename;
	/**
	 * A long, so sizes above the int range fit.
	 */
	private long fileSize;
	private String author;
	private String title;
	private String subject;
	private String description;
	/**
	 * The retention fields are stored as given; nothing here checks them against each other.
	 */
	private String retentionDurationType;
	private int retentionDuration;
	private int retentionVersionCount;
	private int actionType;
	/**
	 * Both maps are kept as references, not copied, so later changes by the caller show up in the
	 * output. JAXB writes each map as a list of entries, each with a key and a value.
	 */
	private Map<String, String> hyperlinks;
	private Map<String, String> metadata;

	public VersionProperties() {
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public void setPublicationProfile(String publicationProfile) {
		this.publicationProfile = publicationProfile;
	}

	public void setPublicationDate(Date publicationDate) {
		this.publicationDate = publicationDate;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRetentionDurationType(String retentionDurationType) {
		this.retentionDurationType = retentionDurationType;
	}

	public void setRetentionDuration(int retentionDuration) {
		this.retentionDuration = retentionDuration;
	}

	public void setRetentionVersionCount(int retentionVersionCount) {
		this.retentionVersionCount = retentionVersionCount;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setHyperlinks(Map<String, String> hyperlinks) {
		this.hyperlinks = hyperlinks;
	}

	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}
}
