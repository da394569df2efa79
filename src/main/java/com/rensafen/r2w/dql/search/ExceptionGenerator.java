/*
 * Contract for turning a failed search into an exception document in some output format. The
 * inputs are the requesting member, the search request and the exception. The constants are
 * document pair keys, a key format, a column name and a row-key prefix that implementations share.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.ws.wso.search.SearchRequest;

/**
 * Interface describes the building of the E2E exception documents. This allows you to output the exception in
 * different standards. For example: RTX for Excelerate.
 *
 */
public interface ExceptionGenerator {

    public static final String RTX_DOCUMENT_INFORMATION_ID = "error";
    public static final String RTX_DOCUMENT_INFORMATION_FORMAT = "idPageRow";
    public static final String DOCUMENT_PAIR_KEY_SEARCH_RESULT = "Search Result";
    public static final String DOCUMENT_PAIR_KEY_SEARCH = "search";
    public static final String DOCUMENT_PAIR_KEY_SERVER = "server";
    public static final String DOCUMENT_PAIR_KEY_CATALOG = "catalog";
    public static final String DOCUMENT_PAIR_KEY_USER = "user";
    public static final String DOCUMENT_PAIR_KEY_DATETIME = "DateTime";
    public static final String DOCUMENT_PAIR_KEY_EXCEPTION_CLASS = "exceptionClass";
    public static final String DOCUMENT_PAIR_KEY_EXCEPTION_MESSAGE = "exceptionMessage";
    public static final String RTX_COLUMN_NAME_STACK_TRACE_LINE = "stackTraceLine";
    public static final String STACK_TRACE = "Stack Trace";
    public static final String EMPTY_STRING = "";
    /**
     * Row-key prefix: the RTX implementation appends a 1-based stack-frame number, giving 1:1:1,
     * 1:1:2 and so on.
     */
    public static final String KEY_ERROR = "1:1:";
    public static final String BLANK_SPACE = " ";

    public Object buildException(MemberBO requestor, SearchRequest request, Exception e);

    /**
     * In the RTX implementation a non-null url replaces the serialized request as the search value
     * and, when request is null, supplies the catalog name.
     */
    public Object buildException(MemberBO requestor, SearchRequest request, Exception e, String url);


}
