package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CachedPagedResultDTO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.PagedItemBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.dbo.NewApproverTemplateDBO;
import com.rensafen.r2w.domain.dto.ApproverNotificationItemDTO;
import com.rensafen.r2w.domain.transformer.NewApproverTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverTemplateAlreadyPresentException;
import com.rensafen.r2w.infrastructure.exception.service.CacheInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.PageSizeExceededException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.spring.annotation.Manager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the approver DAO calls in per-call catalog connections. Data and source failures are
 * logged and rethrown as NewApproverServiceException.
 */
@Manager
public class NewApproverManager extends RWCacheManager {

    private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverManager.class,
            "(C) Copyright 2014 Example Vendor Ltd., Sampleville", "$Id$");

    /**
     * Each manager instance creates its own handler, DAO and cache manager. The cache manager
     * field is separate from the inherited cache state.
     */
    private final RWDBHandler rwdbHandler = new RWDBHandler();

    private final NewApproverDAO approverDAO = new NewApproverDAO();

    private final RWCacheManager cacheManager = new RWCacheManager();

    /**
     * Builds a notification item for the given documents and approver template,
     * using the e-mail template that fits the notification type.
     *
     */
    private ApproverNotificationItemDTO createNewNotificationItem(final CatalogBO catalog,
                                                                  final List<Integer> documentIds,
                                                                  final NewApproverTemplateBO approverTemplate,
                                                                  final String approverStatus,
                                                                  final ApproverNotificationItemDTO.NotificationType notificationType)
            throws RWDBSQLException,
            RWDataSourceException {
        ApproverNotificationItemDTO notificationItem = new ApproverNotificationItemDTO();
        notificationItem.setDocumentIds(documentIds);
        notificationItem.setApproverStatus(approverStatus);
        notificationItem.setApproverTemplateId(approverTemplate.getId());
        notificationItem.setCatalog(catalog);
        notificationItem.setApproverProcess(approverTemplate.getName());

        // Picks the e-mail template by recipient role. A notification type with no case here
        // leaves the item without a template and the item is still returned.
        switch (notificationType) {
            case processOwner:
                notificationItem.setTemplate(approverTemplate.getProcessOwnerEmailTemplate());
                break;
            case observer:
                notificationItem.setTemplate(approverTemplate.getObserverEmailTemplate());
                break;
            case participant:
                notificationItem.setTemplate(approverTemplate.getParticipantEmailTemplate());
            // The participant case falls through into default, which only breaks, so participants
            // keep the participant template.
            default:
                break;
        }

        notificationItem.setAttachmentType(AttachmentType.LINK);
        return notificationItem;

    }

    /**
     * Resolves the version of the document, then sends notifications for that version.
     * Synchronized on this manager instance, so concurrent calls are serialised.
     */
    public synchronized void sendInitialApproverNotificationsByDocument(final CatalogBO catalog,
                                                                        final MemberBO member, final int documentId,
                                                                        final boolean isAutoApprove)
            throws NewApproverServiceException {
        // Only reached with 0 if the lookup throws, and in that case the exception is rethrown, so
        // a version id of 0 is never passed on.
        int versionId = 0;
        try {
            versionId = VersionManager.getVersionIdByDocId(documentId, catalog.getName());
        } catch (VersionServiceException e) {
            logger.error("Error in sendInitialApproverNotificationsByDocument", e);
            throw new NewApproverServiceException(e);
        }
        sendInitialApproverNotificationsByVersion(catalog, member, versionId, isAutoApprove);
    }

    /**
     * Gets the id of the newest detail record for the given catalog &
     * approverTemplateId.
     *
     */
    public int getLatestApproverTemplateDetailId(CatalogBO catalog, int approverTemplateId)
            throws NewApproverServiceException {
        R2WConnection conn = null;
        try {
            // Each call opens its own catalog connection, and finally always closes it, including
            // when the call fails.
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            return approverDAO.getLatestApproverTemplateDetailId(conn, approverTemplateId);
        } catch (RWDBSQLException e) {
            logger.error("detttach failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("get approver failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

    }

    /**
     * Get a list of the available approver templates for this catalog
     *
     */
    public List<NewApproverTemplateBO> getAllApproverTemplates(CatalogBO catalog)
            throws NewApproverServiceException {
        R2WConnection conn = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            List<NewApproverTemplateDBO> dboList = approverDAO.getAllApproverTemplates(conn);
            return NewApproverTransformer.getApproverTemplateBO(dboList);
        } catch (RWDBSQLException e) {
            logger.error("getAllApproverTemplates failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("getAllApproverTemplates failed", e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverServiceException e) {
            logger.error("getAllApproverTemplates failed", e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverTransformException e) {
            logger.error("getAllApproverTemplates failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Get a list of all the available approver templates.
     *
     */
    public List<NewApproverTemplateBO> getAllApproverTemplates() throws NewApproverServiceException {
        // Templates from every catalog are merged into one list. Ids are only meaningful together
        // with their catalog, so ids from different catalogs may repeat.
        List<NewApproverTemplateBO> allApproverTemplates = new ArrayList<NewApproverTemplateBO>();
        try {
            // A failure in any catalog aborts the whole call, and nothing from the catalogs
            // already read is returned.
            List<CatalogBO> allCatalogs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();
            for (CatalogBO catalog : allCatalogs) {
                allApproverTemplates.addAll(getAllApproverTemplates(catalog));
            }
            return allApproverTemplates;
        } catch (R2WException e) {
            throw new NewApproverServiceException(e);
        }
    }

    /**
     * get a list of the available approver templates associated with this
     * catalog
     *
     */
    public List<Integer> getAllApproverTemplateIds(CatalogBO catalog, int sortCode)
            throws NewApproverServiceException {
        R2WConnection conn = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            List<Integer> approverTemplateIds = approverDAO.getAllApproverTemplateIds(conn, sortCode);
            return approverTemplateIds;
        } catch (RWDBSQLException e) {
            logger.error("getAllApproverTemplates failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("getAllApproverTemplates failed", e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverServiceException e) {
            logger.error("getAllApproverTemplates failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * delinks a de-approver process associated with a Version. Note: this
     * routine deletes existing actionItems, associated approvers, observers,
     * and participants
     *
     */
    public void delinkApproverTemplateFromVersion(CatalogBO catalog, int versionId)
            throws NewApproverServiceException {
        R2WConnection conn = null;
        try {
            // A transactional connection, so deleting artifacts and removing the link commit
            // together or not at all.
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
            // Artifacts are deleted before the version is delinked, while the version still
            // identifies them.
            approverDAO.deleteExistingApproverArtifactsByVersionId(conn, versionId);
            approverDAO.deLinkApproverTemplateFromVersion(conn, versionId);
            conn.commit();
        } catch (RWDBSQLException e) {
            // Every failure path rolls back before the connection is closed in finally, so a
            // partial delete is never committed.
            BaseDB.quietRollback(conn);

            logger.error("delinkApproverTemplateFromDocument failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            BaseDB.quietRollback(conn);

            logger.error("delinkApproverTemplateFromDocument failed", e);
            throw new NewApproverServiceException(e);
        } catch (SQLException e) {
            BaseDB.quietRollback(conn);

            logger.error("delinkApproverTemplateFromDocument failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

    }

    /**
     * This method associates an approver process with a version and sends
     * the initial notifications.
     *
     * @throws ApproverTemplateAlreadyPresentException if the version is already linked to a template
     */
    public void linkApproverTemplateToVersion(CatalogBO catalog, MemberBO member, int versionId,
                                              int approverTemplateId)
            throws NewApproverServiceException, ApproverTemplateAlreadyPresentException {
        R2WConnection conn = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            // first ensure that our version isn't already linked to a template:
            if (approverDAO.getApproverTemplateIdForVersion(conn, versionId) > 0) {
                throw new ApproverTemplateAlreadyPresentException();
            }
            // The link is written on a non-transactional connection before notifications are sent.
            // If sending fails, the link stays in place.
            approverDAO.linkApproverTemplateToVersion(conn, versionId, approverTemplateId);
            // now let's send the initial notifications
            sendInitialApproverNotificationsByVersion(catalog, member, versionId, false);
        } catch (RWDBSQLException e) {
            logger.error("linkApproverTemplateToFolder failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("linkApproverTemplateToFolder failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

    }

    /**
     * Get a page of the approver templates associated with this catalog.
     *
     */
    public PagedResultDTO getPagedApprovalTemplates(final CatalogBO catalog, final int from, final int to,
                                                    int sortCode)
            throws NewApproverServiceException, PageSizeExceededException {
        CachedPagedResultDTO cachedPagedResultDTO = new CachedPagedResultDTO();
        PagedResultDTO returnPagedResultDTO = new PagedResultDTO();

        try {
            // The count uses its own short-lived connection, closed before the id query, which
            // opens another.
            R2WConnection conn = null;
            int totalResultSize = 0;
            try {
                conn = rwdbHandler.getCatalogConnection(catalog.getId());
                totalResultSize = approverDAO.getCountOfApproverTemplates(conn);
            } finally {
                BaseDB.quietCloseConnection(conn);
            }

            // With no templates, or a start past the total (for example 30 templates and from 40),
            // an empty page is returned without touching the cache.
            if (totalResultSize < from || totalResultSize == 0) {
                return getEmptyPagedResultDTO(totalResultSize);
            }
            // Rejects a request whose cached window is inverted, or whose span is over 500 (for
            // example from 0 to 501). The exception carries the offending values: the cached
            // bounds in the first case, and the span with the 500 limit in the second.
            if ((cachedFrom > cachedTo) || (to - from) > 500) {
                if (cachedFrom > cachedTo) {
                    throw new PageSizeExceededException(cachedFrom, cachedTo);
                } else {
                    throw new PageSizeExceededException(to - from, 500);
                }
            }

            // Sets the inherited cachedFrom/cachedTo and loopFrom/loopTo window fields used below.
            // The method works on these shared instance fields rather than locals.
            this.setCounterValues(totalResultSize, from, to, true);

            List<Integer> approverTemplates = getAllApproverTemplateIds(catalog, sortCode);

            // A fresh cacheId is generated on every call, so repeating a request stores a new
            // cache entry rather than reusing one.
            String cacheId = cacheManager.generateCacheId();

            // The wider cached window goes into the cache, so later calls can page from it by
            // cacheId without querying the database.
            List<PagedItemBO> totalPagedItems = getPagedItems(approverTemplates, cachedFrom, cachedTo,
                    PublicationBO.class);
            // Only the requested loop window is returned to the caller.
            List<PagedItemBO> subListPagedItems = getPagedItems(approverTemplates, loopFrom, loopTo,
                    PublicationBO.class);

            cachedPagedResultDTO.setCacheId(cacheId);
            cachedPagedResultDTO.setFromCount(cachedFrom);
            cachedPagedResultDTO.setToCount(cachedTo);
            cachedPagedResultDTO.setItems(totalPagedItems);
            // The size recorded here is the fixed 500 limit, not the number of items stored.
            cachedPagedResultDTO.setRetrievedResultSize(500);
            cachedPagedResultDTO.setTotalResultSize(totalResultSize);
            try {
                // A missing cache is not an error. The caller still gets the page and the cacheId,
                // but a later cache lookup with that id will not find it.
                cacheManager.addToCache(cacheManagerId, catalog.getId(), cacheId, cachedPagedResultDTO);
            } catch (MissingCacheException e) {

                // ignore there may be an option not to use caching - just log that
                // fact - we don't need to send notifications about it
                logger.info("Unable to access cache manager:" + cacheManagerId);
            }

            returnPagedResultDTO.setCacheId(cacheId);
            returnPagedResultDTO.setItems(subListPagedItems);
            returnPagedResultDTO.setTotalResultSize(totalResultSize);

            return returnPagedResultDTO;
        } catch (RWDBSQLException e) {
            logger.error("Exception getting paged approver templates", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Exception getting paged approver templates", e);
            throw new NewApproverServiceException(e);
        }
    }

    public PagedResultDTO getPagedApprovalTemplatesFromCache(int catalogId, String cacheId, int from, int to)
            throws CacheInvalidException {
        // Reads a page from an earlier cached result. The cacheId must come from
        // getPagedApprovalTemplates for the same catalogId.
        return getPagedItemsFromCache(cacheManager, cacheManagerId, catalogId, cacheId, from, to);
    }

    public NewApproverRuleBO getApproverRuleByVersionId(CatalogBO catalog, int versionId)
            throws NewApproverServiceException {

        // The start time is used only for the debug timing logged in finally.
        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getApproverRuleByVersionId... " + "parameters: catalog: " + catalog
                + " versionId: " + versionId);
        R2WConnection conn = null;
        NewApproverRuleBO approverRule = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            approverRule = approverDAO.getApproverRuleByVersionId(conn, versionId);
            return approverRule;
        } catch (RWDBSQLException e) {
            logger.error("getApproverRuleByVersionId failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("getApproverRuleByVersionId failed", e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverServiceException e) {
            logger.error("getApproverRuleByVersionId failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
            logger.debug("ActionItems: Exiting getApproverRuleByVersionId... " + "time to execute: "
                    + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public NewApproverRuleBO getApproverRuleById(CatalogBO catalog, int approverRuleId)
            throws NewApproverServiceException {

        R2WConnection conn = null;
        NewApproverRuleBO approverRule = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            approverRule = approverDAO.getApproverRuleById(conn, approverRuleId);
            return approverRule;
        } catch (RWDBSQLException e) {
            logger.error("getApproverRuleById failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("getApproverRuleById failed", e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverServiceException e) {
            logger.error("getApproverRuleById failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    public List<NewApproverActionItemBO> getActionItemsByMember(final CatalogBO catalog,
                                                                final MemberBO member)
            throws NewApproverServiceException, ApproverItemInvalidException {
        R2WConnection conn = null;
        List<NewApproverActionItemBO> actionItems = null;
        List<NewApproverActionItemBO> allActionItems = new ArrayList<NewApproverActionItemBO>();
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());

            // Collects the ids of the groups associated with the member, so items assigned to
            // those groups are found as well.
            List<Integer> groupIds = FolderDAO.getAllAssociatedMembersIDs(conn, member.getId(), true);
            // Adds the member's own id to the list, so items assigned directly to the member are
            // included.
            groupIds.add(member.getId());
            // Ids are sent to the DAO in chunks of 100. For example, 250 ids are queried as
            // [0,100), [100,200) and [200,250).
            int increment = 100;
            int fromIndex = 0;
            int size = groupIds.size();

            // query the member ids in batches of at most 'increment' ids
            while (fromIndex < size) {
                // Math.min keeps the final chunk inside the list when the size is not a multiple
                // of 100.
                int endIndex = Math.min(fromIndex + increment, size);
                List<Integer> subList = groupIds.subList(fromIndex, endIndex);

                // Passes -1 as the sort code for every chunk. Results are appended in chunk order,
                // so no overall order is imposed across chunks.
                actionItems = approverDAO.getActionItemsByMemberIds(conn, member.getId(), subList, -1);

                fromIndex = endIndex;
                allActionItems.addAll(actionItems);
            }
            return allActionItems;
        } catch (RWDBSQLException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverServiceException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    public List<Integer> getActionItemIdsByMember(final CatalogBO catalog, final MemberBO member,
                                                  final int sortCode)
            throws NewApproverServiceException, ApproverItemInvalidException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems:Entered getActionItemIdsByMember... " + "parameters: catalog: "
                + catalog + " member: " + member + " sortCode: " + sortCode);
        R2WConnection conn = null;
        List<Integer> actionItems = null;
        List<Integer> allActionItems = new ArrayList<Integer>();
        try {
            logger.debug("ActionItems:retrieving the catalog connection for catalog id: " + catalog.getId());
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            logger.debug("ActionItems:connection retrieved: " + conn);

            logger.debug("ActionItems:retrieving the list of group ids for the member: " + member.getId());
            logger.debug("ActionItems:retrieved the group ids");

            // Passes an empty id list, so group memberships are not part of this query; only
            // member.getId() identifies the member.
            List<Integer> subList = Collections.emptyList();

            actionItems = approverDAO.getActionItemIdsByMemberIds(conn, member.getId(), subList, sortCode);
            logger.debug("ActionItems:returned from approverDAO.getActionItemsByMemberIds," +
                    " adding actionItems to allActionItems");
            allActionItems.addAll(actionItems);
            logger.debug("ActionItems:returning allActionItems, size: " + allActionItems.size());
            return allActionItems;
        } catch (RWDBSQLException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverServiceException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            logger.debug("ActionItems:calling BaseDB.quietCloseConnection");
            BaseDB.quietCloseConnection(conn);
            logger.debug("ActionItems:Exiting getActionItemIdsByMember in " +
                    (System.currentTimeMillis() - start) + "ms");
        }
    }

    public List<NewApproverActionItemBO> getActionItemsByMember(final CatalogBO catalog,
                                                                final MemberBO member, final int sortCode)
            throws NewApproverServiceException, ApproverItemInvalidException {
        // Delegates with limitResultsByTime set to false.
        return this.getActionItemsByMember(catalog, member, sortCode, false);
    }

    public List<NewApproverActionItemBO> getActionItemsByMember(final CatalogBO catalog,
                                                                final MemberBO member, final int sortCode,
                                                                final boolean limitResultsByTime)
            throws NewApproverServiceException, ApproverItemInvalidException {
        long start = System.currentTimeMillis();
        logger.debug("ActionItems:Entered getActionItemsByMember... " + "parameters: catalog: "
                + catalog + " member: " + member + " sortCode: " + sortCode + " limitResultsByTime: "
                + limitResultsByTime);
        R2WConnection conn = null;
        List<NewApproverActionItemBO> actionItems = null;
        List<NewApproverActionItemBO> allActionItems = new ArrayList<NewApproverActionItemBO>();
        try {
            logger.debug("ActionItems:retrieving the catalog connection for catalog id: " + catalog.getId());
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            logger.debug("ActionItems:connection retrieved: " + conn);

            logger.debug("ActionItems:retrieving the list of group ids for the member: " + member.getId());
            logger.debug("ActionItems:retrieved the group ids");

            // Uses the same empty id list as getActionItemIdsByMember, so only the member id
            // drives the DAO query.
            List<Integer> subList = Collections.emptyList();

            actionItems = approverDAO
                    .getActionItemsByMemberIds(conn, member.getId(), subList, sortCode, limitResultsByTime);
            logger.debug("ActionItems:returned from approverDAO.getActionItemsByMemberIds," +
                    " adding actionItems to allActionItems");
            allActionItems.addAll(actionItems);
            logger.debug("ActionItems:returning allActionItems, size: " + allActionItems.size());
            return allActionItems;
        } catch (RWDBSQLException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } catch (NewApproverServiceException e) {
            logger.error("getActionItemsByUser failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            logger.debug("ActionItems:calling BaseDB.quietCloseConnection");
            BaseDB.quietCloseConnection(conn);
            logger.debug("ActionItems:Exiting getActionItemsByMember in " +
                    (System.currentTimeMillis() - start) + "ms");
        }

    }

}
