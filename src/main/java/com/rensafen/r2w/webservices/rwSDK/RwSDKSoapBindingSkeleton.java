/*
 * Exposes an Apache Axis SOAP endpoint with thirteen operations. Each operation takes one request
 * document, hands it unchanged to a delegate implementing RwSDK_PortType, and returns that
 * delegate's response. A static initializer builds one OperationDesc per operation, recording its
 * request parameter, response element and type, SOAP action and one R2WFault fault description. It
 * files each description both in an ordered list and in a name-keyed map of lists, which Axis
 * reads through the two static lookup methods to bind incoming messages to the instance methods.
 * The metadata is shared by all instances and fixed once the class is initialized, while each
 * instance holds its own delegate chosen at construction.
 */
package com.rensafen.r2w.webservices.rwSDK;

/**
 * Implements RwSDK_PortType so Axis can invoke the operations directly on this object. It also
 * implements Skeleton, the kind of class whose static getOperationDescByName Axis consults for
 * operation metadata. No logic sits between the SOAP layer and the delegate beyond forwarding each
 * call.
 */
public class RwSDKSoapBindingSkeleton implements RwSDK_PortType, org.apache.axis.wsdl.Skeleton {
    /**
     * Target of every operation call. A constructor sets it once and nothing reassigns it, so all
     * calls on one skeleton go to the same delegate.
     */
    private RwSDK_PortType impl;
    /**
     * Maps an operation name to a List of its OperationDescs, which would allow overloads under
     * one name; each of the thirteen names registered below maps to a one-element list. Hashtable
     * rejects null keys and synchronizes its methods, though all writes happen during class
     * initialization.
     */
    private static java.util.Map _myOperations = new java.util.Hashtable();
    /**
     * Every OperationDesc in registration order, one per operation. The same objects are also
     * reachable through the map, so a change made to a description shows up through both lookups.
     */
    private static java.util.Collection  _myOperationsList = new java.util.ArrayList();

    /**
    * Returns List of OperationDesc objects with this name
    */
    public static java.util.List getOperationDescByName(java.lang.String methodName) {
        // Yields null, not an empty list, for a name that was never registered, such as a
        // misspelled operation; a null argument makes Hashtable.get throw NullPointerException.
        // The returned list is the stored one, so a caller that adds to it alters what every later
        // lookup sees.
        return (java.util.List)_myOperations.get(methodName);
    }

    /**
    * Returns Collection of OperationDescs
    */
    public static java.util.Collection getOperationDescs() {
        // Hands out the live ArrayList rather than a copy. It holds the thirteen descriptions in
        // the order the static block added them, starting with setContentAccess and ending with
        // deleteMember.
        return _myOperationsList;
    }

