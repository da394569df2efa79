/*
 * Mirrors SearchCriteriaBO field for field for the database layer. It uses java.sql.Timestamp
 * instead of Date for the three date fields and searchOwner instead of searchOwnerId. It has its
 * own id field defaulting to -1 and no docType. It holds no logic, and all values, lists and the
 * keyword map are stored by reference.
 */
package com.rensafen.r2w.domain.dbo;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * SearchCriteriaDBO is the DBO class for a search (a row of search); the owner is the member id,
 * or SHARED_SAVED_SEARCH_USERID for a search shared by the system.
 */
public class SearchCriteriaDBO {

	/**
	 * Member id stored as owner of the searches shared with everybody (see the predefined search
	 * in SearchDAO).
	 */
	public static final int SHARED_SAVED_SEARCH_USERID = 0;

	/**
	 * -1 until the row has an id.
	 */
	private int id = -1;
	private boolean savedSearch;
	private String searchName;
	private String title;
	private String subject;
	private String description;
	private String author;
	private String content;
	private String fileName;
	private String freeText;
	/**
	 * Stored by reference like categoryIds and keywords below; the bean makes no copy, so later
	 * changes by the caller show through.
	 */
	private List<String> fileExtensions;
	private List<Integer> categoryIds;
	private Map<Integer, List<String>> keywords;
	private int dateSearchType;
	private int days;
	/**
	 * Timestamp here where SearchCriteriaBO uses Date; Timestamp extends java.util.Date, so these
	 * values can be passed to the BO setters as they are.
	 */
	private Timestamp date;
	private Timestamp fromDate;
	private Timestamp toDate;
	private int folderId;
	private boolean includeSubFolder;
	/**
	 * A separate flag; SearchCriteriaBO.isSystemShared tests the owner id against
	 * SHARED_SAVED_SEARCH_USERID and ignores this value.
	 */
	private boolean shared;
	/**
	 * Defaults to 0, the same value as SHARED_SAVED_SEARCH_USERID, so a row whose owner was never
	 * set reads as a system-shared search. The BO's searchOwnerId starts at -1 instead, so set
	 * this field explicitly for a member's search.
	 */
	private int searchOwner;
	private int sortCode;
	private int approverStatus;
	private String approverParticipant;
	private int documentStatusCodeId;
	private String additionalInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSavedSearch() {
		return savedSearch;
	}

	public void setSavedSearch(boolean savedSearch) {
		this.savedSearch = savedSearch;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFreeText() {
		return freeText;
	}

	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	public List<String> getFileExtensions() {
		return fileExtensions;
	}

	public void setFileExtensions(List<String> fileExtensions) {
		this.fileExtensions = fileExtensions;
	}

	public List<Integer> getCategoryIds() {
		return categoryIds;
	}

	public void setCategoryIds(List<Integer> categoryIds) {
		this.categoryIds = categoryIds;
	}

	public Map<Integer, List<String>> getKeywords() {
		return keywords;
	}

	public void setKeywords(Map<Integer, List<String>> keywords) {
		this.keywords = keywords;
	}

	public int getDateSearchType() {
		return dateSearchType;
	}

	public void setDateSearchType(int dateSearchType) {
		this.dateSearchType = dateSearchType;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public Timestamp getDate() {
		return date;
	}

	public void setDate(Timestamp date) {
		this.date = date;
	}

	public Timestamp getFromDate() {
		return fromDate;
	}

	public void setFromDate(Timestamp fromDate) {
		this.fromDate = fromDate;
	}

	public Timestamp getToDate() {
		return toDate;
	}

	public void setToDate(Timestamp toDate) {
		this.toDate = toDate;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public boolean isIncludeSubFolder() {
		return includeSubFolder;
	}

	public void setIncludeSubFolder(boolean includeSubFolder) {
		this.includeSubFolder = includeSubFolder;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public int getSearchOwner() {
		return searchOwner;
	}

	public void setSearchOwner(int searchOwner) {
		this.searchOwner = searchOwner;
	}

	public int getSortCode() {
		return sortCode;
	}

	public void setSortCode(int sortCode) {
		this.sortCode = sortCode;
	}

	public int getApproverStatus() {
		return approverStatus;
	}

	public void setApproverStatus(int approverStatus) {
		this.approverStatus = approverStatus;
	}

	public String getApproverParticipant() {
		return approverParticipant;
	}

	public void setApproverParticipant(String approverParticipant) {
		this.approverParticipant = approverParticipant;
	}

	public int getDocumentStatusCodeId() {
		return documentStatusCodeId;
	}

	public void setDocumentStatusCodeId(int documentStatusCodeId) {
		this.documentStatusCodeId = documentStatusCodeId;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}
}
