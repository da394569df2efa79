package com.rensafen.wachabe.webservices.faults;

/**
 * Fault raised when the caller cannot be signed in or lacks the right to the operation.
 */
public class AuthenticationFault extends org.apache.axis.AxisFault implements java.io.Serializable {

    /**
     * Sets no fault string. Only the message constructor gives the client a text.
     */
    public AuthenticationFault() {
    }

    /**
     * The message becomes the SOAP fault string the client sees.
     */
    public AuthenticationFault(java.lang.String message) {
        super(message);
    }
}
