/*
 * JAX-WS client entry point for the publication service. When the class loads, it looks for the
 * bundled WSDL on the classpath. If the WSDL is missing, it keeps a WebServiceException instead of
 * failing, and only the constructors that take no URL throw it. Constructors that take a URL use
 * the caller's location and skip that check. The getter methods return proxies implementing
 * RWPublicationServicePortType.
 */
package com.rensafen.services.ws.soap.publication;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "RWPublicationService", targetNamespace = "http://publication.soap.ws.services.rensafen.com", wsdlLocation = "WEB-INF/wsdl/RWPublicationService.wsdl")
public class RWPublicationService
    extends Service
{

    private final static URL RWPUBLICATIONSERVICE_WSDL_LOCATION;
    private final static WebServiceException RWPUBLICATIONSERVICE_EXCEPTION;
    private final static QName RWPUBLICATIONSERVICE_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RWPublicationService");

    static {
        // A name without a leading slash is resolved relative to this class's package, so the
        // lookup is
        // com/rensafen/services/ws/soap/publication/WEB-INF/wsdl/RWPublicationService.wsdl. If
        // nothing is found there, the result is null.
        RWPUBLICATIONSERVICE_WSDL_LOCATION = RWPublicationService.class.getResource("WEB-INF/wsdl/RWPublicationService.wsdl");
        WebServiceException e = null;
        // A missing file does not stop class loading; the exception is only built here and raised
        // later by __getWsdlLocation.
        if (RWPUBLICATIONSERVICE_WSDL_LOCATION == null) {
            e = new WebServiceException("Cannot find 'WEB-INF/wsdl/RWPublicationService.wsdl' wsdl. Place the resource correctly in the classpath.");
        }
        RWPUBLICATIONSERVICE_EXCEPTION = e;
    }

    public RWPublicationService() {
        // The lookup happens inside the super call because nothing may run before it in a
        // constructor; this is where the stored exception surfaces.
        super(__getWsdlLocation(), RWPUBLICATIONSERVICE_QNAME);
    }

    public RWPublicationService(WebServiceFeature... features) {
        super(__getWsdlLocation(), RWPUBLICATIONSERVICE_QNAME, features);
    }

    /**
     * Passing a URL avoids the default lookup, so this form still works when the bundled WSDL is
     * absent.
     */
    public RWPublicationService(URL wsdlLocation) {
        super(wsdlLocation, RWPUBLICATIONSERVICE_QNAME);
    }

    public RWPublicationService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, RWPUBLICATIONSERVICE_QNAME, features);
    }

    public RWPublicationService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RWPublicationService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns RWPublicationServicePortType
     */
    @WebEndpoint(name = "RWPublicationServicePort")
    public RWPublicationServicePortType getRWPublicationServicePort() {
        // The QName must match the port name declared in the WSDL for the Service to build the
        // proxy.
        return super.getPort(new QName("http://publication.soap.ws.services.rensafen.com", "RWPublicationServicePort"), RWPublicationServicePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RWPublicationServicePortType
     */
    @WebEndpoint(name = "RWPublicationServicePort")
    public RWPublicationServicePortType getRWPublicationServicePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://publication.soap.ws.services.rensafen.com", "RWPublicationServicePort"), RWPublicationServicePortType.class, features);
    }

    /**
     * Every failing call rethrows the same exception instance, so its stack trace points at the
     * static initializer.
     */
    private static URL __getWsdlLocation() {
        if (RWPUBLICATIONSERVICE_EXCEPTION!= null) {
            throw RWPUBLICATIONSERVICE_EXCEPTION;
        }
        return RWPUBLICATIONSERVICE_WSDL_LOCATION;
    }

}
