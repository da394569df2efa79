/*
 * Holds a publication profile: publishing format, retention quantity and unit, generation limit,
 * expiration action, time or date basis, default version title, author, description and subject,
 * plus conversions and approver template. Its pub-prefixed fields match settings that
 * PublicationBO also carries. getName returns profileName, so both the serialized name and profile
 * name come from setProfileName.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.pubprofile.Conversion;

import java.util.Date;
import java.util.List;

@Serialize(methods= {
	"getApproverTemplateId",
	"getConversion",
	"getDeleteSource",
	"getDescription",
	"getLastModifiedDate",
	"getName",
	"getProfileName",
	"getPubExpaction",
	"getPubGenerationLimit",
	"getPubPrimaryFormatId",
	"getPubRetentionQty",
	"getPubRetentionUOM",
	"getUserId",
	"getVersionDefaultAuthor",
	"getVersionDefaultDescription",
	"getVersionDefaultTitle",
	"getVersionSubject",
	"isActive",
	"isDateBased",
	"isTimeBased"
})
public class PubprofileBO extends BaseDomain {
	private static final long serialVersionUID = -526577748101793097L;
	// Name and id that mark the default profile.
	public static final String PUBPROFILE_DEFAULT_NAME ="default";
	public static final int PUBPROFILE_DEFAULT_ID = 1;

	// Defaults to the construction time until setLastModifiedDate replaces it.
	private Date lastModifiedDate = new Date();
	private int pubPrimaryFormatId;// Publishing format.
	private String versionDefaultAuthor;
	private boolean active;
	// Starts as the literal token %reportname% rather than a real title.
	private String versionDefaultTitle = "%reportname%";
	private int pubRetentionQty;
	private int userId;// Who created this publication profile.
	// Starts at the year code that PublicationBO defines, so an unset profile keeps its retention
	// in years.
	private String pubRetentionUOM = PublicationBO.RETENTION_DURATION_UOM_YEAR;
	private String versionDefaultDescription;
	private String profileName;
	private boolean timeBased;
	private String description;
	private int pubExpaction;
	private String versionSubject;
	private int pubGenerationLimit;
	// Null until setConversions is called; getConversions returns the list as stored.
	private List<Conversion> conversions;
	private boolean deleteSource;
	private int approverTemplateId;
	private boolean dateBased;

	public PubprofileBO() {
	}

	public PubprofileBO(int id) {
		this.id = id;
	}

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

	// A boolean getter with a get prefix; the name is listed in the annotation above, so renaming
	// it also means editing that list.
	public boolean getDeleteSource() {
		return deleteSource;
	}

	public void setDeleteSource(boolean deleteSource) {
		this.deleteSource = deleteSource;
	}

	public Date getLastModifiedDate() {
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

	// Alias of getProfileName, so the two can never differ.
	public String getName() {
		return getProfileName();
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

	public List<Conversion> getConversions() {
		return conversions;
	}

	public void setConversions(List<Conversion> conversions) {
		this.conversions = conversions;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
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

}
