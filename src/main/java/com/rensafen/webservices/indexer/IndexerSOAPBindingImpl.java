/*
 * Server-side Indexer_PortType that the skeleton's no-argument constructor creates. As written,
 * validateWebService returns false, startIndexer and stopIndexer return at once, and
 * indexDocument, reIndexDocuments, deleteIndex and searchIndex return null, so callers get no
 * response data.
 */
package com.rensafen.webservices.indexer;

public class IndexerSOAPBindingImpl implements
	com.rensafen.webservices.indexer.Indexer_PortType {
    public boolean validateWebService()
	    throws java.rmi.RemoteException {
	return false;
    }

    public void startIndexer() throws java.rmi.RemoteException,
	    com.rensafen.webservices.indexer.IndexerException {
    }

    public void stopIndexer() throws java.rmi.RemoteException,
	    com.rensafen.webservices.indexer.IndexerException {
    }

    public com.rensafen.webservices.indexer.IndexerResponse indexDocument(
	    com.rensafen.webservices.indexer.IndexDocumentRequest indexDocumentRequest)
	    throws java.rmi.RemoteException,
	    com.rensafen.webservices.indexer.IndexerException {
    	
	// The request object is not read, and no input, null included, leads to an exception here.
	return null;
    }

    public com.rensafen.webservices.indexer.IndexerResponse reIndexDocuments(
	    com.rensafen.webservices.indexer.ReIndexDocumentsRequest reIndexDocumentsRequest)
	    throws java.rmi.RemoteException,
	    com.rensafen.webservices.indexer.IndexerException {
	return null;
    }

    public com.rensafen.webservices.indexer.IndexerResponse deleteIndex(
	    com.rensafen.webservices.indexer.DeleteIndexRequest deleteIndexRequest)
	    throws java.rmi.RemoteException,
	    com.rensafen.webservices.indexer.IndexerException {
	return null;
    }

    public com.rensafen.webservices.indexer.SearchHit[] searchIndex(
	    com.rensafen.webservices.indexer.SearchIndexRequest searchIndexRequest)
	    throws java.rmi.RemoteException,
	    com.rensafen.webservices.indexer.IndexerException {
	return null;
    }

}
