/*
 * Gives the rwSDK port's default address, or a stub bound to either that address or a supplied
 * URL.
 */
package com.rensafen.r2w.webservices.rwSDK;

public interface RwSDK_Service extends javax.xml.rpc.Service {
    public java.lang.String getrwSDKAddress();

    public RwSDK_PortType getrwSDK() throws javax.xml.rpc.ServiceException;

    public RwSDK_PortType getrwSDK(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
