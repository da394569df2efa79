/*
 * Reads and writes the synceventlog table, which records folder and publication changes so clients
 * can catch up from a sync point, and the sync_ignore table of publications a user ignores on one
 * machine. Each getter binds the sync point's timestamp as a strict lower bound on createdate,
 * runs one query (file renames run a second lookup per row) and maps every row into a
 * PublicationSyncEventBO, FolderSyncEventBO or SyncEventDBO. The track methods feed
 * insertSyncEvent or insertUnSyncEvent and write 0 for ids that do not apply; the getters filter
 * on those zero ids to tell folder rows from publication rows. Every method works on a connection
 * it is given and closes only its own statements and result sets, leaving commit and connection
 * lifetime to the caller.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FolderSyncEventBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationSyncEventBO;
import com.rensafen.r2w.domain.bo.SyncActionBO;
import com.rensafen.r2w.domain.bo.SyncEventBO;
import com.rensafen.r2w.domain.bo.SyncPointBO;
import com.rensafen.r2w.domain.dbo.SyncEventDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.utility.FileUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps no state between calls: its fields hold only the logger, a class tag, sentinel ids and SQL
 * text, and no method changes them, so every result lives in method locals.
 */
class SyncEventDAOImpl implements SyncEventDAO  {
    /**
     * Passed to the logger factory and to every PreparedStatementLoggable so that statement and
     * error output is tagged with this class.
     */
    private final static Class<SyncEventDAOImpl> thisClass = SyncEventDAOImpl.class;
    private final static Logger logger = LoggerFactory.getRegisteredLogger(thisClass,
            "(C) Copyright 2014 Example Vendor", "$Id$");

    /**
     * First part of the publication query; it stops right after "fa.memberid", so callers must
     * splice a literal IN list of member ids between it and part 2 or the SQL is incomplete. The
     * joins walk from publish event to document, version, publication, its folder and that
     * folder's access rows, so a publication appears only where one of the listed members has an
     * access row on its folder.
     */
    private final static String SELECT_PUBLICATIONS_SINCE_SYNCPOINT1 =
            "SELECT DISTINCT f.id AS folderid, f.name, f.path, p.id as publicationid, d.versionid AS versionid, " +
                    "d.id AS documentid, pe.createdate, d.extension, v.title, p.name as pubname " +
                    "FROM publishevent pe INNER JOIN document d " +
                    "ON (d.publisheventid=pe.id) INNER JOIN version v " +
                    "ON (v.id = d.versionid) INNER JOIN publication p " +
                    "ON (p.id = v.publicationid) INNER JOIN folder f ON (f.id = p.folderid) INNER JOIN folderaccess fa on(fa.folderid=p.folderid) AND fa.memberid ";

    /**
     * Second part, built once when the class loads using the permission list from
     * FolderAccessUtil. It keeps only documents with status 2 that belong to the publication's
     * default version and whose publish event is newer than its single placeholder, the sync point
     * timestamp.
     */
    private final static String SELECT_PUBLICATIONS_SINCE_SYNCPOINT2 =
            " AND fa.syncpermission in (" + FolderAccessUtil.getRCFPermList() + ")" +
            " AND d.status = 2 " +
            "AND p.default_version = v.id AND pe.createdate > ? ";

    /**
     * Optional third part adding a second placeholder that narrows the result to one folder; only
     * the folder-scoped getPublishSyncEvents appends it, binding it after the timestamp.
     */
    private final static String SELECT_PUBLICATIONS_SINCE_SYNCPOINT3 =
            " AND f.id = ?";

    /**
     * Publication-level delete rows a member may see: publicationid != ? is bound to the zero
     * sentinel so folder-only rows drop out, and the folderaccess join keeps only folders where
     * this member's syncpermission is not 'N'. Placeholders in order: sentinel, action code,
     * timestamp, member id.
     */
    private final static String SELECT_FILE_DELETE_EVENTS_SINCE_SYNCPOINT =
            "SELECT publicationid, createdate, se.folderid FROM synceventlog se, folderaccess fa  WHERE se.folderid = fa.folderid and " +
            "publicationid != ? " +
            "AND actioncode=? " +
            "AND createdate > ? and fa.syncpermission != 'N' and fa.memberid = ?";

    /**
     * Same shape and bind order as the delete query, but it also returns actiontargetname, the new
     * file name that getFileRenameSyncEvents splits into a name and an extension.
     */
    private final static String SELECT_FILE_RENAME_EVENTS_SINCE_SYNCPOINT =
            "SELECT publicationid, createdate, se.folderid, se.actiontargetname FROM synceventlog se, folderaccess fa  WHERE se.folderid = fa.folderid and " +
            "publicationid != ? " +
            "AND actioncode=? " +
            "AND createdate > ? and fa.syncpermission != 'N' and fa.memberid = ?";

    // 0 stands in for a missing id in synceventlog
    private final static int  SUDO_NULL_FOLDERID=0;
    private final static int  SUDO_NULL_PUBLICATIONID=0;
    private final static int  SUDO_NULL_MEMBERID = 0;

    /**
     * Folder rows only: se.folderid must differ from the zero sentinel and publicationid must be
     * 0, as it is for every row written without a publication. Results are limited to folders
     * where the member's syncpermission is not 'N'.
     */
    private final static String SELECT_FOLDER_CREATE_EVENTS_SINCE_SYNCPOINT =
            "SELECT se.folderid, actioncode, createdate, se.parentid, actiontargetfolderid, actiontargetname FROM synceventlog se, folderaccess fa  WHERE se.folderid = fa.folderid and " +
            "se.folderid != ? " +
            "AND actioncode=? " +
            "AND createdate > ? and publicationid = 0 and fa.syncpermission != 'N' and fa.memberid = ?";

