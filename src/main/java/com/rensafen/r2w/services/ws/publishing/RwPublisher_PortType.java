/*
 * Declares the remote operations of the publishing web service. Three of them take four strings
 * (the last of these adds a boolean) and return either an int work area id or a string. Four
 * publish a work area, with or without a Notification array and by folder or not. Every operation
 * but validateWebService can throw PublishingServiceFault as well as RemoteException.
 */
package com.rensafen.r2w.services.ws.publishing;

public interface RwPublisher_PortType extends java.rmi.Remote {
    public boolean publishWorkAreaWithNotifications(java.lang.String in0, java.lang.String in1, java.lang.String in2, int in3, boolean in4, com.rensafen.r2w.services.ws.emailpubcommon.Notification[] in5) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
    /**
     * Declares only RemoteException, so it is the one call here whose failures never arrive as a
     * PublishingServiceFault.
     */
    public boolean validateWebService() throws java.rmi.RemoteException;
    /**
     * Takes two ints where publishWorkArea takes an int and a boolean; the WithNotifications
     * variant adds a Notification array after the same arguments.
     */
    public boolean publishWorkAreaByFolder(java.lang.String in0, java.lang.String in1, java.lang.String in2, int in3, int in4) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
    public boolean publishWorkAreaByFolderWithNotifications(java.lang.String in0, java.lang.String in1, java.lang.String in2, int in3, int in4, com.rensafen.r2w.services.ws.emailpubcommon.Notification[] in5) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
    public int getNewWorkAreaId(java.lang.String in0, java.lang.String in1, java.lang.String in2, java.lang.String in3) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
    public boolean publishWorkArea(java.lang.String in0, java.lang.String in1, java.lang.String in2, int in3, boolean in4) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
    public java.lang.String getNewWorkAreaDirectoryAndId(java.lang.String in0, java.lang.String in1, java.lang.String in2, java.lang.String in3) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
    public java.lang.String getNewWorkAreaDirectoryAndIdWithSharedFolder(java.lang.String in0, java.lang.String in1, java.lang.String in2, java.lang.String in3, boolean in4) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
}
