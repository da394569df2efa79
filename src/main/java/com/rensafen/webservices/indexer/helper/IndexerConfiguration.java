/*
 * Keeps the indexer web service URL and enabled flag in static fields read from system settings
 * and shared across the JVM. init fills both; getIndexerEnabled calls it lazily while the flag is
 * null or empty, and getIndexerServiceUrl rereads the URL on every call, returning the cached
 * value only if that read fails.
 */
package com.rensafen.webservices.indexer.helper;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.io.Serializable;

public class IndexerConfiguration implements Serializable{
    private static Logger logger = LoggerFactory.getRegisteredLogger(IndexerConfiguration.class, "(C) Copyright 2014 Example Software Ltd., Sampletown",
            "$Id$");
    
    private static final long serialVersionUID = -3658714745703769502L;
    
    private static String indexerServiceUrl;
    private static String indexerEnabled;
    
    static RWDBHandler rwdbHandler = new RWDBHandler();

    public static void init() {
        try {
            indexerServiceUrl = rwdbHandler.getSystemSettingByLookupValue("r2w.system.indexer.webservice.url");
            indexerEnabled = rwdbHandler.getSystemSettingByLookupValue("r2w.system.enable.indexer");
        } catch (RWDBSQLException e) {
            // On failure the fields keep their previous values, so a failed first load leaves both
            // null.
            logger.error("Indexer web service parameters missing. Check systemsettings table. Indexer will not work! " + e.getMessage());
        }
        logger.debug("Indexerconfig url:" + indexerServiceUrl);
    }
    
    public static String getIndexerServiceUrl(){
        
        String indexerServiceUrl = IndexerConfiguration.indexerServiceUrl;
        
        try {
            
            indexerServiceUrl = SettingsDB.getSystemSettingByLookupValue("r2w.system.indexer.webservice.url");
            
        } catch (RWDBSQLException e) {
            
            logger.error("Exception getting publisher web service url. Aborting... " + e.getMessage());
        }
        
        return indexerServiceUrl;
        
    }
    
    public static String getIndexerEnabled(){
        
        // Setting the flag to null or "" therefore sends the next call back to the settings table.
        if(indexerEnabled == null || indexerEnabled.length() == 0 ) init();
        
        return indexerEnabled;
        
    }
    
    public static boolean isIndexerEnabled(){
        
        // Boolean.valueOf gives true only for "true" in any case; null or any other text gives
        // false.
        return Boolean.valueOf(getIndexerEnabled());
             
    }
    
    public static void setIndexerEnabled(String indexerEnabled){

        IndexerConfiguration.indexerEnabled = indexerEnabled;
       
    }
    
}
