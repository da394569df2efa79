package com.rensafen.r2w.scheduler.jobs;

import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.SchedulerJobStatus;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.ServiceFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import redwood.wachabe.license.LicenseFactory;

/**
 * This job logs the number of users signed in and the number of users locked
 * over all catalogs, together with the percentage of licenses in use, into the
 * app_stat_log table. Raw queries are executed against each catalog.
 */
public class StatLoggerJob extends SystemJob {

	private static Logger logger = LoggerFactory.getRegisteredLogger(
			StatLoggerJob.class,
			"(C) Copyright 2014-2017 Example Corp., Sampleville", "$Id$");

	/**
	 * The signed-in count excludes the systemsuperadmin account; the locked count below has no
	 * such exclusion.
	 */
	private static final String COUNT_SIGNED_ON_USERS = "SELECT COUNT(*) FROM member WHERE status=1 and name != 'systemsuperadmin'";
	private static final String COUNT_LOCKED_USERS = "SELECT COUNT(*) FROM member WHERE status=3";
	private static final String  INSERT_APP_STAT_LOG_3_VALS = "INSERT INTO app_stat_log (stattype, stattime, stat1, stat2, stat3) VALUES (?,?,?,?,?) ";

	/**
	 * @inheritDoc
	 */
	@Override
	public String getJobDefinitionName() {
		return "R2W_Stat_Logger";
	}

	/**
	 * @inheritDoc
	 */
	@Override
	protected SchedulerJobStatus run() throws Exception {
		logger.debug("Entered statLoggerJob");

		//
		// Loop through all the catalogs and get a count
		// of users signed in and also a count of the number
		// of users currently locked.
		//
		int nUsersSignedIntoAllCatalogs = 0;
		int nUsersLockedInAllCatalogs = 0;
		List<CatalogBO> catalogs = ServiceFactory.getInstance()
				.getCatalogService().getAllCatalogs();
		for (CatalogBO catalog : catalogs) {
			UserCounts userCounts = getUserCounts(catalog);
			nUsersSignedIntoAllCatalogs += userCounts.nUsersSignedIntoThisCatalog;
			nUsersLockedInAllCatalogs += userCounts.nUsersLockedInThisCatalog;
		}
		
		// Calculate percentage license use.  Initialize to "NA", in case the license
		// allows no concurrent users
		String percentLicensesInUse = "NA";
		int numConcurrentUsersAllowed = LicenseFactory.getInstance().getNumConcurrentUsersAllowed();
		if (numConcurrentUsersAllowed > 0) {
			// Percent of concurrent licenses used, two decimals: 45 signed in against 60 allowed
			// gives 75.00. It can exceed 100 when more users are signed in than the license
			// allows.
			float licensePercentage = ((float) nUsersSignedIntoAllCatalogs
			/ (float)numConcurrentUsersAllowed) * 100;
			percentLicensesInUse = String.format("%.2f", licensePercentage);
		}
		//
		// Log the totals and store them in the app stat log
		//
		logger.info ("Number of users signed into ALL catalogs is " + nUsersSignedIntoAllCatalogs);
		logger.info ("Number of users locked in ALL catalogs is " + nUsersLockedInAllCatalogs);
		// The totals are written even when some catalogs were skipped after a query error, because
		// those catalogs counted as zero.
		insertCountsIntoAppStatLog(nUsersSignedIntoAllCatalogs, nUsersLockedInAllCatalogs, percentLicensesInUse);

		return SchedulerJobStatus.COMPLETED;
	}

	/**
	 * @param nUsersSignedIntoAllCatalogs
	 * @param nUsersLockedInAllCatalogs
	 * @param percentLicensesInUse
	 */
	private void insertCountsIntoAppStatLog(int nUsersSignedIntoAllCatalogs,
			int nUsersLockedInAllCatalogs, String percentLicensesInUse) {
		// Stats go to the control connection, not to any catalog connection; a failed insert is
		// only logged, and the job still returns COMPLETED.
		try (R2WConnection controlConn = new RWDBHandler()
				.getControlConnection();
				PreparedStatement ps = controlConn.prepareStatement(INSERT_APP_STAT_LOG_3_VALS)) {
			
			int statType = 1;
			Date date = Calendar.getInstance().getTime();
			ps.setInt(1, statType);
			ps.setTimestamp(2, new Timestamp(date.getTime()));
			// The counts are stored as strings because stat3 may hold "NA" and the three stat
			// columns are written alike.
			ps.setString(3, "" + nUsersSignedIntoAllCatalogs);
			ps.setString(4, "" + nUsersLockedInAllCatalogs);
			ps.setString(5, percentLicensesInUse);
			ps.executeUpdate();
		} catch (SQLException | RWDataSourceException e) {
			logger.error("Error running statLoggerJob", e);
		}
	}

	/**
	 * Execute queries to get the signed in count and the locked count
	 * 
	 * @param catalog
	 * @return
	 */
	private UserCounts getUserCounts(CatalogBO catalog) {
		// Each count stays 0 unless its query returned a row, so a failing catalog contributes
		// zero rather than aborting the whole run.
		int nUsersSignedIntoThisCatalog = 0;
		int nUsersLockedInThisCatalog = 0;
		UserCounts userCounts = new UserCounts();
		try (R2WConnection conn = new RWDBHandler()
				.getCatalogConnection(catalog.getId())) {

			// Count the number of users signed in
			try (PreparedStatement ps = 
			  conn.prepareStatement (COUNT_SIGNED_ON_USERS);
			  ResultSet rs = ps.executeQuery()) { 
			if (rs.next()) {
				nUsersSignedIntoThisCatalog = rs.getInt(1);
			}
			}

			// Count the number of locked users
			try (PreparedStatement ps = 
			   conn.prepareStatement (COUNT_LOCKED_USERS);
			   ResultSet rs = ps.executeQuery();) {
			if (rs.next()) {
				nUsersLockedInThisCatalog = rs.getInt(1);
			}
			}

		} catch (SQLException | RWDBSQLException | RWDataSourceException e) {
			logger.error(
					"Error running statLoggerJob.  Skipping catalog "
							+ catalog.getName(), e);
		}
		logger.debug("Number of users signed into catalog " + catalog.getName()
				+ " is " + nUsersSignedIntoThisCatalog);
		logger.debug("Number of users locked in catalog " + catalog.getName()
				+ " is " + nUsersLockedInThisCatalog);
		userCounts.nUsersSignedIntoThisCatalog = nUsersSignedIntoThisCatalog;
		userCounts.nUsersLockedInThisCatalog = nUsersLockedInThisCatalog;
		return userCounts;
	}

	/**
	 * Mutable holder used only to return the two per-catalog counts from getUserCounts together.
	 */
	class UserCounts {
		int nUsersSignedIntoThisCatalog = 0;
		int nUsersLockedInThisCatalog = 0;
	}
}
