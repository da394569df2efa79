/*
 * Drives the publishing and SDK web services through generated client stubs on one server, which
 * is started before the tests along with a catalog administrator named pubadmin. The publisher
 * calls take the password as AesCbcEncrypter hex, while ICatalog and the SDK take it as plain text
 * or bytes. A work area comes back as a share path and an id joined by a semicolon. localFolder
 * maps that path onto the server home so files can be written in before publishing, and workAreaId
 * takes the id. assertPublished then reads the result from the catalog database and the catalog's
 * data folder. Each test publishes under its own file name, because assertPublished expects
 * exactly one document per publication name in /Public. The two mail tests each run a GreenMail
 * SMTP server on port 25 only while they run.
 */
package com.rensafen.r2w.services.ws.publishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.service.CantDeleteReservedMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.services.ws.emailpubcommon.AttachmentTypeCode;
import com.rensafen.r2w.services.ws.emailpubcommon.EmailFormatCode;
import com.rensafen.r2w.services.ws.emailpubcommon.Notification;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.r2w.webservices.SoapTestSupport;
import com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_ServiceLocator;
import com.rensafen.utility.AesCbcEncrypter;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.mail.internet.MimeMessage;

import org.apache.axis.AxisFault;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * rwPublisher (W7) and rwSDK (W6) over SOAP through the program's own client stubs, on the started
 * server. The SDK's sign-in ends at the licence check; its folder work is tried below that check,
 * and its member deletion (which authorizes nothing), through the service the operation calls.
 */
class PublishingAndSdkSoapTest {

