/*
 * Holds the settings for one catalog: its name and working directories, the database pool, the
 * directory server, encryption, Kerberos, mail and a watch directory. Callers fill it through
 * setters and read it through getters. Only the catalog name and the two working-directory paths
 * pass through FilePathValidator.isValidPath. The name is checked when set, and the paths are
 * checked when read or cloned. getCatalog uses the stored name to fetch the matching CatalogBO
 * from the catalog service reached through ServiceFactory.
 */
package com.rensafen.r2w.settings;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dto.CopyCatalogOptionsDTO;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.utility.FilePathValidator;

/**
 * Fields start as null, false or the pool defaults below, so a new instance returns null from most
 * getters until a setter runs; no method synchronizes access.
 */
public class CatalogConfiguration {

    /**
     * Static, so one logger serves all instances; only getCatalog writes to it, when the catalog
     * service lookup throws.
     */
    static private Logger logger = LoggerFactory.getRegisteredLogger(CatalogConfiguration.class,
            "(C) Copyright 2014 Example Software B.V., Sampletown", "$Id$");

    // general configuration
    private String  catalogName = null;
    /**
     * Unlike catalogName, the display name is stored as given, without validation.
     */
    private String  catalogDisplayName = null;
    /**
     * Stored as given by the setter; validation happens only when the path is read through the
     * getter or carried over by clone.
     */
    private String  pathToCatalogWorkingDirectory = null;
    /**
     * Handled the same way as the catalog working directory: raw on write, checked on read and on
     * clone.
     */
    private String  pathToIndexerWorkingDirectory = null;

    // data source and connection configuration
    private String  dataSourceURL = null;
    private String  sqlDialect = null;
    private String  driverClassName = null;
    private String  dbUserName = null;
    private String  dbPassword = null;
    /**
     * These pool defaults hold until a setter replaces them; no code here checks idle against
     * active or rejects zero or negative values.
     */
    private int     maxActiveConnection = 80;
    private int     maxIdleConnection = 40;
    private int     maxWaitForConnection = 20000;

    // directory configuration
    private String  directoryHost = null;
    /**
     * Like every directory field, this is a free-form string and clone carries it over unchanged.
     */
    private String  secondaryHost = null;
    private String  baseDN = null;
    private String  bindDN = null;
    /**
     * The bind password is kept as a plain String, and the getter and clone hand it out as is.
     */
    private String  bindPassword = null;
    private String  userObjectClass = null;
    private String  userFullNameAttribute = null;
    private String  userEmailAttribute = null;
    private String  groupObjectClass = null;
    private String  groupNameAttribute = null;
    private String  signOnAttribute = null;
    private String  groupMemberAttribute = null;
    private String  superAdmin = null;

    // Encryption/Compression
    private boolean enableEncryption = false;
    /**
     * The custom passphrase flag is independent of customPassphrase; setting one does not set or
     * check the other.
     */
    private boolean enableCustomPassphrase = false;
    private String  customPassphrase = null;

    // Ldap Enabled
    private boolean ldapEnabled = false;

    // Implied wildcards
    private boolean impliedLDAPWildcardsEnabled = false;

    // Kerberos
    private boolean krb5Enabled = false;
    /**
     * The Kerberos KDC and realm are stored even while krb5Enabled is false; nothing ties them to
     * the flag.
     */
    private String krb5Kdc = null;
    private String krb5Realm = null;

    /**
     * clone does not copy this reference, so a copy has null copy options until
     * setCatalogCopyOptions is called.
     */
    private CopyCatalogOptionsDTO catalogCopyOptions = null;

    private String  replyAddress = null;
    private String  smtpHost = null;
    /**
     * The port is a String; no code here parses it or checks its range.
     */
    private String  smtpPort = null;

    /**
     * The watch directory is not passed through FilePathValidator, unlike the working directories.
     */
    private String  watchDirectory = null;

