package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.PublicationSyncEventBO;
import com.rensafen.r2w.domain.bo.SyncActionBO;
import com.rensafen.r2w.domain.bo.SyncEventBO;
import com.rensafen.r2w.domain.bo.SyncPointBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.domain.dbo.SyncEventDBO;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.DAOFactory;
import com.rensafen.r2w.persistence.dao.FolderAccessDAO;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.SyncEventDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Manages synchronization events
 */
public class SyncEventManager {
    private static final Class<SyncEventManager> thisClass = SyncEventManager.class;
    private static final RWDBHandler rwdbHandler = new RWDBHandler();

    private static final Logger LOGGER = LoggerFactory.getRegisteredLogger(
            thisClass,
            "(C) Copyright 2016 Example Corp., Sampletown, The Netherlands",
            "$Id$"
    );

    private final SyncEventDAO syncEventDAO;
    private final FolderDAO folderDAO;

    public SyncEventManager() {
        syncEventDAO = DAOFactory.getSyncEventDAO();
        folderDAO = new FolderDAO();
    }

    /**
     * Creates a publication create, delete or rename event.
     * <p/>
     * This event will be used by synchronizing devices to keep their local
     * content catalog in sync with the server.
     *
     * @param catalogConnection the catalog connection to use
     * @param folderID          the id of the folder
     * @param parentFolderID    the parent id of the folder
     * @param publicationID     the id of the publication
     * @param syncPoint         the sync point of the event
     * @param syncAction        the sync action associated with the event
     * @throws RWDBSQLException an error occurred attempting to add a publication event
     */
    public void trackPublicationSyncEvent(R2WConnection catalogConnection, int folderID, int parentFolderID, int publicationID,
                                          SyncPointBO syncPoint, SyncActionBO syncAction)
            throws RWDBSQLException {

        // Passes straight through to the DAO using the caller's connection, so the caller controls
        // closing it and any transaction.
        syncEventDAO.trackPublicationEvent(
                catalogConnection,
                folderID,
                parentFolderID,
                publicationID,
                syncPoint,
                syncAction
        );
    }

    /**
     * Returns all sync folders for a user.
     *
     * @param userName the user name
     * @return a map of catalogs to the sync folders the user has in that catalog.
     * @throws RWDataSourceException an error occurred getting a connection from the data source
     * @throws RWDBSQLException      an error occurred executing a database statement
     */
    public Map<CatalogBO, List<FolderContentAccessBO>> getSyncFolderAccess(String userName)
            throws RWDataSourceException, RWDBSQLException {

        Map<CatalogBO, List<FolderContentAccessBO>> result = new HashMap<CatalogBO, List<FolderContentAccessBO>>();
        List<CatalogBO> catalogBOs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();

        for (CatalogBO catalog : catalogBOs) {
            MemberBO member = getMember(catalog.getName(), userName);
            // getMember returns null both when there is no account and when the lookup failed, so
            // either case just skips the catalog.
            if (member != null) { // The member has an account in this catalog
                try {
                    Set<FolderContentAccessBO> syncFolders = getSyncFolders(catalog, member);
                    // Catalogs without sync folders are left out of the map rather than mapped to
                    // empty lists.
                    if (!syncFolders.isEmpty()) {
                        result.put(catalog, new ArrayList<FolderContentAccessBO>(syncFolders));
                    }
                } catch (RWDBException dbe) {
                    // Log the exception, but keep going, as we still want to return
                    // the sync folders we've already retrieved
                    LOGGER.error("Error attempting to get sync folders in catalog: " + catalog.getName(), dbe);
                }
            }
        }

        return result;
    }

