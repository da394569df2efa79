/*
 * Calls the wachabe web services through SoapTestSupport.call, which takes a service, a namespace,
 * an operation, the bean classes to register and the arguments, on one server started before the
 * tests. The setup creates the administrator wsadmin and writes rows straight into the catalog
 * database. It adds a publication profile and a conversion rule between the formats of the first
 * base rule, with a helper entry named rules.txt. The generated ids and the two extensions are
 * kept in static fields that the tests send as arguments. A service's effect is checked through
 * its answer, by reading the database, or through the domain services and managers called in the
 * same JVM. Two client-tool tests update the same helper row, and one of them sets the rule's
 * active flag.
 */
package com.rensafen.wachabe.webservices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.bo.WorkAreaBO;
import com.rensafen.r2w.domain.dto.CopyCatalogOptionsDTO;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateCatalogException;
import com.rensafen.r2w.persistence.manager.WorkAreaManager;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.WorkAreaService;
import com.rensafen.r2w.settings.CatalogConfiguration;
import com.rensafen.r2w.webservices.SoapTestSupport;
import com.rensafen.wachabe.webservices.types.Cnvrsnrule;
import com.rensafen.wachabe.webservices.types.CnvrsnruleJoin;
import com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper;
import com.rensafen.wachabe.webservices.types.CnvrsnrulehelperJoin;
import com.rensafen.wachabe.webservices.types.GenericInputParameters;
import com.rensafen.wachabe.webservices.types.User;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.activation.DataHandler;

import org.apache.axis.AxisFault;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redwood.wachabe.webservice.types.FormatDetail;

/**
 * The wachabe web services over SOAP on the started server: wsSecurity (W1), clientToolsTablesRetrieve
 * (W2), WSPMComposer (W3), ICatalog (W4) and IPubProfile (W5). A catalog administrator with a known
 * password is made through the member service, a publication profile with a conversion rule and
 * its helper file are put in the catalog's database.
 */
class WachabeSoapServicesTest {

    /**
     * The namespace of wsSecurity, WSPMComposer and the client tools, which add /tablesRetrieve to
     * it.
     */
    private static final String WS = "http://wachabe.rensafen.com/webservices";
    /**
     * The namespace of ICatalog and IPubProfile.
     */
    private static final String REDWOOD = "http://webservice.wachabe.redwood";

