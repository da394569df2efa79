/*
 * Service locator that makes client stubs: either for a built-in default address or for a URL the
 * caller gives. Each stub is created with this locator as its service and gets the port name set,
 * and the default-address path parses the stored string into a URL and delegates.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * Hands out RWEmail client stubs for the default or a given address.
 */
public class RWEmail_ServiceLocator extends org.apache.axis.client.Service implements com.rensafen.r2w.services.ws.rwemail.RWEmail_Service {

    public RWEmail_ServiceLocator() {
    }

    // Use to get a proxy class for RWEmail
    private java.lang.String RWEmail_address = "http://localhost:8080/r2w/services/RWEmail";

    public java.lang.String getRWEmailAddress() {
        return RWEmail_address;
    }

    public com.rensafen.r2w.services.ws.rwemail.RWEmail_PortType getRWEmail() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed stored address surfaces as a ServiceException that wraps the parsing
            // error.
            endpoint = new java.net.URL(RWEmail_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getRWEmail(endpoint);
    }

    public com.rensafen.r2w.services.ws.rwemail.RWEmail_PortType getRWEmail(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // Passing this locator as the service means the stub registers its type mappings in
            // this locator's registry.
            com.rensafen.r2w.services.ws.rwemail.RWEmailSOAPStub _stub = new com.rensafen.r2w.services.ws.rwemail.RWEmailSOAPStub(portAddress, this);
            _stub.setPortName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "RWEmail"));
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }
}
