/*
 * Implements OutputGenerator, narrowing buildOutput's return type from Object to String, which
 * Java allows as a covariant override.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.ws.wso.search.SearchRequest;
import com.rensafen.r2w.ws.wso.search.SearchResponse;

public class JSONOutputGenerator implements OutputGenerator {

    @Override
    public String buildOutput(MemberBO requestor, SearchRequest request, SearchResponse response) {
        return null;
    }

}
