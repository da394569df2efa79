/*
 * Remote contract for catalog security: logging out and authorizing a user, granting and removing
 * folder permissions, assigning a role, adding users, listing the members available for a folder,
 * and reading a catalog property. Each operation takes the calling User first and may fail with a
 * RemoteException, an R2WSystemFault or an AuthorizationFault.
 */
package com.rensafen.wachabe.webservices;

import com.rensafen.wachabe.webservices.faults.AuthorizationFault;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;
import com.rensafen.wachabe.webservices.types.Member;
import com.rensafen.wachabe.webservices.types.User;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface WsSecurity extends Remote {

	public boolean logout(com.rensafen.wachabe.webservices.types.User user,
			java.lang.String catalogName) throws RemoteException,
			R2WSystemFault, AuthorizationFault;

	public boolean authorize(com.rensafen.wachabe.webservices.types.User user,
			java.lang.String catalogName) throws RemoteException,
			R2WSystemFault, AuthorizationFault;

	/**
	 * Takes arrays of users and folders together with a single permission name, and reports the
	 * outcome as a boolean.
	 */
	public boolean setPermissions(com.rensafen.wachabe.webservices.types.User user,
			java.lang.String catalogName,
			com.rensafen.wachabe.webservices.types.User[] members,
			com.rensafen.wachabe.webservices.types.Folder[] folders,
			java.lang.String permission) throws RemoteException,
			R2WSystemFault, AuthorizationFault;

	/**
	 * Has the same parameter shape as setPermissions, with users, folders and a permission name.
	 */
	public boolean removePermissions(com.rensafen.wachabe.webservices.types.User user,
			java.lang.String catalogName,
			com.rensafen.wachabe.webservices.types.User[] users,
			com.rensafen.wachabe.webservices.types.Folder[] folders,
			java.lang.String permission) throws RemoteException,
			R2WSystemFault, AuthorizationFault;

	public boolean setUserRole(com.rensafen.wachabe.webservices.types.User user,
			java.lang.String catalogName,
			com.rensafen.wachabe.webservices.types.User[] users,
			java.lang.String roleName) throws RemoteException,
			R2WSystemFault, AuthorizationFault;

	public boolean addUsers(com.rensafen.wachabe.webservices.types.User user,
			java.lang.String catalogName,
			com.rensafen.wachabe.webservices.types.User[] users,
			java.lang.String autoPassword) throws RemoteException,
			R2WSystemFault, AuthorizationFault;

	/**
	 * Unlike the other operations, this one takes the folder id before the catalog name.
	 */
	public Member[] getAvailableMembers(User user, int foldeId,
			String catalogName) throws RemoteException, R2WSystemFault,
			AuthorizationFault;

	public java.lang.String getCatalogProperty(
			com.rensafen.wachabe.webservices.types.User user,
			java.lang.String catalogName, java.lang.String propertyName)
			throws RemoteException, R2WSystemFault, AuthorizationFault;

}
