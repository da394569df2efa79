package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.DataSourceInfo;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.domain.dto.InstallerDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.InstallerServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.InstallerDAO;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.SystemMemberDAO;
import com.rensafen.r2w.service.api.authentication.webservice.SSOTokenProvider;
import com.rensafen.r2w.service.upgrade.task.Upgrade4706Helper;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.FileUtil;
import com.rensafen.utility.PasswordHasher;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Installs the databases of a new home with the scripts of InstallerDAO, and creates the system
 * members every catalog holds: systemsuperadmin, systemcatalogadmin, systemcatalogmanager and
 * systemuser, application members of the local domain with the roles 1 to 4.
 */
public class InstallerManager {
    private static Logger logger = LoggerFactory.getRegisteredLogger(InstallerManager.class,
            "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

    private static RWDBHandler rwdbHandler = new RWDBHandler();

    /** Domain of application members. */
    private static final String LOCAL_DOMAIN = "local";

    private static final String SSO_SHARED_SECRET_SETTING = "r2w.system.ssotoken.sharedsecret";

    /** Id of the super administrator role, the first role the catalog scripts insert. */
    private static final int SUPER_ADMIN_ROLE_ID = 1;

    /** The system member names, at the index of their role id minus one. */
    private static final String[] SYSTEM_MEMBER_NAMES = { MemberBO.SYSTEM_SUPER_ADMIN_NAME, MemberBO.SYSTEM_CATALOG_ADMIN_NAME,
            MemberBO.SYSTEM_CATALOG_MANAGER_NAME, MemberBO.SYSTEM_USER_NAME };

    /**
     * The class has only static methods.
     */
    private InstallerManager() {
    }

    /**
     * Creates the system members of a catalog on the given connections; nothing is committed here.
     * Each member gets the role of its kind, a membercache row for itself and, unless it already
     * has one from another catalog, a system member row in the control database with a random
     * password that nobody knows.
     * 
     * @param controlConnection Connection to the control database.
     * @param catalogConnection Connection to the catalog's database.
     * @param catalogName The name of the catalog.
     * @param onlyMissing true to skip the members the catalog already has; false fails on them.
     * @throws R2WException if the catalog is unknown or a member cannot be stored.
     */
    public static void createAndAddDefaultSystemMembers(R2WConnection controlConnection, R2WConnection catalogConnection, String catalogName,
            boolean onlyMissing) throws R2WException {
        // The catalog must already be registered in the control database.
        CatalogDBO catalog = CatalogDAO.getCatalogByName(controlConnection, catalogName);
        if (catalog == null) {
            throw new InstallerServiceException("Catalog not found: " + catalogName);
        }
        for (int i = 0; i < SYSTEM_MEMBER_NAMES.length; i++) {
            String name = SYSTEM_MEMBER_NAMES[i];
            // With onlyMissing false an existing member is inserted again, and the insert fails.
            if (onlyMissing && MemberDAO.getMember(catalogConnection, name, LOCAL_DOMAIN, catalog) != null) {
                continue;
            }
            MemberDBO member = new MemberDBO();
            member.setName(name);
            member.setFullName(name);
            member.setDomain(LOCAL_DOMAIN);
            member.setAuthsource(MemberBO.AUTH_SOURCE_APP);
            member.setType(1);
            member.setEnabled(true);
            // The role id is derived from the array index, so the order of SYSTEM_MEMBER_NAMES
            // decides each member's role: index 0 gets role 1 (super administrator) and index 3
            // gets role 4.
            member.setRole(MemberDAO.getRoleById(catalogConnection, SUPER_ADMIN_ROLE_ID + i));
            member.setCatalog(catalog);
            MemberDAO.insertMember(catalogConnection, member);
            // The member is read back from the database to get its id, which fills both id
            // arguments of its membercache row.
            member = MemberDAO.getMember(catalogConnection, name, LOCAL_DOMAIN, catalog);
            MemberDAO.insertMembercache(catalogConnection, catalog.getId(), member.getId(), member.getId());

            // Sign-in names are shared across catalogs in the control database, so a second
            // catalog reuses the system member the first one created.
            if (SystemMemberDAO.getSystemMemberBySignInName(controlConnection, name) == null) {
                SystemMemberDBO systemMember = new SystemMemberDBO(-1);
                systemMember.setSignInName(name);
                systemMember.setFullName(name);
                systemMember.setEmail("");
                // The 32-character random password is hashed right away and never stored or
                // returned, so nobody can sign in with it.
                systemMember.setPasswordHash(PasswordHasher.generateStorngPasswordHash(RandomStringUtils.randomAlphanumeric(32)));
                SystemMemberDAO.insertSystemMember(controlConnection, systemMember);
            }
            logger.info("Created system member " + name + " in catalog " + catalogName);
        }
    }

    /**
     * Installs a new home into empty databases: the control tables with the system settings and
     * the catalog's settings, then the catalog's tables, first rows and system members, and commits.
     * For an h2 home InstallerDAO also registers a second catalog (every "01" of the catalog name
     * and "h2catalog01" of its URL read "02"); when the URL names h2catalog01 its database is set up
     * the same way, with the user InstallerDAO registers for it.
     * 
     * @param dto The control and catalog data sources, the catalog name, display name and working
     *            directory, and the LDAP sign-on attribute.
     * @param systemSettings The system settings to store.
     * @param catalogSettings The catalog settings to store.
     * @throws InstallerServiceException if a step fails; what was done before stays.
     */
    public static void install(InstallerDTO dto, Properties systemSettings, Properties catalogSettings) throws InstallerServiceException {
        R2WConnection controlConnection = null;
        R2WConnection catalogConnection = null;
        R2WConnection secondCatalogConnection = null;
        // a new home gets its own secret for the internal web publish tokens, as the 4.7.0 upgrade
        // gives one to an upgraded home
        if (StringUtil.isBlank(systemSettings.getProperty(SSO_SHARED_SECRET_SETTING))) {
            // This writes into the caller's Properties object, so the caller also sees the
            // generated secret.
            systemSettings.setProperty(SSO_SHARED_SECRET_SETTING, new SSOTokenProvider().generateSharedSecret());
        }
        try {
            controlConnection = connect(dto.getControlInfo(), dto.getControlInfo().getUrl());
            // Auto-commit is off, so the control setup and the h2 templates are committed
            // together.
            controlConnection.setAutoCommit(false);
            if (!InstallerDAO.setupControlDatabase(controlConnection, dto, systemSettings, catalogSettings, false)) {
                throw new InstallerServiceException("Setting up the control database failed");
            }
            // an h2 home gets the default e-mail templates as the 4.7.0.6 upgrade adds them
            if (DatabaseDialect.H2.getName().equalsIgnoreCase(dto.getControlInfo().getType()) && !Upgrade4706Helper.executePostSQL(controlConnection)) {
                throw new InstallerServiceException("Adding the default e-mail templates failed");
            }
            // Committing here keeps the control tables even if the catalog setup fails later. The
            // rollback in the catch blocks only undoes work since the last commit.
            controlConnection.commit();

            catalogConnection = connect(dto.getCatalogInfo(), dto.getCatalogInfo().getUrl());
            installCatalog(controlConnection, catalogConnection, dto, dto.getCatalogName());

            // the second catalog has a database of its own only when the URL names h2catalog01
            if (DatabaseDialect.H2.getName().equalsIgnoreCase(dto.getControlInfo().getType())
                    && dto.getCatalogInfo().getUrl().contains("h2catalog01")) {
                // The second database uses the same driver and credentials as the first catalog;
                // only the file name in the URL changes.
                secondCatalogConnection = connect(dto.getCatalogInfo(), dto.getCatalogInfo().getUrl().replace("h2catalog01", "h2catalog02"));
                InstallerDAO.createUser(secondCatalogConnection);
                // replace changes every "01" in the name, not just the last one.
                installCatalog(controlConnection, secondCatalogConnection, dto, dto.getCatalogName().replace("01", "02"));
            }
            controlConnection.commit();
            logger.info("Installed catalog " + dto.getCatalogName());
        } catch (InstallerServiceException e) {
            // Only the control connection is rolled back; installCatalog has already committed the
            // catalog databases it finished.
            BaseDB.quietRollback(controlConnection);
            throw e;
        } catch (Exception e) {
            logger.error("Error in install: ", e);
            BaseDB.quietRollback(controlConnection);
            throw new InstallerServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(secondCatalogConnection);
            BaseDB.quietCloseConnection(catalogConnection);
            BaseDB.quietCloseConnection(controlConnection);
        }
    }

    /**
     * Adds a catalog to the running home: its rows in the control database (with the given catalog
     * settings), its tables, first rows and system members in its own, empty database, and the
     * creating member as a super administrator of it.
     * 
     * @param dto The new catalog's data source, name, display name and working directory, the
     *            control data source type and the LDAP sign-on attribute.
     * @param catalogSettings The catalog settings to store.
     * @param creator The member who creates the catalog.
     * @throws InstallerServiceException if a step fails; what was done before stays.
     */
    public static void addCatalog(InstallerDTO dto, Properties catalogSettings, MemberBO creator) throws InstallerServiceException {
        R2WConnection controlConnection = null;
        R2WConnection catalogConnection = null;
        try {
            // The control connection comes from the shared handler, not from the DTO's data
            // source.
            controlConnection = rwdbHandler.getTransactionalizedControlConnection();
            // The empty system settings and the true flag register only the catalog, not the
            // home's system settings.
            if (!InstallerDAO.setupControlDatabase(controlConnection, dto, new Properties(), catalogSettings, true)) {
                throw new InstallerServiceException("Registering catalog " + dto.getCatalogName() + " failed");
            }
            // The catalog stays registered even if creating its database fails afterwards.
            controlConnection.commit();

            catalogConnection = connect(dto.getCatalogInfo(), dto.getCatalogInfo().getUrl());
            installCatalog(controlConnection, catalogConnection, dto, dto.getCatalogName());

            // The catalog is read again to get its id for the creator's rows.
            CatalogDBO catalog = CatalogDAO.getCatalogByName(controlConnection, dto.getCatalogName());
            MemberDBO member = new MemberDBO();
            member.setName(creator.getName());
            member.setFullName(creator.getFullName());
            member.setEmail(creator.getEmail());
            member.setDomain(creator.getDomain());
            member.setAuthsource(creator.getAuthsource());
            member.setType(1);
            member.setEnabled(true);
            member.setRole(MemberDAO.getRoleById(catalogConnection, SUPER_ADMIN_ROLE_ID));
            member.setCatalog(catalog);
            MemberDAO.insertMember(catalogConnection, member);
            // The creator is looked up by name and domain to get the id the database assigned.
            member = MemberDAO.getMember(catalogConnection, creator.getName(), creator.getDomain(), catalog);
            MemberDAO.insertMembercache(catalogConnection, catalog.getId(), member.getId(), member.getId());
            // installCatalog has already committed the control connection, so only the creator's
            // rows are committed here.
            catalogConnection.commit();
            logger.info("Added catalog " + dto.getCatalogName());
        } catch (InstallerServiceException e) {
            BaseDB.quietRollback(catalogConnection);
            BaseDB.quietRollback(controlConnection);
            throw e;
        } catch (Exception e) {
            logger.error("Error in addCatalog: ", e);
            BaseDB.quietRollback(catalogConnection);
            BaseDB.quietRollback(controlConnection);
            throw new InstallerServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(catalogConnection);
            BaseDB.quietCloseConnection(controlConnection);
        }
    }

    private static void installCatalog(R2WConnection controlConnection, R2WConnection catalogConnection, InstallerDTO dto, String catalogName)
            throws Exception {
        // Setup, system members and post scripts are committed together at the catalog commit
        // below.
        catalogConnection.setAutoCommit(false);
        if (!InstallerDAO.setupCatalogDatabase(catalogConnection, dto)) {
            throw new InstallerServiceException("Setting up the database of catalog " + catalogName + " failed");
        }
        // systemsuperadmin becomes member 1, who owns the post scripts' work area and publish event
        createAndAddDefaultSystemMembers(controlConnection, catalogConnection, catalogName, true);
        InstallerDAO.doInstallPostScripts(catalogConnection, dto.getCatalogInfo().getType());
        catalogConnection.commit();
        // The catalog is committed before the control database, so the control rows for the system
        // members follow a catalog that is already stored.
        controlConnection.commit();
        // the catalog's working folder, with temp for the work areas and data for the documents
        String hive = CatalogDAO.getCatalogByName(controlConnection, catalogName).getHive();
        FileUtil.createDirectory(new File(hive, "temp"));
        FileUtil.createDirectory(new File(hive, "data"));
    }

    private static R2WConnection connect(DataSourceInfo info, String url) throws Exception {
        // The driver is created directly from its class name, so it needs a public no-argument
        // constructor.
        Driver driver = (Driver) Class.forName(info.getDriverName()).getDeclaredConstructor().newInstance();
        Properties credentials = new Properties();
        credentials.put("user", info.getUserId());
        credentials.put("password", info.getPassword());
        Connection connection = driver.connect(url, credentials);
        // JDBC drivers return null from connect for URLs they do not handle, instead of throwing.
        if (connection == null) {
            throw new SQLException("Driver " + info.getDriverName() + " does not accept " + url);
        }
        // The dialect is chosen from the driver class name, not from the data source type.
        return new R2WConnection(connection, DatabaseDialect.findByDriver(info.getDriverName()));
    }
}
