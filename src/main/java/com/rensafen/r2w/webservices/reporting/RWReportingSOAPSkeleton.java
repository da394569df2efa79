/*
 * Serves the reporting web service over Axis: each of its seven operations passes its arguments to
 * another RWReporting_PortType implementation and hands back the result or fault unchanged. A
 * static initializer runs once at class load and records every operation's parameter, return and
 * fault metadata. It keeps them both in registration order and in a name-keyed map that the two
 * static accessors expose. Operations take a catalog name, most of them with an int id or a
 * definition string as well. Six declare RWReportingFault, and validateWebService declares none.
 */
package com.rensafen.r2w.webservices.reporting;

import java.rmi.RemoteException;

public class RWReportingSOAPSkeleton implements com.rensafen.r2w.webservices.reporting.RWReporting_PortType, org.apache.axis.wsdl.Skeleton {
    /**
     * Delegate for every operation; assigned once by a constructor.
     */
    private com.rensafen.r2w.webservices.reporting.RWReporting_PortType impl;
    /**
     * Maps an operation name to a list of descriptors, so one name can hold several; Hashtable
     * throws NullPointerException on a null lookup key.
     */
    private static java.util.Map _myOperations = new java.util.Hashtable();
    /**
     * Every descriptor in registration order, shared by all instances.
     */
    private static java.util.Collection _myOperationsList = new java.util.ArrayList();
    /**
     * Returns null for a name the static block never registered, e.g. "generateReport" with the
     * extra e, since the map key is spelled generatReport.
     */
    public static java.util.List getOperationDescByName(java.lang.String methodName) {
        return (java.util.List)_myOperations.get(methodName);
    }
    /**
     * Hands out the shared static collection itself, not a copy.
     */
    public static java.util.Collection getOperationDescs() {
        return _myOperationsList;
    }

    // Registers the operation, parameter and fault metadata of each service method
    static {
        // These three locals are reassigned for each operation, so every addFault call attaches to
        // the operation created most recently above it.
        org.apache.axis.description.OperationDesc _oper;
        org.apache.axis.description.FaultDesc _fault;
        org.apache.axis.description.ParameterDesc [] _params;
        // Parameter QNames have an empty namespace; strings are typed as SOAP-encoding string and
        // ints as XML Schema int, matching the method's String and int parameters.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinitionId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
        };
        // The third argument is the return element name, here the operation name plus Return, with
        // no namespace.
        _oper = new org.apache.axis.description.OperationDesc("retrieveReportDefinition", _params, new javax.xml.namespace.QName("", "retrieveReportDefinitionReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        // Unlike the parameters, the operation element is qualified by the reporting namespace.
        _oper.setElementQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "retrieveReportDefinition"));
        // Every reporting operation registers an empty SOAP action.
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        // The list for a name is created only on its first registration; registering the name
        // again would add to the same list.
        if (_myOperations.get("retrieveReportDefinition") == null) {
            _myOperations.put("retrieveReportDefinition", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("retrieveReportDefinition")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        // Every faulting reporting operation registers this same descriptor: name
        // RWReportingFault, element fault in the reporting namespace, class RWReportingFault.
        _fault.setName("RWReportingFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"));
        _fault.setClassName("com.rensafen.r2w.webservices.reporting.RWReportingFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"));
        _oper.addFault(_fault);

