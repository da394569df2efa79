package com.rensafen.wachabe.webservices.faults;

/**
 * Fault of the wsSecurity, clientToolsTablesRetrieve and rwSDK services for a failure on the server side.
 */
public class R2WSystemFault extends org.apache.axis.AxisFault implements java.io.Serializable {

    /**
     * With this constructor, getMessage returns only what fault string is later set.
     */
    public R2WSystemFault() {
    }

    /**
     * The message becomes the SOAP fault string the client sees.
     */
    public R2WSystemFault(java.lang.String message) {
        super(message);
    }

    /**
     * A client rebuilds the fault it receives without a message: the message is the fault string.
     */
    public java.lang.String getMessage() {
        return getFaultString();
    }
}
