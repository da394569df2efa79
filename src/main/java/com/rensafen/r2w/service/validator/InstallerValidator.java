/*
 * Validates the settings an installer collects before anything is written: the home and catalog
 * directories, database connection details, server and web-service URLs, LDAP, e-mail, indexer and
 * system-report options. Each public check is static and stateless, and either returns SUCCESS or
 * throws an exception that names the faulty setting. Several checks do real work to validate: they
 * create and delete a directory, open JDBC connections through a driver loaded by class name, run
 * a probe query, or bind to LDAP. No call order is enforced, but the directory and connection
 * tests touch the file system, database or directory server each time they run.
 */
package com.rensafen.r2w.service.validator;

import com.rensafen.database.BaseDB;
import com.rensafen.database.DataSourceInfo;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseConnectivityException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseIsNotCleanException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.DirectoryNotEmptyException;
import com.rensafen.r2w.infrastructure.exception.service.InsufficientPermissionToDirectoryException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidDatabaseConnectivitySettingsException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidDirectoryException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidEmailSettingsException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidIndexerSettingsException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidSystemReportsSettingsException;
import com.rensafen.r2w.infrastructure.exception.service.R2WHomeDirectoryNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapConfigurationException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapConnectivityException;
import com.rensafen.r2w.infrastructure.exception.service.ServerNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.WebServiceUrlInvalidException;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.security.authentication.Ldap;
import com.rensafen.utility.FilePathValidator;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;

public class InstallerValidator {
	public static final int INIT = 0;
	/**
	 * Every public method below returns this value when its checks pass; a failed check throws
	 * instead of returning a different code.
	 */
	public static final int SUCCESS = 10000;
	/**
	 * The three dialect names are compared case-insensitively against the data source type, so
	 * "H2" and "h2" both match.
	 */
	public static final String DB_DIALECT_SQLSERVER = "sqlserver";
	public static final String DB_DIALECT_ORACLE = "oracle";
	public static final String DB_DIALECT_H2 = "h2";

	/**
	 * Checks that the R2W home directory is usable and that the catalog working
	 * directory can be created (it is created and removed again).
	 */
	public static int canSetupR2wHome(String r2wHome, String catalogWorkingDirectory)
			throws R2WHomeDirectoryNotFoundException, InvalidDirectoryException {
		// Either path being null or empty is reported against the catalog directory, even when
		// only the home path is missing.
		if (StringUtil.getSafeString(r2wHome).equals("") || StringUtil.getSafeString(catalogWorkingDirectory).equals(""))
			throw new InvalidDirectoryException(catalogWorkingDirectory);

		File r2wHomeDirectory = new File(r2wHome);
		if (!(r2wHomeDirectory.exists() && r2wHomeDirectory.isDirectory()))
			throw new R2WHomeDirectoryNotFoundException(r2wHome);

		if (!(r2wHomeDirectory.canRead() && r2wHomeDirectory.canWrite()))
			throw new InvalidDirectoryException(catalogWorkingDirectory);

		File catalogDirectory = new File(catalogWorkingDirectory);
		// mkdirs returns false when the directory already exists, so an existing catalog directory
		// fails this check. On success only the deepest directory is deleted; any parent
		// directories mkdirs created along the way stay on disk.
		boolean makeDirResult = catalogDirectory.mkdirs();
		if (makeDirResult) {
			boolean deleteResult = catalogDirectory.delete();
			if (deleteResult)
				return SUCCESS;
			throw new InvalidDirectoryException(catalogWorkingDirectory);
		} else {
			throw new InvalidDirectoryException(catalogWorkingDirectory);
		}
	}

	/**
	 * Checks only the home directory: it must be an existing, readable and writable directory. A
	 * permission problem raises a permission exception rather than the invalid-directory exception
	 * the two-argument variant throws.
	 */
	public static int canSetupR2WHome(String r2wHome)
			throws R2WHomeDirectoryNotFoundException, InsufficientPermissionToDirectoryException {
		if (StringUtil.getSafeString(r2wHome).equals("")) {
			throw new R2WHomeDirectoryNotFoundException(r2wHome);
		}
		File r2wHomeDirectory = new File(r2wHome);
		if (!(r2wHomeDirectory.exists() && r2wHomeDirectory.isDirectory())) {
			throw new R2WHomeDirectoryNotFoundException(r2wHome);
		}
		if (!(r2wHomeDirectory.canRead() && r2wHomeDirectory.canWrite())) {
			throw new InsufficientPermissionToDirectoryException(r2wHome);
		}
		return SUCCESS;
	}

