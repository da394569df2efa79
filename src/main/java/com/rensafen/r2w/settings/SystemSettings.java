/*
 * Holds one mutable set of system-wide settings: service endpoints, authentication and password
 * policy, sign-on page branding, indexer tuning, reporting-period flags and the theme. Every field
 * starts from an initialiser, often a private or public constant, so a freshly constructed object
 * already carries usable defaults. Most methods are plain accessors that store or return a field
 * as given, with no range or null checks. Three accessors derive a display URL through one shared
 * private helper, and getTheme fills in the default theme name when read. Nothing is synchronised,
 * and getTheme writes a field on first read.
 */
package com.rensafen.r2w.settings;

import com.rensafen.r2w.constants.Theme;

public class SystemSettings {
	/**
	 * Starting values for the application-member password policy, copied into the instance fields
	 * initialised further down. They are public, so other code can read the same numbers the
	 * object starts with.
	 */
	public static final int DEFAULT_PASSWORD_MAXIMUM_LENGTH = 8;
	public static final int DEFAULT_PASSWORD_MINIMUM_LENGTH = 6;
	public static final int DEFAULT_PASSWORD_NON_LETTER_CHARS_MINIMUM_LENGTH = 0;
	public static final int DEFAULT_MAXIMUM_LOGIN_ATTEMPTS = 0;

	/**
	 * Outer bounds for the configurable password lengths. The password setters below store
	 * whatever int they receive without comparing it to these bounds, so any range check has to
	 * happen before they are called. The defaults 8 and 6 both fall inside the range 6 to 12.
	 */
	public static final int MAXIMUM_PASSWORD_MAXIMUM_LENGTH = 12;
	public static final int MINIMUM_PASSWORD_MINIMUM_LENGTH = 6;

	/**
	 * Private branding defaults, reachable only through the instance fields they initialise. A new
	 * object starts with them, and the OEM setters replace them on that object alone.
	 */
	private static final String DEFAULT_OEM_PRODUCT_COMPANY = "Example Corp";
	/**
	 * The customer-support default and the home-message default below both contain HTML anchor
	 * markup, so anything reading these values gets markup rather than plain text.
	 */
	private static final String DEFAULT_OEM_PRODUCT_CUSTOMER_SUPPORT =
			"<a href=\"http://support.vendor.example\" target=\"_blank\">Example Corp customer support</a>";
	private static final String DEFAULT_OEM_PRODUCT_TITLE = "Report2Web";
	private static final String DEFAULT_OEM_HOME_MESSAGE =
			"Welcome to Report2Web v5 from <a href=\'http://www.vendor.example\' target=\'_blank\'>Example Corp</a>."
			+ "<br><br>Please read the online help or contact your Report2Web Site Administrator if"
			+ " you require any assistance.";
	private static final String DEFAULT_OEM_GLOBAL_SYSTEM_ADMIN_EMAIL = "r2w@vendor.example";

	/**
	 * Sign-on link defaults. Only link 1 has a title, and its URL is "#". Slots 2 to 4 default to
	 * empty strings rather than null, so an unset slot reads as "".
	 */
	private static final String DEFAULT_OEM_SIGNON_LINK_PRODUCT = "";

	private static final String DEFAULT_OEM_SIGNON_LINK_TITLE1 = "Contact your help desk for assistance";
	private static final String DEFAULT_OEM_SIGNON_LINK_URL1 = "#";

	private static final String DEFAULT_OEM_SIGNON_LINK_TITLE2 = "";
	private static final String DEFAULT_OEM_SIGNON_LINK_URL2 = "";
	private static final String DEFAULT_OEM_SIGNON_LINK_TITLE3 = "";
	private static final String DEFAULT_OEM_SIGNON_LINK_URL3 = "";
	private static final String DEFAULT_OEM_SIGNON_LINK_TITLE4 = "";
	private static final String DEFAULT_OEM_SIGNON_LINK_URL4 = "";

	/**
	 * Returned by the static getDefaultTheme and used by getTheme as the fallback when no theme
	 * string has been set.
	 */
	private static final Theme DEFAULT_THEME = Theme.NOVUM;

