/*
 * Runs integration tests of RWDBHandler against H2 databases in a temporary folder that one
 * @BeforeAll step prepares for every test. Setup writes r2wdb.properties, points a system property
 * at it and initializes R2WDBProperties before starting the Spring context. Only after that does
 * it install the control and catalog databases. The tests share that one catalog, whose id is kept
 * in catalogId. Rows they insert, the table one creates and the pool limit one edits all stay in
 * place for the tests that follow.
 */
package com.rensafen.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.r2w.domain.bo.PublishEventBO;
import com.rensafen.r2w.domain.dbo.HistoricalPasswordDBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.domain.dto.InstallerDTO;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.infrastructure.persistence.DBHandlerImpl;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerImpl;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.InstallerDAO;
import com.rensafen.r2w.persistence.dao.PublishEventDAO;
import com.rensafen.r2w.persistence.dao.SystemMemberDAO;
import com.rensafen.r2w.persistence.manager.InstallerManager;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.r2w.spring.properties.R2WDBProperties;
import com.rensafen.utility.AesEncrypter;

import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * An r2w home in a temporary folder with H2 control and catalog databases, installed by
 * InstallerDAO with the project's H2 scripts and InstallerManager's system members; the pools
 * come from r2wdb.properties through the DBHandler bean, and the DAOs reach them through RWDBHandler.
 */
class RWDBHandlerH2Test {

    /**
     * Serves as the catalog's name and as the name under home of its H2 database file and working
     * directory.
     */
    private static final String CATALOG = "h2catalog01";

    @TempDir
    static Path home;

    private static AnnotationConfigApplicationContext context;

    private static int catalogId;

    @BeforeAll
    static void installControlAndCatalog() throws Exception {
        Path properties = home.resolve("r2wdb.properties");
        Properties r2wdb = new Properties();
        r2wdb.setProperty("r2whome", home.toString());
        r2wdb.setProperty("driverClassName", "org.h2.Driver");
        r2wdb.setProperty("url", "jdbc:h2:" + home.resolve("control"));
        r2wdb.setProperty("username", "sa");
        // The file receives the password as AesEncrypter.encrypt returns it, while the installer
        // below gets the plain text.
        r2wdb.setProperty("password", AesEncrypter.encrypt("control-secret"));
        try (Writer out = Files.newBufferedWriter(properties)) {
            r2wdb.store(out, null);
        }
        // Set before R2WDBProperties.init(true) and before the Spring context is created.
        System.setProperty("r2wdb.properties", properties.toString());
        R2WDBProperties.init(true);

        context = new AnnotationConfigApplicationContext(DBHandlerImpl.class, PersistenceHandlerImpl.class,
                PersistenceHandlerFactory.class);

        InstallerDTO dto = new InstallerDTO();
        // Uses the same control URL written to r2wdb.properties, so the installer and the handler
        // reach one H2 database.
        dto.setControlInfo(info("jdbc:h2:" + home.resolve("control"), "control-secret"));
        dto.setCatalogInfo(info("jdbc:h2:" + home.resolve(CATALOG), "catalog-secret"));
        dto.setCatalogName(CATALOG);
        dto.setCatalogWorkingDirectory(home.resolve(CATALOG).toString());
        try (R2WConnection control = new RWDBHandler().getControlConnection()) {
            assertTrue(InstallerDAO.setupControlDatabase(control, dto, new Properties(), new Properties(), false));
        }
        RWDBHandler handler = new RWDBHandler();
        // Looked up only after setupControlDatabase has run; every test reuses the value.
        catalogId = handler.getCatalogId(CATALOG);
        try (R2WConnection control = handler.getControlConnection(); R2WConnection catalog = handler.getCatalogConnection(CATALOG)) {
            assertTrue(InstallerDAO.setupCatalogDatabase(catalog, dto));
            InstallerManager.createAndAddDefaultSystemMembers(control, catalog, CATALOG, false);
            // Post scripts run last, after the system members exist.
            assertTrue(InstallerDAO.doInstallPostScripts(catalog, "h2"));
        }
    }

