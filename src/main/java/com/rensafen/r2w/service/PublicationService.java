package com.rensafen.r2w.service;

import com.rensafen.db.PublicationDB;
import com.rensafen.domainImpl.PublicationImpl;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.PublicationHistoryBO;
import com.rensafen.r2w.domain.bo.PublishEventBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.domain.transformer.VersionTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.ApplyPubProfileAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForDocumentException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.security.CopyContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManagePubEventsAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.MoveContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CacheInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CannotMoveDuringApprovalProcessException;
import com.rensafen.r2w.infrastructure.exception.service.CannotMoveFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToCatalogRootException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToPersonalFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToSmartFoldersException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CollisionFoundInDestinationFolderException;
import com.rensafen.r2w.infrastructure.exception.service.FolderNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidDocumentIdException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.FolderManager;
import com.rensafen.r2w.persistence.manager.IndexerManager;
import com.rensafen.r2w.persistence.manager.PublicationManager;
import com.rensafen.r2w.persistence.manager.SubscriptionManager;
import com.rensafen.r2w.persistence.manager.VersionManager;
import com.rensafen.r2w.settings.CatalogSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Service for publications, their versions and publish events.
 */
@Service
public class PublicationService extends BaseService {
    /**
     * Shared by all instances and registered against this class. It records data-layer errors
     * before they are wrapped, so the original stack trace stays in the log even when the caller
     * only sees the wrapper.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(PublicationService.class,
            "(C) Copyright 2014 Example Vendor Corp., Exampletown", "$Id$");
    /**
     * Used only by the two paged folder queries, which call instance methods; every other
     * persistence call in this class goes through static PublicationManager methods.
     */
    private PublicationManager publicationManager = new PublicationManager();

    /**
     * Looked up through ServiceFactory on each call instead of being held in a field, so every
     * permission check uses the instance the factory currently returns.
     */
    private AuthorizationService getAuthService() {
        return ServiceFactory.getInstance().getAuthorizationService();
    }

	/**
	 * Returns the Publication that matches the given id.
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param publicationId - Id to use in search criteria
	 * @return the Publication object (or null if not found)
	 * @throws PublicationServiceException - service layer exception
	 */
    public PublicationBO getPublication(MemberBO member, int catalogId, int publicationId) throws PublicationServiceException, AuthorizationException {
        // Stays null until the internal lookup succeeds. It is only returned on the normal path,
        // because every failure branch below throws.
        PublicationBO publication = null;
        // Parameters are attached before performAudit so the audit it starts carries them.
        // didAudit then tells endAudit whether an audit was actually opened and must be closed.
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("publicationId", publicationId, member);
        boolean didAudit = performAudit(member, GET_PUBLICATION);
        try {
            // The coarse view-content permission is checked before any data access, so a member
            // without it never triggers a query.
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // The authorization service decides for this particular publication whether the query
            // must filter by the member's folder access. When the result is false, the manager can
            // return the publication without that filter.
            boolean doContentAccessCheck = getAuthService().isContentAccessCheckRequiredForPublication(member, publicationId);
            // move and copy call this public method for each publication they process, so each of
            // those calls also opens its own audit and repeats this view-content check.
            publication = getPublicationInternal(member, catalogId, publicationId, doContentAccessCheck);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            // Runs on success and on every failure branch, so an audit opened by performAudit is
            // always closed.
            endAudit(member, didAudit);
        }
        return publication;
    }

    /**
     * Performs the lookup without auditing or permission checks, so the caller must already have
     * done both and chosen the access-check flag. SQL and data-source failures are logged and
     * wrapped here, which is why the public caller only needs to handle
     * PublicationServiceException.
     */
    private PublicationBO getPublicationInternal(MemberBO member, int catalogId, int publicationId, boolean doContentAccessCheck) throws PublicationServiceException {
        PublicationBO bo = null;
        try {
            // The member id is passed along so the manager can restrict the result to folders the
            // member may read when doContentAccessCheck is true.
            PublicationDBO dbo = PublicationManager.getPublication(member.getId(), catalogId, publicationId, doContentAccessCheck);
            bo = PublicationTransformer.getPublicationBO(dbo);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublication: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublication: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            logger.error("Error in getPublication: ", e);
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getPublication: ", t);
            throw new PublicationServiceException(t);
        }
        return bo;
    }

	/**
	 * Returns the Publication that matches the given name and folderId
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param name        - name of publication to return
	 * @param folderId  - folderId of publication
	 * @return the Publication object (or null if not found)
	 * @throws PublicationServiceException - service layer exception
	 */
    public PublicationBO getPublicationByNameAndFolderId(MemberBO member, int catalogId, String name, int folderId) throws PublicationServiceException, AuthorizationException {
        // The name lookup has three inputs, and all three are recorded before the audit starts.
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("name", name, member);
        addAuditParameter("folderId", folderId, member);
        boolean didAudit = performAudit(member, GET_PUBLICATION_BY_NAME_AND_FOLDER_ID);
        try {
            // Rejects a folderId of zero or below, a null name, or a name that is blank after
            // trimming. For example, a name of "   " trims to length 0 and fails. The check sits
            // inside the try block, so the failure still goes through the catch chain and the
            // finally block.
            if (folderId <= 0 || name == null || name.trim().length() <= 0) {
                logger.error("Invalid agrument.");
                throw new InvalidArgumentException();
            }
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to getPublicationByNameAndFolderId");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // Members with the view-all permission get unfiltered results. All other members only
            // see publications in folders they can access.
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            PublicationDBO dbo = PublicationManager.getPublicationByNameAndFolderId(member.getId(), catalogId, name, folderId, doContentAccessCheck);
            // Returns straight from inside the try block. The finally block still runs, so the
            // audit is closed before the value reaches the caller.
            return PublicationTransformer.getPublicationBO(dbo);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationByNameAndFolderId: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublicationByNameAndFolderId: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
			endAudit(member, didAudit);
		}
    }

