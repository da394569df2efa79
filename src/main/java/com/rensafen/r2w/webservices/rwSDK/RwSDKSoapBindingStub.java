/*
 * Sends the thirteen rwSDK operations over SOAP through Apache Axis. The static block describes
 * each operation once in _operations, and the constructor records a bean serializer and
 * deserializer for every request, response and nested type in four parallel vectors. createCall
 * copies the stub's cached settings into a fresh Call and, on the stub's first call, registers
 * those mappings; invoke fetches an operation by index, configures the call for document/literal
 * SOAP 1.1, sends it and converts the reply. Each public method only passes its index and SOAP
 * action to invoke, so that index must match the operation's slot in _operations.
 */
package com.rensafen.r2w.webservices.rwSDK;

/**
 * Client stub of the rwSDK service (document/literal over SOAP 1.1): each operation sends its
 * request bean to the port address and returns the response bean.
 */
public class RwSDKSoapBindingStub extends org.apache.axis.client.Stub implements com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType {
    /**
     * Four vectors kept in step: entry i of each holds the class, XML type, serializer factory and
     * deserializer factory of one mapping; addMapping appends to all four together and createCall
     * reads them by a shared index, so they must never be changed separately.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Shared by every stub instance and filled once when the class loads; a descriptor's position
     * is the index its public method passes to invoke.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // Sized for the thirteen operations set below, indices 0 to 12; a new operation needs a
        // larger array and an unused index.
        _operations = new org.apache.axis.description.OperationDesc[13];
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        // Every descriptor below follows one pattern: a single IN parameter whose element name and
        // XML type identify the request bean, the response's XML type, class and element name,
        // document style with literal use, and one declared fault.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("setContentAccess");
        // The arguments are element name, direction, XML type, Java class, and two flags that keep
        // the parameter out of the SOAP headers.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "setContentAccessRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "SetContentAccessRequest"), com.rensafen.r2w.webservices.rwSDK.SetContentAccessRequest.class, false, false);
        oper.addParameter(param);
        // The return type is the XML type the constructor registers for the response class, while
        // the return QName is the element the reply is expected in.
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "SetContentAccessResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.SetContentAccessResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "setContentAccessResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        // Maps contentAccessFault details of type R2WFault to the R2WFault class; all thirteen
        // descriptors declare this same fault.
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[0] = oper;

        // Slot 1, removeContentAccess.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("removeContentAccess");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeContentAccessRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "RemoveContentAccessRequest"), com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "RemoveContentAccessResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeContentAccessResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[1] = oper;

        // The folder operations occupy slots 2 to 4.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("createFolder");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "createFolderRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateFolderRequest"), com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateFolderResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.CreateFolderResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "createFolderResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("deleteFolder");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteFolderRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteFolderRequest"), com.rensafen.r2w.webservices.rwSDK.DeleteFolderRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteFolderResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.DeleteFolderResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteFolderResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("moveFolder");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "moveFolderRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "MoveFolderRequest"), com.rensafen.r2w.webservices.rwSDK.MoveFolderRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "MoveFolderResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.MoveFolderResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "moveFolderResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[4] = oper;

        // The member and group membership operations follow in slots 5 to 7.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("addMember");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addMemberRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddMemberRequest"), com.rensafen.r2w.webservices.rwSDK.AddMemberRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddMemberResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.AddMemberResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addMemberResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[5] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("addGroupMembership");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addGroupMembershipRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddGroupMembershipRequest"), com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddGroupMembershipResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addGroupMembershipResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[6] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("removeGroupMembership");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeGroupMembershipRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "RemoveGroupMembershipRequest"), com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "RemoveGroupMembershipResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeGroupMembershipResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[7] = oper;

        // The subscription operations take slots 8 and 9.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("addSubscription");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addSubscriptionRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddSubscriptionRequest"), com.rensafen.r2w.webservices.rwSDK.AddSubscriptionRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddSubscriptionResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.AddSubscriptionResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addSubscriptionResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[8] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("deleteSubscription");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteSubscriptionRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteSubscriptionRequest"), com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteSubscriptionResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteSubscriptionResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[9] = oper;

        // Slot 10, createMember, still uses plainly named types.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("createMember");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "createMemberRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateMemberRequest"), com.rensafen.r2w.webservices.rwSDK.CreateMemberRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateMemberResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.CreateMemberResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "createMemberResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[10] = oper;

        // Slot 11 differs from the earlier operations: removeMember's request and response types
        // carry the '>' prefix that Axis uses for the anonymous types of the removeMemberRequest
        // and removeMemberResponse elements, and these QNames must equal those in the bean
        // typeDesc blocks and in the constructor's addBean calls.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("removeMember");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeMemberRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", ">removeMemberRequest"), com.rensafen.r2w.webservices.rwSDK.RemoveMemberRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", ">removeMemberResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.RemoveMemberResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeMemberResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[11] = oper;

        // Slot 12, deleteMember, uses the same '>' type naming as removeMember.
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("deleteMember");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteMemberRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", ">deleteMemberRequest"), com.rensafen.r2w.webservices.rwSDK.DeleteMemberRequest.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", ">deleteMemberResponse"));
        oper.setReturnClass(com.rensafen.r2w.webservices.rwSDK.DeleteMemberResponse.class);
        oper.setReturnQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteMemberResponse"));
        oper.setStyle(org.apache.axis.constants.Style.DOCUMENT);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"),
                      "com.rensafen.r2w.services.ws.rwFaults.R2WFault",
                      new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"), 
                      true
                     ));
        _operations[12] = oper;
    }

    /**
     * Java requires the this(...) call first, so the service is set up and the mappings are
     * recorded before the endpoint is stored; the endpoint is read only later, by invoke and
     * createCall.
     */
    public RwSDKSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    /**
     * With a null service a new Axis client Service is created; a non-null service that is not an
     * Axis client Service fails the cast below with ClassCastException.
     */
    public RwSDKSoapBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        // One addBean per bean class: the request and response of each of the thirteen operations,
        // then further rwSDK and rwTypes classes such as RemoveMemberType, Member and Role; these
        // calls only queue the mappings, and the registration happens in createCall.
        addBean(com.rensafen.r2w.webservices.rwSDK.SetContentAccessRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "SetContentAccessRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.SetContentAccessResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "SetContentAccessResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "RemoveContentAccessRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "RemoveContentAccessResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "CreateFolderRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.CreateFolderResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "CreateFolderResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.DeleteFolderRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "DeleteFolderRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.DeleteFolderResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "DeleteFolderResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.MoveFolderRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "MoveFolderRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.MoveFolderResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "MoveFolderResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.AddMemberRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "AddMemberRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.AddMemberResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "AddMemberResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "AddGroupMembershipRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "AddGroupMembershipResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "RemoveGroupMembershipRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "RemoveGroupMembershipResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.AddSubscriptionRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "AddSubscriptionRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.AddSubscriptionResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "AddSubscriptionResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "DeleteSubscriptionRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "DeleteSubscriptionResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.CreateMemberRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", "CreateMemberRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.CreateMemberResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", "CreateMemberResponse");
        // These '>' names must match the RemoveMemberRequest and RemoveMemberResponse typeDesc
        // blocks and the removeMember descriptor; otherwise the XML type named in the messages has
        // no bean class registered.
        addBean(com.rensafen.r2w.webservices.rwSDK.RemoveMemberRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", ">removeMemberRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.RemoveMemberResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", ">removeMemberResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.DeleteMemberRequest.class, "http://r2w.rensafen.com/webservices/rwSDK", ">deleteMemberRequest");
        addBean(com.rensafen.r2w.webservices.rwSDK.DeleteMemberResponse.class, "http://r2w.rensafen.com/webservices/rwSDK", ">deleteMemberResponse");
        addBean(com.rensafen.r2w.webservices.rwSDK.AddMember.class, "http://r2w.rensafen.com/webservices/rwSDK", "AddMember");
        addBean(com.rensafen.r2w.webservices.rwSDK.ContentAccess.class, "http://r2w.rensafen.com/webservices/rwSDK", "ContentAccess");
        addBean(com.rensafen.r2w.webservices.rwSDK.CreateMember.class, "http://r2w.rensafen.com/webservices/rwSDK", "CreateMember");
        addBean(com.rensafen.r2w.webservices.rwSDK.DeleteMemberType.class, "http://r2w.rensafen.com/webservices/rwSDK", "DeleteMemberType");
        addBean(com.rensafen.r2w.webservices.rwSDK.RemoveMemberType.class, "http://r2w.rensafen.com/webservices/rwSDK", "RemoveMemberType");
        // rwTypes classes are registered under their own namespace, not the rwSDK one, matching
        // the QNames their containing beans use for these fields.
        addBean(com.rensafen.r2w.services.ws.rwTypes.Member.class, "http://r2w.rensafen.com/services/ws/rwTypes", "Member");
        addBean(com.rensafen.r2w.services.ws.rwTypes.Role.class, "http://r2w.rensafen.com/services/ws/rwTypes", "Role");
        addBean(com.rensafen.r2w.services.ws.rwTypes.Folder.class, "http://r2w.rensafen.com/services/ws/rwTypes", "Folder");
        addBean(com.rensafen.r2w.services.ws.rwTypes.Catalog.class, "http://r2w.rensafen.com/services/ws/rwTypes", "Catalog");
        addBean(com.rensafen.r2w.services.ws.rwTypes.Subscription.class, "http://r2w.rensafen.com/services/ws/rwTypes", "Subscription");
    }

