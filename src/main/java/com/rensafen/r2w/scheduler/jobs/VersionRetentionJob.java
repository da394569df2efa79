/*
 * Scheduled job that applies version retention to the job's catalog. It deletes expired and
 * limited documents as the first super admin listed for the catalog, then marks expired and
 * limited versions for archive and for backup. The steps run in order, each in its own try block,
 * so a failed step is logged and later steps still run. COMPLETED is returned only when all three
 * succeed, or early, with no changes, when no earlier retention job qualifies.
 */
package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SchedulerJobBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ArchiverManager;
import com.rensafen.r2w.persistence.manager.DocumentManager;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.MemberService;

import java.util.Iterator;
import java.util.List;

/**
 * This job runs version retention on the catalog. Expired and limited
 * documents are deleted one at a time, and expired and limited versions are
 * marked for archive and for backup.
 */
public class VersionRetentionJob extends SystemJob {

	private static Logger logger = LoggerFactory.getRegisteredLogger(
			VersionRetentionJob.class,
			"(C) Copyright 2014-2017 Example Corp., Sampleville", "$Id$");

	/**
	 * Mode values passed to getLimitedVersionIdsForArchiveOrBackup to pick archive or backup
	 * candidates.
	 */
	private static final int ARCHIVE = 3;
	private static final int BACKUP = 1;

	@Override
	public String getJobDefinitionName() {
		return "R2W_Version_Retention";
	}

	@Override
	public SchedulerJobStatus run() {

		/*
		 * Document deletion is performed as the first superadmin of the
		 * catalog.
		 */
		MemberService memberService = new MemberService();

		// Each flag becomes true only at the end of its step's try block, so a Throwable in that
		// step leaves it false and forces ERROR.
		boolean deleteDocumentsResult = false;
		boolean archiveDocumentsResult = false;
		boolean backupDocumentsResult = false;

		try {
			CatalogBO catalog = new CatalogService()
					.getCatalog(getCatalogId());
			List<MemberBO> superAdmins = memberService.getSuperAdmins(catalog
					.getName());
			// This get throws if the catalog has no super admins, and the outer catch turns that
			// into ERROR before any step runs.
			MemberBO aSuperAdmin = superAdmins.get(0);

			/*
			 * If there is no previous retention job that is neither in error
			 * nor running, the job halts without changing anything.
			 */
			List<SchedulerJobBO> retentionJobs = SchedulerManagerFactory
					.getSchedulerManager().getRetentionJob(catalog);
			SchedulerJobBO latestNonErrorRetentionJob = getLatestNonErrorJob(
					catalog, retentionJobs);
			if (latestNonErrorRetentionJob == null) {
				logger.warn("No job details returned by scheduler for previous non-error job, so job halted.  If this job has not run successfully before, this is not a problem.");
				return SchedulerJobStatus.COMPLETED;
			}

			/*
			 * Step 1: Delete expired documents.
			 */
			try {
				List<String> expiredDocIds = DocumentManager
						.getExpiredDocIdsForDelete(catalog.getId());
				// Limited ids are appended to the expired list, so that list must be modifiable,
				// and an id found by both queries is passed to deleteDocument twice.
				expiredDocIds.addAll(DocumentManager
						.getLimitedDocIdsForDelete(catalog.getId()));

				for (String anExpiredDocIdAsString : expiredDocIds) {
					// A non-numeric id throws NumberFormatException, which the inner catch does
					// not handle, so it ends the whole deletion step and skips the remaining ids.
					int docIdToDelete = Integer.parseInt(anExpiredDocIdAsString);
					try {
						DocumentManager.deleteDocument(aSuperAdmin, catalog,
								aSuperAdmin.getIPaddress(), docIdToDelete, -1,
								false);
					} catch (RWDBSQLException e) {
						logger.error(
								"Error deleting document with id: "
										+ docIdToDelete
										+ ". Continuing with next document.", e);
					}
				}
				// Per-document RWDBSQLException failures are only logged, so the step still counts
				// as successful.
				deleteDocumentsResult = true;
			} catch (Throwable e) {
				logger.error(
						"VersionRetentionJob - error deleting expired documents: "
								+ e.getMessage(), e);
			}

			/*
			 * Step 2: Mark old versions for archive.
			 */
			try {
				List expiredVersionIdsForArchival = DocumentManager
						.getExpiredVersionIdsForArchive(catalog.getId());
				expiredVersionIdsForArchival.addAll(DocumentManager
						.getLimitedVersionIdsForArchiveOrBackup(
								catalog.getId(), ARCHIVE));
				// An empty list skips the markArchive call, and the flag is still set, so having
				// no candidates counts as success.
				if (expiredVersionIdsForArchival.size() > 0) {
					ArchiverManager.markArchive(catalog.getId(),
							expiredVersionIdsForArchival, true);
				}
				archiveDocumentsResult = true;
			} catch (Throwable e) {
				logger.error(
						"VersionRetentionJob - error archiving expired documents: "
								+ e.getMessage(), e);
			}

			/*
			 * Step 3: Mark old versions for backup.
			 */
			try {
				List expiredVersionIdsForBackup = DocumentManager
						.getExpiredVersionIdsForBackup(catalog.getId());
				expiredVersionIdsForBackup.addAll(DocumentManager
						.getLimitedVersionIdsForArchiveOrBackup(
								catalog.getId(), BACKUP));
				if (expiredVersionIdsForBackup.size() > 0) {
					ArchiverManager.markBackup(catalog.getId(),
							expiredVersionIdsForBackup, true);
				}
				backupDocumentsResult = true;
			} catch (Throwable e) {
				logger.error(
						"VersionRetentionJob - error backing up expired documents: "
								+ e.getMessage(), e);
			}

			if (deleteDocumentsResult && backupDocumentsResult
					&& archiveDocumentsResult) {
				logger.info("VersionRetentionJob completed successfully.");
				return SchedulerJobStatus.COMPLETED;
			} else {
				return SchedulerJobStatus.ERROR;
			}
		} catch (Throwable e) {
			logger.error("Exception executing version retention job:"
					+ e.getMessage(), e);
			return SchedulerJobStatus.ERROR;
		}
	}

	/**
	 * Returns the job with the largest id that is neither in error nor running, or null if none
	 * qualifies; for example, ids 5 (error), 7 (completed) and 9 (running) give job 7. Because
	 * largestJobID starts at 0, a job with id 0 or below is never chosen.
	 */
	private SchedulerJobBO getLatestNonErrorJob(CatalogBO catalog,
			List<SchedulerJobBO> jobs) {
		SchedulerJobBO rtn = null;
		long largestJobID = 0;
		Iterator<SchedulerJobBO> iterator = jobs.iterator();
		while (iterator.hasNext()) {
			SchedulerJobBO schedulerJobBO = iterator.next();
			if (!schedulerJobBO.isStatusError() && !schedulerJobBO.isStatusRunning()) {
				if (largestJobID < schedulerJobBO.getId()) {
					rtn = schedulerJobBO;
					largestJobID = schedulerJobBO.getId();
				}
			}
		}
		return rtn;
	}
}