    /**
     * Unlike the other folder queries, this one has no folderaccess join and no member
     * placeholder, so it returns every folder delete after the sync point no matter who asks; only
     * three placeholders are bound.
     */
    private final static String SELECT_FOLDER_DELETE_EVENTS_SINCE_SYNCPOINT =
            "SELECT folderid, parentid, actioncode, createdate, actiontargetfolderid, actiontargetname FROM synceventlog  " +
            " WHERE folderid != ? " +
            "AND actioncode=? " +
            "AND createdate > ? and publicationid = 0 ";

    /**
     * Folder rename rows the member can reach through folderaccess. Bind order is sentinel folder
     * id, action code, timestamp, member id.
     */
    private final static String SELECT_FOLDER_RENAME_EVENTS_SINCE_SYNCPOINT =
            "SELECT se.folderid, actioncode, actiontargetfolderid, createdate, se.parentid, actiontargetname FROM synceventlog se, folderaccess fa " +
            "WHERE se.folderid = fa.folderid and " +
            "se.folderid != ? " +
            "AND se.actioncode=? " +
            "AND se.createdate > ? and se.publicationid = 0 and fa.syncpermission != 'N' and fa.memberid = ?";

    /**
     * Unsync rows are matched on the member id stored in the log row itself rather than through
     * folderaccess, because insertUnSyncEvent writes that id directly and does not depend on any
     * access row.
     */
    private final static String SELECT_FOLDER_UNSYNC_EVENTS_SINCE_SYNCPOINT =
            "SELECT se.folderid, actioncode, actiontargetfolderid, createdate, se.parentid, actiontargetname FROM synceventlog se " +
            "WHERE " +
            "se.folderid != ? " +
            "AND se.actioncode=? " +
            "AND se.createdate > ? and se.publicationid = 0 and se.memberid = ?";

    /**
     * Same filter as the rename query; actiontargetfolderid is the column getFolderMoveSyncEvents
     * passes into the action as its target folder id.
     */
    private final static String SELECT_FOLDER_MOVE_EVENTS_SINCE_SYNCPOINT =
            "SELECT se.folderid, actioncode, actiontargetfolderid, createdate, se.parentid, actiontargetname FROM synceventlog se, folderaccess fa " +
            "WHERE se.folderid = fa.folderid and " +
            "se.folderid != ? " +
            "AND se.actioncode=? " +
            "AND se.createdate > ? and se.publicationid = 0 and fa.syncpermission != 'N' and fa.memberid = ?";
    
    /**
     * Counts every row in the table with no filter; only countSyncEvents uses it.
     */
    private final static String SELECT_COUNT_EVENTS =
            "SELECT count(*) as numrecords FROM synceventlog sel ";    
    
    /**
     * Returns one CREATE event per published document that the member, or any member associated
     * with it, can sync and that was published after the sync point, across all folders reachable
     * on this connection.
     */
    @Override
    public List<PublicationSyncEventBO> getPublishSyncEvents(final R2WConnection conn, final CatalogBO catalog,
                                                             final MemberBO member, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        final List<PublicationSyncEventBO> fileSyncEventBOs = new ArrayList<>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        // These are declared before the try and start at -1 and null so the catch block can always
        // put them in its log message.
        int memberid=-1;
        int catalogid=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberid = member.getId();
            catalogid = catalog.getId();
            
            // Associated member ids are written into the SQL as a literal IN list because their
            // count varies, so the timestamp stays the only bound parameter. For ids [5, 9, 12]
            // the loop adds a comma after every id except the last, giving " IN (  5,9,12 )  ".
            final List<Integer> associatedMemberIDs = FolderDAO.getAllAssociatedMembersIDs(conn, memberid, false);
            final StringBuffer inclause = new StringBuffer(" IN (  ");
            for (int i=0; i<associatedMemberIDs.size(); i++) {
                inclause.append(associatedMemberIDs.get(i) + (i < (associatedMemberIDs.size()-1)?",":""));
            }
            inclause.append(" )  ");
            
            // Part 1 ends at fa.memberid, so the IN list lands right after it, for example "...
            // fa.memberid  IN (  5,9,12 )   AND fa.syncpermission in (...".
            final String sql = SELECT_PUBLICATIONS_SINCE_SYNCPOINT1+inclause.toString()+ SELECT_PUBLICATIONS_SINCE_SYNCPOINT2;
            ps = new PreparedStatementLoggable(thisClass, conn, sql);
            int index = 1;
            // Index 1 is the createdate placeholder in part 2, because the IN list adds no
            // placeholders.
            ps.setTimestamp(index++, syncPoint.getTimestamp());
            rs = ps.executeQuery();
            // The select is DISTINCT and returns no folderaccess columns, so a document reached
            // through several access rows of associated members yields one row.
            while(rs.next()) {
                final int folderID = rs.getInt("folderid");
                final String pubName = rs.getString("pubname");
                final String folderPath = rs.getString("path");
                final int publicationID = rs.getInt("publicationid");
                final int  versionID = rs.getInt("versionid");
                final int  documentID = rs.getInt("documentid");
                final String documentExtension = rs.getString("extension");
                final Timestamp createDate = rs.getTimestamp("createdate");
                
                // Every row becomes a CREATE action; the event's name is the publication name and
                // its path is the folder's path.
                final PublicationSyncEventBO syncEventBO =
                        PublicationSyncEventBO.getInstance(catalog, pubName, folderPath, folderID, publicationID, versionID, documentID, documentExtension, createDate, new SyncActionBO(SyncActionBO.SyncActionType.CREATE));
                
                fileSyncEventBOs.add(syncEventBO);
            }
            
        } catch (SQLException e) {
            // Only SQLException is caught, so a runtime exception such as one from a null
            // syncPoint leaves this method unlogged and unwrapped. The file and folder getters
            // below catch Exception instead.
            logger.error("Error loading sync events for memberID "+memberid+", catalogID "+catalogid+ ", syncPointMS "+syncPointMS, e);
            throw new RWDBSQLException(e);
            
        } finally {
            // The result set is closed before its statement; the connection stays open for the
            // caller.
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return fileSyncEventBOs;
    }
    
