/*
 * Calls runJob on the server the way the job scheduler does. The credentials travel as the HTTP
 * headers Authentication-Type Job and Authentication-Data, not as a SOAP header. Each row of a
 * table holds an expected fault code and the arguments that should produce it. The server is
 * started once for the class.
 */
package com.rensafen.services.ws.soap.job.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.services.ws.soap.job.RWJobService;
import com.rensafen.services.ws.soap.job.RWJobServicePortType;
import com.rensafen.services.ws.soap.job.RunJobFault_Exception;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;
import javax.xml.ws.handler.MessageContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * RunJob at /ws/soap/job of the started server, called as the job scheduler calls it back: with
 * the authentication header its job definitions carry.
 */
class RWJobServiceTest {

    private static R2WTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = R2WTestServer.start();
    }

    /**
     * Headers set under MessageContext.HTTP_REQUEST_HEADERS go out as HTTP request headers on
     * every call made through this port.
     */
    private static RWJobServicePortType scheduler(String authenticationData) throws Exception {
        RWJobServicePortType port = new RWJobService(new URL(server.baseUrl() + "/ws/soap/job?wsdl")).getRWJobServicePort();
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        headers.put("Authentication-Type", Collections.singletonList("Job"));
        headers.put("Authentication-Data", Collections.singletonList(authenticationData));
        ((BindingProvider) port).getRequestContext().put(MessageContext.HTTP_REQUEST_HEADERS, headers);
        return port;
    }

    /**
     * runJob fills the success holder from the response. The assertTrue is reached only when no
     * fault was thrown.
     */
    private static void runJob(String authenticationData, String submissionId, String catalogId, String jobId, String jobDefinitionName)
            throws Exception {
        Holder<Boolean> success = new Holder<Boolean>();
        scheduler(authenticationData).runJob(submissionId, catalogId, jobId, jobDefinitionName, success, new Holder<List<String>>());
        assertTrue(success.value);
    }

    @Test
    void refusesBadTokensUnknownCatalogsAndJobsAndMissingIds() throws Exception {
        // The valid token is taken from the scheduler manager, so it matches what the server
        // checks against.
        String token = SchedulerManagerFactory.getSchedulerManager().getAuthenticationHeader();
        String catalogId = String.valueOf(server.catalogId());
        // Each row reads: expected code, authentication data, submission id, catalog id, job id,
        // job definition name. Only one thing is wrong in each row: 1004 for a wrong token, 3013
        // for catalog 999, 5029 for an empty submission id, and 5051 for an unknown job
        // definition.
        for (Object[] refusal : Arrays.asList(
                new Object[] { 1004, "TOKEN not-the-token", "14", catalogId, "1401", "R2W_Tempfile_Cleanup_1" },
                new Object[] { 3013, token, "15", "999", "1501", "R2W_Tempfile_Cleanup_1" },
                new Object[] { 5029, token, "", catalogId, "1601", "R2W_Tempfile_Cleanup_1" },
                new Object[] { 5051, token, "17", catalogId, "1701", "R2W_No_Such_Job" })) {
            RunJobFault_Exception fault = assertThrows(RunJobFault_Exception.class, () -> runJob((String) refusal[1],
                    (String) refusal[2], (String) refusal[3], (String) refusal[4], (String) refusal[5]));
            // The expected code is a boxed Integer, so the fault's error code is boxed too before
            // the comparison. The fault message is shown when the assertion fails.
            assertEquals(refusal[0], fault.getFaultInfo().getRunJobFault().getErrorCode(), fault.getMessage());
        }
    }
}
