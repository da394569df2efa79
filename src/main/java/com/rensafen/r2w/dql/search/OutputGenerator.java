/*
 * Contract for rendering a search response, together with its request and the requesting member,
 * into an output document of some format. The constants are shared building blocks for
 * implementations: document pair keys, a key format, a column datatype, separators, URL fragments
 * and CDATA markers.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.ws.wso.search.SearchRequest;
import com.rensafen.r2w.ws.wso.search.SearchResponse;

/**
 * Interface describes the building of the building of the search results. This interface allows you to output the
 * results in different standards. For example RTX in Excelerate.
 *
 */

public interface OutputGenerator {

    /**
     * Key format for result documents, distinct from the idPageRow format the exception generator
     * uses.
     */
    public static final String RTX_DOCUMENT_INFORMATION_FORMAT = "docVerPub";
    public static final String DOCUMENT_PAIR_KEY_SEARCH_RESULT = "Search Result";
    public static final String DOCUMENT_PAIR_KEY_SEARCH = "search";
    public static final String DOCUMENT_PAIR_KEY_SERVER = "server";
    public static final String DOCUMENT_PAIR_KEY_CATALOG = "catalog";
    public static final String DOCUMENT_PAIR_KEY_USER = "user";
    public static final String DOCUMENT_PAIR_KEY_DATETIME = "DateTime";
    public static final String RTX_COLUMN_DATATYPE_STRING = "string";
    public static final String EMPTY_STRING = "";
    public static final String COLON = ":";
    public static final String COMMA = ",";
    public static final String PERIOD = ".";
    public static final String BLANK_SPACE = " ";
    /**
     * Query-string fragments: each ends in an open parameter, so a value is appended right after
     * it before the next fragment.
     */
    public static final String URL_LAND = "/land?C=";
    public static final String URL_PAGE = "&page=3&R=";
    public static final String URL_PAGE_APPROVER = "&page=4&aid=";
    /**
     * Joined with a document id and a catalog, for example CONTENT_URL + 42 + CONTENT_CATALOG_URL
     * + Sales gives /services/content/search?documentId=42&catalog=Sales.
     */
    public static final String CONTENT_URL = "/services/content/search?documentId=";
    public static final String CONTENT_CATALOG_URL = "&catalog=";
    public static final String CDATA_OPEN = "<![CDATA[";
    public static final String CDATA_CLOSE = "]]";
    /**
     * U+2029 is the Unicode paragraph separator character.
     */
    public static final String PARA_SEPERATOR = "\u2029";

    /**
     * Returns Object so an implementation may hand back either a string or a structured object
     * such as a table.
     */
    public Object buildOutput(MemberBO requestor, SearchRequest request, SearchResponse response);

}