	/**
	 * The checks run from cheapest to most expensive: required fields, then negative pool sizes,
	 * then a known dialect, then the name rule for that dialect, and only then a live connection.
	 * Zero is accepted for the pool limits, and an empty password is rejected.
	 */
	public static int canSetupDataSource(DataSourceInfo dataSourceInfo) throws InvalidDatabaseConnectivitySettingsException, DatabaseConnectivityException {
		String driverClassName = StringUtil.getSafeString(dataSourceInfo.getDriverName());
		String userName = StringUtil.getSafeString(dataSourceInfo.getUserId());
		String password = StringUtil.getSafeString(dataSourceInfo.getPassword());
		String dataSourceURL = StringUtil.getSafeString(dataSourceInfo.getUrl());
		String dbType = StringUtil.getSafeString(dataSourceInfo.getType());
		int maxActiveConnections = dataSourceInfo.getMaxActive();
		int maxIdleConnections = dataSourceInfo.getMaxIdle();
		int maxWaitForConnections = dataSourceInfo.getMaxWait();

		if (driverClassName.equals("") || userName.equals("") || password.equals("") || dataSourceURL.equals("") || dbType.equals("")) {
			throw new InvalidDatabaseConnectivitySettingsException();
		}

		if (maxActiveConnections < 0 || maxIdleConnections < 0 || maxWaitForConnections < 0) {
			throw new InvalidDatabaseConnectivitySettingsException();
		}
		if (!dbType.equalsIgnoreCase(DB_DIALECT_H2) && !dbType.equalsIgnoreCase(DB_DIALECT_ORACLE) && !dbType.equalsIgnoreCase(DB_DIALECT_SQLSERVER)) {
			throw new InvalidDatabaseConnectivitySettingsException();
		}
		boolean isValidDBName = isValidDBName(userName, dataSourceURL, dbType);
		if (!isValidDBName) {
			throw new InvalidDatabaseConnectivitySettingsException();
		}
		try {
			boolean connectionResult = testDBConnection(driverClassName, userName, password, dataSourceURL);
			// For H2 a second catalog database is expected next to the first: the URL is rewritten
			// from the first catalog name to the second and tested again. The second test runs
			// only when the first succeeded. If the URL does not contain that text, the same URL
			// is simply tested twice.
			if (connectionResult && dbType.equalsIgnoreCase(DB_DIALECT_H2)) {
				dataSourceURL = dataSourceURL.replace("h2catalog01", "h2catalog02");
				connectionResult = testDBConnection(driverClassName, userName, password, dataSourceURL);
			}
			if (!connectionResult) {
				throw new DatabaseConnectivityException();
			} else {
				return SUCCESS;
			}
		} catch (InstantiationException e) {
			throw new DatabaseConnectivityException(e);
		} catch (IllegalAccessException e) {
			throw new DatabaseConnectivityException(e);
		} catch (ClassNotFoundException e) {
			throw new DatabaseConnectivityException(e);
		} catch (SQLException e) {
			throw new DatabaseConnectivityException(e);
		}
	}

	/**
	 * Oracle names are checked against the user name and SQL Server names against the URL, since
	 * each dialect carries the database name in a different place; H2 and any other type pass
	 * unchecked.
	 */
	private static boolean isValidDBName(String userName, String dataSourceURL, String dbType) {
		if (dbType.equalsIgnoreCase(DB_DIALECT_ORACLE)) {
			return DatabaseDialect.isValidOracleDatabaseName(userName);
		}
		if (dbType.equalsIgnoreCase(DB_DIALECT_SQLSERVER)) {
			return DatabaseDialect.isValidSqlServerDatabaseName(dataSourceURL);
		}
		return true;
	}

