/*
 * Implements SettingsManager on top of SettingsDB. It maps flat key/value Properties to and from
 * the SystemSettings, CatalogSettings and CatalogConfiguration beans by reflection, driven by the
 * three key tables. Reads of system and catalog settings fill the cache lazily while holding the
 * cache's monitor. Every write path clears the matching part of the cache in a finally block, so
 * the next read goes back to the database even after a failed write. Database work runs on
 * connections from the shared RWDBHandler: a commit happens only when auto-commit is off, and the
 * connection is closed quietly in finally. createCatalog validates through InstallerValidator
 * before it hands a settings set and an InstallerDTO to InstallerManager.
 */
package com.rensafen.r2w.settings.component;

import com.rensafen.database.BaseDB;
import com.rensafen.database.DataSourceInfo;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.ClientInfoBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dto.InstallerDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseAlreadyInUseException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseConnectivityException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseIsNotCleanException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogDisplayNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogWorkingDirectoryInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.DatabaseNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.DBPropertiesPathMissingException;
import com.rensafen.r2w.infrastructure.exception.service.DirectoryNotEmptyException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidDirectoryException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapConnectivityException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogConfigurationException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.exception.utility.SystemSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.InstallerManager;
import com.rensafen.r2w.service.validator.InstallerValidator;
import com.rensafen.r2w.settings.CatalogConfiguration;
import com.rensafen.r2w.settings.CatalogSettings;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.r2w.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * <p>
 * The SettingsManager of the application: system settings (table systemsettings) and catalog
 * settings (table catalogsettings) are read through SettingsDB and kept in a SettingsCacheManager
 * until they are changed through this class.
 * </p>
 * The SystemSettings, CatalogSettings and CatalogConfiguration beans are filled from, and written
 * back to, the setting keys listed below; a bean property without a key keeps its default.
 */
