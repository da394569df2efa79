package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.LicenseServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.LicenseManager;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Data Access Object to get information about License
 * 
 */
public class LicenseDAO {

	private static Logger logger = LoggerFactory.getRegisteredLogger(LicenseDAO.class, "(C) Copyright 2014 Example Corp., Sample City", "$Id$");
    private final static Class<LicenseDAO> thisClass = LicenseDAO.class;

	/**
	 * Gets the number of users with the given status or pstatus, or with status 3.
	 * @param conn the controldb connection
	 * @param memberId a member id to be excepted in count
	 * @param status the status to count
	 * @return the count of users with the specified status, or -1 when no row is returned
	 * @throws RWDBSQLException when any sql error occurs
	 */
    private static final String getNumUsersWithStatusSQL =
    		"select count(id) from member where (status = ?) OR (pstatus = ?) or status = 3 and (id != ? and name != 'systemsuperadmin')";
    
	/**
	 * Counts members whose status or pstatus equals the given value, plus those with status 3. In
	 * SQL, AND binds tighter than OR, so the id and 'systemsuperadmin' exclusions apply only to
	 * the status 3 branch. Rows matching the first two tests are counted even when their id equals
	 * memberId. Returns -1 only when the query yields no row.
	 */
	public static int getNumUsersWithStatus(R2WConnection conn, int memberId, int status) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps=null;
		ResultSet rs=null;
		int result=-1;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getNumUsersWithStatusSQL);
			// Parameters 1 and 2 both take the same status, because the query tests it against
			// both status and pstatus.
			ps.setInt(1, status);
			ps.setInt(2, status);
			ps.setInt(3, memberId);
			rs = ps.executeQuery();
			if (rs.next()) result = rs.getInt(1);
		} catch (SQLException e) {
			logger.error("Error in getNumUsersWithStatus: ", e);
			throw new RWDBSQLException(e);
		} finally {
			// Only the statement is passed; the ResultSet argument is null, and the connection
			// belongs to the caller.
			BaseDB.quietClose(ps, null);
		}

		return result;
	}

	/**
	 * Updates user status
	 * 
	 * @param conn the controldb connection
	 * @param username the name of the user
	 * @param status the status of the user
	 * @param type the type of the user
	 * @throws RWDBSQLException when any sql error occurs
	 */

    private static final String updateUserStatusAndTypeSQL =
    		"update member set status = ?, type = ? , name =? where name = ?";

    /**
     * If type==3, "_" and the current system time are appended to the user name;
     * otherwise the name is left unchanged.
     */

	public static void updateUserStatusAndType(R2WConnection conn, String username, int status, int type) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps=null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,updateUserStatusAndTypeSQL);
			ps.setInt(1, status);
			ps.setInt(2, type);
			
			// With type 3 the stored name becomes, for example, "alice" to "alice_1700000000000".
			// The WHERE clause still matches on the old name, so the row is found. Afterwards,
			// lookups by the old name no longer find this member.
			if(type == 3)
				ps.setString(3, username+"_"+System.currentTimeMillis());
			else
				ps.setString(3, username);
			
			// This must be the name as it was before the update, or the WHERE clause matches no
			// row.
			ps.setString(4, username);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in updateUserStatusAndType: ",e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * pcount is computed as the current value plus one by a subquery on the same name, and pstatus
	 * is set to the bound value.
	 */
	private static final String updatePUserStatusincCount = 
			"update member set pstatus = ?, pcount=(select pcount+1 from member where name = ?) where name = ?";

	/**
	 * Every subquery reads pcount as it was before this update. With pcount 1, pstatus becomes 2
	 * and pcount 0. With pcount 3, pstatus is kept and pcount becomes 2. With pcount 0 or below,
	 * pcount is set to 0 and pstatus is kept, so the count never goes negative.
	 */
	private static final String updatePUserStatusdecCount = 
			"UPDATE member SET pstatus = (CASE WHEN ((SELECT pcount FROM member WHERE name = ?) = 1) THEN 2 ELSE pstatus END), pcount = (CASE WHEN ((SELECT pcount FROM member WHERE name = ?) > 0) THEN (SELECT pcount FROM member WHERE name = ?) - 1 ELSE 0 END) WHERE name = ?";

	/**
	 * Only the subquery filters on domain; the outer UPDATE matches every member row with that
	 * name, whatever its domain.
	 */
	private static final String updatePUserStatusincCountWDomain = 
			"update member set pstatus = ?, pcount=(select pcount+1 from member where name = ? and domain = ?) where name = ?";

	/**
	 * Only the first subquery filters on domain, so the decision to set pstatus to 2 uses the
	 * domain row. The decrement reads pcount by name alone.
	 */
	private static final String updatePUserStatusdecCountWDomain = 
			"UPDATE member SET pstatus = (CASE WHEN ((SELECT pcount FROM member WHERE name = ? and domain = ?) = 1) THEN 2 ELSE pstatus END), pcount = (CASE WHEN ((SELECT pcount FROM member WHERE name = ?) > 0) THEN (SELECT pcount FROM member WHERE name = ?) - 1 ELSE 0 END) WHERE name = ?";
	
	/**
	 * Updates user psatus
	 * @param conn the controldb connection
	 * @param username the name of the user
	 * @param addsub when "true" the method sets the pstatus of the user to 1 and
	 * increments the pcount of users, if false the method decrements the pcount
	 * @throws RWDBSQLException when any sql error occurs
	 */
	public static void updateUserPstatus(R2WConnection conn, String username, boolean addsub) throws RWDBSQLException {
		try {
			// An SQLException from either branch is logged and rethrown as RWDBSQLException.
			if (addsub)
				updateUserPStatusInc(conn, username);
			else
				updateUserPStatusDec(conn, username);
		} catch (SQLException e) {
			logger.error("Error in updateUserPstatus: ",e);
			throw new RWDBSQLException(e);
		}
	}

	/**
	 * Sets pstatus to 1 and raises pcount by one for the named member. The statement is closed by
	 * try-with-resources even when the update fails.
	 */
	private static void updateUserPStatusInc(R2WConnection conn, String username) throws SQLException {
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn, updatePUserStatusincCount)) {
			ps.setInt(1,1);
			ps.setString(2, username);
			ps.setString(3, username);
			ps.executeUpdate();
		}
	}
	
	/**
	 * All four placeholders take the same name, in the order of the subqueries and then the WHERE
	 * clause.
	 */
	private static void updateUserPStatusDec(R2WConnection conn, String username) throws SQLException {
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn, updatePUserStatusdecCount)) {
			ps.setString(1, username);
			ps.setString(2, username);
			ps.setString(3, username);
			ps.setString(4, username);
			ps.executeUpdate();
		}
	}

	/**
	 * Updates user psatus
	 * @param conn the controldb connection
	 * @param username the name of the user
	 * @param addsub when "true" the method sets the pstatus of the user to 1 and
	 * increments the pcount of users, if false the method decrements the pcount
	 * @param domain the domain name
	 * @throws RWDBSQLException when any sql error occurs
	 */
	public static void updateUserPstatus(R2WConnection conn, String username, boolean addsub, String domain) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps=null;
		try {
			if (addsub) {
				ps = new PreparedStatementLoggable(thisClass, conn,updatePUserStatusincCountWDomain);
				ps.setInt(1,1);
				ps.setString(2, username);
				ps.setString(3, domain);
				ps.setString(4, username);
				
			} else{
				//execute update decCount sql query
				ps = new PreparedStatementLoggable(thisClass, conn,updatePUserStatusdecCountWDomain);
				// The binding order follows the placeholders: name and domain for the first
				// subquery, name twice for the decrement, then name for the WHERE clause.
				ps.setString(1, username);
				ps.setString(2, domain);
				ps.setString(3, username);
				ps.setString(4, username);
				ps.setString(5, username);
			}
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in updateUserPstatus: ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietClose(ps, null);
		}
	}

    /**
     * Affects only rows with pstatus 1. After this runs, none of them has pstatus 1 or a non-zero
     * pcount.
     */
    private static final String updateresetPUserStatus =
        "UPDATE member SET pstatus = 2, pcount=0 where pstatus=1";

	/**
	 * Resets pstatus to 2 and pcount to zero for all users with pstatus 1
	 * @param conn the controldb connection
	 * @throws RWDBSQLException when any sql error occurs
	 */
	public static void resetRemoteLicense(R2WConnection conn) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps=null;
		try{
			ps = new PreparedStatementLoggable(thisClass, conn,updateresetPUserStatus);
			ps.executeUpdate();
		} catch (SQLException e){
			logger.error("Error in resetRemoteLicense: ", e);
			throw new RWDBSQLException(e);
		}finally{
			BaseDB.quietClose(ps, null);
		}		
	}

    private static final String selectStatusForUser =
    		"select status from member where name = ?";

	/**
	 * Returns the status of the user
	 * @param conn the controldb connection
	 * @param userName the name of the user
	 * @return the user status, or 3 when the user is not found
	 * @throws RWDBSQLException when any sql error occurs
	 */
	public static int getUserStatus(R2WConnection conn, String userName) throws RWDBSQLException, RWDataSourceException {			
		PreparedStatementLoggable ps=null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,selectStatusForUser);
			ps.setString(1, userName);
			ResultSet rs = ps.executeQuery();
			// A missing member is reported as status 3, the same value that getNumUsersWithStatus
			// counts separately. Callers therefore cannot tell "not found" from a stored 3.
			if (!rs.next()) return 3; // nonexistent
			return rs.getInt(1);
		} catch (SQLException e) {
			logger.error("Error in getUserStatus: ",e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

    private final static String selectUserCount =
        "select count(id) from member where type=1";

    /**
     * Counts the users of type 1 in the database
     * 
     * @return the count of users
     * @throws RWDBSQLException when any sql error occurs
     */
	public static int getNumberOfUsers(R2WConnection conn) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps=null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,selectUserCount);
			ResultSet rs = ps.executeQuery();
			// count() always returns one row, so the 0 branch covers only an empty result from the
			// driver.
			if (!rs.next()) return 0;
			return rs.getInt(1);
		} catch (SQLException e) {
			logger.error("Error in getNumberOfUsers: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * Clears the pcount and status of users
	 * @param conn the controldb connection
	 * @throws RWDBSQLException when any sql error occurs
	 */
	private static final String clearUserSigninsQuery =
	        "update member set status = 2, pstatus = 2, pcount = 0 where ( status = 1 or pstatus = 1 )" ;
	
	/**
	 * Sets every member with status 1 or pstatus 1 back to status 2 and pstatus 2, and clears
	 * pcount for those rows.
	 */
	public static void clearUserSignins(R2WConnection conn) throws RWDBSQLException {
		PreparedStatementLoggable ps=null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,clearUserSigninsQuery);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in clearUserSignins: ",e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	// Updates the state of user in app_stat_log with status type = 2 
    private static final String updateUserStateInAppStatLogSQL =
    		"INSERT INTO app_stat_log (stattype, stattime, stat1, stat2, stat3, stat4) VALUES (?,?,?,?,?,?) ";

    /**
     * Records status of the user in app_stat_log 
     * 
     * @param conn the controldb connection
     * @param username the user name 
     * @param status the status of the user
     * @param type the type of the user
     * @throws RWDBSQLException in case of sql error
     */

	public static void updateUserStateInAppStatLog(R2WConnection conn, String username, int status, int type) throws RWDBSQLException, RWDataSourceException {
		//If it's a system super user skip logging against him in app_stat_log
		if("systemsuperadmin".equalsIgnoreCase(username))
			return;
		PreparedStatementLoggable ps=null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn,updateUserStateInAppStatLogSQL);
			// The stat columns are text, so status, type and the concurrent count are written as
			// decimal strings.
			ps.setInt(1,2);// type=2 denotes that it contain stats information about sessions
			ps.setTimestamp(2, new java.sql.Timestamp(new java.util.Date().getTime()));
			ps.setString(3 , username);
			ps.setString(4 , ""+status);
			ps.setString(5 , ""+type);
			// This is computed for every log row and queries every catalog, so each insert costs
			// one extra count query per catalog.
			int concurrentUsers = getConcurrentLicenseCount();
			ps.setString(6 , ""+concurrentUsers);
			ps.executeUpdate();

		} catch (SQLException e) {
			logger.error("Error in updateUserStatusAndType: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}		
	}
	
	/**
	 * @return the number of users with status 1, summed over all catalogs
	 */
	private static int getConcurrentLicenseCount(){
		int totalConcurrentUsers = 0;
		List<Integer> catalogIds = null;
		try {
			catalogIds =  ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogIds();
		} catch (Throwable e1) {
			logger.error(e1.getMessage(), e1);
		}
		if (catalogIds == null)
			return totalConcurrentUsers;
		for(Integer catalogId:catalogIds){
			try {
				// Each catalog is counted separately, so a member present in two catalogs adds 2.
				totalConcurrentUsers += LicenseManager.getNumUsersWithStatus(-1,1,catalogId);
			} catch (RWDBSQLException e) {
				logger.error(e.getMessage(), e);
			} catch (RWDataSourceException e) {
				logger.error(e.getMessage(), e);
			} catch (LicenseServiceException e) {
				logger.error(e.getMessage(), e);
			}
		}
		return totalConcurrentUsers;
	}
	
	// Updates the state of user in app_stat_log with status type = 3
	/**
	 * Records status of the user in app_stat_log 
	 * 
	 * @param username the user name 
	 * @param status the status of the user
	 * @param type the type of the user
	 * @throws RWDBSQLException in case of sql error
	 */

	public static void updateAppStatLogWithCCUViolation(String username, int status, int type) throws RWDBSQLException, RWDataSourceException {
		//If it's a system super user skip logging against him in app_stat_log
		if("systemsuperadmin".equalsIgnoreCase(username))
			return;
		// Unlike updateUserStateInAppStatLog, this method takes no connection argument. It opens
		// its own control connection and closes it in the finally block.
		R2WConnection conn = null;
		RWDBHandler _rwdbHandler = new RWDBHandler();
		PreparedStatementLoggable ps=null;
		try {
			//get database connection
			conn = _rwdbHandler.getControlConnection();
			
			ps = new PreparedStatementLoggable(thisClass, conn,updateUserStateInAppStatLogSQL);
			// Stat type 3 marks a CCU violation row, while updateUserStateInAppStatLog writes type
			// 2. Both use the same insert statement.
			ps.setInt(1,3);// type = 3 denotes that a CCU violation has happened for a certain time, corresponding user.
			ps.setTimestamp(2, new java.sql.Timestamp(new java.util.Date().getTime()));
			ps.setString(3 , username);
			ps.setString(4 , ""+status);
			ps.setString(5 , ""+type);
			int concurrentUsers = getConcurrentLicenseCount();
			ps.setString(6 , ""+concurrentUsers);
			ps.executeUpdate();

		} catch (SQLException e) {
			logger.error("Error in updateUserStatusAndType: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
			// The connection is closed after the statement, since this method opened it.
			BaseDB.quietClose(conn);
		}		
	}
	
	//check if memeber is available in licence table
		private static final String memberExistInLicenseTable =
				"select count(*) from license_alert where username = ? ";
		
		/**
		 * Returns how many license_alert rows exist for the user. Callers can test for more than
		 * 0, since duplicates are not prevented by this insert.
		 */
		public static int doesMemberExistInLicenseTable(String username) throws RWDBSQLException, RWDataSourceException{
			R2WConnection conn = null;
			RWDBHandler _rwdbHandler = new RWDBHandler();
			PreparedStatement ps=null;
			try {
				//get database connection
				conn = _rwdbHandler.getControlConnection();
				ps = conn.prepareStatement(memberExistInLicenseTable);
				ps.setString(1, username);
				ResultSet rs = ps.executeQuery();
				if (!rs.next()) return 0;// non existent
				return rs.getInt(1);
			} catch (SQLException e) {
				logger.error("Error in getNumberOfUsers: ", e);
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps, null);
			}
		}
		
		//insert new user into licence table
		private static final String insertUserIntoLicenseTable =
				"INSERT INTO license_alert (username, machinename, alert_30days, alert_15days, alert_7days, alert_everyday) VALUES (?,?,?,?,?,?) ";

		public static void insertIntoLicenseTable(String username, String machinename)throws RWDBSQLException, RWDataSourceException {
			R2WConnection conn = null;
			RWDBHandler _rwdbHandler = new RWDBHandler();
			PreparedStatement ps=null;
			try {
				//get database connection
				conn = _rwdbHandler.getControlConnection();
				ps = conn.prepareStatement(insertUserIntoLicenseTable);
				ps.setString(1, username);
				ps.setString(2, machinename);
				// All four reminder flags are stored as the text "false", and later compared and
				// set as the text 'true' or 'false', never as booleans.
				ps.setString(3, "false");
				ps.setString(4, "false");
				ps.setString(5, "false");
				ps.setString(6, "false");
				ps.executeUpdate();
			} catch (SQLException e) {
				logger.error("Error in getCatalogMessage: ", e);
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps, null);
			}
			
		}
		
		//get license expiration status for each user
		private static final String selectLicenseExpirationStatus30 =
				"select alert_30days from license_alert where username = ? ";
		
		private static final String selectLicenseExpirationStatus15 =
				"select alert_15days from license_alert where username = ? ";
		
		private static final String selectLicenseExpirationStatus7 =
				"select alert_7days from license_alert where username = ? ";
		
		private static final String selectLicenseExpirationStatus1 =
				"select alert_everyday from license_alert where username = ? ";
		
		
		/**
		 * alertDate must be one of "alert_30days", "alert_15days", "alert_7days" or
		 * "alert_everyday". Any other value leaves ps null, and the setString call then throws
		 * NullPointerException. Returns null when the user has no license_alert row.
		 */
		public static String getLicenseExpirationReminderStatus(String memberLogedIn, String alertDate)
				throws RWDBSQLException, RWDataSourceException {
			
			String licenseExpirationStatus  = null;
			R2WConnection conn = null;
			RWDBHandler _rwdbHandler = new RWDBHandler();
			PreparedStatement ps=null;
			try {
				//get database connection
				conn = _rwdbHandler.getControlConnection();
				// The column is chosen by picking one of four fixed statements, so alertDate is
				// never placed into the SQL text.
				if(alertDate.equals("alert_30days")){
					ps = conn.prepareStatement(selectLicenseExpirationStatus30);
				}
				else if(alertDate.equals("alert_15days")){
					ps = conn.prepareStatement(selectLicenseExpirationStatus15);
				}
				else if(alertDate.equals("alert_7days")){
					ps = conn.prepareStatement(selectLicenseExpirationStatus7);
				}
				else if(alertDate.equals("alert_everyday")){
					ps = conn.prepareStatement(selectLicenseExpirationStatus1);
				}
				ps.setString(1, memberLogedIn);
				ResultSet rs = ps.executeQuery();
				if (rs.next()) licenseExpirationStatus = rs.getString(1);
				
			} catch (SQLException e) {
				logger.error("Error in getCatalogMessage: ", e);
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps, null);
			}
			return licenseExpirationStatus;
		}
		
		//update license expiration status for each user
		private static final String updateLicesneStatus30 =
				"update license_alert set alert_30days = 'true'  where username = ? ";
		
		private static final String updateLicesneStatus15 =
				"update license_alert set alert_15days = 'true'  where username = ? ";		
	
		private static final String updateLicesneStatus7 =
				"update license_alert set alert_7days = 'true'  where username = ? ";
		
		private static final String updateLicesneStatus1 =
				"update license_alert set alert_everyday = 'true'  where username = ? ";
		
		
		
		/**
		 * alertDate takes the same four accepted values as getLicenseExpirationReminderStatus; any
		 * other value leaves ps null. An unknown user updates no row and raises no error.
		 */
		public static void updateLicenseExpirationReminderStatus(String memberLogedIn, String alertDate)
				throws RWDBSQLException, RWDataSourceException {
			R2WConnection conn = null;
			RWDBHandler _rwdbHandler = new RWDBHandler();
			PreparedStatement ps=null;
			try {
				//get database connection
				conn = _rwdbHandler.getControlConnection();
				if(alertDate.equals("alert_30days")){
					ps = conn.prepareStatement(updateLicesneStatus30);
				}
				else if(alertDate.equals("alert_15days")){
					ps = conn.prepareStatement(updateLicesneStatus15);
				}
				else if(alertDate.equals("alert_7days")){
					ps = conn.prepareStatement(updateLicesneStatus7);
				}
				else if(alertDate.equals("alert_everyday")){
					ps = conn.prepareStatement(updateLicesneStatus1);
				}
				ps.setString(1, memberLogedIn);
				ps.executeUpdate();
				
			} catch (SQLException e) {
				logger.error("Error in getCatalogMessage: ", e);
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps, null);
			}
		}


		//reset all license expiration flags for all users
		private static final String updateNewLicesneStatus =
				"update license_alert set alert_30days = 'false' , alert_15days = 'false' , alert_7days = 'false' ,alert_everyday = 'false'  ";

		/**
		 * Clears all four flags for every user, so each reminder can fire again.
		 */
		public static void updateNewLicenseExpirationReminderStatus()
				throws RWDBSQLException, RWDataSourceException {
			R2WConnection conn = null;
			RWDBHandler _rwdbHandler = new RWDBHandler();
			PreparedStatement ps=null;
			try {
				//get database connection
				conn = _rwdbHandler.getControlConnection();
				ps = conn.prepareStatement(updateNewLicesneStatus);
				ps.executeUpdate();
				
			} catch (SQLException e) {
				logger.error("Error in getCatalogMessage: ", e);
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps, null);
			}
			
		}
		
		
		//clear the everyday reminder flag for a user
		private static final String updateLicenseReminderFlagToFalse =
				"update license_alert set alert_everyday = 'false' where username = ? ";
		
		
		
		/**
		 * Clears only the everyday flag for one user and leaves the 30, 15 and 7 day flags as they
		 * were.
		 */
		public static void updateLicenseReminderFlagToFalse(String userName)
				throws RWDBSQLException, RWDataSourceException {
			R2WConnection conn = null;
			RWDBHandler _rwdbHandler = new RWDBHandler();
			PreparedStatement ps=null;
			try {
				//get database connection
				conn = _rwdbHandler.getControlConnection();
				ps = conn.prepareStatement(updateLicenseReminderFlagToFalse);				
				ps.setString(1, userName);
				ps.executeUpdate();
				
			} catch (SQLException e) {
				logger.error("Error in getCatalogMessage: ", e);
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps, null);
			}
		}	
		
		
		private static final String updateLicenseReminderFlagToTrue =
				"update license_alert set alert_everyday = 'true' where username = ?  ";
		
		public static void updateLicenseReminderFlagToTrue(String memberName)
				throws RWDBSQLException, RWDataSourceException {
			R2WConnection conn = null;
			RWDBHandler _rwdbHandler = new RWDBHandler();
			PreparedStatement ps=null;
			try {
				//get database connection
				conn = _rwdbHandler.getControlConnection();
				ps = conn.prepareStatement(updateLicenseReminderFlagToTrue);				
				ps.setString(1, memberName);
				ps.executeUpdate();
				
			} catch (SQLException e) {
				logger.error("Error in getCatalogMessage: ", e);
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps, null);
			}
		}	
		
		
		private static final String updateLicenseReminderFlagToFalseSessionTimeOut =
				"update license_alert set alert_everyday = 'false'";
		
		/**
		 * Clears the everyday flag for every user, not just the one whose session ended.
		 */
		public static void updateLicenseReminderFlagToFalseSessionTimeOut()
				throws RWDBSQLException, RWDataSourceException {
			R2WConnection conn = null;
			RWDBHandler _rwdbHandler = new RWDBHandler();
			PreparedStatement ps=null;
			try {
				//get database connection
				conn = _rwdbHandler.getControlConnection();
				ps = conn.prepareStatement(updateLicenseReminderFlagToFalseSessionTimeOut);				
				ps.executeUpdate();
				
			} catch (SQLException e) {
				logger.error("Error in getCatalogMessage: ", e);
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps, null);
			}
		}	
		
}