    /**
     * Creates a shallow copy of a Catalog Configuration object. The working directories
     * are only copied when they are valid paths; ldapEnabled, impliedLDAPWildcardsEnabled
     * and catalogCopyOptions are not copied.
     */
    @Override
    public CatalogConfiguration clone() {
        // The copy is built through the no-arg constructor, so any field not assigned below keeps
        // its initializer value: false for the two LDAP flags and null for the copy options.
        CatalogConfiguration newConfig = new CatalogConfiguration();
        newConfig.catalogName = catalogName;
        // This reads the field directly, not through the getter, so an invalid path leaves the
        // copy's field null rather than the empty string the getter would return.
        if (FilePathValidator.isValidPath(pathToCatalogWorkingDirectory)) {
            newConfig.pathToCatalogWorkingDirectory = pathToCatalogWorkingDirectory;
        }
        if (FilePathValidator.isValidPath(pathToIndexerWorkingDirectory)) {
            newConfig.pathToIndexerWorkingDirectory = pathToIndexerWorkingDirectory;
        }
        // Strings are immutable, so sharing these references means neither configuration can
        // change the other's values.
        newConfig.dataSourceURL = dataSourceURL;
        newConfig.sqlDialect = sqlDialect;
        newConfig.driverClassName = driverClassName;
        newConfig.dbUserName = dbUserName;
        newConfig.dbPassword = dbPassword;
        // The pool limits are primitives and are copied by value.
        newConfig.maxActiveConnection = maxActiveConnection;
        newConfig.maxIdleConnection = maxIdleConnection;
        newConfig.maxWaitForConnection = maxWaitForConnection;
        newConfig.directoryHost = directoryHost;
        newConfig.secondaryHost = secondaryHost;
        newConfig.baseDN = baseDN;
        newConfig.bindDN = bindDN;
        newConfig.bindPassword = bindPassword;
        newConfig.userObjectClass = userObjectClass;
        newConfig.userFullNameAttribute = userFullNameAttribute;
        newConfig.userEmailAttribute = userEmailAttribute;
        newConfig.groupObjectClass = groupObjectClass;
        newConfig.groupNameAttribute = groupNameAttribute;
        newConfig.signOnAttribute = signOnAttribute;
        newConfig.groupMemberAttribute = groupMemberAttribute;
        newConfig.superAdmin = superAdmin;
        newConfig.enableEncryption = enableEncryption;
        newConfig.enableCustomPassphrase = enableCustomPassphrase;
        newConfig.customPassphrase = customPassphrase;
        newConfig.catalogDisplayName = catalogDisplayName;
        newConfig.krb5Enabled = krb5Enabled;
        newConfig.krb5Kdc = krb5Kdc;
        newConfig.krb5Realm = krb5Realm;
        newConfig.replyAddress = replyAddress;
        newConfig.smtpHost = smtpHost;
        newConfig.smtpPort = smtpPort;
        newConfig.watchDirectory = watchDirectory;

        return newConfig;
    }

    /**
     * Each call asks the catalog service again, with no caching. It returns null when the service
     * throws CatalogServiceException, which is logged with its stack trace. Other runtime
     * exceptions propagate to the caller.
     */
    public CatalogBO getCatalog() {
        CatalogBO catalog = null;
        try {
            // This goes through getCatalogName, so the lookup uses whatever name the last accepted
            // setCatalogName call stored.
            catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(getCatalogName());
        } catch (CatalogServiceException e) {
            logger.error(e.getMessage(), e);
        }
        return catalog;
    }
    
    public String getCatalogName() {
        return catalogName;
    }

    /**
     * An invalid name is dropped silently, and the previous value stays. For example, after
     * setting a valid "sales" and then an invalid name, getCatalogName still returns "sales". The
     * caller gets no signal that the second call was ignored.
     */
    public void setCatalogName(String catalogName) {
        if (FilePathValidator.isValidPath(catalogName)) {
            this.catalogName = catalogName;
        }
    }

    public String getCatalogDisplayName() {
        return catalogDisplayName;
    }
    public void setCatalogDisplayName(String catalogDisplayName) {
        this.catalogDisplayName = catalogDisplayName;
    }

