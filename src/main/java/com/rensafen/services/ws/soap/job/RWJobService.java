/*
 * Builds JAX-WS client proxies for the job web service. A static initializer looks up the WSDL
 * once, at class load, as a classpath resource relative to this class. If the WSDL is missing, it
 * prepares an exception that only the two constructors without a URL argument throw, so callers
 * who pass their own WSDL URL are unaffected. getRWJobServicePort then asks the Service base class
 * for an RWJobServicePortType proxy bound to the named port.
 */
package com.rensafen.services.ws.soap.job;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "RWJobService", 
                  wsdlLocation = "WEB-INF/wsdl/RWJobService.wsdl",
                  targetNamespace = "http://job.soap.ws.services.rensafen.com") 
public class RWJobService extends Service {

    private final static URL RWJOBSERVICE_WSDL_LOCATION;
    // Deferred until a constructor needs the default WSDL location
    private final static WebServiceException RWJOBSERVICE_EXCEPTION;

    private final static QName RWJOBSERVICE_QNAME = new QName("http://job.soap.ws.services.rensafen.com", "RWJobService");
    static {
        // A path without a leading slash is resolved against this class's package, so the resource
        // sought is com/rensafen/services/ws/soap/job/WEB-INF/wsdl/RWJobService.wsdl; getResource
        // returns null when it is absent.
        RWJOBSERVICE_WSDL_LOCATION = RWJobService.class.getResource("WEB-INF/wsdl/RWJobService.wsdl");
        WebServiceException e = null;
        // The exception is stored rather than thrown, so class loading still succeeds and the
        // constructors that take a URL keep working.
        if (RWJOBSERVICE_WSDL_LOCATION == null) {
            e = new WebServiceException("Cannot find 'WEB-INF/wsdl/RWJobService.wsdl' wsdl. Place the resource correctly in the classpath.");
        }
        RWJOBSERVICE_EXCEPTION = e;
    }

    public RWJobService() {
        super(__getWsdlLocation(), RWJOBSERVICE_QNAME);
    }
    
    public RWJobService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), RWJOBSERVICE_QNAME, features);
    }

    public RWJobService(URL wsdlLocation) {
        super(wsdlLocation, RWJOBSERVICE_QNAME);
    }

    public RWJobService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, RWJOBSERVICE_QNAME, features);
    }

    public RWJobService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RWJobService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }    

    /**
     *
     * @return
     *     returns RWJobServicePortType
     */
    @WebEndpoint(name = "RWJobServicePort")
    public RWJobServicePortType getRWJobServicePort() {
        return super.getPort(new QName("http://job.soap.ws.services.rensafen.com", "RWJobServicePort"), RWJobServicePortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RWJobServicePortType
     */
    @WebEndpoint(name = "RWJobServicePort")
    public RWJobServicePortType getRWJobServicePort(WebServiceFeature... features) {
        return super.getPort(new QName("http://job.soap.ws.services.rensafen.com", "RWJobServicePort"), RWJobServicePortType.class, features);
    }

    /**
     * Throws the stored exception when the WSDL was not found at class load, so the failure
     * surfaces on the first default construction rather than during static initialization.
     */
    private static URL __getWsdlLocation() {
        if (RWJOBSERVICE_EXCEPTION != null) {
            throw RWJOBSERVICE_EXCEPTION;
        }
        return RWJOBSERVICE_WSDL_LOCATION;
    }

}
