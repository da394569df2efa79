/*
 * Replays indexer requests that were stored in indexerlog after failing. A background thread
 * running run sleeps 30 seconds, then calls processIndexerLog, and repeats until one pass finishes
 * without throwing. processIndexerLog walks every row not marked status "1" in id order, calls
 * IndexerManager to delete or index, and deletes each row whose call succeeded. The
 * validIndexerLog flag is public and static, so setting it true anywhere stops the retries.
 */
package com.rensafen.webservices.indexer.helper;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.sysdate.TimeUnits;
import com.rensafen.r2w.persistence.manager.IndexerManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import redwood.wachabe.Constants;

public class IndexerLogHandler implements Runnable{
		

    private static Logger logger = LoggerFactory.getRegisteredLogger(IndexerLogHandler.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

    /**
     * Becomes true after the first complete pass; once true, a new run returns at once without
     * reading the table.
     */
    public static boolean validIndexerLog = false;

    public void run(){
        
        while (!validIndexerLog) {
        	try {                		    
    			// wait a while after the startup.
    		    Thread.sleep(TimeUnits.MILLIS_30_SECONDS);
            } catch (InterruptedException e1) {
                logger.debug("indexerlogHandler thread interrupted, doesnt mean anything important");	
            }

            R2WConnection conn = null;
            try {
                RWDBHandler rwdbHandler = new RWDBHandler();
                // If obtaining this connection throws, the pass is skipped and retried after the
                // next sleep.
                conn = rwdbHandler.getControlConnection();
                logger.debug("Read and process failed records from table");
            	IndexerLogHandler.processIndexerLog();
            	validIndexerLog = true; //needs to be after the verification for indexerlog, so that the service call happens for indexerlog to be cleared, if the table didnt exist when server starts up.
        	} catch (Exception e) {
        		logger.warn("Exception checking for existence of indexerlog. Retrying in 30 seconds. " + e.getMessage());
        	} finally {
                BaseDB.quietCloseConnection(conn);
            }            
        }
    }

	public static void processIndexerLog() {
        R2WConnection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        String indexRequest = null;        
        String catalogName = null;
        String indexCriteria = null;
        int id = 0;
        
        try {

            con = new RWDBHandler().getControlConnection();
            
            ps = con.prepareStatement(IndexerConstants.getIndexerLogRecords);
            rs = ps.executeQuery();            
            while(rs.next()) {
                indexRequest = rs.getString(1);
                catalogName = rs.getString(2);
                indexCriteria = rs.getString(3);                    
                id = rs.getInt(4);

                try{                       
                    
                    // Try and execute the request. If it succeeds, then delete record and move on.
                    logger.info("Processing request type:" + indexRequest +"with criteria:" + indexCriteria + "in catalog:" + catalogName);
                    if(indexRequest.equalsIgnoreCase(Constants.DELETEINDEX)) {
                        // A negative limit keeps trailing empty entries, so "a,b," yields three
                        // ids, the last one empty.
                        String[] docIds = indexCriteria.split(",",-2);
                        IndexerManager.deleteIndex(catalogName, docIds);
                    } else if(indexRequest.equalsIgnoreCase(Constants.INDEXDOCUMENT)) {
                        IndexerManager.indexDocument(catalogName, indexCriteria);                                
                    }
                    ps = con.prepareStatement(IndexerConstants.deleteIndexerLogRecord);
                    ps.setInt(1, id);
                    ps.executeUpdate();
                }
                catch(Exception e) {
                    logger.info("Unable to complete request. Just ignoring it for now. This record will reprocess at next server startup." + e.getMessage());                                               
                }                                        
            }        
        } catch (Exception e) {
            logger.info("Unable to reprocess records. " + e.getMessage());
            // Rethrowing makes run treat the pass as failed and retry after 30 seconds.
            throw new RuntimeException(e);
        } finally {
            BaseDB.quietClose(ps, con);
        }
        
	}
}
