/*
 * Search criteria read from a web-service request. JAXB fills the fields directly, and callers
 * read them only through the getters. Nothing here checks or defaults any value.
 */
package com.rensafen.r2w.ws.wso;

import java.util.Date;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Search criteria as received from a web-service client; only read here, so the fields are bound
 * directly. Keywords map a keyword group to its values; a zero category id means none.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SearchCriteria {

	/**
	 * An element missing from the request leaves a number field 0, a boolean false, and any other
	 * field null.
	 */
	private int id;
	private String searchName;
	private String title;
	private String subject;
	private String description;
	private String author;
	private String content;
	private String fileName;
	private String freeText;
	/**
	 * The getters return this array, the map and the extensions array themselves, so a caller that
	 * changes them changes this object.
	 */
	private int[] categoryIds;
	private Map<Integer, String[]> keywords;
	private String[] fileExtensions;
	/**
	 * A folder id of 0 is what an absent folder element leaves behind.
	 */
	private int folderId;
	private boolean includeSubFolder;
	/**
	 * These five fields are stored side by side; nothing here relates dateSearchType to days or to
	 * the three dates.
	 */
	private int dateSearchType;
	private int days;
	private Date date;
	private Date fromDate;
	private Date toDate;
	private String approverParticipant;
	private int documentStatusCodeId;
	private String additionalInfo;

	/**
	 * JAXB needs this constructor, because the class has no other way to be built.
	 */
	public SearchCriteria() {
	}

	public int getId() {
		return id;
	}

	public String getSearchName() {
		return searchName;
	}

	public String getTitle() {
		return title;
	}

	public String getSubject() {
		return subject;
	}

	public String getDescription() {
		return description;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFreeText() {
		return freeText;
	}

	public int[] getCategoryIds() {
		return categoryIds;
	}

	public Map<Integer, String[]> getKeywords() {
		return keywords;
	}

	public String[] getFileExtensions() {
		return fileExtensions;
	}

	public int getFolderId() {
		return folderId;
	}

	public boolean isIncludeSubFolder() {
		return includeSubFolder;
	}

	public int getDateSearchType() {
		return dateSearchType;
	}

	public int getDays() {
		return days;
	}

	public Date getDate() {
		return date;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public String getApproverParticipant() {
		return approverParticipant;
	}

	public int getDocumentStatusCodeId() {
		return documentStatusCodeId;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}
}
