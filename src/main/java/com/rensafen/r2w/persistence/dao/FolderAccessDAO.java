package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.DelegationPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.FolderPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.SyncPermission;
import com.rensafen.r2w.domain.bo.SyncPointBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The class FolderAccessDAO is responsible to deal with all database action
 * on table FOLDERACCESS.
 * 
 */
public class FolderAccessDAO
{
	private static Logger logger = LoggerFactory.getRegisteredLogger
		(FolderAccessDAO.class,
		"(C) Copyright 2014 Acme Software B.V., Springfield, The Netherlands",
		"$Id$" );

	private SyncEventDAO syncEventDAO = DAOFactory.getSyncEventDAO();
	
	/**
	 * The class.
	 */
	private static final Class<FolderAccessDAO> thisClass = FolderAccessDAO.class;
		
    private static final String[] GENERATED_KEY_COLUMNS = {"ID"};
	
	/* SQL statements */
    
	/** SQL statement to select the syncpermission */
	private static final String SELECT_SYNC_PERMISSION_BY_MEMBERID_AND_FOLDERID = "select syncpermission from folderaccess where folderid=? and memberid=?";
	
	/** SQL statement to select the propagative */
	private static final String SELECT_PROPAGATIVE_BY_MEMBERID_AND_FOLDERID = "select propagative from folderaccess where folderid=? and memberid=?";
	
	/** SQL statement to select the folderPermission */
	private static final String SELECT_FOLDERPERMISSION_BY_MEMBERID_AND_FOLDERID = "select folderpermission from folderaccess where folderid=? and memberid=?";
	
	/** SQL statement to select the delegationPermission*/
	private static final String SELECT_DELEGATION_PERMISSION_BY_MEMBERID_AND_FOLDERID = "select delegationpermission from folderaccess where folderid=? and memberid=?";

	/** SQL statement to insert a folderAccess record*/
	private static final String INSERT_FOLDER_ACCESS = "insert into folderaccess(memberid,folderid,folderpermission,"
			+ "delegationpermission,syncpermission,propagative) values (?,?,?,?,?,?)";

	/** SQL statement to update syncpermission*/
	private static final String UPDATE_FOLDER_ACCESS_SYNCPERMISSION = "update folderaccess set syncpermission = ? where folderid = ? and memberid = ?";

	/** SQL statement to update propagative*/
	private static final String UPDATE_FOLDER_ACCESS_PROPAGATIVE = "update folderaccess set propagative = ? where folderid = ? and memberid = ?";

	/** SQL statement to update folderpermission*/
	private static final String UPDATE_FOLDER_ACCESS_FOLDERPERMISSION = "update folderaccess set folderpermission = ? where folderid = ? and memberid = ?";

	/** SQL statement to update delegationpermission*/
	private static final String UPDATE_FOLDER_ACCESS_DELEGATIONPERMISSION = "update folderaccess set delegationpermission = ? where folderid = ? and memberid = ?";

	
	//  Sync permission queries (all folders/explicit folders/members with permission)
	private static final String SYNC_PERMISSION_RC_VALUES = "'R','C'";
	/**
	 * This is the first half of a statement whose IN list is built at run time. The second half is
	 * appended after that list.
	 */
	private static final String SELECT_ALL_SYNC_FOLDERIDS_FOR_MEMBER1 = "SELECT folderid FROM folderaccess where memberid ";
	private static final String SELECT_ALL_SYNC_FOLDERIDS_FOR_MEMBER2 = " AND syncpermission IN ("+SYNC_PERMISSION_RC_VALUES+")";
	private static final String SELECT_EXPLICIT_SYNC_FOLDERIDS_FOR_MEMBER = "SELECT folderid FROM folderaccess where memberid=? AND syncpermission IN ("+SYNC_PERMISSION_RC_VALUES+")";	
	private static final String SELECT_EXPLICIT_SYNC_MEMBERIDS_FOR_FOLDER = "SELECT memberid FROM folderaccess where folderid=? AND syncpermission IN ("+SYNC_PERMISSION_RC_VALUES+")";
	private static final String DELETE_FOLDERACCESS="DELETE FROM folderaccess WHERE folderid = ?";
	