	/**
	 * Connects with the same driver-by-class-name approach as testDBConnection and then probes for
	 * an existing application table. A db value of 1 probes cataloginfo; any other value probes
	 * member.
	 */
	public static int isDBClean(DataSourceInfo dataSourceInfo, int db)
			throws InvalidDatabaseConnectivitySettingsException, DatabaseConnectivityException, DatabaseIsNotCleanException {
		String driverClassName = StringUtil.getSafeString(dataSourceInfo.getDriverName());
		String userName = StringUtil.getSafeString(dataSourceInfo.getUserId());
		String password = StringUtil.getSafeString(dataSourceInfo.getPassword());
		String dataSourceURL = StringUtil.getSafeString(dataSourceInfo.getUrl());

		if (driverClassName.equals("") || userName.equals("") || password.equals("") || dataSourceURL.equals("")) {
			throw new InvalidDatabaseConnectivitySettingsException();
		}

		R2WConnection conn = null;
		PreparedStatement ps = null;
		try {
			Driver driver = (Driver) Class.forName(driverClassName).newInstance();
			Properties info = new Properties();
			info.put("user", userName);
			info.put("password", password);
			// The dialect is resolved from the driver class name, not from the data source type
			// used in canSetupDataSource.
			conn = new R2WConnection(driver.connect(dataSourceURL, info), DatabaseDialect.findByDriver(driverClassName));
		} catch (InstantiationException e) {
			throw new DatabaseConnectivityException(e);
		} catch (IllegalAccessException e) {
			throw new DatabaseConnectivityException(e);
		} catch (ClassNotFoundException e) {
			throw new DatabaseConnectivityException(e);
		} catch (SQLException e) {
			throw new DatabaseConnectivityException(e);
		}
		// The database counts as clean only when the query fails, i.e. the table does not exist
		try {
			ResultSet rs = null;
			String query = "";
			if (db == 1) {
				query = "select * from cataloginfo";
			} else {
				query = "select * from member";
			}
			// Whether the table is empty or not, a query that runs means the table exists, so both
			// outcomes of rs.next() report the database as not clean.
			ps = conn.prepareStatement(query);
			rs = ps.executeQuery();
			if (rs.next()) {
				throw new DatabaseIsNotCleanException(dataSourceURL);
			} else {
				throw new DatabaseIsNotCleanException(dataSourceURL);
			}
		} catch (SQLException e) {
			return SUCCESS;
		} finally {
			// Runs on every exit path, so the statement and connection are closed whether the
			// probe returned SUCCESS or threw.
			BaseDB.quietClose(ps, conn);
		}
	}

