package com.rensafen.r2w.services.ws.publishing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.service.CantDeleteReservedMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.webservices.SoapTestSupport;
import com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_ServiceLocator;
import com.rensafen.utility.AesCbcEncrypter;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.axis.AxisFault;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * rwPublisher (W7) and rwSDK (W6) over SOAP through the program's own client stubs, on the started
 * server. The SDK's sign-in ends at the licence check; its folder and member work is tried below
 * that check, through the service the operation calls.
 */
class PublishingAndSdkSoapTest {

    private static R2WTestServer server;
    private static MemberBO admin;
    private static RwPublisher_PortType publisher;
    private static RwSDK_PortType sdk;

    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
        admin = SoapTestSupport.createMember(server.catalogName(), "pubadmin", "common.text.Catalog.Administrator", "Admin#01");
        publisher = new RwPublisher_ServiceLocator().getrwPublisher(new URL(server.baseUrl() + "/services/rwPublisher"));
        sdk = new RwSDK_ServiceLocator().getrwSDK(new URL(server.baseUrl() + "/services/rwSDK"));
    }

    @Test
    void publisherOpensAWorkAreaForTheMember() throws Exception {
        assertTrue(publisher.validateWebService());

        int id = publisher.getNewWorkAreaId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), "from the test");

        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(server.catalogName());
                PreparedStatement ps = conn.prepareStatement("select userid, description from workarea where id = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertEquals(admin.getId(), rs.getInt(1));
                assertEquals("from the test", rs.getString(2));
            }
        }
    }

    @Test
    void publisherRefusesAWrongPasswordAndAnUnknownWorkArea() throws Exception {
        assertThrows(AxisFault.class, () -> publisher.getNewWorkAreaId(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("wrong#01"), "x"));
        assertThrows(PublishingServiceFault.class,
                () -> publisher.publishWorkArea(server.catalogName(), "pubadmin", AesCbcEncrypter.encrypt("Admin#01"), 999999, false));
    }

    @Test
    void sdkSignInEndsAtTheLicenceCheck() throws Exception {
        Member member = new Member();
        member.setName("pubadmin");
        member.setPassword("Admin#01".getBytes(StandardCharsets.UTF_8));
        member.setDomain("local");
        member.setCatalogName(server.catalogName());
        CreateFolderRequest request = new CreateFolderRequest();
        request.setApplicationId("sdk");
        request.setAuthorizedMember(member);
        request.setFolders(new String[] { "/Public/sdk" });

        AxisFault fault = assertThrows(AxisFault.class, () -> sdk.createFolder(request));
        assertTrue(fault.getFaultString().contains("Unable to authorize user"), fault.getFaultString());
        assertNull(ServiceFactory.getInstance().getFolderService().getFolder(server.catalogName(), "/Public/sdk"));
    }

    @Test
    void sdkFolderWorkBehindTheLicenceCheckCreatesTheFolders() throws Exception {
        ServiceFactory.getInstance().getFolderService().addFoldersFromPath(admin, "/Public/behind/reports", null);

        assertNotNull(ServiceFactory.getInstance().getFolderService().getFolder(server.catalogName(), "/Public/behind/reports"));
    }

    @Test
    void sdkMemberDeletionBehindTheLicenceCheckRefusesTheSystemUser() throws Exception {
        MemberService members = ServiceFactory.getInstance().getMemberService();
        int systemUser = members.getMember(admin, "systemuser", "local").getId();

        MemberServiceException e = assertThrows(MemberServiceException.class, () -> members.deleteMember(admin, systemUser));
        Throwable refusal = ExceptionUtils.getThrowables(e)[ExceptionUtils.indexOfType(e, CantDeleteReservedMemberException.class)];
        assertTrue(refusal.getMessage().contains("SYSTEMUSER"), refusal.getMessage());
        assertNotNull(members.getMember(admin, "systemuser", "local"));
    }
}
