/*
 * Holds catalog-wide configuration as a mutable bean whose fields start at fixed defaults and
 * change only through plain setters, with no validation. Most members simply store or return one
 * field. The one computed part turns the publish-history unit string and count into a
 * java.util.Calendar field constant and a signed amount. That pair has the (field, amount) form
 * that Calendar.add takes. The unit tests, the offset method and the field method all read the
 * same two fields, so changing how one unit is handled means changing all three together.
 */
package com.rensafen.r2w.settings;

import com.rensafen.r2w.domain.bo.ClientInfoBO;

import java.util.Calendar;
import java.util.List;

/**
 * Every setter assigns its argument unchanged, so any value passed in, including null, zero or
 * negative, is exactly what the getters later return.
 */
public class CatalogSettings {
	/**
	 * These unit names are matched with equalsIgnoreCase, so values such as "HOURS" or "Weeks"
	 * also count as the matching unit.
	 */
	public static final String PUBLISH_HISTORY_RANGE_HOURS = "hours";
	public static final String PUBLISH_HISTORY_RANGE_DAYS = "days";
	public static final String PUBLISH_HISTORY_RANGE_WEEKS = "weeks";
	public static final String PUBLISH_HISTORY_RANGE_MONTHS = "months";
	public static final String PUBLISH_HISTORY_RANGE_YEARS = "years";

	private boolean appendCreateDateToDownloadFileName = false;
	private boolean authorDisplayDisabled = false;
	private String availableLocalesString = null;
	private String pagemartToPDFOverrideTTF = null;

	private String catalogName = null;

	/**
	 * The list reference is stored and returned as is, so the caller that sets it and any caller
	 * that reads it work on the same list object.
	 */
	private List<ClientInfoBO> clientInfos = null;
	private boolean copyMoveKeepAllEnabled = true;
	private String cronacleApprovalPushUrl = null;
	private String cronacleTabsUrl = null;
	private boolean customColumnEnabled = false;
	/**
	 * This is the only String field that starts as an empty string; all the others begin as null,
	 * smtpPassword through Java's default for an uninitialized field.
	 */
	private String customLogoutUrl = "";

	private String defaultLocale = null;

	private String domain = null;

	private int eventsRetentionPeriod = 3;

	private boolean externalURLForReportLinkEnabled = false;

	private boolean greenBarsEnabled = false;

	private boolean helpIconDisplayDisabled = false;

	private boolean impliedWildcardsEnabled = false;

	private boolean internalExcelConversionEnabled = false;

	/**
	 * No bounds are applied here, so a zero or negative page size set through the setter is
	 * returned unchanged.
	 */
	private int lineItemsPerPage = 20;

	private int maxNumberSubscriptionEntries = 200;

	private int maxSearchResults = 200;

	private boolean noteDeleteEnabled = false;

	private boolean notificationEnabled = true;

	/**
	 * The governor amount and its enabled flag are kept apart, and the amount is stored and
	 * returned whether or not the flag is true.
	 */
	private int pagemartExportGovernor = 100;

	private boolean pagemartExportGovernorEnabled = true;

	private int pagemartPrintGovernor = 100;

	private boolean pagemartPrintGovernorEnabled = true;

	/**
	 * With these defaults (null unit, value -1), the offset method returns -1 * -1 = 1 and the
	 * field method falls through to DAY_OF_MONTH, giving a pair of DAY_OF_MONTH and 1.
	 */
	private String publishHistoryRangeUnit = null;
	private int publishHistoryRangeValue = -1;

	private String replyAddress = null;
	private String rpsCustomColumnLabel = null;
	private int rpsPreviousDays = 30;
	private boolean searchLast24Hours = false;
	private boolean sendConsolidatedEmail = true;
	/**
	 * The countdown duration and the session timeout are set independently, and nothing here
	 * checks one against the other.
	 */
	private int sessionCountdownDuration = 1;
	private boolean sessionCountdownEnabled = false;
	private int sessionTimeout = 30;
	private String smtpHost = null;
	private String smtpPassword;
	/**
	 * The port is held as text and is not parsed or range-checked in this class.
	 */
	private String smtpPort = null;
	private boolean smtpRequiresAuthorization = false;
	private String smtpUsername = null;
	private boolean supportExternalEmailAddress = false;
	private boolean supportsPersonalFolders = true;
	private boolean systemAuditEnabled = true;
	private String watchDirectory = null;