	public static int validateServerURL(String url) throws ServerNameInvalidException {
		Pattern p = Pattern.compile("http\\://([\\w|\\.|_|-]+)[\\:|/]", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(url);
		if (m.find()) {
			String host = m.group(1);
			if (host.equalsIgnoreCase("localhost")) {
				throw new ServerNameInvalidException(host);
			} else if (host.equalsIgnoreCase("127.0.0.1")) {
				throw new ServerNameInvalidException(host);
			} else {
				return SUCCESS;
			}
		} else {
			// Reached only when no http match was found; the same host rules are then applied to
			// an https URL. A URL that matches neither pattern, such as one with no colon or slash
			// after the host, is rejected as a whole.
			p = Pattern.compile("https\\://([\\w|\\.|_|-]+)[\\:|/]", Pattern.CASE_INSENSITIVE);
			m = p.matcher(url);
			if (m.find()) {
				String host = m.group(1);
				if (host.equalsIgnoreCase("localhost")) {
					throw new ServerNameInvalidException(host);
				} else if (host.equalsIgnoreCase("127.0.0.1")) {
					throw new ServerNameInvalidException(host);
				} else {
					return SUCCESS;
				}
			} else {
				throw new ServerNameInvalidException(url);
			}
		}

	}

	/**
	 * The catalog name must be non-empty and must not start with a slash, a backslash or a digit,
	 * so a name like 9cat fails. Other characters are not checked here.
	 */
	public static int canSetupCatalogGeneralConfig(String catalogName, String catalogWorkingDirectory)
			throws CatalogNameInvalidException, InvalidDirectoryException, DirectoryNotEmptyException {
		if (StringUtil.getSafeString(catalogName).equals("")) {
			throw new CatalogNameInvalidException(catalogName);
		}
		if (StringUtil.getSafeString(catalogWorkingDirectory).equals("")) {
			throw new InvalidDirectoryException(catalogWorkingDirectory);
		}
		Set<String> digits = new HashSet<String>();
		for (int i = 0; i <= 9; i++) {
			digits.add(i + "");
		}
		// Safe to take the first character here because the empty-name case was rejected above;
		// the digit set holds the strings 0 to 9 for this one comparison.
		String beginLetter = catalogName.substring(0, 1);
		if (beginLetter.equals("/") || beginLetter.equals("\\")) {
			throw new CatalogNameInvalidException(catalogName);
		}
		if (digits.contains(beginLetter)) {
			throw new CatalogNameInvalidException(catalogName);
		}
		if (!FilePathValidator.isValidPath(catalogWorkingDirectory)) {
			throw new InvalidDirectoryException("Invalid Catalog Working Directory");
		}
		File catalogHome = new File(catalogWorkingDirectory);
		// Any existing directory is rejected, even an empty one. A path that does not exist, or
		// that names a regular file, passes this test.
		if (catalogHome.isDirectory()) {
			throw new DirectoryNotEmptyException(catalogWorkingDirectory);
		}
		return SUCCESS;

	}

	/**
	 * All eleven LDAP attributes read below must be non-empty before any connection is tried. The
	 * live test then uses only the bind DN, password, URL and the Kerberos flag, KDC and realm,
	 * which are passed on without their own checks.
	 */
	public static int canSetupLdapConfiguration(Ldap ldap, String superAdminSearchString)
			throws RWLdapConfigurationException, RWLdapConnectivityException {
		String directoryHost = StringUtil.getSafeString(ldap.getLdapURL());
		String baseDN = StringUtil.getSafeString(ldap.getBaseDN());

		String bindDN = StringUtil.getSafeString(ldap.getBindDN());
		String bindPassword = StringUtil.getSafeString(ldap.getBindCredentials());

		String userObjectClass = StringUtil.getSafeString(ldap.getUserObjectClass());
		String userFullNameAttribute = StringUtil.getSafeString(ldap.getUserFullNameAttribute());
		String userEmailAttribute = StringUtil.getSafeString(ldap.getUserMailAttribute());

		String groupObjectClass = StringUtil.getSafeString(ldap.getGroupObjectClass());
		String groupNameAttribute = StringUtil.getSafeString(ldap.getGroupNameAttribute());
		String signOnAttribute = StringUtil.getSafeString(ldap.getSignOnAttribute());
		String groupMemberAttribute = StringUtil.getSafeString(ldap.getGroupMemberAttribute());

		if (directoryHost.equals("") || baseDN.equals("") || bindDN.equals("") || bindPassword.equals("")
				|| userObjectClass.equals("") || userFullNameAttribute.equals("") || userEmailAttribute.equals("")
				|| groupObjectClass.equals("") || groupNameAttribute.equals("") || signOnAttribute.equals("")
				|| groupMemberAttribute.equals("")) {
			throw new RWLdapConfigurationException();
		}
		try {
			// A false result and a NamingException both become the same connectivity exception,
			// carrying the host and bind DN; only the exception case also wraps the cause.
			LdapManager ldapManager = LdapFactory.getInstance().getLdapManager();
			boolean canMakeLdapConnection = ldapManager.testLDAPConnection(bindDN, bindPassword, directoryHost,
					ldap.isKrb5Enabled(), ldap.getKrb5Kdc(), ldap.getKrb5Realm());
			if (!canMakeLdapConnection) {
				throw new RWLdapConnectivityException(directoryHost, bindDN);
			}
			return SUCCESS;
		} catch (NamingException e) {
			throw new RWLdapConnectivityException(directoryHost, bindDN, e);
		}
	}

	/**
	 * When e-mail is disabled every value is accepted, including empty host and sender; when it is
	 * enabled, both must be non-empty.
	 */
	public static int canSetupEmaillConfiguration(String superAdmin, boolean emailEnabled, String smtpHost,
			String emailSender) throws InvalidEmailSettingsException {
		if (emailEnabled) {
			if (StringUtil.getSafeString(smtpHost).equals("") || StringUtil.getSafeString(emailSender).equals("")) {
				throw new InvalidEmailSettingsException();
			}
		}
		return SUCCESS;
	}

	/**
	 * The three groups are checked in order (indexer, system reports, e-mail), and the first
	 * failing group decides which exception is thrown. A disabled group is not checked at all, and
	 * zero is accepted for the thread count and thread life.
	 */
	public static int canSetupAdditionalSettings(boolean indexerEnabled, int threadCount, int lifeOfAThread,
			String indexerWorkingDirectory, boolean systemReportsEnabled, String templateDirctory,
			String outputDirectory, boolean emailEnabled, String smtpHost, String emailSender)
			throws InvalidEmailSettingsException, InvalidIndexerSettingsException,
			InvalidSystemReportsSettingsException {
		if (indexerEnabled) {
			if (threadCount < 0 || lifeOfAThread < 0
					|| StringUtil.getSafeString(indexerWorkingDirectory).equals("")) {
				throw new InvalidIndexerSettingsException();
			}
		}
		if (systemReportsEnabled) {
			if (StringUtil.getSafeString(templateDirctory).equals("")
					|| StringUtil.getSafeString(outputDirectory).equals("")) {
				throw new InvalidSystemReportsSettingsException();
			}
		}
		if (emailEnabled) {
			if (StringUtil.getSafeString(smtpHost).equals("") || StringUtil.getSafeString(emailSender).equals("")) {
				throw new InvalidEmailSettingsException();
			}
		}
		return SUCCESS;
	}

	/**
	 * The publisher and scheduler URLs are always required; the indexer, system-report and e-mail
	 * URLs are checked only when their feature is enabled. Every checked URL must not contain
	 * /services/ and may have at most three slashes.
	 */
	public static int canSetupWebserviceURL(String publisherWebserviveURL, String schedulerWebserviceURL,
			String indexerWebserviceURL, String systemReportsWebserviceURL, String emailWebserviceURL,
			boolean indexerEnabled, boolean systemReportsEnabled, boolean emailEnabled)
			throws WebServiceUrlInvalidException {
		if (StringUtil.getSafeString(publisherWebserviveURL).equals("")) {
			throw new WebServiceUrlInvalidException(publisherWebserviveURL);
		}
		String publisherWSUrl = StringUtil.getSafeString(publisherWebserviveURL);

		if (publisherWSUrl.indexOf("/services/") != -1) {
			throw new WebServiceUrlInvalidException(publisherWebserviveURL);
		}
		int countOfSlash = publisherWSUrl.replace("\\", "/").split("/").length - 1;
		if (countOfSlash > 3) {
			throw new WebServiceUrlInvalidException(publisherWSUrl);
		}

		if (StringUtil.getSafeString(schedulerWebserviceURL).equals("")) {
			throw new WebServiceUrlInvalidException(schedulerWebserviceURL);
		}
		String schedulerWSUrl = StringUtil.getSafeString(schedulerWebserviceURL);
		if (schedulerWSUrl.indexOf("/services/") != -1) {
			throw new WebServiceUrlInvalidException(schedulerWebserviceURL);
		}
		int countOfSlash1 = schedulerWSUrl.replace("\\", "/").split("/").length - 1;
		if (countOfSlash1 > 3) {
			throw new WebServiceUrlInvalidException(schedulerWSUrl);
		}

		if (indexerEnabled) {
			if (StringUtil.getSafeString(indexerWebserviceURL).equals("")) {
				throw new WebServiceUrlInvalidException(indexerWebserviceURL);
			}
			String indexerWSUrl = StringUtil.getSafeString(indexerWebserviceURL);
			if (indexerWSUrl.indexOf("/services/") != -1) {
				throw new WebServiceUrlInvalidException(indexerWebserviceURL);
			}
			int countOfSlash2 = indexerWSUrl.replace("\\", "/").split("/").length - 1;
			if (countOfSlash2 > 3) {
				throw new WebServiceUrlInvalidException(indexerWSUrl);
			}
		}
		if (systemReportsEnabled) {
			if (StringUtil.getSafeString(systemReportsWebserviceURL).equals("")) {
				throw new WebServiceUrlInvalidException(systemReportsWebserviceURL);
			}
			String systemReportsWSUrl = StringUtil.getSafeString(systemReportsWebserviceURL);
			if (systemReportsWSUrl.indexOf("/services/") != -1) {
				throw new WebServiceUrlInvalidException(systemReportsWebserviceURL);
			}

			int countOfSlash2 = systemReportsWSUrl.replace("\\", "/").split("/").length - 1;

			if (countOfSlash2 > 3) {
				throw new WebServiceUrlInvalidException(systemReportsWSUrl);
			}
		}
		if (emailEnabled) {
			if (StringUtil.getSafeString(emailWebserviceURL).equals("")) {
				throw new WebServiceUrlInvalidException(emailWebserviceURL);
			}
			String emailWSUrl = StringUtil.getSafeString(emailWebserviceURL);
			if (emailWSUrl.indexOf("/services/") != -1) {
				throw new WebServiceUrlInvalidException(emailWebserviceURL);
			}
			int countOfSlash2 = emailWSUrl.replace("\\", "/").split("/").length - 1;
			if (countOfSlash2 > 3) {
				throw new WebServiceUrlInvalidException(emailWSUrl);
			}
		}

		return SUCCESS;
	}

	/**
	 * Returns true only when the driver hands back a connection, which is closed at once. Under
	 * the JDBC Driver contract, connect returns null when the driver does not accept the URL,
	 * which gives false here. Loading, instantiation and SQL errors are passed to the caller
	 * instead of being mapped to false.
	 */
	private static boolean testDBConnection(String driverClassName, String userName, String password,
			String dataSourceURL) throws InstantiationException, IllegalAccessException, ClassNotFoundException,
			SQLException {
		boolean result = false;
		Driver driver = (Driver) Class.forName(driverClassName).newInstance();
		Properties info = new Properties();
		info.put("user", userName);
		info.put("password", password);
		Connection conn = driver.connect(dataSourceURL, info);
		if (conn != null) {
			conn.close();
			result = true;
		}
		return result;
	}

}
