package com.rensafen.r2w.scheduler;

import static org.junit.jupiter.api.Assertions.fail;

import com.rensafen.r2w.R2WTestServer;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.scheduler.bo.DailyRecurrenceBO;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.scheduler.util.RedwoodScriptGenerator;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.scheduler.api.tool.StringBufferOutputHandler;
import com.rensafen.scheduler.api.tool.ToolConnection;
import com.rensafen.scheduler.api.tool.ToolConnectionFactory;
import com.rensafen.scheduler.api.tool.ToolResultSet;
import com.rensafen.services.ws.soap.job.RWJobService;
import com.rensafen.services.ws.soap.job.RWJobServicePortType;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.Holder;
import javax.xml.ws.handler.MessageContext;

/**
 * What the external job scheduler does when a job's time comes, done by a test on the scheduler
 * stand-in the server registered with at its start: it sets the job Running, calls the server back
 * with RunJob at /ws/soap/job with the authentication header of the job definitions, and waits for
 * the status the server reports back when the job has ended.
 */
final class SchedulerCallback {

    /**
     * Jobs that have not run yet: a held one waits to be released, a scheduled one waits for its
     * time.
     */
    private static final List<String> WAITING = Arrays.asList("Held", "Scheduled");

    private final R2WTestServer server;
    private final ToolConnection scheduler;

    SchedulerCallback(R2WTestServer server) throws Exception {
        this.server = server;
        // One connection serves every query and script of this object, on the scheduling URL the
        // program reads from its own system settings.
        scheduler = ToolConnectionFactory.createConnection(
                SettingsManagerFactory.getInstance().getSystemSetting("r2w.system.scheduling.webservice.url"), null, "GLOBAL", null, 60000);
    }

    /** The first column of the scheduler's answer to a query on its Job table. */
    List<String> query(String query) throws Exception {
        List<String> values = new ArrayList<String>();
        ToolResultSet rs = scheduler.executeQuery(query, null, null);
        while (rs.next()) {
            values.add(rs.getString(1));
        }
        return values;
    }

    /** The id of the catalog's first job of the definition that waits to run (Held or Scheduled). */
    long waitingJob(String definitionName) throws Exception {
        return job(definitionName, WAITING);
    }

    /** The id of the catalog's first job of the definition in one of the statuses; waits a minute for one. */
    long job(String definitionName, List<String> statuses) throws Exception {
        // 120 tries 500 ms apart make the minute. The scheduler holds each definition with the
        // suffix "_1", so the name is queried with it.
        for (int i = 0; i < 120; i++) {
            for (String jobId : query("SELECT JobId FROM Job WHERE CatalogId = " + server.catalogId() + " AND DefinitionName = '"
                    + definitionName + "_1'")) {
                // Each job's status is read in its own query, and the first match in the
                // scheduler's answer order wins.
                if (statuses.contains(status(Long.parseLong(jobId)))) {
                    return Long.parseLong(jobId);
                }
            }
            Thread.sleep(500);
        }
        // fail throws. The return only gives the method its value type.
        return fail("No job of " + definitionName + " is " + statuses + " in the scheduler");
    }

    /**
     * Gives the catalog's waiting job of the definition a daily schedule from now on, as the program
     * reschedules a job (which releases a held one), and returns its id.
     */
    long schedule(String definitionName) throws Exception {
        // Only a held or scheduled job can be rescheduled here, so this waits up to a minute for
        // one.
        long jobId = waitingJob(definitionName);
        SchedulerJobBO job = new SchedulerJobBO();
        job.setId(jobId);
        job.setTaskName(definitionName);
        // A start of now with a one-day recurrence makes the job due at once.
        job.setStartDate(new Date());
        DailyRecurrenceBO daily = new DailyRecurrenceBO();
        daily.setEveryNDays(1);
        job.setRecurrence(daily);
        SchedulerManagerFactory.getSchedulerManager().updateJob(catalog(), job, null);
        return jobId;
    }

    CatalogBO catalog() throws Exception {
        return new CatalogService().getCatalog(server.catalogId());
    }

    String status(long jobId) throws Exception {
        // Throws IndexOutOfBoundsException when the scheduler has no such job.
        return query("SELECT Status FROM Job WHERE JobId = " + jobId).get(0);
    }

    /** Runs the job as the scheduler does and returns the status the server gave it at its end. */
    String run(long jobId) throws Exception {
        StringBufferOutputHandler out = new StringBufferOutputHandler();
        StringBufferOutputHandler err = new StringBufferOutputHandler();
        // The job is set Running before the callback. The wait below ends on the first other
        // status, which can only be the one the server reports at the end.
        scheduler.executeScript(new RedwoodScriptGenerator().updateJobExternalStatus(jobId, SchedulerJobStatus.RUNNING).toString(), out, err);

        RWJobServicePortType port = new RWJobService(new URL(server.baseUrl() + "/ws/soap/job?wsdl")).getRWJobServicePort();
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        // These headers are those the scheduler sends, so the server checks them as it checks a
        // real callback.
        headers.put("Authentication-Type", Collections.singletonList("Job"));
        headers.put("Authentication-Data", Collections.singletonList(SchedulerManagerFactory.getSchedulerManager().getAuthenticationHeader()));
        ((BindingProvider) port).getRequestContext().put(MessageContext.HTTP_REQUEST_HEADERS, headers);
        // The submission id and definition name come from the scheduler's row, so the call names
        // the job exactly as stored there. The two holders take outputs that are not checked.
        port.runJob(query("SELECT SubmissionId FROM Job WHERE JobId = " + jobId).get(0), String.valueOf(server.catalogId()),
                String.valueOf(jobId), query("SELECT DefinitionName FROM Job WHERE JobId = " + jobId).get(0), new Holder<Boolean>(),
                new Holder<List<String>>());

        // 240 polls 500 ms apart allow about two minutes for the job to end.
        for (int i = 0; i < 240; i++) {
            String status = status(jobId);
            if (!"Running".equals(status)) {
                return status;
            }
            Thread.sleep(500);
        }
        return fail("Job " + jobId + " still runs");
    }
}
