/*
 * JAX-RPC service contract giving the security endpoint's address and a WsSecurity stub, at its
 * default address or a supplied URL.
 */
package com.rensafen.wachabe.webservices;

public interface WsSecurityService extends javax.xml.rpc.Service {
    public java.lang.String getwsSecurityAddress();

    public WsSecurity getwsSecurity() throws javax.xml.rpc.ServiceException;

    public WsSecurity getwsSecurity(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
