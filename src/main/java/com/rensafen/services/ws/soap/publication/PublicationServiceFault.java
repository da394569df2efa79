/*
 * Checked exception that travels as a SOAP fault and carries an RwFault bean as its fault detail.
 * The port operations declare it, so callers can read that detail through getFaultInfo.
 */
package com.rensafen.services.ws.soap.publication;

import com.rensafen.services.ws.RwFault;

import javax.xml.ws.WebFault;

@WebFault(name = "PublicationServiceFault", targetNamespace = "http://publication.soap.ws.services.rensafen.com")
public class PublicationServiceFault
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private RwFault faultInfo;

    public PublicationServiceFault(String message, RwFault faultInfo) {
        super(message);
        // faultInfo is stored as given, without a null check, and getFaultInfo returns that same
        // reference.
        this.faultInfo = faultInfo;
    }

    public PublicationServiceFault(String message, RwFault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * 
     * @return
     *     returns fault bean: com.rensafen.services.ws.RwFault
     */
    public RwFault getFaultInfo() {
        return faultInfo;
    }

}
