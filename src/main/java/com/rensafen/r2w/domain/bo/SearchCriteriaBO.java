/*
 * Carries every criterion of one document search as a mutable bean. The criteria cover text
 * fields, file extensions, category ids, keyword values per key, date limits, folder scope, and
 * sort and approval filters. Setters store what they are given, so lists, the keyword map and
 * dates stay shared with the caller. isSystemShared decides system ownership from searchOwnerId
 * alone. handleSingleQuotes builds a separate copy whose quote-bearing text values are escaped for
 * SQL literals, so the original object keeps its unescaped text.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.domain.dbo.SearchCriteriaDBO;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The criteria of a (saved) search. A search owned by SearchCriteriaDBO.SHARED_SAVED_SEARCH_USERID
 * is shared by the system.
 */
@Serialize(methods = { "getId", "getSearchName", "isSavedSearch", "isShared", "getTitle", "getSubject",
		"getDescription", "getAuthor", "getContent", "getFileName", "getFreeText", "getFileExtensions",
		"getCategoryIds", "getKeywords", "getDateSearchType", "getDays", "getDate", "getFromDate", "getToDate",
		"getFolderId", "isIncludeSubFolder", "getSortCode", "getApproverStatus", "getApproverParticipant",
		"getDocumentStatusCodeId", "getAdditionalInfo" })
public class SearchCriteriaBO extends BaseDomain {

	// Fixed serial version id; changing it makes instances serialized with the old value
	// unreadable.
	private static final long serialVersionUID = -7032415848730167924L;

	private boolean savedSearch;
	private String searchName;
	private String title;
	private String subject;
	private String description;
	private String author;
	private String content;
	private String fileName;
	private String freeText;
	// handleSingleQuotes escapes each entry into a new list of the same size and order; null
	// elements stay null.
	private List<String> fileExtensions;
	// Copied by reference in handleSingleQuotes, so the escaped copy and the original share this
	// list.
	private List<Integer> categoryIds;
	// Keyword values grouped by an Integer key; handleSingleQuotes escapes only the values and
	// keeps the keys and their order in a new map.
	private Map<Integer, List<String>> keywords;
	private int dateSearchType;
	private int days;
	// The Date fields hold the caller's Date objects; handleSingleQuotes copies the references, so
	// changing one through setTime also changes the copy.
	private Date date;
	private Date fromDate;
	private Date toDate;
	// Defaults to 0, unlike searchOwnerId, which starts at -1.
	private int folderId;
	private boolean includeSubFolder;
	// Independent of isSystemShared, which looks only at searchOwnerId; setting this flag does not
	// change the owner.
	private boolean shared;
	// Starts at -1, which differs from SearchCriteriaDBO.SHARED_SAVED_SEARCH_USERID (0), so a new
	// object reads as not system shared until an owner is set.
	private int searchOwnerId = -1;
	private int sortCode;
	private int approverStatus;
	private String approverParticipant;
	private int documentStatusCodeId;
	private String additionalInfo;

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

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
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

	public int getSearchOwnerId() {
		return searchOwnerId;
	}

