/*
 * Publishes nine security operations over SOAP through Apache Axis. A static initializer builds
 * one OperationDesc per operation, with its parameters, result element, SOAP action and two fault
 * mappings. It stores each descriptor in an ordered collection and in a map keyed by operation
 * name, and the two static lookup methods expose both. Each instance holds a WsSecurity_PortType
 * and forwards every interface call to it with the same arguments, returning its result and
 * letting its exceptions pass through. The metadata and the forwarding methods describe the same
 * operations, so a change to a method's name, argument order or types must be made in both places.
 */
package com.rensafen.wachabe.webservices;

import com.rensafen.wachabe.webservices.faults.AuthorizationFault;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;
import com.rensafen.wachabe.webservices.types.Folder;
import com.rensafen.wachabe.webservices.types.Member;
import com.rensafen.wachabe.webservices.types.User;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.wsdl.Skeleton;

/**
 * Sits between the SOAP layer and the real implementation. The class-level tables are built once
 * when the class is initialized and are shared by every instance, while each instance carries only
 * its own delegate. Two skeletons built with different delegates therefore report the same
 * operation metadata.
 */
public class WsSecuritySoapBindingSkeleton implements WsSecurity_PortType, Skeleton {
    private static final long serialVersionUID = -5925138520528351092L;
    /**
     * Delegate that receives every call. Only the constructors set it and nothing reassigns it; if
     * it is null, each operation method throws NullPointerException on its first line.
     */
    private WsSecurity_PortType impl;
    /**
     * Maps an operation name to a List of OperationDesc objects. A Hashtable accepts neither null
     * keys nor null values, so every key is a real operation name, and a lookup with a null name
     * throws NullPointerException instead of returning null; its methods are synchronized.
     */
    private static Map _myOperations = new Hashtable();
    /**
     * Every OperationDesc in the order the static block registers them, from logout first to
     * resetPassword last, nine entries in all. Each entry is also reachable through the name map.
     */
    private static Collection _myOperationsList = new ArrayList();

    /**
     * Returns List of OperationDesc objects with this name
     */
    public static List getOperationDescByName(String methodName) {
        // Looks the name up in the shared map. An unknown name yields null rather than an empty
        // list, and each known name yields a list holding exactly one descriptor, because each of
        // the nine names is registered once. The cast is needed because the map is declared
        // without type arguments.
        return (List) _myOperations.get(methodName);
    }

    /**
     * Returns Collection of OperationDescs
     */
    public static Collection getOperationDescs() {
        // Hands back the static collection itself, not a copy, so anything a caller adds or
        // removes is seen by every later caller.
        return _myOperationsList;
    }

