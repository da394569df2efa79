/*
 * Tests the reporting web service against a running test server. Definitions are built with
 * SystemReportDefinition, turned into strings by the transformer, sent through the generated port,
 * and parsed back for assertions. All tests share one catalog. The first test's count of exactly
 * one stored definition holds only while no other test's definition remains, which is why the
 * later tests delete theirs in finally blocks.
 */
package com.rensafen.r2w.webservices.reporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.component.reporting.SystemReportDefinition;
import com.rensafen.r2w.component.reporting.SystemReportDefinitionTransformer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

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

    /**
     * An activity definition with one string parameter, user = jsmith, serialised by the
     * transformer. Passing a null reportName yields a definition the create call must refuse.
     */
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

        // The returned id is the key for every later retrieve, update and delete.
        int id = reporting.createReportDefinition(catalog, definition("weekly", "pdf"));

        SystemReportDefinition stored = SystemReportDefinitionTransformer.transformFromPropertiesString(reporting.retrieveReportDefinition(catalog, id));
        assertEquals(id, stored.getId());
        assertEquals("weekly", stored.getReportName());
        assertEquals("jsmith", stored.getStringReportParameter("user"));

        // stored came back from the service, so it carries the id and the update replaces that
        // definition instead of adding one; the list then has exactly one entry.
        stored.setDisplayType("html");
        reporting.updateReportDefinition(catalog, SystemReportDefinitionTransformer.transformToPropertiesString(stored));
        String[] all = reporting.retrieveReportDefinitions(catalog);
        assertEquals(1, all.length);
        assertEquals("html", SystemReportDefinitionTransformer.transformFromPropertiesString(all[0]).getDisplayType());

        reporting.deleteReportDefinition(catalog, id);
        assertEquals(0, reporting.retrieveReportDefinitions(catalog).length);
        // After deletion, reading the id faults rather than returning nothing.
        assertThrows(RWReportingFault.class, () -> reporting.retrieveReportDefinition(catalog, id));
    }

    @Test
    void anUnknownCatalogAnEmptyDefinitionAndAMissingNameAreRefused() throws Exception {
        assertThrows(RWReportingFault.class, () -> reporting.retrieveReportDefinitions("nocatalog"));
        assertThrows(RWReportingFault.class, () -> reporting.createReportDefinition(server.catalogName(), ""));
        assertThrows(RWReportingFault.class, () -> reporting.createReportDefinition(server.catalogName(), definition(null, "pdf")));
        // Deleting an id that was never created faults too.
        assertThrows(RWReportingFault.class, () -> reporting.deleteReportDefinition(server.catalogName(), 999999));
    }

    @Test
    void generatingAReportWithoutItsTemplateFaults() throws Exception {
        int id = reporting.createReportDefinition(server.catalogName(), definition("monthly", "pdf"));
        try {
            // Report type activity has no activity.jrxml template, and the fault string names that
            // file.
            RWReportingFault fault = assertThrows(RWReportingFault.class, () -> reporting.generatReport(server.catalogName(), id));
            assertTrue(fault.getFaultString().contains("activity.jrxml"), fault.getFaultString());
        } finally {
            reporting.deleteReportDefinition(server.catalogName(), id);
        }
    }

    @Test
    void aReportIsFilledFromItsTemplateOverTheCatalogAndExportedByDisplayType() throws Exception {
        Path templates = Files.createTempDirectory("templates");
        Path output = Files.createTempDirectory("reports");
        // A minimal JRXML template. The user parameter fills the title, and the query over the
        // member table fills one detail row per NAME.
        Files.writeString(templates.resolve("members.jrxml"), """
                <jasperReport xmlns="http://jasperreports.sourceforge.net/jasperreports" name="members" pageWidth="595"
                        pageHeight="842" columnWidth="555" leftMargin="20" rightMargin="20" topMargin="20" bottomMargin="20">
                    <parameter name="user" class="java.lang.String"/>
                    <queryString><![CDATA[select name from member order by name]]></queryString>
                    <field name="NAME" class="java.lang.String"/>
                    <title><band height="20"><textField><reportElement x="0" y="0" width="555" height="20"/>
                        <textFieldExpression><![CDATA["Members for " + $P{user}]]></textFieldExpression></textField></band></title>
                    <detail><band height="20"><textField><reportElement x="0" y="0" width="555" height="20"/>
                        <textFieldExpression><![CDATA[$F{NAME}]]></textFieldExpression></textField></band></detail>
                </jasperReport>""");
        SystemReportDefinition definition = SystemReportDefinitionTransformer.transformFromPropertiesString(definition("members", "csv"));
        // The report type selects members.jrxml in the templates folder; the user=jsmith parameter
        // from definition() is kept.
        definition.setReportType("members");
        definition.setReportingTemplatesDirectory(templates.toString());
        definition.setDestinationPath(output.toString());
        int id = reporting.createReportDefinition(server.catalogName(), SystemReportDefinitionTransformer.transformToPropertiesString(definition));
        try {
            // With display type csv, the expected output is members.xml under the destination's
            // temp folder, holding the title and a CDATA row for the member systemuser.
            reporting.generatReport(server.catalogName(), id);
            String xml = Files.readString(output.resolve("temp").resolve("members.xml"));
            assertTrue(xml.contains("Members for jsmith") && xml.contains("[CDATA[systemuser]]"), xml);

            // The local definition was parsed from a string without an id, so the id is set to
            // make the update target the stored definition.
            definition.setId(id);
            definition.setDisplayType("pdf");
            reporting.updateReportDefinition(server.catalogName(), SystemReportDefinitionTransformer.transformToPropertiesString(definition));
            reporting.generatReport(server.catalogName(), id);
            // Read as ISO-8859-1 so each PDF byte maps to one char and the %PDF header can be
            // compared.
            assertTrue(Files.readString(output.resolve("members.pdf"), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        } finally {
            reporting.deleteReportDefinition(server.catalogName(), id);
        }
    }
}
