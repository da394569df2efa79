/*
 * Lets clients read the RWEmail endpoint address and get an email port stub at that address or at
 * a given URL.
 */
package com.rensafen.r2w.services.ws.rwemail;

public interface RWEmail_Service extends javax.xml.rpc.Service {
    public java.lang.String getRWEmailAddress();

    public com.rensafen.r2w.services.ws.rwemail.RWEmail_PortType getRWEmail() throws javax.xml.rpc.ServiceException;

    public com.rensafen.r2w.services.ws.rwemail.RWEmail_PortType getRWEmail(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
