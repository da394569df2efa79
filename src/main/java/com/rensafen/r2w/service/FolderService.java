/*
 * Spring service for the folder tree of a catalog. It creates folders, looks them up by id, path,
 * version or publication, lists subfolders and ancestor or descendant ids, renames, moves and
 * removes folders, checks an uploaded directory tree for folders that cannot take publications,
 * and reads two catalog settings. Most member-facing methods share one frame: register audit
 * parameters, call performAudit, do the work in a try block, pass any failure message to
 * setFailureMessage, wrap unexpected errors in FolderServiceException, and call endAudit in
 * finally. AuthorizationService decides whether a lookup is scoped to the member or catalog-wide.
 * FolderManager returns DBOs that FolderTransformer turns into BOs, and the getFolder overloads
 * chain down to the AuthOverrideType versions.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.LoggingInfoDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateFolderException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.security.CreateFolderAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.DeleteFolderAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageAllFoldersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.MoveContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CannotCreateFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CannotMoveFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToPersonalFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToSmartFoldersException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.BadNameException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.FolderManager;
import com.rensafen.r2w.persistence.manager.FolderManagerFactory;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.settings.services.SettingsService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

import redwood.wachabe.utility.Messages;

/**
 * The instance methods use audit and failure helpers inherited from BaseService. The static fields
 * below are shared by every instance and by the static checkIfNonPublishFolder. Nested calls, such
 * as addFolder calling getFolder, open their own audits inside the caller's audit.
 */
@Service
public class FolderService extends BaseService {

    /**
     * Static so that checkIfNonPublishFolder, which has no instance of its own, can log through
     * the same logger as the instance methods.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(FolderService.class,
        "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

    /**
     * Used only while the class initialises, to resolve the three localized folder names below.
     */
    private static Messages messages = Messages.getInstance();
    /**
     * Resolved once at class load, so a message changed later is not seen. checkIfNonPublishFolder
     * compares directory names against these three values ignoring case.
     */
    private static String smartFolderName = messages.getMessage("common.text.Smart.Folders");
    private static String publicFolderName = messages.getMessage("common.text.Public");
    private static String personalFolderName = messages.getMessage("common.text.Personal");
    /**
     * One manager shared by all instances. It is used for the instance-level calls (recursive
     * creation, addSubFolder, member-scoped getFolder by id, getPersonalFolderPath, moveFolder).
     * The other calls go through static FolderManager methods.
     */
    private static FolderManager folderManager = new FolderManager();

    /**
     * Looked up from the ServiceFactory singleton on every call rather than cached, so each
     * authorization check uses whatever service the factory currently holds.
     */
    private AuthorizationService getAuthService() {
        return ServiceFactory.getInstance().getAuthorizationService();
    }

