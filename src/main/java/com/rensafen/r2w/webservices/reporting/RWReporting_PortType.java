/*
 * Declares the remote reporting operations on a named catalog. They retrieve one definition string
 * by int id or all of them as a String array, create a definition from a string with an int
 * result, and update, delete and generatReport. validateWebService returns a boolean, and every
 * other operation may throw RWReportingFault.
 */
package com.rensafen.r2w.webservices.reporting;

import java.rmi.RemoteException;

public interface RWReporting_PortType extends java.rmi.Remote {
    public java.lang.String retrieveReportDefinition(java.lang.String catalogName, int reportDefinitionId) throws java.rmi.RemoteException, RWReportingFault;
    public java.lang.String[] retrieveReportDefinitions(java.lang.String catalogName) throws java.rmi.RemoteException, RWReportingFault;
    public int createReportDefinition(java.lang.String catalogName, java.lang.String reportDefinition) throws java.rmi.RemoteException, RWReportingFault;
    public void updateReportDefinition(java.lang.String catalogName, java.lang.String reportDefinition) throws java.rmi.RemoteException, RWReportingFault;
    public void deleteReportDefinition(java.lang.String catalogName, int reportDefinitionId) throws java.rmi.RemoteException, RWReportingFault;
    public boolean validateWebService() throws java.rmi.RemoteException;
	public void generatReport(String catalogName, int reportDefinitionId) throws RemoteException, RWReportingFault;
}
