/*
 * Runs the LDAP synchronisation job against an UnboundID in-memory directory and the subscription
 * digest job against a GreenMail SMTP server. Both outside servers start before the shared test
 * server. The boot job must then complete, because it creates the scheduled jobs that the tests
 * reschedule and run through SchedulerCallback. Each test seeds catalog rows with plain SQL on a
 * fresh catalog connection. It runs one job to Completed, then checks the mail received or the
 * member rows.
 */
package com.rensafen.r2w.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NotificationFrequency;
import com.rensafen.r2w.domain.bo.PublicationFormatTypeBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.emailtemplate.EmailTemplateType;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.webservices.SoapTestSupport;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs that work with outside hosts, on the server as the program starts it: the LDAP
 * synchronisation against an in-memory directory server and the subscription digests against an
 * SMTP server on this machine; each run by a RunJob call as the scheduler makes it.
 */
class DirectoryAndMailJobsTest {

    /**
     * Shared by both tests; set once in start.
     */
    private static R2WTestServer server;
    private static SchedulerCallback scheduler;
    private static InMemoryDirectoryServer directory;
    private static GreenMail smtp;

    @BeforeAll
    static void start() throws Exception {
        // Every entry below lies under this base entry.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "secret");
        // Port 0 lets the directory pick a free port; the sync test reads it back with
        // getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        directory = new InMemoryDirectoryServer(config);
        // Parents are added before their children, as the directory requires each entry's parent
        // to exist.
        directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
        directory.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        directory.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice", "cn: Alice Example",
                "sn: Example", "mail: alice@example.com");
        // A group whose only member is alice, so the sync test can check that the catalog group
        // ends up holding just her.
        directory.add("dn: cn=staff,dc=example,dc=com", "objectClass: groupOfNames", "cn: staff",
                "member: uid=alice,ou=people,dc=example,dc=com");
        directory.startListening();
        // the catalog's r2w.smtp.host is localhost, and the program sends to the SMTP port 25
        smtp = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
        // Started before the server so the digest mail has somewhere to go as soon as the job
        // runs.
        smtp.start();

