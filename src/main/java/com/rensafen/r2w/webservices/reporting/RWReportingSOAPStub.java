/*
 * Client side of the RWReporting operations over SOAP 1.1. A static table of seven operation
 * descriptors, built once per class, holds each operation's name, parameters, return type and
 * faults; each public method passes its fixed index into that table and its boxed arguments to
 * invoke. The constructor records the String array type mapping in four parallel lists, and
 * createCall copies the stub's cached endpoint, credentials, timeout, port and properties onto
 * every new Call, registering those mappings on the first one. An endpoint must be set before any
 * operation is invoked.
 */
package com.rensafen.r2w.webservices.reporting;

/**
 * Client stub of the RWReporting service (rpc/encoded over SOAP 1.1).
 */
public class RWReportingSOAPStub extends org.apache.axis.client.Stub implements com.rensafen.r2w.webservices.reporting.RWReporting_PortType {
    /**
     * Four lists kept in step: position i of each holds the Java class, XML type, serializer
     * factory and deserializer factory of one mapping; only addMapping appends, and always to all
     * four at once.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Indexed by the public methods: 0 retrieveReportDefinition, 1 retrieveReportDefinitions, 2
     * createReportDefinition, 3 updateReportDefinition, 4 deleteReportDefinition, 5
     * validateWebService, 6 generatReport. Moving an entry without changing the matching index
     * sends the wrong operation.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // The size matches the seven entries filled below; an eighth operation needs a larger
        // array.
        _operations = new org.apache.axis.description.OperationDesc[7];
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("retrieveReportDefinition");
        // Parameters are added in the order of the argument array the public method builds; the
        // names have no namespace, and the two false flags keep the value in the body rather than
        // in a header.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // The id travels as an XML Schema int, the catalog name as a SOAP-encoded string.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinitionId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        oper.setReturnClass(java.lang.String.class);
        // The element name under which the reply carries the result.
        oper.setReturnQName(new javax.xml.namespace.QName("", "retrieveReportDefinitionReturn"));
        // rpc style with encoded use, matching the SOAP 1.1 encoding style that createCall sets
        // before it registers mappings.
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        // Maps the service's fault element to RWReportingFault, so a fault reply can be decoded as
        // that class into the detail that invoke rethrows.
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"),
                      "com.rensafen.r2w.webservices.reporting.RWReportingFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"), 
                      true
                     ));
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("retrieveReportDefinitions");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // The array type that the constructor maps through addArray; invoke converts the decoded
        // reply to String[].
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "ArrayOf_soapenc_string"));
        oper.setReturnClass(java.lang.String[].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "retrieveReportDefinitionsReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"),
                      "com.rensafen.r2w.webservices.reporting.RWReportingFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"), 
                      true
                     ));
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("createReportDefinition");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinition"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // With an int return class, invoke hands back an Integer that createReportDefinition
        // unboxes.
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        oper.setReturnClass(int.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "createReportDefinitionReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"),
                      "com.rensafen.r2w.webservices.reporting.RWReportingFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"), 
                      true
                     ));
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("updateReportDefinition");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinition"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // Void operations set no return class, so invoke returns null for them.
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"),
                      "com.rensafen.r2w.webservices.reporting.RWReportingFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"), 
                      true
                     ));
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("deleteReportDefinition");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinitionId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"),
                      "com.rensafen.r2w.webservices.reporting.RWReportingFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"), 
                      true
                     ));
        _operations[4] = oper;

        // Takes no parameters and declares no fault, so any fault from it reaches the caller as a
        // plain AxisFault or as the RemoteException in its detail.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("validateWebService");
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "validateWebServiceReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[5] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // The name is sent as spelled, inside the operation QName that invoke builds, so it has to
        // match the server's operation name exactly.
        oper.setName("generatReport");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "catalogName"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "reportDefinitionId"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "fault"),
                      "com.rensafen.r2w.webservices.reporting.RWReportingFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "RWReportingFault"), 
                      true
                     ));
        _operations[6] = oper;
    }

    /**
     * Without this stored endpoint every invoke stops with NoEndPointException.
     */
    public RWReportingSOAPStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    public RWReportingSOAPStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // With no service given, the stub creates its own Axis Service to hold the type mappings.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        // Registers String[] as an array of SOAP-encoded strings under ArrayOf_soapenc_string, the
        // return type of retrieveReportDefinitions; the mapping takes effect only when createCall
        // registers it.
        addArray(java.lang.String[].class, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", "ArrayOf_soapenc_string"), new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
    }

