package com.rensafen.r2w.webservices.reporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.component.reporting.SystemReportDefinition;
import com.rensafen.r2w.component.reporting.SystemReportDefinitionTransformer;

import java.net.URL;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RWReporting (W10) over SOAP through the program's own client stub: report definitions are kept
 * in the catalog as the transformer's strings, and carry the id they are stored under.
 */
class RWReportingServiceTest {

    private static R2WTestServer server;
    private static RWReporting_PortType reporting;

    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
        reporting = new RWReportingLocator().getRWReporting(new URL(server.baseUrl() + "/services/RWReporting"));
    }

    private static String definition(String reportName, String displayType) throws Exception {
        SystemReportDefinition definition = new SystemReportDefinition();
        definition.setReportName(reportName);
        definition.setReportType("activity");
        definition.setDisplayType(displayType);
        definition.setStringReportParameter("user", "jsmith");
        return SystemReportDefinitionTransformer.transformToPropertiesString(definition);
    }

    @Test
    void definitionsAreCreatedReadUpdatedAndDeleted() throws Exception {
        assertTrue(reporting.validateWebService());
        String catalog = server.catalogName();

        int id = reporting.createReportDefinition(catalog, definition("weekly", "pdf"));

        SystemReportDefinition stored = SystemReportDefinitionTransformer.transformFromPropertiesString(reporting.retrieveReportDefinition(catalog, id));
        assertEquals(id, stored.getId());
        assertEquals("weekly", stored.getReportName());
        assertEquals("jsmith", stored.getStringReportParameter("user"));

        stored.setDisplayType("html");
        reporting.updateReportDefinition(catalog, SystemReportDefinitionTransformer.transformToPropertiesString(stored));
        String[] all = reporting.retrieveReportDefinitions(catalog);
        assertEquals(1, all.length);
        assertEquals("html", SystemReportDefinitionTransformer.transformFromPropertiesString(all[0]).getDisplayType());

        reporting.deleteReportDefinition(catalog, id);
        assertEquals(0, reporting.retrieveReportDefinitions(catalog).length);
        assertThrows(RWReportingFault.class, () -> reporting.retrieveReportDefinition(catalog, id));
    }

    @Test
    void anUnknownCatalogAnEmptyDefinitionAndAMissingNameAreRefused() throws Exception {
        assertThrows(RWReportingFault.class, () -> reporting.retrieveReportDefinitions("nocatalog"));
        assertThrows(RWReportingFault.class, () -> reporting.createReportDefinition(server.catalogName(), ""));
        assertThrows(RWReportingFault.class, () -> reporting.createReportDefinition(server.catalogName(), definition(null, "pdf")));
        assertThrows(RWReportingFault.class, () -> reporting.deleteReportDefinition(server.catalogName(), 999999));
    }

    @Test
    void generatingAReportEndsAtTheMissingReportEngine() throws Exception {
        int id = reporting.createReportDefinition(server.catalogName(), definition("monthly", "pdf"));
        try {
            RWReportingFault fault = assertThrows(RWReportingFault.class, () -> reporting.generatReport(server.catalogName(), id));
            assertTrue(fault.getFaultString().contains("monthly"), fault.getFaultString());
        } finally {
            reporting.deleteReportDefinition(server.catalogName(), id);
        }
    }
}
