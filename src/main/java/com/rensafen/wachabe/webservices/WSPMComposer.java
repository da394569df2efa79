/*
 * Declares remote operations that get or store a catalog's conversion helper files for a source
 * format, destination format and profile id, with file content carried as a DataHandler
 * attachment.
 */
package com.rensafen.wachabe.webservices;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.activation.DataHandler;

public interface WSPMComposer extends Remote {
    public DataHandler getHelperFile(java.lang.String catalog, java.lang.String sourcefomat, java.lang.String destinationformat, int profileid) throws RemoteException;
    /**
     * In the binding implementation, only this method returns content; the single-file methods
     * throw RemoteException and setHelperFiles returns false.
     */
    public DataHandler getHelperFiles(java.lang.String catalog, java.lang.String sourceformat, java.lang.String destinationformat, int profileid) throws RemoteException;
    public boolean setHelperFile(java.lang.String catalog, java.lang.String sourceformat, java.lang.String destinationformat, int profileid, DataHandler attach) throws RemoteException;
    public boolean setHelperFiles(java.lang.String catalog, java.lang.String sourceformat, java.lang.String destinationformat, int profileid, DataHandler attach) throws RemoteException;
}
