/*
 * Runs a catalog-scoped approval workflow: it stores approver templates, links them to folders,
 * publication profiles and versions, starts a process for a version, and moves it forward as
 * approvers accept, delegate, hold, reject, reply or forward. Each public method opens its own
 * catalog connection through rwdbHandler and closes it in finally; write paths use a
 * transactionalized connection, commit at the end and roll back on failure. processActionItem
 * first validates the item, then records queue, history and rule changes in one transaction, runs
 * any terminating publication action (copy or move to a folder, or copy to a watch directory),
 * commits, and only then builds and e-mails notifications. The shared state is small: the static
 * e-mail service, the static OBJ_LOCK that serializes process starts, the per-instance dontEmail
 * switch and the paging counters inherited from RWCacheManager.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.ApprovalActivityBO;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.AuthorizationDTO;
import com.rensafen.r2w.domain.bo.CachedPagedResultDTO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverHistoryItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.PagedItemBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.NewApproverTemplateDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.dto.ApproverNotificationItemDTO;
import com.rensafen.r2w.domain.dto.ApproverProcessNotifiable;
import com.rensafen.r2w.domain.dto.NewApproverObserverDTO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.dto.NewApproverRuleMembersDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.NewApproverTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.InvalidRoleException;
import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.exception.data.MissingDatabaseTypeException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.security.CopyContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.MoveContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.PublishContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverTemplateAlreadyPresentException;
import com.rensafen.r2w.infrastructure.exception.service.CacheInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogWatchDirectoryNotSetException;
import com.rensafen.r2w.infrastructure.exception.service.CollisionFoundInDestinationFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CopyFolderException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidVersionIdException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverInvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;
import com.rensafen.r2w.infrastructure.exception.service.PageSizeExceededException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublishingServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.exception.utility.FileDeleteException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.ApproverDAO;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.persistence.util.PublisherUtil;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.EmailService;
import com.rensafen.r2w.service.NewApproverConstants.Action;
import com.rensafen.r2w.service.NewApproverConstants.PublicationAction;
import com.rensafen.r2w.service.NewApproverConstants.Status;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.service.NewApproverService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.VersionConstants.CollistionResolution;
import com.rensafen.r2w.service.VersionConstants;
import com.rensafen.r2w.services.ws.publishing.InternalPublisherClient;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.spring.annotation.Manager;
import com.rensafen.r2w.spring.properties.R2WDBProperties;
import com.rensafen.utility.FilePathValidator;
import com.rensafen.utility.FileUtil;
import com.rensafen.wachabe.common.SystemPropertiesFactory;
import com.rensafen.wachabe.webservices.faults.PublishFault;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * Extends RWCacheManager, and the paging code below reads inherited state from it: cachedFrom,
 * cachedTo, loopFrom, loopTo and cacheManagerId are not declared in this class. Apart from those
 * counters and dontEmail, an instance holds only helpers, so most methods can run on any instance.
 */
@Manager
public class NewApproverManager extends RWCacheManager {

    /**
     * Registered once per class and shared by every instance; all methods log failures here before
     * wrapping them.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger (NewApproverManager.class,
            "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
    /**
     * Static, so one e-mail service is built when the class loads and every instance sends through
     * it from sendEmail.
     */
    static EmailService emailService = new ServiceFactory().getEmailService();

    /**
     * Source of every catalog connection used here: getCatalogConnection for reads and single-step
     * writes, getTransactionalizedCatalogConnection where several writes must commit or roll back
     * together.
     */
    private final RWDBHandler rwdbHandler = new RWDBHandler();
    /**
     * The DAO that all template, rule, action item and history SQL goes through; a few methods
     * create a local NewApproverDAO instead.
     */
    private final NewApproverDAO approverDAO = new NewApproverDAO();
    /**
     * Used only to load a version in doesUserHavePseudoReadAccess; the other version lookups go
     * through static VersionManager methods.
     */
    private final VersionManager versionManager = new VersionManager();
    /**
     * A separate RWCacheManager instance, not this object, holds the cached page windows;
     * getPagedApprovalTemplates stores into it and getPagedApprovalTemplatesFromCache reads from
     * it, both under the inherited cacheManagerId.
     */
    private final RWCacheManager cacheManager = new RWCacheManager();

    /**
     * Named result codes with values 1 and 0; copyDocumentsToWatchDirectory writes these values as
     * literals rather than through the constants.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    /**
     * When true, sendNotifications returns at once, so no notifyee lookups run and no e-mail is
     * sent. It is an instance field, so the setting stays on for every later call on the same
     * instance until it is reset.
     */
    private boolean dontEmail = false;
    
    /**
     * Static, so the lock is shared by every instance in the JVM: only one process start at a time
     * can create rule artifacts, whichever manager object is used.
     */
    private static final Object OBJ_LOCK = new Object();

    /**
     * Creates the approver template for the given catalog.
     *
     * @param catalog
     * @param approverTemplate
     */
    public void createApproverTemplate(CatalogBO catalog, MemberBO authorizedUser, NewApproverTemplateBO approverTemplate)
        throws NewApproverServiceException, NewApproverDuplicateNameException {
        // Starts as null so the catch and finally blocks run even when the failure happens before
        // a connection exists, for example in the validation step.
        R2WConnection conn = null;

        try {

            // Validation requires a non-blank name and at least one participant, and trims the
            // name on the caller's object as a side effect; the non-empty participant list is what
            // makes the last-participant lookup below safe.
            if (!isApproverTemplateValid(approverTemplate)) {
                // Thrown inside the try, so like every other exception here it reaches the generic
                // catch and leaves the method wrapped in NewApproverServiceException.
                throw new InvalidArgumentException();
            }

            // All writes below share this connection and become permanent only through the commit
            // at the end, so any later check can still undo the template insert.
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

            // Converts the business object to its database form before the insert; conversion
            // errors are wrapped like any other failure.
            NewApproverTemplateDBO approverTemplateDBO = NewApproverTransformer.getApproverTemplateDBO(approverTemplate);

            // The insert runs before the watch-directory checks; if the catalog has no watch
            // directory the whole transaction rolls back and the template is not stored.
            approverDAO.createApproverTemplate(conn, approverTemplateDBO);
            
            List<NewApproverParticipantDTO> participants = approverTemplate.getParticipants();
            // The last participant holds the terminating publication setup of the process, so only
            // its action types decide whether a watch directory is needed.
            NewApproverParticipantDTO lastParticipant = participants.get(participants.size() - 1);
            
            // Either the normal action type or the terminating action type may name one of the two
            // copy-to-watch-directory actions; any of the four matches requires a catalog watch
            // directory.
            if (lastParticipant.getActionType() == PublicationAction.COPY_TO_WATCH_DIR.getId() || 
                    lastParticipant.getActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId() || 
                    lastParticipant.getTerminatingActionType() == PublicationAction.COPY_TO_WATCH_DIR.getId() || 
                    lastParticipant.getTerminatingActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId()) {
                    
                String copyToCatalogWatchDirPath = ServiceFactory.getInstance().getSettingsService().getCatalogSettingsByCatalogId(catalog).getWatchDirectory();
                // Null, empty or whitespace-only values all count as unset; for example "   "
                // trims to length 0 and raises CatalogWatchDirectoryNotSetException.
                if (copyToCatalogWatchDirPath == null || copyToCatalogWatchDirPath.trim().length() <= 0) {
                    throw new CatalogWatchDirectoryNotSetException();
                }
            }

            // Only the normal action type, not the terminating one, triggers creation of the
            // per-template directory.
            if(lastParticipant.getActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId()) {
                String r2wHome = new R2WDBProperties().getR2wHome();
                // Builds <r2wHome>/<catalog>/<template>_watch; with home "/srv/r2w", catalog
                // "Sales" and template "Monthly" the path is "/srv/r2w/Sales/Monthly_watch".
                String copyToWatchDirPath = r2wHome + "/" + catalog.getName() + "/" + approverTemplate.getName() + "_watch";
                File templateWatchDir = new File(copyToWatchDirPath);
                // Compares canonical paths, so a template name containing ".." that resolves
                // outside the catalog directory is refused before any directory is created.
                if (!isWithinDirectory(new File(r2wHome + "/" + catalog.getName()), templateWatchDir)) {
                    throw new InvalidArgumentException();
                }
                if(!templateWatchDir.exists()) {
                    // The directory is created before the commit, and a later rollback does not
                    // remove it from disk; the mkdirs result is not checked.
                    templateWatchDir.mkdirs();
                }
            }
            
            // Commits the template insert only after every check above has passed.
            conn.commit();

        } catch (Exception e) {
            // Any failure in the try, including validation and settings errors, undoes the
            // template insert.
            BaseDB.quietRollback(conn);
            logger.error("Create approver failed", e);
            throw new NewApproverServiceException(e);
        }  finally {
            // Runs on success and failure alike, so the connection is released in every path.
            BaseDB.quietCloseConnection(conn);
        }
    }