    /**
     * Same as the catalog-wide overload, but restricted to one folder by appending part 3. The
     * member's access rules still apply, so a folder the member cannot sync yields an empty list.
     */
    @Override
    public List<PublicationSyncEventBO> getPublishSyncEvents(final R2WConnection conn, final CatalogBO catalog,
                                                             final MemberBO member, final int folderId, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        
        final List<PublicationSyncEventBO> fileSyncEventBOs = new ArrayList<>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        int memberid=-1;
        int catalogid=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberid = member.getId();
            catalogid = catalog.getId();
            
            final List<Integer> associatedMemberIDs = FolderDAO.getAllAssociatedMembersIDs(conn, memberid, false);
            final StringBuffer inclause = new StringBuffer(" IN (  ");
            for (int i=0; i<associatedMemberIDs.size(); i++) {
                inclause.append(associatedMemberIDs.get(i) + (i < (associatedMemberIDs.size()-1) ? "," : ""));
            }
            inclause.append(" )  ");
            
            final String sql
                    = SELECT_PUBLICATIONS_SINCE_SYNCPOINT1 +inclause.toString()+ SELECT_PUBLICATIONS_SINCE_SYNCPOINT2 + SELECT_PUBLICATIONS_SINCE_SYNCPOINT3;
            ps = new PreparedStatementLoggable(thisClass, conn, sql);
            int index = 1;
            // Bind order follows the SQL text: the timestamp from part 2 first, then the folder id
            // from part 3.
            ps.setTimestamp(index++, syncPoint.getTimestamp());
            ps.setInt(index++, folderId);
            rs = ps.executeQuery();
            while(rs.next()) {
                final int folderID = rs.getInt("folderid");
                final String pubName = rs.getString("pubname");
                final String folderPath = rs.getString("path");
                final int publicationID = rs.getInt("publicationid");
                final int  versionID = rs.getInt("versionid");
                final int  documentID = rs.getInt("documentid");
                final String documentExtension = rs.getString("extension");
                final Timestamp createDate = rs.getTimestamp("createdate");
                
                final PublicationSyncEventBO syncEventBO =
                        PublicationSyncEventBO.getInstance(catalog, pubName, folderPath, folderID, publicationID, versionID, documentID, documentExtension, createDate, new SyncActionBO(SyncActionBO.SyncActionType.CREATE));
                
                fileSyncEventBOs.add(syncEventBO);
            }
            
        } catch (SQLException e) {
            
            logger.error("Error loading sync events for memberID "+memberid+", catalogID "+catalogid+ ", syncPointMS "+syncPointMS, e);
            throw new RWDBSQLException(e);
            
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return fileSyncEventBOs;
    }
    
