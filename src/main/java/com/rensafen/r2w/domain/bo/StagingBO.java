/*
 * Holds one staged file record, which carries three groups of data: version metadata (author,
 * subject, title, description, metadata properties), publication settings (profile, retention
 * quantity and unit, expiration action, generation limit, primary format, time-based flag) and
 * file details (name, path, size, extension, format, folder, status, sequence number). Each method
 * is a plain getter or setter that stores or returns the value as given, with no validation and no
 * derived state, so callers may fill the fields in any order. Unset numbers read as 0, the flag as
 * false, and strings and dates as null.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * The audit annotation names getters as plain strings, and the compiler does not check them
 * against the methods below, so this list has to be edited by hand whenever a getter is renamed,
 * added or removed.
 */
@Serialize( methods= { "getCreateDate","getExpirationDate","getExtension",
		"getFilePath","getFileSize","getFolderId","getFormatId","getName","getOverridemask",
		"getPub_expaction","getPub_generationlimit","getPub_primaryft_id",
		"getPub_retention_qty","getPub_retention_uom","getPublicationId",
		"getPublisheventid","getPubprofileid","getSequenceNumber","getStatus",
		"getVersionid","getVrsn_author","getVrsn_author","getVrsn_desc",
		"getVrsn_metaprops","getVrsn_subject","getVrsn_title","isPub_istimebased"
})
public class StagingBO extends BaseDomain {

	// If instances are written with Java serialization, this value is compared when a stream is
	// read back, so changing it makes previously written instances unreadable.
	private static final long serialVersionUID = 3977714963477193089L;

	private String vrsn_author;

	// Exposed through isPub_istimebased, the boolean getter form that the annotation list uses.
	private boolean pub_istimebased;

	private int pubprofileid;

	private int overridemask;

	private int publicationId;

	private int versionid;

	private String vrsn_subject;

	// Kept as a long, unlike the int ids and counts, so file sizes beyond the int range still fit.
	private long filesize;

	private String filepath;

	private int pub_primaryfmt_id;

	private String pub_retention_uom;

	private String extension;

	private String vrsn_metaprops;

	private String vrsn_title;

	private int pub_retention_qty;

	private String vrsn_desc;

	private int pub_expaction;

	// A raw int code, not an enum: setStatus keeps any value it is given, and an unset record
	// reads as 0.
	private int status;

	// The date fields hold the caller's Date object itself, so mutating a Date after passing it
	// in, or after getting it back, changes this record as well.
	private Date expirationdate;

	private int formatid;

	private int publisheventid;

	private int folderid;

	private Date createdate;

	private int pub_generationlimit;

	private String name;

	private int sequenceNumber;

	// Writes the id field inherited from BaseDomain. The parameter is an int, so ids outside the
	// int range cannot be set through this method.
	public void setId(int id) {
		this.id = id;
	}

	public String getVrsn_author() {
		return vrsn_author;
	}

	public void setVrsn_author(String vrsn_author) {
		this.vrsn_author = vrsn_author;
	}

	public int getOverridemask() {
		return overridemask;
	}

	public void setOverridemask(int overridemask) {
		this.overridemask = overridemask;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getPub_retention_uom() {
		return pub_retention_uom;
	}

	public void setPub_retention_uom(String pub_retention_uom) {
		this.pub_retention_uom = pub_retention_uom;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getVrsn_metaprops() {
		return vrsn_metaprops;
	}

	public void setVrsn_metaprops(String vrsn_metaprops) {
		this.vrsn_metaprops = vrsn_metaprops;
	}

	public String getVrsn_title() {
		return vrsn_title;
	}

	public void setVrsn_title(String vrsn_title) {
		this.vrsn_title = vrsn_title;
	}

	public int getPub_retention_qty() {
		return pub_retention_qty;
	}

	public void setPub_retention_qty(int pub_retention_qty) {
		this.pub_retention_qty = pub_retention_qty;
	}

	public String getVrsn_desc() {
		return vrsn_desc;
	}

	public void setVrsn_desc(String vrsn_desc) {
		this.vrsn_desc = vrsn_desc;
	}

	public int getPub_expaction() {
		return pub_expaction;
	}

	public void setPub_expaction(int pub_expaction) {
		this.pub_expaction = pub_expaction;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getExpirationdate() {
		return expirationdate;
	}

	public void setExpirationdate(Date expirationdate) {
		this.expirationdate = expirationdate;
	}

	public int getPub_generationlimit() {
		return pub_generationlimit;
	}

	public void setPub_generationlimit(int pub_generationlimit) {
		this.pub_generationlimit = pub_generationlimit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPubprofileid() {
		return pubprofileid;
	}

	public void setPubprofileid(int pubprofileid) {
		this.pubprofileid = pubprofileid;
	}

	public int getPublicationId() {
		return publicationId;
	}

	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}

	public int getVersionid() {
		return versionid;
	}

	public void setVersionid(int versionid) {
		this.versionid = versionid;
	}

	public String getVrsn_subject() {
		return vrsn_subject;
	}

	public void setVrsn_subject(String vrsn_subject) {
		this.vrsn_subject = vrsn_subject;
	}

	public int getPub_primaryfmt_id() {
		return pub_primaryfmt_id;
	}

	public void setPub_primaryfmt_id(int pub_primaryfmt_id) {
		this.pub_primaryfmt_id = pub_primaryfmt_id;
	}

	public int getFormatid() {
		return formatid;
	}

	public void setFormatid(int formatid) {
		this.formatid = formatid;
	}

	public int getPublisheventid() {
		return publisheventid;
	}

	public void setPublisheventid(int publisheventid) {
		this.publisheventid = publisheventid;
	}

	public int getFolderid() {
		return folderid;
	}

	public void setFolderid(int folderid) {
		this.folderid = folderid;
	}

	/**
	 * @return the createdate
	 */
	public Date getCreatedate() {
		return createdate;
	}

	/**
	 * @param createdate the createdate to set
	 */
	public void setCreatedate(Date createdate) {
		this.createdate = createdate;
	}

	public boolean isPub_istimebased() {
		return pub_istimebased;
	}

	public void setPub_istimebased(boolean pub_istimebased) {
		this.pub_istimebased = pub_istimebased;
	}

	/**
	 * @param sequenceNumber the sequenceNumber to set
	 */
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * @return the sequenceNumber
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}
}