    /**
     * Updates the approver template for the given catalog.
     *
     * @param catalog
     * @param approverTemplate
     */
    public void updateApproverTemplate(CatalogBO catalog, MemberBO authorizedUser, NewApproverTemplateBO approverTemplate)
        throws NewApproverServiceException, NewApproverDuplicateNameException {
        R2WConnection conn = null;

        try {
            // An id below 1 marks a template that was never stored, which cannot be updated.
            if (!isApproverTemplateValid(approverTemplate) || approverTemplate.getId() < 1) {
                throw new InvalidArgumentException();
            }

            // One transaction covers the name lookup and the update, so a later failure restores
            // the old row.
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

            NewApproverTemplateDBO approverTemplateDBO = NewApproverTransformer.getApproverTemplateDBO(approverTemplate);

            // Reads the stored name before the update overwrites it; the old name is needed to
            // find the existing template watch directory that may need renaming.
            String originalTemplateName = approverDAO.getApproverTemplateById(conn, approverTemplate.getId()).getName();
            
            // The row now holds the new name, so the lookup above is the only record of the old
            // one for the directory rename.
            approverDAO.updateApproverTemplate(conn, approverTemplateDBO);

            List<NewApproverParticipantDTO> participants = approverTemplate.getParticipants();
            NewApproverParticipantDTO lastParticipant = participants.get(participants.size() - 1);
            
            // Same rule as on create: any copy-to-watch-directory action on the last participant
            // requires a configured catalog watch directory, otherwise the update rolls back.
            if (lastParticipant.getActionType() == PublicationAction.COPY_TO_WATCH_DIR.getId() || 
                    lastParticipant.getActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId() || 
                    lastParticipant.getTerminatingActionType() == PublicationAction.COPY_TO_WATCH_DIR.getId() || 
                    lastParticipant.getTerminatingActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId()) {
                    
                String copyToCatalogWatchDirPath = ServiceFactory.getInstance().getSettingsService().getCatalogSettingsByCatalogId(catalog).getWatchDirectory();
                if (copyToCatalogWatchDirPath == null || copyToCatalogWatchDirPath.trim().length() <= 0) {
                    throw new CatalogWatchDirectoryNotSetException();
                }
            }
            
            // rename the template watch directory when the template name changed
            if(lastParticipant.getActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId()) {
                // Rebuilds both the new and the old directory path in the form
                // <r2wHome>/<catalog>/<name>_watch.
                String r2wHome = new R2WDBProperties().getR2wHome();
                String copyToWatchDirPath = r2wHome + "/" + catalog.getName() + "/" + approverTemplate.getName() + "_watch";
                String copyToWatchDirPathOrg = r2wHome + "/" + catalog.getName() + "/" + originalTemplateName + "_watch";
                File templateWatchDir = new File(copyToWatchDirPath);
                File templateWatchDirOrg = new File(copyToWatchDirPathOrg);
                File catalogDir = new File(r2wHome + "/" + catalog.getName());
                // Both paths must stay inside the catalog directory; a suspicious old or new name
                // aborts the update before any rename.
                if (!isWithinDirectory(catalogDir, templateWatchDir) || !isWithinDirectory(catalogDir, templateWatchDirOrg)) {
                    throw new InvalidArgumentException();
                }
                // The comparison ignores case, so renaming "Monthly" to "monthly" leaves the
                // directory untouched.
                if(!copyToWatchDirPath.equalsIgnoreCase(copyToWatchDirPathOrg)) {
                    if(templateWatchDirOrg.exists()) {
                        // An existing old directory is renamed and keeps its files; when it does
                        // not exist the new one is created empty. Neither result is checked, and
                        // neither is undone by a rollback.
                        templateWatchDirOrg.renameTo(templateWatchDir);
                    } else {
                        templateWatchDir.mkdirs();    
                    }
                }
            }
            
            // Commits only after the directory work, so a failed path check also undoes the
            // template update.
            conn.commit();

        } catch (Exception e) {
            // Guards the rollback so a failure before the connection exists skips it.
            if(conn!=null) {
                BaseDB.quietRollback(conn);
            }
            logger.error("Create approver failed", e);
            throw new NewApproverServiceException(e);
        }  finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Deletes an approver template for a given catalog and member
     * @param catalog
     * @param authorizedUser
     * @param approverTemplateId
     * @throws NewApproverServiceException
     */
    public void deleteApproverTemplate(CatalogBO catalog, MemberBO authorizedUser, int approverTemplateId)
                        throws NewApproverServiceException {
        R2WConnection conn = null;
        // Always false here, so the DAO is never asked to remove current usages through this
        // method.
        boolean deleteCurrentUsage = false;

        try {
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

             // Deletes by id inside the transaction; an unknown id is handled by the DAO.
             approverDAO.deleteApproverTemplateById(conn, approverTemplateId, deleteCurrentUsage);

            conn.commit();
        } catch(Exception e) {
            BaseDB.quietRollback(conn);
            logger.error("Delete approver failed", e);
            throw new NewApproverServiceException(e);
        }  finally {
            BaseDB.quietCloseConnection(conn);
        }


    }

    /**
     * Deletes approver templates for a given catalog and member based on a list, in batches of 100.
     * @param catalog
     * @param authorizedUser
     * @param approverTemplateIds
     * @throws NewApproverServiceException
     */
    public void deleteApproverTemplate(CatalogBO catalog, MemberBO authorizedUser,
                    List<Integer> approverTemplateIds) throws NewApproverServiceException {
        // Single transaction for all batches, so one failing batch rolls back those already sent.
        R2WConnection conn = null;
        boolean deleteCurrentUsage = false;

        try {
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

            // Ids go to the DAO in slices of at most 100. Example with 250 ids: [0,100) and
            // [100,200) in the first branch, then [200,250) in the last branch, which ends the
            // loop.
            int size;
            int increment = 100;
            int fromIndex = 0;

            size = approverTemplateIds.size();

            // An empty list never enters the loop, so only an empty commit runs.
            while (fromIndex < size) {
                // Takes a full slice only when more ids follow; exactly 200 ids give [0,100) here
                // and then [100,200) through the last branch.
                if ((fromIndex + increment) < size) {
                    List<Integer> subList;

                    // subList is a view of the caller's list, so the caller must not change that
                    // list during the delete.
                    subList = approverTemplateIds.subList(fromIndex, (fromIndex + increment));

                    approverDAO.deleteApproverTemplateByIds(conn, subList, deleteCurrentUsage);
                    fromIndex = fromIndex + increment;
                } else {
                    List<Integer> subList;
                    subList = approverTemplateIds.subList(fromIndex, size);

                    approverDAO.deleteApproverTemplateByIds(conn, subList, deleteCurrentUsage);
                    break;
                }
            }
            // Commits all batches at once.
            conn.commit();
        } catch(Exception e) {
            BaseDB.quietRollback(conn);
            logger.error("Delete approver failed", e);
            throw new NewApproverServiceException(e);
        }  finally {
            BaseDB.quietCloseConnection(conn);
        }


    }
    /**
     * Will return the approver template matching approverTemplateId.
     * @param catalog
     * @param authorizedUser
     * @param approverTemplateId
     * @throws NewApproverServiceException
     */
    public NewApproverTemplateBO getApproverTemplateById(CatalogBO catalog, MemberBO authorizedUser,
                    int approverTemplateId) throws NewApproverServiceException {
        R2WConnection conn = null;

        try {
            // A read-only lookup, so a plain catalog connection without commit is used.
            conn = rwdbHandler.getCatalogConnection(catalog.getId());

            // Transforms the DAO row into a business object; DAO and transformer errors are both
            // wrapped below.
            return NewApproverTransformer.getApproverTemplateBO(approverDAO.getApproverTemplateById(conn,
                            approverTemplateId));
        } catch(Exception e) {
            logger.error("get approver failed", e);
            throw new NewApproverServiceException(e);
        }  finally {
            BaseDB.quietCloseConnection(conn);
        }
    }
    
    /**
     * Will return the approver template matching approverTemplate detail id.
     * @param catalogId
     * @param approverTemplateDetailId
     * @throws NewApproverServiceException
     */
    public NewApproverTemplateBO getApproverTemplateByDetailId(int catalogId, int approverTemplateDetailId) throws NewApproverServiceException {
        R2WConnection conn = null;

        try {
            // Takes the catalog id directly instead of a CatalogBO, so callers that only hold the
            // id (for example validateActionItem) can use it.
            conn = rwdbHandler.getCatalogConnection(catalogId);

            // A detail id names one stored revision of a template; the lookup returns the template
            // that owns it.
            return NewApproverTransformer.getApproverTemplateBO(approverDAO.getApproverTemplateByDetailId(conn,
                            approverTemplateDetailId));
        } catch(Exception e) {
            logger.error("get approver failed", e);
            throw new NewApproverServiceException(e);
        }  finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Links the given approver template to a folder
     *
     * @param folderId
     * @param approverTemplateId
     * @throws NewApproverServiceException
     * @throws ApproverTemplateAlreadyPresentException
     */
    public void linkApproverTemplateToFolder(CatalogBO catalog, int folderId, int approverTemplateId)
                    throws NewApproverServiceException, ApproverTemplateAlreadyPresentException {
        R2WConnection conn = null;

        try {
            // Check and link run on a plain connection with no commit call here.
            conn = rwdbHandler.getCatalogConnection(catalog.getId());

            // A folder holds at most one template: any positive existing id refuses the link. Only
            // the two data exceptions are caught, so ApproverTemplateAlreadyPresentException
            // reaches the caller unwrapped.
            if (approverDAO.getApproverTemplateIdForFolder(conn, folderId) > 0) {
                throw new ApproverTemplateAlreadyPresentException();
            } else {
                approverDAO.linkApproverTemplateToFolder(conn, folderId, approverTemplateId);
            }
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
     * Links the given approver template to a publication profile
     *
     * @param catalog
     * @param pubProfileId
     * @param approverTemplateId
     * @throws NewApproverServiceException
     * @throws ApproverTemplateAlreadyPresentException
     */
    public void linkApproverTemplateToPubProfile(CatalogBO catalog, int pubProfileId, int approverTemplateId)
                    throws NewApproverServiceException, ApproverTemplateAlreadyPresentException {
        R2WConnection conn = null;

        try {
            // Same single-link rule as for folders, applied to publication profiles.
            conn = rwdbHandler.getCatalogConnection(catalog.getId());

            // A positive id already linked to the profile refuses the call; the exception passes
            // out unwrapped.
            if (approverDAO.getApproverTemplateIdForPubProfile(conn, pubProfileId) > 0) {
                throw new ApproverTemplateAlreadyPresentException();
            } else {
                approverDAO.linkApproverTemplateToPubProfile(conn, pubProfileId, approverTemplateId);
            }
        } catch (RWDBSQLException e) {
            logger.error("linkApproverTemplateToPubProfile failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("linkApproverTemplateToPubProfile failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }

    }

    /**
     * Delinks the given approver template from a folder association with it
     *
     * @param catalog
     * @param folderId
     * @throws NewApproverServiceException
     */
    public void delinkApproverTemplateFromFolder(CatalogBO catalog, int folderId) throws NewApproverServiceException {
        R2WConnection conn = null;

        try {
            // Removes the folder's template link; callers that want a different template must
            // delink before linking again.
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            approverDAO.delinkApproverTemplateFromFolder(conn, folderId);
        } catch (RWDBSQLException e) {
            logger.error("delinkApproverTemplateFromFolder failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("delinkApproverTemplateFromFolder failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /**
     * Delinks the given approver template from a publication profile association with it
     *
     * @param catalog
     * @param folderId
     * @throws NewApproverServiceException
     */
    public void delinkApproverTemplateFromPubProfile(CatalogBO catalog, int folderId) throws NewApproverServiceException {
        R2WConnection conn = null;

        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            // The value in folderId is passed to the DAO as the publication profile id.
            approverDAO.delinkApproverTemplateFromPubProfile(conn, folderId);
        } catch (RWDBSQLException e) {
            logger.error("delinkApproverTemplateFromPubProfile failed", e);
            throw new NewApproverServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("delinkApproverTemplateFromPubProfile failed", e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }

    /*
     * Helper function to link the appropriate approver/pubprofile to versionId, and then send an initial round of
     * notifications to those approvers.
     */
    public void sendInitialApproverNotificationsByVersion(CatalogBO catalog, MemberBO member, int versionId, boolean isAutoApprove)
                    throws NewApproverServiceException {
        
        // invocations are serialized on a shared lock
        synchronized(OBJ_LOCK) {
        // Declared inside the synchronized block, so the whole start (link, artifacts, history,
        // commit and notifications) runs under the static lock; Java monitors are reentrant, so a
        // nested start on the same thread does not block.
        R2WConnection conn = null;

        try {

            // The connection is taken before the version id check, so the early return still
            // closes it in finally.
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

            // Holds delegator id to delegate id pairs for the history entries written by
            // addActionItemToApproverHistory.
            Map<Integer, Integer> delegateeIds = new HashMap<Integer, Integer>();
            // A version id of 0 or less, for example from a document with no version, starts
            // nothing and returns quietly.
            if (versionId <= 0) {
                return;
            }

            VersionBO version;
            // Loads the version with its current template detail id on the transactional
            // connection.
            version = VersionDAO.getVersionById(conn, versionId);
            // May write new link rows and sets the detail id on the version object; false means no
            // process should start, such as a folder without a template or a rule still running.
            boolean linkApoprovalTemplateToVersionStatus = linkApproverTemplateToVersion(conn, version);
            if(linkApoprovalTemplateToVersionStatus) {
                // Uses the detail id that the link step just set on the version, so the template
                // matches the link.
                NewApproverTemplateBO approverTemplate = NewApproverTransformer.getApproverTemplateBO(approverDAO.getApproverTemplateByDetailId(conn, version.getApproverTemplateDetailId()));
                if(approverTemplate == null) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Aborting.  Approver template is null.");
                    }
                    throw new NewApproverServiceException();
                }
                
                // Get the latest approver template detail id from the template id
                int approverTemplateDetailId = approverDAO.getLatestApproverTemplateDetailId(conn, approverTemplate.getId());

                // Template participants are in step order; the first entry is the approver at step
                // one.
                List<NewApproverParticipantDTO> approverParticipants = approverTemplate.getParticipants();
                List<NewApproverParticipantDTO> pendingParticipants = new ArrayList<NewApproverParticipantDTO>();
                // Overwritten in both branches; the value ends up as executor id of the history
                // entries.
                int systemId = 1;
                if(!isAutoApprove) {
                    // Manual start: only the first template participant is pending at first.
                    pendingParticipants.add(approverParticipants.get(0));
                    systemId = approverParticipants.get(0).getMemberId();
                } else {
                    NewApproverParticipantDTO system = new NewApproverParticipantDTO();
                    // Auto-approve: the catalog member named "systemsuperadmin" stands in as the
                    // only pending participant and the executor, so its absence makes this lookup
                    // fail.
                    systemId = MemberManager.getMemberByName(catalog.getName(), "systemsuperadmin").getId();
                    system.setMemberId(systemId);
                    pendingParticipants.add(system);
                }
                
                // Stays empty unless the first participant is a user with an active auto delegate.
                List<NewApproverParticipantDTO> delegatees = new ArrayList<NewApproverParticipantDTO>(pendingParticipants.size());
                List<NewApproverParticipantDTO> usersOfGroup = new ArrayList<NewApproverParticipantDTO>();
                
                if(!isAutoApprove) {
                    // Get the actual pending approvers, based on approvers' delegations (if any)
                    for (NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
                        boolean isUser = MemberDAO.isUser(conn, pendingParticipant.getMemberId());
                        // Reset for each participant, so after the loop the map holds only the
                        // last participant's pair.
                        delegateeIds = new HashMap<Integer, Integer>();
                        
                        if(isUser) {
                            // A positive value means the user has an auto delegate; the pair is
                            // stored even for 0, and getDelegatesForUserParticipants skips
                            // non-positive values.
                            int delegateeIdForParticipant = approverDAO.getApproverAutoDelegateeForUser(conn, pendingParticipant.getMemberId());
    
                            delegateeIds.put(pendingParticipant.getMemberId(), delegateeIdForParticipant);
                            
                            // Each delegate becomes a copy of the participant with the member id
                            // swapped, keeping its notification and action settings.
                            delegatees = getDelegatesForUserParticipants(delegateeIds, pendingParticipant);
                        } else {
                            pendingParticipants = new ArrayList<>();
                            // Expands the group into one participant copy per user member.
                            usersOfGroup = getUsersOfGroup(catalog, conn, pendingParticipant);
                        }
                    }
                
                    // Example: user 42 delegating to 77 gives [42, copy with 77]; group 10 with
                    // users 3 and 4 gives [copy with 3, copy with 4].
                    pendingParticipants.addAll(delegatees);
                    pendingParticipants.addAll(usersOfGroup);
                }
                // Based on the latest approver, link the approver, participants, receivers, and status to this version
                NewApproverRuleBO approverRule = null;
                
                if(!isAutoApprove) { 
                    // Creates rule, participants and pending action items for the version with
                    // status PENDING; the two flags tell the DAO whether delegates or group users
                    // were added to the pending list.
                    approverDAO.createApproverArtifacts(conn, version, approverParticipants, pendingParticipants, approverTemplateDetailId, approverTemplate.isSequential(), delegatees.size() > 0, usersOfGroup.size() > 0, Status.PENDING.getId());                    
                    // Writes one AUTO DELEGATE history entry per delegator that has a positive
                    // delegate and returns the rule just created.
                    approverRule = addActionItemToApproverHistory(conn, member, delegateeIds, version, approverTemplate, approverTemplateDetailId, systemId);
                } else {
                    // The system participant serves as both the full and the pending list, so no
                    // template participant gets an action item.
                    approverDAO.createApproverArtifacts(conn, version, pendingParticipants, pendingParticipants, approverTemplateDetailId, approverTemplate.isSequential(), false, false, Status.PENDING.getId());
                    // Must run after createApproverArtifacts because it reads the rule created
                    // there.
                    approverRule = addActionItemToApproverHistoryAutoApprove(conn, member, version, approverTemplate, approverTemplateDetailId, systemId);
                    
                    // Marks the rule APPROVED with the ACCEPT action right away and clears every
                    // queue entry, so nobody has to act on an auto-approved version.
                    approverDAO.updateStatusForApproverRule(conn, approverRule.getVersionId(), Status.APPROVED.getId(), Action.ACCEPT.getId());
                    approverDAO.removeAllActionItemsForVersion(conn, version.getId());
                    
                    for (NewApproverParticipantDTO approverParticipant : approverParticipants) {
                        pendingParticipants.add(approverParticipant);
                    }
                }
                
                // Committed before notifications, so e-mail failures do not undo the process; an
                // exception thrown after this point is still reported to the caller as a failure.
                conn.commit();
                
                // Now send the initial notifications
                String status = isAutoApprove ? "Approved" : "New Publication";
                // The status string selects who is notified: "New Publication" reaches INITIATED
                // and PENDING subscribers, "Approved" reaches TERMINATED ones. Passing no action
                // item puts every notification on the QUEUED or auto-delegate path.
                sendNotifications(conn, catalog, approverRule, approverTemplate, status, false, null);
            } else {
                if(logger.isDebugEnabled()) {
                    logger.debug("Returning. Link approval template to version is false.");
                }
            }
        } catch (Exception e) {
            BaseDB.quietRollback(conn);
            logger.error("sendInitialApproverNotifications failed: " + e.getMessage(), e);
            throw new NewApproverServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        }
    }
    
    /**
     * Records the single history entry of an auto-approved start: action ACCEPT, comment "AUTO
     * APPROVED BY SYSTEM", display status APPROVED, no publication action. The entry is tied to
     * the rule that createApproverArtifacts just created.
     */
    private NewApproverRuleBO addActionItemToApproverHistoryAutoApprove(R2WConnection conn, MemberBO member, VersionBO version, NewApproverTemplateBO approverTemplate, int approverTemplateDetailId, int systemId) throws NewApproverServiceException {
        // Need to add appropriate action items for the history
        NewApproverActionItemBO approverActionItem = new NewApproverActionItemBO();
        approverActionItem.setAction(Action.ACCEPT.getId());
        approverActionItem.setVersionId(version.getId());
        approverActionItem.setExecutorId(systemId);
        
        // Need to know the new current instance of the rule
        NewApproverRuleBO approverRule = approverDAO.getApproverRuleByVersionId(conn, version.getId());
        // The rule must already exist for the version, which is why this runs after
        // createApproverArtifacts.
        approverActionItem.setApproverRuleId(approverRule.getId());
        
        approverActionItem.setApproverTemplateDetailId(approverTemplateDetailId);
        
        approverActionItem.setComment("AUTO APPROVED BY SYSTEM");
        
        approverActionItem.setDisplayStatus(Status.APPROVED.getId());
        approverActionItem.setPublicationAction(PublicationAction.NONE.getId());
        
        approverDAO.addActionItemToApproverHistory(conn, approverActionItem, approverTemplate, Status.APPROVED
                        .getId(), isSuperApprover(member));

        return approverRule;
    }

    /**
     * Canonical paths resolve "." and ".." segments, so the test sees the real location of the
     * target.
     */
    private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // A separator is appended to the base so siblings with a common prefix fail: base
        // "/srv/r2w/Sales" against "/srv/r2w/SalesOld/x" compares with "/srv/r2w/Sales/" and
        // returns false, and the base itself is not inside itself either.
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Adds an auto delegate action item to the approver history for every delegator that has a delegate.
     * Returns the NewApproverRuleBO for the version.
     *
     * @param conn                     Database connection
     * @param member                   Current member
     * @param delegateeIds             Delegates where key is delegator id and value is delegate id
     * @param version                  Version for which the action items are added
     * @param approverTemplate         Approver template of the version
     * @param approverTemplateDetailId Approver template detail id
     * @param systemId                 ID of System user
     *
     * @return NewApproverRuleBO for the version
     */
    NewApproverRuleBO addActionItemToApproverHistory(R2WConnection conn, MemberBO member, Map<Integer, Integer> delegateeIds, VersionBO version, NewApproverTemplateBO approverTemplate, int approverTemplateDetailId, int systemId)
        throws NewApproverServiceException {
        // One action item object is reused and overwritten for every delegator entry written
        // below.
        NewApproverActionItemBO approverActionItem = new NewApproverActionItemBO();
        approverActionItem.setVersionId(version.getId());
        // Default executor; each delegate entry replaces it with the delegator id.
        approverActionItem.setExecutorId(systemId);
        // Reads the rule that createApproverArtifacts created for the version, and returns it for
        // the notifications.
        NewApproverRuleBO approverRule = approverDAO.getApproverRuleByVersionId(conn, version.getId());
        int approverRuleId = approverRule.getId();
        approverActionItem.setApproverRuleId(approverRuleId);
        approverActionItem.setApproverTemplateDetailId(approverTemplateDetailId);
        approverActionItem.setDisplayStatus(NewApproverConstants.Status.PENDING.getId());
        approverActionItem.setPublicationAction(NewApproverConstants.PublicationAction.NONE.getId());

        // A null or empty map writes no history but still returns the rule.
        if (delegateeIds != null && delegateeIds.size() > 0) {
            for (Integer integer : delegateeIds.keySet()) {
                int delegatorId = integer;
                int delegateeId = delegateeIds.get(delegatorId);
                // Pairs with a delegate id of 0 or less are users without an auto delegate and get
                // no entry.
                if (delegateeId > 0) {
                    approverActionItem.setAction(NewApproverConstants.Action.DELEGATE.getId());
                    approverActionItem.setComment("AUTO DELEGATE");
                    approverActionItem.setActionRecipientId(delegateeId);
                    // Fixed at ordinal 1 and approver step 2: the delegation follows the start
                    // entry of the first approval step.
                    approverActionItem.setOrdinal(1);
                    approverActionItem.setExecutorId(delegatorId);
                    int approverStep = 2;
                    approverActionItem.setApproverStep(approverStep);
                    approverDAO.addActionItemToApproverHistory(conn, approverActionItem, approverTemplate, NewApproverConstants.Status.PENDING.getId(), isSuperApprover(member));
                }
            }
        }
        return approverRule;
    }

    /**
     * This method will handle the case when the pending participant is a User and has a delegate defined
     * It will return all delegatees as separate participants.
     *
     * @param delegateeIds Array of delegate ids where key is delegator id and value is delegate id
     * @param pendingParticipant
     * @return NewApproverParticipantDTO List
     */
    private List<NewApproverParticipantDTO> getDelegatesForUserParticipants(Map<Integer, Integer> delegateeIds, NewApproverParticipantDTO pendingParticipant) {
        // The pending participant itself is not in the result, only delegate copies. Example:
        // {42→77, 43→0} returns one copy of the participant with member id 77.
        List<NewApproverParticipantDTO> delegatees = new ArrayList<>();

        for (Integer integer : delegateeIds.keySet()) {
            int delegatorId = integer;
            int delegateeId = delegateeIds.get(delegatorId);
            if (delegateeId > 0) {
                // The copy keeps action folders, action types, override flag, notification type
                // and pending flag, so the delegate acts under the same step settings.
                NewApproverParticipantDTO newParticipant = copyApproverParticipantDTO(pendingParticipant);
                newParticipant.setMemberId(delegateeId);
                delegatees.add(newParticipant);
            }
        }

        return delegatees;
    }


    /**
     * This method will handle the case when the pending participant is a group
     * It will return all Users as separate participants in the group
     *
     * @return NewApproverParticipantDTO List
     */
    private List<NewApproverParticipantDTO> getUsersOfGroup(CatalogBO catalog, R2WConnection conn, NewApproverParticipantDTO pendingParticipant) throws RWDBSQLException {
        // Only members whose isUser() is true are kept; non-user members of the group are skipped.
        List<NewApproverParticipantDTO> usersOfGroup = new ArrayList<>();

        //ids of users who are members of this group
        int currentGroupParticipantId = pendingParticipant.getMemberId();
        // Lookup runs on the caller's connection, so it sees the caller's uncommitted work.
        List<MemberDBO> membersOfGroupParticipant = MemberDAO.getMembersForGroup(conn, currentGroupParticipantId, CatalogTransformer.getCatalogDBO(catalog));

        for (MemberDBO anInheritedParticipant : membersOfGroupParticipant) {
            if (anInheritedParticipant.isUser()) {
                // Each user gets a copy of the group's participant entry, so it inherits the
                // group's step settings.
                NewApproverParticipantDTO newParticipant = copyApproverParticipantDTO(pendingParticipant);
                newParticipant.setMemberId(anInheritedParticipant.getId());
                usersOfGroup.add(newParticipant);
            }
        }

        return usersOfGroup;
    }

    /**
     * This method makes the link from approver_template to version
     *
     * @param conn    Database connection
     * @param version Version for which we are linking approver template
     * @return Status true, when linking to version is successful
     */
    private boolean linkApproverTemplateToVersion(R2WConnection conn, VersionBO version) throws NewApproverServiceException {
        // Decision table: no detail id on the version, take the folder's template (none means
        // false); a running rule means false; a terminated rule restarts with the folder's
        // template (none means false); no rule at all keeps the existing link and returns true.
        boolean status;
        status = true;
        int versionId = version.getId();

        // version does not have approver template id, then get it from folder
        if (version.getApproverTemplateDetailId() < 1) {
            // The folder here is the version's parent folder.
            int approverTemplateIdFromFolder = approverDAO.getFolderApproverTemplateIdFromVersion(conn, versionId);
            if (approverTemplateIdFromFolder < 1) {
                // Neither the version nor its folder carries a template, so no process starts.
                status = false;
            } else {
                // a) Add a new row in version_approver_template
                approverDAO.linkApproverTemplateToVersion(conn, versionId, approverTemplateIdFromFolder);

                // b) Now that the link has been establish we can set the approver template detail on version object
                version.setApproverTemplateDetailId(approverDAO.getLatestApproverTemplateDetailId(conn, approverTemplateIdFromFolder));
            }
        }
        // version has approver template id
        else {
            // Get rule for the version_id
            NewApproverRuleBO approverRule = approverDAO.getApproverRuleByVersionId(conn, versionId);

            // There is an approver rule for the version
            if (approverRule != null && approverRule.getId() > 0) {
                // Terminated so we must restart process with the folder's approver template
                if (approverRule.isTerminated()) {
                    // Get approver template id associated with the version's parent folder
                    int approverTemplateIdFromFolder = approverDAO.getFolderApproverTemplateIdFromVersion(conn, versionId);

                    // Folder does not have approver template id
                    if (approverTemplateIdFromFolder < 1) {
                        // The terminated process cannot restart because the folder has no
                        // template.
                        status = false;
                    }
                    // Folder has approver template id so we de link the version from the older approver template
                    // a) Change (set) version's approver rule status to INACTIVE
                    // b) Establish a link by adding a new row in version_approver_template
                    // c) Now that the link has been establish we can set the approver template detail on version object
                    else {
                        // a
                        approverDAO.updateApproverRuleStatusToInactiveByVersionId(conn, versionId);

                        // b
                        approverDAO.deLinkApproverTemplateFromVersion(conn, versionId);
                        // Relinks to the folder's current template, which may differ from the one
                        // the terminated rule used.
                        approverDAO.linkApproverTemplateToVersion(conn, versionId, approverTemplateIdFromFolder);

                        // c
                        version.setApproverTemplateDetailId(approverDAO.getLatestApproverTemplateDetailId(conn, approverTemplateIdFromFolder));
                    }
                }
                // Not terminated so do nothing
                else {
                    // A process is already running for the version, so no second one is started.
                    status = false;
                }
            }
        }

        // True only when the version now carries a valid detail id and a new process should start.
        return (status);
    }

    /**
     * Copies eight properties one by one; any property not listed keeps the default of a new DTO.
     */
    private NewApproverParticipantDTO copyApproverParticipantDTO(NewApproverParticipantDTO pendingParticipant) {
        NewApproverParticipantDTO newParticipant = new NewApproverParticipantDTO();
        newParticipant.setActionFolderId(pendingParticipant.getActionFolderId());
        newParticipant.setTerminatingActionFolderId(pendingParticipant.getTerminatingActionFolderId());
        newParticipant.setActionType(pendingParticipant.getActionType());
        newParticipant.setTerminatingActionType(pendingParticipant.getTerminatingActionType());
        newParticipant.setCanOverride(pendingParticipant.isCanOverride());
        newParticipant.setMemberId(pendingParticipant.getMemberId());
        newParticipant.setNotificationType(pendingParticipant.getNotificationType());
        newParticipant.setPendingOn(pendingParticipant.isPendingOn());
        return newParticipant;
    }

    /**
     * This method sends notification to all intended recipients, unless emailing is switched off.
     * Notifications may be the following:
     * 1- To pending participants (if their notification type matches the status)
     * 2- To observers (if observer has notifications set for the status)
     * 3- To process owner when <tt>notifyProcessOwnerOfCompletion</tt> is set.
     *
     * @param conn                           Database connection
     * @param catalog                        catalog in which the operation is required
     * @param approverRule                   ApproverRule for which the notification is required
     * @param approverTemplate               Template approver
     * @param approverStatus                 Status of the approver of the version linked to the rule
     * @param notifyProcessOwnerOfCompletion whether the process owner is notified
     * @param approverActionItem             newApproverActionItemBO
     */
    private void sendNotifications(R2WConnection conn, CatalogBO catalog, NewApproverRuleBO approverRule, NewApproverTemplateBO approverTemplate, String approverStatus, boolean notifyProcessOwnerOfCompletion, NewApproverActionItemBO approverActionItem) throws RWDBSQLException, RWDataSourceException, NewApproverServiceException, NewInvalidApproverConstantException {
        // The switch is checked first, so with dontEmail set no notifyee or notification lookups
        // run either.
        if (!isDontEmail()) {

            //get all intended recipients of this notification
            List<NewApproverParticipantDTO> notifyees = getActionNotifyees(catalog, approverTemplate, approverRule, conn, approverActionItem);

            //get notification items
            List<ApproverNotificationItemDTO> notificationItems = getNotificationItems(notifyees, conn, catalog, approverRule.getVersionId(), approverTemplate, approverStatus, notifyProcessOwnerOfCompletion, approverActionItem);

            //send the email
            sendEmail(catalog, notificationItems, notifyees, approverStatus, approverTemplate.getName());
        }
    }

    /**
     * Builds the participant item, an optional process-owner item and one item per qualifying
     * observer, then stamps all of them with the same action details.
     */
    List<ApproverNotificationItemDTO> getNotificationItems(List<NewApproverParticipantDTO> notifyees, R2WConnection conn, CatalogBO catalog, int versionId, NewApproverTemplateBO approverTemplate, String approverStatus, boolean notifyProcessOwnerOfCompletion, NewApproverActionItemBO approverActionItem) throws RWDBSQLException, RWDataSourceException, NewApproverServiceException, NewInvalidApproverConstantException {
        // Document ids of the version; every item links to these documents.
        List<Integer> documentIds = VersionManager.getDocumentIdsByVersionIdsInternal(versionId, catalog.getId());
        List<ApproverNotificationItemDTO> notificationItems = new ArrayList<>();

        //Add notification item for the pending participant
        ApproverNotificationItemDTO notification = getPendingParticipantNotification(conn, catalog, approverTemplate, notifyees, approverActionItem, documentIds, approverStatus);
        // Null when no pending participant's notification type matches the status, so no
        // participant item is added.
        if (notification != null) {
            notificationItems.add(notification);
        }

        //Add notification for process owner when publication is done
        if (notifyProcessOwnerOfCompletion) {
            // Only when the caller asks for it, normally on completion when the template wants the
            // owner told of termination.
            ApproverNotificationItemDTO processOwnerNotification = createNewNotificationItem(catalog, documentIds, approverTemplate, approverStatus, ApproverNotificationItemDTO.NotificationType.processOwner);
            List<Integer> toIds = new ArrayList<>();
            toIds.add(approverTemplate.getProcessOwnerId());
            processOwnerNotification.setToMemberId(toIds);
            processOwnerNotification.setApproverProcess(approverTemplate.getName());
            notificationItems.add(processOwnerNotification);
        }

        //create observer notifications
        if (approverTemplate.hasObservers()) {
            // One item per observer whose notification type fits the status.
            List<ApproverNotificationItemDTO> observerNotifications = getObserverNotifications(approverTemplate, catalog, documentIds, approverStatus);
            notificationItems.addAll(observerNotifications);
        }

        //Set Action taken
        NewApproverDAO dao = new NewApproverDAO();
        // Every item, whatever its recipient kind, is stamped with the same action, comment, step
        // and delegate data.
        for (ApproverNotificationItemDTO notificationItem : notificationItems) {
            if (approverActionItem != null) {
                if (approverActionItem.getAction() == NewApproverConstants.Action.ACCEPT.getId()) {
                    // An accept that completes the process reads as ACCEPTED; an intermediate
                    // accept, sent with status "Pending", reads as QUEUED.
                    if (approverStatus.endsWith("Approved")) {
                        notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.ACCEPTED.getId());
                    } else {
                        notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.QUEUED.getId());
                    }
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.HOLD.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.HOLD.getId());
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.REJECT.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.REJECTED.getId());
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.DELEGATE.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.DELEGATED.getId());
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.FORWARD.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.FORWARDED.getId());
                } else if (approverActionItem.getAction() == NewApproverConstants.Action.REPLY.getId()) {
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.REPLIED.getId());
                }
                //Set Comment
                notificationItem.setApproverComment(approverActionItem.getComment() != null ? approverActionItem.getComment() : "");

                //Set Approver Step
                int approverStep = approverActionItem != null ? approverActionItem.getApproverStep() - 1 : 0;
                // The step is 1-based and used as a participant index: step 3 gives index 2, the
                // third participant. When the step runs past the list, for example after many
                // delegations, the pending participant is left unset.
                if (approverTemplate.getParticipants().size() > approverStep) {
                    NewApproverParticipantDTO nextPendingParticipant = approverTemplate.getParticipants().get(approverStep);
                    notificationItem.setPendingParticipantId(nextPendingParticipant.getMemberId());
                }

                //Set Executor
                if (approverActionItem.getExecutorId() > 0) {
                    notificationItem.setExecutorId(approverActionItem.getExecutorId());
                }

                //Set Delegate Id
                Map<Integer, Integer> delegates = dao.getDelegates(conn, versionId);
                // Only the delegate ids, the map values, are kept, in the map's iteration order;
                // delegator ids are dropped.
                if (delegates != null) {
                    int i = 0;
                    int[] delegateIds = new int[delegates.size()];
                    for (Map.Entry<Integer, Integer> pairs : delegates.entrySet()) {
                        delegateIds[i++] = pairs.getValue();
                    }
                    notificationItem.setDelegateIds(delegateIds);
                }
                //Set forward Id
                Map<Integer, Integer> forward = dao.getForward(conn, versionId);
                // Same handling for forwards: only forwardee ids are kept.
                if (forward != null) {
                    int i = 0;
                    int[] forwardeeIds = new int[forward.size()];
                    for (Map.Entry<Integer, Integer> pairs : forward.entrySet()) {
                        forwardeeIds[i++] = pairs.getValue();
                    }
                    notificationItem.setForwardeeIds(forwardeeIds);
                }

            } else {
                // No action item: an initial notification, which starts as QUEUED with no comment.
                notificationItem.setApproverComment("");
                notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.QUEUED.getId());
                // Evaluates to index 0 here, so the first template participant is named as
                // pending.
                int approverStep = approverActionItem != null ? approverActionItem.getApproverStep() - 1 : 0;
                notificationItem.setPendingParticipantId(approverTemplate.getParticipants().get(approverStep).getMemberId());
                // No executor yet while waiting for the pending participant
                notificationItem.setExecutorId(0);
                // Any delegate map, even an empty one, turns the item into DELEGATED with the
                // comment "AUTO DELEGATE", replacing the QUEUED set above.
                Map<Integer, Integer> delegates = dao.getDelegates(conn, versionId);
                if (delegates != null) {
                    int i = 0;
                    int[] delegateIds = new int[delegates.size()];
                    for (Map.Entry<Integer, Integer> pairs : delegates.entrySet()) {
                        delegateIds[i++] = pairs.getValue();
                    }
                    notificationItem.setActionTaken(NewApproverConstants.ActionTypeForNotification.DELEGATED.getId());
                    notificationItem.setDelegateIds(delegateIds);
                    notificationItem.setApproverComment("AUTO DELEGATE");
                }
            }

        }
        return notificationItems;
    }