public class SettingsManagerImpl implements SettingsManager
{
	private static Logger logger = LoggerFactory.getRegisteredLogger(SettingsManagerImpl.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

	/**
	 * A single handler shared by every instance. It supplies the control and catalog connections,
	 * resolves catalog names to ids, and names the dialect of the control database.
	 */
	private static RWDBHandler _rwdbHandler = new RWDBHandler();

	/** System setting keys and the SystemSettings properties they hold. */
	private static final String[][] SYSTEM_SETTING_PROPERTIES = {
		{ "r2w.server", "ServerURL" },
		{ "r2w.server.external", "ServerURLExternal" },
		{ "r2w.system.jaas.configuration.location", "PathToJAASConfigurationFile" },
		{ "r2w.system.report.template.directory", "SystemReportTemplateDirectory" },
		{ "r2w.system.report.output.directory", "SystemReportOutputDirectory" },
		{ "r2w.system.system.report.webservice.url", "SystemReportWebServiceUrl" },
		{ "r2w.system.scheduling.webservice.url", "SchedulingWebServiceUrl" },
		{ "r2w.system.run.jobs.on.server.url", "SchedulingWebServiceCallbackUrl" },
		{ "r2w.system.publisher.webservice.url", "PublisherWebServiceUrl" },
		{ "r2w.system.enable.email", "EnableEmail" },
		{ "r2w.system.email.webservice.url", "EmailWebServiceUrl" },
		{ "r2w.system.enable.indexer", "EnableIndexer" },
		{ "r2w.system.indexer.webservice.url", "IndexerWebServiceUrl" },
		{ "r2w.system.conversion.exe", "PathToConverter" },
		{ "r2w.system.windows.shared.folder", "WindowsSharedFolder" },
		{ "r2w.client.scheduling.webservice.url", "CronacleUrl" },
		{ "r2w.client.scheduling.credentials", "CronacleCredentials" },
		{ "r2w.client.scheduling.token", "CronacleToken" },
		{ "r2w.client.publishing.credentials", "PublishingCredentials" },
		{ "r2w.system.bring.group.info.when.retrieving.user", "BringInGroupInfoWhenRetrievingUser" },
		{ "r2w.system.group.retrieved.without.members", "GroupCanBeRetrievedWithoutMembers" },
		{ "r2w.system.synchronize.groups.when.authenticating.users", "SynchronizeGroupsWhenAuthenticatingUsers" },
		{ "r2w.system.synchronize.only.existing.groups.when.authenticating.users", "SynchronizeOnlyExistingGroupsWhenAuthenticatingUsers" },
		{ "r2w.system.user.can.be.authenticated.if.group.has.been.added", "UserCanBeAuthenticatedIfGroupHasBeenAdded" },
		{ "r2w.system.support.application.members", "SupportApplicationMembers" },
		{ "r2w.system.application.members.max.failed.logins", "ApplicationMembersMaxFailedLogins" },
		{ "r2w.system.enable.user.password.change", "EnableUserPasswordChange" },
		{ "r2w.system.enable.password.expiration", "EnablePasswordExpiration" },
		{ "r2w.system.password.expiration.interval", "PasswordExpirationInterval" },
		{ "r2w.system.enable.forced.password.expiration", "EnableForcedPasswordExpiration" },
		{ "r2w.system.enable.password.reuse.prevention.by.duration", "EnablePasswordReusePreventionByDuration" },
		{ "r2w.system.password.reuse.prevention.duration", "PasswordReusePreventionDuration" },
		{ "r2w.system.enable.password.reuse.prevention.by.iteration", "EnablePasswordReusePreventionByIteration" },
		{ "r2w.system.password.reuse.prevention.iteration", "PasswordReusePreventionIteration" },
		{ "r2w.system.sso.integrated.enabled", "IntegratedSSOEnabled" },
		{ "r2w.system.sso.identifier", "Identifier" },
		{ "r2w.system.sso.format", "SignOnInfoFormat" },
		{ "r2w.system.sso.encoding", "Encoding" },
		{ "r2w.system.sso.catalog.in.header", "CatalogInHeader" },
		{ "r2w.system.sso.catalog.default", "DefaultCatalog" },
		{ "r2w.system.signout.url", "SignOutUrl" },
		{ "r2w.system.custom.integrated.auth.token", "CustomIntegratedAuthToken" },
		{ "r2w.system.integrated.auth.expire.tokens", "ExpireIATokens" },
		{ "r2w.system.integrated.auth.token.duration.minutes", "IATokenDuration" },
		{ "r2w.enable.remember.user.id", "RememberUserIdEnabled" },
		{ "r2w.enable.direct.catalog.sign.on", "DirectCatalogSignOnEnabled" },
		{ "r2w.system.enable.alternative.sign.in.page", "EnableAlternativeSignInPage" },
		{ "r2w.system.alternative.sign.in.page.override", "AlternativeSignInPageOverride" },
		{ "r2w.system.alternative.sign.in.page.url", "AlternativeSignInPageUrl" },
		{ "r2w.system.alternative.sign.in.page.error.url", "AlternativeSignInErrorPageUrl" },
		{ "r2w.system.users.already.imported", "UsersAlreadyImported" },
		{ "r2w.system.enable.export.pdf.form", "ExportPdfFormEnabled" },
		{ "r2w.system.extension.points", "ExtensionPoints" },
		{ "r2w.system.enable.ada", "EnableADA" },
		{ "r2w.theme", "Theme" } };

	/** Catalog setting keys and the CatalogSettings properties they hold. */
	private static final String[][] CATALOG_SETTING_PROPERTIES = {
		{ "r2w.append.create.date.to.download.file.name", "AppendCreateDateToDownloadFileName" },
		{ "r2w.disable.author.display", "AuthorDisplayDisabled" },
		{ "r2w.disable.help.icon.display", "HelpIconDisplayDisabled" },
		{ "r2w.locale.available", "AvailableLocalesString" },
		{ "r2w.locale.default", "DefaultLocale" },
		{ "r2w.catalog.locale", "Locale" },
		{ "r2w.catalog.time.format", "TimeFormat" },
		{ "r2w.enable.copy.move.keep.all", "CopyMoveKeepAllEnabled" },
		{ "r2w.internal.cronacle.approver.push.url", "CronacleApprovalPushUrl" },
		{ "r2w.internal.cronacle.tabs.url", "CronacleTabsUrl" },
		{ "r2w.custom.column.enabled", "CustomColumnEnabled" },
		{ "r2w.custom.signout.url", "CustomLogoutUrl" },
		{ "r2w.domain", "Domain" },
		{ "r2w.events.retention.period", "EventsRetentionPeriod" },
		{ "r2w.enable.external.url.for.report.link", "ExternalURLForReportLinkEnabled" },
		{ "r2w.enable.greenbars", "GreenBarsEnabled" },
		{ "r2w.enable.implied.wildcards", "ImpliedWildcardsEnabled" },
		{ "r2w.max.number.subscription.entries", "MaxNumberSubscriptionEntries" },
		{ "r2w.max.search.results", "MaxSearchResults" },
		{ "r2w.publish.history.range.unit", "PublishHistoryRangeUnit" },
		{ "r2w.publish.history.range.value", "PublishHistoryRangeValue" },
		{ "r2w.smtp.host", "SmtpHost" },
		{ "r2w.smtp.reply", "ReplyAddress" },
		{ "r2w.rps.custom.column.label", "RpsCustomColumnLabel" },
		{ "r2w.rps.previous.days", "RpsPreviousDays" },
		{ "r2w.search.last.24hours", "SearchLast24Hours" },
		{ "r2w.enable.session.countdown", "SessionCountdownEnabled" },
		{ "r2w.session.countdown.duration", "SessionCountdownDuration" },
		{ "r2w.supports.personal.folders", "SupportsPersonalFolders" },
		{ "r2w.system.audit.enabled", "SystemAuditEnabled" },
		{ "r2w.show.public.folder", "ShowPublicFolder" },
		{ "r2w.theme", "Theme" },
		{ "r2w.keywords.limit", "KeywordsLimit" },
		{ "r2w.show.categories", "ShowCategories" },
		{ "r2w.show.favorites", "ShowFavorites" },
		{ "r2w.show.history", "ShowHistory" },
		{ "r2w.view.all.keywords", "ShowKeywords" },
		{ "r2w.show.selections", "ShowSelections" },
		{ "r2w.show.action", "ShowActionItems" },
		{ "r2w.show.home.action", "ShowHomeActionItems" } };

	/** Catalog setting keys and the CatalogConfiguration properties (directory and mail) they hold. */
	private static final String[][] CATALOG_CONFIGURATION_PROPERTIES = {
		{ "r2w.ldap.enabled", "LdapEnabled" },
		{ "r2w.ldap.url", "DirectoryHost" },
		{ "r2w.ldap.secondary.host", "SecondaryHost" },
		{ "r2w.ldap.baseDN", "BaseDN" },
		{ "r2w.ldap.connection", "BindDN" },
		{ "r2w.ldap.credentials", "BindPassword" },
		{ "r2w.ldap.userObjectClass", "UserObjectClass" },
		{ "r2w.ldap.userFullNameAttribute", "UserFullNameAttribute" },
		{ "r2w.ldap.userEmailAttribute", "UserEmailAttribute" },
		{ "r2w.ldap.groupObjectClass", "GroupObjectClass" },
		{ "r2w.ldap.groupNameAttribute", "GroupNameAttribute" },
		{ "r2w.ldap.signon.type", "SignOnAttribute" },
		{ "r2w.ldap.groupMemberAttribute", "GroupMemberAttribute" },
		{ "r2w.enable.implied.ldap.wildcards", "ImpliedLDAPWildcardsEnabled" },
		{ "r2w.ldap.krb5.enabled", "Krb5Enabled" },
		{ "r2w.ldap.krb5.kdc", "Krb5Kdc" },
		{ "r2w.ldap.krb5.realm", "Krb5Realm" },
		{ "r2w.smtp.host", "SmtpHost" },
		{ "r2w.smtp.reply", "ReplyAddress" } };

	/** Keys the installer writes itself when it adds a catalog, and passphrases that belong to one catalog only. */
	private static final String[] CATALOG_SETTINGS_NOT_COPIED = { "r2w.catalog.locale", "r2w.catalog.time.format", "r2w.active.custom.passphrase" };
	/**
	 * Any catalog setting whose key starts with this, such as r2w.custom.passphrase.1, is dropped
	 * when createCatalog copies settings. r2w.active.custom.passphrase does not start with it,
	 * which is why that key appears in CATALOG_SETTINGS_NOT_COPIED instead.
	 */
	private static final String CUSTOM_PASSPHRASE_PREFIX = "r2w.custom.passphrase";

	/** Guarded by itself: SettingsCacheManager does no locking of its own. */
	private final SettingsCacheManager cache = new SettingsCacheManager();

	// ////////////////////////
	// Catalog functionality //
	// ////////////////////////

	@Override
	public int getCatalogIdByCatalogName(String catalogName) throws RWDBSQLException, RWDataSourceException {
		// Goes to the database without the cache. createCatalog treats a result of -1 as "no such
		// catalog".
		return SettingsDB.getCatalogIdByCatalogName(catalogName);
	}

	/**
	 * The bean is filled from the catalog's cached properties, and the name is looked up
	 * separately. Any R2WException from these steps or from the client infos is logged and
	 * rethrown as CatalogSettingsException.
	 */
	@Override
	public CatalogSettings getCatalogSettingsByCatalogId(int catalogId, boolean includeHiddenSettings) throws CatalogSettingsException {
		CatalogSettings catalogSettings = new CatalogSettings();
		try {
			// A key missing from the catalog's settings leaves the CatalogSettings default in
			// place, and an int value that does not parse is logged by fill and skipped.
			fill(catalogSettings, CATALOG_SETTING_PROPERTIES, getCatalogProperties(catalogId));
			catalogSettings.setCatalogName(SettingsDB.getCatalogNameByCatalogId(catalogId));
			// the client integration entries are given only to callers allowed to see them
			if (includeHiddenSettings) {
				catalogSettings.setClientInfos(getClientInfos(catalogId));
			}
		} catch (R2WException e) {
			logger.error("Error in getCatalogSettingsByCatalogId: ", e);
			throw new CatalogSettingsException(e);
		}
		return catalogSettings;
	}

	/**
	 * The flag (the caller's right to client integration) says whether the client info entries of
	 * the settings are written too.
	 */
	@Override
	public boolean updateCatalogSettings(CatalogSettings catalogSettings, int catalogId, boolean updateDatabase) {
		try {
			// Every listed key is written. A null property goes in as an empty string, so a bean
			// with some properties left null overwrites those settings with "".
			boolean success = SettingsDB.updateCatalogSettings(toProperties(catalogSettings, CATALOG_SETTING_PROPERTIES), catalogId);
			// Client infos are written only after the settings succeed, only with the flag, and
			// only for a non-null list. An empty list deletes every entry (see updateClientInfo).
			if (success && updateDatabase && catalogSettings.getClientInfos() != null) {
				updateClientInfo(catalogId, catalogSettings.getClientInfos());
			}
			return success;
		} catch (R2WException e) {
			logger.error("Error in updateCatalogSettings: ", e);
			// An exception from updateClientInfo also ends up here, so the method returns false
			// even though the settings write itself already succeeded.
			return false;
		} finally {
			// Evicted in finally, so the catalog is reread from the database after success and
			// failure alike.
			evictCatalog(catalogId);
		}
	}

	// ////////////////////////
	// Settings Persistence //
	// ////////////////////////

	/**
	 * The new catalog gets the settings of the member's catalog (without that catalog's
	 * passphrases), overridden by the directory and mail settings of the configuration, an empty
	 * database set up by the installer, and the member as its super administrator.
	 * 
	 * @return false if a catalog of that name exists already
	 */
	@Override
	public boolean createCatalog(MemberBO member, CatalogBO catalog, CatalogConfiguration config)
			throws CatalogConfigurationException, RWLdapConnectivityException, CatalogNameInvalidException, DatabaseNameInvalidException,
			DatabaseConnectivityException, DatabaseAlreadyInUseException, CatalogDisplayNameInvalidException, DBPropertiesPathMissingException,
			CatalogWorkingDirectoryInvalidException, InvalidDirectoryException {
		// The new catalog's database details, taken from the configuration. The validators and the
		// installer both use this same object.
		DataSourceInfo catalogInfo = new DataSourceInfo();
		catalogInfo.setDriverName(config.getDriverClassName());
		catalogInfo.setUrl(config.getDataSourceURL());
		catalogInfo.setUserId(config.getDbUserName());
		catalogInfo.setPassword(config.getDbPassword());
		catalogInfo.setType(config.getSqlDialect());
		catalogInfo.setMaxActive(config.getMaxActiveConnection());
		catalogInfo.setMaxIdle(config.getMaxIdleConnection());
		catalogInfo.setMaxWait(config.getMaxWaitForConnection());
		try {
			// The name and working directory are checked first. A name that already exists then
			// returns false before the data source is tried.
			InstallerValidator.canSetupCatalogGeneralConfig(config.getCatalogName(), config.getPathToCatalogWorkingDirectory());
			if (getCatalogIdByCatalogName(config.getCatalogName()) != -1) {
				return false;
			}
			InstallerValidator.canSetupDataSource(catalogInfo);
			// A database that is not clean surfaces as DatabaseAlreadyInUseException through the
			// catch below.
			InstallerValidator.isDBClean(catalogInfo, 2);
		} catch (DirectoryNotEmptyException e) {
			// A non-empty working directory is reported as an invalid working directory for the
			// configured path.
			throw new CatalogWorkingDirectoryInvalidException(config.getPathToCatalogWorkingDirectory());
		} catch (DatabaseIsNotCleanException e) {
			throw new DatabaseAlreadyInUseException(config.getDataSourceURL());
		} catch (CatalogNameInvalidException | InvalidDirectoryException | DatabaseConnectivityException e) {
			// These are rethrown unchanged because the method declares them. Any other
			// R2WException, including one from the name lookup, becomes
			// CatalogConfigurationException.
			throw e;
		} catch (R2WException e) {
			throw new CatalogConfigurationException(e);
		}

		InstallerDTO dto = new InstallerDTO();
		dto.setCatalogName(config.getCatalogName());
		dto.setCatalogDisplayName(config.getCatalogDisplayName());
		dto.setCatalogWorkingDirectory(config.getPathToCatalogWorkingDirectory());
		dto.setCatalogInfo(catalogInfo);
		DataSourceInfo controlInfo = new DataSourceInfo();
		// Only the dialect of the control database is set here; no URL or credentials are put into
		// controlInfo.
		controlInfo.setType(_rwdbHandler.getControlDatabaseDialect().getName());
		dto.setControlInfo(controlInfo);
		// A blank sign-on attribute leaves whatever value the DTO's LDAP info already holds.
		if (!StringUtil.isBlank(config.getSignOnAttribute())) {
			dto.getLdapInfo().setSignOnAttribute(config.getSignOnAttribute());
		}
		try {
			Properties catalogSettings = new Properties();
			// Copied into a new Properties, so the removals below do not touch the cached settings
			// of the source catalog.
			catalogSettings.putAll(getCatalogProperties(catalog.getId()));
			for (String name : CATALOG_SETTINGS_NOT_COPIED) {
				catalogSettings.remove(name);
			}
			// Drops keys by prefix after the fixed list, so every per-catalog passphrase key is
			// removed whatever its suffix.
			catalogSettings.keySet().removeIf(name -> ((String) name).startsWith(CUSTOM_PASSPHRASE_PREFIX));
			// Applied last, so the configuration's directory and mail values replace any copied
			// from the source catalog. Null configuration properties arrive as empty strings.
			catalogSettings.putAll(toProperties(config, CATALOG_CONFIGURATION_PROPERTIES));
			InstallerManager.addCatalog(dto, catalogSettings, member);
		} catch (R2WException e) {
			logger.error("Error in createCatalog: ", e);
			throw new CatalogConfigurationException(e);
		}
		// Reached only when the installer returned without an exception.
		return true;
	}

	/**
	 * @return the configuration, or null if it cannot be read
	 */
	@Override
	public CatalogConfiguration getCatalogConfigurationByCatalogId(int catalogId) {
		try {
			// The catalog row fields (name, displayname, hive, dialect) and the data source fields
			// come straight from SettingsDB. Only the catalog settings go through the cache.
			Properties catalogInfo = SettingsDB.getCatalogInfoByCatalogId(catalogId);
			Properties catalogDBInfo = SettingsDB.getCatalogDBInfoByCatalogId(catalogId);
			Properties catalogSettings = getCatalogProperties(catalogId);
			CatalogConfiguration config = new CatalogConfiguration();
			config.setCatalogName(catalogInfo.getProperty("name"));
			config.setCatalogDisplayName(catalogInfo.getProperty("displayname"));
			config.setPathToCatalogWorkingDirectory(catalogInfo.getProperty("hive"));
			config.setSqlDialect(catalogInfo.getProperty("dialect"));
			config.setDriverClassName(catalogDBInfo.getProperty("drivername"));
			config.setDataSourceURL(catalogDBInfo.getProperty("url"));
			config.setDbUserName(catalogDBInfo.getProperty("userid"));
			config.setDbPassword(catalogDBInfo.getProperty("password"));
			// The pool sizes are gathered in a map so that fill can convert them to the setters'
			// types. A missing value leaves the bean's default, and a non-numeric one is logged
			// and skipped.
			Map<String, String> pool = new HashMap<String, String>();
			pool.put("maxidle", catalogDBInfo.getProperty("maxidle"));
			pool.put("maxwait", catalogDBInfo.getProperty("maxwait"));
			pool.put("maxactive", catalogDBInfo.getProperty("maxactive"));
			fill(config, new String[][] { { "maxidle", "MaxIdleConnection" }, { "maxwait", "MaxWaitForConnection" },
					{ "maxactive", "MaxActiveConnection" } }, pool);
			// Directory and mail fields are filled from the cached catalog settings.
			fill(config, CATALOG_CONFIGURATION_PROPERTIES, catalogSettings);
			// The custom passphrase counts as enabled whenever the active passphrase key holds any
			// non-blank value.
			config.setEnableCustomPassphrase(!StringUtil.isBlank(catalogSettings.getProperty("r2w.active.custom.passphrase")));
			return config;
		} catch (R2WException e) {
			logger.error("Error in getCatalogConfigurationByCatalogId: ", e);
			return null;
		}
	}

	/**
	 * The configuration and its directory and mail settings are written in one SettingsDB call.
	 * Failures become CatalogConfigurationException, and the catalog's cache entry is dropped in
	 * either case.
	 */
	@Override
	public boolean updateCatalogConfiguration(CatalogConfiguration config, int catalogId)
			throws CatalogConfigurationException, CatalogNameInvalidException, DatabaseNameInvalidException, DatabaseConnectivityException,
			RWLdapConnectivityException, CatalogWorkingDirectoryInvalidException {
		try {
			return SettingsDB.updateCatalogConfiguration(config, toProperties(config, CATALOG_CONFIGURATION_PROPERTIES), catalogId);
		} catch (R2WException e) {
			logger.error("Error in updateCatalogConfiguration: ", e);
			throw new CatalogConfigurationException(e);
		} finally {
			evictCatalog(catalogId);
		}
	}

	/**
	 * SettingsService passes the catalog of the deleting member first and the catalog to delete
	 * second; a member cannot delete the catalog it works in.
	 */
	@Override
	public boolean deleteCatalog(int memberCatalogId, int catalogId) {
		// For example, deleteCatalog(3, 3) returns false without touching the database or the
		// cache.
		if (memberCatalogId == catalogId) {
			logger.error("A catalog cannot be deleted from within itself: " + catalogId);
			return false;
		}
		// An unknown id gives a null name, so the method returns false before the try, and no
		// eviction happens.
		String catalogName = SettingsDB.getCatalogNameByCatalogId(catalogId);
		if (catalogName == null) {
			return false;
		}
		try {
			// Deletion goes by the name looked up above, not by id.
			return SettingsDB.deleteCatalog(catalogName);
		} catch (R2WException e) {
			logger.error("Error in deleteCatalog: ", e);
			return false;
		} finally {
			evictCatalog(catalogId);
		}
	}

	// ///////////////////////
	// System functionality //
	// ///////////////////////

	@Override
	public SystemSettings getSystemSettings() {
		// A new bean on each call, filled from the cached Properties, so changes to it do not
		// reach the cache.
		SystemSettings systemSettings = new SystemSettings();
		fill(systemSettings, SYSTEM_SETTING_PROPERTIES, getSystemSettingsAsProperties());
		return systemSettings;
	}

	@Override
	public Properties getSystemSettingsAsProperties() {
		// Loading and reading happen under one lock, so an eviction from another thread cannot
		// empty the cache between the two steps.
		synchronized (cache) {
			loadSystemSettings();
			return cache.getSystemSettings();
		}
	}

	@Override
	public boolean updateSystemSettings(SystemSettings systemSettings) {
		try {
			// Every listed key is written, and null properties go in as "".
			return SettingsDB.updateSystemSettings(toProperties(systemSettings, SYSTEM_SETTING_PROPERTIES));
		} catch (R2WException e) {
			logger.error("Error in updateSystemSettings: ", e);
			return false;
		} finally {
			// Cleared in finally, so the next read reloads even if the write failed.
			evictSystemSettings();
		}
	}

	/**
	 * Stores the value, adding the setting when there is none of that name.
	 */
	@Override
	public boolean updateSystemSetting(String ssKey, String ssValue) throws RWDBException {
		// Uses the same SettingsDB call as insertInternalKeyForTemplateUpdateIntoSystemSettings,
		// but reports success with true. SQL failures are wrapped in RWDBSQLException.
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			SettingsDB.insertInternalKeyForTemplateUpdateIntoSystemSettings(conn, ssKey, ssValue);
			commit(conn);
			return true;
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
			// Cleared after every attempt, successful or not.
			evictSystemSettings();
		}
	}

