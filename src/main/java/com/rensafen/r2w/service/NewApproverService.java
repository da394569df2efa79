/*
 * Exposes approval-template, template-assignment, action-item, rule and history operations as a
 * Spring service. The operations are thin audited wrappers around one shared NewApproverManager
 * instance, with VersionManager and PubProfileManager used for lookups that feed log text. Most
 * public methods run the same sequence: register audit parameters, open the audit with
 * performAudit, check a permission on the caller's role, delegate to the manager, write an
 * ActivityLogger entry when something changed, and close the audit with endAudit in a finally
 * block. Caught exceptions record a failure message on the caller's audit before being rethrown or
 * wrapped in NewApproverServiceException. The private isAuthorized helpers read permission flags
 * from the caller's role and decide which roles reach each operation.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.ApprovalActivityBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverHistoryItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.LoggingInfoDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.InvalidRoleException;
import com.rensafen.r2w.infrastructure.exception.data.MissingDatabaseTypeException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.CopyContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.NewManageApprovalTemplatesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.NewProcessApproverRulesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewApprovalHistoryAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverTemplateAlreadyPresentException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.ServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.NewApproverManager;
import com.rensafen.r2w.persistence.manager.VersionManager;
import com.rensafen.r2w.pubprofile.PubProfileManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * The implementation of a NewApproverService, which is responsible for
 * handling Redesigned Approval related processing.
 */
@Service
public class  NewApproverService extends BaseService {

	/**
	 * ApproverManager is responsible for providing Approver object functionality.
	 */
	private final NewApproverManager approverManager = new NewApproverManager();

