/*
 * JAX-RPC service interface giving the indexer endpoint address and port stubs for the default
 * address or a given URL.
 */
package com.rensafen.webservices.indexer;

public interface Indexer_Service extends javax.xml.rpc.Service {
    public java.lang.String getindexerAddress();

    public Indexer_PortType getindexer() throws javax.xml.rpc.ServiceException;

    public Indexer_PortType getindexer(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
