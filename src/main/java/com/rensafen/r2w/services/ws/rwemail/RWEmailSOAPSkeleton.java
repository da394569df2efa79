/*
 * Serves the email web service over Axis by passing each of its five operations to another
 * RWEmail_PortType implementation. A static initializer runs once at class load and builds the
 * operation descriptors, with their parameter, return and fault metadata. It keeps them both in
 * registration order and in a name-keyed map, which the two static lookup methods expose. Each
 * instance holds only its delegate, set by a constructor, so all instances share the descriptor
 * registry. Requests flow straight through to the delegate, and its results and faults come back
 * unchanged.
 */
package com.rensafen.r2w.services.ws.rwemail;

public class RWEmailSOAPSkeleton implements com.rensafen.r2w.services.ws.rwemail.RWEmail_PortType, org.apache.axis.wsdl.Skeleton {
    /**
     * Target of every delegated call; set once by a constructor and never replaced.
     */
    private com.rensafen.r2w.services.ws.rwemail.RWEmail_PortType impl;
    /**
     * Maps an operation name to a list of its descriptors, so a name registered more than once
     * keeps every descriptor; Hashtable rejects null keys, so looking up a null name throws
     * NullPointerException.
     */
    private static java.util.Map _myOperations = new java.util.Hashtable();
    /**
     * All descriptors in the order the static block registers them, across every name.
     */
    private static java.util.Collection _myOperationsList = new java.util.ArrayList();
    /**
     * Returns the list held for methodName, or null when no operation of that name was registered.
     */
    public static java.util.List getOperationDescByName(java.lang.String methodName) {
        return (java.util.List)_myOperations.get(methodName);
    }
    /**
     * Returns the shared static collection itself rather than a copy, so changes made through it
     * affect every caller.
     */
    public static java.util.Collection getOperationDescs() {
        return _myOperationsList;
    }

