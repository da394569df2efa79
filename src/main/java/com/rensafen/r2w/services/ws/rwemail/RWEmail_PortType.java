/*
 * Declares the five remote operations of the email service. Each takes one request object and
 * returns a response object, except validateWebService, which takes nothing and returns a boolean.
 */
package com.rensafen.r2w.services.ws.rwemail;

public interface RWEmail_PortType extends java.rmi.Remote {
    public com.rensafen.r2w.services.ws.rwemail.SendNotificationResponse sendNotification(com.rensafen.r2w.services.ws.rwemail.SendNotificationRequest in0) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendNotificationFault;
    public com.rensafen.r2w.services.ws.rwemail.SendEmailResponse sendEmail(com.rensafen.r2w.services.ws.rwemail.SendEmailRequest sendEmailRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendEmailFault;
    public com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailResponse approverSendEmail(com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailRequest in0) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailFault;
    /**
     * Reports failure through SendEmailFault, shared with sendEmail, rather than through a fault
     * class of its own.
     */
    public com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmailResponse sendSyncInvitationEmail(com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmail in0) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendEmailFault;
    /**
     * The only operation here that declares no service fault.
     */
    public boolean validateWebService() throws java.rmi.RemoteException;
}