    /**
     * Get the sync events for a member.
     *
     * @param userName  The user name to return the sync events for.
     * @param machineId The ID of the device we're reporting sync events to.
     * @param syncPoint last known sync point time
     * @return if syncPoint = 0 then list containing publication create events; all folders
     * to which member has access are included.
     * <p/>
     * <p>if syncPoint > 0 then list containing all file and folder events since this
     * timestamp for this member; all folders to which member has access are
     * included. Since the sync point is > 0, access grants to new folders since the sync point
     * are also included.
     * @throws RWDataSourceException an error occurred getting a connection from the data source
     * @throws RWDBSQLException      an error occurred executing a database statement
     */
    public List<SyncEventBO> getSyncEvents(String userName, UUID machineId, long syncPoint) throws RWDataSourceException, RWDBSQLException {
        List<SyncEventBO> result = new ArrayList<SyncEventBO>();

        // Get all catalogs
        List<CatalogBO> catalogBOs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();

        // For each one, check if the user has access
        for (CatalogBO catalog : catalogBOs) {
            MemberBO member = getMember(catalog.getName(), userName);
            // A failed member lookup also lands here as null and silently skips the catalog.
            if (member != null) { // The user is a member of this catalog
                try {
                    result.addAll(getSyncEventsForCatalog(member, machineId, syncPoint));
                } catch (RWDBException dbe) {
                    // Log the exception, but keep going, as we still want to return
                    // sync events in other catalogs
                    LOGGER.error("Error attempting to get sync events in catalog: " + catalog.getName(), dbe);
                }
            }
        }

        return result;
    }

    /**
     * Returns null on lookup errors instead of throwing, after logging; callers treat that the
     * same as no membership.
     */
    private MemberBO getMember(String catalogName, String memberName) {
        try {
            return MemberTransformer.getMemberBO(MemberManager.getMemberByName(catalogName, memberName));
        } catch (RWDBException dbe) {
            // Log the exception, but return null to the caller
            LOGGER.error("Error attempting to find member: " + memberName + " in catalog: " + catalogName, dbe);
            return null;
        }
    }


