/*
 * Builds an RTX Table describing a failed search. Its metadata holds one document information
 * entry of seven key/value pairs plus a single stack-trace column, and its data holds one row per
 * stack frame. The search value and catalog come from a supplied url or from the SearchRequest,
 * and the server comes from system settings. Two static helpers marshal a SearchRequest or a Table
 * to pretty-printed XML with JAXB and return an empty string on failure.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.utility.SystemSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.rtx.Table;
import com.rensafen.r2w.rtx.Table.Data;
import com.rensafen.r2w.rtx.Table.Data.R;
import com.rensafen.r2w.rtx.Table.Metadata;
import com.rensafen.r2w.rtx.Table.Metadata.Columns;
import com.rensafen.r2w.rtx.Table.Metadata.Columns.Column;
import com.rensafen.r2w.rtx.Table.Metadata.Source;
import com.rensafen.r2w.rtx.Table.Metadata.Source.DocumentInformation.DocumentPairs;
import com.rensafen.r2w.settings.services.SettingsService;
import com.rensafen.r2w.ws.wso.search.SearchRequest;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * E2E exception generator with RTX exception response.
 *
 */

public class RTXExceptionGenerator implements ExceptionGenerator {
    /**
     * Static so the static XML helpers can log as well as the instance methods.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(RTXExceptionGenerator.class,
            "(C) Copyright 2014 Example Vendor, Sample City", "$Id$");

    /**
     * Builds a fresh Table on every call with no shared state but the logger; requestor and e are
     * read unconditionally below, so both must be non-null.
     */
    @Override
    public Object buildException(MemberBO requestor, SearchRequest request, Exception e, String url) {

        logger.debug("build RTX exception response");
        long startTime = System.currentTimeMillis();

        Table table = new Table();

        // set metadata
        Metadata metadata = new Metadata();

        Source source = new Source();
        Source.DocumentInformation documentInformation = new Source.DocumentInformation();
        documentInformation.setId(1);
        Source.DocumentInformation.Key key = new Source.DocumentInformation.Key();
        key.setFormat(RTX_DOCUMENT_INFORMATION_FORMAT);

        documentInformation.setKey(key);

        DocumentPairs documentPairs = new DocumentPairs();

        Source.DocumentInformation.DocumentPairs.DocumentPair documentPair_search = new DocumentPairs.DocumentPair();
        documentPair_search.setDocumentPairKey(DOCUMENT_PAIR_KEY_SEARCH);
        // A non-null url takes precedence: the request is serialized only when no url is given, so
        // a caller passing both gets the url as the search value.
        if (url == null && request != null) {
            // show SearchRequest at catalog.log
            documentPair_search.setDocumentPairValue(jaxbObjectToXML(request));
        } else {
            documentPair_search.setDocumentPairValue(url);
        }

        SettingsService settingsService = new SettingsService();
        // Defaults to empty so that a failed settings lookup still produces a server pair.
        String server = "";
        String internalServerUrl = "";
        String externalServerUrl = "";
        try {
            server = settingsService.getSystemSetting("r2w.server");
            internalServerUrl = server;
            externalServerUrl = settingsService.getSystemSetting("r2w.server.external");
        } catch (SystemSettingsException e1) {
            // Logged, not rethrown; if r2w.server was read before the failure its value is kept,
            // otherwise the server stays empty.
            logger.warn("error getting systemsettings: ", e1);
        }

        Source.DocumentInformation.DocumentPairs.DocumentPair documentPair_server = new DocumentPairs.DocumentPair();
        documentPair_server.setDocumentPairKey(DOCUMENT_PAIR_KEY_SERVER);
        documentPair_server.setDocumentPairValue(server);

        Source.DocumentInformation.DocumentPairs.DocumentPair documentPair_catalog = new DocumentPairs.DocumentPair();
        documentPair_catalog.setDocumentPairKey(DOCUMENT_PAIR_KEY_CATALOG);

        String catalogName = "";
        if (request != null) {
            catalogName = request.getQuery().getCatalogName();
        } else {
            // take the catalog name from the "c=" parameter of the url
            catalogName = url.substring(url.toLowerCase().indexOf("c=") + 2);
            // The value starts after the first c= found case-insensitively and ends before the
            // next &. Example: /land?C=Sales&page=3 lowercases to /land?c=sales&page=3, where c=
            // sits at index 6. Substring from 8 of the original gives Sales&page=3, and cutting at
            // & leaves Sales, in its original case.
            catalogName = catalogName.indexOf("&") > -1 ? catalogName.substring(0, catalogName.indexOf("&")) : catalogName;
        }
        documentPair_catalog.setDocumentPairValue(catalogName);

        Source.DocumentInformation.DocumentPairs.DocumentPair documentPair_user = new DocumentPairs.DocumentPair();
        documentPair_user.setDocumentPairKey(DOCUMENT_PAIR_KEY_USER);
        documentPair_user.setDocumentPairValue(requestor.getName());

        Source.DocumentInformation.DocumentPairs.DocumentPair documentPair_datetime = new DocumentPairs.DocumentPair();
        documentPair_datetime.setDocumentPairKey(DOCUMENT_PAIR_KEY_DATETIME);
        Date date = new Date();
        // A single S prints milliseconds without zero padding, so 5 ms shows as ,5; the appended
        // zone ID names the zone the time was formatted in.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss,S");
        df.setTimeZone(TimeZone.getDefault());
        documentPair_datetime.setDocumentPairValue(df.format(date) + " " + df.getTimeZone().getID());

        Source.DocumentInformation.DocumentPairs.DocumentPair documentPair_exceptionClass = new DocumentPairs.DocumentPair();
        documentPair_exceptionClass.setDocumentPairKey(DOCUMENT_PAIR_KEY_EXCEPTION_CLASS);
        documentPair_exceptionClass.setDocumentPairValue(e.getClass().getName());

        Source.DocumentInformation.DocumentPairs.DocumentPair documentPair_exceptionMessage = new DocumentPairs.DocumentPair();
        documentPair_exceptionMessage.setDocumentPairKey(DOCUMENT_PAIR_KEY_EXCEPTION_MESSAGE);
        // getMessage may return null, in which case the pair value is null.
        documentPair_exceptionMessage.setDocumentPairValue(e.getMessage());

        // The pairs appear in the document in this insertion order.
        documentPairs.getDocumentPair().add(documentPair_search);
        documentPairs.getDocumentPair().add(documentPair_server);
        documentPairs.getDocumentPair().add(documentPair_catalog);
        documentPairs.getDocumentPair().add(documentPair_user);
        documentPairs.getDocumentPair().add(documentPair_datetime);
        documentPairs.getDocumentPair().add(documentPair_exceptionClass);
        documentPairs.getDocumentPair().add(documentPair_exceptionMessage);
        documentInformation.setDocumentPairs(documentPairs);

        source.getDocumentInformation().add(documentInformation);

        // One string column, so each data row below carries exactly one value.
        Columns columns = new Columns();
        Column column = new Column();

        column.setName(RTX_COLUMN_NAME_STACK_TRACE_LINE);
        column.setString(EMPTY_STRING);

        columns.getColumn().add(column);

        metadata.setSource(source);
        metadata.setColumns(columns);

        table.setMetadata(metadata);

        // set documents
        Data data = new Data();

        StackTraceElement[] stackTraceElements = e.getStackTrace();

        // getStackTrace returns the innermost frame first, so row 1 is the frame where the
        // exception was thrown.
        for (int i = 0; i < stackTraceElements.length; i++) {

            StackTraceElement stackTraceElement = stackTraceElements[i];

            R r = new R();

            int errorCount = i + 1;
            // Example: the third frame (i = 2) gets key 1:1:3.
            String keyString = KEY_ERROR + "" + errorCount;
            r.setK(keyString);

            r.getV().add(stackTraceElement.toString());
            data.getR().add(r);

        }

        table.setData(data);

        long endTime = System.currentTimeMillis();
        // Elapsed milliseconds for building the table, reported at debug level only.
        long totalTime = endTime - startTime;
        logger.debug("time taken(ms) to render RTX exception response: " + totalTime);

        logger.debug("generate RTX exception response complete!!!");
        return table;
    }

