/*
 * Forwards indexing, search and deletion requests for a named catalog to a remote indexer web
 * service. Each public method first checks the enabled flag and returns early when the indexer is
 * off, returning null in the case of search. Otherwise it builds a request object, gets a service
 * stub for the configured URL and makes a single call. Failures are caught and logged, never
 * thrown. Indexing and deletion failures are also recorded through the indexer exception logger,
 * while search failures are only logged.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.webservices.indexer.DeleteIndexRequest;
import com.rensafen.webservices.indexer.IndexDocumentRequest;
import com.rensafen.webservices.indexer.Indexer_PortType;
import com.rensafen.webservices.indexer.Indexer_ServiceLocator;
import com.rensafen.webservices.indexer.SearchHit;
import com.rensafen.webservices.indexer.SearchIndexRequest;
import com.rensafen.webservices.indexer.helper.IndexerConfiguration;
import com.rensafen.webservices.indexer.helper.IndexerExceptionLogger;

import java.net.URL;

public class IndexerManager {

  private static Logger logger = LoggerFactory.getRegisteredLogger(IndexerManager.class,
      "(C) Copyright 2014-2016 Acme Example Corp., Sampleville", "$Id$");
  
  /**
   * Add given document to the index
   * @param catalogName - Catalog identifier
   * @param docId - Document to add to index
   */
  public static void indexDocument(String catalogName, String docId) {
    logger.debug("indexDocument, catalogName: " + catalogName + ", docId: " + docId);

    // The enabled check comes before the request is built, so no URL lookup or network call
    // happens while the indexer is disabled.
    if (!indexerEnabled()) {
      logger.debug("Indexer is disabled. Returning...");
      return;
    }

    IndexDocumentRequest indexDocumentRequest = new IndexDocumentRequest();
    indexDocumentRequest.setCatalogName(catalogName);
    indexDocumentRequest.setDocId(docId);

    Indexer_PortType indexerService = null;
    try {
      String indexerUrl = IndexerConfiguration.getIndexerServiceUrl();
      // A new locator and stub are created on every call, and the URL is fetched from
      // configuration each time rather than cached here. A malformed URL raises an exception that
      // the catch below handles.
      indexerService = new Indexer_ServiceLocator().getindexer(new URL(indexerUrl));
      indexerService.indexDocument(indexDocumentRequest);
    } catch (Exception e) {
      // The failure is recorded with its catalog and document, and the exception is swallowed, so
      // the method returns normally and callers cannot tell that indexing failed.
      IndexerExceptionLogger.addIndexerException("indexDocument", e.getMessage(), catalogName,
          docId);
      logger.error("Unable to indexDocument. Exception is: ", e);
    }
  }

  /**
   * Search the index of the given catalog.
   * @param catalogName - Catalog identifier
   * @param queryString - query string to search for
   * @return Search Hits indexer result, or null when the indexer is disabled or the search failed
   */
  public static SearchHit[] searchIndex(String catalogName, String queryString) {
    logger.debug("searchIndex, catalogName: " + catalogName + ", queryString: " + queryString);

    if (!indexerEnabled()) {
      logger.debug("Indexer is disabled. Returning...");
      // Null is returned both here and after a failed search, so callers cannot tell a disabled
      // indexer from an error.
      return null;
    }

    SearchHit[] hits = null;
    SearchIndexRequest searchIndexRequest = new SearchIndexRequest();
    searchIndexRequest.setCatalogName(catalogName);
    searchIndexRequest.setQueryString(queryString);
    Indexer_PortType indexerService = null;
    try {
      indexerService =
          new Indexer_ServiceLocator().getindexer(new URL(IndexerConfiguration.getIndexerServiceUrl()));
      hits = indexerService.searchIndex(searchIndexRequest);
    } catch (Exception e) {
      logger.error("Unable to searchIndex. Exception is: ", e);
      logger.error("search failed for Query:" + queryString + " catalogname:" + catalogName);
    }
    // Still null if the service call threw.
    return hits;
  }

  /**
   * Delete given documents from index.
   * @param catalogName - Catalog identifier
   * @param docIds - Documents identifiers to delete
   */
  public static void deleteIndex(String catalogName, String[] docIds) {
    logger.debug("deleteIndex, catalogName: " + catalogName);

    if (!indexerEnabled()) {
      logger.debug("Indexer is disabled. Returning...");
      return;
    }


    DeleteIndexRequest deleteIndexRequest = new DeleteIndexRequest();
    deleteIndexRequest.setCatalogName(catalogName);
    deleteIndexRequest.setDocIds(docIds);
    Indexer_PortType indexerService = null;
    try {
      indexerService =
          new Indexer_ServiceLocator().getindexer(new URL(IndexerConfiguration.getIndexerServiceUrl()));
      indexerService.deleteIndex(deleteIndexRequest);
    } catch (Exception e) {
      // Only the first document id, at index 0, is recorded with the failure, read back from the
      // request.
      IndexerExceptionLogger.addIndexerException("deleteIndex", e.getMessage(), deleteIndexRequest
          .getCatalogName(), deleteIndexRequest.getDocIds(0));
      logger.error("Unable to execute deleteindex. Exception is: ", e);
    }
  }
  
  /**
   * The configuration is queried on every call rather than cached in this class.
   */
  private static boolean indexerEnabled() {
    return IndexerConfiguration.isIndexerEnabled();
  }
}