    private static R2WTestServer server;
    /**
     * Generated ids of the profile, rule and helper rows that start inserts, in that order.
     */
    private static int profileId;
    private static int ruleId;
    private static int helperId;
    /**
     * Extensions of the source and destination formats of the first base conversion rule; the test
     * rule uses the same pair, and the composer test asks for it.
     */
    private static String source;
    private static String destination;

    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
        // wsadmin is made with the password Admin#01, which every later sign-in uses.
        MemberBO admin = SoapTestSupport.createMember(server.catalogName(), "wsadmin", "common.text.Catalog.Administrator", "Admin#01");
        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(server.catalogName())) {
            // The profile belongs to wsadmin and is stamped with the current time.
            profileId = insert(conn, "insert into pubprofile (lastmodified_dt, userid, pub_retention_uom, profilename) values (?, ?, 'DAY', 'wsprofile')",
                    new Timestamp(System.currentTimeMillis()), admin.getId());
            // Base rules are ordered by source and then destination format id, so the first row is
            // the same on every run.
            try (PreparedStatement ps = conn.prepareStatement("select s.extension, d.extension from base_cnvrsnrule b"
                    + " join format s on s.id = b.src_format_id join format d on d.id = b.dest_format_id order by b.src_format_id, b.dest_format_id");
                    ResultSet rs = ps.executeQuery()) {
                // Only the first row is read; an empty base_cnvrsnrule table would make the
                // getString calls fail.
                rs.next();
                source = rs.getString(1);
                destination = rs.getString(2);
            }
            // Both format ids are found by extension in subselects, and uses_helper, active,
            // applied and helpertypeid all start at 1.
            ruleId = insert(conn, "insert into cnvrsnrule (pubprofile_id, src_format_id, dest_format_id, description, uses_helper, lastmodified_dt,"
                    + " lastmodified_userid, active, applied, helpertypeid) values (?, (select id from format where extension = ?),"
                    + " (select id from format where extension = ?), 'conversion', 1, ?, ?, 1, 1, 1)",
                    profileId, source, destination, new Timestamp(System.currentTimeMillis()), admin.getId());
            // The helper file is named rules.txt, the name the composer test writes to disk and
            // expects in the zip.
            helperId = insert(conn, "insert into cnvrsnrule_helper (cnvrsnrule_id, cnvrsnhelpertype_id, vendorrules_filename, conversion_priority,"
                    + " export_priority) values (?, 1, 'rules.txt', 1, 1)", ruleId);
        }
    }

    /**
     * Binds the values in order with setObject, runs the insert and returns the first generated
     * key; naming the id column makes getGeneratedKeys return that column.
     */
    private static int insert(R2WConnection conn, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = conn.prepareStatement(sql, new String[] { "id" })) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        }
    }

    /**
     * Builds the endpoint as the base URL plus /services/ plus the service name, and passes
     * everything else through unchanged.
     */
    private static Object call(String service, String namespace, String operation, Class<?>[] beans, Object... args) throws Exception {
        return SoapTestSupport.call(server.baseUrl() + "/services/" + service, namespace, operation, beans, args);
    }

    /**
     * The wsSecurity user bean, with the password as UTF-8 bytes and the catalog taken from the
     * server.
     */
    private static User user(String name, String password) {
        User user = new User();
        user.setName(name);
        user.setPassword(password.getBytes(StandardCharsets.UTF_8));
        user.setCatalogName(server.catalogName());
        return user;
    }

    /**
     * The client tools' sign-in, always as wsadmin; only the password varies, so the
     * wrong-password tests can use it too.
     */
    private static GenericInputParameters login(String password) {
        GenericInputParameters login = new GenericInputParameters();
        login.setUsername("wsadmin");
        login.setPassword(password.getBytes(StandardCharsets.UTF_8));
        login.setCatalogname(server.catalogName());
        return login;
    }

    @Test
    void wsSecurityResetsAMembersPassword() throws Exception {
        // wsuser starts with the password First#01.
        SoapTestSupport.createMember(server.catalogName(), "wsuser", "common.text.User", "First#01");

        // wsadmin sets wsuser's password to Secnd#02, with FALSE as the last argument.
        call("wsSecurity", WS, "resetPassword", new Class<?>[] { User.class }, user("wsadmin", "Admin#01"), "wsuser", "Secnd#02", Boolean.FALSE);

        // A sign-in with the new password through the authentication service shows that the reset
        // was stored.
        MemberBO signedIn = AuthenticationServiceFactory.getInstance().getAuthenticatedMember("wsuser", "Secnd#02", null,
                ServiceFactory.getInstance().getCatalogService().getCatalog(server.catalogName()), "", true);
        assertEquals("wsuser", signedIn.getName());
    }

    @Test
    void wsSecuritySignInEndsAtTheLicenceCheck() {
        // authorize fails even with the right password, which ends at the licence check.
        assertThrows(AxisFault.class, () -> call("wsSecurity", WS, "authorize", new Class<?>[] { User.class }, user("wsadmin", "Admin#01"), "app"));
    }

    @Test
    void clientToolsReadTheProfilesConversionRulesAndUpdateAHelper() throws Exception {
        // Every bean class that appears in the arguments or the answers is registered, so the call
        // can serialize and deserialize them.
        Class<?>[] beans = { GenericInputParameters.class, CnvrsnruleJoin.class, Cnvrsnrule.class, CnvrsnrulehelperJoin.class, Cnvrsnrulehelper.class };
        Object[] rules = (Object[]) call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "getConversionRulesByProfileId", beans, login("Admin#01"), profileId);
        // The profile made in start has this one rule and no other.
        assertEquals(1, rules.length);
        assertEquals(ruleId, ((CnvrsnruleJoin) rules[0]).getCnvrsnrule().getId());

        // Helpers are fetched by rule id, helper id and profile id together.
        Object[] helpers = (Object[]) call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "getConversionRuleHelpers", beans, login("Admin#01"), ruleId, helperId, profileId);
        Cnvrsnrulehelper helper = ((CnvrsnrulehelperJoin) helpers[0]).getCnvrsnrulehelper();
        assertEquals("rules.txt", helper.getVendorrulesfilename());
        helper.setCnvrsnhelpertypeid(1);

        // With 0 as the last argument, the rule's active column afterwards reads 0, as the next
        // line checks.
        call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "updateConversionRuleHelper", beans, login("Admin#01"), helper, 0);
        // Read straight from the database, not through the service.
        assertEquals(0, activeOfRule());
    }

    @Test
    void clientToolsKeepTheHelperTypeOfAHelperSavedAsItWasRead() throws Exception {
        Class<?>[] beans = { GenericInputParameters.class, CnvrsnrulehelperJoin.class, Cnvrsnrulehelper.class };
        Object[] helpers = (Object[]) call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "getConversionRuleHelpers", beans, login("Admin#01"), ruleId, helperId, profileId);
        Cnvrsnrulehelper helper = ((CnvrsnrulehelperJoin) helpers[0]).getCnvrsnrulehelper();

        // The helper goes back unchanged, with 1 as the last argument.
        call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "updateConversionRuleHelper", beans, login("Admin#01"), helper, 1);

        helpers = (Object[]) call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "getConversionRuleHelpers", beans, login("Admin#01"), ruleId, helperId, profileId);
        // The helper type read back is still 1, the value the row was created with.
        assertEquals(1, ((CnvrsnrulehelperJoin) helpers[0]).getCnvrsnrulehelper().getCnvrsnhelpertypeid());
    }

    @Test
    void clientToolsAnswerNothingToAWrongPassword() throws Exception {
        Class<?>[] beans = { GenericInputParameters.class, CnvrsnruleJoin.class, Cnvrsnrule.class };
        // This read answers a wrong password with null, not a fault.
        assertEquals(null, call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "getConversionRulesByProfileId", beans, login("wrong#01"), profileId));
    }

    @Test
    void clientToolsRefuseAnUpdateWithAWrongPassword() throws Exception {
        Class<?>[] beans = { GenericInputParameters.class, CnvrsnrulehelperJoin.class, Cnvrsnrulehelper.class };
        Object[] helpers = (Object[]) call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "getConversionRuleHelpers", beans, login("Admin#01"), ruleId, helperId, profileId);
        Cnvrsnrulehelper helper = ((CnvrsnrulehelperJoin) helpers[0]).getCnvrsnrulehelper();

        // The update faults on a wrong password, unlike the read above.
        assertThrows(AxisFault.class, () -> call("clientToolsTablesRetrieve", WS + "/tablesRetrieve", "updateConversionRuleHelper", beans, login("wrong#01"), helper, 1));
    }

    /**
     * Reads the rule's active column directly by ruleId; the answer is 0 or 1 as stored.
     */
    private static int activeOfRule() throws Exception {
        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(server.catalogName());
                PreparedStatement ps = conn.prepareStatement("select active from cnvrsnrule where id = ?")) {
            ps.setInt(1, ruleId);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    @Test
    void pmComposerZipsTheProfilesHelperFiles() throws Exception {
        // The helper file goes under <home>/<catalog>/profiles/<destination extension>, the folder
        // the composer reads it from in this test.
        Path profiles = server.home().resolve(server.catalogName()).resolve("profiles").resolve(destination);
        Files.createDirectories(profiles);
        Files.write(profiles.resolve("rules.txt"), "helper".getBytes(StandardCharsets.UTF_8));

        // The arguments are the catalog name, the source and destination extensions and the
        // profile id; the zip comes back as an attachment.
        DataHandler zip = (DataHandler) call("WSPMComposer", WS, "getHelperFiles", new Class<?>[0], server.catalogName(), source, destination, profileId);

        try (ZipInputStream in = new ZipInputStream(zip.getInputStream())) {
            // Only the first entry is checked; its name may have a folder in front, hence
            // endsWith.
            ZipEntry entry = in.getNextEntry();
            assertNotNull(entry);
            assertTrue(entry.getName().endsWith("rules.txt"), entry.getName());
        }
    }

    @Test
    void iCatalogListsTheCatalogsAndTheirFormats() throws Exception {
        // The catalog list is asked for with no sign-in arguments.
        Object[] catalogs = (Object[]) call("ICatalog", REDWOOD, "getCatalogList", new Class<?>[0]);
        assertTrue(Arrays.asList(catalogs).contains(server.catalogName()));

        // Formats need a sign-in, and FormatDetail is registered so the answer can be read back as
        // beans.
        Object[] formats = (Object[]) call("ICatalog", REDWOOD, "getFormats", new Class<?>[] { FormatDetail.class }, "wsadmin", "Admin#01", server.catalogName());
        assertTrue(Arrays.stream(formats).anyMatch(f -> "pdf".equals(((FormatDetail) f).getExtension())));
    }

    @Test
    void iCatalogRefusesAWrongPassword() {
        assertThrows(AxisFault.class, () -> call("ICatalog", REDWOOD, "getFormats", new Class<?>[] { FormatDetail.class }, "wsadmin", "wrong#01", server.catalogName()));
    }

    @Test
    void iCatalogGetsAWorkAreaThroughRwPublisher() throws Exception {
        // The answer is a path, which must contain the catalog name.
        String workArea = (String) call("ICatalog", REDWOOD, "getWorkArea", new Class<?>[0], "wsadmin", "Admin#01", server.catalogName(), "from ICatalog");
        assertNotNull(workArea);
        assertTrue(workArea.contains(server.catalogName()), workArea);
    }

    @Test
    void iCatalogRefusesToPublishAnUnknownWorkArea() {
        // 999999 is an id no work area here has.
        assertThrows(AxisFault.class, () -> call("ICatalog", REDWOOD, "publishWorkArea", new Class<?>[0], "wsadmin", "Admin#01", server.catalogName(), 999999, false));
    }

    @Test
    void workAreaServiceOpensFindsAndDeletesAWorkArea() throws Exception {
        CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(server.catalogName());
        // Signs in directly through the authentication service to get the member the service calls
        // need.
        MemberBO member = AuthenticationServiceFactory.getInstance().getAuthenticatedMember("wsadmin", "Admin#01", null, catalog, "", true);

        WorkAreaBO workArea = new WorkAreaService().getNewWorkArea(member, catalog, "opened by the service");
        assertEquals("opened by the service", workArea.getDescription());
        // A new service instance reads the work area back by id and finds the same description.
        assertEquals("opened by the service", new WorkAreaService().getWorkAreaById(member, catalog, workArea.getId()).getDescription());

        // ICatalog deletes through the same service
        call("ICatalog", REDWOOD, "deleteWorkArea", new Class<?>[0], "wsadmin", "Admin#01", server.catalogName(), workArea.getId());
        // After the ICatalog call the manager answers null for that id.
        assertNull(WorkAreaManager.getWorkAreaById(member, catalog, workArea.getId()));
    }

    @Test
    void creatingACatalogUnderAnExistingNameClonesNothingIntoIt() throws Exception {
        MemberBO admin = SoapTestSupport.superAdmin(server.catalogName());
        // A role named wsclonerole is added to the first catalog, so a copy of its roles would
        // carry it.
        RoleBO role = new RoleBO(1, "wsclonerole", "clone", 0);
        ServiceFactory.getInstance().getMemberService().addRole(admin, server.catalogId(), role);
        CopyCatalogOptionsDTO copyOptions = new CopyCatalogOptionsDTO();
        copyOptions.setAdminName(admin.getName());
        // The copy options ask for the roles to be copied as well.
        copyOptions.setRoles(true);
        CatalogConfiguration config = new CatalogConfiguration();
        // The new catalog's name is that of the existing second catalog.
        config.setCatalogName("h2catalog02");
        config.setSqlDialect("sqlserver");
        config.setPathToCatalogWorkingDirectory(server.home().resolve("newcatalog").toString());
        config.setCatalogCopyOptions(copyOptions);

        // createCatalog must refuse with DuplicateCatalogException.
        assertThrows(DuplicateCatalogException.class,
                () -> ServiceFactory.getInstance().getSettingsService().createCatalog(admin, ServiceFactory.getInstance().getCatalogService().getCatalog(server.catalogName()), config));
        // The role is missing from h2catalog02, so the refusal came before any roles were copied.
        assertNull(ServiceFactory.getInstance().getMemberService().getRole(SoapTestSupport.superAdmin("h2catalog02"), "wsclonerole"));
    }

    @Test
    void iPubProfileListsTheProfiles() throws Exception {
        // Each profile comes back as name;id.
        Object[] profiles = (Object[]) call("IPubProfile", REDWOOD, "getPubProfiles", new Class<?>[0], "wsadmin", "Admin#01", server.catalogName());
        // The first entry is always Use Server Match Rules with id 0, ahead of the stored
        // profiles.
        assertEquals("Use Server Match Rules;0", profiles[0]);
        // The profile from start appears as wsprofile;<id>, for example wsprofile;3 for id 3, and
        // the whole list is shown if it is missing.
        assertTrue(Arrays.asList(profiles).contains("wsprofile;" + profileId), Arrays.toString(profiles));
    }

    @Test
    void iPubProfileRefusesAnUnknownCatalog() {
        // An unknown catalog name faults even though the user and password are right for the real
        // catalog.
        assertThrows(AxisFault.class, () -> call("IPubProfile", REDWOOD, "getPubProfiles", new Class<?>[0], "wsadmin", "Admin#01", "nocatalog"));
    }
}
