package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.NewApproverTemplateDBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.transformer.NewApproverTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverTemplateAlreadyPresentException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogWatchDirectoryNotSetException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.service.EmailService;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.service.NewApproverConstants.Action;
import com.rensafen.r2w.service.NewApproverConstants.PublicationAction;
import com.rensafen.r2w.service.NewApproverConstants.Status;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.spring.annotation.Manager;
import com.rensafen.r2w.spring.properties.R2WDBProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Manager
public class NewApproverManager extends RWCacheManager {

    private static Logger logger = LoggerFactory.getRegisteredLogger (NewApproverManager.class,
            "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
    static EmailService emailService = new ServiceFactory().getEmailService();

    private final RWDBHandler rwdbHandler = new RWDBHandler();
    private final NewApproverDAO approverDAO = new NewApproverDAO();
    private final VersionManager versionManager = new VersionManager();
    private final RWCacheManager cacheManager = new RWCacheManager();

    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;
    private boolean dontEmail = false;
    
    private static final Object OBJ_LOCK = new Object();

    /**
     * Creates the approver template for the given catalog.
     *
     * @param catalog
     * @param approverTemplate
     */
    public void createApproverTemplate(CatalogBO catalog, MemberBO authorizedUser, NewApproverTemplateBO approverTemplate)
        throws NewApproverServiceException, NewApproverDuplicateNameException {
        R2WConnection conn = null;

        try {

            if (!isApproverTemplateValid(approverTemplate)) {
                throw new InvalidArgumentException();
            }

            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

            NewApproverTemplateDBO approverTemplateDBO = NewApproverTransformer.getApproverTemplateDBO(approverTemplate);

            approverDAO.createApproverTemplate(conn, approverTemplateDBO);
            
            List<NewApproverParticipantDTO> participants = approverTemplate.getParticipants();
            // Only the last participant decides whether a watch directory is needed. An empty
            // participant list makes size() - 1 equal -1 and throws IndexOutOfBoundsException,
            // which the catch below wraps and rethrows after rollback.
            NewApproverParticipantDTO lastParticipant = participants.get(participants.size() - 1);
            
            // The catalog watch directory must be set when either the action or the terminating
            // action of the last participant copies to a watch directory. This check runs after
            // the insert, so a missing setting rolls the new template back.
            if (lastParticipant.getActionType() == PublicationAction.COPY_TO_WATCH_DIR.getId() || 
                    lastParticipant.getActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId() || 
                    lastParticipant.getTerminatingActionType() == PublicationAction.COPY_TO_WATCH_DIR.getId() || 
                    lastParticipant.getTerminatingActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId()) {
                    
                String copyToCatalogWatchDirPath = ServiceFactory.getInstance().getSettingsService().getCatalogSettingsByCatalogId(catalog).getWatchDirectory();
                if (copyToCatalogWatchDirPath == null || copyToCatalogWatchDirPath.trim().length() <= 0) {
                    throw new CatalogWatchDirectoryNotSetException();
                }
            }

            // Only the action type, not the terminating action type, creates the per-template
            // directory. The directory is named "<name>_watch" under "<r2wHome>/<catalog name>".
            // For example, template "Review" in catalog "Books" gives
            // "<r2wHome>/Books/Review_watch".
            if(lastParticipant.getActionType() == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR.getId()) {
                String r2wHome = new R2WDBProperties().getR2wHome();
                String copyToWatchDirPath = r2wHome + "/" + catalog.getName() + "/" + approverTemplate.getName() + "_watch";
                File templateWatchDir = new File(copyToWatchDirPath);
                // The template name comes from the caller, so the resolved path is checked against
                // the catalog directory before anything is created on disk.
                if (!isWithinDirectory(new File(r2wHome + "/" + catalog.getName()), templateWatchDir)) {
                    throw new InvalidArgumentException();
                }
                if(!templateWatchDir.exists()) {
                    // Directories are created before the commit. If the commit then fails, the
                    // rollback undoes the row, but the directory stays on disk.
                    templateWatchDir.mkdirs();
                }
            }
            
            // The commit comes last, so a failed directory check or a missing watch setting leaves
            // no template row behind.
            conn.commit();

        } catch (Exception e) {
            BaseDB.quietRollback(conn);
            logger.error("Create approver failed", e);
            throw new NewApproverServiceException(e);
        }  finally {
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
            // An update needs an existing id, so ids below 1 are rejected before a connection is
            // opened.
            if (!isApproverTemplateValid(approverTemplate) || approverTemplate.getId() < 1) {
                throw new InvalidArgumentException();
            }

            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

            NewApproverTemplateDBO approverTemplateDBO = NewApproverTransformer.getApproverTemplateDBO(approverTemplate);

            // The stored name is read before the update overwrites it. The rename step below needs
            // the old name to find the existing directory.
            String originalTemplateName = approverDAO.getApproverTemplateById(conn, approverTemplate.getId()).getName();
            
            approverDAO.updateApproverTemplate(conn, approverTemplateDBO);

            List<NewApproverParticipantDTO> participants = approverTemplate.getParticipants();
            NewApproverParticipantDTO lastParticipant = participants.get(participants.size() - 1);
            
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
                String r2wHome = new R2WDBProperties().getR2wHome();
                String copyToWatchDirPath = r2wHome + "/" + catalog.getName() + "/" + approverTemplate.getName() + "_watch";
                String copyToWatchDirPathOrg = r2wHome + "/" + catalog.getName() + "/" + originalTemplateName + "_watch";
                File templateWatchDir = new File(copyToWatchDirPath);
                File templateWatchDirOrg = new File(copyToWatchDirPathOrg);
                File catalogDir = new File(r2wHome + "/" + catalog.getName());
                // Both the new path and the old path are checked. A stored name that resolves
                // outside the catalog directory also aborts the update.
                if (!isWithinDirectory(catalogDir, templateWatchDir) || !isWithinDirectory(catalogDir, templateWatchDirOrg)) {
                    throw new InvalidArgumentException();
                }
                // The comparison ignores case, so a change that only alters letter case does not
                // rename or create a directory.
                if(!copyToWatchDirPath.equalsIgnoreCase(copyToWatchDirPathOrg)) {
                    if(templateWatchDirOrg.exists()) {
                        // The boolean result of renameTo is not checked. A failed rename still
                        // lets the database update commit.
                        templateWatchDirOrg.renameTo(templateWatchDir);
                    } else {
                        templateWatchDir.mkdirs();    
                    }
                }
            }
            
            conn.commit();

        } catch (Exception e) {
            // conn is still null when validation or getting the connection fails, so rollback is
            // attempted only after a connection exists.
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
        // Always false here, so the DAO is never asked to delete current usage from these paths.
        boolean deleteCurrentUsage = false;

        try {
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

             // Deletes a single template by id inside one transaction. Any failure rolls back and
             // is rethrown as NewApproverServiceException.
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
        R2WConnection conn = null;
        boolean deleteCurrentUsage = false;

        try {
            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

            int size;
            // Ids are sent to the DAO in chunks of at most 100. For example, 250 ids become calls
            // of 100, 100 and 50, all within the one transaction committed below.
            int increment = 100;
            int fromIndex = 0;

            size = approverTemplateIds.size();

            // An empty list skips the loop and commits nothing. A list whose size is an exact
            // multiple of 100 ends through the else branch with a final full chunk.
            while (fromIndex < size) {
                if ((fromIndex + increment) < size) {
                    List<Integer> subList;

                    // subList is a view backed by the caller's list, so the caller must not change
                    // that list while the deletes run.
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
            // This is a plain connection for reading, with no commit or rollback.
            conn = rwdbHandler.getCatalogConnection(catalog.getId());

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
            conn = rwdbHandler.getCatalogConnection(catalogId);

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
            conn = rwdbHandler.getCatalogConnection(catalog.getId());

            // A folder can be linked to only one template. A positive id means a link already
            // exists. The check and the insert are separate statements with no lock between them.
            if (approverDAO.getApproverTemplateIdForFolder(conn, folderId) > 0) {
                throw new ApproverTemplateAlreadyPresentException();
            } else {
                // No commit is issued here, so making the link durable relies on the connection
                // from getCatalogConnection.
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
            conn = rwdbHandler.getCatalogConnection(catalog.getId());

            // A publication profile can be linked to only one template, checked the same way as
            // for folders.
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
            // The parameter is named folderId, but it is passed as the publication profile id for
            // delinking.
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
        R2WConnection conn = null;

        try {

            conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

            Map<Integer, Integer> delegateeIds = new HashMap<Integer, Integer>();
            // The connection is opened before this check, so a non-positive versionId returns
            // early and the finally block closes the connection unused.
            if (versionId <= 0) {
                return;
            }

            VersionBO version;
            version = VersionDAO.getVersionById(conn, versionId);
            // When no template can be linked to the version, nothing is written and only a debug
            // message is logged.
            boolean linkApoprovalTemplateToVersionStatus = linkApproverTemplateToVersion(conn, version);
            if(linkApoprovalTemplateToVersionStatus) {
                NewApproverTemplateBO approverTemplate = NewApproverTransformer.getApproverTemplateBO(approverDAO.getApproverTemplateByDetailId(conn, version.getApproverTemplateDetailId()));
                if(approverTemplate == null) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Aborting.  Approver template is null.");
                    }
                    throw new NewApproverServiceException();
                }
                
                // Get the latest approver template detail id from the template id
                int approverTemplateDetailId = approverDAO.getLatestApproverTemplateDetailId(conn, approverTemplate.getId());

                List<NewApproverParticipantDTO> approverParticipants = approverTemplate.getParticipants();
                List<NewApproverParticipantDTO> pendingParticipants = new ArrayList<NewApproverParticipantDTO>();
                // The initial value 1 is always replaced: by the first participant's member id
                // when approval is manual, or by the "systemsuperadmin" member id when it is
                // automatic.
                int systemId = 1;
                if(!isAutoApprove) {
                    // Only the first participant starts as pending. A template with no
                    // participants throws IndexOutOfBoundsException here.
                    pendingParticipants.add(approverParticipants.get(0));
                    systemId = approverParticipants.get(0).getMemberId();
                } else {
                    NewApproverParticipantDTO system = new NewApproverParticipantDTO();
                    systemId = MemberManager.getMemberByName(catalog.getName(), "systemsuperadmin").getId();
                    system.setMemberId(systemId);
                    pendingParticipants.add(system);
                }
                
                List<NewApproverParticipantDTO> delegatees = new ArrayList<NewApproverParticipantDTO>(pendingParticipants.size());
                List<NewApproverParticipantDTO> usersOfGroup = new ArrayList<NewApproverParticipantDTO>();
                
                if(!isAutoApprove) {
                    // Get the actual pending approvers, based on approvers' delegations (if any)
                    for (NewApproverParticipantDTO pendingParticipant : pendingParticipants) {
                        boolean isUser = MemberDAO.isUser(conn, pendingParticipant.getMemberId());
                        // The map is replaced on every pass, so after the loop delegateeIds holds
                        // only the last participant's entry. That map is the one passed to the
                        // history step.
                        delegateeIds = new HashMap<Integer, Integer>();
                        
                        if(isUser) {
                            int delegateeIdForParticipant = approverDAO.getApproverAutoDelegateeForUser(conn, pendingParticipant.getMemberId());
    
                            delegateeIds.put(pendingParticipant.getMemberId(), delegateeIdForParticipant);
                            
                            delegatees = getDelegatesForUserParticipants(delegateeIds, pendingParticipant);
                        } else {
                            // When the participant is a group, the pending list is replaced by an
                            // empty list. The group's users are added back after the loop instead
                            // of the group itself.
                            pendingParticipants = new ArrayList<>();
                            usersOfGroup = getUsersOfGroup(catalog, conn, pendingParticipant);
                        }
                    }
                
                    // For a user, pending holds the participant plus any delegates. For a group,
                    // pending holds only the group's users.
                    pendingParticipants.addAll(delegatees);
                    pendingParticipants.addAll(usersOfGroup);
                }
                // Based on the latest approver, link the approver, participants, receivers, and status to this version
                NewApproverRuleBO approverRule = null;
                
                if(!isAutoApprove) { 
                    // The delegate and group flags tell the DAO whether the pending list was
                    // expanded beyond the template's participants.
                    approverDAO.createApproverArtifacts(conn, version, approverParticipants, pendingParticipants, approverTemplateDetailId, approverTemplate.isSequential(), delegatees.size() > 0, usersOfGroup.size() > 0, Status.PENDING.getId());                    
                    approverRule = addActionItemToApproverHistory(conn, member, delegateeIds, version, approverTemplate, approverTemplateDetailId, systemId);
                } else {
                    // With auto approve, the system member is recorded as both the participant
                    // list and the pending list. The rule is then marked approved, and all action
                    // items are removed, so no approver is left waiting.
                    approverDAO.createApproverArtifacts(conn, version, pendingParticipants, pendingParticipants, approverTemplateDetailId, approverTemplate.isSequential(), false, false, Status.PENDING.getId());
                    approverRule = addActionItemToApproverHistoryAutoApprove(conn, member, version, approverTemplate, approverTemplateDetailId, systemId);
                    
                    approverDAO.updateStatusForApproverRule(conn, approverRule.getVersionId(), Status.APPROVED.getId(), Action.ACCEPT.getId());
                    approverDAO.removeAllActionItemsForVersion(conn, version.getId());
                    
                    // These additions happen after the artifacts have been written, so they affect
                    // only the in-memory list.
                    for (NewApproverParticipantDTO approverParticipant : approverParticipants) {
                        pendingParticipants.add(approverParticipant);
                    }
                }
                
                // The commit comes before notifications. If sending fails afterwards, the catch
                // still calls rollback, but the approval data is already committed.
                conn.commit();
                
                // Now send the initial notifications
                String status = isAutoApprove ? "Approved" : "New Publication";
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
    
    private NewApproverRuleBO addActionItemToApproverHistoryAutoApprove(R2WConnection conn, MemberBO member, VersionBO version, NewApproverTemplateBO approverTemplate, int approverTemplateDetailId, int systemId) throws NewApproverServiceException {
        // Need to add appropriate action items for the history
        NewApproverActionItemBO approverActionItem = new NewApproverActionItemBO();
        // Builds the history entry for an automatic approval. It is executed by the system member,
        // recorded as approved, and carries no publication action.
        approverActionItem.setAction(Action.ACCEPT.getId());
        approverActionItem.setVersionId(version.getId());
        approverActionItem.setExecutorId(systemId);
        
        // Need to know the new current instance of the rule
        NewApproverRuleBO approverRule = approverDAO.getApproverRuleByVersionId(conn, version.getId());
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
     * Returns true only when the canonical path of target lies strictly below baseDir. Canonical
     * paths resolve ".." segments and symbolic links, so a template name such as "../x" cannot
     * place the watch directory outside the catalog directory.
     */
    private static boolean isWithinDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // A separator is appended before the prefix test so that a sibling such as "/home/catA2"
        // is not taken as inside "/home/catA". The base directory itself does not match, because
        // "/home/catA" does not start with "/home/catA/".
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }
    
}