    /**
     * Read by the tests for the catalog name, the base URL and the home folder that holds the
     * catalog's files.
     */
    private static R2WTestServer server;
    /**
     * The member the tests act as: its id is compared with a work area's owner, and it is passed
     * as the acting member to the services.
     */
    private static MemberBO admin;
    /**
     * A stub for rwPublisher, bound in start to the started server's endpoint.
     */
    private static RwPublisher_PortType publisher;
    /**
     * A stub for rwSDK, bound the same way.
     */
    private static RwSDK_PortType sdk;

    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
        // Admin#01 is the password every later call sends, encrypted for rwPublisher and plain for
        // ICatalog and the SDK.
        admin = SoapTestSupport.createMember(server.catalogName(), "pubadmin", "common.text.Catalog.Administrator", "Admin#01");
        // The locator builds a stub that calls the URL given here.
        publisher = new RwPublisher_ServiceLocator().getrwPublisher(new URL(server.baseUrl() + "/services/rwPublisher"));
        sdk = new RwSDK_ServiceLocator().getrwSDK(new URL(server.baseUrl() + "/services/rwSDK"));
    }

    @Test
    void publisherOpensAWorkAreaForTheMember() throws Exception {
        // validateWebService takes no sign-in arguments and answers true when the service is
        // reachable.
        assertTrue(publisher.validateWebService());

        // The password is sent as the IV's hex followed by the cipher text's hex, so the same
        // password gives a different string on each call.
        int id = publisher.getNewWorkAreaId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), "from the test");

        // The work area is read back from the catalog's workarea table by the id the publisher
        // returned.
        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(server.catalogName());
                PreparedStatement ps = conn.prepareStatement("select userid, description from workarea where id = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                // The owner must be the member who signed in, and the description must be the text
                // that was passed.
                assertEquals(admin.getId(), rs.getInt(1));
                assertEquals("from the test", rs.getString(2));
            }
        }
    }

    @Test
    void publisherRefusesAWrongPasswordAndAnUnknownWorkArea() throws Exception {
        // A wrong password, even when encrypted the right way, is refused with a plain AxisFault.
        assertThrows(AxisFault.class, () -> publisher.getNewWorkAreaId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("wrong#01"), "x"));
        // With a valid sign-in, a work-area id of 999999, which no work area here has, gives the
        // service's own fault type instead.
        assertThrows(PublishingServiceFault.class,
                () -> publisher.publishWorkArea(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), 999999, false));
        // The password sent unencrypted fails to decrypt on the server and ends in the
        // authentication error named in the fault string.
        assertTrue(assertThrows(AxisFault.class, () -> publisher.getNewWorkAreaId(server.catalogName(), "pubadmin", "Admin#01", "x"))
                .getFaultString().contains("R2W-01004 - Authentication exception"));
    }

    @Test
    void sdkSignInEndsAtTheLicenceCheck() throws Exception {
        Member member = new Member();
        member.setName("pubadmin");
        // The SDK takes the password as plain UTF-8 bytes, together with the domain local and the
        // catalog name.
        member.setPassword("Admin#01".getBytes(StandardCharsets.UTF_8));
        member.setDomain("local");
        member.setCatalogName(server.catalogName());
        CreateFolderRequest request = new CreateFolderRequest();
        request.setApplicationId("sdk");
        request.setAuthorizedMember(member);
        request.setFolders(new String[] { "/Public/sdk" });

        // The sign-in reaches the authorization step and is refused there, so no folder work runs.
        AxisFault fault = assertThrows(AxisFault.class, () -> sdk.createFolder(request));
        assertTrue(fault.getFaultString().contains("Unable to authorize user"), fault.getFaultString());
        // The folder must still be missing afterwards, which shows that nothing ran past the
        // refusal.
        assertNull(ServiceFactory.getInstance().getFolderService().getFolder(server.catalogName(), "/Public/sdk"));
    }

    @Test
    void sdkFolderWorkBehindTheLicenceCheckCreatesTheFolders() throws Exception {
        // Calls the folder service directly, as the administrator, with the whole path, so
        // /Public/behind/reports is created from its parts.
        ServiceFactory.getInstance().getFolderService().addFoldersFromPath(admin, "/Public/behind/reports", null);

        // The deepest folder is looked up by its full path, so it exists only if every level was
        // made.
        assertNotNull(ServiceFactory.getInstance().getFolderService().getFolder(server.catalogName(), "/Public/behind/reports"));
    }

    @Test
    void sdkMemberDeletionRefusesTheSystemUser() throws Exception {
        MemberService members = ServiceFactory.getInstance().getMemberService();
        // The system user is found by name in the local domain, and only its id is kept.
        int systemUser = members.getMember(admin, "systemuser", "local").getId();

        // The refusal reaches the caller wrapped in a MemberServiceException.
        MemberServiceException e = assertThrows(MemberServiceException.class, () -> members.deleteMember(admin, systemUser));
        // getThrowables lists the exception and its causes, and indexOfType gives the position of
        // the reserved-member exception in that list; if the type were absent, the index would be
        // -1 and the array access would throw.
        Throwable refusal = ExceptionUtils.getThrowables(e)[ExceptionUtils.indexOfType(e, CantDeleteReservedMemberException.class)];
        // The message names the reserved member in capitals, SYSTEMUSER.
        assertTrue(refusal.getMessage().contains("SYSTEMUSER"), refusal.getMessage());
        // The system user is still there after the refused deletion.
        assertNotNull(members.getMember(admin, "systemuser", "local"));
    }

    @Test
    void publisherPublishesTheFilesOfAWorkAreaIntoItsFolders() throws Exception {
        // One answer carries both the folder path and the id, which localFolder and workAreaId
        // take apart.
        String answer = publisher.getNewWorkAreaDirectoryAndId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), "publish");
        // The files go into a subfolder named Public, whose name matches the catalog folder
        // /Public where assertPublished looks for the publications.
        Path folder = Files.createDirectory(localFolder(answer).resolve("Public"));
        Files.writeString(folder.resolve("first.txt"), "first file");
        // A second file with a different extension, so publishing covers more than one file type.
        Files.writeString(folder.resolve("second.csv"), "second;file");

        // The work area is found by the id parsed from the answer, and the publish must return
        // true.
        assertTrue(publisher.publishWorkArea(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), workAreaId(answer), false));

        // Each file becomes a publication named after the file without its extension, with the
        // file's exact content.
        assertPublished("first", "first file");
        assertPublished("second", "second;file");
    }

    @Test
    void publisherAndICatalogPublishAWorkAreaIntoAFolder() throws Exception {
        String answer = publisher.getNewWorkAreaDirectoryAndId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), "by folder");
        // Here the file sits at the top of the work area, because publishWorkAreaByFolder is given
        // the target folder's id.
        Files.writeString(localFolder(answer).resolve("third.txt"), "third file");
        // The id of /Public, looked up through the folder service.
        int publicId = ServiceFactory.getInstance().getFolderService().getFolder(server.catalogName(), "/Public").getId();
        assertTrue(publisher.publishWorkAreaByFolder(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), workAreaId(answer), publicId));
        assertPublished("third", "third file");

        // A second work area, opened for the ICatalog route.
        answer = publisher.getNewWorkAreaDirectoryAndId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), "ICatalog");
        Files.writeString(Files.createDirectory(localFolder(answer).resolve("Public")).resolve("fourth.txt"), "fourth file");
        // ICatalog takes the user name, then the plain password, then the catalog name, in a
        // different order from rwPublisher; the empty class array means no beans are registered
        // for the call.
        SoapTestSupport.call(server.baseUrl() + "/services/ICatalog", "http://webservice.wachabe.redwood", "publishWorkArea", new Class<?>[0],
                "pubadmin", "Admin#01", server.catalogName(), workAreaId(answer), false);
        // The file published through ICatalog lands in /Public like the others.
        assertPublished("fourth", "fourth file");
    }

    @Test
    void publishingWithANotificationMailsTheMemberALinkToTheDocument() throws Exception {
        // the catalog's r2w.smtp.host is localhost, and the program sends to the SMTP port 25
        GreenMail smtp = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
        // The SMTP server starts before anything is published, so the mail sent during the publish
        // has somewhere to go; this needs port 25 to be free.
        smtp.start();
        // stop runs in finally, so the port is freed even when an assertion fails and the other
        // mail test can bind it again.
        try {
            // A separate member receives the mail; only its id goes into the notification.
            MemberBO reader = SoapTestSupport.createMember(server.catalogName(), "notified", "common.text.User", "Read#001");
            String answer = publisher.getNewWorkAreaDirectoryAndId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), "mailed");
            Files.writeString(Files.createDirectory(localFolder(answer).resolve("Public")).resolve("mailed.txt"), "mailed report");
            Notification notification = new Notification();
            notification.setToMemberId(reader.getId());
            notification.setNotificationType(AttachmentTypeCode.value1); // a link to the published document
            notification.setTemplateType(EmailFormatCode.value1);
            // The path starts with the work-area id and follows the file's place inside the work
            // area; for id 42 it reads 42/Public/mailed.txt.
            notification.setFilePath(workAreaId(answer) + "/Public/mailed.txt");

            // The notifications go in as an array next to the usual publish arguments.
            assertTrue(publisher.publishWorkAreaWithNotifications(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"),
                    workAreaId(answer), false, new Notification[] { notification }));

            assertPublished("mailed", "mailed report");
            // Waits up to 30000 ms for one message; false means none came in time.
            assertTrue(smtp.waitForIncomingEmail(30000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            // The mail goes to the member's name at localhost.
            assertEquals("notified@localhost", mail.getAllRecipients()[0].toString());
            // The body carries an HTML link whose text is the publication name, and the body is
            // shown if the check fails.
            assertTrue(GreenMailUtil.getBody(mail).contains(">mailed</a>"), GreenMailUtil.getBody(mail));
        } finally {
            smtp.stop();
        }
    }

    @Test
    void publishingIntoAFolderWithANotificationMailsTheMemberALinkToTheDocument() throws Exception {
        // The same port-25 server as in the previous test, which can bind only because that test
        // stopped its own in finally.
        GreenMail smtp = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        try {
            MemberBO reader = SoapTestSupport.createMember(server.catalogName(), "notifiedbyfolder", "common.text.User", "Read#001");
            String answer = publisher.getNewWorkAreaDirectoryAndId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), "mailed by folder");
            // The file sits at the top of the work area, because this publish names the target
            // folder by id.
            Files.writeString(localFolder(answer).resolve("foldermailed.txt"), "mailed by folder");
            int publicId = ServiceFactory.getInstance().getFolderService().getFolder(server.catalogName(), "/Public").getId();
            Notification notification = new Notification();
            notification.setToMemberId(reader.getId());
            notification.setNotificationType(AttachmentTypeCode.value1);
            notification.setTemplateType(EmailFormatCode.value1);
            // The path has no Public part, since the file is not in a subfolder.
            notification.setFilePath(workAreaId(answer) + "/foldermailed.txt");

            // The folder variant takes the target folder id before the notifications.
            assertTrue(publisher.publishWorkAreaByFolderWithNotifications(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"),
                    workAreaId(answer), publicId, new Notification[] { notification }));

            assertPublished("foldermailed", "mailed by folder");
            assertTrue(smtp.waitForIncomingEmail(30000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("notifiedbyfolder@localhost", mail.getAllRecipients()[0].toString());
            // The link text is the publication name taken from this file.
            assertTrue(GreenMailUtil.getBody(mail).contains(">foldermailed</a>"), GreenMailUtil.getBody(mail));
        } finally {
            smtp.stop();
        }
    }

    /**
     * The local folder of a work area the publisher answers as &lt;share&gt;\&lt;catalog&gt;\temp\&lt;id&gt;;&lt;id&gt;: the share
     * (system setting r2w.system.windows.shared.folder) stands for the home that holds the catalog's working folder.
     */
    private static Path localFolder(String answer) throws Exception {
        // The share path is how the answer begins, so its length is where the catalog part starts.
        String share = SettingsDB.getSystemSettingByLookupValue("r2w.system.windows.shared.folder");
        // With share S and answer S\cat\temp\7;7, the substring is \cat\temp\7, and splitting on
        // backslashes gives "", cat, temp and 7; Paths.get skips the empty element, so the result
        // is home/cat/temp/7.
        return Paths.get(server.home().toString(), answer.substring(share.length(), answer.indexOf(';')).split("\\\\"));
    }

    private static int workAreaId(String answer) {
        // Everything after the semicolon, such as 7 for an answer ending in ;7; a missing
        // semicolon would make indexOf give -1 and the whole answer would be parsed.
        return Integer.parseInt(answer.substring(answer.indexOf(';') + 1));
    }

    /** The one version of the publication in /Public and the file of its document in the catalog's data folder. */
    private static void assertPublished(String name, String content) throws Exception {
        // The query joins folder, publication, version and document to find the file path of each
        // document of the named publication in /Public.
        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(server.catalogName());
                PreparedStatement ps = conn.prepareStatement("select d.filepath from folder f join publication p on p.folderid = f.id"
                        + " join version v on v.publicationid = p.id join document d on d.versionid = v.id where f.path = '/Public' and p.name = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                // At least one document must exist, and the name is the failure message.
                assertTrue(rs.next(), name);
                // The stored file path is relative to <home>/<catalog>/data, and the file there
                // must hold exactly the content that was written.
                assertEquals(content, Files.readString(server.home().resolve(server.catalogName()).resolve("data").resolve(rs.getString(1))));
                // A second row would mean the name was published twice, which is why each test
                // uses its own file name.
                assertFalse(rs.next(), name);
            }
        }
    }
}
