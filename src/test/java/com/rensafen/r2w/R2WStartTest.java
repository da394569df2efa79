/*
 * Checks a started web app from the outside and through its Spring root context. One server is
 * started before the tests and kept in a static field, from which the tests read the catalog name,
 * the catalog id and the base URL. The catalog tests get their services from the context
 * SpringRootConfiguration holds. The upgrade test opens its own control and catalog connections to
 * the second catalog, h2catalog02. The Axis test fetches the services page over HTTP.
 */
package com.rensafen.r2w;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.R2WDataSource;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.upgrade.RWUpgradeDAO;
import com.rensafen.r2w.spring.configuration.SpringRootConfiguration;
import com.rensafen.r2w.support.database.SupportDatabaseQuery;
import com.rensafen.r2w.support.database.SupportDatabaseService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The web app started as web.xml starts it on a new H2 home: the start installed the first
 * catalog, and Axis lists its services.
 */
class R2WStartTest {

    /**
     * Set once in start; the tests read the first catalog's name and id and the base URL from it.
     */
    private static R2WTestServer server;

    @BeforeAll
    static void start() throws Exception {
        // Runs once, before any test of the class, so that every test finds the web app and its
        // Spring root context already up.
        server = R2WTestServer.start();
    }

    @Test
    void theStartInstalledTheFirstCatalog() throws Exception {
        // The bean comes from the root context the started web app built, not from a context made
        // here.
        CatalogService catalogService = SpringRootConfiguration.getApplicationContext().getBean(CatalogService.class);
        CatalogBO catalog = catalogService.getCatalog(server.catalogName());
        // The id the catalog service stores for the catalog must equal the one the server reports,
        // and the name must be among all catalog names.
        assertEquals(server.catalogId(), catalog.getId());
        assertTrue(catalogService.getAllCatalogNames().contains(server.catalogName()));
        // The second catalog, h2catalog02, is looked up by name; the upgrade test below also
        // writes into it.
        assertEquals("Catalog 02", catalogService.getCatalog("h2catalog02").getDisplayName());
    }

    @Test
    void supportQueriesGiveTheirCatalogConnectionBack() throws Exception {
        ApplicationContext context = SpringRootConfiguration.getApplicationContext();
        SupportDatabaseService support = context.getBean(SupportDatabaseService.class);
        CatalogBO catalog = context.getBean(CatalogService.class).getCatalog(server.catalogName());
        // The pool of the same catalog, read here only for its maxActive limit.
        R2WDataSource pool = context.getBean(DBHandler.class).getCatalogDataSource(server.catalogId());
        // more queries than the catalog's pool lends at once; the query text is set only from JSON
        for (int i = 0; i <= pool.getMaxActive(); i++) {
            // A new query object on each pass, with both fields filled by Gson from the JSON text.
            SupportDatabaseQuery query = new Gson().fromJson("{\"isControl\":false,\"queryString\":\"select name from member\"}",
                    SupportDatabaseQuery.class);
            // The catalog decides which pool the query borrows its connection from.
            query.setCatalog(catalog);
            // A null query error means the query ran; with a maxActive of 10 there are 11 passes,
            // so the last one needs a connection that an earlier query handed back.
            assertNull(support.executeQuery(query).getQueryError());
        }
    }

    @Test
    void theUpgradeRemovesDuplicateDocumentsOfACatalogItCouldNotLookUp() throws Exception {
        RWDBHandler handler = new RWDBHandler();
        // A new handler, not the Spring bean, turns the catalog name into its id.
        int catalogId = handler.getCatalogId("h2catalog02");
        // The upgrade step gets both connections; the try closes them in reverse order, the
        // statement first.
        try (R2WConnection control = handler.getControlConnection(); R2WConnection conn = handler.getCatalogConnection(catalogId);
                Statement st = conn.createStatement()) {
            // A publication named duplicates in the folder whose path is /Public, with its
            // profile, primary format and default-version columns all set to 1.
            st.executeUpdate("insert into publication (name, folderid, retention_qty, retention_uom, generationlimit, expirationaction, istimebased,"
                    + " pubprofileid, primaryformat_id, default_version) values ('duplicates', (select id from folder where path = '/Public'),"
                    + " 1, 'DAY', 0, 0, 0, 1, 1, 1)");
            // One version of that publication, found again by name in the subselect.
            st.executeUpdate("insert into version (expirationdate, status, createdate, publicationid, pubprofileid, retention_qty, generationlimit,"
                    + " retention_uom, expirationaction) values (CURRENT_TIMESTAMP(), 0, CURRENT_TIMESTAMP(), (select id from publication where name = 'duplicates'), 1, 1, 0, 'DAY', 0)");
            // Two documents of the newest version that match in every column but the file path,
            // which ends in 0.txt and 1.txt.
            for (int i = 0; i < 2; i++) {
                st.executeUpdate("insert into document (versionid, publisheventid, status, createdate, formatid, extension, filesize, filepath)"
                        + " values ((select max(id) from version), 1, 0, CURRENT_TIMESTAMP(), 3, 'txt', 1, 'duplicates/" + i + ".txt')");
            }

            // the upgrade passes no catalog when its lookup fails
            assertTrue(RWUpgradeDAO.identifyDuplicateDocumentsAndFixDB(null, catalogId, control, conn));
            // the duplicate is removed as the program removes documents: moved to the template version with status 5
            try (ResultSet rs = st.executeQuery("select versionid, status from document where filepath = 'duplicates/0.txt'")) {
                rs.next();
                // Only duplicates/0.txt is checked, through its version id and status in the first
                // row returned.
                assertEquals(1, rs.getInt(1));
                assertEquals(5, rs.getInt(2));
            }
        }
    }

    @Test
    void axisListsTheDeployedServices() throws Exception {
        // The Axis listing of deployed services is served under /services of the base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/services").openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The whole page is the failure message, so a missing wsSecurity entry shows what was
            // listed instead.
            assertTrue(page.contains("wsSecurity"), page);
        }
    }
}
