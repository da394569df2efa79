package com.rensafen.r2w.service;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.DelegationPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.FolderPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.SyncPermission;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.LoggingInfoDTO;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageContentAccessAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.FolderAccessServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.FolderAccessUtil;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.manager.FolderManager;
import com.rensafen.r2w.persistence.manager.FolderManagerFactory;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.persistence.manager.MemberManagerFactory;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.springframework.stereotype.Service;

/**
 * Provides methods to manage content access to folders within a catalog.
 */
@Service
public class ContentAccessService extends BaseService {

    /**
     * Registered once per class; the strings are passed to the logging factory along with the
     * class.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(ContentAccessService.class,
            "(C) Copyright 2014 Example Vendor",
            "$Id$");

    /**
     * Set only by the constructors and never reassigned, so tests can inject every collaborator.
     */
    private RWDBHandler rwdbHandler;
    private AuthorizationService authService;
    private FolderManager folderManager;
    private FolderService folderService;
    private MemberManager memberManager;

    /**
     * This constructor is used by the Spring Framework.
     */
    public ContentAccessService() {
        // Pulls each collaborator from its singleton factory at construction time.
        rwdbHandler = new RWDBHandler();
        authService = ServiceFactory.getInstance().getAuthorizationService();
        folderManager = FolderManagerFactory.getInstance();
        folderService = ServiceFactory.getInstance().getFolderService();
        memberManager = MemberManagerFactory.getInstance();
    }

    /**
     * This constructor is used for Unit and Integration testing.
     *
     * @param rwdbHandler  RWDBHandler instance.
     * @param authService  AuthorizationService instance.
     * @param folderService  FolderService instance.
     * @param folderManager  FolderManager instance.
     * @param memberManager  MemberManager instance.
     */
    ContentAccessService(RWDBHandler rwdbHandler,
                         AuthorizationService authService,
                         FolderService folderService,
                         FolderManager folderManager,
                         MemberManager memberManager)
    {
        // Package-private so tests in the same package can supply mocks.
        this.rwdbHandler = rwdbHandler;
        this.authService = authService;
        this.folderService = folderService;
        this.folderManager = folderManager;
        this.memberManager = memberManager;
    }

