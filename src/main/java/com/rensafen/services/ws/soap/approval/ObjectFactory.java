package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.RwCredentials;
import com.rensafen.services.ws.RwFault;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the com.rensafen.services.ws.soap.approval package.
 * <p/>
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName matches a global element name in the approval WSDL namespace; if one is renamed
     * it must change here, in the XmlElementDecl and in the port type annotations together.
     */
    private final static QName _LoginRequest_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "LoginRequest");
    private final static QName _LoginResponse_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "LoginResponse");
    /**
     * Logout has no wrapper class; its request and response are bare strings, bound through the
     * String factory methods below.
     */
    private final static QName _LogoutRequest_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "LogoutRequest");
    private final static QName _LogoutResponse_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "LogoutResponse");
    private final static QName _RetrieveActionItemsRequest_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "RetrieveActionItemsRequest");
    private final static QName _RetrieveActionItemsResponse_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "RetrieveActionItemsResponse");
    private final static QName _ExecuteActionItemsRequest_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "ExecuteActionItemsRequest");
    private final static QName _ExecuteActionItemsResponse_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "ExecuteActionItemsResponse");
    private final static QName _RetrieveApprovalParticipantsRequest_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "RetrieveApprovalParticipantsRequest");
    private final static QName _RetrieveApprovalParticipantsResponse_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "RetrieveApprovalParticipantsResponse");
    private final static QName _SearchApprovalParticipantsRequest_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "SearchApprovalParticipantsRequest");
    private final static QName _SearchApprovalParticipantsResponse_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "SearchApprovalParticipantsResponse");
    /**
     * The fault element wraps RwFault, not ApprovalServiceFault, because the exception only
     * carries the detail bean.
     */
    private final static QName _ApprovalServiceFault_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "ApprovalServiceFault");
    /**
     * The element name is spelled RWCredentials with a capital W, while the Java type is
     * RwCredentials; the XML name must stay as written.
     */
    private final static QName _RWCredentials_QNAME = new QName("http://approval.soap.ws.services.rensafen.com", "RWCredentials");


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rensafen.services.ws.soap.approval
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link LoginRequest }
     */
    public LoginRequest createLoginRequest() {
        // LoginRequest has no content, so the factory only needs to produce an empty marker.
        return new LoginRequest();
    }

    /**
     * Create an instance of {@link LoginResponse }
     */
    public LoginResponse createLoginResponse() {
        return new LoginResponse();
    }

    /**
     * Create an instance of {@link RetrieveActionItemsRequest }
     */
    public RetrieveActionItemsRequest createRetrieveActionItemsRequest() {
        return new RetrieveActionItemsRequest();
    }

    /**
     * Create an instance of {@link RetrieveActionItemsResponse }
     */
    public RetrieveActionItemsResponse createRetrieveActionItemsResponse() {
        return new RetrieveActionItemsResponse();
    }

    /**
     * Create an instance of {@link ExecuteActionItemsRequest }
     */
    public ExecuteActionItemsRequest createExecuteActionItemsRequest() {
        return new ExecuteActionItemsRequest();
    }

    /**
     * Create an instance of {@link ExecuteActionItemsResponse }
     */
    public ExecuteActionItemsResponse createExecuteActionItemsResponse() {
        return new ExecuteActionItemsResponse();
    }

    /**
     * Create an instance of {@link RetrieveApprovalParticipantsRequest }
     */
    public RetrieveApprovalParticipantsRequest createRetrieveApprovalParticipantsRequest() {
        return new RetrieveApprovalParticipantsRequest();
    }

    /**
     * Create an instance of {@link RetrieveApprovalParticipantsResponse }
     */
    public RetrieveApprovalParticipantsResponse createRetrieveApprovalParticipantsResponse() {
        return new RetrieveApprovalParticipantsResponse();
    }

    /**
     * Create an instance of {@link SearchApprovalParticipantsRequest }
     */
    public SearchApprovalParticipantsRequest createSearchApprovalParticipantsRequest() {
        return new SearchApprovalParticipantsRequest();
    }

    /**
     * Create an instance of {@link SearchApprovalParticipantsResponse }
     */
    public SearchApprovalParticipantsResponse createSearchApprovalParticipantsResponse() {
        return new SearchApprovalParticipantsResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LoginRequest }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link LoginRequest }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "LoginRequest")
    public JAXBElement<LoginRequest> createLoginRequest(LoginRequest value) {
        // For this and each method below, the null scope declares a global element, which matters
        // because the BARE binding sends these elements directly as the SOAP body parts.
        return new JAXBElement<LoginRequest>(_LoginRequest_QNAME, LoginRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LoginResponse }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link LoginResponse }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "LoginResponse")
    public JAXBElement<LoginResponse> createLoginResponse(LoginResponse value) {
        return new JAXBElement<LoginResponse>(_LoginResponse_QNAME, LoginResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "LogoutRequest")
    public JAXBElement<String> createLogoutRequest(String value) {
        // The element name carries the operation, since the value is only a String; two String
        // elements differ by QName alone.
        return new JAXBElement<String>(_LogoutRequest_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "LogoutResponse")
    public JAXBElement<String> createLogoutResponse(String value) {
        return new JAXBElement<String>(_LogoutResponse_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveActionItemsRequest }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link RetrieveActionItemsRequest }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "RetrieveActionItemsRequest")
    public JAXBElement<RetrieveActionItemsRequest> createRetrieveActionItemsRequest(RetrieveActionItemsRequest value) {
        return new JAXBElement<RetrieveActionItemsRequest>(_RetrieveActionItemsRequest_QNAME, RetrieveActionItemsRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveActionItemsResponse }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link RetrieveActionItemsResponse }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "RetrieveActionItemsResponse")
    public JAXBElement<RetrieveActionItemsResponse> createRetrieveActionItemsResponse(RetrieveActionItemsResponse value) {
        return new JAXBElement<RetrieveActionItemsResponse>(_RetrieveActionItemsResponse_QNAME, RetrieveActionItemsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExecuteActionItemsRequest }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link ExecuteActionItemsRequest }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "ExecuteActionItemsRequest")
    public JAXBElement<ExecuteActionItemsRequest> createExecuteActionItemsRequest(ExecuteActionItemsRequest value) {
        return new JAXBElement<ExecuteActionItemsRequest>(_ExecuteActionItemsRequest_QNAME, ExecuteActionItemsRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ExecuteActionItemsResponse }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link ExecuteActionItemsResponse }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "ExecuteActionItemsResponse")
    public JAXBElement<ExecuteActionItemsResponse> createExecuteActionItemsResponse(ExecuteActionItemsResponse value) {
        return new JAXBElement<ExecuteActionItemsResponse>(_ExecuteActionItemsResponse_QNAME, ExecuteActionItemsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveApprovalParticipantsRequest }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link RetrieveApprovalParticipantsRequest }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "RetrieveApprovalParticipantsRequest")
    public JAXBElement<RetrieveApprovalParticipantsRequest> createRetrieveApprovalParticipantsRequest(RetrieveApprovalParticipantsRequest value) {
        return new JAXBElement<RetrieveApprovalParticipantsRequest>(_RetrieveApprovalParticipantsRequest_QNAME, RetrieveApprovalParticipantsRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveApprovalParticipantsResponse }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link RetrieveApprovalParticipantsResponse }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "RetrieveApprovalParticipantsResponse")
    public JAXBElement<RetrieveApprovalParticipantsResponse> createRetrieveApprovalParticipantsResponse(RetrieveApprovalParticipantsResponse value) {
        return new JAXBElement<RetrieveApprovalParticipantsResponse>(_RetrieveApprovalParticipantsResponse_QNAME, RetrieveApprovalParticipantsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SearchApprovalParticipantsRequest }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link SearchApprovalParticipantsRequest }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "SearchApprovalParticipantsRequest")
    public JAXBElement<SearchApprovalParticipantsRequest> createSearchApprovalParticipantsRequest(SearchApprovalParticipantsRequest value) {
        return new JAXBElement<SearchApprovalParticipantsRequest>(_SearchApprovalParticipantsRequest_QNAME, SearchApprovalParticipantsRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SearchApprovalParticipantsResponse }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link SearchApprovalParticipantsResponse }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "SearchApprovalParticipantsResponse")
    public JAXBElement<SearchApprovalParticipantsResponse> createSearchApprovalParticipantsResponse(SearchApprovalParticipantsResponse value) {
        return new JAXBElement<SearchApprovalParticipantsResponse>(_SearchApprovalParticipantsResponse_QNAME, SearchApprovalParticipantsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RwFault }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link RwFault }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "ApprovalServiceFault")
    public JAXBElement<RwFault> createApprovalServiceFault(RwFault value) {
        // Used when a fault detail is marshalled; the element name must match the WebFault name on
        // ApprovalServiceFault.
        return new JAXBElement<RwFault>(_ApprovalServiceFault_QNAME, RwFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RwCredentials }{@code >}
     *
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link RwCredentials }{@code >}
     */
    @XmlElementDecl(namespace = "http://approval.soap.ws.services.rensafen.com", name = "RWCredentials")
    public JAXBElement<RwCredentials> createRWCredentials(RwCredentials value) {
        // Credentials are declared as an element of the approval namespace, though no port method
        // takes them as a parameter.
        return new JAXBElement<RwCredentials>(_RWCredentials_QNAME, RwCredentials.class, null, value);
    }

}