    private void addArray(java.lang.Class cls, javax.xml.namespace.QName qName, javax.xml.namespace.QName componentType) {
        // Pairs an array serializer that is told the element type with an array deserializer, and
        // files both through addMapping.
        addMapping(cls, qName, new org.apache.axis.encoding.ser.ArraySerializerFactory(componentType, null),
                new org.apache.axis.encoding.ser.ArrayDeserializerFactory());
    }

    private void addMapping(java.lang.Class cls, javax.xml.namespace.QName qName,
            org.apache.axis.encoding.SerializerFactory sf, org.apache.axis.encoding.DeserializerFactory df) {
        cachedSerClasses.add(cls);
        cachedSerQNames.add(qName);
        cachedSerFactories.add(sf);
        cachedDeserFactories.add(df);
    }

    /**
     * Builds a fresh Call for each operation and copies onto it each setting cached on the stub;
     * maintainSession is copied only when it has been set explicitly.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is put on the call under the same key.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Walks the four lists by shared index, which holds only while they have the
                    // same length.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        _call.registerTypeMapping((java.lang.Class) cachedSerClasses.get(i),
                                (javax.xml.namespace.QName) cachedSerQNames.get(i),
                                (org.apache.axis.encoding.SerializerFactory) cachedSerFactories.get(i),
                                (org.apache.axis.encoding.DeserializerFactory) cachedDeserFactories.get(i),
                                false);
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure while building the call, registration included, comes back as an
            // AxisFault that keeps the cause.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends one operation with its arguments and returns its result; a fault declared by the
     * operation is thrown as its own class.
     */
    private java.lang.Object invoke(int index, java.lang.String soapAction, java.lang.Object[] args) throws java.rmi.RemoteException {
        // Checked before a call is built, so a stub without an endpoint fails at once.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.description.OperationDesc oper = _operations[index];
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(oper);
        // Every public method passes an empty SOAPAction.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(soapAction);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // For example index 6 gives generatReport in the service namespace.
        _call.setOperationName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/reporting", oper.getName()));

        // Headers and attachments set on the stub go onto this call; attachments of the reply are
        // extracted after it returns.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            java.lang.Object _resp = _call.invoke(args);
            // The reply itself may be a RemoteException object; it is thrown rather than
            // converted.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)_resp;
            }
            extractAttachments(_call);
            if (oper.getReturnClass() == null) {
                return null;
            }
            // Converts the decoded value to the descriptor's return class, for example String[]
            // for index 1 or Boolean for index 5.
            return org.apache.axis.utils.JavaUtils.convert(_resp, oper.getReturnClass());
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // When the detail is itself a RemoteException, such as an RWReportingFault decoded
            // from the reply, that object is thrown so callers can catch the declared type; any
            // other AxisFault goes up as it is.
            if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) axisFaultException.detail;
            }
            throw axisFaultException;
        }
    }

    public java.lang.String retrieveReportDefinition(java.lang.String catalogName, int reportDefinitionId) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault {
        // Arguments follow the descriptor's parameter order, catalog name then boxed id.
        return (java.lang.String) invoke(0, "", new java.lang.Object[] {catalogName, java.lang.Integer.valueOf(reportDefinitionId)});
    }

    public java.lang.String[] retrieveReportDefinitions(java.lang.String catalogName) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault {
        return (java.lang.String[]) invoke(1, "", new java.lang.Object[] {catalogName});
    }

    public int createReportDefinition(java.lang.String catalogName, java.lang.String reportDefinition) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault {
        // Index 2; the Integer from invoke is unboxed.
        return ((java.lang.Integer) invoke(2, "", new java.lang.Object[] {catalogName, reportDefinition})).intValue();
    }

    public void updateReportDefinition(java.lang.String catalogName, java.lang.String reportDefinition) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault {
        // Index 3; the null that invoke returns for a void operation is dropped.
        invoke(3, "", new java.lang.Object[] {catalogName, reportDefinition});
    }

    public void deleteReportDefinition(java.lang.String catalogName, int reportDefinitionId) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault {
        invoke(4, "", new java.lang.Object[] {catalogName, java.lang.Integer.valueOf(reportDefinitionId)});
    }

    public boolean validateWebService() throws java.rmi.RemoteException {
        // Index 5 takes an empty argument array; the Boolean reply is unboxed.
        return ((java.lang.Boolean) invoke(5, "", new java.lang.Object[] {})).booleanValue();
    }

    public void generatReport(java.lang.String catalogName, int reportDefinitionId) throws java.rmi.RemoteException, com.rensafen.r2w.webservices.reporting.RWReportingFault {
        // Index 6; only a fault tells the caller the report was not produced.
        invoke(6, "", new java.lang.Object[] {catalogName, java.lang.Integer.valueOf(reportDefinitionId)});
    }

}
