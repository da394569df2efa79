/*
 * Declares the client-side contract for the job service's single RunJob operation. Each call is
 * wrapped in RunJob and RunJobResponse elements. The four string identifiers go out as request
 * elements, and the reply's success flag and warning list come back through the two Holder
 * parameters, so the method itself returns nothing. A fault reply surfaces as
 * RunJobFault_Exception.
 */
package com.rensafen.services.ws.soap.job;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Holder;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Both object factories join the JAXB context, so types from the parent package, such as the
 * RwFault inside RunJobFault, can be bound.
 */
@WebService(targetNamespace = "http://job.soap.ws.services.rensafen.com", name = "RWJobServicePortType")
@XmlSeeAlso({com.rensafen.services.ws.ObjectFactory.class, ObjectFactory.class})
public interface RWJobServicePortType {

    // Each parameter becomes an unqualified child element because its namespace is empty; callers
    // read results from success.value and warnings.value after the call returns.
    @WebMethod(operationName = "RunJob", action = "http://job.soap.ws.services.rensafen.com/RunJob")
    @RequestWrapper(localName = "RunJob", targetNamespace = "http://job.soap.ws.services.rensafen.com", className = "com.rensafen.services.ws.soap.job.RunJob")
    @ResponseWrapper(localName = "RunJobResponse", targetNamespace = "http://job.soap.ws.services.rensafen.com", className = "com.rensafen.services.ws.soap.job.RunJobResponse")
    public void runJob(
                @WebParam(name = "submissionId", targetNamespace = "")
                String submissionId,
                @WebParam(name = "catalogId", targetNamespace = "")
                String catalogId,
                @WebParam(name = "jobId", targetNamespace = "")
                String jobId,
                @WebParam(name = "jobDefinitionName", targetNamespace = "")
                String jobDefinitionName,
                @WebParam(name = "success", targetNamespace = "", mode = WebParam.Mode.OUT)
                Holder<Boolean> success,
                @WebParam(name = "warnings", targetNamespace = "", mode = WebParam.Mode.OUT)
                Holder<List<String>> warnings
    ) throws RunJobFault_Exception;

}
