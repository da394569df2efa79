/*
 * Handles the scheduler's runJob call: it checks both authentication headers, parses the textual
 * ids, looks up the catalog and hands the job to the scheduler manager. Any R2WException becomes a
 * RunJobFault_Exception carrying the detail from RwCredentialsAuthenticator.getFault. The success
 * and warnings holders are set only when nothing is thrown.
 */
package com.rensafen.services.ws.soap.job.impl;

import com.rensafen.r2w.CronacleConstants;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.AuthenticationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidParameterValueException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.services.ws.impl.RwCredentialsAuthenticator;
import com.rensafen.services.ws.soap.job.RWJobServicePortType;
import com.rensafen.services.ws.soap.job.RunJobFault;
import com.rensafen.services.ws.soap.job.RunJobFault_Exception;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.Holder;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * The callback of the external job scheduler (setting r2w.system.run.jobs.on.server.url, path
 * /ws/soap/job): runs a job of a catalog through the scheduler manager. The scheduler
 * authenticates with the HTTP headers Authentication-Type: Job and Authentication-Data: the
 * authentication header of its job definitions ("TOKEN " and the scheduler token).
 */
@WebService(endpointInterface = "com.rensafen.services.ws.soap.job.RWJobServicePortType", serviceName = "RWJobService",
        portName = "RWJobServicePort", targetNamespace = "http://job.soap.ws.services.rensafen.com")
public class RWJobServiceImpl implements RWJobServicePortType {
    private static Logger logger = LoggerFactory.getRegisteredLogger(RWJobServiceImpl.class,
            "(C) Copyright 2016 Example Vendor Ltd., Sampletown, Exampleland", "$Id$");

    /**
     * The JAX-WS runtime injects this context, and getHeader reads the current request's HTTP
     * headers from its message context.
     */
    @Resource
    private WebServiceContext context;

    private final CatalogService catalogService = new CatalogService();

    @Override
    public void runJob(String submissionId, String catalogId, String jobId, String jobDefinitionName, Holder<Boolean> success,
            Holder<List<String>> warnings) throws RunJobFault_Exception {
        logger.debug("RunJob submissionId: " + submissionId + " catalogId: " + catalogId + " jobId: " + jobId + " jobDefinitionName: "
                + jobDefinitionName);
        try {
            // The constant is compared with the header, so a missing auth-type header (null) fails
            // instead of throwing; the auth-data value reaches the scheduler manager only when the
            // type matches.
            if (!CronacleConstants.Constant.JOB_AUTHTYPE.getValue().equals(getHeader(CronacleConstants.Constant.HEADER_PARAM_AUTHTYPE))
                    || !SchedulerManagerFactory.getSchedulerManager().authenticateHeader(getHeader(CronacleConstants.Constant.HEADER_PARAM_AUTHDATA))) {
                throw new AuthenticationException("Job callback not authenticated", null);
            }
            // Authentication comes before parsing, so an unauthenticated caller gets an
            // authentication fault even when its ids are malformed.
            int catalog = parseInt("catalogId", catalogId);
            CatalogBO catalogBO = catalogService.getCatalog(catalog);
            if (catalogBO == null) {
                throw new CatalogNotFoundException(catalog);
            }
            // The job id is parsed as a long, while the submission id and catalog id must fit in
            // an int.
            SchedulerManagerFactory.getSchedulerManager().runJob(catalogBO, parse("jobId", jobId), parseInt("submissionId", submissionId),
                    jobDefinitionName);
        } catch (R2WException e) {
            logger.error("RunJob failed for jobId: " + jobId, e);
            RunJobFault fault = new RunJobFault();
            fault.setRunJobFault(RwCredentialsAuthenticator.getFault(e));
            throw new RunJobFault_Exception(e.getMessage(), fault, e);
        }
        success.value = true;
        warnings.value = new ArrayList<String>();
    }

    /**
     * The header is found by a case-insensitive name match and its first value is returned; no
     * match, or an empty value list, gives null.
     */
    private String getHeader(CronacleConstants.Constant name) {
        @SuppressWarnings("unchecked")
        Map<String, List<String>> headers = (Map<String, List<String>>) context.getMessageContext().get(MessageContext.HTTP_REQUEST_HEADERS);
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (name.getValue().equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    /**
     * A null value (NullPointerException) and non-numeric text (NumberFormatException) are both
     * RuntimeExceptions, and both become an InvalidParameterValueException that names the
     * parameter.
     */
    private static long parse(String name, String value) throws InvalidParameterValueException {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            throw new InvalidParameterValueException(name, value);
        }
    }

    private static int parseInt(String name, String value) throws InvalidParameterValueException {
        long number = parse(name, value);
        // Casting to int and comparing back catches values outside the int range: "3000000000"
        // casts to -1294967296 and is rejected, while "42" passes.
        if (number != (int) number) {
            throw new InvalidParameterValueException(name, value);
        }
        return (int) number;
    }
}
