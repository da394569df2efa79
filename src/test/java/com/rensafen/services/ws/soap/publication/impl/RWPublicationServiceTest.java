/*
 * Tests RWPublicationService over SOAP with the RWCredentials header of the super administrator.
 * At class start, it looks up the /Public folder and adds a folder named Quarterly under it
 * through the folder service. Both tests rely on those two folder ids. One test browses profiles,
 * status codes, subfolders and folder details; the other checks the fault codes for bad catalogs,
 * bad passwords, missing ids and unknown filters.
 */
package com.rensafen.services.ws.soap.publication.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.services.ws.FolderFilter;
import com.rensafen.services.ws.IdAttribute;
import com.rensafen.services.ws.dto.publication.Folder;
import com.rensafen.services.ws.dto.publication.FolderDetail;
import com.rensafen.services.ws.dto.publication.PublicationProfile;
import com.rensafen.services.ws.dto.publication.VersionStatusCodes;
import com.rensafen.services.ws.impl.RwCredentialsTestHeader;
import com.rensafen.services.ws.soap.publication.PublicationServiceFault;
import com.rensafen.services.ws.soap.publication.RWPublicationService;
import com.rensafen.services.ws.soap.publication.RWPublicationServicePortType;
import com.rensafen.services.ws.soap.publication.RetrieveFolderDetailRequest;
import com.rensafen.services.ws.soap.publication.RetrieveFoldersRequest;
import com.rensafen.services.ws.soap.publication.RetrievePublicationProfileRequest;
import com.rensafen.services.ws.soap.publication.RetrieveVersionStatusCodesRequest;

import java.net.URL;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RWPublicationService at /ws/soap/publication of the started server, called through a JAX-WS
 * proxy with the RWCredentials header.
 */
class RWPublicationServiceTest {

    private static final String NS = "http://publication.soap.ws.services.rensafen.com";

    private static R2WTestServer server;
    /**
     * The id of /Public, set in start and used as the parent in requests.
     */
    private static int publicFolderId;
    /**
     * The id of the Quarterly folder created in start. The browse test expects it among /Public's
     * subfolders.
     */
    private static int newFolderId;

    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
        MemberBO admin = RwCredentialsTestHeader.superAdmin(server.catalogName());
        publicFolderId = ServiceFactory.getInstance().getFolderService().getFolder(server.catalogName(), "/Public").getId();
        newFolderId = ServiceFactory.getInstance().getFolderService().addFolder(admin, "127.0.0.1", publicFolderId, "Quarterly", "").getId();
    }

    /**
     * A new proxy for each call, always with the UserPass token type, so only the password and the
     * catalog vary.
     */
    private static RWPublicationServicePortType port(String password, String catalog) throws Exception {
        RWPublicationServicePortType port = new RWPublicationService(new URL(server.baseUrl() + "/ws/soap/publication?wsdl"))
                .getRWPublicationServicePort();
        RwCredentialsTestHeader.set(port, NS, "UserPass", RwCredentialsTestHeader.SUPER_ADMIN + ":" + password, catalog);
        return port;
    }

    /**
     * Wraps a folder id in the IdAttribute that the request types take.
     */
    private static IdAttribute id(int id) {
        IdAttribute attribute = new IdAttribute();
        attribute.setId(id);
        return attribute;
    }

    @Test
    void browsesProfilesStatusCodesTheSubfoldersOfAFolderAndAFoldersDetail() throws Exception {
        RWPublicationServicePortType port = port(RwCredentialsTestHeader.PASSWORD, server.catalogName());
        // Expects the first profile to have id 1 and the name Default, 11 version status codes,
        // and Paid at index 9.
        PublicationProfile profile = port.retrievePublicationProfiles(new RetrievePublicationProfileRequest()).getPublicationProfiles()
                .getPublicationProfile().get(0);
        assertEquals(1, profile.getId());
        assertEquals("Default", profile.getName());
        VersionStatusCodes codes = port.retrieveVersionStatusCodes(new RetrieveVersionStatusCodesRequest()).getVersionStatusCodes();
        assertEquals(11, codes.getCount());
        assertEquals("Paid", codes.getVersionStatusCode().get(9).getName());

        RetrieveFoldersRequest folders = new RetrieveFoldersRequest();
        folders.setParentid(id(publicFolderId));
        // Listing ORs over all subfolders, so their order does not matter; the id and the name
        // must match on the same folder.
        boolean listed = false;
        for (Folder folder : port.retrieveFolders(folders).getFolders().getFolder()) {
            listed |= folder.getId() == newFolderId && folder.getName().equals("Quarterly");
        }
        assertTrue(listed);

        RetrieveFolderDetailRequest detail = new RetrieveFolderDetailRequest();
        detail.setId(id(newFolderId));
        FolderDetail folder = port.retrieveFolderDetail(detail).getFolder();
        // The path is the parent's path plus the name, parentid points back to /Public, and
        // childcount is 0 because nothing was added under Quarterly.
        assertEquals("/Public/Quarterly", folder.getPath());
        assertEquals(publicFolderId, folder.getParentid());
        assertEquals(0, folder.getChildcount());
    }

    @Test
    void refusesUnknownCatalogsBadCredentialsMissingIdsAndUnknownFilters() throws Exception {
        RetrieveFolderDetailRequest detail = new RetrieveFolderDetailRequest();
        detail.setId(id(newFolderId));
        PublicationServiceFault unknownCatalog = assertThrows(PublicationServiceFault.class,
                () -> port(RwCredentialsTestHeader.PASSWORD, "nosuchcatalog").retrieveFolderDetail(detail));
        // An unknown catalog gives 3013, and a wrong password gives 1024.
        assertEquals(3013, unknownCatalog.getFaultInfo().getErrorCode());
        PublicationServiceFault badPassword = assertThrows(PublicationServiceFault.class,
                () -> port("wrong", server.catalogName()).retrieveFolderDetail(detail));
        assertEquals(1024, badPassword.getFaultInfo().getErrorCode());
        PublicationServiceFault noId = assertThrows(PublicationServiceFault.class,
                () -> port(RwCredentialsTestHeader.PASSWORD, server.catalogName()).retrieveFolderDetail(new RetrieveFolderDetailRequest()));
        // The same 5029 comes both from a detail request without an id and from the unknown folder
        // filter writable.
        assertEquals(5029, noId.getFaultInfo().getErrorCode());
        RetrieveFoldersRequest badFilter = new RetrieveFoldersRequest();
        badFilter.setParentid(id(publicFolderId));
        badFilter.setFilter(new FolderFilter());
        badFilter.getFilter().setFilter("writable");
        PublicationServiceFault unknownFilter = assertThrows(PublicationServiceFault.class,
                () -> port(RwCredentialsTestHeader.PASSWORD, server.catalogName()).retrieveFolders(badFilter));
        assertEquals(5029, unknownFilter.getFaultInfo().getErrorCode());
    }
}