    /**
     * Sends email to the recipients
     * <p>
     * <b>Exception Cases</b>
     * <ul>Error sending email notifications
     * <li>Throws <tt>RWDataSourceException</tt></li></ul>
     * <p>
     * <b>RWOK Cases</b>
     * <ul>If there are notification items
     * <li>Calls <tt>sendEmailApprover</tt> method of <tt>emailService object</tt>. See.</li></ul>
     *
     * @param notificationItems List of notifications to be sent
     * @param notifyees         <tt>NewApproverParticipantDTO</tt> object containing recipient
     *                          information
     * @param approverStatus    Status of the approver process when notification should be sent
     * @param templateName      Name of the approver template, used in the log message
     * @throws RWDataSourceException Error sending email
     * @throws RWDBSQLException      Error getting information about members to which notifications should be sent
     * @see EmailService
     */
    void sendEmail(CatalogBO catalog, List<ApproverNotificationItemDTO> notificationItems, List<NewApproverParticipantDTO> notifyees, String approverStatus, String templateName) throws RWDataSourceException, RWDBSQLException {
        // An empty list sends nothing but still looks up each notifyee's name for the log line, so
        // that lookup can itself throw.
        if (notificationItems.isEmpty()) {
            logger.info("Notifications set to none. No email sent to the following: " + getNotifyeeNameListAsString(notifyees, catalog) + " for template '" + templateName + "' and status " + approverStatus);
        } else {
            // Sends all items through the shared static e-mail service in one call.
            emailService.sendEmailApprover(catalog, notificationItems);
        }
    }

    /**
     * Joins member names with ", ": notifyees Ann, Bob and Cy give "Ann, Bob, Cy", and an empty
     * list gives "". Each name costs one member lookup.
     */
    private String getNotifyeeNameListAsString(List<NewApproverParticipantDTO> notifyees, CatalogBO catalog) throws RWDataSourceException, RWDBSQLException {
        String out = "";
        MemberDBO member;
        int memberId;
        int length = notifyees.size();
        for (int ii = 0; ii < length; ii++) {
            NewApproverParticipantDTO notifyee = notifyees.get(ii);
            memberId = notifyee.getMemberId();
            member = MemberManager.getMemberById(catalog.getName(), memberId);
            if (ii < (length - 1)) {
                out += member.getName() + ", ";
            } else {
                out += member.getName();
            }
        }
        return out;
    }

    /**
     * creates notification item for current pending participant
     *
     * @return the notification item, or null when no participant is to be notified
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     * @throws NewInvalidApproverConstantException
     */
    private ApproverNotificationItemDTO getPendingParticipantNotification(R2WConnection conn, CatalogBO catalog, NewApproverTemplateBO approverTemplate, List<NewApproverParticipantDTO> pendingParticipants, NewApproverActionItemBO approverActionItem, List<Integer> documentIds, String approverStatus) throws RWDBSQLException, RWDataSourceException, NewApproverServiceException, NewInvalidApproverConstantException {
        // All qualifying pending participants share one notification; it is created on the first
        // match, so the method returns null when none match.
        ApproverNotificationItemDTO notificationItem = null;
        List<Integer> toMemberIds = new ArrayList<>();
        for (NewApproverParticipantDTO approverParticipant : pendingParticipants) {
            // Participants whose notification type does not fit the status are skipped entirely,
            // including their group members.
            boolean sendNotification = shouldSendNotification(approverStatus, approverParticipant);
            if (!sendNotification) {
                continue;
            }

            if (notificationItem == null) {
                notificationItem = createNewNotificationItem(catalog, documentIds, approverTemplate, approverStatus, ApproverNotificationItemDTO.NotificationType.participant);
            }
            notificationItem.setAttachmentType(AttachmentType.LINK);

            //notification to the pending participant
            int memberId = approverParticipant.getMemberId();
            // Looked up by catalog id to tell users from groups.
            MemberDBO member = MemberManagerFactory.getInstance().getMemberById(catalog.getId(), memberId);
            if (member.isGroup()) {
                // A group recipient is replaced by its user members; a user reached both directly
                // and through a group is listed twice.
                List<MemberDBO> members = MemberManager.getMembersForGroup(catalog.getId(), memberId);
                for (MemberDBO aMember : members) {
                    if (aMember.isUser()) {
                        toMemberIds.add(aMember.getId());
                    }
                }
            } else {
                // A user participant is addressed directly by its member id.
                toMemberIds.add(approverParticipant.getMemberId());
            }
        }
        if (notificationItem != null) {
            notificationItem.setToMemberId(toMemberIds);
            //add cc memberids and email adresses
            if (approverActionItem != null) {
                // CC members and external addresses come from the action item, so initial
                // notifications, which have no item, carry no CC.
                notificationItem.setCcMemberId(approverActionItem.getCcMemberIds());
                notificationItem.setCcExternalEmailAddress(approverActionItem.getCcEmailAddresses());
            }
        }
        return notificationItem;
    }

    /**
     * creates observer notifications.
     * Here we create one email per observer
     *
     * @throws NewInvalidApproverConstantException
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    public List<ApproverNotificationItemDTO> getObserverNotifications(NewApproverTemplateBO approverTemplate, CatalogBO catalog, List<Integer> documentIds, String status) throws NewInvalidApproverConstantException, RWDBSQLException, RWDataSourceException {
        // Sends one e-mail per observer rather than one shared item, so each observer gets its own
        // recipient list; the caller checks hasObservers first.
        List<ApproverNotificationItemDTO> observerNotifications = new ArrayList<>();
        List<NewApproverObserverDTO> observers = approverTemplate.getObservers();
        for (NewApproverObserverDTO observer : observers) {
            boolean sendNotification = shouldSendNotification(status, observer);
            if (sendNotification) {
                // The observer's own e-mail template is used, not the participant one.
                ApproverNotificationItemDTO observerNotification = createNewNotificationItem(catalog, documentIds, approverTemplate, status, ApproverNotificationItemDTO.NotificationType.observer);
                List<Integer> toIds = new ArrayList<>();
                toIds.add(observer.getMemberId());
                observerNotification.setToMemberId(toIds);
                observerNotification.setApproverProcess(approverTemplate.getName());
                observerNotifications.add(observerNotification);
            }
        }
        return observerNotifications;
    }

    /**
     * The method will evaluate for notification recipient (observer/pending participant) if they should be notified based on status of the approver process
     *
     * @param status             Status of the approver process when notification should be sent
     * @param notifiyee          <tt>NewApproverObserver</tt> or <tt>NewApproverParticipant</tt> object
     * @return true when the recipient should be notified
     * @throws NewInvalidApproverConstantException
     */

    private boolean shouldSendNotification(String status, ApproverProcessNotifiable notifiyee) throws NewInvalidApproverConstantException {
        // A notification type of 0 or less means never notify. ALL always qualifies; other types
        // depend on the status, and "Hold" qualifies only for ALL.
        if (notifiyee.getNotificationType() > 0) {
            NewApproverConstants.NotificationTypes type = NewApproverConstants.NotificationTypes.getNotificationType(notifiyee.getNotificationType());
            boolean sendNotification = type.equals(NewApproverConstants.NotificationTypes.ALL);
            if (!sendNotification) {
                //notify for status switches
                if ("Approved".equals(status) || "Rejected".equals(status)) {
                    // Completion statuses reach TERMINATED and INTIATED_OR_TERMINATED subscribers.
                    sendNotification = type.equals(NewApproverConstants.NotificationTypes.TERMINATED) || type.equals(NewApproverConstants.NotificationTypes.INTIATED_OR_TERMINATED);
                } else if ("New Publication".equals(status)) {
                    // A new process reaches INITIATED and INTIATED_OR_TERMINATED subscribers, and
                    // PENDING ones only when the notifyee is the one pending.
                    sendNotification = type.equals(NewApproverConstants.NotificationTypes.INITIATED) || type.equals(NewApproverConstants.NotificationTypes.INTIATED_OR_TERMINATED);
                    if (!sendNotification) {
                        sendNotification = type.equals(NewApproverConstants.NotificationTypes.PENDING) && notifiyee.isPendingOn();
                    }
                } else if ("Pending".equals(status) && notifiyee.isPendingOn()) {
                    // An intermediate step reaches only PENDING subscribers marked pending.
                    // Example: an observer with PENDING type but not pending on gets nothing for
                    // "Pending".
                    sendNotification = type.equals(NewApproverConstants.NotificationTypes.PENDING);
                }
            }
            return (sendNotification);
        } else {
            return false;
        }
    }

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
        // Fills the fields common to every recipient kind; the recipient lists are set by the
        // caller.
        ApproverNotificationItemDTO notificationItem = new ApproverNotificationItemDTO();
        notificationItem.setDocumentIds(documentIds);
        notificationItem.setApproverStatus(approverStatus);
        notificationItem.setApproverTemplateId(approverTemplate.getId());
        notificationItem.setCatalog(catalog);
        notificationItem.setApproverProcess(approverTemplate.getName());

        // Each recipient kind gets its own e-mail template from the approver template: process
        // owner, observer or participant.
        switch (notificationType) {
            case processOwner:
                notificationItem.setTemplate(approverTemplate.getProcessOwnerEmailTemplate());
                break;
            case observer:
                notificationItem.setTemplate(approverTemplate.getObserverEmailTemplate());
                break;
            case participant:
                notificationItem.setTemplate(approverTemplate.getParticipantEmailTemplate());
            default:
                break;
        }

