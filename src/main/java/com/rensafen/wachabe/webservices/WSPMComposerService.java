/*
 * JAX-RPC service contract giving the composer endpoint address and a port stub, at its default
 * address or a given URL.
 */
package com.rensafen.wachabe.webservices;

public interface WSPMComposerService extends javax.xml.rpc.Service {
    public java.lang.String getWSPMComposerAddress();

    public WSPMComposer getWSPMComposer() throws javax.xml.rpc.ServiceException;

    public WSPMComposer getWSPMComposer(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