    /**
     * Creates every missing folder along a slash-separated path in one call. The member must hold
     * the catalog-level create-folder right; no parent folder is consulted. Authorization failures
     * and invalid arguments are rethrown as they are, and anything else is wrapped in
     * FolderServiceException.
     */
    public void addFoldersFromPath(MemberBO memberBO, String folderPath, String optionalFolderDescription) throws FolderServiceException, AuthorizationException,
        InvalidArgumentException {
        // Audit parameters are registered before performAudit starts the audit, as the other
        // audited methods here do. The flag it returns goes to endAudit in the finally block.
        addAuditParameter("folderPath", folderPath, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, ADD_FOLDERS_FROM_PATH);
        // The logging DTO carries the acting member and the catalog down into FolderManager
        // together with the path.
        LoggingInfoDTO logging = new LoggingInfoDTO();
        logging.setAuthorizedUser(memberBO);
        logging.setCatalog(memberBO.getCatalog());
        try {
            // Checked before anything is written, so an unauthorized member leaves the tree
            // unchanged.
            if (!getAuthService().isAuthorizedToCreateFolder(memberBO)) {
                throw new CreateFolderAuthorizationException(memberBO.getName());
            }
            folderManager.createRecursiveFolders(memberBO, folderPath, optionalFolderDescription, logging);
        } catch (CreateFolderAuthorizationException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (InvalidArgumentException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            // Runs on success and on every exception branch, once performAudit has returned, so
            // each audit that was opened is closed.
            endAudit(memberBO, didAudit);
        }
    }

    /**
     * Creates one subfolder under the folder with the given id and returns it as a
     * FolderContentAccessBO. The steps are: load the parent, check that the member may create
     * under that parent, reject an existing path, insert the folder, log the activity. Errors are
     * translated: invalid names become BadNameException, and data source or SQL errors become
     * CannotCreateFolderException.
     */
    public FolderContentAccessBO addFolder(MemberBO member, String ipAddress, int parentFolderID, String folderName, String optionalFolderDescription)
        throws FolderServiceException, BadNameException, AuthorizationException, DuplicateFolderException,
        CannotCreateFolderException {

        FolderContentAccessBO folderContentAccessBO = null;
        addAuditParameter("ipAddress", ipAddress, member);
        addAuditParameter("parentFolderId", parentFolderID, member);
        addAuditParameter("folderName", folderName, member);
        boolean didAudit = performAudit(member, ADD_FOLDER);
        try {
            LoggingInfoDTO logging = new LoggingInfoDTO();
            logging.setAuthorizedUser(member);
            logging.setCatalog(member.getCatalog());
            FolderContentAccessBO parentFolderBO = null;

            // The isDebugEnabled guard avoids building the formatted message when debug logging is
            // off.
            if (logger.isDebugEnabled()) {
                logger.debug(String.format("Call addFolder(memberId=%s, ipAddress=%s, parentFolderId=%s, folderName=%s)", member.getId(), ipAddress, parentFolderID,
                    folderName));
            }

            boolean ignoreRole = false;
            boolean getExplicitContentAccess = false;
            // Passing ignoreRole=false maps to AuthOverrideType.ALL further down, so a member with
            // a content access override can load a parent they have no explicit access to.
            parentFolderBO = getFolder(member, parentFolderID, ignoreRole, getExplicitContentAccess);

            if (logger.isDebugEnabled() && parentFolderBO != null) {
                logger.debug(String.format("Parent folder %s loaded successfully", parentFolderBO.getPath()));
            }

            if (logger.isDebugEnabled()) {
                logger.debug(String.format("Check memberId %s authorized to create sub folder", member.getId()));
            }

            // The parent-aware overload is used here, unlike the catalog-level check in
            // addFoldersFromPath. Creating under one folder can therefore be allowed while
            // creating under another is refused.
            if (!getAuthService().isAuthorizedToCreateFolder(member, parentFolderBO)) {
                if (logger.isDebugEnabled()) {
                    logger.debug(String.format("MemberId %s is not authorized to create sub folder", member.getId()));
                }
                throw new CreateFolderAuthorizationException(member.getName());
            }
            // For example, a parent path of /Public/Reports and folderName Q1 give
            // /Public/Reports/Q1. The name is appended as given; it is not trimmed or validated
            // here.
            String newFolderPath = parentFolderBO.getPath() + "/" + folderName;
            // doesFolderExist looks the path up catalog-wide with no member scoping. A folder the
            // member cannot see therefore still counts as a duplicate.
            if (doesFolderExist(member, newFolderPath)) {
                logger.debug(String.format("Folder %s exists. Throwing duplicate folder exception.", folderName));
                throw new DuplicateFolderException(newFolderPath);
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("Creating " + folderName);
                }

                // The folder is added under the parent's path, not its id, along with the optional
                // description and the logging DTO.
                FolderContentAccessDBO folderContentAccessDBO = folderManager.addSubFolder(member, parentFolderBO.getPath(), folderName, optionalFolderDescription,
                    logging);
                // The false flag is passed to the transformer, the same value used for
                // member-scoped results elsewhere in this class.
                boolean isAdmin = false;
                folderContentAccessBO = FolderTransformer.getFolderContentAccessBO(folderContentAccessDBO, isAdmin);

                // The activity is logged only after the insert returns, so a failed creation
                // records no FOLDER_CREATE entry.
                ActivityLogger.logActivity(member.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.FOLDER_CREATE, member.getName(), ipAddress, folderName,
                    parentFolderID);

                // The return happens inside try, so endAudit in finally still runs before the
                // caller gets the folder.
                return folderContentAccessBO;
            }
        } catch (FolderServiceException e) {
            logger.error("Error adding folder: " + e.getMessage(), e);
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (DuplicateFolderException e) {
            logger.error("Error adding folder: " + e.getMessage(), e);
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (InvalidArgumentException e) {
            logger.error("Error adding folder: " + e.getMessage(), e);
            setFailureMessage(e.getMessage(), member);
            throw new BadNameException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error adding folder: " + e.getMessage(), e);
            setFailureMessage(e.getMessage(), member);
            throw new CannotCreateFolderException(folderName, e);
        } catch (RWDBSQLException e) {
            logger.error("Error adding folder: " + e.getMessage(), e);
            setFailureMessage(e.getMessage(), member);
            throw new CannotCreateFolderException(folderName, e);
        } catch (AuthorizationException e) {
            logger.error("Error adding folder: " + e.getMessage(), e);
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            logger.error("Error adding folder: " + e.getMessage(), e);
            setFailureMessage(e.getMessage(), member);
            throw new FolderServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
    }

    /**
     * Maps folder ids to their paths within the member's catalog. The id list is passed to
     * FolderManager unchanged and no access check is made. Every failure becomes
     * FolderServiceException.
     */
    public Map<Integer, String> getFolderPaths(MemberBO memberBO, List<Integer> folderIDs) throws FolderServiceException {
        // Element 0 of getStackTrace is normally getStackTrace itself, so element 1 names the
        // executing method. It is used only in the BEGIN and END debug lines.
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        Map<Integer, String> folderPaths = null;
        addAuditParameter("folderIds", folderIDs, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_FOLDER_PATHS);

        try {
            // The catalog is taken from the member, not passed in, so ids from another catalog are
            // looked up in the member's catalog.
            folderPaths = FolderManager.getFolderPaths(memberBO.getCatalog().getName(), folderIDs);
        } catch (RWDBSQLException e) {
            logger.error("Error in " + methodName + ": ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in " + methodName + ": ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderPaths;
    }

    /**
     * Loads a folder by id without a member, audit or access check. The folder is marked with full
     * access by passing true to the transformer.
     */
    public FolderContentAccessBO getFolder(String catalogName, int folderID) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        FolderContentAccessBO folderBO = null;
        try {
            FolderContentAccessDBO f = FolderManager.getFolder(catalogName, folderID);
            folderBO = FolderTransformer.getFolderContentAccessBO(f, true);
        } catch (RWDBSQLException e) {
            logger.error("Error in getFolder: ", e);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getFolder: ", e);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            logger.error("Error in getFolder: ", e);
            throw new FolderServiceException(e);
        } finally {
            logger.debug("END: " + methodName);
        }
        return folderBO;
    }

    /**
     * Convenience overload that only takes the catalog's name and delegates to the path-based
     * lookup below.
     */
    public FolderContentAccessBO getFolder(CatalogBO catalog, String folderPath) throws FolderServiceException {
        return getFolder(catalog.getName(), folderPath);
    }

    /**
     * Path-based counterpart of the id lookup above: no member, no audit, full-access flag set.
     */
    public FolderContentAccessBO getFolder(String catalogName, String folderPath) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        FolderContentAccessBO folderBO = null;
        try {
            // create a folder BO based on the DBO
            FolderContentAccessDBO f = FolderManager.getFolder(catalogName, folderPath);
            folderBO = FolderTransformer.getFolderContentAccessBO(f, true);
        } catch (RWDBSQLException e) {
            logger.error("Error in getFolder: ", e);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getFolder: ", e);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            logger.error("Error in getFolder: ", e);
            throw new FolderServiceException(e);
        } finally {
            logger.debug("END: " + methodName);
        }
        return folderBO;
    }

    /**
     * Finds the folder that holds a given version. When the member has a content access override
     * and ignoreRole is false, the override's limited permission decides between a member-scoped
     * lookup and a plain one. Otherwise the lookup is always scoped to the member.
     */
    public FolderContentAccessBO getFolderByVersionID(MemberBO memberBO, int versionID, boolean ignoreRole) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        FolderContentAccessBO folderBO = null;
        addAuditParameter("versionId", versionID, memberBO);
        addAuditParameter("ignorerole", ignoreRole, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_FOLDER_BY_VERSION_ID);
        try {
            // create a folder BO based on the DBO
            FolderContentAccessDBO f = null;
            // The override is skipped when ignoreRole is true. The same boolean later selects the
            // transformer flag.
            boolean useOverride = getAuthService().isAnyContentAccessAuthorizationOverride(memberBO) && !ignoreRole;
            if (useOverride) {
                // A positive value means the override is limited to a specific permission rather
                // than full access.
                FolderContentAccessBO.FolderPermission limitedFolderPermissionOverride = getAuthService().getLimitedContentAccessOverride(AuthOverrideType.ALL,
                    memberBO);
                if (limitedFolderPermissionOverride.getValue() > 0) {
                    f = FolderManager.getFolderByVersionID(memberBO.getCatalog().getId(), versionID, memberBO.getId(), false);
                    if (f == null) {
                        // No member-scoped row was found, so the folder is read without scoping.
                        // It receives only the limited permission's code string as its permission.
                        f = FolderManager.getFolderByVersionId(memberBO.getCatalog().getId(), versionID);
                        f.setFolderPermission(limitedFolderPermissionOverride.getCodeString());
                    } else {
                        // The member already has explicit access. The DBO goes through a BO so
                        // addFolderPermission can merge the limited override into the existing
                        // permission, then goes back to a DBO for the shared transform below.
                        FolderContentAccessBO bo = FolderTransformer.getFolderContentAccessBO(f, true);
                        bo.addFolderPermission(limitedFolderPermissionOverride);
                        f = FolderTransformer.getFolderContentAccessDBO(bo);
                    }
                } else {
                    // A value of 0 here is an unrestricted override, so the unscoped row is used.
                    // With useOverride true, the transformer treats it as full access.
                    f = FolderManager.getFolderByVersionId(memberBO.getCatalog().getId(), versionID);
                }
            } else {
                // Without an applicable override, the result depends solely on the member's own
                // access to the folder.
                f = FolderManager.getFolderByVersionID(memberBO.getCatalog().getId(), versionID, memberBO.getId(), false);
            }
            // The transformer flag is true only when the override applies. It is the same value
            // the other lookups pass for full access.
            folderBO = FolderTransformer.getFolderContentAccessBO(f, useOverride);
        } catch (RWDBSQLException e) {
            logger.error("Error in getFolderByVersionId: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getFolderByVersionId: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderBO;
    }

    /**
     * Resolves the publication to its folder id, then reuses the audited getFolder with
     * getExplicitContentAccess=false. The access rules of that overload, including ignoreRole,
     * apply unchanged.
     */
    public FolderContentAccessBO getFolderByPublicationID(MemberBO memberBO, int publicationID, boolean ignoreRole) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        FolderContentAccessBO folderBO = null;
        addAuditParameter("publicationId", publicationID, memberBO);
        addAuditParameter("ignorerole", ignoreRole, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_FOLDER_BY_PUBLICATION_ID);
        try {
            // create a folder BO based on the DBO
            int folderId = FolderManager.getFolderIDPublicationID(memberBO.getCatalog().getId(), publicationID);
            folderBO = getFolder(memberBO, folderId, ignoreRole, false);
        } catch (RWDBSQLException e) {
            logger.error("Error in getFolderByPublicationId: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getFolderByPublicationId: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (FolderServiceException e) {
            logger.error("Error in getFolderByPublicationId: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderBO;
    }

    /**
     * Four-argument id lookup. It always asks for inherited group content access by delegating
     * with inheritGroupContentAccess=true, and adds its own audit around the nested one.
     */
    public FolderContentAccessBO getFolder(MemberBO memberBO, int folderID, boolean ignoreRole, boolean getExplicitContentAccess) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        FolderContentAccessBO folderBO = null;

        addAuditParameter("folderid", folderID, memberBO);
        addAuditParameter("ignorerole", ignoreRole, memberBO);
        addAuditParameter("getExplicitContentAccess", getExplicitContentAccess, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_FOLDER);
        try {
            folderBO = getFolder(memberBO, folderID, ignoreRole, getExplicitContentAccess, true);
        } catch (FolderServiceException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderBO;

    }

    /**
     * Translates ignoreRole into an AuthOverrideType: true becomes NONE and false becomes ALL. It
     * then delegates to the overload that does the actual lookup.
     */
    public FolderContentAccessBO getFolder(MemberBO memberBO, int folderID, boolean ignoreRole, boolean getExplicitContentAccess, boolean inheritGroupContentAccess)
        throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        FolderContentAccessBO folderBO = null;

        addAuditParameter("folderid", folderID, memberBO);
        addAuditParameter("ignorerole", ignoreRole, memberBO);
        addAuditParameter("getExplicitContentAccess", getExplicitContentAccess, memberBO);
        addAuditParameter("inheritGroupContentAccess", inheritGroupContentAccess, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_FOLDER);
        try {
            AuthOverrideType type = ignoreRole ? AuthOverrideType.NONE : AuthOverrideType.ALL;
            folderBO = getFolder(memberBO, folderID, type, getExplicitContentAccess, inheritGroupContentAccess);
        } catch (FolderServiceException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderBO;

    }

    /**
     * Core id lookup. Whether a content access check is required, and any limited override, both
     * come from AuthorizationService for the given override type. Three outcomes follow: a
     * member-scoped result, a member-scoped result widened by the limited permission, or a
     * catalog-wide result with full access.
     */
    public FolderContentAccessBO getFolder(MemberBO memberBO, int folderID, AuthOverrideType authOverrideType, boolean getExplicitContentAccess,
        boolean inheritGroupContentAccess) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        FolderContentAccessBO folderBO = null;

        addAuditParameter("folderid", folderID, memberBO);
        addAuditParameter("authOverrideType", authOverrideType, memberBO);
        addAuditParameter("getExplicitContentAccess", getExplicitContentAccess, memberBO);
        addAuditParameter("inheritGroupContentAccess", inheritGroupContentAccess, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_FOLDER);
        try {
            // Both values are fetched before branching. The limited permission is read even when
            // the first branch ignores it.
            boolean isContentAccessCheckRequired = getAuthService().isContentAccessCheckRequired(authOverrideType, memberBO);
            FolderContentAccessBO.FolderPermission limitedFolderPermissionOverride = getAuthService().getLimitedContentAccessOverride(authOverrideType, memberBO);
            // Member-scoped lookup. Explicit and inherited group access follow the two flags. The
            // transformer receives false, so only the member's real permission is kept.
            if (isContentAccessCheckRequired) {
                FolderContentAccessDBO f = folderManager.getFolder(memberBO.getCatalog(), folderID, memberBO, getExplicitContentAccess, inheritGroupContentAccess);
                folderBO = FolderTransformer.getFolderContentAccessBO(f, false);
            } else if (limitedFolderPermissionOverride.getValue() > 0) {
                // If Content Access overrides are limited, use explicit
                // content access to determine content access
                // but otherwise still get the folder info as if overrides
                // were enabled
                FolderContentAccessDBO f = folderManager.getFolder(memberBO.getCatalog(), folderID, memberBO, getExplicitContentAccess, inheritGroupContentAccess);
                folderBO = FolderTransformer.getFolderContentAccessBO(f, false);
                // The member has no row of their own for this folder. The folder is read without
                // scoping and given exactly the limited permission; setFolderPermission replaces
                // rather than merges.
                if (folderBO == null) {
                    FolderContentAccessDBO fallbackFolderDBO = FolderManager.getFolder(memberBO.getCatalog().getName(), folderID);
                    folderBO = FolderTransformer.getFolderContentAccessBO(fallbackFolderDBO, true);
                    folderBO.setFolderPermission(limitedFolderPermissionOverride);
                } else {
                    // The member already has access, so the limited permission is added to what
                    // they hold instead of replacing it.
                    folderBO.addFolderPermission(limitedFolderPermissionOverride);
                }
            } else {
                // create a folder BO based on the DBO with full content access
                FolderContentAccessDBO f = FolderManager.getFolder(memberBO.getCatalog().getName(), folderID);
                // No check is required and the override is unrestricted, so the folder is read
                // catalog-wide and marked with full access.
                folderBO = FolderTransformer.getFolderContentAccessBO(f, true);
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in getFolder: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getFolder: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        if (folderBO != null) {
            return folderBO;
        }

        return null;
    }

    /**
     * Reports whether a folder with this path exists in the member's catalog, regardless of the
     * member's access. Surrounding whitespace is trimmed from the path before the lookup. A null
     * path fails with NullPointerException, which the Throwable branch wraps in
     * FolderServiceException.
     */
    public boolean doesFolderExist(MemberBO memberBO, String folderPath) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName + ", folderPath='" + folderPath + "'");
        boolean isFolderExists = false;
        addAuditParameter("folderPath", folderPath, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, DOES_FOLDER_EXIST);
        FolderDBO folder = null;
        try {
            // Only a null result means the folder is absent. The returned DBO is used for nothing
            // else.
            folder = FolderManager.getFolder(memberBO.getCatalog().getName(), folderPath.trim());
            isFolderExists = (folder != null);
        } catch (RWDBSQLException e) {
            logger.error("Error in doesFolderExist: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in doesFolderExist: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName + ", folderPath='" + folderPath + "'");
        }
        return isFolderExists;
    }

    /**
     * Path-based counterpart of the ignoreRole overload: true maps to AuthOverrideType.NONE and
     * false to ALL before delegating.
     */
    public FolderContentAccessBO getFolder(MemberBO memberBO, String folderPath, boolean ignoreRole) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        addAuditParameter("folderPath", folderPath, memberBO);
        addAuditParameter("ignoreRole", ignoreRole, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_FOLDER);
        FolderContentAccessBO folderBO = null;
        try {
            AuthOverrideType authOverrideType = ignoreRole ? AuthOverrideType.NONE : AuthOverrideType.ALL;
            folderBO = getFolder(memberBO, folderPath, authOverrideType);
        } catch (FolderServiceException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderBO;
    }

    /**
     * Path lookup that first rewrites personal folder paths. A segment after /Personal/ may be a
     * member id, a user name or domain:name, and is replaced with the member's canonical personal
     * folder path. The same three-way access decision as the id lookup follows. In the full-access
     * branch, a missing personal subfolder is created through addFolder and returned.
     */
    public FolderContentAccessBO getFolder(MemberBO memberBO, String folderPath, AuthOverrideType authOverrideType) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        addAuditParameter("folderPath", folderPath, memberBO);
        addAuditParameter("authOverrideType", authOverrideType, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_FOLDER);
        FolderContentAccessBO folderBO = null;
        try {
            // fix the personal folder path if path contains member id or the
            // user id
            if (folderPath.startsWith("/Personal/")) {
                // For example, /Personal/42/Drafts splits into "", "Personal", "42", "Drafts". The
                // leading empty element is why the member segment sits at index 2.
                String[] folders = folderPath.split("/");
                // A path of just /Personal/ splits into two elements and is left unchanged.
                if (folders.length > 2) {
                    // fix the folder path if personal folder path was in the
                    // format /Personal/userID or memberID/...
                    MemberBO member = MemberTransformer.getMemberBO(MemberManager.getMemberById(memberBO.getCatalog().getId(), folders[2]));
                    // The segment is first tried as a member id. A non-null member means the path
                    // already names its owner by id.
                    boolean isActualMemberId = (member != null);
                    String personalFolder = folders[2];
                    // if the personal folder path failed to find a
                    // memberId, try fetching the member using the
                    // user id
                    if (!isActualMemberId) {
                        // could be a userID or domain:userID
                        if (personalFolder.indexOf(":") != -1) {
                            // For dom:user, the text before the first colon becomes the domain
                            // (dom) and the rest becomes the member name (user).
                            String domain = personalFolder.substring(0, personalFolder.indexOf(":"));
                            String memberName = personalFolder.substring(personalFolder.indexOf(":") + 1);
                            member = MemberTransformer.getMemberBO(MemberManager.getMemberByNameAndDomainAndType(memberBO.getCatalog().getName(), memberName, domain,
                                1));
                            // update the folderPath with the memberId
                            folderPath = folderManager.getPersonalFolderPath(member);
                        } else {
                            // Without a colon, the whole segment is taken as the member name
                            // within the member's catalog.
                            member = MemberTransformer.getMemberBO(MemberManager.getMemberByName(memberBO.getCatalog().getName(), personalFolder));
                            // update the folderPath with the memberId
                            folderPath = folderManager.getPersonalFolderPath(member);
                        }
                        // copy the rest of the path to the new folder path
                        if (folders.length > 3) {
                            // Everything after the segment that named the member is appended
                            // unchanged. For example, /Personal/someuser/Drafts/2 becomes the
                            // personal folder path followed by /Drafts/2.
                            for (int i = 3; i < folders.length; i++) {
                                String subFolder = folders[i];
                                folderPath += "/" + subFolder;
                            }
                        }
                    } else {
                        // update the folderPath with the correct personal
                        // folder path for the member
                        folderPath = folderManager.getPersonalFolderPath(member);
                        // This branch starts copying at index 3 and drops folders[3] when it
                        // repeats the member's domain-stripped name. For example,
                        // /Personal/42/someuser/Drafts keeps only /Drafts after the personal
                        // folder path when someuser is that name.
                        String shortPersonalFolderName = member.getDomainStrippedName();
                        // need to copy the rest of the path to the new
                        // folder path
                        if (folders.length > 4) {
                            if (!folders[3].equalsIgnoreCase(shortPersonalFolderName)) {
                                folderPath += "/" + folders[3];
                            }
                            for (int i = 4; i < folders.length; i++) {
                                String subFolder = folders[i];
                                folderPath += "/" + subFolder;
                            }
                        } else if (folders.length == 4 && !folders[3].equalsIgnoreCase(shortPersonalFolderName)) {
                            // With exactly four elements, the last one is kept only when it is not
                            // that name. Otherwise the result is the personal folder path alone.
                            folderPath += "/" + folders[3];
                        }
                    }
                }
            }

            // From here on, the rewritten path is used. The access decision matches the id-based
            // getFolder, but the member-scoped lookup is by catalog name, path and member id.
            boolean isContentAccessCheckRequired = getAuthService().isContentAccessCheckRequired(authOverrideType, memberBO);
            FolderContentAccessBO.FolderPermission limitedFolderPermissionOverride = getAuthService().getLimitedContentAccessOverride(authOverrideType, memberBO);
            if (isContentAccessCheckRequired) {
                // create a folder BO based on the DBO
                FolderContentAccessDBO f = FolderManager.getFolder(memberBO.getCatalog().getName(), folderPath, memberBO.getId());
                folderBO = FolderTransformer.getFolderContentAccessBO(f, false);
            } else if (limitedFolderPermissionOverride.getValue() > 0) {
                // If Content Access overrides are limited, use explicit
                // content access to determine content access
                // but otherwise still get the folder info as if overrides
                // were enabled
                FolderContentAccessDBO f = FolderManager.getFolder(memberBO.getCatalog().getName(), folderPath, memberBO.getId());
                folderBO = FolderTransformer.getFolderContentAccessBO(f, false);
                // No member-scoped row exists. The folder is read unscoped and given only the
                // limited permission.
                if (folderBO == null) {
                    FolderContentAccessDBO fallbackFolderDBO = FolderManager.getFolder(memberBO.getCatalog().getName(), folderPath);
                    folderBO = FolderTransformer.getFolderContentAccessBO(fallbackFolderDBO, true);
                    folderBO.setFolderPermission(limitedFolderPermissionOverride);
                } else {
                    folderBO.addFolderPermission(limitedFolderPermissionOverride);
                }
            } else {
                // create a folder BO based on the DBO with full content
                // access
                FolderContentAccessDBO f = FolderManager.getFolder(memberBO.getCatalog().getName(), folderPath);
                // Holds the folder created on the fly, if any. The catalog-wide lookup result f is
                // used only when nothing was created.
                FolderContentAccessBO hack = null;
                // a missing personal subfolder is created on the fly
                if (f == null && folderPath.startsWith("/Personal/")) {
                    // For example, /Personal/42/Drafts gives idx 12. The parent is read at
                    // /Personal/42 and the new folder is named Drafts.
                    int idx = folderPath.lastIndexOf("/");
                    FolderDBO parentfolder = FolderManager.getFolder(memberBO.getCatalog().getId(), folderPath.substring(0, idx));
                    // addFolder applies its own create authorization and duplicate checks and
                    // opens a nested audit. The member's stored IP address and a null description
                    // are passed.
                    hack = addFolder(memberBO, memberBO.getIPaddress(), parentfolder.getId(), folderPath.substring(idx + 1, folderPath.length()), null);
                }
                if (hack == null) {
                    folderBO = FolderTransformer.getFolderContentAccessBO(f, true);
                } else {
                    folderBO = hack;
                }
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in getFolder: ", e);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getFolder: ", e);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        if (folderBO != null) {
            return folderBO;
        }

        return null;
    }

    /**
     * Lists the subfolders of a folder together with another member's access to them. The caller
     * (authMemberBO) must hold some content access override. memberBO is the member whose access
     * is examined. The catalog argument is only audited; the lookup uses memberBO's catalog.
     */
    public List<FolderContentAccessBO> getSubFoldersWithFolderAccess(MemberBO authMemberBO, CatalogBO catalog, MemberBO memberBO, int folderID)
        throws FolderServiceException, ManageAllFoldersAuthorizationException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        List<FolderContentAccessDBO> folderDBOs = null;
        List<FolderContentAccessBO> folderBOs = null;
        addAuditParameter("catalog", catalog, authMemberBO);
        addAuditParameter("user", memberBO, authMemberBO);
        addAuditParameter("folderId", folderID, authMemberBO);
        boolean didAudit = false;
        didAudit = performAudit(authMemberBO, GET_SUB_FOLDERS_W_CONTENT_ACCESS);
        try {
            // Any override suffices. Without one, the request is refused before any data is read.
            boolean authorization = getAuthService().isAnyContentAccessAuthorizationOverride(authMemberBO);
            if (!authorization) {
                throw new ManageAllFoldersAuthorizationException(null);
            } else {
                folderDBOs = FolderManager.getSubfolders(memberBO.getCatalog().getName(), folderID, memberBO.getId());
                // The false flag keeps each subfolder's permission as the examined member actually
                // holds it.
                folderBOs = FolderTransformer.getFolderContentAccessBOs(folderDBOs, false);
            }
        } catch (ManageAllFoldersAuthorizationException e) {
            setFailureMessage(e.getMessage(), authMemberBO);
            throw e;
        } catch (Throwable e) {
            logger.error("Error in getSubFoldersWithContentAccess: ", e);
            setFailureMessage(e.getMessage(), authMemberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(authMemberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderBOs;
    }

    /**
     * Companion to the method above that lists the subfolders the examined member has no access
     * to. The same override requirement applies. Here the lookup uses the catalog argument's id.
     */
    public List<FolderContentAccessBO> getSubfoldersWithoutFolderAccess(MemberBO authMemberBO, CatalogBO catalog, MemberBO memberBO, int folderID)
        throws FolderServiceException, ManageAllFoldersAuthorizationException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        List<FolderContentAccessDBO> folderDBOs = null;
        List<FolderContentAccessBO> folderBOs = null;
        addAuditParameter("catalog", catalog, authMemberBO);
        addAuditParameter("user", memberBO, authMemberBO);
        addAuditParameter("folderId", folderID, authMemberBO);
        boolean didAudit = false;
        didAudit = performAudit(authMemberBO, GET_SUB_FOLDERS_WO_CONTENT_ACCESS);
        try {
            boolean authorization = getAuthService().isAnyContentAccessAuthorizationOverride(authMemberBO);
            if (!authorization) {
                throw new ManageAllFoldersAuthorizationException(null);
            } else {
                folderDBOs = FolderManager.getSubfoldersWithoutFolderAccess(catalog.getId(), memberBO.getId(), folderID);
                // The true flag marks the listed folders with full access for the caller, even
                // though the examined member lacks access.
                folderBOs = FolderTransformer.getFolderContentAccessBOs(folderDBOs, true);
            }
        } catch (ManageAllFoldersAuthorizationException e) {
            setFailureMessage(e.getMessage(), authMemberBO);
            throw e;
        } catch (Throwable e) {
            logger.error("Error in getSubfoldersWithoutContentAccess: ", e);
            setFailureMessage(e.getMessage(), authMemberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(authMemberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderBOs;
    }

    /**
     * Lists direct subfolders with AuthOverrideType.ALL, so a member's content access override is
     * honoured.
     */
    public List<FolderContentAccessBO> getSubfolders(MemberBO memberBO, int folderID) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        List<FolderContentAccessBO> subfolders = null;
        addAuditParameter("folderid", folderID, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_SUB_FOLDERS);
        try {
            subfolders = getSubfolders(memberBO, folderID, AuthOverrideType.ALL);
        } catch (FolderServiceException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return subfolders;
    }

    /**
     * Subfolder listing for an explicit override type. FolderManager already returns BOs, so no
     * transformer step is needed.
     */
    public List<FolderContentAccessBO> getSubfolders(MemberBO memberBO, int folderID, AuthOverrideType authOverrideType) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        addAuditParameter("folderid", folderID, memberBO);
        addAuditParameter("authOverrideType", authOverrideType, memberBO);

        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_SUB_FOLDERS);
        try {
            // The return is inside try, so the finally block still ends the audit after the list
            // is produced.
            return FolderManager.getSubFolders(memberBO, folderID, authOverrideType);
        } catch (RWDBSQLException e) {
            logger.error("Error in getSubfolders: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getSubfolders: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
    }

    /**
     * Returns another user's access to one folder, for callers holding any content access
     * override. The user and catalog come from the arguments, not from the calling member.
     */
    public FolderContentAccessBO getContentAccessForFolder(MemberBO memberBO, CatalogBO catalogBO, int userID, int folderID) throws FolderServiceException,
        ManageAllFoldersAuthorizationException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        FolderContentAccessBO folderBO = null;

        addAuditParameter("catalog", catalogBO, memberBO);
        addAuditParameter("userid", userID, memberBO);
        addAuditParameter("folderid", folderID, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_CONTENT_ACCESS_OF_FOLDER);
        try {
            boolean authorization = getAuthService().isAnyContentAccessAuthorizationOverride(memberBO);
            if (!authorization) {
                throw new ManageAllFoldersAuthorizationException(null);
            } else {
                // The returned BO describes userID's permission on the folder, not the calling
                // member's.
                folderBO = FolderManager.getFolderAccessForFolder(catalogBO.getId(), folderID, userID);
            }
        } catch (ManageAllFoldersAuthorizationException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (FolderServiceException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            logger.error("Error in getContentAccessForFolder: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return folderBO;
    }

    /**
     * Retrieves the ids of the folder tree below the given folder. Access
     * rights of the member are only ignored if the member has a content access
     * override and ignoreRole is false.
     * 
     * @param memberBO
     *            the requesting member
     * @param folderID
     *            ID of the root folder
     * @param showNoAccess
     *            whether to include folders without content access for the member
     * @param ignoreRole
     *            whether to ignore the member's content access override
     * @return {@link List} of Integer
     * @throws FolderServiceException
     */
    public List<Integer> getRecursiveSubfolderIDs(MemberBO memberBO, int folderID, boolean showNoAccess, boolean ignoreRole) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        List<Integer> subfolderIDs = null;
        addAuditParameter("folderid", folderID, memberBO);
        addAuditParameter("shownoaccess", showNoAccess, memberBO);
        addAuditParameter("ignorerule", ignoreRole, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_RECURSIVE_SUBFOLDER_IDS);
        try {
            // The catalog-wide tree is used only when an override exists and ignoreRole is false.
            // In every other case the member's id scopes the result.
            if (getAuthService().isAnyContentAccessAuthorizationOverride(memberBO) && !ignoreRole) {
                subfolderIDs = FolderManager.getSubfolderTreeIDs(memberBO.getCatalog().getName(), folderID, showNoAccess);
            } else {
                subfolderIDs = FolderManager.getSubfolderTreeIDs(memberBO.getCatalog().getName(), folderID, memberBO.getId(), showNoAccess);
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in getRecursiveSubfolderIds: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getRecursiveSubfolderIds: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return subfolderIDs;
    }

    /**
     * This method is not audit safe.
     */
    public List<Integer> getRecursiveSubfolderIDs(String catalogName, int folderID) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        List<Integer> subfolderIDs = null;
        try {
            // Unlike the member overload, this one has no showNoAccess option and no member
            // scoping.
            subfolderIDs = FolderManager.getSubfolderTreeIDs(catalogName, folderID);
        } catch (RWDBSQLException e) {
            logger.error("Error in getRecursiveSubfolderIds: ", e);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getRecursiveSubfolderIds: ", e);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            logger.error("Error in getRecursiveSubfolderIds: ", e);
            throw new FolderServiceException(e);
        } finally {
            logger.debug("END: " + methodName);
        }
        return subfolderIDs;
    }

    /**
     * Retrieves the ids of the parent folder tree of the given folder. Without
     * a content access override of the member and with showNoAccess == false
     * only the folders the member has access to will be returned.
     * 
     * @param memberBO
     *            the requesting member
     * @param folderID
     *            ID of the starting folder
     * @param showNoAccess
     *            whether to show folders without content access for the member
     * @return {@link List} of Integer
     * @throws FolderServiceException
     */
    public List<Integer> getRecursiveParentFolderIDs(MemberBO memberBO, int folderID, boolean showNoAccess) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        List<Integer> parentFolderIDs = null;
        addAuditParameter("folderid", folderID, memberBO);
        addAuditParameter("shownoaccess", showNoAccess, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, GET_RECURSIVE_SUBFOLDER_IDS);
        try {
            // Any content access override selects the catalog-wide tree. Unlike the subfolder
            // variant, there is no ignoreRole parameter to bypass it.
            if (getAuthService().isAnyContentAccessAuthorizationOverride(memberBO)) {
                parentFolderIDs = FolderManager.getParentFolderTreeIDs(memberBO.getCatalog().getName(), folderID, showNoAccess);
            } else {
                parentFolderIDs = FolderManager.getParentFolderTreeIDs(memberBO.getCatalog().getName(), folderID, memberBO.getId(), showNoAccess);
            }
        } catch (RWDBSQLException e) {
            logger.error("Error in getRecursiveParentFolderIds: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getRecursiveParentFolderIds: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
        return parentFolderIDs;
    }

    /**
     * This method is not audit safe.
     */
    public List<Integer> getRecursiveParentFolderIDs(String catalogName, int folderID) throws FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        List<Integer> parentFolderIDs = null;
        try {
            // This overload goes through the FolderManagerFactory singleton instead of the static
            // FolderManager call used by the member variant.
            parentFolderIDs = FolderManagerFactory.getInstance().getParentFolderTreeIDs(catalogName, folderID);
        } catch (RWDBSQLException e) {
            logger.error("Error in getRecursiveParentFolderIds: ", e);
            throw new FolderServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getRecursiveParentFolderIds: ", e);
            throw new FolderServiceException(e);
        } catch (Throwable e) {
            logger.error("Error in getRecursiveParentFolderIds: ", e);
            throw new FolderServiceException(e);
        } finally {
            logger.debug("END: " + methodName);
        }
        return parentFolderIDs;
    }

    /**
     * Deletes a folder for a member who holds the delete-folder right. The folder is reloaded by
     * id first. A member without a content access override has the manager check content access
     * during removal.
     */
    public void removeFolder(MemberBO memberBO, CatalogBO catalogBO, int folderID) throws FolderServiceException, DeleteFolderAuthorizationException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);

        addAuditParameter("catalog", catalogBO, memberBO);
        addAuditParameter("folderId", folderID, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, REMOVE_FOLDER);
        try {
            // Checked before the folder is loaded, so an unauthorized call performs no reads
            // beyond the audit.
            if (!getAuthService().isAuthorizedToDeleteFolder(memberBO)) {
                throw new DeleteFolderAuthorizationException(null);
            } else {
                // ignoreRole=false lets an override member load a folder they have no explicit
                // access to. A failed load surfaces as FolderServiceException.
                FolderDBO folder = FolderTransformer.getFolderDBO(getFolder(memberBO, folderID, false, false));
                // The flag is true exactly when the member has no override, so override holders
                // skip the per-folder content check.
                boolean doContentAccessCheck = !getAuthService().isAnyContentAccessAuthorizationOverride(memberBO);
                FolderManager.removeFolder(CatalogTransformer.getCatalogDBO(catalogBO), memberBO, folder, doContentAccessCheck);
            }
        } catch (DeleteFolderAuthorizationException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (FolderServiceException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
    }

    /**
     * Scans a list of local directories, such as an unpacked upload. It returns true when one
     * cannot receive publications: the smart folder, or a personal folder with no usable member
     * folder below it. The first match ends the scan.
     */
    public static boolean checkIfNonPublishFolder(File[] filefolderList, MemberBO memberBO) {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        boolean isNonPublishFolder = false;
        // The method is static, so it builds its own instance to call doesFolderExist for personal
        // folder paths.
        FolderService folderService = new FolderService();
        for (File element : filefolderList) {
            if (isNonPublishFolder)
                break;
            String thisFolder = element.toString();
            File file = new File(thisFolder);
            // Any entry named like the smart folder name, in any case, marks the list as
            // non-publishable at once.
            if (file.getName().equalsIgnoreCase(smartFolderName.toLowerCase())) {
                isNonPublishFolder = true;

                break;
            } else if (file.getName().equalsIgnoreCase(personalFolderName)) {
                // A personal folder starts as non-publishable. It is cleared below if its first
                // entry is a directory that holds either a plain file or a subdirectory already
                // existing as a catalog folder.
                isNonPublishFolder = true;
                File[] flistTemp = file.listFiles();
                // Only the first entry under the personal folder is examined. It is expected to be
                // the member's own directory.
                if (flistTemp.length > 0 && flistTemp[0].isDirectory()) {
                    File[] flist = flistTemp[0].listFiles();
                    for (File subElement : flist) {
                        String filePath = subElement.getAbsolutePath();
                        String lowerCaseFilePath = filePath.toLowerCase();
                        if (subElement.isDirectory()) {
                            // indexOf finds the first occurrence of the personal folder name in
                            // the absolute path, compared in lower case. The path from that point
                            // on becomes the candidate folder path.
                            int indOfPersonal = lowerCaseFilePath.indexOf(personalFolderName.toLowerCase());
                            String personalFolderForMember = filePath.substring(indOfPersonal);
                            personalFolderForMember = "/" + personalFolderForMember.replace("\\", "/");
                            boolean personalFolderExists = false;
                            try {
                                // A lookup error is logged and treated as a missing folder, so the
                                // scan continues.
                                personalFolderExists = folderService.doesFolderExist(memberBO, personalFolderForMember);
                            } catch (FolderServiceException e) {
                                logger.error(e.getMessage(), e);
                            }
                            // An existing personal subfolder makes the tree publishable, and the
                            // inner scan stops.
                            if (personalFolderExists) {
                                isNonPublishFolder = false;

                                break;
                            }
                        } else {
                            // A plain file directly inside the member's directory also makes the
                            // tree publishable.
                            isNonPublishFolder = false;
                            break;
                        }
                    }
                } else {
                    // An empty personal folder, or one whose first entry is a file, is treated as
                    // publishable. The outer scan ends here.
                    isNonPublishFolder = false;
                    break;
                }
            } else if (file.getName().equalsIgnoreCase(publicFolderName)) {
                // Only the case is corrected; the public folder does not change whether the result
                // is true or false.
                if (!file.getName().equals(publicFolderName)) {
                    // not capitalized as it should be--fix it
                    file.renameTo(new File(file.getParent() + File.separator + "Public"));
                }

            } else {
                // Entries matching none of the three names are skipped.
                continue;
            }
        }
        logger.debug("END: " + methodName);
        return isNonPublishFolder;
    }

    /**
     * Renames a folder and updates its description. It requires write access on the supplied BO,
     * rejects names containing path or wildcard characters, and refuses a new path that already
     * exists. It then passes the folder, its subtree ids and the new path to FolderManager.
     */
    public void updateFolder(MemberBO memberBO, CatalogBO catalogBO, FolderContentAccessBO folderBO, String newFolderName, String newFolderDescription)
        throws BadNameException, NotFoundException, DuplicateFolderException, FolderServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        addAuditParameter("catalog", catalogBO, memberBO);
        addAuditParameter("folder", folderBO, memberBO);
        addAuditParameter("folderNewName", newFolderName, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, UPDATE_FOLDER);
        try {
            // Write access is read from the BO the caller passed in; it is not reloaded at this
            // point.
            if (!folderBO.hasWriteAccess()) {
                throw new ContentAccessInvalidForFolderException(memberBO.getName(), folderBO.getPath());
            } else {
                // Rejects any of \ / : * ? " < > | so that the new name cannot add a path level or
                // break the path format.
                if (newFolderName.indexOf("\\") != -1 || newFolderName.indexOf("/") != -1 || newFolderName.indexOf(":") != -1 || newFolderName.indexOf("*") != -1
                    || newFolderName.indexOf("?") != -1 || newFolderName.indexOf("\"") != -1 || newFolderName.indexOf("<") != -1 || newFolderName.indexOf(">") != -1
                    || newFolderName.indexOf("|") != -1) {
                    throw new BadNameException();
                } else {
                    String folderPath = folderBO.getPath();
                    String folderOldName = folderBO.getName();
                    // For example, path /Public/Old gives lastIndexOf 7 and a last segment of Old.
                    String folderOldNameFromPath = folderPath.substring(folderPath.lastIndexOf("/") + 1);
                    // When the path's last segment does not match the stored name, ignoring case,
                    // the method returns without renaming.
                    if (folderOldNameFromPath.equalsIgnoreCase(folderOldName)) {
                        String folderParentPath = folderPath.substring(0, folderPath.lastIndexOf("/") + 1);
                        String folderNewPath = folderParentPath + newFolderName;
                        // A top-level path with no slash, such as Old, gives an empty parent path.
                        // The new path New then becomes /New.
                        if (!folderNewPath.startsWith("/")) {
                            folderNewPath = "/" + folderNewPath;
                        }
                        // A change that only alters letter case, such as /Public/Old to
                        // /Public/old, skips the duplicate check, because the existence lookup
                        // would find the folder itself.
                        if (!folderPath.equalsIgnoreCase(folderNewPath)) {
                            boolean doesFolderExist = doesFolderExist(memberBO, folderNewPath);
                            if (doesFolderExist) {
                                throw new DuplicateFolderException(folderNewPath);
                            }
                        }
                        // The folder is reloaded by id with ignoreRole=false, so an override
                        // member can rename a folder they hold no explicit access to.
                        FolderDBO folderDBO = FolderTransformer.getFolderDBO(getFolder(memberBO, folderBO.getId(), false, false));
                        // The unaudited subtree lookup supplies every descendant id so the manager
                        // can handle the whole subtree along with the new path.
                        List<Integer> subFolderIds = getRecursiveSubfolderIDs(catalogBO.getName(), folderBO.getId());
                        FolderManager.renameFolder(catalogBO, folderDBO, subFolderIds, folderNewPath, newFolderName, newFolderDescription);
                    }
                }
            }
        } catch (FolderServiceException e) {
            // Declared checked exceptions are rethrown as they are. Data source and SQL errors are
            // wrapped; BadNameException and DuplicateFolderException pass through.
            logger.error("Error in updateFolder: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (RWDataSourceException e) {
            logger.error("Error in updateFolder: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (RWDBSQLException e) {
            logger.error("Error in updateFolder: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } catch (BadNameException e) {
            logger.error("Error in updateFolder: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (DuplicateFolderException e) {
            logger.error("Error in updateFolder: ", e);
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
    }

    /**
     * Moves one folder under another after a fixed series of checks. In order, these are: the move
     * right, non-null arguments, different source and destination, destination neither the smart
     * folder nor one of its children nor the personal root, destination outside the source's
     * subtree, full control on the source or the manage-all right, and the move-content right if
     * the source holds publications.
     */
    public void moveFolder(MemberBO memberBO, CatalogBO catalogBO, FolderBO srcFolderBO, FolderBO destFolderBO) throws AuthorizationException,
        FolderServiceException, VersionServiceException, PublicationServiceException {
        String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
        logger.debug("BEGIN: " + methodName);
        addAuditParameter("catalog", catalogBO, memberBO);
        addAuditParameter("srcFolder", srcFolderBO, memberBO);
        addAuditParameter("destFolder", destFolderBO, memberBO);
        boolean didAudit = false;
        didAudit = performAudit(memberBO, MOVE_FOLDER);
        try {
            // Authorization comes before argument validation, so an unauthorized call with null
            // folders still fails as MoveContentAuthorizationException.
            if (!getAuthService().isAuthorizedToMoveFolder(memberBO)) {
                throw new MoveContentAuthorizationException(memberBO.getName());
            }
            if (srcFolderBO == null) {
                throw new com.rensafen.r2w.infrastructure.exception.service.IllegalArgumentException();
            } else if (destFolderBO == null) {
                throw new com.rensafen.r2w.infrastructure.exception.service.IllegalArgumentException();
            } else if (srcFolderBO.getId() == destFolderBO.getId()) {
                // pointless move..
                throw new CannotMoveFolderException(srcFolderBO.getName(), destFolderBO.getName(), "Can't move folder to the same location.");
            } else if (destFolderBO.getId() == FolderBO.SystemFolder.SMART_FOLDER.getId()
                || destFolderBO.getParentId() == FolderBO.SystemFolder.SMART_FOLDER.getId()) {
                // Rejects the smart folder itself and its direct children only, judged by the
                // destination's id and parent id.
                throw new CantPublishToSmartFoldersException();
            } else if (destFolderBO.getId() == FolderBO.SystemFolder.PERSONAL.getId()) {
                // Only the personal root itself is rejected here. A member's subfolder below it is
                // not matched by this id test.
                throw new CantPublishToPersonalFolderException(destFolderBO.getName());
            } else {
                // The destination is compared against every id in the source's subtree. For
                // example, moving 10 into 12 fails when 12 is listed below 10.
                List<Integer> subFolderIds = getRecursiveSubfolderIDs(catalogBO.getName(), srcFolderBO.getId());
                if (subFolderIds != null) {
                    for (int i = 0; i < subFolderIds.size(); i++) {
                        // a folder cannot be moved into one of its own
                        // subfolders
                        if (destFolderBO.getId() == subFolderIds.get(i)) {
                            // Moving into one's own subtree is reported as an authorization
                            // failure, not as CannotMoveFolderException.
                            throw new MoveContentAuthorizationException(memberBO.getName());
                        }
                    }
                }
                // content validation for the source folder

                FolderContentAccessBO ca = FolderManager.getFolderAccessForFolder(catalogBO.getId(), srcFolderBO.getId(), memberBO.getId());
                // Full control on the source is needed unless the member may manage all folders.
                // The access read is scoped to the member's id.
                if (!ca.hasFullControlAccess() && !getAuthService().isAuthorizedToManageAllFolders(memberBO)) {
                    throw new ContentAccessInvalidForFolderException(memberBO.getName(), srcFolderBO.getPath());
                }
                // check if pubs are in the folder
                PublicationService pubService = new PublicationService();
                // Publications are read only to decide whether the extra move-content right is
                // needed. A null or empty list skips that check.
                List<PublicationBO> pubs = pubService.getPublicationsInFolder(memberBO, catalogBO.getId(), srcFolderBO.getId());
                if (pubs != null && pubs.size() > 0) {
                    if (!getAuthService().isAuthorizedToMoveContent(memberBO)) {
                        throw new MoveContentAuthorizationException(memberBO.getName());
                    }
                }

                // actually move the folder to the new folder
                folderManager.moveFolder(memberBO, catalogBO, srcFolderBO, destFolderBO);
            }
        } catch (FolderServiceException e) {
            // Declared service and authorization exceptions are rethrown unchanged. Anything else,
            // such as the IllegalArgumentException thrown above, is wrapped in
            // FolderServiceException.
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (PublicationServiceException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), memberBO);
            throw new FolderServiceException(e);
        } finally {
            endAudit(memberBO, didAudit);
            logger.debug("END: " + methodName);
        }
    }

    /**
     * Reads the catalog setting that controls whether personal folders are shown. Settings errors
     * are wrapped in FolderServiceException.
     */
    public boolean shouldShowPersonalFolder(String catalogName) throws FolderServiceException {
        try {
            SettingsService settingsService = new SettingsService();
            String supportsPersonalFolder = settingsService.getCatalogSetting(catalogName, "r2w.supports.personal.folders");
            // Boolean.parseBoolean gives true only for "true" in any case. A missing or other
            // value gives false, which hides personal folders.
            return Boolean.parseBoolean(supportsPersonalFolder);
        } catch (CatalogSettingsException e) {
            throw new FolderServiceException(e);
        }
    }

    /**
     * Same pattern as above for the public folder setting. A fresh SettingsService is created on
     * each call.
     */
    public boolean shouldShowPublicFolder(String catalogName) throws FolderServiceException {
        try {
            SettingsService settingsService = new SettingsService();
            String supportsPublicFolder = settingsService.getCatalogSetting(catalogName, "r2w.show.public.folder");
            return Boolean.parseBoolean(supportsPublicFolder);
        } catch (CatalogSettingsException e) {
            throw new FolderServiceException(e);
        }
    }
}