	/**
	 * Every URL, path, credential and token field starts as null and stays null until its setter
	 * runs. The getters hand that null back unchanged, and the truncated-URL getters also return
	 * null for it.
	 */
	private String serverURL = null;
	private String serverURLExternal = null;
	private String pathToJAASConfigurationFile = null;
	/**
	 * Feature switches that default to on. System reports are on until
	 * setEnableSystemReport(false) is called.
	 */
	private boolean enableSystemReport = true;
	private String systemReportTemplateDirectory = null;
	private String systemReportOutputDirectory = null;
	private String systemReportWebServiceURL = null;
	private String schedulingWebServiceURL = null;
	private String schedulingWebServiceCallbackURL = null;
	private String publisherWebServiceURL = null;
	/**
	 * Email defaults to on even though emailWebServiceURL starts null. A caller that checks only
	 * the flag can still get a null URL.
	 */
	private boolean enableEmail = true;
	private String emailWebServiceURL = null;
	private String helpURL = null;
	private String pathToConverter = null;
	private String cronacleURL = null;
	private String cronacleCredentials = null;
	private String cronacleToken = null;
	private String publishingCredentials = null;
	private String pagemartToPDFOverrideTTF = null;
	/**
	 * Flags for directory lookups during user retrieval and authentication. Only
	 * bringInGroupInfoWhenRetrievingUser defaults to true. The two synchronisation flags are set
	 * independently, and nothing here makes one depend on the other.
	 */
	private boolean bringInGroupInfoWhenRetrievingUser = true;
	private boolean groupCanBeRetrievedWithoutMembers = false;
	private boolean synchronizeGroupsWhenAuthenticatingUsers = false;
	private boolean synchronizeOnlyExistingGroupsWhenAuthenticatingUsers = false;
	private boolean userCanBeAuthenticatedIfGroupHasBeenAdded = false;
	private boolean supportApplicationMembers = true;
	/**
	 * Each instance takes its own copy of the public password defaults at construction: max 8, min
	 * 6, non-letter minimum 0, and failed-login limit 0. Later changes through the setters affect
	 * only this object.
	 */
	private int applicationMembersPasswordMaxLength = DEFAULT_PASSWORD_MAXIMUM_LENGTH;
	private int applicationMembersPasswordMinLength = DEFAULT_PASSWORD_MINIMUM_LENGTH;
	private int applicationMembersPasswordMinSpecialCharacters =
			DEFAULT_PASSWORD_NON_LETTER_CHARS_MINIMUM_LENGTH;
	private int applicationMembersMaxFailedLogins = DEFAULT_MAXIMUM_LOGIN_ATTEMPTS;
	private boolean enableUserPasswordChange = false;
	
	/**
	 * Expiration is off by default, but the interval still holds 30, so turning the flag on alone
	 * uses that value unless setPasswordExpirationInterval is also called.
	 */
	private boolean enablePasswordExpiration = false;
	private int passwordExpirationInterval = 30;
	private boolean enableForcedPasswordExpiration = false;

	/**
	 * The two enable flags have no initialiser and so start false under Java field defaults. Each
	 * pairs with a count that starts at 0.
	 */
	private boolean enablePasswordReusePreventionByDuration;
	private int passwordReusePreventionDuration = 0;
	private boolean enablePasswordReusePreventionByIteration;
	private int passwordReusePreventionIteration = 0;
	
	private boolean enableIndexer = true;
	/**
	 * Indexer defaults: 20 and 30000, stored and returned exactly as given.
	 */
	private int threadCount = 20;
	private int threadLife = 30000;
	private String indexerWebServiceURL = null;
	private boolean logFailedRequests = false;
	private boolean integratedSSOEnabled = false;
	private String identifier = null;
	private boolean isIdentifierInRequest = true;
	/**
	 * The default template holds two angle-bracket placeholders joined by "::".
	 * setSignOnInfoFormat replaces the whole template string, not just one part of it.
	 */
	private String signOnInfoFormat = "<userid>::<password>";
	private String encoding = null;
	private boolean isCatalogInHeader = true;
	/**
	 * These two fields have no initialiser, so they are null until set.
	 */
	private String signOutURL;
	private String customIntegratedAuthToken;
	/**
	 * Token expiry is off by default. The duration of 15 is kept either way, so enabling expiry
	 * uses it unless setIATokenDuration changes it.
	 */
	private boolean isExpireIATokens = false;
	private int IATokenDuration = 15;
	private boolean enableRememberUserId = true;
	private boolean enableDirectCatalogSignOn = false;
	private boolean enableAlternativeSignInPage = false;
	private String alternativeSignInPageOverride = null;
	private String alternativeSignInPageURL = null;
	private String alternativeSignInErrorPageURL = null;
	private String oemProductCompany = DEFAULT_OEM_PRODUCT_COMPANY;
	private String oemProductCustomerSupport = DEFAULT_OEM_PRODUCT_CUSTOMER_SUPPORT;
	private String oemProductTitle = DEFAULT_OEM_PRODUCT_TITLE;
	private String oemHomeMessage = DEFAULT_OEM_HOME_MESSAGE;
	private String oemGlobalSystemAdminEmail = DEFAULT_OEM_GLOBAL_SYSTEM_ADMIN_EMAIL;

	private String oemSignonLinkProduct = DEFAULT_OEM_SIGNON_LINK_PRODUCT;

	private String oemSignonLinkTitle1 = DEFAULT_OEM_SIGNON_LINK_TITLE1;
	private String oemSignonLinkURL1 = DEFAULT_OEM_SIGNON_LINK_URL1;

