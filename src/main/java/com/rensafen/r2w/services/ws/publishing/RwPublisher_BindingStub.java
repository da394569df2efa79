/*
 * Calls the rwPublisher SOAP operations through Axis. A static table describes eight operations by
 * index. Each public method packs its arguments in port-type order and passes its index to invoke,
 * which builds a Call through createCall, sends it and converts the reply to the method's return
 * type. The constructors queue the type mappings for Notification, its array, the two code enums
 * and PublishingServiceFault in four parallel lists, which createCall registers with the service
 * only on the first call. A declared publishing fault comes back through the fault detail and is
 * thrown as PublishingServiceFault.
 */
package com.rensafen.r2w.services.ws.publishing;

/**
 * Client stub of the rwPublisher service (rpc/encoded over SOAP 1.1, parameters in0 to in5 as in
 * the port type).
 */
public class RwPublisher_BindingStub extends org.apache.axis.client.Stub implements com.rensafen.r2w.services.ws.publishing.RwPublisher_PortType {
    /**
     * The four vectors are parallel: index i in each holds the class, XML name, serializer factory
     * and deserializer factory of one mapping, and addMapping is the only place that appends, so
     * they stay the same length.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Indexed by the number each public method passes to invoke, from 0 for
     * publishWorkAreaWithNotifications to 7 for getNewWorkAreaDirectoryAndIdWithSharedFolder;
     * reordering the entries means changing those numbers too.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // Sized for the eight operations filled in below, at indexes 0 to 7.
        _operations = new org.apache.axis.description.OperationDesc[8];
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("publishWorkAreaWithNotifications");
        // Strings use the SOAP encoding string type, while numbers and flags use XML Schema types,
        // as rpc/encoded use expects. Parameters are positional, so in0 to in5 must follow the
        // order of the argument array each public method builds.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in3"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in4"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false);
        oper.addParameter(param);
        // The array type named here is the one addArray maps to Notification[] in the constructor.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in5"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "ArrayOf_tns1_notification"), com.rensafen.r2w.services.ws.emailpubcommon.Notification[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "publishWorkAreaWithNotificationsReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        // Declares that this operation may fail with a PublishingServiceFault carried as a complex
        // type in the fault detail, naming the Java class by its full name.
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "fault"),
                      "com.rensafen.r2w.services.ws.publishing.PublishingServiceFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault"), 
                      true
                     ));
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // Takes no parameters and declares no fault, which is why validateWebService throws only
        // RemoteException.
        oper.setName("validateWebService");
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "validateWebServiceReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // Same parameters as publishWorkArea, except that in4 is an int, not a boolean.
        oper.setName("publishWorkAreaByFolder");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in3"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in4"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "publishWorkAreaByFolderReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "fault"),
                      "com.rensafen.r2w.services.ws.publishing.PublishingServiceFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault"), 
                      true
                     ));
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // Combines the folder form's int in4 with a notification array as in5.
        oper.setName("publishWorkAreaByFolderWithNotifications");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in3"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in4"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in5"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "ArrayOf_tns1_notification"), com.rensafen.r2w.services.ws.emailpubcommon.Notification[].class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "publishWorkAreaByFolderWithNotificationsReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "fault"),
                      "com.rensafen.r2w.services.ws.publishing.PublishingServiceFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault"), 
                      true
                     ));
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // Four string parameters and an int result, which the public method unboxes.
        oper.setName("getNewWorkAreaId");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in3"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        oper.setReturnClass(int.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getNewWorkAreaIdReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "fault"),
                      "com.rensafen.r2w.services.ws.publishing.PublishingServiceFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault"), 
                      true
                     ));
        _operations[4] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("publishWorkArea");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in3"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in4"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "publishWorkAreaReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "fault"),
                      "com.rensafen.r2w.services.ws.publishing.PublishingServiceFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault"), 
                      true
                     ));
        _operations[5] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // Same four string parameters as getNewWorkAreaId, but the result is a string.
        oper.setName("getNewWorkAreaDirectoryAndId");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in3"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        oper.setReturnClass(java.lang.String.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getNewWorkAreaDirectoryAndIdReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "fault"),
                      "com.rensafen.r2w.services.ws.publishing.PublishingServiceFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault"), 
                      true
                     ));
        _operations[6] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // Adds a boolean in4 after the four strings of getNewWorkAreaDirectoryAndId.
        oper.setName("getNewWorkAreaDirectoryAndIdWithSharedFolder");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in3"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in4"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"), boolean.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        oper.setReturnClass(java.lang.String.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getNewWorkAreaDirectoryAndIdWithSharedFolderReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "fault"),
                      "com.rensafen.r2w.services.ws.publishing.PublishingServiceFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault"), 
                      true
                     ));
        _operations[7] = oper;
    }

    /**
     * Delegates first, so the type mappings are queued before the endpoint is stored; invoke
     * requires this endpoint, and without one every call ends in NoEndPointException.
     */
    public RwPublisher_BindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    public RwPublisher_BindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service gets a fresh Axis client Service, so the stub can work on its own.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        // These calls only queue the mappings; they reach the service's type mapping registry in
        // createCall on the first call.
        addBean(com.rensafen.r2w.services.ws.emailpubcommon.Notification.class, "http://r2w.rensafen.com/services/ws/emailpubcommon", "notification");
        addEnum(com.rensafen.r2w.services.ws.emailpubcommon.AttachmentTypeCode.class, "http://r2w.rensafen.com/services/ws/emailpubcommon", "attachmentTypeCode");
        addEnum(com.rensafen.r2w.services.ws.emailpubcommon.EmailFormatCode.class, "http://r2w.rensafen.com/services/ws/emailpubcommon", "emailFormatCode");
        addArray(com.rensafen.r2w.services.ws.emailpubcommon.Notification[].class, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "ArrayOf_tns1_notification"), new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/emailpubcommon", "notification"));
        // Mapping the fault class lets the fault detail be read back as a PublishingServiceFault,
        // which invoke then rethrows.
        addBean(com.rensafen.r2w.services.ws.publishing.PublishingServiceFault.class, "http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault");
    }

    /**
     * Pairs the class with the XML name built from namespace and localPart, using the Axis bean
     * factories, which work through the class's properties.
     */
    private void addBean(java.lang.Class cls, java.lang.String namespace, java.lang.String localPart) {
        javax.xml.namespace.QName qName = new javax.xml.namespace.QName(namespace, localPart);
        addMapping(cls, qName, new org.apache.axis.encoding.ser.BeanSerializerFactory(cls, qName),
                new org.apache.axis.encoding.ser.BeanDeserializerFactory(cls, qName));
    }

    /**
     * Uses the Axis enum factories, for enum-style code classes such as AttachmentTypeCode.
     */
    private void addEnum(java.lang.Class cls, java.lang.String namespace, java.lang.String localPart) {
        javax.xml.namespace.QName qName = new javax.xml.namespace.QName(namespace, localPart);
        addMapping(cls, qName, new org.apache.axis.encoding.ser.EnumSerializerFactory(cls, qName),
                new org.apache.axis.encoding.ser.EnumDeserializerFactory(cls, qName));
    }

    /**
     * The serializer factory gets the item type, notification, and no separate item element name;
     * the array deserializer factory takes no arguments.
     */
    private void addArray(java.lang.Class cls, javax.xml.namespace.QName qName, javax.xml.namespace.QName componentType) {
        addMapping(cls, qName, new org.apache.axis.encoding.ser.ArraySerializerFactory(componentType, null),
                new org.apache.axis.encoding.ser.ArrayDeserializerFactory());
    }

    /**
     * Appends to all four vectors together, so one index always names one whole mapping.
     */
    private void addMapping(java.lang.Class cls, javax.xml.namespace.QName qName,
            org.apache.axis.encoding.SerializerFactory sf, org.apache.axis.encoding.DeserializerFactory df) {
        cachedSerClasses.add(cls);
        cachedSerQNames.add(qName);
        cachedSerFactories.add(sf);
        cachedDeserFactories.add(df);
    }

    /**
     * Builds a fresh Call for each operation and copies into it the session flag, credentials,
     * endpoint, timeout and port name held by the stub, each only when it has been set.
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
            // Every property set on the stub is copied as it is, so it applies to all later calls.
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
                // firstCall is checked under the stub's lock, so when several first calls run at
                // once, only one registers the mappings.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Registers mapping i from the four parallel vectors; the false flag does not
                    // force a replacement of a mapping that is already present.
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
            // Any failure while building the call, checked or not, is wrapped with its cause, so
            // callers see it as a RemoteException.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends one operation with its arguments and returns its result; a fault declared by the
     * operation is thrown as its own class.
     */
    private java.lang.Object invoke(int index, java.lang.String soapAction, java.lang.Object[] args) throws java.rmi.RemoteException {
        // Checked before any Call is built; a stub made without an endpoint fails here on every
        // call.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.description.OperationDesc oper = _operations[index];
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(oper);
        // Every public method passes an empty action, so the SOAPAction header is sent with an
        // empty value.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(soapAction);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The RPC body element is the operation name in the publishing namespace, for example
        // publishWorkArea for index 5.
        _call.setOperationName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", oper.getName()));

        // Adds any headers and attachments that were placed on the stub before this call.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            java.lang.Object _resp = _call.invoke(args);
            // A RemoteException returned as a value rather than thrown is rethrown here.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)_resp;
            }
            // Stores the response attachments on the stub, where the caller can read them after
            // the call.
            extractAttachments(_call);
            // Each of the eight operations in the table sets a return class, so none of them takes
            // this branch.
            if (oper.getReturnClass() == null) {
                return null;
            }
            // Converts the reply to the operation's return class; a boolean result comes back as a
            // Boolean that the public method unboxes.
            return org.apache.axis.utils.JavaUtils.convert(_resp, oper.getReturnClass());
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // PublishingServiceFault is itself a RemoteException through AxisFault, so a declared
            // fault read from the detail is thrown as that class, while any other fault leaves as
            // the AxisFault.
            if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) axisFaultException.detail;
            }
            throw axisFaultException;
        }
    }

    /**
     * Arguments go in parameter order in0 to in5, with in3 and in4 boxed; for example, in3 of 5
     * and in4 true become Integer 5 and Boolean.TRUE at positions 3 and 4.
     */
    public boolean publishWorkAreaWithNotifications(java.lang.String in0, java.lang.String in1, java.lang.String in2, int in3, boolean in4, com.rensafen.r2w.services.ws.emailpubcommon.Notification[] in5) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault {
        return ((java.lang.Boolean) invoke(0, "", new java.lang.Object[] {in0, in1, in2, java.lang.Integer.valueOf(in3), java.lang.Boolean.valueOf(in4), in5})).booleanValue();
    }

    /**
     * Sends an empty argument list for operation 1.
     */
    public boolean validateWebService() throws java.rmi.RemoteException {
        return ((java.lang.Boolean) invoke(1, "", new java.lang.Object[] {})).booleanValue();
    }

    public boolean publishWorkAreaByFolder(java.lang.String in0, java.lang.String in1, java.lang.String in2, int in3, int in4) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault {
        // Same shape as publishWorkArea but at index 2, and in4 is boxed as an Integer.
        return ((java.lang.Boolean) invoke(2, "", new java.lang.Object[] {in0, in1, in2, java.lang.Integer.valueOf(in3), java.lang.Integer.valueOf(in4)})).booleanValue();
    }

    public boolean publishWorkAreaByFolderWithNotifications(java.lang.String in0, java.lang.String in1, java.lang.String in2, int in3, int in4, com.rensafen.r2w.services.ws.emailpubcommon.Notification[] in5) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault {
        return ((java.lang.Boolean) invoke(3, "", new java.lang.Object[] {in0, in1, in2, java.lang.Integer.valueOf(in3), java.lang.Integer.valueOf(in4), in5})).booleanValue();
    }

    public int getNewWorkAreaId(java.lang.String in0, java.lang.String in1, java.lang.String in2, java.lang.String in3) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault {
        // The int result comes back boxed and is unboxed here.
        return ((java.lang.Integer) invoke(4, "", new java.lang.Object[] {in0, in1, in2, in3})).intValue();
    }

    public boolean publishWorkArea(java.lang.String in0, java.lang.String in1, java.lang.String in2, int in3, boolean in4) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault {
        return ((java.lang.Boolean) invoke(5, "", new java.lang.Object[] {in0, in1, in2, java.lang.Integer.valueOf(in3), java.lang.Boolean.valueOf(in4)})).booleanValue();
    }

    public java.lang.String getNewWorkAreaDirectoryAndId(java.lang.String in0, java.lang.String in1, java.lang.String in2, java.lang.String in3) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault {
        // The string reply is returned as converted, with no further checks.
        return (java.lang.String) invoke(6, "", new java.lang.Object[] {in0, in1, in2, in3});
    }

    public java.lang.String getNewWorkAreaDirectoryAndIdWithSharedFolder(java.lang.String in0, java.lang.String in1, java.lang.String in2, java.lang.String in3, boolean in4) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.publishing.PublishingServiceFault {
        // Operation 7; in4 is boxed as a Boolean after the four strings.
        return (java.lang.String) invoke(7, "", new java.lang.Object[] {in0, in1, in2, in3, java.lang.Boolean.valueOf(in4)});
    }

}
