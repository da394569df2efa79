/*
 * Declares the JAX-WS service endpoint interface that a client proxy implements for one SOAP
 * service, all of it under a single target namespace. For each call, JAXB marshals the arguments
 * into a request element and sends it with the SOAPAction from @WebMethod, then unmarshals the
 * response element into the return value. Every operation except setRemoteStatus uses wrapper
 * style. There, the @RequestWrapper and @ResponseWrapper classes, such as DeleteObject and
 * DeleteObjectResponse, carry each parameter as a child element in their propOrder. Every
 * operation declares JavaExceptionFault, so a SOAP fault from the service reaches the caller as
 * that checked exception, and the interface itself keeps no state.
 */
package com.rensafen.services.ws.ipi_r2w;

import java.math.BigInteger;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "scheduler-r2w.rensafen.com", name = "CronacleR2WInterfaceV1")
@XmlSeeAlso({ObjectFactory.class})
public interface CronacleR2WInterfaceV1 {

    // Bare parameter style: the request element itself is the single parameter
    @WebMethod(action = "SetRemoteStatus")
    @WebResult(name = "setRemoteStatusResponse", targetNamespace = "scheduler-r2w.rensafen.com", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public Object setRemoteStatus(
        @WebParam(partName = "parameters", name = "setRemoteStatus", targetNamespace = "scheduler-r2w.rensafen.com")
        SetRemoteStatus parameters
    ) throws JavaExceptionFault;

    // Takes no arguments, so the getVersion request wrapper is sent empty, and the Version child
    // of getVersionResponse is unwrapped and returned.
    @WebMethod(action = "GetVersion")
    @RequestWrapper(localName = "getVersion", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetVersion")
    @ResponseWrapper(localName = "getVersionResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetVersionResponse")
    @WebResult(name = "Version", targetNamespace = "scheduler-r2w.rensafen.com")
    public Version getVersion() throws JavaExceptionFault;

    // startAt and maxSize are boxed Long so a caller can pass null, and JAXB writes no element for
    // a null field; the matching collection comes back from the
    // getReconciliationJobDefinitionsReturn child of the response wrapper.
    @WebMethod(action = "GetReconciliationJobDefinitions")
    @RequestWrapper(localName = "getReconciliationJobDefinitions", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetReconciliationJobDefinitions")
    @ResponseWrapper(localName = "getReconciliationJobDefinitionsResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetReconciliationJobDefinitionsResponse")
    @WebResult(name = "getReconciliationJobDefinitionsReturn", targetNamespace = "scheduler-r2w.rensafen.com")
    public SchedulerEntityCollection getReconciliationJobDefinitions(
        @WebParam(name = "username", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String username,
        @WebParam(name = "startAt", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.Long startAt,
        @WebParam(name = "maxSize", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.Long maxSize,
        @WebParam(name = "extraFields", targetNamespace = "scheduler-r2w.rensafen.com")
        ArrayOfString extraFields
    ) throws JavaExceptionFault;

    // The result is the text of the response's XML element, returned as a plain string, so the
    // caller parses it.
    @WebMethod(action = "GetReconciliationJobDefinition")
    @RequestWrapper(localName = "getReconciliationJobDefinition", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetReconciliationJobDefinition")
    @ResponseWrapper(localName = "getReconciliationJobDefinitionResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetReconciliationJobDefinitionResponse")
    @WebResult(name = "XML", targetNamespace = "scheduler-r2w.rensafen.com")
    public java.lang.String getReconciliationJobDefinition(
        @WebParam(name = "businessKey", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String businessKey
    ) throws JavaExceptionFault;

    // Both strings go out as child elements of getSubmitWizardURL, and the URL element of the
    // response is returned as a string.
    @WebMethod(action = "GetSubmitWizardURL")
    @RequestWrapper(localName = "getSubmitWizardURL", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetSubmitWizardURL")
    @ResponseWrapper(localName = "getSubmitWizardURLResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetSubmitWizardURLResponse")
    @WebResult(name = "URL", targetNamespace = "scheduler-r2w.rensafen.com")
    public java.lang.String getSubmitWizardURL(
        @WebParam(name = "username", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String username,
        @WebParam(name = "businessKey", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String businessKey
    ) throws JavaExceptionFault;

    // Sends only jobId and returns the URL element of getJobOutputURLResponse as a string.
    @WebMethod(action = "GetJobOutputURL")
    @RequestWrapper(localName = "getJobOutputURL", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetJobOutputURL")
    @ResponseWrapper(localName = "getJobOutputURLResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetJobOutputURLResponse")
    @WebResult(name = "URL", targetNamespace = "scheduler-r2w.rensafen.com")
    public java.lang.String getJobOutputURL(
        @WebParam(name = "jobId", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String jobId
    ) throws JavaExceptionFault;

    // Has no @WebResult and returns void, so all results arrive through the three OUT holders:
    // after the call the runtime copies the registered, username and password children of
    // registerR2WResponse into each holder's value, and only url is sent in the request.
    @WebMethod(action = "RegisterR2W")
    @RequestWrapper(localName = "registerR2W", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.RegisterR2W")
    @ResponseWrapper(localName = "registerR2WResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.RegisterR2WResponse")
    public void registerR2W(
        @WebParam(name = "url", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String url,
        @WebParam(name = "registered", mode = WebParam.Mode.OUT, targetNamespace = "scheduler-r2w.rensafen.com")
        javax.xml.ws.Holder<java.lang.Boolean> registered,
        @WebParam(name = "username", mode = WebParam.Mode.OUT, targetNamespace = "scheduler-r2w.rensafen.com")
        javax.xml.ws.Holder<java.lang.String> username,
        @WebParam(name = "password", mode = WebParam.Mode.OUT, targetNamespace = "scheduler-r2w.rensafen.com")
        javax.xml.ws.Holder<java.lang.String> password
    ) throws JavaExceptionFault;

    // The result is read from the newBusinessKey element of renameObjectResponse rather than from
    // a field named after the method.
    @WebMethod(action = "RenameObject")
    @RequestWrapper(localName = "renameObject", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.RenameObject")
    @ResponseWrapper(localName = "renameObjectResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.RenameObjectResponse")
    @WebResult(name = "newBusinessKey", targetNamespace = "scheduler-r2w.rensafen.com")
    public java.lang.String renameObject(
        @WebParam(name = "oldBusinessKey", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String oldBusinessKey,
        @WebParam(name = "newName", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String newName
    ) throws JavaExceptionFault;

    // The result element is named empty, and DeleteObjectResponse declares it minOccurs=0, so this
    // call can return null when the response carries no such element.
    @WebMethod(action = "DeleteObject")
    @RequestWrapper(localName = "deleteObject", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.DeleteObject")
    @ResponseWrapper(localName = "deleteObjectResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.DeleteObjectResponse")
    @WebResult(name = "empty", targetNamespace = "scheduler-r2w.rensafen.com")
    public java.lang.String deleteObject(
        @WebParam(name = "businessKey", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String businessKey
    ) throws JavaExceptionFault;

    // Both rpsId and rpsURL go out as strings, and the response element is returned as a string.
    @WebMethod(action = "MarkAsReconciliation")
    @RequestWrapper(localName = "markAsReconciliation", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.MarkAsReconciliation")
    @ResponseWrapper(localName = "markAsReconciliationResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.MarkAsReconciliationResponse")
    @WebResult(name = "response", targetNamespace = "scheduler-r2w.rensafen.com")
    public java.lang.String markAsReconciliation(
        @WebParam(name = "rpsId", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String rpsId,
        @WebParam(name = "rpsURL", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String rpsURL
    ) throws JavaExceptionFault;

    // The whole MapOfCreateObject goes out in a single request under the CreateObjectMap element,
    // and the ArrayOfCreateObjectResponse comes back under createObjectsReturn.
    @WebMethod(action = "CreateObjects")
    @RequestWrapper(localName = "createObjects", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.CreateObjects")
    @ResponseWrapper(localName = "createObjectsResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.CreateObjectsResponse")
    @WebResult(name = "createObjectsReturn", targetNamespace = "scheduler-r2w.rensafen.com")
    public ArrayOfCreateObjectResponse createObjects(
        @WebParam(name = "CreateObjectMap", targetNamespace = "scheduler-r2w.rensafen.com")
        MapOfCreateObject createObjectMap
    ) throws JavaExceptionFault;

    // Works like registerR2W: the two input strings are sent, and the two OUT holders receive the
    // tokenUsernameEncryption and tokenUsernameEncrypted children of checkTokenResponse after the
    // call.
    @WebMethod(action = "CheckToken")
    @RequestWrapper(localName = "checkToken", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.CheckToken")
    @ResponseWrapper(localName = "checkTokenResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.CheckTokenResponse")
    public void checkToken(
        @WebParam(name = "checkTokenType", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String checkTokenType,
        @WebParam(name = "checkTokenData", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String checkTokenData,
        @WebParam(name = "tokenUsernameEncryption", mode = WebParam.Mode.OUT, targetNamespace = "scheduler-r2w.rensafen.com")
        javax.xml.ws.Holder<java.lang.String> tokenUsernameEncryption,
        @WebParam(name = "tokenUsernameEncrypted", mode = WebParam.Mode.OUT, targetNamespace = "scheduler-r2w.rensafen.com")
        javax.xml.ws.Holder<java.lang.String> tokenUsernameEncrypted
    ) throws JavaExceptionFault;

    // On the wire the elements carry the capitalised names given in @WebParam (JobId, JobFields
    // and so on), not the Java parameter names, so only editing name= changes the message.
    // waitForFinal is a BigInteger, which, unlike long, has no fixed range.
    @WebMethod(action = "QueryJob")
    @RequestWrapper(localName = "queryJob", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.QueryJob")
    @ResponseWrapper(localName = "queryJobResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.QueryJobResponse")
    @WebResult(name = "Job", targetNamespace = "scheduler-r2w.rensafen.com")
    public Job queryJob(
        @WebParam(name = "JobId", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String jobId,
        @WebParam(name = "JobFields", targetNamespace = "scheduler-r2w.rensafen.com")
        ArrayOfJobField jobFields,
        @WebParam(name = "JobFiles", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.Boolean jobFiles,
        @WebParam(name = "JobData", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.Boolean jobData,
        @WebParam(name = "WaitForFinal", targetNamespace = "scheduler-r2w.rensafen.com")
        BigInteger waitForFinal
    ) throws JavaExceptionFault;

    // Returns a FilterList, whose objectType and filterList (a SchedulerEntityCollection) are both
    // marked required in that class.
    @WebMethod(action = "GetFilterList")
    @RequestWrapper(localName = "getFilterList", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetFilterList")
    @ResponseWrapper(localName = "getFilterListResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetFilterListResponse")
    @WebResult(name = "getFilterListReturn", targetNamespace = "scheduler-r2w.rensafen.com")
    public FilterList getFilterList(
        @WebParam(name = "objectType", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String objectType,
        @WebParam(name = "extraFields", targetNamespace = "scheduler-r2w.rensafen.com")
        ArrayOfString extraFields
    ) throws JavaExceptionFault;

    // @WebResult gives no name here, so the JAX-WS default result element name, return, is used
    // when reading getJobParameterLOVResponse.
    @WebMethod(action = "GetJobParameterLOV")
    @RequestWrapper(localName = "getJobParameterLOV", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetJobParameterLOV")
    @ResponseWrapper(localName = "getJobParameterLOVResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetJobParameterLOVResponse")
    @WebResult(targetNamespace = "scheduler-r2w.rensafen.com")
    public LOVCollection getJobParameterLOV(
        @WebParam(name = "submitXML", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String submitXML,
        @WebParam(name = "jobParameterName", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String jobParameterName,
        @WebParam(name = "query", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String query,
        @WebParam(name = "startAt", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.Long startAt,
        @WebParam(name = "maxSize", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.Long maxSize
    ) throws JavaExceptionFault;

    // Sends only the job definition key and returns the response element's text.
    @WebMethod(action = "PrepareJob")
    @RequestWrapper(localName = "prepareJob", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.PrepareJob")
    @ResponseWrapper(localName = "prepareJobResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.PrepareJobResponse")
    @WebResult(name = "response", targetNamespace = "scheduler-r2w.rensafen.com")
    public java.lang.String prepareJob(
        @WebParam(name = "jobDefinitionBusinessKey", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String jobDefinitionBusinessKey
    ) throws JavaExceptionFault;

    // submitXMLs is sent as an ArrayOfString along with parentJobId, and the service's strings
    // come back as another ArrayOfString under submitJobsReturn.
    @WebMethod(action = "SubmitJobs")
    @RequestWrapper(localName = "submitJobs", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.SubmitJobs")
    @ResponseWrapper(localName = "submitJobsResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.SubmitJobsResponse")
    @WebResult(name = "submitJobsReturn", targetNamespace = "scheduler-r2w.rensafen.com")
    public ArrayOfString submitJobs(
        @WebParam(name = "parentJobId", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String parentJobId,
        @WebParam(name = "submitXMLs", targetNamespace = "scheduler-r2w.rensafen.com")
        ArrayOfString submitXMLs
    ) throws JavaExceptionFault;

    // The GetFilterLOV wrapper marks filterBusinessKey, query and extraFields as required and
    // startAt and maxSize as minOccurs=0, so only the two Long paging values are meant to be left
    // null.
    @WebMethod(action = "GetFilterLOV")
    @RequestWrapper(localName = "getFilterLOV", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetFilterLOV")
    @ResponseWrapper(localName = "getFilterLOVResponse", targetNamespace = "scheduler-r2w.rensafen.com", className = "com.rensafen.services.ws.ipi_r2w.GetFilterLOVResponse")
    @WebResult(name = "getFilterLOVReturn", targetNamespace = "scheduler-r2w.rensafen.com")
    public SchedulerEntityCollection getFilterLOV(
        @WebParam(name = "filterBusinessKey", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String filterBusinessKey,
        @WebParam(name = "query", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.String query,
        @WebParam(name = "startAt", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.Long startAt,
        @WebParam(name = "maxSize", targetNamespace = "scheduler-r2w.rensafen.com")
        java.lang.Long maxSize,
        @WebParam(name = "extraFields", targetNamespace = "scheduler-r2w.rensafen.com")
        ArrayOfString extraFields
    ) throws JavaExceptionFault;
}
