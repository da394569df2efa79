/*
 * Client side of a SOAP 1.1 email service built on Apache Axis, with every operation sent as
 * document/literal. A static table describes the five operations: parameters, return types and
 * declared faults. The constructor queues bean and enum type mappings in four parallel lists, and
 * createCall registers them with the service's registry on the first call only. Each public
 * operation method passes its table index and SOAPAction to invoke, which builds a configured
 * Call, sends the arguments and converts the reply to the declared return class. Fault replies
 * carrying a declared fault class are rethrown as that class.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * Client stub of the RWEmail service (document/literal over SOAP 1.1).
 */
public class RWEmailSOAPStub extends org.apache.axis.client.Stub implements com.rensafen.r2w.services.ws.rwemail.RWEmail_PortType {
    /**
     * These four lists run in parallel: entry i in each describes one mapping (Java class, XML
     * name, serializer factory, deserializer factory). addMapping appends to all four at once, so
     * they always keep the same length and alignment.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Operation descriptions by position. Each public method passes a fixed index into invoke, so
     * that index must match the slot filled here.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // The size matches the five slots filled below; a new operation needs a larger array and
        // its own slot.
        _operations = new org.apache.axis.description.OperationDesc[5];
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("sendNotification");
        // The request is a single IN body parameter: first the element name, then its schema type.
        // The two false flags keep it out of the SOAP header in both directions.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendNotificationRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationRequest"), com.rensafen.r2w.services.ws.rwemail.SendNotificationRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationResponse"));
        oper.setReturnClass(com.rensafen.r2w.services.ws.rwemail.SendNotificationResponse.class);
        // The return QName is the element name expected in the reply body, while setReturnType
        // above gives its schema type.
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendNotificationResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // A reply fault with this element name is rebuilt as the named class; the final true marks
        // its type as complex.
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendNotificationFault"),
                      "com.rensafen.r2w.services.ws.rwemail.SendNotificationFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationFault"), 
                      true
                     ));
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("sendEmail");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendEmailRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailRequest"), com.rensafen.r2w.services.ws.rwemail.SendEmailRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailResponse"));
        oper.setReturnClass(com.rensafen.r2w.services.ws.rwemail.SendEmailResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendEmailResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendEmailFault"),
                      "com.rensafen.r2w.services.ws.rwemail.SendEmailFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailFault"), 
                      true
                     ));
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("approverSendEmail");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "approverSendEmailRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailRequest"), com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailResponse"));
        oper.setReturnClass(com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "approverSendEmailResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "approverSendEmailFault"),
                      "com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailFault"), 
                      true
                     ));
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("sendSyncInvitationEmail");
        // This type QName must match, character for character, the one registered for
        // SendSyncInvitationEmail in the constructor, or the body cannot be serialized.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendSyncInvitationEmail"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", ">sendSyncInvitationEmail"), com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmail.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", ">sendSyncInvitationEmailResponse"));
        oper.setReturnClass(com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmailResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendSyncInvitationEmailResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // This operation reuses the sendEmail fault description, so its failures arrive as
        // SendEmailFault rather than a fault class of its own.
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendEmailFault"),
                      "com.rensafen.r2w.services.ws.rwemail.SendEmailFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailFault"), 
                      true
                     ));
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        // No parameter is added, so it is sent with an empty argument array; the reply is an
        // xsd:boolean in an unqualified element named status.
        oper.setName("validateWebService");
        oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "status"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[4] = oper;
    }

    /**
     * Delegates first, so the service is set and all mappings are queued, then stores the
     * endpoint. Without an endpoint, every operation fails in invoke with NoEndPointException.
     */
    public RWEmailSOAPStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    public RWEmailSOAPStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // With no service given, the stub creates a plain Axis Service of its own, so it can be
        // used without a locator.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        // These calls only queue mappings in the lists; nothing reaches Axis until createCall runs
        // for the first time.
        addBean(com.rensafen.r2w.services.ws.rwemail.SendEmailRequest.class, "http://r2w.rensafen.com/services/ws/rwemail", "SendEmailRequest");
        addBean(com.rensafen.r2w.services.ws.rwemail.SendEmailResponse.class, "http://r2w.rensafen.com/services/ws/rwemail", "SendEmailResponse");
        addBean(com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailRequest.class, "http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailRequest");
        addBean(com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailResponse.class, "http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailResponse");
        addBean(com.rensafen.r2w.services.ws.rwemail.SendNotificationRequest.class, "http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationRequest");
        addBean(com.rensafen.r2w.services.ws.rwemail.SendNotificationResponse.class, "http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationResponse");
        addBean(com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmail.class, "http://r2w.rensafen.com/services/ws/rwemail", ">sendSyncInvitationEmail");
        addBean(com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmailResponse.class, "http://r2w.rensafen.com/services/ws/rwemail", ">sendSyncInvitationEmailResponse");
        addBean(com.rensafen.r2w.services.ws.rwemail.BaseEmailNotification.class, "http://r2w.rensafen.com/services/ws/rwemail", "BaseEmailNotification");
        addBean(com.rensafen.r2w.services.ws.rwemail.EmailNotification.class, "http://r2w.rensafen.com/services/ws/rwemail", "EmailNotification");
        addBean(com.rensafen.r2w.services.ws.rwemail.ApproverEmailNotification.class, "http://r2w.rensafen.com/services/ws/rwemail", "ApproverEmailNotification");
        addBean(com.rensafen.r2w.services.ws.rwemail.SyncInvitation.class, "http://r2w.rensafen.com/services/ws/rwemail", "SyncInvitation");
        addBean(com.rensafen.r2w.services.ws.rwemail.SendEmailFault.class, "http://r2w.rensafen.com/services/ws/rwemail", "SendEmailFault");
        addBean(com.rensafen.r2w.services.ws.rwemail.SendNotificationFault.class, "http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationFault");
        addBean(com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailFault.class, "http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailFault");
        // This type lives in a second namespace and uses a lowercase local name, which has to
        // match the schema exactly.
        addBean(com.rensafen.r2w.services.ws.emailpubcommon.Notification.class, "http://r2w.rensafen.com/services/ws/emailpubcommon", "notification");
        // The two code types are mapped as enumerations, so they use the enum factories rather
        // than the bean ones.
        addEnum(com.rensafen.r2w.services.ws.emailpubcommon.AttachmentTypeCode.class, "http://r2w.rensafen.com/services/ws/emailpubcommon", "attachmentTypeCode");
        addEnum(com.rensafen.r2w.services.ws.emailpubcommon.EmailFormatCode.class, "http://r2w.rensafen.com/services/ws/emailpubcommon", "emailFormatCode");
    }

    /**
     * Adds a bean mapping: the serializer and deserializer factories are built from the same class
     * and QName that key the mapping.
     */
    private void addBean(java.lang.Class cls, java.lang.String namespace, java.lang.String localPart) {
        javax.xml.namespace.QName qName = new javax.xml.namespace.QName(namespace, localPart);
        addMapping(cls, qName, new org.apache.axis.encoding.ser.BeanSerializerFactory(cls, qName),
                new org.apache.axis.encoding.ser.BeanDeserializerFactory(cls, qName));
    }

    /**
     * Same as addBean, but with enum factories, for types serialized as a single enumerated value.
     */
    private void addEnum(java.lang.Class cls, java.lang.String namespace, java.lang.String localPart) {
        javax.xml.namespace.QName qName = new javax.xml.namespace.QName(namespace, localPart);
        addMapping(cls, qName, new org.apache.axis.encoding.ser.EnumSerializerFactory(cls, qName),
                new org.apache.axis.encoding.ser.EnumDeserializerFactory(cls, qName));
    }

    /**
     * The only place the four lists are appended to, which keeps their indexes aligned.
     */
    private void addMapping(java.lang.Class cls, javax.xml.namespace.QName qName,
            org.apache.axis.encoding.SerializerFactory sf, org.apache.axis.encoding.DeserializerFactory df) {
        cachedSerClasses.add(cls);
        cachedSerQNames.add(qName);
        cachedSerFactories.add(sf);
        cachedDeserFactories.add(df);
    }

    /**
     * Gives each invocation a new Call that carries the stub's current settings. Only values set
     * on the stub (non-null or flagged) are copied, so Call defaults stay in place otherwise.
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
            // Every property set on the stub is copied onto each new Call.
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
                    _call.setEncodingStyle(null);
                    // Registers entry i from each list together; false asks Axis not to replace a
                    // mapping already present for the same class and name.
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
            // Any failure while building the Call, including one during type registration, reaches
            // the caller as an AxisFault, which is a RemoteException.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends one operation with its arguments and returns its result; a fault declared by the
     * operation is thrown as its own class.
     */
    private java.lang.Object invoke(int index, java.lang.String soapAction, java.lang.Object[] args) throws java.rmi.RemoteException {
        // Checked before any Call is built, so a stub with no address fails before any network
        // activity.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.description.OperationDesc oper = _operations[index];
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(oper);
        // Each operation sends its own SOAPAction URI, which the caller passes in with the index.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(soapAction);
        _call.setEncodingStyle(null);
        // With literal use, no xsi:type attributes and no multi-ref elements are written; each
        // value goes inline under its element.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The operation name has an empty namespace; the body element names come from the
        // parameter descriptions instead.
        _call.setOperationName(new javax.xml.namespace.QName("", oper.getName()));

        // Headers and attachments set on the stub are added to this Call just before it is sent.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // Axis can hand back a RemoteException as a result value instead of throwing it; it is
            // rethrown so callers see it as an exception.
            java.lang.Object _resp = _call.invoke(args);
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)_resp;
            }
            // Reply attachments are copied back to the stub before the result is converted, so
            // they are available after the call returns.
            extractAttachments(_call);
            if (oper.getReturnClass() == null) {
                return null;
            }
            // Adapts the raw reply to the declared class; for validateWebService this gives the
            // Boolean that the caller unboxes.
            return org.apache.axis.utils.JavaUtils.convert(_resp, oper.getReturnClass());
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // When the fault detail has been rebuilt as a declared fault class such as
            // SendEmailFault (an AxisFault, and so a RemoteException), that object is thrown so
            // callers can catch the specific type.
            if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) axisFaultException.detail;
            }
            throw axisFaultException;
        }
    }

    public com.rensafen.r2w.services.ws.rwemail.SendNotificationResponse sendNotification(com.rensafen.r2w.services.ws.rwemail.SendNotificationRequest in0) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendNotificationFault {
        // Index 0 must stay in step with the sendNotification slot in _operations.
        return (com.rensafen.r2w.services.ws.rwemail.SendNotificationResponse) invoke(0, "http://r2w.rensafen.com/services/ws/rwemail/sendNotification", new java.lang.Object[] {in0});
    }

    public com.rensafen.r2w.services.ws.rwemail.SendEmailResponse sendEmail(com.rensafen.r2w.services.ws.rwemail.SendEmailRequest in0) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendEmailFault {
        // Index 1 selects the sendEmail description.
        return (com.rensafen.r2w.services.ws.rwemail.SendEmailResponse) invoke(1, "http://r2w.rensafen.com/services/ws/rwemail/sendEmail", new java.lang.Object[] {in0});
    }

    public com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailResponse approverSendEmail(com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailRequest in0) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailFault {
        // Index 2 selects the approverSendEmail description.
        return (com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailResponse) invoke(2, "http://r2w.rensafen.com/services/ws/rwemail/approverSendEmail", new java.lang.Object[] {in0});
    }

    public com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmailResponse sendSyncInvitationEmail(com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmail in0) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendEmailFault {
        // Index 3 selects sendSyncInvitationEmail, whose declared fault is the shared
        // SendEmailFault.
        return (com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmailResponse) invoke(3, "http://r2w.rensafen.com/services/ws/rwemail/sendSyncInvitationEmail", new java.lang.Object[] {in0});
    }

    public boolean validateWebService() throws java.rmi.RemoteException {
        // Sends no arguments; the Boolean cast relies on the conversion in invoke to the declared
        // boolean return class.
        return ((java.lang.Boolean) invoke(4, "http://r2w.rensafen.com/services/ws/rwemail/validateWebService", new java.lang.Object[] {})).booleanValue();
    }

}
