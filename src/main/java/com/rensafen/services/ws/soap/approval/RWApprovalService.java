/*
 * Creates JAX-WS client proxies for the approval service. The static block looks up the bundled
 * WSDL once, when the class loads. If the WSDL is missing, it stores an exception instead of
 * throwing, so the class still loads. The constructors without a URL rethrow that exception
 * through __getWsdlLocation. Constructors given a URL skip the bundled lookup, and
 * getRWApprovalServicePort returns a proxy typed by RWApprovalServicePortType.
 */
package com.rensafen.services.ws.soap.approval;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * Client-side service for the approval web service.
 */
@WebServiceClient(name = "RWApprovalService", targetNamespace = "http://approval.soap.ws.services.rensafen.com", wsdlLocation = "WEB-INF/wsdl/RWApprovalService.wsdl")
public class RWApprovalService
        extends Service {

    private final static URL RWAPPROVALSERVICE_WSDL_LOCATION;
    private final static WebServiceException RWAPPROVALSERVICE_EXCEPTION;
    private final static QName RWAPPROVALSERVICE_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "RWApprovalService");

    static {
        // The path has no leading slash, so Class.getResource resolves it relative to this class's
        // package directory; null means the resource was not found.
        RWAPPROVALSERVICE_WSDL_LOCATION = RWApprovalService.class.getResource("WEB-INF/wsdl/RWApprovalService.wsdl");
        WebServiceException e = null;
        // The exception is only built here, not thrown; throwing from a static initializer would
        // stop the class from loading for every constructor, including those given a URL.
        if (RWAPPROVALSERVICE_WSDL_LOCATION == null) {
            e = new WebServiceException("Cannot find 'WEB-INF/wsdl/RWApprovalService.wsdl' wsdl. Place the resource correctly in the classpath.");
        }
        RWAPPROVALSERVICE_EXCEPTION = e;
    }

    /**
     * Throws the stored WebServiceException when the bundled WSDL was not found at class load.
     */
    public RWApprovalService() {
        super(__getWsdlLocation(), RWAPPROVALSERVICE_QNAME);
    }

    public RWApprovalService(WebServiceFeature... features) {
        super(__getWsdlLocation(), RWAPPROVALSERVICE_QNAME, features);
    }

    /**
     * Uses the caller's WSDL and never touches the bundled lookup, so it works even when that
     * resource is absent.
     */
    public RWApprovalService(URL wsdlLocation) {
        super(wsdlLocation, RWAPPROVALSERVICE_QNAME);
    }

    public RWApprovalService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, RWAPPROVALSERVICE_QNAME, features);
    }

    public RWApprovalService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RWApprovalService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * @return returns RWApprovalServicePortType
     */
    @WebEndpoint(name = "RWApprovalServicePort")
    public RWApprovalServicePortType getRWApprovalServicePort() {
        // The port QName must name a port in the WSDL, otherwise getPort throws
        // WebServiceException.
        return super.getPort(new QName("http://approval.soap.ws.services.rensafen.com", "RWApprovalServicePort"), RWApprovalServicePortType.class);
    }

    /**
     * @param features A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return returns RWApprovalServicePortType
     */
    @WebEndpoint(name = "RWApprovalServicePort")
    public RWApprovalServicePortType getRWApprovalServicePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://approval.soap.ws.services.rensafen.com", "RWApprovalServicePort"), RWApprovalServicePortType.class, features);
    }

    private static URL __getWsdlLocation() {
        if (RWAPPROVALSERVICE_EXCEPTION != null) {
            throw RWAPPROVALSERVICE_EXCEPTION;
        }
        return RWAPPROVALSERVICE_WSDL_LOCATION;
    }

}
