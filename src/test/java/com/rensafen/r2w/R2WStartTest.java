package com.rensafen.r2w;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.rensafen.database.R2WDataSource;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.spring.configuration.SpringRootConfiguration;
import com.rensafen.r2w.support.database.SupportDatabaseQuery;
import com.rensafen.r2w.support.database.SupportDatabaseService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The web app started as web.xml starts it on a new H2 home: the start installed the first
 * catalog, and Axis lists its services.
 */
class R2WStartTest {

    private static R2WTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
    }

    @Test
    void theStartInstalledTheFirstCatalog() throws Exception {
        CatalogService catalogService = SpringRootConfiguration.getApplicationContext().getBean(CatalogService.class);
        CatalogBO catalog = catalogService.getCatalog(server.catalogName());
        assertEquals(server.catalogId(), catalog.getId());
        assertTrue(catalogService.getAllCatalogNames().contains(server.catalogName()));
        assertEquals("Catalog 02", catalogService.getCatalog("h2catalog02").getDisplayName());
    }

    @Test
    void supportQueriesGiveTheirCatalogConnectionBack() throws Exception {
        ApplicationContext context = SpringRootConfiguration.getApplicationContext();
        SupportDatabaseService support = context.getBean(SupportDatabaseService.class);
        CatalogBO catalog = context.getBean(CatalogService.class).getCatalog(server.catalogName());
        R2WDataSource pool = context.getBean(DBHandler.class).getCatalogDataSource(server.catalogId());
        // more queries than the catalog's pool lends at once; the query text is set only from JSON
        for (int i = 0; i <= pool.getMaxActive(); i++) {
            SupportDatabaseQuery query = new Gson().fromJson("{\"isControl\":false,\"queryString\":\"select name from member\"}",
                    SupportDatabaseQuery.class);
            query.setCatalog(catalog);
            assertNull(support.executeQuery(query).getQueryError());
        }
    }

    @Test
    void axisListsTheDeployedServices() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/services").openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("wsSecurity"), page);
        }
    }
}
