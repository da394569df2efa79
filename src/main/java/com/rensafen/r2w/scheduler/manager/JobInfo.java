/*
 * Holds a job's submission id, catalog id and job id, all fixed at construction. The job id is a
 * long while the other two are ints.
 */
package com.rensafen.r2w.scheduler.manager;

public class JobInfo {

    private final int submissionId;
    private final int catalogId;
    private final long jobId;

    public JobInfo( int submissionId, int catalogId, long jobId ) {

        this.submissionId = submissionId;
        this.catalogId = catalogId;
        this.jobId = jobId;
    }

    /**
     * @return the submissionId
     */
    public int getSubmissionId() {

        return submissionId;
    }

    /**
     * @return the catalogId
     */
    public int getCatalogId() {

        return catalogId;
    }

    /**
     * @return the jobId
     */
    public long getJobId() {

        return jobId;
    }

}
