package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.rtx.Table;
import com.rensafen.r2w.ws.wso.search.SearchRequest;

/**
 * A search failure as a raw HTML page: the same content as the RTX exception document (search,
 * server, catalog, user, time, exception class and message, then the stack trace lines).
 */
public class HTMLExceptionGenerator implements ExceptionGenerator {

    @Override
    public Object buildException(MemberBO requestor, SearchRequest request, Exception e) {
        // The url is null, so the RTX generator takes the catalog from the request, which must
        // then be non-null.
        return buildException(requestor, request, e, null);
    }

    @Override
    public Object buildException(MemberBO requestor, SearchRequest request, Exception e, String url) {
        // The cast holds because the RTX generator returns a Table.
        return HTMLOutputGenerator.toHtml((Table) new RTXExceptionGenerator().buildException(requestor, request, e, url));
    }
}
