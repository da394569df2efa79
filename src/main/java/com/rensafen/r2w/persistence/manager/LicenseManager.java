package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.LicenseServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.LicenseDAO;

import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import redwood.wachabe.license.LicenseFactory;

/**
 * The Class LicenseManager.
 */
public class LicenseManager
{

	/** The DB handler. */
	private static RWDBHandler _rwdbHandler = new RWDBHandler();
	
	/** The Logger. */
	private static Logger logger = LoggerFactory.getRegisteredLogger(LicenseManager.class, "(C) Copyright 2014 Acme Software Co., Exampleville", "$Id$");	


	/**
	 * Get the number of users with the given status.
	 * 
	 * @param memberId
	 *            int
	 * @param status
	 *            int
	 * @param catalogId
	 *            The ID of the catalog
	 * @return Number of users with this status
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static int getNumUsersWithStatus(int memberId, int status, int catalogId)
			throws RWDBSQLException, RWDataSourceException,
			LicenseServiceException {
		// Null until the connection is obtained, so the finally block can close only what was
		// actually opened.
		R2WConnection conn = null;
		// Stays -1 only if no value is returned; every failure path throws instead of returning
		// it.
		int result = -1;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			result = LicenseDAO.getNumUsersWithStatus(conn, memberId, status);
		} catch (RWDBSQLException rwse) {
			logger.error("Error in getNumUsersWithStatus: ", rwse);
			throw(rwse);
		} catch (Throwable t) {
			logger.error("Error in getNumUsersWithStatus: ", t);
			throw new LicenseServiceException(t);
		} finally {
			// Runs on success and failure alike, and the connection may still be null here when
			// obtaining it failed.
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}

	/**
	 * Get the number of users with the given status.
	 * 
	 * @param memberId
	 *            int
	 * @param status
	 *            int
	 * @param catalogName
	 *            The name of the catalog
	 * @return Number of users with this status
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static int getNumUsersWithStatus(int memberId,int status ,
			String catalogName) throws RWDBSQLException, RWDataSourceException,
			LicenseServiceException {
		// Same flow as the catalog-ID overload, with the catalog looked up by name.
		R2WConnection conn = null;
		int result = -1;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			result = LicenseDAO.getNumUsersWithStatus(conn, memberId, status);
		} catch (RWDBSQLException rwse) {
			logger.error("Error in getNumUsersWithStatus: ", rwse);
			throw(rwse);
		} catch (Throwable t) {
			logger.error("Error in getNumUsersWithStatus: ", t);
			throw new LicenseServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}

	/**
	 * Update the status and type of a user.
	 * 
	 * @param username
	 *            A userid
	 * @param status
	 *            The new status
	 * @param type
	 *            The new type
	 * @param catalogId
	 *            The ID of the catalog
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static void updateUserStatusAndType(String username, int status,
			int type, int catalogId) throws RWDBSQLException,
			RWDataSourceException, LicenseServiceException {
		// Two connections are involved: the catalog connection holds the user row and the control
		// connection holds the app-stat log.
		R2WConnection conn = null;
		R2WConnection controlConn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			controlConn = _rwdbHandler.getControlConnection();
			// The catalog update runs before the log update; if the log update fails, the catalog
			// change is not undone here.
			LicenseDAO.updateUserStatusAndType(conn, username, status, type);
			LicenseDAO.updateUserStateInAppStatLog(controlConn, username,
					status, type);
		} catch (RWDBSQLException rwse) {
			logger.error("Error in updateUserStatusAndType: ", rwse);
			throw(rwse);
		} catch (Throwable t) {
			logger.error("Error in updateUserStatusAndType: ", t);
			throw new LicenseServiceException(t);
		} finally {
			// Both are closed separately, so a failure to open the control connection still closes
			// the catalog connection.
			BaseDB.quietCloseConnection(conn);
			BaseDB.quietCloseConnection(controlConn);
		}
	}

	/**
	 * Update the pstatus of a user.
	 * 
	 * @param username
	 *            A userid
	 * @param addsub
	 *            boolean
	 * @param catalogId
	 *            The ID of the catalog
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static void updateUserPstatus(String username, boolean addsub,
			int catalogId) throws RWDBSQLException, RWDataSourceException,
			LicenseServiceException {
		// Try-with-resources closes the connection before either catch block runs.
		try (R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogId) ){
			LicenseDAO.updateUserPstatus(conn, username, addsub);
		} catch (RWDBSQLException rwse) {
			logger.error("Error in updateUserPstatus: ", rwse);
			throw(rwse);
		} catch  (Throwable t) {
			logger.error("Error in updateUserPstatus: ", t);
			throw new LicenseServiceException(t);
		} 
	}

	/**
	 * Update the pstatus of a user.
	 * 
	 * @param username
	 *            A userid
	 * @param addsub
	 *            boolean
	 * @param catalogName
	 *            The name of the catalog
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static void updateUserPtatus(String username, boolean addsub,
			String catalogName) throws RWDBSQLException, RWDataSourceException,
			LicenseServiceException {
		// Same work as updateUserPstatus, but the catalog is looked up by name and the connection
		// is closed in finally.
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			LicenseDAO.updateUserPstatus(conn, username, addsub);
		} catch (RWDBSQLException rwse) {
			logger.error("Error in updateUserPtatus: ", rwse);
			throw(rwse);
		} catch (Throwable t) {
			logger.error("Error in updateUserPtatus: ", t);
			throw new LicenseServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Update the pstatus of a user and commit the change.
	 * 
	 * @param username
	 *            A userid
	 * @param addsub
	 *            boolean
	 * @param catalogName
	 *            The name of the catalog
	 * @param domain
	 *            The domain of the user
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static void updateUserPtatus(String username, boolean addsub,
			String catalogName, String domain) throws RWDBSQLException,
			RWDataSourceException, LicenseServiceException {
		
		// This overload is the only one here that commits explicitly; the others leave committing
		// to the DAO or the connection.
		try(R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName)) {

			LicenseDAO.updateUserPstatus(conn, username, addsub, domain);
            // The commit comes after the DAO update, so a failing update never reaches it.
            conn.commit();
		} catch (RWDBSQLException rwse) {
			logger.error("Error in updateUserPtatus: ", rwse);
			throw(rwse);
		} catch (SQLException s) {			
			throw new RWDBSQLException(s);
		} catch (Throwable t) {
			logger.error("Error in updateUserPtatus: ", t);
			throw new LicenseServiceException(t);
		}
	}

	/**
	 * Resets the remote license in every catalog.
	 * 
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static void resetRemoteLicense() throws RWDBSQLException,
			RWDataSourceException, LicenseServiceException {
		// A single variable is reused across iterations; each iteration closes its own connection
		// in finally.
		R2WConnection conn = null;
		// The catalog list is fetched fresh on every call, because getCatalogManager builds a new
		// CatalogManager each time.
		for (CatalogBO catalog : ManagerFactoryImpl.getInstance()
				.getCatalogManager().getAllCatalogs()) {
			try {
				conn = _rwdbHandler.getCatalogConnection(catalog.getId());
				LicenseDAO.resetRemoteLicense(conn);
			} catch (RWDBSQLException rwse) {
				logger.error("Error in resetRemoteLicense: ", rwse);
				// The first failing catalog stops the loop, so catalogs after it are not reset,
				// while earlier ones stay reset.
				throw(rwse);
			} catch (Throwable t) {
				logger.error("Error in resetRemoteLicense: ", t);
				throw new LicenseServiceException(t);
			} finally {
				BaseDB.quietCloseConnection(conn);
			}
		}
	}

	/**
	 * Get the status of a user.
	 * 
	 * @param userName
	 *            A userid
	 * @param catalogId
	 *            The ID of the catalog
	 * @return The status of the user
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static int getUserStatus(String userName, int catalogId)
			throws RWDBSQLException, RWDataSourceException,
			LicenseServiceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			// Returning inside try still runs finally, so the connection is closed after the value
			// has been read.
			return LicenseDAO.getUserStatus(conn, userName);
		} catch (RWDBSQLException rwse) {
			logger.error("Error in getUserStatus: ", rwse);
			throw(rwse);
		} catch (Throwable t) {
			logger.error("Error in getUserStatus: ", t);
			throw new LicenseServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Get the status of a user.
	 * 
	 * @param userName
	 *            A userid
	 * @param catalogName
	 *            The name of the catalog
	 * @return The status of the user
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static int getUserStatus(String userName, String catalogName)
			throws RWDBSQLException, RWDataSourceException,
			LicenseServiceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			return LicenseDAO.getUserStatus(conn, userName);
		} catch (RWDBSQLException rwse) {
			logger.error("Error in getUserStatus: ", rwse);
			throw(rwse);
		} catch (Throwable t) {
			logger.error("Error in getUserStatus: ", t);
			throw new LicenseServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Get the number of users in the given catalog.
	 * 
	 * @param catalogName
	 *            The name of the catalog
	 * @return The number of users
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws LicenseServiceException
	 */
	public static int getNumberOfUsers(String catalogName) throws RWDBSQLException, RWDataSourceException, LicenseServiceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			return LicenseDAO.getNumberOfUsers(conn);
		} catch (RWDBSQLException rwse) {
			logger.error("Error in getNumberOfUsers: ", rwse);
			throw(rwse);
		} catch (Throwable t) {
			logger.error("Error in getNumberOfUsers: ", t);
			throw new LicenseServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Empties the usersignin table for a catalog
	 * 
	 * @param catalog
	 *            The catalog
	 * @throws LicenseServiceException
	 */
	public static void clearUserSignins(CatalogBO catalog)
			throws LicenseServiceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getName());
			LicenseDAO.clearUserSignins(conn);
		} catch (R2WException rwse) {
			logger.error("Error in clearUserSignins: ", rwse);
			throw new LicenseServiceException(rwse);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Empties the usersignin table for a catalog.
	 * 
	 * @param catalog
	 *            The catalog
	 * @throws LicenseServiceException
	 */
	public static void getLicenseExpiration(CatalogBO catalog)
			throws LicenseServiceException {

		// Despite its name, this method clears user sign-ins exactly as clearUserSignins does and
		// returns nothing.
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getName());
			LicenseDAO.clearUserSignins(conn);
		} catch (R2WException rwse) {
			logger.error("Error in clearUserSignins: ", rwse);
			throw new LicenseServiceException(rwse);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Whole calendar days from today to the expiration date: negative once it has passed, 0 on the
	 * day itself. For example, today 01-Mar-2024 and expiration 08-Mar-2024 give 7.
	 */
	public static long dayRemaingForLicenseExpiration() {
		// prepare format for license expiration date
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");

		// retrieve license expiration date
		String expirationDate = LicenseFactory.getInstance()
				.getExpirationDate();

		// expiration date converted in local date using DateTimeFormatter
		LocalDate formatedExpirationDate = LocalDate.parse(expirationDate,
				formatter);

		// current date of system.
		LocalDate currentSystemDate = LocalDate.now();

		// retrieve number of time remain till license expire
		long daysRemainingForLicenseExpiration = ChronoUnit.DAYS.between(
				currentSystemDate, formatedExpirationDate);
		// A string that does not match dd-MMM-yyyy makes LocalDate.parse throw
		// DateTimeParseException, which this method does not catch.
		return daysRemainingForLicenseExpiration;
	}

	/**
	 * Decides whether the reminder shows on this login; it may update the stored alert flags but
	 * does not set the everyday flag itself.
	 */
	public static boolean showLicenseReminder(String memberLogedIn)
			throws RWDataSourceException, RWDBSQLException {

		boolean showLicenseExpirationReminder = false;

		// retrieve number of days remain till license expire
		long daysRemainingForLicenseExpiration = dayRemaingForLicenseExpiration();

		// Creates the member's alert row the first time the member is seen, so the status reads
		// below have a row to work with.
		int memberExistInLicenseAlertTable = LicenseDAO
				.doesMemberExistInLicenseTable(memberLogedIn);
		if (memberExistInLicenseAlertTable == 0) {
			String licenseMachineName = LicenseFactory.getInstance()
					.getComputerName();
			LicenseDAO.insertIntoLicenseTable(memberLogedIn,
					licenseMachineName);
		}
		String licenseExpiration30 = LicenseDAO
				.getLicenseExpirationReminderStatus(memberLogedIn,
						"alert_30days");
		String licenseExpiration15 = LicenseDAO
				.getLicenseExpirationReminderStatus(memberLogedIn,
						"alert_15days");
		String licenseExpiration7 = LicenseDAO
				.getLicenseExpirationReminderStatus(memberLogedIn, "alert_7days");
		String licenseExpiration1 = LicenseDAO
				.getLicenseExpirationReminderStatus(memberLogedIn, "alert_everyday");

		// The branches are checked in order, so the under-7-days branch wins; it also marks the
		// 30/15/7-day alerts as seen so they do not fire later.
		if (daysRemainingForLicenseExpiration < 7 && licenseExpiration1.equalsIgnoreCase("false")) {
			LicenseDAO.updateLicenseExpirationReminderStatus(memberLogedIn,
					"alert_30days");
			LicenseDAO.updateLicenseExpirationReminderStatus(memberLogedIn,
					"alert_15days");
			LicenseDAO.updateLicenseExpirationReminderStatus(memberLogedIn,
					"alert_7days");
			showLicenseExpirationReminder = true;
		} else if (daysRemainingForLicenseExpiration <= 30
				&& (licenseExpiration30.equalsIgnoreCase("false"))
				&& daysRemainingForLicenseExpiration > 15) {
			// This branch covers 16 to 30 days and shows the reminder without changing any flag;
			// the flag is set later in updateLicenseReminderStatus.
			showLicenseExpirationReminder = true;
		} else if (daysRemainingForLicenseExpiration <= 15
				&& (daysRemainingForLicenseExpiration > 7)
				&& (licenseExpiration15.equalsIgnoreCase("false"))) {
			LicenseDAO.updateLicenseExpirationReminderStatus(memberLogedIn,
					"alert_30days");
			showLicenseExpirationReminder = true;
		} else if (daysRemainingForLicenseExpiration == 7
				&& (licenseExpiration7.equalsIgnoreCase("false"))) {
			LicenseDAO.updateLicenseExpirationReminderStatus(memberLogedIn,
					"alert_30days");
			LicenseDAO.updateLicenseExpirationReminderStatus(memberLogedIn,
					"alert_15days");
			showLicenseExpirationReminder = true;
		}

		return showLicenseExpirationReminder;
	}

	public static String getLicenseReminderDay() throws RWDataSourceException,
			RWDBSQLException {
		long daysRemainingForLicenseExpiration = dayRemaingForLicenseExpiration();
		// Padded with spaces so it can be placed inside a sentence, e.g. 12 gives " 12 days ".
		String message=" "+daysRemainingForLicenseExpiration+ " days ";
		
		return message;
	}

	public static void updateLicenseReminderStatus(String memberName) throws RWDataSourceException, RWDBSQLException {
		// retrieve number of days remain till license expire
		long daysRemainingForLicenseExpiration = dayRemaingForLicenseExpiration();
		String licenseExpiration30 = LicenseDAO
				.getLicenseExpirationReminderStatus(memberName, "alert_30days");
		String licenseExpiration15 = LicenseDAO
				.getLicenseExpirationReminderStatus(memberName,
						"alert_15days");
		String licenseExpiration7 = LicenseDAO
				.getLicenseExpirationReminderStatus(memberName, "alert_7days");

		// Marks every alert not yet seen and sets the reminder flag. Processing continues below,
		// but the ranges there cannot match values under 7.
		if (daysRemainingForLicenseExpiration < 7) {

			if ("false".equalsIgnoreCase(licenseExpiration30)) {
				LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
						"alert_30days");
			}
			if ("false".equalsIgnoreCase(licenseExpiration15)) {
				LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
						"alert_15days");
			}
			if ("false".equalsIgnoreCase(licenseExpiration7)) {
				LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
						"alert_7days");
			}
		updateLicenseReminderFlagToTrue(memberName);
		}
		// These ranges mirror showLicenseReminder: over 15 to 30, over 7 to 15, and exactly 7.
		// Each range also marks the wider alerts as seen.
		if (daysRemainingForLicenseExpiration <= 30
				&& (licenseExpiration30.equalsIgnoreCase("false"))
				&& daysRemainingForLicenseExpiration > 15) {
			LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
					"alert_30days");
		} else if (daysRemainingForLicenseExpiration <= 15
				&& (daysRemainingForLicenseExpiration > 7)
				&& (licenseExpiration15.equalsIgnoreCase("false"))) {
			if("false".equalsIgnoreCase(licenseExpiration30))
			{
			LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
					"alert_30days");
			}
			LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
					"alert_15days");
		} else if (daysRemainingForLicenseExpiration == 7
				&& (licenseExpiration7.equalsIgnoreCase("false"))) {
			if("false".equalsIgnoreCase(licenseExpiration30))
			{
			LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
					"alert_30days");
			}
			if("false".equalsIgnoreCase(licenseExpiration15))
			{
			LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
					"alert_15days");
			}
			LicenseDAO.updateLicenseExpirationReminderStatus(memberName,
					"alert_7days");
		}
	}

	public static void updateNewLicense() throws RWDBSQLException, RWDataSourceException
	{
		// The same no-argument call is made four times in a row; each call is identical.
		LicenseDAO.updateNewLicenseExpirationReminderStatus();
		LicenseDAO.updateNewLicenseExpirationReminderStatus();
		LicenseDAO.updateNewLicenseExpirationReminderStatus();
		LicenseDAO.updateNewLicenseExpirationReminderStatus();		
	}
	
	public static void updateLicenseReminderFlagToTrue(String memberName) throws RWDBSQLException, RWDataSourceException {
		LicenseDAO.updateLicenseReminderFlagToTrue(memberName);	
	}

	public static void updateLicenseReminderFlagToFalse(String memberName) throws RWDBSQLException, RWDataSourceException {
		// retrieve number of days remain till license expire
		long daysRemainingForLicenseExpiration = dayRemaingForLicenseExpiration();
		// The flag is cleared only within the final week, the only period in which
		// updateLicenseReminderStatus sets it.
		if(daysRemainingForLicenseExpiration < 7){
			LicenseDAO.updateLicenseReminderFlagToFalse(memberName);
		}
	}

	public static void updateLicenseReminderFlagToFalseSessionTimeOut() throws RWDBSQLException, RWDataSourceException
	{
		// retrieve number of days remain till license expire
		long daysRemainingForLicenseExpiration = dayRemaingForLicenseExpiration();
		if(daysRemainingForLicenseExpiration < 7){
			LicenseDAO.updateLicenseReminderFlagToFalseSessionTimeOut();
		}
	}
}
