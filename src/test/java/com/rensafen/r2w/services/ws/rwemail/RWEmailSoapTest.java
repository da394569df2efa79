/*
 * Tests the e-mail web service end to end. A GreenMail SMTP server on localhost and the test
 * server start once for the class, and the generated locator builds a port on the server's RWEmail
 * endpoint. Each test calls one operation and then reads what GreenMail received. The mailbox is
 * shared by all tests, so message counts depend on mail from earlier tests, which is why the
 * notification test purges before and after itself.
 */
package com.rensafen.r2w.services.ws.rwemail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.emailtemplate.EmailTemplateType;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.services.ws.emailpubcommon.AttachmentTypeCode;
import com.rensafen.r2w.services.ws.emailpubcommon.EmailFormatCode;
import com.rensafen.r2w.services.ws.emailpubcommon.Notification;
import com.rensafen.r2w.webservices.SoapTestSupport;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.axis.AxisFault;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RWEmail (W8) over SOAP through the program's own client stub: the e-mail goes to the SMTP server
 * the catalog's r2w.smtp.host names (localhost); the code sets no port, so it is port 25.
 */
class RWEmailSoapTest {

    private static GreenMail smtp;
    private static R2WTestServer server;
    private static RWEmail_PortType email;

    @BeforeAll
    static void start() throws Exception {
        smtp = new GreenMail(new ServerSetup(25, "localhost", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        server = R2WTestServer.start();
        // Built after the server starts, because the endpoint URL comes from its base URL.
        email = new RWEmail_ServiceLocator().getRWEmail(new URL(server.baseUrl() + "/services/RWEmail"));
    }

    @AfterAll
    static void stop() {
        smtp.stop();
    }

    /**
     * One e-mail notification with no document ids and attachment type code 4. Only the
     * unknown-catalog test uses it, so it never has to reach a mailbox.
     */
    private static SendEmailRequest request(String catalogName, String to) {
        EmailNotification notification = new EmailNotification();
        notification.setTemplateName(EmailTemplateType.EMAIL_TEXT.getText());
        notification.setTo(to);
        notification.setDocIds(new int[0]);
        notification.setAttachmentTypeCode(4);
        SendEmailRequest request = new SendEmailRequest();
        request.setCatalogName(catalogName);
        request.setEmailNotifications(new EmailNotification[] { notification });
        return request;
    }

    @Test
    void aSyncInvitationReachesTheMembersMailbox() throws Exception {
        // createMember gives each member the address name@localhost, which is where the expected
        // recipient invited@localhost and sender sender@localhost come from.
        MemberBO sender = SoapTestSupport.createMember(server.catalogName(), "sender", "common.text.User", "First#01");
        MemberBO invited = SoapTestSupport.createMember(server.catalogName(), "invited", "common.text.User", "First#01");
        SyncInvitation invitation = new SyncInvitation();
        invitation.setCatalogName(server.catalogName());
        // The invitation names its folder by id, looked up through the service layer rather than
        // over SOAP.
        invitation.setFolderID(ServiceFactory.getInstance().getFolderService().getFolder(server.catalogName(), "/Public").getId());
        invitation.setToMemberID(invited.getId());
        invitation.setSenderMemberID(sender.getId());
        // one of the default templates the start installed
        invitation.setTemplateName(EmailTemplateType.EMAIL_TEXT.getText());
        SendSyncInvitationEmail request = new SendSyncInvitationEmail();
        request.setSyncInvitation(invitation);

        // The service answers with the string "true", not a boolean.
        assertEquals("true", email.sendSyncInvitationEmail(request).getResult());

        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("invited@localhost", received[0].getAllRecipients()[0].toString());
        assertEquals("sender@localhost", received[0].getFrom()[0].toString());
        assertTrue(received[0].getSubject().startsWith("R2W: Emailed Report"), received[0].getSubject());
        // the invitation fills the catalog's name into the template
        assertTrue(GreenMailUtil.getBody(received[0]).contains("from catalog " + server.catalogName() + "."), GreenMailUtil.getBody(received[0]));
    }

    @Test
    void aNotificationAttachesItsFileUnderTheNameTheFileHas() throws Exception {
        MemberBO reader = SoapTestSupport.createMember(server.catalogName(), "mailreader", "common.text.User", "First#01");
        // a file in the catalog's working folder whose name has capitals
        Path file = Files.writeString(server.home().resolve(server.catalogName()).resolve("Report.TXT"), "the report");
        Notification notification = new Notification();
        notification.setToMemberId(reader.getId());
        notification.setNotificationType(AttachmentTypeCode.value4); // no link: the file goes along as it is
        notification.setTemplateType(EmailFormatCode.value1);
        notification.setFilePath(file.toString());
        SendNotificationRequest request = new SendNotificationRequest();
        request.setCatalogName(server.catalogName());
        request.setNotification(notification);
        // Clears mail left by other tests so received.length counts only this notification; the
        // finally block clears again for the tests that follow.
        smtp.purgeEmailFromAllMailboxes();
        try {
            assertEquals("true", email.sendNotification(request).getResult());

            MimeMessage[] received = smtp.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("mailreader@localhost", received[0].getAllRecipients()[0].toString());
            MimeMultipart parts = (MimeMultipart) received[0].getContent();
            // The attachment is expected as the second body part, named exactly Report.TXT with
            // its capitals, and holding the file's text unchanged.
            assertEquals("Report.TXT", parts.getBodyPart(1).getFileName());
            assertEquals("the report", new String(parts.getBodyPart(1).getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            smtp.purgeEmailFromAllMailboxes();
        }
    }

    @Test
    void anUnknownCatalogIsAFault() {
        assertThrows(AxisFault.class, () -> email.sendEmail(request("nocatalog", "jsmith@example.com")));
    }
}