	// ///////////////////////
	// User Session functionality//
	// ///////////////////////

	/**
	 * @param catalogName the name of the catalog (all callers pass a catalog name)
	 * @return the value, or null if the catalog or setting does not exist or cannot be read
	 */
	@Override
	public String getCatalogSetting(String catalogName, String key) {
		// The catalog name is resolved through the handler; -1 means the catalog is unknown.
		int catalogId = _rwdbHandler.getCatalogId(catalogName);
		if (catalogId == -1) {
			return null;
		}
		try {
			// Read from the cached settings of the catalog.
			return getCatalogProperties(catalogId).getProperty(key);
		} catch (R2WException e) {
			logger.error("Error in getCatalogSetting: ", e);
			return null;
		}
	}

	@Override
	public boolean getCatalogSettingAsBoolean(String catalogName, String key) {
		// Also false when the catalog or the key does not exist.
		return toBoolean(getCatalogSetting(catalogName, key));
	}

	@Override
	public String getSystemSetting(String key) {
		synchronized (cache) {
			loadSystemSettings();
			return cache.getSystemSetting(key);
		}
	}

	@Override
	public boolean doesSystemSettingExist(String key) {
		synchronized (cache) {
			loadSystemSettings();
			// Existence means the key is in the cached map, whatever its value. If loading failed,
			// nothing was added and the result is false.
			return cache.getSystemSettingsMap().containsKey(key);
		}
	}

