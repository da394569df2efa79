/*
 * Declares the nine operations of the security service as a java.rmi.Remote interface. Every
 * method declares RemoteException plus the two service faults, AuthorizationFault and
 * R2WSystemFault.
 */
package com.rensafen.wachabe.webservices;

import com.rensafen.wachabe.webservices.faults.AuthorizationFault;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;
import com.rensafen.wachabe.webservices.types.Folder;
import com.rensafen.wachabe.webservices.types.Member;
import com.rensafen.wachabe.webservices.types.User;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The SOAP skeleton both implements this interface and holds an instance of it as its delegate.
 */
public interface WsSecurity_PortType extends Remote {
    boolean logout(User user, String applicationid) throws RemoteException, AuthorizationFault, R2WSystemFault;
    boolean authorize(User user, String applicationid) throws RemoteException, AuthorizationFault, R2WSystemFault;
    /**
     * setPermissions and removePermissions share one parameter list, with the acting user first
     * and the target users and folders as arrays.
     */
    boolean setPermissions(User authorizeduser, String applicationid, User[] users, Folder[] folders, String permission)
    throws RemoteException, AuthorizationFault, R2WSystemFault;
    boolean removePermissions(User authorizeduser, String applicationid, User[] users, Folder[] folders,
            String permission) throws RemoteException, AuthorizationFault, R2WSystemFault;
    boolean setUserRole(User authorizeduser, String applicationid, User[] users, String role)
    throws RemoteException, AuthorizationFault, R2WSystemFault;
    boolean addUsers(User authorizeduser, String applicationid, User[] users, String role)
    throws RemoteException, AuthorizationFault, R2WSystemFault;
    /**
     * The only method with a primitive int argument and an array result, and the one where
     * applicationid comes last instead of second.
     */
    Member[] getAvailableMembers(User authorizeduser, int membertype, String applicationid)
    throws RemoteException, AuthorizationFault, R2WSystemFault;
    java.lang.String getCatalogProperty(User authorizeduser, java.lang.String catalogname,
            java.lang.String lookupproperty)
    throws RemoteException, AuthorizationFault, R2WSystemFault;
    /**
     * The only method without a result; it reports its outcome solely by returning normally or
     * throwing.
     */
    void resetPassword(User authorizeduser, java.lang.String memberId, java.lang.String newPassword,
            boolean forceChangeNextLogin)
    throws RemoteException, AuthorizationFault, R2WSystemFault;
}
