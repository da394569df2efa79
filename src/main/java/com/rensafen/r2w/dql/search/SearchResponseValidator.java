package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ws.wso.search.Relation;
import com.rensafen.r2w.ws.wso.search.ReturnField;
import com.rensafen.r2w.ws.wso.search.SearchResponse;

import java.util.List;

/**
 * Checks the shape of a search response after the SQL has run.
 */
public class SearchResponseValidator {

    private static Logger logger = LoggerFactory.getRegisteredLogger(SearchResponseValidator.class,  "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");


    public boolean validateSearchResponse(SearchResponse response)
    {
        //validation done here is to check that the result for each column header is present in the results.
        //and that aditional columns have data present in the column header block.

        //Returns false if there is a coding issue or the sql execution is wrong for some reason.


        if(response==null)
        {
            logger.error("Validation failed for Search Response. Response is null");
            return false;
        }
        if(response.getColumnHeaders()==null)
        {
            logger.error("Validation failed for Search Response. Column headers is null");
            return false;
        }
        if(response.getResults()==null)
        {
            logger.error("Validation failed for Search Response. Result is null");
            return false;
        }

        //pubprofile, keyword and internal/external can be empty. so we need another check.
        if(response.getResults().size()>0)
        {
            boolean hasKeyword = false, hasPubProfileName = false;
            boolean hasInternalURL = false, hasExternalURL = false;
            boolean hasContentInternalURL = false, hasContentExternalURL = false;

            if(response.getColumnHeaders().contains(Relation.RelationName.keyword.name()) && response.getKeyword()!=null)
            {
                hasKeyword = true;
            }
            if(response.getColumnHeaders().contains(Relation.RelationName.pubprofilename.name()) && response.getPubprofileNames()!=null)
            {
                hasPubProfileName = true;
            }
            hasInternalURL = response.getColumnHeaders().contains(ReturnField.ReturnFieldName.url_land_internal.name());
            hasExternalURL = response.getColumnHeaders().contains(ReturnField.ReturnFieldName.url_land_external.name());

            hasContentInternalURL = response.getColumnHeaders().contains(ReturnField.ReturnFieldName.url_content_internal.name());
            hasContentExternalURL = response.getColumnHeaders().contains(ReturnField.ReturnFieldName.url_content_external.name());

            // With no optional columns, every header must map to one value in the first row.
            if(!hasKeyword && !hasPubProfileName && !hasInternalURL && !hasExternalURL && !hasContentInternalURL && !hasContentExternalURL )
            {
                return (response.getColumnHeaders().size())==(response.getResults().get(0).size());
            }
            else
            {
                // When optional columns appear in the headers, those columns are filled from other
                // blocks, so the first row must be strictly shorter than the header list.
                if((response.getColumnHeaders().size())<=(response.getResults().get(0).size()))  //header size must be larger than data
                {
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * A content search must resolve to a single publication; with zero or one row it always
     * passes.
     */
    public boolean validateContentSearchResponse(SearchResponse response)
    {
        //check to see if the results are valid (all results must belong to one publication)

        if(response.getResults()!=null && response.getResults().size()>1)
        {
            List<List<String>> sqlResults = response.getResults();
            int pubId = -1;
            for(List<String>aRecord: sqlResults)
            {

                // The publication id is read from the third column of each row; a non-numeric
                // value throws NumberFormatException.
                int thisPubId = Integer.parseInt(aRecord.get(2));
                // -1 marks that no id has been seen yet; a real id of -1 would not be told apart
                // from that marker.
                if(pubId==-1)
                {
                    pubId = thisPubId;
                }

                //if the next pubid != the current one then return false as multiple publications were found.
                if(pubId != thisPubId)
                {
                    logger.error("Validation failed for Search Response. Content search result found more than one match.");
                    return false;
                }
            }

        }
        return true;
    }

}
