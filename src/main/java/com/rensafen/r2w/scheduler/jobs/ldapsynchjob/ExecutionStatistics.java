/*
 * Counts the outcomes of one LDAP synchronization run and times it. The job calls start before its
 * member loops and stop after them. In between it bumps one counter for each user or group outcome
 * and one for each failed member operation. It then reads the getters to choose a status and build
 * its log lines. The counters are plain ints with no synchronization, so an instance suits one
 * thread running one job.
 */
package com.rensafen.r2w.scheduler.jobs.ldapsynchjob;

import java.util.concurrent.TimeUnit;

/**
 * The following class is a metrics collector for the LDAP Synchronization
 * process that runs as a Scheduler task.
 */
class ExecutionStatistics {

    private int synchronizeUser;
    private int synchronizeGroup;
    private int disableUser;
    private int disableGroup;
    private int deleteUser;
    private int deleteGroup;
    private int processingError;

    // Start and stop times of the task execution.
    private long startTimeMillis;
    private long stopTimeMillis;

    ExecutionStatistics() {
        super();
    }

    void start() {
        this.startTimeMillis = System.currentTimeMillis();
    }

    void stop() {
        this.stopTimeMillis = System.currentTimeMillis();
    }

    /**
     * Returns whole seconds between start and stop, truncated, so 2999 ms gives 2. Call start and
     * then stop before reading this value.
     */
    long elapsedTimeSeconds() {
        long duration = stopTimeMillis - startTimeMillis;

        return TimeUnit.MILLISECONDS.toSeconds(duration);
    }

    void synchronizeUser() {
        synchronizeUser++;
    }

    void synchronizeGroup() {
        synchronizeGroup++;
    }

    void disableUser() {
        disableUser++;
    }

    void disableGroup() {
        disableGroup++;
    }

    void deleteUser() {
        deleteUser++;
    }

    void deleteGroup() {
        deleteGroup++;
    }

    void processingError() {
        processingError++;
    }

    int getSynchronizeUser() {
        return synchronizeUser;
    }

    int getSynchronizeGroup() {
        return synchronizeGroup;
    }

    int getDisableUser() {
        return disableUser;
    }

    int getDisableGroup() {
       return disableGroup;
    }

    int getDeleteUser() {
        return deleteUser;
    }

    int getDeleteGroup() {
        return deleteGroup;
    }

    int getProcessingError() {
        return processingError;
    }

}
