package com.rensafen.services.ws.ipi_r2w;

import javax.xml.ws.WebFault;

/**
 * Checked exception thrown for a JavaException SOAP fault in the "scheduler-r2w.rensafen.com"
 * namespace. The fault details are held in faultInfo.
 */
@WebFault(name = "JavaException", targetNamespace = "scheduler-r2w.rensafen.com")
public class JavaExceptionFault extends Exception {
    
    /**
     * The detail object is kept exactly as passed to the constructor and may be null if the caller
     * supplied null.
     */
    private JavaException faultInfo;

    public JavaExceptionFault(String message, JavaException faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    /**
     * This overload also preserves a local cause in addition to the remote fault details.
     */
    public JavaExceptionFault(String message, JavaException faultInfo, Throwable cause) {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public JavaException getFaultInfo() {
        return this.faultInfo;
    }
}
