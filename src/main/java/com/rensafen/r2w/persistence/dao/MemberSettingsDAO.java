/*
 * Reads and writes per-member overrides of client entries in the clientinfo table, and per-member
 * named preferences in the preference table. A clientinfo row with parentid -1 is a default. A
 * member override is a row whose parentid holds a default's id and whose memberid is set.
 * getClientInfos merges a member's overrides into the default list, the update and insert methods
 * create or change overrides, and both delete methods remove only override rows. Every method
 * works on a connection owned by the caller, closes its own statement, and logs any SQLException
 * before rethrowing it as RWDBSQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.ClientInfoBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MemberSettingsDAO {

	private static Logger logger = LoggerFactory.getRegisteredLogger(MemberSettingsDAO.class, "(C) Copyright 2014 Example Corp., Sampleville", "$Id$");
	private static final Class<MemberSettingsDAO> thisClass = MemberSettingsDAO.class;
	
	/**
	 * Self-join in which c1 is the default row and c2 is the member's override pointing at it; the
	 * columns are, in order, 1 override id, 2 default name, 3 default param, 4 override enabled, 5
	 * override path, 6 default path, 7 default id.
	 */
	private static final String getClientInfoForMember = "SELECT c2.id, c1.name, c1.param, c2.enabled, c2.path, c1.path, c1.id from clientinfo c1, clientinfo c2 where c1.id = c2.parentid and c2.memberid = ?";
	/**
	 * The memberid and parentid != -1 conditions stop this update from changing a default row or
	 * another member's override.
	 */
	private static final String updateClientInfoChild = "update clientinfo set path = ?, enabled = ? where id = ? and memberid = ? and parentid != -1";
	/**
	 * Finds a default by name regardless of case; callers pass the name already lowercased, so the
	 * comparison matches on both sides.
	 */
	private static final String getClientInfoByName="select id from clientinfo where lower(name) = ? and parentid = -1";
	private static final String insertClientInfoChild = "insert into clientinfo(name, path, memberid, parentid, enabled) values (?, ?, ?, ?, ?)";
	/**
	 * Deletes the override only if it belongs to the given member, so a default's id or another
	 * member's id removes nothing.
	 */
	private static final String deleteClientInfoChild = "delete from clientinfo where id = ? and memberid = ? and parentid != -1";
	/**
	 * Removes every override of one member while leaving all defaults in place.
	 */
	private static final String deleteAllClientInfoChild = "delete from clientinfo where memberid = ? and parentid != -1";
	
	private static final String deletePreference = "delete from preference where name=? and memberid=?";
	private static final String insertPreference = "insert into preference (memberid, name, value) values (?,?,?)";
	private static final String selectPreference = "select value from preference where memberid=? and name=?";
	
	/**
	 * Get the ClientInfos for a Member
	 * @param con Database connection
	 * @param memberid ID of the member
	 * @return List with all ClientInfos
	 * @throws RWDBSQLException
	 */
	public static List<ClientInfoBO> getClientInfos (R2WConnection con, int memberid) throws RWDBSQLException, RWDataSourceException {
		List<ClientInfoBO> clientInfos = new ArrayList<>();
    	PreparedStatementLoggable ps = null;
    	ResultSet rs = null;
    	try {
    		// Starts from the list returned by SettingsDB.getClientInfos; any entry whose id
    		// equals a default id from column 7 is replaced below.
    		clientInfos = SettingsDB.getClientInfos(con);
    		
    		ps = new PreparedStatementLoggable(thisClass, con, getClientInfoForMember);    		
    		ps.setInt(1, memberid);
    		rs = ps.executeQuery();
    		// Now overwrite the default clientinfos with the member specific ones
    		while(rs.next()) {
    			// Search for the default clientinfo which is overwritten by a member specific
    			int n = clientInfos.size();
    			for(int i = 0; i < n; i++) {
    				ClientInfoBO ci = clientInfos.get(i);
    				// A match means this result row overrides ci. For example, default id 5 with
    				// an override row of id 12 yields a new entry with id 12, the override's path
    				// and enabled flag, and the default's name, param and formats.
    				if(ci.getId() == rs.getInt(7)) {
    					ClientInfoBO member_ci = new ClientInfoBO(rs.getInt(1));  
                        member_ci.setPath(rs.getString(5)); // Use overridden path
                        member_ci.setParentExecutablePath(rs.getString(6)); // Use default path
                        member_ci.setDefaultValue(false); // Hide "Default Value"
                        member_ci.setEnabled(rs.getBoolean(4)); // Use overridden enabled status
                        member_ci.setFormats(ci.getFormats()); // Formats cant be overwritten
                        member_ci.setName(ci.getName());
                        member_ci.setParam(ci.getParam());
                        
    					// The override is appended to the end and the default is removed, so
    					// overridden entries end up at the tail of the returned list.
    					clientInfos.add(member_ci);
    					clientInfos.remove(ci);
    				}
    			}
    		}
    	} catch (SQLException e) {
    		logger.error("Error in getClientInfos: ", e);
    		throw new RWDBSQLException(e);
    	} finally {
    		BaseDB.quietClose(ps, null);	
    	}
    	return clientInfos;
	}
	
	/**
	 * Updates a member specific ClientInfo
	 * @param con the database connection
	 * @param memberid Id of the member
	 * @param member_ci Member ClientInfo
	 * @throws RWDBSQLException 
	 */
	public static void updateMemberSettignsClientInfo(R2WConnection con, int memberid, ClientInfoBO member_ci) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		int i = member_ci.getId();
		int updated = 0;
		try {
			// An id of 0 or less means no stored override exists yet, so the update is skipped,
			// updated stays 0, and control goes straight to the insert branch.
			if(i > 0) {
				ps = new PreparedStatementLoggable(thisClass, con, updateClientInfoChild);
				ps.setString(1, member_ci.getPath());
				ps.setBoolean(2, member_ci.isEnabled());				
				ps.setInt(3, i);	
				ps.setInt(4, memberid);
				// Returns 0 also when the id belongs to another member or to a default, and that
				// case also falls through to inserting a new override.
				updated = ps.executeUpdate();
				// Closed and cleared here so that ps can hold the insert statement below.
				BaseDB.quietClose(ps, null);
				ps = null;
			}
			if(updated == 0)  {
				// Stays -1 when no default of that name exists; no row is inserted then, since a
				// row with parentid -1 would look like a default to the queries in this class.
				int parentid=-1;
				ps1 = new PreparedStatementLoggable(thisClass, con, getClientInfoByName);

				ps1.setString(1, member_ci.getName().toLowerCase());
				ResultSet rs = ps1.executeQuery();
				if (rs.next()){
					parentid = rs.getInt(1);
				}
				if (parentid == -1) {
					return;
				}
				ps = new PreparedStatementLoggable(thisClass, con, insertClientInfoChild);

				// The new row keeps the caller's spelling of the name, while parentid links it to
				// the default found by the case-insensitive lookup.
				ps.setString(1, member_ci.getName());
				ps.setString(2, member_ci.getPath());
				ps.setInt(3, memberid);				
				ps.setInt(4, parentid);
				ps.setBoolean(5, member_ci.isEnabled());

				ps.executeUpdate();
			}
		} catch (SQLException e) {
			logger.error("Error in updateMemberSettignsClientInfo: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps1, null);			
		}
	}
	
	/**
	 * Inserts a member specific ClientInfos
	 */
	public static void insertMemberSettingsClientInfo(R2WConnection con, int memberid, ClientInfoBO member_ci) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		try {
				// Same lookup-then-insert steps as the fallback in updateMemberSettignsClientInfo,
				// but without trying an update first and without checking for an existing override
				// of the same default.
				int parentid=-1;
				ps1 = new PreparedStatementLoggable(thisClass, con, getClientInfoByName);

				ps1.setString(1, member_ci.getName().toLowerCase());
				ResultSet rs = ps1.executeQuery();
				if (rs.next()){
					parentid = rs.getInt(1);
				}				
				// No row is inserted without a default of that name, since a row with parentid -1
				// would look like a default to the queries in this class.
				if (parentid == -1) {
					return;
				}
				ps = new PreparedStatementLoggable(thisClass, con, insertClientInfoChild);

				ps.setString(1, member_ci.getName());
				ps.setString(2, member_ci.getPath());
				ps.setInt(3, memberid);				
				ps.setInt(4, parentid);
				ps.setBoolean(5, member_ci.isEnabled());

				ps.executeUpdate();
			
		} catch (SQLException e) {
			logger.error("Error in insertMemberSettingsClientInfo: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps1, null);			
		}
	}
	
	/**
	 * Deletes a member specific ClientInfos
	 */
	public static void deleteMemberSettingsClientInfo(R2WConnection con, int memberid, ClientInfoBO member_ci) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, con, deleteClientInfoChild);
			ps.setInt(1, member_ci.getId());				
			ps.setInt(2, memberid);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in deleteMemberSettingsClientInfo: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}
	/**
	 * Delete ALL member spcefific ClientInfos
	 */
	public static void deleteMemberSettingsClientInfo(R2WConnection con, int memberid
	) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, con, deleteAllClientInfoChild);
			ps.setInt(1, memberid);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in deleteMemberSettingsClientInfo: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	public static void deletePreference(R2WConnection con, int memberid, String name) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, con, deletePreference);
			ps.setString(1, name);
			ps.setInt(2, memberid);
			// Removes every row with this name for the member.
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in deletePreference: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	public static void insertPreference(R2WConnection con, int memberid, String name, String value) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, con, insertPreference);
			ps.setInt(1, memberid);
			ps.setString(2, name);
			ps.setString(3, value);
			// Adds a row without removing earlier rows of the same name; deletePreference is what
			// clears those.
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in insertPreference: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	public static String getPreferenceValue(R2WConnection con, int memberid, String name) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		String result = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, con, selectPreference);
			ps.setInt(1, memberid);
			ps.setString(2, name);
			rs = ps.executeQuery();
			// Only the first matching row is read, and null is returned when the member has no
			// preference of that name.
			if (rs.next()) {
				result = rs.getString("value");
			}
		} catch (SQLException e) {
			logger.error("Error in getPreferenceValue: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return result;
	}

}
