package com.rensafen.r2w.services.ws.rwFaults;

/**
 * Fault declared by the rwSDK operations.
 */
public class R2WFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
