/*
 * Carries a RunJob SOAP fault as a checked exception, pairing the message text with the fault's
 * RunJobFault detail object.
 */
package com.rensafen.services.ws.soap.job;

import javax.xml.ws.WebFault;

@WebFault(name = "RunJobFault", targetNamespace = "http://job.soap.ws.services.rensafen.com")
public class RunJobFault_Exception extends Exception {
    
    /**
     * Fault detail payload; getFaultInfo returns whatever reference was passed in, including null.
     */
    private RunJobFault faultInfo;

    public RunJobFault_Exception(final String message, final RunJobFault faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public RunJobFault_Exception(final String message, final RunJobFault faultInfo, final Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public RunJobFault getFaultInfo() {
        return faultInfo;
    }

}
