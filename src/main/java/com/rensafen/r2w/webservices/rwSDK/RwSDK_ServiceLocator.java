/*
 * Builds Apache Axis SOAP client stubs for the rwSDK port. The no-argument getrwSDK parses the
 * stored address into a URL and delegates to the URL overload. That overload creates a
 * RwSDKSoapBindingStub bound to this service and tags it with the port's qualified name.
 */
package com.rensafen.r2w.webservices.rwSDK;

/**
 * Hands out rwSDK client stubs for the default or a given address.
 */
public class RwSDK_ServiceLocator extends org.apache.axis.client.Service implements com.rensafen.r2w.webservices.rwSDK.RwSDK_Service {

    public RwSDK_ServiceLocator() {
    }

    // Use to get a proxy class for rwSDK
    private java.lang.String rwSDK_address = "http://localhost:8080/r2w/services/rwSDK";

    public java.lang.String getrwSDKAddress() {
        return rwSDK_address;
    }

    public com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType getrwSDK() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(rwSDK_address);
        }
        catch (java.net.MalformedURLException e) {
            // A malformed stored address surfaces to callers as a ServiceException that wraps the
            // MalformedURLException.
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getrwSDK(endpoint);
    }

    public com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType getrwSDK(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.rensafen.r2w.webservices.rwSDK.RwSDKSoapBindingStub _stub = new com.rensafen.r2w.webservices.rwSDK.RwSDKSoapBindingStub(portAddress, this);
            _stub.setPortName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "rwSDK"));
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An AxisFault while building the stub is swallowed and null is returned, so callers
            // must check the result for null.
            return null;
        }
    }
}
