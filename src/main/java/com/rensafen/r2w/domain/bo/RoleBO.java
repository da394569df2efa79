/*
 * Holds a role's id, name, description and a 64-bit permission mask, and answers permission
 * questions by testing bits of that mask. The nested AuthorizationControl class defines one
 * single-bit constant per permission, plus two bit operations. Nearly every isAuthorizedTo...
 * method is a one-line bit test through roleHasAccess, and a few combine two tests.
 * addAccessToRole rebuilds the whole mask from a list of numeric strings.
 * getMobileRolePermissionFlags reduces a role's mask to a fixed subset of permissions. The ids 1
 * to 4 mark fixed system roles, and these are recognised by id alone, not by their flags.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.SubscriptionManager;

import java.util.List;

/**
 * This is the bizobject for Role entity. 
 *
 */
@Serialize(methods = { "getPermissionflags", "getDescription", "getName"})
public class RoleBO extends BaseDomain {


	private static final long serialVersionUID = -4409997623788080544L;
	private static Logger logger = LoggerFactory.getRegisteredLogger(SubscriptionManager.class,
			"(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

	// These are role ids compared against the entity id, not permission bits. isSystemRole,
	// isSuperAdmin, isCatalogAdmin, isCatalogManager and isUser test against them, and
	// addAccessToRole refuses ids 1 to 3.
	public final static int SUPER_ADMIN 	= 1;
	public final static int CATALOG_ADMIN 	= 2;
	public final static int CATALOG_MANAGER = 3;
	public final static int USER 			= 4;

	// Bit n set means the permission whose AuthorizationControl constant is 2^n is granted. Zero
	// grants nothing.
	private long permissionflags;
	private String name;
	private String description;

	// The int argument widens to long. A non-negative int can therefore only carry bits 0 to 30,
	// so a mask using SCHEDULE_JOB or any higher bit must be given through setPermissionflags.
	public RoleBO(int permissionflags, String name, String description, int id) {
		this.permissionflags = permissionflags;
		this.name = name;
		this.description = description;
		this.id = id;
	}

	// Leaves the mask at 0, so every single-bit check returns false until flags are set.
	public RoleBO() {
	}
	
	public long getPermissionflags() {
		return permissionflags;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	// Stores the mask exactly as given. Unlike addAccessToRole, it does not add the approver bits
	// that SUPER_APPROVER otherwise brings with it.
	public void setPermissionflags(long permissionflags) {
		this.permissionflags = permissionflags;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}

	// True exactly for ids 1, 2, 3 and 4, whatever the permission mask holds.
	public boolean isSystemRole(){
		return (getId() == SUPER_ADMIN || getId() == CATALOG_ADMIN || getId() == CATALOG_MANAGER || getId() == USER);	
	}
	
	// Like each single-permission check below, this passes the mask and one constant to
	// roleHasAccess. For example, a mask of 5 (bits 0 and 2) returns true here and false for
	// isAuthorizedToManagePublicationProfiles (bit 1).
	public boolean isAuthorizedToPublishContent(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.PUBLISH_CONTENT);
	}
	
	public boolean isAuthorizedToManagePublicationProfiles(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_PUBLICATION_PROFILES);
	}