	/**
	 * Returns the Publication that matches the given version id
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param versionId - id  to search on
	 * @return the Publication object (or null if not found)
	 * @throws PublicationServiceException - service layer exception
	 */
    public PublicationBO getPublicationByVersionId(MemberBO member, int catalogId, int versionId) throws PublicationServiceException, AuthorizationException {
        // Each argument of the version-id lookup is recorded against the member before
        // performAudit.
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("versionId", versionId, member);
        boolean didAudit = performAudit(member, GET_PUBLICATION_BY_VERSION_ID);
        PublicationBO bo = null;
        try {
            // Version ids must be positive. Zero and negative values are rejected before any
            // permission or data call.
            if (versionId <= 0) {
                logger.error("Invalid agrument.");
                throw new InvalidArgumentException();
            }
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to getPublicationByNameAndFolderId");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // Whether to filter is decided for this specific version, not from the general
            // view-all permission as in the name-based lookup.
            boolean doContentAccessCheck =  getAuthService().isContentAccessCheckRequiredForVersion(member, versionId);
            PublicationDBO dbo = null;
            dbo = PublicationManager.getPublicationByVersionId(member.getId(), catalogId, versionId, doContentAccessCheck);
            // When no publication is found, the method returns null instead of throwing, so
            // callers must test the result for null.
            if (dbo == null) {
                return bo;
            }
            bo = PublicationTransformer.getPublicationBO(dbo);
            return bo;
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationByVersionId: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublicationByVersionId: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
    }


	/**
	 * Returns versions associated  with the given publication id
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param publicationId - id  to search on
	 * @return the a list of versionBOs
	 * @throws PublicationServiceException - service layer exception
	 */
    public List<VersionBO> getVersionsByPublicationId(MemberBO member, int catalogId, int publicationId) throws PublicationServiceException, AuthorizationException {
        // Both inputs are recorded so that a failed lookup can be traced in the audit.
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("publicationId", publicationId, member);
        boolean didAudit = performAudit(member, GET_VERSIONS_BY_PUBLICATION_ID);
        List<VersionBO> versionBOs = null;
        try {
            // A publicationId of zero or below is rejected before any permission or data call.
            if (publicationId <= 0) {
                logger.error("Invalid agrument.");
                throw new InvalidArgumentException();
            }
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to getPublicationByNameAndFolderId");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // Members who can view everything skip the folder filter. For everyone else, the
            // version list is limited to what their folder access allows.
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            // The manager returns database objects, and VersionTransformer converts the whole list
            // in one call.
            List<VersionDBO> versionDBOs = PublicationManager.getVersionsByPublicationId(member.getId(), catalogId, publicationId, doContentAccessCheck);
            versionBOs = VersionTransformer.getVersionBOs(versionDBOs);
        } catch (RWDBSQLException e) {
            logger.error("Error in getVersionsByPublicationId: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getVersionsByPublicationId: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return versionBOs;
    }


	/**
	 * Returns document id  associated  with the given publication name and path
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param name - publication name
	 * @param path  - path to use in search
	 * @return document id
	 * @throws PublicationServiceException - service layer exception
	 */
    public int getDocumentIdByPublicationNameAndFolderPath(MemberBO member, int catalogId, String name, String path) throws PublicationServiceException, AuthorizationException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("name", name, member);
        addAuditParameter("path", path, member);
        boolean didAudit = performAudit(member, GET_DOCUMENT_ID_BY_PUBLICATION_NAME_AND_FOLDER_PATH);
        // The initial value is replaced on every normal return, so the id the caller receives
        // always comes from the manager.
        int documentId = -1;
        try {
            // Both name and path must be non-null and non-blank after trimming. A valid name with
            // a path of "" is rejected just like a missing name.
            if (name == null || path == null || name.trim().length() <= 0 || path.trim().length() <= 0) {
                logger.error("Invalid agrument.");
                throw new InvalidArgumentException();
            }
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // Uses the view-all permission to decide filtering, the same way the name-and-folder
            // lookup does.
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            // The path is given as a string and resolved by the manager, so no folder id is looked
            // up in this method.
            documentId = PublicationManager.getDocumentIdByPublicationNameAndFolderPath(member.getId(), catalogId, name, path, doContentAccessCheck);
        } catch (RWDBSQLException e) {
            logger.error("Error in getDocumentIdByPublicationNameAndFolderPath: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getDocumentIdByPublicationNameAndFolderPath: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return documentId;
    }
	/**
	 * Returns document id  associated  with the given publication name and folder id
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param name - publication name
	 * @param folderId  - folder id to use in search
	 * @return document id
	 * @throws PublicationServiceException - service layer exception
	 */

    public int getDocumentIdByPublicationNameAndFolderId(MemberBO member, int catalogId, String name, int folderId) throws PublicationServiceException, AuthorizationException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("name", name, member);
        addAuditParameter("folderId", folderId, member);
        boolean didAudit = performAudit(member, GET_DOCUMENT_ID_BY_PUBLICATION_NAME_AND_FOLDER_ID);
        // The initial value is overwritten whenever the method returns normally.
        int documentId = -1;
        try {
            // Needs a non-blank name and a positive folder id.
            if (name == null || name.trim().length() <= 0 || folderId <= 0) {
                logger.error("Invalid agrument.");
                throw new InvalidArgumentException();
            }
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // A FolderService is created directly here, not taken from ServiceFactory, and is used
            // only to turn the folder id into a path.
            FolderService folderService = new FolderService();
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            // The folder is resolved by the member's own catalog name, not by the catalogId
            // argument. Its path then feeds the same path-based manager query that the previous
            // method uses.
            FolderBO folder = folderService.getFolder(member.getCatalog().getName(), folderId);
            String path = folder.getPath();
            // From this point the method behaves exactly like the path-based lookup above, with
            // the folder id converted to a path.
            documentId = PublicationManager.getDocumentIdByPublicationNameAndFolderPath(member.getId(), catalogId, name, path, doContentAccessCheck);
        } catch (RWDBSQLException e) {
            logger.error("Error in getDocumentIdByPublicationNameAndFolderId: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getDocumentIdByPublicationNameAndFolderId: ", e);
            throw new PublicationServiceException(e);
        } catch (FolderServiceException e) {
            logger.error("Error in getDocumentIdByPublicationNameAndFolderId: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return documentId;
    }

	/**
	 * Returns publication which contains the the latest version associated  with the given document id
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param documentId the document id
	 * @return publicationBO
	 * @throws PublicationServiceException - service layer exception
	 */
    public PublicationBO getPublicationWithLatestVersionByDocumentId(MemberBO member, int catalogId, int documentId) throws PublicationServiceException, AuthorizationException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("documentId", documentId, member);
        // Auditing starts before validation, so an invalid document id is also audited and closed
        // in finally.
        boolean didAudit = performAudit(member, GET_PUBLICATION_WITH_LATEST_VERSION_BY_DOCUMENT_ID);
        PublicationBO bo = null;
        try {
            // Document ids must be positive.
            if (documentId <= 0) {
                logger.error("Invalid agrument.");
                throw new InvalidArgumentException();
            }
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            bo = null;
            // The filter decision is made for the specific document, through the same per-object
            // check style as the publication and version lookups.
            boolean doContentAccessCheck = getAuthService().isContentAccessCheckRequiredForDocument(member, documentId);
            // The manager picks the publication holding the document's latest version. This method
            // only converts that result.
            PublicationDBO dbo = PublicationManager.getPublicationWithLatestVersionByDocumentId(member.getId(), catalogId, documentId, doContentAccessCheck);
            bo = PublicationTransformer.getPublicationBO(dbo);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationWithLatestVersionByDocumentId: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublicationWithLatestVersionByDocumentId: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bo;
    }

    /**
	 * Returns publication  associated  with the given document id
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param documentId the document id
	 * @return publicationBO
	 * @throws PublicationServiceException - service layer exception
	 */
    public PublicationBO getPublicationByDocumentId(MemberBO member, int catalogId, int documentId) throws PublicationServiceException, AuthorizationException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("documentId", documentId, member);
        boolean didAudit = performAudit(member, GET_PUBLICATION_BY_DOCUMENT_ID);
        PublicationBO bo = null;
        try {
            if (documentId <= 0) {
                logger.error("Invalid agrument.");
                throw new InvalidArgumentException();
            }
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            bo = null;
            // The access-check flag is kept, because the block below only runs when filtering was
            // applied.
            boolean doContentAccessCheck = getAuthService().isContentAccessCheckRequiredForDocument(member, documentId);
            PublicationDBO dbo = PublicationManager.getPublicationByDocumentId(member.getId(), catalogId, documentId, doContentAccessCheck);
            bo = PublicationTransformer.getPublicationBO(dbo);
		/* If no publication came back while the content access check was applied,
		   determine whether access was denied or the documentId is invalid */
            if ((null == bo) && doContentAccessCheck) {
                //determine the folder id from the documentId
                int folderId = FolderManager.getFolderIDByDocumentID(catalogId, documentId);
                // When no folder holds the document, the folder id comes back as zero or below,
                // and the id itself is reported as invalid. For example, a documentId of 999 with
                // no folder gives InvalidDocumentIdException(999).
                if (folderId <= 0)
                    throw new InvalidDocumentIdException(documentId);
                // The folder exists, so the empty result may have come from the access filter. The
                // member's rights on that folder are fetched to tell the two cases apart.
                FolderContentAccessBO contentAccess = FolderManager.getFolderAccessForFolder(catalogId, folderId, member.getId());
                // If the member lacks read access, the caller gets an access exception naming the
                // folder path. If the member has read access, nothing is thrown and the null
                // result is returned.
                if (!contentAccess.hasReadAccess()) {
                    throw new ContentAccessInvalidForFolderException(member.getName(), contentAccess.getPath());
                }
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationByDocumentId: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublicationByDocumentId: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bo;
    }


	/**
	 * Returns a list of PublicationBOs associated with the given folder id
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param folderId  - folderid to use to find the publications
	 * @return a list of PublicationBO
	 * @throws PublicationServiceException - service layer exception
	 */
    public List<PublicationBO> getPublicationsInFolder(MemberBO member, int catalogId, int folderId) throws PublicationServiceException, AuthorizationException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("folderId", folderId, member);
        boolean didAudit = performAudit(member, GET_PUBLICATIONS_IN_FOLDER);
        // Declared without a value, because every path that reaches the return has assigned it in
        // the try block.
        List<PublicationBO> publicationBOs;
        try {
            if (folderId <= 0) {
                logger.error("Invalid agrument.");
                throw new InvalidArgumentException();
            }
            // Permission here depends on the specific folderId, not only on the member's general
            // view-content right.
            if (!getAuthService().isAuthorizedToViewFolderContents(member, folderId)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // The filter decision is made for viewing folder contents in general, not for this one
            // folder.
            boolean doContentAccessCheck = getAuthService().isContentAccessCheckRequiredToViewFolderContents(member);
            // Whether the member may see reconciliation processes is passed to the query, so the
            // manager can include or leave out such entries for this member.
            boolean isAuthorizedToViewReconciliationProcesses = getAuthService().isAuthorizedToViewReconciliationProcesses(member);
            // The empty list is replaced by the transformer's list on success. Any failure throws,
            // so the placeholder never reaches the caller.
            publicationBOs = new ArrayList<PublicationBO>();
            List<PublicationDBO> publicationDBOs = PublicationManager.getPublicationsInFolder(member.getId(), catalogId, folderId, doContentAccessCheck, isAuthorizedToViewReconciliationProcesses);
            publicationBOs = PublicationTransformer.getPublicationBOs(publicationDBOs);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationsInFolder: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublicationsInFolder: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return publicationBOs;
    }

	/**
	 * Returns a list of PublicationBOs associated with the given folder id and sorted by the given sort code
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param folderId  - folderid to use to find the publications
	 * @param sortCode - how to sort the result set
	 * @param from - starting row number for pagination
	 * @param to - ending row nmber for pagination
	 * @return PagedResultDTO
	 * @throws PublicationServiceException - service layer exception
	 */
    public PagedResultDTO getPagedPublicationIdsByFolder(MemberBO member, int catalogId, int folderId, int sortCode, int from, int to) throws PublicationServiceException, AuthorizationException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("folderId", folderId, member);
        addAuditParameter("sortCode", sortCode, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);
        // All five inputs, paging bounds and sort code included, are recorded for the audit.
        boolean didAudit = performAudit(member, GET_PAGED_PUBLICATION_IDS_BY_FOLDER);
        PagedResultDTO result = null;
        try {
            // Only the folder id is validated. The from, to and sortCode values reach the manager
            // unchecked.
            if (folderId <= 0) {
                logger.error("Invalid folderId.");
                throw new InvalidArgumentException();
            }
            if (! getAuthService().isAuthorizedToViewFolderContents(member, folderId) ){
                logger.error("Member " + member.getFullName() +" not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }

            boolean doContentAccessCheck = getAuthService().isContentAccessCheckRequiredToViewFolderContents(member);
            boolean isAuthorizedToViewReconciliationProcesses = getAuthService().isAuthorizedToViewReconciliationProcesses(member);
            // The instance manager builds the paged result. Its parameter order puts from and to
            // before sortCode, the reverse of this method's signature.
            result = publicationManager.getPagedPublicationIdsInFolder(member.getId(), catalogId, folderId, doContentAccessCheck,isAuthorizedToViewReconciliationProcesses, from, to, sortCode);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }

	/**
	 * Returns PagedResultDTO associated with the given folder id from the cache
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param folderId  - folderid to use to find the publications
	 * @param from - starting row number for pagination
	 * @param to - ending row nmber for pagination
	 * @param cacheId - id of the cached result set
	 * @return PagedResultDTO
	 * @throws PublicationServiceException - service layer exception
	 */
    public PagedResultDTO getPagedPublicationIdsByFolderFromCache(MemberBO member, int catalogId, int folderId, String cacheId, int from, int to) throws CacheInvalidException, PublicationServiceException, AuthorizationException {
        PagedResultDTO result = null;
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("folderId", folderId, member);
        addAuditParameter("cacheId", cacheId, member);
        addAuditParameter("to", to, member);
        // The audit is started only after the identifying parameters have been attached.
        boolean didAudit = performAudit(member, GET_PAGED_PUBLICATION_IDS_BY_FOLDER_FROM_CACHE);
        try {
            // A null or empty cacheId is rejected first, before the folder and permission checks.
            if (cacheId == null || cacheId.length() == 0) {
                logger.error("Invalid cacheId.");
                throw new InvalidArgumentException();
            }
            if (folderId <= 0) {
                logger.error("Invalid folderId.");
                throw new InvalidArgumentException();
            }
            if (!getAuthService().isAuthorizedToViewFolderContents(member, folderId)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // The cached ids were filtered for the member and folder that the cacheId names, so a
            // cacheId made for another member or folder is treated as invalid.
            if (!cacheId.startsWith(member.getId() + "." + folderId + ".")) {
                // For example, member 42 asking for folder 7 must present a cacheId starting with
                // "42.7.". A cacheId of "42.70.x" fails because the fifth character differs, and
                // "4.27.x" fails as well.
                throw new CacheInvalidException();
            }
            // Only the catalog and cacheId are passed on, because the prefix check has already
            // tied the cached ids to this member and folder.
            result = publicationManager.getPagedPublicationIdsInFolderFromCache(catalogId, cacheId, from, to);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (CacheInvalidException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }


	/**
	 * returns all the publications specified by a collection of publication ids
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param publicationIds - collection of publicationIds
	 * @return a PublicationBO list
	 * @throws PublicationServiceException - service layer exception
	 */
    public List<PublicationBO> getPublications(MemberBO member, int catalogId, Collection<Integer> publicationIds) throws PublicationServiceException, AuthorizationException {
        List<PublicationBO> publicationBOs = null;

        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("publicationIds", publicationIds, member);
        boolean didAudit = performAudit(member, GET_PUBLICATIONS);
        try {
            // Only the general view-content right is checked. Per-publication limits come from the
            // access filter in the query.
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // Members without view-all get only the publications, among the requested ids, whose
            // folders they can access, so the result may be shorter than the input.
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            publicationBOs = new ArrayList<PublicationBO>();
            // When the caller's argument is statically typed as a List, Java selects the List
            // overload below at compile time. This version serves other Collection types, such as
            // sets.
            List<PublicationDBO> publicationDBOs =  PublicationManager.getPublications(member.getId(), catalogId, publicationIds, doContentAccessCheck);
            publicationBOs = PublicationTransformer.getPublicationBOs(publicationDBOs);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublications: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublications: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return publicationBOs;
    }

	/**
	 * returns all the publications specified by a list of publication ids
	 *
	 * @param member      - member requesting the operation
	 * @param catalogId   - catalog to which the object belongs
	 * @param publicationIds - list of publicationIds
	 * @return a PublicationBO list
	 * @throws PublicationServiceException - service layer exception
	 */
    public List<PublicationBO> getPublications(MemberBO member, int catalogId, List<Integer> publicationIds) throws PublicationServiceException, AuthorizationException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("publicationIds", publicationIds, member);
        boolean didAudit = performAudit(member, GET_PUBLICATIONS);
        List<PublicationBO> publicationBOs;
        try {
            if (!getAuthService().isAuthorizedToViewContent(member)) {
                logger.error("Member " + member.getFullName() + " not authorization to view content");
                throw new ViewContentAuthorizationException(member.getName());
            }
            // The filtering rule is the same as in the Collection overload, so both overloads
            // return the same publications for the same ids.
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            publicationBOs = new ArrayList<PublicationBO>();
            // Calls the manager overload that takes a List. Apart from the parameter type, the
            // flow is identical to the overload above.
            List<PublicationDBO> publicationDBOs =  PublicationManager.getPublications(member.getId(), catalogId, publicationIds, doContentAccessCheck);
            publicationBOs = PublicationTransformer.getPublicationBOs(publicationDBOs);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublications: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublications: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return publicationBOs;
    }


	/**
	 * Return a list of last viewed publications
	 *
	 * @param requestor the autheticated member who is requesting the public
	 * @param member  member to find list of views for
	 * @param catalog - catalog owning publications
	 * @param numberOfRecentViews number of views to return
	 * @param showDuplicates - if true do not remove duplicte
	 * @return the associated view history entries
	 * @throws PublicationServiceException - service layer exception
	 */
    public List<PublicationHistoryBO> findLastViewed(MemberBO requestor, MemberBO member, CatalogBO catalog, int numberOfRecentViews, boolean showDuplicates) throws PublicationServiceException, AuthorizationException {
		// Created up front so that an unauthorized requestor receives an empty, non-null list
		// instead of an exception.
		List<PublicationHistoryBO> lastViewed = new ArrayList<PublicationHistoryBO>() ;
        // The parameters are attached to requestor, while the audit below is started and ended for
        // member, whose history is being read.
        addAuditParameter("member", member, requestor);
        addAuditParameter("catalog", catalog, requestor);
        boolean didAudit = performAudit(member, FIND_LAST_VIEWED);
        try {
            // Only the requestor's permission is checked. The member argument just chooses whose
            // view history is read.
            if (!getAuthService().isAuthorizedToViewContent(requestor)) {
                logger.error("Member " + requestor.getFullName() + " not authorization to view content");
				//An unauthorized requestor gets an empty list
                return lastViewed;

            }
            // numberOfRecentViews caps how many entries are returned, and showDuplicates is passed
            // through unchanged. The manager already returns business objects, so no transformer
            // is needed.
            lastViewed = PublicationManager.findLastViewed(member.getId(), catalog.getId(), numberOfRecentViews, showDuplicates);

        } catch (RWDBSQLException e) {
            logger.error("Error in findLastViewed: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in findLastViewed: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
		} finally {
            endAudit(member, didAudit);
        }
        return lastViewed;

    }

	/**
	 * Delete the given publish event and the associate history list of published publications
	 *
	 * @param requester the autheticated member who is requesting the publish
	 * @param catalog - catalog ownign publications
	 * @param publishEventId publisheEventId
	 * @throws PublicationServiceException
	 * @throws AuthorizationException - thrown if you are not allowed to perfomr the action
	 */
    public void deletePublishEvent(MemberBO requester, CatalogBO catalog, int publishEventId) throws PublicationServiceException, AuthorizationException{

        addAuditParameter("catalog", catalog, requester);
        addAuditParameter("publishEventId", publishEventId, requester);
        // The audit is opened for the requester, the member who asks for the deletion.
        boolean didAudit = performAudit(requester, DELETE_PUBLISH_EVENT);
        try {
            // Deleting needs the manage-publication-events permission. View permissions are
            // neither required nor sufficient.
            if (!getAuthService().isAuthorizedToManagePublicationEvents(requester)) {
                logger.error("Member " + requester.getFullName() + " not authorization to view content");
                throw new ManagePubEventsAuthorizationException(requester.getName());
            }
            // The deletion is keyed only by catalog id and event id, so no folder access check
            // applies.
            PublicationManager.deletePublishEvent( catalog.getId(),publishEventId);
        } catch (RWDBSQLException e) {
            logger.error("Error in deletePublishEvent: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in deletePublishEvent: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), requester);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), requester);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), requester);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(requester, didAudit);
        }
    }

	/**
	 * Get all the publications for a given publish event
	 *
	 * @param requester the autheticated member who is requesting the publish
	 * @param member  member to find list of views for
	 * @param catalog - catalog ownign publications
	 * @param publishEventId publisheEventId
	 * @throws PublicationServiceException
	 * @throws AuthorizationException - thrown if you are not allowed to perfomr the action
	 */
    public List<PublicationBO> getPublicationsForPublishEvent(MemberBO requester, MemberBO member, CatalogBO catalog, int publishEventId) throws PublicationServiceException, AuthorizationException {
        addAuditParameter("member", member, requester);
        addAuditParameter("catalog", catalog, requester);
        addAuditParameter("publishEventId", publishEventId, requester);
        // This outer audit wraps a second audit, which the internal method opens for the same
        // requester.
        boolean didAudit = performAudit(requester, GET_PUBLICATIONS_FOR_PUBLISH_EVENT);
        List<PublicationBO> publications = new ArrayList<PublicationBO>();
        try {
			//Need to make sure the requester is allowed to manage publication events
            if ( !getAuthService().isAuthorizedToManagePublicationEvents ( requester )  ) {
                logger.error("Member " + requester.getFullName() + " not authorization to manage publication events");
                throw new ManagePubEventsAuthorizationException(member.getName());
            }
            // The permission check has already passed, and the work is delegated to the public
            // internal method.
            publications = getPublicationsForPublishEventInternal(requester,member, catalog, publishEventId);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(requester, didAudit);
        }

        return publications ;

    }

	/**
	 * Internal to get all the publications for a given publish event
	 *
	 * @param requester the autheticated member who is requesting the publish
	 * @param member  member to find list of views for
	 * @param catalog - catalog ownign publications
	 * @param publishEventId publisheEventId
	 * @throws PublicationServiceException
	 */

    public List<PublicationBO> getPublicationsForPublishEventInternal(MemberBO requester, MemberBO member, CatalogBO catalog, int publishEventId) throws PublicationServiceException{

        // The list starts empty and is replaced by the manager's result on success.
        List<PublicationBO> publications = new ArrayList<PublicationBO>();
        addAuditParameter("member", member, requester);
        addAuditParameter("catalog", catalog, requester);
        addAuditParameter("publishEventId", publishEventId, requester);
        boolean didAudit = performAudit(requester, GET_PUBLICATIONS_FOR_PUBLISH_EVENT_INTERNAL);

        try {
            // This method checks no permission itself; its only gate is the access filter derived
            // from member. Callers such as getPublicationsForPublishEvent must check the
            // manage-events right before calling it.
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            // The filter uses member's id and member's view-all right. The list therefore reflects
            // what member could see, not what requester could see.
            publications = PublicationManager.getPublicationsForPublishEvent(catalog.getId(), member.getId(), publishEventId, doContentAccessCheck);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (R2WException e) {
            logger.error("Error in getPublicationsForPublishEventInternal: ", e);
            throw new PublicationServiceException(e);
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(requester, didAudit);
        }

        return publications ;

    }

    /**
	 * Fetch all the publication events
	 *
	 * @param requester the autheticated member who is requesting the publish
	 * @param catalog - catalog ownign publications
	 * @throws PublicationServiceException
	 * @throws AuthorizationException - thrown if you are not allowed to perfomr the action
	 */
    public List<PublishEventBO> getPublishEvents( MemberBO requester, CatalogBO catalog) throws PublicationServiceException, AuthorizationException {
        // Starts empty, and the manager's result replaces it once the permission check passes.
        List<PublishEventBO> publishEvents = new ArrayList<PublishEventBO>();
        addAuditParameter("catalog", catalog, requester);
        boolean didAudit = performAudit(requester, GET_PUBLISH_EVENTS);
        try {
            // Listing events needs the same manage-events permission as deleting them.
            if (!getAuthService().isAuthorizedToManagePublicationEvents(requester)) {
                logger.error("Member " + requester.getFullName() + " not authorization to manage publication events");
                throw new ManagePubEventsAuthorizationException(requester.getName());
            }

            // The calendar starts at the current time and is shifted by the catalog's configured
            // history range to get the earliest date to request.
            GregorianCalendar cal = new GregorianCalendar();
            CatalogSettings settings = SettingsManagerFactory.getInstance().getCatalogSettingsByCatalogId(catalog.getId(), false);
            // Both the calendar field and the offset come from the catalog settings, so the length
            // of the range can differ between catalogs.
            int field = settings.getPublishHistoryRangeCalendarField();
            int value = settings.getPublishHistoryRangeValueCalendarOffset();
            // The settings value is added as given. For example, a field of Calendar.MONTH with a
            // value of -3 moves the calendar three months back from now.
            cal.add(field, value);
            Date startDate = new Date(cal.getTimeInMillis());
            // Only the catalog id and the computed start date go to the manager, which returns the
            // events as business objects.
            publishEvents = PublicationManager.getPublishEvents(catalog.getId(), startDate);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), requester);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), requester);
            throw e;
        } catch (R2WException e) {
            logger.error("Error in getPublishEvents: ", e);
            throw new PublicationServiceException(e);
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), requester);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(requester, didAudit);
        }
        return publishEvents;
    }

	/**
	 * Overloads the audited name lookup above, with a different parameter order. It returns the
	 * PublicationDB entity for the member's catalog name and makes no permission check. move and
	 * copy use it to find the destination publication after changing it.
	 */
	public PublicationImpl getPublicationByNameAndFolderId(MemberBO user,int folderId ,String pubName ) throws PublicationServiceException{

        PublicationImpl pubImpl;

        addAuditParameter("folderId", folderId, user);
        addAuditParameter("pubName", pubName, user);

        // Uses the same audit operation constant as the other name-and-folder overload, so both
        // appear alike in the audit.
        boolean didAudit = performAudit(user, GET_PUBLICATION_BY_NAME_AND_FOLDER_ID);

            try {

                // The catalog is taken from the user's own catalog name. There is no catalogId
                // parameter in this overload.
                pubImpl = PublicationDB.getPublicationByNameAndFolderId(user.getCatalog().getName(), folderId, pubName);

            } catch (R2WException e) {
                logger.error("Error in getPublicationByNameAndFolderId: ", e);
                throw new PublicationServiceException(e);
            }catch (Exception e) {
                logger.error("Error in getPublicationByNameAndFolderId: ", e);
                throw new PublicationServiceException(e);
            }catch (Throwable t) {
                setFailureMessage(t.getMessage(), user);
                throw new PublicationServiceException(t);
            } finally {
                endAudit(user, didAudit);
            }

        return pubImpl;
    }


    /**
     * Validates a single move and returns the loaded source publication, throwing at the first
     * failed rule. The order is: catalog lookup, move and view rights, destination exists and is
     * writable, no version in approval, full control on the source folder, source differs from
     * destination, and destination is not a smart, root or personal folder.
     */
    private PublicationImpl doMovePublicationChecks(MemberBO member, int catalogId, int publicationId, int destFolderId) throws AuthorizationException, PublicationServiceException, VersionServiceException, CannotMoveDuringApprovalProcessException {
        PublicationImpl pub=null;
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("publicationId", publicationId, member);
        addAuditParameter("destFolderId", destFolderId, member);
        boolean didAudit = performAudit(member, DO_MOVE_PUBLICATION_CHECKS);
        try{
            // The catalog is loaded because its name is needed to read the publication and its
            // versions are checked against approval flows in that catalog.
            CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(catalogId);
            // Both the move right and the view right are required. Lacking either one produces the
            // same move-authorization exception.
            if ( !(getAuthService().isAuthorizedToMoveContent(member) && getAuthService().isAuthorizedToViewContent(member))) {
                throw new MoveContentAuthorizationException(member.getName());
            }
            FolderContentAccessBO destFolder = ServiceFactory.getInstance().getFolderService().getFolder(member,destFolderId,false,false);

            // A missing destination is reported with its id before any other folder rule is
            // applied.
            if(destFolder==null){
                throw new FolderNotFoundException(destFolderId);
            }

            // The parent id is read now so the smart-folder rule below can also reject direct
            // children of the smart folder.
            int destFolderParentId = destFolder.getParentId();

            // The member needs write access on the destination folder.
            if ( !destFolder.hasWriteAccess()) {
                throw new ContentAccessInvalidForFolderException(member.getName(), destFolder.getPath());
            }

            // Loaded by catalog name through PublicationDB so the version list below can be
            // inspected.
            pub =  PublicationDB.getPublicationById(catalog.getName(),publicationId);

            List<VersionDBO> versions = pub.getVersions();

            // A null version list skips the check. For example, with three versions where the
            // second is in an approval flow, the exception is thrown at the second version and the
            // third is never looked at.
            if (versions!=null) {
                for (VersionDBO version : versions) {
                    if( VersionManager.isVersionInApprovalFlow(catalog, version.getId())) {
                            throw new CannotMoveDuringApprovalProcessException();
                    }
                }
            }

            // The source folder is found from the publication id so its access rights can be read.
            int sourceFolderId = FolderManager.getFolderIDPublicationID(catalogId, publicationId);
            FolderContentAccessBO sourceFolder = ServiceFactory.getInstance().getFolderService().getFolder(member, sourceFolderId, false, false);

					// Moving needs full control on the source folder, which is stricter than the
					// read access that copying requires.
					if (!sourceFolder.hasFullControlAccess()) {
						throw new ContentAccessInvalidForFolderException(member.getName(), sourceFolder.getPath());
					}

            // A move into the folder the publication is already in is rejected.
            if (sourceFolderId == destFolder.getId()) {
                throw new CannotMoveFolderException(sourceFolder.getName(), destFolder.getName(), "Can't move folder to the same location.");
            }
            //Do not allow publications to be published into the smart folder
            if ((destFolderId == FolderBO.SystemFolder.SMART_FOLDER.getId()) || (destFolderParentId == FolderBO.SystemFolder.SMART_FOLDER.getId())) {
				// Only the destination and its direct parent are compared with the smart folder. A
				// folder nested two levels below the smart folder passes this test.
				throw new CantPublishToSmartFoldersException(destFolder.getName());
            }

			// The catalog root never accepts moved publications.
			if (destFolderId == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
				throw new CantPublishToCatalogRootException();
			}

			//Do not allow items to be published into the Personal folder
			if (destFolderId == FolderBO.SystemFolder.PERSONAL.getId()) {
				throw new CantPublishToPersonalFolderException(destFolder.getName());
			}


        } catch (RWDBSQLException e) {
            logger.error("Error in doMovePublicationChecks: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in doMovePublicationChecks: ", e);
            throw new PublicationServiceException(e);
        } catch (FolderServiceException e) {
            logger.error("Error in doMovePublicationChecks: ", e);
            throw new PublicationServiceException(e);
        } catch (CatalogServiceException e) {
            logger.error("Error in doMovePublicationChecks: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (CannotMoveDuringApprovalProcessException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return pub;
    }

    /**
     * Performs the copy counterpart of the move checks, with four differences. It needs the copy
     * right instead of the move right, needs read access on the source instead of full control,
     * rejects a missing source folder, and does not inspect version approval.
     */
    private PublicationImpl doCopyPublicationChecks(MemberBO member, int catalogId, int publicationId, int destFolderId) throws AuthorizationException, PublicationServiceException, VersionServiceException {
        PublicationImpl pub=null;
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("publicationId", publicationId, member);
        addAuditParameter("destFolderId", destFolderId, member);
        boolean didAudit = performAudit(member, DO_COPY_PUBLICATION_CHECKS);
        try{
            CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(catalogId);
            // Both the copy right and the view right must be present.
            if ( !(getAuthService().isAuthorizedToCopyContent(member) && getAuthService().isAuthorizedToViewContent (member)))  {
                throw new CopyContentAuthorizationException(member.getName());
            }
            FolderContentAccessBO destFolder = ServiceFactory.getInstance().getFolderService().getFolder(member,destFolderId,false,false);

            if(destFolder==null){
                throw new FolderNotFoundException(destFolderId);
            }

            int destFolderParentId = destFolder.getParentId();

            if ( !destFolder.hasWriteAccess()) {
                throw new ContentAccessInvalidForFolderException(member.getName(), destFolder.getPath());
            }

            // Unlike the move checks, the loaded versions are not examined, so a publication still
            // in an approval flow can be copied.
            pub =  PublicationDB.getPublicationById(catalog.getName(),publicationId);
            int sourceFolderId = FolderManager.getFolderIDPublicationID(catalogId, publicationId);
            FolderContentAccessBO sourceFolder = ServiceFactory.getInstance().getFolderService().getFolder(member,sourceFolderId,false,false);


            // A missing source folder is reported with its id, which the move checks do not do.
            if(sourceFolder==null){
                throw new FolderNotFoundException(sourceFolderId);
            }
            // Read access on the source folder is enough for a copy, because the source stays
            // where it is.
            if ( !sourceFolder.hasReadAccess()) {
                throw new ContentAccessInvalidForFolderException(member.getName(), sourceFolder.getPath());
            }

            // Copying into the publication's own folder is rejected in the same way as a move.
            if (sourceFolderId == destFolderId) {
                throw new CannotMoveFolderException(sourceFolder.getName(), destFolder.getName(), "Can't move folder to the same location.");
            }
            //Do not allow publications to be published into the smart folder
            if ((destFolderId == FolderBO.SystemFolder.SMART_FOLDER.getId()) || (destFolderParentId == FolderBO.SystemFolder.SMART_FOLDER.getId())) {
                // Smart folders, and folders directly under one, reject copies with the same
                // parent test the move checks use.
                throw new CantPublishToSmartFoldersException();
            }

            if (destFolderId == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
                throw new CantPublishToCatalogRootException();
            }

            //Do not allow items to be published into the Personal folder
            if (destFolderId == FolderBO.SystemFolder.PERSONAL.getId()) {
                throw new CantPublishToPersonalFolderException(destFolder.getName());
            }


        } catch (RWDBSQLException e) {
            logger.error("Error in doMovePublicationChecks: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in doMovePublicationChecks: ", e);
            throw new PublicationServiceException(e);
        } catch (FolderServiceException e) {
            logger.error("Error in doMovePublicationChecks: ", e);
            throw new PublicationServiceException(e);
        } catch (CatalogServiceException e) {
            logger.error("Error in doMovePublicationChecks: ", e);
            throw new PublicationServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return pub;
    }

    /**
     * Works in two passes. The first pass validates every id and checks each for a collision, so
     * any failure there stops the batch before anything is moved. The second pass moves each
     * publication and then updates activity, subscriptions and indexes.
     */
    public void movePublications(final MemberBO member, int catalogId, List<Integer> publicationIds,int destFolderId,int collisionResolution) throws AuthorizationException, PublicationServiceException, VersionServiceException, CollisionFoundInDestinationFolderException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("publicationIds", publicationIds, member);
        addAuditParameter("destFolderId", destFolderId, member);
        addAuditParameter("collisionResolution", collisionResolution, member);
        // The member is also recorded as an audit parameter, in addition to being the audited
        // actor.
        addAuditParameter("move_publications_by_member", member, member);
        boolean didAudit = performAudit(member, MOVE_PUBLICATIONS);
        try {
            // The catalog is fetched once and reused for every publication in the batch.
            CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(catalogId);
            for (int publicationId : publicationIds) {
                // The returned publication is not used here. This call matters only for the
                // exceptions it can throw.
                doMovePublicationChecks(member, catalogId, publicationId, destFolderId);
				//Check for collision
                boolean hasCollision = PublicationManager.detectCollision(member,catalog, publicationId, destFolderId, collisionResolution);
                if(hasCollision){
                    throw new CollisionFoundInDestinationFolderException(destFolderId);
                }
            }
            // In the second pass an exception ends the loop, so the remaining ids are not
            // processed.
            for (int publicationId : publicationIds) {
            try {
                // Read before the move so that the subscription update receives the folder the
                // publication came from.
                int sourceFolderId =  FolderManager.getFolderIDPublicationID(catalogId, publicationId);
                // Goes through the full audited and authorized lookup. The name it returns is used
                // to find the publication again in the destination.
                PublicationBO sourcePub = getPublication(member, catalogId, publicationId);
                PublicationManager.movePublication(member, catalog, publicationId, destFolderId, collisionResolution);
				// The destination entry is found by name. Its id is used together with the old
				// publicationId in the subscription and index updates, because the two ids can
				// differ.
				PublicationImpl destPub = getPublicationByNameAndFolderId(member, destFolderId,  sourcePub.getName());
                /* Log the Activity */
                ActivityLogger.logActivity(catalog.getId(), ActivityTypeDO.ActivityTypeEnum.CONTENT_MOVE, member.getName(), member.getIPaddress(), sourcePub.getName(), destFolderId);
                // The activity has already been logged at this point. A publication whose
                // destination cannot be found is logged as moved, then skipped without
                // subscription or index updates.
                if (destPub == null) {
                    logger.error("Error in movePublicationById: " + publicationId);
                    continue;
                }
				/* Update the subscriptions pointing to the old folder location */
				SubscriptionManager.updateAllSubscriptionsForMovedPublication(catalog, sourceFolderId, destFolderId, publicationId,destPub.getId());
				/* update indexes*/
                if (ServiceFactory.getInstance().getSettingsService().getSystemSettings().isEnableIndexer()) {
                    // For example, if publication 15 reappears as 88, the index entry for "15" is
                    // deleted and then both 15 and 88 are indexed again.
                    IndexerManager.deleteIndex(catalog.getName(), new String[]{String.valueOf(publicationId)});
					IndexerManager.indexDocument(catalog.getName(), String.valueOf(publicationId));
					IndexerManager.indexDocument(catalog.getName(), String.valueOf(destPub.getId()));
                }
            } catch (RWDBSQLException e) {
                    logger.error("Error in movePublicationById: ", e);
                    throw new PublicationServiceException(e);
                } catch (RWDataSourceException  e) {
                    logger.error("Error in movePublicationById: ", e);
                    throw new PublicationServiceException(e);
                } catch (VersionServiceException e) {
                    // The version exception is logged and rethrown unchanged, so the outer catch
                    // records its message.
                    logger.error("Error in movePublicationById: ", e);
					throw e;
                }
            }
        } catch (CatalogServiceException e) {
            // Failure to load the catalog is recorded, logged and then wrapped.
            setFailureMessage(e.getMessage(), member);
            logger.error("Error in movePublicationById: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (VersionServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (CollisionFoundInDestinationFolderException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
    }



    public void copyPublications(final MemberBO member, int catalogId, List<Integer> publicationIds,int destFolderId,int collisionResolution) throws AuthorizationException, PublicationServiceException, VersionServiceException, CollisionFoundInDestinationFolderException {
        addAuditParameter("catalogId", catalogId, member);
        addAuditParameter("destFolderId", destFolderId,member);
        addAuditParameter("publicationIds", publicationIds, member);
        addAuditParameter("collisionResolution", collisionResolution, member);
        addAuditParameter("copy_publications_by_member", member, member);
        // Auditing follows the move pattern, with the copy operation constant and the member
        // recorded as a parameter.
        boolean didAudit = performAudit(member, COPY_PUBLICATIONS);
        try {
            CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(catalogId);
            for (int publicationId : publicationIds) {
                // The check pass validates every id before any copy is made.
                doCopyPublicationChecks(member, catalogId, publicationId, destFolderId);
                //Check for collision
                if(collisionResolution == VersionConstants.CollistionResolution.NOT_SET.getId()){
                    boolean hasCollision = PublicationManager.detectCollision(member,catalog, publicationId, destFolderId, collisionResolution);
                    if(hasCollision){
                        throw new CollisionFoundInDestinationFolderException(destFolderId);
                    }
                }
            }
            // This second pass copies, logs and reindexes, one publication at a time.
            for (int publicationId : publicationIds) {
                try {
                    // The source is read through the audited lookup, so every copied publication
                    // also opens its own nested audit and view check.
                    PublicationBO sourcePub = getPublication(member, catalogId, publicationId);
                    PublicationManager.copyPublication(member, catalog, publicationId, destFolderId, collisionResolution);
                    // The copy is found by the source's name in the destination folder.
                    PublicationImpl destPub = getPublicationByNameAndFolderId(member, destFolderId,  sourcePub.getName());
                    // Unlike the move path, a copy whose destination cannot be found is skipped
                    // before the activity is logged.
                    if(destPub==null){
                        logger.error("Error in  copy PublicationById: " + publicationId);
                        continue ;
                    }
                    /* Log the Activity */
                    ActivityLogger.logActivity(catalogId, ActivityTypeDO.ActivityTypeEnum.CONTENT_COPY, member.getName(), member.getIPaddress(), sourcePub.getName(), destFolderId);

                    /* update indexes*/
                    if (ServiceFactory.getInstance().getSettingsService().getSystemSettings().isEnableIndexer()) {
                        // Both ids are indexed and nothing is deleted from the index, because the
                        // source publication remains.
                        IndexerManager.indexDocument(catalog.getName(), String.valueOf(sourcePub.getId()));
                        IndexerManager.indexDocument(catalog.getName(), String.valueOf(destPub.getId()));
                    }
                } catch (RWDBSQLException e) {
                    logger.error("Error in movePublicationById: ", e);
                    throw new PublicationServiceException(e);
                } catch (VersionServiceException e) {
                    logger.error("Error in movePublicationById: ", e);
                    // The version exception is wrapped in a new VersionServiceException with the
                    // original as its cause.
                    throw new VersionServiceException(e);
                }
            }
        } catch (CatalogServiceException e) {
            setFailureMessage(e.getMessage(), member);
            logger.error("Error in movePublicationById: ", e);
            throw new PublicationServiceException(e);
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (VersionServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        }catch (CollisionFoundInDestinationFolderException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
    }

    /**
     * Resolves a document id from a catalog name, folder path and publication name, with no audit
     * and no permission check.
     */
    public int getDocumentIdByFolderPathPubName(String catalog, String folderpath,
                                                   String pubName) throws PublicationServiceException {
        // The initial value is overwritten on every normal return, so the caller always gets the
        // value PublicationDB produced.
        int docid=-1;
        try {
            docid = PublicationDB.getDocIdByFolderPathPubName(catalog, folderpath,pubName);
        } catch (R2WException e) {
            logger.error("Error in getDocumentIdByFolderPathPubName: ", e);
            throw new PublicationServiceException(e);
        } catch (Throwable t) {
            logger.error("Error in getDocumentIdByFolderPathPubName: ", t);
            throw new PublicationServiceException(t);
        }
        return docid;

    }

    /**
     * Looks up a document through PublicationDB by the catalog's name, with no audit and no
     * permission check. It differs from the audited overload, which takes a member and a
     * catalogId.
     */
    public PublicationBO getPublicationByDocumentId(CatalogBO catalog,
                                                 int docId) throws PublicationServiceException {
        PublicationBO pub = null;
        try {
            pub = PublicationDB.getPublicationIdByDocumentId(catalog.getName(), docId);
        } catch (R2WException e) {
            logger.error("Error in getPublicationByDocumentId: ", e);
            throw new PublicationServiceException(e);
        } catch (Throwable t) {
            logger.error("Error in getPublicationByDocumentId: ", t);
            throw new PublicationServiceException(t);
        }
        return pub;

    }


    // Stub: always returns -1
	public static int getVersionCount(int pubId, String catalogName)
        {
            int versionCount = -1;
            return versionCount;

        }



	/**
	 * Changes the publication profile for the given publication ids, for all versions when
	 * switchAllVersions is true, after checking that the member may apply profiles.
	 */
	public void switchPublicationProfile(java.util.List<Integer> pubIds ,int profileId, boolean switchAllVersions, MemberBO memberBO) throws NotFoundException, AuthorizationException, VersionServiceException {

        addAuditParameter("profileId", profileId, memberBO);
        addAuditParameter("pubIds", pubIds, memberBO);
        addAuditParameter("switchAllVersions", switchAllVersions, memberBO);

        boolean didAudit = performAudit(memberBO, SWITCH_PUBLICATION_PROFILE);
		try {
            // Only the apply-profile right is checked. There is no per-folder access check on the
            // listed publications.
            if ( !getAuthService().isAuthorizedToApplyPublicationProfile(memberBO) )  {
                throw new ApplyPubProfileAuthorizationException(memberBO.getName());
            }
			logger.debug("Enter switchPublicationProfile");
			// VersionManager takes switchAllVersions before profileId, the reverse of this
			// method's parameter order.
			VersionManager.switchPublicationProfile(pubIds, switchAllVersions, profileId, memberBO);
			logger.debug("Exit switchPublicationProfile");
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), memberBO);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), memberBO);
			throw e;
		} catch (Throwable t) {
			// Unexpected failures are wrapped in VersionServiceException instead of
			// PublicationServiceException, which matches this method's declared exceptions.
			setFailureMessage(t.getMessage(), memberBO);
			throw new VersionServiceException(t);
		} finally {
			endAudit(memberBO, didAudit);
		}

	}

	/**
	 * Returns a version list for the specified publication id.
	 *
	 * @param authorizeduser the authorized user from the cuirrent request
	 * @param catalogId  the catalog to which the object belongs
	 * @param publicationId - id of the publication containing the version to return
	 * @return all version that exist for the given publication
	 * @throws PublicationServiceException - service layer exception
	 */

    public List<VersionBO> getVersions(MemberBO authorizeduser, int catalogId, int publicationId) throws PublicationServiceException {

        // Stays null when the member is not allowed to view. The method then returns null instead
        // of throwing.
        List<VersionBO> versions = null;

        addAuditParameter("catalogId", catalogId, authorizeduser);
        addAuditParameter("publicationId", publicationId, authorizeduser);

        boolean didAudit = performAudit(authorizeduser, GET_VERSIONS);
        try{

            // Access is decided in three tiers. View-all grants it outright. View-content grants
            // it only if the publication's folder is readable. Otherwise it stays false.
            boolean viewcontent = false;

            if ( getAuthService().isAuthorizedToViewContentAll ( authorizeduser )) {
                viewcontent = true;
            } else {
                if (  getAuthService().isAuthorizedToViewContent ( authorizeduser ))  {
				/*FIXME MOVE INTO OWN SERVICE METHOD --> USING NESTED TRY CATCH SO AS NOT OVRIDE EXCEPTION TYPE TO TOP LEVEL
				EXCEPTION*/
                    FolderService service = ServiceFactory.getInstance().getFolderService();
                    FolderContentAccessBO folder;
                    // Folder lookup errors are wrapped in the inner try, so they leave as
                    // PublicationServiceException and go to the matching outer branch.
                    try {
                        folder = service.getFolderByPublicationID(authorizeduser,publicationId,true);
                        if (folder.hasReadAccess()) {
                            viewcontent = true;
                        }
                    } catch (FolderServiceException e) {
                        logger.error("Error in getVersions: ", e);
                        throw new PublicationServiceException(e);
                    }
                }
            }
            // When access was not granted, no query runs and the method returns null.
            if(viewcontent) {
                try {

                    // The manager reads every version of the publication, and
                    // PublicationTransformer converts them into a list of business objects.
                    versions = PublicationTransformer.getVersionBOList(PublicationManager.getVersions(catalogId, publicationId));
                } catch (RWDBSQLException e) {
                    logger.error("Error in getVersions: ", e);
                    throw new PublicationServiceException(e);
                } catch (RWDataSourceException e) {
                    logger.error("Error in getVersions: ", e);
                    throw new PublicationServiceException(e);
                } catch (VersionServiceException e) {
                    logger.error("Error in getVersions: ", e);
                    throw new PublicationServiceException(e);
                }
            }
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), authorizeduser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizeduser);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(authorizeduser, didAudit);
        }
        return  versions;
    }

	/**
	 * Returns a version id list for the specified publication id.
	 *
	 * @param authorizeduser the authorized user from the cuirrent request
	 * @param catalogId  the catalog to which the object belongs
	 * @param publicationId - id of the publication containing the versionIds to return
	 * @return all version that exist for the given publication
	 * @throws PublicationServiceException - service layer exception
	 */

    public List<Integer> getVersionIds(MemberBO authorizeduser, int catalogId, int publicationId) throws PublicationServiceException, AuthorizationException {
        // Unlike getVersions, a denied member gets an exception here, not a null result.
        List<Integer> versionIds = null;
        addAuditParameter("catalogId", catalogId, authorizeduser);
        addAuditParameter("publicationId", publicationId, authorizeduser);
        boolean didAudit = performAudit(authorizeduser, GET_VERSION_IDS);
        try{
            boolean isAuthorized = false;
            // The auth service decides whether a folder check is needed. If it is not, access is
            // granted without reading the folder.
            if(getAuthService().isContentAccessCheckRequiredForPublication(authorizeduser, publicationId)){
                FolderService service = ServiceFactory.getInstance().getFolderService();
                FolderContentAccessBO folder = null;
                try {
                    folder = service.getFolderByPublicationID(authorizeduser,publicationId,true);
                } catch (FolderServiceException e) {
                    logger.error("Error in getVersionIds: ", e);
                    throw new PublicationServiceException(e);
                }
                // A null folder leaves isAuthorized false, so a publication without a folder is
                // refused.
                if ( folder != null) {
                    isAuthorized =  folder.hasReadAccess();
                }
            }
            else{
                isAuthorized = true;
            }
            if (!isAuthorized) {
                // The denial reports the publicationId through a document-level access exception.
                throw new ContentAccessInvalidForDocumentException(authorizeduser.getName(), publicationId);
            }
            try {
                // This unsorted overload of the manager is the only difference from
                // getSortedVersionIds below.
                versionIds = PublicationManager.getVersionIdsByPublicationId(catalogId, publicationId);
            } catch (RWDBSQLException e) {
                logger.error("Error in getVersionIds: ", e);
                throw new PublicationServiceException(e);
            } catch (RWDataSourceException e) {
                logger.error("Error in getVersionIds: ", e);
                throw new PublicationServiceException(e);
            }
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), authorizeduser);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authorizeduser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizeduser);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(authorizeduser, didAudit);
        }


        return versionIds;
    }


	/**
	 * Returns all formats in the given catalog.
	 *
	 * @return list of formats in the catalog
	 * @throws PublicationServiceException - service exception
	 */
    public List<FormatBO> getAllFormats(MemberBO authorizeduser, int catalogId) throws  PublicationServiceException{

        // Only auditing wraps this call. No permission is checked before the formats are read.
        List<FormatBO> formats = null;
        addAuditParameter("catalogId", catalogId, authorizeduser);
        boolean didAudit = performAudit(authorizeduser, GET_ALL_FORMATS);
        try {

            // Formats are read for the whole catalog by its id.
            formats = PublicationManager.getAllFormats( catalogId);

        } catch (RWDBSQLException e) {
            logger.error("Error in getAllFormats: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getAllFormats: ", e);
            throw new PublicationServiceException(e);
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizeduser);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(authorizeduser, didAudit);
        }
        return formats;

    }

    /*
    * Returns all formats in the catalog with the given name
    * */
    public List<FormatBO> getAllFormats(String  catalogName) throws  PublicationServiceException{
        // Reads formats by catalog name, with no audit and no permission check.
        List<FormatBO> formats = null;
        try {
            formats= PublicationManager.getAllFormats(catalogName);
        } catch (RWDBSQLException e) {
            logger.error("Error in getAllFormats: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getAllFormats: ", e);
            throw new PublicationServiceException(e);
        } catch (Throwable t) {
            logger.error("Error in getAllFormats: ", t);
            throw new PublicationServiceException(t);
        }
        return formats;
    }

	/**
	 * Returns the VersionBOs associated with the given Ids.
	 *
	 * @param authorizeduser the authorized user from the cuirrent request
	 * @param catalogId   - catalog to which the object belongs
	 * @param versionIds - ids of the versions to return
	 * @return list of versionBOs
	 * @throws PublicationServiceException - service layer exception
	 */
    public List<VersionBO> getVersionsByIds(MemberBO authorizeduser, int catalogId, List<Integer>versionIds) throws PublicationServiceException {

        // Stays null when the member may not view, and null is then returned without an exception.
        List<VersionBO> versions = null;

        addAuditParameter("catalogId", catalogId, authorizeduser);
        addAuditParameter("versionIds", versionIds, authorizeduser);

        boolean didAudit = performAudit(authorizeduser, GET_VERSION_BY_IDS);
        try{

            boolean viewcontent = false;

            // A member with view-all skips the per-version folder checks, even for an empty list
            // of ids.
            if ( getAuthService().isAuthorizedToViewContentAll ( authorizeduser )) {
                viewcontent = true;
            } else {
                if (  getAuthService().isAuthorizedToViewContent ( authorizeduser ))  {
				/*FIXME MOVE INTO OWN SERVICE METHOD --> USING NESTED TRY CATCH SO AS NOT OVRIDE EXCEPTION TYPE TO TOP LEVEL
				EXCEPTION*/
                    FolderService service = ServiceFactory.getInstance().getFolderService();
                    FolderContentAccessBO folder;
                    try {
                        // Read access is checked on the folder of each version
                        boolean allReadable = !versionIds.isEmpty();
                        // Access starts as granted only for a non-empty list and is withdrawn at
                        // the first unreadable folder. For example, for ids 5, 9 and 12 where 9's
                        // folder is not readable, the loop stops at 9, never looks up 12, and the
                        // method returns null.
                        for (Integer versionId : versionIds) {
                            folder = service.getFolderByVersionID(authorizeduser,versionId,true);
                            if (!folder.hasReadAccess()) {
                                allReadable = false;
                                break;
                            }
                        }
                        if (allReadable) {
                            viewcontent = true;
                        }
                    } catch (FolderServiceException e) {
                        logger.error("Error in getVersionsByIds: ", e);
                        throw new PublicationServiceException(e);
                    }
                }
            }
            // If any version failed the folder check, no query runs and null is returned.
            if(viewcontent) {
                try {

                    // The versions are fetched in one call for all ids and converted together.
                    versions = PublicationTransformer.getVersionBOList(PublicationManager.getVersionsByIds(catalogId, versionIds));
                } catch (RWDBSQLException e) {
                    logger.error("Error in getVersionsByIds: ", e);
                    throw new PublicationServiceException(e);
                } catch (RWDataSourceException e) {
                    logger.error("Error in getVersionsByIds: ", e);
                    throw new PublicationServiceException(e);
                } catch (VersionServiceException e) {
                    logger.error("Error in getVersionsByIds: ", e);
                    throw new PublicationServiceException(e);
                }
            }
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), authorizeduser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizeduser);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(authorizeduser, didAudit);
        }
        return  versions;
    }
	/**
	 * Returns a VersionBO associated with the given Id.
	 *
	 * @param authorizeduser the authorized user from the cuirrent request
	 * @param catalogId   - catalog to which the object belongs
	 * @param versionId - id of the version to return
	 * @return versionBO
	 * @throws PublicationServiceException - service layer exception
	 */

	@Deprecated
    public VersionBO getVersionById(MemberBO authorizeduser, int catalogId, int versionId) throws PublicationServiceException, AuthorizationException {

        // This lookup is not audited.
        VersionBO version = null;

        boolean isAuthorized = false;
        try {
            // The auth service decides per version whether a folder check is needed. A null folder
            // or one without read access refuses the request.
            if(getAuthService().isContentAccessCheckRequiredForVersion(authorizeduser, versionId)){
                //We look at the access for the folder containing the version
                FolderService service = ServiceFactory.getInstance().getFolderService();
                FolderContentAccessBO folder = service.getFolderByVersionID(authorizeduser,versionId,true);
                isAuthorized = folder != null && folder.hasReadAccess();
            }
            else{
                isAuthorized = true;
            }
            if ( !isAuthorized) {
                throw new ContentAccessInvalidForDocumentException(authorizeduser.getName(), versionId);
            }
            // Once access is settled, the unchecked internal lookup does the fetch.
            version = getVersionByIdInternal(catalogId, versionId);
        } catch (FolderServiceException e) {
            logger.error("Error in getVersionById: ", e);
            throw new PublicationServiceException(e);
        } catch (AuthorizationException e) {
            logger.error("Error in getVersionById: ", e);
            throw new PublicationServiceException(e);
        } catch (Throwable t) {
            logger.error("Error in getVersionById: ", t);
            throw new PublicationServiceException(t);
        }
        return version;
    }

	@Deprecated
    private VersionBO getVersionByIdInternal(int catalogId, int versionId) throws PublicationServiceException {
        VersionBO version = null;
        try {
            version = PublicationTransformer.getVersionBO(PublicationManager.getVersionById(catalogId, versionId));
        } catch (RWDBSQLException e) {
            logger.error("Error in getVersionById: ", e);
            throw new PublicationServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getVersionById: ", e);
            throw new PublicationServiceException(e);
        } catch (VersionServiceException e) {
            logger.error("Error in getVersionById: ", e);
            throw new PublicationServiceException(e);
        }   catch (Throwable t) {
            logger.error("Error in getVersionById: ", t);
            throw new PublicationServiceException(t);
        }
        return version;
    }

	/**
	 * Returns a version id list for the specified publication id, sorted by the given sort order.
	 *
	 * @param authorizeduser the authorized user from the current request
	 * @param catalogId  the catalog to which the object belongs
	 * @param publicationId - id of the publication containing the versionIds to return
	 * @param sortCode - the code which says how to sort the given information
	 * @return all version that exist for the given publication
	 * @throws PublicationServiceException - service layer exception
	 */

    public List<Integer> getSortedVersionIds(MemberBO authorizeduser, int catalogId, int publicationId, int sortCode) throws PublicationServiceException, AuthorizationException {
        // Follows the same flow as getVersionIds, but also records sortCode and passes it to the
        // manager.
        List<Integer> versionIds = null;
        addAuditParameter("catalogId", catalogId, authorizeduser);
        addAuditParameter("publicationId", publicationId, authorizeduser);
        addAuditParameter("sortCode", sortCode, authorizeduser);
        // Uses the same audit operation as getVersionIds, so the audit does not tell sorted and
        // unsorted requests apart.
        boolean didAudit = performAudit(authorizeduser, GET_VERSION_IDS);
        try{
            boolean isAuthorized = false;
            if(getAuthService().isContentAccessCheckRequiredForPublication(authorizeduser, publicationId)){
                FolderService service = ServiceFactory.getInstance().getFolderService();
                FolderContentAccessBO folder = null;
                try {
                    folder = service.getFolderByPublicationID(authorizeduser,publicationId,true);
                } catch (FolderServiceException e) {
                    logger.error("Error in getVersionIds: ", e);
                    throw new PublicationServiceException(e);
                }
                // A missing folder leaves isAuthorized false, which leads to the access exception
                // below.
                if ( folder != null) {
                    isAuthorized =  folder.hasReadAccess();
                }
            }
            else{
                isAuthorized = true;
            }
            if (!isAuthorized) {
                throw new ContentAccessInvalidForDocumentException(authorizeduser.getName(), publicationId);
            }
            try {
                // sortCode goes to the three-argument manager overload, which returns the ids in
                // the requested order.
                versionIds = PublicationManager.getVersionIdsByPublicationId(catalogId, publicationId, sortCode);
            } catch (RWDBSQLException e) {
                logger.error("Error in getVersionIds: ", e);
                throw new PublicationServiceException(e);
            } catch (RWDataSourceException e) {
                logger.error("Error in getVersionIds: ", e);
                throw new PublicationServiceException(e);
            }
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), authorizeduser);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authorizeduser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizeduser);
            throw new PublicationServiceException(t);
        } finally {
            endAudit(authorizeduser, didAudit);
        }
        return versionIds;
    }
}