	private String oemSignonLinkTitle2 = DEFAULT_OEM_SIGNON_LINK_TITLE2;
	private String oemSignonLinkURL2 = DEFAULT_OEM_SIGNON_LINK_URL2;
	private String oemSignonLinkTitle3 = DEFAULT_OEM_SIGNON_LINK_TITLE3;
	private String oemSignonLinkURL3 = DEFAULT_OEM_SIGNON_LINK_URL3;
	private String oemSignonLinkTitle4 = DEFAULT_OEM_SIGNON_LINK_TITLE4;
	private String oemSignonLinkURL4 = DEFAULT_OEM_SIGNON_LINK_URL4;

	/**
	 * Starts at -1 and stays there until setDefaultCatalog stores another value.
	 */
	private int defaultCatalog = -1;
	private String windowsSharedFolder = null;
	private boolean usersAlreadyImported = false;
	private boolean exportPdfFormEnabled = false;
	private boolean enableAlternativeWSSearch = false;
	/**
	 * Null here means no theme has been chosen. getTheme swaps a null for the default theme's name
	 * on the first read.
	 */
	private String theme = null;

	/**
	 * Reporting-period flags: only year starts true. Their setters are independent, so several
	 * flags can be true at once; nothing in this class clears the others. The matching id fields
	 * below have no initialiser and start at 0.
	 */
	private boolean year = true;
	private boolean quarter = false; 
	private boolean month = false; 
	private boolean week = false;
	private boolean day = false;
	private int yearId;
	private int quarterId;
	private int monthId;
	private int weekId;
	private int dayId;
	private int id;
	/**
	 * Starts as an empty string rather than null, so readers get "" until setExtensionPoints is
	 * called.
	 */
	private String extensionPoints = "";
	private boolean enableADA = false;

	public boolean isEnableAlternativeWSSearch() {
		return enableAlternativeWSSearch;
	}



	public void setEnableAlternativeWSSearch(boolean enableAlternativeWSSearch) {
		this.enableAlternativeWSSearch = enableAlternativeWSSearch;
	}



	/**
	 * The method name says "Url" but the backing field is signOutURL. Bean tools see the property
	 * as signOutUrl.
	 */
	public String getSignOutUrl() {
		return signOutURL;
	}



	public void setSignOutUrl(String signOutURL) {
		this.signOutURL = signOutURL;
	}

	/**
	 * Returns the stored path only; this class never opens or checks the file.
	 */
	public String getPathToJAASConfigurationFile() {
		return pathToJAASConfigurationFile;
	}



	public void setPathToJAASConfigurationFile(String pathToJAASConfigurationFile) {
		this.pathToJAASConfigurationFile = pathToJAASConfigurationFile;
	}



	public String getHelpURL() {
		return helpURL;
	}



	public void setHelpURL(String helpURL) {
		this.helpURL = helpURL;
	}



	public String getPathToConverter() {
		return pathToConverter;
	}



	public void setPathToConverter(String pathToConverter) {
		this.pathToConverter = pathToConverter;
	}



	public boolean isBringInGroupInfoWhenRetrievingUser() {
		return bringInGroupInfoWhenRetrievingUser;
	}



	public void setBringInGroupInfoWhenRetrievingUser(
			boolean bringInGroupInfoWhenRetrievingUser) {
		this.bringInGroupInfoWhenRetrievingUser = bringInGroupInfoWhenRetrievingUser;
	}



	public boolean isGroupCanBeRetrievedWithoutMembers() {
		return groupCanBeRetrievedWithoutMembers;
	}



	public void setGroupCanBeRetrievedWithoutMembers(
			boolean groupCanBeRetrievedWithoutMembers) {
		this.groupCanBeRetrievedWithoutMembers = groupCanBeRetrievedWithoutMembers;
	}



	public boolean isSynchronizeGroupsWhenAuthenticatingUsers() {
		return synchronizeGroupsWhenAuthenticatingUsers;
	}



	public boolean isSynchronizeOnlyExistingGroupsWhenAuthenticatingUsers() {
		return synchronizeOnlyExistingGroupsWhenAuthenticatingUsers;
	}



	public void setSynchronizeGroupsWhenAuthenticatingUsers(
			boolean synchronizeGroupsWhenAuthenticatingUsers) {
		this.synchronizeGroupsWhenAuthenticatingUsers = synchronizeGroupsWhenAuthenticatingUsers;
	}


	public void setSynchronizeOnlyExistingGroupsWhenAuthenticatingUsers(
			boolean synchronizeOnlyExistingGroupsWhenAuthenticatingUsers) {
		this.synchronizeOnlyExistingGroupsWhenAuthenticatingUsers = synchronizeOnlyExistingGroupsWhenAuthenticatingUsers;
	}


	public boolean isUserCanBeAuthenticatedIfGroupHasBeenAdded() {
		return userCanBeAuthenticatedIfGroupHasBeenAdded;
	}



	public void setUserCanBeAuthenticatedIfGroupHasBeenAdded(
			boolean userCanBeAuthenticatedIfGroupHasBeenAdded) {
		this.userCanBeAuthenticatedIfGroupHasBeenAdded = userCanBeAuthenticatedIfGroupHasBeenAdded;
	}