        // Every item links to the documents rather than attaching them.
        notificationItem.setAttachmentType(AttachmentType.LINK);
        return notificationItem;

    }

    /**
     * Locks this instance and then the static OBJ_LOCK inside the version method, always in that
     * order.
     */
    public synchronized void sendInitialApproverNotificationsByDocument(final CatalogBO catalog,
                                                                        final MemberBO member, final int documentId,
                                                                        final boolean isAutoApprove)
            throws NewApproverServiceException {
        int versionId = 0;
        try {
            // Resolves the document to its version; a VersionServiceException is wrapped, and an
            // id of 0 or less makes the version method start nothing.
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
            // A single read, so a plain connection is used.
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            // The newest detail row of the template, which new processes link to.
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
        // Reads every template of one catalog on one connection.
        R2WConnection conn = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            List<NewApproverTemplateDBO> dboList = approverDAO.getAllApproverTemplates(conn);
            // Each failure type is logged and wrapped alike, so the caller sees only
            // NewApproverServiceException.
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
        // Collects templates across all catalogs, opening one connection per catalog; the first
        // failure aborts the whole result.
        List<NewApproverTemplateBO> allApproverTemplates = new ArrayList<NewApproverTemplateBO>();
        try {
            List<CatalogBO> allCatalogs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();
            for (CatalogBO catalog : allCatalogs) {
                allApproverTemplates.addAll(getAllApproverTemplates(catalog));
            }
            return allApproverTemplates;
        } catch (R2WException e) {
            // Errors of type R2WException, from the catalog list or from any catalog, are wrapped
            // again.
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
            // sortCode is passed to the DAO unchanged and decides the id order.
            return approverDAO.getAllApproverTemplateIds(conn, sortCode);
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
            // Both deletes share one transaction, so the version keeps its link if artifact
            // removal fails.
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
            // Action items, participants, observers and approvers of the version go first, then
            // the link itself.
            approverDAO.deleteExistingApproverArtifactsByVersionId(conn, versionId);
            approverDAO.deLinkApproverTemplateFromVersion(conn, versionId);
            // Commits only after both steps have succeeded.
            conn.commit();
        } catch (RWDBSQLException e) {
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
            // This connection stays open while sendInitialApproverNotificationsByVersion below
            // opens its own transactional one.
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            // first ensure that our version isn't already linked to a template:
            if (approverDAO.getApproverTemplateIdForVersion(conn, versionId) > 0) {
                // A version carries at most one template link, so an existing positive id refuses
                // the call.
                throw new ApproverTemplateAlreadyPresentException();
            }
            // The link is written before the process start, which reads the version again on its
            // own connection.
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
        // One DTO holds the wider cached window, the other the page returned now.
        CachedPagedResultDTO cachedPagedResultDTO = new CachedPagedResultDTO();
        PagedResultDTO returnPagedResultDTO = new PagedResultDTO();

        try {
            R2WConnection conn = null;
            int totalResultSize = 0;
            try {
                conn = rwdbHandler.getCatalogConnection(catalog.getId());
                // Counted on a short-lived connection, closed right after in the inner finally.
                totalResultSize = approverDAO.getCountOfApproverTemplates(conn);
            } finally {
                BaseDB.quietCloseConnection(conn);
            }

            // A start beyond the total, or an empty catalog, returns an empty page with the total
            // instead of an error.
            if (totalResultSize < from || totalResultSize == 0) {
                return getEmptyPagedResultDTO(totalResultSize);
            }
            // The inherited cachedFrom and cachedTo are checked before setCounterValues below
            // updates them for this request. Pages wider than 500 are refused: from 0 to 600
            // raises PageSizeExceededException(600, 500).
            if ((cachedFrom > cachedTo) || (to - from) > 500) {
                if (cachedFrom > cachedTo) {
                    throw new PageSizeExceededException(cachedFrom, cachedTo);
                } else {
                    throw new PageSizeExceededException(to - from, 500);
                }
            }

            // Sets the inherited cached window and loop window from total, from and to for this
            // request.
            this.setCounterValues(totalResultSize, from, to, true);

            // Loads every template id in sort order; paging is done in memory afterwards.
            List<Integer> approverTemplates = getAllApproverTemplateIds(catalog, sortCode);

            // A fresh cache id per call, so each paged listing has its own cache entry.
            String cacheId = cacheManager.generateCacheId();

            // The cached window is stored for later page requests; the loop window is what the
            // caller gets now.
            List<PagedItemBO> totalPagedItems = getPagedItems(approverTemplates, cachedFrom, cachedTo,
                    PublicationBO.class);
            List<PagedItemBO> subListPagedItems = getPagedItems(approverTemplates, loopFrom, loopTo,
                    PublicationBO.class);

            cachedPagedResultDTO.setCacheId(cacheId);
            cachedPagedResultDTO.setFromCount(cachedFrom);
            cachedPagedResultDTO.setToCount(cachedTo);
            cachedPagedResultDTO.setItems(totalPagedItems);
            // Recorded as a fixed 500, the cap checked above.
            cachedPagedResultDTO.setRetrievedResultSize(500);
            cachedPagedResultDTO.setTotalResultSize(totalResultSize);
            try {
                // A missing cache is only logged; the page is still returned, but later cache
                // reads with this id will not find it.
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
        // Serves later pages from the entry stored by getPagedApprovalTemplates; a missing or
        // expired entry raises CacheInvalidException.
        return getPagedItemsFromCache(cacheManager, cacheManagerId, catalogId, cacheId, from, to);
    }

    public NewApproverRuleBO getApproverRuleByVersionId(CatalogBO catalog, int versionId)
            throws NewApproverServiceException {

        long start = System.currentTimeMillis();
        logger.debug("ActionItems: Entered getApproverRuleByVersionId... " + "parameters: catalog: " + catalog
                + " versionId: " + versionId);
        R2WConnection conn = null;
        NewApproverRuleBO approverRule = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            // May be null when the version has no rule.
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
            // Looks up by rule id rather than version id.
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

            // Ids of the member's associated members, with the DAO's flag set to true; the member
            // itself is appended next, so its own items are found too.
            List<Integer> groupIds = FolderDAO.getAllAssociatedMembersIDs(conn, member.getId(), true);
            groupIds.add(member.getId());
            // Ids go to the DAO in batches of at most 100: 230 ids give [0,100), [100,200) and
            // [200,230).
            int increment = 100;
            int fromIndex = 0;
            int size = groupIds.size();

            // query the member ids in batches of at most 'increment' ids
            while (fromIndex < size) {
                int endIndex = Math.min(fromIndex + increment, size);
                List<Integer> subList = groupIds.subList(fromIndex, endIndex);

                // Sort code -1 is passed for this overload; results from the batches are appended
                // without removing duplicates.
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

            // An immutable empty list, so only the member id reaches the DAO; the group-id log
            // lines above do no lookup.
            List<Integer> subList = Collections.emptyList();

            // The member id and sort code alone decide the result.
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
        // Calls the four-argument overload with limitResultsByTime false, so results are not
        // limited by time.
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

            // Empty and immutable: the DAO filters by the member id only.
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

	

	public List<NewApproverActionItemBO>getActionItemsByVersion(CatalogBO catalog, int versionId, int executorId) throws NewApproverServiceException,
			ApproverItemInvalidException {

		R2WConnection conn = null;
		List<NewApproverActionItemBO> actionItems = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// executorId is passed to the DAO along with the version.
			actionItems = approverDAO.getActionItemsByVersion(conn, versionId, executorId);
			
			return actionItems;
		} catch (RWDBSQLException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (NewApproverServiceException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} finally {

			BaseDB.quietCloseConnection(conn);
		}
		
	}
	
	public NewApproverActionItemBO getActionItemByVersionAndMember(CatalogBO catalog, int versionId, MemberBO member) throws NewApproverServiceException,
	ApproverItemInvalidException {
		long startTime = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getActionItemByVersionAndMember... parameters: catalog: " + catalog + " versionId: " + versionId + " member: " + member);

		R2WConnection conn = null;
		NewApproverActionItemBO actionItem = null;
		List<NewApproverActionItemBO> actionItems = null;
		try {
			logger.debug("ActionItems: getting connection");
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			logger.debug("ActionItems: got connection");

			// Super approvers and super admins take the first item of the version, whoever it
			// belongs to; other members need a matching id. member.getRole() must be set for the
			// second test.
			if (isSuperApprover(member) || member.getRole().isSuperAdmin()) {
				logger.debug("ActionItems: member is superApprover or superAdmin");
				logger.debug("ActionItems: calling approverDAO.getActionItemsByVersion...");
				// Only the first item in DAO order is used.
				actionItems = approverDAO.getActionItemsByVersion(conn, versionId, member.getId());
				logger.debug("ActionItems: done call to approverDAO.getActionItemsByVersion");
				if (actionItems != null && actionItems.size() > 0) {
					actionItem = actionItems.get(0);
				}

			}else{
				
				// Here the DAO flag is false and the member id is not appended, unlike
				// getActionItemsByMember.
				List<Integer> memberIds = FolderDAO.getAllAssociatedMembersIDs(conn,member.getId(), false);
				
				// Query the associated members in batches of at most 100 ids
				int increment = 100;
				int fromIndex = 0;
				int toIndex = 0;
				int size = memberIds.size();
				while (fromIndex < size) {
					
					// Batches of at most 100 ids: with 150 ids the slices are [0,100) and
					// [100,150), and the search stops at the first batch that yields an item.
					toIndex = fromIndex + increment;
					toIndex = (toIndex < size) ? toIndex : size;
					
					List<Integer> subList = memberIds.subList(fromIndex, toIndex);
					
					// Null means no item in this batch; the loop moves on.
					actionItem = approverDAO.getActionItemByVersionAndMember(conn, versionId, subList, member.getId());
					
					if (actionItem != null) {
						break;
					}
					
					fromIndex = toIndex;
					
				}
				
				
			}

		} catch (RWDBSQLException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (NewApproverServiceException e) {
			logger.error("getActionItemsByUser failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} finally {

			BaseDB.quietCloseConnection(conn);
		}

		
		// Null when no batch matched, or when the super-approver list was empty.
		return actionItem;
	}



	/**
	 * Validate an actionItem to see if it can be processed by the current
	 * execution context, so the whole operation can be halted if one of the
	 * preconditions is not met.
	 * 
	 * @param catalog
	 *            the catalog the action item belongs to
	 * @param approverActionItem
	 *            action item to be validated
	 * @throws ContentAccessInvalidForFolderException 
	 * @throws FolderServiceException 
	 * @throws VersionServiceException 
	 * @throws AuthorizationException 
	 */
	private void validateActionItem(CatalogBO catalog, NewApproverActionItemBO approverActionItem)
			throws NewApproverServiceException, AuthorizationException, VersionServiceException, FolderServiceException, PublicationServiceException, ApproverItemInvalidException, CollisionFoundInDestinationFolderException, CopyFolderException {

		// A new authorization service per validation; the right checks below all go through it or
		// the executor's role.
		AuthorizationService authService = new AuthorizationService();

		// First get the template corresponding to the passed in action item and
		// check it's validity.
		NewApproverTemplateBO approverTemplate = getApproverTemplateByDetailId(catalog.getId(), approverActionItem.getApproverTemplateDetailId());
		// A null template or an id of 0 or less means the item no longer points at a valid
		// template.
		if (approverTemplate == null || approverTemplate.getId() <= 0) {
			throw new ApproverItemInvalidException();
		}

		boolean isTerminatingAction = false;
		// Is this the last Action that will be taken for this
		// approver action item? Then we need to perform the publication
		// actions.
		if (approverTemplate.getParticipants().size() == approverActionItem.getOrdinal()) {

			// Is this an accept or a reject?
			if (approverActionItem.getAction() == NewApproverConstants.Action.ACCEPT.getId() || approverActionItem.getAction() == NewApproverConstants.Action.REJECT.getId()) {
				// At the last step, both accept and reject end the process. With three
				// participants, an accept at ordinal 3 ends it and an accept at ordinal 2 does
				// not.
				isTerminatingAction = true;
			}

		} else {

			// Is this a rejection of the item? It's a terminating
			// action in that case.
			if (approverActionItem.isReject()) {
				// Before the last step only a reject ends the process, for example a reject at
				// ordinal 1.
				isTerminatingAction = true;
			}

		}

		// If it's a terminating action then we need to check the
		// publication action.
		if (isTerminatingAction) {

			// Check publication action
			int publicationAction = approverActionItem.getActionPerformed();
			// Stays -1 unless a copy or move target is read below. All further checks run only
			// when the approver overrode the publication action with something other than DEFAULT.
			int actionFolderId = -1;
			if (approverActionItem.isPublicationActionOverwritten()
					&& publicationAction != NewApproverConstants.PublicationAction.DEFAULT.getId()) {

				// Ordinals are 1-based, so the acting participant is at index ordinal - 1.
				NewApproverParticipantDTO participantDTO =
						approverTemplate.getParticipants().get(approverActionItem.getOrdinal() - 1);

				MemberBO participant = null;
				MemberBO executor = null;
				try {
					// Both the template participant and the executor must exist; lookup failures
					// become ApproverItemInvalidException.
					participant = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), participantDTO.getMemberId()));
					executor = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), approverActionItem.getExecutorId()));
				} catch (RWDataSourceException e1) {
					throw new ApproverItemInvalidException(e1);
				} catch (RWDBSQLException e1) {
					throw new ApproverItemInvalidException(e1);
				}
				if (participant == null || participant.getId() <= 0) {
					throw new ApproverItemInvalidException();
				}
				if (executor == null || executor.getId() <= 0) {
					throw new ApproverItemInvalidException();
				}


				if (publicationAction != NewApproverConstants.PublicationAction.DEFAULT.getId()) {
					// Copying needs the copy-to-folder approver right plus view-content; moving
					// needs the move right plus view-content.
					if (publicationAction == NewApproverConstants.PublicationAction.COPY_TO_FOLDER.getId()
							&& !(authService.isAuthorizedForApproverCopyToFolderAction(executor) && authService.isAuthorizedToViewContent(executor))) {
						throw new CopyContentAuthorizationException(executor.getName());
					} else if (publicationAction == NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId()
							&& !(authService.isAuthorizedToMoveContent(executor) && authService.isAuthorizedToViewContent(executor))) {
						throw new MoveContentAuthorizationException(executor.getName());
					}
				}

				// Is it a copy or move action? Then we also need to check
				// the validity of the copy or move action

				// First retrieve source folder
				FolderBO sourceFolder = null;
				FolderBO destinationFolder = null;

				try {
					// The source is the folder that currently holds the version.
					sourceFolder = FolderTransformer.getFolderBO(FolderManager.getFolderByVersionId(catalog.getId(), approverActionItem.getVersionId()));
				} catch (RWDBSQLException e1) {
					throw new ApproverItemInvalidException(e1);
				} catch (RWDataSourceException e1) {
					throw new ApproverItemInvalidException(e1);
				}

				// Let's check whether the destination folder is valid if
				// the action is Copy or Move
				if (publicationAction == NewApproverConstants.PublicationAction.COPY_TO_FOLDER.getId() || publicationAction ==
						NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId()) {
					// Copy and move need a positive target folder id; other actions leave the
					// destination null.
					actionFolderId = approverActionItem.getActionFolderId();
					if (actionFolderId <= 0) {
						throw new ApproverItemInvalidException();
					}

					try {
						destinationFolder = FolderTransformer.getFolderBO(FolderManager.getFolder(catalog.getName(), actionFolderId));
						if (destinationFolder == null) {
							throw new ApproverItemInvalidException();
						}

						// Check for valid folders
						if (destinationFolder.isR2WRoot() || destinationFolder.isRoot() ||
								destinationFolder.isPersonalRoot() || destinationFolder.isSmartFolderRoot()) {
							throw new ApproverItemInvalidException();
						}
					} catch (RWDBSQLException e) {
						throw new ApproverItemInvalidException(e);
					} catch (RWDataSourceException e) {
						throw new ApproverItemInvalidException(e);
					}



				}

				// Copy or move onto the source folder itself is refused with CopyFolderException.
				if (sourceFolder != null && destinationFolder != null && sourceFolder.getId() == destinationFolder.getId()) {
					throw new CopyFolderException(sourceFolder.getName(), destinationFolder.getName());
				}

				// The user performing the action has to have access rights
				// for both folders or have enough
				// privileges to manage all content
				if (publicationAction != NewApproverConstants.PublicationAction.DEFAULT.getId()) {
					// Folder rights: read on the source unless the role views all content; copy
					// needs write on the target; move needs full control on the source and write
					// on the target; managing all content waives the write and full-control rules.
					if (publicationAction == NewApproverConstants.PublicationAction.COPY_TO_FOLDER.getId() ||
							publicationAction == NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId()) {

						FolderContentAccessBO sourceFolderContentAccess = null;
						FolderContentAccessBO destinationFolderContentAccess = null;

						// Retrieve folder contentaccess of source folder
						sourceFolderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(), sourceFolder.getId(), executor.getId());
						// Retrieve folder contentaccess of destination folder
						destinationFolderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(), destinationFolder.getId(), executor.getId());


						if (!executor.getRole().isAuthorizedToViewContent()
								&& !sourceFolderContentAccess.hasReadAccess()) {
							throw new ContentAccessInvalidForFolderException(executor.getName(), sourceFolder.getPath());
						}
						if (publicationAction == NewApproverConstants.PublicationAction.COPY_TO_FOLDER.getId()
								&& !executor.getRole().isAuthorizedToManageAllContent()
								&& !destinationFolderContentAccess.hasWriteAccess()) {
							throw new ContentAccessInvalidForFolderException(executor.getName(), destinationFolder.getPath());
						}
						if (publicationAction == NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId() &&
								!authService.isAuthorizedToManageAllContent(executor) &&
								!sourceFolderContentAccess.hasFullControlAccess()) {
							throw new MoveContentAuthorizationException(executor.getName());
						}
						if (publicationAction == NewApproverConstants.PublicationAction.MOVE_TO_FOLDER.getId() &&
								!authService.isAuthorizedToManageAllContent(executor) &&
								!destinationFolderContentAccess.hasWriteAccess()) {
							throw new MoveContentAuthorizationException(executor.getName());
						}

					}
				}

				int versionId = approverActionItem.getVersionId();
				boolean hasCollision = false;
				// Collisions are only checked when a destination exists. A name clash with no
				// resolution chosen (NOT_SET) stops the action so the user can pick one.
				if (null != destinationFolder) {
					hasCollision = VersionManager.hasCollision(catalog, executor, versionId, 
							destinationFolder.getPath());


					if (hasCollision && 
							approverActionItem.getCollisionResolution() == VersionConstants.CollistionResolution.NOT_SET.getId()) {
						throw new CollisionFoundInDestinationFolderException(destinationFolder.getName());
					}

				}

			}// publicationAction Overwritten
		}// terminating action

	}

	/**
	 * Lets a super approver act for the members given in memberIds, each through the normal
	 * processActionItem path, then settles the version's approved state.
	 */
	public void processActionItems(CatalogBO catalog, MemberBO member, NewApproverActionItemBO approverActionItem, List<Integer> memberIds) throws NewApproverServiceException,
			NewApproverInvalidArgumentException, AuthorizationException, NewInvalidApproverConstantException, VersionServiceException, FolderServiceException,
			PublicationServiceException, DocumentServiceException, ApproverItemInvalidException, CollisionFoundInDestinationFolderException, CopyFolderException {
	
		long startTime = System.currentTimeMillis();
		logger.debug("ActionItems: Entered processActionItems... parameters: catalog: " + catalog + " member: " + member + " approverActionItem: " + approverActionItem + " memberIds: " + memberIds);
		
		R2WConnection conn = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());

			
			int versionId;
			VersionBO version;

			String comment;
			boolean actionOnBehalfOf = false;
			
			int pendingParticipant = approverActionItem.getPendingParticipant();
			// Loads the pending participant to tell a user from a group.
			MemberBO currentParticipantMember = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), pendingParticipant));
			
			// Only super approvers can act on behalf; for anyone else the loop is skipped and only
			// the version status check below runs.
			if (isSuperApprover(member)) {//approver is a super approver
								
				// A pending user is always acted for directly.
				if (currentParticipantMember.isUser()) { //pendingParticipant is a user
					
					actionOnBehalfOf = true;
					
				}
				
				if (!actionOnBehalfOf) { //pendingParticipant is not user
					
					logger.debug("ActionItems: calling getAllMembersOfGroupTakeAction...");
					// A pending group is acted for when all its members must act, or when at least
					// one member must.
					boolean allMembersOfGroupTakeAction = approverDAO.getAllMembersOfGroupTakeAction(conn, approverActionItem.getApproverRuleId(),
							approverActionItem.getPendingParticipant(), approverActionItem.getOrdinal());
					logger.debug("ActionItems: done calling getAllMembersOfGroupTakeAction...");
					
					if (allMembersOfGroupTakeAction) {//all members of group take action
						
						actionOnBehalfOf = true;
						
					}else{//not all members of group take action
						
						logger.debug("ActionItems: calling getMinimumMembersOfGroupToTakeAction...");
						int minMembersOfGroupToTakeAction = approverDAO.getMinimumMembersOfGroupToTakeAction(conn, approverActionItem.getApproverRuleId(),
								approverActionItem.getPendingParticipant(), approverActionItem.getOrdinal());
						logger.debug("ActionItems: done call to getMinimumMembersOfGroupToTakeAction...");
						
						if (minMembersOfGroupToTakeAction>=1) {
							
							actionOnBehalfOf = true;
							
						}
						
					}
					
				}
				
				
			}
			
			// For every given member that has an action item on the rule, the super approver's
			// action is replayed on that item.
			if (actionOnBehalfOf) {


				int approverRuleId = approverActionItem.getApproverRuleId();

				MemberDBO aMember;
				for (Integer integer : memberIds) {
					int memberId = integer;
					aMember = MemberDAO.getMemberById(conn, memberId, CatalogTransformer.getCatalogDBO(catalog));

					logger.debug("ActionItems: calling getActionItemForMember...");
					// Members without an item on the rule, or with an id of 0 or less, are
					// skipped.
					NewApproverActionItemBO actionItem = approverDAO.getActionItemForMember(conn, approverRuleId, memberId);
					logger.debug("ActionItems: done call to getActionItemForMember...");
					
					if (actionItem != null && actionItem.getId()>0) {

						
						actionItem.setAction (approverActionItem.getAction());
						actionItem.setDisplayStatus(approverActionItem.getDisplayStatus());
						// handleAccept searches the comment for "taking action on behalf of" to
						// recognize this case, so that wording must not change.
						comment = "SuperApprover : "+member.getName()+" taking action on behalf of "+aMember.getName()+".";
						actionItem.setComment(comment+" "+approverActionItem.getComment());
						actionItem.setCcEmailAddresses(approverActionItem.getCcEmailAddresses());
						actionItem.setCustomStatusCode(approverActionItem.getCustomStatusCode());
						actionItem.setExecutorId(member.getId());
						actionItem.setActionRecipientId(approverActionItem.getActionRecipientId());
						// Each replay runs in its own transaction with its own notifications; a
						// failure stops the loop and earlier replays stay committed.
						processActionItem(catalog, actionItem);
						
					}
					
					
				}
				

			}
			versionId = approverActionItem.getVersionId();
			logger.debug("ActionItems: calling getVersionById...");
			// Reloaded after the replays, so the status reflects the actions just taken.
			version = VersionManager.getVersionById(conn, versionId);
			logger.debug("ActionItems: done call to getVersionById...");

			// A version that is neither pending nor rejected is marked approved.
			if (!version.isPending() && version.getApproverStatus() != NewApproverConstants.Status.REJECTED.getId()) {

				logger.debug("ActionItems: calling updateVersiontoApprovedStatus...");
				approverDAO.updateVersiontoApprovedStatus(conn, versionId);
				logger.debug("ActionItems: done calling updateVersiontoApprovedStatus...");
			}

		} catch (RWDBSQLException e) {
			logger.error("processActionItems failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("processActionItems failed", e); //$NON-NLS-1$
			throw new NewApproverServiceException(e);
		} finally {

			BaseDB.quietCloseConnection(conn);
			logger.debug("ActionItems: Exiting processActionItems... time to execute: "
					+ (System.currentTimeMillis() - startTime) + "ms");
		}
		
		
	}
	
	public boolean isAllGroupMembersToApprove(CatalogBO catalog, MemberBO authorizedUser, int actionItemId) throws NewApproverServiceException, ApproverItemInvalidException {
		
		boolean result = false;
		R2WConnection catalogConnection = null;
		try {

			catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
			// Loaded through its own connection, with the caller as executor.
			NewApproverActionItemBO approverActionItem = getActionItemById(catalog, actionItemId, authorizedUser.getId());
			
			// True when the group step still waits for more members.
			result = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
			
		} catch (RWDBSQLException e) {
			// Data errors are only logged, so the method then returns false.
			logger.error(e.getMessage(), e);
		} catch (RWDataSourceException e) {
			logger.error(e.getMessage(), e);
		} finally {
			
			BaseDB.quietCloseConnection(catalogConnection);
		}
		
		return result;
	}
	
	
	/**
	 * Process the action item
	 * Positive Flow:
	 * - Update the approver rule with the new status
	 * - Move the item to the approver_action_item where the status is pending and create a history item
	 * Negative Flow:
	 * - The action item is invalid
	 * 
	 * @param catalog CatalogBO
	 * @param approverActionItem NewApproverActionItemBO
	 * @throws NewApproverServiceException
	 * @throws NewApproverInvalidArgumentException
	 * @throws AuthorizationException
	 * @throws NewInvalidApproverConstantException
	 * @throws VersionServiceException
	 * @throws FolderServiceException
	 * @throws PublicationServiceException
	 * @throws DocumentServiceException
	 * @throws ApproverItemInvalidException
	 * @throws CollisionFoundInDestinationFolderException
	 * @throws CopyFolderException
	 */
	public void processActionItem(CatalogBO catalog, NewApproverActionItemBO approverActionItem) throws NewApproverServiceException, NewApproverInvalidArgumentException, AuthorizationException, NewInvalidApproverConstantException, VersionServiceException, FolderServiceException, PublicationServiceException, DocumentServiceException, ApproverItemInvalidException, CollisionFoundInDestinationFolderException, CopyFolderException {
		long start = System.currentTimeMillis();
		
		// The item carries the action, ordinal, executor and template; processing differs per
		// action below.
		logger.debug("ActionItems: Entered processActionItem... parameters: catalog: " + catalog + " approverActionItem: " + approverActionItem);
		
		List<NewApproverParticipantDTO> pendingParticipants = null;
		R2WConnection catalogConnection = null;
		// Default e-mail status; only accept-to-completion, hold and reject change it.
		String emailStatus = "Pending";
		int approverHistoryItemId = -1;
		Map<Integer, Integer> delegateeIds = new HashMap<>();
		boolean enforceMembersOfGroupTakeAction = false;
		
		try {
			// validation errors are passed on unchanged
		    validateActionItem(catalog, approverActionItem);
		} catch (NewApproverServiceException e) {
		    // The catch blocks rethrow unchanged, and the other declared exceptions pass through
		    // too, so validation runs before any connection is opened and nothing needs rollback.
		    throw e;
		} catch (AuthorizationException e) {
		    throw e;
		} catch (VersionServiceException e) {
		    throw e;
		} 
		
		try {
			
			// Every queue, history and rule change below shares this transaction until the commit.
			catalogConnection = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
			approverActionItem.setCatalogId(catalog.getId());
	
			logger.debug("ActionItems: calling getApproverTemplate...");
			
			// The template is taken from the item rather than loaded, so the caller must have
			// filled it in.
			NewApproverTemplateBO approverTemplate = approverActionItem.getApproverTemplate();
			
			logger.debug("ActionItems: done call to getApproverTemplate, calling getApproverRuleByVersionId...");
	
			// Read through its own connection; the rule id drives every queue and history call
			// below.
			NewApproverRuleBO approverRule = getApproverRuleByVersionId(catalog, approverActionItem.getVersionId());
			
			logger.debug("ActionItems: done call to getApproverRuleByVersionId...");
			
			// Index i holds the member id of the participant at ordinal i + 1.
			List<Integer> participantIds = new ArrayList<Integer>(approverTemplate.getParticipants().size());
			
			int nextPendingParticipantId = -1;
			for (NewApproverParticipantDTO participant : approverTemplate.getParticipants()) {
				participantIds.add(participant.getMemberId());
			}
			
			logger.debug("ActionItems: calling getApproverRuleMembers...");
			
			// Maps each ordinal to the member ids that hold it in this rule.
			NewApproverRuleMembersDTO approverRuleMembers = approverDAO.getApproverRuleMembers(catalogConnection, approverRule.getId());
			
			logger.debug("ActionItems: done call to getApproverRuleMembers...");
			
			int status = 0;
			// The raw action id is stored on the rule next to the resolved status.
			int actualStatus = approverActionItem.getAction();
			boolean ignoreAutoDelegate = false;
			
			if (approverActionItem.isAccept()) {
				
				delegateeIds = new HashMap<>();
				
				// Collects auto delegates of the user members at the current ordinal; group
				// members are not looked at here.
				for (Integer tempMemberId : approverRuleMembers.getMemberIdOrdinal().get(approverActionItem.getOrdinal())) {
					
					boolean isUser = MemberDAO.isUser(catalogConnection, tempMemberId);
					
					if (isUser) {
						
						logger.debug("ActionItems: calling getApproverAutoDelegateeForUser...");
						
						int delegateeId = approverDAO.getApproverAutoDelegateeForUser(catalogConnection, tempMemberId);
						
						logger.debug("ActionItems: done call to getApproverAutoDelegateeForUser...");
						
						if (delegateeId > 0) {
							
							delegateeIds.put(tempMemberId, delegateeId);
						} 
					} 
				}
				
				logger.debug("ActionItems: calling enforceMembersOfGroupTakeAction...");
				
				// True when a group step still needs more members; this is checked before the
				// current accept is written to history.
				enforceMembersOfGroupTakeAction = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
				
				logger.debug("ActionItems: done call to enforceMembersOfGroupTakeAction, calling handleAccept...");
				
				// Removes queue entries and queues the next step; null means no next step, so the
				// process is approved unless group enforcement applies.
				pendingParticipants = handleAccept(catalog, approverActionItem, catalogConnection, approverTemplate, approverRule, delegateeIds, enforceMembersOfGroupTakeAction);
				
				logger.debug("ActionItems: done call to handleAccept");
				
				if (enforceMembersOfGroupTakeAction) {

					// The group step is not complete yet, so the process stays pending at the same
					// ordinal.
					status = NewApproverConstants.Status.PENDING.getId();
				} else {
					
					// check next assignee
					int nextParticipantId = pendingParticipants != null && participantIds.size() >= approverActionItem.getOrdinal()? participantIds.get(approverActionItem.getOrdinal()) : -1;
					// participantIds.get(ordinal) is the next step's member: ordinal 1 gives the
					// second participant. handleAccept returns a list only when that index exists,
					// so the lookup stays in range. A group next step skips the auto-delegate
					// history below.
					if (!MemberDAO.isUser(catalogConnection, nextParticipantId)) {
						ignoreAutoDelegate = true;
					}
					// if pendingParticipants is null and then we know that the template has been approved and we are done
					boolean processApproved = pendingParticipants == null;
					
					// A null list from handleAccept means the last step was accepted.
					if (processApproved) {
						
						status = NewApproverConstants.Status.APPROVED.getId();
						emailStatus = "Approved";
					} else {
						
						status = NewApproverConstants.Status.PENDING.getId();
					}
				}
				
			} else if (approverActionItem.isDelegate()) {
			    
				// The process stays pending; the delegate becomes the pending participant.
				status = NewApproverConstants.Status.PENDING.getId();
				nextPendingParticipantId = approverActionItem.getActionRecipientId();
				
				int approverStep = 0;
				
				logger.debug("ActionItems: calling getLastApproverStep...");
				
				// 0 means no step has been recorded yet.
				approverStep = approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
				
				logger.debug("ActionItems: done calling getLastApproverStep");
				
				// the approver step will be at ZERO if the approver step had not exist. that means, this is the first entry item that we are inserting (delegating).
				// in which case, we will use the approverstep from the approver action item
				if (approverStep == 0) {
					
					// Falls back to the item's own step, so the new entry is numbered one higher:
					// 4 gives 5.
					approverStep = approverActionItem.getApproverStep();
				}
				
				logger.debug("ActionItems: calling insertIntoApproverActionItem...");
				
				// insert an action item for the delegate
				approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), nextPendingParticipantId, approverActionItem.getOrdinal(), approverStep + 1, status); 
				
				logger.debug("ActionItems: done call to insertIntoApproverActionItem, calling updateActionItemDisplayStatusToReleaseHold...");
				
				// Clears a hold display status on the rule's items so the delegate sees the item
				// as active.
				approverDAO.updateActionItemDisplayStatusToReleaseHold(catalogConnection, approverRule.getId());
				
				logger.debug("ActionItems: done call to updateActionItemDisplayStatusToReleaseHold, calling getPendingParticipants");
				
				// Lists the delegate as pending for the history and notifications below.
				pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), nextPendingParticipantId); // get pendingParticipants to know who delegates should be added to the approver history
				
				logger.debug("ActionItems: done call to getPendingParticipants");
				
			} else if (approverActionItem.isHold()) {
				
				// "Hold" as e-mail status reaches only notifyees with notification type ALL.
				status = NewApproverConstants.Status.HOLD.getId();
				emailStatus = "Hold";
				
				logger.debug("ActionItems: calling getPendingParticipants...");
				
				// The executor stays the pending participant during the hold.
				pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), approverActionItem.getExecutorId());
				
				logger.debug("ActionItems: done call to getPendingParticipants, calling enforceMembersOfGroupTakeAction...");
				
				enforceMembersOfGroupTakeAction = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
				
				logger.debug("ActionItems: done call to enforceMembersOfGroupTakeAction...");
				
				
				// In a group step only the executor's own entries leave the queue; otherwise the
				// whole rule's queue is cleared.
				if (enforceMembersOfGroupTakeAction) {
					
					logger.debug("ActionItems: calling removeActionItemForApproverRuleIdAndMemberId...");
					
					approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getExecutorId(), approverActionItem.getOrdinal());
					
					logger.debug("ActionItems: done call to removeActionItemForAproverRuleIdAndMemberId");
					
					// also remove the item of the actual participant when someone else executed the action
					if (approverActionItem.getExecutorId() != approverActionItem.getActualParticipant()) {
						
						logger.debug("ActionItems: calling removeActionItemForApproverRuleIdAndMemberId...");
						
						approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getActualParticipant(), approverActionItem.getOrdinal());
						
						logger.debug("ActionItems: done call to removeActionItemForApproverRuleIdAndMemberId");
					}
					
					status = NewApproverConstants.Status.PENDING.getId();
				} else {
					
					logger.debug("ActionItems: calling removeAllActionItemsForApproverRuleId...");
					
					approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
					
					logger.debug("ActionItems: done call to removeAllActionItemsForApproverRuleId");
				}
				
				int approverStep = 0;

				// The re-queued entry gets the next step number, following the same fallback as
				// for delegation.
				approverStep = approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
				
				// this occurs when the approver step has not exist
				if (approverStep == 0) {
					
					approverStep = approverActionItem.getApproverStep();
				}
				
				logger.debug("ActionItems: calling insertIntoApproverActionItem...");
				
				// put the item back in the queue of the executor so he can act on it
				approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), approverActionItem.getExecutorId(), approverActionItem.getOrdinal(), approverStep + 1, status);
				
				logger.debug("ActionItems: done call to insertIntoApproverActionItem");
				
			} else if (approverActionItem.isReject()) {
				
				// Terminating: the rejection publication action runs after the history entry.
				status = NewApproverConstants.Status.REJECTED.getId();

				emailStatus = "Rejected";
				
				// when it is rejected, remove all action items from the queue for the approver rule
				approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				
			} else if (approverActionItem.isReply()) {
				
				// The process stays pending and goes back to whoever sent the item.
				status = NewApproverConstants.Status.PENDING.getId();
				
				// First looks for the last item forwarded to this executor; otherwise the rule's
				// last processed item. Neither found means there is nobody to reply to.
				NewApproverHistoryItemBO previousActionItem = approverDAO.getLastProcessedActionItemByApproverRuleIdAndForwardeeId(catalogConnection, approverRule.getId(), approverActionItem.getExecutorId());
				
				if (previousActionItem == null) {
					
					previousActionItem = approverDAO.getLastProcessedActionItemByApproverRuleId(catalogConnection, approverRule.getId());
					if (previousActionItem == null) {
						
						throw new ApproverItemInvalidException();
					}
				} 
				
				// if last processed action was a HOLD and an action post back under the executor, we need to retract to the previous approver
				if (previousActionItem.getAction() == NewApproverConstants.Action.HOLD.getId() && previousActionItem.getExecutorId() == approverActionItem.getExecutorId()) {
					
					
					// when replying back you will be communicating with the previous approver from the HOLD.
					previousActionItem = approverDAO.getActionItemByApproverRuleIdAndOrdinal(catalogConnection, approverRule.getId(), approverActionItem.getOrdinal() - 1);
					// After a hold by this same executor, the reply goes to the previous step's
					// item (ordinal - 1); none there is invalid.
					if (previousActionItem == null) {
						
						throw new ApproverItemInvalidException();
					}
				}
				
				// when group members must act individually only the executor's item is removed, otherwise all items of the rule
				enforceMembersOfGroupTakeAction = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
				
				// In a group step only the executor's entry leaves the queue; otherwise the rule's
				// whole queue is cleared.
				if (enforceMembersOfGroupTakeAction) {
					
					approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getExecutorId(), approverActionItem.getOrdinal());
				} else if (!enforceMembersOfGroupTakeAction) {
					
					approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				}
				// The reply recipient is whoever executed the previous item.
				approverActionItem.setActionRecipientId(previousActionItem.getExecutorId());
				
				// Returns at least one entry, using a default DTO when the executor is not a
				// template participant.
				pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), previousActionItem.getExecutorId()); // get the members of the pending item for whom we are retracting to on the approver rule
				if (pendingParticipants == null) {
					
					throw new ApproverItemInvalidException();
				}
				
				List<NewApproverParticipantDTO> delegatees = new ArrayList<NewApproverParticipantDTO>();
				if (!enforceMembersOfGroupTakeAction) {
					
					// Adds auto delegates of each reply target: a user's own delegate, or the
					// delegates of all members of a group.
					for(NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
						
						delegateeIds = new HashMap<>();
						nextPendingParticipantId = pendingParticipant.getMemberId();
						boolean isUser = MemberDAO.isUser(catalogConnection, nextPendingParticipantId);
						
						if (isUser ) {
							
							int delegateeId = approverDAO.getApproverAutoDelegateeForUser(catalogConnection, nextPendingParticipantId);
							if (delegateeId > 0 ) {
								
								delegateeIds.put(nextPendingParticipantId, delegateeId);
							}
						} else {
							
							delegateeIds = approverDAO.getApproverAutoDelegateesForAllMembersOfGroup(catalogConnection, nextPendingParticipantId, delegateeIds, CatalogTransformer.getCatalogDBO(catalog));
						}
						
						delegatees.addAll(getDelegatesForUserParticipants(delegateeIds, pendingParticipant));
					}
					
					// Delegates are appended after the loop, so the list is not changed while
					// iterated.
					pendingParticipants.addAll(delegatees);
				}
				
				int apprStep = 0;
				apprStep = approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
				
				if (apprStep == 0) {
					
					apprStep = approverActionItem.getApproverStep();
				}
				
				// The process resumes at the ordinal of the item being replied to.
				approverActionItem.setOrdinal(previousActionItem.getOrdinal());
				// Each target gets its own consecutive step: last step 6 and two targets give
				// steps 7 and 8.
				for (NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
					
					apprStep++;
					approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), pendingParticipant.getMemberId(), previousActionItem.getOrdinal(), apprStep, NewApproverConstants.Status.PENDING.getId());
				}
				
			} else if (approverActionItem.isForward()) {
				
				// The process stays pending; the forwardee gets a FORWARDED item.
				status = NewApproverConstants.Status.PENDING.getId();

				enforceMembersOfGroupTakeAction = enforceMembersOfGroupTakeAction(catalogConnection, approverActionItem);
				
				// Same queue rule as reply: a group step removes only the executor's entry.
				if (enforceMembersOfGroupTakeAction) {
					
					approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getExecutorId(), approverActionItem.getOrdinal());
				} else {
					
					approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				}
				
				// use recipientId instead, because executor is still the same person; 
				pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), approverActionItem.getActionRecipientId()); // get pendingParticipant, to get the memberId of the one to forward to
				if (pendingParticipants == null) {
					
					throw new ApproverItemInvalidException();
				}
				
				// a forward goes to a single member
				int memberId = pendingParticipants.get(0).getMemberId();
				
				int apprStep = 0;
				
				apprStep = approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
				
				if (apprStep == 0) {
					
					apprStep = approverActionItem.getApproverStep();
				}
				
				// Queued at the same ordinal, so after the forwardee replies the step continues
				// where it was.
				approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), memberId, approverActionItem.getOrdinal(), apprStep + 1, NewApproverConstants.Status.FORWARDED.getId());
			} else {
				
				// Any other action is refused.
				throw new ApproverItemInvalidException();
			}
			
			// Loaded to know whether the executor is a super approver when writing history.
			MemberBO executor = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), approverActionItem.getExecutorId()));
			
			logger.debug("ActionItems: calling addActionItemToApproverHistory...");
			
			// The history row id is kept so a failed publication action can be flagged on exactly
			// this row.
			approverHistoryItemId = approverDAO.addActionItemToApproverHistory(catalogConnection, approverActionItem, approverTemplate, status, isSuperApprover(executor));
			
			logger.debug("ActionItems: done call to addActionItemToApproverHistory");
			
			// Approval at the last step or any reject ends the process.
			boolean approvalProcessComplete = status == NewApproverConstants.Status.APPROVED.getId() || approverActionItem.isReject();

			// Auto-delegate history is written only while the process continues, not on hold, not
			// when the next step is a group, and not while a group step waits.
			if(!approvalProcessComplete && !approverActionItem.isHold() && !ignoreAutoDelegate && !enforceMembersOfGroupTakeAction) {
				
				delegateeIds = new HashMap<>();
				
				int ordinal = approverActionItem.getOrdinal();
				
				// A reply keeps the ordinal already set to the replied item; other actions advance
				// one ordinal, so delegation history is tied to the next step.
				if (approverActionItem.isReply()) {
					
					// we are resuming the ordinal for the rule, when the reply occurred.
					approverActionItem.setOrdinal(ordinal);
				} else {
					approverActionItem.setOrdinal(ordinal + 1);
				}
				
				// Collects auto delegates of the next pending participants: a user's own delegate,
				// or those of all members of a group.
				for(NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
					
					nextPendingParticipantId = pendingParticipant.getMemberId();
					boolean isUser = MemberDAO.isUser(catalogConnection, nextPendingParticipantId);
					if (isUser ) {
						
						int delegateeId = approverDAO.getApproverAutoDelegateeForUser(catalogConnection, nextPendingParticipantId);
						if (delegateeId > 0) {
							
							delegateeIds.put(nextPendingParticipantId, delegateeId);
						}
					} else {
						
						// The DAO takes the map and returns it with the group members' delegates
						// added.
						delegateeIds = approverDAO.getApproverAutoDelegateesForAllMembersOfGroup(catalogConnection, nextPendingParticipantId, delegateeIds, CatalogTransformer.getCatalogDBO(catalog));
					}
				}
				// One AUTO DELEGATE history entry per delegator with a positive delegate.
				addDelegatesToHistory(approverActionItem, catalogConnection, delegateeIds, approverTemplate, status, executor);
			}
			
			logger.debug("ActionItems: calling updateStatusForApproverRule...");
			
			// finally, once we have successfully done the insert, then we want to update the LOCATION/STATUS of APPROVER RULE.
			approverDAO.updateStatusForApproverRule(catalogConnection, approverRule.getVersionId(), status, actualStatus);
			
			logger.debug("ActionItems: done call to updateStatusForApproverRule...");
			
			// Only custom status codes above 1 change the document status; failures there are
			// logged and processing goes on.
			if(approverActionItem.getCustomStatusCode() > 1) { // only custom status codes above 1 are applied
				
				try {
					
					logger.debug("ActionItems: calling setDocumentStatus...");
					
					VersionDAO.setDocumentStatus(catalogConnection, approverActionItem.getExecutorId(), approverRule.getVersionId(), approverActionItem.getCustomStatusCode(), "");
					
					logger.debug("ActionItems: done call to setDocumentStatus");
					
				} catch (VersionServiceException e) {
					logger.error(e.getMessage(), e);
				}
			}
			
			boolean notifyOwnerOfTermination = false;
			try {
				
				if (approvalProcessComplete) {
					
					logger.debug("ActionItems: calling performPublicationAction...");
					
					// Runs only when the process is complete, using the history row id for failure
					// marking. Copy and move paths commit this same connection, which makes the
					// changes above permanent at that point.
					performPublicationAction(catalog, approverActionItem, catalogConnection, approverHistoryItemId, approverTemplate);
					
					logger.debug("ActionItems: done call to performPublicationAction");
				}
	
			} catch (AuthorizationException e) {
				
				logger.error("failed to perform publicaiton action", e);
				// Authorization failures abort the whole action and, through the outer catch, roll
				// back what was not yet committed.
				throw e;
			} catch (NewApproverServiceException e) {
				
				//do nothing;
			} catch (VersionServiceException e) {
				
				logger.error("failed to perform publicaiton action", e);
				throw e;
			}
			
			// Commits the queue, history and rule changes before any e-mail is sent.
			catalogConnection.commit();
			
			if (approvalProcessComplete) {
				
				if (pendingParticipants == null) {
					
					// On final approval handleAccept returned null, so the full participant list
					// stands in for the notifications.
					pendingParticipants = approverTemplate.getParticipants();
				}
				// The template decides whether the process owner hears of the end.
				notifyOwnerOfTermination = approverTemplate.isNotifyOfTermination();
			}
			
			logger.debug("ActionItems: calling getApproverRuleById...");
			
			// reload the approver rule
			approverRule = approverDAO.getApproverRuleById(catalogConnection, approverRule.getId());
			
			logger.debug("ActionItems: done call to getApproverRuleById, calling sendNotifications...");
			
			// Send out notifications for: Reject, Delegate, Forward, Hold, Reply, Accept (process complete)
			sendNotifications(catalogConnection, catalog, approverRule, approverTemplate, emailStatus, notifyOwnerOfTermination, approverActionItem);
			
			logger.debug("ActionItems: done call to sendNotifications...");
		
		} catch (NewApproverServiceException e) {
			
			// Each failure rolls back what was not yet committed; service-level errors are
			// wrapped, domain errors rethrown unchanged.
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);
		} catch (MemberServiceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser isGroup check failed", e);
			throw new NewApproverServiceException(e);	
		} catch (FolderServiceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser getFolder/content access failed", e);
			throw e;
		} catch (PublicationServiceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser pubaction exec failed", e);
			throw e;
		} catch (DocumentServiceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser delete for pubaction move failed", e);
			throw e;			
		} catch (AuthorizationException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser delete for pubaction move failed", e);
			throw e;
			
		} catch (RWDBSQLException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);		
		} catch (RWDataSourceException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);	
		} catch (SQLException e) {
			
			BaseDB.quietRollback(catalogConnection);
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			
			BaseDB.quietCloseConnection(catalogConnection);
		}
		
		logger.debug("ActionItems: Exiting processActionItem... time to execute: " + (System.currentTimeMillis() - start) + "ms");
	}

	/**
	 * Check if the whole group must take action or a minimum number of members of the group must take action
	 * @param catalogConnection connection to the catalog database
	 * @param approverActionItem Action item to evaluate
	 * @return True if the action is still pending on members of the group
	 * @throws NewApproverServiceException 
	 */
	private boolean enforceMembersOfGroupTakeAction(R2WConnection catalogConnection,
			NewApproverActionItemBO approverActionItem) throws NewApproverServiceException {
		// True means the group step is still waiting on other members.
		boolean pendingOnMembersOfGroup = false;
		int pendingParticipantId = approverActionItem.getPendingParticipant();
		int ordinal = approverActionItem.getOrdinal();

		// get allmembershipsrequired
		boolean allMembersOfGroupTakeAction = approverDAO.getAllMembersOfGroupTakeAction(catalogConnection, approverActionItem.getApproverRuleId(), pendingParticipantId, ordinal);
		if (allMembersOfGroupTakeAction) {
			int actionItemPendingCount = approverDAO.getCountActionItemPendingOnVersion(catalogConnection, approverActionItem.getVersionId(), approverActionItem.getApproverRuleId() , ordinal,
					approverActionItem.getExecutorId());
			pendingOnMembersOfGroup = (actionItemPendingCount >= 1);
		} else {
			// get total membership coundt and actions taken
			int minMembersOfGroupToTakeAction = approverDAO.getMinimumMembersOfGroupToTakeAction(catalogConnection, approverActionItem.getApproverRuleId(),
					pendingParticipantId, ordinal);
			// Minimum mode, minimum above 1: the current accept is not yet in history, so the step
			// stays open while more than one accept is missing. Minimum 3: one prior accept leaves
			// 2 missing (pending); two prior accepts leave 1, which the current accept fills.
			if (minMembersOfGroupToTakeAction > 1) {
				int membersTakenAction = approverDAO.getMembersCountTakenActionInHistory(catalogConnection, approverActionItem.getApproverRuleId(), ordinal,
						NewApproverConstants.Action.ACCEPT.getId());
					pendingOnMembersOfGroup = (membersTakenAction < minMembersOfGroupToTakeAction) && ((minMembersOfGroupToTakeAction - membersTakenAction) > 1);
				}
			}
		return pendingOnMembersOfGroup;
	}

	/**
	 * Builds the list of participants to notify, each followed by its delegate if one exists, and marks the
	 * currently pending ones.
	 */
	List<NewApproverParticipantDTO> getActionNotifyees(CatalogBO catalog, NewApproverTemplateBO approverTemplate, NewApproverRuleBO approverRule,
			R2WConnection conn, NewApproverActionItemBO approverActionItem) throws NewApproverServiceException {
		// Walks template participants in order, each followed by its delegate, and marks which are
		// currently pending; pendingOn is set on the template's own DTOs.
		List<NewApproverParticipantDTO> allParts = approverTemplate.getParticipants();
		// getDelegateOrdinalMap builds a HashMap keyed by ordinal, so the cast holds; it reads
		// through its own connection.
		HashMap<Integer, Integer> delegateMap = (HashMap<Integer, Integer>) getDelegateOrdinalMap(catalog, approverRule.getId());
		List<NewApproverParticipantDTO> notifyees = new ArrayList<NewApproverParticipantDTO>();
		// Pending member ids still to be matched; whatever remains after the walk is a forwardee.
		List<Integer> currentPendingParticipants = approverDAO.getCurrentPendingParticipants(conn, approverRule.getId());

		// loop participants
		Integer memberId;
		// Ordinals are 1-based to match the keys of the delegate map.
		int ord = 1;
		for (NewApproverParticipantDTO nap : allParts) {
			// First add the participant
			notifyees.add(nap);
			// Boxed as Integer so that remove(Object) deletes the value itself, not the entry at
			// that list index.
			memberId = new Integer(nap.getMemberId());
			if (currentPendingParticipants.contains(memberId)) {
				nap.setPendingOn(true);
				currentPendingParticipants.remove(memberId);
			}

			// Following this, add a delegate if we have one.
			Integer delegateId = delegateMap.get(ord);
			if (delegateId != null) {

				// The delegate inherits the participant's step settings through the copy.
				NewApproverParticipantDTO newParticipant = copyApproverParticipantDTO(nap);
				newParticipant.setMemberId(delegateId);
				notifyees.add(newParticipant);

				// Drop the delegate from the remaining pending participants
				delegateMap.remove(ord);
				// The delegate no longer counts as unmatched.
				memberId = new Integer(delegateId.intValue());
				if (currentPendingParticipants.contains(memberId)) {
					currentPendingParticipants.remove(memberId);
				}

			}

			// Advances to the next participant's ordinal.
			ord++;
		}

		// After a FORWARD, a pending participant not matched above is added as an explicit pending notifyee.
		if (currentPendingParticipants.size() > 0 && approverActionItem != null && approverActionItem.getAction() == NewApproverConstants.Action.FORWARD.getId()) {
			// After a FORWARD, the first unmatched pending id is added as a PENDING notifyee, so
			// the forwardee gets the e-mail.
			NewApproverParticipantDTO newParticipant = new NewApproverParticipantDTO();
			newParticipant.setMemberId(currentPendingParticipants.get(0));
			newParticipant.setNotificationType(NewApproverConstants.NotificationTypes.PENDING.getId());
			newParticipant.setPendingOn(true);
			notifyees.add(newParticipant);
		}

		return notifyees;
	}

	/**
	 * Writes one AUTO DELEGATE history entry per delegator with a positive delegate, executed by
	 * the delegator and addressed to the delegate.
	 */
	private void addDelegatesToHistory(NewApproverActionItemBO approverActionItem, R2WConnection catalogConnection, Map<Integer, Integer> delegateeIds,
			NewApproverTemplateBO approverTemplate, int status, MemberBO executor) throws NewApproverServiceException {
		// The ordinal has already been advanced by the caller for non-reply actions.
		int ordinal = approverActionItem.getOrdinal();
		for(int delegatorId : delegateeIds.keySet()) {	
			int delegateeId = delegateeIds.get(delegatorId);
			if (delegateeId > 0) {
				// Copies the item, so the caller's action and comment stay unchanged.
				NewApproverActionItemBO newActionItem = new NewApproverActionItemBO(approverActionItem);
				newActionItem.setAction(NewApproverConstants.Action.DELEGATE.getId());
				newActionItem.setComment("AUTO DELEGATE");
				newActionItem.setActionRecipientId(delegateeId);
				newActionItem.setOrdinal(ordinal);
				newActionItem.setExecutorId(delegatorId);	
				// Reads the last step before each entry.
				int approverStep = approverDAO.getLastApproverStep(catalogConnection, newActionItem.getApproverRuleId());
				approverActionItem.setApproverStep(approverStep+1);
				approverDAO.addActionItemToApproverHistory(catalogConnection, newActionItem, approverTemplate, status, isSuperApprover(executor));
			}
		}
	}

	/**
	 *
	 * Insert new action items into action item table if appropriate Deletes action items including any group parents belonging to user
	 * 
	 * @param catalog
	 * @param approverActionItem
	 * @param catalogConnection
	 * @param approverTemplate
	 * @param approverRule
	 * @param delegateeIds
	 * @param enforceMembersOfGroupTakeAction
	 * @throws MemberServiceException
	 * @throws NewApproverServiceException
	 * @throws RWDataSourceException
	 * @throws RWDBSQLException
	 * @throws ApproverItemInvalidException
	 */
	private List<NewApproverParticipantDTO> handleAccept(CatalogBO catalog, NewApproverActionItemBO approverActionItem, R2WConnection catalogConnection,
			NewApproverTemplateBO approverTemplate, NewApproverRuleBO approverRule, Map<Integer, Integer> delegateeIds,
			boolean enforceMembersOfGroupTakeAction)
			throws MemberServiceException, NewApproverServiceException, RWDataSourceException, RWDBSQLException, ApproverItemInvalidException {
			
		long start = System.currentTimeMillis();
		
		logger.debug("ActionItems: Entered handleAccept... parameters: catalog: " + catalog + " approverActionItem: " + approverActionItem + " catalogConnection: "
				+ catalogConnection + " approverTemplate: " + approverTemplate + " approverRule: " + approverRule + " delegateeIds: " + delegateeIds
				+ " enforceMembersOfGroupTakeAction: " + enforceMembersOfGroupTakeAction);

		List<NewApproverParticipantDTO> pendingParticipants = null;
		int nextPendingParticipantId = -1;

		logger.debug("ActionItems: calling getApproverRuleMembers...");
		NewApproverRuleMembersDTO approverRuleMembers = approverDAO.getApproverRuleMembers(catalogConnection, approverRule.getId());

		logger.debug("ActionItems: done calling getApproverRuleMembers...");
		// The number of ordinals in the rule tells whether this accept is at the last step.
		Integer numberOfParticipants = approverRuleMembers.getMemberIdOrdinal().size();

		logger.debug("ActionItems: calling getCurrentPendingParticipants...");
		// Read before any removal, to decide below whose entries may be cleared.
		List<Integer> currentPendingParticipants = this.approverDAO.getCurrentPendingParticipants(catalogConnection, approverActionItem.getApproverRuleId());

		logger.debug("ActionItems: done calling getCurrentPendingParticipants...");
		boolean superApproverTakingACtionOnBehalf = false;
		// Super approver on behalf: the executor is not the actual participant, is a super
		// approver, and the comment carries the phrase that processActionItems writes.
		if ((approverActionItem.getActualParticipant() != approverActionItem.getExecutorId())) {
			MemberBO executor = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), approverActionItem.getExecutorId()));
			if (isSuperApprover(executor) && approverActionItem.getComment().indexOf("taking action on behalf of") != -1) {
				superApproverTakingACtionOnBehalf = true;
			}
		}
		// Last step and no group wait: the process ends and null is returned.
		if ((approverActionItem.getOrdinal() == numberOfParticipants) && (!enforceMembersOfGroupTakeAction)) {
			MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), approverActionItem.getExecutorId()));
			int execId = approverActionItem.getExecutorId();
			// if it's not a super approver alone and wasn't pending on or delegated
			if (!isSuperApprover(member) && (!currentPendingParticipants.contains(execId)) && (!delegateeIds.containsValue(execId))) {
				for(int currentPendingParticipant : currentPendingParticipants) {
					
					MemberBO currentParticipantMember = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), currentPendingParticipant));
					
					if (currentParticipantMember.isGroup()) {
						// Group membership is looked up with the flag set to true.
						List<MemberDBO> membersInGroup = MemberManager.getMembersForGroup(catalog.getId(), currentParticipantMember.getId(), true);
						for(MemberDBO memberOfGroup : membersInGroup) {
							if (execId == memberOfGroup.getId()) {
								logger.debug("ActionItems: calling removeAllActionItemsForApproverRuleId...");
								approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
								logger.debug("ActionItems: done call to removeAllActionItemsForApproverRuleId...");
							}
						}
					}
				}
			} else {
				// Super approvers, pending members and delegates always clear the whole queue.
				logger.debug("ActionItems: calling removeAllActionItemsForApproverRuleId...");
				approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				logger.debug("ActionItems: done call to removeAllActionItemsForApproverRuleId");
			}
		} else {
			// The group step stays open: only the executor's entry is removed and null is
			// returned, so the caller keeps the process pending.
			if (enforceMembersOfGroupTakeAction) {
				logger.debug("ActionItems: calling removeActionItemForApproverRuleIdAndMemberId...");
				// Will remove only the action item belonging to this member, leaving the group parent in place.
				approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getExecutorId(),
						approverActionItem.getOrdinal());
				logger.debug("ActionItems: done call to removeActionItemForApproverRuleIdAndMemberId...");
			} else {
				logger.debug("ActionItems: calling removeAllActionItemsForApproverRuleId...");
				// Removes all action items of this approver rule before the next participants are inserted.
				approverDAO.removeAllActionItemsForApproverRuleId(catalogConnection, approverActionItem.getApproverRuleId());
				logger.debug("ActionItems: done call to removeAllActionItemsForApproverRuleId...");
				// A fresh local map; the caller's delegateeIds is not changed.
				delegateeIds = new HashMap<Integer, Integer>();
				// The next step's member is at index ordinal; -1 when the accept was at the last
				// template participant.
				nextPendingParticipantId = getNextPendingParticipant(approverTemplate, approverActionItem.getOrdinal());
				// No next participant leaves the result null.
				if (nextPendingParticipantId > 0) {
					logger.debug("ActionItems: calling getPendingParticipants...");
					pendingParticipants = getPendingParticipants(approverTemplate.getParticipants(), nextPendingParticipantId);
					logger.debug("ActionItems: done call to getPendingParticipants...");
					if (pendingParticipants == null) {
						throw new ApproverItemInvalidException();
					}
					
					List<NewApproverParticipantDTO> delegatees = new ArrayList<NewApproverParticipantDTO>();
					List<NewApproverParticipantDTO> usersOfGroup = new ArrayList<NewApproverParticipantDTO>();
					for (NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
						// Every entry shares the next participant's id, so the user test gives the
						// same answer for each.
						boolean isUser = MemberDAO.isUser(catalogConnection, nextPendingParticipantId);
						if (isUser) {
							logger.debug("ActionItems: calling getApproverAutoDelegateeForUser...");
							int delegateeId = this.approverDAO.getApproverAutoDelegateeForUser(catalogConnection, nextPendingParticipantId);
							logger.debug("ActionItems: done call to getApproverAutoDelegateeForUser");
							if (delegateeId > 0) {
								delegateeIds.put(nextPendingParticipantId, delegateeId);
							}
						} else {
							// A group is dropped and replaced by its users; the loop keeps
							// iterating the original list.
							pendingParticipants = new ArrayList<NewApproverParticipantDTO>();
							logger.debug("ActionItems: calling getUsersOfGroup...");
							usersOfGroup = getUsersOfGroup(catalog, catalogConnection, pendingParticipant);
							logger.debug("ActionItems: done call to getUsersOfGroup");
						}
						logger.debug("ActionItems: calling getDelegatesForUserParticipants...");
						// Overwritten each pass; entries with the same id produce the same
						// delegates.
						delegatees = getDelegatesForUserParticipants(delegateeIds, pendingParticipant);
						logger.debug("ActionItems: done call to getDelegatesForUserParticipants");
					}
					pendingParticipants.addAll(delegatees);
					pendingParticipants.addAll(usersOfGroup);
					logger.debug("ActionItems: calling getLastApproverStep...");
					int approverStep = this.approverDAO.getLastApproverStep(catalogConnection, approverRule.getId());
					logger.debug("ActionItems: done call to getLastApproverStep");
					if(approverStep == 0) {
						approverStep = approverActionItem.getApproverStep();
					}
					// Each queued entry goes to the next ordinal with its own consecutive step
					// number.
					for (NewApproverParticipantDTO pendingParticipant: pendingParticipants) {
						approverStep++;
						logger.debug("ActionItems: calling insertIntoApproverActionItem...");
						this.approverDAO.insertIntoApproverActionItem(catalogConnection, approverRule.getId(), pendingParticipant.getMemberId(), (approverActionItem.getOrdinal()+1), approverStep,
								NewApproverConstants.Status.PENDING.getId() );
						logger.debug("ActionItems: done call to insertIntoApproverActionItem");
					}
				}
			}
			// On-behalf accepts also remove the actual participant's entry at this ordinal,
			// leaving the super approver's entries pending.
			if (superApproverTakingACtionOnBehalf) {
				logger.debug("ActionItems: calling removeActionItemForApproverRuleIdAndMemberId...");
				// Will remove the action item that belongs to the actual participant leaving the super approver items pending.
				approverDAO.removeActionItemForApproverRuleIdAndMemberId(catalogConnection, approverActionItem.getApproverRuleId(), approverActionItem.getActualParticipant(),
						approverActionItem.getOrdinal());
				logger.debug("ActionItems: done call to removeActionItemForApproverRuleIdAndMemberId");
			}
		}
		logger.debug("ActionItems: Exiting handleAccept... result: " + pendingParticipants + " time to execute: " + (System.currentTimeMillis()-start) + 
				"ms");
		return pendingParticipants;
	}

	/**
	 * Method: getPendingParticipants Description: return a list of the pending participants from the provided list using the next pending participant id as the key
	 * they will be used to add new action items to the Approvers Action Item table
	 *
	 * @param allParticipants
	 * @param nextPendingParticipantId
	 * @return
	 */
	private List<NewApproverParticipantDTO> getPendingParticipants(List<NewApproverParticipantDTO> allParticipants, int nextPendingParticipantId) {
		// Returns every template entry whose member id matches, so a member listed at two steps
		// yields two entries; the result is never null.
		List<NewApproverParticipantDTO> pendingParticipants = new ArrayList<NewApproverParticipantDTO>();
		for (NewApproverParticipantDTO newApproverParticipantDTO : allParticipants) {
			if (newApproverParticipantDTO.getMemberId() == nextPendingParticipantId) {
				pendingParticipants.add(newApproverParticipantDTO);
			}
		}
		// An id that is not a template participant, such as a forwardee, gets a default DTO
		// holding only the member id.
		if (pendingParticipants.size() == 0) {
			// this participant is absent, use default values (so that the id is populated)
			NewApproverParticipantDTO newParticipantDTO = new NewApproverParticipantDTO();
			newParticipantDTO.setMemberId(nextPendingParticipantId);
			pendingParticipants.add(newParticipantDTO);
		}
		return pendingParticipants;
	}
	
	/**
	 * @param catalogName the name of the catalog
	 * @param versionId the version id
	 * @return the name of the pending participant; not resolved yet, so always null
	 * @throws NewApproverServiceException if the database access fails
	 */
	public String getPendingParticipantName(String catalogName, int versionId) throws NewApproverServiceException {		
		R2WConnection conn = null;
		String name = null;
		try {						
			conn = rwdbHandler.getCatalogConnection(catalogName);
			 
			// The id is resolved and the member looked up, so database failures still surface as
			// NewApproverServiceException.
			int participantId = new NewApproverDAO().getActualParticipant(conn, versionId);
			MemberManager.getMemberById(catalogName, participantId);
				
		} catch (RWDBSQLException e) {
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {			
			logger.error("getActionItemsByUser failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return name;
	}
	
	private void performPublicationAction(CatalogBO catalog, 
			NewApproverActionItemBO approverActionItem,
			R2WConnection catalogConnection, int approverHistoryItemId,
			NewApproverTemplateBO approverTemplate
			) 
					throws RWDBSQLException, RWDataSourceException, PublicationServiceException, FolderServiceException, DocumentServiceException, NewApproverServiceException, AuthorizationException, VersionServiceException, ApproverItemInvalidException, CollisionFoundInDestinationFolderException{
		// Set below when the executor may override the template's publication action.
		boolean pubActionIsOverriden = false;
		
		// Defaults to keeping all versions when no collision is found.
		boolean keepAll=true;
		MemberBO authorizedUser = null;

		try {
			// The executor, used for the override check and, when overridden, as the acting user.
			authorizedUser = MemberTransformer.getMemberBO(MemberManagerFactory
					.getInstance().getMemberById(catalog.getId(),
							approverActionItem.getExecutorId()));

			// The template entry of the acting step, at the 1-based ordinal minus one.
			NewApproverParticipantDTO participantDTO = approverTemplate.getParticipants().get(approverActionItem.getOrdinal() - 1); 
			int pubAction = -1;
			int pubActionFolderId = -1;

			// A reject uses the item's rejection action, an accept its publication action.
			int actionTaken = approverActionItem.isReject() ? approverActionItem.getRejectionPublicationAction()
					: approverActionItem.getPublicationAction();

			// An override counts only if the item marks the action as overwritten and the executor
			// is a super approver or the step allows overrides.
			pubActionIsOverriden = ( isSuperApprover(authorizedUser) || participantDTO.isCanOverride()) && approverActionItem.isPublicationActionOverwritten();

			// Copy-to-watch-directory and NONE need no target folder, so the folder id stays -1.
			boolean noActionFolder = (actionTaken == PublicationAction.COPY_TO_WATCH_DIR.getId()) || (actionTaken == PublicationAction.NONE.getId());

			// An override takes the item's action and folder; otherwise reject uses the template's
			// rejection setup and accept the step's action setup.
			if(pubActionIsOverriden){
				pubAction = actionTaken;
				if(!noActionFolder){
					pubActionFolderId = approverActionItem.isReject() ? approverActionItem.getRejectionPublicationActionFolderId() : approverActionItem.getPublicationActionFolderId();
				}
			}
			else{
				if (approverActionItem.isReject()){
					pubAction = approverTemplate.getRejectionAction();
					if(!noActionFolder)pubActionFolderId = approverTemplate.getRejectionFolderId();
				} else {
					pubAction = participantDTO.getActionType();
					if(!noActionFolder)pubActionFolderId = participantDTO.getActionFolderId();
				}
			}
			// NONE means the process ends without moving or copying anything.
			if(pubAction != PublicationAction.NONE.getId()){
				PublicationDBO publication = PublicationManager
						.getPublicationByVersionId(catalogConnection,
								approverActionItem.getExecutorId(),catalog.getId(),
								approverActionItem.getVersionId(), false);
				FolderContentAccessBO sourceFolderContentAccess = null;
				FolderContentAccessBO destinationFolderContentAccess = null;
				// The version must belong to a publication to be copied or moved.
				if (publication == null) {
					throw new ApproverItemInvalidException();
				}
				if(pubActionIsOverriden){
					authorizedUser = MemberTransformer.getMemberBO(MemberManagerFactory
							.getInstance().getMemberById(catalog.getId(),
									approverActionItem.getExecutorId()));
				} else{
					// Template-defined actions run as the catalog's first super admin; only an
					// override runs with the executor's own rights.
					authorizedUser = MemberManager.getSuperAdmins(catalog).get(0);
				}

				// Folder rights are checked for the acting user; the source is the publication's
				// folder.
				if(!noActionFolder){
					sourceFolderContentAccess = FolderManager
							.getFolderAccessForFolder(catalog.getId(),
									publication.getFolderId(),
									authorizedUser.getId());

					destinationFolderContentAccess = FolderManager
							.getFolderAccessForFolder(catalog.getId(),
									pubActionFolderId,
									authorizedUser.getId());
					if (!authorizedUser.getRole().isAuthorizedToViewContent()
							&& !sourceFolderContentAccess.hasReadAccess()){
						throw new ContentAccessInvalidForFolderException(authorizedUser.getName(), null);
					}
				}
				int versionId = approverActionItem.getVersionId();
				// The watch-directory actions pass -1 here, which leaves the destination empty and
				// skips the collision check.
				FolderDBO destinationFolder = FolderManager.getFolder(catalog.getName(), pubActionFolderId);
				boolean hasCollision = false;
				if(null != destinationFolder){
					hasCollision = VersionManager.hasCollision(catalogConnection, authorizedUser, catalog, versionId, destinationFolder.getPath());
				}
				// An override that names an action but no resolution stops with a collision error;
				// with a resolution, KEEP_ALL keeps both. Without an override, the catalog setting
				// "r2w.enable.copy.move.keep.all" decides.
				if (hasCollision) {
					if(pubActionIsOverriden && (approverActionItem.getPublicationAction() != PublicationAction.DEFAULT.getId())){
						if(approverActionItem.getCollisionResolution() == CollistionResolution.NOT_SET.getId()){
							throw new CollisionFoundInDestinationFolderException(destinationFolder.getName());

						}else{
							keepAll=(approverActionItem.getCollisionResolution() == CollistionResolution.KEEP_ALL.getId());		
						}
					}else{
						keepAll = SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(),
								"r2w.enable.copy.move.keep.all");
					}
				}
				// Resolution NONE skips the publication action entirely.
				if(approverActionItem.getCollisionResolution() != CollistionResolution.NONE.getId()){
					List<DocumentBO> documents = DocumentManager.getDocumentsForVersion(catalogConnection, catalog, approverActionItem.getExecutorId(),
							versionId, false);
					// Copying needs write access on the target unless the role manages all
					// content.
					if (pubAction == PublicationAction.COPY_TO_FOLDER
							.getId()) {
						if (!authorizedUser.getRole()
								.isAuthorizedToManageAllContent()
								&& !destinationFolderContentAccess
								.hasWriteAccess())
							throw new CopyContentAuthorizationException(
									authorizedUser.getName());
						try {
							VersionBO versionToMove = VersionManager
									.getVersionById(catalogConnection,
											approverActionItem.getVersionId());
							PublicationBO pubInSrc = PublicationTransformer
									.getPublicationBO(publication);
							FolderBO newFolder = FolderTransformer
									.getFolderBO(destinationFolder);
							FolderTransformer
									.getFolderBO(FolderManager.getFolder(catalog.getName(), publication.getFolderId()));
							if (newFolder == null) {
								throw new CantPublishToFolderException(destinationFolder.getName());
							}
							// Copies the version to the target folder and returns the new version
							// id; keepAll decides how name clashes are settled.
							int newVersionID = FolderManager.copyVersionToFolder(authorizedUser, catalog, catalogConnection, versionToMove, pubInSrc, newFolder, keepAll);
							// Commits this shared connection, which also makes the earlier
							// approval changes of the caller permanent.
							catalogConnection.commit();
							// Metadata is copied onto the new version and committed as well.
							VersionManager.copyMetadata(authorizedUser, catalog, catalogConnection, versionToMove, newVersionID, keepAll);
							catalogConnection.commit();
							NewApproverService service = new NewApproverService();
							// The copy must not carry the source's approval process, so the new
							// version is delinked first.
							service.delinkApproverTemplateFromVersionViaCopy(authorizedUser,
									catalog, newVersionID);
							int newApproverTempId = newFolder.getApproverTemplateId();
							// A target folder with its own template starts a new process for the
							// copy.
							if (newApproverTempId > 0) {
								service.linkApproverTemplateToVersionViaCopy(
										authorizedUser, catalog, newVersionID,
										newApproverTempId);
								// Send email to the people to notify them they have a new item to approve
								sendInitialApproverNotificationsByVersion(catalog,
										authorizedUser, newVersionID, false);
							}
							
							// sending the subscriptions immediately
               			    List<Integer> docIds = DocumentManager.getDocumentIdsByVersionId(catalog.getId(), newVersionID);
               			
               			    // Subscribers of the target folder are notified at once for each
               			    // document of the new version.
               			    if (docIds != null) {
               			        for (int docId: docIds) {
               			        	SubscriptionManager.sendSubscriptionsForPublication(authorizedUser, catalog, docId, newFolder.getId());
               			        }
               			    }
						} catch (FolderServiceException e) {
							throw e;
						} catch (DocumentServiceException e) {
							throw e;
						} catch (NewApproverServiceException e) {
							throw e;
						} catch (AuthorizationException e) {
							throw e;
						} catch (PublicationServiceException e) {
							throw e;
						} catch (R2WException e) {
							throw new NewApproverServiceException(e);
						} catch (SQLException e) {
							logger.error(e.getMessage(), e);
						} catch (Throwable e) {
							// Any other error, including runtime ones, is wrapped.
							throw new NewApproverServiceException(e);
						}
					} else if (pubAction == PublicationAction.COPY_TO_WATCH_DIR.getId()) {
						// Copies into the catalog watch directory; any result other than 1 fails
						// the action.
						int result = copyDocumentsToWatchDirectory(
								approverActionItem.getExecutorId(), catalog,
								documents, false, approverTemplate.getName());
						if (result != 1) {
							throw new ApproverItemInvalidException();
						}
					} else if (pubAction == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR
							.getId()) {
						// Copies into the template's subdirectory of the watch directory.
						int result = copyDocumentsToWatchDirectory(
								approverActionItem.getExecutorId(), catalog,
								documents, true, approverTemplate.getName());
						if (result != 1) {
							throw new ApproverItemInvalidException();
						}
					} else if (pubAction == PublicationAction.MOVE_TO_FOLDER
							.getId()) {
						// Moving needs full control on the source and write on the target, unless
						// the role manages all content.
						if (!authorizedUser.getRole()
								.isAuthorizedToManageAllContent()
								&& (!sourceFolderContentAccess
										.hasFullControlAccess() || !destinationFolderContentAccess
										.hasWriteAccess()))
							throw new MoveContentAuthorizationException(
									authorizedUser.getName());
						try {
							VersionBO versionToMove = VersionManager
									.getVersionById(catalogConnection,
											approverActionItem.getVersionId());
							PublicationBO pubInSrc = PublicationTransformer
									.getPublicationBO(publication);
							List<String> failures = new ArrayList<>();
							FolderBO newFolder = FolderTransformer
									.getFolderBO(destinationFolder);
							FolderBO srcFolder = FolderTransformer
									.getFolderBO(FolderManager.getFolder(catalog.getName(), publication.getFolderId()));

							if (newFolder == null) {
								throw new CantPublishToFolderException(destinationFolder.getName());
							}
							// Moving to the folder that already holds the publication is refused.
							if (newFolder.getId() == srcFolder.getId()) {
				        	    logger.warn("Cannot move report to the same folder as it already is in. Source Folder : "
										+ srcFolder.getPath()
										+ " Destination Folder: "
										+ newFolder.getPath());
				        	    throw new ApproverItemInvalidException();
				           }
				           
				           
				            // A publication with several versions moves only this version, then
				            // the rule is repointed to the first id the move reports.
				            if (pubInSrc.hasMultipleVersions()) {
				               
				                List<Integer> versionIds = new ArrayList<>();
				                versionIds.add(versionToMove.getId());
				                // keepAll maps to KEEP_ALL, otherwise REPLACE.
				                int collissionResolution = keepAll ? CollistionResolution.KEEP_ALL.getId() : CollistionResolution.REPLACE.getId();
				                List<Integer> changedVersionIds = new VersionManager().moveVersions(authorizedUser, versionIds, newFolder.getId(), collissionResolution, catalogConnection);
				                
				                if (changedVersionIds.size() > 0) {
				                    NewApproverDAO approverDAO = new NewApproverDAO();
				                    approverDAO.updateApproverRuleVersionId(catalogConnection, versionToMove.getId(), changedVersionIds.get(0));
				                }
				                
				            }
				            else {
				           
								// A single-version publication is moved whole; failures collects
								// per-file problems reported by the move.
								FolderManager.moveVersionToFolder(authorizedUser,
											catalog, catalogConnection,
											versionToMove, pubInSrc, newFolder,
											srcFolder, false, keepAll, failures);
				            }

							// Commits the move on the shared connection.
							catalogConnection.commit();
							
							// Send email to the people to notify them they have a new item to approve
							sendInitialApproverNotificationsByVersion(catalog,
										authorizedUser, versionToMove.getId(), false);							
							
							// sending the subscriptions immediately
                			VersionDBO movedVersion = VersionDAO.getVersionByFolderIdFileNameAndCreateDate(catalogConnection, newFolder.getId(), pubInSrc.getName(), versionToMove.getCreateDate());
                			// The moved version is found again by target folder, name and create
                			// date, to notify subscribers of its documents.
                			List<Integer> docIds = DocumentManager.getDocumentIdsByVersionId(catalog.getId(), movedVersion.getId());
                			
                			if (docIds != null) {
                			     for (int docId: docIds) {
                			         SubscriptionManager.sendSubscriptionsForPublication(authorizedUser, catalog, docId, newFolder.getId());
                			     }
                			}
                			
                			// update all the subscriptions for the source as well if the publication no longer exists in the source folder
                			PublicationDBO srcPub = PublicationManager.getPublicationByNameAndFolderId(authorizedUser.getId(), catalog.getId(), pubInSrc.getName(), srcFolder.getId(), false);
                			// When the source folder no longer holds a publication of that name,
                			// its subscriptions are moved to the target.
                			if (srcPub == null) {
                			    SubscriptionManager.updateAllSubscriptionsForMovedPublication(catalog, srcFolder.getId(), destinationFolder.getId(), publication.getId(), movedVersion.getPublicationId());
                			}
						} catch (FolderServiceException e) {
							throw e;
						} catch (DocumentServiceException e) {
							throw e;
						} catch (NewApproverServiceException e) {
							throw e;
						} catch (AuthorizationException e) {
							throw e;
						} catch (PublicationServiceException e) {
							throw e;
						} catch (R2WException e) {
							throw new NewApproverServiceException(e);
						} catch (SQLException e) {
							logger.error(e.getMessage(), e);
						}
					}
				}
			}
		} catch (NewApproverServiceException e) {
			logger.error("Exception performing pubaction for action item:"
					+ e.getMessage());
			// Flags the history row as a failed publication action, then rethrows; the flag is
			// written on the same connection.
			approverDAO.updateApproverHistoryItemFailedPubAction(
					catalogConnection, approverHistoryItemId);
			throw e;
		} catch (PublicationServiceException e) {
			logger.error("Exception performing pubaction for action item:"
					+ e.getMessage());
			approverDAO.updateApproverHistoryItemFailedPubAction(
					catalogConnection, approverHistoryItemId);
			throw e;
		} catch (FolderServiceException e) {
			logger.error("Exception performing pubaction for action item:"
					+ e.getMessage());
			approverDAO.updateApproverHistoryItemFailedPubAction(
					catalogConnection, approverHistoryItemId);
			throw e;
		} catch (DocumentServiceException e) {
			logger.error("Exception performing pubaction for action item:"
					+ e.getMessage());
			approverDAO.updateApproverHistoryItemFailedPubAction(
					catalogConnection, approverHistoryItemId);
			throw e;
		} catch (AuthorizationException e) {
			logger.error("Exception performing pubaction for action item:"
					+ e.getMessage());
			approverDAO.updateApproverHistoryItemFailedPubAction(
					catalogConnection, approverHistoryItemId);
			throw e;
		}
	}
	
	  /**
	   * Reads the integer between the last opening and the last closing tag of the given name;
	   * missing either tag gives 0. Example: "<a><step>3</step></a>" with info "step" gives 3; a
	   * non-numeric body throws NumberFormatException.
	   */
	  public static int getInforFromApproverDetailXMLString(
                String templateDetailXMLString,
                String info) {
            String begininfo = "<" + info + ">";
            String endinfo = "</" + info + ">";
            int begin = templateDetailXMLString
                            .lastIndexOf(begininfo);
            int end = templateDetailXMLString.lastIndexOf(endinfo);

            if (begin > -1 && end > -1)
            {
                    String temp = templateDetailXMLString
                                    .substring(begin + begininfo.length());
                    temp = temp.substring(0, temp.lastIndexOf(endinfo));
                    return Integer.parseInt(temp);
            }
            return 0;
    }

    /**
     * Copies a file into a new publishing work area, publishes the work area and removes its directory afterwards.
     *
     * @param member
     * @throws PublishFault
     */
    public static void copyToFolder(MemberBO member,
	    			java.lang.String copyFromFolderPath,
	   	    			java.lang.String fileExtension,
	   	    			java.lang.String publicationName,
	   	    			java.lang.String copyToFolderPath
   	    			) throws PublishFault {

    	// The member's catalog supplies the publish target.
    	CatalogBO catalog = member.getCatalog();
    	
       // Publishes through the internal publisher client, authenticating as "domain\name" with the
       // internal password.
       InternalPublisherClient publisherService = ServiceFactory.getInstance().getInternalPublisherClient();
   	String workAreaDir = null;
   	try {
			String fileSeperator = System.getProperty("file.separator");
			// On Windows the work area uses a shared folder.
			boolean useSharedFolder = SystemPropertiesFactory.getSystemProperties().isWindowsOs();
			
			String internalPublishPassword = ServiceFactory.getInstance().getWebServiceAuthenticationService().getInternalWebPublishPassword();
			// Asks for a new work area; the reply carries both its directory and its id, parsed
			// below.
			String workArea = publisherService.getNewWorkAreaDirectoryAndId(member, catalog, "WEB_PUBLISH", member.getDomain() + "\\" + member.getName(),
					internalPublishPassword, useSharedFolder);
		
   	workAreaDir = PublisherUtil.parseWorkAreaDirectory(workArea);
   	int workAreaId = PublisherUtil.parseWorkAreaId(workArea);

   	File fromFile = new File(copyFromFolderPath);
   	// Both the work area and the target path must pass the path validator before anything is
   	// written.
   	if(!FilePathValidator.isValidPath(workAreaDir)){
				throw new InvalidPathException(workAreaDir," Directory traversal found, Invalid file path ");
			}
			
			if(!FilePathValidator.isValidPath(copyToFolderPath)){
				throw new InvalidPathException(copyToFolderPath," Directory traversal found, Invalid file path ");
			}
   	// Drops the first character, the leading separator, so "/reports/q1" lands in
   	// "<workArea>/reports/q1"; the path must not be empty.
   	new File(workAreaDir + fileSeperator + copyToFolderPath.substring(1)).mkdirs(); 
   	// The file is named after the publication, for example "Summary.pdf".
   	File toFile = new File(workAreaDir + fileSeperator + copyToFolderPath.substring(1) + fileSeperator + (publicationName) + "." + fileExtension);
    	try {
			FileInputStream from = new FileInputStream(fromFile);
			FileOutputStream to = new FileOutputStream(toFile);

			FileUtil.copyTo(from, to);
			
		} catch (IOException e) {
			logger.error("Error in copyToFolder: ", e);
			// An I/O error becomes PublishFault; the finally block still deletes the work area.
			throw new PublishFault();
		}
   			
			internalPublishPassword = ServiceFactory.getInstance().getWebServiceAuthenticationService().getInternalWebPublishPassword();
			// Publishes the filled work area with the password fetched again.
			publisherService.publishWorkArea(member, catalog, member.getDomain() + "\\" + member.getName(), internalPublishPassword, workAreaId, true );
			
		} catch (PublishContentAuthorizationException e) {
	   		logger.error("Error in copyToFolder: ", e);
		} catch (PublishingServiceException e) {
   		logger.error("Error in copyToFolder: ", e);
		} catch (InvalidPathException e) {
			logger.error(e.getMessage());
		} finally {

   		// Removes the work area only when one was obtained and its path passes the validator; a
   		// failed delete is only logged.
   		if (null!=workAreaDir && (FilePathValidator.isValidPath(workAreaDir)) ) {
   			try {
   				FileUtil.delete(new File(workAreaDir));
   			} catch (FileDeleteException e) {
   				logger.warn("", e);
   			}
   		}
		}
	
   }
    
    /**
     * Copies the document content files to the catalog watch directory,
	 * or to a subdirectory of it named after the template.
	 *  
     * @return 1 on success, otherwise 0 or the failing copyToBurster result
     */
    private int copyDocumentsToWatchDirectory(int memberId, CatalogBO catalog, List<DocumentBO> documents, boolean templateWatch, String templateName) throws NewApproverServiceException, RWDBSQLException, RWDataSourceException, DocumentServiceException{
		// Stays empty when the catalog settings cannot be read, which then returns 0.
		String copyToWatchDirPath = "";
		try {
			copyToWatchDirPath = ServiceFactory.getInstance().getSettingsService().getCatalogSettingsByCatalogId(catalog).getWatchDirectory();
		} catch (CatalogSettingsException e) {
			logger.error("Error in updateWorkflowStatusCopyToWatchDir: ", e );
		}	
		
		// No watch directory configured means failure code 0.
		if(null == copyToWatchDirPath || copyToWatchDirPath.length() ==0){
			logger.error("catalog watch directory not set. path empty");
			return 0;
		}
		
		if(templateWatch){
			// Template watches use "<watchDir>/<templateName>", created on demand.
			String copyToTempalteWatchDirPath = copyToWatchDirPath + "/" + templateName;
			File templateWatchDir = new File(copyToTempalteWatchDirPath);
			if(!templateWatchDir.exists()) {
				templateWatchDir.mkdirs();
			}
	
			// mkdirs can fail silently, so existence is checked again.
			if(!templateWatchDir.exists()){
				logger.error("tempalte watch directory cant be created under catalog watch dir: " + copyToWatchDirPath + ". Check for permissions.");
				return 0;
			} else {
				copyToWatchDirPath = copyToTempalteWatchDirPath;
			}
		} else {
			File copyToWatchDir = new File(copyToWatchDirPath );
			if(!copyToWatchDir.exists()) copyToWatchDir.mkdirs(); //create if does not exist
	
			if(!copyToWatchDir.exists()){
				logger.error("catalog watch directory cant be created r: " + copyToWatchDirPath + ". Check for permissions.");
				return 0;
			}
		}
		
		// Uses the first separator style found, backslash before slash, with backslash as default.
		String lookup = "\\";
		if(copyToWatchDirPath.indexOf("\\") != -1) lookup = "\\";
		else if(copyToWatchDirPath.indexOf("/") != -1) lookup = "/";
		
		// Text before the first separator and after the first colon; "C:\watch\tpl" yields "C:"
		// and "\watch\tpl", rebuilt unchanged, and "/data/watch" yields "" and the whole path.
		String drive = copyToWatchDirPath.substring(0,copyToWatchDirPath.indexOf(lookup));
		String path = copyToWatchDirPath.substring(copyToWatchDirPath.indexOf(":") + 1);
		copyToWatchDirPath =  drive.equals(":") ? path : drive + path;
		
		int copyToBursterResponse = -1;
		for(DocumentBO document: documents){
			String filePath = document.getFilePath();
			// Separators are normalized before the copy.
			filePath = com.rensafen.r2w.util.FileUtil.cleanFilePathSeparators(filePath);
			String fileExtension = document.getExtension();
			String fromFile = filePath;
			try {
				// An InvalidPathException keeps the previous response, -1 on the first document,
				// so the copy stops there.
				copyToBursterResponse = copyToBurster(fromFile, copyToWatchDirPath, fileExtension, document.getName());
			} catch (InvalidPathException ex) {
		    	logger.error(ex.getMessage());
		    }
			// Stops at the first failed document; files already copied stay in place.
			if(copyToBursterResponse != 1) return copyToBursterResponse;
		}
		
		return 1; // success, files exist and are copied
	}
    
    public static int copyToBurster(
			java.lang.String fromLocation,
			java.lang.String toLocation,
			java.lang.String ext,
			java.lang.String title) {
		
		// Codes: 1 copied; -1 source missing, not a file, unreadable or not found; -2 target is no
		// directory or an I/O error.
		int result = 1;
		if(!FilePathValidator.isValidPath(fromLocation)){
			throw new InvalidPathException(fromLocation," Directory traversal found, Invalid file path ");
		}
		
		if(!FilePathValidator.isValidPath(toLocation)){
			throw new InvalidPathException(toLocation," Directory traversal found, Invalid file path ");
		}
		
		File fromFile = new File(fromLocation);
		// Only the target is trimmed.
		File toFile = new File(toLocation.trim());
		
		if (!(fromFile.exists())) {
			result = -1;
		}

		if (!fromFile.isFile()) {
			result = -1;
		}

		if (!fromFile.canRead()) {
			result = -1;
		}
		
		if (toFile.isDirectory()) {
			// The target file becomes "<dir>/<title>.<ext>", and an existing file of that name is
			// overwritten.
			toFile = new File(toFile, title + "." + ext);
		} else {
			// A target that is no directory gives -2 even when the source check already set -1.
			result = -2;
		}
		
		// Any failure found above returns before the copy is tried.
		if( result < 1 ) {
			logger.error("Copy to Watch Directory failed as the file location does not exist in the file system.");
			return result;
		}
		
		FileInputStream from = null;
		FileOutputStream to = null;
		
		try {
			from = new FileInputStream(fromFile);
			to = new FileOutputStream(toFile);
			FileUtil.copyTo(from, to);
		} catch (FileNotFoundException e) {
			result = -1;
			logger.error("Error in copyToBurster: ", e);
		} catch (IOException e) {
			result = -2;
			logger.error("Error in copyToBurster: ", e);
		}
		
		return result;
	}
 
    /**
     * Ordinal is 1-based, so index ordinal is the next participant: with 3 participants, ordinal 2
     * gives the third and ordinal 3 gives -1.
     */
    private int getNextPendingParticipant(NewApproverTemplateBO approverTemplate, int ordinal) {
	if (ordinal < approverTemplate.getParticipants().size())
	    return approverTemplate.getParticipants().get(ordinal).getMemberId();
	else
	    return -1;
    }

    /**
     * Null template, blank name or no participants fail; a valid name is trimmed on the caller's
     * object.
     */
    private boolean isApproverTemplateValid(NewApproverTemplateBO approverTemplate){

	if (approverTemplate == null || approverTemplate.getName() == null || approverTemplate.getName().trim().length() == 0) 
	    return false;

	if (approverTemplate.getParticipants() == null || approverTemplate.getParticipants().size() == 0) 
	    return false;

	// let's not have whitespace padding the name
	approverTemplate.setName(approverTemplate.getName().trim());

	return true;
    }


    /**
     * Auto claim this approver rule for the log in user.
     * @param approverRuleId
     * @throws NewApproverServiceException
     */
    public void doAutoClaim(CatalogBO catalog, MemberBO user, int approverRuleId) throws NewApproverServiceException{

        R2WConnection conn = null;

        try {
		// A single DAO update on a plain connection, with no commit call here.
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		approverDAO.doAutoClaim(conn, user.getId(), approverRuleId);

        }
        catch (RWDBSQLException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        catch (RWDataSourceException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        catch (NewApproverServiceException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietCloseConnection( conn );
        }


    }

    /**
     * Resets the auto claim of this approver rule for the log in user.
     * @param approverRuleId
     * @throws NewApproverServiceException
     */
    public void resetAutoClaim(CatalogBO catalog, MemberBO user, int approverRuleId) throws NewApproverServiceException{

        R2WConnection conn = null;

        try {
		// Reverses doAutoClaim for the same user and rule.
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		approverDAO.resetAutoClaim(conn, user.getId(), approverRuleId);

        }
        catch (RWDBSQLException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        catch (RWDataSourceException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        catch (NewApproverServiceException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietCloseConnection( conn );
        }


    }

	
    /**
     * Get the ids of all Action Items in the catalog.  
     *
     * @param catalog
     * @param sortCode
     * @return List<Integer>
     * @throws NewApproverServiceException
     */
    public List<Integer> getAllActionItemIds( CatalogBO catalog, int sortCode) throws NewApproverServiceException {
	long start = System.currentTimeMillis();
    	logger.debug("ActionItems:Entered getAllActionItemIds... parameters: catalog: " + catalog + " sortCode: " + sortCode);
        R2WConnection conn = null;
        List<Integer> allActionItems = new ArrayList<Integer>();
        try {
        	logger.debug("ActionItems:retrieving catalog connection from rwdbHandler");
        	conn = rwdbHandler.getCatalogConnection(catalog.getId());
        	logger.debug("ActionItems:conn is now: " + conn + " calling approverDAO.getAllActionItems");
            // sortCode is passed through and decides the order.
            allActionItems = approverDAO.getAllActionItemIds(conn, sortCode);
            logger.debug("ActionItems:returned approverDAO.getAllActionItemIds, returning");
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
		}
        finally {
        	logger.debug("ActionItems:calling BaseDB.quietCloseConnection");
            BaseDB.quietCloseConnection( conn );
            logger.debug("ActionItems:Exiting getAllActionItemIds in " + (System.currentTimeMillis()-start) + "ms" );
        }
        
    }

    /**
     * Gets all Action Items without limiting the results by time.
     */
    public List<NewApproverActionItemBO> getAllActionItems( CatalogBO catalog, int sortCode) throws NewApproverServiceException {
    	// Uses the three-argument overload without a time limit.
    	return getAllActionItems( catalog, sortCode, false);
    }
    public List<NewApproverActionItemBO> getAllActionItems( CatalogBO catalog, int sortCode, boolean limitResultsByTime) throws NewApproverServiceException {
	long start = System.currentTimeMillis();
    	logger.debug("ActionItems:Entered getAllActionItems... parameters: catalog: " + catalog + " sortCode: " + sortCode);
        R2WConnection conn = null;
        List<NewApproverActionItemBO> allActionItems = new ArrayList<NewApproverActionItemBO>();
        try {
        	logger.debug("ActionItems:retrieving catalog connection from rwdbHandler");
        	conn = rwdbHandler.getCatalogConnection(catalog.getId());
        	logger.debug("ActionItems:conn is now: " + conn + " calling approverDAO.getAllActionItems");
            // limitResultsByTime is passed through to the DAO.
            allActionItems = approverDAO.getAllActionItems(conn, sortCode, limitResultsByTime);
            logger.debug("ActionItems:returned approverDAO.getAllActionItems, returning");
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
		}
        finally {
        	logger.debug("ActionItems:calling BaseDB.quietCloseConnection");
            BaseDB.quietCloseConnection( conn );
            logger.debug("ActionItems:Exiting getAllActionItems in " + (System.currentTimeMillis()-start) + "ms" );
        }
        
    }

    /**
     * Returns true if a version has any history associated with it
     */
    public boolean hasApproverHistory(CatalogBO catalog, int versionId) throws NewApproverServiceException {

	R2WConnection conn = null;
	boolean hasApproverHistory = false;

	try {
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		// True when the DAO finds any history for the version.
		hasApproverHistory = approverDAO.hasApproverHistory(conn, versionId);
	} catch (RWDBSQLException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} catch (RWDataSourceException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} finally {
		BaseDB.quietCloseConnection( conn );
	}
	return hasApproverHistory;
    }

    /**
     * Returns the approver history for a given version
     * @param catalog
     * @param versionId
     * @return
     * @throws NewApproverServiceException
     */
    public List<NewApproverHistoryItemBO> getApproverHistory(CatalogBO catalog, int versionId) throws NewApproverServiceException{

	R2WConnection conn = null;
	List<NewApproverHistoryItemBO> results = new ArrayList<NewApproverHistoryItemBO>();

	try {
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		// Replaces the default empty list with the DAO result.
		results = approverDAO.getApproverHistory(conn, versionId);
	} catch (RWDBSQLException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} catch (RWDataSourceException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} finally {
		BaseDB.quietCloseConnection( conn );
	}
	return results;
    }

    /**
     * Returns the delegate map taken from the history of a given approver rule
     */
    public Map<Integer, Integer> getDelegateOrdinalMap(CatalogBO catalog, int appRuleId) throws NewApproverServiceException{

	R2WConnection conn = null;
	HashMap<Integer, Integer> map = null;

	try {
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		// Keys are ordinals and values delegate ids; getActionNotifyees looks it up by ordinal.
		map = approverDAO.getDelegateMapFromHistory(conn, appRuleId);
	} catch (RWDBSQLException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} catch (RWDataSourceException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} finally {
		BaseDB.quietCloseConnection( conn );
	}

	return map;
    }

    /**
     * Pending participants are not looked up; the returned list is always empty.
     */
    public List<NewApproverParticipantDTO> getPendingParticipants(CatalogBO catalog, int versionId) throws NewApproverServiceException{

	R2WConnection conn = null;
	List<NewApproverParticipantDTO> pendingParticipants = new ArrayList<NewApproverParticipantDTO>();

	try {
		// Only the connection is opened and closed, so connection failures still surface.
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
	} catch (RWDBSQLException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} catch (RWDataSourceException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} finally {
		BaseDB.quietCloseConnection( conn );
	}

	return pendingParticipants;
    }

    /**
     * Return true if the approver rule exists and has any approver history
     *
     * @param catalog
     * @param approverRuleId
     * @param memberId
     */
    public boolean canReply( CatalogBO catalog, int approverRuleId, int memberId) throws  NewApproverServiceException {
	// get the approver rule
	NewApproverRuleBO approverRule = getApproverRuleById( catalog, approverRuleId);

	if( approverRule != null ) {
	    // A rule with a null or empty history cannot be replied to.
	    return  ((approverRule.getApproverHistory() == null) ? false : (approverRule.getApproverHistory().size() > 0));
	}

	return false;
    }

	public NewApproverActionItemBO getActionItemById(CatalogBO catalog, int actionItemId, int executorId) throws NewApproverServiceException, ApproverItemInvalidException {
		long start = System.currentTimeMillis();
		
		logger.debug("ActionItems: Entered getActionItemById... parameters: catalog: " + catalog + " actionItemId: " + actionItemId + " executorId: " + executorId); 
	
		R2WConnection conn = null;
		NewApproverActionItemBO actionItem = new NewApproverActionItemBO();

		try {
			logger.debug("ActionItems: getting connection");
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			logger.debug("ActionItems: retrieved connection");
			logger.debug("ActionItems: calling approverDAO.getActionItemById...");

			// Replaces the empty default with the DAO result for this executor.
			actionItem = approverDAO.getActionItemById(conn, actionItemId, executorId);
			
			logger.debug("ActionItems: done call to approverDAO.getActionItemById...");
			
		} catch (RWDBSQLException e) {
			
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {
			
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}

		logger.debug("ActionItems: Exiting getActionItemById... " + (System.currentTimeMillis() - start) + "ms");
		return actionItem;
	}
	
	public boolean isForwardedRecipient(CatalogBO catalog, int approverRuleId, int memberId) throws NewApproverServiceException {
		
		R2WConnection conn = null;
		boolean result = false;
		
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			result = approverDAO.isForwardedRecipient(conn, catalog, approverRuleId, memberId);
			
		} catch (RWDBSQLException e) {
			
			logger.error("isForwardedRecipient failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {
			
			logger.error("isForwardedRecipient failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}	
		return result;
	}
	
	public boolean isPubActionAllowed(CatalogBO catalog, int approverRuleId) throws NewApproverServiceException {

		R2WConnection conn = null;

		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// A publication action is allowed only when no approval steps remain.
			int stepsLeft = approverDAO.getNumberOfApprovalStepsLeft(conn, catalog, approverRuleId);
			return stepsLeft == 0;
		} catch (RWDBSQLException e) {
			
			logger.error("isPubActionMoveToFolderAllowed failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {
			
			logger.error("isPubActionMoveToFolderAllowed failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}	

	}

	public boolean canParticipantOverridePubAction(CatalogBO catalog, int approverRuleId, int memberId, int ordinal) throws NewApproverServiceException {

		NewApproverTemplateBO approverTemplate = null;

		try {
			MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalog.getId(), memberId));
			
			// Super approvers may always override.
			if(isSuperApprover(member)) {
				return true;
			}
			else {

				NewApproverRuleBO approverRule = getApproverRuleById(catalog, approverRuleId);
				if(approverRule.getApproverTemplate() == null) {
					// Falls back to loading the template by rule id when the rule does not carry
					// it.
					approverTemplate = getApproverTemplateByApproverRuleId(catalog, approverRuleId);
				}
				else {
					approverTemplate = approverRule.getApproverTemplate();
				}

				// Ordinal is 1-based: ordinal 2 checks the second participant. If the step is that
				// member's own, its override flag decides; a step held by someone else returns
				// true; no template or ordinal past the list returns false.
				if(approverTemplate != null && approverTemplate.getParticipants() != null && approverTemplate.getParticipants().size() >= ordinal && approverTemplate.getParticipants().get(ordinal-1) != null) {

					NewApproverParticipantDTO participant = approverTemplate.getParticipants().get(ordinal-1);

					if(participant != null && participant.getMemberId() == memberId) {
						return participant.isCanOverride();
					}
					else if (participant == null || participant.getMemberId() == memberId) {
						return false;
					}
					else {
						return true;
					}
				}
				else {
					return false;
				}
			}

		} catch (RWDataSourceException e) {
			logger.error("Error in canParticipantOverridePubAction", e);
			throw new NewApproverServiceException();
		} catch (RWDBSQLException e) {
			logger.error("Error in canParticipantOverridePubAction", e);
			throw new NewApproverServiceException();
		}
	}

	private NewApproverTemplateBO getApproverTemplateByApproverRuleId(CatalogBO catalog, int approverRuleId) throws NewApproverServiceException {

		R2WConnection conn = null;
		NewApproverTemplateBO approverTemplate = null;

		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			approverTemplate = NewApproverTransformer.getApproverTemplateBO(approverDAO.getApproverTemplateByApproverRuleId(conn, catalog, approverRuleId));

		} catch (RWDBSQLException e) {
			
			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {
			
			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		} catch (NewApproverTransformException e) {
			
			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		} finally {
			BaseDB.quietCloseConnection(conn);
		}

		return approverTemplate;
	}

	public List<MemberBO> getMembersByApproverTemplate(int catalogId, NewApproverTemplateBO approverTemplate) throws RWDataSourceException, RWDBSQLException {
		
		List<MemberBO> members = new ArrayList<>();
		List<NewApproverParticipantDTO> participants = approverTemplate.getParticipants();
		for (NewApproverParticipantDTO newApproverParticipantDTO : participants) {
			// One lookup per participant, in template order; a member listed twice appears twice.
			members.add(MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalogId, newApproverParticipantDTO.getMemberId())));
		}
		return members;
	}
	
	public boolean isMemberHavingPendingActionItem(CatalogBO catalog, int versionId, int memberId, int pendingParticipant, int actualParticipant, Map<Integer, Integer> delegates, Map<Integer, Integer> forward) throws NewApproverServiceException {

		R2WConnection conn = null;
		boolean result = false;
		
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			
			NewApproverDAO approverDAO = new NewApproverDAO();
			
			// Checks the member and the members it is associated with, with the DAO flag false.
			List<Integer> groupIds = FolderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
			
			for (Integer id : groupIds) {
				
				// The id is the actual participant, a delegator or delegate, or a forwardee.
				if (id == actualParticipant || (delegates != null && (delegates.containsKey(id) || delegates.containsValue(id))) || (forward != null && forward.containsValue(id))) {
					
					if (id == actualParticipant) {
						//old style 'Hold' determined by actionitem status
						boolean isActionItenInHoldState = ApproverDAO.isActionItenInActionState(conn, NewApproverConstants.Action.HOLD.getId() , versionId);
						if(isActionItenInHoldState) {
							boolean isActionOnHoldByMember = ApproverDAO.memberHasTakenAction(conn, NewApproverConstants.Action.HOLD.getId() , versionId, memberId);
							if(!isActionOnHoldByMember) {
								//we must be waiting for someone else to take an action
								return result;
							}
						}
						else if (forward != null && forward.containsKey(id)){
							return result;
						}
					}
					result = true;
					return result;
				}
				// These checks use memberId, not id, so they give the same answer on every pass: a
				// hold by the member, or a reply or delegation addressed to it, counts as pending.
				boolean isActionOnHoldByMember = ApproverDAO.memberHasTakenAction(conn, NewApproverConstants.Action.HOLD.getId() , versionId, memberId);
				if(isActionOnHoldByMember) {
					result = true;
					return result;
				}
				
				boolean isActionRepliedToMember = ApproverDAO.isActionRecepientInActionState(conn, NewApproverConstants.Action.REPLY.getId(), versionId, memberId);
				if(isActionRepliedToMember) {
					result = true;
					return result;
				}

				boolean isActionAutoDelegatedToMember = ApproverDAO.isActionRecepientInActionState(conn, NewApproverConstants.Action.DELEGATE.getId(), versionId, memberId);
				if(isActionAutoDelegatedToMember) {
					result = true;
					return result;
				}
				
				// A positive id means the member has its own item on the version.
				int actionItemId = approverDAO.getActionItemIdForUserAndVersion(conn, versionId, memberId);
				
				logger.debug("ActionItems: value of actionItemId retrieved: " + actionItemId);
				
				if (actionItemId > 0) {
					
					NewApproverActionItemBO actionItem = approverDAO.getActionItemById(conn, actionItemId, memberId);
					
					logger.debug("ActionItems: retrieved the action item as: " + actionItem);
					
					// An item not yet accepted still needs action.
					if (actionItem != null && !actionItem.isAccept()) {
						logger.debug("ActionItems: actionItem has not been accepted - assuming more action required");
						
						result = true;
						return result;
					}
				}

			}

		} catch (RWDBSQLException e) {

			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("getApproverTemplateByApproverRuleId failed", e);
			throw new NewApproverServiceException(e);

		}catch (ApproverItemInvalidException e) {

			logger.error("isMemberHavingPendingActionItem failed", e);
			throw new NewApproverServiceException(e);

		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}
	
	private boolean isSuperApprover(MemberBO authorizedUser) {

		try {

			// Checks authorizations merged across the member's groups, not just the member's own
			// role.
			MemberBO member = MemberTransformer.getMemberBO(MemberManager.getMemberWithMergedAuthorizationsById(CatalogTransformer.getCatalogDBO(authorizedUser.getCatalog()), MemberTransformer.getMemberDBO(authorizedUser)));

			AuthorizationService authService = new AuthorizationService();
			return authService.isAuthorizedAsSuperApprover(member);

		} catch (RWDataSourceException e) {

			// Any lookup failure is logged and the member is treated as no super approver.
			logger.error(e.getMessage(), e);

		} catch (RWDBSQLException e) {

			logger.error(e.getMessage(), e);

		} catch (MemberServiceException e) {

			logger.error(e.getMessage(), e);

		} catch (InvalidRoleException e) {

			logger.error(e.getMessage(), e);

		}

		return false;
	}
	
	
	public boolean isVersionPendingByDocumentId(CatalogBO catalog, int docId) throws NewApproverServiceException {

		R2WConnection conn = null;
		boolean isVersionPending = false;

		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// The DAO decides, using the document id.
			isVersionPending = approverDAO.isVersionPendingByDocumentId(conn, catalog, docId);
			
		} catch (RWDBSQLException e) {

			logger.error("isVersionPendingByDocumentId failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("isVersionPendingByDocumentId failed", e);
			throw new NewApproverServiceException(e);
			
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isVersionPending;
	}
	
	public boolean isVersionPending(CatalogBO catalog, int versionId) throws NewApproverServiceException {

		R2WConnection conn = null;
		boolean isVersionPending = false;

		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			isVersionPending = approverDAO.isVersionPending(conn, catalog, versionId);

		} catch (RWDBSQLException e) {

			logger.error("isVersionPending failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("isVersionPending failed", e);
			throw new NewApproverServiceException(e);

		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isVersionPending;
	}

	public boolean doesFolderHavePendingActionItems(CatalogBO catalog, int folderId, boolean doSubFolderCheck) throws NewApproverServiceException, MissingDatabaseTypeException {

		R2WConnection conn = null;
		boolean result = false;
		
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// Checks the folder first; subfolders only when asked and the folder itself has none.
			result = approverDAO.doesFolderHavePendingActionItems(conn, catalog, folderId);
			
			if (!doSubFolderCheck) return result;
			
			if (!result) {
				
				// Goes through the whole subfolder tree on the same connection and stops at the
				// first hit.
				List<Integer> subfolders = FolderManager.getSubfolderTreeIDs(catalog.getName(), folderId);
				
				if (subfolders != null) {
					
					for (Integer subfolder : subfolders) {
						
						result = approverDAO.doesFolderHavePendingActionItems(conn, catalog, subfolder);
						
						if (result) return result;
					}
				}
			}
			
		} catch (RWDBSQLException e) {

			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);

		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}
	
	public boolean doesUserHavePseudoReadAccess(CatalogBO catalog, MemberBO member, int versionId) throws NewApproverServiceException, ContentAccessInvalidForFolderException, InvalidVersionIdException, InvalidArgumentException {
		

		try {
			
			// A null member or a version id below 1 is refused.
			if (member == null || versionId < 1) throw new InvalidArgumentException();
			
			if (member.getRole() == null) {
				// Loads the member's role when it is not set yet.
				member.setRole(RoleTransformer.getRoleBO(MemberManager.getRoleById(catalog.getId(), MemberManager.getRoleIdForMember(catalog.getId(), member.getId()))));
			}
			// True means access only through approval duty; members whose role already sees
			// everything get false.
			if (member.getRole() != null && (member.getRole().isSuperAdmin() || member.getRole().isAuthorizedAsSuperApprover() || member.getRole().isAuthorizedToViewAllContent())) {
				return false;
			}
			
			VersionBO version = versionManager.getVersionByIdInternal(catalog, versionId);
			
			// Thrown with 0 instead of the requested id.
			if (version == null) throw new InvalidVersionIdException(0);
			
			FolderContentAccessBO folderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(), version.getFolderId(), member.getId());
			
			// Members with no access record for the folder are refused outright.
			if (folderContentAccess == null) throw new ContentAccessInvalidForFolderException(member.getName(), version.getFolderPath());
			
			// Normal read access needs no pseudo access.
			if (folderContentAccess.hasReadAccess()) return false;
			
			// Pseudo access needs approver and view rights, a pending version and an item pending
			// on the member.
			if (!member.getRole().isAuthorizedAsApproverParticipant()
					|| !member.getRole().isAuthorizedToViewContent()
					|| !version.isPending()
					|| !isMemberHavingPendingActionItem(catalog, version.getId(), member.getId(), version.getPendingParticipant(), version.getActualParticipant(), version.getDelegates(), version.getForward())) {
				return false;
			}

		} catch (PublicationServiceException e) {

			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw new NewApproverServiceException(e);

		} catch (FolderServiceException e) {
			
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDataSourceException e) {

			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw new NewApproverServiceException(e);

		} catch (RWDBSQLException e) {
			
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw new NewApproverServiceException(e);

		}
		
		return true;
	}

	public void setDontEmail(boolean dontEmail) {
		// Stays set for every later call on this instance.
		this.dontEmail = dontEmail;
	}

	public boolean isDontEmail() {
		return dontEmail;
	}

	/**
	 * All six actions in a fixed order.
	 */
	public List<NewApproverConstants.Action> getAllApproverActions() throws NewApproverServiceException {
		List<NewApproverConstants.Action> actions = new ArrayList<NewApproverConstants.Action>();
		actions.add(NewApproverConstants.Action.ACCEPT);
		actions.add(NewApproverConstants.Action.DELEGATE);
		actions.add(NewApproverConstants.Action.FORWARD);
		actions.add(NewApproverConstants.Action.HOLD);
		actions.add(NewApproverConstants.Action.REJECT);
		actions.add(NewApproverConstants.Action.REPLY);
		return actions;
	}
	
	public List<NewApproverConstants.Action> getAvaialableApproverActions(CatalogBO catalog, MemberBO currentUser, int actionItemId) throws NewApproverServiceException, InvalidRoleException, ApproverItemInvalidException {
		
		// -1 makes the overload count the possible delegation recipients itself.
		return getAvaialableApproverActions(catalog, currentUser, actionItemId, -1);
		
	}

	public List<NewApproverConstants.Action> getAvaialableApproverActions(CatalogBO catalog, MemberBO currentUser, final int actionItemId, int recipients) throws NewApproverServiceException, InvalidRoleException, ApproverItemInvalidException {

		R2WConnection conn = null;
		List<NewApproverConstants.Action> actions = new ArrayList<>();
		boolean isSuperApproverTakingAction = false;
		boolean isDelegateAndHoldAction = false;

		try {

			conn = rwdbHandler.getCatalogConnection(catalog.getId());

			// the NewApproverActionItemBO includes status and other info needed
			NewApproverActionItemBO actionItem = approverDAO.getActionItemById(conn, actionItemId, currentUser.getId());
			// No item means no actions.
			if (actionItem == null) {
				return actions;
			}
			// is the current user a super approver acting for someone else?
			if (isSuperApprover(currentUser)) {
				int pendingParticipant = actionItem.getPendingParticipant();
				if (pendingParticipant != currentUser.getId()) {
					MemberDBO pendingMember = MemberManagerFactory.getInstance().getMemberById(catalog.getId(), pendingParticipant);
					boolean memberFound = false;
					if (pendingMember.isGroup()) {
						List<MemberDBO> membersOfGroup = MemberManager.getMembersForGroup(catalog.getId(), pendingParticipant, true);
						if (membersOfGroup != null) {
							for (MemberDBO aMember : membersOfGroup) {
								if (aMember.getId() == currentUser.getId()) {
									memberFound = true;
									break;
								}
							}
						}
					}

					if (!memberFound) {
						Map<Integer, Integer> delegates = actionItem.getDelegates();
						if (delegates != null) {
							if (!delegates.containsValue(currentUser.getId())) {
								isSuperApproverTakingAction = true;
							}
						} else {
							isSuperApproverTakingAction = true;
						}
					}
				}
			}
			int displayStatus = actionItem.getDisplayStatus();
			// A forwarded item whose every forwardee is the current user allows only REPLY; a
			// FORWARDED status with an empty forward map also ends here.
			if (displayStatus == NewApproverConstants.Status.FORWARDED.getId() || (actionItem.getForward() != null && actionItem.getForward().size() > 0)) {
				boolean actionOnlyReply = true;
				for (Map.Entry<Integer, Integer> entry : actionItem.getForward().entrySet()) {
					int forwardee = entry.getValue();
					if (currentUser.getId() != forwardee) {
						actionOnlyReply = false;
					}
				}
				if (actionOnlyReply) {
					actions.add(NewApproverConstants.Action.REPLY);
					return actions;
				}
			}

			int ordinal = actionItem.getOrdinal();
			// Past the first step, REPLY is offered unless the group step needs all members or
			// more than one.
			if (ordinal > 1) { // not the first approval activity
				boolean allMembersOfGroupTakeAction = approverDAO.getAllMembersOfGroupTakeAction(conn, actionItem.getApproverRuleId(), actionItem.getPendingParticipant(), ordinal);
				int minMembersOfGroupToTakeAction = approverDAO.getMinimumMembersOfGroupToTakeAction(conn, actionItem.getApproverRuleId(), actionItem.getPendingParticipant(), ordinal);
				if (!allMembersOfGroupTakeAction && minMembersOfGroupToTakeAction <= 1) {
					actions.add(NewApproverConstants.Action.REPLY);
				}
			}

			Map<Integer, Integer> delegates = actionItem.getDelegates();
			// With delegates present: ACCEPT, HOLD and REJECT; FORWARD except for on-behalf super
			// approvers and delegates; DELEGATE only for users who are neither delegate nor
			// delegator and whose role allows it.
			if (delegates != null && (!delegates.isEmpty())) { // delegates are present for this action item

				actions.add(NewApproverConstants.Action.ACCEPT);
				actions.add(NewApproverConstants.Action.HOLD);
				actions.add(NewApproverConstants.Action.REJECT);

				if (!isSuperApproverTakingAction && !delegates.containsValue(currentUser.getId())) {
					actions.add(NewApproverConstants.Action.FORWARD);
				}
				if (delegates.containsValue(currentUser.getId()) || delegates.containsKey(currentUser.getId())) {
					// dont allow delegate if current user is a delegate already or acting on behalf of the delegate
					return actions;
				}
				if (currentUser.getRole().isAuthorizedAsApproverDelegator()) {
					actions.add(NewApproverConstants.Action.DELEGATE);
				}
				return actions;
			}

			// Without delegates, FORWARD is offered unless a super approver acts on behalf.
			if (!isSuperApproverTakingAction) {
				actions.add(NewApproverConstants.Action.FORWARD);
			}

			actions.add(NewApproverConstants.Action.ACCEPT);
			actions.add(NewApproverConstants.Action.HOLD);
			actions.add(NewApproverConstants.Action.REJECT);

			// A delegator on hold who is already the delegate recipient gets no DELEGATE and loses
			// FORWARD; others get DELEGATE when more than one other recipient exists. Example:
			// plain user, three others → FORWARD, ACCEPT, HOLD, REJECT, DELEGATE.
			if (currentUser.getRole().isAuthorizedAsApproverDelegator()) {
				if (displayStatus == NewApproverConstants.Status.HOLD.getId()) {
					isDelegateAndHoldAction = isDelegateRecipient(catalog, currentUser, actionItem.getApproverRuleId(), ordinal);
				}
				if (!isDelegateAndHoldAction) {
					if (recipients == -1) {
						recipients = getAvailableActionRecipients(catalog, currentUser.getId()).size();
					}
					if (recipients > 1) {
						actions.add(NewApproverConstants.Action.DELEGATE);
					}
				} else if (actions.contains(NewApproverConstants.Action.FORWARD)) {
					actions.remove(NewApproverConstants.Action.FORWARD);
				}
			}
			return actions;

		} catch (RWDBSQLException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	public List<MemberBO> getAvailableActionRecipients(CatalogBO catalog, int currentUserId) throws NewApproverServiceException, InvalidRoleException {

		R2WConnection conn = null;
		List<MemberBO> result = new ArrayList<>();

		try {

			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			AuthorizationDTO authBO = new AuthorizationService().getApproverParticipantAuthorization();
			// Members with approver-participant authorization; the loop keeps users other than the
			// caller.
			SortedSet<MemberBO> members = MemberManager.getAllMembersByAuthorization(catalog.getId(), authBO, catalog, true);
			for (MemberBO member : members) {
				if (member.isUser() && member.getId() != currentUserId) {
					result.add(member);
				}
			}

		} catch (RWDBSQLException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}

		return result;

	}

	public int getApproverTemplateForFolder(CatalogBO catalog, int folderId, boolean checkSubFolder) throws NewApproverServiceException, MissingDatabaseTypeException {
		R2WConnection conn = null;
		int result = -1;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// Without checkSubFolder only the folder's own link is read.
			if (!checkSubFolder) {
				result = approverDAO.getApproverTemplateIdForFolder(conn, folderId);
			} else if (result <= 0) {
				// checkSubFolder is true, use the first subfolder that has an approver template assigned
				List<Integer> subfolders = FolderManager.getSubfolderTreeIDs(catalog.getName(), folderId);
				if (subfolders != null) {
					for (Integer subfolder : subfolders) {
						result = approverDAO.getApproverTemplateIdForFolder(conn, subfolder);
						if (result > 0) {
							break;
						}
					}
				}
			}
		} catch (RWDBSQLException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}

	public int getApproverTemplateForVersion(CatalogBO catalog, int versionId) throws NewApproverServiceException {
		R2WConnection conn = null;
		int result = -1;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// -1 stays when the lookup fails before returning.
			result = approverDAO.getApproverTemplateIdForVersion(conn, versionId);
		} catch (RWDBSQLException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("doesFolderHavePendingActionItems failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}

	public boolean isActionItemPendingOnMember(CatalogBO catalog, MemberBO member, int actionItemId) throws NewApproverServiceException, InvalidRoleException {
		R2WConnection conn = null;
		boolean isActionItemPendingOnMember = false;
		try {

			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// The DAO decides using database forms of catalog and member.
			isActionItemPendingOnMember = approverDAO.isActionItemPendingOnMember(conn, CatalogTransformer.getCatalogDBO(catalog), MemberTransformer.getMemberDBO(member), actionItemId);

		} catch (RWDBSQLException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} catch (MemberServiceException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isActionItemPendingOnMember;
	}

	public boolean isDelegateRecipient(CatalogBO catalog, MemberBO member, int approverRuleId, int ordinal) throws NewApproverServiceException {
		R2WConnection conn = null;
		boolean isDelegateRecipient = false;
		try {
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			// Checks delegation to the member at one ordinal of the rule.
			isDelegateRecipient = approverDAO.isDelegateRecipient(conn, approverRuleId, member.getId(), ordinal);
		} catch (RWDBSQLException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isDelegateRecipient;
	}

	public List<MemberBO> getMembersListForActionOnBehalf(CatalogBO catalog, MemberBO member, int actionItemId) throws NewApproverServiceException, ApproverItemInvalidException {
		R2WConnection conn = null;
		List<MemberBO> members = new ArrayList<>();
		try {

			conn = rwdbHandler.getCatalogConnection(catalog.getId());
			NewApproverActionItemBO actionItem = this.getActionItemById(catalog, actionItemId, member.getId());
			boolean actionOnBehalfOfMultiple = false;

			// On-behalf lists exist only for group steps where all members, or more than one, must
			// act; otherwise the list is empty.
			boolean allMembersOfGroupTakeAction = approverDAO.getAllMembersOfGroupTakeAction(conn, actionItem.getApproverRuleId(), actionItem.getPendingParticipant(), actionItem.getOrdinal());
			if (allMembersOfGroupTakeAction) {
				actionOnBehalfOfMultiple = true;
			} else {
				int minMembersOfGroupToTakeAction = approverDAO.getMinimumMembersOfGroupToTakeAction(conn, actionItem.getApproverRuleId(), actionItem.getPendingParticipant(), actionItem.getOrdinal());
				if (minMembersOfGroupToTakeAction > 1) {
					actionOnBehalfOfMultiple = true;
				}
			}
			if (actionOnBehalfOfMultiple) {
				int approverRuleId = actionItem.getApproverRuleId();
				// Members of the rule the super approver may act for.
				List<MemberDBO> memberDBOList = approverDAO.getMembersListForActionOnBehalf(conn, CatalogTransformer.getCatalogDBO(catalog), approverRuleId);
				members = MemberTransformer.getMemberBOList(memberDBOList);
			}
		} catch (RWDBSQLException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemById failed", e);
			throw new NewApproverServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}

		return members;

	}

	public List<ApprovalActivityBO> getApprovalActivityByDate(int catalogId, Date startDate, Date endDate) throws NewApproverServiceException {
		R2WConnection conn = null;
		List<ApprovalActivityBO> bos = null;
		try {

			conn = rwdbHandler.getCatalogConnection(catalogId);
			// -1 is passed as the DAO's last argument; the rows become business objects.
			bos = NewApproverTransformer.getApprovalActivityBOList(NewApproverDAO.getApprovalActivity(conn, startDate, endDate, -1));
		} catch (RWDBSQLException e) {
			logger.error("Error in getApprovalActivityByDate: ", e);
			throw new NewApproverServiceException(e);
		} catch (Throwable t) {
			// Every other error, including runtime ones, is logged and wrapped.
			logger.error("Error in getApprovalActivityByDate: ", t);
			throw new NewApproverServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return bos;
	}
    
}
