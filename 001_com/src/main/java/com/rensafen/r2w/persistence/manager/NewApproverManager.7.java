package com.rensafen.r2w.persistence.manager;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.security.CopyContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.MoveContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CollisionFoundInDestinationFolderException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.service.NewApproverConstants.PublicationAction;
import com.rensafen.r2w.service.NewApproverService;
import com.rensafen.r2w.service.VersionConstants.CollistionResolution;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.spring.annotation.Manager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@Manager
public class NewApproverManager extends RWCacheManager {

	/**
	 * Logger instance
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			NewApproverManager.class,
			"(C) Copyright 2014 Example Vendor Ltd.",
			"$Id$");

	private final NewApproverDAO approverDAO = new NewApproverDAO();
	
	private void performPublicationAction(CatalogBO catalog, 
			NewApproverActionItemBO approverActionItem,
			R2WConnection catalogConnection, int approverHistoryItemId,
			NewApproverTemplateBO approverTemplate
			) 
					throws RWDBSQLException, RWDataSourceException, PublicationServiceException, FolderServiceException, DocumentServiceException, NewApproverServiceException, AuthorizationException, VersionServiceException, ApproverItemInvalidException, CollisionFoundInDestinationFolderException{
		// Set inside the try, so it reflects the override decision if a later step fails.
		boolean pubActionIsOverriden = false;
		
		// Defaults to keeping all versions; it changes only when a collision is found.
		boolean keepAll=true;
		MemberBO authorizedUser = null;

		try {
			authorizedUser = MemberTransformer.getMemberBO(MemberManagerFactory
					.getInstance().getMemberById(catalog.getId(),
							approverActionItem.getExecutorId()));

			// Participant ordinals are 1-based, so ordinal 1 reads the participant at list index
			// 0.
			NewApproverParticipantDTO participantDTO = (NewApproverParticipantDTO)approverTemplate.getParticipants().get(approverActionItem.getOrdinal() - 1); 
			int pubAction = -1;
			int pubActionFolderId = -1;

			int actionTaken = approverActionItem.isReject() ? approverActionItem.getRejectionPublicationAction()
					: approverActionItem.getPublicationAction();

			// The item's own action is honoured only when two things hold: the item is flagged as
			// overwritten, and the executor is a super approver or the participant may override.
			// Otherwise the template decides.
			pubActionIsOverriden = ( isSuperApprover(authorizedUser) || participantDTO.isCanOverride()) && approverActionItem.isPublicationActionOverwritten();

			// Watch-directory copies and NONE need no destination folder, so pubActionFolderId
			// stays -1 for them.
			boolean noActionFolder = (actionTaken == PublicationAction.COPY_TO_WATCH_DIR.getId()) || (actionTaken == PublicationAction.NONE.getId());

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
			if(pubAction != PublicationAction.NONE.getId()){
				PublicationDBO publication = PublicationManager
						.getPublicationByVersionId(catalogConnection,
								approverActionItem.getExecutorId(),catalog.getId(),
								approverActionItem.getVersionId(), false);
				FolderContentAccessBO sourceFolderContentAccess = null;
				FolderContentAccessBO destinationFolderContentAccess = null;
				if (publication == null) {
					throw new ApproverItemInvalidException();
				}
				// An overridden action runs with the executor's own rights. A template-driven
				// action runs as the first super admin returned, so the approver's folder rights
				// do not limit it.
				if(pubActionIsOverriden){
					authorizedUser = MemberTransformer.getMemberBO(MemberManagerFactory
							.getInstance().getMemberById(catalog.getId(),
									approverActionItem.getExecutorId()));
				} else{
					authorizedUser = (MemberBO) MemberManager.getSuperAdmins(catalog).get(0);
				}

				// Folder access is loaded only for folder actions. For the other actions both
				// access objects stay null, and only the copy and move branches read them.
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
				// For folderless actions the id is -1. The collision check below runs only when a
				// destination folder is found.
				FolderDBO destinationFolder = FolderManager.getFolder(catalog.getName(), pubActionFolderId);
				boolean hasCollision = false;
				if(null != destinationFolder){
					hasCollision = VersionManager.hasCollision(catalogConnection, authorizedUser, catalog, versionId, destinationFolder.getPath());
				}
				// An explicit collision choice is used only for an overridden, non-DEFAULT action.
				// If that choice is NOT_SET, the caller gets an exception and must pick one. In
				// every other case the catalog setting decides.
				if (hasCollision) {
					if(pubActionIsOverriden && (approverActionItem.getPublicationAction() != PublicationAction.DEFAULT.getId())){
						if(approverActionItem.getCollisionResolution() == CollistionResolution.NOT_SET.getId()){
							throw new CollisionFoundInDestinationFolderException(destinationFolder.getName());

						}else{
							// Any resolution other than KEEP_ALL is treated as replace.
							keepAll=(approverActionItem.getCollisionResolution() == CollistionResolution.KEEP_ALL.getId());		
						}
					}else{
						keepAll = SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(),
								"r2w.enable.copy.move.keep.all");
					}
				}
				// A collision resolution of NONE skips the publication step entirely, even for
				// copy and move actions.
				if(approverActionItem.getCollisionResolution() != CollistionResolution.NONE.getId()){
					List<DocumentBO> documents = DocumentManager.getDocumentsForVersion(catalogConnection, catalog, approverActionItem.getExecutorId(),
							versionId, false);
					if (pubAction == PublicationAction.COPY_TO_FOLDER
							.getId()) {
						// Copying needs only write access to the destination, unless the role may
						// manage all content.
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
							// Each step is committed on its own, so the copied version exists
							// before its metadata is copied onto it.
							int newVersionID = FolderManager.copyVersionToFolder(authorizedUser, catalog, catalogConnection, versionToMove, pubInSrc, newFolder, keepAll);
							catalogConnection.commit();
							VersionManager.copyMetadata(authorizedUser, catalog, catalogConnection, versionToMove, newVersionID, keepAll);
							catalogConnection.commit();
							NewApproverService service = new NewApproverService();
							// The copy first drops any approver template carried over from the
							// source. It then links the destination folder's template, but only
							// when that folder's template id is positive.
							service.delinkApproverTemplateFromVersionViaCopy(authorizedUser,
									catalog, newVersionID);
							int newApproverTempId = newFolder.getApproverTemplateId();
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
               			
               			    // Subscriptions are sent for each document of the new version,
               			    // addressed to the destination folder.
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
							// Other R2W exceptions and unexpected throwables are wrapped, so the
							// outer handler records the failed action.
							throw new NewApproverServiceException(e);
						} catch (SQLException e) {
							logger.error(e.getMessage(), e);
						} catch (Throwable e) {
							throw new NewApproverServiceException(e);
						}
					} else if (pubAction == PublicationAction.COPY_TO_WATCH_DIR.getId()) {
						int result = copyDocumentsToWatchDirectory(
								approverActionItem.getExecutorId(), catalog,
								documents, false, approverTemplate.getName());
						// copyDocumentsToWatchDirectory signals success with 1; any other result
						// makes the item invalid.
						if (result != 1) {
							throw new ApproverItemInvalidException();
						}
					} else if (pubAction == PublicationAction.COPY_TO_TEMPLATE_WATCH_DIR
							.getId()) {
						// The true flag selects the template-specific watch directory, unlike the
						// plain watch-directory copy above.
						int result = copyDocumentsToWatchDirectory(
								approverActionItem.getExecutorId(), catalog,
								documents, true, approverTemplate.getName());
						if (result != 1) {
							throw new ApproverItemInvalidException();
						}
					} else if (pubAction == PublicationAction.MOVE_TO_FOLDER
							.getId()) {
						// Moving needs full control of the source folder and write access to the
						// destination, unless the role may manage all content.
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
							// Moving a version into the folder it already lives in is rejected as
							// an invalid item.
							if (newFolder.getId() == srcFolder.getId()) {
				        	    logger.warn("Cannot move report to the same folder as it already is in. Source Folder : "
										+ srcFolder.getPath()
										+ " Destination Folder: "
										+ newFolder.getPath());
				        	    throw new ApproverItemInvalidException();
				           }
				           
				           
				            // When the publication holds several versions, only this version is
				            // moved. keepAll maps to KEEP_ALL and otherwise to REPLACE.
				            if (pubInSrc.hasMultipleVersions()) {
				               
				                List<Integer> versionIds = new ArrayList<>();
				                versionIds.add(versionToMove.getId());
				                int collissionResolution = keepAll ? CollistionResolution.KEEP_ALL.getId() : CollistionResolution.REPLACE.getId();
				                List<Integer> changedVersionIds = new VersionManager().moveVersions(authorizedUser, versionIds, newFolder.getId(), collissionResolution, catalogConnection);
				                
				                // The approver rule is re-pointed to the first changed version id,
				                // so the rule keeps following the moved version.
				                if (changedVersionIds.size() > 0) {
				                    NewApproverDAO approverDAO = new NewApproverDAO();
				                    approverDAO.updateApproverRuleVersionId(catalogConnection, versionToMove.getId(), changedVersionIds.get(0));
				                }
				                
				            }
				            else {
				           
								FolderManager.moveVersionToFolder(authorizedUser,
											catalog, catalogConnection,
											versionToMove, pubInSrc, newFolder,
											srcFolder, false, keepAll, failures);
				            }

							catalogConnection.commit();
							
							// Send email to the people to notify them they have a new item to approve
							sendInitialApproverNotificationsByVersion(catalog,
										authorizedUser, versionToMove.getId(), false);							
							
							// sending the subscriptions immediately
                			VersionDBO movedVersion = VersionDAO.getVersionByFolderIdFileNameAndCreateDate(catalogConnection, newFolder.getId(), pubInSrc.getName(), versionToMove.getCreateDate());
                			List<Integer> docIds = DocumentManager.getDocumentIdsByVersionId(catalog.getId(), movedVersion.getId());
                			
                			if (docIds != null) {
                			     for (int docId: docIds) {
                			         SubscriptionManager.sendSubscriptionsForPublication(authorizedUser, catalog, docId, newFolder.getId());
                			     }
                			}
                			
                			// update all the subscriptions for the source as well if the publication no longer exists in the source folder
                			PublicationDBO srcPub = PublicationManager.getPublicationByNameAndFolderId(authorizedUser.getId(), catalog.getId(), pubInSrc.getName(), srcFolder.getId(), false);
                			// Subscriptions are re-pointed to the destination only when no
                			// publication of that name is left in the source folder.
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
			// Only these five exception types mark the history item as a failed publication action
			// before being rethrown. Other declared exceptions propagate without marking it.
			logger.error("Exception performing pubaction for action item:"
					+ e.getMessage());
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
	   * Returns the integer between the last opening tag and the last closing tag named by info.
	   * For example, "<a>5</a>" with info "a" gives 5. It returns 0 when either tag is absent.
	   * Text that is not an integer throws NumberFormatException.
	   */
	  public static int getInforFromApproverDetailXMLString(
                String templateDetailXMLString,
                String info) {
            String begininfo = "<" + info + ">";
            String endinfo = "</" + info + ">";
            int begin = templateDetailXMLString
                            .lastIndexOf(begininfo);
            int end = templateDetailXMLString.lastIndexOf(endinfo);

            // Both tags must be present. The order of the two tags is not checked here.
            if (begin > -1 && end > -1)
            {
                    String temp = templateDetailXMLString
                                    .substring(begin + begininfo.length());
                    // The closing tag is searched again within the shortened string, so the cut
                    // point is relative to temp rather than to the original string.
                    temp = temp.substring(0, temp.lastIndexOf(endinfo));
                    int value = Integer.parseInt(temp);

                    return value;
            }
            return 0;
    }
	
}