	@Override
	public boolean getSystemSettingAsBoolean(String key) {
		return toBoolean(getSystemSetting(key));
	}

	@Override
	public String getSQLDialect() {
		// Not cached; each call asks SettingsDB.
		return SettingsDB.getSQLDialect();
	}

	/**
	 * Runs the statements of the script, separated by ";", on the catalog's database.
	 */
	@Override
	public void addIndices(InputStream indexScript, String catalogName) {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			// The script is split at every ';' with no regard for quotes or comments, so a
			// statement must not contain a semicolon inside a literal. For "CREATE INDEX a ON
			// t(x); ;" the blank pieces are skipped and one statement runs.
			for (String command : IOUtils.toString(indexScript, StandardCharsets.UTF_8).split(";")) {
				if (!StringUtil.isBlank(command)) {
					// A fresh Statement for each command, closed by try-with-resources.
					try (Statement statement = conn.createStatement()) {
						statement.execute(command.trim());
					}
				}
			}
			commit(conn);
		} catch (R2WException | SQLException | IOException e) {
			logger.error("Error in addIndices for catalog " + catalogName + ": ", e);
			// Failures are logged and rolled back but not rethrown, so this method gives the
			// caller no sign of whether the indices were created.
			BaseDB.quietRollback(conn);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * @return the settings of every catalog by catalog name, or null if they cannot be read
	 */
	@Override
	public HashMap<String, Properties> getAllCatalogProperties() {
		R2WConnection conn = null;
		try {
			// Read straight from the database; this neither uses nor fills the catalog cache.
			conn = _rwdbHandler.getControlConnection();
			return SettingsDB.getAllCatalogProperties(conn);
		} catch (R2WException e) {
			logger.error("Error in getAllCatalogProperties: ", e);
			return null;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	@Override
	public List<ClientInfoBO> getClientInfos(int catalogId) throws CatalogSettingsException, RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		try {
			// Not cached, and there is no catch, so exceptions reach the caller after the
			// connection is closed.
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			return SettingsDB.getClientInfos(conn);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	@Override
	public void insertInternalKeyIntoSystemSettings(String ssKey, String ssValue, boolean ssExposed)
			throws SystemSettingsException, RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			// Writes to the control database; the system settings cache is cleared in finally, so
			// the new key shows on the next read.
			SettingsDB.insertInternalKeyIntoSystemSettings(conn, ssKey, ssValue, ssExposed);
			commit(conn);
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
			evictSystemSettings();
		}
	}

	@Override
	public void insertInternalKeyForTemplateUpdateIntoSystemSettings(String ssKey, String ssValue)
			throws SystemSettingsException, RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getControlConnection();
			// Same database path as updateSystemSetting, without the boolean result.
			SettingsDB.insertInternalKeyForTemplateUpdateIntoSystemSettings(conn, ssKey, ssValue);
			commit(conn);
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
			evictSystemSettings();
		}
	}

