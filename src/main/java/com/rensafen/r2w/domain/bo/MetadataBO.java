/*
 * Carries the descriptive metadata of one document as plain fields with getters and setters:
 * catalog values such as author, title and retention, version values such as timestamp, sequence
 * number and file name, publication profile values, categories, a nested keyword map and free-form
 * meta properties. Nothing is validated or derived, and every value is stored as given and read
 * back unchanged. The @Serialize annotation lists method names for the audit serializer. toString
 * flattens all fields, including the nested collections, into one line of text.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Serialize(methods = { "getAuthor", "getCategories", "getDefaultFormat", "getDescription", "getExpirationDate", "getFileName", "get", "generationLimit", "getKeywords",
		"getMetaProperties", "getNameMinusExtension", "getNameMinusExtensionAndTimestamp", "getPubprofileId", "getPubProfileName", "getRetentionPeriod", "getRetentionuom",
		"getSequenceNumber", "getSubject", "getTimestamp", "getTitle", "isDoConversion", "isR2a", "cronacleJobId" })
public class MetadataBO {

	private String author;// catalog
	private String subject;// catalog
	private Timestamp timestamp;// version
	private int sequenceNumber;// version
	private String title;// catalog
	private String description;// catalog
	private int retentionPeriod;// catalog
	private Date expirationDate;// catalog
	private int generationLimit;// catalog
	private String defaultFormat;// catalog
	private String retentionuom;// catalog
	private int pubprofileId;// publication profile
	private String pubProfileName;// publication profile
	private String fileName;// version
	// toString loops over this list directly, so it must be non-null for toString to build its
	// full text; an empty list adds nothing after the label.
	private List<String> categories;
	private HashMap<String, HashMap<String, List<Integer>>> keywords;// keyword group->keyword->responsive
		// page id, meta
	// properties are a key,
	// value pair
	private HashMap<String, String> metaProperties;
	// Catalog is not aware about file extensions such as jpg or docx or --.
	// Hence to uniquely identify catalog across namespace, no file type
	// exention
	private String nameMinusExtension;
	private String nameMinusExtensionAndTimestamp;// Add timestamp to uniquely
	// identify them across
	// versions;
	private boolean doConversion = true;// cms index payloads distinguish this
	// but not for repository
	// payload. Hence create This
	// flag and apply only for
	// repo
	private boolean isR2a;
	// Starts null, and toString prints it as the text null until it is set.
	private String cronacleJobId = null; //populate job id for the corresponding job id, if any.

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getRetentionPeriod() {
		return retentionPeriod;
	}

	public void setRetentionPeriod(int retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public int getGenerationLimit() {
		return generationLimit;
	}

	public void setGenerationLimit(int generationLimit) {
		this.generationLimit = generationLimit;
	}

	public String getDefaultFormat() {
		return defaultFormat;
	}

	public void setDefaultFormat(String defaultFormat) {
		this.defaultFormat = defaultFormat;
	}

	public String getRetentionuom() {
		return retentionuom;
	}

	public void setRetentionuom(String retentionuom) {
		this.retentionuom = retentionuom;
	}

	public int getPubprofileId() {
		return pubprofileId;
	}

	public void setPubprofileId(int pubprofileId) {
		this.pubprofileId = pubprofileId;
	}

	public String getPubProfileName() {
		return pubProfileName;
	}

	public void setPubProfileName(String pubProfileName) {
		this.pubProfileName = pubProfileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public List<String> getCategories() {
		return categories;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	// Returns the stored map itself, not a copy, so changes a caller makes to it, or to its inner
	// maps and lists, show up in this object and in toString.
	public HashMap<String, HashMap<String, List<Integer>>> getKeywords() {
		return keywords;
	}

	public void setKeywords(HashMap<String, HashMap<String, List<Integer>>> keywords) {
		this.keywords = keywords;
	}

	public HashMap<String, String> getMetaProperties() {
		return metaProperties;
	}

	public void setMetaProperties(HashMap<String, String> metaProperties) {
		this.metaProperties = metaProperties;
	}

	public String getNameMinusExtension() {
		return nameMinusExtension;
	}

	public void setNameMinusExtension(String nameMinusExtension) {
		this.nameMinusExtension = nameMinusExtension;
	}

	public String getNameMinusExtensionAndTimestamp() {
		return nameMinusExtensionAndTimestamp;
	}

	public void setNameMinusExtensionAndTimestamp(String nameMinusExtensionAndTimestamp) {
		this.nameMinusExtensionAndTimestamp = nameMinusExtensionAndTimestamp;
	}

	public void setDoConversion(boolean doConversion) {
		this.doConversion = doConversion;
	}

	// Defaults to true from the field initializer, so conversion stays on unless a caller sets it
	// to false.
	public boolean isDoConversion() {
		return doConversion;
	}

	public void setIsR2a(boolean isR2a) {
		this.isR2a = isR2a;
	}

	public boolean isR2a() {
		return isR2a;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public String getCronacleJobId() {
		return this.cronacleJobId;
	}

	public void setCronacleJobId(String cronacleJobId) {
		this.cronacleJobId = cronacleJobId;
	}

	@Override
	public String toString() {
		// The whole body sits in a try, so a null collection ends the build early instead of
		// throwing out of toString.
		try {
			// version id not here but populated from file name.
			String rtn = "getAuthor:" + getAuthor() + ", getCronacleJobId:"  + getCronacleJobId()  + ", getDefaultFormat:" + getDefaultFormat() + ", getDescription:" + getDescription() + ", getFileName:" + getFileName() + ", getGenerationLimit:" + getGenerationLimit()
					+ ", getNameMinusExtension:" + getNameMinusExtension() + ", getNameMinusExtensionAndTimestamp:" + getNameMinusExtensionAndTimestamp() + ", getPubprofileId:" + getPubprofileId() + ", getPubProfileName:" + getPubProfileName() + ", getRetentionPeriod:"
					+ getRetentionPeriod() + ", getRetentionuom:" + getRetentionuom() + ", getSequenceNumber:" + getSequenceNumber() + ", getSubject:" + getSubject() + ", getTitle:" + getTitle();
			rtn += ", getCategories:";
			// Each category is followed by a comma and a space, so [a, b] gives getCategories:a,
			// b, and the next label getExpirationDate follows right after the trailing space.
			for (String category : getCategories()) {
				rtn += category + ", ";
			}
			rtn += "getExpirationDate:" + getExpirationDate();
			rtn += ", getKeywords:";

			// Walks group, then keyword, then the integer list. HashMap iteration order is
			// unspecified, so entry order in the text can vary. Example: {G={k=[3, 5]}} appends
			// key1-G,key2-k,3,5, with no separator before a following key2 or key1 entry.
			for (String key1 : getKeywords().keySet()) {
				rtn += "key1-" + key1 + ",";
				for (String key2 : getKeywords().get(key1).keySet()) {
					rtn += "key2-" + key2;
					for (Integer value : getKeywords().get(key1).get(key2)) {
						rtn += "," + value;

					}
				}
			}

			rtn += ", getMetaProperties";
			// Each entry adds :key-K, value-V after the label, so an empty map leaves just
			// getMetaProperties with no colon. Each value is looked up again by its key rather
			// than read from an entry set.
			for (String key : getMetaProperties().keySet()) {
				rtn += ":key-" + key + ", value-" + getMetaProperties().get(key);
			}

			rtn += ", getTimestamp:" + getTimestamp();

			return rtn;
		} catch (Exception e) {
			return e.getMessage();
		}

	}
}
