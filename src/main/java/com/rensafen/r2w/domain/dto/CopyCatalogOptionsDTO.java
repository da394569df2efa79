/*
 * Collects the choices for copying a catalog: one boolean per part to include, which file versions
 * to take, which folders, and where archived files go, either locally or over FTP with its
 * credentials. It is a mutable bean whose fields default to false, null or zero, except
 * versionOption, which starts at VERSIONS_ALL. Besides plain accessors, the version option has
 * test and set helpers built on the constants below. The folder choice is a single boolean read in
 * two opposite ways.
 */
package com.rensafen.r2w.domain.dto;

import java.util.Date;
import java.util.Map;

public class CopyCatalogOptionsDTO {

	/**
	 * Codes for versionOption; only one can hold at a time because the field is a single int.
	 */
	public static final int VERSIONS_ALL = 1;
	public static final int VERSIONS_LATEST = 2;
	public static final int VERSIONS_DATE = 3;

	/**
	 * The folder choice itself is held in the isFoldersAll boolean, not as one of these ints.
	 */
	public static final int FOLDERS_ALL = 1;
	public static final int FOLDERS_SELECTED = 2;

	/**
	 * The fields have no access modifier, so any class in this package can read or change them
	 * directly, bypassing the accessors; each boolean starts false unless given another value.
	 */
	boolean isCatalogSettings;
	boolean isMembers;
	boolean isUserPreferences;
	boolean isRoles;
	boolean isFolders;
	boolean isFoldersAll;
	/**
	 * Integer keys with a Boolean per entry; the setter keeps the map it is given rather than a
	 * copy, so the caller's later edits show through.
	 */
	Map<Integer, Boolean> selectedFolders;
	boolean isContentAccess;
	boolean isPublications;
	/**
	 * Defaults to copying all versions; setVersionOption accepts any int, so an unknown code such
	 * as 4 makes isVersionsAll, isVersionsLatest and isVersionsDate all return false.
	 */
	int versionOption = VERSIONS_ALL;
	/**
	 * The start and end dates are not checked here: either may be null and start may fall after
	 * end, whatever versionOption holds.
	 */
	Date versionStartDate;
	Date versionEndDate;
	boolean isArchivedFiles;
	boolean isArchiveLocal;  // local or FTP
	String archiveLocation;  // folder path or root path
	/**
	 * Server, user name and password are kept as the strings given, null included; nothing in this
	 * class connects to a server or checks them.
	 */
	String archiveFtpServer;
	String archiveFtpUsername;
	String archiveFtpPassword;
	String archiveFtpTempdir;  // temp directory on FTP server
	boolean isFtpPassive = false;   // FTP passive mode

	boolean isPubProfiles;  // publication profiles
	boolean isCategories;
	boolean isMatchRules;
	boolean isKeywords;
	boolean isApproverRules;
	boolean isSubscriptions;
	boolean isSavedSearches;
	boolean isFavorites;
	boolean isAnnotations;     // annotations
	boolean isPeriodManagement;  // period management
	boolean appendToExistingAnnotations = false;  // restored annotation attribute
	boolean isNotes;
	boolean isApproverTemplates;
	boolean isListViewSettings; // list view settings
	/**
	 * Stored and returned exactly as passed; this class performs no encryption or decryption
	 * itself.
	 */
	String encryptedPassword;
	String adminName; // name of the admin performing the action
	public boolean isCatalogSettings() {
		return isCatalogSettings;
	}
	public void setCatalogSettings(final boolean isCatalogSettings) {
		this.isCatalogSettings = isCatalogSettings;
	}
	public boolean isMembers() {
		return isMembers;
	}
	public void setMembers(final boolean isMembers) {
		this.isMembers = isMembers;
	}
	public boolean isUserPreferences() {
		return isUserPreferences;
	}
	public void setUserPreferences(final boolean isUserPreferences) {
		this.isUserPreferences = isUserPreferences;
	}
	public boolean isRoles() {
		return isRoles;
	}
	public void setRoles(final boolean isRoles) {
		this.isRoles = isRoles;
	}
	public boolean isFolders() {
		return isFolders;
	}
	public void setFolders(final boolean isFolders) {
		this.isFolders = isFolders;
	}
	public boolean isFoldersAll() {
		return isFoldersAll;
	}
	public void setFoldersAll(final boolean value) {
		isFoldersAll = value;
	}
	/**
	 * Reads the same field as isFoldersAll, so exactly one of the two is true; because the field
	 * starts false, a new object reports selected folders even when isFolders is false.
	 */
	public boolean isFoldersSelected() {
		return !isFoldersAll;
	}
	public Map<Integer, Boolean> getSelectedFolders() {
		return selectedFolders;
	}
	public void setSelectedFolders(final Map<Integer, Boolean> selectedFolders) {
		this.selectedFolders = selectedFolders;
	}
	public boolean isContentAccess() {
		return isContentAccess;
	}
	public void setContentAccess(final boolean isContentAccess) {
		this.isContentAccess = isContentAccess;
	}
	public boolean isPublications() {
		return isPublications;
	}
	public void setPublications(final boolean isPublications) {
		this.isPublications = isPublications;
	}

	public int getVersionOption() {
		return versionOption;
	}
	public void setVersionOption(final int versionOption) {
		this.versionOption = versionOption;
	}
	/**
	 * Each test compares versionOption with one constant, so at most one of the three is true.
	 */
	public boolean isVersionsAll() {
		return versionOption == VERSIONS_ALL;
	}
	public boolean isVersionsLatest() {
		return versionOption == VERSIONS_LATEST;
	}
	public boolean isVersionsDate() {
		return versionOption == VERSIONS_DATE;
	}
	/**
	 * Shorthand setters that store one of the three constants, so callers need not pass raw codes
	 * to setVersionOption.
	 */
	public void setVersionOptionAll() {
		this.versionOption = VERSIONS_ALL;
	}
	public void setVersionOptionLatest() {
		this.versionOption = VERSIONS_LATEST;
	}
	public void setVersionOptionDate() {
		this.versionOption = VERSIONS_DATE;
	}

