/*
 * Describes three SOAP operations for Apache Axis and forwards each call to a backing
 * implementation of the port-type interface. A static initializer builds one operation description
 * per operation, with its parameters, return element and three fault types. It stores each
 * description both in an ordered collection and in a name-keyed map, which the two static getters
 * expose. Instances hold only the delegate chosen by the constructor, and each service method
 * passes its arguments straight to it and returns its result unchanged.
 */
package com.rensafen.wachabe.webservices;

/**
 * Implements the port type itself so the service can be called through this class, and Axis's
 * Skeleton marker interface, which tells Axis to read the static operation descriptions below.
 */
public class ClientToolsTablesRetrieveBindingSkeleton implements com.rensafen.wachabe.webservices.ClientToolsTablesRetrieve_PortType, org.apache.axis.wsdl.Skeleton {
    /**
     * Delegate that receives every call; set once by a constructor and never reassigned here.
     */
    private com.rensafen.wachabe.webservices.ClientToolsTablesRetrieve_PortType impl;
    /**
     * Maps an operation name to a list of its descriptions; a list allows one name to carry
     * several overloads, though each name here gets exactly one entry. It is shared by all
     * instances and filled once during class initialization.
     */
    private static java.util.Map _myOperations = new java.util.Hashtable();
    /**
     * Holds every description in registration order: getConversionRulesByProfileId,
     * getConversionRuleHelpers, then updateConversionRuleHelper.
     */
    private static java.util.Collection _myOperationsList = new java.util.ArrayList();

    /**
    * Returns List of OperationDesc objects with this name
    */
    public static java.util.List getOperationDescByName(java.lang.String methodName) {
        // Returns null for a name that was never registered, and a null argument throws
        // NullPointerException because Hashtable rejects null keys.
        return (java.util.List)_myOperations.get(methodName);
    }

    /**
    * Returns Collection of OperationDescs
    */
    public static java.util.Collection getOperationDescs() {
        // Hands out the static list itself rather than a copy, so a caller that changes it changes
        // what every later caller sees.
        return _myOperationsList;
    }

