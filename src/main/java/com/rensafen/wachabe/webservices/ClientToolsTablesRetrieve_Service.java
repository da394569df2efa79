/*
 * Client-side factory contract that returns the port's endpoint address and a stub, either at the
 * default address or at a given URL.
 */
package com.rensafen.wachabe.webservices;

public interface ClientToolsTablesRetrieve_Service extends javax.xml.rpc.Service {
    public java.lang.String getclientToolsTablesRetrieveAddress();

    public com.rensafen.wachabe.webservices.ClientToolsTablesRetrieve_PortType getclientToolsTablesRetrieve() throws javax.xml.rpc.ServiceException;

    public com.rensafen.wachabe.webservices.ClientToolsTablesRetrieve_PortType getclientToolsTablesRetrieve(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
