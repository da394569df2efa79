/*
 * Test job whose run does no work and returns RUNNING at once rather than COMPLETED.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.SchedulerJobStatus;

/**
 * Test never ending job
 */
public class TestNeverendingJob extends SystemJob{

	@Override
	public String getJobDefinitionName() {
		return "R2W_Neverending_Test";
	}

	@Override
	protected SchedulerJobStatus run() throws Exception {
		return SchedulerJobStatus.RUNNING;
	}

}