	public Date getVersionStartDate() {
		return versionStartDate;
	}
	public void setVersionStartDate(final Date versionStartDate) {
		this.versionStartDate = versionStartDate;
	}
	public Date getVersionEndDate() {
		return versionEndDate;
	}
	public void setVersionEndDate(final Date versionEndDate) {
		this.versionEndDate = versionEndDate;
	}
	/**
	 * Its setter, setArchivedFiles, comes after the FTP accessors below.
	 */
	public boolean isArchivedFiles() {
		return isArchivedFiles;
	}
	public boolean isArchiveLocal() {
		return isArchiveLocal;
	}
	public void setArchiveLocal(final boolean isArchiveLocal) {
		this.isArchiveLocal = isArchiveLocal;
	}
	public String getArchiveLocation() {
		return archiveLocation;
	}
	public void setArchiveLocation(final String archiveLocation) {
		this.archiveLocation = archiveLocation;
	}

	public String getArchiveFtpServer() {
		return archiveFtpServer;
	}
	public void setArchiveFtpServer(final String archiveFtpServer) {
		this.archiveFtpServer = archiveFtpServer;
	}
	public String getArchiveFtpUsername() {
		return archiveFtpUsername;
	}
	public void setArchiveFtpUsername(final String archiveFtpUsername) {
		this.archiveFtpUsername = archiveFtpUsername;
	}
	public String getArchiveFtpPassword() {
		return archiveFtpPassword;
	}
	public void setArchiveFtpPassword(final String archiveFtpPassword) {
		this.archiveFtpPassword = archiveFtpPassword;
	}
	public void setArchivedFiles(final boolean isArchivedFiles) {
		this.isArchivedFiles = isArchivedFiles;
	}
	public boolean isPubProfiles() {
		return isPubProfiles;
	}
	public void setPubProfiles(final boolean isPubProfiles) {
		this.isPubProfiles = isPubProfiles;
	}
	public boolean isCategories() {
		return isCategories;
	}
	public void setCategories(final boolean isCategories) {
		this.isCategories = isCategories;
	}
	public boolean isMatchRules() {
		return isMatchRules;
	}
	public void setMatchRules(final boolean isMatchRules) {
		this.isMatchRules = isMatchRules;
	}
	public boolean isKeywords() {
		return isKeywords;
	}
	public void setKeywords(final boolean isKeywords) {
		this.isKeywords = isKeywords;
	}
	public boolean isApproverRules() {
		return isApproverRules;
	}
	public void setApproverRules(final boolean isApproverRules) {
		this.isApproverRules = isApproverRules;
	}
	public boolean isSubscriptions() {
		return isSubscriptions;
	}
	public void setSubscriptions(final boolean isSubscriptions) {
		this.isSubscriptions = isSubscriptions;
	}
	public boolean isSavedSearches() {
		return isSavedSearches;
	}
	public void setSavedSearches(final boolean isSavedSearches) {
		this.isSavedSearches = isSavedSearches;
	}
	public boolean isFavorites() {
		return isFavorites;
	}
	public void setFavorites(final boolean isFavorites) {
		this.isFavorites = isFavorites;
	}
	public boolean isAnnotations() {
		return isAnnotations;
	}
	public void setAnnotations(final boolean isAnnotations) {
		this.isAnnotations = isAnnotations;
	}
	public boolean isPeriodManagement() {
		return isPeriodManagement;
	}
	public void setPeriodManagement(final boolean isPeriodManagement) {
		this.isPeriodManagement = isPeriodManagement;
	}
	public boolean isFtpPassive() {
		return isFtpPassive;
	}
	public void setFtpPassive(final boolean isFtpPassive) {
		this.isFtpPassive = isFtpPassive;
	}
	public String getArchiveFtpTempdir() {
		return archiveFtpTempdir;
	}
	public void setArchiveFtpTempdir(final String archiveFtpTempdir) {
		this.archiveFtpTempdir = archiveFtpTempdir;
	}
	/**
	 * Starts false and is independent of isAnnotations; the setter does not require isAnnotations
	 * to be true.
	 */
	public boolean isAppendToExistingAnnotations() {
		return appendToExistingAnnotations;
	}
	public void setAppendToExistingAnnotations(final boolean appendToExistingAnnotations) {
		this.appendToExistingAnnotations = appendToExistingAnnotations;
	}
	public boolean isNotes() {
		return isNotes;
	}
	public void setNotes(final boolean isNotes) {
		this.isNotes = isNotes;
	}

	public boolean isApproverTemplates() {
		return isApproverTemplates;
	}
	public void setApproverTemplates(final boolean isApproverTemplates) {
		this.isApproverTemplates = isApproverTemplates;
	}

	public boolean isListViewSettings() {
		return isListViewSettings;
	}
	public void setListViewSettings(final boolean isListViewSettings) {
		this.isListViewSettings = isListViewSettings;
	}

	public void setEncryptedPassword(final String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}
	public String getEncryptedPassword() {
		return encryptedPassword;
	}
	/**
	 * Carries whatever name the caller supplied; nothing here checks it or fills it in.
	 */
	public String getAdminName() {
		return adminName;
	}
	public void setAdminName(final String adminName) {
		this.adminName = adminName;
	}

}
