/*
 * Lets clients read the rwPublisher endpoint address and get a publisher port stub, either at that
 * address or at a given URL.
 */
package com.rensafen.r2w.services.ws.publishing;

public interface RwPublisher_Service extends javax.xml.rpc.Service {
    public java.lang.String getrwPublisherAddress();

    public com.rensafen.r2w.services.ws.publishing.RwPublisher_PortType getrwPublisher() throws javax.xml.rpc.ServiceException;

    public com.rensafen.r2w.services.ws.publishing.RwPublisher_PortType getrwPublisher(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
