/*
 * Answers permission questions about a member, mostly by reading flags on the member's role. Some
 * checks also depend on the license's approver, client-integration, archive-server or
 * reconciliation features, or on the host being Windows. Folder-level checks combine the role
 * flags with a FolderContentAccessBO's read, write or full-control state. Checks for a
 * publication, version, document or folder ask the static folder, publication and approver
 * managers whether the item sits in an approver folder or has a pending action item, and that can
 * widen access. Most lookups log storage failures and return a fixed answer, while the two
 * doesUserHaveReadAccess methods rethrow or wrap them.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.AuthorizationDTO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.FolderPermission;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.bo.SearchCriteriaBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.AuthorizationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidDocumentIdException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidVersionIdException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.R2WGenericException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ApproverManager;
import com.rensafen.r2w.persistence.manager.AuthorizationManager;
import com.rensafen.r2w.persistence.manager.DocumentManager;
import com.rensafen.r2w.persistence.manager.FolderManager;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.persistence.manager.NewApproverManager;
import com.rensafen.r2w.persistence.manager.PublicationManager;
import com.rensafen.r2w.persistence.manager.VersionManager;
import com.rensafen.utility.AesCbcIvTimeStampSignatureEncrypter;
import com.rensafen.wachabe.common.SystemPropertiesFactory;

import java.util.Date;

import org.springframework.stereotype.Service;

import redwood.wachabe.license.LicenseFactory;

@Service
public class AuthorizationService {
	/**
	 * Shared static logger; the catch blocks below write the errors they swallow or rethrow to it.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			AuthorizationService.class,
			"(C) Copyright 2016 Example Software Ltd.",
			"$Id$");

	
	/**
	 * Codes for the approverType argument of isContentAccessCheckRequiredForPublicationInternal.
	 * UNKNOWN makes it look up whether the publication's folder belongs to an approver, YES treats
	 * the folder as an approver folder without a lookup, and any other value is treated as not an
	 * approver folder.
	 */
	private final static int FOR_APPROVER_YES = 1;
	/**
	 * Every public caller in this class passes UNKNOWN, so the approver-folder status is always
	 * looked up from storage.
	 */
	private final static int FOR_APPROVER_UNKNOWN = 3;
	
	/**
	 * Action codes read by getMinimumPermission; a value outside 1 to 5 falls through to its
	 * default branch.
	 */
	public static final int PUBLISH_ACTION = 1;
	public static final int MOVE_ACTION = 2;
	public static final int SEARCH_INCLUDE_SUBFOLDERS_ACTION = 3;
	public static final int SEARCH_NOT_INCLUDE_SUBFOLDERS_ACTION = 4;
	public static final int COPY_ACTION = 5;

	/**
	 * Permission code strings taken once from FolderPermission and returned by
	 * getMinimumPermission and getSavedSearchPermission.
	 */
	private static final String N_STRING = FolderPermission.NONE
			.getCodeString();
	private static final String R_STRING = FolderPermission.READ
			.getCodeString();
	private static final String C_STRING = FolderPermission.CHANGE
			.getCodeString();
	private static final String F_STRING = FolderPermission.FULL
			.getCodeString();
	
	/**
	 * Instance managers built in the constructor. versionManager and approverManager serve only
	 * the version and document read-access checks, and authorizationManager serves only the
	 * catalog and email-template checks. Other managers are used through static calls.
	 */
	private VersionManager versionManager;
	private NewApproverManager approverManager;
	private AuthorizationManager authorizationManager;
	
	/**
	 * Plain construction with no arguments, so each service instance owns its own three manager
	 * objects.
	 */
	public AuthorizationService() {
		versionManager = new VersionManager();
		approverManager = new NewApproverManager();
		authorizationManager = new AuthorizationManager();
	}
	
	/**
	 * @param authOverrideType type
	 * @param member memberBO
	 * @return
	 */
	public boolean isContentAccessCheckRequired(AuthOverrideType authOverrideType, MemberBO member) {
		// Each override type is paired with exactly one role test. MANAGE_FOLDERS with a
		// view-all-content role still needs a check, for example, because only its own branch is
		// evaluated.
		boolean doOverride;
		
		// A null authOverrideType matches none of the three comparisons, so doOverride stays false
		// and a check is required.
		doOverride = ((authOverrideType == AuthOverrideType.MANAGE_FOLDERS) &&
					  isAuthorizedToManageAllFolders(member)) ||
				     ((authOverrideType == AuthOverrideType.VIEW_ALL_CONTENT) &&
				      isIgnoreContentAccess(member)) ||
					 ((authOverrideType == AuthOverrideType.ALL) &&
					  isAnyContentAccessAuthorizationOverride(member));
		
		// The result is inverted because an override means the folder check can be skipped.
		// Example: type ALL for a role with manage-all-folders gives doOverride true, so this
		// returns false.
		return !doOverride;
	}

	/**
	 * @param member
	 * @return
	 */
	public boolean isAuthorizedToShowAllPersonalFolders(MemberBO member) {
		// Seeing every personal folder is granted by the same role flag as managing catalog
		// members.
		return isAuthorizedToManageMembers(member);
	}
	
	/**
	 *
	 *
	 * @param authOverrideType type
	 * @param member member
	 * @return
	 */
	public FolderPermission getLimitedContentAccessOverride(AuthOverrideType authOverrideType, MemberBO member) {
		// Returns READ for a member who may view all content but not manage it, so that member's
		// access is capped to reading. Every other case returns UNDEFINED, meaning no cap.
		FolderPermission permissionOverride = FolderPermission.UNDEFINED;
		boolean limitedViewAllContent = true;
		
		// Only ALL and VIEW_ALL_CONTENT enter here, and only when the role has view-all-content
		// (plus view content) without manage-all-content.
		if (((authOverrideType == AuthOverrideType.ALL) || (authOverrideType == AuthOverrideType.VIEW_ALL_CONTENT)) && 
			isAuthorizedToViewContentAll(member) && 
		    !isAuthorizedToManageAllContent(member)) {
			
			// Inside the outer condition the type is ALL or VIEW_ALL_CONTENT, so only ALL reaches
			// the folder test. Example: type ALL with manage-all-folders gives UNDEFINED, while
			// VIEW_ALL_CONTENT with the same role gives READ.
			if (((authOverrideType == AuthOverrideType.ALL) || (authOverrideType == AuthOverrideType.MANAGE_FOLDERS))) {
				limitedViewAllContent = !isAuthorizedToManageAllFolders(member);
			}
			
			if (limitedViewAllContent) {
				permissionOverride = FolderPermission.READ;
			}
		}
		
		return permissionOverride;
	}

	/**
	 * @param member
	 * @return
	 */
	public boolean isAnyContentAccessAuthorizationOverride(MemberBO member) {
		// True when any override applies: manage-all-content, view-all-content or
		// manage-all-folders. isContentAccessCheckRequired uses it for type ALL.
		return isIgnoreContentAccess(member) || isAuthorizedToManageAllFolders(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageContentAccess(MemberBO member) {
		// Managing content access catalog-wide needs both flags, managing catalog members and
		// managing all folders; either one alone is not enough.
		RoleBO role = member.getRole();
		
		return (role.isAuthorizedToManageCatalogMembers() &&
				role.isAuthorizedToManageAllFolders());
	}

	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToManageContentAccess(MemberBO member, FolderContentAccessBO folder) {
		// A folder can also grant it when the folder carries manage-delegation permission and the
		// member can read it. With a null folder only the role-wide test applies.
		return isAuthorizedToManageContentAccess(member) ||
			   ((folder != null) &&
			    folder.isHasManageDelegationPermission() &&
			    folder.isHasReadAccess());
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedAsSuperApprover(MemberBO member) {
		// The license test runs first, so without the approver feature no role flag can make a
		// member a super approver.
		if (!(LicenseFactory.getInstance().hasApprover()))
			return false;
		return member.getRole().isAuthorizedAsSuperApprover();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedAsApproverParticipant(MemberBO member) {
		// The role is read before the license test, so a member with a null role fails here even
		// when the approver feature is absent.
		RoleBO role = member.getRole();
		if (!LicenseFactory.getInstance().hasApprover()) {
			return false;
		}
		// Super approvers qualify as participants, but both kinds still need the view-content
		// flag.
		return (role.isAuthorizedAsApproverParticipant()||isAuthorizedAsSuperApprover(member)) && role
				.isAuthorizedToViewContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedForApproverCopyToFolderAction(MemberBO member) {
		// Copying from the approver view needs the approver feature plus both the copy and
		// view-content flags.
		if (!(LicenseFactory.getInstance().hasApprover()))
			return false;

		return (member.getRole().isAuthorizedToCopyContent() && member.getRole().isAuthorizedToViewContent());
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedForApproverMoveToFolderAction(MemberBO member) {
		// Same pattern as the copy check, with the move-content flag in place of copy.
		if (!(LicenseFactory.getInstance().hasApprover()))
			return false;

		return (member.getRole().isAuthorizedToMoveContent() && member.getRole().isAuthorizedToViewContent());
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedAsApproverDelegator(MemberBO member) {
		if (!LicenseFactory.getInstance().hasApprover()) {
			return false;
		}
		RoleBO role = member.getRole();

		// Mirrors isAuthorizedAsApproverParticipant: the delegator or super-approver flag, plus
		// view content, under the approver license.
		return (role.isAuthorizedAsApproverDelegator()||isAuthorizedAsSuperApprover(member)) && role.isAuthorizedToViewContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToApplyApproverTemplate(MemberBO member) {
		// Applying an approver template depends on the license and one role flag, and does not
		// require view content.
		if (!(LicenseFactory.getInstance().hasApprover()))
			return false;
		return member.getRole().isAuthorizedToApplyApproverTemplate();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewMyActionItems(MemberBO member) {
		boolean isAuthorizedToViewMyActionItems;
		// True for a member who is a participant or a delegator; both already include super
		// approvers who can view content.
		isAuthorizedToViewMyActionItems = isAuthorizedAsApproverParticipant(member) || isAuthorizedAsApproverDelegator(member);
		return isAuthorizedToViewMyActionItems;
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageApproverTemplates(MemberBO member) {
		// The license is checked before the role, so a member with a null role still gets false
		// when the feature is absent.
		return LicenseFactory.getInstance().hasApprover() && member.getRole().isAuthorizedToManageApproverTemplates();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageAllActionItems(MemberBO member) {
		// Managing all action items is reserved for super approvers.
		return isAuthorizedAsSuperApprover(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToSetApproverStatus(MemberBO member) {
		// The third test matters for a super approver without view content: the first two checks
		// reject that member, but isAuthorizedAsSuperApprover does not look at view content.
		return this.isAuthorizedAsApproverParticipant(member)||this.isAuthorizedAsApproverDelegator(member)||this.isAuthorizedAsSuperApprover(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewAllApproverHistory(MemberBO member) {
		// All-approver history adds view-all-content on top of the ordinary approver history
		// right.
		return isAuthorizedToViewApproverHistory(member) && isAuthorizedToViewContentAll(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewApproverHistory(MemberBO member) {
		// Anyone who may set an approver status may view approver history.
		return this.isAuthorizedToSetApproverStatus(member);
	}

	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToViewApproverHistory(MemberBO member, FolderContentAccessBO folder) {
		// Adds folder read access to the member-level check; a null folder gives false through
		// hasReadAccess.
		return isAuthorizedToViewApproverHistory(member) && hasReadAccess(folder);
	}

	/**
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToEmailReportsLinkOrAttachement(MemberBO member) {
		RoleBO role = member.getRole();

		// Either email flag is enough; isAuthorizedToEmailContent relies on this method.
		return role.isAuthorizedToEmailReportsLink() || role.isAuthorizedToEmailReportsAttachment();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToEmailReportLink(MemberBO member) {
		return member.getRole().isAuthorizedToEmailReportsLink();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToEmailReportAttachment(MemberBO member) {
		return member.getRole().isAuthorizedToEmailReportsAttachment();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageOwnSubscriptions(MemberBO member) {
		// OR of the two rights, unlike isAuthorizedToManageSubscriptions, which requires both.
		return member.getRole().isAuthorizedToManageSubscriptions()||this.isAuthorizedToSubscribe(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCreateSystemMessages(MemberBO member) {
		return member.getRole().isAuthorizedToCreateSystemMessages();
	}

	/**
	 * @param action int
	 * @return
	 */
	public static String getMinimumPermission(int action) {
		// Publish and move need CHANGE, and searching without subfolders needs READ. Searching
		// with subfolders, copying and any unknown code need NONE. Example:
		// getMinimumPermission(4) returns R_STRING and getMinimumPermission(99) returns N_STRING.
		if (action == PUBLISH_ACTION) {
			return C_STRING;
		} else if (action == MOVE_ACTION) {
			return C_STRING;
		} else if (action == SEARCH_INCLUDE_SUBFOLDERS_ACTION) {
			return N_STRING;
		} else if (action == SEARCH_NOT_INCLUDE_SUBFOLDERS_ACTION) {
			return R_STRING;
		} else if (action == COPY_ACTION) {
			return N_STRING;
		} else {
			return N_STRING;
		}
	}

	/**
	 * @param searchCriteria searchCriteriaBO
	 * @param member memberBO
	 * @return
	 */
	public String getSavedSearchPermission(SearchCriteriaBO searchCriteria, MemberBO member) {
		// Shared searches are editable (FULL) only by members who manage saved searches, and are
		// read-only for everyone else. A member's own searches are FULL whenever the role may save
		// searches. Example: a non-shared search with save-search off gives R_STRING.
		RoleBO role = member.getRole();

		if (searchCriteria.isShared()) {
			return role.isAuthorizedToManageSavedSearches() ? F_STRING : R_STRING;
		}
		if (role.isAuthorizedToSaveSearch()) {
			return F_STRING;
		}
		return R_STRING;
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewAdminHelp(MemberBO member) {
		RoleBO role = member.getRole();
		// Admin help is shown when the role holds any one of these twelve management flags.
		return (role.isAuthorizedToManageAllCatalogMembers() || role.isAuthorizedToManageAllCatalogs()
				|| role.isAuthorizedToManageAllFolders() || role.isAuthorizedToManageArchiving()
				|| role.isAuthorizedToManageCatalog() || role.isAuthorizedToManageCatalogMembers()

				|| role.isAuthorizedToManageContentMetadata() || role.isAuthorizedToManagePublicationEvents()
				|| role.isAuthorizedToManagePublicationProfiles() || role.isAuthorizedToManageRoles()
				|| role.isAuthorizedToManageSubscriptions() ||role.isAuthorizedToManageSystemReports());
	}

	/**
	 * @param member MemberBO
	 * @return
	 */
	public boolean isAuthorizedToPrintContent(MemberBO member) {
		return member.getRole().isAuthorizedToPerformPrint();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToSaveSearch(MemberBO member) {
		return member.getRole().isAuthorizedToSaveSearch();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageNotes(MemberBO member) {
		return member.getRole().isAuthorizedToManageNotes();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCreateNotes(MemberBO member) {
		return member.getRole().isAuthorizedToCreateNotes();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToDeleteNotes(MemberBO member) {
		return member.getRole().isAuthorizedToDeleteNotes();
	}

	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToCreateNotes(MemberBO member, FolderContentAccessBO folder) {
		// Creating a note needs the role flag and read access to the folder; a null folder gives
		// false.
		return (isAuthorizedToCreateNotes(member) && hasReadAccess(folder));
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToEditSharedSavedSearch(MemberBO member) {
		return (isAuthorizedToManageSavedSearches(member));
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageSavedSearches(MemberBO member) {
		return member.getRole().isAuthorizedToManageSavedSearches();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToExportContent(MemberBO member) {
		// Exporting also needs the basic view-content flag, so export alone is not enough.
		if (member.getRole().isAuthorizedToExportContent() && member.getRole().isAuthorizedToViewContent())
			return true;
		return false;
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToDownloadContent(MemberBO member) {
		// Downloading likewise needs the view-content flag as well as the download flag.
		if (member.getRole().isAuthorizedToDownloadContent() && member.getRole().isAuthorizedToViewContent())
			return true;
		return false;
	}

	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToDownloadContent(MemberBO member, FolderContentAccessBO folder) {
		// Adds folder read access; a null folder gives false.
		return (isAuthorizedToDownloadContent(member) && hasReadAccess(folder));
	}

	/**
	 * @param member MemberBO
	 * @return
	 */
	public boolean isAuthorizedToClientIntegration(MemberBO member) {
		// The role flag and the license must both allow client integration.
		return (member.getRole().isAuthorizedToClientIntegration() && LicenseFactory.getInstance()
				.isValidForClientIntegration());
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageKeywords(MemberBO member) {
		return member.getRole().isAuthorizedToManageKeywords();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewKeywords(MemberBO member) {
		// Keywords are visible to anyone who may view content; managing them is a separate flag.
		return member.getRole().isAuthorizedToViewContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToDownloadBundle(MemberBO member) {
		RoleBO role = member.getRole();
		// All bundle checks first require the system properties to report a Windows OS, so they
		// are false on any other host.
		return (SystemPropertiesFactory.getSystemProperties().isWindowsOs() &&
				role.isAuthorizedToViewContent() && role.isAuthorizedToDownloadContent());
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToEmailBundle(MemberBO member) {
		// Emailing a bundle reuses the report-attachment email flag rather than a bundle-specific
		// one.
		return SystemPropertiesFactory.getSystemProperties().isWindowsOs()
				&& member.getRole().isAuthorizedToEmailReportsAttachment();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToPrintBundle(MemberBO member) {
		RoleBO role = member.getRole();
		// Printing a bundle needs Windows, view content and the print flag.
		return (SystemPropertiesFactory.getSystemProperties().isWindowsOs() &&
				role.isAuthorizedToViewContent() && role.isAuthorizedToPerformPrint());
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToPublishBundle(MemberBO member) {
		// Publishing a bundle is also refused when the license is valid for an archive server, as
		// in isAuthorizedToPublishContentWeb.
		return SystemPropertiesFactory.getSystemProperties().isWindowsOs()
				&& member.getRole().isAuthorizedToPublishContent() && !LicenseFactory.getInstance().isValidForArchiveServer();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewSmartFolders(MemberBO member) {
		// Require permission to perform search as well.
		RoleBO role = member.getRole();
		// All three flags must hold; having the save-search flag alone does not expose smart
		// folders.
		return role.isAuthorizedToSaveSearch() && role.isAuthorizedToPerformSearch() && role.isAuthorizedToViewContent();
	}

	
	/**
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToViewMyPersonalFolders(MemberBO member) {
		// Personal folders, favorites, history and selections below all follow the single
		// view-content flag.
		return member.getRole().isAuthorizedToViewContent();
	}

	
	/**
	 * @param member member
	 * @return -
	 */
	public boolean isAuthorizedToViewFavorites(MemberBO member) {
		return member.getRole().isAuthorizedToViewContent();
	}

	
	/**
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToViewMyHistory(MemberBO member) {
		return member.getRole().isAuthorizedToViewContent();
	}
	
	/**
	 * @param member member
	 * @return -
	 */
	public boolean isAuthorizedToViewSelections(MemberBO member) {
		return member.getRole().isAuthorizedToViewContent();
	}
	
	
	/**
	 * @param member
	 * @return
	 */
	public boolean isAuthorizedToViewMySubscriptions(MemberBO member) {
		// Viewing one's subscriptions needs a link or attachment subscription right plus view
		// content.
		return isAuthorizedToSubscribe(member) && member.getRole().isAuthorizedToViewContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToPerformSearch(MemberBO member) {
		// Searching needs both the search flag and view content.
		return (member.getRole().isAuthorizedToPerformSearch() && member.getRole().isAuthorizedToViewContent());
	}

	/**
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToSubscribe(MemberBO member) {
		// Either subscription delivery form is enough.
		return isAuthorizedToSubscribeLink(member) || isAuthorizedToSubscribeAttachment(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToMoveContent(MemberBO member) {
		return member.getRole().isAuthorizedToMoveContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCopyPublicationFromFolder(MemberBO member) {
		// Copying a publication out of a folder follows the general copy-content flag.
		return isAuthorizedToCopyContent(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToMovePublicationFromFolder(MemberBO member) {
		// Moving a publication out of a folder follows the general move-content flag.
		return isAuthorizedToMoveContent(member);
	}

	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToCopyPublicationFromFolder(MemberBO member, FolderContentAccessBO folder) {
		// Copying needs only read access to the source folder.
		return (isAuthorizedToCopyPublicationFromFolder(member) && hasReadAccess(folder));
	}

	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToMovePublicationFromFolder(MemberBO member, FolderContentAccessBO folder) {
		// Moving needs full control of the source folder, because the publication leaves it.
		return (isAuthorizedToMovePublicationFromFolder(member) && hasFullControlAccess(folder));
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManagePublicationEvents(MemberBO member) {
		return member.getRole().isAuthorizedToManagePublicationEvents();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToDeleteContent(MemberBO member) {
		return member.getRole().isAuthorizedToDeleteContent();
	}

	
	
	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToDeletePublication(MemberBO member, FolderContentAccessBO folder) {
		// Deleting needs the delete flag and full control of the folder; a null folder gives
		// false.
		return (member.getRole().isAuthorizedToDeleteContent() && hasFullControlAccess(folder));
	}
	
	/**
	 * Get authorization to create attachment in a note.
	 * @param member
	 * @param folder
	 * @return
	 */
	public boolean isAuthorizedToCreateNoteAttachments(MemberBO member,FolderContentAccessBO folder){
		// Attachments need write access to the folder, unlike note creation, which needs read
		// access.
		return isAuthorizedToCreateNoteAttachments(member) && hasWriteAccess(folder);
	}
	
	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCreateNoteAttachments(MemberBO member){
		return member.getRole().isAuthorizedToCreateNoteAttachments();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToMarkPub4Backup(MemberBO member) {
		// Marking for backup and marking for archive both follow the archiving-management flag.
		return member.getRole().isAuthorizedToManageArchiving();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToMarkPub4Archive(MemberBO member) {
		return member.getRole().isAuthorizedToManageArchiving();
	}

	/**
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToViewReportLink(MemberBO member) {
		return member.getRole().isAuthorizedToViewContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToSwitchPubProfile(MemberBO member) {
		return member.getRole().isAuthorizedToApplyPublicationProfile();
	}

	/**
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToSubscribeLink(MemberBO member) {
		return member.getRole().isAuthorizedToSubscribeLink();
	}

	/**
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToSubscribeAttachment(MemberBO member) {
		return member.getRole().isAuthorizedToSubscribeAttachment();
	}

	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToViewPubProperties(MemberBO member, FolderContentAccessBO folder) {
		// Viewing properties needs view content and read access; editing (below) needs the
		// metadata flag and write access.
		return (member.getRole().isAuthorizedToViewContent() && hasReadAccess(folder));
	}

	/**
	 * Get authorization to edit PubProperties.
	 *
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToEditPubProperties(MemberBO member, FolderContentAccessBO folder) {
		return (member.getRole().isAuthorizedToManageContentMetadata() && hasWriteAccess(folder));
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToEditPubProperties(MemberBO member) {
		return member.getRole().isAuthorizedToManageContentMetadata();
	}

	/**
	 * @param member
	 * @return
	 */
	public boolean isAuthorizedToViewReconciliationProcesses(MemberBO member) {
		// The license gate comes first; after it, either the manage flag or the view flag is
		// enough.
		return LicenseFactory.getInstance().isValidForReconciliationProcesses()
				&& (member.getRole().isAuthorizedToManageReconciliationProcesses()
						|| member.getRole().isAuthorizedToViewReconciliationProcesses());
	}
	
	/**
	 * @param member
	 * @return
	 */
	public boolean isAuthorizedToManageReconciliationProcesses(MemberBO member) {
		// Managing needs the license and the manage flag; the view flag does not count here.
		return LicenseFactory.getInstance().isValidForReconciliationProcesses()
				&& member.getRole().isAuthorizedToManageReconciliationProcesses();
	}
	
	/**
	 * @param member memberBO
	 * @return
	 */
	private boolean isAuthorizedForPubPropertiesForPublication(MemberBO member, int publicationId, boolean isEdit) {
		// Role gate first (content metadata for edit, view content for view). Then, only when the
		// publication is not exempt from the folder check, it resolves the publication's folder
		// and tests write or read access on it. folderId starts at -1 so the log line has a value
		// if the folder lookup throws.
		int folderId =-1;
		try {
			if (isEdit) {
				if (!isAuthorizedToManageContentMetadata(member))
					return false;
			} else if (!isAuthorizedToViewContent(member))
				return false;

			// False here means the approver override applies, for example a publication pending on
			// this member, so the role gate alone decides.
			if (isContentAccessCheckRequiredForPublication(member, publicationId)) {
				folderId = FolderManager.getFolderIDPublicationID(member.getCatalog()
						.getId(), publicationId);
				FolderContentAccessBO folder = getFolderService().getFolder(member,
								 folderId, false, false);
				// Edit requires write access and view requires read access; a null folder from the
				// service gives false either way.
				return isEdit ? hasWriteAccess(folder) : hasReadAccess(folder);
			} else
				return true;

		} catch (FolderServiceException e) {
			logger.error("Error getting folder id" + folderId, e);

		} catch (RWDBSQLException e) {
			logger.error("Error getting pub id=" + publicationId, e);

		} catch (RWDataSourceException e) {
			logger.error("Error getting pub id=" + publicationId, e);
		}

		// Any of the three caught failures ends here as a denial.
		return false; // error is logged, swallow and deny access
	}

	/**
	 * @param member memberBO
	 * @param publicationId publicationId
	 * @return
	 */
	public boolean isAuthorizedToViewPubPropertiesForPublication(MemberBO member, int publicationId) {
		// View mode of the shared helper.
		return isAuthorizedForPubPropertiesForPublication(member, publicationId, false);
	}
	
	/**
	 * @param member memberBO
	 * @param pubId pubId
	 * @return
	 */
	public boolean isAuthorizedToEditPubPropertiesForPublication(MemberBO member, int pubId) {
		// Edit mode of the shared helper.
		return isAuthorizedForPubPropertiesForPublication(member, pubId, true);
	}
	
	/**
	 * @param member
	 * @return
	 */
	public boolean isAuthorizedToViewPubPropertiesForVersion(MemberBO member, CatalogBO catalog, int versionId) {
		// Passes the member as both the acting user and the subject. A versionId below 1 makes the
		// callee throw IllegalArgumentException, which is not among the caught types and so
		// propagates. The caught failures are logged and end as false.
		int folderId =-1;
		try {			
			if (!isAuthorizedToViewContent(member))
				return false;
			return doesUserHaveReadAccessToVersion(member,catalog,member,versionId);
		} catch (FolderServiceException e) {
			logger.error("Error getting folder id" + folderId, e);
		} catch (RWDBSQLException e) {
			logger.error("Error getting pub id=" + versionId, e);

		} catch (RWDataSourceException e) {
			logger.error("Error getting pub id=" + versionId, e);
		} catch (R2WException e) {
			logger.error("Error getting folder id" + folderId, e);
			
		}

		return false; // error is logged, swallow and deny access
	}
	
	/**
	 * Our approver folder or pseudo read override rule is applied here
	 *
	 * @param member member
	 * @param pubId pubId
	 * @return -
	 */
	public boolean isContentAccessCheckRequiredForPublication(MemberBO member, int pubId) {
		// Uses UNKNOWN so the approver-folder status is looked up for the publication.
		return isContentAccessCheckRequiredForPublicationInternal(member, pubId, FOR_APPROVER_UNKNOWN);
	}

	
	/**
	 * @param member
	 * @param versionId
	 * @return
	 */
	public boolean isContentAccessCheckRequiredForVersion(MemberBO member, int versionId) {
		// If the lookup fails, -1 is passed on as the publication id.
		int pubId = getPubIdFromVersionId(member, versionId);
		return isContentAccessCheckRequiredForPublicationInternal(member, pubId, FOR_APPROVER_UNKNOWN);
	}
	
	public boolean isContentAccessCheckRequiredForDocument(MemberBO member, int documentId) {
		// Same as the version variant, resolving the publication through the document id instead.
		int pubId = getPubIdFromDocumentId(member, documentId);
		return isContentAccessCheckRequiredForPublicationInternal(member, pubId, FOR_APPROVER_UNKNOWN);
	}
	
	
	/**
	 * Our approver folder or pseudo read override rule is applied here
	 *
	 * @param member memberBO
	 * @param pubId pubId
	 * @return boolean
	 */
	private boolean isContentAccessCheckRequiredForPublicationInternal(MemberBO member, int pubId, int approverType) {
		// result starts true, so any caught storage or approver failure leaves the check required.
		// The order of tests: view-all-content exempts; without the approver license a check is
		// required; in an approver folder, super approvers are exempt and other members only while
		// the publication is pending on them. Example: no view-all, licensed, approver folder,
		// pending on member gives false.
		boolean result = true;
		try {

			if (isAuthorizedToViewContentAll(member)) {
				return false;
			}

			boolean isApproverFolder = false;

			if (LicenseFactory.getInstance().hasApprover()) {
				if (approverType == FOR_APPROVER_UNKNOWN) {
					int folderId = FolderManager.getFolderIDPublicationID(member.getCatalog().getId(), pubId);
					isApproverFolder = ApproverManager.folderPartOfApprover(member.getCatalog().getId(), folderId, false);
				} else {
					isApproverFolder = (approverType == FOR_APPROVER_YES);
				}
				if (isApproverFolder) {
					if(member.getRole().isAuthorizedAsSuperApprover()){
						result = false;
					}else{
						// No check is needed while the publication waits on this member, so a
						// participant can open an item in a folder they otherwise cannot read.
						result = !ApproverManager.isPublicationPendingOnMember(member.getCatalog().getId(), member
							.getId(), pubId);
					}
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		} catch (RWDBSQLException e) {
			logger.error("Error checking if content access needed", e);
		} catch (RWDataSourceException e) {
			logger.error("Error checking if content access needed", e);
		} catch (ApproverServiceException e) {
			logger.error("Error checking if content access needed", e);
		}
		return result;
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isContentAccessCheckRequiredToViewFolderContents(MemberBO member) {
		// Equivalent to negating isAuthorizedToViewContentAll.
		return isAuthorizedToViewContentAll(member) ? false : true;
	}
	
	/**
	 * Checks whether content access has to be checked for the given folder.
	 *
	 * @param member member
	 * @param folderId folderId
	 * @param authOverrideType authOverrideType
	 * @return
	 */
	public boolean isContentAccessCheckRequiredForFolder(MemberBO member, int folderId,
			AuthOverrideType authOverrideType) {
		// result starts true so a caught failure requires the check. A null type is widened to ALL
		// before the override test.
		boolean result = true;
		try {

			authOverrideType = (authOverrideType != null) ? authOverrideType : AuthOverrideType.ALL;

			boolean checkRequiredFromOverride = isContentAccessCheckRequired(authOverrideType, member);
			// The role override skips everything else, including the approver lookup.
			if (!checkRequiredFromOverride)
				return false;

			if (!LicenseFactory.getInstance().hasApprover()) {
				result = true;
				return result;
			}

			boolean isApproverFolder = ApproverManager.folderPartOfApprover(member.getCatalog().getId(), folderId,
					false);

			// Outside approver folders the approver rights give no exemption.
			if (!isApproverFolder) {
				result = true;
				return result;
			}

			// Super approvers already pass isAuthorizedToSetApproverStatus under the license, so
			// both branches give false for them; other members are exempt when they are
			// participants or delegators.
			if (member.getRole().isAuthorizedAsSuperApprover()) {
				result = false;
			}
			if(this.isAuthorizedToSetApproverStatus(member))
				return false;
			return result;

		} catch (RWDBSQLException e) {
			logger.error("Error checking if content access needed", e);
		} catch (RWDataSourceException e) {
			logger.error("Error checking if content access needed", e);
		}
		return result;
	}

	/**
	 * Is the user authorized to view the folder contents?
	 *
	 * @param member memberBO
	 * @param folderId folderId
	 * @return
	 */
	public boolean isAuthorizedToViewFolderContents(MemberBO member, int folderId) {
		// View content is required even when the folder itself would allow reading.
		if (!(this.isAuthorizedToViewContent(member)))
			return false;

		// View-all-content skips the folder lookup.
		if (this.isAuthorizedToViewContentAll(member)) {
			return true;
		}

		try {
			FolderContentAccessBO folder = getFolderService().getFolder(member,
					folderId, true, true, true);

			// A null folder or a failed lookup gives false.
			return (folder != null && hasReadAccess(folder));
		} catch (FolderServiceException e) {
			logger.error("FolderServiceException attempting to get folder", e);
		}
		return false;
	}

	/**
	 * @param member memberBO
	 * @param versionId versionId
	 * @return
	 */
	private int getPubIdFromVersionId(MemberBO member, int versionId) {
		// Returns -1 when the lookup throws; callers pass that value on unchecked.
		int res = -1;
		try {
			res = PublicationManager.getPublicationIdByVersionId(member.getCatalog().getId(), versionId);
		} catch (RWDBSQLException e) {
			logger.error("Error checking if bypass content access for approver", e);
		} catch (RWDataSourceException e) {
			logger.error("Error checking if bypass content access for approver", e);
		}
		return res;
	}
	
	/**
	 * Document counterpart of getPubIdFromVersionId, with the same -1 result on failure.
	 */
	private int getPubIdFromDocumentId(MemberBO member, int documentId) {
		int res = -1;
		try {
			res = PublicationManager.getPublicationIdByDocumentId(member.getCatalog().getId(), documentId);
		} catch (RWDBSQLException e) {
			logger.error("Error checking if bypass content access for approver", e);
		} catch (RWDataSourceException e) {
			logger.error("Error checking if bypass content access for approver", e);
		}
		return res;
	}
	

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToBundle(MemberBO member) {
		// Needs Windows, the bundle flag and at least one of the four bundle outputs. Example:
		// bundle plus download rights is enough even without print, email or publish.
		return SystemPropertiesFactory.getSystemProperties()
				.isWindowsOs()
				&& member.getRole()
						.isAuthorizedToPerformBundle()
				&& (isAuthorizedToDownloadBundle(member)
						|| isAuthorizedToPrintBundle(member)
						|| isAuthorizedToEmailBundle(member) || isAuthorizedToPublishBundle(member));
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToBundleEmailOnly(MemberBO member) {
		// Unlike isAuthorizedToBundle, this is true only when all four bundle outputs are allowed
		// at once, including publish, which the archive-server license blocks.
		return SystemPropertiesFactory.getSystemProperties()
				.isWindowsOs()
				&& member.getRole()
				.isAuthorizedToPerformBundle() && isAuthorizedToEmailBundle(member)
				&& isAuthorizedToDownloadBundle(member)
				&& isAuthorizedToPrintBundle(member)
				&& isAuthorizedToPublishBundle(member);
	}

	/**
	 * Are we authorized to edit system reports?
	 *
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToEditSystemReport(MemberBO member) {
		return member.getRole().isAuthorizedToManageSystemReports();
	}

	/**
	 * Are we authorized to delete system reports?
	 *
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToDeleteSystemReport(MemberBO member) {
		return member.getRole().isAuthorizedToManageSystemReports();
	}

	/**
	 * Any exception, for example from a null role, is turned into false instead of reaching the
	 * caller.
	 */
	public boolean isAuthorizedToViewSystemReport(MemberBO memberBO) {
		try {
			return memberBO.getRole().isAuthorizedToViewSystemReports();
		} catch (Exception exception) {
			return false;
		}
	}

	/**
	 * Are we authorized to schedule system reports?
	 *
	 * @param member memberBO
	 * @return -
	 */
	public boolean isAuthorizedToScheduleSystemReport(MemberBO member) {
		// Scheduling a report also needs the general job-scheduling flag.
		return member.getRole().isAuthorizedToManageSystemReports()
				&& member.getRole().isAuthorizedToScheduleJob();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCreateFolder(MemberBO member) {
		// Role-wide form: either flag is enough, so manage-all-folders also grants folder
		// creation.
		return member.getRole().isAuthorizedToCreateFolder() || member.getRole().isAuthorizedToManageAllFolders();
	}

	
	/**
	 * @param member memberBO
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	public boolean isAuthorizedToCreateFolder(MemberBO member, FolderContentAccessBO folder) {
		// For a specific folder, the create flag needs write access there, while
		// manage-all-folders bypasses the folder test, even for a null folder.
		return (member.getRole().isAuthorizedToCreateFolder() && hasWriteAccess(folder))
				|| (member.getRole().isAuthorizedToManageAllFolders());
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToDeleteFolder(MemberBO member) {
		// Manage-all-folders also grants folder deletion.
		return member.getRole().isAuthorizedToDeleteFolder()
				|| member.getRole().isAuthorizedToManageAllFolders();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToEditFolder(MemberBO member) {
		// Manage-all-folders also grants folder editing.
		return member.getRole().isAuthorizedToEditFolder()
				|| member.getRole().isAuthorizedToManageAllFolders();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToPublishContent(MemberBO member) {
		return member.getRole().isAuthorizedToPublishContent();
	}
	
	public boolean isAuthorizedToPublishContentWeb(MemberBO member) {
		// Web publishing is refused when the license is valid for an archive server.
		return (member.getRole().isAuthorizedToPublishContent() && !LicenseFactory.getInstance().isValidForArchiveServer());
	}


	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageWorkArea(MemberBO member) {
		// The work area is tied to the publish flag rather than a flag of its own.
		return member.getRole().isAuthorizedToPublishContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToAddFolderToSystemFolder(MemberBO member) {
		// Only members who manage all folders may add to system folders.
		return member.getRole().isAuthorizedToManageAllFolders();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCreateSmartFolder(MemberBO member) {
		// Creating a smart folder needs only the save-search flag, while viewing them (above) also
		// needs search and view content.
		return member.getRole().isAuthorizedToSaveSearch();
	}

	/**
	 * @param member member
	 * @return -
	 */
	public boolean isAuthorizedToManageContentMetadata(MemberBO member) {
		return member.getRole().isAuthorizedToManageContentMetadata();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManagePublicationProfiles(MemberBO member) {
		return member.getRole().isAuthorizedToManagePublicationProfiles();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToViewPublicationProfile(MemberBO member) {
		return isAuthorizedToApplyPublicationProfile(member);
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToApplyPublicationProfile(MemberBO member) {
		return member.getRole().isAuthorizedToApplyPublicationProfile();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManageMatchRules(MemberBO member) {
		// Match rules share the publication-profile management flag.
		return member.getRole().isAuthorizedToManagePublicationProfiles();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewPublishHistory(MemberBO member) {
		// Publish history follows the publication-event management flag.
		return member.getRole().isAuthorizedToManagePublicationEvents();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToReleaseLicense(MemberBO member) {
		// Releasing licenses, listing members and searching members all follow the catalog-member
		// management flag.
		return member.getRole().isAuthorizedToManageCatalogMembers();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToGetMembers(MemberBO member) {
		return member.getRole().isAuthorizedToManageCatalogMembers();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManageMembers(MemberBO member) {
		return isAuthorizedToManageCatalogMembers(member);
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManageAllCatalogMembers(MemberBO member) {
		return member.getRole().isAuthorizedToManageAllCatalogMembers();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManageCatalogMembers(MemberBO member) {
		return member.getRole().isAuthorizedToManageCatalogMembers();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToSearchMembers(MemberBO member) {
		return member.getRole().isAuthorizedToManageCatalogMembers();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageRoles(MemberBO member) {
		return member.getRole().isAuthorizedToManageRoles();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToGetRoles(MemberBO member) {
		// Listing roles needs either flag, while seeing system-created roles (below) needs both.
		return member.getRole().isAuthorizedToManageRoles()
				|| member.getRole().isAuthorizedToManageCatalogMembers();
	}
	
	public boolean isAuthorizedToSeeSystemCreatedRoles(MemberBO member) {
		return member.getRole().isAuthorizedToManageRoles()
				&& member.getRole().isAuthorizedToManageCatalogMembers();
	}

	/**
	 * Is the user authorized to view FORMATS?
	 *
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewFormat(MemberBO member) {
		return member.getRole().isAuthorizedToViewContent();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManageOwnRole(MemberBO member) {
		// Changing one's own role needs all three: roles, members and catalog management.
		return isAuthorizedToManageRoles(member)
				&& isAuthorizedToManageMembers(member)
				&& member.getRole().isAuthorizedToManageCatalog();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageSubscriptions(MemberBO member) {
		// Both rights are required here, unlike the create, view and delete checks that follow,
		// which accept either.
		return (member.getRole().isAuthorizedToManageSubscriptions()
				&& this.isAuthorizedToSubscribe(member));
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCreateSubscription(MemberBO member) {
		return  member
				.getRole().isAuthorizedToManageSubscriptions() || this.isAuthorizedToSubscribe(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewSubscription(MemberBO member) {
		return member.getRole().isAuthorizedToManageSubscriptions() || this.isAuthorizedToSubscribe(member);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToDeleteSubscription(MemberBO member) {
		return member.getRole().isAuthorizedToManageSubscriptions() || this.isAuthorizedToSubscribe(member);
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManageAllCatalogs(MemberBO member) {
		return member.getRole().isAuthorizedToManageAllCatalogs();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManageCatalog(MemberBO member) {
		return member.getRole().isAuthorizedToManageCatalog();
	}
	
	/**
	 * Decided by the authorization manager for the given catalog rather than from the role flags
	 * alone; its failure propagates as AuthorizationServiceException.
	 */
	public boolean isAuthorizedToManageCatalog(MemberBO member, CatalogBO catalog) throws AuthorizationServiceException {
		return authorizationManager.isAuthorizedToManageCatalog(member, catalog);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageCatalogSettings(MemberBO member) {
		return member.getRole().isAuthorizedToManageCatalog();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageCatalogConfiguration(MemberBO member) {
		return member.getRole().isAuthorizedToManageCatalog();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToScheduleJobs(MemberBO member) {
		return member.getRole().isAuthorizedToScheduleJob();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToDeleteCatalog(MemberBO member) {
		// Creating, deleting and configuring any catalog all follow the manage-all-catalogs flag.
		return member.getRole().isAuthorizedToManageAllCatalogs();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCreateCatalog(MemberBO member) {
		return member.getRole().isAuthorizedToManageAllCatalogs();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageAllCatalogConfigurations(MemberBO member) {
		return member.getRole().isAuthorizedToManageAllCatalogs();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageCurrentCatalogArchiver(MemberBO member) {
		// Archiver settings follow the archiving flag.
		return member.getRole().isAuthorizedToManageArchiving();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToManageCurrentCatalogSystemReports(MemberBO member) {
		return member.getRole().isAuthorizedToManageSystemReports();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCreateSystemReport(MemberBO member) {
		return member.getRole().isAuthorizedToManageSystemReports();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewContent(MemberBO member) {
		return member.getRole().isAuthorizedToViewContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewContentAll(MemberBO member) {
		// The view-all flag counts only together with basic view content.
		return member.getRole().isAuthorizedToViewAllContent()
				&& member.getRole().isAuthorizedToViewContent();
	}


	/**
	 * @param member memberBO
	 * @param folderWithInheritedContentAccess
	 * @return
	 */
	public boolean isAuthorizedToSubscribeToFolder(MemberBO member, FolderContentAccessBO folderWithInheritedContentAccess) {
		// Personal roots are always refused, even for members with a content-access override. A
		// null folder is neither a personal root nor the catalog root, so it is decided only by
		// the later branches.
		boolean isAuthorizedToViewAnyContent = isIgnoreContentAccess(member);
		boolean isCatalogRootFolder = false;
		
		if (folderWithInheritedContentAccess != null) {
			if (folderWithInheritedContentAccess.isPersonalRoot())
				return false;
			
			// Compares the folder id with the fixed catalog-root system folder id.
			isCatalogRootFolder = (folderWithInheritedContentAccess.getId() == FolderBO.SystemFolder.CATALOG_ROOT.getId());
		}
		
		RoleBO role = member.getRole();
		// Anyone who may view content may subscribe to the catalog root, whatever the folder
		// access says.
		if (isCatalogRootFolder) {
			if (role.isAuthorizedToViewContent())
				return true;
		}
		if (isAuthorizedToViewAnyContent) {
			// With a manage-all or view-all override, folder access is not consulted.
			return role.isAuthorizedToManageSubscriptions() || 
				   role.isAuthorizedToViewContent();
		} else {			
			// Without subscription management, view content and folder read are both needed; with
			// it, read alone suffices. Example: a null folder without an override always gives
			// false.
			if (!(member.getRole().isAuthorizedToManageSubscriptions())) {
				return member.getRole().isAuthorizedToViewContent() && hasReadAccess(folderWithInheritedContentAccess);
			}

			return hasReadAccess(folderWithInheritedContentAccess);
		}
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToPublishToFolder(MemberBO member, FolderContentAccessBO folderWithInheritedContentAccess) {
		RoleBO role = member.getRole();
		
		// Manage-all-folders plus publish skips the folder write check.
		if (role.isAuthorizedToManageAllFolders() &&
			role.isAuthorizedToPublishContent())
			// no need to check other rights
			// force change determined by the MANAGE_ALL_FOLDERS authorization
			return true;

		if (!(role.isAuthorizedToPublishContent()))
			return false;

		// Otherwise publishing needs write access to the target folder; a null folder gives false.
		return hasWriteAccess(folderWithInheritedContentAccess);
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToEmailContent(MemberBO member) {
		// Emailing content is allowed by either report email flag.
		return isAuthorizedToEmailReportsLinkOrAttachement(member);
	}

	
	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToMoveFolder(MemberBO member) {
		return member.getRole().isAuthorizedToMoveFolders();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToCopyContent(MemberBO member) {
		return member.getRole().isAuthorizedToCopyContent();
	}

	/**
	 * getSubscribeAuthorization
	 *
	 * @return
	 */
	public AuthorizationDTO getSubscribeAuthorization() {
		
		// The flags chosen correspond to isAuthorizedToViewMySubscriptions (view content plus a
		// link or attachment subscription flag). How the booleans combine them is defined by
		// AuthorizationDTO.
		long [] authFlagsArr1 = {RoleBO.AuthorizationControl.SUBSCRIBE_LINK, RoleBO.AuthorizationControl.SUBSCRIBE_ATTACHMENT};
		AuthorizationDTO bo1 =  new AuthorizationDTO(authFlagsArr1, false);
		return new AuthorizationDTO(RoleBO.AuthorizationControl.VIEW_CONTENT, true, bo1, true);
	}

	/**
	 * getApproverParticipantAuthorization
	 *
	 * @return Contains the flags to determine if the user can set the status of an action item.
	 */
	public AuthorizationDTO getApproverParticipantAuthorization() {
		
		// The inner set also includes template management and super approver alongside
		// participant.
		long [] authFlagsArr1 = {RoleBO.AuthorizationControl.APPROVER_PARTICIPANT, RoleBO.AuthorizationControl.MANAGE_APPROVER_TEMPLATES, RoleBO.AuthorizationControl.SUPER_APPROVER};
		
		AuthorizationDTO bo1 =  new AuthorizationDTO(authFlagsArr1, false);
		return new AuthorizationDTO(RoleBO.AuthorizationControl.APPROVER_PARTICIPANT, true, bo1, true);
	}

	public AuthorizationDTO  getApproverDelegatorAuthorization() {
		
		// Delegator form: a single flag in the inner set, the same flag at the outer level.
		long [] authFlagsArr1 = {RoleBO.AuthorizationControl.APPROVER_DELEGATOR};
		AuthorizationDTO bo1 =  new AuthorizationDTO(authFlagsArr1, false);
		return new AuthorizationDTO(RoleBO.AuthorizationControl.APPROVER_DELEGATOR, true, bo1, true);
	}
	
	/**
	 * Index 0 is always VIEW_CONTENT. When includeOverridingAuths is true the array has length 2
	 * and index 1 is VIEW_ALL_CONTENT, otherwise length 1.
	 */
	public long[] getViewContentAuthorizations(boolean includeOverridingAuths){
		long[] auths = null;
		
		if(includeOverridingAuths){
			auths = new long[2];
			auths[1] = RoleBO.AuthorizationControl.VIEW_ALL_CONTENT;
		}else {
			auths = new long[1];
		}
		auths[0] = RoleBO.AuthorizationControl.VIEW_CONTENT;
		
		return auths;
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToAccessAllPersonalFolders(
			MemberBO member) {
		// Every personal folder is reachable with manage-all-folders.
		return member.getRole().isAuthorizedToManageAllFolders();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToViewCategories(MemberBO member) {
		return member.getRole().isAuthorizedToViewContent();
	}

	public boolean isAuthorizedToManageCategories(MemberBO member) {
		// Categories are managed under the content-metadata flag and viewed under view content.
		return member.getRole().isAuthorizedToManageContentMetadata();
	}
	
	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageAllFolders(MemberBO member){
		return member.getRole().isAuthorizedToManageAllFolders();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToAccessCurrentCatalogConfiguration(
			MemberBO member) {
		return member.getRole().isAuthorizedToManageCatalog();
	}

	/**
	 * @param member member
	 * @return
	 */
	public boolean isAuthorizedToAccessAllCatalogConfigurations(MemberBO member) {
		return member.getRole().isAuthorizedToManageAllCatalogs();
	}

	/**
	 * @param member
	 * @return
	 */
	public boolean isAuthorizedForAllFolderOperations(MemberBO member) {
		return member.getRole().isAuthorizedToManageAllFolders();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedToManageAllContent(MemberBO member){
		// Also one half of the content-access override in isIgnoreContentAccess.
		return member.getRole().isAuthorizedToManageAllContent();
	}

	/**
	 * @param member memberBO
	 * @return
	 */
	public boolean isAuthorizedForSupport(MemberBO member) {
		return member.getRole().isAuthorizedForSupport();
	}
	
	/**
	 * Returns the HTTP parameter to add to the URL to allow the user to log in
	 * to Cronacle via single sign-on.
	 *
	 * @param member
	 * @return
	 */
	public String getCronacleSingleSignOnHttpParameter(MemberBO member) {
		// The token is the member name and domain joined by a colon, encrypted together with the
		// current time, so each call yields a new value. The result is returned as a name=value
		// pair for a URL.
		String userToken = member.getName() + ":" + member.getDomain();
		Date d = new Date();
		String encryptedToken = AesCbcIvTimeStampSignatureEncrypter.encrypt(userToken, d);
		String ssoToken = "rw_sso=" + encryptedToken;
		
		return ssoToken;
	}
	
	public boolean isAuthorizedToSuggestEnhancements(MemberBO member){
		return member.getRole().isAuthorizedToSuggestEnhancements();
	}
	
	
	public boolean doesUserHaveReadAccessToVersion(MemberBO authorizedUser, CatalogBO catalog, MemberBO member, int versionId) throws R2WException {
		// These checks run before the try, so this IllegalArgumentException is not logged or
		// wrapped.
		if (member == null || versionId < 1) throw new IllegalArgumentException();
		
		try {
			if (member.getRole() == null) {
				// Loads the role for a member without one and stores it on the member, so this
				// call changes the member passed in.
				member.setRole(RoleTransformer.getRoleBO(MemberManager.getRoleById(catalog.getId(), MemberManager.getRoleIdForMember(catalog.getId(), member.getId()))));
			}
			if (member.getRole() != null) {
				// SuperAdmins and unrestricted Approvers always have read access
				if (member.getRole().isSuperAdmin() || member.getRole().isAuthorizedAsSuperApprover() || member.getRole().isAuthorizedToViewAllContent()) {
					return true;
				}
			}
			
			// Exceptions raised inside the try, including the two thrown below, pass through the
			// catch list: listed types are logged and rethrown, anything else is wrapped in
			// R2WGenericException.
			VersionBO version = this.versionManager.getVersionByIdInternal(catalog, versionId);
			if (version == null) {
				throw new InvalidVersionIdException(versionId);
			}
				
			// Access is looked up for the member being checked, not for authorizedUser.
			FolderContentAccessBO folderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(), version.getFolderId(), member.getId());
			if (folderContentAccess == null) {
				throw new ContentAccessInvalidForFolderException(member.getName(), version.getFolderPath());
			}
			if (folderContentAccess.hasReadAccess()) {
				return true;
			}
	
			// Also allow read access if the member is an Approver and has an open action item for the version
			if (!LicenseFactory.getInstance().hasApprover() || !isAuthorizedAsApproverParticipant(member) || !isAuthorizedToViewContent(member)) {
				return false;
			}
			// Only a pending version can have an open action item.
			if (!version.isPending()) {
				return false;
			}
			
			// Hands the version's pending, actual, delegate and forward participant data to the
			// approver manager, which decides whether this member holds an open item.
			boolean actionItemPending = this.approverManager.isMemberHavingPendingActionItem(catalog, version.getId(), member.getId(), version.getPendingParticipant(), version.getActualParticipant(), version.getDelegates(), version.getForward());
			if (actionItemPending) {
				return true;
			}
		}
		catch (PublicationServiceException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (FolderServiceException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (RWDataSourceException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (RWDBSQLException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (NewApproverServiceException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			// No wrap
			throw e;
		}
		catch (Throwable t) {
			logger.error("doesUserHavePseudoReadAccess failed", t);
			throw new R2WGenericException(t);
		}
		// Reached when a pending version has no open action item for the member.
		return false;
	}

	public boolean doesUserHaveReadAccessToDocument(MemberBO authorizedUser, CatalogBO catalog, MemberBO member, int documentId) throws R2WException {
		// Document variant. It throws InvalidArgumentException here, reads the approver flags
		// straight from the role without the license test, and wraps NotFoundException.
		if (member == null || documentId < 1) throw new InvalidArgumentException();
		
		try {
			if (member.getRole() == null) {
				member.setRole(RoleTransformer.getRoleBO(MemberManager.getRoleById(catalog.getId(), MemberManager.getRoleIdForMember(catalog.getId(), member.getId()))));
			}
			if (member.getRole() != null) {
				// SuperAdmins and unrestricted SuperApprovers always have read access
				if (member.getRole().isSuperAdmin() || member.getRole().isAuthorizedAsSuperApprover() || member.getRole().isAuthorizedToViewAllContent()) {
					return true;
				}
			}
			
			DocumentBO document = DocumentManager.getDocument(catalog, member.getId(), documentId, false);
			if (document == null) {
				throw new InvalidDocumentIdException(documentId);
			}
			
			FolderContentAccessBO folderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(), document.getFolderId(), member.getId());
			if (folderContentAccess == null) {
				throw new ContentAccessInvalidForFolderException(member.getName(), document.getFilePath());
			}
			if (folderContentAccess.hasReadAccess()) {
				return true;
			}
			
			// Also allow read access if the member is an Approver and has an open action item for the version
			VersionBO version = VersionManager.getVersionById(catalog.getId(), VersionManager.getVersionIdByDocId(documentId, catalog.getName()));
			if (!member.getRole().isAuthorizedAsApproverParticipant() || !member.getRole().isAuthorizedToViewContent()) {
				return false;
			}
			if (!version.isPending()) {
				return false;
			}
			
			boolean actionItemPending = this.approverManager.isMemberHavingPendingActionItem(catalog, version.getId(), member.getId(), version.getPendingParticipant(), version.getActualParticipant(), version.getDelegates(), version.getForward());
			if (actionItemPending) {
				return true;
			}
		}
		catch (FolderServiceException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (RWDataSourceException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (RWDBSQLException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (NewApproverServiceException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (VersionServiceException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			throw e;
		}
		catch (NotFoundException e) {
			logger.error("doesUserHavePseudoReadAccess failed", e);
			// NotFoundException is wrapped rather than rethrown as is.
			throw new R2WGenericException(e);
		}
		catch (Throwable t) {
			logger.error("doesUserHavePseudoReadAccess failed", t);
			throw new R2WGenericException(t);
		}
		// Reached when the version is pending but no action item is open for the member.
		return false;
	}
	
	/**
	 * Virtual tables follow the system-report view and manage rights.
	 */
	public boolean isAuthorizedToViewVirtualTables(MemberBO memberBO){
		return isAuthorizedToViewSystemReport(memberBO);
	}
	
	public boolean isAuthorizedToManageVirtualTables(MemberBO memberBO){
		return isAuthorizedToManageSystemReports(memberBO);
	}
	
	/**
	 * Are we authorized to manage delegation of the given folder?
	 * 
	 * @param member MemberBO
	 * @param folderId folderId
	 * @return -
	 */
	public boolean isAuthorizedToManageDelegation(MemberBO member, int folderId) {
		// The role-wide check skips the folder lookup entirely.
		if (isAuthorizedToManageContentAccess(member)) {
			return true;
		}
		FolderContentAccessBO folder = null;
		try {
			folder = getFolderService().getFolder(member, folderId, true, true);
		} catch (FolderServiceException e) {
			logger.error("Error getting folder id" + folderId, e);
		}

		// A failed or empty folder lookup gives false.
		return ((folder != null) && isAuthorizedToManageDelegation(member, folder));
	}
	
	/**
	 * Are we authorized to manage delegation of a specific folder?
	 * 
	 * @param member MemberBO
	 * @param folder FolderContentAccessBO
	 * @return -
	 */
	public boolean isAuthorizedToManageDelegation(MemberBO member, FolderContentAccessBO folder) {
		// Needs read access plus the folder's delegate-delegation permission, while sync
		// management below needs manage-delegation permission instead.
		return (isAuthorizedToManageContentAccess(member) || 
				  ((folder != null) && hasReadAccess(folder) && folder.isHasDelegateDelegationPermission()));
	}
	
	public boolean isAuthorizedToManageSync(MemberBO member,int folderId){
		if(isAuthorizedToManageContentAccess(member)){
			return true;
		}
		
		FolderContentAccessBO folder = null;
		try {
			folder = getFolderService().getFolder(member, folderId, true, true);
		} catch (FolderServiceException e) {
			logger.error("Error getting folder id" + folderId, e);
		}

		// Same shape as the delegation check: the role-wide right short-circuits, and a failed
		// folder lookup gives false.
		return ((folder != null) && isAuthorizedToManageSync(member,folder));
	}
	
	public boolean isAuthorizedToManageSync(MemberBO member,FolderContentAccessBO folder){
		return (isAuthorizedToManageContentAccess(member) ||
				  ((folder != null) && hasReadAccess(folder) && folder.isHasManageDelegationPermission()));
	}

	public boolean isAuthorizedToEditEmailTemplate(MemberBO memberBO, EmailTemplateBO templateBO) throws AuthorizationServiceException {
		// Decided entirely by the authorization manager; its failures propagate.
		return this.authorizationManager.isAuthorizedToEditEmailTemplate(memberBO, templateBO);
	}

	//
	// Private functions
	//
	/**
	 * @return
	 */
	protected FolderService getFolderService() {
		// The folder service is fetched from the factory on each call, and a subclass may override
		// this method to supply another.
		return ServiceFactory.getInstance().getFolderService();
	}
	
	/**
	 * @param member member
	 * @return
	 */
	private boolean isIgnoreContentAccess(MemberBO member) {
		// The content-access override: managing or viewing all content.
		return (member.getRole().isAuthorizedToManageAllContent() || 
				member.getRole().isAuthorizedToViewAllContent());
	}

	/**
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	private boolean hasReadAccess(FolderContentAccessBO folder) {
		// These three folder helpers treat a null folder as having no access.
		return (folder != null? folder.hasReadAccess() : false);
	}
	
	/**
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	private boolean hasWriteAccess(FolderContentAccessBO folder) {
		return (folder != null ? folder.hasWriteAccess() : false);
	}
	
	/**
	 * @param folder FolderContentAccessBO
	 * @return
	 */
	private boolean hasFullControlAccess(FolderContentAccessBO folder) {
		return (folder != null? folder.hasFullControlAccess() : false);
	}

	/**
	 * @param memberBO
	 * @return
	 */
	private boolean isAuthorizedToManageSystemReports(MemberBO memberBO) {
		return memberBO.getRole().isAuthorizedToManageSystemReports();
	}

	
}