    /**
     * Grants a member explicit access to a folder. It audits, authorizes, validates, writes the
     * grant, adds NONE entries on parent folders without access, and then logs the activity.
     * Authorization failures are rethrown as they are; every other failure becomes a
     * FolderAccessServiceException.
     */
    public void applyContentAccess(
            MemberBO authorizedUser,
            FolderContentAccessBO folderContentAccess,
            boolean includeSubfolders,
            boolean overrideExistingPropagation)
            throws FolderAccessServiceException, ManageContentAccessAuthorizationException {

        // Runs before the try, but guards its own failures, so it cannot abort the request.
        debugLogParameters(authorizedUser, folderContentAccess, includeSubfolders, overrideExistingPropagation);

        // The three permissions and the folder content access are dereferenced here, outside the
        // try, so they must be non-null. A null fails before auditing starts and before any
        // failure message is set.
        addAuditParameter("memberId", folderContentAccess.getMemberId(), authorizedUser);
        addAuditParameter("folderId", folderContentAccess.getId(), authorizedUser);
        addAuditParameter("folderPermission", folderContentAccess.getFolderPermission().getCodeString(),
                          authorizedUser);
        addAuditParameter("delegationPermission", folderContentAccess.getDelegationPermission().getCodeString(),
                          authorizedUser);
        addAuditParameter("syncPermission", folderContentAccess.getSyncPermission().getCodeString(), authorizedUser);
        addAuditParameter("propagative", folderContentAccess.isPropagative(), authorizedUser);
        addAuditParameter("includeSubfolders", includeSubfolders, authorizedUser);
        addAuditParameter("overrideExistingPropagation", overrideExistingPropagation, authorizedUser);
        // didAudit is passed to endAudit in the finally block so the audit is closed on every
        // path.
        boolean didAudit = performAudit(authorizedUser, EDIT_CONTENT_ACCESS);

        // These defaults are what the catch blocks report when the failure comes before the
        // assignments below; folderid is -1 in that case.
        String catalogName = null;
        int catalogId = -1;
        int folderid = -1;
        int memberid = -1;
        try {

            // Does the authorized user have permission to make this content access change?
            checkAuthorizedToManageContentAccess(authorizedUser, folderContentAccess, includeSubfolders,
                                                 overrideExistingPropagation);

            // Authorization is checked before the parameters. An unauthorized caller gets the
            // authorization exception even when the parameters are invalid.
            checkApplyContentAccessParameters(authorizedUser, folderContentAccess);

            catalogName = authorizedUser.getCatalog().getName();
            catalogId = authorizedUser.getCatalog().getId();
            folderid = folderContentAccess.getId();
            memberid = folderContentAccess.getMemberId();

            // The folder is looked up before any write; its id is used in the activity log entry.
            FolderBO folder = folderService.getFolder(catalogName, folderid);

            // The member is loaded only to build the domain/name text of the activity log entry.
            MemberDBO memberDBO = memberManager.getMemberById(catalogId,memberid);
            MemberBO member = MemberTransformer.getMemberBO(memberDBO);

            LoggingInfoDTO logging = new LoggingInfoDTO();

            logging.setAuthorizedUser(authorizedUser);
            logging.setCatalog(authorizedUser.getCatalog());

            // apply the folder access
            folderManager.applyFolderAccessToFolder(
                    authorizedUser.getCatalog(),
                    memberid,
                    folderid,
                    folderContentAccess.getFolderPermission(),
                    folderContentAccess.getDelegationPermission(),
                    folderContentAccess.getSyncPermission(),
                    FolderAccessUtil.convertPropagative(folderContentAccess.isPropagative()),
                    includeSubfolders,
                    overrideExistingPropagation,
                    logging);

            // Takes the parent chain of the target folder and keeps only the ids where the member
            // has no folder access yet.
            List<Integer> filteredids = folderManager.getFolderIDsWithoutFolderAccess(catalogName,
                    folderManager.getParentFolderTreeIDs(catalogName, folderid), memberid);

            // Parent folders above the affected folder for which the member has no folder access
            // get explicit access with all permissions, including delegation, set to NONE.
            boolean includeSubfoldersForNoAccessGrant = false;
            // Applied with includeSubfolders false, so each call touches only that parent's own
            // entry. overrideExistingPropagation is passed through from the caller.
            boolean propagativeForNoAccessGrant = true;

            // Runs after the main grant has been applied.
            for(int i = 0; i < filteredids.size(); i++) {
                folderManager.applyFolderAccessToFolder(
                        authorizedUser.getCatalog(),
                        memberid,
                        filteredids.get(i),
                        FolderContentAccessBO.FolderPermission.NONE,
                        FolderContentAccessBO.DelegationPermission.NONE,
                        FolderContentAccessBO.SyncPermission.NONE,
                        FolderAccessUtil.convertPropagative(propagativeForNoAccessGrant),
                        includeSubfoldersForNoAccessGrant,
                        overrideExistingPropagation,
                        logging);
            }
            // Written only after all access changes succeed. Example text: "DOM/jdoe folder
            // permission: X delegation permission: Y ..." followed by the remaining flags.
            ActivityLogger.logActivity(authorizedUser.getCatalog().getId(),
                                       ActivityTypeDO.ActivityTypeEnum.CONTENT_ACCESS_EDIT,
                                       authorizedUser.getName(),
                                       authorizedUser.getIPaddress(),
                                       member.getDomain() + "/" + member.getName() +
                                       " folder permission: " + folderContentAccess.getFolderPermission().getCodeString() +
                                       " delegation permission: " + folderContentAccess.getDelegationPermission().getCodeString() +
                                       " sync permission: " + folderContentAccess.getSyncPermission().getCodeString() +
                                       " propagative: " + folderContentAccess.isPropagative() +
                                       " include subfolders: " + includeSubfolders +
                                       " override existing propagation: " + overrideExistingPropagation,
                                       folder.getId());
        } catch (ManageContentAccessAuthorizationException e) {
            // Logged at info, not error. The original exception is rethrown, not wrapped.
            logger.info("User " + authorizedUser.getName() + " is not authorized to manage content access");
            setFailureMessage(e.getMessage(), authorizedUser);
            throw e;

        } catch (R2WException e) {
            // Any other R2WException is logged with its stack trace and wrapped with the caller's
            // name and folderid.
            logger.error("Error in applyContentAccess: ", e );
            setFailureMessage(e.getMessage(), authorizedUser);
            throw new FolderAccessServiceException(authorizedUser.getName(), folderid, e);
        }
        catch (Throwable t) {
            // Runtime exceptions and errors are converted as well. Unlike the R2WException branch,
            // they are not logged here.
            setFailureMessage(t.getMessage(), authorizedUser);
            throw new FolderAccessServiceException(authorizedUser.getName(), folderid, t);
        }
        finally {
            endAudit(authorizedUser, didAudit);
        }
    }



