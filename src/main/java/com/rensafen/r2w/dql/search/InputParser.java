/*
 * Pulls the query, result and content parts of a search and a catalog name out of a multi-valued
 * parameter map, then assembles a SearchRequest from the three parts.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.ws.wso.search.Content;
import com.rensafen.r2w.ws.wso.search.Query;
import com.rensafen.r2w.ws.wso.search.Result;
import com.rensafen.r2w.ws.wso.search.SearchRequest;

import java.util.Map;

public interface InputParser {


    public Query extractQuery(Map<String, String[]> params);

    public Result extractResult(Map<String, String[]> params);

    public Content extractContent(Map<String, String[]> params);

    public String extractCatalogName(Map<String, String[]> params);

    /**
     * Takes the parts produced by the extract methods; the catalog name is extracted separately
     * and is not an argument here.
     */
    public SearchRequest buildSearchRequest(Query query, Result result, Content content);

}