    /**
     * Builds the XML type from the namespace and local part and pairs the class with Axis bean
     * serializer and deserializer factories for that type.
     */
    private void addBean(java.lang.Class cls, java.lang.String namespace, java.lang.String localPart) {
        javax.xml.namespace.QName qName = new javax.xml.namespace.QName(namespace, localPart);
        addMapping(cls, qName, new org.apache.axis.encoding.ser.BeanSerializerFactory(cls, qName),
                new org.apache.axis.encoding.ser.BeanDeserializerFactory(cls, qName));
    }

    /**
     * Only appends to the four cached vectors, in the same order; nothing reaches the service
     * until createCall registers them.
     */
    private void addMapping(java.lang.Class cls, javax.xml.namespace.QName qName,
            org.apache.axis.encoding.SerializerFactory sf, org.apache.axis.encoding.DeserializerFactory df) {
        cachedSerClasses.add(cls);
        cachedSerQNames.add(qName);
        cachedSerFactories.add(sf);
        cachedDeserFactories.add(df);
    }

    /**
     * Builds a new Call for each invocation and copies onto it what the stub has cached: the
     * session flag, credentials, endpoint, timeout, port name and custom properties. Any Throwable
     * raised in here, including a failed type registration, comes back as an AxisFault that wraps
     * the cause.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            // The session setting is copied only when it was set explicitly; otherwise the Call's
            // own setting is left untouched.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // Username and password are each copied only when non-null, so a stub with no
            // credentials leaves them unset on the Call.
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            // A null endpoint is not copied, but invoke has already rejected that case before it
            // calls createCall.
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Copies every entry of cachedProperties under the same key, so they apply to each
            // call this stub makes.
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
                    // Walks the four vectors with one index, so the order in which addMapping
                    // appended them is what pairs each class with its XML type and factories.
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
            // The original failure stays reachable as the AxisFault's cause.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends one operation with its arguments and returns its result; a fault declared by the
     * operation is thrown as its own class.
     */
    private java.lang.Object invoke(int index, java.lang.String soapAction, java.lang.Object[] args) throws java.rmi.RemoteException {
        // Fails before a Call is built when no endpoint is cached, as after the service-only
        // constructor with no endpoint recorded.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        // The index picks the descriptor: removeMember calls invoke(11, ...) and gets the
        // removeMember operation, whose return class is RemoveMemberResponse; an index outside 0
        // to 12 throws ArrayIndexOutOfBoundsException.
        org.apache.axis.description.OperationDesc oper = _operations[index];
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(oper);
        // The SOAPAction header is sent with the URI the public method passed in.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(soapAction);
        // Done on every call, while createCall does it only before the first registration:
        // document/literal messages carry no SOAP encoding style.
        _call.setEncodingStyle(null);
        // Turns off xsi:type attributes and multi-reference values, so values are written inline
        // as plain literal elements.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        // Fixes the envelope to SOAP 1.1.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The operation QName takes the descriptor's name with an empty namespace.
        _call.setOperationName(new javax.xml.namespace.QName("", oper.getName()));

        // Headers and attachments held by the stub are applied before sending; attachments from
        // the reply are collected only after a reply that is not a RemoteException.
        setRequestHeaders(_call);
        setAttachments(_call);
        try {
            // args holds the one request bean, which Axis writes with the mapping registered for
            // its class.
            java.lang.Object _resp = _call.invoke(args);
            // A RemoteException that comes back as the result rather than being thrown is rethrown
            // here.
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)_resp;
            }
            extractAttachments(_call);
            if (oper.getReturnClass() == null) {
                return null;
            }
            // JavaUtils.convert adapts the deserialized value to the descriptor's return class,
            // the type the public method then casts to.
            return org.apache.axis.utils.JavaUtils.convert(_resp, oper.getReturnClass());
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // When the fault's detail is itself a RemoteException, that object is thrown in place
            // of the wrapping AxisFault; any other AxisFault propagates as it is.
            if (axisFaultException.detail instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) axisFaultException.detail;
            }
            throw axisFaultException;
        }
    }

    /**
     * Each public method below wraps its request bean in a one-element argument array, calls
     * invoke with its descriptor's slot and its SOAPAction URI, and casts the converted reply;
     * this one uses slot 0.
     */
    public com.rensafen.r2w.webservices.rwSDK.SetContentAccessResponse setContentAccess(com.rensafen.r2w.webservices.rwSDK.SetContentAccessRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.SetContentAccessResponse) invoke(0, "http://r2w.rensafen.com/webservices/rwSDK/setContentAccess", new java.lang.Object[] {params});
    }

    /**
     * If the index passed here pointed at another slot, the reply would be converted to that
     * operation's response class and this cast would fail with ClassCastException.
     */
    public com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessResponse removeContentAccess(com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessResponse) invoke(1, "http://r2w.rensafen.com/webservices/rwSDK/removeContentAccess", new java.lang.Object[] {params});
    }

    public com.rensafen.r2w.webservices.rwSDK.CreateFolderResponse createFolder(com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.CreateFolderResponse) invoke(2, "http://r2w.rensafen.com/webservices/rwSDK/createFolder", new java.lang.Object[] {params});
    }

    public com.rensafen.r2w.webservices.rwSDK.DeleteFolderResponse deleteFolder(com.rensafen.r2w.webservices.rwSDK.DeleteFolderRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.DeleteFolderResponse) invoke(3, "http://r2w.rensafen.com/webservices/rwSDK/deleteFolder", new java.lang.Object[] {params});
    }

    public com.rensafen.r2w.webservices.rwSDK.MoveFolderResponse moveFolder(com.rensafen.r2w.webservices.rwSDK.MoveFolderRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.MoveFolderResponse) invoke(4, "http://r2w.rensafen.com/webservices/rwSDK/moveFolder", new java.lang.Object[] {params});
    }

    public com.rensafen.r2w.webservices.rwSDK.AddMemberResponse addMember(com.rensafen.r2w.webservices.rwSDK.AddMemberRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.AddMemberResponse) invoke(5, "http://r2w.rensafen.com/webservices/rwSDK/addMember", new java.lang.Object[] {params});
    }

    /**
     * Slot 6, whose descriptor returns AddGroupMembershipResponse, the type cast to here.
     */
    public com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipResponse addGroupMembership(com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipResponse) invoke(6, "http://r2w.rensafen.com/webservices/rwSDK/addGroupMembership", new java.lang.Object[] {params});
    }

    public com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipResponse removeGroupMembership(com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipResponse) invoke(7, "http://r2w.rensafen.com/webservices/rwSDK/removeGroupMembership", new java.lang.Object[] {params});
    }

    public com.rensafen.r2w.webservices.rwSDK.AddSubscriptionResponse addSubscription(com.rensafen.r2w.webservices.rwSDK.AddSubscriptionRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.AddSubscriptionResponse) invoke(8, "http://r2w.rensafen.com/webservices/rwSDK/addSubscription", new java.lang.Object[] {params});
    }

    public com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionResponse deleteSubscription(com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionResponse) invoke(9, "http://r2w.rensafen.com/webservices/rwSDK/deleteSubscription", new java.lang.Object[] {params});
    }

    public com.rensafen.r2w.webservices.rwSDK.CreateMemberResponse createMember(com.rensafen.r2w.webservices.rwSDK.CreateMemberRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.CreateMemberResponse) invoke(10, "http://r2w.rensafen.com/webservices/rwSDK/createMember", new java.lang.Object[] {params});
    }

    /**
     * Slot 11 sends a RemoveMemberRequest under its '>removeMemberRequest' type and expects the
     * reply in the removeMemberResponse element.
     */
    public com.rensafen.r2w.webservices.rwSDK.RemoveMemberResponse removeMember(com.rensafen.r2w.webservices.rwSDK.RemoveMemberRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.RemoveMemberResponse) invoke(11, "http://r2w.rensafen.com/webservices/rwSDK/removeMember", new java.lang.Object[] {params});
    }

    /**
     * The last slot, 12; another operation would take index 13 and needs the _operations array
     * enlarged to match.
     */
    public com.rensafen.r2w.webservices.rwSDK.DeleteMemberResponse deleteMember(com.rensafen.r2w.webservices.rwSDK.DeleteMemberRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault {
        return (com.rensafen.r2w.webservices.rwSDK.DeleteMemberResponse) invoke(12, "http://r2w.rensafen.com/webservices/rwSDK/deleteMember", new java.lang.Object[] {params});
    }

}