    /**
     * Pool limits are 5 active and 2 idle, with a wait of 10000 in whatever unit DataSourceInfo
     * uses.
     */
    private static DataSourceInfo info(String url, String password) {
        DataSourceInfo info = new DataSourceInfo();
        info.setType("h2");
        info.setDriverName("org.h2.Driver");
        info.setUrl(url);
        info.setUserId("sa");
        info.setPassword(password);
        info.setMaxActive(5);
        info.setMaxIdle(2);
        info.setMaxWait(10000);
        return info;
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void aDaoWritesAndReadsACatalogThroughRWDBHandler() throws Exception {
        RWDBHandler handler = new RWDBHandler();
        assertEquals("h2", handler.getCatalogDialect(catalogId));
        assertEquals(3, RWDBHandler.determineDB());

        R2WConnection con = handler.getCatalogConnection(CATALOG);
        int first = PublishEventDAO.createPublishEvent(con, 1, 1, "first", 2, "h2");
        int second = PublishEventDAO.createPublishEvent(con, 1, 1, "second", 2, "h2");
        // The next assertion checks that this quiet close really closed the connection.
        BaseDB.quietCloseConnection(con);
        assertTrue(con.isClosed());

        assertTrue(first > 0);
        // Consecutive keys hold only while nothing else inserts between the two calls. JUnit runs
        // these tests one at a time by default.
        assertEquals(first + 1, second, "each insert hands back its own generated key");
        // The inserts went through the name overload and this read goes through the id overload,
        // so both must reach the same catalog.
        try (R2WConnection read = handler.getCatalogConnection(catalogId)) {
            PublishEventBO event = PublishEventDAO.getPublishEventById(read, second);
            assertEquals("second", event.getDescription());
            assertEquals(2, event.getFolderId());
        }
    }

    @Test
    void aRolledBackWriteLeavesNothingBehind() throws Exception {
        RWDBHandler handler = new RWDBHandler();
        R2WConnection con = handler.getTransactionalizedCatalogConnection(catalogId);
        int id = PublishEventDAO.createPublishEvent(con, 1, 1, "rolled back", 2, "h2");
        assertTrue(id > 0);
        // The rollback precedes the close, so the insert is undone while its transaction is still
        // open.
        BaseDB.quietRollback(con);
        BaseDB.quietClose(con);

        try (R2WConnection read = handler.getCatalogConnection(catalogId)) {
            // The read is expected to return null, not throw, for an id with no row.
            assertNull(PublishEventDAO.getPublishEventById(read, id));
        }
    }

    @Test
    void aThreadOwnCatalogPoolServesTheThreadUntilDestroyed() throws Exception {
        RWDBHandler handler = new RWDBHandler();
        // Paired with the destroy call in finally, so later tests on this thread use the shared
        // pool again.
        BaseDB.createThreadCatalogConnectionPool();
        try (R2WConnection con = handler.getCatalogConnection(catalogId)) {
            assertTrue(PublishEventDAO.createPublishEvent(con, 1, 1, "thread pool", 2, "h2") > 0);
            // While the thread's own pool lends con, the shared catalog pool must report zero
            // active connections.
            assertEquals(0, context.getBean(DBHandler.class).getCatalogDataSource(catalogId).getNumActive(),
                    "the shared pool lends nothing to the thread");
        } finally {
            BaseDB.destroyThreadCatalogConnectionPool();
        }
    }

    @Test
    void aHistoricalPasswordUpdateChangesThatEntryAndNoSystemMember() throws Exception {
        try (R2WConnection control = new RWDBHandler().getControlConnection()) {
            Map<String, String> hashes = new HashMap<>();
            for (SystemMemberDBO member : SystemMemberDAO.getAllSystemMembers(control)) {
                // Each member's hash is recorded by sign-in name so it can be compared again at
                // the end.
                hashes.put(member.getSignInName(), member.getPasswordHash());
            }
            // With more than one member, the final check also covers members other than the one
            // whose history changes.
            assertTrue(hashes.size() > 1);
            SystemMemberDBO admin = SystemMemberDAO.getSystemMemberBySignInName(control, "systemsuperadmin");
            HistoricalPasswordDBO old = new HistoricalPasswordDBO();
            old.setPasswordHash("old-format-hash");
            old.setChangedOnTime(new Date());
            old.setChangerId(admin.getId());
            SystemMemberDAO.addHistoricalPassword(control, admin, old);

            // The entry is found by its hash to learn the id it received on insert.
            HistoricalPasswordDBO stored = historicalPassword(control, "old-format-hash");
            stored.setPasswordHash("new-format-hash");
            SystemMemberDAO.updateHistoricalPassword(control, stored);

            // The same id now carries the new hash, so the update changed the entry in place
            // instead of adding one.
            assertEquals(stored.getId(), historicalPassword(control, "new-format-hash").getId());
            for (SystemMemberDBO member : SystemMemberDAO.getAllSystemMembers(control)) {
                assertEquals(hashes.get(member.getSignInName()), member.getPasswordHash(), member.getSignInName());
            }
        }
    }

    private static HistoricalPasswordDBO historicalPassword(R2WConnection control, String hash) throws Exception {
        for (HistoricalPasswordDBO entry : SystemMemberDAO.getSystemMemberBySignInName(control, "systemsuperadmin").getPasswordHistory()) {
            if (hash.equals(entry.getPasswordHash())) {
                return entry;
            }
        }
        // Fails the calling test when no entry in systemsuperadmin's history has the hash.
        throw new AssertionError("no historical password " + hash);
    }

    @Test
    void theLdapApplicationCredentialReadsBackAfterASaveOfTheCatalogSettings() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("r2w.ldap.credentials.app", "app-secret");
        assertTrue(SettingsDB.updateCatalogSettings(settings, catalogId));
        assertEquals("app-secret", SettingsDB.getCatalogSettingsByCatalogId(catalogId).getProperty("r2w.ldap.credentials.app"));
    }

