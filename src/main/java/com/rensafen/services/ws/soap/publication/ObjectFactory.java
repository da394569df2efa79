package com.rensafen.services.ws.soap.publication;

import com.rensafen.services.ws.RwCredentials;
import com.rensafen.services.ws.RwFault;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.rensafen.services.ws.soap.publication package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _RetrievePublicationProfileRequest_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RetrievePublicationProfileRequest");
    private final static QName _RetrievePublicationProfileResponse_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RetrievePublicationProfileResponse");
    private final static QName _RetrieveVersionStatusCodesRequest_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RetrieveVersionStatusCodesRequest");
    private final static QName _RetrieveVersionStatusCodesResponse_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RetrieveVersionStatusCodesResponse");
    private final static QName _RetrieveFoldersRequest_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RetrieveFoldersRequest");
    private final static QName _RetrieveFoldersResponse_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RetrieveFoldersResponse");
    private final static QName _RetrieveFolderDetailRequest_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RetrieveFolderDetailRequest");
    private final static QName _RetrieveFolderDetailResponse_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RetrieveFolderDetailResponse");
    /**
     * The fault element takes the service's own name but wraps the shared RwFault type. This lets
     * PublicationServiceFault carry it as the SOAP fault detail.
     */
    private final static QName _PublicationServiceFault_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "PublicationServiceFault");
    /**
     * Credentials are declared as a global element in this namespace, so a caller can send them as
     * their own element.
     */
    private final static QName _RWCredentials_QNAME = new QName("http://publication.soap.ws.services.rensafen.com", "RWCredentials");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rensafen.services.ws.soap.publication
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RetrievePublicationProfileRequest }
     * 
     */
    public RetrievePublicationProfileRequest createRetrievePublicationProfileRequest() {
        // The plain create methods return empty beans. Required fields stay null until the caller
        // sets them, and nothing here checks them.
        return new RetrievePublicationProfileRequest();
    }

    /**
     * Create an instance of {@link RetrievePublicationProfileResponse }
     * 
     */
    public RetrievePublicationProfileResponse createRetrievePublicationProfileResponse() {
        return new RetrievePublicationProfileResponse();
    }

    /**
     * Create an instance of {@link RetrieveVersionStatusCodesRequest }
     * 
     */
    public RetrieveVersionStatusCodesRequest createRetrieveVersionStatusCodesRequest() {
        return new RetrieveVersionStatusCodesRequest();
    }

    /**
     * Create an instance of {@link RetrieveVersionStatusCodesResponse }
     * 
     */
    public RetrieveVersionStatusCodesResponse createRetrieveVersionStatusCodesResponse() {
        return new RetrieveVersionStatusCodesResponse();
    }

    /**
     * Create an instance of {@link RetrieveFoldersRequest }
     * 
     */
    public RetrieveFoldersRequest createRetrieveFoldersRequest() {
        return new RetrieveFoldersRequest();
    }

    /**
     * Create an instance of {@link RetrieveFoldersResponse }
     * 
     */
    public RetrieveFoldersResponse createRetrieveFoldersResponse() {
        return new RetrieveFoldersResponse();
    }

    /**
     * Create an instance of {@link RetrieveFolderDetailRequest }
     * 
     */
    public RetrieveFolderDetailRequest createRetrieveFolderDetailRequest() {
        return new RetrieveFolderDetailRequest();
    }

    /**
     * Create an instance of {@link RetrieveFolderDetailResponse }
     * 
     */
    public RetrieveFolderDetailResponse createRetrieveFolderDetailResponse() {
        return new RetrieveFolderDetailResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrievePublicationProfileRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RetrievePublicationProfileRequest")
    public JAXBElement<RetrievePublicationProfileRequest> createRetrievePublicationProfileRequest(RetrievePublicationProfileRequest value) {
        // The scope argument is null, so the element is global, not local to an enclosing type.
        // The value may be null, which gives an element with no content.
        return new JAXBElement<RetrievePublicationProfileRequest>(_RetrievePublicationProfileRequest_QNAME, RetrievePublicationProfileRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrievePublicationProfileResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RetrievePublicationProfileResponse")
    public JAXBElement<RetrievePublicationProfileResponse> createRetrievePublicationProfileResponse(RetrievePublicationProfileResponse value) {
        return new JAXBElement<RetrievePublicationProfileResponse>(_RetrievePublicationProfileResponse_QNAME, RetrievePublicationProfileResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveVersionStatusCodesRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RetrieveVersionStatusCodesRequest")
    public JAXBElement<RetrieveVersionStatusCodesRequest> createRetrieveVersionStatusCodesRequest(RetrieveVersionStatusCodesRequest value) {
        return new JAXBElement<RetrieveVersionStatusCodesRequest>(_RetrieveVersionStatusCodesRequest_QNAME, RetrieveVersionStatusCodesRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveVersionStatusCodesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RetrieveVersionStatusCodesResponse")
    public JAXBElement<RetrieveVersionStatusCodesResponse> createRetrieveVersionStatusCodesResponse(RetrieveVersionStatusCodesResponse value) {
        return new JAXBElement<RetrieveVersionStatusCodesResponse>(_RetrieveVersionStatusCodesResponse_QNAME, RetrieveVersionStatusCodesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveFoldersRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RetrieveFoldersRequest")
    public JAXBElement<RetrieveFoldersRequest> createRetrieveFoldersRequest(RetrieveFoldersRequest value) {
        return new JAXBElement<RetrieveFoldersRequest>(_RetrieveFoldersRequest_QNAME, RetrieveFoldersRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveFoldersResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RetrieveFoldersResponse")
    public JAXBElement<RetrieveFoldersResponse> createRetrieveFoldersResponse(RetrieveFoldersResponse value) {
        return new JAXBElement<RetrieveFoldersResponse>(_RetrieveFoldersResponse_QNAME, RetrieveFoldersResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveFolderDetailRequest }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RetrieveFolderDetailRequest")
    public JAXBElement<RetrieveFolderDetailRequest> createRetrieveFolderDetailRequest(RetrieveFolderDetailRequest value) {
        return new JAXBElement<RetrieveFolderDetailRequest>(_RetrieveFolderDetailRequest_QNAME, RetrieveFolderDetailRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetrieveFolderDetailResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RetrieveFolderDetailResponse")
    public JAXBElement<RetrieveFolderDetailResponse> createRetrieveFolderDetailResponse(RetrieveFolderDetailResponse value) {
        return new JAXBElement<RetrieveFolderDetailResponse>(_RetrieveFolderDetailResponse_QNAME, RetrieveFolderDetailResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RwFault }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "PublicationServiceFault")
    public JAXBElement<RwFault> createPublicationServiceFault(RwFault value) {
        // The fault wrapper is built the same way as the message wrappers. Only the QName tells
        // the fault element apart from the others.
        return new JAXBElement<RwFault>(_PublicationServiceFault_QNAME, RwFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RwCredentials }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://publication.soap.ws.services.rensafen.com", name = "RWCredentials")
    public JAXBElement<RwCredentials> createRWCredentials(RwCredentials value) {
        // The value is wrapped as given, with no check on its fields.
        return new JAXBElement<RwCredentials>(_RWCredentials_QNAME, RwCredentials.class, null, value);
    }

}
