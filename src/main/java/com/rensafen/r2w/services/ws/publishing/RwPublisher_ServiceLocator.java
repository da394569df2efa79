/*
 * Builds Axis client stubs for the rwPublisher port. The no-argument getter parses the stored
 * default address into a URL and passes it to the URL overload. That overload creates a binding
 * stub tied to this service and labels it with the port's qualified name. A malformed stored
 * address is raised as a ServiceException, while an AxisFault during stub construction gives null
 * instead.
 */
package com.rensafen.r2w.services.ws.publishing;

/**
 * Hands out rwPublisher client stubs for the default or a given address.
 */
public class RwPublisher_ServiceLocator extends org.apache.axis.client.Service implements com.rensafen.r2w.services.ws.publishing.RwPublisher_Service {

    public RwPublisher_ServiceLocator() {
    }

    // Use to get a proxy class for rwPublisher
    private java.lang.String rwPublisher_address = "http://localhost:8080/r2w/services/rwPublisher";

    public java.lang.String getrwPublisherAddress() {
        return rwPublisher_address;
    }

    public com.rensafen.r2w.services.ws.publishing.RwPublisher_PortType getrwPublisher() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(rwPublisher_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getrwPublisher(endpoint);
    }

    public com.rensafen.r2w.services.ws.publishing.RwPublisher_PortType getrwPublisher(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.rensafen.r2w.services.ws.publishing.RwPublisher_BindingStub _stub = new com.rensafen.r2w.services.ws.publishing.RwPublisher_BindingStub(portAddress, this);
            _stub.setPortName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "rwPublisher"));
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // Callers must check for null, because a failure to build the stub is reported this
            // way rather than thrown.
            return null;
        }
    }
}
