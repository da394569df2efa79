package com.rensafen.wachabe.webservices.faults;

/**
 * Fault raised when the signed-in caller is not authorized.
 */
public class AuthorizationFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
