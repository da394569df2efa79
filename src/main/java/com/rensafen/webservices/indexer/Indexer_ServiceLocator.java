/*
 * Builds client stubs for the indexer SOAP port. getindexer() turns the stored default address
 * into a URL and hands it to getindexer(URL), which creates the binding stub bound to this service
 * and tags it with its port name.
 */
package com.rensafen.webservices.indexer;

/**
 * Hands out indexer client stubs for the default or a given address.
 */
public class Indexer_ServiceLocator extends org.apache.axis.client.Service implements com.rensafen.webservices.indexer.Indexer_Service {

    public Indexer_ServiceLocator() {
    }

    // Use to get a proxy class for indexer
    private java.lang.String indexer_address = "http://localhost:8080/r2w/services/indexer";

    public java.lang.String getindexerAddress() {
        return indexer_address;
    }

    /**
     * A malformed stored address surfaces as a ServiceException that wraps the
     * MalformedURLException, before any stub is made.
     */
    public com.rensafen.webservices.indexer.Indexer_PortType getindexer() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(indexer_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getindexer(endpoint);
    }

    public com.rensafen.webservices.indexer.Indexer_PortType getindexer(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.rensafen.webservices.indexer.IndexerSOAPBindingStub _stub = new com.rensafen.webservices.indexer.IndexerSOAPBindingStub(portAddress, this);
            _stub.setPortName(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "indexer"));
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // Callers get null rather than an exception when the stub constructor throws an
            // AxisFault, so the result has to be checked before use.
            return null;
        }
    }
}
