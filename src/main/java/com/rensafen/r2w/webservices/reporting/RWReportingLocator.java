/*
 * Hands out client stubs for the RWReporting port: the no-argument getRWReporting turns the
 * built-in address into a URL and passes it to the one-argument form, which builds a stub with
 * this locator as its service and names its port.
 */
package com.rensafen.r2w.webservices.reporting;

/**
 * Hands out RWReporting client stubs for the default or a given address.
 */
public class RWReportingLocator extends org.apache.axis.client.Service implements com.rensafen.r2w.webservices.reporting.RWReporting {

    public RWReportingLocator() {
    }

    // Use to get a proxy class for RWReporting
    private java.lang.String RWReporting_address = "http://localhost:8080/r2w/services/RWReporting";

    public java.lang.String getRWReportingAddress() {
        return RWReporting_address;
    }

    public com.rensafen.r2w.webservices.reporting.RWReporting_PortType getRWReporting() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(RWReporting_address);
        }
        catch (java.net.MalformedURLException e) {
            // A malformed built-in address reaches the caller as a ServiceException wrapping the
            // MalformedURLException.
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getRWReporting(endpoint);
    }

    public com.rensafen.r2w.webservices.reporting.RWReporting_PortType getRWReporting(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.rensafen.r2w.webservices.reporting.RWReportingSOAPStub _stub = new com.rensafen.r2w.webservices.reporting.RWReportingSOAPStub(portAddress, this);
            // The stub keeps this port name and puts it on every Call it creates.
            _stub.setPortName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReporting"));
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // When the stub cannot be built the caller gets null, not an exception, so the result
            // has to be checked before use.
            return null;
        }
    }
}