	public boolean isSupportApplicationMembers() {
		return supportApplicationMembers;
	}



	public void setSupportApplicationMembers(boolean supportApplicationMembers) {
		this.supportApplicationMembers = supportApplicationMembers;
	}



	/**
	 * Returns the stored value, which may lie outside 6 to 12 if a caller set it that way.
	 */
	public int getApplicationMembersPasswordMaxLength() {
		return applicationMembersPasswordMaxLength;
	}



	public void setApplicationMembersPasswordMaxLength(
			int applicationMembersPasswordMaxLength) {
		this.applicationMembersPasswordMaxLength = applicationMembersPasswordMaxLength;
	}



	public int getApplicationMembersPasswordMinLength() {
		return applicationMembersPasswordMinLength;
	}



	/**
	 * Stored without comparing it to the maximum length, so min greater than max is possible if
	 * the caller does not check first.
	 */
	public void setApplicationMembersPasswordMinLength(
			int applicationMembersPasswordMinLength) {
		this.applicationMembersPasswordMinLength = applicationMembersPasswordMinLength;
	}



	public int getApplicationMembersPasswordMinSpecialCharacters() {
		return applicationMembersPasswordMinSpecialCharacters;
	}



	public void setApplicationMembersPasswordMinSpecialCharacters(
			int applicationMembersPasswordMinSpecialCharacters) {
		this.applicationMembersPasswordMinSpecialCharacters = applicationMembersPasswordMinSpecialCharacters;
	}



	/**
	 * Starts at DEFAULT_MAXIMUM_LOGIN_ATTEMPTS (0) and returns whatever was last set.
	 */
	public int getApplicationMembersMaxFailedLogins() {
		return applicationMembersMaxFailedLogins;
	}



	public void setApplicationMembersMaxFailedLogins(int applicationMembersMaxFailedLogins) {
		this.applicationMembersMaxFailedLogins = applicationMembersMaxFailedLogins;
	}



	public boolean isEnableIndexer() {
		return enableIndexer;
	}



	public void setEnableIndexer(boolean enableIndexer) {
		this.enableIndexer = enableIndexer;
	}



