package com.rensafen.r2w;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.spring.configuration.SpringRootConfiguration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web app started as web.xml starts it on a new H2 home: the start installed the first
 * catalog, and Axis lists its services.
 */
class R2WStartTest {

    /**
     * The server is shared across the JVM: every test class that calls start gets this same
     * instance.
     */
    private static R2WTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
    }

    @Test
    void theStartInstalledTheFirstCatalog() throws Exception {
        // The web app's classes come from the test class path, so this static context is the one
        // the started app built.
        CatalogService catalogService = SpringRootConfiguration.getApplicationContext().getBean(CatalogService.class);
        CatalogBO catalog = catalogService.getCatalog(server.catalogName());
        assertEquals(server.catalogId(), catalog.getId());
        assertTrue(catalogService.getAllCatalogNames().contains(server.catalogName()));
        // Besides the catalog named in install.properties, the start is expected to have installed
        // h2catalog02.
        assertEquals("Catalog 02", catalogService.getCatalog("h2catalog02").getDisplayName());
    }

    @Test
    void axisListsTheDeployedServices() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/services").openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page is passed as the failure message, so a failure shows what Axis listed.
            assertTrue(page.contains("wsSecurity"), page);
        }
    }
}
