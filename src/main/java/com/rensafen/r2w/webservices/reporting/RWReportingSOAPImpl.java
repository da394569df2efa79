/*
 * Serves the reporting operations over a catalog's database. Every operation but
 * validateWebService turns the catalog name into a connection with getCatalogConnection, reads or
 * writes report definition rows through SystemReportDAO, and closes the connection in a finally
 * block whatever the outcome. createReportDefinition and updateReportDefinition check and parse
 * their input with parse before any connection is opened. Each error leaves as an RWReportingFault
 * built by one of the two fault helpers, which also log it.
 */
package com.rensafen.r2w.webservices.reporting;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.reporting.SystemReportDefinition;
import com.rensafen.r2w.component.reporting.SystemReportDefinitionTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.RWReportingJasperException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.SystemReportDAO;
import com.rensafen.r2w.service.reporting.SystemReportService;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The reporting web service: keeps the system report definitions of a catalog in its
 * reportdefinition table, as the Properties style strings that SystemReportDefinitionTransformer
 * writes and reads, and generates their reports with JasperReports.
 */
public class RWReportingSOAPImpl implements RWReporting_PortType {

    private static Logger logger = LoggerFactory.getRegisteredLogger(RWReportingSOAPImpl.class,
            "(C) Copyright 2014 Example Vendor Ltd., Sampleville", "$Id$");

