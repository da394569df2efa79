/*
 * Runs a search request against one catalog and turns the rows into a response, and picks output
 * or error generators by format. doSearch looks up the catalog by name and validates the request,
 * then takes one of two paths. When the request asks for no relations and no return fields, it
 * runs a content search that must match one document and returns that document's file with its
 * name, MIME type and extension. Otherwise it builds SQL from the result and query parts, runs it,
 * may filter by version, adds keyword and pubprofile-name lookups when those headers are asked
 * for, and validates the response. The extract helpers read ids from the last three columns of
 * each row, the docid, verid and pubid columns that SearchQueryBuilder.getSelectClause appends
 * last.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.ContentSearchResponseValidationException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.SearchRequestValidationException;
import com.rensafen.r2w.infrastructure.exception.service.SearchServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.DocumentService;
import com.rensafen.r2w.service.SearchService;
import com.rensafen.r2w.ws.wso.search.Content;
import com.rensafen.r2w.ws.wso.search.Query;
import com.rensafen.r2w.ws.wso.search.Result;
import com.rensafen.r2w.ws.wso.search.SearchRequest;
import com.rensafen.r2w.ws.wso.search.SearchResponse;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class SearchExecutor {
    private static Logger logger = LoggerFactory.getRegisteredLogger(SearchExecutor.class,
        "(C) Copyright 2014 Example Software Company",
        "$Id$"); //NOI18N

    /**
     * Helpers are created once per executor and shared by every doSearch call on it; the catalog
     * service is instead created per call.
     */
    private final SearchRequestValidator requestValidator = new SearchRequestValidator();
    private final SearchQueryInterpreter queryInterpreter = new SearchQueryInterpreter();
    private final SearchResponseValidator responseValidator = new SearchResponseValidator();
    private final SearchResultBuilder resultBuilder = new SearchResultBuilder();

    private final SearchService service = new SearchService();
    private final DocumentService docService = new DocumentService();

    public SearchExecutor() {
    }

    /**
     * Returns the filled response, or null when a content search finds no usable row or a result
     * search fails response validation; every failure is logged before it is rethrown.
     */
    public SearchResponse doSearch(MemberBO searchRequestor, SearchRequest request)
        throws SearchRequestValidationException, //user send a request that does not conform to the schema.
        SearchServiceException, // the service has a problem in retrieving the catalog or the search result
        AuthorizationException, //the searchRequestor is not authorized to perform the search
        DocumentServiceException,
        NotFoundException,
        ContentSearchResponseValidationException {

        logger.debug("enter do search: ");
        // jaxbObjectToXML returns an empty string if marshalling fails, so a bad request never
        // stops the search here.
        logger.debug(jaxbObjectToXML(request));
        SearchResponse response = new SearchResponse();

        Query query = request.getQuery();
        Result result = request.getResult();
        Content content = request.getContent();

        // The catalog is resolved before the request is validated, so a missing catalog is
        // reported ahead of any schema error.
        String catalogName = request.getQuery().getCatalogName();
        CatalogService catalogService = new CatalogService();
        CatalogBO catalog;
        try {
            catalog = catalogService.getCatalog(catalogName);

        } catch (CatalogServiceException e1) {
            logger.error("error getting catalog: ", e1);
            throw new SearchServiceException("error getting catalog: ", e1);
        }
        // A null catalog with a name given is a service error, and with no name it is a request
        // error; both are thrown outside the try below, so its handler does not log them again.
        if (catalog == null) {
            logger.error("error getting catalog: ");
            if (catalogName != null) {
                throw new SearchServiceException(catalogName + " is not found in the system", null);
            } else {
                throw new SearchRequestValidationException("A catalog is not specified to run the search in the system", null);
            }
        }
        try {
            this.requestValidator.validateSearchRequest(request);
            logger.debug("search request is valid");

            String sql="";
            // Content mode is chosen when there is no result part or it names neither relations
            // nor return fields; for example, a result with return fields but no relations takes
            // the result-based branch.
            if (result == null || (result.getRelations() == null && result.getReturnFields() == null)) {
                logger.debug("search request is CONTENT based");
                sql = this.queryInterpreter.getSQL(content, query);
                logger.debug("sql for search request: " + sql);

                List<List<String>> sqlResults;

                sqlResults = service.doDQLSearch(searchRequestor, catalog, sql);
                logger.debug("retrieved search result. Total matching records: " + sqlResults.size());
                // The raw rows are set before validation because the validator inspects the
                // response itself.
                response.setResults(sqlResults);


                // A false result is turned into an exception here, unlike the result-based branch,
                // which returns null.
                boolean validateResult = this.responseValidator.validateContentSearchResponse(response);

                if (validateResult == false) {
                    logger.error("validation exception getting content search result ");
                    throw new ContentSearchResponseValidationException("Content Search Response can't have more than one matching document.");
                }

                logger.debug("Valid content search result found");
                if (sqlResults == null || sqlResults.size() <= 0) {
                    return null;
                }
                List<String> record = sqlResults.get(sqlResults.size() - 1);
                if(record == null || record.size() <= 0){
                    return null;
                }

                // The document id is parsed from the first column of the first row; a non-numeric
                // value throws NumberFormatException.
                int docId = Integer.parseInt(sqlResults.get(0).get(0));

                try {
                    DocumentBO doc = docService.getDocument(searchRequestor, docId);

                    // The file path joins the stored path and extension with a dot, so
                    // "/data/doc42" and "pdf" give "/data/doc42.pdf".
                    String filePath = doc.getFilePath()+"."+doc.getExtension();
                    logger.debug("content search result filepath: "+filePath);

                    File contentFile = new File(filePath);
                    List<List<String>> results = new ArrayList<List<String>>();
                    // This single metadata row replaces the SQL rows in the response, in the order
                    // name, MIME type, extension.
                    List<String> metaData = new ArrayList<String>(3);
                    //NAME
                    metaData.add(doc.getName());
                    // the MIME TYPE of the file
                    metaData.add(doc.getFormat().getMimeType());
                    //the file's extension
                    metaData.add(doc.getExtension());

                    results.add(metaData);

                    response.setResults(results);
                    response.setContent(contentFile);

                    return response;
                } catch (DocumentServiceException e) {
                    logger.error("exception getting search result: ", e);
                    throw e;
                } catch (NotFoundException e) {
                    logger.error("exception getting search result: ", e);
                    throw e;
                }
            } else {

                logger.debug("search request is RESULT based");
                // The timings are only logged; they do not affect the result.
                long startTime = System.currentTimeMillis();
                sql = this.queryInterpreter.getSQL(result, query);
                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;
                logger.debug("time taken(ms) to build SQL: " + totalTime);
                logger.debug("sql for search request: " + sql);
                try {
                    // The header list decides which extra lookups run: a "keyword" header triggers
                    // the keyword query and a "pubprofilename" header the profile-name query.
                    List<String> columnHeaders = this.resultBuilder.getHeaders(result);
                    boolean lookupKeyword = columnHeaders.contains("keyword");
                    boolean lookupPubprofileName = columnHeaders.contains("pubprofilename");
                    startTime = System.currentTimeMillis();
                    List<List<String>> sqlResults = service.doDQLSearch(searchRequestor, catalog, sql);
                    logger.debug("retrieved search result. Total matching records: " + sqlResults.size());
                    Result.Level level = result.getLevel();
                    // Only the version level filters rows, using the catalog name rather than the
                    // catalog object; the measured DB time includes this filter.
                    if(level == Result.Level.version){
                        logger.debug("filter search result for version");
                        sqlResults = service.doVersionFilterForSearchResult(searchRequestor, catalogName, sqlResults);
                        logger.debug("result count after filtering versions: " + sqlResults.size());
                    }
                    endTime = System.currentTimeMillis();
                    totalTime = endTime - startTime;
                    logger.debug("time taken(ms) to get results from DB: " + totalTime);
                    response.setColumnHeaders(columnHeaders);
                    response.setResults(sqlResults);
                    if (lookupKeyword) {
                        // Keyword relations are fetched once for the distinct document ids across
                        // all rows.
                        List<Integer> docIds = extractDocIds(sqlResults);
                        Map<Integer, Map<String, List<String>>> keyword =
                                service.getKeywordRelations(searchRequestor, catalogName, docIds);
                        response.setKeyword(keyword);
                        logger.debug("keyword retrieved");
                    }
                    if (lookupPubprofileName) {
                        List<Integer> pubIds = extractPubIds(sqlResults);
                        Map<Integer, String> pubprofileNames =
                                service.getPubprofileNameRelations(searchRequestor, catalogName, pubIds);
                        response.setPubprofileNames(pubprofileNames);
                        logger.debug("pubprofile names retrieved");
                    }

                    // An invalid response yields null rather than an exception.
                    boolean validateResult = this.responseValidator.validateSearchResponse(response);
                    if (validateResult) {
                        logger.debug("Valid search result returned");
                        return response;
                    } else {
                        logger.warn("invalid search result");
                        return null;
                    }
                } catch (SearchServiceException e) {
                    logger.error("error getting search result: ", e);
                    throw e;
                } catch (AuthorizationException e) {
                    logger.error("authorization exception getting search result: ", e);
                    throw e;
                }
            }
        } catch (SearchRequestValidationException e) {
            logger.error("validation exception for search request ");
            throw e;
        }
    }

    /**
     * Picks a generator for rtx, html_raw or json; any other format leaves the output null.
     */
    public Object generateOutput(MemberBO requestor, SearchRequest request, SearchResponse response, Result.Format format){
        Object output = null;
        OutputGenerator generator = null;

        switch (format){
            case rtx:
                generator = new RTXOutputGenerator();
                break;
            case html_raw:
                generator = new HTMLOutputGenerator();
                break;
            case json:
                generator = new JSONOutputGenerator();
                break;
            default:
                break;
        }

        if(generator != null ){
            output = generator.buildOutput(requestor, request, response);
        }

        return output;
    }

    /**
     * Maps the format to an exception generator the same way generateOutput does and returns null
     * for other formats.
     */
    public Object generateException(MemberBO requestor, SearchRequest request, Result.Format format, Exception e){
        Object output = null;
        ExceptionGenerator generator = null;

        switch (format){
            case rtx:
                generator = new RTXExceptionGenerator();
                break;
            case html_raw:
                generator = new HTMLExceptionGenerator();
                break;
            case json:
                generator = new JSONExceptionGenerator();
                break;
            default:
                break;
        }

        if (generator != null) {
            output = generator.buildException(requestor, request, e);
        }

        return output;
    }

    /**
     * Same as the overload above, except that the url is passed on to the generator.
     */
    public Object generateException(MemberBO requestor, SearchRequest request, Result.Format format, Exception e, String url){
        Object output = null;
        ExceptionGenerator generator = null;

        switch (format){
            case rtx:
                generator = new RTXExceptionGenerator();
                break;
            case html_raw:
                generator = new HTMLExceptionGenerator();
                break;
            case json:
                generator = new JSONExceptionGenerator();
                break;
            default:
                break;
        }

        if (generator != null) {
            output = generator.buildException(requestor, request, e, url);
        }

        return output;
    }

    /**
     * Reads the third-from-last column of each row as an id and keeps each id once, in first-seen
     * order; rows ending "7","3","9" and "7","4","9" give [7]. A non-numeric value throws
     * NumberFormatException.
     */
    private List<Integer> extractDocIds(List<List<String>> sqlResults) {
        List<Integer> docIds = new ArrayList<Integer>();

        for (List<String> aRecord : sqlResults) {
            String docIdStr = aRecord.get(aRecord.size() - 3);
            int docId = Integer.parseInt(docIdStr);

            if (docIds.contains(docId) == false) {
                docIds.add(docId);
            }
        }

        return docIds;
    }

    /**
     * Uses the second-from-last column, the verid position, with the same first-seen
     * de-duplication.
     */
    private List<Integer> extractVerIds(List<List<String>> sqlResults) {
        List<Integer> docIds = new ArrayList<Integer>();

        for (List<String> aRecord : sqlResults) {
            String docIdStr = aRecord.get(aRecord.size() - 2);
            int docId = Integer.parseInt(docIdStr);

            if (docIds.contains(docId) == false) {
                docIds.add(docId);
            }
        }

        return docIds;
    }

    /**
     * Uses the last column, the pubid position; duplicates are dropped with a linear contains
     * check per row.
     */
    private List<Integer> extractPubIds(List<List<String>> sqlResults) {
        List<Integer> docIds = new ArrayList<Integer>();

        for (List<String> aRecord : sqlResults) {
            String docIdStr = aRecord.get(aRecord.size() - 1);
            int docId = Integer.parseInt(docIdStr);

            if (docIds.contains(docId) == false) {
                docIds.add(docId);
            }
        }

        return docIds;
    }

    /**
     * Builds a new JAXBContext on each call and pretty-prints the request; on failure it logs and
     * returns an empty string.
     */
    private static String jaxbObjectToXML(SearchRequest request) {
        try {
            JAXBContext context = JAXBContext.newInstance(SearchRequest.class);
            Marshaller m = context.createMarshaller();
            //for pretty-print XML in JAXB
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            // Write to StringWriter for logging
            StringWriter writer = new StringWriter();
            m.marshal(request, writer);
            return writer.toString();
        } catch (JAXBException e) {
            logger.error("jaxbObjectToXML Fail", e);
        }
        return "";
    }
}
