/*
 * Holds a publication profile: name, description, user id and active flag; default title, author,
 * description and subject for versions; retention, generation limit, expiration action and primary
 * format; a conversion list, approver template id and delete-source flag. All fields are plain
 * properties with no validation. Primitives start at 0 or false and references at null until set.
 */
package com.rensafen.r2w.domain.dbo;

import com.rensafen.r2w.pubprofile.Conversion;

import java.sql.Timestamp;
import java.util.List;

public class PubprofileDBO {

	/**
	 * A mutable java.sql.Timestamp. The setter keeps the given object, so later changes to it show
	 * through the getter.
	 */
	private Timestamp lastModifiedDate;
	private int pubPrimaryFormatId;
	private String versionDefaultAuthor;
	private boolean active;
	private String versionDefaultTitle;
	/**
	 * The retention quantity and its unit string pubRetentionUOM are separate fields, and nothing
	 * here checks the unit's value.
	 */
	private int pubRetentionQty;
	private int userId;
	private String pubRetentionUOM;
	private String versionDefaultDescription;
	private String profileName;
	private boolean timeBased;
	private String description;
	private int pubExpaction;
	private String versionSubject;
	private int pubGenerationLimit;
	/**
	 * 0 until setId is called. The class has no -1 markers, so an unset id reads as 0.
	 */
	private int id;
	/**
	 * Null until setConversions is called. Getter and setter pass the same list reference in both
	 * directions.
	 */
	private List<Conversion> conversions;
	/**
	 * Read through getDeleteSource rather than an is-prefixed getter, so callers must use that
	 * name.
	 */
	private boolean deleteSource;
	/**
	 * 0 when unset; nothing here tells that apart from a real template id.
	 */
	private int approverTemplateId;
	/**
	 * Independent of timeBased; no code here keeps the two flags consistent with each other.
	 */
	private boolean dateBased;
	

	public boolean isDateBased() {
		return dateBased;
	}

	public void setDateBased(boolean dateBased) {
		this.dateBased = dateBased;
	}

	public int getApproverTemplateId() {
		return approverTemplateId;
	}

	public void setApproverTemplateId(int approverTemplateId) {
		this.approverTemplateId = approverTemplateId;
	}

	public boolean getDeleteSource() {
		return deleteSource;
	}

	public void setDeleteSource(boolean deleteSource) {
		this.deleteSource = deleteSource;
	}

	public List<Conversion> getConversions() {
		return conversions;
	}

	public void setConversions(List<Conversion> conversions) {
		this.conversions = conversions;
	}

	public Timestamp getLastModifiedDate() {
		return lastModifiedDate;
	}

	public int getPubPrimaryFormatId() {
		return pubPrimaryFormatId;
	}

	public String getVersionDefaultAuthor() {
		return versionDefaultAuthor;
	}

	public boolean isActive() {
		return active;
	}

	public String getVersionDefaultTitle() {
		return versionDefaultTitle;
	}

	public int getPubRetentionQty() {
		return pubRetentionQty;
	}

	public int getUserId() {
		return userId;
	}

	public String getPubRetentionUOM() {
		return pubRetentionUOM;
	}

	public String getVersionDefaultDescription() {
		return versionDefaultDescription;
	}

	public String getProfileName() {
		return profileName;
	}

	public boolean isTimeBased() {
		return timeBased;
	}

	public String getDescription() {
		return description;
	}

	public int getPubExpaction() {
		return pubExpaction;
	}

	public String getVersionSubject() {
		return versionSubject;
	}

	public int getPubGenerationLimit() {
		return pubGenerationLimit;
	}

	public int getId() {
		return id;
	}

	public void setLastModifiedDate(Timestamp lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public void setPubPrimaryFormatId(int pubPrimaryFormatId) {
		this.pubPrimaryFormatId = pubPrimaryFormatId;
	}

	public void setVersionDefaultAuthor(String versionDefaultAuthor) {
		this.versionDefaultAuthor = versionDefaultAuthor;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setVersionDefaultTitle(String versionDefaultTitle) {
		this.versionDefaultTitle = versionDefaultTitle;
	}

	public void setPubRetentionQty(int pubRetentionQty) {
		this.pubRetentionQty = pubRetentionQty;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setPubRetentionUOM(String pubRetentionUOM) {
		this.pubRetentionUOM = pubRetentionUOM;
	}

	public void setVersionDefaultDescription(String versionDefaultDescription) {
		this.versionDefaultDescription = versionDefaultDescription;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setTimeBased(boolean timeBased) {
		this.timeBased = timeBased;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPubExpaction(int pubExpaction) {
		this.pubExpaction = pubExpaction;
	}

	public void setVersionSubject(String versionSubject) {
		this.versionSubject = versionSubject;
	}

	public void setPubGenerationLimit(int pubGenerationLimit) {
		this.pubGenerationLimit = pubGenerationLimit;
	}

	public void setId(int id) {
		this.id = id;
	}
}
