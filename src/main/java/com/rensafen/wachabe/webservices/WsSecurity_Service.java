/*
 * Declares a JAX-RPC Service that reports the wsSecurity endpoint address and yields a
 * WsSecurity_PortType for that address or for a given URL.
 */
package com.rensafen.wachabe.webservices;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WsSecurity_Service extends Service {
    public java.lang.String getwsSecurityAddress();

    public WsSecurity_PortType getwsSecurity() throws ServiceException;

    public WsSecurity_PortType getwsSecurity(URL portAddress) throws ServiceException;
}