    static {
        // Runs once when the class is initialized, before either static lookup can return
        // anything. It repeats the same pattern for each operation: build its parameter array,
        // create the OperationDesc, set the return type, element name and SOAP action, register it
        // in the list and map, then attach the fault.
        org.apache.axis.description.OperationDesc _oper;
        org.apache.axis.description.FaultDesc _fault;
        org.apache.axis.description.ParameterDesc [] _params;
        // The sole parameter is an IN part carried in the SOAP body; the two false flags say it is
        // neither read from nor written to a header. The first QName is the element name in lower
        // camel case, the second the schema type in upper camel case, and the Java class is the
        // bean Axis deserializes the element into.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "setContentAccessRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "SetContentAccessRequest"), com.rensafen.r2w.webservices.rwSDK.SetContentAccessRequest.class, false, false), 
        };
        // The third argument is the QName of the response element. Together with setReturnType
        // below it tells Axis how to name and serialize the value the matching method returns.
        _oper = new org.apache.axis.description.OperationDesc("setContentAccess", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "setContentAccessResponse"));
        // Sets the schema type of the response, kept separate from the element name given in the
        // constructor; here the element setContentAccessResponse has the type
        // SetContentAccessResponse.
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "SetContentAccessResponse"));
        // The operation element uses an empty namespace, so it is unqualified, unlike the
        // parameter and return names, which sit in the service namespace.
        _oper.setElementQName(new javax.xml.namespace.QName("", "setContentAccess"));
        // Each operation gets its own SOAP action ending in its name, so an incoming SOAPAction
        // header can identify the operation.
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/setContentAccess");
        // Appending here fixes this operation's position in getOperationDescs; setContentAccess
        // comes first because it is registered first.
        _myOperationsList.add(_oper);
        // Creates the list only when the name is new, so a second OperationDesc registered under
        // the same name would be appended rather than replace the first.
        if (_myOperations.get("setContentAccess") == null) {
            _myOperations.put("setContentAccess", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("setContentAccess")).add(_oper);
        // The fault is attached after the description was already added to the list and map. That
        // still takes effect because both collections hold a reference to this same OperationDesc,
        // not a snapshot of it.
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        // Names the Java exception class for this fault, matching the R2WFault that every port
        // method declares in its throws clause; the XML type below lives in a separate faults
        // namespace.
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        // Reassigns _params to a new array, leaving the array handed to the previous OperationDesc
        // untouched. _oper and _fault are likewise rebuilt for each operation, so no two
        // operations share a description object.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeContentAccessRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "RemoveContentAccessRequest"), com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("removeContentAccess", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeContentAccessResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "RemoveContentAccessResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "removeContentAccess"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/removeContentAccess");
        _myOperationsList.add(_oper);
        if (_myOperations.get("removeContentAccess") == null) {
            _myOperations.put("removeContentAccess", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("removeContentAccess")).add(_oper);
        // Each operation gets its own FaultDesc instance, though all thirteen carry the same name,
        // element QName, class and XML type.
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "createFolderRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateFolderRequest"), com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest.class, false, false), 
        };
        // The folder operations follow the same pattern, each with one IN body parameter whose
        // bean class is named after the request type.
        _oper = new org.apache.axis.description.OperationDesc("createFolder", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "createFolderResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateFolderResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "createFolder"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/createFolder");
        _myOperationsList.add(_oper);
        if (_myOperations.get("createFolder") == null) {
            _myOperations.put("createFolder", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("createFolder")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteFolderRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteFolderRequest"), com.rensafen.r2w.webservices.rwSDK.DeleteFolderRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("deleteFolder", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteFolderResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteFolderResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "deleteFolder"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/deleteFolder");
        _myOperationsList.add(_oper);
        if (_myOperations.get("deleteFolder") == null) {
            _myOperations.put("deleteFolder", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("deleteFolder")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "moveFolderRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "MoveFolderRequest"), com.rensafen.r2w.webservices.rwSDK.MoveFolderRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("moveFolder", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "moveFolderResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "MoveFolderResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "moveFolder"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/moveFolder");
        _myOperationsList.add(_oper);
        if (_myOperations.get("moveFolder") == null) {
            _myOperations.put("moveFolder", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("moveFolder")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addMemberRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddMemberRequest"), com.rensafen.r2w.webservices.rwSDK.AddMemberRequest.class, false, false), 
        };
        // The member, group membership and subscription operations below repeat the pattern; only
        // the names, types, bean classes and SOAP actions differ.
        _oper = new org.apache.axis.description.OperationDesc("addMember", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addMemberResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddMemberResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "addMember"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/addMember");
        _myOperationsList.add(_oper);
        if (_myOperations.get("addMember") == null) {
            _myOperations.put("addMember", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("addMember")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addGroupMembershipRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddGroupMembershipRequest"), com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("addGroupMembership", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addGroupMembershipResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddGroupMembershipResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "addGroupMembership"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/addGroupMembership");
        _myOperationsList.add(_oper);
        if (_myOperations.get("addGroupMembership") == null) {
            _myOperations.put("addGroupMembership", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("addGroupMembership")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeGroupMembershipRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "RemoveGroupMembershipRequest"), com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("removeGroupMembership", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeGroupMembershipResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "RemoveGroupMembershipResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "removeGroupMembership"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/removeGroupMembership");
        _myOperationsList.add(_oper);
        if (_myOperations.get("removeGroupMembership") == null) {
            _myOperations.put("removeGroupMembership", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("removeGroupMembership")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addSubscriptionRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddSubscriptionRequest"), com.rensafen.r2w.webservices.rwSDK.AddSubscriptionRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("addSubscription", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "addSubscriptionResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "AddSubscriptionResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "addSubscription"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/addSubscription");
        _myOperationsList.add(_oper);
        if (_myOperations.get("addSubscription") == null) {
            _myOperations.put("addSubscription", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("addSubscription")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteSubscriptionRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteSubscriptionRequest"), com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("deleteSubscription", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteSubscriptionResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteSubscriptionResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "deleteSubscription"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/deleteSubscription");
        _myOperationsList.add(_oper);
        if (_myOperations.get("deleteSubscription") == null) {
            _myOperations.put("deleteSubscription", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("deleteSubscription")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "createMemberRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateMemberRequest"), com.rensafen.r2w.webservices.rwSDK.CreateMemberRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("createMember", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "createMemberResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateMemberResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "createMember"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/createMember");
        _myOperationsList.add(_oper);
        if (_myOperations.get("createMember") == null) {
            _myOperations.put("createMember", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("createMember")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        // From here the request and response types for removeMember, and below for deleteMember,
        // are written with a leading '>'. In Axis that is the form for a type declared anonymously
        // inside an element, whereas the other eleven operations refer to named schema types.
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeMemberRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", ">removeMemberRequest"), com.rensafen.r2w.webservices.rwSDK.RemoveMemberRequest.class, false, false), 
        };
        _oper = new org.apache.axis.description.OperationDesc("removeMember", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "removeMemberResponse"));
        // The return type uses the same '>' form, so it matches only a type mapping registered
        // under that exact QName.
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", ">removeMemberResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "removeMember"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/removeMember");
        _myOperationsList.add(_oper);
        if (_myOperations.get("removeMember") == null) {
            _myOperations.put("removeMember", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("removeMember")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        _oper.addFault(_fault);
        _params = new org.apache.axis.description.ParameterDesc [] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteMemberRequest"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", ">deleteMemberRequest"), com.rensafen.r2w.webservices.rwSDK.DeleteMemberRequest.class, false, false), 
        };
        // Second and last operation using the '>' type names, for both its request parameter and
        // its return type.
        _oper = new org.apache.axis.description.OperationDesc("deleteMember", _params, new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "deleteMemberResponse"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", ">deleteMemberResponse"));
        _oper.setElementQName(new javax.xml.namespace.QName("", "deleteMember"));
        _oper.setSoapAction("http://r2w.rensafen.com/webservices/rwSDK/deleteMember");
        _myOperationsList.add(_oper);
        if (_myOperations.get("deleteMember") == null) {
            _myOperations.put("deleteMember", new java.util.ArrayList());
        }
        ((java.util.List)_myOperations.get("deleteMember")).add(_oper);
        _fault = new org.apache.axis.description.FaultDesc();
        _fault.setName("R2WFault");
        _fault.setQName(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "contentAccessFault"));
        _fault.setClassName("com.rensafen.r2w.services.ws.rwFaults.R2WFault");
        _fault.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwFaults", "R2WFault"));
        // Last registration; the list now holds thirteen descriptions. Adding an operation means
        // repeating a whole block above and adding a delegating method below whose name equals the
        // one passed to OperationDesc.
        _oper.addFault(_fault);
    }

    /**
     * Used when the skeleton is created with no arguments. Each such skeleton gets its own new
     * RwSDKSoapBindingImpl as delegate, so delegates are not shared between skeleton instances.
     */
    public RwSDKSoapBindingSkeleton() {
        this.impl = new RwSDKSoapBindingImpl();
    }

    /**
     * Lets any RwSDK_PortType be wrapped, for example a test double. The argument is stored
     * without a null check, so a null delegate only surfaces as a NullPointerException on the
     * first operation call.
     */
    public RwSDKSoapBindingSkeleton(RwSDK_PortType impl) {
        this.impl = impl;
    }
    /**
     * Each operation method is a pure pass-through: the request goes to the delegate unchanged,
     * and the delegate's result, null included, comes back unchanged.
     */
    public com.rensafen.r2w.webservices.rwSDK.SetContentAccessResponse setContentAccess(com.rensafen.r2w.webservices.rwSDK.SetContentAccessRequest setContentAccessRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // An R2WFault or RemoteException thrown by the delegate is not caught here. It propagates
        // to Axis, which can report the declared R2WFault using the fault description set up in
        // the static block.
        com.rensafen.r2w.webservices.rwSDK.SetContentAccessResponse ret = impl.setContentAccess(setContentAccessRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessResponse removeContentAccess(com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessRequest removeContentAccessRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Same delegation as setContentAccess; nothing is validated here, so a null request
        // reaches the delegate as null.
        com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessResponse ret = impl.removeContentAccess(removeContentAccessRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.CreateFolderResponse createFolder(com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest createFolderRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards folder creation to the delegate; any folder rules are enforced there, not in
        // this skeleton.
        com.rensafen.r2w.webservices.rwSDK.CreateFolderResponse ret = impl.createFolder(createFolderRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.DeleteFolderResponse deleteFolder(com.rensafen.r2w.webservices.rwSDK.DeleteFolderRequest deleteFolderRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards to the delegate's deleteFolder and returns its response untouched.
        com.rensafen.r2w.webservices.rwSDK.DeleteFolderResponse ret = impl.deleteFolder(deleteFolderRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.MoveFolderResponse moveFolder(com.rensafen.r2w.webservices.rwSDK.MoveFolderRequest moveFolderRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards to the delegate's moveFolder; its exceptions pass straight through to the
        // caller.
        com.rensafen.r2w.webservices.rwSDK.MoveFolderResponse ret = impl.moveFolder(moveFolderRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.AddMemberResponse addMember(com.rensafen.r2w.webservices.rwSDK.AddMemberRequest addMemberRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards addMember to the delegate without inspecting the request.
        com.rensafen.r2w.webservices.rwSDK.AddMemberResponse ret = impl.addMember(addMemberRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipResponse addGroupMembership(com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipRequest addGroupMembershipRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards addGroupMembership; the response object is whatever the delegate returns.
        com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipResponse ret = impl.addGroupMembership(addGroupMembershipRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipResponse removeGroupMembership(com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipRequest removeGroupMembershipRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards removeGroupMembership to the delegate, unchanged in both directions.
        com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipResponse ret = impl.removeGroupMembership(removeGroupMembershipRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.AddSubscriptionResponse addSubscription(com.rensafen.r2w.webservices.rwSDK.AddSubscriptionRequest addSubscriptionRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards addSubscription to the delegate; no state of the skeleton is read or changed.
        com.rensafen.r2w.webservices.rwSDK.AddSubscriptionResponse ret = impl.addSubscription(addSubscriptionRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionResponse deleteSubscription(com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionRequest deleteSubscriptionRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards deleteSubscription to the delegate and returns its result directly.
        com.rensafen.r2w.webservices.rwSDK.DeleteSubscriptionResponse ret = impl.deleteSubscription(deleteSubscriptionRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.CreateMemberResponse createMember(com.rensafen.r2w.webservices.rwSDK.CreateMemberRequest createMemberRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards createMember to the delegate; a thrown R2WFault reaches Axis unwrapped.
        com.rensafen.r2w.webservices.rwSDK.CreateMemberResponse ret = impl.createMember(createMemberRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.RemoveMemberResponse removeMember(com.rensafen.r2w.webservices.rwSDK.RemoveMemberRequest removeMemberRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Forwards removeMember. Its bean types correspond to the '>'-prefixed XML types declared
        // for this operation in the static block.
        com.rensafen.r2w.webservices.rwSDK.RemoveMemberResponse ret = impl.removeMember(removeMemberRequest);
        return ret;
    }

    public com.rensafen.r2w.webservices.rwSDK.DeleteMemberResponse deleteMember(com.rensafen.r2w.webservices.rwSDK.DeleteMemberRequest deleteMemberRequest) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault
    {
        // Last of the thirteen pass-throughs. Its name must stay equal to the deleteMember
        // OperationDesc name so that the described operation can be bound to this method.
        com.rensafen.r2w.webservices.rwSDK.DeleteMemberResponse ret = impl.deleteMember(deleteMemberRequest);
        return ret;
    }

}