	/** The logger. */
	private static final Logger logger = LoggerFactory.getRegisteredLogger(NewApproverService.class,"(C) Copyright 2014 Example Company B.V., Sampletown", "$Id$" );
	
	
    /**
     * Creates the approver template.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param approverTemplate the approver template
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     * @throws NewApproverDuplicateNameException the new approver duplicate name exception
     */
    public void createApproverTemplate(MemberBO authorizedUser, CatalogBO catalog, NewApproverTemplateBO approverTemplate) throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException, NewApproverDuplicateNameException {

		// Audit parameters are registered before performAudit so they belong to the audit it
		// opens. The boolean it returns is handed back to endAudit in the finally block, which
		// closes the audit whether the create succeeds or throws.
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("approverTemplate", approverTemplate, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, CREATE_APPROVER_TEMPLATE );

		try {
			// Creating a template needs the manage permission alone; the apply-or-manage check
			// used for linking is not enough here. The check sits inside the try, so a refusal
			// also gets its failure message and the audit still ends.
			if ( isAuthorizedToManageApprovalTemplates(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}

			// The manager persists the template for this catalog. A duplicate name comes back as
			// NewApproverDuplicateNameException, which the catch below passes on unchanged so the
			// caller can report it specifically.
			approverManager.createApproverTemplate(catalog, authorizedUser,approverTemplate);					

			LoggingInfoDTO logging = new LoggingInfoDTO();
			logging.setAuthorizedUser( authorizedUser );
			logging.setCatalog( catalog );

			// The activity entry is written only after the manager returns, so a failed create
			// leaves no activity record. The message carries the name taken from the template
			// object the caller passed in.
			ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_CREATE, authorizedUser.getName(),
					authorizedUser.getIPaddress(), "Create approver template by name: " + approverTemplate.getName() );

		} catch (NewManageApprovalTemplatesAuthorizationException e) {
			// Each declared exception type gets a failure message on the audit and is rethrown as
			// the same object, keeping its type for the caller.
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverDuplicateNameException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			// Anything else, including runtime exceptions from the manager or the activity logger,
			// is wrapped in NewApproverServiceException with the original as cause, so what leaves
			// the method matches its throws clause.
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException (t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}

	}

    /**
     * Update approver template.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param approverTemplate the approver template
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     * @throws NewApproverDuplicateNameException the new approver duplicate name exception
     */
    public void updateApproverTemplate(MemberBO authorizedUser, CatalogBO catalog, NewApproverTemplateBO approverTemplate) throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException, NewApproverDuplicateNameException {

		// Same audit sequence as createApproverTemplate, logged under UPDATE_APPROVER_TEMPLATE;
		// the template object is recorded as a parameter before the audit opens.
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("approverTemplate", approverTemplate, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, UPDATE_APPROVER_TEMPLATE );

		try {
			// Updating, like creating and deleting, requires the manage permission rather than the
			// apply permission.
			if ( isAuthorizedToManageApprovalTemplates(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}

			// The manager receives the whole template object, so what gets changed comes from the
			// caller's instance; a duplicate name surfaces as NewApproverDuplicateNameException
			// and is rethrown below.
			approverManager.updateApproverTemplate(catalog, authorizedUser, approverTemplate);					

			LoggingInfoDTO logging = new LoggingInfoDTO();
			logging.setAuthorizedUser( authorizedUser );
			logging.setCatalog( catalog );

			// Logged with APPROVER_TEMPLATE_UPDATE only after a successful update, using the name
			// on the object that was passed in for the update.
			ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_UPDATE, authorizedUser.getName(),
					authorizedUser.getIPaddress(), "Update approver template by name: " + approverTemplate.getName());

		} catch (NewManageApprovalTemplatesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverDuplicateNameException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			// Unexpected throwables become NewApproverServiceException with the original attached
			// as cause; the finally still closes the audit.
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException (t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}

	}

    /**
     * Gets the approver template by id.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param approverTemplateId the approver template id
     * @return the approver template by id
     * @throws NewApproverServiceException the new approver service exception
     */
    public NewApproverTemplateBO getApproverTemplateById( MemberBO authorizedUser, CatalogBO catalog, int approverTemplateId) throws NewApproverServiceException {
		
		// Starts as null so the variable is definitely assigned for the return after the try;
		// every non-success exit from the try throws, so the value returned is whatever the
		// manager produced.
		NewApproverTemplateBO template = null;
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("approverTemplateId", approverTemplateId, authorizedUser);
		// No role check follows: reading a template by id is open to any caller, and the delete
		// and link methods use it only to fetch a name for their log messages.
		boolean didAudit = performAudit( authorizedUser, GET_APPROVER_TEMPLATE_BY_ID );
		
		try {
			// The manager gets both the catalog and the user along with the id.
			template = approverManager.getApproverTemplateById(catalog, authorizedUser, approverTemplateId);
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			// Any other failure, such as a runtime exception from the manager, is wrapped with its
			// cause; the audit still closes in finally.
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);
		} finally {
			endAudit( authorizedUser, didAudit );
		}
		
		return template;
		
	}

    /**
     * Delete approver template.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param approverTemplateId the approver template id
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     */
    public void deleteApproverTemplate( MemberBO authorizedUser, CatalogBO catalog, int approverTemplateId ) throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException {
		
		// The audit is opened with DELETE_APPROVER_TEMPLATE; the nested getApproverTemplateById
		// call below opens and closes a second audit of its own for the same user while this one
		// is still open.
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("approverTemplateId", approverTemplateId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, DELETE_APPROVER_TEMPLATE );

		try {
			// Deletion requires the manage permission, checked before anything is read or removed.
			if ( isAuthorizedToManageApprovalTemplates(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}
			
			// The template is read by id before the delete, to get the name for the log
			// message.
			NewApproverTemplateBO approverTemplate = getApproverTemplateById(authorizedUser, catalog, approverTemplateId);
			
			// Runs only after the lookup succeeded, so an id whose template cannot be read is
			// never deleted by this method.
			approverManager.deleteApproverTemplate(catalog, authorizedUser, approverTemplateId);

			LoggingInfoDTO logging = new LoggingInfoDTO();
			logging.setAuthorizedUser( authorizedUser );
			logging.setCatalog( catalog );

			// One APPROVER_TEMPLATE_DELETE entry per call, written after the delete returns, with
			// the name captured by the lookup.
			ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_DELETE, authorizedUser.getName(),
					authorizedUser.getIPaddress(), "Delete approver template by name: " + approverTemplate.getName());

		} catch (NewManageApprovalTemplatesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			// Unexpected failures, including those from the nested lookup that are not already
			// NewApproverServiceException, are wrapped with their cause.
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}
		
	}

    /**
     * Delete approver template.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param approverTemplateIds the approver template ids
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     */
    public void deleteApproverTemplate( MemberBO authorizedUser, CatalogBO catalog, java.util.List<Integer> approverTemplateIds ) throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException {
		
		// The whole id list is recorded as one audit parameter, under the same
		// DELETE_APPROVER_TEMPLATE audit type as the single-id overload.
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("approverTemplateIds", approverTemplateIds, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, DELETE_APPROVER_TEMPLATE );

		try {
			// One permission check covers the whole batch.
			if ( isAuthorizedToManageApprovalTemplates(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}
			
			// All templates are read before any is deleted, so their names are still at hand for
			// the log. If one lookup fails the loop aborts and the manager delete is never called,
			// leaving the whole batch in place.
			List<NewApproverTemplateBO> approverTemplates = new ArrayList<NewApproverTemplateBO>();
			// Each Integer is unboxed into int, so a null element throws NullPointerException,
			// which the Throwable catch wraps into NewApproverServiceException. An empty list
			// performs no lookups, passes the empty list to the manager and writes no log entries.
			for (int approverTemplateId : approverTemplateIds) {
                approverTemplates.add(getApproverTemplateById(authorizedUser, catalog, approverTemplateId));
			}
			
			// One manager call deletes the whole list. For ids [4, 7] this method makes two
			// lookups, this single call, and then two log entries.
			approverManager.deleteApproverTemplate(catalog, authorizedUser, approverTemplateIds);
			
			// Log entries follow the order of the ids given, one per template, using names
			// captured before the delete.
			for (NewApproverTemplateBO approverTemplate : approverTemplates) {
                
                LoggingInfoDTO logging = new LoggingInfoDTO();
                logging.setAuthorizedUser( authorizedUser );
                logging.setCatalog( catalog );

                ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_DELETE, authorizedUser.getName(),
                        authorizedUser.getIPaddress(), "Delete approver template by name: " + approverTemplate.getName());
			}
					

		} catch (NewManageApprovalTemplatesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}
		
	}

    /**
     * Send initial approver notifications.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param docId the doc id
     * @param isAutoApprove the is auto approve
     * @throws NewApproverServiceException the new approver service exception
     */
    public void sendInitialApproverNotifications(MemberBO authorizedUser, CatalogBO catalog, int docId, boolean isAutoApprove) throws NewApproverServiceException {

		// The document id and the auto-approve flag are recorded so the audit shows which document
		// the notifications were sent for and with which flag.
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("docId", docId, authorizedUser);
		addAuditParameter("isAutoApprove", isAutoApprove, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, SEND_INITIAL_APPROVER_NOTIFICATIONS );
		
		try {
		    
		    // No permission check precedes this call, so notifications are sent for any caller;
		    // the boolean is passed through unchanged, and this method adds only auditing and
		    // exception wrapping around it.
		    approverManager.sendInitialApproverNotificationsByDocument(catalog, authorizedUser, docId, isAutoApprove);

		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}

	}

    /**
     * Link approver template to folder.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param folderId the folder id
     * @param approverTemplateId the approver template id
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     * @throws ApproverTemplateAlreadyPresentException the approver template already present exception
     */
    public void linkApproverTemplateToFolder( MemberBO authorizedUser, CatalogBO catalog, int folderId, int approverTemplateId ) throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException, ApproverTemplateAlreadyPresentException {

		// Folder id and template id are both recorded before the audit opens.
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("folderId", folderId, authorizedUser);
		addAuditParameter("approverTemplateId", approverTemplateId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, LINK_APPROVER_TEMPLATE_TO_FOLDER );

		try {

			// Linking needs apply or manage permission, so a role that may only apply templates
			// can assign them here but cannot create, update or delete them.
			if ( isAuthorizedToApplyApproverTemplates(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}

			// The link is made before the template is read for the log text, so a failure in that
			// read reaches the caller as NewApproverServiceException after the manager call has
			// already returned.
			approverManager.linkApproverTemplateToFolder(catalog, folderId, approverTemplateId);

			NewApproverTemplateBO approverTemplate = getApproverTemplateById(authorizedUser, catalog, approverTemplateId);

			LoggingInfoDTO logging = new LoggingInfoDTO();
			logging.setAuthorizedUser( authorizedUser );
			logging.setCatalog( catalog );

			// This overload of logActivity also takes the folder id, tying the entry to the folder
			// that received the template.
			ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_ASSIGN, authorizedUser.getName(),
					authorizedUser.getIPaddress(), "Assign approver template by name: " + approverTemplate.getName(), folderId);

		} catch (NewManageApprovalTemplatesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (ApproverTemplateAlreadyPresentException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);           
		}finally{
			endAudit( authorizedUser, didAudit );
		}

	}
    
    /**
     * Link approver template to publication profile.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param pubProfileId the publication profile id
     * @param approverTemplateId the approver template id
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     * @throws ApproverTemplateAlreadyPresentException the approver template already present exception
     */
    public void linkApproverTemplateToPubProfile( MemberBO authorizedUser, CatalogBO catalog, int pubProfileId, int approverTemplateId ) throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException, ApproverTemplateAlreadyPresentException {

        // Audited as LINK_APPROVER_TEMPLATE_TO_PUB_PROFILE with the profile and template ids as
        // parameters.
        addAuditParameter("catalog", catalog, authorizedUser);
        addAuditParameter("pubProfileId", pubProfileId, authorizedUser);
        addAuditParameter("approverTemplateId", approverTemplateId, authorizedUser);
        boolean didAudit = performAudit( authorizedUser, LINK_APPROVER_TEMPLATE_TO_PUB_PROFILE );

        try {
            // Same apply-or-manage rule as folder links.
            if ( isAuthorizedToApplyApproverTemplates(authorizedUser) == false ) {
                throw new NewManageApprovalTemplatesAuthorizationException();
            }

            // The link is stored first; the profile and template are read afterwards only to build
            // the log message.
            approverManager.linkApproverTemplateToPubProfile(catalog, pubProfileId, approverTemplateId);

            // A new PubProfileManager is created per call; getPubProfile takes the user and
            // profile id, not the catalog.
            PubProfileManager profileManager = new PubProfileManager();
            PubprofileBO pubProfile = profileManager.getPubProfile(authorizedUser, pubProfileId);
            NewApproverTemplateBO approverTemplate = getApproverTemplateById(authorizedUser, catalog, approverTemplateId);

            LoggingInfoDTO logging = new LoggingInfoDTO();
            logging.setAuthorizedUser( authorizedUser );
            logging.setCatalog( catalog );

            // No folder id is given; the entry names both the template and the profile, for
            // example "Assign approver template Legal to Publication Profile: Web".
            ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_ASSIGN, authorizedUser.getName(),
                    authorizedUser.getIPaddress(), "Assign approver template " + approverTemplate.getName() + " to Publication Profile: " + pubProfile.getName());

        } catch (PubProfileServiceException e) {
            // A profile lookup failure is caught first and replaced by a new
            // NewApproverServiceException carrying no cause, and no failure message is set on the
            // audit.
            throw new NewApproverServiceException();
        } catch (NewManageApprovalTemplatesAuthorizationException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;

        } catch (NewApproverServiceException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;

        } catch (ApproverTemplateAlreadyPresentException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;

        } catch (R2WException e) {
            // Remaining R2WException types are likewise replaced by an empty
            // NewApproverServiceException; this catch follows the specific ones so those keep
            // their own handling.
            throw new NewApproverServiceException();
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizedUser);
            throw new NewApproverServiceException(t);           
        }finally{
            endAudit( authorizedUser, didAudit );
        }

    }

    /**
     * Delink approver template from folder.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param folderId the folder id
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     */
    public void delinkApproverTemplateFromFolder(MemberBO authorizedUser, CatalogBO catalog, int folderId)  throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException {

		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("folderId", folderId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, DELINK_APPROVER_TEMPLATE_FROM_FOLDER );

		try {
			// Unassigning follows the same apply-or-manage rule as assigning.
			if ( isAuthorizedToApplyApproverTemplates(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}

			// Base log text; the template name is appended only when the folder currently has one.
			String unAssignMessage = "Unassign approver template";

			// The false argument sits in the same position as checkSubFolder in
			// folderHasAssignedApproverTemplate, so only this folder is examined. A result above
			// zero counts as an assigned template; zero or less leaves the message as it is.
			int approverTemplateId = approverManager.getApproverTemplateForFolder(catalog, folderId,false);
			if (approverTemplateId > 0) {
				// Calls the manager directly rather than this service's getApproverTemplateById,
				// so no nested audit is opened. Example: a result of 12 whose template is named
				// Legal gives "Unassign approver template: Legal".
				String templateName = approverManager.getApproverTemplateById(catalog, authorizedUser,approverTemplateId).getName();
				unAssignMessage += ": " + templateName;
			}

			// The id and name are resolved before this call, so the message describes the
			// assignment as it stood when the method started.
			approverManager.delinkApproverTemplateFromFolder(catalog, folderId);

			LoggingInfoDTO logging = new LoggingInfoDTO();
			logging.setAuthorizedUser( authorizedUser );
			logging.setCatalog( catalog );

			// Logged with the folder id, like the matching assign entry.
			ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_UNASSIGN, authorizedUser.getName(),
					authorizedUser.getIPaddress(), unAssignMessage, folderId);

		} catch (NewManageApprovalTemplatesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}

	}
    
    /**
     * Delink approver template from publication profile.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param pubProfileId the publication profile id
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     */
    public void delinkApproverTemplateFromPubProfile(MemberBO authorizedUser, CatalogBO catalog, int pubProfileId)  throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException {

        addAuditParameter("catalog", catalog, authorizedUser);
        addAuditParameter("pubProfileId", pubProfileId, authorizedUser);
        boolean didAudit = performAudit( authorizedUser, DELINK_APPROVER_TEMPLATE_FROM_PUB_PROFILE );

        try {
            if ( isAuthorizedToApplyApproverTemplates(authorizedUser) == false ) {
                throw new NewManageApprovalTemplatesAuthorizationException();
            }

            // The profile is read before the delink so its current template id and name can go
            // into the message.
            PubProfileManager profileManager = new PubProfileManager();
            PubprofileBO pubProfile = profileManager.getPubProfile(authorizedUser, pubProfileId);
            String unAssignMessage = "Unassign approver template ";

            // The profile itself says which template it holds; an id of zero or below means none.
            int approverTemplateId = pubProfile.getApproverTemplateId();
            if (approverTemplateId > 0) {
                String templateName = approverManager.getApproverTemplateById(catalog, authorizedUser,approverTemplateId).getName();
                unAssignMessage += "[" + templateName  + "] ";
            }
            // With template 5 named Legal on profile Web the text is "Unassign approver template
            // [Legal] for pubprofile: Web"; with no template it is "Unassign approver template for
            // pubprofile: Web".
            unAssignMessage += "for pubprofile: " + pubProfile.getName();

            approverManager.delinkApproverTemplateFromPubProfile(catalog, pubProfileId);

            LoggingInfoDTO logging = new LoggingInfoDTO();
            logging.setAuthorizedUser( authorizedUser );
            logging.setCatalog( catalog );

            ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_UNASSIGN, authorizedUser.getName(),
                    authorizedUser.getIPaddress(), unAssignMessage);

            
        } catch (PubProfileServiceException e) {
            // As in linkApproverTemplateToPubProfile, profile failures become a
            // NewApproverServiceException without cause or failure message.
            throw new NewApproverServiceException();
        } catch (NewManageApprovalTemplatesAuthorizationException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;

        } catch (NewApproverServiceException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;

        } catch (R2WException e) {
            throw new NewApproverServiceException();
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizedUser);
            throw new NewApproverServiceException(t);           
        }finally{
            endAudit( authorizedUser, didAudit );
        }

    }

    /**
     * Link approver template to version via copy.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param versionId the version id
     * @param approverTemplateId the approver template id
     * @throws Throwable when the user may not copy content or linking fails
     */
    public void linkApproverTemplateToVersionViaCopy(MemberBO authorizedUser, CatalogBO catalog, int versionId, int approverTemplateId) throws Throwable {

		// Only catalog and version id are recorded; the template id is not an audit parameter
		// here.
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("versionId", versionId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, LINK_APPROVER_TEMPLATE_TO_VERSION );

		try {

			// Gated on the copy-content permission instead of the template permissions that
			// linkApproverTemplateToVersion checks; both entry points then share performLink.
			if ( isAuthorizedToCopyContent(authorizedUser) == false ) {
				// This exception carries the user name and has no catch branch of its own, so it
				// leaves through the Throwable branch below, unchanged.
				throw new CopyContentAuthorizationException(authorizedUser.getName());
			}

			// performLink does the link and the activity entry inside this method's open audit.
			performLink(authorizedUser, catalog, versionId, approverTemplateId);
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (ApproverTemplateAlreadyPresentException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
		    // Any other throwable, including the copy-content refusal, is rethrown as it is with
		    // no failure message; the method declares Throwable, so callers must handle the
		    // general case.
		    throw t;		
		}finally{
			endAudit( authorizedUser, didAudit );
		}

	}
    
    /**
     * Link approver template to version.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param versionId the version id
     * @param approverTemplateId the approver template id
     * @throws ServiceException the service exception
     * @throws AuthorizationException the authorization exception
     */
    public void linkApproverTemplateToVersion(MemberBO authorizedUser, CatalogBO catalog, int versionId, int approverTemplateId) throws AuthorizationException, ServiceException {

        addAuditParameter("catalog", catalog, authorizedUser);
        addAuditParameter("versionId", versionId, authorizedUser);
        boolean didAudit = performAudit( authorizedUser, LINK_APPROVER_TEMPLATE_TO_VERSION );

        try {

            // The normal entry point uses the apply-or-manage rule.
            if ( isAuthorizedToApplyApproverTemplates(authorizedUser) == false ) {
                throw new NewManageApprovalTemplatesAuthorizationException();
            }

            // Shared with the copy variant; performLink converts unexpected throwables itself, so
            // only the declared AuthorizationException and ServiceException types are handled
            // here.
            performLink(authorizedUser, catalog, versionId, approverTemplateId);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;
        } catch (ServiceException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;
        }finally{
            endAudit( authorizedUser, didAudit );
        }

    }
    
    /**
     * Link approver template to version.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param versionId the version id
     * @param approverTemplateId the approver template id
     * @throws NewApproverServiceException the new approver service exception
     * @throws ApproverTemplateAlreadyPresentException the approver template already present exception
     */
    private void performLink(MemberBO authorizedUser, CatalogBO catalog, int versionId, int approverTemplateId) throws NewApproverServiceException, ApproverTemplateAlreadyPresentException {
        
        // Has no audit of its own; it runs inside the audit opened by whichever public method
        // called it and records failure messages against that.
        try {
            // The link is made with the user as well as the catalog, version and template ids.
            approverManager.linkApproverTemplateToVersion(catalog, authorizedUser, versionId, approverTemplateId);

            // The version is read after linking only to supply title, creation date and folder id
            // for the entry.
            VersionBO version = VersionManager.getVersionById(catalog.getId(), versionId);

            LoggingInfoDTO logging = new LoggingInfoDTO();
            logging.setAuthorizedUser( authorizedUser );
            logging.setCatalog( catalog );

            // The entry is tied to the version's folder, and the text combines the title with the
            // creation date.
            ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_ASSIGN, authorizedUser.getName(),
                    authorizedUser.getIPaddress(), "Assign approver template to Version by title: " + version.getTitle()
                    + " published on: " + version.getCreateDate(), version.getFolderId());

            
        } catch (NewApproverServiceException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;
        } catch (ApproverTemplateAlreadyPresentException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;
        } catch (R2WException e) {
            // Other R2WException types are replaced by a NewApproverServiceException without cause
            // or failure message.
            throw new NewApproverServiceException();
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizedUser);
            throw new NewApproverServiceException(t);           
        }
    }
    
    
    /**
     * Delink approver template from version via copy.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param versionId the version id
     * @throws Throwable when the user may not copy content or delinking fails
     */
    public void delinkApproverTemplateFromVersionViaCopy(MemberBO authorizedUser, CatalogBO catalog, int versionId)  throws Throwable {

		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("versionId", versionId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, DELINK_APPROVER_TEMPLATE_FROM_VERSION );

		try {
			// The copy-content permission gates this entry point, matching
			// linkApproverTemplateToVersionViaCopy.
			if ( isAuthorizedToCopyContent(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}

			performDelink(authorizedUser, catalog, versionId);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw t;			
		} finally {
			endAudit( authorizedUser, didAudit );
		}

	}

    /**
     * Delink approver template from version.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param versionId the version id
     * @throws ServiceException the service exception
     * @throws AuthorizationException the authorization exception
     */
    public void delinkApproverTemplateFromVersion(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws ServiceException, AuthorizationException {

        addAuditParameter("catalog", catalog, authorizedUser);
        addAuditParameter("versionId", versionId, authorizedUser);
        boolean didAudit = performAudit( authorizedUser, DELINK_APPROVER_TEMPLATE_FROM_VERSION );

        try {
            // The normal entry point for unassigning uses the apply-or-manage rule.
            if ( isAuthorizedToApplyApproverTemplates(authorizedUser) == false ) {
                throw new NewManageApprovalTemplatesAuthorizationException();
            }

            performDelink(authorizedUser, catalog, versionId);
        } catch (ServiceException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;
        } finally {
            endAudit( authorizedUser, didAudit );
        }

    }
    
    /**
     * Delink approver template from version.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @param versionId the version id
     * @throws NewApproverServiceException the new approver service exception
     */
    private void performDelink(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws NewApproverServiceException {
        try {
            // Read before the delink so the version's current detail id is still available for the
            // message.
            VersionBO version = VersionManager.getVersionById(catalog.getId(), versionId);
            // Holds the version's template detail id, which is why it is resolved below with
            // getApproverTemplateByDetailId rather than getApproverTemplateById.
            int approverTemplateId = version.getApproverTemplateDetailId();
            
            approverManager.delinkApproverTemplateFromVersion(catalog, versionId);

            LoggingInfoDTO logging = new LoggingInfoDTO();
            logging.setAuthorizedUser( authorizedUser );
            logging.setCatalog( catalog );
            String unAssignMessage = "Unassign approver template ";
            // Zero or less means the version had no template, and the message carries no name.
            if (approverTemplateId > 0) {
                String templateName = approverManager.getApproverTemplateByDetailId(catalog.getId(), approverTemplateId).getName();
                unAssignMessage += "[" + templateName + "] ";
            }
            // Example: template Legal on a version titled Handbook gives "Unassign approver
            // template [Legal] from Version by title: Handbook published on: " followed by the
            // creation date.
            unAssignMessage += "from Version by title: " + version.getTitle()
            + " published on: " + version.getCreateDate();
            
            // Tied to the version's folder like the assign entry written by performLink.
            ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_TEMPLATE_UNASSIGN, authorizedUser.getName(),
                    authorizedUser.getIPaddress(), unAssignMessage, version.getFolderId());
            
        } catch (NewApproverServiceException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;
        } catch (R2WException e) {
            throw new NewApproverServiceException();
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizedUser);
            throw new NewApproverServiceException(t);           
        }
    }

    /**
     * Gets the all approver templates.
     *
     * @param authorizedUser the authorized user
     * @param catalog the catalog
     * @return the all approver templates
     * @throws NewManageApprovalTemplatesAuthorizationException the new manage approval templates authorization exception
     * @throws NewApproverServiceException the new approver service exception
     */
    public java.util.List<NewApproverTemplateBO> getAllApproverTemplates( MemberBO authorizedUser, CatalogBO catalog ) throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException {

		java.util.List<NewApproverTemplateBO> templates = null;
		
		addAuditParameter("catalog", catalog, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_ALL_APPROVER_TEMPLATES );
		
		try {

			// Listing uses the apply-or-manage rule, so roles that may only assign templates can
			// also list them.
			if ( isAuthorizedToApplyApproverTemplates(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}

			// Returns the manager's list for this catalog as it is.
			templates = approverManager.getAllApproverTemplates(catalog);		
		
		} catch (NewManageApprovalTemplatesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}
		
		return templates;
		
	}
    
    /**
     * Gets the all approver templates.
     *
     * @param authorizedUser the authorized user
     * @return the all approver templates
     * @throws NewApproverServiceException the new approver service exception
     */
    public java.util.List<NewApproverTemplateBO> getAllApproverTemplates( MemberBO authorizedUser ) throws NewApproverServiceException {

        // No parameters, no role check and no catch: exceptions from the manager leave unchanged,
        // and the finally only closes the audit.
        boolean didAudit = performAudit( authorizedUser, GET_ALL_APPROVER_TEMPLATES_EVERY_CATALOG );
        try {       
            // The manager is not given a catalog here and returns one flat list with no grouping;
            // getAllApproverTemplatesAsMap gives the grouped form.
            return approverManager.getAllApproverTemplates();
        } finally {         
            endAudit( authorizedUser, didAudit );
        }
    }

    /**
     * Gets all approver templates as map.
     *
     * @param authorizedUser the authorized user
     * @return the all approver templates as map
     * @throws NewApproverServiceException the new approver service exception
     */
    public Map<CatalogBO, List<NewApproverTemplateBO>> getAllApproverTemplatesAsMap(MemberBO authorizedUser) throws NewApproverServiceException {

        // Audited under the same type as getAllApproverTemplates(MemberBO), without parameters or
        // a role check.
        boolean didAudit = performAudit( authorizedUser, GET_ALL_APPROVER_TEMPLATES_EVERY_CATALOG );
        
        // Keys are CatalogBO objects, so lookups with a different catalog instance depend on
        // CatalogBO's equals and hashCode.
        Map<CatalogBO, List<NewApproverTemplateBO>> allApproverTemplates = new HashMap<CatalogBO, List<NewApproverTemplateBO>>();
        
        try {       
          
            // Catalogs come from the catalog service via the ServiceFactory singleton; a failure
            // there is wrapped below.
            List<CatalogBO> allCatalogs = ServiceFactory.getInstance().getCatalogService().getAllCatalogs();
            
            // Catalogs with no templates get no key, because an entry is only created when its
            // first template is added. Example: catalog A with two templates and catalog B with
            // none give a map with the single key A holding both.
            for (CatalogBO catalog : allCatalogs) {
                
                // One manager query per catalog, so the number of queries grows with the number of
                // catalogs.
                List<NewApproverTemplateBO> allApproverTemplatesPerCatalog = approverManager.getAllApproverTemplates(catalog);
                
                // The map is keyed by catalog and holds every template of that catalog.
                for (NewApproverTemplateBO approverTemplate : allApproverTemplatesPerCatalog) {
                    allApproverTemplates.computeIfAbsent(catalog, key -> new ArrayList<NewApproverTemplateBO>()).add(approverTemplate);
                }
            }
                        
        } catch (CatalogServiceException e) {
            throw new NewApproverServiceException(e);
        } finally {         
            endAudit( authorizedUser, didAudit );
        }
        
        return allApproverTemplates;
    }
	
    
    /**
	 * Gets the approver rule by its id.
	 *
	 * @param authorizedUser the authorized user
	 * @param catalog the catalog
	 * @param approverRuleId the approver rule id
	 * @return the approver rule
	 */
	public NewApproverRuleBO getApproverRuleById(com.rensafen.r2w.domain.bo.MemberBO authorizedUser, com.rensafen.r2w.domain.bo.CatalogBO catalog, int approverRuleId) 
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		NewApproverRuleBO approverRule = null;
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("approverRuleId", approverRuleId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_APPROVER_RULE_BY_ID );

		try {
			// Reading a rule is open to any approver role: participant, delegator or super
			// approver.
			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			// The manager looks the rule up by catalog and rule id alone; the user is not passed
			// on.
			approverRule =  approverManager.getApproverRuleById(catalog , approverRuleId);
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}
		
		return approverRule;
	}

	/**
	 * Returns only the ids of a member's action items in a catalog, ordered by sortCode, gated on
	 * the caller holding the approver participant flag; a delegator or super-approver role alone
	 * is refused. Debug entries trace each stage and the total time.
	 */
	public List<Integer> getActionItemIdsByMember(MemberBO authorizedUser, CatalogBO catalog, MemberBO member, int sortCode)
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		// Start time for the elapsed-time message written in finally, which is logged on success
		// and failure alike.
		long start = System.currentTimeMillis();
		logger.debug("ActionItems:Entered getActionItemIdsByMember... parameters: authorizedUser: " + authorizedUser + "catalog: " + catalog + " member: " + member + " sortCode: " + sortCode);
		logger.debug("ActionItems:Adding auditParameters and performing audit");
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("member", member, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_ACTION_ITEMS_BY_MEMBER );
		logger.debug("ActionItems:didAudit: " + didAudit);
		
		List<Integer> actionItems;
		try {
			logger.debug("ActionItems:checking isAuthorizedAsApproverParticipant");
			// Checks the participant flag only, a narrower rule than
			// isAuthorizedToProcessApproverRules.
			if ( isAuthorizedAsApproverParticipant(authorizedUser) == false ) {
				logger.debug("ActionItems:throwing NewProcessApproverRulesAuthorizationException");
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			logger.debug("ActionItems:calling approverManager.getActionItemsByMember");
			// The member whose items are requested is passed on; the authorized user only decides
			// access.
			actionItems = approverManager.getActionItemIdsByMember(catalog, member, sortCode);
			logger.debug("ActionItems:returned approverManager.getActionItemIdsByMember - looping to set their catalogId.  Log message written every 1000 items");
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			logger.debug("ActionItems:Caught NewProcessApproverRulesAuthorizationException - rethrowing the exception");
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			logger.debug("ActionItems:Caught NewApproverServiceException - rethrowing the exception");
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			logger.debug("ActionItems:Caught Throwable - translating to NewApproverServiceException");
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			logger.debug("ActionItems:calling endAudiit");
			endAudit( authorizedUser, didAudit );
			logger.debug("ActionItems:Exiting getActionItemIdsByMember in " + (System.currentTimeMillis() - start) + "ms");
		}
		
		return actionItems;
	}

	/**
	 * Same as the five-argument overload with limitResultsByTime set to false.
	 */
	public List<NewApproverActionItemBO> getActionItemsByMember(MemberBO authorizedUser, CatalogBO catalog, MemberBO member, int sortCode)
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		return getActionItemsByMember(authorizedUser, catalog, member, sortCode, false);
	}

	/**
	 * Fetches the full action items of a member, then stamps the requested catalog's id onto each
	 * before returning the list. Access needs the approver participant flag, and the
	 * limitResultsByTime flag is passed to the manager unchanged.
	 */
	public List<NewApproverActionItemBO> getActionItemsByMember(MemberBO authorizedUser, CatalogBO catalog, MemberBO member, int sortCode, boolean limitResultsByTime)
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		long start = System.currentTimeMillis();
		logger.debug("ActionItems:Entered getActionItemsByMember... parameters: authorizedUser: " + authorizedUser + "catalog: " + catalog + " member: " + member + " sortCode: " + sortCode + " limitResultsByTime: " + limitResultsByTime);
		logger.debug("ActionItems:Adding auditParameters and performing audit");
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("member", member, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_ACTION_ITEMS_BY_MEMBER );
		logger.debug("ActionItems:didAudit: " + didAudit);
		
		List<NewApproverActionItemBO> actionItems;
		try {
			logger.debug("ActionItems:checking isAuthorizedAsApproverParticipant");
			if ( isAuthorizedAsApproverParticipant(authorizedUser) == false ) {
				logger.debug("ActionItems:throwing NewProcessApproverRulesAuthorizationException");
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			actionItems = null;
			logger.debug("ActionItems:calling approverManager.getActionItemsByMember");
			// Result of the manager call; the loop below modifies these objects in place before
			// they are returned.
			actionItems = approverManager.getActionItemsByMember(catalog, member, sortCode, limitResultsByTime);
			logger.debug("ActionItems:returned approverManager.getActionItemsByMember - looping to set their catalogId.  Log message written every 1000 items");
			
			int count = 0;
			// An empty list skips the loop and the count logged afterwards is 0.
			for (NewApproverActionItemBO item : actionItems) {
				item.setCatalogId(catalog.getId());
				count++;
				// Progress message every thousand items: 2,500 items log at 1,000 and 2,000, then
				// the final count of 2,500.
				if (count % 1000 == 0) {
					logger.debug("ActionItems:processed " + count + " action items");
				}
			}
			logger.debug("ActionItems:catalog Id set on " + count + " action items");
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			logger.debug("ActionItems:Caught NewProcessApproverRulesAuthorizationException - rethrowing the exception");
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			logger.debug("ActionItems:Caught NewApproverServiceException - rethrowing the exception");
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			logger.debug("ActionItems:Caught Throwable - translating to NewApproverServiceException");
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			logger.debug("ActionItems:calling endAudiit");
			endAudit( authorizedUser, didAudit );
			logger.debug("ActionItems:Exiting getActionItemsByMember in " + (System.currentTimeMillis() - start) + "ms");
		}
		
		return actionItems;
	}

	/**
	 * Returns one action item for a version with the catalog id stamped on it, or null when the
	 * manager returns null. Needs the participant flag. The member id is recorded in the audit,
	 * while the manager lookup is made with the version id and the authorized user.
	 */
	public NewApproverActionItemBO getActionItemByVersionAndMember(MemberBO authorizedUser, CatalogBO catalog, int versionId, int memberId)
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		long start = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getActionItemByVersionAndMember... parameters: authorizedUser: " + authorizedUser + " catalog: " + catalog + " versionId: " + versionId + " + memberId: " + memberId);
		NewApproverActionItemBO actionItem = null;
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("versionId", versionId, authorizedUser);
		addAuditParameter("memberId", memberId, authorizedUser);
		logger.debug("ActionItems: performing audit");
		boolean didAudit = performAudit( authorizedUser, GET_ACTION_ITEM_BY_VERSION_AND_MEMBER );
		
		try {
			logger.debug("ActionItems: checking authorization");
			if ( isAuthorizedAsApproverParticipant(authorizedUser) == false ) {
				logger.debug("ActionItems: not authorized");
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			logger.debug("ActionItems: calling approverMananger.getActionItemByVersionAndMember...");
			actionItem = approverManager.getActionItemByVersionAndMember(catalog, versionId, authorizedUser);
			logger.debug("ActionItems: done call to approverManager.getActionItemByVersionAndMember");
			
			// A null result is returned as null without stamping.
			if (actionItem != null) {
				actionItem.setCatalogId(catalog.getId());
			}
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			logger.debug("ActionItems: Ending audit");
			endAudit( authorizedUser, didAudit );
		}
		
		// Follows the finally block, so it is written only on the success path.
		logger.debug("ActionItems: Exiting getActionItemByVersinAndMember... result: " + actionItem + " in " + (System.currentTimeMillis() - start) + "ms");
		return actionItem;
	}

	/**
	 * Same as the four-argument overload with limitResultsByTime set to false.
	 */
	public List<NewApproverActionItemBO> getAllActionItems(MemberBO authorizedUser, CatalogBO catalog, int sortCode)
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		return getAllActionItems(authorizedUser, catalog, sortCode, false);
	}

	/**
	 * Catalog-wide ids, not limited to one member, gated on the process-rules rule (participant,
	 * delegator or super approver) rather than the participant flag alone.
	 */
	public List<Integer> getAllActionItemIds(MemberBO authorizedUser, CatalogBO catalog, int sortCode)
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		long start = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getAllActionItemIds... parameters: authorizedUser: " + authorizedUser + " catalog: " + catalog + " sortCode: " + sortCode);
		addAuditParameter("catalog", catalog, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_ALL_ACTION_ITEMS );
		logger.debug("ActionItems:didAudit: " + didAudit);
		
		List<Integer> actionItems;
		try {
			logger.debug("ActionItems:checking isAuthorizedToProcessApproverRules");
			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				logger.debug("ActionItems:throwing new NewProcessApproverRulesAuthorizationException");
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			actionItems = null;
			logger.debug("ActionItems:calling approverManager.getAllActionItems");
			// The manager returns ids only, so no catalog id is stamped here.
			actionItems = approverManager.getAllActionItemIds(catalog, sortCode);
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			logger.debug("ActionItems:Caught NewProcessApproverRulesAuthorizationException - rethrowing the exception");
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			logger.debug("ActionItems:Caught NewApproverServiceException - rethrowing the exception");
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			logger.debug("ActionItems:Caught Throwable: " + t + " translating to NewApproverServiceException");
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			logger.debug("ActionItems:Calling endAudit");
			endAudit( authorizedUser, didAudit );
			logger.debug("ActionItems:Exiting getAllActionItemIds in " + (System.currentTimeMillis() - start) + "ms");
		}
		
		// A second exit message on the success path; the one in finally covers every exit.
		logger.debug("ActionItems: Exiting getAllActionItemIds... time to execute: " + (System.currentTimeMillis() - start) + "ms");
		return actionItems;
	}

	/**
	 * Catalog-wide full action items with the catalog id stamped on each, behind the same
	 * process-rules gate as getAllActionItemIds; the time-limit flag is passed through.
	 */
	public List<NewApproverActionItemBO> getAllActionItems(MemberBO authorizedUser, CatalogBO catalog, int sortCode, boolean limitResultsByTime)
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		long start = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getAllActionItems... parameters: authorizedUser: " + authorizedUser + " catalog: " + catalog + " sortCode: " + sortCode + " limitResultsByTime: " + limitResultsByTime);
		addAuditParameter("catalog", catalog, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_ALL_ACTION_ITEMS );
		logger.debug("ActionItems:didAudit: " + didAudit);
		
		List<NewApproverActionItemBO> actionItems;
		try {
			logger.debug("ActionItems:checking isAuthorizedToProcessApproverRules");
			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				logger.debug("ActionItems:throwing new NewProcessApproverRulesAuthorizationException");
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			actionItems = null;
			logger.debug("ActionItems:calling approverManager.getAllActionItems");
			actionItems = approverManager.getAllActionItems(catalog, sortCode, limitResultsByTime);
			logger.debug("ActionItems:returned approverManager.getAllActionItems - looping to set their catalog id. Log message written every 1000 items");
			
			int count = 0;
			// Same stamping and thousand-item progress logging as getActionItemsByMember.
			for (NewApproverActionItemBO item : actionItems) {
				item.setCatalogId(catalog.getId());
				count++;
				if (count % 1000 == 0) {
					logger.debug("ActionItems:processed " + count + " action items");
				}
			}
			logger.debug("ActionItems:catalog id set on: " + count + " action items");
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			logger.debug("ActionItems:Caught NewProcessApproverRulesAuthorizationException - rethrowing the exception");
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			logger.debug("ActionItems:Caught NewApproverServiceException - rethrowing the exception");
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			logger.debug("ActionItems:Caught Throwable: " + t + " translating to NewApproverServiceException");
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			logger.debug("ActionItems:Calling endAudit");
			endAudit( authorizedUser, didAudit );
			logger.debug("ActionItems:Exiting getAllActionItems in " + (System.currentTimeMillis() - start) + "ms");
		}
		
		return actionItems;
	}

	/**
	 * Applies the action held in one action item, then logs which version it was set on and which
	 * action it was, tied to the version's folder. Requires the process-rules permission. Several
	 * service exception types pass through unchanged after their message is recorded.
	 */
	public void processActionItem(MemberBO authorizedUser, CatalogBO catalog, NewApproverActionItemBO actionItem)
	throws NewApproverServiceException, AuthorizationException, VersionServiceException, PublicationServiceException, DocumentServiceException, FolderServiceException {
		
		System.currentTimeMillis();
		logger.debug("ActionItems: Enetered processActionItem... parameters: authorizedUser: " + authorizedUser + " catalog: " + catalog + " actionItem: " + actionItem);
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("actionItem", actionItem, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, PROCESS_ACTION_ITEM );
		
		try {
			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			// The action is already applied when the version is read below, so a failure in that
			// read leaves the action in place while the method throws.
			approverManager.processActionItem(catalog, actionItem);
			
			int versionId = actionItem.getVersionId();
			VersionBO version = VersionManager.getVersionById(catalog.getId(), versionId);
			
			LoggingInfoDTO logging = new LoggingInfoDTO();
			logging.setAuthorizedUser( authorizedUser );
			logging.setCatalog( catalog );
			
			// NewApproverConstants.getAction supplies the text for the action code stored on the
			// item.
			ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_ACTION_SET, authorizedUser.getName(),
					authorizedUser.getIPaddress(), "Set approver action on version by title: " + version.getTitle()
					+ " published on: " + version.getCreateDate() + ". Action: " + NewApproverConstants.getAction(actionItem.getAction()),
					version.getFolderId());
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (PublicationServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (DocumentServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (FolderServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (R2WException e) {
			// Other R2WException types are replaced by a NewApproverServiceException without cause
			// or failure message.
			throw new NewApproverServiceException();
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}
	}

	/**
	 * Applies one action item for a list of member ids in a single manager call, then writes one
	 * activity entry for the whole batch, not one per member. Unlike processActionItem, the
	 * manager also receives the authorized user.
	 */
	public void processActionItems(MemberBO authorizedUser, CatalogBO catalog, NewApproverActionItemBO actionItem, List<Integer> memberIds)
	throws NewApproverServiceException, AuthorizationException, VersionServiceException, PublicationServiceException, DocumentServiceException, FolderServiceException {
		
		long start = System.currentTimeMillis();
		logger.debug("ActionItems: Entered processActionItems... parameters: authorizedUser: " + authorizedUser + " catalog: " + catalog + " actionItem: " + actionItem + " memberIds: " + memberIds);
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("actionItem", actionItem, authorizedUser);
		addAuditParameter("memberIds", memberIds, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, PROCESS_ACTION_ITEMS );
		
		try {
			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			logger.debug("ActionItems: calling processActionItems...");
			// The whole list goes to the manager at once; this method does not loop over the
			// member ids.
			approverManager.processActionItems(catalog, authorizedUser, actionItem, memberIds);
			logger.debug("ActionItems: done calling processActionItems");
			
			int versionId = actionItem.getVersionId();
			logger.debug("ActionItems: calling getVersionById...");
			VersionBO version = VersionManager.getVersionById(catalog.getId(), versionId);
			logger.debug("ActionItems: done call to getVersionById...");
			
			LoggingInfoDTO logging = new LoggingInfoDTO();
			logging.setAuthorizedUser( authorizedUser );
			logging.setCatalog( catalog );
			
			logger.debug("ActionItems: logging activity...");
			ActivityLogger.logActivity( catalog.getId(), ActivityTypeDO.ActivityTypeEnum.APPROVER_ACTION_SET, authorizedUser.getName(),
					authorizedUser.getIPaddress(), "Set approver action on version by title: " + version.getTitle()
					+ " published on: " + version.getCreateDate() + ". Action: " + NewApproverConstants.getAction(actionItem.getAction()),
					version.getFolderId());
			logger.debug("ActionItems: done call to log activity");
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (PublicationServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (DocumentServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (FolderServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (R2WException e) {
			throw new NewApproverServiceException();
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
			// Elapsed time is logged inside finally, so it covers failures too.
			logger.debug("ActionItems: Exiting processActionItems... time to execute: " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	/**
	 * Returns one page of a catalog's templates; needs the manage permission. The range bounds and
	 * sort code are passed through without checks here.
	 */
	public PagedResultDTO getPagedApprovalTemplates(MemberBO authorizedUser, CatalogBO catalog, int sortCode, int from, int to)
	throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException {
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("sortCode", sortCode, authorizedUser);
		addAuditParameter("from", from, authorizedUser);
		addAuditParameter("to", to, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_PAGED_APPROVAL_TEMPLATES );
		
		PagedResultDTO result;
		try {
			result = null;
			if ( isAuthorizedToManageApprovalTemplates(authorizedUser) == false ) {
				throw new NewManageApprovalTemplatesAuthorizationException();
			}
			
			// The manager takes (from, to, sortCode) while this method takes (sortCode, from, to);
			// the two orders must be kept matched when either changes.
			result = approverManager.getPagedApprovalTemplates(catalog, from, to, sortCode);
			
		} catch (NewManageApprovalTemplatesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}
		
		return result;
	}
	
	
	/**
	 * Reads the copy-content flag from the user's role; it gates the two via-copy entry points.
	 */
	private boolean isAuthorizedToCopyContent(MemberBO authorizedUser) {
		return authorizedUser.getRole().isAuthorizedToCopyContent();
	}
	
	/**
	 * Manage flag only; it gates create, update, delete and the paged listing of templates.
	 */
	private boolean isAuthorizedToManageApprovalTemplates(MemberBO authorizedUser) {
		return authorizedUser.getRole().isAuthorizedToManageApproverTemplates();
	}
	
	/**
	 * True for either the apply or the manage flag, so managing templates also allows assigning
	 * them to folders, profiles and versions.
	 */
	private boolean isAuthorizedToApplyApproverTemplates(MemberBO authorizedUser) {
		return (authorizedUser.getRole().isAuthorizedToApplyApproverTemplate() || authorizedUser.getRole().isAuthorizedToManageApproverTemplates());
	}
	
	/**
	 * Delegator flag only.
	 */
	private boolean isAuthorizedAsApproverDelegator(MemberBO authorizedUser) {
		return authorizedUser.getRole().isAuthorizedAsApproverDelegator();
	}
	
	/**
	 * Participant flag only; it gates the member-specific action item reads.
	 */
	private boolean isAuthorizedAsApproverParticipant(MemberBO authorizedUser) {
		return authorizedUser.getRole().isAuthorizedAsApproverParticipant();
	}

	/**
	 * Super-approver flag only; it gates acting on behalf of others and the group-approval check.
	 */
	private boolean isAuthorizedAsSuperApprover(MemberBO authorizedUser) {
		return authorizedUser.getRole().isAuthorizedAsSuperApprover();
	}
	
	
	
	/**
	 * True when any of the three approver flags is set, and used by most rule, history and action
	 * item methods. Example: a role with only the delegator flag passes here but fails
	 * isAuthorizedAsApproverParticipant.
	 */
	private boolean isAuthorizedToProcessApproverRules(MemberBO authorizedUser) {
		return authorizedUser.getRole().isAuthorizedAsApproverParticipant() ||
			   authorizedUser.getRole().isAuthorizedAsApproverDelegator() ||
			   authorizedUser.getRole().isAuthorizedAsSuperApprover();
	}

    /**
     * Returns the current approver rule for a particular version.
     *
     *@param authorizedUser The MemberBO of the user
     *@param catalog The catalog object
     *@param versionId The id of the version
     *@return the approver rule of the version
     *
     */
	public com.rensafen.r2w.domain.bo.NewApproverRuleBO getApproverRuleByVersionId(com.rensafen.r2w.domain.bo.MemberBO authorizedUser, com.rensafen.r2w.domain.bo.CatalogBO catalog, int versionId) 
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		NewApproverRuleBO approverRule = null;
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("versionId", versionId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_APPROVER_RULE_BY_VERSION_ID);
	
		try {
			// Same process-rules gate as getApproverRuleById.
			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			// The manager resolves the rule currently attached to the version.
			approverRule =  approverManager.getApproverRuleByVersionId(catalog, versionId);
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit(authorizedUser,didAudit);
		}
		
		return approverRule;
	}
	
	/**
	 * No role check. Resolves a template from a detail id; performDelink and canTakeAction use the
	 * same manager lookup directly. The manager takes the catalog id, not the catalog object.
	 */
	public NewApproverTemplateBO getApproverTemplateByDetailId(MemberBO authorizedUser,
			CatalogBO catalog, int approverTemplateDetailId) 
	throws NewApproverServiceException {
	
		NewApproverTemplateBO template = null;
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("approverTemplateDetailId", approverTemplateDetailId, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_APPROVER_TEMPLATE_BY_DETAIL_ID);
		
		try {
			template = approverManager.getApproverTemplateByDetailId(catalog.getId(), approverTemplateDetailId);
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit );
		}
		
		return template;
	}
	
	
	/**
	 * Reports whether a version has approver history. False is only the initial value; whenever
	 * the method returns normally it holds the manager's answer.
	 */
	public boolean hasApproverHistory(MemberBO authorizedUser, CatalogBO catalog, int versionId) 
		throws NewApproverServiceException, NewProcessApproverRulesAuthorizationException {
			
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("versionId", versionId, authorizedUser);
		boolean hasHistory = false;
		
		boolean didAudit = performAudit( authorizedUser, HAS_APPROVER_HISTORY);
		
		try {

			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			// The manager answers by catalog and version id; the user is not passed on.
			hasHistory = approverManager.hasApproverHistory(catalog , versionId);
			

		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}

		return hasHistory;
	}
	
	
	
	/**
	 * Decides whether member may act on version. The caller must hold an approver role or an
	 * exception is thrown. The result is false if member has no approver role or the version is
	 * not pending; otherwise true when member is a super approver, the process owner of the
	 * version's template, or has a pending action item. Example: a participant who is not the
	 * owner and has no pending item gets false.
	 */
	public boolean canTakeAction(MemberBO authorizedUser, CatalogBO catalog, MemberBO member, VersionBO version) 
		throws NewApproverServiceException , NewProcessApproverRulesAuthorizationException {
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("member", member, authorizedUser);
		addAuditParameter("version", version, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, CAN_TAKE_ACTION );
		
		try {
    		// The inner try handles exceptions; the outer try exists so its finally closes the
    		// audit on every exit, including the early return false statements.
    		try {
                if ( !isAuthorizedToProcessApproverRules(authorizedUser) ) {
                    throw new NewProcessApproverRulesAuthorizationException();
                }
                
                // Tests member, not the caller: a member without any approver flag can never act,
                // whatever the version's state.
                if (!this.isAuthorizedToProcessApproverRules(member)) {
                    return false;
                }
                
                logger.debug("ActionItems: version id: " + version.getId() + " is pending: " + version.isPending());
                
                // Non-pending versions return false before any manager call is made.
                if (!version.isPending()) {
                    return false;
                }
            
                logger.debug("ActionItems: checking the member information");
                
                // The version records its template by detail id, so the detail-id lookup is used
                // to find the process owner.
                NewApproverTemplateBO approverTemplate = approverManager.getApproverTemplateByDetailId(catalog.getId(), version.getApproverTemplateDetailId());
                
                boolean isAuthorizedSuperApprover = member.getRole().isAuthorizedAsSuperApprover();
                
                boolean isMemberProcessOwner = member.getId() == approverTemplate.getProcessOwnerId();
                
                // The manager receives the version's pending participant, actual participant,
                // delegates and forward values alongside the member id.
                boolean isMemberHavingPendingActionItem = approverManager.isMemberHavingPendingActionItem(catalog, version.getId(), member.getId()
                        , version.getPendingParticipant(), version.getActualParticipant(), version.getDelegates(), version.getForward());
    
                logger.debug("ActionItems: isAuthorizedSuperApprover: " +  isAuthorizedSuperApprover + " isMemberProcessOwner: " + isMemberProcessOwner + " isMemberHavingPendingActionItem: " + isMemberHavingPendingActionItem);
                
                // All three tests are computed before this line, so the manager query runs even
                // when the member is already a super approver.
                return  isAuthorizedSuperApprover || isMemberProcessOwner || isMemberHavingPendingActionItem;
    			
    	    } catch (NewApproverServiceException e) {
    	        // This type is logged at error level and rethrown without a failure message on the
    	        // audit.
    	        logger.error("Error in canTakeAction", e);
    			throw e;
    		} catch (NewProcessApproverRulesAuthorizationException e) {
                setFailureMessage(e.getMessage(), authorizedUser);
    			throw e;
    		} catch (Throwable t) {
    			setFailureMessage(t.getMessage(), authorizedUser);
    			throw new NewApproverServiceException(t);			
    		}
		}finally{
			endAudit(authorizedUser,didAudit);
		}
	}

	/**
	 * Returns the history items for a version, behind the process-rules gate.
	 */
	public List<NewApproverHistoryItemBO> getApproverHistory(MemberBO authorizedUser, CatalogBO catalog, int versionId) 
	throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		List<NewApproverHistoryItemBO> items = null;
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("versionId", versionId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_APPROVER_HISTORY);
		
		try {
            if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
                throw new NewProcessApproverRulesAuthorizationException();
            }
			
			// The manager reads the history by catalog and version id.
			items = approverManager.getApproverHistory(catalog , versionId);
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit(authorizedUser,didAudit);
		}
		
		return items;
	}
	
	
	/**
	 * Reports whether the caller may open an action item; super approvers get access to any item
	 * without a manager query, others only when the manager reports the item pending on them.
	 */
	public boolean hasAccessToActionItem(MemberBO authorizedUser, CatalogBO catalog, int actionItemId) 
		throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("actionItemId", actionItemId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, HAS_ACCESS_TO_ACTION_ITEM);
		boolean hasAccess = false;
		
		try {

			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			hasAccess = authorizedUser.getRole().isAuthorizedAsSuperApprover();
			if (!hasAccess) {
			    // Runs only when the super-approver flag is not set.
			    hasAccess = approverManager.isActionItemPendingOnMember(catalog , authorizedUser, actionItemId);
			}
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}

		return hasAccess;
	}
	
	/**
	 * Fetches one action item by id for the caller, whose id the manager receives, and stamps the
	 * catalog id on it when one is found.
	 */
	public NewApproverActionItemBO getActionItemById(MemberBO authorizedUser, CatalogBO catalog, int actionItemId) 
		throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
		
		long start = System.currentTimeMillis();
		logger.debug("ActionItems: Entered getActionItemById... parameters: authorizedUser: " + authorizedUser + " catalog: " + catalog + " actionItemId: " + actionItemId);
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("actionItemId", actionItemId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_ACTION_ITEM_BY_ID);
		
		NewApproverActionItemBO actionItem = null;
		logger.debug("ActionItems: done audit - checking authorization");
		try {
			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				logger.debug("ActionItems: authorization failed, throwing exception");
				throw new NewProcessApproverRulesAuthorizationException();
			}

			logger.debug("ActionItems: calling approverManager.getActionItemById...");
			// A null result from the manager is returned as null.
			actionItem =  approverManager.getActionItemById(catalog , actionItemId, authorizedUser.getId());
			logger.debug("ActionItems: done call to approverManager.getActionItemById");
			
			if (actionItem != null) {
			    actionItem.setCatalogId(catalog.getId());
			}
			
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			logger.debug("ActionItems: ending audit");
			endAudit(authorizedUser, didAudit);
			logger.debug("ActionItems: auditEnded");
		}
		
		logger.debug("ActionItems: exiting getActionItemById... " + (System.currentTimeMillis() - start) + "ms");
		return actionItem;
	}
	
	
	/**
	 * True only when the rule allows the publication action at all and the participant given by
	 * member id and ordinal may override it.
	 */
	public boolean isPubActionAllowed(MemberBO authorizedUser, CatalogBO catalog, int approverRuleId, int memberId, int ordinal) 
    throws NewProcessApproverRulesAuthorizationException, NewApproverServiceException {
        
        addAuditParameter("catalog", catalog, authorizedUser);
        addAuditParameter("approverRuleId", approverRuleId, authorizedUser);
        addAuditParameter("memberId", memberId, authorizedUser);
        addAuditParameter("ordinal", ordinal, authorizedUser);
        boolean didAudit = performAudit( authorizedUser, IS_PUB_ACTION_ALLOWED );
        
        boolean isAllowed = false;
        try {
            if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
                throw new NewProcessApproverRulesAuthorizationException();
            }
            
            // The && short-circuits, so the override check runs only when the first manager call
            // returns true.
            isAllowed = approverManager.isPubActionAllowed(catalog, approverRuleId) && 
            approverManager.canParticipantOverridePubAction(catalog, approverRuleId, memberId, ordinal);
            
        } catch (NewProcessApproverRulesAuthorizationException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;
        } catch (NewApproverServiceException e) {
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizedUser);
            throw new NewApproverServiceException(t);           
        }finally{
            endAudit(authorizedUser,didAudit);
        }
        
        return isAllowed;
    }

	/**
	 * No role check; any caller can ask whether a version of the document is pending.
	 */
	public boolean isVersionPendingByDocumentId(MemberBO authorizedUser, CatalogBO catalog, int docId) 
		throws NewApproverServiceException {
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("docId", docId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, IS_VERSION_PENDING_BY_DOCUMENT_ID);
		
		boolean isPending = false;
		
		try {
			// The result stays false only if the manager itself returns false; failures throw
			// instead.
			isPending =  approverManager.isVersionPendingByDocumentId(catalog , docId);
			
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}

		return isPending;
	}


	/**
	 * No role check; checkSubFolders is passed through unchanged to the manager.
	 */
	public boolean doesFolderHavePendingActionItems(MemberBO authorizedUser, CatalogBO catalog, int folderId, boolean checkSubFolders) throws NewApproverServiceException {
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("folderId", folderId, authorizedUser);
		addAuditParameter("checkSubFolders", checkSubFolders, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, DOES_FOLDER_HAVE_PENDING_ACTION_ITEMS);
		
		boolean doesHave = false;
		
		try {
			
			doesHave =  approverManager.doesFolderHavePendingActionItems(catalog , folderId, checkSubFolders);
			
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;

		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NewApproverServiceException(t);			
		}finally{
			endAudit( authorizedUser, didAudit );
		}

		return doesHave;
		
	}
	
	
	/**
	 * Checks whether a member has pseudo read access to a version.
	 * @param authorizedUser
	 * @param catalog
	 * @param member, the member being checked
	 * @param versionId the id of the version
	 * @return true if the member has pseudo read access
	 * @throws NewProcessApproverRulesAuthorizationException
	 */
	public boolean doesUserHavePseudoReadAccess(MemberBO authorizedUser, CatalogBO catalog, MemberBO member, int versionId)
		throws NewApproverServiceException , NewProcessApproverRulesAuthorizationException {
			
			// The access question concerns member, while the process-rules gate below is applied
			// to the authorized user.
			addAuditParameter("catalog", catalog, authorizedUser);
			addAuditParameter("member", member, authorizedUser);
			addAuditParameter("versionId", versionId, authorizedUser);
			boolean didAudit = performAudit( authorizedUser, DOES_USER_HAVE_PSEUDO_READ_ACCESS);
			
			boolean hasAccess = false;
			try {
				 if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
					throw new NewProcessApproverRulesAuthorizationException();
				}
				
				// The manager answers for the member and version id; the authorized user is not
				// passed on.
				hasAccess = approverManager.doesUserHavePseudoReadAccess(catalog, member, versionId);

			} catch (NewProcessApproverRulesAuthorizationException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				throw e;
			} catch (NewApproverServiceException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				throw e;
			} catch (Throwable t) {
				setFailureMessage(t.getMessage(), authorizedUser);
				throw new NewApproverServiceException(t);			
			}finally{
				endAudit(authorizedUser,didAudit);
			}
			
			return hasAccess;
	}
	
	
	/**
	 * Same as the five-argument overload with recipients set to -1.
	 */
	public List<NewApproverConstants.Action> getAvaialableApproverActions(MemberBO authorizedUser, CatalogBO catalog, MemberBO currentUser, int actionItemId)
	
		throws NewApproverServiceException, NewProcessApproverRulesAuthorizationException, InvalidRoleException, ApproverItemInvalidException {
		return getAvaialableApproverActions(authorizedUser, catalog, currentUser, actionItemId, -1);
	}
	
	/**
	 * Lists the actions currentUser may take on an action item. Only the two caught types get a
	 * failure message; InvalidRoleException, ApproverItemInvalidException and runtime exceptions
	 * leave unchanged, while the audit is still closed in finally.
	 */
	public List<NewApproverConstants.Action> getAvaialableApproverActions(MemberBO authorizedUser, CatalogBO catalog, MemberBO currentUser, int actionItemId, int recipients)
	
		throws NewApproverServiceException, NewProcessApproverRulesAuthorizationException, InvalidRoleException, ApproverItemInvalidException {
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("actionItemId", actionItemId, authorizedUser);
		addAuditParameter("currentUser", currentUser, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_AVAILABLE_APPROVER_ACTIONS );

		// Starts as an empty list and is replaced by the manager's result on success.
		List<NewApproverConstants.Action> actions = new ArrayList<>();
		
		try {
			if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
				throw new NewProcessApproverRulesAuthorizationException();
			}
			
			// recipients is passed through unchanged; the shorter overload sends -1.
			actions =  approverManager.getAvaialableApproverActions(catalog, currentUser, actionItemId, recipients);		
		
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (NewProcessApproverRulesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} finally {
			endAudit( authorizedUser, didAudit );
		}
		
		return actions;
		
	}
	
	

	/**
	 * The member serves as its own authorized user: auditActionRecipients must accept it before
	 * the manager lists recipients from the member's own catalog.
	 */
	public List<MemberBO> getAvailableActionRecipients(MemberBO member) throws NewApproverServiceException, NewProcessApproverRulesAuthorizationException, InvalidRoleException {
		auditActionRecipients(member);
		return approverManager.getAvailableActionRecipients(member.getCatalog(), member.getId());
	}

    /**
     * Runs two audits one after another, one per recipient kind. Delegates need any approver flag;
     * forwardees need participant or super approver, so a delegator-only role passes the first
     * check and is refused at the second.
     */
    public void auditActionRecipients(MemberBO authorizedUser) throws NewProcessApproverRulesAuthorizationException, InvalidRoleException {

        addAuditParameter("catalog", authorizedUser.getCatalog(), authorizedUser);
        addAuditParameter("currentUser", authorizedUser, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_AVAILABLE_DELEGATES );
		if ( isAuthorizedToProcessApproverRules(authorizedUser) == false ) {
		    setFailureMessage("GET_AVAILABLE_DELEGATES audit failed", authorizedUser);
			throw new NewProcessApproverRulesAuthorizationException();
		}
		// The first audit is closed only after its check passed.
		endAudit(authorizedUser, didAudit);
		
        // didAudit is reused for the second audit after the first has been closed.
        didAudit = performAudit( authorizedUser, GET_AVAILABLE_FORWARDEES );
        if ( (authorizedUser.getRole().isAuthorizedAsApproverParticipant()||authorizedUser.getRole().isAuthorizedAsSuperApprover()) == false ) {
            setFailureMessage("GET_AVAILABLE_FORWARDEES audit failed", authorizedUser);
            throw new NewProcessApproverRulesAuthorizationException();
        }
        endAudit(authorizedUser, didAudit);

    }
	   
	/**
	 * True when the manager reports an id above zero for the folder, including subfolders when
	 * checkSubFolder is set. No role check; only NewApproverServiceException records a failure
	 * message.
	 */
	public boolean folderHasAssignedApproverTemplate(MemberBO authorizedUser,
			                                         CatalogBO catalog,
			                                         int folderId,
			                                         boolean checkSubFolder
			                                         ) throws NewApproverServiceException, MissingDatabaseTypeException {
		
		boolean result = false;
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("folderId", folderId, authorizedUser);
		addAuditParameter("checkSubFolder", checkSubFolder, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, FOLDER_HAS_ASSIGNED_APPROVER_TEMPLATE );
		
		try
		{
			int approveTemplateDetailId = approverManager.getApproverTemplateForFolder(catalog,folderId, checkSubFolder);
			// Example: 0 gives false and 12 gives true.
			result = approveTemplateDetailId > 0;
		}
		catch (NewApproverServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} finally {
			endAudit(authorizedUser, didAudit);
		}
		return result;
	}
	
	/**
     * Get members list for action on behalf
     * @param catalog - catalog
     * @param authorizedUser - authorized user
     * @param actionItemId - the action item id
     * 
     * @return list of members
     * 
     */
	public List<MemberBO> getMembersListForActionOnBehalf(CatalogBO catalog, MemberBO authorizedUser, int actionItemId) 
	throws NewApproverServiceException, NewProcessApproverRulesAuthorizationException, ApproverItemInvalidException {
		
		// Starts empty and is replaced by the manager's list on success.
		List<MemberBO> result = new ArrayList<MemberBO>();
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("actionItemId", actionItemId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, GET_MEMBERS_LIST_FOR_ACTION_ON_BEHALF );
		
		try {
			// Acting on behalf of others is reserved for super approvers.
			if ( isAuthorizedAsSuperApprover(authorizedUser) == false ) {
				throw new NewProcessApproverRulesAuthorizationException();
			}			
			
			// The manager receives the caller as well as the action item id.
			result = approverManager.getMembersListForActionOnBehalf(catalog , authorizedUser, actionItemId);
            
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} finally {
			endAudit(authorizedUser, didAudit);
		}

		return result;
	}
	
	 
	/**
	 * Check whether all of the "group" members should approve this item.
     * @param catalog - catalog
     * @param authorizedUser - authorized user
     * @param actionItemId - the action item id
	 * @return true if Action is part of "approve all" group scheme.
	 * 
	 */
	public boolean isAllGroupMembersToApprove(CatalogBO catalog, MemberBO authorizedUser, int actionItemId) 
	throws NewApproverServiceException, NewProcessApproverRulesAuthorizationException, ApproverItemInvalidException {
	
		
		boolean result = false;
		
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("actionItemId", actionItemId, authorizedUser);
		boolean didAudit = performAudit( authorizedUser, IS_ALL_MEMBERS_OF_GROUP );
		
		try {
		   
            // Super approver only, like getMembersListForActionOnBehalf.
            if ( isAuthorizedAsSuperApprover(authorizedUser) == false ) {
                throw new NewProcessApproverRulesAuthorizationException();
            }           
            
            
			// The manager receives the caller as well as the action item id.
			result = approverManager.isAllGroupMembersToApprove(catalog , authorizedUser, actionItemId);
            
		} catch (NewApproverServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} finally {
			endAudit(authorizedUser, didAudit);
		}

		return result;
	}
	
	
	
    /**
     * Returns approval activity for a catalog between two dates. Viewing uses the process-rules
     * gate, and a refusal is reported as ViewApprovalHistoryAuthorizationException carrying the
     * user name.
     */
    public List<ApprovalActivityBO> getApprovalActivityByDate(MemberBO authUser, CatalogBO catalog, Date startDate, Date endDate)
        throws AuthorizationException, NewApproverServiceException {
        
        addAuditParameter("catalog", catalog, authUser);
        addAuditParameter("startDate", startDate, authUser);
        addAuditParameter("endDate", endDate, authUser);
        
        boolean didAudit = performAudit(authUser, GET_APPROVAL_ACTIVITY_BY_DATE);
    
        if (!isAuthorizedToProcessApproverRules(authUser)) {
            throw new ViewApprovalHistoryAuthorizationException(authUser.getName());
        }

        List<ApprovalActivityBO> result = null;
        
        try {
            // A null endDate becomes the current time at the moment of the call, while startDate
            // is passed on as given.
            endDate = ( endDate == null ) ? (new Date()) : endDate;
            // The manager takes the catalog id rather than the catalog object.
            result = approverManager.getApprovalActivityByDate(catalog.getId(), startDate, endDate);
        } catch (NewApproverServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } finally {
            endAudit(authUser, didAudit);
        }
        
        return result;
    }
	
}