    static {
        // These locals are reused: each operation is built, registered and given its faults before
        // the variables are reassigned for the next one.
        org.apache.axis.description.OperationDesc _oper;
        org.apache.axis.description.FaultDesc _fault;
        org.apache.axis.description.ParameterDesc [] _params;
        // Parameter elements have an empty namespace, so they are matched by local name only;
        // pubprofileid travels as xsd:int and maps to a primitive int.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "genericinputparameters"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "GenericInputParameters"), com.rensafen.wachabe.webservices.types.GenericInputParameters.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "pubprofileid"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
        };
        // The third argument names the return element, so results come back as an array of
        // CnvrsnruleJoin under element cnvrsnrulejoin.
        _oper = new org.apache.axis.description.OperationDesc("getConversionRulesByProfileId", _params, new javax.xml.namespace.QName("", "cnvrsnrulejoin"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "Array_Of_CnvrsnruleJoin"));
        // The wrapper element in the tablesRetrieve namespace identifies the operation, because
        // all three operations share the same SOAP action value set next.
        _oper.setElementQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/tablesRetrieve", "getConversionRulesByProfileId"));
        _oper.setSoapAction("urn:#clientToolsTablesRetrieve");
        // The description is registered before its faults are attached, which works because the
        // list and the map hold this same object, so later addFault calls are visible through
        // both.
        _myOperationsList.add(_oper);
        // Creates the list on first use of the name so the add below never meets null.
        if (_myOperations.get("getConversionRulesByProfileId") == null) {
            _myOperations.put("getConversionRulesByProfileId", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("getConversionRulesByProfileId")).add(_oper);
        // The fault element lives in the webservices namespace while its XML type lives in the
        // faults namespace, and the class name tells Axis which Java exception maps to that fault.
        // The same three faults are attached to every operation.
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("AuthorizationFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("AuthenticationFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "authenticationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthenticationFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "AuthenticationFault"));
        _oper.addFault(_fault);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WSystemFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "R2WSystemFault"));
        _oper.addFault(_fault);
        // Four inputs: the shared generic parameters followed by three xsd:int values, crid, crhid
        // and profileid, in the same order as the Java method's arguments.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "genericinputparameters"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "GenericInputParameters"), com.rensafen.wachabe.webservices.types.GenericInputParameters.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "crid"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "crhid"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "profileid"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
        };
        // Returns an array of CnvrsnrulehelperJoin wrapped in element cnvrsnrulehelperjoin.
        _oper = new org.apache.axis.description.OperationDesc("getConversionRuleHelpers", _params, new javax.xml.namespace.QName("", "cnvrsnrulehelperjoin"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "Array_Of_CnvrsnrulehelperJoin"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/tablesRetrieve", "getConversionRuleHelpers"));
        _oper.setSoapAction("urn:#clientToolsTablesRetrieve");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getConversionRuleHelpers") == null) {
            _myOperations.put("getConversionRuleHelpers", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("getConversionRuleHelpers")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("AuthorizationFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("AuthenticationFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "authenticationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthenticationFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "AuthenticationFault"));
        _oper.addFault(_fault);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WSystemFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "R2WSystemFault"));
        _oper.addFault(_fault);
        // Mixes a complex Cnvrsnrulehelper input with a plain xsd:int named active, after the
        // shared generic parameters.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "genericinputparameters"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "GenericInputParameters"), com.rensafen.wachabe.webservices.types.GenericInputParameters.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "cnvrsnrulehelper"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "Cnvrsnrulehelper"), com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "active"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
        };
        // The null return QName matches the void signature of updateConversionRuleHelper, so no
        // return element is described.
        _oper = new org.apache.axis.description.OperationDesc("updateConversionRuleHelper", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/tablesRetrieve", "updateConversionRuleHelper"));
        _oper.setSoapAction("urn:#clientToolsTablesRetrieve");
        _myOperationsList.add(_oper);
        if (_myOperations.get("updateConversionRuleHelper") == null) {
            _myOperations.put("updateConversionRuleHelper", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("updateConversionRuleHelper")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("AuthorizationFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("AuthenticationFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "authenticationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthenticationFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "AuthenticationFault"));
        _oper.addFault(_fault);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WSystemFault");
        _fault.setQName(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices", "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/faults", "R2WSystemFault"));
        _oper.addFault(_fault);
    }

    /**
     * No-argument constructor; each skeleton built this way gets its own new
     * ClientToolsTablesRetrieveBindingImpl.
     */
    public ClientToolsTablesRetrieveBindingSkeleton() {
        this.impl = new com.rensafen.wachabe.webservices.ClientToolsTablesRetrieveBindingImpl();
    }

    /**
     * Lets a caller supply any implementation, such as a test double. A null argument is stored as
     * is and only fails with NullPointerException at the first service call.
     */
    public ClientToolsTablesRetrieveBindingSkeleton(com.rensafen.wachabe.webservices.ClientToolsTablesRetrieve_PortType impl) {
        this.impl = impl;
    }
    /**
     * Passes both arguments to the delegate unchanged and returns its array as is, so a null or
     * empty result reaches the caller untouched. Any declared fault thrown by the delegate
     * propagates without wrapping.
     */
    public com.rensafen.wachabe.webservices.types.CnvrsnruleJoin[] getConversionRulesByProfileId(com.rensafen.wachabe.webservices.types.GenericInputParameters genericinputparameters, int pubprofileid) throws java.rmi.RemoteException, com.rensafen.wachabe.webservices.faults.AuthorizationFault, com.rensafen.wachabe.webservices.faults.AuthenticationFault, com.rensafen.wachabe.webservices.faults.R2WSystemFault
    {
        com.rensafen.wachabe.webservices.types.CnvrsnruleJoin[] ret = impl.getConversionRulesByProfileId(genericinputparameters, pubprofileid);
        return ret;
    }

    /**
     * Forwards the generic parameters and the three ids in the order the description lists them,
     * and returns the delegate's array unchanged.
     */
    public com.rensafen.wachabe.webservices.types.CnvrsnrulehelperJoin[] getConversionRuleHelpers(com.rensafen.wachabe.webservices.types.GenericInputParameters genericinputparameters, int crid, int crhid, int profileid) throws java.rmi.RemoteException, com.rensafen.wachabe.webservices.faults.AuthorizationFault, com.rensafen.wachabe.webservices.faults.AuthenticationFault, com.rensafen.wachabe.webservices.faults.R2WSystemFault
    {
        com.rensafen.wachabe.webservices.types.CnvrsnrulehelperJoin[] ret = impl.getConversionRuleHelpers(genericinputparameters, crid, crhid, profileid);
        return ret;
    }

    /**
     * Void pass-through: success is signalled only by returning normally, and failure by one of
     * the declared faults or a RemoteException from the delegate.
     */
    public void updateConversionRuleHelper(com.rensafen.wachabe.webservices.types.GenericInputParameters genericinputparameters, com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper cnvrsnrulehelper, int active) throws java.rmi.RemoteException, com.rensafen.wachabe.webservices.faults.AuthorizationFault, com.rensafen.wachabe.webservices.faults.AuthenticationFault, com.rensafen.wachabe.webservices.faults.R2WSystemFault
    {
        impl.updateConversionRuleHelper(genericinputparameters, cnvrsnrulehelper, active);
    }

}
