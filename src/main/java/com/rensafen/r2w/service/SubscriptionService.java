/*
 * Business-level operations on catalog subscriptions: finding eligible subscribers, creating,
 * reading, updating and deleting subscriptions, and starting digest and on-publish mailings. Most
 * public methods follow one pattern: register audit parameters, call performAudit, check an
 * AuthorizationService permission, hand the data work to SubscriptionManager, MemberManager or
 * PublicationManager, and call endAudit in finally with the flag performAudit returned. Failures
 * are recorded with setFailureMessage for the acting user and rethrown, usually wrapped in
 * SubscriptionServiceException or CreateSubscriptionException. Create, delete and update write one
 * activity-log entry per subscription, built from the folder path, with "root" for the catalog
 * root, and the publication name. Update and delete permission comes from
 * isAllowedToUpdateSubscriptions, which lets managers act on any subscription and owners only on
 * their own.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.AuthorizationDTO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.SubscriptionAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SubscriptionServiceException;
import com.rensafen.r2w.infrastructure.exception.service.TooManyFoldersException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.persistence.manager.PublicationManager;
import com.rensafen.r2w.persistence.manager.SubscriptionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import redwood.wachabe.utility.DBUtil;

/**
 * Holds no per-call state beyond the two service references below, so one instance can serve
 * repeated calls for different users and catalogs.
 */
public class SubscriptionService extends BaseService {
	
	/**
	 * Taken from the ServiceFactory singleton when the instance is constructed and used for
	 * content-access lookups during subscription creation.
	 */
	private MemberService memberService = ServiceFactory.getInstance().getMemberService();
	/**
	 * Taken from the ServiceFactory singleton at construction; create, update and delete use it to
	 * resolve a subscription's folder for the activity-log text.
	 */
	private FolderService folderService = ServiceFactory.getInstance().getFolderService();
	
	/**
	 * Static, so it is created once when the class is initialized and shared by every instance.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(SubscriptionManager.class, "(C) Copyright 2014 Example Vendor", "$Id$");

	/**
	 * Convenience method to get to the appropriate AuthorizationService.
	 * @return AuthorizationService
	 */
	private AuthorizationService getAuthService() {
		// Looked up from the factory on every call instead of being held in a field like the two
		// services above.
		return ServiceFactory.getInstance().getAuthorizationService();
	}
	
