/*
 * Implements SyncEventDAO without touching any database. Every query method returns an immutable
 * empty collection, and every track or add method returns at once, so the connection and the other
 * arguments are never read. It can stand wherever a SyncEventDAO is expected when sync events
 * should be neither recorded nor reported. Because nothing is stored, a track call followed by a
 * get call still yields nothing, and no method here throws its declared RWDBSQLException or
 * SQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationSyncEventBO;
import com.rensafen.r2w.domain.bo.SyncActionBO;
import com.rensafen.r2w.domain.bo.SyncEventBO;
import com.rensafen.r2w.domain.bo.SyncPointBO;
import com.rensafen.r2w.domain.dbo.SyncEventDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Null implementation of the sync event DAO: tracks nothing and returns empty results.
 *
 */
public class SyncEventDAONullImpl implements SyncEventDAO {

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getPublishSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<PublicationSyncEventBO> getPublishSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        // No publication events are reported for any catalog, member or sync point. The list from
        // Collections.emptyList is immutable, so a caller that tries to add to the result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getPublishSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, int, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<PublicationSyncEventBO> getPublishSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, int folderId, SyncPointBO syncPoint) throws RWDBSQLException {
        // The folderId is ignored, so this folder-scoped variant gives the same empty answer as
        // the unscoped one above.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getFileDeleteSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<PublicationSyncEventBO> getFileDeleteSyncEvents(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        // trackPublicationEvent records nothing, so there are never file deletions to report, and
        // a caller iterating the result does no work.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getFileRenameSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<PublicationSyncEventBO> getFileRenameSyncEvents(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        // Renamed files are also never reported, and the result is empty even when the member or
        // sync point is null, because neither is read.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getFolderDeleteSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<SyncEventBO> getFolderDeleteSyncEvents(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        // Folder-level queries return List<SyncEventBO> rather than publication events, but like
        // the others here they never hold an element.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getFolderRenameSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<SyncEventBO> getFolderRenameSyncEvents(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        // trackFolderEvent is a no-op, so no folder rename can be found, and callers get an empty,
        // unmodifiable list.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getFolderUnSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<SyncEventBO> getFolderUnSyncEvents(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        // Un-sync events stay empty even after trackUnSyncEvent is called, because that method
        // stores nothing.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getFolderMoveSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<SyncEventBO> getFolderMoveSyncEvents(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        // Folder moves are not tracked, so every call returns the same empty list whatever catalog
        // connection is passed in.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getFolderCreateSyncEvents(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.r2w.domain.bo.MemberBO, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<SyncEventBO> getFolderCreateSyncEvents(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        // Created folders are never reported, so a caller relying on this list sees no new
        // folders.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#trackFolderEvent(com.rensafen.database.R2WConnection, int, int, com.rensafen.r2w.domain.bo.SyncPointBO, com.rensafen.r2w.domain.bo.SyncActionBO)
     */
    @Override
    public void trackFolderEvent(R2WConnection catalogConnection, int folderId, int parentfolderId, SyncPointBO syncPoint, SyncActionBO syncAction) throws RWDBSQLException {
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#trackPublicationEvent(com.rensafen.database.R2WConnection, int, int, int, com.rensafen.r2w.domain.bo.SyncPointBO, com.rensafen.r2w.domain.bo.SyncActionBO)
     */
    @Override
    public void trackPublicationEvent(R2WConnection catalogConnection, int folderId, int parentFolderId, int publicationId, SyncPointBO syncPoint, SyncActionBO syncAction) throws RWDBSQLException {
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#trackSyncPermissionGrantEvent(com.rensafen.database.R2WConnection, int, int, java.lang.String, int, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public void trackSyncPermissionGrantEvent(R2WConnection catalogConnection, int folderId, int parentFolderId, String folderName, int memberId, SyncPointBO syncPoint) throws RWDBSQLException {
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#trackUnSyncEvent(com.rensafen.database.R2WConnection, int, int, java.lang.String, int, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public void trackUnSyncEvent(R2WConnection catalogConnection, int folderId, int parentFolderId, String folderName, int memberId, SyncPointBO syncPoint) throws RWDBSQLException {
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#trackOrphanedPublicationsAsDeleteEvents(com.rensafen.database.R2WConnection)
     */
    @Override
    public void trackOrphanedPublicationsAsDeleteEvents(R2WConnection catalogConnection) throws SQLException {
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getRecentSyncPermissionGrants(com.rensafen.database.R2WConnection, com.rensafen.r2w.domain.bo.CatalogBO, int, com.rensafen.r2w.domain.bo.SyncPointBO)
     */
    @Override
    public List<SyncEventDBO> getRecentSyncPermissionGrants(R2WConnection catalogConnection, CatalogBO catalog, int memberId, SyncPointBO syncPoint) throws SQLException {
        // Grants passed to trackSyncPermissionGrantEvent are discarded, so no recent grants exist
        // for any memberId. This method declares SQLException but never throws it.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#addSyncIgnore(com.rensafen.database.R2WConnection, int, int, java.util.UUID)
     */
    @Override
    public void addSyncIgnore(R2WConnection conn, int publicationId, int userId, UUID machineId) throws RWDBSQLException {
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.persistence.dao.SyncEventDAO#getIgnoredPublicationIds(com.rensafen.database.R2WConnection, int, java.util.UUID)
     */
    @Override
    public Set<Integer> getIgnoredPublicationIds(R2WConnection conn, int userId, UUID machineId) throws RWDBSQLException {
       // addSyncIgnore keeps nothing, so no publication id is ever ignored for any user or
       // machine. Like the lists above, the returned set is immutable.
       return Collections.emptySet();
    }

}
