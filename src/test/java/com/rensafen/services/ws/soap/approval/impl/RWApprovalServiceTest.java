/*
 * Tests RWApprovalService over SOAP on a server that is started once for the class. Each call
 * builds a new JAX-WS proxy from the WSDL URL and sends the super administrator's credentials, and
 * the tests read the error code from the fault. One test calls
 * RWApprovalServiceImpl.getParticipants directly with the admin member, which reaches the lookup
 * without passing through the SOAP operations. The order of the codes shows that credential and
 * catalog checks (3013, 1024, 1004) come before the licence refusal (5090).
 */
package com.rensafen.services.ws.soap.approval.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.services.ws.dto.Catalog;
import com.rensafen.services.ws.dto.Member;
import com.rensafen.services.ws.impl.RwCredentialsTestHeader;
import com.rensafen.services.ws.soap.approval.ApprovalServiceFault;
import com.rensafen.services.ws.soap.approval.LoginRequest;
import com.rensafen.services.ws.soap.approval.RWApprovalService;
import com.rensafen.services.ws.soap.approval.RWApprovalServicePortType;
import com.rensafen.services.ws.soap.approval.RetrieveApprovalParticipantsRequest;
import com.rensafen.services.ws.soap.approval.SearchApprovalParticipantsRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RWApprovalService at /ws/soap/approval of the started server, called through a JAX-WS proxy
 * with the RWCredentials header. With no licence, sign-in and the approval operations are
 * refused; the participants lookup behind the approver licence is called directly.
 */
class RWApprovalServiceTest {

    /**
     * The namespace the RWCredentials header must carry for this service.
     */
    private static final String NS = "http://approval.soap.ws.services.rensafen.com";

    private static R2WTestServer server;
    private static MemberBO admin;

    /**
     * Also resets the super administrator's password, so every port built afterwards can sign in
     * with PASSWORD.
     */
    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
        admin = RwCredentialsTestHeader.superAdmin(server.catalogName());
    }

    /**
     * Builds a new proxy for each call and sends SUPER_ADMIN:password as token data. The tests
     * vary the token type, the password and the catalog to reach each refusal.
     */
    private static RWApprovalServicePortType port(String tokenType, String password, String catalog) throws Exception {
        RWApprovalServicePortType port = new RWApprovalService(new URL(server.baseUrl() + "/ws/soap/approval?wsdl"))
                .getRWApprovalServicePort();
        RwCredentialsTestHeader.set(port, NS, tokenType, RwCredentialsTestHeader.SUPER_ADMIN + ":" + password, catalog);
        return port;
    }

    private static RWApprovalServicePortType port() throws Exception {
        return port("UserPass", RwCredentialsTestHeader.PASSWORD, server.catalogName());
    }

    private static int errorCode(ApprovalServiceFault fault) {
        return fault.getFaultInfo().getErrorCode();
    }

    @Test
    void signInAndTheApprovalOperationsAreRefusedByTheLicenceAndSignOutAnswersTheMember() throws Exception {
        // Sign-in and participant retrieval both fail with 5090 from the licence check. logout
        // still answers with the signed-in member's name.
        assertEquals(5090, errorCode(assertThrows(ApprovalServiceFault.class, () -> port().login(new LoginRequest()))));
        assertEquals(5090, errorCode(assertThrows(ApprovalServiceFault.class,
                () -> port().retrieveApprovalParticipants(new RetrieveApprovalParticipantsRequest()))));
        assertEquals(RwCredentialsTestHeader.SUPER_ADMIN, port().logout(""));
    }

    @Test
    void anEmptyCatalogElementOfTheRequestFallsBackToTheCatalogOfTheCredentials() throws Exception {
        RetrieveApprovalParticipantsRequest participants = new RetrieveApprovalParticipantsRequest();
        // The Catalog element has no name. Since the answer is 5090 and not 3013, the request did
        // not fail as an unknown catalog: the catalog of the credentials was used.
        participants.setCatalog(new Catalog());
        // signed in, so only the licence refuses it
        assertEquals(5090, errorCode(assertThrows(ApprovalServiceFault.class, () -> port().retrieveApprovalParticipants(participants))));
    }

    @Test
    void behindTheLicenceTheParticipantsAreTheOtherApproversMatchingThePattern() throws Exception {
        // With an empty pattern, the answer lists the two other system catalog members, without
        // the admin itself. MANAGER matches only systemcatalogmanager, so the match ignores case.
        // Both names contain systemcatalog, yet with 1 as the third argument the count is 1.
        RWApprovalServiceImpl service = new RWApprovalServiceImpl();
        assertEquals(List.of("systemcatalogadmin", "systemcatalogmanager"), names(service.getParticipants(admin, "", 0).getMember()));
        assertEquals(List.of("systemcatalogmanager"), names(service.getParticipants(admin, "MANAGER", 0).getMember()));
        assertEquals(1, service.getParticipants(admin, "systemcatalog", 1).getCount());
    }

    /**
     * Keeps the members' order, so the list comparisons above also check the order of the answer.
     */
    private static List<String> names(List<Member> members) {
        List<String> names = new ArrayList<String>();
        for (Member member : members) {
            names.add(member.getName());
        }
        return names;
    }

    @Test
    void refusesUnknownCatalogsBadCredentialsAndEmptySearchPatterns() throws Exception {
        RetrieveApprovalParticipantsRequest participants = new RetrieveApprovalParticipantsRequest();
        // The same request fails in four ways: 3013 for an unknown catalog, 1024 for a wrong
        // password, 1004 for the token type Public, and 5029 for a search pattern that is only
        // whitespace.
        assertEquals(3013, errorCode(assertThrows(ApprovalServiceFault.class,
                () -> port("UserPass", RwCredentialsTestHeader.PASSWORD, "nosuchcatalog").retrieveApprovalParticipants(participants))));
        assertEquals(1024, errorCode(assertThrows(ApprovalServiceFault.class,
                () -> port("UserPass", "wrong", server.catalogName()).retrieveApprovalParticipants(participants))));
        assertEquals(1004, errorCode(assertThrows(ApprovalServiceFault.class,
                () -> port("Public", RwCredentialsTestHeader.PASSWORD, server.catalogName()).retrieveApprovalParticipants(participants))));
        SearchApprovalParticipantsRequest search = new SearchApprovalParticipantsRequest();
        search.setSearchpattern(" ");
        assertEquals(5029, errorCode(assertThrows(ApprovalServiceFault.class, () -> port().searchApprovalParticipants(search))));
    }
}
