package com.rensafen.r2w.component.logging;

import com.rensafen.r2w.component.logging.database.ActivityDBFactory;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManager;

import java.util.Calendar;
import java.util.Date;

/**
 * This class writes an entry of the activity_log table.
 */
public class ActivityLogger {

	private static Logger logger = LoggerFactory.getRegisteredLogger( ActivityLogger.class, "(C) Copyright 2014 Example Software Ltd., Exampletown", "$Id$" );

	/**
	 * Holder for ensuring object creation is thread-safe  
	 */
	private static class ActivityLoggerHolder { 
		static ActivityLogger instance = new ActivityLogger();
	}

	/**
	 * Returns an instance of a {@link ActivityLogger}.
	 * 
	 * <p>If the instance has been set using {@link #setInstance(ActivityLogger)} then that instance
	 * is returned, otherwise a default {@link ActivityLogger} instance is returned.</p>
	 */
	public static ActivityLogger getInstance() {
		return ActivityLoggerHolder.instance;
	}

	/**
	 * Sets the existing {@link ActivityLogger} instance.
	 * 
	 * <p>When set, this is the instance that will be returned from {@link #getInstance()}.</p> 
	 * 
	 * @param activityLogger the {@link ActivityLogger} instance to be returned.
	 */
	public void setInstance(ActivityLogger activityLogger) {
		ActivityLoggerHolder.instance = activityLogger;
	}
	
	/**
	 * Writes an entry to the ActivityLog database table.
	 * 
	 *  @param catalogBO  -  The catalog business object against which the activity occurred
	 *  @param activityTypeEnum  -  The type of activity
	 *  @param userBO  -  the user
	 *  @param info  -  additional information specific to the activity.
	 *  @param folderId  -  the id of the related folder, or null if not applicable
	 */
	public static void logActivity( CatalogBO catalogBO, ActivityTypeDO.ActivityTypeEnum activityTypeEnum, MemberBO userBO, String info, Integer folderId ) {

		// Without a catalog there is no database to write to, so the call is silently dropped.
		if (catalogBO==null) {
			// no owning catalog so no database table - ignore logging attempt. 
			return;
		}
		
		logActivity( 
				catalogBO.getId(), // catalogId, 
				activityTypeEnum, 
				userBO == null ? "" : userBO.getName(), 
				userBO == null ? "" : userBO.getIPaddress(), 
				info,
				folderId == null ? -1 : folderId );
	}
	
	/**
	 * Writes an entry to the ActivityLog database table.
	 * 
	 *  @param catalogId  -  The Id of catalog in which the activity occurred. This determines which database is used.
	 *  @param activityTypeEnum  -  The type (class) of activity
	 *  @param username  -  name of user
	 *  @param ipaddress  -  IP address of user
	 *  @param info  -  additional information on activity.
	 */
	public static void logActivity( int catalogId, ActivityTypeDO.ActivityTypeEnum activityTypeEnum, String username, String ipaddress, String info, int folderid ) {
		if (info == null) {
			info = "";
		}
		try {
			// the INFO field on the activity_log table is length-constrained: truncate at oldest end
			if (info.length() > 255) {
				// The last 255 characters are kept. For example, a 300-character info keeps
				// characters 45 to 299.
				info = info.substring( info.length() - 255 );
			}
			// The timestamp is taken here, in the caller's time zone, not by the database.
			Date activityTime = Calendar.getInstance().getTime();
			ActivityDBFactory.getInstance().insertIntoActivityLog( catalogId, activityTypeEnum, username, activityTime, ipaddress, info, folderid );		
		} catch (Throwable e) {
			// we don't want an ActivityLog issue to cause a major failure, so catch and bury any errors 
			logger.warn(e.getMessage(), e);
		}
	}

	/**
	 * Writes an entry to the ActivityLog database table.
	 * 
	 *  @param catalogId  -  The Id of catalog in which the activity occurred. This determines which database is used.
	 *  @param activityTypeEnum  -  The type (class) of activity
	 *  @param username  -  name of user
	 *  @param ipaddress  -  IP address of user
	 *  @param info  -  additional information on activity.
	 */
	public static void logActivity( int catalogId, ActivityTypeDO.ActivityTypeEnum activityTypeEnum, String username, String ipaddress, String info ) {
		logActivity( catalogId, activityTypeEnum, username, ipaddress, info, -1 );
	}

	/**
	 * Logs a failed login attempt, evaluating whether this was against a valid account 
	 * and logging this against the user (where found) as well as writing a general activity
	 * log entry.
	 * 
	 *  @param catalogId  -  The Id of catalog in which the activity occurred. This determines which database is used.
	 *  @param username  -  name of user
	 *  @param ipaddress  -  IP address of user
	 *  @param info  -  additional information on activity.
	 */
	public static void logLoginFailureActivity( int catalogId, ActivityTypeDO.ActivityTypeEnum activityTypeEnum, String username, String ipaddress, String info ) {
		try {
			// write a failure counter against a member if we find the user name in that catalog
			new MemberManager().addFailedLoginCountForMember(username, catalogId);
		} catch (MemberServiceException e) {
			// we don't want either a persistence issue, nor a member locking one to cause a major
			// failure, so catch and bury any errors 
			logger.warn( e.getMessage(), e );
		} finally {
			// write the activity log entry against the catalog - we do this even if the attempt
			// against the username failed
			logActivity( catalogId, activityTypeEnum, username, ipaddress, info, -1 );
		}
	}

	/**
	 * Logs a failed login attempt, evaluating whether this was against a valid account 
	 * and logging this against the user (where found) as well as writing a general activity
	 * log entry.
	 * 
	 *  @param catalogId  -  The Id of catalog in which the activity occurred. This determines which database is used.
	 *  @param username  -  name of user
	 *  @param ipaddress  -  IP address of user
	 *  @param info  -  additional information on activity.
	 */
	public static void logLoginFailureActivity( int catalogId, String username, String ipaddress, String info ) {
		logLoginFailureActivity( catalogId, ActivityTypeDO.ActivityTypeEnum.SIGN_IN_FAILURE, username, ipaddress, info );
	}
}