    public String retrieveReportDefinition(String catalogName, int reportDefinitionId) throws RemoteException, RWReportingFault {
        R2WConnection conn = getCatalogConnection(catalogName);
        try {
            String definition = SystemReportDAO.getReportDefinition(conn, reportDefinitionId);
            // The DAO gives null for an unknown id. The RWReportingFault thrown here is not an
            // R2WException, so it passes the catch below unchanged while finally still closes the
            // connection.
            if (definition == null) {
                throw fault("Report definition " + reportDefinitionId + " does not exist in catalog " + catalogName);
            }
            return definition;
        } catch (R2WException e) {
            throw fault(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    public String[] retrieveReportDefinitions(String catalogName) throws RemoteException, RWReportingFault {
        R2WConnection conn = getCatalogConnection(catalogName);
        try {
            List<String> definitions = SystemReportDAO.getReportDefinitions(conn);
            // An empty list comes back as a zero-length array.
            return definitions.toArray(new String[definitions.size()]);
        } catch (R2WException e) {
            throw fault(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Stores the definition and returns its new id; the stored text carries that id, so a
     * definition read back knows its own id.
     */
    public int createReportDefinition(String catalogName, String reportDefinition) throws RemoteException, RWReportingFault {
        // Parsing first means empty, unreadable or nameless input is refused before a connection
        // is taken.
        SystemReportDefinition definition = parse(reportDefinition);
        R2WConnection conn = getCatalogConnection(catalogName);
        try {
            // The caller's text is inserted first only to obtain an id; the next step replaces it.
            // Example: the insert returns 42, the definition takes id 42, and the row is rewritten
            // with text that carries 42.
            int id = SystemReportDAO.insertReportDefinition(conn, reportDefinition, definition.getReportName());
            definition.setId(id);
            SystemReportDAO.updateReportDefinition(conn, id, SystemReportDefinitionTransformer.transformToPropertiesString(definition),
                    definition.getReportName());
            logger.debug("Stored report definition " + id + " in catalog " + catalogName);
            return id;
        } catch (R2WException e) {
            throw fault(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Replaces the stored definition whose id the given definition carries.
     */
    public void updateReportDefinition(String catalogName, String reportDefinition) throws RemoteException, RWReportingFault {
        SystemReportDefinition definition = parse(reportDefinition);
        // An id of 0 or below is refused before a connection is opened.
        if (definition.getId() < 1) {
            throw fault("The report definition has no report id");
        }
        R2WConnection conn = getCatalogConnection(catalogName);
        try {
            // The row gets the text rebuilt from the parsed definition, not the caller's string,
            // so it is stored in the transformer's own form together with the name.
            int rows = SystemReportDAO.updateReportDefinition(conn, definition.getId(),
                    SystemReportDefinitionTransformer.transformToPropertiesString(definition), definition.getReportName());
            // Zero updated rows means no row has this id in the catalog.
            if (rows == 0) {
                throw fault("Report definition " + definition.getId() + " does not exist in catalog " + catalogName);
            }
        } catch (R2WException e) {
            throw fault(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    public void deleteReportDefinition(String catalogName, int reportDefinitionId) throws RemoteException, RWReportingFault {
        R2WConnection conn = getCatalogConnection(catalogName);
        try {
            // As with update, a row count of zero means the id was not found.
            if (SystemReportDAO.deleteReportDefinition(conn, reportDefinitionId) == 0) {
                throw fault("Report definition " + reportDefinitionId + " does not exist in catalog " + catalogName);
            }
        } catch (R2WException e) {
            throw fault(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    public boolean validateWebService() throws RemoteException {
        // Answers true without touching any catalog, so a successful call shows only that the
        // service responds.
        return true;
    }

    /**
     * Fills the template named by the definition's report type (a .jrxml file in its reporting
     * templates directory) over the catalog's connection, with the definition's report parameters
     * as the report's parameters, and exports it by display type to the file SystemReportService
     * waits for: csv as the report's XML, pdf as PDF.
     */
    public void generatReport(String catalogName, int reportDefinitionId) throws RemoteException, RWReportingFault {
        // retrieveReportDefinition opens and closes its own connection and faults on an unknown
        // catalog or id; the fill below then takes a second connection.
        SystemReportDefinition definition = parse(retrieveReportDefinition(catalogName, reportDefinitionId));
        // Example: templates directory /t and report type sales give /t/sales.jrxml where the
        // separator is a slash.
        String template = definition.getReportingTemplatesDirectory() + File.separator + definition.getReportType() + ".jrxml";
        R2WConnection conn = getCatalogConnection(catalogName);
        try {
            // The template is compiled again on every call before it is filled; the parameters are
            // copied into a new HashMap.
            JasperPrint print = JasperFillManager.fillReport(JasperCompileManager.compileReport(template),
                    new HashMap(definition.getReportParametersMap()), conn);
            File output = SystemReportService.getOutputFile(definition);
            // Creates any missing parent directories so the export can write the file.
            output.getParentFile().mkdirs();
            if ("csv".equals(definition.getDisplayType())) {
                JasperExportManager.exportReportToXmlFile(print, output.getPath(), false);
            } else if ("pdf".equals(definition.getDisplayType())) {
                JasperExportManager.exportReportToPdfFile(print, output.getPath());
            } else {
                // A display type other than csv or pdf is rejected only after the fill has run,
                // and no report file is written.
                throw fault("Display type " + definition.getDisplayType() + " is not supported");
            }
            logger.debug("Generated report " + definition.getReportName() + " to " + output);
        } catch (JRException e) {
            // JasperReports errors are wrapped in RWReportingJasperException so the R2WException
            // form of fault logs them with their stack trace.
            throw fault(new RWReportingJasperException(e));
        } catch (IOException e) {
            // An IOException becomes a fault carrying only its message, logged without its stack
            // trace.
            throw fault(e.getMessage());
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Reads a definition string; it must hold a report name, which is stored beside it.
     */
    private SystemReportDefinition parse(String reportDefinition) throws RWReportingFault {
        // Null, empty and whitespace-only text is refused before the transformer sees it.
        if (reportDefinition == null || reportDefinition.trim().length() == 0) {
            throw fault("The report definition is empty");
        }
        SystemReportDefinition definition;
        try {
            definition = SystemReportDefinitionTransformer.transformFromPropertiesString(reportDefinition);
        } catch (R2WException e) {
            throw fault(e);
        }
        // A blank name is refused because create and update store the name beside the text.
        if (definition.getReportName() == null || definition.getReportName().trim().length() == 0) {
            throw fault("The report definition has no report name");
        }
        return definition;
    }

    private R2WConnection getCatalogConnection(String catalogName) throws RWReportingFault {
        // A new RWDBHandler is made for each call; a null name is refused before the lookup, and a
        // negative catalog id means the name is unknown.
        RWDBHandler handler = new RWDBHandler();
        if (catalogName == null || handler.getCatalogId(catalogName) < 0) {
            throw fault("Catalog " + catalogName + " does not exist");
        }
        try {
            return handler.getCatalogConnection(catalogName);
        } catch (R2WException e) {
            throw fault(e);
        }
    }

    /**
     * Logs the message at error level and returns the fault rather than throwing it, so callers
     * write throw fault(...); the fault string is what the client receives.
     */
    private static RWReportingFault fault(String message) {
        logger.error(message);
        RWReportingFault fault = new RWReportingFault();
        fault.setFaultString(message);
        return fault;
    }

    /**
     * Same as the String form, but the log keeps the exception's stack trace; only its message
     * reaches the client.
     */
    private static RWReportingFault fault(R2WException e) {
        logger.error(e.getMessage(), e);
        RWReportingFault fault = new RWReportingFault();
        fault.setFaultString(e.getMessage());
        return fault;
    }
}