	/**
	 * Counts the members with subscriptions for the catalog and folder id passed, using the
	 * view content authorizations.
	 */
	public int getAllMembersForSubscriptionCount(MemberBO authUser, CatalogBO catalog, int nFolderId) throws SubscriptionServiceException {
	
		// Stays 0 only until the manager call returns; any failure throws instead, so the caller
		// never receives a default 0 for an error.
		int result = 0;
	
		try {
			// Builds the authorization filter from the view-content authorizations, so the count
			// reflects members allowed to view content, not members with the subscribe
			// authorization.
			AuthorizationDTO authorizationDTO = new AuthorizationDTO(getAuthService().getViewContentAuthorizations(true),true);
		       
			// This method does no audit, unlike the other public methods; errors are still
			// recorded against authUser below.
			result = MemberManager.getAllMembersWithSubscriptionCount(catalog, authorizationDTO, nFolderId);
		} catch ( RWDataSourceException e ) {
			setFailureMessage(e.getMessage(), authUser);
			throw new SubscriptionServiceException(e);
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw new SubscriptionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authUser);
			throw new SubscriptionServiceException(t);
		}
		return result; 
	}

	/**
	 * Get all members for the catalog that have the subscribe authorization, filtered by name.
	 */
	public SortedSet<MemberBO> getAllMembersWithSubscriptionAuth(MemberBO authUser, CatalogBO catalog, String name) throws SubscriptionServiceException {
	
		// The flag returned here must reach endAudit in finally so the audit is closed on both
		// success and failure.
		boolean didAudit = performAudit(authUser, GET_ALL_MEMBERS_WITH_SUBSCRIPTION_AUTH);
	
		SortedSet<MemberBO> result = null;
	
		try {
			AuthorizationDTO authBO = getAuthService().getSubscribeAuthorization();
									
			// Passes the name filter through to the manager; the same overload without a name is
			// used in getAllEligibleSubscribers.
			result = MemberManager.getAllMembersByAuthorization(catalog.getId(), authBO, catalog, true, name);
		} catch ( RWDataSourceException e ) {
			setFailureMessage(e.getMessage(), authUser);
			throw new SubscriptionServiceException(e);
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw new SubscriptionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authUser);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(authUser, didAudit);
		}
		return result; 
	}

	/**
	 * Returns a List of MemberBO's that are eligible subscribers to the selected Folders.  
	 * If one of the folders is the catalog root, all members with the subscribe authorization are returned;
	 * otherwise the members with content access to the folders.
	 * @param catalog  
	 * @param nFolderIds ids of the selected folders
	 * @return List of MemberBO
	*/
	public List<MemberBO> getAllEligibleSubscribers(MemberBO authUser, CatalogBO catalog, int[] nFolderIds) throws SubscriptionServiceException, MemberServiceException, TooManyFoldersException {
	
		// Audit parameters are registered before performAudit; the same order is kept in every
		// audited method of this class.
		addAuditParameter("folderIds", nFolderIds, authUser);
		boolean didAudit = performAudit(authUser, GET_ALL_ELIGIBLE_SUBSCRIBERS);
		
		List<MemberBO> subscribers = new ArrayList<MemberBO>();

		try {
			
			boolean isRootFolder = false;
			// Stops at the first catalog-root id. For ids [12, root, 40] the root branch is taken,
			// and 12 and 40 are ignored because every member with the subscribe authorization is
			// returned. An empty array never matches, so it falls through to the content-access
			// branch.
			for (int i = 0; i< nFolderIds.length; i++) {
				if (nFolderIds[i] == FolderBO.SystemFolder.CATALOG_ROOT.getId()){
					isRootFolder = true;
					break;
				}
			}
			
			if (isRootFolder){
				
				AuthorizationDTO authBO = getAuthService().getSubscribeAuthorization();	
				SortedSet<MemberBO> result = MemberManager.getAllMembersByAuthorization(catalog.getId(), authBO, catalog, true);
				// Copies the sorted set into the list, so the caller receives the manager's sort
				// order.
				for (MemberBO aMember : result) {
					subscribers.add(aMember);
				}
				return subscribers;
				
			}
			else {
				// Uses a new MemberService here rather than the memberService field, so results do
				// not depend on that field's state.
				MemberService memb = new MemberService();					
			
				// get all members with access to any folder in the list by using the content access criteria for folders
				subscribers = memb.getMembersForFoldersWithContentAccess(authUser, catalog, nFolderIds, false, true);
				
				// A member counts if they have content access to any of the listed folders, not to
				// all of them.
				return subscribers;
			}
		} catch ( RWDataSourceException e ) {
			setFailureMessage(e.getMessage(), authUser);
			throw new SubscriptionServiceException(e);
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw new SubscriptionServiceException(e);
		} catch (MemberServiceException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (TooManyFoldersException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authUser);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(authUser, didAudit);
		}
	}

	/**
	 * Create a single subscription.
	 *
	 * @param subscription
	 * 
	 * @exception CreateSubscriptionException
	 * @exception SubscriptionAuthorizationException
	 */
	public void createSubscriptions(MemberBO user, SubscriptionBO subscription) throws CreateSubscriptionException, SubscriptionAuthorizationException {
	
		addAuditParameter("subscription", subscription, user);
		boolean didAudit = performAudit(user, CREATE_SUBSCRIPTIONS);
		
		try {
			// The acting user needs create permission even when the subscription belongs to
			// another member; the list overload checks this too, and each item is checked again
			// here.
			if (!getAuthService().isAuthorizedToCreateSubscription(user)) {
				throw new SubscriptionAuthorizationException();
			}
			
			MemberManager memberManager = new MemberManager();
			// Reloads the owner from the database by id and writes it back into the caller's
			// subscription, so the incoming owner object only has to carry a valid id.
			MemberDBO memberdbo = memberManager.getMemberById( subscription.getCatalog().getId(), subscription.getOwner().getId());
			subscription.setOwner(MemberTransformer.getMemberBO(memberdbo));
		
			// Get Subscription Owner
			MemberBO subscriptionOwner = subscription.getOwner();
			
			List<MemberBO> membersWithContentAccess = null;
			
			try {
				// Loads the owner again with merged authorizations, because the role checks below
				// need the full set of permissions, not just the stored member row.
				subscriptionOwner = MemberTransformer.getMemberBO(MemberManager.getMemberWithMergedAuthorizationsById(CatalogTransformer.getCatalogDBO(subscription.getCatalog()), MemberTransformer.getMemberDBO(subscriptionOwner)));
			} catch (R2WException e) {
				// Both catch branches record the failure and wrap it in
				// CreateSubscriptionException, which the outer handler rethrows unchanged.
				setFailureMessage(e.getMessage(), user);
				throw new CreateSubscriptionException(e);
			} catch (Exception e) {
				setFailureMessage(e.getMessage(), user);
				throw new CreateSubscriptionException(e);
			}
			
			RoleBO subOwnerRole = subscriptionOwner.getRole();
				
			// determine if the delivery methods are available to this member 
			boolean link = subOwnerRole.isAuthorizedToSubscribeLink();
			// The owner must allow at least one delivery method. Link-only or attachment-only
			// passes, while neither fails with SubscriptionAuthorizationException.
			boolean attach = subOwnerRole.isAuthorizedToSubscribeAttachment();
			
			if (!link && !attach) {
				setFailureMessage("Member role is not authorized to subscribe", user);
				throw new SubscriptionAuthorizationException();
			}
			
			// A one-element array, because getMembersForFoldersWithContentAccess takes an int
			// array of folder ids.
			int[] folderIds = new int[1];
			
			// need to check if subscriber has content access (view authorization) to the PUBLICATION
			PublicationBO pub = subscription.getPublication(); 
			if (pub != null){
				// a reference to a PublicationBO does not provide the folderId, so get the publication
				pub = PublicationTransformer.getPublicationBO(PublicationManager.getPublication(user.getId(), user.getCatalog().getId(), pub.getId(), false));
			} 
			// When the publication lookup yields null, the subscription's folder is used; a
			// subscription with neither a publication nor a folder fails here with a
			// NullPointerException wrapped as CreateSubscriptionException.
			if (pub == null){
				// no publication so must have a reference to a folder
				folderIds[0] = subscription.getFolder().getId();
			}else{
				// has publication, so get the folderId from that
				folderIds[0] = pub.getFolderId();
			}
					
			// Fetched before the condition below is evaluated, so the query runs even when the
			// membership check is then skipped.
			membersWithContentAccess = memberService.getMembersForFoldersWithContentAccess(user, subscription.getCatalog(), folderIds, false, true);

			// check if owner of subscription has content access to the FOLDER of the PUBLICATION
			if ( folderIds[0] != 3 && !getAuthService().isAuthorizedToViewContentAll(subscriptionOwner)) {
				boolean found = false;
				for (MemberBO memberWithContentAccess : membersWithContentAccess) {
					if (memberWithContentAccess.getId() == subscriptionOwner.getId()) {
						found = true;
						break;
					}
				}
				if (!found) {
					setFailureMessage("Member does not have required Content Access to subscribe", user);
					throw new SubscriptionAuthorizationException();
				}
			}
			
			// Storage happens only after every authorization check has passed; the steps below
			// only build log text, but an exception from them still reaches the caller as
			// CreateSubscriptionException although the subscription was already stored.
			SubscriptionManager.createSubscriptions(subscription);

			PublicationDBO publication = null;
			
			try {
				if (subscription.getPublication() != null) {
					// Fetched again to get the publication name for the log; the lookup uses the
					// acting user's catalog, not the subscription's.
					publication = PublicationManager.getPublication(user.getId(), user.getCatalog().getId(), subscription.getPublication().getId(), false);
				}
			} catch (R2WException e) {
				setFailureMessage(e.getMessage(), user);
				// This wrapped exception is then caught by the outer handlers and reaches the
				// caller as CreateSubscriptionException.
				throw new SubscriptionServiceException(e);
			}
			
			FolderBO folder = null;
			try {
				folder = folderService.getFolder(user.getCatalog().getName(), subscription.getFolder().getId());
				// The catalog root is logged with the path "root".
				if (folder.getId() == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
					folder.setPath("root");
				}
			} catch (FolderServiceException e) {
				setFailureMessage(e.getMessage(), user);
				throw new SubscriptionServiceException(e);
			}		
			
			// A one-element array so that the external case below can replace it with several
			// addresses and one loop can log them all.
			String[] subscriptionEmails = { subscription.getEmailAddress() != null ?
					subscription.getEmailAddress() : "" };			
						
			// A non-empty e-mail on the subscription marks it as external; an empty or missing one
			// means a member subscription.
			boolean isExternal = !subscriptionEmails[0].equals("");			
			String memberName = "";
			
			// For member subscriptions the log uses the acting user's name and the owner's stored
			// e-mail, which may differ when a manager subscribes someone else.
			if (!isExternal) {
				memberName += user.getName();
				subscriptionEmails[0] = subscriptionOwner.getEmail();
			}
			else {
				memberName = "[External]";
				if(subscriptionEmails[0].contains(",") || subscriptionEmails[0].contains(";"))
					subscriptionEmails = subscriptionEmails[0].split("[,;]");
			}
			for(String subEmail : subscriptionEmails) {
				StringBuffer sb = new StringBuffer("create subscription ")
				.append(folder.getPath() != null ? "Folder : " + folder.getPath() : "")
				.append(publication != null  ? " Publication Name: " + publication.getName() : "")
				.append("\nMember Name: " + memberName)
				.append("\nE-mail: " + subEmail);
				// One activity entry per e-mail address, tagged with the subscription's folder id.
				ActivityLogger.logActivity(user.getCatalog().getId(), com.rensafen.r2w.domain.dos.ActivityTypeDO.ActivityTypeEnum.SUBSCRIPTION_CREATE,
						user.getName(), user.getIPaddress(), sb.toString(), subscription.getFolder().getId());
			}
		}
		catch (SubscriptionAuthorizationException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		}
		catch(CreateSubscriptionException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		}
		catch (R2WException e) {
			setFailureMessage(e.getMessage(), user);
			throw new CreateSubscriptionException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new CreateSubscriptionException(t);
		} finally {			
			endAudit(user, didAudit);
		}
	}	

	/**
	 * Create a list of subscriptions.
	 *
	 * @param subscriptions
	 * 
	 * @exception CreateSubscriptionException
	 * @exception SubscriptionAuthorizationException
	 */
	public void createSubscriptions(MemberBO user, List<SubscriptionBO> subscriptions) throws CreateSubscriptionException, SubscriptionAuthorizationException {
		
		addAuditParameter("subscriptions", subscriptions, user);
		boolean didAudit = performAudit(user, CREATE_SUBSCRIPTIONS);
		
		try {
			// Checked once for the whole list before any item is created, so an unauthorized user
			// fails before anything is stored.
			if (!getAuthService().isAuthorizedToCreateSubscription(user)) {
				setFailureMessage("User does not have permissions to create subscriptions", user);
				throw new SubscriptionAuthorizationException();
			}
			// Each item goes through the single-subscription method with its own audit and checks.
			// A failure stops the loop, and this method does not remove the subscriptions already
			// created.
			for(SubscriptionBO subscription : subscriptions) {
				createSubscriptions(user, subscription);
			}
			
			// Reached only after all items were created; it resolves each folder again, and a
			// lookup failure is wrapped and reported through the handlers below.
			for(SubscriptionBO subscription : subscriptions) {
				FolderBO folder = null;
				try {
					folder = folderService.getFolder(user.getCatalog().getName(), subscription.getFolder().getId());
					if (folder.getId() == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
						folder.setPath("root");
					}
				} catch (FolderServiceException e) {
					setFailureMessage(e.getMessage(), user);
					throw new SubscriptionServiceException(e);
					
				}
			}
		} catch (CreateSubscriptionException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (SubscriptionAuthorizationException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (R2WException e) {
			setFailureMessage(e.getMessage(), user);
			throw new SubscriptionAuthorizationException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new CreateSubscriptionException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}

	/**
	 * Passed unchanged to SubscriptionManager to choose whether external e-mail subscriptions are
	 * included in the owner's list.
	 */
	public enum ByOwnerOption { INCLUDE_EXTERNAL_SUBSCRIPTIONS, EXCLUDE_EXTERNAL_SUBSCRIPTIONS }
	
	/**
	 * Get the subscriptions for the specified member
	 *
	 * @param owner
	 * @param option
	 * 
	 * @exception SubscriptionServiceException
	 */
	public ArrayList<SubscriptionBO> getAllSubscriptionsByOwner(MemberBO user, CatalogBO catalog, MemberBO owner, ByOwnerOption option) throws SubscriptionAuthorizationException, SubscriptionServiceException {
	
		addAuditParameter("member", owner, user);
		boolean didAudit = performAudit(user, GET_ALL_SUBSCRIPTIONS_BY_OWNER);
		
		try {
			// Reading another member's subscriptions is gated by the create-subscription
			// permission, not by the view permission used in getSubscriptionById.
			if (!getAuthService().isAuthorizedToCreateSubscription(user)) {
				setFailureMessage("User does not have permissions to get subscriptions", user);
				throw new SubscriptionAuthorizationException();
			}
			return SubscriptionManager.getAllSubscriptionsByOwner(catalog, owner, option);
			
		} catch (SubscriptionAuthorizationException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}

	/**
	 * Get the subscriptions for the specified publication
	 *
	 * @param catalog
	 * @param nPublicationId
	 * 
	 * @exception SubscriptionServiceException
	 */
	public ArrayList<SubscriptionBO> getAllSubscriptionsByPublication(MemberBO user, CatalogBO catalog, int nPublicationId) throws SubscriptionServiceException {
	
		addAuditParameter("publicationId", nPublicationId, user);
		boolean didAudit = performAudit(user, GET_ALL_SUBSCRIPTIONS_BY_PUBLICATION);
		
		try {
			// No permission check: any caller that reaches this method gets the publication's
			// subscriptions; failures are still audited and wrapped.
			return SubscriptionManager.getAllSubscriptionsByPublication(catalog, nPublicationId);
			
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}

	/**
	 * Get the subscriptions for the Folders passed in and their subfolders;
	 * returns null if no folders are passed.
	 * 
	 * @param user
	 * @param folders
	 * 
	 * @exception SubscriptionServiceException
	 */

	public List<SubscriptionBO> getAllSubscriptionsByFolders(MemberBO user,
			CatalogBO catalog, List<FolderBO> folders)
			throws SubscriptionAuthorizationException, SubscriptionServiceException {

		addAuditParameter("folders", folders, user);
		boolean didAudit = performAudit(user, GET_ALL_SUBSCRIPTIONS_BY_FOLDERS);

		try {

			// Returns null rather than an empty list for a null or empty input, so callers must
			// check for null.
			if (folders == null || folders.size() == 0) {
				return null;
			}

			List<Integer> folderIds = new ArrayList<Integer>();
			for (Iterator<FolderBO> i = folders.iterator(); i.hasNext();) {
				// Ids are collected in list order; duplicates are left for the called method to
				// remove with its set.
				folderIds.add(new Integer(i.next().getId()));
			}

			// The called method runs its own audit and requires the manage-subscriptions
			// permission, so this method fails for users without it.
			return getAllSubscriptionsByFolder(user, catalog, folderIds);

		} catch (SubscriptionServiceException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (SubscriptionAuthorizationException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}

	}

	/**
	 * Checks whether the specified folders or their subfolders have subscriptions
	 *
	 * @param user
	 * @param folderIds
	 * 
	 * @exception SubscriptionServiceException
	 */

	public boolean isFolderHasSubscriptions(MemberBO user,
			CatalogBO catalog, List<Integer> folderIds) throws SubscriptionServiceException {

		addAuditParameter("folderIds", folderIds, user);
		boolean didAudit = performAudit(user, GET_ALL_SUBSCRIPTIONS_BY_FOLDER);

		try {

			// A local FolderService that shadows the field of the same name within this method.
			FolderService folderService = new FolderService();

			Set<Integer> allFolderIds = new HashSet<Integer>();

			List<FolderContentAccessBO> subFolders = null;

			// Expands each folder to itself plus the folders getSubfolders returns for it. The set
			// removes repeats: with input [5, 7] where 7 is a subfolder of 5, id 7 is kept once.
			for (Iterator<Integer> f = folderIds.iterator(); f.hasNext();) {
				Integer folderId = f.next();
				allFolderIds.add(folderId); // add this folder
				subFolders = folderService.getSubfolders(user, folderId);
				for (Iterator<FolderContentAccessBO> subf = subFolders
						.iterator(); subf.hasNext();) {
					allFolderIds.add(new Integer(subf.next().getId()));
				}
			}

			List<Integer> folderIdList = new ArrayList<Integer>(allFolderIds);

			List<SubscriptionBO> subscriptionReadList = SubscriptionManager
					.getAllSubscriptionsByFolders(catalog, folderIdList);
			// True only when at least one subscription exists in the expanded folders; a null or
			// empty result gives false. This method makes no permission check.
			return subscriptionReadList != null && subscriptionReadList.size() > 0;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}
	
	/**
	 * Get the subscriptions for the specified folders and their subfolders
	 *
	 * @param user
	 * @param folderIds
	 * 
	 * @exception SubscriptionServiceException
	 */

	public ArrayList<SubscriptionBO> getAllSubscriptionsByFolder(MemberBO user,
			CatalogBO catalog, List<Integer> folderIds) throws SubscriptionAuthorizationException, SubscriptionServiceException {

		addAuditParameter("folderIds", folderIds, user);
		boolean didAudit = performAudit(user, GET_ALL_SUBSCRIPTIONS_BY_FOLDER);

		try {
			// Requires the manage-subscriptions permission, which is stricter than the view
			// permission used by getSubscriptionById.
			if (!getAuthService().isAuthorizedToManageSubscriptions(user)) {
				setFailureMessage(
						"User does not have permissions to get subscriptions",
						user);
				throw new SubscriptionAuthorizationException();
			}

			FolderService folderService = new FolderService();

			Set<Integer> allFolderIds = new HashSet<Integer>();

			List<FolderContentAccessBO> subFolders = null;

			// Same expansion as in isFolderHasSubscriptions: each given folder plus its
			// subfolders, collected in a set so no id is queried twice.
			for (Iterator<Integer> f = folderIds.iterator(); f.hasNext();) {
				Integer folderId = f.next();
				allFolderIds.add(folderId); // add this folder
				subFolders = folderService.getSubfolders(user, folderId);
				for (Iterator<FolderContentAccessBO> subf = subFolders
						.iterator(); subf.hasNext();) {
					allFolderIds.add(new Integer(subf.next().getId()));
				}
			}

			// The set's order is not defined, so the id list reaches the manager in no particular
			// order.
			List<Integer> folderIdList = new ArrayList<Integer>(allFolderIds);
			
			return SubscriptionManager
					.getAllSubscriptionsByFolders(catalog, folderIdList);

		} catch (SubscriptionAuthorizationException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}	
		/**
		 * Get the subscriptions for the specified id
		 * 
		 * @param user
		 * @param subscriptionId
		 * 
		 * @exception SubscriptionServiceException
		 */

		public SubscriptionBO getSubscriptionById(MemberBO user,
				CatalogBO catalog, int subscriptionId) throws SubscriptionAuthorizationException, SubscriptionServiceException {

			addAuditParameter("id", subscriptionId, user);
			boolean didAudit = performAudit(user, GET_SUBSCRIPTION_BY_ID);

			try {
				// Requires the view-subscription permission; deleteSubscriptions and the id-based
				// updateSubscriptions call this for each id, so they inherit the check.
				if (!getAuthService().isAuthorizedToViewSubscription(user)) {
					setFailureMessage(
							"User does not have permissions to get subscriptions",
							user);
					throw new SubscriptionAuthorizationException();
				}

				return SubscriptionManager
						.getSubscriptionById(catalog, subscriptionId);

			} catch (SubscriptionAuthorizationException e) {
				setFailureMessage(e.getMessage(), user);
				throw e;
			} catch (Throwable t) {
				setFailureMessage(t.getMessage(), user);
				throw new SubscriptionServiceException(t);
			} finally {
				endAudit(user, didAudit);
			}
		}	

	/**
	 * Delete Subscription for a single subscription
	 *
	 * @param nId
	 * 
	 * @exception SubscriptionServiceException
	 */
	public void deleteSubscription(MemberBO user, CatalogBO catalog, int nId) throws SubscriptionAuthorizationException, SubscriptionServiceException {
	
		// Wraps the id in a one-element list so single and bulk deletes share the same checks,
		// audit and logging.
		List<Integer> subscriptionIds = Arrays.asList( new Integer(nId));
		deleteSubscriptions(user, catalog, subscriptionIds);
	}


	/**
	 * Delete Subscriptions for a collection of subscriptions
	 *
	 * @param subscriptionIds
	 * 
	 * @exception SubscriptionServiceException
	 */
	public void deleteSubscriptions(MemberBO user, CatalogBO catalog, List<Integer> subscriptionIds) throws SubscriptionAuthorizationException, SubscriptionServiceException {
	
		addAuditParameter("subscriptionIds", subscriptionIds, user);
		boolean didAudit = performAudit(user, DELETE_SUBSCRIPTION);
		
		try {			
			List<SubscriptionBO> subscriptions = new ArrayList <SubscriptionBO>();
		
			// Every subscription is loaded before anything is deleted, both for the ownership
			// check and because the log entries below need each subscription's folder, publication
			// and owner after it is gone. Each load runs its own audit and view-permission check.
			for (Integer subscriptionId : subscriptionIds) {
				SubscriptionBO subscription = getSubscriptionById(user, catalog,subscriptionId);
				subscriptions.add(subscription);
			}
		
			// Uses the update rules: managers may delete any subscription, owners only their own,
			// and anyone else none.
			if (!isAllowedToDeleteSubscriptions(user, subscriptions)) {
				setFailureMessage("User not allowed to delete subscriptions", user);
				throw new SubscriptionAuthorizationException();
			}
		
			// All ids are deleted in one manager call, and only then are the log entries written
			// from the copies loaded above.
			SubscriptionManager.deleteSubscription(catalog, subscriptionIds);
			for (SubscriptionBO subscription : subscriptions) {
				PublicationDBO publication = null;
				if (subscription.getPublication() != null ) {
					publication = PublicationManager.getPublication(user.getId(), user.getCatalog().getId(), subscription.getPublication().getId(), false);
				}
				FolderBO folder = null;
				try {
					folder = folderService.getFolder(user.getCatalog().getName(), subscription.getFolder().getId());
					if (folder.getId() == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
						folder.setPath("root");
					}
				} catch (FolderServiceException e) {
					setFailureMessage(e.getMessage(), user);
					throw new SubscriptionServiceException(e);
				}
				// External when the stored e-mail is non-empty; for member subscriptions the log
				// takes the owner's e-mail and the acting user's name.
				String subscriptionEmail = subscription.getEmailAddress() != null ? subscription.getEmailAddress() : ""; 
				boolean isExternal = !subscriptionEmail.equals("");
				
				String memberName = "";
				
				if (!isExternal) {
					memberName += user.getName();
					subscriptionEmail = subscription.getOwner().getEmail();
				}
				else {
					memberName = "[External]";
				}
				
				StringBuffer sb = new StringBuffer("delete subscription ")
				.append(folder.getPath() != null ? "Folder : " + folder.getPath() : "")
				.append(publication != null  ? " Publication Name: " + publication.getName() : "")
				.append("\nMember Name: " + memberName)
				.append("\nE-mail: " + subscriptionEmail);
				ActivityLogger.logActivity(user.getCatalog().getId(), com.rensafen.r2w.domain.dos.ActivityTypeDO.ActivityTypeEnum.SUBSCRIPTION_DELETE,
						user.getName(), user.getIPaddress(), sb.toString(), subscription.getFolder().getId());
			}
			
		} catch (SubscriptionAuthorizationException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (SubscriptionServiceException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (R2WException e) {
			setFailureMessage(e.getMessage(), user);
			throw new SubscriptionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		}finally {
			endAudit(user, didAudit);
		}
	}	

	/**
	 * Update Subscriptions for a collection of sub objects
	 *
	 * @param subscriptions the subscriptions to update
	 * 
	 * @exception SubscriptionServiceException
	 */
	public void updateSubscriptions(MemberBO user, List<SubscriptionBO> subscriptions) throws SubscriptionAuthorizationException, SubscriptionServiceException {
	
		addAuditParameter("subscriptions", subscriptions, user);
		boolean didAudit = performAudit(user, UPDATE_SUBSCRIPTIONS);
		
		try {			
			
			// Loads the stored version of each subscription so permissions are checked against
			// both the old and the new owner.
			List<SubscriptionBO> storedSubscriptions = new ArrayList<SubscriptionBO>(subscriptions.size());
			for (SubscriptionBO subscription : subscriptions) {
				// Read straight from SubscriptionManager using the acting user's catalog, without
				// the per-item audit and view check of getSubscriptionById.
				storedSubscriptions.add(SubscriptionManager.getSubscriptionById(user.getCatalog(), subscription.getId()));
			}
			
			// Both lists must pass. For an owner-only member, the stored check blocks editing
			// another member's subscription by setting themselves as owner, and the incoming check
			// blocks handing their own subscription to someone else.
			if (!isAllowedToUpdateSubscriptions(user, subscriptions) || !isAllowedToUpdateSubscriptions(user, storedSubscriptions)) {
				setFailureMessage("User (" + user.getFullName() + ") not allowed to update subscriptions!", user);
				throw new SubscriptionAuthorizationException();
			}
			
			// Stores the incoming objects as given; logging below uses their folder and
			// publication, that is, the new values.
			SubscriptionManager.updateSubscriptions(subscriptions);
			
			for( SubscriptionBO subscription : subscriptions) {
				PublicationDBO publication = null;
				if (subscription.getPublication() != null) {
					publication = PublicationManager.getPublication(user.getId(), user.getCatalog().getId(), subscription.getPublication().getId(), false);
				}
				FolderBO folder = null;
				try {					
					folder = folderService.getFolder(user.getCatalog().getName(), subscription.getFolder().getId());
					if (folder.getId() == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
						folder.setPath("root");
					}
				} catch (FolderServiceException e) {
					setFailureMessage(e.getMessage(), user);
					throw new SubscriptionServiceException(e);
				}
				// Update entries carry only the folder path and publication name, with no member
				// name or e-mail, unlike create and delete.
				StringBuffer sb = new StringBuffer("update subscription ")
				.append(folder.getPath() != null ? "Folder : " + folder.getPath() : "")
				.append(publication != null ? " Publication Name: " + publication.getName() : "");
				ActivityLogger.logActivity(user.getCatalog().getId(),com.rensafen.r2w.domain.dos.ActivityTypeDO.ActivityTypeEnum.SUBSCRIPTION_MODIFY,
						user.getName(), user.getIPaddress(), sb.toString(), subscription.getFolder().getId());
			}
		} catch (SubscriptionServiceException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (SubscriptionAuthorizationException e) { 
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (R2WException e) {
			setFailureMessage(e.getMessage(), user);
			throw new SubscriptionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}
	
	
	/**
	 * Applies one set of changes, given as named parameters, to several subscriptions by id, after
	 * loading each one through getSubscriptionById for the permission check.
	 */
	public void updateSubscriptions(MemberBO user, CatalogBO catalog, List<Integer> subscriptionIds, 
			Map<String,Object> subParameters) throws SubscriptionAuthorizationException, SubscriptionServiceException {
		
		addAuditParameter("subscriptionsIds", subscriptionIds, user);
		boolean didAudit = performAudit(user, UPDATE_SUBSCRIPTIONS);
		
		try {
			List<SubscriptionBO> subscriptions = new ArrayList <SubscriptionBO>(subscriptionIds.size());
			
			for (Integer subscriptionId : subscriptionIds) {
				SubscriptionBO subscription = getSubscriptionById(user, catalog, subscriptionId);
				subscriptions.add(subscription);
			}
			
			// Only the stored subscriptions are checked, because the changes arrive as a parameter
			// map with no owner to check.
			if (!isAllowedToUpdateSubscriptions(user, subscriptions)) {
				setFailureMessage("User (" + user.getFullName() + ") not allowed to update subscriptions!", user);
				throw new SubscriptionAuthorizationException();
			}
			
			// The parameter map goes to the manager unchanged; this method does not check its keys
			// or values.
			SubscriptionManager.updateSubscriptions(user, catalog, subscriptionIds, subParameters);
			
			for ( SubscriptionBO subscription: subscriptions) {
				PublicationDBO publication = null;
				if (subscription.getPublication() != null) {
					publication = PublicationManager.getPublication(user.getId(), user.getCatalog().getId(), subscription.getPublication().getId(), false);
				}
				FolderBO folder = null;
				try {					
					folder = folderService.getFolder(user.getCatalog().getName(), subscription.getFolder().getId());
					if (folder.getId() == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
						folder.setPath("root");
					}
				} catch (FolderServiceException e) {
					setFailureMessage(e.getMessage(), user);
					throw new SubscriptionServiceException(e);
				}
				// Built from the subscriptions loaded before the update, so a folder or
				// publication changed through the map is logged with its previous value.
				StringBuffer sb = new StringBuffer("update subscription ")
				.append(folder.getPath() != null ? "Folder : " + folder.getPath() : "")
				.append(publication != null ? " Publication Name: " + publication.getName() : "");
				ActivityLogger.logActivity(user.getCatalog().getId(), com.rensafen.r2w.domain.dos.ActivityTypeDO.ActivityTypeEnum.SUBSCRIPTION_MODIFY,
						user.getName(), user.getIPaddress(), sb.toString(), subscription.getFolder().getId());
			}
		} catch (SubscriptionServiceException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (SubscriptionAuthorizationException e) { 
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (R2WException e) {
			setFailureMessage(e.getMessage(), user);
			throw new SubscriptionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}
	
	
	/**
	 * Returns the external subscriber addresses the manager finds for the given e-mail text; the
	 * match rule is left to SubscriptionManager.
	 */
	public List<String> getExternalSubscribersLike(MemberBO user, CatalogBO catalog, String emailAddress) throws SubscriptionAuthorizationException, SubscriptionServiceException {
	
		addAuditParameter("email", emailAddress, user);		
		boolean didAudit = performAudit(user, GET_EXTERNAL_SUBSCRIBERS_LIKE);
		
		try {
			if(!getAuthService().isAuthorizedToViewSubscription(user)) {
				setFailureMessage("User does not have permissions to get external subscribers", user);
				throw new SubscriptionAuthorizationException();
			}
			return SubscriptionManager.getExternalSubscribersLike(catalog, emailAddress);
		} catch (SubscriptionAuthorizationException e) {
			setFailureMessage(e.getMessage(),user);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(),user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}
	
	/**
	 * Gated by the same view permission as getExternalSubscribersLike.
	 */
	public List<SubscriptionBO> getAllSubscriptionsByExternalEmailAddress(MemberBO user, CatalogBO catalog, String emailAddress) throws SubscriptionAuthorizationException, SubscriptionServiceException {
		
		addAuditParameter("email", emailAddress, user);
		boolean didAudit = performAudit(user, GET_ALL_SUBSCRIPTIONS_BY_EXTERNAL_EMAIL_ADDRESS);
		
		try {
			if(!getAuthService().isAuthorizedToViewSubscription(user)) {
				setFailureMessage("User does not have permissions to get external subscribers", user);
				throw new SubscriptionAuthorizationException();
			}
			return SubscriptionManager.getAllSubscriptionsByExternalEmailAddress(catalog, emailAddress);
		} catch (SubscriptionAuthorizationException e) {
			setFailureMessage(e.getMessage(), user);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}
	
	/**
	 * No acting user, no audit and no permission check: this method only forwards the catalog and
	 * passes SubscriptionServiceException through unwrapped.
	 */
	public void sendSubscriptionsForDigest(CatalogBO catalog) throws SubscriptionServiceException {
		try {
			SubscriptionManager.sendSubscriptionsForDigest(catalog);
		} catch (SubscriptionServiceException e) {
			throw e;
		} catch (Throwable t) {
			throw new SubscriptionServiceException(t);
		}
	}	
	
	public void sendSubscriptionsForPublication(MemberBO user, CatalogBO catalog, int documentId, int folderId) throws SubscriptionServiceException, SubscriptionAuthorizationException{

		addAuditParameter("documentId", documentId, user);
		addAuditParameter("folderId", folderId, user);
		boolean didAudit = performAudit(user, SEND_SUBSCRIPTIONS_FOR_PUBLICATION);
		
		try{
			// An unauthorized user does not get an exception: the failure is recorded and the
			// method returns without sending, while finally still closes the audit.
			if(!getAuthService().isAuthorizedToEmailReportsLinkOrAttachement(user)){
				setFailureMessage("User not authorized to receive email link or attachment (onpublish):" + user.getId(), user);
				return;
			} else
				SubscriptionManager.sendSubscriptionsForPublication(user, catalog, documentId,folderId);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}
	
	public boolean isPublicationSubscribed(MemberBO user, CatalogBO catalog, int pubId) throws SubscriptionServiceException{

		addAuditParameter("publicationId", pubId, user);
		boolean didAudit = performAudit(user, IS_PUBLICATION_SUBSCRIBED);
		
		try{
			// Looks up by catalog name rather than id, through the DBUtil helper instead of
			// SubscriptionManager, and makes no permission check.
			return DBUtil.isReportSubscribed(pubId, catalog.getName());

		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), user);
			throw new SubscriptionServiceException(t);
		} finally {
			endAudit(user, didAudit);
		}
	}
	
	boolean isAllowedToDeleteSubscriptions(MemberBO member, List<SubscriptionBO> subscriptions) {
		// all functionality is currently the same as isAllowedToUpdateSubscriptions
		return isAllowedToUpdateSubscriptions(member, subscriptions);
	}
	
	/**
	 * Managers pass for any list. A member who may manage only their own subscriptions passes when
	 * every subscription has a non-null owner with their id; an empty list passes. For member 8,
	 * owners [8, 8] pass, while [8, 3] or a null owner fail. Anyone else always fails.
	 */
	boolean isAllowedToUpdateSubscriptions(MemberBO member, List<SubscriptionBO> subscriptions) {
		AuthorizationService authService = getAuthService();
		boolean answer = false;
		
		if(authService.isAuthorizedToManageSubscriptions(member)) {
			answer = true;
		} else if(authService.isAuthorizedToManageOwnSubscriptions(member)) {
			boolean isOwner = true;
			int memberId = member.getId();
			for (SubscriptionBO subscription : subscriptions) {
				MemberBO owner = subscription.getOwner();
				// A null owner counts as not owned, so owner-only members cannot act on
				// subscriptions without a known owner.
				if ((owner == null) || (owner.getId() != memberId)) {
					isOwner = false;
					break;
				}
			}
			answer = isOwner;
		}
		
		return answer;
	}
}
