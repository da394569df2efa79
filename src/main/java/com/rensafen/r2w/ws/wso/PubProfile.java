/*
 * Holds the settings of a publication profile as a JAXB root element: a name and description,
 * owner and primary format ids, retention quantity and unit, generation limit, flags, and defaults
 * for version title, description, author and subject. Every property except id is bound through
 * its public getter and setter pair, while id is bound through its annotated field because its
 * getter is private. Values only pass in and out; no method checks or combines them.
 */
package com.rensafen.r2w.ws.wso;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PubProfile {
	/**
	 * The annotation on the field is what puts id into the XML, since getId is private and JAXB's
	 * default mapping only picks up public accessor pairs and public fields.
	 */
	@XmlElement
	protected int id;
	private String profileName;
	/**
	 * Set to the time the object is constructed, including when JAXB unmarshals it, and stays that
	 * way unless a setter or the XML replaces it.
	 */
	private Date lastModifiedDate = new Date();
	private int userId;
	private int pubPrimaryFormatId;
	private boolean timeBased, active;
	/**
	 * Starts as the literal yyy until a caller or the XML supplies a unit.
	 */
	private String pubRetentionUOM = "yyy";
    private int pubRetentionQty, pubGenerationLimit, pubExpaction;
	private String description;
	private boolean dateBased;
	/**
	 * Starts as the literal %reportname%; nothing in this class replaces the percent-delimited
	 * token.
	 */
	private String versionDefaultTitle = "%reportname%";
	private String versionDefaultDescription;
	private String versionDefaultAuthor;
	private String versionSubject;
	private boolean deleteSource;

	/**
	 * The no-argument constructor lets JAXB create instances when unmarshalling.
	 */
	public PubProfile() {
	}

	public PubProfile(int id) {
		this.id = id;
	}

	/**
	 * Private, so code outside this class cannot read id through it.
	 */
	private int getId() {
		return id;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public int getPubPrimaryFormatId() {
		return pubPrimaryFormatId;
	}

	public void setPubPrimaryFormatId(int pubPrimaryFormatId) {
		this.pubPrimaryFormatId = pubPrimaryFormatId;
	}

	public String getVersionDefaultAuthor() {
		return versionDefaultAuthor;
	}

	public void setVersionDefaultAuthor(String versionDefaultAuthor) {
		this.versionDefaultAuthor = versionDefaultAuthor;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean enabled) {
		this.active = enabled;
	}

	public String getVersionDefaultTitle() {
		return versionDefaultTitle;
	}

	public void setVersionDefaultTitle(String versionDefaultTitle) {
		this.versionDefaultTitle = versionDefaultTitle;
	}

	public int getPubRetentionQty() {
		return pubRetentionQty;
	}

	public void setPubRetentionQty(int pubRetentionQty) {
		this.pubRetentionQty = pubRetentionQty;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int user_id) {
		this.userId = user_id;
	}

	public String getPubRetentionUOM() {
		return pubRetentionUOM;
	}

	public void setPubRetentionUOM(String pubRetentionUOM) {
		this.pubRetentionUOM = pubRetentionUOM;
	}

	public String getVersionDefaultDescription() {
		return versionDefaultDescription;
	}

	public void setVersionDefaultDescription(String versionDefaultDescription) {
		this.versionDefaultDescription = versionDefaultDescription;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public boolean isTimeBased() {
		return timeBased;
	}

	public void setTimeBased(boolean timeBased) {
		this.timeBased = timeBased;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String desctription) {
		this.description = desctription;
	}

	public int getPubExpaction() {
		return pubExpaction;
	}

	public void setPubExpaction(int pubExpaction) {
		this.pubExpaction = pubExpaction;
	}

	public String getVersionSubject() {
		return versionSubject;
	}

	public void setVersionSubject(String versionSubject) {
		this.versionSubject = versionSubject;
	}

	public int getPubGenerationLimit() {
		return pubGenerationLimit;
	}

	public void setPubGenerationLimit(int pubGenerationLimit) {
		this.pubGenerationLimit = pubGenerationLimit;
	}

	public boolean isDeleteSource() {
		return deleteSource;
	}

	public void setDeleteSource(boolean deleteSource) {
		this.deleteSource = deleteSource;
	}

	public boolean isDateBased() {
		return dateBased;
	}

	public void setDateBased(boolean dateBased) {
		this.dateBased = dateBased;
	}

}