    @Test
    void anEditedCatalogSettingReachesItsPoolAtTheNextRefresh() throws Exception {
        try (R2WConnection control = new RWDBHandler().getControlConnection();
             PreparedStatement ps = control.prepareStatement("update catalogdbinfo set maxactive = ? where cataloginfoid = ?")) {
            ps.setInt(1, 7);
            ps.setInt(2, catalogId);
            // The write goes straight to the control table, and exactly one row must match. The
            // new limit of 7 then stays for the rest of the class.
            assertEquals(1, ps.executeUpdate());
        }
        DBHandler dbHandler = context.getBean(DBHandler.class);
        // The pool sees the edited value only through this refresh.
        dbHandler.refreshCatalogDataSources();
        assertEquals(7, dbHandler.getCatalogDataSource(catalogId).getMaxActive());
    }

    @Test
    void anUnknownCatalogIdIsADataSourceFault() {
        // catalogId + 1000 is taken to name no catalog, since setup installs only one.
        assertThrows(RWDataSourceException.class, () -> new RWDBHandler().getCatalogConnection(catalogId + 1000));
    }

    @Test
    void anH2DuplicateKeyIsRecognised() throws Exception {
        try (R2WConnection con = new RWDBHandler().getCatalogConnection(catalogId);
             Statement st = con.createStatement()) {
            // home is a new folder each run, so this table does not exist yet; once created, it
            // stays in the catalog.
            st.execute("create table duplicates (id int primary key)");
            st.execute("insert into duplicates values (1)");
            SQLException e = assertThrows(SQLException.class, () -> st.execute("insert into duplicates values (1)"));
            // The second insert of key 1 breaks the primary key, and the H2 dialect must classify
            // the resulting SQLException as a duplicate key.
            assertTrue(DatabaseDialect.H2.isDuplicateKeyException(e));
        }
    }
}
