/*
 * Holds every setting an installer collects in one serializable bean: the install location, the
 * control and catalog data sources, LDAP settings, the super-admin account, authentication flags,
 * the converter path, email, indexer, reporting, web-service URLs and server URLs. The constructor
 * fills the LDAP settings with preset connection and attribute values, which callers can replace
 * through setLdapInfo or edit on the returned Ldap. Most String getters pass the stored value
 * through StringUtil.getSafeString. Six path fields are first checked with
 * FilePathValidator.isValidPath and read back as an empty string when the check fails. Every
 * setter stores its value as given, except setCatalogWorkingDirectory, which runs the same path
 * check before storing.
 */
package com.rensafen.r2w.domain.dto;

import com.rensafen.database.DataSourceInfo;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.security.authentication.Ldap;
import com.rensafen.utility.FilePathValidator;

import java.io.Serializable;

public class InstallerDTO implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds only while this value is
     * unchanged; Java serialization also writes controlInfo, catalogInfo and ldapInfo, since none
     * of them is transient.
     */
    private static final long serialVersionUID = 7051310374328076371L;

    /**
     * Nothing inside this class reads or changes this flag apart from its accessor pair, so its
     * meaning is set entirely by callers.
     */
    private boolean inputInstallerPropertiesLoaded = false;
    private boolean agreeToTermsAndConditions = false;
    /**
     * Public as well as exposed through isDemoMode and setDemoMode, so code may read or write it
     * directly; being a primitive it starts as false.
     */
    public boolean demoMode;
    private boolean createDemoUser = false;
    // install section
    private String r2wHome = ""; //$NON-NLS-1$

	/**
	 * Although it holds a folder path, its getter applies only StringUtil.getSafeString and does
	 * not run FilePathValidator.
	 */
	private String windowsSharedFolderPath = ""; //$NON-NLS-1$

    // database section
    private DataSourceInfo controlInfo = null;
    private String catalogName = ""; //$NON-NLS-1$
    /**
     * Unlike most String fields here it starts as null, and its getter returns it unchanged, so
     * callers can receive null.
     */
    private String catalogDisplayName;
    /**
     * The only field that is path-checked both when stored and when read.
     */
    private String catalogWorkingDirectory = ""; //$NON-NLS-1$
    // catalog info section
    private DataSourceInfo catalogInfo = null;

    // ldap section
    private Ldap ldapInfo = null;

    // supper admin account section
    private String superAdminSearchString = ""; //$NON-NLS-1$
    private String superAdminUserName = ""; //$NON-NLS-1$

    // authentication section
    private boolean bringInGroupInfoWhenRetrievingUser = true;
    /**
     * Defaults differ between the two group settings: group info is brought in when retrieving a
     * user, but groups are not synchronized during authentication unless a caller turns it on.
     */
    private boolean synchronizeGroupsWhenAuthenticatingUsers = false;

    /**
     * Defaults to true, so the remember-user-id option is on unless a caller clears it.
     */
    private boolean enableRememberUserId = true;

    // converter section
    private String pathToConverter = ""; //$NON-NLS-1$

    // email section
    private boolean emailEnabled = true;
    private String smtpHost = ""; //$NON-NLS-1$
    /**
     * Kept as text; nothing here parses it or checks that it is a number in port range.
     */
    private String smtpPort = ""; //$NON-NLS-1$
    private String emailSender = ""; //$NON-NLS-1$

    // indexer section
    private boolean indexerEnabled = true;
    /**
     * Both indexer thread settings start at 0, and their setters accept any int, including zero
     * and negative values.
     */
    private int threadCount;
    private int lifeOfAThread;
    private String indexerWorkingDirectory = ""; //$NON-NLS-1$
    private boolean logFailedRequests = false;

    // reporting section
    private boolean systemReportsEnabled = true;
    private String systemReportTemplateDirectory = ""; //$NON-NLS-1$
    private String systemReportOutoutDirectory = ""; //$NON-NLS-1$

    // web services section
    private String IndexerWebserviceURL = ""; //$NON-NLS-1$
    private String systemReportsWebserviceURL = ""; //$NON-NLS-1$
    private String emailWebserviceURL = ""; //$NON-NLS-1$
    private String schedulerWebserviceURL = ""; //$NON-NLS-1$
    private String schedulerWebserviceCallbackURL = ""; //$NON-NLS-1$
    private String publisherWebserviceURL = ""; //$NON-NLS-1$

    private String serverURL = ""; //$NON-NLS-1$
    /**
     * Its getter returns the raw value without StringUtil.getSafeString, so whatever was set, null
     * included, comes back as is.
     */
    private String serverURLExternal = ""; //$NON-NLS-1$

	private String watchDirectory="";

    /**
     * The setter accepts any int, including zero or a negative number, without a range check.
     */
    private int rpsPreviousDays = 30;//default to 30

    /**
     * Only ldapInfo is built here; controlInfo and catalogInfo stay null until set, so their
     * getters can return null.
     */
    public InstallerDTO() {
        super();
        ldapInfo = new Ldap();
        // Each preset below stays in place until a caller overwrites it on this Ldap instance or
        // swaps in another Ldap through setLdapInfo.
        ldapInfo.setLdapURL("ldap://ldap.example.com:389"); //$NON-NLS-1$
        ldapInfo.setBaseDN(""); //$NON-NLS-1$
        ldapInfo.setBindDN("cn=username,ou=users,dc=example,dc=com"); //$NON-NLS-1$
        ldapInfo.setUserObjectClass("person"); //$NON-NLS-1$
        ldapInfo.setUserFullNameAttribute("name"); //$NON-NLS-1$
        ldapInfo.setUserMailAttribute("mail"); //$NON-NLS-1$
        ldapInfo.setGroupObjectClass("group"); //$NON-NLS-1$
        ldapInfo.setGroupNameAttribute("name"); //$NON-NLS-1$
        ldapInfo.setSignOnAttribute("sAMAccountName"); //$NON-NLS-1$
        ldapInfo.setGroupMemberAttribute("member"); //$NON-NLS-1$
    }
    
    public int getRpsPreviousDays() {
    	return rpsPreviousDays;
    }
    
    public void setRpsPreviousDays(int rpsPreviousDays) {
    	this.rpsPreviousDays = rpsPreviousDays;
    }

    public String getR2wHome() {
        // setR2wHome stores the value unchecked, so a path the validator rejects is still held in
        // the field but reads back as an empty string, and what was set can differ from what is
        // read.
        if(FilePathValidator.isValidPath(r2wHome)) {
            return StringUtil.getSafeString(r2wHome);
        } else {
            return "";
        }
    }

    public DataSourceInfo getControlInfo() {
        return controlInfo;
    }

    public String getCatalogName() {
        // Not path-checked; the stored name only passes through StringUtil.getSafeString.
        return StringUtil.getSafeString(catalogName);
    }

    public String getCatalogWorkingDirectory() {
        if(FilePathValidator.isValidPath(catalogWorkingDirectory)) {
            return StringUtil.getSafeString(catalogWorkingDirectory);
        } else {
            return "";
        }
    }

    public DataSourceInfo getCatalogInfo() {
        return catalogInfo;
    }

    public Ldap getLdapInfo() {
        return ldapInfo;
    }

    /**
     * Reads the value stored by setSuperAdminSearchString.
     */
    public String getSuperAdminSerchString() {
        return StringUtil.getSafeString(superAdminSearchString);
    }

    public String getSuperAdminUserName() {
        return StringUtil.getSafeString(superAdminUserName);
    }

    public boolean isBringInGroupInfoWhenRetrievingUser() {
        return bringInGroupInfoWhenRetrievingUser;
    }

    public boolean isSynchronizeGroupsWhenAuthenticatingUsers() {
        return synchronizeGroupsWhenAuthenticatingUsers;
    }

    public String getPathToConverter() {
        // The converter path is validated only here on read, because setPathToConverter stores
        // whatever it is given.
        if(FilePathValidator.isValidPath(pathToConverter)) {
            return StringUtil.getSafeString(pathToConverter);
        } else {
            return "";
        }
    }

    public boolean isEmailEnabled() {
        return emailEnabled;
    }

    public String getSmtpHost() {
        return StringUtil.getSafeString(smtpHost);
    }

    public String getEmailSender() {
        return StringUtil.getSafeString(emailSender);
    }

    public boolean isIndexerEnabled() {
        return indexerEnabled;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getLifeOfAThread() {
        return lifeOfAThread;
    }

    public String getIndexerWorkingDirectory() {
        // Same read-time check as the other path getters: a rejected working directory comes back
        // as an empty string, not as null or the stored text.
        if(FilePathValidator.isValidPath(indexerWorkingDirectory)) {
            return StringUtil.getSafeString(indexerWorkingDirectory);
        } else {
            return "";
        }
    }

    public boolean isLogFailedRequests() {
        return logFailedRequests;
    }

    public boolean isSystemReportsEnabled() {
        return systemReportsEnabled;
    }

    public String getSystemReportTemplateDirectory() {
        if(FilePathValidator.isValidPath(systemReportTemplateDirectory)) {
            return StringUtil.getSafeString(systemReportTemplateDirectory);
        } else {
            return "";
        }
    }

    public String getSystemReportOutoutDirectory() {
        // Validated on read only; setSystemReportOutoutDirectory stores its argument unchecked.
        if(FilePathValidator.isValidPath(systemReportOutoutDirectory)) {
            return StringUtil.getSafeString(systemReportOutoutDirectory);
        } else {
            return "";
        }
    }

    public String getIndexerWebserviceURL() {
        return StringUtil.getSafeString(IndexerWebserviceURL);
    }

    public String getSystemReportsWebserviceURL() {
        return StringUtil.getSafeString(systemReportsWebserviceURL);
    }

    public String getEmailWebserviceURL() {
        return StringUtil.getSafeString(emailWebserviceURL);
    }

    public String getSchedulerWebserviceURL() {
        return StringUtil.getSafeString(schedulerWebserviceURL);
    }

    public String getSchedulerWebserviceCallbackURL() {
        return StringUtil.getSafeString(schedulerWebserviceCallbackURL);
    }

    public void setR2wHome(String home) {
        this.r2wHome = home;
    }

    public void setControlInfo(DataSourceInfo controlInfo) {
        this.controlInfo = controlInfo;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogWorkingDirectory(String catalogWorkingDirectory) {
        // A rejected path is replaced by an empty string when stored, so this field never keeps a
        // value the validator refused. The getter still checks again on read.
        if(FilePathValidator.isValidPath(catalogWorkingDirectory)) {
            this.catalogWorkingDirectory = catalogWorkingDirectory;
        } else {
            this.catalogWorkingDirectory = "";
        }
    }

    public void setCatalogInfo(DataSourceInfo catalogInfo) {
        this.catalogInfo = catalogInfo;
    }

    public void setLdapInfo(Ldap ldapInfo) {
        this.ldapInfo = ldapInfo;
    }

    public void setSuperAdminSearchString(String superAdminSearchString) {
        this.superAdminSearchString = superAdminSearchString;
    }

    public void setSuperAdminUserName(String superAdminUserName) {
        this.superAdminUserName = superAdminUserName;
    }

    public void setBringInGroupInfoWhenRetrievingUser(boolean bringInGroupInfoWhenRetrievingUser) {
        this.bringInGroupInfoWhenRetrievingUser = bringInGroupInfoWhenRetrievingUser;
    }

    public void setSynchronizeGroupsWhenAuthenticatingUsers(boolean synchronizeGroupsWhenAuthenticatingUsers) {
        this.synchronizeGroupsWhenAuthenticatingUsers = synchronizeGroupsWhenAuthenticatingUsers;
    }

    public void setPathToConverter(String pathToConverter) {
        this.pathToConverter = pathToConverter;
    }

    public void setEmailEnabled(boolean emailEnabled) {
        this.emailEnabled = emailEnabled;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public void setEmailSender(String emailSender) {
        this.emailSender = emailSender;
    }

    public void setIndexerEnabled(boolean indexerEnabled) {
        this.indexerEnabled = indexerEnabled;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setLifeOfAThread(int lifeOfAThread) {
        this.lifeOfAThread = lifeOfAThread;
    }

    public void setIndexerWorkingDirectory(String indexerWorkingDirectory) {
        // Stored without a check; validation happens only in getIndexerWorkingDirectory.
        this.indexerWorkingDirectory = indexerWorkingDirectory;
    }

    public void setLogFailedRequests(boolean logFailedRequests) {
        this.logFailedRequests = logFailedRequests;
    }

    public void setSystemReportsEnabled(boolean systemReportsEnabled) {
        this.systemReportsEnabled = systemReportsEnabled;
    }

    public void setSystemReportTemplateDirectory(String systemReportTemplateDirectory) {
        this.systemReportTemplateDirectory = systemReportTemplateDirectory;
    }

    public void setSystemReportOutoutDirectory(String systemReportOutoutDirectory) {
        this.systemReportOutoutDirectory = systemReportOutoutDirectory;
    }

    public void setIndexerWebserviceURL(String indexerWebserviceURL) {
        // Writes the capitalised IndexerWebserviceURL field, which getIndexerWebserviceURL reads.
        IndexerWebserviceURL = indexerWebserviceURL;
    }

    public void setSystemReportsWebserviceURL(String systemReportsWebserviceURL) {
        this.systemReportsWebserviceURL = systemReportsWebserviceURL;
    }

    public void setEmailWebserviceURL(String emailWebserviceURL) {
        this.emailWebserviceURL = emailWebserviceURL;
    }

    public void setSchedulerWebserviceURL(String schedulerWebserviceURL) {
        this.schedulerWebserviceURL = schedulerWebserviceURL;
    }

    public void setSchedulerWebserviceCallbackURL(String schedulerWebserviceCallbackURL) {
        this.schedulerWebserviceCallbackURL = schedulerWebserviceCallbackURL;
    }

    public void setAgreeToTermsAndConditions(boolean agreeToTermsAndConditions) {
        this.agreeToTermsAndConditions = agreeToTermsAndConditions;
    }

    public boolean isAgreeToTermsAndConditions() {
        return agreeToTermsAndConditions;
    }

    public void setWindowsSharedFolderPath(String windowsSharedFolderPath) {
        this.windowsSharedFolderPath = windowsSharedFolderPath;
    }

    public String getWindowsSharedFolderPath() {
        return StringUtil.getSafeString(windowsSharedFolderPath);
    }

    public void setPublisherWebserviceURL(String publisherWebserviceURL) {
        this.publisherWebserviceURL = publisherWebserviceURL;
    }

    public String getPublisherWebserviceURL() {
        return StringUtil.getSafeString(publisherWebserviceURL);
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public String getServerURL() {
        return StringUtil.getSafeString(serverURL);
    }

    public void setInputInstallerPropertiesLoaded(boolean inputInstallerPropertiesLoaded) {
        this.inputInstallerPropertiesLoaded = inputInstallerPropertiesLoaded;
    }

    public boolean isInputInstallerPropertiesLoaded() {
        return inputInstallerPropertiesLoaded;
    }

    public String getServerURLExternal() {
        // Returned without StringUtil.getSafeString, unlike getServerURL.
        return serverURLExternal;
    }

    public void setServerURLExternal(String serverURLExternal) {
        this.serverURLExternal = serverURLExternal;
    }

    public boolean isEnableRememberUserId() {
        return this.enableRememberUserId;
    }

    public void setEnableRememberUserId(boolean isEnableRememberUserId)
    {
        this.enableRememberUserId = isEnableRememberUserId;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public boolean isCreateDemoUser() {
        return createDemoUser;
    }

    public void setCreateDemoUser(boolean createDemoUser) {
        this.createDemoUser = createDemoUser;
    }

	public String getCatalogDisplayName() {
		// Returned raw; since the field starts as null, this yields null until a caller sets it.
		return catalogDisplayName;
	}

	public void setCatalogDisplayName(String catalogDisplayName) {
		this.catalogDisplayName = catalogDisplayName;
	}
	
	public String getSmtpPort() {
		return StringUtil.getSafeString(smtpPort);
	}

	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}

	public String getWatchDirectory() {
		return StringUtil.getSafeString(watchDirectory);
	}

	public void setWatchDirectory(String watchDirectory) {
		this.watchDirectory = watchDirectory;
	}

    
}
