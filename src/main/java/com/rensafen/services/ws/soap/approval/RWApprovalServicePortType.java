/*
 * Declares the approval service's SOAP operations; JAX-WS builds a client proxy from it through
 * RWApprovalService.getRWApprovalServicePort. With BARE parameter style, each request object is
 * the whole SOAP body element and each return value is the whole response body, named by the
 * WebParam and WebResult annotations. Each operation declares ApprovalServiceFault, which carries
 * an RwFault detail.
 */
package com.rensafen.services.ws.soap.approval;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Port type of the approval web service.
 */
@WebService(name = "RWApprovalServicePortType", targetNamespace = "http://approval.soap.ws.services.rensafen.com")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
        // These registries let JAXB bind elements that the method signatures alone don't reveal,
        // such as LogoutRequest as a String and the RwFault detail of ApprovalServiceFault.
        com.rensafen.services.ws.ObjectFactory.class,
        com.rensafen.services.ws.dto.ObjectFactory.class,
        com.rensafen.services.ws.dto.approval.ObjectFactory.class,
        ObjectFactory.class
})
public interface RWApprovalServicePortType {

    // LoginRequest has no content, so the request body is an empty element; the response must
    // carry a Member.
    @WebMethod(action = "login")
    @WebResult(name = "LoginResponse", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
    public LoginResponse login(
            @WebParam(name = "LoginRequest", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
            LoginRequest loginRequest)
            throws ApprovalServiceFault;

    // These plain strings are bound through the LogoutRequest and LogoutResponse element
    // declarations in this package's ObjectFactory.
    @WebMethod(action = "logout")
    @WebResult(name = "LogoutResponse", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
    public String logout(
            @WebParam(name = "LogoutRequest", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
            String logoutRequest)
            throws ApprovalServiceFault;

    // The request holds only a catalog, which the binding does not mark as required; the response
    // wraps ActionItems.
    @WebMethod(action = "retrieveActionItems")
    @WebResult(name = "RetrieveActionItemsResponse", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
    public RetrieveActionItemsResponse retrieveActionItems(
            @WebParam(name = "RetrieveActionItemsRequest", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
            RetrieveActionItemsRequest retrieveActionItemsRequest)
            throws ApprovalServiceFault;

    // The request needs an ActionItem and may add a catalog; the result comes back as ActionItems,
    // as in retrieveActionItems.
    @WebMethod(action = "executeActionItems")
    @WebResult(name = "ExecuteActionItemsResponse", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
    public ExecuteActionItemsResponse executeActionItems(
            @WebParam(name = "ExecuteActionItemsRequest", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
            ExecuteActionItemsRequest executeActionItemsRequest)
            throws ApprovalServiceFault;

    @WebMethod(action = "retrieveApprovalParticipants")
    @WebResult(name = "RetrieveApprovalParticipantsResponse", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
    public RetrieveApprovalParticipantsResponse retrieveApprovalParticipants(
            @WebParam(name = "RetrieveApprovalParticipantsRequest", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
            RetrieveApprovalParticipantsRequest retrieveApprovalParticipantsRequest)
            throws ApprovalServiceFault;

    // A new operation needs a matching XmlElementDecl in one of the ObjectFactory classes listed
    // above, or its body element cannot be bound.
    @WebMethod(action = "searchApprovalParticipants")
    @WebResult(name = "SearchApprovalParticipantsResponse", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
    public SearchApprovalParticipantsResponse searchApprovalParticipants(
            @WebParam(name = "SearchApprovalParticipantsRequest", targetNamespace = "http://approval.soap.ws.services.rensafen.com", partName = "parameters")
            SearchApprovalParticipantsRequest searchApprovalParticipantsRequest)
            throws ApprovalServiceFault;

}
