/*
 * Declares the service contract with four operations. Each operation takes one request bean and
 * returns one response bean, and each may throw PublicationServiceFault with an RwFault detail.
 * Each @WebMethod action is sent as the SOAP action for its call. Clients get an implementation
 * through RWPublicationService.getRWPublicationServicePort.
 */
package com.rensafen.services.ws.soap.publication;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(name = "RWPublicationServicePortType", targetNamespace = "http://publication.soap.ws.services.rensafen.com")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // These factories add classes from the shared ws, dto and dto.publication packages to the JAXB
    // context. The request and response beans refer to those classes, such as Client, IdAttribute,
    // Folders and FolderDetail. The local ObjectFactory supplies the element declarations for the
    // requests, responses, fault and credentials.
    com.rensafen.services.ws.ObjectFactory.class,
    com.rensafen.services.ws.dto.ObjectFactory.class,
    com.rensafen.services.ws.dto.publication.ObjectFactory.class,
    ObjectFactory.class
})
public interface RWPublicationServicePortType {


    /**
     * 
     * @param parameters
     * @return
     *     returns com.rensafen.services.ws.soap.publication.RetrievePublicationProfileResponse
     * @throws PublicationServiceFault
     */
    @WebMethod(action = "retrievePublicationProfiles")
    @WebResult(name = "RetrievePublicationProfileResponse", targetNamespace = "http://publication.soap.ws.services.rensafen.com", partName = "parameters")
    public RetrievePublicationProfileResponse retrievePublicationProfiles(
        @WebParam(name = "RetrievePublicationProfileRequest", targetNamespace = "http://publication.soap.ws.services.rensafen.com", partName = "parameters")
        RetrievePublicationProfileRequest parameters)
        throws PublicationServiceFault
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns com.rensafen.services.ws.soap.publication.RetrieveFoldersResponse
     * @throws PublicationServiceFault
     */
    @WebMethod(action = "retrieveFolders")
    @WebResult(name = "RetrieveFoldersResponse", targetNamespace = "http://publication.soap.ws.services.rensafen.com", partName = "parameters")
    public RetrieveFoldersResponse retrieveFolders(
        @WebParam(name = "RetrieveFoldersRequest", targetNamespace = "http://publication.soap.ws.services.rensafen.com", partName = "parameters")
        RetrieveFoldersRequest parameters)
        throws PublicationServiceFault
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns com.rensafen.services.ws.soap.publication.RetrieveVersionStatusCodesResponse
     * @throws PublicationServiceFault
     */
    @WebMethod(action = "retrieveVersionStatusCodes")
    @WebResult(name = "RetrieveVersionStatusCodesResponse", targetNamespace = "http://publication.soap.ws.services.rensafen.com", partName = "parameters")
    public RetrieveVersionStatusCodesResponse retrieveVersionStatusCodes(
        @WebParam(name = "RetrieveVersionStatusCodesRequest", targetNamespace = "http://publication.soap.ws.services.rensafen.com", partName = "parameters")
        RetrieveVersionStatusCodesRequest parameters)
        throws PublicationServiceFault
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns com.rensafen.services.ws.soap.publication.RetrieveFolderDetailResponse
     * @throws PublicationServiceFault
     */
    @WebMethod(action = "retrieveFolderDetail")
    @WebResult(name = "RetrieveFolderDetailResponse", targetNamespace = "http://publication.soap.ws.services.rensafen.com", partName = "parameters")
    public RetrieveFolderDetailResponse retrieveFolderDetail(
        @WebParam(name = "RetrieveFolderDetailRequest", targetNamespace = "http://publication.soap.ws.services.rensafen.com", partName = "parameters")
        RetrieveFolderDetailRequest parameters)
        throws PublicationServiceFault
    ;

}