	/** The constructor. */
	public FolderAccessDAO()
	{
	}

	/**
	 * Finds the sync permission for a given folder to which a given member is associated.
	 * 
	 * @param conn		The database connection.
	 * @param memberID	The given member id.
	 * @param folderID	The given folder id.
	 * @return			The sync permission enum matching the found value, or null if not found.
	 * @throws RWDBSQLException
	 */
	public SyncPermission getSyncPermission(
			R2WConnection conn, int memberID, int folderID)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		SyncPermission syncPermission = null;
		
		try
		{
			ps = new PreparedStatementLoggable(
					thisClass, conn, SELECT_SYNC_PERMISSION_BY_MEMBERID_AND_FOLDERID);
			
			// The parameters are bound in SQL order, folderid first and then memberid, which is
			// the reverse of the method's argument order. The same order is used by all four
			// single-column selects.
			int index = 1;
			ps.setInt(index++, folderID);
			ps.setInt(index++, memberID);
			rs = ps.executeQuery();
			
			// At most the first row is read, so each pair of folderid and memberid is expected to
			// have at most one folderaccess row. With no row the method returns null rather than a
			// default permission.
			if (rs.next())
			{
				String syncPermissionRaw = rs.getString("syncpermission");
				syncPermission = SyncPermission.getEnum(syncPermissionRaw);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error loading sync permission: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		
		// Logging happens after the finally block, so it runs only on success and reports a null
		// permission as "null".
		if (logger.isDebugEnabled())
		{
			logger.debug("Memberid " + memberID + " has sync permission " + syncPermission + " on folderID " + folderID);
		}
		return syncPermission;
	}
	
	/**
	 * Gets the propagative for a member / folder.
	 * 
	 * @param conn		The database connection.
	 * @param memberID	The given member id.
	 * @param folderID	The given folder id.
	 * @return			The propagative boolean matching the found value (or null).
	 * @throws RWDBSQLException
	 */
	public Boolean getPropagative(
			R2WConnection conn, int memberID, int folderID)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		Boolean propagative = null;
		
		try
		{
			ps = new PreparedStatementLoggable(
					thisClass, conn, SELECT_PROPAGATIVE_BY_MEMBERID_AND_FOLDERID);
			
			int index = 1;
			ps.setInt(index++, folderID);
			ps.setInt(index++, memberID);
			rs = ps.executeQuery();
			
			if (rs.next())
			{
				// A null column comes back from getInt as 0 and is converted like a stored 0, so
				// getPropagative only returns null when no row exists.
				int propagativeIntValue = rs.getInt("propagative");
				propagative = FolderAccessUtil.convertPropagative(propagativeIntValue);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error loading propagative: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		
		if (logger.isDebugEnabled())
		{
			logger.debug("Memberid " + memberID + " has propagative " + propagative + " on folderID " + folderID);
		}
		return propagative;
	}
	
	/**
	 * Gets folderpermission of a member on a folder.
	 * 
	 * @param conn DB connection
	 * @param memberID memberID
	 * @param folderID folderID
	 * @return folderpermission found, or null when not found
	 * @throws RWDBSQLException
	 */
	public FolderPermission getFolderPermission(R2WConnection conn, int memberID, 
			int folderID)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		FolderPermission permission = null;
		
		try
		{
			ps = new PreparedStatementLoggable(
					thisClass, conn, SELECT_FOLDERPERMISSION_BY_MEMBERID_AND_FOLDERID);
			
			int index = 1;
			ps.setInt(index++, folderID);
			ps.setInt(index++, memberID);
			rs = ps.executeQuery();
			
			if (rs.next())
			{
				permission = FolderPermission.getEnum(rs.getString("folderpermission"));
			}
		}
		catch (SQLException e)
		{
			logger.error("Error selecting folderpermission: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}	
		
		return permission;
	}
	
	/**
	 * Gets delegationPermission of a member on a folder.
	 * 
	 * @param conn DB connection
	 * @param memberID memberID
	 * @param folderID folderID
	 * @return delegationPermission found, or null when not found
	 * @throws RWDBSQLException
	 */
	public DelegationPermission getDelegationPermission(R2WConnection conn, int memberID, 
			int folderID)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		DelegationPermission permission = null;
		
		try
		{
			ps = new PreparedStatementLoggable(
					thisClass, conn, SELECT_DELEGATION_PERMISSION_BY_MEMBERID_AND_FOLDERID);
			
			int index = 1;
			ps.setInt(index++, folderID);
			ps.setInt(index++, memberID);
			rs = ps.executeQuery();
			
			if (rs.next())
			{
				String permissionRaw = rs.getString("delegationpermission");
				permission = DelegationPermission.getEnum(permissionRaw);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error loading delegation permission: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		
		if (logger.isDebugEnabled())
		{
			logger.debug("Memberid " + memberID + " has delegation permission " + permission + " on folderID " + folderID);
		}
		return permission;
	}
	
	/**
	 * Adds a folderaccess record.
	 * 
	 * @param conn DB Connection
	 * @param memberID
	 * @param folderID
	 * @param folderPermission
	 * @param delegationPermission
	 * @param syncPermission
	 * @param propagative
	 * @return The generated key
	 * @throws RWDBSQLException
	 */
	public int insertFolderAccess(
			R2WConnection conn, int memberID, int folderID,
			FolderPermission folderPermission,
			DelegationPermission delegationPermission,
			SyncPermission syncPermission,
			int propagative)
	throws RWDBSQLException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays -1 when the driver hands back no generated key row, so callers can tell a missing
		// key from a real ID.
		int generatedId = -1;
		
		try
		{
			// Oracle returns generated keys only for columns named explicitly, so the ID column is
			// requested by name there; other dialects take the RETURN_GENERATED_KEYS flag. Both
			// paths must leave the statement able to answer getGeneratedKeys below.
			if (conn.getDatabaseDialect() == DatabaseDialect.Oracle)
			{
				ps = conn.prepareStatement(INSERT_FOLDER_ACCESS, GENERATED_KEY_COLUMNS);
			}
			else
			{
				ps = conn.prepareStatement(INSERT_FOLDER_ACCESS, java.sql.Statement.RETURN_GENERATED_KEYS);
			}
			
			int index = 1;
			ps.setInt(index++,memberID);
			ps.setInt(index++,folderID);
			// None of the permission arguments may be null: getCodeString is called on each, so a
			// null argument throws before anything is written.
			ps.setString(index++,folderPermission.getCodeString());
			ps.setString(index++,delegationPermission.getCodeString());
			ps.setString(index++,syncPermission.getCodeString());
			ps.setInt(index++,propagative);

			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			if (rs.next())
			{
				generatedId = rs.getInt(1);
			}
			
			// Granting a sync permission is tracked as a sync event
	    	if (syncPermission.isGreater(SyncPermission.NONE))
	    	{
		    	// The folder must exist, because its parent id and name are read straight from the
		    	// result for the event.
		    	FolderDBO folder = FolderDAO.getFolder(conn, folderID);
		    	syncEventDAO.trackSyncPermissionGrantEvent(
		    			conn, folderID, folder.getParentId(), 
		    			folder.getName(), memberID, new SyncPointBO());
	    	}
		}
		catch (SQLException e)
		{
			logger.error("Error inserting folderaccess record: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error inserting folderaccess record: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		
		return generatedId;
	}
	
	/**
	 * Updates the sync permission of a member on a folder.
	 * 
	 * @param conn DB Connection
	 * @param memberID
	 * @param folderID
	 * @param syncPermission
	 * @return Number of records updated
	 * @throws RWDBSQLException
	 */
	public int updateFolderAccess(
			R2WConnection conn, int memberID, int folderID,
			SyncPermission syncPermission)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		// The ResultSet is never assigned in the update methods, and closing a null one is a no-op
		// left for symmetry.
		ResultSet rs = null;
		int count = 0;

		try
		{
			ps = new PreparedStatementLoggable(
				thisClass, conn, UPDATE_FOLDER_ACCESS_SYNCPERMISSION);
		
			int index = 1;
			// As in the selects, the new value is bound first and folderid before memberid,
			// following the placeholder order of the update statement.
			ps.setString(index++,syncPermission.getCodeString());
			ps.setInt(index++,folderID);
			ps.setInt(index++,memberID);
			count = ps.executeUpdate();
			
			// Granting a sync permission is tracked as a sync event
	    	if (syncPermission.isGreater(SyncPermission.NONE))
	    	{
		    	FolderDBO folder = FolderDAO.getFolder(conn, folderID);
		    	syncEventDAO.trackSyncPermissionGrantEvent(
		    			conn, folderID, folder.getParentId(), 
		    			folder.getName(), memberID, new SyncPointBO());
		    }
		}
		catch (SQLException e)
		{
			logger.error("Error update folderaccess syncpermission: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error update folderaccess syncpermission: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}	
		return count;
	}
	
	/**
	 * Updates the propagative of a member on a folder.
	 * 
	 * @param conn DB Connection
	 * @param memberID
	 * @param folderID
	 * @param propagative
	 * @return Number of records updated
	 * @throws RWDBSQLException
	 */
	public int updateFolderAccess(
			R2WConnection conn, int memberID, int folderID,
			int propagative)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		int count = 0;
		
		try 
		{
			ps = new PreparedStatementLoggable(
				thisClass, conn, UPDATE_FOLDER_ACCESS_PROPAGATIVE);
		
			int index = 1;
			ps.setInt(index++,propagative);	
			ps.setInt(index++,folderID);
			ps.setInt(index++,memberID);
			count = ps.executeUpdate();
		}
		catch (SQLException e)
		{
			logger.error("Error update folderaccess propagative: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}	
		return count;
	}

	/**
	 * Updates the folderPermission of a member on a folder.
	 * 
	 * @param conn DB Connection
	 * @param memberID
	 * @param folderID
	 * @param folderPermission
	 * @return Number of records updated
	 * @throws RWDBSQLException
	 */
	public int updateFolderAccess(
			R2WConnection conn, int memberID, int folderID,
			FolderPermission folderPermission)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		int count = 0;
		
		try
		{
			ps = new PreparedStatementLoggable(
				thisClass, conn, UPDATE_FOLDER_ACCESS_FOLDERPERMISSION);
		
			int index = 1;
			ps.setString(index++,folderPermission.getCodeString());
			ps.setInt(index++,folderID);
			ps.setInt(index++,memberID);
			count = ps.executeUpdate();
		}
		catch (SQLException e)
		{
			logger.error("Error update folderaccess folderPermission: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}	
		return count;
	}
	
	/**
	 * Updates the delegationPermission of a member on a folder.
	 * 
	 * @param conn DB Connection
	 * @param memberID
	 * @param folderID
	 * @param delegationPermission
	 * @return Number of records updated
	 * @throws RWDBSQLException
	 */
	public int updateFolderAccess(
			R2WConnection conn, int memberID, int folderID,
			DelegationPermission delegationPermission)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		int count = 0;
		
		try
		{
			ps = new PreparedStatementLoggable(
				thisClass, conn, UPDATE_FOLDER_ACCESS_DELEGATIONPERMISSION);
		
			int index = 1;
			ps.setString(index++,delegationPermission.getCodeString());
			ps.setInt(index++,folderID);
			ps.setInt(index++,memberID);
			count = ps.executeUpdate();
		}
		catch (SQLException e)
		{
			logger.error("Error update folderaccess delegationPermission: " + e.getMessage());
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}	
		return count;
	}
	/**
	 * Gets all IDs of the sync folders that are accessible by a given member.
	 * This is the combination of the folderaccess records with sync permission
	 * of the given member and of all members associated with it.
	 */
	public Set<Integer> getSyncFolderIDsAll(
			R2WConnection catalogConnection, CatalogBO catalogBO, int memberID)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		Set<Integer> folderids = new HashSet<>();
		
		try
		{
			// 1) Build inclause
			List<Integer> associatedMemberIDs = FolderDAO.getAllAssociatedMembersIDs(
					catalogConnection, memberID, false);
			// The member IDs are written into the SQL text instead of bound as parameters, because
			// the list length varies. They are ints, so only digits and minus signs reach the
			// statement. Example: IDs 4, 9 and 12 give " IN (  4,9,12 )  ". The separator is left
			// out after the last element to keep the list well formed.
			StringBuffer inclause = new StringBuffer(" IN (  ");
			// With an empty member list the clause becomes " IN (   )  ", which has no values, so
			// this query relies on the list holding at least one ID.
			for(int i=0; i<associatedMemberIDs.size();i++)
				inclause.append(associatedMemberIDs.get(i)+(i<associatedMemberIDs.size()-1?",":""));
			inclause.append(" )  ");
			
			// 2) Query with inclause
			String sql = SELECT_ALL_SYNC_FOLDERIDS_FOR_MEMBER1 +inclause.toString() + SELECT_ALL_SYNC_FOLDERIDS_FOR_MEMBER2;
			ps = new PreparedStatementLoggable(thisClass, catalogConnection, sql);
			rs = ps.executeQuery();

			while(rs.next())
			{
				folderids.add(rs.getInt("folderid"));
			}
		}
		catch(SQLException e)
		{
			logger.error("Error select sync folders for memberid "+memberID +": "+e.getMessage(),e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		return folderids;
	}

	/**
	 * Gets all IDs of the sync folders that are accessible by a given member
	 * as configured explicitly on this member.
	 */
	public Set<Integer> getSyncFolderIDsExplicit(
			R2WConnection catalogConnection, int memberID)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		Set<Integer> folderids = new HashSet<>();
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_EXPLICIT_SYNC_FOLDERIDS_FOR_MEMBER);
			ps.setInt(1,memberID);
			rs = ps.executeQuery();

			while(rs.next())
			{
				folderids.add(rs.getInt("folderid"));
			}
		}
		catch(SQLException e)
		{
			logger.error("Error select explicit sync folders for memberid "+memberID +": "+e.getMessage(),e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		return folderids;
	}
	
	/**
	 * Gets all IDs of the members that are granted explicit sync permissions to this folder. 
	 */
	public Set<Integer> getSyncMemberIDsExplicit(
			R2WConnection catalogConnection, int folderID)
	throws RWDBSQLException
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		// This set holds member IDs despite its name, filled from the memberid column.
		Set<Integer> folderids = new HashSet<>();
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_EXPLICIT_SYNC_MEMBERIDS_FOR_FOLDER);
			ps.setInt(1,folderID);
			rs = ps.executeQuery();

			while(rs.next())
			{
				folderids.add(rs.getInt("memberid"));
			}
		}
		catch(SQLException e)
		{
			logger.error("Error select explicit sync memberids for folderid "+folderID +": "+e.getMessage(),e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		return folderids;
	}
	
	/**
	 *Deletes all folderaccess records to a given folder
	 */
	public void deleteFolderAccessToFolder(R2WConnection conn, int folderID)
	throws RWDBSQLException, RWDataSourceException
	{
		PreparedStatement ps = null;
		try 
		{
			ps = conn.prepareStatement(DELETE_FOLDERACCESS);	
			ps.setInt(1, folderID);	
			// Every access row of the folder is removed whatever its member. No sync event is
			// tracked here, unlike in the grant paths.
			ps.executeUpdate();
		} 
		catch (SQLException e) 
		{
			logger.error("Error in deleteFolderAccessToFolder: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			// The two-argument quietClose is given no result set, since a delete produces none.
			BaseDB.quietClose(ps, null);
		}
	}
}
