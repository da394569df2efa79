/*
 * Declares the three remote operations that the skeleton exposes and forwards: two lookups that
 * return arrays of join records and one update that returns nothing.
 */
package com.rensafen.wachabe.webservices;

/**
 * Extends java.rmi.Remote, so every method declares RemoteException. Each method also declares the
 * same three service faults, which the skeleton's descriptions map to SOAP fault elements.
 */
public interface ClientToolsTablesRetrieve_PortType extends java.rmi.Remote {
    public com.rensafen.wachabe.webservices.types.CnvrsnruleJoin[] getConversionRulesByProfileId(com.rensafen.wachabe.webservices.types.GenericInputParameters genericinputparameters, int pubprofileid) throws java.rmi.RemoteException, com.rensafen.wachabe.webservices.faults.AuthorizationFault, com.rensafen.wachabe.webservices.faults.AuthenticationFault, com.rensafen.wachabe.webservices.faults.R2WSystemFault;
    public com.rensafen.wachabe.webservices.types.CnvrsnrulehelperJoin[] getConversionRuleHelpers(com.rensafen.wachabe.webservices.types.GenericInputParameters genericinputparameters, int crid, int crhid, int profileid) throws java.rmi.RemoteException, com.rensafen.wachabe.webservices.faults.AuthorizationFault, com.rensafen.wachabe.webservices.faults.AuthenticationFault, com.rensafen.wachabe.webservices.faults.R2WSystemFault;
    public void updateConversionRuleHelper(com.rensafen.wachabe.webservices.types.GenericInputParameters genericinputparameters, com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper cnvrsnrulehelper, int active) throws java.rmi.RemoteException, com.rensafen.wachabe.webservices.faults.AuthorizationFault, com.rensafen.wachabe.webservices.faults.AuthenticationFault, com.rensafen.wachabe.webservices.faults.R2WSystemFault;
}