    /**
     * If the stored path fails validation, the getter returns the empty string instead of null.
     * Callers therefore cannot tell an unset path from a rejected one.
     */
    public String getPathToCatalogWorkingDirectory() {
        if (FilePathValidator.isValidPath(pathToCatalogWorkingDirectory)) {
            return pathToCatalogWorkingDirectory;
        } else {
            return "";
        }
    }

    /**
     * Any string is accepted here, and an invalid value stays in the field; only
     * getPathToCatalogWorkingDirectory and clone screen it.
     */
    public void setPathToCatalogWorkingDirectory(String pathToCatalogWorkingDirectory) {
        this.pathToCatalogWorkingDirectory = pathToCatalogWorkingDirectory;
    }

    /**
     * Works like getPathToCatalogWorkingDirectory: an invalid stored value reads as the empty
     * string.
     */
    public String getPathToIndexerWorkingDirectory() {
        if (FilePathValidator.isValidPath(pathToIndexerWorkingDirectory)) {
            return pathToIndexerWorkingDirectory;
        } else {
            return "";
        }
    }

    /**
     * The stored value is not checked here; the getter and clone apply
     * FilePathValidator.isValidPath later.
     */
    public void setPathToIndexerWorkingDirectory(String pathToIndexerWorkingDirectory) {
        this.pathToIndexerWorkingDirectory = pathToIndexerWorkingDirectory;
    }

    public String getDataSourceURL() {
        return dataSourceURL;
    }

    public void setDataSourceURL(String dataSourceURL) {
        this.dataSourceURL = dataSourceURL;
    }

    public String getSqlDialect() {
        return sqlDialect;
    }

