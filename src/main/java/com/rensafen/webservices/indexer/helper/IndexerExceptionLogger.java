/*
 * Records a failed indexer service call as a row in indexerlog so it can be replayed later. It
 * checks IndexerConfiguration first and skips the insert when indexing is switched off; database
 * errors are only logged, so callers never see an exception from it.
 */
package com.rensafen.webservices.indexer.helper;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;

public class IndexerExceptionLogger{
	
    private static Logger logger = LoggerFactory.getRegisteredLogger(IndexerExceptionLogger.class,
            "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");
    
    static boolean ifTableExist = false;
    
    /**
     * Overwritten on every call with the configured flag; starts as "true".
     */
    static String indexerEnabled = "true";
	
    public static void addIndexerException(String indexRequest, String comments, String catalogName, String criteria) {
        
        R2WConnection con = null;
        PreparedStatement ps = null;    	
        
    	try {
    	    
    	    indexerEnabled = IndexerConfiguration.getIndexerEnabled();
    	    
    	    // A missing setting counts as enabled, so the failure is still recorded.
    	    if (indexerEnabled == null) indexerEnabled = "true";
    	    
    	    logger.info("indexerException attemptedoperation:" + indexRequest + " exceptionType: " + comments + " criteria: " + criteria + " catalog:" + catalogName);

    	    logger.info("The value of indexerenabled is:" + indexerEnabled);
        	// Only the text "false", ignoring case and surrounding spaces, suppresses the insert;
        	// any other value records the row.
        	if (indexerEnabled.trim().equalsIgnoreCase("false")) return;
    	    
            logger.debug("Adding indexer exception to table");

        	con = new RWDBHandler().getControlConnection();
            ps = con.prepareStatement(IndexerConstants.insertIntoIndexerLog);
            ps.setString(1, indexRequest);                
            ps.setString(2, catalogName);
            ps.setString(3, criteria);
            // New rows get status "0", which the replay query picks up because it skips only
            // status "1".
            ps.setString(4, IndexerConstants.INDEXERLOG_STATUS_GOOD);
            ps.setString(5, comments);
            ps.setTimestamp(6, new Timestamp(Calendar.getInstance().getTimeInMillis()));
            ps.executeUpdate();
            
        } catch (Exception e) {
            logger.error("This is not good. Indexer service call failed, and we are not able to log it" + e.getMessage());
        } finally {
            BaseDB.quietClose(ps, con);
        }
    }
}