	public boolean isAuthorizedToManagePublicationEvents(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_PUBLICATION_EVENTS);
	}

	public boolean isAuthorizedToManageAllFolders(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_ALL_FOLDERS);
	}
	
	public boolean isAuthorizedToManageAllCatalogs(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_ALL_CATALOGS);
	}

	public boolean isAuthorizedToManageRoles(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_ROLES);
	}
	
	public boolean isAuthorizedToManageAllCatalogMembers(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_ALL_CATALOG_MEMBERS);
	}
	
	public boolean isAuthorizedToManageCatalogMembers(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_CATALOG_MEMBERS);
	}
	
	public boolean isAuthorizedToCreateNoteAttachments(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.CREATE_NOTE_ATTACHMENTS);
	}

	public boolean isAuthorizedToManageNotes() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_NOTES);
	}

	// MANAGE_APPROVER_RULES and MANAGE_APPROVER_TEMPLATES are both 2^8, so this always returns the
	// same result as isAuthorizedToManageApproverTemplates.
	@Deprecated
	public boolean isAuthorizedToManageApproverRules() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_APPROVER_RULES);
	}

	public boolean isAuthorizedToManageApproverTemplates() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_APPROVER_TEMPLATES);
	}
	
	public boolean isAuthorizedAsApproverParticipant() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.APPROVER_PARTICIPANT);
	}

	public boolean isAuthorizedAsApproverDelegator() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.APPROVER_DELEGATOR);
	}

	public boolean isAuthorizedAsSuperApprover() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.SUPER_APPROVER);
	}

	public boolean isAuthorizedToManageSubscriptions() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_SUBSCRIPTIONS);
	}
	
	// Needs both the SUBSCRIBE_LINK bit and the VIEW_CONTENT bit. Clearing VIEW_CONTENT therefore
	// denies link subscription even when bit 55 is set.
	public boolean isAuthorizedToSubscribeLink() {
		boolean auth = AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.SUBSCRIBE_LINK);
		boolean result = isAuthorizedToViewContent();
		return auth && result;
	}
	
	// Same two-bit rule as for links, using SUBSCRIBE_ATTACHMENT (bit 56) together with
	// VIEW_CONTENT.
	public boolean isAuthorizedToSubscribeAttachment() {
		boolean auth = AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.SUBSCRIBE_ATTACHMENT);
		boolean result = isAuthorizedToViewContent();
		return auth && result;
	}

	public boolean isAuthorizedToEmailReportsLink() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.EMAIL_REPORTS_LINK);
	}
	
	public boolean isAuthorizedToEmailReportsAttachment() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.EMAIL_REPORTS_ATTACHMENT);
	}

	public boolean isAuthorizedToViewSystemReports() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.VIEW_SYSTEM_REPORTS);
	}

	public boolean isAuthorizedToCreateSystemMessages() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.CREATE_SYSTEM_MESSAGES);
	}

	public boolean isAuthorizedToManageArchiving() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_ARCHIVING);
	}

	public boolean isAuthorizedToManageContentMetadata() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_CONTENT_METADATA);
	}

	
	public boolean isAuthorizedToPerformSearch() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.PERFORM_SEARCH);
	}
	
	public boolean isAuthorizedToSaveSearch() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.SAVE_SEARCH);
	}

	public boolean isAuthorizedToPerformPrint() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.PERFORM_PRINT);
	}
	
	public boolean isAuthorizedToPerformBundle() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.PERFORM_BUNDLE);
	}
	
	// VIEW_CONTENT (bit 28) also gates both subscribe checks above.
	public boolean isAuthorizedToViewContent() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.VIEW_CONTENT);
	}

	public boolean isAuthorizedToMoveContent() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MOVE_CONTENT);
	}
	
	public boolean isAuthorizedToDeleteContent() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.DELETE_CONTENT);
	}
	
	public boolean isAuthorizedToManageCatalog(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_CATALOG);
	}
	
	public boolean isAuthorizedToManageSystemReports(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_SYSTEM_REPORTS);
	}
	
	public boolean isAuthorizedToScheduleJob(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.SCHEDULE_JOB);
	}
	
	public boolean isAuthorizedToExportContent(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.EXPORT_CONTENT);
	}
	
	public boolean isAuthorizedToCreateFolder() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.CREATE_FOLDER);
	}
	
	public boolean isAuthorizedToEditFolder() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.EDIT_FOLDER);
	}
	
	public boolean isAuthorizedToDeleteFolder() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.DELETE_FOLDER);
	}
	
	public boolean isAuthorizedToDownloadContent(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.DOWNLOAD_CONTENT);
	}
	
	public boolean isAuthorizedToClientIntegration(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.CLIENT_INTEGRATION);
	}
	
	public boolean isAuthorizedToManageKeywords(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_KEYWORDS);
	}
	
	public boolean isAuthorizedToViewAllContent(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.VIEW_ALL_CONTENT);
	}
	
	public boolean isAuthorizedToManageAllContent() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_ALL_CONTENT);
	}
	
	public boolean isAuthorizedToSuggestEnhancements(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.SUGGEST_ENHANCEMENTS);
	}
	
	public boolean isAuthorizedToApplyPublicationProfile(){
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.APPLY_PUBPROFILE);
	}
	
	public boolean isAuthorizedToApplyPeriod() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.APPLY_PERIOD);
	}

	public boolean isAuthorizedToViewReconciliationProcesses() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.VIEW_RECONCILIATION_PROCESSES);
	}
	
	public boolean isAuthorizedToManageReconciliationProcesses() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_RECONCILIATION_PROCESSES);
	}

	public boolean isAuthorizedToManageSavedSearches() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MANAGE_SAVED_SEARCHES);
	}

	public boolean isAuthorizedToCreateNotes() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.CREATE_NOTES);
	}
	
	public boolean isAuthorizedToDeleteNotes() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.DELETE_NOTES);
	}

	public boolean isAuthorizedToCreateReconciliationTemplates() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.CREATE_RECONCILIATION_TEMPLATES);
	}
	
	public boolean isAuthorizedToEditReconciliationTemplates() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.EDIT_RECONCILIATION_TEMPLATES);
	}
	
	public boolean isAuthorizedToDeleteReconciliationTemplates() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.DELETE_RECONCILIATION_TEMPLATES);
	}

	public boolean isAuthorizedToMoveFolders() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.MOVE_FOLDER);
	}

	public boolean isAuthorizedToCopyContent() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.COPY_CONTENT);
	}
	
	public boolean isAuthorizedToApplyApproverTemplate() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.APPLY_APPROVER_TEMPLATE);
	}

	// Has no bit of its own. It is granted only when both MANAGE_CATALOG_MEMBERS (bit 19) and
	// MANAGE_ALL_FOLDERS (bit 4) are set.
	public boolean isAuthorizedToManageContentAccess() {
		return (isAuthorizedToManageCatalogMembers() && isAuthorizedToManageAllFolders());
	}
	
	public boolean isAuthorizedForSupport() {
		return AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.SUPPORT);
	}
	
	// Decided by id alone. A role with id 1 and a zero mask is still reported as super admin here,
	// while every isAuthorizedTo... check on it returns false.
	public boolean isSuperAdmin(){
		return (this.id == SUPER_ADMIN);
	}
	
	public boolean isCatalogAdmin(){
		return (this.id == CATALOG_ADMIN);
	}
	
	public boolean isCatalogManager() {
		return (this.id == CATALOG_MANAGER);
	}
	
	public boolean isUser() {
		return (this.id == USER);
	}
	
	/**
	 * Replaces the permission flags of this role with the given permissions.
	 * 
	 * @param authorization permission flags as numeric strings
	 * @return the new permission flags, -1 if no permissions were given,
	 *         -2 for the super admin, catalog admin and catalog manager roles or a null permission
	 */
	public long addAccessToRole(List<String> authorization){
		// Returns before touching the mask, so a null or empty list leaves the existing flags
		// intact.
		if(authorization == null || authorization.size()<= 0){
			return -1l;
		}
		
		// Prevent setting access rights for the super admin, catalog admin and catalog manager roles
		if(isSuperAdmin() || isCatalogAdmin() || isCatalogManager()) {
			return -2l;
		}
		
		// Because of this reset, the list replaces the mask rather than adding to it. It also
		// means any early exit below leaves only the entries processed so far.
		this.permissionflags = 0; // reset the old permission flags
		
		// Each entry is a whole flag value in decimal, not a bit index, and is ORed into the mask.
		// For example, ["1","4"] gives 5. Repeating an entry changes nothing, and an entry holding
		// several bits sets all of them.
		for(String permit : authorization){
				long newAccess = 0;
				// A null entry stops the loop after the reset, so the mask keeps only the entries
				// before it.
				if(permit == null) {
					return -2l;
				}
				// Non-numeric text makes Long.parseLong throw NumberFormatException. That
				// exception leaves the method with the mask partly rebuilt.
				newAccess = Long.parseLong(permit);
				this.permissionflags = AuthorizationControl.addAccessToRole(newAccess, this.permissionflags);
		}
		
		// if user is assigned as SuperApprover then add approver participant and approver delegator
		if(AuthorizationControl.roleHasAccess(this.permissionflags, AuthorizationControl.SUPER_APPROVER)) {
			this.permissionflags = AuthorizationControl.addAccessToRole(AuthorizationControl.APPROVER_PARTICIPANT, this.permissionflags);
			this.permissionflags = AuthorizationControl.addAccessToRole(AuthorizationControl.APPROVER_DELEGATOR, this.permissionflags);
		}		
		
		// The returned value equals the stored mask. A mask built only from the constants below
		// uses no bit above 59, so it is non-negative and cannot collide with -1 or -2.
		return this.permissionflags;
	}
	
	
	/**
	 * Utility class for roles.
	 * 
	 *
	 */
	public static class AuthorizationControl {
		/**
		 * Each constant is a single bit 2^n computed in double and cast to long. Every power of
		 * two up to 2^59 is exactly representable as a double, so the cast yields the exact bit.
		 */
		public static final long PUBLISH_CONTENT             = (long) Math.pow(2, 0);
		
		public static final long MANAGE_PUBLICATION_PROFILES = (long) Math.pow(2, 1);
		
		public static final long MANAGE_PUBLICATION_EVENTS 	 = (long) Math.pow(2,2);
				
		public static final long EMAIL_REPORTS_ATTACHMENT 			 = (long) Math.pow(2,3);
		
		public static final long MANAGE_ALL_FOLDERS 				 = (long) Math.pow(2,4);
		
		public static final long MANAGE_ALL_CATALOGS				 = (long) Math.pow(2,5);

		public static final long CREATE_NOTE_ATTACHMENTS			 = (long) Math.pow(2,6);
		
		public static final long MANAGE_NOTES						 = (long) Math.pow(2,7);
		
		/**
		 * Shares bit 8 with MANAGE_APPROVER_TEMPLATES, so a mask cannot tell the two apart.
		 */
		@Deprecated
		public static final long MANAGE_APPROVER_RULES				 = (long) Math.pow(2,8);
		
		public static final long MANAGE_APPROVER_TEMPLATES			 = (long) Math.pow(2,8);
		
		public static final long MANAGE_SUBSCRIPTIONS				 = (long) Math.pow(2,9);
		
		public static final long EMAIL_REPORTS_LINK					 = (long) Math.pow(2,10);
		
		public static final long VIEW_SYSTEM_REPORTS				 = (long) Math.pow(2,11);
		
		public static final long CREATE_SYSTEM_MESSAGES				 = (long) Math.pow(2,12); 
		
		public static final long MANAGE_ARCHIVING					 = (long) Math.pow(2,13); 
		
		public static final long MANAGE_ALL_CATALOG_MEMBERS			 = (long) Math.pow(2,14);
		
		public static final long MANAGE_ROLES						 = (long) Math.pow(2,15);
		
		public static final long APPLY_PUBPROFILE					 = (long) Math.pow(2,16);
		
		public static final long APPROVER_PARTICIPANT				 = (long) Math.pow(2,17);
		
		public static final long APPROVER_DELEGATOR					 = (long) Math.pow(2,18);
		
		public static final long MANAGE_CATALOG_MEMBERS				 = (long) Math.pow(2,19);
		
		public static final long MANAGE_SYSTEM_REPORTS				 = (long) Math.pow(2,20);
		
		public static final long SUPER_APPROVER						 = (long) Math.pow(2,21);
		
		public static final long MANAGE_CATALOG						 = (long) Math.pow(2,22);
		
		public static final long MANAGE_CONTENT_METADATA		     = (long) Math.pow(2,23);
		
		public static final long PERFORM_SEARCH		     			 = (long) Math.pow(2,24);
		
		public static final long SAVE_SEARCH		     			 = (long) Math.pow(2,25);
		
		public static final long PERFORM_PRINT		     			 = (long) Math.pow(2,26);
		
		public static final long PERFORM_BUNDLE		     			 = (long) Math.pow(2,27);
				
		public static final long VIEW_CONTENT		     				 = (long) Math.pow(2,28);

		public static final long MOVE_CONTENT		     				 = (long) Math.pow(2,29);
		
		public static final long DELETE_CONTENT		     			 = (long) Math.pow(2,30);

		/**
		 * Bit 31 is the first bit beyond a non-negative int, which is why the mask and all
		 * constants from here on need long.
		 */
		public static final long SCHEDULE_JOB						 = (long) Math.pow(2,31);
		
		public static final long EXPORT_CONTENT						 = (long) Math.pow(2,32);
		
		public static final long CREATE_FOLDER		     				 = (long) Math.pow(2,33);
		
		public static final long EDIT_FOLDER		     				 = (long) Math.pow(2,34);
		
		public static final long DELETE_FOLDER		     				 = (long) Math.pow(2,35);
		
		public static final long DOWNLOAD_CONTENT		     			 = (long) Math.pow(2,36);
		
		public static final long CLIENT_INTEGRATION		     			 = (long) Math.pow(2,37);
		
		public static final long MANAGE_KEYWORDS		     			 = (long) Math.pow(2,38);
		
		public static final long VIEW_ALL_CONTENT		     			 = (long) Math.pow(2,39);
		
		public static final long MANAGE_ALL_CONTENT						 = (long) Math.pow(2,40);
		
		public static final long SUGGEST_ENHANCEMENTS					 = (long) Math.pow(2,41);
		
		public static final long PROCESS_AUTOMATION						 = (long) Math.pow(2,42);

		public static final long APPLY_PERIOD							 = (long) Math.pow(2,43);
		
		/**
		 * No constant occupies bit 44 (nor bit 58 below), so those bits are never tested by any
		 * check in this class.
		 */
		public static final long VIEW_RECONCILIATION_PROCESSES			 = (long) Math.pow(2, 45);

		public static final long MANAGE_RECONCILIATION_PROCESSES		 = (long) Math.pow(2, 46);
		
		public static final long MANAGE_SAVED_SEARCHES					 = (long) Math.pow(2, 47);

		public static final long CREATE_NOTES							 = (long) Math.pow(2, 48);
		
		public static final long DELETE_NOTES							 = (long) Math.pow(2, 49);
		
		public static final long CREATE_RECONCILIATION_TEMPLATES		 = (long) Math.pow(2, 50);
		
		public static final long EDIT_RECONCILIATION_TEMPLATES			 = (long) Math.pow(2, 51);
		
		public static final long DELETE_RECONCILIATION_TEMPLATES		 = (long) Math.pow(2, 52);

		public static final long MOVE_FOLDER							 = (long) Math.pow(2, 53);
		
		public static final long COPY_CONTENT							 = (long) Math.pow(2, 54);
		
		public static final long SUBSCRIBE_LINK							 = (long) Math.pow(2, 55);
		
		public static final long SUBSCRIBE_ATTACHMENT					 = (long) Math.pow(2, 56);
		
		public static final long APPLY_APPROVER_TEMPLATE				 = (long) Math.pow(2, 57);
		
		/**
		 * The highest bit in use. Bits 60 to 63, including the sign bit, are never set by these
		 * constants.
		 */
		public static final long SUPPORT								 = (long) Math.pow(2, 59);
		
		/**
		 * The permissions kept by getMobileRolePermissionFlags. Their order does not matter,
		 * because the results are combined with OR.
		 */
		public static final Long[] MOBILE_DEFAULTS = new Long[] {
			APPROVER_DELEGATOR, 
			APPROVER_PARTICIPANT, 
			EMAIL_REPORTS_ATTACHMENT, 
			EMAIL_REPORTS_LINK, 
			MANAGE_APPROVER_TEMPLATES, 
			PERFORM_PRINT, 
			PERFORM_SEARCH, 
			SAVE_SEARCH, 
			SUPER_APPROVER, 
			VIEW_ALL_CONTENT, 
			VIEW_CONTENT, 
		};
		
		/**
		 * Returns the role's mask ANDed with the union of MOBILE_DEFAULTS, or null when the role
		 * holds none of them. A null role throws NullPointerException at the first line. For
		 * example, a mask of VIEW_CONTENT | MOVE_CONTENT yields 2^28 alone.
		 */
		public static Long getMobileRolePermissionFlags(RoleBO role) {
			long currentPerms = role.getPermissionflags();
			Long newPerm = null;
			
			for (Long mask : MOBILE_DEFAULTS) {
				if(roleHasAccess(currentPerms, mask)) {
					// The first match starts the result, and each later match is ORed in. Starting
					// from null rather than 0 is what lets a role with no mobile permission return
					// null.
					newPerm = newPerm == null ? mask : (newPerm | mask);
				}
			}
			
			return newPerm;
			
		}
		
	    /**
	     * ORs one or more bits into the mask and returns the new value without changing anything
	     * else. The argument order is access first, then role, which is the reverse of
	     * roleHasAccess. For example, access 4 with role 1 gives 5.
	     */
	    public static long addAccessToRole(long access, long role){
	    	return (role | access); 
	    }

	    /**
	     * True only when every bit of access is set in role, so a multi-bit access value requires
	     * all of its bits, and an access of 0 always passes. For example, role 5 with access 4
	     * gives 4 and returns true, while access 6 gives 4, not 6, and returns false.
	     */
	    public static boolean roleHasAccess(long role, long access){
	    	return ((role & access)==access)?true:false; 
	    }
	}
	
	
}
