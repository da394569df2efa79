/*
 * SQL and status codes for the indexerlog table, which stores indexer requests to replay.
 */
package com.rensafen.webservices.indexer.helper;

public class IndexerConstants {
        
        /**
         * Skips rows with status "1" and returns the rest by ascending id, in the column order
         * processIndexerLog reads.
         */
        public static final String getIndexerLogRecords = "select index_request, catalog_name, index_criteria, id  from indexerlog where status != '1' ORDER BY id";
        
        public static final String insertIntoIndexerLog = "insert into indexerlog (index_request, catalog_name, index_criteria, status, comments, create_date) values (?,?,?,?,?,?)";
        
        public static final String deleteIndexerLogRecord = "delete from indexerlog where id = ?";
        
        public static final String INDEXERLOG_STATUS_GOOD = "0";
        
        public static final String INDEXERLOG_STATUS_BAD = "1";
}