    static {
        // The three locals are reused for each operation in turn. Each block reassigns _params and
        // _oper before touching _fault, so every fault lands on the operation built just above it.
        ParameterDesc _params[];
        OperationDesc _oper;
        FaultDesc _fault;
        // Operation: logout
        _params = new ParameterDesc[] { new ParameterDesc(new QName("", "user"),
                ParameterDesc.IN,
                new QName("http://wachabe.rensafen.com/webservices/types", "User"),
                com.rensafen.wachabe.webservices.types.User.class, false,
                false),
                new ParameterDesc(new QName("", "applicationid"),
                ParameterDesc.IN,
                new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class,
                false, false) };
        // Names the operation after the logout method below and wraps its boolean in an element
        // named received with no namespace. The descriptor name and the Java method name are kept
        // identical.
        _oper = new OperationDesc("logout", _params, new QName("", "received"));
        // Declares the result as xsd:boolean, the schema counterpart of the boolean that logout
        // returns.
        _oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        // The operation element is qualified by the service namespace, whereas the parameter
        // elements above use an empty namespace and so appear unqualified inside it.
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "logout"));
        // SOAPAction value for this operation. Every operation here uses the service namespace URI
        // followed by a slash and the operation name.
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/logout");
        // Registration adds the same descriptor object to both the list and the map, so the two
        // views never hold different copies of it.
        _myOperationsList.add(_oper);
        // Creates the list only when the name is absent, so a second descriptor with the same name
        // would be appended to the existing list rather than replacing it. Each name here is
        // registered once.
        if (_myOperations.get("logout") == null) {
            // Each name gets its own fresh ArrayList, so adding to one name's list never affects
            // another.
            _myOperations.put("logout", new ArrayList());
        }
        ((List) _myOperations.get("logout")).add(_oper);
        // First of the two faults every operation declares: it ties the authorizationFault element
        // to the AuthorizationFault class.
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        // The fault element name carries no namespace, while its XML type below lives in the
        // faults namespace.
        _fault.setQName(new QName("",
                "authorizationFault"));
        // Given as a string, so the compiler does not check it. It must equal the fully qualified
        // name of the imported AuthorizationFault class; renaming or moving that class without
        // updating this string leaves it naming a class that does not exist.
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        // _oper still refers to logout here, so the fault is attached to that operation.
        _oper.addFault(_fault);
        // Reassigning _fault is harmless because the previous descriptor has already been handed
        // to addFault.
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        // Same string-to-class rule as above, here for R2WSystemFault.
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        // After this second call, logout declares exactly two faults, matching the two fault types
        // in its throws clause besides RemoteException.
        _oper.addFault(_fault);
        // Operation: authorize
        _params = new ParameterDesc[] { new ParameterDesc(new QName("", "user"),
                ParameterDesc.IN,
                new QName("http://wachabe.rensafen.com/webservices/types", "User"),
                com.rensafen.wachabe.webservices.types.User.class, false,
                false),
                new ParameterDesc(new QName("", "applicationid"),
                ParameterDesc.IN,
                new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class,
                false, false) };
        // authorize takes the same user and applicationid parameters as logout and returns its
        // boolean in an element with the same name, received. Only the operation name, element and
        // SOAP action tell the two apart.
        _oper = new OperationDesc("authorize", _params, new QName("", "received"));
        _oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "authorize"));
        // Each of the nine SOAP action values in this block is distinct.
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/authorize");
        _myOperationsList.add(_oper);
        if (_myOperations.get("authorize") == null) {
            _myOperations.put("authorize", new ArrayList());
        }
        ((List) _myOperations.get("authorize")).add(_oper);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        _fault.setQName(new QName("",
                "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        // Both faults are attached again here because descriptors are never shared between
        // operations; each block creates fresh FaultDesc objects.
        _oper.addFault(_fault);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        _oper.addFault(_fault);
        // Operation: setPermissions
        _params =
            new ParameterDesc[] {
                new ParameterDesc(new QName("", "authorizeduser"),
                        ParameterDesc.IN,
                        new QName("http://wachabe.rensafen.com/webservices/types",
                                "User"),
                        com.rensafen.wachabe.webservices.types.User.class,
                        false, false),
                        new ParameterDesc(new QName("", "applicationid"),
                                ParameterDesc.IN,
                                new QName("http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class, false,
                                        false),
                                new ParameterDesc(new QName("", "users"),
                                        ParameterDesc.IN,
                                        new QName(
                                                "http://wachabe.rensafen.com/webservices/types",
                                        "Array_Of_Users"),
                                        com.rensafen.wachabe.webservices.types.User[].class,
                                        false, false),
                                        new ParameterDesc(new QName("", "folders"),
                                                ParameterDesc.IN,
                                                new QName(
                                                        "http://wachabe.rensafen.com/webservices/types",
                                                "Array_Of_Folders"),
                                                com.rensafen.wachabe.webservices.types.Folder[].class,
                                                false, false),
                                                new ParameterDesc(new QName("", "permission"),
                                                        ParameterDesc.IN,
                                                        new QName(
                                                                "http://www.w3.org/2001/XMLSchema",
                                                        "string"),
                                                        String.class,
                                                        false, false) };
        // setPermissions names its acting user authorizeduser. Its five parameters follow the Java
        // argument order, with users and folders declared as the Array_Of_Users and
        // Array_Of_Folders schema types mapped to User[] and Folder[]. Its boolean comes back in
        // an element named success.
        _oper =
            new OperationDesc("setPermissions", _params, new QName("",
                    "success"));
        _oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "setPermissions"));
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/setPermissions");
        // Registered third, after logout and authorize, which is its position in
        // getOperationDescs.
        _myOperationsList.add(_oper);
        if (_myOperations.get("setPermissions") == null) {
            _myOperations.put("setPermissions", new ArrayList());
        }
        ((List) _myOperations.get("setPermissions")).add(_oper);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        _fault.setQName(new QName("",
                "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        // As for the earlier operations, AuthorizationFault and R2WSystemFault are the only faults
        // declared, matching the throws clause of setPermissions.
        _oper.addFault(_fault);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        _oper.addFault(_fault);
        // Operation: removePermissions
        _params =
            new ParameterDesc[] {
                new ParameterDesc(new QName("", "authorizeduser"),
                        ParameterDesc.IN,
                        new QName("http://wachabe.rensafen.com/webservices/types",
                                "User"),
                        com.rensafen.wachabe.webservices.types.User.class,
                        false, false),
                        new ParameterDesc(new QName("", "applicationid"),
                                ParameterDesc.IN,
                                new QName("http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class, false,
                                        false),
                                new ParameterDesc(new QName("", "users"),
                                        ParameterDesc.IN,
                                        new QName(
                                                "http://wachabe.rensafen.com/webservices/types",
                                        "Array_Of_Users"),
                                        com.rensafen.wachabe.webservices.types.User[].class,
                                        false, false),
                                        new ParameterDesc(new QName("", "folders"),
                                                ParameterDesc.IN,
                                                new QName(
                                                        "http://wachabe.rensafen.com/webservices/types",
                                                "Array_Of_Folders"),
                                                com.rensafen.wachabe.webservices.types.Folder[].class,
                                                false, false),
                                                new ParameterDesc(new QName("", "permission"),
                                                        ParameterDesc.IN,
                                                        new QName(
                                                                "http://www.w3.org/2001/XMLSchema",
                                                        "string"),
                                                        String.class,
                                                        false, false) };
        // removePermissions declares the same five parameters, types and success result element as
        // setPermissions; only its name, element and SOAP action differ.
        _oper =
            new OperationDesc("removePermissions", _params, new QName("",
                    "success"));
        // Still a boolean result, matching the return type of removePermissions.
        _oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "removePermissions"));
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/removePermissions");
        _myOperationsList.add(_oper);
        if (_myOperations.get("removePermissions") == null) {
            _myOperations.put("removePermissions", new ArrayList());
        }
        ((List) _myOperations.get("removePermissions")).add(_oper);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        _fault.setQName(new QName("",
                "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        _oper.addFault(_fault);
        // Operation: setUserRole
        _params =
            new ParameterDesc[] {
                new ParameterDesc(new QName("", "authorizeduser"),
                        ParameterDesc.IN,
                        new QName("http://wachabe.rensafen.com/webservices/types",
                                "User"),
                        com.rensafen.wachabe.webservices.types.User.class,
                        false, false),
                        new ParameterDesc(new QName("", "applicationid"),
                                ParameterDesc.IN,
                                new QName("http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class, false,
                                        false),
                                new ParameterDesc(new QName("", "users"),
                                        ParameterDesc.IN,
                                        new QName(
                                                "http://wachabe.rensafen.com/webservices/types",
                                        "Array_Of_Users"),
                                        com.rensafen.wachabe.webservices.types.User[].class,
                                        false, false),
                                        new ParameterDesc(new QName("", "role"),
                                                ParameterDesc.IN,
                                                new QName(
                                                        "http://www.w3.org/2001/XMLSchema",
                                                "string"), String.class,
                                                false, false) };
        // setUserRole drops folders and permission and takes a role string as its fourth
        // parameter. The parameter order authorizeduser, applicationid, users, role matches the
        // Java method.
        _oper = new OperationDesc("setUserRole", _params, new QName("", "success"));
        _oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "setUserRole"));
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/setUserRole");
        _myOperationsList.add(_oper);
        if (_myOperations.get("setUserRole") == null) {
            _myOperations.put("setUserRole", new ArrayList());
        }
        ((List) _myOperations.get("setUserRole")).add(_oper);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        _fault.setQName(new QName("",
                "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        _oper.addFault(_fault);
        // Operation: addUsers
        _params =
            new ParameterDesc[] {
                new ParameterDesc(new QName("", "authorizeduser"),
                        ParameterDesc.IN,
                        new QName("http://wachabe.rensafen.com/webservices/types",
                                "User"),
                        com.rensafen.wachabe.webservices.types.User.class,
                        false, false),
                        new ParameterDesc(new QName("", "applicationid"),
                                ParameterDesc.IN,
                                new QName("http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class, false,
                                        false),
                                new ParameterDesc(new QName("", "users"),
                                        ParameterDesc.IN,
                                        new QName(
                                                "http://wachabe.rensafen.com/webservices/types",
                                        "Array_Of_Users"),
                                        com.rensafen.wachabe.webservices.types.User[].class,
                                        false, false),
                                        new ParameterDesc(new QName("", "role"),
                                                ParameterDesc.IN,
                                                new QName(
                                                        "http://www.w3.org/2001/XMLSchema",
                                                "string"), String.class,
                                                false, false) };
        // addUsers has exactly the same four parameters and success result as setUserRole.
        _oper = new OperationDesc("addUsers", _params, new QName("", "success"));
        _oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "addUsers"));
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/addUsers");
        _myOperationsList.add(_oper);
        if (_myOperations.get("addUsers") == null) {
            _myOperations.put("addUsers", new ArrayList());
        }
        ((List) _myOperations.get("addUsers")).add(_oper);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        _fault.setQName(new QName("",
                "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        _oper.addFault(_fault);
        // Operation: getAvailableMembers
        _params =
            new ParameterDesc[] {
                new ParameterDesc(new QName("", "authorizeduser"),
                        ParameterDesc.IN,
                        new QName("http://wachabe.rensafen.com/webservices/types",
                                "User"),
                        com.rensafen.wachabe.webservices.types.User.class,
                        false, false),
                        new ParameterDesc(new QName("", "membertype"),
                                ParameterDesc.IN,
                                new QName("http://www.w3.org/2001/XMLSchema",
                                "int"), int.class, false,
                                false),
                        new ParameterDesc(new QName("", "applicationid"),
                                ParameterDesc.IN,
                                new QName("http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class, false,
                                        false) };
        // getAvailableMembers puts the int membertype second and applicationid third, unlike the
        // operations above where applicationid comes second. The descriptor follows the Java
        // argument order, so the two must be changed together.
        _oper =
            new OperationDesc("getAvailableMembers", _params, new QName("",
                    "arrayOfMembers"));
        // Unlike the boolean operations, the result type is the Array_Of_Members schema type from
        // the types namespace, matching the Member[] return and wrapped in an element named
        // arrayOfMembers.
        _oper.setReturnType(new QName("http://wachabe.rensafen.com/webservices/types",
                "Array_Of_Members"));
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "getAvailableMembers"));
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/getAvailableMembers");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getAvailableMembers") == null) {
            _myOperations.put("getAvailableMembers", new ArrayList());
        }
        ((List) _myOperations.get("getAvailableMembers")).add(_oper);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        _fault.setQName(new QName("",
                "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        _oper.addFault(_fault);
        // Operation: getCatalogProperty
        _params =
            new ParameterDesc[] {
                new ParameterDesc(new QName("", "authorizeduser"),
                        ParameterDesc.IN,
                        new QName("http://wachabe.rensafen.com/webservices/types",
                                "User"),
                        com.rensafen.wachabe.webservices.types.User.class,
                        false, false),
                        new ParameterDesc(new QName("", "catalogname"),
                                ParameterDesc.IN,
                                new QName("http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class, false,
                                        false),
                                new ParameterDesc(new QName("", "lookupproperty"),
                                        ParameterDesc.IN,
                                        new QName(
                                                "http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class,
                                        false, false) };
        // getCatalogProperty is one of two operations without an applicationid, resetPassword
        // being the other. It takes a catalog name and a property name and returns a string in an
        // element named propertyvalue.
        _oper =
            new OperationDesc("getCatalogProperty", _params, new QName("",
                    "propertyvalue"));
        // xsd:string here matches the String return of getCatalogProperty.
        _oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "getCatalogProperty"));
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/getCatalogProperty");
        _myOperationsList.add(_oper);
        if (_myOperations.get("getCatalogProperty") == null) {
            _myOperations.put("getCatalogProperty", new ArrayList());
        }
        ((List) _myOperations.get("getCatalogProperty")).add(_oper);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        _fault.setQName(new QName("",
                "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        _oper.addFault(_fault);
        // Operation: resetPassword
        _params =
            new ParameterDesc[] {
                new ParameterDesc(new QName("", "authorizeduser"),
                        ParameterDesc.IN,
                        new QName("http://wachabe.rensafen.com/webservices/types",
                                "User"),
                        com.rensafen.wachabe.webservices.types.User.class,
                        false, false),
                        new ParameterDesc(new QName("", "memberId"),
                                ParameterDesc.IN,
                                new QName("http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class, false,
                                        false),
                                new ParameterDesc(new QName("", "newPassword"),
                                        ParameterDesc.IN,
                                        new QName(
                                                "http://www.w3.org/2001/XMLSchema",
                                        "string"), String.class,
                                        false, false),
                                        new ParameterDesc(new QName("", "forceChangeNextLogin"),
                                                ParameterDesc.IN,
                                                new QName(
                                                        "http://www.w3.org/2001/XMLSchema",
                                                "boolean"), boolean.class,
                                                false, false) };
        // resetPassword passes null as the return element and never calls setReturnType, which
        // matches the void Java method. Its last parameter is a primitive boolean mapped to
        // xsd:boolean.
        _oper = new OperationDesc("resetPassword", _params, null);
        _oper.setElementQName(new QName("http://wachabe.rensafen.com/webservices",
                "resetPassword"));
        _oper.setSoapAction("http://wachabe.rensafen.com/webservices/resetPassword");
        // Registered last, so resetPassword is the ninth and final entry of getOperationDescs.
        _myOperationsList.add(_oper);
        if (_myOperations.get("resetPassword") == null) {
            _myOperations.put("resetPassword", new ArrayList());
        }
        ((List) _myOperations.get("resetPassword")).add(_oper);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("authorizationFault");
        _fault.setQName(new QName("",
                "authorizationFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.AuthorizationFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "AuthorizationFault"));
        _oper.addFault(_fault);
        _fault =
            new org.apache.axis.description.FaultDesc();
        _fault.setName("r2wsystemFault");
        _fault.setQName(new QName("",
                "r2wsystemFault"));
        _fault.setClassName("com.rensafen.wachabe.webservices.faults.R2WSystemFault");
        _fault.setXmlType(new QName("http://wachabe.rensafen.com/webservices/faults",
                "R2WSystemFault"));
        // With this fault the static block ends; both tables now hold nine descriptors, each with
        // two faults.
        _oper.addFault(_fault);
    }

    /**
     * Used when no delegate is supplied: builds a new WsSecuritySoapBindingImpl, so every skeleton
     * made this way gets its own delegate instance.
     */
    public WsSecuritySoapBindingSkeleton() {
        this.impl = new WsSecuritySoapBindingImpl();
    }

    /**
     * Forwards to the given delegate instead; it is stored as is, without a null check.
     */
    public WsSecuritySoapBindingSkeleton(WsSecurity_PortType impl) {
        this.impl = impl;
    }
    /**
     * Forwards to the delegate and returns its boolean unchanged. Any RemoteException,
     * AuthorizationFault or R2WSystemFault it throws passes straight through to the caller.
     */
    public boolean logout(User user, String applicationid) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        boolean ret = impl.logout(user, applicationid);
        return ret;
    }

    /**
     * Same pass-through as logout: the result and any exception come from the delegate.
     */
    public boolean authorize(User user, String applicationid) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        boolean ret = impl.authorize(user, applicationid);
        return ret;
    }

    /**
     * Arrays are forwarded as the same references, so the delegate sees exactly the users and
     * folders arrays the caller passed, null or empty included.
     */
    public boolean setPermissions(User authorizeduser, String applicationid, User[] users, Folder[] folders, String permission) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        boolean ret = impl.setPermissions(authorizeduser, applicationid, users, folders, permission);
        return ret;
    }

    /**
     * Forwards all five arguments in order; the permission string reaches the delegate unchanged.
     */
    public boolean removePermissions(User authorizeduser, String applicationid, User[] users, Folder[] folders, String permission) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        boolean ret = impl.removePermissions(authorizeduser, applicationid, users, folders, permission);
        return ret;
    }

    /**
     * Forwards in the order authorizeduser, applicationid, users, role and returns the delegate's
     * result.
     */
    public boolean setUserRole(User authorizeduser, String applicationid, User[] users, String role) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        boolean ret = impl.setUserRole(authorizeduser, applicationid, users, role);
        return ret;
    }

    /**
     * Identical forwarding to setUserRole, but to the delegate's addUsers.
     */
    public boolean addUsers(User authorizeduser, String applicationid, User[] users, String role) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        boolean ret = impl.addUsers(authorizeduser, applicationid, users, role);
        return ret;
    }

    /**
     * Returns the delegate's array reference itself, so whatever the delegate returns, including
     * null, is what this method hands back.
     */
    public Member[] getAvailableMembers(User authorizeduser, int membertype, String applicationid) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        Member[] ret = impl.getAvailableMembers(authorizeduser, membertype, applicationid);
        return ret;
    }

    /**
     * Forwards both lookup strings and returns the delegate's string as is, null included.
     */
    public String getCatalogProperty(User authorizeduser, String catalogname, String lookupproperty) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        String ret = impl.getCatalogProperty(authorizeduser, catalogname, lookupproperty);
        return ret;
    }

    /**
     * Has no result to pass back: it completes when the delegate returns, and otherwise ends with
     * whatever exception the delegate throws.
     */
    public void resetPassword(User authorizeduser, String memberId, String newPassword, boolean forceChangeNextLogin) throws RemoteException, AuthorizationFault, R2WSystemFault
    {
        impl.resetPassword(authorizeduser, memberId, newPassword, forceChangeNextLogin);
    }
}
