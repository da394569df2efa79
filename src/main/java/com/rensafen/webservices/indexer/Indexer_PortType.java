/*
 * Remote interface for the indexer's seven service operations: the index, reindex, search and
 * delete calls each take one request object, start and stop take none, and a validation call
 * returns a boolean. Every method may throw RemoteException, and all but validateWebService may
 * also throw IndexerException.
 */
package com.rensafen.webservices.indexer;

public interface Indexer_PortType extends java.rmi.Remote {
    public IndexerResponse indexDocument(IndexDocumentRequest indexDocumentRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException;
    public IndexerResponse reIndexDocuments(ReIndexDocumentsRequest reIndexDocumentsRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException;
    public SearchHit[] searchIndex(SearchIndexRequest searchIndexRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException;
    public void startIndexer() throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException;
    public void stopIndexer() throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException;
    public IndexerResponse deleteIndex(DeleteIndexRequest deleteIndexRequest) throws java.rmi.RemoteException, com.rensafen.webservices.indexer.IndexerException;
    public boolean validateWebService() throws java.rmi.RemoteException;
}
