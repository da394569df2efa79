package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.RwFault;

import javax.xml.ws.WebFault;

/**
 * Fault thrown by the approval web service, carrying an {@link RwFault}.
 */
@WebFault(name = "ApprovalServiceFault", targetNamespace = "http://approval.soap.ws.services.rensafen.com")
public class ApprovalServiceFault
        extends Exception {

    /**
     * This field is not final, and both constructors may store null in it.
     */
    private RwFault faultInfo;

    /**
     * @param faultInfo
     * @param message
     */
    public ApprovalServiceFault(String message, RwFault faultInfo) {
        // The fault detail is kept apart from the message, so callers must read getFaultInfo for
        // the structured error.
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * @param faultInfo
     * @param message
     * @param cause
     */
    public ApprovalServiceFault(String message, RwFault faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    /**
     * @return the faultInfo
     */
    public RwFault getFaultInfo() {
        return faultInfo;
    }

}
