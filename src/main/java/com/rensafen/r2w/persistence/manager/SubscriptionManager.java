/*
 * Manages a catalog's subscription records and sends the e-mails they trigger, sitting between
 * callers and SubscriptionDAO. Most methods open a catalog connection from the shared handler,
 * delegate to the DAO and release the connection in finally or try-with-resources. The
 * getAllSubscriptionsBy lookups log failures and return null, while most other public methods wrap
 * failures in a subscription-specific exception. Digest sending works per receiver:
 * sendSubscriptionsForDigest gathers digest subscriptions for user ids and then for external
 * addresses, and groups them. It checks the owner's subscribe rights, cuts the matching folder
 * documents to a per-catalog limit, mails one digest per group and stamps execution times.
 * sendSubscriptionsForPublication instead mails about one newly published document to
 * subscriptions on its folder or parent folders, subject to the owner's or group members' read
 * access.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.db.PublicationDB;
import com.rensafen.r2w.component.subscription.SubscriptionConstants;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.bo.SubscriptionFolderDocumentDTO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.DocumentDBO;
import com.rensafen.r2w.domain.dbo.SubscriptionDBO;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.domain.transformer.SubscriptionTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageAllFoldersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionByFolderIdException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.GetExternalSubscriberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SendSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.SubscriptionNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.SubscriptionServiceException;
import com.rensafen.r2w.infrastructure.exception.service.UpdateSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.EmailSendException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.persistence.dao.SubscriptionDAO;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.EmailService;
import com.rensafen.r2w.service.FolderService;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.SubscriptionService;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redwood.wachabe.notification.NotificationItem;

/**
 * All members are static, so the class keeps no per-instance state; the static handler and service
 * fields are shared by every call from every thread that uses this class.
 */
public class SubscriptionManager implements SubscriptionConstants {
    /**
     * Hard cap on digest entries: a catalog setting above 500 is lowered to 500 before the digest
     * result list is truncated in sendDigestSubscriptions.
     */
    private static final int upperLimitSubscriptionEntries = 500;
    /**
     * Used when the catalog setting for digest entries cannot be parsed as an integer;
     * Integer.parseInt also throws NumberFormatException for null, so a missing value lands here
     * too.
     */
    private static final int defaultSubscriptionEntries = 200;
    private static Logger logger = LoggerFactory.getRegisteredLogger(SubscriptionManager.class,
            "(C) Copyright 2014 Example Software Inc., Sampletown", "$Id$");
    /**
     * One handler shared by all methods; each call takes its own connection from it and is
     * responsible for closing that connection.
     */
    private static RWDBHandler rwdbHandler = new RWDBHandler();
    // maximum number of folder ids used when looking up subscriptions for a publication
    private static final int maxFolderCount = 100;
    /**
     * These service instances are created once when the class loads, unlike the authorization
     * service, which getAuthService fetches from ServiceFactory.getInstance on every call.
     */
    private static FolderService folderService = new ServiceFactory().getFolderService();
    private static EmailService emailService = new ServiceFactory().getEmailService();
    private static MemberService memberService = new ServiceFactory().getMemberService();

    /**
     * Fetched per call rather than held in a static field like the other services.
     */
    private static AuthorizationService getAuthService() {
        return ServiceFactory.getInstance().getAuthorizationService();
    }

