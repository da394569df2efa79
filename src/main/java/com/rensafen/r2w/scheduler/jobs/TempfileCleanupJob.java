package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.utility.FilePathValidator;
import com.rensafen.utility.FileUtil;

import java.io.File;
import java.nio.file.InvalidPathException;

/**
 * This job runs temporary file cleanup, removing stale pagemart temp files,
 * stale burster temp files in the catalog hive and old tracing log files.
 */
public class TempfileCleanupJob extends SystemJob {
	
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			TempfileCleanupJob.class,
			"(C) Copyright 2014-2017 Example Corp., Sampleville", "$Id$");
	
	@Override
	public String getJobDefinitionName() {
		return "R2W_Tempfile_Cleanup";
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public SchedulerJobStatus run() throws Exception {
			deletePagemartTempFiles();
			deleteBursterTempFiles();
			deleteTraceLogFiles();

			return SchedulerJobStatus.COMPLETED;
	}
	
	private void deleteTraceLogFiles() {
		// Negative value: files older than 30 units back are deleted, with the sign and unit
		// interpreted by FileUtil.deleteOldFiles.
		int traceLogKeepDuration = -30;
		File logFilesLocation=FileUtil.getRwTempTracingLogFilesDir();
		String fileExt = "-dynamic.log";
		FileUtil.deleteOldFiles(logFilesLocation, fileExt, traceLogKeepDuration);
	}

	private void deleteBursterTempFiles() {
		String hiveLocation = getHiveLocation();
		// If getHiveLocation failed it returned null, making this path "null/temp"; the validator
		// and directory check then decide the outcome.
		String folderPath = hiveLocation + File.separatorChar + "temp";
		if (!FilePathValidator.isValidPath(folderPath)) {
			logger.error("Error deleting Temp File, Path contain Directory Traversal Sequence ");
			// Throwing here ends run() before deleteTraceLogFiles executes, because the three
			// cleanups run in sequence without separate handling.
			throw new InvalidPathException(folderPath, " Directory traversal found, Invalid file path ");
		}
		File dir = new File(folderPath);

		// A file last modified 23 or more whole hours ago is stale; integer hour division means
		// 23h59m still counts as 23.
		int bursterExpirationAgeInHours = 23;

		deleteAllStaleFilesRecursively(dir, bursterExpirationAgeInHours);
	}

	private void deletePagemartTempFiles() {
		// Get the pagemarker files dir
		File dir = FileUtil.getR2wTemporaryDirectory();

		int pagemartExpirationAgeInHours = 23;

		deleteAllStaleFiles(dir, pagemartExpirationAgeInHours);
	}

	/**
	 * Delete all stale files recursively.  Does not delete the given directory itself
	 * @param dir
	 * @param expirationAgeInHours
	 */
	private void deleteAllStaleFilesRecursively(File dir,
			int expirationAgeInHours) {
		// The top-level directory itself is never deleted, only its contents.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// File.list() returns null on an I/O error even for a directory, which would throw
			// NullPointerException here.
			for (String element : children) {
				File file = new File(dir, element);
				deleteAllStaleFilesRecursivelyIncludingSelf(file, expirationAgeInHours);
			}
		}
	}

	/**
	 * Delete all stale files recursively and then delete the root directory if empty.
	 * 
	 * @param dir
	 * @param expirationAgeInHours
	 */
	private void deleteAllStaleFilesRecursivelyIncludingSelf(File dir, int expirationAgeInHours) {

		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String element : children) {
				File file = new File(dir, element);
				deleteAllStaleFilesRecursivelyIncludingSelf(file, expirationAgeInHours);
			}
		}
		// Children are handled first, so a directory can be deleted in the same pass once it is
		// empty; File.delete fails on non-empty directories and that result is only logged.
		deleteFileIfNotRecentlyUsed (dir, expirationAgeInHours);
	}

	/**
	 * Delete all stale files not modified in last nn hours. Does not recurse into directories
	 * @param dir
	 * @param expirationAgeInHours
	 */
	private void deleteAllStaleFiles(File dir, int expirationAgeInHours) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String element : children) {
				File file = new File(dir, element);
				deleteFileIfNotRecentlyUsed (file, expirationAgeInHours);
			}
		}
	}

	/**
	 * Logic to check  and then delete file. Location file path will be absolute path
	 * @param file
	 * @param minimumAgeInHours
	 */
	private void deleteFileIfNotRecentlyUsed(File file, int minimumAgeInHours) {
		if (file.exists()) {
			long currentTime = System.currentTimeMillis();
			long lastModifiedTime = file.lastModified();
			// Truncated to whole hours; for example, 90 minutes gives 1. A future lastModified
			// gives a negative age, so such a file is kept.
			long ageInHours = ((currentTime - lastModifiedTime) / (1000 * 60 * 60));
			if (ageInHours >= minimumAgeInHours) {
				boolean success = file.delete();
				logger.debug("File " + file.getPath()
						+ " deletion '" + success + "'.  Age in hours: " + ageInHours);
			} else {
				logger.debug("File " + file.getPath()
						+ " not deleted because it was accessed within last "
						+ ageInHours + " hours.  Cutoff is " + minimumAgeInHours
						+ " hours.");
			}
		}


	}

	/**
	 * Returns hive location of this job's catalog, or null if it cannot be
	 * retrieved, in which case the error is logged in the logfile.
	 * 
	 * @return String hiveLocation
	 */
	private String getHiveLocation() {
		CatalogService catalogService = new CatalogService();
		CatalogBO catalog;
		String hiveLocation = null;
		try {
			catalog = catalogService.getCatalog(getCatalogId());
			hiveLocation = catalog.getHive();
		} catch (Exception e) {
			logger.error(
					"Unable to retrieve catalog hive location: " + e.getMessage(), e);
		}
		return hiveLocation;
	}

}