    /**
     * Creates a new JAXBContext per call and marshals the request as indented XML. On
     * JAXBException it logs the error and returns the empty string instead of the XML.
     */
    public static String jaxbObjectToXML(SearchRequest request) {
        String xmlString = "";
        try {
            JAXBContext context = JAXBContext.newInstance(SearchRequest.class);
            Marshaller m = context.createMarshaller();
            // for pretty-print XML in JAXB
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            // Write to StringWriter
            StringWriter sw = new StringWriter();
            m.marshal(request, sw);
            return sw.toString();
        } catch (JAXBException e) {
            logger.error("jaxbObjectToXML Fail", e);
        }

        return xmlString;
    }

    /**
     * Same steps as the SearchRequest overload, applied to a whole Table such as one returned by
     * buildException.
     */
    public static String jaxbObjectToXML(Table table) {
        String xmlString = "";
        try {
            JAXBContext context = JAXBContext.newInstance(Table.class);
            Marshaller m = context.createMarshaller();
            // for pretty-print XML in JAXB
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            // Write to StringWriter
            StringWriter sw = new StringWriter();
            m.marshal(table, sw);
            return sw.toString();
        } catch (JAXBException e) {
            logger.error("jaxbObjectToXML Fail", e);
        }

        return xmlString;
    }

    @Override
    public Object buildException(MemberBO requestor, SearchRequest request, Exception e) {
        // With a null url the search value is the request's XML, and the catalog comes from the
        // request's query.
        return buildException(requestor, request, e, null);
    }

}