	/**
	 * Stores the given entries and deletes every other one, in one transaction.
	 */
	@Override
	public void updateClientInfo(int catalogId, List<ClientInfoBO> clientInfos) throws CatalogSettingsException, RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		try {
			// A transactional connection, so the saves and the deletion below commit or roll back
			// together.
			conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
			List<String> savedIds = new ArrayList<String>();
			for (ClientInfoBO clientInfo : clientInfos) {
				// Each saved entry's id, as returned by SettingsDB, is kept as text for the
				// deletion list.
				savedIds.add(String.valueOf(SettingsDB.updateClientInfo(conn, clientInfo)));
			}
			// No entries means every stored one is deleted. Otherwise the kept ids are joined with
			// commas, for example 4 and 9 give "4,9", and the other entries are deleted.
			if (savedIds.isEmpty()) {
				SettingsDB.deleteAllClientInfo(conn);
			} else {
				SettingsDB.deleteClientInfos(conn, String.join(",", savedIds));
			}
			// Committed unconditionally, unlike the commit() helper.
			conn.commit();
		} catch (SQLException e) {
			// Any failure undoes the saves as well as the deletions before the exception leaves
			// the method.
			BaseDB.quietRollback(conn);
			throw new RWDBSQLException(e);
		} catch (RWDBSQLException | RWDataSourceException e) {
			BaseDB.quietRollback(conn);
			throw e;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * The tree names no site that takes suggestions, so there is no URL to build.
	 */
	@Override
	public String getSuggestionUrl(MemberBO user, String catalogUrl) {
		// Callers must expect an UnsupportedOperationException on every call.
		throw new UnsupportedOperationException("No suggestion site is configured");
	}

	/**
	 * Nothing in the tree issues or checks approval tokens.
	 */
	@Override
	public boolean approve(String token) {
		// Every call throws, so callers cannot get a true or false result.
		throw new UnsupportedOperationException("Approval tokens are not supported");
	}

	@Override
	public boolean copyCatalogSettings(int oldCatalogCode, int newCatalogCode) {
		try {
			// Only the target catalog's cache entry is dropped, because the source catalog is only
			// read.
			return SettingsDB.copyCatalogSettings(oldCatalogCode, newCatalogCode);
		} catch (R2WException e) {
			logger.error("Error in copyCatalogSettings: ", e);
			return false;
		} finally {
			evictCatalog(newCatalogCode);
		}
	}

	@Override
	public boolean isEnableImpliedLDAPWildcards(int catalogId) {
		try {
			// Read from the cached settings. A missing key or a read failure gives false.
			return toBoolean(getCatalogProperties(catalogId).getProperty("r2w.enable.implied.ldap.wildcards"));
		} catch (R2WException e) {
			logger.error("Error in isEnableImpliedLDAPWildcards: ", e);
			return false;
		}
	}

	// ///////////////////////
	// Helpers              //
	// ///////////////////////

	/**
	 * The cached settings of the catalog, read on first use.
	 */
	private Properties getCatalogProperties(int catalogId) throws RWDBSQLException, RWDataSourceException {
		synchronized (cache) {
			// null means the catalog has not been cached yet, or was evicted.
			Properties settings = cache.getCataogSettings(catalogId);
			if (settings == null) {
				// The loaded Properties object is cached and handed out as is, so every caller
				// shares it. createCatalog copies it before changing anything.
				settings = SettingsDB.getCatalogSettingsByCatalogId(catalogId);
				cache.addToCatalogSettingsCache(catalogId, settings);
			}
			return settings;
		}
	}

	/**
	 * Fills the system settings cache when it is empty; a failure is logged and leaves it empty,
	 * so the next call reads again. Must be called holding the cache.
	 */
	private void loadSystemSettings() {
		// Checked on every call while the caller holds the cache lock.
		if (cache.isSystemSettingsCacheEmpty()) {
			try {
				Properties settings = SettingsDB.getSystemSettings();
				// stringPropertyNames copies only entries whose keys and values are strings.
				for (String name : settings.stringPropertyNames()) {
					cache.addToSystemSettingsCache(name, settings.getProperty(name));
				}
			} catch (R2WException e) {
				logger.error("Error reading the system settings: ", e);
			}
		}
	}

	private void evictSystemSettings() {
		synchronized (cache) {
			cache.emptySystemSettingsCache();
		}
	}

	private void evictCatalog(int catalogId) {
		synchronized (cache) {
			cache.emptyCatalogSettingsCache(catalogId);
		}
	}

	private static void commit(R2WConnection conn) throws SQLException {
		// In auto-commit mode each statement is already committed, and JDBC commit throws
		// SQLException there, so commit is called only when auto-commit is off.
		if (!conn.getAutoCommit()) {
			conn.commit();
		}
	}

	private static boolean toBoolean(String value) {
		// Only "true" in any case, with surrounding spaces ignored, gives true. " TRUE " gives
		// true, while "yes", "1", blank and null give false.
		return value != null && Boolean.parseBoolean(value.trim());
	}

	/**
	 * Sets each listed bean property from the value of its key, converted to the setter's type
	 * (String, int or boolean); keys without a value, and numbers that do not parse, leave the
	 * property as it is.
	 */
	private static void fill(Object bean, String[][] keys, Map<?, ?> values) {
		for (String[] key : keys) {
			// Every value in these maps is expected to be text, since the cast fails on anything
			// else.
			String value = (String) values.get(key[0]);
			if (value == null) {
				continue;
			}
			// Takes the first public method named set<Property> with one parameter, in the order
			// getMethods lists them. A missing setter throws IllegalStateException, so each key
			// table entry must name a real bean property.
			Method setter = findMethod(bean.getClass(), "set" + key[1], 1);
			Class<?> type = setter.getParameterTypes()[0];
			try {
				// For example, " true " on a boolean setter sets true and "yes" sets false. "25"
				// on an int setter sets 25, while "abc" is logged and skipped.
				if (type == boolean.class) {
					setter.invoke(bean, Boolean.valueOf(value.trim()));
				} else if (type == int.class) {
					setter.invoke(bean, Integer.valueOf(value.trim()));
				} else {
					setter.invoke(bean, value);
				}
			} catch (NumberFormatException e) {
				// The key is skipped and the remaining keys are still filled.
				logger.warn("Setting " + key[0] + " is not a number: " + value);
			} catch (ReflectiveOperationException e) {
				// A setter that cannot be called is treated as a programming error and surfaces
				// unchecked.
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The listed bean properties by key; a null property is stored as "".
	 */
	private static Properties toProperties(Object bean, String[][] keys) {
		Properties properties = new Properties();
		for (String[] key : keys) {
			// A boolean property is read through is<Property> when that method exists and returns
			// primitive boolean. Otherwise get<Property> is used, and it must exist. An isX
			// returning Boolean therefore falls back to getX.
			Method getter = findMethod(bean.getClass(), "is" + key[1], 0);
			if (getter == null || getter.getReturnType() != boolean.class) {
				getter = findMethod(bean.getClass(), "get" + key[1], 0);
			}
			try {
				Object value = getter.invoke(bean);
				// String.valueOf turns true into "true" and 25 into "25". null is stored as ""
				// because Properties, as a Hashtable, rejects null values.
				properties.setProperty(key[0], value == null ? "" : String.valueOf(value));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return properties;
	}

	private static Method findMethod(Class<?> type, String name, int parameterCount) {
		// Searches public methods only, inherited ones included.
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
				return method;
			}
		}
		// Only a missing is-getter yields null, which lets toProperties fall back to get. Any
		// other missing method is an error.
		if (parameterCount == 0 && name.startsWith("is")) {
			return null;
		}
		throw new IllegalStateException(type.getName() + " has no method " + name);
	}
}
