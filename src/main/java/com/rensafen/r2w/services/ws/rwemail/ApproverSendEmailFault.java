package com.rensafen.r2w.services.ws.rwemail;

/**
 * Fault declared by the approverSendEmail operation.
 */
public class ApproverSendEmailFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