    /**
     * Returns the external subscriptions for one address, or null when the connection or query
     * fails; every exception is logged and swallowed, so callers must read null as an error rather
     * than as an empty result.
     */
    public static List<SubscriptionBO> getAllSubscriptionsByExternalEmailAddress(CatalogBO catalog, String emailAddress) {
        R2WConnection con = null;
        try {
            // The connection is chosen by catalog id; a failure to obtain it is handled by the
            // same catch blocks as a query failure.
            con = rwdbHandler.getCatalogConnection(catalog.getId());
            return SubscriptionDAO.getAllSubscriptionsByExternalEmailAddress(con, catalog, emailAddress);
        } catch (RWDataSourceException e) {
            logger.error("Error in getAllSubscriptionsByExternalEmailAddress: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } catch (RWDBSQLException e) {
            logger.error("Error in getAllSubscriptionsByExternalEmailAddress: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } catch (Exception e) {
            logger.error("Error in getAllSubscriptionsByExternalEmailAddress: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } finally {
            // Runs on every path, including the return from inside try, so the connection is
            // released after the DAO result has been produced.
            BaseDB.quietCloseConnection(con);
        }
    }

    public static ArrayList<SubscriptionBO> getAllSubscriptionsByPublication(CatalogBO catalog, int publicationID) {
        R2WConnection conn = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            // The true flag is passed to the DAO unchanged; as in the other lookups, any failure
            // yields null instead of an exception.
            return SubscriptionDAO.getAllSubscriptionsByPublication(conn, catalog, publicationID, true);
        } catch (RWDataSourceException e) {
            logger.error("Error in getAllSubscriptionsByPublication: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } catch (RWDBSQLException e) {
            logger.error("Error in getAllSubscriptionsByPublication: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } catch (Exception e) {
            logger.error("Error in getAllSubscriptionsByPublication: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * The folder ids go to the DAO unchanged; no size limit is applied here, unlike
     * sendSubscriptionsForPublication, which cuts its list to maxFolderCount.
     */
    public static ArrayList<SubscriptionBO> getAllSubscriptionsByFolders(CatalogBO catalog, List<Integer> folderIDs) {
        R2WConnection con = null;
        try {
            con = rwdbHandler.getCatalogConnection(catalog.getId());
            return SubscriptionDAO.getAllSubscriptionsByFolders(con, catalog, folderIDs);
        } catch (RWDataSourceException e) {
            logger.error("Error in getAllSubscriptionsByFolders: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } catch (RWDBSQLException e) {
            logger.error("Error in getAllSubscriptionsByFolders: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } catch (Exception e) {
            logger.error("Error in getAllSubscriptionsByFolders: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            return null;
        } finally {
            BaseDB.quietCloseConnection(con);
        }
    }

    /**
     * Uses try-with-resources, so the connection closes automatically even on failure. Only
     * RWDBSQLException, RWDataSourceException and SQLException are caught and logged with the
     * owner id; result then stays null. Any other exception reaches the caller.
     */
    public static ArrayList<SubscriptionBO> getAllSubscriptionsByOwner(CatalogBO catalog, MemberBO owner,
            SubscriptionService.ByOwnerOption option) {

        ArrayList<SubscriptionBO> result = null;
        try (R2WConnection con = rwdbHandler.getCatalogConnection(catalog.getId())) {

            result = SubscriptionDAO.getAllSubscriptionsByOwner(con, catalog, owner, option);
        } catch (RWDBSQLException | RWDataSourceException | SQLException e) {
            logger.error("Error in getAllSubscriptionsByOwner, catalogName: " + catalog.getName() + ", ownerId: " + owner.getId(), e);
        }
        return result;
    }

    /**
     * Stores the subscriptions described by one request, which the transformer may expand into
     * several database rows. All rows go to the DAO in a single call, so a caught data-source or
     * SQL error is reported against the whole row count; for example, 3 rows give
     * CreateSubscriptionException(3, 0, ""). A null or empty expansion is rejected with counts 0
     * and 0, without opening any connection.
     */
    public static void createSubscriptions(SubscriptionBO subscriptionRead) throws CreateSubscriptionException {
        R2WConnection controlConn = null;
        R2WConnection catConn = null;
        int failedSubscriptions = 0;
        int successSubscriptions = 0;
        // A subscription on the catalog root is forced to include subfolders, and this happens
        // before transformation so the rows are built from the updated request.
        if (subscriptionRead.getFolder().getId() == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
            subscriptionRead.setIncludeSubFolders(true);
        }
        // The request is turned into database objects first; an empty result takes the else branch
        // and fails the call.
        List<SubscriptionDBO> subscriptionDBOList = SubscriptionTransformer.getSubscriptionDBO(subscriptionRead);
        if (subscriptionDBOList != null && subscriptionDBOList.size() != 0) {
            CatalogBO catalog = subscriptionRead.getCatalog();
            try {
                // The DAO needs the control connection, the catalog connection and the catalog's
                // dialect (looked up by catalog name rather than id). Both connections are closed
                // in finally, even if opening the second one fails.
                controlConn = rwdbHandler.getControlConnection();
                catConn = rwdbHandler.getCatalogConnection(catalog.getId());
                SubscriptionDAO.createSubscriptions(
                        catalog,
                        subscriptionDBOList,
                        controlConn,
                        catConn,
                        rwdbHandler.getCatalogDialect(catalog.getName()));
            } catch (RWDataSourceException e) {
                logger.error("Error in createSubscriptions: Unable to create subscriptions for catalog1:" + catalog.getName() + ".", e);
                failedSubscriptions = subscriptionDBOList.size();
            } catch (RWDBSQLException e) {
                logger.error("Error in createSubscriptions: Unable to create subscriptions for catalog2:" + catalog.getName() + ".", e);
                failedSubscriptions = subscriptionDBOList.size();
            } finally {
                BaseDB.quietCloseConnection(controlConn);
                BaseDB.quietCloseConnection(catConn);
            }

            // Thrown only after finally has closed both connections; exceptions other than the two
            // caught types propagate directly after the same cleanup.
            if (failedSubscriptions > 0) {
                CreateSubscriptionException e = new CreateSubscriptionException(failedSubscriptions, successSubscriptions, "");
                throw e;
            }
        } else {
            logger.error("Unable to create subscriptions. None available in the request.");
            throw new CreateSubscriptionException(0, 0, "Unable to create subscriptions. None available in the request.");
        }
    }

    /**
     * Every failure, whether from the connection, the SQL or anything else, is logged with the
     * subscription id and rethrown as SubscriptionNotFoundException, so that exception does not by
     * itself mean the row is absent.
     */
    public static SubscriptionBO getSubscriptionById(CatalogBO catalog, int subscriptionId) throws SubscriptionNotFoundException {
        R2WConnection con = null;
        try {
            con = rwdbHandler.getCatalogConnection(catalog.getId());
            return SubscriptionDAO.getSubscriptionById(con, catalog, subscriptionId);
        } catch (RWDataSourceException e) {
            logger.error("Error in getSubscriptionById: Unable to get subscriptions for catalog: " + catalog.getName()
                    + " subscriptionid:" + subscriptionId + ".", e);
            throw new SubscriptionNotFoundException(e);
        } catch (RWDBSQLException e) {
            logger.error("Error in getSubscriptionById: Unable to get subscriptions for catalog: " + catalog.getName()
                    + " subscriptionid:" + subscriptionId + ".", e);
            throw new SubscriptionNotFoundException(e);
        } catch (Exception e) {
            logger.error("Error in getSubscriptionById: Unable to get subscriptions for catalog: " + catalog.getName()
                    + " subscriptionid:" + subscriptionId + ".", e);
            throw new SubscriptionNotFoundException(e);
        } finally {
            BaseDB.quietCloseConnection(con);
        }
    }

    /**
     * Wraps the single id in a list so both overloads share one deletion path and one set of error
     * handling.
     */
    public static void deleteSubscription(CatalogBO catalog, int subscriptionId) throws DeleteSubscriptionException {
        List<Integer> subIds = new ArrayList<Integer>();
        subIds.add(new Integer(subscriptionId));
        deleteSubscription(catalog, subIds);
    }

    /**
     * A null or empty list returns at once without opening a connection. Ids are deleted one at a
     * time over one connection, in list order. For ids [4, 8, 15] failing on 8, the exception
     * carries 8 and id 4 has already been handed to the DAO; if the connection cannot be opened,
     * the reported id is still 0.
     */
    public static void deleteSubscription(CatalogBO catalog, List<Integer> subscriptionIds) throws DeleteSubscriptionException {
        if (subscriptionIds == null || subscriptionIds.size() == 0) {
            return;
        }
        R2WConnection con = null;
        int currentId = 0;
        try {
            con = rwdbHandler.getCatalogConnection(catalog.getId());
            Iterator<Integer> i = subscriptionIds.iterator();
            while (i.hasNext()) {
                // currentId is updated before the DAO call, so the catch blocks report the id
                // whose deletion threw.
                currentId = i.next().intValue();
                SubscriptionDAO.deleteSubscription(con, currentId);
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in deleteSubscription: Unable to delete subscriptions for catalog1:" + catalog.getName() + ".", e);
            throw new DeleteSubscriptionException(currentId, e);
        } catch (RWDataSourceException e) {
            logger.error("Error in deleteSubscription: Unable to delete subscriptions for catalog2:" + catalog.getName() + ".", e);
            throw new DeleteSubscriptionException(currentId, e);
        } catch (Exception e) {
            logger.error("Error in deleteSubscription: Unable to delete subscriptions for catalog3:" + catalog.getName() + ".", e);
            throw new DeleteSubscriptionException(currentId, e);
        } finally {
            BaseDB.quietCloseConnection(con);
        }
    }

    /**
     * The catalog of the first subscription is used for the connection, so every subscription in
     * the list is expected to belong to that catalog. A null or empty list returns without
     * touching the database.
     */
    public static void updateSubscriptions(List<SubscriptionBO> subscriptions) throws UpdateSubscriptionException {
        R2WConnection con = null;
        if (subscriptions == null || subscriptions.size() == 0)
            return;
        CatalogBO catalog = subscriptions.get(0).getCatalog();
        try {
            con = rwdbHandler.getCatalogConnection(catalog.getId());
            // The whole list is updated in one DAO call; any failure is wrapped in
            // UpdateSubscriptionException without reporting which subscription failed.
            SubscriptionDAO.updateSubscriptions(con, subscriptions);
        } catch (RWDBSQLException e) {
            logger.error("Error in deleteSubscription: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            throw new UpdateSubscriptionException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in deleteSubscription: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            throw new UpdateSubscriptionException(e);
        } catch (Exception e) {
            logger.error("Error in deleteSubscription: Unable to get subscriptions for catalog: " + catalog.getName() + ".", e);
            throw new UpdateSubscriptionException(e);
        } finally {
            BaseDB.quietCloseConnection(con);
        }
    }

    /**
     * A null or empty address returns null rather than throwing. The address is trimmed, and its
     * wildcard characters are rewritten for the connection's SQL dialect, before the DAO runs the
     * pattern search; every failure becomes GetExternalSubscriberException.
     */
    public static List<String> getExternalSubscribersLike(CatalogBO catalog, String emailAddress)
            throws GetExternalSubscriberException {
        if (emailAddress == null || emailAddress.length() == 0) {
            logger.debug("Null emailAddress passed.  Returning null.");
            return null;
        }
        R2WConnection catalogConnection = null;
        try {
            catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
            // The dialect comes from the open connection, so the rewritten wildcards match the
            // database the query will actually run on.
            DatabaseDialect dialect = catalogConnection.getDatabaseDialect();
            emailAddress = dialect.getSQLFunctions().replaceWildCards(emailAddress.trim());
            return SubscriptionDAO.getExternalSubscribersLike(catalogConnection, emailAddress);
        } catch (Exception e) {
            logger.error("Error in getExternalSubscribersLike: catalog: " + catalog.getName() + ".", e);
            throw new GetExternalSubscriberException(e);
        } finally {
            BaseDB.quietCloseConnection(catalogConnection);
        }
    }

    /**
     * Package-private helper that takes the catalog as a database object. It loads the folder
     * first because the DAO needs both the folder id and its path. A failure loading the folder is
     * wrapped like a database error, in DeleteSubscriptionByFolderIdException carrying the folder
     * id.
     */
    static void deleteSubscriptionByFolderIdRecursive(CatalogDBO catalog, int folderId) throws DeleteSubscriptionByFolderIdException {
        R2WConnection con = null;
        try {
            con = rwdbHandler.getCatalogConnection(catalog.getId());
            // The folder lookup uses the catalog name, while the connection above uses the catalog
            // id.
            FolderBO folder = FolderTransformer.getFolderBO(FolderManager.getFolder(catalog.getName(), folderId));
            // The path is passed alongside the id, so the DAO can also reach subscriptions below
            // this folder.
            SubscriptionDAO.deleteSubscriptionByFolderIdRecursive(con, folderId, folder.getPath());
        } catch (RWDBSQLException e) {
            logger.error("Error in deleteSubscriptionByFolderIdRecursive: catalog: " + catalog.getName() + " folderId: "
                    + folderId + ".", e);
            throw new DeleteSubscriptionByFolderIdException(folderId, e);
        } catch (RWDataSourceException e) {
            logger.error("Error in deleteSubscriptionByFolderIdRecursive: catalog: " + catalog.getName() + " folderId: "
                    + folderId + ".", e);
            throw new DeleteSubscriptionByFolderIdException(folderId, e);
        } catch (Exception e) {
            logger.error("Error in deleteSubscriptionByFolderIdRecursive: catalog: " + catalog.getName() + " folderId: "
                    + folderId + ".", e);
            throw new DeleteSubscriptionByFolderIdException(folderId, e);
        } finally {
            BaseDB.quietCloseConnection(con);
        }
    }

    /**
     * Moves subscriptions from the old folder and publication ids to the new ones in one DAO call.
     * Every failure is reported as DeleteSubscriptionByFolderIdException keyed by the old folder
     * id, so callers catch the same exception type as for folder deletion.
     */
    public static void updateAllSubscriptionsForMovedPublication(CatalogBO catalog, int currentFolderId, int newFolderId,
            int currentPublicationId, int newPublicationId) throws DeleteSubscriptionByFolderIdException {
        try (R2WConnection con = rwdbHandler.getCatalogConnection(catalog.getId())) {
            // Try-with-resources closes the connection before any catch block runs.
            SubscriptionDAO
                    .updateAllSubscriptionsForMovedPublication(con, currentFolderId, newFolderId, currentPublicationId, newPublicationId);
        } catch (RWDBSQLException e) {
            logger.error("Error in updateAllSubscriptionsForMovedPublication: catalog: " + catalog.getName()
                    + " for old folderId: " + currentFolderId + " new folderId:" + newFolderId + ".", e);
            throw new DeleteSubscriptionByFolderIdException(currentFolderId, e);

        } catch (RWDataSourceException e) {
            logger.error("Error in updateAllSubscriptionsForMovedPublication: catalog: " + catalog.getName()
                    + " for old folderId: " + currentFolderId + " new folderId:" + newFolderId + ".", e);
            throw new DeleteSubscriptionByFolderIdException(currentFolderId, e);
        } catch (Exception e) {
            logger.error("Error in updateAllSubscriptionsForMovedPublication: catalog: " + catalog.getName()
                    + " for old folderId: " + currentFolderId + " new folderId:" + newFolderId + ".", e);
            throw new DeleteSubscriptionByFolderIdException(currentFolderId, e);
        }

    }

    /**
     * Runs both digest passes over one connection, user-id receivers first and external addresses
     * second. If the first pass throws, the second is skipped but the connection is still closed;
     * all failures surface as SendSubscriptionException.
     */
    public static void sendSubscriptionsForDigest(CatalogBO catalog) throws SubscriptionServiceException, SendSubscriptionException {
        R2WConnection con = null;
        try {
            con = rwdbHandler.getCatalogConnection(catalog.getId());
            // Both passes share this connection, so neither helper opens or closes connections
            // itself.
            sendDailyDigestSubscriptionsForUserIds(catalog, con);
            sendDailyDigestSubscriptionsForEmailAddresses(catalog, con);
        } catch (RWDBSQLException e) {
            logger.error("Error in sendSubscriptionsForDigest: catalog: " + catalog.getName() + ". ", e);
            throw new SendSubscriptionException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in sendSubscriptionsForDigest: catalog: " + catalog.getName() + ". ", e);
            throw new SendSubscriptionException(e);
        } catch (Exception e) {
            logger.error("Error in sendSubscriptionsForDigest: catalog: " + catalog.getName() + ". ", e);
            throw new SendSubscriptionException(e);
        } finally {
            BaseDB.quietCloseConnection(con);
        }
    }

    /**
     * Works in two passes: it loads the digest subscriptions for every user id, then sends per
     * user. A single timestamp is taken before sending, so every digest in this pass records the
     * same execution time.
     */
    private static void sendDailyDigestSubscriptionsForUserIds(CatalogBO catalog, R2WConnection con) throws SubscriptionServiceException,
            SendSubscriptionException {
        // The list of receiving user ids drives both loops below; an empty list sends nothing.
        List<Integer> userIds = SubscriptionDAO.getAllUserIdsForDailyDigestSubscriptions(con);
        HashMap<Integer, List<SubscriptionBO>> userSubscriptions = new HashMap<Integer, List<SubscriptionBO>>();
        try {
            Date now = new Date();

            // Put all digest subscriptions in a hash map with userid as key
            for (Integer userId : userIds) {
                // Subscriptions are fetched per receiving user, using the catalog dialect resolved
                // by catalog name.
                List<SubscriptionBO> subscriptions = SubscriptionTransformer.getSubscriptionReadObject(catalog, SubscriptionDAO
                        .getAllDigestSubscriptionsByReceiver(con, userId.intValue(), rwdbHandler.getCatalogDialect(catalog.getName())));
                userSubscriptions.put(userId, subscriptions);
            }

            // Now go through each userid and send digest
            for (Integer userId : userIds) {
                List<SubscriptionBO> subscriptions = userSubscriptions.get(userId);
                // The receiving member is looked up so group-owned subscriptions can be sent as
                // that member: a subscription whose owner is a group gets the member as its owner.
                // A null member leaves the group in place.
                MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(),
                        userId.intValue()));
                for (SubscriptionBO subscription : subscriptions) {
                    if (subscription.getOwner().isGroup() && member != null) {
                        subscription.setOwner(member);
                    }
                }
                // Each user's subscriptions are grouped and sent independently; an exception here
                // stops the remaining users in this pass.
                sendDigestSubscriptions(catalog, con, subscriptions, now.getTime());
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in sendDailyDigestSubscriptionsForUserIds: ", e);
            throw new SendSubscriptionException(e);
        } catch (PublicationServiceException e) {
            logger.error("Error in sendDailyDigestSubscriptionsForUserIds: ", e);
            throw new SendSubscriptionException(e);
        } catch (AuthorizationException e) {
            logger.error("Error in sendDailyDigestSubscriptionsForUserIds: ", e);
            throw new SendSubscriptionException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in sendDailyDigestSubscriptionsForUserIds: ", e);
            throw new SendSubscriptionException(e);
        }
    }

    /**
     * Same two-pass pattern as the user-id pass, keyed by external address. No owner substitution
     * is done here, so each subscription keeps its stored owner for the rights checks.
     */
    private static void sendDailyDigestSubscriptionsForEmailAddresses(CatalogBO catalog, R2WConnection con)
            throws SubscriptionServiceException, SendSubscriptionException {
        List<String> emailAddresses = SubscriptionDAO.getAllExternalEmailAddressForDailyDigestSubscriptions(con);
        HashMap<String, List<SubscriptionBO>> emailSubscriptions = new HashMap<String, List<SubscriptionBO>>();
        try {
            Date now = new Date();

            // Put all digest subscriptions in a hash map with email address as key
            for (String emailAddress : emailAddresses) {
                // This overload of the receiver query takes an address and no dialect.
                List<SubscriptionBO> subscriptions = SubscriptionTransformer.getSubscriptionReadObject(catalog, SubscriptionDAO
                        .getAllDigestSubscriptionsByReceiver(con, emailAddress));
                emailSubscriptions.put(emailAddress, subscriptions);
            }

            // Now go through each email address and send digest
            for (String emailAddress : emailAddresses) {
                List<SubscriptionBO> subscriptions = emailSubscriptions.get(emailAddress);
                // All addresses share the timestamp taken once above.
                sendDigestSubscriptions(catalog, con, subscriptions, now.getTime());
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in sendDailyDigestSubscriptionsForEmailAddresses: ", e);
            throw new SendSubscriptionException(e);
        } catch (PublicationServiceException e) {
            logger.error("Error in sendDailyDigestSubscriptionsForEmailAddresses: ", e);
            throw new SendSubscriptionException(e);
        } catch (AuthorizationException e) {
            logger.error("Error in sendDailyDigestSubscriptionsForEmailAddresses: ", e);
            throw new SendSubscriptionException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in sendDailyDigestSubscriptionsForEmailAddresses: ", e);
            throw new SendSubscriptionException(e);
        }
    }

    /**
     * Sends one digest per run of consecutive subscriptions that share attachment type and
     * template name. The first subscription of each run supplies the owner whose rights are
     * checked and whose data builds the mail. The run's matching folder documents are merged,
     * sorted and cut to the catalog limit, then mailed, and the run's execution times are stamped.
     * Runs whose owner is disabled or lacks the subscribe right are skipped without any
     * execution-time update.
     */
    private static void sendDigestSubscriptions(CatalogBO catalog, R2WConnection con, List<SubscriptionBO> subscriptions,
            long executionTime) throws RWDataSourceException, RWDBSQLException, PublicationServiceException, AuthorizationException {
        ArrayList<ArrayList<SubscriptionBO>> subscriptionSets = new ArrayList<ArrayList<SubscriptionBO>>();
        ArrayList<SubscriptionBO> subscriptionSubSet = new ArrayList<SubscriptionBO>();
        MemberBO owner = null;
        SubscriptionBO subscription = null;
        AttachmentType attachmentType = null;
        String templateName = null;
        // group consecutive subscriptions by attachment type and email template
        if (subscriptions != null && subscriptions.size() > 0) {
            for (int i = 0; i < subscriptions.size(); i++) {
                subscription = subscriptions.get(i);
                // The first subscription seeds both grouping keys, so it never starts a new run on
                // its own.
                if (attachmentType == null) {
                    attachmentType = subscription.getAttachmentType();
                }
                if (templateName == null) {
                    templateName = subscription.getTemplateName();
                }
                // Only neighbours are grouped, so order matters: LINK/t1, LINK/T1, ATTACHMENT/t1,
                // LINK/t1 gives three runs, the first two together (templates are compared
                // ignoring case) and the last separate from the first. AttachmentType is an enum,
                // so comparing with != is the same as comparing for equality.
                if (attachmentType != subscription.getAttachmentType()
                        || !templateName.equalsIgnoreCase(subscription.getTemplateName())) {
                    // type or template changes, add old set to end of listlist and create new list
                    attachmentType = subscription.getAttachmentType();
                    templateName = subscription.getTemplateName();
                    // The finished run is stored before a new list is started for the current
                    // subscription.
                    subscriptionSets.add(subscriptionSubSet);
                    subscriptionSubSet = new ArrayList<SubscriptionBO>();

                }
                subscriptionSubSet.add(subscription);
            }
            // Closes the final run, which the loop itself never adds.
            subscriptionSets.add(subscriptionSubSet);
        }
        List<SubscriptionFolderDocumentDTO> totalTruncatedResults = new ArrayList<SubscriptionFolderDocumentDTO>();
        List<SubscriptionFolderDocumentDTO> tempResults = null;

        boolean doAuthCheck = true;
        for (int i = 0; i < subscriptionSets.size(); i++) {
            // Each run starts with a fresh result list, so documents from one run are never mailed
            // with another run.
            totalTruncatedResults = new ArrayList<SubscriptionFolderDocumentDTO>();
            subscriptionSubSet = subscriptionSets.get(i);
            if (subscriptionSubSet != null && subscriptionSubSet.size() > 0) {
                subscription = subscriptionSubSet.get(0);

                // Reload the owner with merged authorizations
                owner = subscription.getOwner();
                try {
                    // The owner is replaced by a reload that carries merged authorizations. If the
                    // reload fails, the stored owner is kept and the digest continues rather than
                    // aborting.
                    owner = memberService.getMemberWithMergedAuthorizationsById(catalog, owner, 1);
                    subscription.setOwner(owner);
                } catch (MemberServiceException e) {
                    logger.info("Exception getting member with merged auth. using old member instead. ", e);
                }

                // A disabled owner skips the whole run, with no mail and no execution-time update.
                if (subscription.getOwner().isEnabled()) {
                    // A missing role is filled in from the member record before the rights check
                    // below needs it.
                    if (owner.getRole() == null) {
                        owner.setRole(RoleTransformer.getRoleBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(),
                                owner.getId()).getRole()));
                    }
                    // The check uses the first subscription's attachment type; because the whole
                    // run shares that type, the result applies to every subscription in it.
                    if (!checkSubscriptionAuth(subscription, owner)) {
                        logger.info("Member id:" + owner.getId()
                                + " did not have permissions to recv email as specified in sub id:" + subscription.getId());
                    } else {
                        // Owners allowed to view all content get unrestricted folder queries
                        // (doAuthCheck false), while the DAO applies access checks for all others.
                        // The flag is reset for each run because owners differ between runs.
                        if (getAuthService().isAuthorizedToViewContentAll(owner)) {
                            doAuthCheck = false;
                        } else {
                            doAuthCheck = true;
                        }

                        for (SubscriptionBO s : subscriptionSubSet) {
                            // The choice between the recursive and the direct folder query follows
                            // each subscription's own subfolder flag, not the first one's.
                            if (s.isIncludeSubFolders()) {
                                tempResults = SubscriptionDAO.getSubscriptionFoldersByDocumentDateRecursive(con, s, doAuthCheck);
                            } else {
                                tempResults = SubscriptionDAO.getSubscriptionFoldersByDocumentDateNonRecursive(con, s, doAuthCheck);
                            }
                            totalTruncatedResults.addAll(tempResults);
                        }
                        // Sorting uses the DTO's natural ordering, which decides which entries
                        // survive the truncation below.
                        Collections.sort(totalTruncatedResults);
                        // now truncate list at the configured maximum (default 200, at most 500)
                        int maxSubscriptionEntries = 0;
                        // Example: a setting of 750 is lowered to 500, 300 is used as given, and
                        // an unparsable value gives 200. With 340 sorted results and a limit of
                        // 300, entries 0 to 299 are kept.
                        try {
                            maxSubscriptionEntries = Integer.parseInt(SettingsDB.getCatalogSettingByLookupProperty(catalog.getId(),
                                    "r2w.max.number.subscription.entries"));
                            if (maxSubscriptionEntries > upperLimitSubscriptionEntries) {
                                maxSubscriptionEntries = upperLimitSubscriptionEntries;
                            }
                        } catch (NumberFormatException e) {
                            maxSubscriptionEntries = defaultSubscriptionEntries;
                        }
                        if (totalTruncatedResults.size() > maxSubscriptionEntries) {
                            // Copied into a new ArrayList so the kept list is no longer a view
                            // backed by the longer one.
                            totalTruncatedResults = new ArrayList<SubscriptionFolderDocumentDTO>(
                                    totalTruncatedResults.subList(0, maxSubscriptionEntries));
                        }
                        // now form list of unique doc ids to send in email
                        // prepare a unique document id set from truncated list
                        Set<Integer> batchedDocumentIds = getDocumentIds(totalTruncatedResults);
                        // Maps each subscription in the run to its document ids among the kept
                        // results. Subscriptions whose documents all fell past the limit still
                        // appear, with null, so their execution time is updated too.
                        HashMap<SubscriptionBO, List<Integer>> batchedSubscriptionIds = getBatchedSubscriptionIds(subscriptionSubSet,
                                totalTruncatedResults);

                        // The run's first subscription is passed as the template for the single
                        // mail covering the whole run.
                        sendSubscriptionDigestAndUpdate(catalog, con, batchedSubscriptionIds, batchedDocumentIds, subscription,
                                executionTime);
                    }
                }
            }
        }
    }

    /**
     * Every subscription of the run is first added with a null value, so it remains a key even
     * without matches. Each result is then assigned to the subscription whose id it carries.
     * Example: subscriptions 7 and 9 with results (7, doc 101), (9, doc 102), (7, doc 103) give 7
     * with [101, 103] and 9 with [102]. Each non-matching pair is logged at info level, so with
     * distinct ids, n subscriptions and m results log (n - 1) × m lines.
     */
    private static HashMap<SubscriptionBO, List<Integer>> getBatchedSubscriptionIds(ArrayList<SubscriptionBO> subscriptionSubSet,
            List<SubscriptionFolderDocumentDTO> truncatedResults) {
        HashMap<SubscriptionBO, List<Integer>> results = new HashMap<SubscriptionBO, List<Integer>>();
        for (SubscriptionBO subscription : subscriptionSubSet) {
            results.put(subscription, null);
        }

        for (SubscriptionBO subscription : subscriptionSubSet) {
            for (SubscriptionFolderDocumentDTO subscriptionFolderDocumentDTO : truncatedResults) {
                int subscriptionId = subscriptionFolderDocumentDTO.getSubscriptionId();
                if (subscription.getId() == subscriptionId) {
                    List<Integer> documentIds = results.get(subscription);
                    // A list is created lazily on the first match, replacing the null placeholder
                    // put in above.
                    if (documentIds == null) {
                        documentIds = new ArrayList<Integer>();
                    }
                    documentIds.add(Integer.valueOf(subscriptionFolderDocumentDTO.getDocumentId()));
                    results.put(subscription, documentIds);
                } else {
                    logger.info("subscription id: " + subscription.getId() + " does NOT match subscription ind from folder: "
                            + subscriptionId);
                }
            }
        }
        return results;
    }

    /**
     * Collects document ids in first-seen order without duplicates, so the sorted order survives:
     * documents 101, 102, 101 give {101, 102}. A document matched by several subscriptions in a
     * run is therefore mailed only once.
     */
    private static Set<Integer> getDocumentIds(List<SubscriptionFolderDocumentDTO> list) {
        LinkedHashSet<Integer> documentIds = new LinkedHashSet<Integer>();
        for (SubscriptionFolderDocumentDTO dto : list) {
            documentIds.add(dto.getDocumentId());
        }
        return documentIds;
    }

    /**
     * A null or empty map returns before anything is sent or updated. A mail is built only when
     * there is at least one document id; then the execution time of every subscription in the map
     * is written, even when no mail went out. If sending fails with EmailSendException or
     * EmailTemplateServiceException, the error is logged, the execution-time updates are skipped
     * and nothing propagates.
     */
    private static void sendSubscriptionDigestAndUpdate(CatalogBO catalog, R2WConnection con,
            HashMap<SubscriptionBO, List<Integer>> batchedSubscriptionIds, Set<Integer> batchedDocumentIds,
            SubscriptionBO subscription, long executionTime) {
        if (batchedSubscriptionIds == null || batchedSubscriptionIds.size() <= 0) {
            return;
        }
        try {

            if (batchedDocumentIds != null && batchedDocumentIds.size() > 0) {
                // send email here from batched id for now from subscription
                List<Integer> tempDocIds = new ArrayList<Integer>(batchedDocumentIds);
                // The mail is built from the run's first subscription: its owner, template and
                // attachment type stand for the whole batch, and the document ids are copied from
                // the ordered set into a list.
                NotificationItem ni = new NotificationItem(tempDocIds, subscription.getOwner(), subscription.getTemplateName(),
                        subscription.getAttachmentType());
                // Owner subscribers are mailed at the owner's e-mail address, or at the owner's
                // name when that address is null or empty; other subscriptions use their stored
                // external address.
                if (subscription.isOwnerSubscriber()) {
                    ni.setDestination(subscription.getOwner().getEmail() != null && subscription.getOwner().getEmail().length() != 0 ? subscription
                            .getOwner().getEmail() : subscription.getOwner().getName());
                } else {
                    ni.setDestination(subscription.getEmailAddress());
                }
                emailService.sendEmailSubscriptionDigest(catalog, ni);
            }

            // now update the last execution time of all subscriptions in the batch
            Set<SubscriptionBO> tempSubscriptions = batchedSubscriptionIds.keySet();
            for (SubscriptionBO tempSubscription : tempSubscriptions) {
                // Every key of the map gets the same execution time, including subscriptions that
                // contributed no documents.
                SubscriptionDAO.updateSubscriptionLastExecutionTime(con, tempSubscription.getId(), executionTime);
            }
        } catch (EmailSendException | EmailTemplateServiceException e) {
            logger.error("Error in sendSubscriptionAndUpdate: ", e);
        }
    }

    /**
     * Sends immediate notifications about one published document. The folders considered are the
     * document's own folder plus its parent folders, resolved differently depending on whether the
     * user may view all content. A failure resolving parents is only logged, leaving just the
     * document's own folder. Matching subscriptions are then mailed to their owner, or to members
     * of an owner group, when the rights and access rules allow.
     */
    public static void sendSubscriptionsForPublication(MemberBO user, CatalogBO catalog, int documentId, int folderId)
            throws SendSubscriptionException {
        List<Integer> folderIds = null;
        try {
            // Users allowed to view all content resolve parents by catalog name; all others
            // resolve them through their own member object.
            if (getAuthService().isAuthorizedToViewContentAll(user)) {
                folderIds = folderService.getRecursiveParentFolderIDs(catalog.getName(), folderId);
            } else {
                folderIds = folderService.getRecursiveParentFolderIDs(user, folderId, false);
            }
        } catch (FolderServiceException e1) {
            logger.error("Error in sendSubscriptionsForPublication: Unable to get recursive publications for catalog: "
                    + catalog.getName() + " folderid:" + folderId + ".", e1);
        }

        // A null or empty result is replaced by a new list so the document's own folder can still
        // be appended.
        if (folderIds == null || folderIds.size() == 0) {
            folderIds = new ArrayList<Integer>();
        }
        folderIds.add(new Integer(folderId));

        // The cut keeps the first maxFolderCount entries in list order; the document's own folder
        // was appended last, so it survives only when there are at most 100 ids in total. subList
        // returns a view of the longer list.
        if (folderIds.size() > maxFolderCount) {
            folderIds = folderIds.subList(0, maxFolderCount);
        }
        try {
            // The publication is found from the document, then subscriptions are matched by
            // publication, folder list and the document's format, which is read over the same
            // connection.
            int publicationId = PublicationDB.getPublicationIdByDocumentId(catalog.getName(), documentId).getId();
            R2WConnection catalogConnection = null;
            List<SubscriptionBO> subscriptions = null;
            try {
                catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
                int formatType = getFormatId(catalogConnection, catalog, user, documentId);
                subscriptions =
                        SubscriptionDAO.getAllSubscriptionsByPublicationAndFoldersAndTrigTypeAndFormat(
                                catalogConnection,
                                catalog,
                                publicationId,
                                folderIds,
                                false,
                                1,
                                formatType);
            } finally {
                // The connection is closed before any mail is sent, so the sending loop below
                // holds no catalog connection.
                BaseDB.quietClose(catalogConnection);
            }

            // No matching subscription means no mail and no error.
            if (subscriptions == null || subscriptions.size() == 0) {
                return;
            }

            // Every mail in this method carries the same single document id.
            List<Integer> documentIds = new ArrayList<Integer>();
            documentIds.add(new Integer(documentId));

            Iterator<SubscriptionBO> i = subscriptions.iterator();
            while (i.hasNext()) {
                SubscriptionBO subscription = i.next();
                // Reload the owner with merged authorizations
                MemberBO owner = subscription.getOwner();

                // Unlike the digest path, a failure reloading the owner here is not caught
                // locally. It ends the whole method with SendSubscriptionException, and the
                // remaining subscriptions are skipped.
                owner = memberService.getMemberWithMergedAuthorizationsById(catalog, owner, 1);
                subscription.setOwner(owner);
                if (owner.getRole() == null) {
                    owner.setRole(RoleTransformer.getRoleBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(),
                            owner.getId()).getRole()));
                }

                // Subscriptions whose owner lacks the subscribe right for their attachment type
                // are skipped, not treated as failures.
                if (!checkSubscriptionAuth(subscription, owner)) {
                    logger.info("Member id:" + owner.getId()
                            + " did not have permissions to recv email as specified in sub id:" + subscription.getId());
                    continue;
                }

                // A subscription on the document's own folder always applies; a subscription on a
                // parent folder applies only when it includes subfolders. Disabled owners are
                // skipped.
                if ((subscription.getFolder().getId() == folderId || subscription.isIncludeSubFolders()) && owner.isEnabled()) {

                    MemberService ms = ServiceFactory.getInstance().getMemberService();
                    List<MemberBO> memberList = new ArrayList<MemberBO>();

                    // Access defaults to granted. It becomes false when a content-access record
                    // exists and denies read, or when the lookup fails. A null record leaves it
                    // true.
                    boolean hasAccess = true;
                    try {
                        // Owners allowed to view all content skip the lookup and keep access. All
                        // others are checked against the document's folder, not the subscription's
                        // folder.
                        if (!getAuthService().isAuthorizedToViewContentAll(owner)) {

                            FolderContentAccessBO contentAccess = folderService.getContentAccessForFolder(
                                    user,
                                    catalog,
                                    owner.getId(),
                                    folderId);

                            if (contentAccess != null) {
                                hasAccess = contentAccess.hasReadAccess();
                            }
                        }
                    } catch (ManageAllFoldersAuthorizationException e) {
                        hasAccess = false;
                        logger.error(
                                "Error in sendSubscriptionsForPublication: unable to retrieve content access for owner " + owner.getName() + " on folder id " + subscription.getFolder().getId(),
                                e);
                    } catch (FolderServiceException e) {
                        hasAccess = false;
                        logger.error(
                                "Error in sendSubscriptionsForPublication: unable to retrieve content access for owner " + owner.getName() + " on folder id " + subscription.getFolder().getId(),
                                e);
                    }

                    // When the owner lacks access, the members returned for the owner are checked
                    // one by one against the same folder, and those with read access are
                    // collected. A member whose lookup fails or returns null is left out, and
                    // getMembersForGroup is called here whatever kind of owner it is.
                    if (!hasAccess) {
                        List<MemberBO> membersOfGroup = ms.getMembersForGroup(user, subscription.getOwner());

                        Iterator<MemberBO> memberListIterator = membersOfGroup.iterator();

                        while (memberListIterator.hasNext()) {
                            MemberBO memberOfGroup = memberListIterator.next();

                            try {
                                FolderContentAccessBO contentAccess = folderService.getContentAccessForFolder(
                                        user,
                                        catalog,
                                        memberOfGroup.getId(),
                                        folderId);
                                if (contentAccess != null && contentAccess.hasReadAccess()) {
                                    memberList.add(memberOfGroup);
                                }
                            } catch (ManageAllFoldersAuthorizationException e) {
                                logger.error(
                                        "Error in sendSubscriptionsForPublication: unable to retrieve content access for member  " + memberOfGroup.getName() + " on folder id " + subscription.getFolder().getId(),
                                        e);
                            } catch (FolderServiceException e) {
                                logger.error(
                                        "Error in sendSubscriptionsForPublication: unable to retrieve content access for member " + memberOfGroup.getName() + " on folder id " + subscription.getFolder().getId(),
                                        e);
                            }
                        }
                    }

                    // Four cases follow. A group with access mails every member that is a user; a
                    // group without access mails only the members collected above, or logs at
                    // debug level if there are none. A single owner is mailed only when access was
                    // granted.
                    if (subscription.getOwner().isGroup()) {

                        if (hasAccess) {
                            memberList = ms.getMembersForGroup(user, subscription.getOwner());
                            Iterator<?> memberListIterator = memberList.iterator();

                            while (memberListIterator.hasNext()) {
                                MemberBO aMember = (MemberBO) memberListIterator.next();
                                if (aMember.isUser()) {
                                    // The same subscription object is rewritten for each
                                    // recipient, so after the loop its owner and address are those
                                    // of the last member mailed.
                                    subscription.setOwner(aMember);
                                    subscription.setEmailAddress(subscription.getOwner().getEmail());
                                    emailService.sendEmailSubscription(catalog, subscription, documentIds);
                                }
                            }
                        } else {
                            if (memberList != null && memberList.size() > 0) {
                                Iterator<MemberBO> memberListIterator = memberList.iterator();
                                while (memberListIterator.hasNext()) {
                                    // Members collected in the access loop are mailed without the
                                    // isUser filter used in the branch above.
                                    subscription.setOwner(memberListIterator.next());
                                    subscription.setEmailAddress(subscription.getOwner().getEmail());
                                    emailService.sendEmailSubscription(catalog, subscription, documentIds);
                                }
                            } else {
                                logger.debug(owner.getName()
                                        + " group or any of its members does not have access on folder id "
                                        + subscription.getFolder().getId());
                            }
                        }
                    } else {
                        if (hasAccess) {
                            emailService.sendEmailSubscription(catalog, subscription, documentIds);
                        } else {
                            logger.debug(owner.getName() + " does not have access on folder id "
                                    + subscription.getFolder().getId());
                        }
                    }

                }
            }

        } catch (RWDBSQLException e) {
            // Any failure after the folder list is built, including one for a single subscription,
            // stops the loop and is rethrown as SendSubscriptionException; mails already sent stay
            // sent.
            logger.error("Error in sendSubscriptionsForPublication: Send on demand subscriptions failed for catalog: "
                    + catalog.getName() + ".", e);
            throw new SendSubscriptionException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in sendSubscriptionsForPublication: Send on demand subscriptions failed for catalog: "
                    + catalog.getName() + ".", e);
            throw new SendSubscriptionException(e);
        } catch (Exception e) {
            logger.error("Error in sendSubscriptionsForPublication: Send on demand subscriptions failed for catalog: "
                    + catalog.getName() + ".", e);
            throw new SendSubscriptionException(e);
        }
    }

    /**
     * Maps the subscription's attachment type to the subscribe rights it needs: a link needs the
     * link right, an attachment needs the attachment right, both together need both rights, and
     * NONE needs none. Any other value yields false.
     */
    private static boolean checkSubscriptionAuth(SubscriptionBO subscription, MemberBO member) {
        AuthorizationService auth = getAuthService();

        switch (subscription.getAttachmentType()) {
            case LINK:
                return auth.isAuthorizedToSubscribeLink(member);
            case ATTACHMENT:
                return auth.isAuthorizedToSubscribeAttachment(member);
            case LINK_AND_ATTACHMENT:
                return auth.isAuthorizedToSubscribeLink(member) && auth.isAuthorizedToSubscribeAttachment(member);
            case NONE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Applies the same parameter map to every listed subscription in one DAO call. A null or empty
     * id list or parameter map returns without opening a connection; failures become
     * UpdateSubscriptionException.
     */
    public static void updateSubscriptions(MemberBO user, CatalogBO catalog, List<Integer> subscriptionIds,
            Map<String, Object> subParameters) throws UpdateSubscriptionException {
        R2WConnection con = null;
        if (subscriptionIds == null || subscriptionIds.size() == 0) {
            return;
        }
        if (subParameters == null || subParameters.size() == 0) {
            return;
        }
        try {
            con = rwdbHandler.getCatalogConnection(catalog.getId());
            SubscriptionDAO.updateSubscriptions(con, subscriptionIds, subParameters);
        } catch (RWDBSQLException e) {
            logger.error("Error in updateSubscriptions: " + catalog.getName() + ".", e);
            throw new UpdateSubscriptionException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in updateSubscriptions: " + catalog.getName() + ".", e);
            throw new UpdateSubscriptionException(e);
        } catch (Exception e) {
            logger.error("Error in updateSubscriptions: " + catalog.getName() + ".", e);
            throw new UpdateSubscriptionException(e);
        } finally {
            BaseDB.quietCloseConnection(con);
        }
    }

    /**
     * Returns the format type ID for a given document ID.
     */
    private static int getFormatId(R2WConnection catalogConn, CatalogBO catalog, MemberBO user, int documentId)
            throws RWDataSourceException, RWDBSQLException, VersionServiceException {
        DocumentDBO doc;
        // The document is read as the given user with the catalog's hive, and the false flag is
        // passed through unchanged; the returned format id is what sendSubscriptionsForPublication
        // uses to match subscriptions.
        doc = DocumentDAO.getDocument(catalogConn, user.getId(), documentId, false, catalog.getHive());
        return doc.getFormat().getId();
    }
}
