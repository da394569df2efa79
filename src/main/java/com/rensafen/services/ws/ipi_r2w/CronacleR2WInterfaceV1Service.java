/*
 * Provides the JAX-WS client Service for CronacleR2WInterfaceV1. A static initializer looks up the
 * bundled WSDL once, and the constructors that take no URL pass it to Service through
 * __getWsdlLocation, which throws the stored exception if the lookup failed. Constructors given a
 * URL skip that check, and getCronacleR2WInterfaceV1 returns a proxy bound to the port QName.
 */
package com.rensafen.services.ws.ipi_r2w;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "CronacleR2WInterfaceV1Service", 
                  wsdlLocation = "WEB-INF/wsdl/Cronacle-ipi-r2w.wsdl",
                  targetNamespace = "scheduler-r2w.rensafen.com") 
public class CronacleR2WInterfaceV1Service extends Service {

    private final static URL WSDL_LOCATION;

    private final static QName SERVICE = new QName("scheduler-r2w.rensafen.com", "CronacleR2WInterfaceV1Service");
    private final static QName CronacleR2WInterfaceV1 = new QName("scheduler-r2w.rensafen.com", "CronacleR2WInterfaceV1");
    static {
        // A path without a leading slash resolves against this class's package directory, so the
        // WSDL must sit under that package path plus WEB-INF/wsdl.
        URL url = CronacleR2WInterfaceV1Service.class.getResource("WEB-INF/wsdl/Cronacle-ipi-r2w.wsdl");
        WebServiceException e = null;
        if (url == null) {
            e = new WebServiceException("Cannot find 'WEB-INF/wsdl/Cronacle-ipi-r2w.wsdl' wsdl. Place the resource correctly in the classpath.");
        }
        WSDL_LOCATION = url;
        // The failure is stored rather than thrown, so the class still loads and callers that
        // supply their own WSDL URL keep working.
        EXCEPTION = e;
    }
    /**
     * Java allows the static block above to assign this final field before its declaration.
     */
    private final static WebServiceException EXCEPTION;

    public CronacleR2WInterfaceV1Service() {
        super(__getWsdlLocation(), SERVICE);
    }
    
    public CronacleR2WInterfaceV1Service(WebServiceFeature ... features) {
        super(__getWsdlLocation(), SERVICE, features);
    }

    public CronacleR2WInterfaceV1Service(java.net.URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public CronacleR2WInterfaceV1Service(java.net.URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public CronacleR2WInterfaceV1Service(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public CronacleR2WInterfaceV1Service(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }
    
    /**
     * Throws the stored WebServiceException on every call while the resource is missing.
     */
    private static URL __getWsdlLocation() {
        if (EXCEPTION != null) {
            throw EXCEPTION;
        }
        return WSDL_LOCATION;
    }

    /**
     *
     * @return
     *     returns CronacleR2WInterfaceV1
     */
    @WebEndpoint(name = "CronacleR2WInterfaceV1")
    public CronacleR2WInterfaceV1 getCronacleR2WInterfaceV1() {
        return super.getPort(CronacleR2WInterfaceV1, CronacleR2WInterfaceV1.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CronacleR2WInterfaceV1
     */
    @WebEndpoint(name = "CronacleR2WInterfaceV1")
    public CronacleR2WInterfaceV1 getCronacleR2WInterfaceV1(WebServiceFeature... features) {
        return super.getPort(CronacleR2WInterfaceV1, CronacleR2WInterfaceV1.class, features);
    }

}
