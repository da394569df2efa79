/*
 * Declares the persistence contract for sync events. Read methods return one kind of event each,
 * such as publication publish, delete and rename, or folder delete, move, create, rename and
 * unsync, for a member in a catalog at a sync point. Track methods record events against folders,
 * publications or members. A pair of methods records and reads ignore entries keyed by folder and
 * client UUID. Most methods declare RWDBSQLException, but trackOrphanedPublicationsAsDeleteEvents
 * and getRecentSyncPermissionGrants declare raw SQLException.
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
import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface SyncEventDAO {

	/**
	 * Publication-level reads return PublicationSyncEventBO, while folder-level reads return the
	 * plain SyncEventBO.
	 */
	List<PublicationSyncEventBO> getPublishSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint)
			throws RWDBSQLException;

	/**
	 * An overload that narrows the publish events to a single folder id.
	 */
	List<PublicationSyncEventBO> getPublishSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member,
			int folderId, SyncPointBO syncPoint) throws RWDBSQLException;

	List<PublicationSyncEventBO> getFileDeleteSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint)
			throws RWDBSQLException;

	List<PublicationSyncEventBO> getFileRenameSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint)
			throws RWDBSQLException;

	List<SyncEventBO> getFolderDeleteSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint)
			throws RWDBSQLException;

	List<SyncEventBO> getFolderMoveSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint)
			throws RWDBSQLException;

	List<SyncEventBO> getFolderCreateSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint)
			throws RWDBSQLException;

	List<SyncEventBO> getFolderRenameSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint)
			throws RWDBSQLException;

	List<SyncEventBO> getFolderUnSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPoint)
			throws RWDBSQLException;

	/**
	 * The kind of folder event is chosen by the SyncActionBO passed in, not by separate methods.
	 */
	void trackFolderEvent(R2WConnection conn, int folderId, int sourceMemberId, SyncPointBO syncPoint, SyncActionBO eventType)
			throws RWDBSQLException;

	void trackPublicationEvent(R2WConnection conn, int folderId, int sourceMemberId, int publicationId, SyncPointBO syncPoint, SyncActionBO eventType)
			throws RWDBSQLException;

	/**
	 * Takes the permission as a String and the recursion flag as an int, the same raw forms the
	 * sync invitation rows use.
	 */
	void trackSyncPermissionGrantEvent(R2WConnection conn, int recipientMemberId, int sourceMemberId, String syncPermission, int recursive, SyncPointBO syncPoint)
			throws RWDBSQLException;

	void trackUnSyncEvent(R2WConnection conn, int folderId, int sourceMemberId, String syncPermission, int recursive, SyncPointBO syncPoint) throws RWDBSQLException;

	/**
	 * Takes only a connection, so it works over all stored data instead of one folder or member.
	 */
	void trackOrphanedPublicationsAsDeleteEvents(R2WConnection conn) throws SQLException;

	/**
	 * Returns raw SyncEventDBO rows rather than business objects.
	 */
	List<SyncEventDBO> getRecentSyncPermissionGrants(R2WConnection conn, CatalogBO catalog, int folderId, SyncPointBO syncPoint) throws SQLException;

	/**
	 * Records an ignore entry for a folder, destination member and client UUID.
	 */
	void addSyncIgnore(R2WConnection conn, int folderId, int destMemberId, UUID clientId) throws RWDBSQLException;

	/**
	 * Reads ignored publication ids by folder and client UUID, without the member that
	 * addSyncIgnore also takes.
	 */
	Set<Integer> getIgnoredPublicationIds(R2WConnection conn, int folderId, UUID clientId) throws RWDBSQLException;
}