    public void setSqlDialect(String sqlDialect) {
        this.sqlDialect = sqlDialect;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public String getDbUserName() {
        return dbUserName;
    }

    public void setDbUserName(String dbUserName) {
        this.dbUserName = dbUserName;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    /**
     * Returns 80 unless setMaxActiveConnection has replaced it.
     */
    public int getMaxActiveConnection() {
        return maxActiveConnection;
    }

    public void setMaxActiveConnection(int maxActiveConnection) {
        this.maxActiveConnection = maxActiveConnection;
    }

    public int getMaxIdleConnection() {
        return maxIdleConnection;
    }

    public void setMaxIdleConnection(int maxIdleConnection) {
        this.maxIdleConnection = maxIdleConnection;
    }

    public int getMaxWaitForConnection() {
        return maxWaitForConnection;
    }

    public void setMaxWaitForConnection(int maxWaitForConnection) {
        this.maxWaitForConnection = maxWaitForConnection;
    }

    public String getDirectoryHost() {
        return directoryHost;
    }

    public void setDirectoryHost(String directoryHost) {
        this.directoryHost = directoryHost;
    }

    public String getSecondaryHost() {
        return secondaryHost;
    }

    public void setSecondaryHost(String secondaryHost) {
        this.secondaryHost = secondaryHost;
    }

    public String getBaseDN() {
        return baseDN;
    }

    public void setBaseDN(String baseDN) {
        this.baseDN = baseDN;
    }

    public String getBindDN() {
        return bindDN;
    }

    public void setBindDN(String bindDN) {
        this.bindDN = bindDN;
    }

    public String getBindPassword() {
        return bindPassword;
    }

    public void setBindPassword(String bindPassword) {
        this.bindPassword = bindPassword;
    }

    public String getUserObjectClass() {
        return userObjectClass;
    }

    public void setUserObjectClass(String userObjectClass) {
        this.userObjectClass = userObjectClass;
    }

    public String getUserFullNameAttribute() {
        return userFullNameAttribute;
    }

    public void setUserFullNameAttribute(String userFullNameAttribute) {
        this.userFullNameAttribute = userFullNameAttribute;
    }

    public String getUserEmailAttribute() {
        return userEmailAttribute;
    }

    public void setUserEmailAttribute(String userEmailAttribute) {
        this.userEmailAttribute = userEmailAttribute;
    }

    public String getGroupObjectClass() {
        return groupObjectClass;
    }

    public void setGroupObjectClass(String groupObjectClass) {
        this.groupObjectClass = groupObjectClass;
    }

    public String getGroupNameAttribute() {
        return groupNameAttribute;
    }

    public void setGroupNameAttribute(String groupNameAttribute) {
        this.groupNameAttribute = groupNameAttribute;
    }

    public String getSignOnAttribute() {
        return signOnAttribute;
    }

    public void setSignOnAttribute(String signOnAttribute) {
        this.signOnAttribute = signOnAttribute;
    }

    public String getGroupMemberAttribute() {
        return groupMemberAttribute;
    }

    public void setGroupMemberAttribute(String groupMemberAttribute) {
        this.groupMemberAttribute = groupMemberAttribute;
    }

    public String getSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(String superAdmin) {
        this.superAdmin = superAdmin;
    }

    public boolean isEnableEncryption() {
        return enableEncryption;
    }

    /**
     * Calling setEnableEncryption(true) makes both isEnableEncryption and isEnableCompression
     * return true; the two cannot differ.
     */
    public boolean isEnableCompression() {
        // compression follows the encryption flag
        return enableEncryption;
    }

    public void setEnableEncryption(boolean enableEncryption) {
        this.enableEncryption = enableEncryption;
    }

    public boolean isEnableCustomPassphrase() {
        return enableCustomPassphrase;
    }

    public void setEnableCustomPassphrase(boolean enableCustomPassphrase) {
        this.enableCustomPassphrase = enableCustomPassphrase;
    }

    public String getCustomPassphrase() {
        return customPassphrase;
    }

    /**
     * Stores the passphrase even when enableCustomPassphrase is false; the flag is what tells
     * readers whether to use it.
     */
    public void setCustomPassphrase(String customPassphrase) {
        this.customPassphrase = customPassphrase;
    }

    /**
     * Defaults to false and is not carried over by clone, so a copy must have this set again.
     */
    public boolean isLdapEnabled() {
        return ldapEnabled;
    }

    public void setLdapEnabled(boolean ldapEnabled) {
        this.ldapEnabled = ldapEnabled;
    }

    public CopyCatalogOptionsDTO getCatalogCopyOptions() {
        return catalogCopyOptions;
    }

    /**
     * The DTO is stored by reference, so later changes to it through the caller's reference show
     * up through this getter.
     */
    public void setCatalogCopyOptions(CopyCatalogOptionsDTO catalogCopyOptions) {
        this.catalogCopyOptions = catalogCopyOptions;
    }

    public boolean isKrb5Enabled() {
        return krb5Enabled;
    }

    public void setKrb5Enabled(boolean krb5Enabled) {
        this.krb5Enabled = krb5Enabled;
    }

    /**
     * The field is assigned without a this-qualifier because the parameter name differs from the
     * field name.
     */
    public void setKrb5Kdc(String kdc) {
        krb5Kdc = kdc;
    }

    public String getKrb5Kdc() {
        return krb5Kdc;
    }

    public void setKrb5Realm(String realm) {
        krb5Realm = realm;
    }

    public String getKrb5Realm() {
        return krb5Realm;
    }

    /**
     * Like ldapEnabled, this flag resets to false on a cloned copy.
     */
    public boolean isImpliedLDAPWildcardsEnabled() {
        return impliedLDAPWildcardsEnabled;
    }

    public void setImpliedLDAPWildcardsEnabled(boolean impliedLDAPWildcardsEnabled) {
        this.impliedLDAPWildcardsEnabled = impliedLDAPWildcardsEnabled;
    }

    public String getReplyAddress() {
        return replyAddress;
    }

    public void setReplyAddress(String replyAddress) {
        this.replyAddress = replyAddress;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    /**
     * Returns the port exactly as stored, as a String, or null if it was never set.
     */
    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getWatchDirectory() {
        return watchDirectory;
    }

    /**
     * The watch directory is accepted without any path validation, and clone copies it as is.
     */
    public void setWatchDirectory(String watchDirectory) {
        this.watchDirectory = watchDirectory;
    }


}
