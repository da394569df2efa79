/*
 * Scheduled job that asks the reporting web service to generate one system report for the job's
 * catalog. It resolves the catalog name from the catalog id and looks up the report definition id
 * tied to this job's submission. It then raises the SOAP client timeout to 3600000 ms (one hour)
 * and calls the service. Failures propagate to SystemJob.runJob, which reports ERROR.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.ws.WebServiceFactory;
import com.rensafen.r2w.webservices.reporting.RWReportingSOAPStub;
import com.rensafen.r2w.webservices.reporting.RWReporting_PortType;

/**
 * This job is to generate the system Reports for each catalog
 */
public class SystemReportsJob extends SystemJob {

	private static Logger logger = LoggerFactory.getRegisteredLogger(
			SystemReportsJob.class,
			"(C) Copyright 2014-2017 Example Corp., Sampleville", "$Id$");

	@Override
	public String getJobDefinitionName() {
		return "R2W_System_Reports";
	}

	/**
	 * @inheritDoc
	 */
	@Override
	protected SchedulerJobStatus run() throws Exception {
		logger.debug("Entered systemreports job");

		// The service is later cast to the SOAP stub to set its timeout, so the factory must
		// return that stub type or the cast throws ClassCastException.
		RWReporting_PortType service = WebServiceFactory.getInstance()
				.getReportingService();
		String catalogName = new CatalogService().getCatalog(getCatalogId()).getName();
		
		// get the report_id for this submission_Id
		int reportId = SchedulerManagerFactory
				.getSchedulerManager().getReportDefinitionIdbySubmissionId(getCatalogId(),
						getSubmissionId());
		// setting timeout to be 1 hour.
		((RWReportingSOAPStub) service).setTimeout(3600000);

		// run the report
		service.generatReport(catalogName, reportId);
			
		return SchedulerJobStatus.COMPLETED;
	}

}
