/*
 * Stores, reads, counts and deletes rows of the syncinvitation table. Each row links a sender
 * member, a recipient member and a folder with a sync permission code, two integer flags and a
 * creation time. Every public method takes the caller's R2WConnection, opens its own statement and
 * result set, and closes them in finally, so the connection and any transaction stay with the
 * caller. Methods that return whole invitations pass each row through valueOf, which also loads
 * the sender, recipient and folder through MemberDAO and FolderDAO on the same connection. SQL
 * errors are logged and wrapped in RWDBSQLException, except in removeSynchInvitation, which
 * rethrows the raw SQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SyncInvitationBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SyncDAO {
    private static Logger logger = LoggerFactory.getRegisteredLogger(SyncDAO.class,
	    "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");
    /**
     * Passed to every PreparedStatementLoggable so its statements are attributed to this class.
     */
    private static final Class<SyncDAO> thisClass = SyncDAO.class;

    /**
     * Key column name handed to prepareStatement on Oracle so getGeneratedKeys returns the ID
     * column itself.
     */
    private static final String[] GENERATED_KEY_COLUMNS = new String[] { "ID" };
    /**
     * Placeholder order is sender, recipient, folder, permission code, propagative,
     * includesubfolders, createdate, and the setters in insertSyncInvitation must follow it
     * exactly.
     */
    private static final String INSERT_SYNC_INVITATION = "insert into syncinvitation(senderid,recipientid,folderid,syncpermission,propagative,includesubfolders,createdate) "
	    + "values (?,?,?,?,?,?,?)";

    private static final String UPDATE_SYNC_INVITATION_BY_ID = "update syncinvitation set syncpermission=?, propagative=?, includeSubfolders=? "
	    + "where id=?";

    private static final String SELECT_SYNC_INVITATIONS_FOR_RECIPIENT_BY_ID = "select id,senderid,recipientid,folderid,syncpermission,propagative,includesubfolders,createdate "
	    + "from syncinvitation where recipientid=?";

    private static final String SELECT_SYNC_INVITATIONS_BY_FOLDER_ID = "select id,senderid,recipientid,folderid,syncpermission,propagative,includesubfolders,createdate "
	    + "from syncinvitation where folderid=?";

    private static final String SELECT_SYNC_INVITATION_BY_ID = "select id, senderid,recipientid,folderid,syncpermission,propagative,includesubfolders,createdate "
	    + "from syncinvitation where id=?";

    private static final String SELECT_SYNCINVITATION_COUNT_FOR_FOLDER = "select count(*) from syncinvitation where folderid=?";

    private static final String SELECT_SYNCINVITATION_COUNT_FOR_MEMBER = "select count(*) from syncinvitation where recipientid=?";

    /**
     * No ORDER BY is given and nothing here limits matches to one row, so when several rows match,
     * getSyncInvitationID keeps whichever the database returns first.
     */
    private static final String SELECT_SYNC_INVITATION_ID_BY_RECIPIENTID_AND_FOLDERID = "select id from syncinvitation where "
	    + "folderid=? and recipientid=?";

    /**
     * The count is aliased so hasExistingSyncInvitation can read it by the name "count" instead of
     * by position.
     */
    private static final String SELECT_COUNT_INVITATIONS_BY_MEMBERID_AND_FOLDERID = "select count(*) as count from syncinvitation "
	    + "where folderid=? and recipientid=?";

    private static final String DELETE_INVITATION_BY_MEMBERID_AND_FOLDERID = "delete from syncinvitation "
	    + "where folderid=? and recipientid=?";

    private static final String DELETE_INVITATION_BY_ID = "delete from syncinvitation where id=?";

    private static final String SELECT_ALL_INVITATION_IDS = "select id from syncinvitation";

    /**
     * Matches on folder alone, so it removes invitations for every recipient of that folder.
     */
    private static final String REMOVE_SYNC_INVITATION = "DELETE FROM syncinvitation WHERE folderid = ?";

    /**
     * Inserts one invitation and returns its database-generated id, or -1 when the driver returns
     * no key row. The permission is stored as its code string, and createdate becomes a Timestamp
     * so the time of day is kept. Both permission and createdate are dereferenced, so neither may
     * be null.
     */
    public int insertSyncInvitation(R2WConnection conn, int senderID, int recipientID, int folderID,
	    FolderContentAccessBO.SyncPermission permission, int propagative, int includeSubfolders, Date createdate)
	    throws RWDBSQLException {
	PreparedStatement ps = null;
	ResultSet rs = null;
	int generatedId = -1;

	try {
	    // Oracle gets the key column name explicitly, while other dialects use the generic
	    // RETURN_GENERATED_KEYS request; both paths then read the key the same way below.
	    if (conn.getDatabaseDialect() == DatabaseDialect.Oracle) {
		ps = conn.prepareStatement(INSERT_SYNC_INVITATION, GENERATED_KEY_COLUMNS);
	    } else {
		ps = conn.prepareStatement(INSERT_SYNC_INVITATION, Statement.RETURN_GENERATED_KEYS);
	    }
	    int index = 1;
	    ps.setInt(index++, senderID);
	    ps.setInt(index++, recipientID);
	    ps.setInt(index++, folderID);
	    ps.setString(index++, permission.getCodeString());
	    ps.setInt(index++, propagative);
	    ps.setInt(index++, includeSubfolders);
	    ps.setTimestamp(index++, new Timestamp(createdate.getTime()));
	    ps.executeUpdate();
	    rs = ps.getGeneratedKeys();
	    // Only the first key row is read, since a single row was inserted.
	    if (rs.next()) {
		generatedId = rs.getInt(1);
	    }
	} catch (SQLException e) {
	    logger.error("Error inserting sync invitation: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    // The result set is closed before the statement that produced it.
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}
	return generatedId;
    }

    /**
     * Rewrites only the permission and the two flags of the invitation with the given id, leaving
     * sender, recipient, folder and createdate unchanged. Returns the number of rows changed,
     * which is 0 when no row has that id.
     */
    public int updateSyncInvitation(R2WConnection conn, int syncInvitationId,
	    FolderContentAccessBO.SyncPermission syncPermission, int propagative, int includeSubfolders)
	    throws RWDBSQLException {
	PreparedStatementLoggable ps = null;
	int count = 0;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, UPDATE_SYNC_INVITATION_BY_ID);
	    int index = 1;
	    // update syncinvitation set syncpermission=?, propagative=?,
	    // includeSubfolders=? where id=?
	    ps.setString(index++, syncPermission.getCodeString());
	    ps.setInt(index++, propagative);
	    ps.setInt(index++, includeSubfolders);
	    ps.setInt(index++, syncInvitationId);

	    count = ps.executeUpdate();
	} catch (SQLException e) {
	    logger.error("Error updating sync invitation: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(ps);
	}
	return count;
    }

    /**
     * Returns every invitation addressed to memberID, or an empty set when there is none. Each row
     * costs extra queries, because valueOf loads two members and a folder for it.
     */
    @SuppressWarnings({ "boxing", "unboxing" })
    public Set<SyncInvitationBO> getSyncInvitations(R2WConnection conn, CatalogDBO catalog, int memberID)
	    throws R2WException {
	Set<SyncInvitationBO> invitations = new HashSet<SyncInvitationBO>();
	PreparedStatementLoggable ps = null;
	ResultSet rs = null;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, SELECT_SYNC_INVITATIONS_FOR_RECIPIENT_BY_ID);
	    int index = 1;
	    // select
	    // id,senderid,recipientid,folderid,syncpermission,propagative,includesubfolders,createdate
	    // from syncinvitation where recipientid=?
	    ps.setInt(index++, memberID);

	    rs = ps.executeQuery();
	    while (rs.next()) {
		invitations.add(valueOf(conn, catalog, rs));
	    }
	} catch (R2WException e) {
	    logger.error("Error loading sync invitation: " + e.getMessage());
	    throw e;
	} catch (SQLException e) {
	    logger.error("Error loading sync invitation: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}

	return invitations;
    }

    /**
     * Same as getSyncInvitations, but selects every invitation on folderID, whatever the
     * recipient.
     */
    public Set<SyncInvitationBO> getSyncInvitationsByFolderID(R2WConnection conn, CatalogDBO catalog, int folderID)
	    throws R2WException {
	Set<SyncInvitationBO> invitations = new HashSet<SyncInvitationBO>();
	PreparedStatementLoggable ps = null;
	ResultSet rs = null;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, SELECT_SYNC_INVITATIONS_BY_FOLDER_ID);
	    int index = 1;
	    ps.setInt(index++, folderID);

	    rs = ps.executeQuery();
	    while (rs.next()) {
		invitations.add(valueOf(conn, catalog, rs));
	    }
	} catch (R2WException e) {
	    logger.error("Error loading sync invitation: " + e.getMessage());
	    throw e;
	} catch (SQLException e) {
	    logger.error("Error loading sync invitation: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}

	return invitations;
    }

    /**
     * Returns the invitation with the given id, or null when no row matches; only the first row is
     * read.
     */
    public SyncInvitationBO getSyncInvitationByID(R2WConnection conn, CatalogDBO catalog, int syncInvitationID)
	    throws RWDBSQLException, RWDataSourceException {
	SyncInvitationBO invitation = null;
	PreparedStatementLoggable ps = null;
	ResultSet rs = null;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, SELECT_SYNC_INVITATION_BY_ID);
	    int index = 1;
	    // select
	    // id, senderid,recipientid,folderid,syncpermission,propagative,includesubfolders,createdate
	    // from syncinvitation where id=?
	    ps.setInt(index++, syncInvitationID);
	    rs = ps.executeQuery();

	    if (rs.next()) {
		invitation = valueOf(conn, catalog, rs);
	    }
	} catch (SQLException e) {
	    logger.error("Error inserting sync invitation: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}
	return invitation;
    }

    /**
     * Counts the invitations on one folder. count(*) always yields one row, so the 0 default only
     * survives if that row is missing.
     */
    public int getSyncInvitationCount(R2WConnection conn, int folderId) throws RWDBSQLException, RWDataSourceException {
	PreparedStatementLoggable ps = null;
	ResultSet rs = null;
	int answer = 0;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, SELECT_SYNCINVITATION_COUNT_FOR_FOLDER);
	    ps.setInt(1, folderId);
	    rs = ps.executeQuery();
	    if (rs.next()) {
		answer = rs.getInt(1);
	    }
	} catch (SQLException e) {
	    logger.error("Error selecting sync invitation id: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}
	return answer;
    }

    /**
     * Counts the invitations addressed to one recipient, across all folders.
     */
    public int getSyncInvitationCountForMember(R2WConnection conn, int memberId) throws RWDBSQLException,
	    RWDataSourceException {
	PreparedStatementLoggable ps = null;
	ResultSet rs = null;
	int answer = 0;
	try {
	    // select count(*) from syncinvitation where recipientid=?
	    ps = new PreparedStatementLoggable(thisClass, conn, SELECT_SYNCINVITATION_COUNT_FOR_MEMBER);
	    ps.setInt(1, memberId);
	    rs = ps.executeQuery();
	    if (rs.next()) {
		answer = rs.getInt(1);
	    }
	} catch (SQLException e) {
	    logger.error("Error selecting sync invitation id: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}
	return answer;
    }

    /**
     * Returns the id of an invitation for this recipient and folder, or 0 when none exists.
     */
    public int getSyncInvitationID(R2WConnection conn, int recipientID, int folderID) throws RWDBSQLException,
	    RWDataSourceException {
	PreparedStatementLoggable ps = null;
	ResultSet rs = null;
	int id = 0;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, SELECT_SYNC_INVITATION_ID_BY_RECIPIENTID_AND_FOLDERID);
	    int index = 1;
	    // The folder is bound first because the SQL lists folderid before recipientid, even though
	    // the method takes recipientID first. Swapping these would silently match the wrong rows.
	    ps.setInt(index++, folderID);
	    ps.setInt(index++, recipientID);

	    rs = ps.executeQuery();
	    if (rs.next()) {
		id = rs.getInt("id");
	    }
	} catch (SQLException e) {
	    logger.error("Error selecting sync invitation id: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}
	return id;
    }

    /**
     * True when at least one invitation exists for this member and folder; a count of 2 or more
     * also gives true.
     */
    public boolean hasExistingSyncInvitation(R2WConnection conn, int memberID, int folderID) throws RWDBSQLException {
	PreparedStatementLoggable ps = null;
	ResultSet rs = null;
	int invitationCount = 0;

	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, SELECT_COUNT_INVITATIONS_BY_MEMBERID_AND_FOLDERID);
	    int index = 1;
	    // Binding order follows the SQL: folder first, then member.
	    ps.setInt(index++, folderID);
	    ps.setInt(index++, memberID);
	    rs = ps.executeQuery();
	    if (rs.next()) {
		invitationCount = rs.getInt("count");
	    }
	} catch (SQLException e) {
	    logger.error("Error counting sync invitations: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}

	// The guard avoids building the message string when debug logging is off.
	if (logger.isDebugEnabled()) {
	    logger.debug("Memberid " + memberID + " has " + invitationCount + " existing sync invitation for folderID "
		    + folderID);
	}

	return invitationCount > 0;
    }

    /**
     * Deletes all invitations for the recipient and folder pair and returns how many rows went.
     */
    public int deleteSyncInvitation(R2WConnection conn, int recipientID, int folderID) throws RWDBSQLException {
	PreparedStatementLoggable ps = null;
	int count = 0;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, DELETE_INVITATION_BY_MEMBERID_AND_FOLDERID);
	    int index = 1;
	    // Folder before recipient, matching the placeholders in the DELETE.
	    ps.setInt(index++, folderID);
	    ps.setInt(index++, recipientID);
	    count = ps.executeUpdate();
	} catch (SQLException e) {
	    logger.error("Error deleting sync invitation: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(ps);
	}

	return count;
    }

    /**
     * Deletes by primary id and returns the rows removed, which is 0 when no row has that id.
     */
    public int deleteSyncInvitationByID(R2WConnection conn, int id) throws RWDBSQLException {
	PreparedStatementLoggable ps = null;
	int count = 0;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, DELETE_INVITATION_BY_ID);
	    int index = 1;
	    ps.setInt(index++, id);
	    count = ps.executeUpdate();
	} catch (SQLException e) {
	    logger.error("Error deleting sync invitation by id: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(ps);
	}

	return count;
    }

    /**
     * Collects every invitation id in the table without loading the rows, giving an empty set for
     * an empty table.
     */
    public Set<Integer> getSyncInvitationIDs(R2WConnection conn) throws R2WException {
	Set<Integer> ids = new HashSet<Integer>();
	PreparedStatementLoggable ps = null;
	ResultSet rs = null;
	try {
	    ps = new PreparedStatementLoggable(thisClass, conn, SELECT_ALL_INVITATION_IDS);
	    rs = ps.executeQuery();
	    while (rs.next()) {
		ids.add(rs.getInt("id"));
	    }
	} catch (SQLException e) {
	    logger.error("Error selecting sync invitation ids: " + e.getMessage());
	    throw new RWDBSQLException(e);
	} finally {
	    BaseDB.quietClose(rs);
	    BaseDB.quietClose(ps);
	}

	return ids;
    }

    /**
     * Builds one SyncInvitationBO from the current row of rs. All raw column values are read
     * before the member and folder lookups, which run further queries on the same connection while
     * the caller's result set is still open. rs must already be positioned on a row by next().
     */
    private SyncInvitationBO valueOf(R2WConnection conn, CatalogDBO catalog, ResultSet rs) throws SQLException,
	    RWDBSQLException, RWDataSourceException {
	SyncInvitationBO invitation = null;

	// Get our raw field values.
	int id = rs.getInt("id");
	int senderID = rs.getInt("senderID");
	int folderID = rs.getInt("folderid");
	int recipientID = rs.getInt("recipientid");
	String syncPermissionRaw = rs.getString("syncpermission");
	int propagativeRaw = rs.getInt("propagative");
	int includeSubfoldersRaw = rs.getInt("includeSubfolders");

	// Load the members.
	MemberDBO recipientdbo = MemberDAO.getMemberById(conn, recipientID, catalog);
	MemberBO recipient = MemberTransformer.getMemberBO(recipientdbo);
	MemberDBO senderdbo = MemberDAO.getMemberById(conn, senderID, catalog);
	MemberBO sender = MemberTransformer.getMemberBO(senderdbo);

	// Load the Folder.
	FolderDBO folderdbo = FolderDAO.getFolder(conn, folderID);
	FolderBO folder = FolderTransformer.getFolderBO(folderdbo);

	// Construct the invitation object.
	invitation = new SyncInvitationBO();
	invitation.setId(id);
	invitation.setSender(sender);
	invitation.setRecipient(recipient);
	invitation.setFolder(folder);
	// The stored code string is mapped back to the permission enum written by getCodeString in
	// insertSyncInvitation.
	invitation.setSyncPermission(FolderContentAccessBO.SyncPermission.getEnum(syncPermissionRaw));
	// Both integer flags go through the same converter, because includesubfolders is stored in the
	// same int form as propagative.
	invitation.setPropagative(FolderAccessUtil.convertPropagative(propagativeRaw));
	invitation.setIncludeSubfolders(FolderAccessUtil.convertPropagative(includeSubfoldersRaw));
	// Read as a Timestamp, so the time written by insertSyncInvitation comes back intact.
	invitation.setCreateDate(rs.getTimestamp("createdate"));

	return invitation;
    }
    
    /**
     * Deletes every invitation on the folder and returns nothing. Unlike the other deletes, it
     * uses a plain PreparedStatement and lets the SQLException escape unwrapped after a warning,
     * so callers must handle SQLException directly.
     */
    public void removeSynchInvitation(R2WConnection conn, int folderId) throws SQLException, RWDBSQLException, RWDataSourceException {
    	PreparedStatement ps = null;
	
	try {
	    ps = conn.prepareStatement(REMOVE_SYNC_INVITATION);
	    ps.setInt(1, folderId);
	    ps.executeUpdate();
	} catch (SQLException e) {
	    logger.warn("Exception deleting synch invitation.");
	    throw e;
	} finally {
	    BaseDB.quietClose(ps, null);
	}
    }
}