	public void setSearchOwnerId(int searchOwnerId) {
		this.searchOwnerId = searchOwnerId;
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

	/**
	 * Document type to restrict a database search to; nothing sets it, so it stays 0 (any type).
	 */
	private int docType;

	// The only constructor, so every instance needs an id; handleSingleQuotes passes the
	// original's id through it.
	public SearchCriteriaBO(int id) {
		this.id = id;
	}

	public int getDocType() {
		return docType;
	}

	/**
	 * True for a search owned by the system rather than by a member.
	 */
	public boolean isSystemShared() {
		// Example: searchOwnerId 0 gives true; the default -1 or a member id such as 42 gives
		// false.
		return searchOwnerId == SearchCriteriaDBO.SHARED_SAVED_SEARCH_USERID;
	}

	/**
	 * Returns a copy of the criteria in which every single quote of the values that the search
	 * writes into SQL literals is doubled (file name, title, author, subject, description,
	 * additional info, approver participant, file extensions and keyword values). The given
	 * criteria are left as they are. Example: a title "O'Neil" becomes "O''Neil".
	 */
	public static SearchCriteriaBO handleSingleQuotes(SearchCriteriaBO criteria) {
		// A null input yields null instead of an empty copy.
		if (criteria == null) {
			return null;
		}
		// Starts from the same id and then copies every field, docType included, so the copy
		// matches the original before any escaping.
		SearchCriteriaBO copy = new SearchCriteriaBO(criteria.getId());
		copy.savedSearch = criteria.savedSearch;
		copy.searchName = criteria.searchName;
		copy.title = criteria.title;
		copy.subject = criteria.subject;
		copy.description = criteria.description;
		copy.author = criteria.author;
		// content, freeText and searchName are copied unchanged; only the fields rewritten below
		// are escaped.
		copy.content = criteria.content;
		copy.fileName = criteria.fileName;
		copy.freeText = criteria.freeText;
		// These three collections are first copied by reference; fileExtensions and keywords are
		// replaced with new escaped collections below, while categoryIds stays shared with the
		// original.
		copy.fileExtensions = criteria.fileExtensions;
		copy.categoryIds = criteria.categoryIds;
		copy.keywords = criteria.keywords;
		copy.dateSearchType = criteria.dateSearchType;
		copy.days = criteria.days;
		copy.date = criteria.date;
		copy.fromDate = criteria.fromDate;
		copy.toDate = criteria.toDate;
		copy.folderId = criteria.folderId;
		copy.includeSubFolder = criteria.includeSubFolder;
		copy.shared = criteria.shared;
		copy.searchOwnerId = criteria.searchOwnerId;
		copy.sortCode = criteria.sortCode;
		copy.approverStatus = criteria.approverStatus;
		copy.approverParticipant = criteria.approverParticipant;
		copy.documentStatusCodeId = criteria.documentStatusCodeId;
		copy.additionalInfo = criteria.additionalInfo;
		copy.docType = criteria.docType;

		// Overwrites the plain copies above with escaped text, reading from the original each
		// time; a null field stays null.
		copy.fileName = doubleSingleQuotes(criteria.fileName);
		copy.title = doubleSingleQuotes(criteria.title);
		copy.author = doubleSingleQuotes(criteria.author);
		copy.subject = doubleSingleQuotes(criteria.subject);
		copy.description = doubleSingleQuotes(criteria.description);
		copy.additionalInfo = doubleSingleQuotes(criteria.additionalInfo);
		copy.approverParticipant = doubleSingleQuotes(criteria.approverParticipant);
		copy.fileExtensions = doubleSingleQuotes(criteria.fileExtensions);
		// With a null map the copy keeps the null reference assigned above.
		if (criteria.keywords != null) {
			// LinkedHashMap keeps the iteration order of the original map's entries; a key whose
			// list is null maps to null in the copy.
			copy.keywords = new LinkedHashMap<Integer, List<String>>();
			for (Map.Entry<Integer, List<String>> entry : criteria.keywords.entrySet()) {
				copy.keywords.put(entry.getKey(), doubleSingleQuotes(entry.getValue()));
			}
		}
		return copy;
	}

	private static String doubleSingleQuotes(String value) {
		// String.replace doubles every occurrence, so a'b becomes a''b and a''b becomes a''''b;
		// quotes that are already doubled are doubled again.
		return value == null ? null : value.replace("'", "''");
	}

	private static List<String> doubleSingleQuotes(List<String> values) {
		// A null list gives null, not an empty list.
		if (values == null) {
			return null;
		}
		// New list sized to the input; elements keep their order and null elements stay null.
		List<String> result = new ArrayList<String>(values.size());
		for (String value : values) {
			result.add(doubleSingleQuotes(value));
		}
		return result;
	}
}
