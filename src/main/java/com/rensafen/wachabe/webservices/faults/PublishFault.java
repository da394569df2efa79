package com.rensafen.wachabe.webservices.faults;

/**
 * Fault raised when a publication cannot be published.
 */
public class PublishFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