    // Registers the operation, parameter and fault metadata of each service method
    static {
        // _oper, _fault and _params are reused for each operation in turn, so each fault must be
        // added after its operation is created and before _oper is reassigned to the next one.
        org.apache.axis.description.OperationDesc _oper;
        org.apache.axis.description.FaultDesc _fault;
        org.apache.axis.description.ParameterDesc [] _params;
        // Each operation gets a single request-object parameter, typed by a schema type in the
        // rwemail namespace and bound to the matching Java request class.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendEmailRequest"), (byte) 1, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailRequest"), com.rensafen.r2w.services.ws.rwemail.SendEmailRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("sendEmail", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendEmailResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailResponse"));
        // The element name has an empty namespace, unlike the parameter and return types, which
        // sit in the rwemail namespace.
        _oper.setElementQName(new javax.xml.namespace.QName("", "sendEmail"));
        // Each SOAP action is the rwemail namespace URI followed by a slash and the operation
        // name.
        _oper.setSoapAction("http://r2w.rensafen.com/services/ws/rwemail/sendEmail");
        _myOperationsList.add(_oper);
        // Creates the name's list on first registration only, so a second operation under the same
        // name would be appended rather than replace the first.
        if (_myOperations.get("sendEmail") == null) {
            _myOperations.put("sendEmail", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("sendEmail")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendEmailFault"));
        // The fault class name must match the exception the method declares, here SendEmailFault.
        _fault.setClassName("com.rensafen.r2w.services.ws.rwemail.SendEmailFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "approverSendEmailRequest"), (byte) 1, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailRequest"), com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("approverSendEmail", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "approverSendEmailResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "approverSendEmail"));
        _oper.setSoapAction("http://r2w.rensafen.com/services/ws/rwemail/approverSendEmail");
        _myOperationsList.add(_oper);
        if (_myOperations.get("approverSendEmail") == null) {
            _myOperations.put("approverSendEmail", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("approverSendEmail")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "approverSendEmailFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailFault"));
        _oper.addFault(_fault);
        // Unlike the other operations, the parameter and return types here are written as the
        // element name with a leading '>', and the Java parameter class is SendSyncInvitationEmail
        // rather than a Request class.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendSyncInvitationEmail"), (byte) 1, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", ">sendSyncInvitationEmail"), com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmail.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("sendSyncInvitationEmail", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendSyncInvitationEmailResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", ">sendSyncInvitationEmailResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "sendSyncInvitationEmail"));
        _oper.setSoapAction("http://r2w.rensafen.com/services/ws/rwemail/sendSyncInvitationEmail");
        _myOperationsList.add(_oper);
        if (_myOperations.get("sendSyncInvitationEmail") == null) {
            _myOperations.put("sendSyncInvitationEmail", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("sendSyncInvitationEmail")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        // Reuses the sendEmailFault element and SendEmailFault class, matching the SendEmailFault
        // that sendSyncInvitationEmail declares.
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendEmailFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwemail.SendEmailFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendNotificationRequest"), (byte) 1, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationRequest"), com.rensafen.r2w.services.ws.rwemail.SendNotificationRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("sendNotification", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendNotificationResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "sendNotification"));
        _oper.setSoapAction("http://r2w.rensafen.com/services/ws/rwemail/sendNotification");
        _myOperationsList.add(_oper);
        if (_myOperations.get("sendNotification") == null) {
            _myOperations.put("sendNotification", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("sendNotification")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("fault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "sendNotificationFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwemail.SendNotificationFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationFault"));
        _oper.addFault(_fault);
        // No parameters and no fault are registered, matching validateWebService's empty argument
        // list and its throws clause, which names only RemoteException.
        _params = new org.apache.axis.description.ParameterDesc [] {
        };
        // The return element is named status with no namespace, and its type is XML Schema
        // boolean, mapped to the method's Java boolean result.
        _oper = new org.apache.axis.description.OperationDesc("validateWebService", _params, new javax.xml.namespace.QName("", "status"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "validateWebService"));
        _oper.setSoapAction("http://r2w.rensafen.com/services/ws/rwemail/validateWebService");
        _myOperationsList.add(_oper);
        if (_myOperations.get("validateWebService") == null) {
            _myOperations.put("validateWebService", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("validateWebService")).add(_oper);
    }

    /**
     * Binds to a new RWEmailSOAPImpl, so instances created without arguments always serve requests
     * through that class.
     */
    public RWEmailSOAPSkeleton() {
        this.impl = new com.rensafen.r2w.services.ws.rwemail.RWEmailSOAPImpl();
    }

    /**
     * Uses the given implementation as the delegate; no null check is made, so a null delegate
     * throws NullPointerException only when an operation is invoked.
     */
    public RWEmailSOAPSkeleton(com.rensafen.r2w.services.ws.rwemail.RWEmail_PortType impl) {
        this.impl = impl;
    }
    /**
     * Passes the request straight to the delegate and returns its response unchanged; a
     * SendEmailFault or RemoteException from the delegate reaches the caller as is.
     */
    public com.rensafen.r2w.services.ws.rwemail.SendEmailResponse sendEmail(com.rensafen.r2w.services.ws.rwemail.SendEmailRequest sendEmailRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendEmailFault
    {
        com.rensafen.r2w.services.ws.rwemail.SendEmailResponse ret = impl.sendEmail(sendEmailRequest);
        return ret;
    }

    public com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailResponse approverSendEmail(com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailRequest approverSendEmailRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailFault
    {
        com.rensafen.r2w.services.ws.rwemail.ApproverSendEmailResponse ret = impl.approverSendEmail(approverSendEmailRequest);
        return ret;
    }

    /**
     * Declares SendEmailFault, the same fault class registered for this operation in the static
     * block.
     */
    public com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmailResponse sendSyncInvitationEmail(com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmail sendSyncInvitationEmailRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendEmailFault
    {
        com.rensafen.r2w.services.ws.rwemail.SendSyncInvitationEmailResponse ret = impl.sendSyncInvitationEmail(sendSyncInvitationEmailRequest);
        return ret;
    }

    public com.rensafen.r2w.services.ws.rwemail.SendNotificationResponse sendNotification(com.rensafen.r2w.services.ws.rwemail.SendNotificationRequest sendNotificationRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwemail.SendNotificationFault
    {
        com.rensafen.r2w.services.ws.rwemail.SendNotificationResponse ret = impl.sendNotification(sendNotificationRequest);
        return ret;
    }

    /**
     * Returns the delegate's boolean without changing it; this skeleton adds no check of its own.
     */
    public boolean validateWebService() throws java.rmi.RemoteException
    {
        boolean ret = impl.validateWebService();
        return ret;
    }

}