    /**
     * Lists publication delete events after the sync point in folders the member can sync. The log
     * row carries no name, path or extension, so those are empty strings and the version and
     * document ids are -1.
     */
    @Override
    public List<PublicationSyncEventBO> getFileDeleteSyncEvents(final R2WConnection catalogConnection, final CatalogBO catalog,
                                                                final MemberBO member, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        
        final List<PublicationSyncEventBO> events = new ArrayList<>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        int memberID=-1;
        int catalogID=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberID = member.getId();
            catalogID = catalog.getId();
            
            final Timestamp syncPointTimestamp = syncPoint.getTimestamp();
            // The debug line is skipped for a null timestamp, but that null is still bound below.
            if (logger.isDebugEnabled() && syncPointTimestamp != null) {
                logger.debug("Load file delete events for syncPoint "+syncPointTimestamp.toString());
            }
            
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_FILE_DELETE_EVENTS_SINCE_SYNCPOINT);
            int index = 1;
            // Binding the zero sentinel against publicationid != ? drops folder-level rows, which
            // store 0 in that column.
            ps.setInt(index++, SUDO_NULL_PUBLICATIONID);
            ps.setString(index++, SyncActionBO.SyncActionType.DELETE.getCode());
            ps.setTimestamp(index++, syncPointTimestamp);
            ps.setInt(index++, memberID);
            rs = ps.executeQuery();
            while(rs.next()) {
                final int publicationID = rs.getInt("publicationid");
                final Timestamp createTimestamp = rs.getTimestamp("createdate");
                final int folderID = rs.getInt("folderid");
                
                final PublicationSyncEventBO event = PublicationSyncEventBO.getInstance(catalog, "", "", folderID, publicationID,
                        -1, -1, "", createTimestamp, new SyncActionBO(SyncActionBO.SyncActionType.DELETE));
                events.add(event);
            }
            
        } catch (Exception e) {
            // Because Exception is caught here, runtime failures while mapping rows are also
            // logged and wrapped in RWDBSQLException.
            logger.error("Error loading file delete events for memberID " + memberID + ", catalogID " + catalogID + ", syncPointMS " + syncPointMS, e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return events;
    }
    
    /**
     * Lists file rename events since the sync point. For each one it looks up the current version,
     * document and folder path of the renamed file by publication, folder and extension.
     */
    @Override
    public List<PublicationSyncEventBO> getFileRenameSyncEvents(final R2WConnection catalogConnection, final CatalogBO catalog,
                                                                final MemberBO member, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        
        final List<PublicationSyncEventBO> events = new ArrayList<>();
        PreparedStatementLoggable ps = null, ps1 = null;
        ResultSet rs = null, rs1 = null;
        int memberID=-1;
        int catalogID=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberID = member.getId();
            catalogID = catalog.getId();
            
            final Timestamp syncPointTimestamp = syncPoint.getTimestamp();
            if (logger.isDebugEnabled() && syncPointTimestamp != null) {
                logger.debug("Load file rename events for syncPoint "+syncPointTimestamp.toString());
            }
            
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_FILE_RENAME_EVENTS_SINCE_SYNCPOINT);
            int index = 1;
            ps.setInt(index++, SUDO_NULL_PUBLICATIONID);
            ps.setString(index++, SyncActionBO.SyncActionType.RENAME.getCode());
            ps.setTimestamp(index++, syncPointTimestamp);
            ps.setInt(index++, memberID);
            rs = ps.executeQuery();
            while(rs.next()) {
                final int publicationID = rs.getInt("publicationid");
                final Timestamp createTimestamp = rs.getTimestamp("createdate");
                final int folderID = rs.getInt("folderid");
                final String actionTargetName = rs.getString("actiontargetname");
                // The new name is split into a base name and an extension. The base name becomes
                // both the event name and the rename target, and the extension picks the document
                // format in the lookup below.
                final String fileName = FileUtil.getFileNameWithoutExtension(actionTargetName);
                final String extension = FileUtil.getFileExtension(actionTargetName);
                
                // release the lookup of the previous row before opening a new one
                BaseDB.quietClose(rs1);
                BaseDB.quietClose(ps1);
                // The lookup joins folder, version, publication, format and document. Only the
                // first matching row is read, and because the query has no ORDER BY, which version
                // comes first is not fixed when several match.
                ps1  = new PreparedStatementLoggable(thisClass, catalogConnection, "select v.id, d.id, f.path from folder f, version v, publication p, format fo, document d where v.publicationid = p.id and f.id = p.folderid and v.id = d.versionid and  d.formatid = fo.id and p.id = ? and f.id = ? and fo.extension = ?");
                ps1.setInt(1, publicationID);
                ps1.setInt(2, folderID);
                ps1.setString(3, extension);
                rs1 = ps1.executeQuery();
                // When a match exists, its version id, document id and folder path fill the event.
                if (rs1.next()) {
                    final int versionId = rs1.getInt(1);
                    final int documentId = rs1.getInt(2);
                    final String filePath = rs1.getString(3);
                    final PublicationSyncEventBO event = PublicationSyncEventBO.getInstance(catalog, fileName, filePath, folderID, publicationID,
                            versionId, documentId, extension, createTimestamp, new SyncActionBO(SyncActionBO.SyncActionType.RENAME, fileName));
                    events.add(event);
                }
                else {
                    // When no document with that extension is found, the rename is still reported,
                    // with -1 ids and an empty path.
                    final PublicationSyncEventBO event = PublicationSyncEventBO.getInstance(catalog, fileName, "", folderID, publicationID, -1,
                            -1, extension, createTimestamp, new SyncActionBO(SyncActionBO.SyncActionType.RENAME, fileName));
                    events.add(event);
                }
            }
            
        } catch (Exception e) {
            logger.error("Error loading file delete events for memberID " + memberID + ", catalogID " + catalogID + ", syncPointMS " + syncPointMS, e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
            // The lookup pair from the last loop pass, or the one open when an exception struck
            // mid-loop, is released here.
            BaseDB.quietClose(rs1);
            BaseDB.quietClose(ps1);
        }
        
        return events;
    }
    
    /**
     * Lists folder delete events after the sync point for all folders. The member is used only in
     * log messages, because the query has no member filter.
     */
    @Override
    public List<SyncEventBO> getFolderDeleteSyncEvents(final R2WConnection catalogConnection, final CatalogBO catalog,
                                                       final MemberBO member, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        
        final List<SyncEventBO> events = new ArrayList<>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        int memberID=-1;
        int catalogID=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberID = member.getId();
            catalogID = catalog.getId();
            
            final Timestamp syncPointTimestamp = syncPoint.getTimestamp();
            if (logger.isDebugEnabled() && syncPointTimestamp != null) {
                logger.debug("Load delete folder events for syncPoint "+syncPointTimestamp.toString());
            }
            
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_FOLDER_DELETE_EVENTS_SINCE_SYNCPOINT);
            int index = 1;
            // Only three placeholders: sentinel folder id, action code, timestamp.
            ps.setInt(index++, SUDO_NULL_FOLDERID);
            ps.setString(index++, SyncActionBO.SyncActionType.DELETE.getCode());
            ps.setTimestamp(index++, syncPointTimestamp);
            rs = ps.executeQuery();
            while(rs.next()) {
                final int folderID = rs.getInt("folderid");
                final String actionCode = rs.getString("actioncode");
                final Timestamp createTimestamp = rs.getTimestamp("createdate");
                final int parentId = rs.getInt("parentid");
                final String actionTargetName = rs.getString("actiontargetname");
                // A minimal FolderContentAccessBO is built from the log row, holding only the id,
                // the parent id and the name stored in actiontargetname.
                FolderContentAccessBO folder = new FolderContentAccessBO();
                folder.setId(folderID);
                folder.setParentId(parentId);
                folder.setName(actionTargetName);

                // The action comes from the code stored in the row, which the query already
                // restricted to the DELETE code. The event's sync point is that row's createdate,
                // not the requested sync point.
                final SyncEventBO event = FolderSyncEventBO.getInstance(catalog, folder, new SyncPointBO(createTimestamp), new SyncActionBO(SyncActionBO.SyncActionType.getEnum(actionCode)));
                events.add(event);
            }
            
        } catch (Exception e) {
            logger.error("Error loading sync events for memberID " + memberID + ", catalogID " + catalogID + ", syncPointMS " + syncPointMS, e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return events;
    }
    
    /**
     * Lists folder rename events after the sync point for folders the member can sync; the new
     * name arrives in actiontargetname and becomes the folder's name.
     */
    @Override
    public List<SyncEventBO> getFolderRenameSyncEvents(final R2WConnection catalogConnection, final CatalogBO catalog,
                                                       final MemberBO member, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        
        final List<SyncEventBO> events = new ArrayList<>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        int memberID=-1;
        int catalogID=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberID = member.getId();
            catalogID = catalog.getId();
            final Timestamp syncPointTimestamp = syncPoint.getTimestamp();
            if (logger.isDebugEnabled() && syncPointTimestamp != null) {
                logger.debug("Load rename folder events for syncPoint "+syncPointTimestamp.toString());
            }
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_FOLDER_RENAME_EVENTS_SINCE_SYNCPOINT);
            int index = 1;
            // Bind order: sentinel folder id, RENAME code, timestamp, member id.
            ps.setInt(index++, SUDO_NULL_FOLDERID);
            ps.setString(index++, SyncActionBO.SyncActionType.RENAME.getCode());
            ps.setTimestamp(index++, syncPointTimestamp);
            ps.setInt(index++, memberID);
            rs = ps.executeQuery();
            while(rs.next()) {
                final int folderID = rs.getInt("folderid");
                final String actionCode = rs.getString("actioncode");
                final Timestamp createTimestamp = rs.getTimestamp("createdate");
                final int parentId = rs.getInt("parentid");
                final String actionTargetName = rs.getString("actiontargetname");
                FolderContentAccessBO folder = new FolderContentAccessBO();
                folder.setId(folderID);
                folder.setParentId(parentId);
                folder.setName(actionTargetName);

                final SyncEventBO event = FolderSyncEventBO.getInstance(catalog, folder, new SyncPointBO(createTimestamp), new SyncActionBO(SyncActionBO.SyncActionType.getEnum(actionCode)));
                events.add(event);
            }
            
        } catch (Exception e) {
            logger.error("Error loading sync events for memberID " + memberID + ", catalogID " + catalogID + ", syncPointMS " + syncPointMS, e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return events;
    }
    
    /**
     * Lists unsync events recorded for this member after the sync point. Because the member id is
     * matched on the log row, an event appears even if the member no longer has any folder access.
     */
    @Override
    public List<SyncEventBO> getFolderUnSyncEvents(final R2WConnection catalogConnection, final CatalogBO catalog,
                                                   final MemberBO member, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        
        final List<SyncEventBO> events = new ArrayList<>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        int memberID=-1;
        int catalogID=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberID = member.getId();
            catalogID = catalog.getId();
            final Timestamp syncPointTimestamp = syncPoint.getTimestamp();
            if (logger.isDebugEnabled() && syncPointTimestamp != null) {
                logger.debug("Load rename folder events for syncPoint "+syncPointTimestamp.toString());
            }
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_FOLDER_UNSYNC_EVENTS_SINCE_SYNCPOINT);
            int index = 1;
            ps.setInt(index++, SUDO_NULL_FOLDERID);
            // The UNSYNC code selects the rows written by trackUnSyncEvent.
            ps.setString(index++, SyncActionBO.SyncActionType.UNSYNC.getCode());
            ps.setTimestamp(index++, syncPointTimestamp);
            ps.setInt(index++, memberID);
            rs = ps.executeQuery();
            while(rs.next()) {
                final int folderID = rs.getInt("folderid");
                final String actionCode = rs.getString("actioncode");
                final Timestamp createTimestamp = rs.getTimestamp("createdate");
                final int parentId = rs.getInt("parentid");
                final String actionTargetName = rs.getString("actiontargetname");
                FolderContentAccessBO folder = new FolderContentAccessBO();
                folder.setId(folderID);
                folder.setParentId(parentId);
                folder.setName(actionTargetName);

                final SyncEventBO event = FolderSyncEventBO.getInstance(catalog, folder, new SyncPointBO(createTimestamp), new SyncActionBO(SyncActionBO.SyncActionType.getEnum(actionCode)));
                events.add(event);
            }
            
        } catch (Exception e) {
            logger.error("Error loading sync events for memberID " + memberID + ", catalogID " + catalogID + ", syncPointMS " + syncPointMS, e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return events;
    }
    
    /**
     * Lists folder move events the member can see. Unlike the other folder getters, it reads
     * actiontargetfolderid and passes it to SyncActionBO along with the action type.
     */
    @Override
    public List<SyncEventBO> getFolderMoveSyncEvents(final R2WConnection catalogConnection, final CatalogBO catalog,
                                                     final MemberBO member, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        
        final List<SyncEventBO> events = new ArrayList<>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        int memberID=-1;
        int catalogID=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberID = member.getId();
            catalogID = catalog.getId();
            
            final Timestamp syncPointTimestamp = syncPoint.getTimestamp();
            if (logger.isDebugEnabled() && syncPointTimestamp != null) {
                logger.debug("Load move folder events for syncPoint "+syncPointTimestamp.toString());
            }
            
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_FOLDER_MOVE_EVENTS_SINCE_SYNCPOINT);
            
            int index = 1;
            ps.setInt(index++, SUDO_NULL_FOLDERID);
            ps.setString(index++, SyncActionBO.SyncActionType.MOVE.getCode());
            ps.setTimestamp(index++, syncPointTimestamp);
            ps.setInt(index++, memberID);
            rs = ps.executeQuery();
            while(rs.next()) {
                final int folderID = rs.getInt("folderid");
                final String actionCode = rs.getString("actioncode");
                // A NULL column reads back as 0 through getInt.
                final int actionTargetFolderId = rs.getInt("actiontargetfolderid");
                final Timestamp createTimestamp = rs.getTimestamp("createdate");
                final int parentId = rs.getInt("parentid");
                final String actionTargetFolderName = rs.getString("actiontargetname");
                FolderContentAccessBO folder = new FolderContentAccessBO();
                folder.setId(folderID);
                folder.setParentId(parentId);
                folder.setName(actionTargetFolderName);

                final SyncEventBO event = FolderSyncEventBO.getInstance(catalog, folder, new SyncPointBO(createTimestamp), new SyncActionBO(SyncActionBO.SyncActionType.getEnum(actionCode), actionTargetFolderId));
                events.add(event);
            }
            
        } catch (Exception e) {
            logger.error("Error loading sync events for memberID " + memberID + ", catalogID " + catalogID + ", syncPointMS " + syncPointMS, e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return events;
    }
  
    /**
     * Lists folder create events after the sync point in folders where the member's syncpermission
     * is not 'N'.
     */
    @Override
    public List<SyncEventBO> getFolderCreateSyncEvents(final R2WConnection catalogConnection, final CatalogBO catalog,
                                                       final MemberBO member, final SyncPointBO syncPoint)
            throws RWDBSQLException {
        
        final List<SyncEventBO> events = new ArrayList<>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        int memberID=-1;
        int catalogID=-1;
        Timestamp syncPointMS=null;
        try {
            syncPointMS=syncPoint.getTimestamp();
            memberID = member.getId();
            catalogID = catalog.getId();
            
            final Timestamp syncPointTimestamp = syncPoint.getTimestamp();
            if (logger.isDebugEnabled() && syncPointTimestamp != null) {
                logger.debug("Load create folder events for syncPoint "+syncPointTimestamp.toString());
            }
            
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_FOLDER_CREATE_EVENTS_SINCE_SYNCPOINT);
            
            int index = 1;
            ps.setInt(index++, SUDO_NULL_FOLDERID);
            ps.setString(index++, SyncActionBO.SyncActionType.CREATE.getCode());
            ps.setTimestamp(index++, syncPointTimestamp);
            ps.setInt(index++, memberID);
            rs = ps.executeQuery();
            while(rs.next()) {
                final int folderID = rs.getInt("folderid");
                final String actionCode = rs.getString("actioncode");
                final Timestamp createTimestamp = rs.getTimestamp("createdate");
                final int parentId = rs.getInt("parentid");
                final String actionTargetFolderName = rs.getString("actiontargetname");
                FolderContentAccessBO folder = new FolderContentAccessBO();
                folder.setId(folderID);
                folder.setParentId(parentId);
                folder.setName(actionTargetFolderName);

                // Each event gets a SyncPointBO built from that row's createdate rather than the
                // sync point passed in.
                final SyncEventBO event = FolderSyncEventBO.getInstance(catalog, folder, new SyncPointBO(createTimestamp), new SyncActionBO(SyncActionBO.SyncActionType.getEnum(actionCode)));
                events.add(event);
            }
            
        } catch (Exception e) {
            logger.error("Error loading sync events for memberID " + memberID + ", catalogID " + catalogID + ", syncPointMS " + syncPointMS, e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return events;
    }
    
    /**
     * Returns the total row count of synceventlog, or 0 if the query returns no row. The method is
     * package-private, so it is outside the SyncEventDAO interface.
     */
    int countSyncEvents(final R2WConnection catalogConnection) throws RWDBSQLException {
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        int count = 0;
        try {
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_COUNT_EVENTS);
            rs = ps.executeQuery();
            if(rs.next()) {
                count = rs.getInt("numrecords");
            }
        } catch (Exception e) {
            logger.error("Error counting sync event records: " + e.getMessage(), e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        
        return count;
    }
    
    /**
     * Records a folder-level event with publication and member written as 0, which is how the
     * folder getters recognize folder rows.
     */
    @Override
    public void trackFolderEvent(final R2WConnection catalogConnection, int folderId, int parentFolderId, SyncPointBO syncPoint, SyncActionBO syncAction) throws RWDBSQLException {
        final int publicationId = 0;
        final int memberId = 0;
        insertSyncEvent(catalogConnection, folderId, parentFolderId,  publicationId,  memberId,  syncPoint,  syncAction);
    }
    
    /**
     * Records a publication event with member id 0. The nonzero publicationId makes it visible to
     * the file delete and rename getters when the action code matches.
     */
    @Override
    public void trackPublicationEvent(final R2WConnection catalogConnection, int folderId, int parentFolderId,  int publicationId, SyncPointBO syncPoint,SyncActionBO syncAction) throws RWDBSQLException {
        final int memberId = 0;
        insertSyncEvent(catalogConnection, folderId, parentFolderId,  publicationId,  memberId,  syncPoint,  syncAction);
    }
    
    /**
     * Records that a member was granted sync on a folder. The folder name travels as the action's
     * target name, and the member id is stored so getRecentSyncPermissionGrants can filter on it.
     */
    @Override
    public void trackSyncPermissionGrantEvent(final R2WConnection catalogConnection, int folderId, int parentFolderId, String folderName, int memberId, SyncPointBO syncPoint) throws RWDBSQLException {
        final int publicationId = 0;
        final SyncActionBO syncAction =  new SyncActionBO(SyncActionBO.SyncActionType.GRANT, folderName);
        insertSyncEvent(catalogConnection, folderId, parentFolderId,  publicationId,  memberId,  syncPoint,  syncAction);
    }
    
    /**
     * Uses insertUnSyncEvent rather than insertSyncEvent, so the row is written even when no
     * folderaccess row with a sync permission remains for the folder.
     */
    @Override
    public void trackUnSyncEvent(R2WConnection catalogConnection, int folderId, int parentFolderId,
                                 final String folderName, int memberId, SyncPointBO syncPoint) throws RWDBSQLException {
        final SyncActionBO syncAction =  new SyncActionBO(SyncActionBO.SyncActionType.UNSYNC, folderName);
        insertUnSyncEvent(catalogConnection, folderId, parentFolderId,  memberId,  syncPoint,  syncAction);
    }
    
    /**
     * INSERT ... SELECT: the folder id comes from folderaccess, so a row is written only if the
     * folder has an access row whose syncpermission is not 'N'; otherwise the insert affects no
     * rows and raises no error. DISTINCT collapses several such access rows into one log row, and
     * the folder id placeholder is last because it sits in the WHERE clause.
     */
    private final String TRACK_SYNC_EVENT =
            "INSERT INTO synceventlog "
                    + "(folderid, parentid, publicationid, memberid, actioncode, actiontargetfolderid, actiontargetname, createdate) " 
                    + " SELECT distinct folderid, ?, ?, ?, ?, ?, ?, ? from folderaccess where folderid = ? and syncpermission != 'N' ";

    /**
     * Plain VALUES insert with eight placeholders in column order, written whether or not any
     * access row exists.
     */
    private final String TRACK_UNSYNC_EVENT =
            "INSERT INTO synceventlog "
                    + "(folderid, parentid, publicationid, memberid, actioncode, actiontargetfolderid, actiontargetname, createdate) "
                    + " values( ?, ?, ?, ?, ?, ?, ?, ?)";
    
    /**
     * Finds publications with no version rows, other than publication id 1, together with their
     * folder id and that folder's parent.
     */
    private final static String SELECT_ORPHANED_PUBLICATION_RECORDS =
            " SELECT p.folderid, p.id as publicationid, f.parentid  FROM publication p, folder f " +
                    "WHERE NOT EXISTS (select 1 from version WHERE p.id = version.publicationid) AND p.id != 1 " +
                    "and f.id = p.folderid";
    
    /**
     * Six columns; actiontargetfolderid and actiontargetname are left to the table's defaults.
     */
    private final static String INSERT_PUBLICATION_DELETE_EVENTS =
            " INSERT INTO synceventlog (folderid, parentid, publicationid, memberid, actioncode, createdate) " +
                    "values (?, ?, ?, ?, ?, ?)";
    
    /**
     * GRANT-style rows for one member newer than a given time, matched on the member id stored in
     * the log row.
     */
    private final static String SELECT_GRANTS_SINCE =
            "SELECT id, folderid, publicationid, memberid, actioncode, createdate from synceventlog " +
                    "where actioncode=? and memberid = ? and createdate > ?";
    
    // caller is responsible for commiting/rollingback connection
    private void insertSyncEvent(final R2WConnection catalogConnection, int folderId, int parentFolderId,  int publicationId, int memberId,
                                 SyncPointBO syncPoint, SyncActionBO syncAction)  throws RWDBSQLException
    {
        // Bind order mirrors the SELECT list: parent id, publication, member, action code, target
        // folder id, target name, timestamp. The folder id goes last for the WHERE clause, and
        // each call writes at most one row.
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, TRACK_SYNC_EVENT);
            int index = 1;
            ps.setInt(index++, parentFolderId);
            ps.setInt(index++, publicationId);
            ps.setInt(index++, memberId);
            ps.setString(index++, syncAction.getSyncActionType().getCode());
            ps.setInt(index++, syncAction.getSyncActionTargetFolderId());
            ps.setString(index++, syncAction.getSyncActionTargetName());
            ps.setTimestamp(index++, syncPoint.getTimestamp());
            ps.setInt(index++, folderId);
            // The row count from executeUpdate is not checked, so a folder without qualifying
            // access produces no row and gives the caller no signal.
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Error saving sync event record: "+e.getMessage(), e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }
    }
    
    private void insertUnSyncEvent(final R2WConnection catalogConnection, int folderId, int parentFolderId, int memberId,
                                   SyncPointBO syncPoint, SyncActionBO syncAction) throws RWDBSQLException {
        // Writes exactly one row for the given member, whether or not the folder has any access
        // rows; it never commits, so the caller decides that.
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, TRACK_UNSYNC_EVENT);
            int index = 1;
            ps.setInt(index++, folderId);
            ps.setInt(index++, parentFolderId);
            // Publication id fixed at 0 marks a folder-level row, matching the publicationid = 0
            // filter of the unsync query.
            ps.setInt(index++, 0);
            ps.setInt(index++, memberId);
            ps.setString(index++, syncAction.getSyncActionType().getCode());
            ps.setInt(index++, syncAction.getSyncActionTargetFolderId());
            ps.setString(index++, syncAction.getSyncActionTargetName());
            ps.setTimestamp(index++, syncPoint.getTimestamp());
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Error saving sync event record: "+e.getMessage(), e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }
    }
    
    /**
     * Writes a DELETE event for every publication that has no versions, so the file delete getter
     * can report those publications to clients syncing from an earlier point.
     */
    @Override
    public void trackOrphanedPublicationsAsDeleteEvents(final R2WConnection catalogConnection) throws SQLException {
        PreparedStatementLoggable ps1 = null;
        ResultSet rs1 = null;
        PreparedStatementLoggable ps2 = null;
        try {
            ps1 = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_ORPHANED_PUBLICATION_RECORDS);
            rs1 = ps1.executeQuery();
            // The insert is prepared once and reused for every orphan row, with its parameters
            // rebound on each pass.
            ps2 = new PreparedStatementLoggable(thisClass, catalogConnection, INSERT_PUBLICATION_DELETE_EVENTS);
            final String actionCode = SyncActionBO.SyncActionType.DELETE.getCode();
            // One timestamp taken before the loop is shared by every row written in this run.
            final Timestamp eventTimestamp  = new Timestamp(new Date().getTime());
            while(rs1.next()) {
                int index = 1;
                ps2.setInt(index++, rs1.getInt("folderid"));
                ps2.setInt(index++, rs1.getInt("parentid"));
                ps2.setInt(index++, rs1.getInt("publicationid"));
                // Member id 0: the event is not tied to any member.
                ps2.setInt(index++, 0);
                ps2.setString(index++, actionCode);
                ps2.setTimestamp(index++, eventTimestamp );
                ps2.executeUpdate();
            }
        } catch(SQLException e) {
            logger.error("Error recording delete events for orphaned publications: "+e.getMessage(), e);
            // Unlike most methods here, the SQLException is rethrown as is rather than wrapped in
            // RWDBSQLException.
            throw e;
        } finally {
            BaseDB.quietClose(ps1);
            BaseDB.quietClose(ps1);
            BaseDB.quietClose(ps2);
        }
    }
    
    /**
     * Returns raw SyncEventDBO rows for GRANT events of one member created strictly after the sync
     * point, without converting them into business objects.
     */
    @Override
    public List<SyncEventDBO> getRecentSyncPermissionGrants(final R2WConnection catalogConnection, final CatalogBO catalog, int memberId, final SyncPointBO syncPoint) throws SQLException {
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        List<SyncEventDBO> recentGrantEvents = new ArrayList<>();
        try {
            ps = new PreparedStatementLoggable(thisClass, catalogConnection, SELECT_GRANTS_SINCE);
             
            ps.setString(1, SyncActionBO.SyncActionType.GRANT.getCode());
            ps.setInt(2, memberId);
            // The timestamp is built from getDateTimeMS rather than getTimestamp, so the bound
            // value is the sync point's millisecond count.
            Timestamp syncPointTS = new Timestamp(syncPoint.getDateTimeMS());
            ps.setTimestamp(3, syncPointTS);
            rs = ps.executeQuery();
            while (rs.next()) {
                SyncEventDBO event = new SyncEventDBO();
                event.setId(rs.getInt("id"));
                event.setFolderId(rs.getInt("folderid"));
                event.setMemberId(rs.getInt("memberid"));
                event.setPublicationId(rs.getInt("publicationid"));
                event.setActionCode(rs.getString("actioncode"));
                event.setCreateDate(rs.getTimestamp("createdate"));
                recentGrantEvents.add(event);
            }
        } catch(SQLException e) {
            logger.error("Error recording delete events for orphaned publications: "+e.getMessage(), e);
            throw e;
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        return recentGrantEvents;
    }


     private static String INSERT_SYNC_IGNORE =
             "insert into sync_ignore (publication_id, user_id, machine_id) " +
                     "values (?, ?, ?)";
    /**
     * Stores one ignore entry per call, writing the machine UUID in its standard string form, the
     * same form getIgnoredPublicationIds matches on. A null machineId throws NullPointerException,
     * which the SQLException handler does not catch.
     */
    @Override
    public void addSyncIgnore(final R2WConnection conn, int publicationId, int userId, final UUID machineId) throws RWDBSQLException {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, INSERT_SYNC_IGNORE);
            ps.setInt(1, publicationId);
            ps.setInt(2, userId);
            ps.setString(3, machineId.toString());
            ps.execute();
            
        } catch (SQLException e) {
            logger.error("Error in addSyncIgnore: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }


    private static String SELECT_SYNC_IGNORE_FOR_USER_AND_MACHINE =
            "select publication_id from sync_ignore where " +
                    "user_id = ? and machine_id = ?";
    /**
     * Returns the publication ids this user ignores on this machine. The HashSet drops repeated
     * entries, and an empty set means nothing is ignored.
     */
    @Override
    public Set<Integer> getIgnoredPublicationIds(final R2WConnection conn, int userId, final UUID machineId) throws RWDBSQLException {
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        Set<Integer> pubIds = new HashSet<>();
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, SELECT_SYNC_IGNORE_FOR_USER_AND_MACHINE);
            ps.setInt(1, userId);
            // The machine id is compared as the same UUID string that addSyncIgnore writes.
            ps.setString(2, machineId.toString());
            rs = ps.executeQuery();
            while(rs.next()) {
                pubIds.add(rs.getInt("publication_id"));
            }
           
        } catch (SQLException e) {
            logger.error("Error in addSyncIgnore: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return pubIds;
    }

}
