package com.rensafen.r2w.services.ws.rwemail;

/**
 * Fault declared by the sendNotification operation.
 */
public class SendNotificationFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