	/**
	 * This field is separate from defaultLocale and availableLocalesString, and nothing in this
	 * class keeps the three consistent.
	 */
	private String locale = null;
	private String timeFormat = null;
	/**
	 * All of the show* display flags below start as true, so each section counts as shown unless a
	 * setter turns it off.
	 */
	private boolean showPublicFolder = true;
	private String theme = null;
	private int keywordsLimit = 500;
	private boolean showCategories = true;
	private boolean showFavorites = true;
	private boolean showHistory = true;
	private boolean showKeywords = true;
	private boolean showSelections = true;
	private boolean showActionItems = true;
	private boolean showHomeActionItems = true;

	public boolean isAppendCreateDateToDownloadFileName() {
		return appendCreateDateToDownloadFileName;
	}
	public void setAppendCreateDateToDownloadFileName(boolean appendCreateDateToDownloadFileName) {
		this.appendCreateDateToDownloadFileName = appendCreateDateToDownloadFileName;
	}
	public boolean isAuthorDisplayDisabled() {
		return authorDisplayDisabled;
	}
	public void setAuthorDisplayDisabled(boolean authorDisplayDisabled) {
		this.authorDisplayDisabled = authorDisplayDisabled;
	}
	public String getAvailableLocalesString() {
		return availableLocalesString;
	}
	public void setAvailableLocalesString(String availableLocalesString) {
		this.availableLocalesString = availableLocalesString;
	}
	public boolean isCustomColumnEnabled() {
		return customColumnEnabled;
	}
	public void setCustomColumnEnabled(boolean customColumnEnabled) {
		this.customColumnEnabled = customColumnEnabled;
	}
	public String getPagemartToPDFOverrideTTF() {
		return pagemartToPDFOverrideTTF;
	}
	public void setPagemartToPDFOverrideTTF(String pagemartToPDFOverrideTTF) {
		this.pagemartToPDFOverrideTTF = pagemartToPDFOverrideTTF;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public List<ClientInfoBO> getClientInfos() {
		return clientInfos;
	}
	/**
	 * Replaces the shared list reference without copying it, and null is accepted.
	 */
	public void setClientInfos(List<ClientInfoBO> clientInfos) {
		this.clientInfos = clientInfos;
	}
	public boolean isCopyMoveKeepAllEnabled() {
		return copyMoveKeepAllEnabled;
	}
	public void setCopyMoveKeepAllEnabled(boolean copyMoveKeepAllEnabled) {
		this.copyMoveKeepAllEnabled = copyMoveKeepAllEnabled;
	}
	public String getCronacleApprovalPushUrl() {
		return cronacleApprovalPushUrl;
	}
	public void setCronacleApprovalPushUrl(String cronacleApprovalPushUrl) {
		this.cronacleApprovalPushUrl = cronacleApprovalPushUrl;
	}
	public String getCronacleTabsUrl() {
		return cronacleTabsUrl;
	}
	public void setCronacleTabsUrl(String cronacleTabsUrl) {
		this.cronacleTabsUrl = cronacleTabsUrl;
	}
	public String getCustomLogoutUrl() {
		return customLogoutUrl;
	}
	public void setCustomLogoutUrl(String customLogoutUrl) {
		this.customLogoutUrl = customLogoutUrl;
	}
	public String getDefaultLocale() {
		return defaultLocale;
	}
	public void setDefaultLocale(String defaultLocale) {
		this.defaultLocale = defaultLocale;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public int getEventsRetentionPeriod() {
		return eventsRetentionPeriod;
	}
	public void setEventsRetentionPeriod(int eventsRetentionPeriod) {
		this.eventsRetentionPeriod = eventsRetentionPeriod;
	}
	public boolean isExternalURLForReportLinkEnabled() {
		return externalURLForReportLinkEnabled;
	}
	public void setExternalURLForReportLinkEnabled(
			boolean externalURLForReportLinkEnabled) {
		this.externalURLForReportLinkEnabled = externalURLForReportLinkEnabled;
	}
	public boolean isGreenBarsEnabled() {
		return greenBarsEnabled;
	}
	public void setGreenBarsEnabled(boolean greenBarsEnabled) {
		this.greenBarsEnabled = greenBarsEnabled;
	}
	public boolean isHelpIconDisplayDisabled() {
		return helpIconDisplayDisabled;
	}
	public void setHelpIconDisplayDisabled(boolean helpIconDisplayDisabled) {
		this.helpIconDisplayDisabled = helpIconDisplayDisabled;
	}
	public boolean isImpliedWildcardsEnabled() {
		return impliedWildcardsEnabled;
	}
	public void setImpliedWildcardsEnabled(boolean impliedWildcardsEnabled) {
		this.impliedWildcardsEnabled = impliedWildcardsEnabled;
	}
	public boolean isInternalExcelConversionEnabled() {
		return internalExcelConversionEnabled;
	}
	public void setInternalExcelConversionEnabled(
			boolean internalExcelConversionEnabled) {
		this.internalExcelConversionEnabled = internalExcelConversionEnabled;
	}
	public int getLineItemsPerPage() {
		return lineItemsPerPage;
	}
	public void setLineItemsPerPage(int lineItemsPerPage) {
		this.lineItemsPerPage = lineItemsPerPage;
	}
	public int getMaxNumberSubscriptionEntries() {
		return maxNumberSubscriptionEntries;
	}
	public void setMaxNumberSubscriptionEntries(int maxNumberSubscriptionEntries) {
		this.maxNumberSubscriptionEntries = maxNumberSubscriptionEntries;
	}
	public int getMaxSearchResults() {
		return maxSearchResults;
	}
	public void setMaxSearchResults(int maxSearchResults) {
		this.maxSearchResults = maxSearchResults;
	}
	public boolean isNoteDeleteEnabled() {
		return noteDeleteEnabled;
	}
	public void setNoteDeleteEnabled(boolean noteDeleteEnabled) {
		this.noteDeleteEnabled = noteDeleteEnabled;
	}
	public boolean isNotificationEnabled() {
		return notificationEnabled;
	}
	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}
	public int getPagemartExportGovernor() {
		return pagemartExportGovernor;
	}
	public void setPagemartExportGovernor(int pagemartExportGovernor) {
		this.pagemartExportGovernor = pagemartExportGovernor;
	}
	public boolean isPagemartExportGovernorEnabled() {
		return pagemartExportGovernorEnabled;
	}
	public void setPagemartExportGovernorEnabled(
			boolean pagemartExportGovernorEnabled) {
		this.pagemartExportGovernorEnabled = pagemartExportGovernorEnabled;
	}
	public int getPagemartPrintGovernor() {
		return pagemartPrintGovernor;
	}
	public void setPagemartPrintGovernor(int pagemartPrintGovernor) {
		this.pagemartPrintGovernor = pagemartPrintGovernor;
	}
	public boolean isPagemartPrintGovernorEnabled() {
		return pagemartPrintGovernorEnabled;
	}
	public void setPagemartPrintGovernorEnabled(
			boolean pagemartPrintGovernorEnabled) {
		this.pagemartPrintGovernorEnabled = pagemartPrintGovernorEnabled;
	}
	public String getPublishHistoryRangeUnit() {
		return publishHistoryRangeUnit;
	}
	/**
	 * Any string is accepted; a value that matches none of the five unit constants makes every
	 * isPublishHistory* method false and sends the field method to its DAY_OF_MONTH fallback.
	 */
	public void setPublishHistoryRangeUnit(String publishHistoryRangeUnit) {
		this.publishHistoryRangeUnit = publishHistoryRangeUnit;
	}
	public int getPublishHistoryRangeValue() {
		return publishHistoryRangeValue;
	}
	/**
	 * The sign is flipped later by the offset method, so a positive count here becomes a negative
	 * calendar amount.
	 */
	public void setPublishHistoryRangeValue(int publishHistoryRangeValue) {
		this.publishHistoryRangeValue = publishHistoryRangeValue;
	}
	public String getReplyAddress() {
		return replyAddress;
	}
	public void setReplyAddress(String replyAddress) {
		this.replyAddress = replyAddress;
	}
	public String getRpsCustomColumnLabel() {
		return rpsCustomColumnLabel;
	}
	public void setRpsCustomColumnLabel(String rpsCustomColumnLabel) {
		this.rpsCustomColumnLabel = rpsCustomColumnLabel;
	}
	public int getRpsPreviousDays() {
		return rpsPreviousDays;
	}
	public void setRpsPreviousDays(int rpsPreviousDays) {
		this.rpsPreviousDays = rpsPreviousDays;
	}
	public boolean isSearchLast24Hours() {
		return searchLast24Hours;
	}
	public void setSearchLast24Hours(boolean searchLast24Hours) {
		this.searchLast24Hours = searchLast24Hours;
	}
	public boolean isSendConsolidatedEmail() {
		return sendConsolidatedEmail;
	}
	public void setSendConsolidatedEmail(boolean sendConsolidatedEmail) {
		this.sendConsolidatedEmail = sendConsolidatedEmail;
	}
	public int getSessionCountdownDuration() {
		return sessionCountdownDuration;
	}
	public void setSessionCountdownDuration(int sessionCountdownDuration) {
		this.sessionCountdownDuration = sessionCountdownDuration;
	}
	public boolean isSessionCountdownEnabled() {
		return sessionCountdownEnabled;
	}
	public void setSessionCountdownEnabled(boolean sessionCountdownEnabled) {
		this.sessionCountdownEnabled = sessionCountdownEnabled;
	}
	public int getSessionTimeout() {
		return sessionTimeout;
	}
	public void setSessionTimeout(int sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}
	public String getSmtpHost() {
		return smtpHost;
	}
	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}
	public String getSmtpPassword() {
		return smtpPassword;
	}
	public void setSmtpPassword(String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}
	public String getSmtpPort() {
		return smtpPort;
	}
	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}
	public boolean isSmtpRequiresAuthorization() {
		return smtpRequiresAuthorization;
	}
	public void setSmtpRequiresAuthorization(boolean smtpRequiresAuthorization) {
		this.smtpRequiresAuthorization = smtpRequiresAuthorization;
	}
	public String getSmtpUsername() {
		return smtpUsername;
	}
	public void setSmtpUsername(String smtpUsername) {
		this.smtpUsername = smtpUsername;
	}
	public boolean isSupportExternalEmailAddress() {
		return supportExternalEmailAddress;
	}
	public void setSupportExternalEmailAddress(boolean supportExternalEmailAddress) {
		this.supportExternalEmailAddress = supportExternalEmailAddress;
	}
	public boolean isSupportsPersonalFolders() {
		return supportsPersonalFolders;
	}
	public void setSupportsPersonalFolders(boolean supportsPersonalFolders) {
		this.supportsPersonalFolders = supportsPersonalFolders;
	}
	public boolean isSystemAuditEnabled() {
		return systemAuditEnabled;
	}
	public void setSystemAuditEnabled(boolean systemAuditEnabled) {
		this.systemAuditEnabled = systemAuditEnabled;
	}
	public String getWatchDirectory() {
		return watchDirectory;
	}
	public void setWatchDirectory(String watchDirectory) {
		this.watchDirectory = watchDirectory;
	}
	/**
	 * The null check comes first because calling equalsIgnoreCase on a null unit would throw a
	 * NullPointerException; a null unit therefore just yields false. The four methods below follow
	 * the same pattern.
	 */
	public boolean isPublishHistoryHours() {
		return ((publishHistoryRangeUnit != null) && publishHistoryRangeUnit
				.equalsIgnoreCase(PUBLISH_HISTORY_RANGE_HOURS));
	}

	public boolean isPublishHistoryDays() {
		return ((publishHistoryRangeUnit != null) && publishHistoryRangeUnit
				.equalsIgnoreCase(PUBLISH_HISTORY_RANGE_DAYS));
	}

	public boolean isPublishHistoryWeeks() {
		return ((publishHistoryRangeUnit != null) && publishHistoryRangeUnit
				.equalsIgnoreCase(PUBLISH_HISTORY_RANGE_WEEKS));
	}

	public boolean isPublishHistoryMonths() {
		return ((publishHistoryRangeUnit != null) && publishHistoryRangeUnit
				.equalsIgnoreCase(PUBLISH_HISTORY_RANGE_MONTHS));
	}

	public boolean isPublishHistoryYears() {
		return ((publishHistoryRangeUnit != null) && publishHistoryRangeUnit
				.equalsIgnoreCase(PUBLISH_HISTORY_RANGE_YEARS));
	}

	/**
	 * Negates the stored count and scales it by seven when the unit is weeks. For example, value 2
	 * with unit "weeks" gives -2 and then -14, value 3 with "months" gives -3, and value 5 with an
	 * unknown or null unit gives -5. Negating Integer.MIN_VALUE wraps back to the same negative
	 * number, and a large week count can wrap when multiplied by 7.
	 */
	public int getPublishHistoryRangeValueCalendarOffset() {
		int offset = publishHistoryRangeValue * -1;

		// weeks are applied as days
		if (isPublishHistoryWeeks()) {
			// The field method returns DAY_OF_MONTH for weeks, so the amount must be expressed in
			// days; removing this factor would shift by days instead of weeks.
			offset *= 7;
		}

		return offset;
	}

	/**
	 * Chooses the Calendar constant that goes with getPublishHistoryRangeValueCalendarOffset. A
	 * given unit string matches at most one constant, so the order of the checks does not change
	 * the result.
	 */
	public int getPublishHistoryRangeCalendarField() {
		if (isPublishHistoryHours()) {
			// Calendar.HOUR is the 12-hour-clock field, but used as the field for an add it still
			// moves the time by whole hours.
			return Calendar.HOUR;
		} else if (isPublishHistoryDays()) {
			return Calendar.DAY_OF_MONTH;
		} else if (isPublishHistoryWeeks()) {
			// Weeks share the day field with days; the week-to-day conversion happens in the
			// offset method, so the two methods must stay in step.
			return Calendar.DAY_OF_MONTH;
		} else if (isPublishHistoryMonths()) {
			return Calendar.MONTH;
		} else if (isPublishHistoryYears()) {
			return Calendar.YEAR;
		}

		// Covers a null unit and any unrecognised string, which matches the offset method treating
		// such values as plain days.
		return Calendar.DAY_OF_MONTH;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public String getTimeFormat() {
		return timeFormat;
	}
	public void setTimeFormat(String timeFormat) {
		this.timeFormat = timeFormat;
	}
	public boolean isShowPublicFolder() {
		return showPublicFolder;
	}
	public void setShowPublicFolder(boolean showPublicFolder) {
		this.showPublicFolder = showPublicFolder;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	/**
	 * The limit is returned as stored (default 500), with no lower or upper bound applied.
	 */
	public int getKeywordsLimit() {
		return keywordsLimit;
	}
	public void setKeywordsLimit(int keywordsLimit) {
		this.keywordsLimit = keywordsLimit;
	}
	public boolean isShowCategories() {
		return showCategories;
	}
	public void setShowCategories(boolean showCategories) {
		this.showCategories = showCategories;
	}
	public boolean isShowFavorites() {
		return showFavorites;
	}
	public void setShowFavorites(boolean showFavorites) {
		this.showFavorites = showFavorites;
	}
	public boolean isShowHistory() {
		return showHistory;
	}
	public void setShowHistory(boolean showHistory) {
		this.showHistory = showHistory;
	}
	public boolean isShowKeywords() {
		return showKeywords;
	}
	public void setShowKeywords(boolean showKeywords) {
		this.showKeywords = showKeywords;
	}
	public boolean isShowSelections() {
		return showSelections;
	}
	public void setShowSelections(boolean showSelections) {
		this.showSelections = showSelections;
	}
	public boolean isShowActionItems() {
		return showActionItems;
	}
	public void setShowActionItems(boolean showActionItems) {
		this.showActionItems = showActionItems;
	}
	public boolean isShowHomeActionItems() {
		return showHomeActionItems;
	}
	/**
	 * The home action-items flag is stored separately from showActionItems, and neither setter
	 * changes the other.
	 */
	public void setShowHomeActionItems(boolean showHomeActionItems) {
		this.showHomeActionItems = showHomeActionItems;
	}

}
