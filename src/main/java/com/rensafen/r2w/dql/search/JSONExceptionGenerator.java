/*
 * Implements ExceptionGenerator for the JSON variant, where the three-argument overload forwards
 * to the four-argument one with a null url.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.ws.wso.search.SearchRequest;

public class JSONExceptionGenerator implements ExceptionGenerator {

    @Override
    public Object buildException(MemberBO requestor, SearchRequest request, Exception e) {

        return buildException(requestor, request, e, null);
    }

    @Override
    public Object buildException(MemberBO requestor, SearchRequest request, Exception e, String url) {

        //TODO: fill JSON;
        return null;
    }

}