        // retrieveReportDefinitions takes only catalogName, so its descriptor array holds one
        // entry.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("retrieveReportDefinitions", _params, new javax.xml.namespace.QName("", "retrieveReportDefinitionsReturn"));
        // The result is typed ArrayOf_soapenc_string in the reporting namespace, which the method
        // returns as String[].
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "ArrayOf_soapenc_string"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "retrieveReportDefinitions"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("retrieveReportDefinitions") == null) {
            _myOperations.put("retrieveReportDefinitions", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("retrieveReportDefinitions")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("RWReportingFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"));
        _fault.setClassName("com.rensafen.r2w.webservices.reporting.RWReportingFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"));
        _oper.addFault(_fault);

        // createReportDefinition and updateReportDefinition both take catalogName and a
        // reportDefinition string, both typed as SOAP-encoding strings.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinition"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("createReportDefinition", _params, new javax.xml.namespace.QName("", "createReportDefinitionReturn"));
        // createReportDefinition returns an XML Schema int, matching the Java int its method
        // returns.
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "createReportDefinition"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("createReportDefinition") == null) {
            _myOperations.put("createReportDefinition", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("createReportDefinition")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("RWReportingFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"));
        _fault.setClassName("com.rensafen.r2w.webservices.reporting.RWReportingFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"));
        _oper.addFault(_fault);

        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinition"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false), 
        };
        // A null return QName and no setReturnType call describe an operation with no result,
        // matching the void updateReportDefinition; deleteReportDefinition and generatReport are
        // registered the same way.
        _oper = new org.apache.axis.description.OperationDesc("updateReportDefinition", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "updateReportDefinition"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("updateReportDefinition") == null) {
            _myOperations.put("updateReportDefinition", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("updateReportDefinition")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("RWReportingFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"));
        _fault.setClassName("com.rensafen.r2w.webservices.reporting.RWReportingFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"));
        _oper.addFault(_fault);

        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinitionId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
        };
        // deleteReportDefinition takes catalogName and reportDefinitionId and, like
        // updateReportDefinition, registers no return type.
        _oper = new org.apache.axis.description.OperationDesc("deleteReportDefinition", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "deleteReportDefinition"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("deleteReportDefinition") == null) {
            _myOperations.put("deleteReportDefinition", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("deleteReportDefinition")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("RWReportingFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"));
        _fault.setClassName("com.rensafen.r2w.webservices.reporting.RWReportingFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"));
        _oper.addFault(_fault);
        // validateWebService takes no parameters and gets no fault descriptor, in line with its
        // throws clause, which names only RemoteException.
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        // Its return element is validateWebServiceReturn, with no namespace, typed XML Schema
        // boolean.
        _oper = new org.apache.axis.description.OperationDesc("validateWebService", _params, new javax.xml.namespace.QName("", "validateWebServiceReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        _oper.setElementQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "validateWebService"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("validateWebService") == null) {
            _myOperations.put("validateWebService", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("validateWebService")).add(_oper);
        
		// generatReport takes the same catalogName and reportDefinitionId parameters as
		// retrieveReportDefinition and deleteReportDefinition.
		_params = new org.apache.axis.description.ParameterDesc [] {
                new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false), 
                new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinitionId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
            };
            // Registered as generatReport, the same spelling as the Java method below and in
            // RWReporting_PortType; any other spelling finds no descriptor through
            // getOperationDescByName.
            _oper = new org.apache.axis.description.OperationDesc("generatReport", _params, null);
            _oper.setElementQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "generatReport"));
            _oper.setSoapAction("");
            _myOperationsList.add(_oper);
            if (_myOperations.get("generatReport") == null) {
                _myOperations.put("generatReport", new java.util.ArrayList());
            }
            ((java.util.List)_myOperations.get("generatReport")).add(_oper);
            _fault = new org.apache.axis.description.FaultDesc();
            _fault.setName("RWReportingFault");
            _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"));
            _fault.setClassName("com.rensafen.r2w.webservices.reporting.RWReportingFault");
            _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"));
            // generatReport is registered after validateWebService, so it is the last entry
            // returned by getOperationDescs.
            _oper.addFault(_fault);
    }

    /**
     * Binds to a new RWReportingSOAPImpl, the delegate for every instance made without arguments.
     */
    public RWReportingSOAPSkeleton() {
        this.impl = new com.rensafen.r2w.webservices.reporting.RWReportingSOAPImpl();
    }

    /**
     * Delegates to the given implementation; a null argument is stored as is and throws
     * NullPointerException when an operation is called.
     */
    public RWReportingSOAPSkeleton(com.rensafen.r2w.webservices.reporting.RWReporting_PortType impl) {
        this.impl = impl;
    }
    /**
     * Passes catalogName and reportDefinitionId to the delegate and returns its string unchanged;
     * RWReportingFault and RemoteException propagate as thrown.
     */
    public java.lang.String retrieveReportDefinition(java.lang.String catalogName, int reportDefinitionId) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault
    {
        java.lang.String ret = impl.retrieveReportDefinition(catalogName, reportDefinitionId);
        return ret;
    }

    /**
     * Returns the delegate's array itself, so a null or empty array reaches the caller unchanged.
     */
    public java.lang.String[] retrieveReportDefinitions(java.lang.String catalogName) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault
    {
        java.lang.String[] ret = impl.retrieveReportDefinitions(catalogName);
        return ret;
    }

    /**
     * Returns the delegate's int result without checking it.
     */
    public int createReportDefinition(java.lang.String catalogName, java.lang.String reportDefinition) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault
    {
        int ret = impl.createReportDefinition(catalogName, reportDefinition);
        return ret;
    }

    /**
     * A void call, so success is signalled only by returning without an exception.
     */
    public void updateReportDefinition(java.lang.String catalogName, java.lang.String reportDefinition) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault
    {
        impl.updateReportDefinition(catalogName, reportDefinition);
    }

    /**
     * As with updateReportDefinition, any failure surfaces only as a thrown RWReportingFault or
     * RemoteException.
     */
    public void deleteReportDefinition(java.lang.String catalogName, int reportDefinitionId) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault
    {
        impl.deleteReportDefinition(catalogName, reportDefinitionId);
    }

    /**
     * Returns the delegate's boolean unchanged.
     */
    public boolean validateWebService() throws java.rmi.RemoteException
    {
        boolean ret = impl.validateWebService();
        return ret;
    }

	/**
	 * Uses the imported RemoteException and the unqualified String, which name the same types as
	 * the fully qualified ones in the other methods; the call returns nothing.
	 */
	public void generatReport(String catalogName, int reportDefinitionId) throws RemoteException, RWReportingFault {
		impl.generatReport(catalogName, reportDefinitionId);
	}

}