    /**
     * Get the sync folders for a member.
     *
     * @return list containing sync folders to which member has access
     * @throws RWDataSourceException an error occurred getting a connection from the data source
     * @throws RWDBSQLException      an error occurred executing a database statement
     */
    Set<FolderContentAccessBO> getSyncFolders(CatalogBO catalog, MemberBO member) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        try {
            LOGGER.debug("Load sync folders for memberId " + member.getId() + ", catalogID " + catalog.getId());

            // A connection failure here propagates, unlike the errors handled per catalog by the
            // caller.
            conn = rwdbHandler.getCatalogConnection(catalog.getName());

            Set<FolderContentAccessBO> folderTree = new HashSet<FolderContentAccessBO>();
            Set<Integer> filter = new HashSet<Integer>();

            FolderAccessDAO folderAccessDAO = new FolderAccessDAO();
            Set<Integer> readFolderIDs = folderAccessDAO.getSyncFolderIDsAll(conn, catalog, member.getId());

            // A null result from the DAO gives an empty set instead of an error.
            if (readFolderIDs != null) {

                // Add the folder trees to the set, skipping duplicates
                for (Integer folderId : readFolderIDs) {
                    // Get a list of folders, starting with the folder itself and then all parent folders.
                    List<FolderContentAccessBO> folders = getFolderTree(conn, catalog, member.getId(), folderId);
                    if (folders != null) {
                        for (FolderContentAccessBO folderBO : folders) {
                            // Personal folders are dropped from every tree here, including the
                            // sync folder itself, which getFolderTree does not exclude.
                            if (folderBO.isPersonal()) {
                                if (LOGGER.isDebugEnabled()) {
                                    LOGGER.debug("Exclude personal folder (folderId " + folderId + ") from sync folder tree");
                                }
                                continue;
                            }

                            // A folder shared by several sync trees, such as a common parent, is
                            // added once; the id filter decides this, not FolderContentAccessBO
                            // equality.
                            if (!filter.contains(folderBO.getId())) {
                                if (LOGGER.isDebugEnabled()) {
                                    LOGGER.debug("Add folderId " + folderBO.getId() + " to sync folder list");
                                }


                                folderTree.add(folderBO);
                                filter.add(folderBO.getId());
                            }
                        }
                    }
                }
            }

            return folderTree;
        } finally {
            // The connection is closed even when a lookup fails; it is opened per catalog and not
            // shared across calls.
            BaseDB.quietClose(conn);
        }
    }

    /**
     * Opens a connection for this catalog and closes it in finally, so the publication and folder
     * queries share one connection.
     */
    private List<SyncEventBO> getSyncEventsForCatalog(MemberBO member, UUID machineId, long syncPointMS) throws RWDBSQLException, RWDataSourceException {
        R2WConnection catalogConnection = null;

        try {
            CatalogBO catalog = member.getCatalog();

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Load sync events for memberId " + member.getId() + ", catalogId " +
                        catalog.getId() + " since syncPoint " + syncPointMS);
            }

            catalogConnection = rwdbHandler.getCatalogConnection(catalog.getName());

            // Get all file and folder changes
            List<SyncEventBO> folderEvents = new ArrayList<SyncEventBO>();
            // Publication events are loaded first and come first in the returned list, before
            // folder events.
            List<PublicationSyncEventBO> publicationEvents = getPublicationEvents(catalogConnection, member, machineId, syncPointMS);
            // Folder events are only loaded for an incremental sync; with sync point 0 the device
            // gets only publication create events, as described for getSyncEvents.
            if (syncPointMS > 0) {
                folderEvents = getFolderEvents(catalogConnection, catalog, member, syncPointMS);
            }

            List<SyncEventBO> syncEvents = new ArrayList<SyncEventBO>();
            // The list starts empty and is returned by getPublicationEvents, so this check only
            // guards against null.
            if (publicationEvents != null) {
                syncEvents.addAll(publicationEvents);
            }
            if (folderEvents != null && folderEvents.size() > 0) {
                syncEvents.addAll(folderEvents);
            }


            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Returning " + syncEvents.size() +
                        " sync event(s) for user " + member.getName() +
                        " in catalog " + member.getCatalog().getName());
            }

            return syncEvents;
        } finally {
            // Closing quietly means a close error cannot hide an exception thrown by the queries.
            BaseDB.quietClose(catalogConnection);
        }
    }

    List<PublicationSyncEventBO> getPublicationEvents(R2WConnection catalogConnection, MemberBO member, UUID machineId, long syncPointMS) throws RWDBSQLException {
        List<PublicationSyncEventBO> publicationEvents = new ArrayList<PublicationSyncEventBO>();

        try {

            // Sync point = ms since epoch 1 jan 70.
            SyncPointBO syncPoint = new SyncPointBO(syncPointMS);

            // Create events are always loaded
            List<PublicationSyncEventBO> publicationCreateEvents = getPublicationCreateEvents(catalogConnection, member, syncPoint);
            publicationEvents.addAll(publicationCreateEvents);


            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Found " + publicationCreateEvents.size() + " publication create events");
                for (SyncEventBO syncEvent : publicationCreateEvents) {
                    LOGGER.debug(syncEvent.asString());
                }
            }


            // If sync access is granted to new folder(s) since the last sync point, we need to make sure
            // that ALL publications in this (these) folder(s) are reported.
            if (syncPointMS > 0) {

                // Get publications that have been granted since the last syncpoint.
                List<PublicationSyncEventBO> newFolderPublicationEvents = getPublicationsForRecentGrants(catalogConnection, member, syncPoint);

                // Recently granted folders may hold publications that the create-event query
                // already reported; those are dropped here so the device gets each publication and
                // folder pair once. Delete and rename events are added after this filter and are
                // never deduplicated against it.
                List<PublicationSyncEventBO> filteredNewPublicationEvents = filterNewPublicationEvents(newFolderPublicationEvents, publicationEvents);

                if (filteredNewPublicationEvents.size() > 0) {
                    publicationEvents.addAll(filteredNewPublicationEvents);
                }

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Found " + filteredNewPublicationEvents.size() + " publication create events for recently granted folders");
                    for (SyncEventBO syncEvent : filteredNewPublicationEvents) {
                        LOGGER.debug(syncEvent.asString());
                    }
                }

                // Delete events
                List<PublicationSyncEventBO> publicationDeleteEvents = getPublicationDeleteEvents(catalogConnection, member, syncPoint);
                publicationEvents.addAll(publicationDeleteEvents);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Found " + publicationDeleteEvents.size() + " publication delete events");
                    for (SyncEventBO syncEvent : publicationDeleteEvents) {
                        LOGGER.debug(syncEvent.asString());
                    }
                }

                // Rename events
                List<PublicationSyncEventBO> publicationRenameEvents = getPublicationRenameEvents(catalogConnection, member, syncPoint);
                publicationEvents.addAll(publicationRenameEvents);

                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Found " + publicationRenameEvents.size() + " publication rename events");
                    for (SyncEventBO syncEvent : publicationRenameEvents) {
                        LOGGER.debug(syncEvent.asString());
                    }
                }
            } else {
                LOGGER.debug("Skip recent grant check for syncPoint 0");
            }

            // Check for "ignores" (an ignore is when a user has decided to keep his devices unsynced with respect
            // to this publication.
            Set<Integer> ignoredPubIds = syncEventDAO.getIgnoredPublicationIds(catalogConnection, member.getId(), machineId);
            // Iterates over a copy so that removing from publicationEvents inside the loop does
            // not throw ConcurrentModificationException. Removal uses equals on the event, so a
            // duplicate equal event is removed one at a time, each in its own pass.
            for (PublicationSyncEventBO syncEvent : new ArrayList<PublicationSyncEventBO>(publicationEvents)) {
                if (ignoredPubIds.contains(syncEvent.getPublicationID())) {
                    publicationEvents.remove(syncEvent);
                }
            }

        } catch (Exception e) {
            LOGGER.error("Error loading publication events for memberId " + member.getId(), e);
            throw new RWDBSQLException(e);
        }
        return publicationEvents;
    }

    /**
     * Keeps the events in newFolderPublicationEvents whose document id and folder id pair does not
     * occur in publicationEvents. The match needs both ids, so the same publication in another
     * folder is still kept. The cost is quadratic in the two list sizes.
     */
    private List<PublicationSyncEventBO> filterNewPublicationEvents(List<PublicationSyncEventBO> newFolderPublicationEvents, List<PublicationSyncEventBO> publicationEvents) {
        List<PublicationSyncEventBO> filteredList = new ArrayList<PublicationSyncEventBO>();
        // With nothing to compare against, every new event passes unchanged.
        if (publicationEvents.isEmpty()) {
            filteredList.addAll(newFolderPublicationEvents);
        } else {
            for (PublicationSyncEventBO anEvent : newFolderPublicationEvents) {
                boolean matchFound = false;
                int publicationId = anEvent.getDocument().getId();
                int folderId = anEvent.getDocument().getFolderId();

                for (PublicationSyncEventBO aPublishEvent : publicationEvents) {
                    int publishPublicationId = aPublishEvent.getDocument().getId();
                    int publishFolderId = aPublishEvent.getDocument().getFolderId();

                    if (publicationId == publishPublicationId && folderId == publishFolderId) {
                        matchFound = true;
                        break;
                    }
                }

                if (!matchFound) {
                    filteredList.add(anEvent);
                }
            }
        }

        return filteredList;
    }

    /**
     * Get publication sync events based on newly granted sync permissions. The returned
     * list includes all publications present in those folder(s) for member and catalog.
     * The sync point of the returned SyncEvents will be set to the most recent permission grant.
     */
    private List<PublicationSyncEventBO> getPublicationsForRecentGrants(R2WConnection catalogConnection, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        List<PublicationSyncEventBO> events = new ArrayList<PublicationSyncEventBO>();

        // Get a list of permission grants (over all folders)
        try {
            List<SyncEventDBO> grantEvents = syncEventDAO.getRecentSyncPermissionGrants(catalogConnection, member.getCatalog(), member.getId(), syncPoint);

            Set<Integer> folderIds = new HashSet<Integer>();
            // Create dates are taken as milliseconds since the epoch, so starting at 0 means an
            // empty grant list yields a sync point of 0.
            long maxGrantSyncPoint = 0;

            // Create a unique set of folders and simultaneously determine the max syncpoint corresponding
            // to the most recent sync permission grant.
            for (SyncEventDBO event : grantEvents) {
                folderIds.add(event.getFolderId());
                // Tracks the latest grant time across all folders; every event from every granted
                // folder gets this one value, not its own folder's grant time.
                if (event.getCreateDate().getTime() > maxGrantSyncPoint) {
                    maxGrantSyncPoint = event.getCreateDate().getTime();
                }
            }

            SyncPointBO maxGrantSyncPointBO = new SyncPointBO(maxGrantSyncPoint);
            // Sync point 0 loads every publication in the folder regardless of age, because a new
            // grant makes all existing content newly visible to the member.
            SyncPointBO beginningOfTime = new SyncPointBO(0);

            // Get a full list of publications associated to the folders
            for (Integer folderId : folderIds) {
                // A folder that appears in several grant events is queried only once, because
                // folderIds is a set.
                List<PublicationSyncEventBO> publicationEventsForFolder = syncEventDAO.getPublishSyncEvents(catalogConnection, member.getCatalog(), member, folderId, beginningOfTime);

                // Set the syncpoint to the max sync permission grant
                for (SyncEventBO e : publicationEventsForFolder) {
                    // Stamping the grant time on these events keeps them at or after the caller's
                    // sync point, so the device's next sync point advances past the grant rather
                    // than back to the publication's original date.
                    e.setSyncPoint(maxGrantSyncPointBO);
                }

                for (SyncEventBO event : publicationEventsForFolder) {
                    // Determine the list of parent folders for publication represented by this event
                    List<FolderContentAccessBO> parentFolders = getFolderTree(catalogConnection, member.getCatalog(), member.getId(), event.getFolderID());

                    event.setFolderTree(parentFolders);
                }

                events.addAll(publicationEventsForFolder);
            }

            // Result includes all publications for all recently granted folders.
            return events;
        } catch (Exception e) {
            LOGGER.error("Error loading publication sync permission grant events", e);
            throw new RWDBSQLException(e);
        }

    }


    /**
     * Load the publication create events for specified sync point. A create event is
     * generated for all publications to which the member has access since this sync point.
     *
     * @return list of sync events.
     */
    private List<PublicationSyncEventBO> getPublicationCreateEvents(R2WConnection conn, MemberBO member, SyncPointBO syncPoint)
            throws RWDBSQLException {

        // Load all publish sync events
        List<PublicationSyncEventBO> events = syncEventDAO.getPublishSyncEvents(conn, member.getCatalog(), member, syncPoint);

        // Assign the list of parent folders for each event
        for (SyncEventBO event : events) {
            // Determine the list of parent folders for publication represented by this event
            List<FolderContentAccessBO> parentFolders = getFolderTree(conn, member.getCatalog(), member.getId(), event.getFolderID());

            event.setFolderTree(parentFolders);
        }

        return events;
    }

    private List<PublicationSyncEventBO> getPublicationDeleteEvents(R2WConnection catalogConnection, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {

        // Delete events get no parent folders, since the deleted content no longer has a place in
        // the tree to resolve.
        List<PublicationSyncEventBO> events = syncEventDAO.getFileDeleteSyncEvents(catalogConnection, member.getCatalog(), member, syncPoint);

        // Assign an empty list of parent folders
        List<FolderContentAccessBO> emptyParentFolderList = Collections.emptyList();
        for (SyncEventBO event : events) {
            event.setFolderTree(emptyParentFolderList);
        }


        return events;

    }

    private List<PublicationSyncEventBO> getPublicationRenameEvents(R2WConnection catalogConnection, MemberBO member, SyncPointBO syncPoint) throws RWDBSQLException {
        List<PublicationSyncEventBO> events = syncEventDAO.getFileRenameSyncEvents(catalogConnection, member.getCatalog(), member, syncPoint);

        // Assign an empty list of parent folders
        List<FolderContentAccessBO> emptyParentFolderList = Collections.emptyList();
        for (SyncEventBO event : events) {
            event.setFolderTree(emptyParentFolderList);
        }

        return events;

    }


    /**
     * Get all folder events (except access right changes)
     *
     * @return list containing folder delete, move, create, rename and unsync events for a member/catalog
     */
    private List<SyncEventBO> getFolderEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, long syncPointMS)
            throws RWDBSQLException {

        SyncPointBO syncPointBO = new SyncPointBO(syncPointMS);

        List<SyncEventBO> folderEvents = new ArrayList<SyncEventBO>();

        try {

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Load folder sync events");
            }
            // Delete events
            // Folder delete
            List<SyncEventBO> folderDeleteEvents = getFolderDeleteEvents(conn, catalog, member, syncPointBO);
            folderEvents.addAll(folderDeleteEvents);


            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Found " + folderDeleteEvents.size() + " folder delete events");
                for (SyncEventBO syncEvent : folderDeleteEvents) {
                    LOGGER.debug(syncEvent.asString());
                }
            }

            // Folder move

            List<SyncEventBO> folderMoveEvents = getFolderMoveEvents(conn, catalog, member, syncPointBO);
            folderEvents.addAll(folderMoveEvents);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Found " + folderMoveEvents.size() + " folder move events");
                for (SyncEventBO syncEvent : folderMoveEvents) {
                    LOGGER.debug(syncEvent.asString());
                }
            }


            // Create events
            List<SyncEventBO> folderCreateEvents = getFolderCreateEvents(conn, catalog, member, syncPointBO);
            folderEvents.addAll(folderCreateEvents);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Found " + folderCreateEvents.size() + " folder create events");
                for (SyncEventBO syncEvent : folderCreateEvents) {
                    LOGGER.debug(syncEvent.asString());
                }
            }

            // Rename events
            List<SyncEventBO> folderRenameEvents = getFolderRenameEvents(conn, catalog, member, syncPointBO);
            folderEvents.addAll(folderRenameEvents);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Found " + folderRenameEvents.size() + " folder rename events");
                for (SyncEventBO syncEvent : folderRenameEvents) {
                    LOGGER.debug(syncEvent.asString());
                }
            }

            // Unsync events
            List<SyncEventBO> folderUnSyncEvents = getFolderUnSyncEvents(conn, catalog, member, syncPointBO);
            folderEvents.addAll(folderUnSyncEvents);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Found " + folderUnSyncEvents.size() + " folder unsync events");
                for (SyncEventBO syncEvent : folderUnSyncEvents) {
                    LOGGER.debug(syncEvent.asString());
                }
            }
            return folderEvents;
        } catch (Exception e) {
            // Any failure is wrapped as RWDBSQLException without logging here, unlike the
            // publication paths.
            throw new RWDBSQLException(e);
        }

    }

    private List<SyncEventBO> getFolderDeleteEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPointBO) throws RWDBSQLException {
        List<SyncEventBO> folderDeleteEvents = syncEventDAO.getFolderDeleteSyncEvents(conn, catalog, member, syncPointBO);

        // Assign an empty list of parent folders
        List<FolderContentAccessBO> emptyParentFolderList = Collections.emptyList();
        for (SyncEventBO event : folderDeleteEvents) {
            event.setFolderTree(emptyParentFolderList);
        }

        return folderDeleteEvents;
    }

    private List<SyncEventBO> getFolderMoveEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPointBO) throws RWDBSQLException {
        List<SyncEventBO> folderMoveEvents = syncEventDAO.getFolderMoveSyncEvents(conn, catalog, member, syncPointBO);

        // Assign an empty list of parent folders
        List<FolderContentAccessBO> emptyParentFolderList = Collections.emptyList();
        for (SyncEventBO event : folderMoveEvents) {
            event.setFolderTree(emptyParentFolderList);
        }

        return folderMoveEvents;
    }

    private List<SyncEventBO> getFolderCreateEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPointBO) throws RWDBSQLException {

        List<SyncEventBO> folderCreateEvents = syncEventDAO.getFolderCreateSyncEvents(conn, catalog, member,
                syncPointBO);

        // Assign an empty list of parent folders
        List<FolderContentAccessBO> emptyParentFolderList = Collections.emptyList();
        for (SyncEventBO event : folderCreateEvents) {
            event.setFolderTree(emptyParentFolderList);
        }

        return folderCreateEvents;
    }

    private List<SyncEventBO> getFolderRenameEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPointBO) throws RWDBSQLException {
        List<SyncEventBO> folderRenameEvents = syncEventDAO.getFolderRenameSyncEvents(conn, catalog, member, syncPointBO);

        // Assign an empty list of parent folders
        List<FolderContentAccessBO> emptyParentFolderList = Collections.emptyList();
        for (SyncEventBO event : folderRenameEvents) {
            event.setFolderTree(emptyParentFolderList);
        }

        return folderRenameEvents;
    }


    private List<SyncEventBO> getFolderUnSyncEvents(R2WConnection conn, CatalogBO catalog, MemberBO member, SyncPointBO syncPointBO) throws RWDBSQLException {
        List<SyncEventBO> folderUnSyncEvents = syncEventDAO.getFolderUnSyncEvents(conn, catalog, member, syncPointBO);

        // Assign an empty list of parent folders
        List<FolderContentAccessBO> emptyParentFolderList = Collections.emptyList();
        for (SyncEventBO event : folderUnSyncEvents) {
            event.setFolderTree(emptyParentFolderList);
        }

        return folderUnSyncEvents;
    }


    /**
     * Resolves the hierarchy of parent folders for the specified folder.
     *
     * @return Returns a list starting with the folder itself, followed by its parent folders,
     * excluding the catalog root and personal parent folders.
     */
    private List<FolderContentAccessBO> getFolderTree(R2WConnection conn, CatalogBO catalog, int memberId, int folderId) throws RWDBSQLException {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(
                    "Load sync folder tree for memberId " + memberId +
                            ", catalogId " + catalog.getId() +
                            ", folderId " + folderId);
        }


        List<FolderContentAccessBO> folderTree = new ArrayList<FolderContentAccessBO>();

        // Append the folder and all its parent folders, skipping the catalog root folder
        // (FolderBO.SystemFolder.CATALOG_ROOT).
        try {
            FolderContentAccessDBO folderDBO = FolderDAO.getFolderExplicit(conn, folderId, memberId, true);
            if (folderDBO != null) {
                FolderContentAccessBO folder = FolderTransformer.getFolderContentAccessBO(folderDBO, false);

                if (folder != null) {
                    folderTree.add(folder);
                }
            }

            // Parent ids are added in the order the DAO returns them, after the folder itself; the
            // list order therefore depends on that DAO.
            List<Integer> parentFolderIDs = folderDAO.getParentFolderTreeIDs(conn, folderId);

            if (parentFolderIDs != null && parentFolderIDs.size() > 0) {
                for (Integer parentFolderID : parentFolderIDs) {
                    // Compares an Integer with an int, so the value is unboxed and compared
                    // numerically, not by reference.
                    if (parentFolderID != FolderBO.SystemFolder.CATALOG_ROOT.getId()) { // Skip the catalog root folder
                        folderDBO = FolderDAO.getFolderExplicit(conn, parentFolderID, memberId, true);
                        if (folderDBO != null) {
                            FolderContentAccessBO folder = FolderTransformer.getFolderContentAccessBO(folderDBO, false);

                            if (folder != null) {
                                // Personal parent folders are left out of the tree. The starting
                                // folder itself is added even when it is personal; getSyncFolders
                                // filters those out, but publication create events keep it.
                                if (folder.isPersonal()) { // Don't add this personal folder, as it's private
                                    if (LOGGER.isDebugEnabled()) {
                                        // Logged at warn level but only when debug is enabled, so
                                        // this message never appears with debug off.
                                        LOGGER.warn("Excluding personal folder (folderId " + folder.getId() + ") from sync folder tree");
                                    }
                                } else {
                                    folderTree.add(folder);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            LOGGER.error("Error loading sync folder tree for memberId " + memberId +
                    ", catalogId " + catalog.getId() +
                    ", folderId " + folderId, e);
            throw new RWDBSQLException(e);
        }

        return folderTree;
    }

    /**
     * Unlike the other lookups, this opens the catalog connection by id rather than name; it is
     * closed in finally.
     */
    public void ignore(MemberBO authUser, CatalogBO catalog, PublicationBO publication, UUID machineId) throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            syncEventDAO.addSyncIgnore(
                    conn,
                    publication.getId(),
                    authUser.getId(),
                    machineId
            );
        } finally {
            BaseDB.quietClose(conn);
        }
    }
}