	public int getThreadCount() {
		return threadCount;
	}



	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}



	public int getThreadLife() {
		return threadLife;
	}



	public void setThreadLife(int threadLife) {
		this.threadLife = threadLife;
	}



	public boolean isLogFailedRequests() {
		return logFailedRequests;
	}



	public void setLogFailedRequests(boolean logFailedRequests) {
		this.logFailedRequests = logFailedRequests;
	}



	public String getIdentifier() {
		return identifier;
	}



	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}



	/**
	 * The field itself is named isIdentifierInRequest. The accessor pair
	 * isIdentifierInRequest/setIdentifierInRequest exposes it as a boolean property named
	 * identifierInRequest.
	 */
	public boolean isIdentifierInRequest() {
		return isIdentifierInRequest;
	}



	public void setIdentifierInRequest(boolean isIdentifierInRequest) {
		this.isIdentifierInRequest = isIdentifierInRequest;
	}



	public String getSignOnInfoFormat() {
		return signOnInfoFormat;
	}



	public void setSignOnInfoFormat(String signOnInfoFormat) {
		this.signOnInfoFormat = signOnInfoFormat;
	}



	public String getEncoding() {
		return encoding;
	}



	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}



	/**
	 * Same pattern as isIdentifierInRequest: the field carries the "is" prefix, and the accessors
	 * strip it from the property name.
	 */
	public boolean isCatalogInHeader() {
		return isCatalogInHeader;
	}



	public void setCatalogInHeader(boolean isCatalogInHeader) {
		this.isCatalogInHeader = isCatalogInHeader;
	}



	/**
	 * Returns -1 until setDefaultCatalog stores another value.
	 */
	public int getDefaultCatalog() {
		return defaultCatalog;
	}



	public void setDefaultCatalog(int defaultCatalog) {
		this.defaultCatalog = defaultCatalog;
	}



	/**
	 * @return the systemReportTemplateDirectory
	 */
	public String getSystemReportTemplateDirectory() {
		return systemReportTemplateDirectory;
	}



	/**
	 * @param systemReportTemplateDirectory the systemReportTemplateDirectory to set
	 */
	public void setSystemReportTemplateDirectory(String systemReportTemplateDirectory) {
		this.systemReportTemplateDirectory = systemReportTemplateDirectory;
	}



	/**
	 * @return the systemReportOutputDirectory
	 */
	public String getSystemReportOutputDirectory() {
		return systemReportOutputDirectory;
	}



	/**
	 * @param systemReportOutputDirectory the systemReportOutputDirectory to set
	 */
	public void setSystemReportOutputDirectory(String systemReportOutputDirectory) {
		this.systemReportOutputDirectory = systemReportOutputDirectory;
	}



	/**
	 * Derived on each call from emailWebServiceURL through getWebserviceURLTruncated, so it always
	 * reflects the last value stored by setEmailWebServiceUrl.
	 */
	public String getEmailWebServiceUrlTruncated() {
		return getWebserviceURLTruncated(emailWebServiceURL);
	}

	public String getEmailWebServiceUrl() {
		return emailWebServiceURL;
	}

	public void setEmailWebServiceUrl(String emailWebServiceURL) {
		this.emailWebServiceURL = emailWebServiceURL;
	}



	/**
	 * @return the serverURL
	 */
	public String getServerURL() {
		return serverURL;
	}



	/**
	 * @param serverURL the serverURL to set
	 */
	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	/**
	 * Returns a value indicating whether or not system report functionality is
	 * enabled.
	 *
	 * @return <code>true</code> if system report functionality is enabled;
	 *         otherwise <code>false</code>
	 */
	public boolean isEnableSystemReport() {
		return enableSystemReport;
	}



	/**
	 * Delegates to isEnableSystemReport, so both spellings read the same field and cannot
	 * disagree. This second name lets code that expects a get-prefixed boolean accessor read the
	 * flag.
	 */
	public boolean getEnableSystemReport() {
		return isEnableSystemReport();
	}

	public void setEnableSystemReport(boolean enableSystemReport) {
		this.enableSystemReport = enableSystemReport;
	}



	/**
	 * Returns a value indicating whether or not email functionality is enabled.
	 *
	 * @return <code>true</code> if email functionality is enabled; otherwise
	 *         <code>false</code>
	 */
	public boolean isEnableEmail() {
		return enableEmail;
	}



	/**
	 * Same delegation as getEnableSystemReport: both names return enableEmail.
	 */
	public boolean getEnableEmail() {
		return isEnableEmail();
	}

	public void setEnableEmail(boolean enableEmail) {
		this.enableEmail = enableEmail;
	}



	/**
	 * Returns the system reporting web service URL truncated at "/services/"
	 * for display purposes.
	 *
	 * @return system reporting web service URL truncated at "/services/"
	 */
	public String getSystemReportWebServiceUrlTruncated() {
		// For a stored value "host/app/services/Report", this returns "host/app". For null, it
		// returns null.
		return getWebserviceURLTruncated(systemReportWebServiceURL);
	}

	public String getSystemReportWebServiceUrl() {
		return systemReportWebServiceURL;
	}

	public void setSystemReportWebServiceUrl(String systemReportWebServiceURL) {
		this.systemReportWebServiceURL = systemReportWebServiceURL;
	}



	public String getSchedulingWebServiceUrl() {
		return schedulingWebServiceURL;
	}

	public void setSchedulingWebServiceUrl(String schedulingWebServiceURL) {
		this.schedulingWebServiceURL = schedulingWebServiceURL;
	}



	public String getSchedulingWebServiceCallbackUrl() {
		return schedulingWebServiceCallbackURL;
	}

	public void setSchedulingWebServiceCallbackUrl(String schedulingWebServiceCallbackURL) {
		this.schedulingWebServiceCallbackURL = schedulingWebServiceCallbackURL;
	}



	public String getPagemartToPDFOverrideTTF() {
		return pagemartToPDFOverrideTTF;
	}

	public void setPagemartToPDFOverrideTTF(String pagemartToPDFOverrideTTF) {
		this.pagemartToPDFOverrideTTF = pagemartToPDFOverrideTTF;
	}


	/**
	 * Returns the indexer web service URL truncated at "/services/"
	 * for display purposes.
	 *
	 * @return indexer web service URL truncated at "/services/"
	 */
	public String getIndexerWebServiceUrlTruncated() {
		// Uses the same helper as the other truncated getters. A URL without "/services/" comes
		// back whole.
		return getWebserviceURLTruncated( indexerWebServiceURL );
	}


	public String getIndexerWebServiceUrl() {
		return indexerWebServiceURL;
	}

	public void setIndexerWebServiceUrl(String indexerWebServiceURL) {
		this.indexerWebServiceURL = indexerWebServiceURL;
	}

	public boolean isIntegratedSSOEnabled() {
		return integratedSSOEnabled;
	}

	public void setIntegratedSSOEnabled(boolean integratedSSOEnabled) {
		this.integratedSSOEnabled = integratedSSOEnabled;
	}

	public String getWindowsSharedFolder() {
		return windowsSharedFolder;
	}

	public void setWindowsSharedFolder(String windowsSharedFolder) {
		this.windowsSharedFolder = windowsSharedFolder;
	}

	/**
	 * Returns the publisher web service URL truncated at "/services/"
	 * for display purposes.
	 *
	 * @return publisher web service URL truncated at "/services/"
	 */
	public String getPublisherWebServiceUrlTruncated() {
		// Recomputed on each call from publisherWebServiceURL; nothing is cached.
		return getWebserviceURLTruncated( publisherWebServiceURL );
	}


	public String getPublisherWebServiceUrl() {
		return publisherWebServiceURL;
	}

	public void setPublisherWebServiceUrl(String publisherWebServiceURL) {
		this.publisherWebServiceURL = publisherWebServiceURL;
	}



	public void setEnableUserPasswordChange(boolean enableUserPasswordChange) {
		this.enableUserPasswordChange = enableUserPasswordChange;
	}

	public boolean isEnableUserPasswordChange() {
		return this.enableUserPasswordChange;
	}

	public boolean isEnablePasswordExpiration() {
		return enablePasswordExpiration;
	}

	public void setEnablePasswordExpiration(boolean enablePasswordExpiration) {
		this.enablePasswordExpiration = enablePasswordExpiration;
	}

	public int getPasswordExpirationInterval() {
		return passwordExpirationInterval;
	}

	public void setPasswordExpirationInterval(int passwordExpirationInterval) {
		this.passwordExpirationInterval = passwordExpirationInterval;
	}

	/**
	 * The parameter name differs from the field it sets, enableForcedPasswordExpiration.
	 */
	public void setEnableForcedPasswordExpiration(boolean enforcePasswordExpiration) {
		this.enableForcedPasswordExpiration = enforcePasswordExpiration;
	}

	public boolean isEnableForcedPasswordExpiration() {
		return enableForcedPasswordExpiration;
	}

	/**
	 * Returns false unless set, since the field has no initialiser.
	 */
	public boolean isEnablePasswordReusePreventionByDuration() {
		return enablePasswordReusePreventionByDuration;
	}

	public void setEnablePasswordReusePreventionByDuration(
			boolean enablePasswordReusePreventionByDuration) {
		this.enablePasswordReusePreventionByDuration = enablePasswordReusePreventionByDuration;
	}

	public int getPasswordReusePreventionDuration() {
		return passwordReusePreventionDuration;
	}

	public void setPasswordReusePreventionDuration(int passwordReusePreventionDuration) {
		this.passwordReusePreventionDuration = passwordReusePreventionDuration;
	}

	public boolean isEnablePasswordReusePreventionByIteration() {
		return enablePasswordReusePreventionByIteration;
	}

	public void setEnablePasswordReusePreventionByIteration(
			boolean enablePasswordReusePreventionByIteration) {
		this.enablePasswordReusePreventionByIteration = enablePasswordReusePreventionByIteration;
	}

	public int getPasswordReusePreventionIteration() {
		return passwordReusePreventionIteration;
	}

	/**
	 * Stored as given; 0 is the starting value.
	 */
	public void setPasswordReusePreventionIteration(int passwordReusePreventionIteration) {
		this.passwordReusePreventionIteration = passwordReusePreventionIteration;
	}

	public boolean isUsersAlreadyImported() {
		return usersAlreadyImported;
	}

	public void setUsersAlreadyImported(boolean usersAlreadyImported) {
		this.usersAlreadyImported = usersAlreadyImported;
	}

	public String getServerURLExternal() {
		return serverURLExternal;
	}
	public void setServerURLExternal(String serverURLExternal) {
		this.serverURLExternal = serverURLExternal;
	}

	public String getCustomIntegratedAuthToken() {
		return customIntegratedAuthToken;
	}
	public void setCustomIntegratedAuthToken(String customIntegratedAuthToken) {
		this.customIntegratedAuthToken = customIntegratedAuthToken;
	}

	public boolean isExpireIATokens() {
		return isExpireIATokens;
	}
	/**
	 * No "this." is needed here because the parameter name expireIATokens differs from the field
	 * isExpireIATokens.
	 */
	public void setExpireIATokens(boolean expireIATokens) {
		isExpireIATokens = expireIATokens;
	}

	public int getIATokenDuration() {
		return IATokenDuration;
	}
	public void setIATokenDuration(int IATokenDuration) {
		this.IATokenDuration = IATokenDuration;
	}



	/**
	 * Returns 0 until setYearId is called, since the id fields have no initialiser.
	 */
	public int getYearId() {
		return yearId;
	}

	public void setYearId(int yearID) {
		this.yearId = yearID;
	}

	/**
	 * The boolean period flags use get-prefixed accessors rather than is-prefixed ones.
	 */
	public boolean getYear() {
		return year;
	}

	public void setYear(boolean year) {
		this.year = year;
	}

	public int getQuarterId() {
		return quarterId;
	}

	public void setQuarterId(int quarterID) {
		this.quarterId = quarterID;
	}

	public boolean getQuarter() {
		return quarter;
	}

	public void setQuarter(boolean quarter) {
		this.quarter = quarter;
	}

	public int getMonthId() {
		return monthId;
	}

	public void setMonthId(int monthID) {
		this.monthId = monthID;
	}

	public boolean getMonth() {
		return month;
	}

	public void setMonth(boolean month) {
		this.month = month;
	}

	public int getWeekId() {
		return weekId;
	}

	public void setWeekId(int weekID) {
		this.weekId = weekID;
	}

	public boolean getWeek() {
		return week;
	}

	public void setWeek(boolean week) {
		this.week = week;
	}

	public int getDayId() {
		return dayId;
	}

	public void setDayId(int dayID) {
		this.dayId = dayID;
	}

	public boolean getDay() {
		return day;
	}

	public void setDay(boolean day) {
		this.day = day;
	}

	/**
	 * Starts at 0 and holds whatever setId stores.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	/**
	 * @return the enableRememberUserId
	 */
	public boolean isRememberUserIdEnabled() {
		// The method name reverses the field name: the field is enableRememberUserId, but the
		// accessor pair is isRememberUserIdEnabled/setRememberUserIdEnabled.
		return enableRememberUserId;
	}


	/**
	 * @param enableRememberUserId the enableRememberUserId to set
	 */
	public void setRememberUserIdEnabled(boolean enableRememberUserId) {
		this.enableRememberUserId = enableRememberUserId;
	}

	/**
	 * @return the enableADA
	 */
	public boolean isEnableADA() {
		return enableADA;
	}


	/**
	 * @param enableADA the enableADA to set
	 */
	public void setEnableADA(boolean enableADA) {
		this.enableADA = enableADA;
	}

	/**
	 * Accessor names put "Enabled" last while the field is enableDirectCatalogSignOn.
	 */
	public boolean isDirectCatalogSignOnEnabled() {
		return enableDirectCatalogSignOn;
	}


	public void setDirectCatalogSignOnEnabled(boolean enableDirectCatalogSignOn) {
		this.enableDirectCatalogSignOn = enableDirectCatalogSignOn;
	}

	/**
	 * The method name uses "Url" while the field uses "URL". The value is stored unmodified.
	 */
	public void setCronacleUrl( String cronacleURL) {
		this.cronacleURL = cronacleURL;
	}

	public String getCronacleUrl() {
		return cronacleURL;
	}

	public void setCronacleCredentials( String cronacleCredentials) {
		this.cronacleCredentials = cronacleCredentials;
	}

	public String getCronacleCredentials() {
		return cronacleCredentials;
	}

	public String getCronacleToken() {
		return cronacleToken;
	}

	/**
	 * The field name differs from the parameter, so the assignment needs no "this.".
	 */
	public void setCronacleToken(String token) {
		cronacleToken = token;
	}

	public void setPublishingCredentials( String publishingCredentials) {
		this.publishingCredentials = publishingCredentials;
	}

	public String getPublishingCredentials() {
		return publishingCredentials;
	}

	public boolean isEnableAlternativeSignInPage() {
		return enableAlternativeSignInPage;
	}


	public void setEnableAlternativeSignInPage(boolean enableAlternativeSignInPage) {
		this.enableAlternativeSignInPage = enableAlternativeSignInPage;
	}

	/**
	 * All three alternative sign-in strings start null and are independent of
	 * enableAlternativeSignInPage. Setting the flag does not fill them.
	 */
	public String getAlternativeSignInPageOverride() {
		return alternativeSignInPageOverride;
	}


	public void setAlternativeSignInPageOverride(String alternativeSignInPageOverride) {
		this.alternativeSignInPageOverride = alternativeSignInPageOverride;
	}

	public String getAlternativeSignInPageUrl() {
		return alternativeSignInPageURL;
	}


	public void setAlternativeSignInPageUrl(String alternativeSignInPageURL) {
		this.alternativeSignInPageURL = alternativeSignInPageURL;
	}

	public String getAlternativeSignInErrorPageUrl() {
		return alternativeSignInErrorPageURL;
	}

	public void setAlternativeSignInErrorPageUrl(String alternativeSignInPageErrorURL) {
		this.alternativeSignInErrorPageURL = alternativeSignInPageErrorURL;
	}

	/**
	 * Returns the branding default until setOEMProductCompany stores something else, including
	 * null.
	 */
	public String getOEMProductCompany() {
		return oemProductCompany;
	}


	public void setOEMProductCompany(String oemProductCompany) {
		this.oemProductCompany = oemProductCompany;
	}

	/**
	 * The default value contains an HTML anchor. A replacement is stored as given, with no
	 * escaping.
	 */
	public String getOEMProductCustomerSupport() {
		return oemProductCustomerSupport;
	}


	public void setOEMProductCustomerSupport(String oemProductCustomerSupport) {
		this.oemProductCustomerSupport =
				oemProductCustomerSupport;
	}

	public String getOEMProductTitle() {
		return oemProductTitle;
	}


	public void setOEMProductTitle(String oemProductTitle) {
		this.oemProductTitle = oemProductTitle;
	}

	/**
	 * The default home message contains HTML markup and line breaks. setOEMHomeMessage replaces it
	 * with the given string unchanged.
	 */
	public String getOEMHomeMessage() {
		return oemHomeMessage;
	}


	public void setOEMHomeMessage(String oemHomeMessage) {
		this.oemHomeMessage = oemHomeMessage;
	}

	public String getOEMGlobalSystemAdminEmail() {
		return oemGlobalSystemAdminEmail;
	}

	public void setOEMGlobalSystemAdminEmail(String oemGlobalSystemAdminEmail) {
		this.oemGlobalSystemAdminEmail =
				oemGlobalSystemAdminEmail;
	}

	public String getOEMSignonLinkProduct() {
		return oemSignonLinkProduct;
	}


	public void setOEMSignonLinkProduct(String oemSignonLinkProduct) {
		this.oemSignonLinkProduct = oemSignonLinkProduct;
	}

	/**
	 * Defaults to a non-empty title, unlike slots 2 to 4.
	 */
	public String getOEMSignonLinkTitle1() {
		return oemSignonLinkTitle1;
	}


	public void setOEMSignonLinkTitle1(String oemSignonLinkTitle1) {
		this.oemSignonLinkTitle1 = oemSignonLinkTitle1;
	}

	/**
	 * Defaults to "#" rather than an empty string.
	 */
	public String getOEMSignonLinkURL1() {
		return oemSignonLinkURL1;
	}


	public void setOEMSignonLinkURL1(String oemSignonLinkURL1) {
		this.oemSignonLinkURL1 = oemSignonLinkURL1;
	}

	/**
	 * Slots 2 to 4 default to "" for both title and URL.
	 */
	public String getOEMSignonLinkTitle2() {
		return oemSignonLinkTitle2;
	}


	public void setOEMSignonLinkTitle2(String oemSignonLinkTitle2) {
		this.oemSignonLinkTitle2 = oemSignonLinkTitle2;
	}

	public String getOEMSignonLinkURL2() {
		return oemSignonLinkURL2;
	}


	public void setOEMSignonLinkURL2(String oemSignonLinkURL2) {
		this.oemSignonLinkURL2 = oemSignonLinkURL2;
	}

	public String getOEMSignonLinkTitle3() {
		return oemSignonLinkTitle3;
	}


	public void setOEMSignonLinkTitle3(String oemSignonLinkTitle3) {
		this.oemSignonLinkTitle3 = oemSignonLinkTitle3;
	}

	public String getOEMSignonLinkURL3() {
		return oemSignonLinkURL3;
	}


	public void setOEMSignonLinkURL3(String oemSignonLinkURL3) {
		this.oemSignonLinkURL3 = oemSignonLinkURL3;
	}

	public String getOEMSignonLinkTitle4() {
		return oemSignonLinkTitle4;
	}


	public void setOEMSignonLinkTitle4(String oemSignonLinkTitle4) {
		this.oemSignonLinkTitle4 = oemSignonLinkTitle4;
	}

	public String getOEMSignonLinkURL4() {
		return oemSignonLinkURL4;
	}


	public void setOEMSignonLinkURL4(String oemSignonLinkURL4) {
		this.oemSignonLinkURL4 = oemSignonLinkURL4;
	}

	public boolean isExportPdfFormEnabled() {
		return exportPdfFormEnabled;
	}

	public void setExportPdfFormEnabled(boolean exportPdfFormEnabled) {
		this.exportPdfFormEnabled = exportPdfFormEnabled;
	}

	public void setExtensionPoints(String extensionPoints) {
		this.extensionPoints = extensionPoints;
	}

	/**
	 * Returns "" rather than null until set, and null if a caller explicitly stores null.
	 */
	public String getExtensionPoints() {
		return extensionPoints;
	}

	/**
	 * Returns the input parameter url truncated at "/services/" for display purposes.
	 * @return parameter truncated at "/services/", or null if it is null
	 */
	private String getWebserviceURLTruncated( String url ) {
		// Works on a local copy of the reference, so the stored field is never altered.
		String answer = url;
		// A null URL returns null straight away, before indexOf is called.
		if ( answer == null ) {
			return null;
		}
		// Only the first occurrence counts. For "a/services/b/services/c", the index is 1, so the
		// result is "a".
		int indexOfTruncateString = answer.indexOf( "/services/" );
		// When "/services/" is absent, indexOf gives -1 and the URL is returned whole. When the
		// string starts with "/services/", the index is 0 and the result is the empty string.
		if ( indexOfTruncateString >= 0 ) {
			answer = answer.substring( 0, indexOfTruncateString );
		}
		return answer;
	}

	/**
	 * Static, so it can be called without an instance. It always returns the constant
	 * DEFAULT_THEME.
	 */
	public static Theme getDefaultTheme() {
		return DEFAULT_THEME;
	}

	public String getTheme() {
		// Lazy fallback: a null field is replaced by the default theme's name, and that name is
		// written back. Later reads therefore return the stored name without consulting
		// DEFAULT_THEME again.
		if ( this.theme == null ) {
			this.theme = getDefaultTheme().getName();
		}

		return this.theme;
	}

	/**
	 * Accepts null. The next getTheme call then restores the default theme's name.
	 */
	public void setTheme( String theme ) {
		this.theme = theme;
	}

}