    /**
     * Remove the member's explicit access to the given folder and optionally its subfolders.
     *
     * NOTE: Does not check if the authUser is authorized to remove access.
     *
     * @param authorizeduser  The user making the request.
     * @param memberid        This member's access is removed.
     * @param folderid        Remove access from this folder.
     * @param includesubfolders  Remove access to all subfolders.
     * @throws FolderAccessServiceException  Error removing folder access.
     */
    public void removeContentAccess(MemberBO authorizeduser, int memberid, int folderid, boolean includesubfolders)
    throws FolderAccessServiceException
    {
        // No authorization check is made; only the audit is recorded.
        addAuditParameter("memberId", memberid, authorizeduser);
        addAuditParameter("folderId", folderid, authorizeduser);
        addAuditParameter("includeSubfolders", includesubfolders, authorizeduser);
        boolean didAudit = performAudit(authorizeduser, EDIT_CONTENT_ACCESS);

        try {
            CatalogBO catalog = authorizeduser.getCatalog();

            // Read before the removal so the member's domain and name are available for the
            // activity log.
            MemberDBO theMember = memberManager.getMemberById(catalog.getId(), memberid);

            FolderBO folder = folderService.getFolder(catalog.getName(), folderid);

            LoggingInfoDTO logging = new LoggingInfoDTO();
            logging.setAuthorizedUser(authorizeduser);
            logging.setCatalog(authorizeduser.getCatalog());

            // With includesubfolders true, the removal also covers every subfolder of folderid.
            folderManager.removeOrDeleteFolderAccessForFolder(catalog, memberid, folderid, includesubfolders , logging);

            // Logged only after the removal succeeds.
            ActivityLogger.logActivity(authorizeduser.getCatalog().getId(),
                                       ActivityTypeDO.ActivityTypeEnum.CONTENT_ACCESS_REMOVE,
                                       authorizeduser.getName(),
                                       authorizeduser.getIPaddress(),
                                       theMember.getDomain() + "/" + theMember.getName() +
                                       " include subfolders: " + includesubfolders,
                                       folder.getId());

        } catch (RWDBSQLException e) {
            // Only database SQL errors are logged here; other failures are only recorded as the
            // failure message.
            logger.error("Error in removeContentAccess: " + e.getMessage(), e);
            setFailureMessage(e.getMessage(), authorizeduser);
            throw new FolderAccessServiceException(authorizeduser.getName(), folderid, e);
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authorizeduser);
            throw new FolderAccessServiceException(authorizeduser.getName(), folderid, t);
        } finally {
            endAudit(authorizeduser, didAudit);
        }
    }


    /**
     * Apply true folder permissions to the given folder.  True folder permissions consist of:
     *    effective folder permissions - the actual permission granted to a member, and
     *    folder sync permissions - a sub-set of folder permissions that indicate whether and how
     *    folder content should be synchronized to the member's computer.
     *
     * Another facet of folder permissions is that they propagate through parent folders to
     * subfolders.  Hence, the propagation is considered when adding or updating permissions.
     *
     * @throws FolderAccessServiceException  Error applying content access to subfolder.
     */
    public void applyContentAccessToSubfolder(
        CatalogBO catalog,
        int folderid,
        LoggingInfoDTO loggingInfo)
        throws FolderAccessServiceException
    {
        // No audit and no authorization check; the caller supplies the catalog and logging
        // context.
        try {
            // Validate that the folder exists.
            folderService.getFolder(catalog.getName(), folderid);

            // Update all folder access permissions for this subfolder (without affecting subfolders.)
            folderManager.applyFolderAccessToFolderInheritedFromParent(catalog, folderid, loggingInfo);
        } catch (RWDataSourceException e) {
            logger.error("Error in applyContentAccessToSubfolder: ", e);
            throw new FolderAccessServiceException(folderid, e);

        } catch (RWDBSQLException e) {
            logger.error("Error in applyContentAccessToSubfolder: ", e);
            throw new FolderAccessServiceException(folderid, e);

        } catch (FolderServiceException e) {
            logger.error("Error in applyContentAccessToSubfolder: ", e);
            throw new FolderAccessServiceException(folderid, e);

        } catch (Throwable t) {
            logger.error("Error in applyContentAccessToSubfolder: ", t);
            throw new FolderAccessServiceException(folderid, t);
        }
    }



    /**
     * Does the given folder have at least one explicitly defined ContentAccess entry?
     *
     * @param authUser  The user asking this question.
     * @param catalogid  The catalog for the question's folder.
     * @param folderid  > 0
     * @return true if at least one catalog member has specifically-defined explicit access to this folder.
     * @throws AuthorizationException User is not authorized to manage content access.
     * @throws FolderAccessServiceException  Error checking for existence of explicit folder access.
     */
    public boolean isExplicitContentAccessSpecifiedForFolder(
        MemberBO authUser,
        int catalogid,
        int folderid)
    throws FolderAccessServiceException, AuthorizationException
    {
        // Audited even when the caller turns out not to be authorized.
        addAuditParameter("folderId", folderid, authUser);
        boolean didAudit = performAudit(authUser, IS_EXPLICIT_CONTENT_ACCESS_SPECIFIED_FOR_FOLDER);
        boolean result   = false;

        try {
            // Does the caller have permission to manage and view content access for any member?
            if (! authService.isAuthorizedToManageContentAccess(authUser)) {
                setFailureMessage("Not auth to check content access on folder", authUser);
                throw new ManageContentAccessAuthorizationException(authUser.getName());
            }

            // Uses the catalogid argument, not the caller's own catalog.
            result = folderManager.isExplicitFolderAccessSpecifiedForFolder(catalogid, folderid);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (FolderServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new FolderAccessServiceException(authUser.getName(), folderid, e);
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new FolderAccessServiceException(authUser.getName(), folderid, t);
        } finally {
            endAudit(authUser, didAudit);
        }
        // Reached only on success, so false means the query found no explicit entry.
        return result;
    }

    /**
     * Validate the parameters provided to applyContentAccess.
     *
     * @param authorizedUser        Caller to applyContentAccess.
     * @param folderContentAccess   Content access to apply to a member for a folder.
     * @throws FolderAccessServiceException If any applyContentAccess parameter is invalid.
     */
    void checkApplyContentAccessParameters(
            MemberBO authorizedUser,
            FolderContentAccessBO folderContentAccess)
    throws FolderAccessServiceException
    {
        // Every rule is checked and logged before one exception is thrown, so the log lists all
        // invalid parameters of a request at once.
        boolean parametersValid = true;
        // -----------------------------------------------
        // Validate the specific permissions granted to the
        // folder.
        if (! folderContentAccess.isFolderPermissionGreaterOrEqualSyncPermission()) {
            logger.error("Invalid parameter. Sync permission greater than folder permission not permitted.");
            parametersValid = false;
        }

        // isEqual is called on each permission, so all three must be non-null.
        if (folderContentAccess.getFolderPermission().isEqual(FolderPermission.UNDEFINED)) {
            logger.error("Invalid parameter. Folder permission is UNDEFINED");
            parametersValid = false;
        }

        if (folderContentAccess.getDelegationPermission().isEqual(DelegationPermission.UNDEFINED)) {
            logger.error("Invalid parameter. Delegation permission is UNDEFINED");
            parametersValid = false;
        }

        if (folderContentAccess.getSyncPermission().isEqual(SyncPermission.UNDEFINED)) {
            logger.error("Invalid parameter. Sync permission is UNDEFINED");
            parametersValid = false;
        }

        // -----------------------------------------------
        // Validate the folder and member for which access
        // is being granted.
        if (folderContentAccess.getId() <= 0) {
            logger.error("Invalid parameter. FolderId " + folderContentAccess.getId());
            parametersValid = false;
        }
        if (folderContentAccess.getMemberId() <= 0) {
            logger.error("Invalid parameter. MemberId " + folderContentAccess.getMemberId());
            parametersValid = false;
        }

        // -----------------------------------------------
        // Validate the authorized user.
        if (authorizedUser.getId() <= 0) {
            logger.error("Invalid parameter. Invalid authorizedUser id.");
            parametersValid = false;
        }

        // The else-if keeps a null catalog from being dereferenced for its id.
        if (authorizedUser.getCatalog() == null) {
            logger.error("Invalid parameter. Catalog undefined for AuthorizedUser.");
            parametersValid = false;
        }

        else if (authorizedUser.getCatalog().getId() <= 0) {
            logger.error("Invalid parameter. Invalid catalogId.");
            parametersValid = false;
        }
        // The exception carries the caller's name and the requested folder id, but not the
        // reasons, which are only in the log.
        if (! parametersValid)
            throw new FolderAccessServiceException(authorizedUser.getName(), folderContentAccess.getId());
    }


    /**
     * Catalog-wide content access or member management rights pass without further checks.
     * Otherwise the caller must hold sufficient delegation on the folder, and possibly its
     * subtree.
     */
    private void checkAuthorizedToManageContentAccess(
            MemberBO authorizedUser,
            FolderContentAccessBO folderContentAccessBO,
            boolean includeSubfolders,
            boolean overrideExistingPropagation)
    throws ManageContentAccessAuthorizationException, RWDBSQLException, RWDataSourceException
    {
        // Starts as null so the finally block can close it whether or not a connection was opened.
        R2WConnection catalogConnection = null;
        try {
            // Reads authorizedUser's catalog before checkApplyContentAccessParameters has
            // validated it.
            int catalogId = authorizedUser.getCatalog().getId();

             // Does the user have authorization to manage content access?
       
            boolean hasAuthorization = hasManageContentAccessAuthorization(authorizedUser) ||
                                               hasManageMembersAuthorization(authorizedUser);
            if (!hasAuthorization) {
                // A catalog connection is opened only when both role checks fail.
                catalogConnection = rwdbHandler.getCatalogConnection(catalogId);

                if (!hasSufficientDelegationManagePermission(catalogConnection, authorizedUser,
                                                             folderContentAccessBO, includeSubfolders,
                                                             overrideExistingPropagation)) {
                    throw new ManageContentAccessAuthorizationException(authorizedUser.getName());
                }

            }
        } finally {
            // Runs on every path, including when the authorization exception is thrown.
            BaseDB.quietClose(catalogConnection);
        }
    }


    private boolean hasManageContentAccessAuthorization(MemberBO authorizeduser) {

        return authService.isAuthorizedToManageContentAccess(authorizeduser);
    }

    private boolean hasManageMembersAuthorization(MemberBO authorizeduser) {

        return authService.isAuthorizedToManageMembers(authorizeduser);
    }


    /**
     * Any user with Delegation Permission Manage or higher for a folder is authorized to manage FolderAccess for
     * that folder and its subfolders, up to the highest level of the authorized user's folder permission.
     * <p/>
     * FolderPermission greater than the user's folder permission cannot be granted.
     * SyncPermission greater than the user's folder permission cannot be granted.
     * DelegationPermission other than NONE can only be granted with DELEGATE or higher delegation permission.
     *
     * @return  true if the user has MANAGE or higher delegation permission and sufficient folder permission
     *          on the folder, and also on all subfolders when 'includeSubfolders' is true and either the
     *          granted access is propagative or existing propagation is overridden.
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    private boolean hasSufficientDelegationManagePermission(R2WConnection catalogConnection,
                                                            MemberBO authorizedUser,
                                                            FolderContentAccessBO folderContentAccessBO,
                                                            boolean includeSubfolders,
                                                            boolean  overrideExistingPropagation)
    throws RWDBSQLException, RWDataSourceException
    {
        FolderPermission    grantFP  = folderContentAccessBO.getFolderPermission();
        SyncPermission      grantSP  = folderContentAccessBO.getSyncPermission();
        DelegationPermission grantDP = folderContentAccessBO.getDelegationPermission();
        // Sync permission is mapped onto the folder permission scale so it can be compared with
        // the caller's folder permission.
        FolderPermission    normalizedGrantSP = FolderPermission.from(grantSP);

        // Override existing propagation implies auth checks on all subfolders.
        boolean forceSubfoldersAuthCheck = includeSubfolders && overrideExistingPropagation;
        if (logger.isDebugEnabled()) {
            logger.debug("forceSubfolderAuthCheck: " + forceSubfoldersAuthCheck);
        }

        // "Content access" means: not user-specific, e.g., consider permissions assigned to groups.
        boolean inheritGroupContentAccess = true;
        // An instance is needed for getSubfolders; getFolderExplicit is called statically.
        FolderDAO folderDAO = new FolderDAO();
        // add appends at the tail and pop removes from the head, so folders are checked
        // breadth-first, starting with the target folder.
        Deque<Integer> dirs = new ArrayDeque<Integer>();
        dirs.add(folderContentAccessBO.getId());
        // Constant for the whole walk, so the subfolder decision below is the same on every
        // iteration.
        boolean grantPropagative = folderContentAccessBO.isPropagative();
        while (!dirs.isEmpty()) {
            Integer currentFolderId = dirs.pop();

            if (logger.isDebugEnabled()) {
                logger.debug("Check authorizedUserId " + authorizedUser.getId() + " has sufficient delegation " +
                             "permission for folderId " + currentFolderId + " to grant memberId " +
                             folderContentAccessBO.getMemberId() + " FP " + grantFP + ", DP " + grantDP +
                             ", SP " + grantSP + ", P " + grantPropagative);
            }

            // Does the user have any content access to this folder?
            FolderContentAccessDBO currentFolderContentAccessDBO =
                FolderDAO.getFolderExplicit(catalogConnection, currentFolderId, authorizedUser.getId(),
                                            inheritGroupContentAccess);
            // A folder where the caller has no access record denies the whole request, including
            // when it is a subfolder.
            if (currentFolderContentAccessDBO == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("authorizedUser has no content access record for folder.");
                }
                return false;
            }

            // Does the user have appropriate Delegation Permission for this folder?
            FolderContentAccessBO  currentFolderContentAccess = FolderTransformer.getFolderContentAccessBO(
                    currentFolderContentAccessDBO,
                    false);
            DelegationPermission  authUserDP = currentFolderContentAccess.getDelegationPermission();
            FolderPermission     authUserFP = currentFolderContentAccess.getFolderPermission();
            boolean  authUserCurrentFolderPropagative = currentFolderContentAccess.isPropagative();
            if (logger.isDebugEnabled()) {
                logger.debug("authorizedUser delegation permission " + authUserDP);
                logger.debug("authorizedUser folder permission " + authUserFP);
                logger.debug("authorizedUser propagative permission " + authUserCurrentFolderPropagative);
            }

            // MANAGE is the minimum delegation permission for changing anyone's access.
            if (authUserDP.isLessThan(DelegationPermission.MANAGE)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Insufficient delegation permission " + authUserDP + ".  " + DelegationPermission.MANAGE +
                                 " or higher delegation permission required.");
                }
                return false;
            }

            // Grant'd folder permission must be equal to or less than the authorized user's folder permission.
            if (authUserFP.isLessThan(grantFP)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Insufficient folder permission to grant folder permission " + grantFP);
                }
                return false;
            }

            // Normalized grant'd sync permission must be equal to or less than the authorized user's folder permission.
            if (authUserFP.isLessThan(normalizedGrantSP)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Insufficient folder permission to grant sync permission " + normalizedGrantSP);
                }
                return false;
            }

            // Granting any delegation above NONE needs DELEGATE or higher; MANAGE alone only
            // allows grants with delegation NONE.
            if (grantDP.isGreaterThan(DelegationPermission.NONE) &&
                authUserDP.isLessThan(DelegationPermission.DELEGATE))
            {
                if (logger.isDebugEnabled()) {
                    logger.debug("Insufficient delegation permission to grant delegation permission " + grantDP);
                }
                return false;
            }

            // The user is authorized through this folder. Is there any need to process subfolders?
            boolean  requiresSubfolderAuthCheck = includeSubfolders && grantPropagative;
            if (logger.isDebugEnabled()) {
                logger.debug("requiresSubfolderAuthCheck: " + requiresSubfolderAuthCheck);
            }

            // If applying change through a folder and we are either propagating the change
            // or overriding existing propagation, then check all subfolders.
            // Notice that if includeSubfolder and NOT overrideExistingPropagation,
            // then folder authorization is validated for a folder AND all of its subfolders
            // if the granted access is propagative.
            if (requiresSubfolderAuthCheck || forceSubfoldersAuthCheck) {

                // There may be more than one folder.  Process all paths of authorization.
                List<FolderContentAccessDBO> immediateSubfolders = folderDAO.getSubfolders(
                    catalogConnection,
                    currentFolderId);
                // Only immediate children are queued here. Theirs are queued when each child is
                // processed, so the whole subtree is eventually checked.
                for (FolderContentAccessDBO subfolderDBO: immediateSubfolders){
                    dirs.add(subfolderDBO.getId());
                }

                // If there are more subfolders in 'dirs', they are validated exactly like this 'item-of-dir'.
                // The while loop processing 'dirs' does this.
                if (logger.isDebugEnabled()) {
                    logger.debug("Process " + dirs.size() + " sub folder(s)");
                }
            }
        } // while

        // Reached only when every visited folder passed all checks.
        return true;
    }



    private void debugLogParameters(
        MemberBO authorizedUser,
        FolderContentAccessBO folderContentAccess,
        boolean includeSubfolders,
        boolean overrideExistingPropagation)
    {
        // Any failure while building debug output is caught, so it never stops the request.
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("AuthorizedUser: name=" + authorizedUser.getName() + ", id=" + authorizedUser.getId());
                // Reads the object's fields by reflection and includes them all in the debug
                // output.
                logger.debug("folderContentAccess: " +
                             ReflectionToStringBuilder.reflectionToString(folderContentAccess, ToStringStyle.SHORT_PREFIX_STYLE));
                logger.debug("includeSubfolders: " + includeSubfolders );
                logger.debug("overrideExistingPropagation: " + overrideExistingPropagation);
            }
        } catch (Throwable t) {
            logger.error("Exception logging request parameters", t);
        }
    }


    /**
     * Flags for the varargs overload; each one maps to a boolean parameter of applyContentAccess.
     */
    enum ACAOptions {
        INCLUDE_SUBFOLDERS,
        OVERRIDE_EXISTING_PROPAGATION,
    }

    // Use v-arg behavior.
    void applyContentAccess(
            MemberBO authorizedUser,
            FolderContentAccessBO folderContentAccess,
            ACAOptions...  options)
    throws FolderAccessServiceException, ManageContentAccessAuthorizationException
    {
        EnumSet<ACAOptions> actualOptions = getOptions(options);
        boolean includeSubfolders = actualOptions.contains(ACAOptions.INCLUDE_SUBFOLDERS);
        boolean overrideExistingPropagative = actualOptions.contains(ACAOptions.OVERRIDE_EXISTING_PROPAGATION);
        // Passing no options means includeSubfolders and overrideExistingPropagation are both
        // false.
        applyContentAccess(authorizedUser, folderContentAccess, includeSubfolders,     overrideExistingPropagative);
    }


    private EnumSet<ACAOptions> getOptions(ACAOptions...  options) {
        EnumSet<ACAOptions> values = null;
        // EnumSet.copyOf rejects an empty collection that is not an EnumSet, so no options needs
        // its own branch. Duplicate options collapse into one.
        if (options.length > 0) {
            values = EnumSet.copyOf(Arrays.asList(options));
        } else {
            values = EnumSet.noneOf(ACAOptions.class);
        }
        return values;
    }


}
