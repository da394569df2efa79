/*
 * Declares the scheduler job operations, each scoped to a catalog, given either as a CatalogBO or
 * as a numeric catalog id. A job is identified by a long job id and tied to an int submission id,
 * and several methods convert between the two. Operations that talk to the scheduler declare
 * CronacleJobSchedulerException, while the others declare the broader R2WException.
 */
package com.rensafen.r2w.scheduler.manager;

import com.rensafen.r2w.component.reporting.SystemReportDefinition;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SchedulerJobBO;
import com.rensafen.r2w.domain.bo.SchedulerJobSummaryBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.CronacleJobSchedulerException;

import java.net.URL;
import java.util.List;

public interface SchedulerManager {

    /**
     * When runNow is true the job is also started. jobType and jobName select what is scheduled,
     * and submissionId links it back to the submission.
     */
    public void createJob( CatalogBO catalog, SchedulerJobBO schedulerJob, int jobType, String jobName, int submissionId, boolean runNow )
            throws CronacleJobSchedulerException;

    public void updateJob( CatalogBO catalog, SchedulerJobBO schedulerJob, SystemReportDefinition systemReportDefinition ) throws R2WException;

    /**
     * Looks a single job up by its scheduler job id within the catalog.
     */
    public SchedulerJobBO getJob( CatalogBO catalog, long jobId ) throws R2WException;

    /**
     * Gets all jobs.
     *
     * @param catalog
     * @return A collection of jobs. Will never be <code>null</code>.
     * @throws R2WException
     */
    public List<SchedulerJobBO> getAllJobs( CatalogBO catalog ) throws R2WException;

    /**
     * Get all jobs in summary form
     * @param catalog
     * @return
     * @throws R2WException
     */
    public List<SchedulerJobSummaryBO> getAllJobSummaries( CatalogBO catalog ) throws R2WException;

    /**
     * Runs the given job immediately. jobNumber identifies the run.
     */
    public void executeNow( CatalogBO catalog, SchedulerJobBO schedulerJob, int jobType, String jobName, int jobNumber )
            throws CronacleJobSchedulerException;

    public void createCronacleCredentialProtocol() throws CronacleJobSchedulerException;

    /**
     * Removes every job created for the given submission id in the catalog.
     */
    public void deleteAllJobsBySubmissionId( CatalogBO catalog, int submissionId ) throws CronacleJobSchedulerException;

    public void createCronacleInitialHeldJobs( CatalogBO catalog ) throws R2WException;

    void createCronacleBootJobDef() throws R2WException;

    void createCronacleSystemJobDefs() throws R2WException;

    public List<SchedulerJobBO> getBootJob( CatalogBO catalog ) throws R2WException;

    public List<SchedulerJobBO> getRetentionJob( CatalogBO catalog ) throws R2WException;

    public List<SchedulerJobBO> getSubscriptionJob( CatalogBO catalog ) throws R2WException;

    /**
     * SchedulerManagerFactory.assertSchedulerConfigured calls this for both the scheduler URL and
     * the callback URL, and treats false as misconfiguration.
     */
    boolean isWebServiceValid( URL u );

    /**
     * Produces a header value in the format that authenticateHeader checks.
     */
    String getAuthenticationHeader();

    boolean authenticateHeader( String authHeader );

    public String[] getSystemAndInternalJobs();

    /**
     * Of the jobs for a submission, returns only the latest one.
     */
    public SchedulerJobBO getLatestJobBySubmissionId( int catalogId, int submissionId ) throws R2WException;

    public List<SchedulerJobBO> getJobHistory( CatalogBO catalog, long jobId ) throws R2WException;

    /**
     * Maps a job id to its submission id. getJobIdBySubmissionId maps the other way.
     */
    public int getSubmissionId( CatalogBO catalog, long jobId ) throws R2WException;

    public boolean reinitalizeContext();

    public void deleteAllJobsForReportDefinitionId( CatalogBO catalog, int reportDefinitionId ) throws R2WException;

    public boolean isReportDefinitionScheduled( int catalogId, int reportDefinitionId ) throws R2WException;

    public int getReportDefinitionIdbySubmissionId( int catalogId, int submissionId ) throws R2WException;

    /**
     * Starts an existing job. The job id, the submission id and the job definition name must all
     * refer to the same job.
     */
    public void runJob( CatalogBO catalog, long jobId, int submissionId, String jobDefinitionName ) throws CronacleJobSchedulerException;

    public long getJobIdBySubmissionId( CatalogBO catalog, int submissionId ) throws CronacleJobSchedulerException;

    public void cleanUpOrphanedJobs( CatalogBO catalog ) throws CronacleJobSchedulerException;

    public void createSystemReportsJob( CatalogBO catalog, MemberBO member, SchedulerJobBO schedulerJob, SystemReportDefinition reportDefinition )
            throws R2WException;

    public void createNewJob( CatalogBO catalog, MemberBO member, SchedulerJobBO schedulerJob ) throws R2WException;

    /**
     * Checks by name within the catalog whether the scheduler already has the job.
     */
    boolean doesJobExist( String jobName, CatalogBO catalog ) throws CronacleJobSchedulerException;

    public void initSystemJobs( CatalogBO catalog, int catalogId ) throws R2WException;

    /**
     * Unlike initSystemJobs, takes no catalog and so is not limited to one.
     */
    public void initAllSystemJobs() throws R2WException;

}