        server = R2WTestServer.start();
        scheduler = new SchedulerCallback(server);
        // The boot job has to finish first, because the jobs that the tests reschedule only exist
        // once it has run.
        assertEquals("Completed", scheduler.run(scheduler.job("R2W_Schedule_Boot", Arrays.asList("Scheduled"))));
    }

    @AfterAll
    static void stop() {
        // True also closes connections that are still open, so the JVM is not held by the
        // directory's threads.
        directory.shutDown(true);
        smtp.stop();
    }

    @Test
    void subscriptionsJobMailsTheDigestOfTheDocumentsPublishedSinceTheLastRun() throws Exception {
        MemberBO admin = SoapTestSupport.superAdmin(server.catalogName());
        // a catalog administrator may subscribe: the new home grants it as the upgrade does
        MemberBO reader = SoapTestSupport.createMember(server.catalogName(), "digestreader", "common.text.Catalog.Administrator", "Digest#01");

        SubscriptionBO subscription = new SubscriptionBO();
        subscription.setCatalog(scheduler.catalog());
        subscription.setCreator(admin);
        subscription.setOwner(reader);
        subscription.setOwnerSubscriber(true);
        // Subscribes to the Public system folder, which sits under the catalog root; the document
        // inserted below goes into that folder.
        subscription.setFolder(new FolderBO(FolderBO.SystemFolder.PUBLIC.getId(), "Public", FolderBO.SystemFolder.CATALOG_ROOT.getId(), "/Public", 0));
        subscription.setNotificationFrequency(NotificationFrequency.DAILY_DIGEST);
        subscription.setAttachmentType(AttachmentType.LINK);
        subscription.setFormatType(new PublicationFormatTypeBO(16));
        // the default digest template the start installed
        subscription.setTemplateName(EmailTemplateType.DAILY_DIGEST_TEXT.getText());
        ServiceFactory.getInstance().getSubscriptionService().createSubscriptions(admin, subscription);
        // The publication, version, publish event and document rows are written directly, each
        // later row linking to the earlier ones through subqueries.
        update("insert into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased,"
                + " pubprofileid, primaryformat_id, default_version) values ('Daily figures', " + FolderBO.SystemFolder.PUBLIC.getId()
                + ", 0, 'YYY', 0, 0, 0, 1, 1, 1)");
        update("insert into version (title, expirationdate, createdate, publicationid, pubprofileid, retention_qty, generationlimit, retention_uom,"
                + " expirationaction) values ('Daily figures', CURRENT_TIMESTAMP(), CURRENT_TIMESTAMP(), (select id from publication where name = 'Daily figures'),"
                + " 1, 0, 0, 'YYY', 0)");
        update("insert into publishevent (status, workareaid, userid, description, createdate, publishtime, folderid) values (0, 1, 1,"
                + " 'Daily figures', CURRENT_TIMESTAMP(), 0, " + FolderBO.SystemFolder.PUBLIC.getId() + ")");
        // max(id) picks the version and publish event just inserted, which holds only while no
        // other rows are added to those tables in between.
        update("insert into document (versionid, publisheventid, status, createdate, formatid, extension, filesize, filepath)"
                + " values ((select max(id) from version), (select max(id) from publishevent), 0, CURRENT_TIMESTAMP(), 3, 'txt', 1,"
                + " 'daily/figures.txt')");

        // schedule gives the waiting subscriptions job a daily schedule from now; run then calls
        // it back and returns its final status.
        assertEquals("Completed", scheduler.run(scheduler.schedule("R2W_Subscriptions")));
        // Waits up to thirty seconds for one message, since the job can report Completed before
        // the mail arrives.
        assertTrue(smtp.waitForIncomingEmail(30000, 1));
        MimeMessage digest = smtp.getReceivedMessages()[0];
        assertEquals("digestreader@localhost", digest.getAllRecipients()[0].toString());
        assertEquals("R2W Daily Digest: Today's Reports", digest.getSubject());
        // the template's repeated section holds the document
        assertTrue(GreenMailUtil.getBody(digest).contains("Daily figures ("), GreenMailUtil.getBody(digest));
    }

    @Test
    void ldapSynchronisationUpdatesTheCatalogsDirectoryUsersAndGroups() throws Exception {
        // The attribute settings tell the sync which directory attributes hold the sign-on, full
        // name, address, group name and group members.
        LdapSourceBO source = new LdapSourceBO();
        source.setPriority(1);
        source.setEnabled(true);
        source.setName("example");
        source.setDomain("example.com");
        // The directory listens on a port chosen at start, so the URL is built from it here.
        source.setUrl("ldap://localhost:" + directory.getListenPort());
        source.setBaseDn("dc=example,dc=com");
        source.setBindDn("cn=admin,dc=example,dc=com");
        source.setBindPassword("secret");
        source.setUserObjectClass("inetOrgPerson");
        source.setGroupObjectClass("groupOfNames");
        source.setUserSignonAttribute("uid");
        source.setUserFullnameAttribute("cn");
        source.setUserEmailAttribute("mail");
        source.setGroupNameAttribute("cn");
        source.setGroupMemberAttribute("member");
        // The source is saved in the catalog's own database, where the sync job will look for it.
        try (R2WConnection con = new RWDBHandler().getCatalogConnection(server.catalogId())) {
            LdapFactory.getInstance().getLdapManager().save(con, source);
        }
        MemberService members = ServiceFactory.getInstance().getMemberService();
        MemberBO admin = SoapTestSupport.superAdmin(server.catalogName());
        // Each pair is a name and a member type: alice and carol get type 1, which the check below
        // filters on, and staff gets type 2 and serves as the group.
        for (String[] member : new String[][] { { "alice", "1" }, { "carol", "1" }, { "staff", "2" } }) {
            MemberBO corp = new MemberBO();
            corp.setName(member[0]);
            corp.setFullName(member[0]);
            corp.setDomain("example.com");
            // Marked as coming from the corporate source, so the sync treats these members as
            // directory members.
            corp.setAuthsource(MemberBO.AUTH_SOURCE_CORP);
            corp.setType(Integer.parseInt(member[1]));
            corp.setEnabled(true);
            corp.setRole(members.getRole(admin, "common.text.User"));
            members.addMember(admin, corp);
        }

        // Runs the sync once; the rows read back below show what it changed.
        assertEquals("Completed", scheduler.run(scheduler.schedule("R2W_Ldap_Synch")));
        // alice takes her name and address from the directory; carol, whom it does not know, is disabled
        assertEquals(Arrays.asList("alice Alice Example alice@example.com TRUE", "carol carol  FALSE"),
                column("select name || ' ' || fullname || ' ' || ifnull(email, '') || ' ' || (enabled = 1) from member"
                        + " where domain = 'example.com' and type = 1 order by name"));
        // the group holds its directory members
        assertEquals(Arrays.asList("alice"), column("select m.name from membercache c join member m on m.id = c.userid"
                + " join member g on g.id = c.memberid where g.name = 'staff' and m.name <> 'staff'"));
    }

    /**
     * Opens and closes a catalog connection for each statement, so every change is visible to the
     * server before the next step.
     */
    private static void update(String sql) throws Exception {
        try (R2WConnection con = new RWDBHandler().getCatalogConnection(server.catalogId()); Statement st = con.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    /**
     * Collects the first column of every row, in the order the query returns them.
     */
    private static List<String> column(String sql) throws Exception {
        List<String> values = new ArrayList<String>();
        try (R2WConnection con = new RWDBHandler().getCatalogConnection(server.catalogId()); Statement st = con.createStatement();
                ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }
}
