/*
 * A SOAP endpoint for the WsSecurity port type that handles sign-in and sign-off, folder
 * permissions, member roles, member creation, member listing, catalog properties and password
 * resets. Most admin operations follow the same path: look up the caller's catalog through the
 * shared catalogService field, authenticate the caller's name and UTF-8 decoded password against
 * it, check a role capability, then call the three-argument authorize with the member's domain
 * before doing the work. authorize checks the sign-in licence, resolves the catalog id, marks the
 * user signed in and logs a SIGN_IN activity. Service and persistence exceptions are logged and
 * rethrown as R2WSystemFault, and authentication failures are rethrown as AuthenticationFault.
 */
package com.rensafen.wachabe.webservices;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMemberException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.data.RWPersistenceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthenticationException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.persistence.manager.MemberManagerFactory;
import com.rensafen.r2w.service.AuthenticationService;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.LicenseService;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.wachabe.webservices.faults.AuthenticationFault;
import com.rensafen.wachabe.webservices.faults.AuthorizationFault;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;
import com.rensafen.wachabe.webservices.types.Folder;
import com.rensafen.wachabe.webservices.types.Member;
import com.rensafen.wachabe.webservices.types.User;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.StopWatch;

import redwood.wachabe.license.LicenseFactory;
import redwood.wachabe.utility.DBUtil;

public class WsSecuritySoapBindingImpl implements com.rensafen.wachabe.webservices.WsSecurity_PortType {
	private static Logger logger = LoggerFactory.getRegisteredLogger(WsSecuritySoapBindingImpl.class,"(C) Copyright 2014 Example Vendor, Sampletown","$Id$");
	/**
	 * This instance is shared by every method that authenticates a caller, so it must tolerate
	 * concurrent requests on this endpoint. The authorize methods create their own CatalogService
	 * instead, and getCatalogProperty uses a different CatalogService class.
	 */
	CatalogService catalogService = new CatalogService();

	/**
	 * Authenticates the caller, clears the user's status through the licence service and logs a
	 * SIGN_OFF activity. Inside the try, any Throwable is logged and turned into a false return
	 * rather than a fault. An authentication failure therefore also yields false.
	 */
	@Override
	public boolean logout(User user, String applicationid) throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {
		// This runs before the try, so a null user raises a NullPointerException instead of
		// returning false.
		logger.debug("begin logout() - catalog: " + user.getCatalogName() + " : email : "+user.getEmail());
		MemberBO member = null;
		AuthenticationService authenticationService;
		try {
			authenticationService = AuthenticationServiceFactory.getInstance();
			CatalogBO catalog = catalogService.getCatalog(user.getCatalogName());
			member = authenticationService.getAuthenticatedMember(user.getName(),getPasswordAsString(user.getPassword()),null, catalog,"",true);
			LicenseService licenseService = new LicenseService();
			// Passes the stored member's name and catalog id rather than the values from the
			// request, so the case and spelling saved for the member are used.
			licenseService.updateUserPstatus(member,member.getName(),false,member.getCatalog().getId());

			ActivityLogger.logActivity(member.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.SIGN_OFF, user.getName(), "WS_Client", "");
		}
		catch (Throwable t) {
			logger.error(t.getMessage());
			return false;
		}
		logger.debug("end logout()");
		return true;
	}

	/**
	 * Returns true or throws and never returns false. The AuthorizationFault raised when the
	 * licence refuses sign-in is caught by the Throwable handler below and rethrown as
	 * R2WSystemFault with that fault's message. The id read through user.getId() is the one the
	 * calling admin methods copy in from the authenticated member.
	 */
	public boolean authorize(User user, String applicationid, String domain) throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {

		logger.debug("begin authorize() - catalog: " + user.getCatalogName() + " : email : "+user.getEmail());
		try {
			boolean canlogin = LicenseFactory.getInstance().canSignIn(user.getId(),user.getName());
			if(!canlogin)
				throw new AuthorizationFault();
			CatalogService catalogService = new CatalogService();
			// -1 serves as the not-found value. Catalog ids below 1 are rejected next, so a lookup
			// that returns 0 also fails.
			int catalogId = -1;
			try {
				catalogId = catalogService.getCatalog(user.getCatalogName()).getId();
			} catch (Exception e) {
				throw new Exception("Error in authorize(). Unable to get catalogId.", e);
			}
			if (catalogId < 1) { throw new Exception("Error in authorize(). Invalid catalogId.");}
			LicenseService service = new LicenseService();
			// Marks the user signed in for this catalog and domain. This runs only after both the
			// licence check and the catalog id check have passed.
			service.updateUserPtatus(user.getName(), true,user.getCatalogName(),domain);

			ActivityLogger.logActivity(catalogId, ActivityTypeDO.ActivityTypeEnum.SIGN_IN, user.getName(), "WS_Client", "");
		}
		catch (Throwable t) {
			logger.error(t.getMessage());
			throw new R2WSystemFault(t.getMessage());
		}
		logger.debug("end authorize()");
		return true;
	}
	
	/**
	 * Same sequence as the three-argument authorize, except the status update takes no domain. It
	 * has the same fault mapping: every failure, including a refused licence, reaches the caller
	 * as R2WSystemFault.
	 */
	@Override
	public boolean authorize(User user, String applicationid) throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {

		logger.debug("begin authorize() - catalog: " + user.getCatalogName() + " : email : "+user.getEmail());
		try {
			boolean canlogin = LicenseFactory.getInstance().canSignIn(user.getId(),user.getName());
			if(!canlogin)
				throw new AuthorizationFault();
			CatalogService catalogService = new CatalogService();
			int catalogId = -1;
			try {
				catalogId = catalogService.getCatalog(user.getCatalogName()).getId();
			} catch (Exception e) {
				throw new Exception("Error in authorize(). Unable to get catalogId.", e);
			}
			if (catalogId < 1) { throw new Exception("Error in authorize(). Invalid catalogId.");}
			LicenseService service = new LicenseService();
			service.updateUserPtatus(user.getName(), true,user.getCatalogName());
			ActivityLogger.logActivity(catalogId, ActivityTypeDO.ActivityTypeEnum.SIGN_IN, user.getName(), "WS_Client", "");
		}
		catch (Throwable t) {
			logger.error(t.getMessage());
			throw new R2WSystemFault(t.getMessage());
		}
		logger.debug("end authorize()");
		return true;
	}

	/**
	 * Replaces the given users' privileges on each folder with the set derived from permission.
	 * The caller must be able to manage the catalog or manage all folders.
	 */
	@Override
	public boolean setPermissions(User authorizeduser, String applicationid, User[] users, Folder[] folders, String permission)
			throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {
		AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();
		MemberBO authorizedMember = null;
		try {
			CatalogBO catalog = catalogService.getCatalog(authorizeduser.getCatalogName());
			authorizedMember = authenticationService.getAuthenticatedMember(authorizeduser.getName(),getPasswordAsString(authorizeduser.getPassword()),null, catalog,"",true);
			// The AuthenticationFault thrown here is not covered by the two catch clauses below,
			// so it goes straight to the client.
			if(!authorizedMember.getRole().isAuthorizedToManageCatalog() && !authorizedMember.getRole().isAuthorizedToManageAllFolders())
				throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault();
		} catch (AuthorizationException e) {
			logger.error(e.getMessage());
			throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault(e.getMessage());
		}
		catch (CatalogServiceException e) {
			logger.error(e.getMessage());
			throw new R2WSystemFault(e.getMessage());
		}
		// Writes the authenticated member's id back into the request object, so the licence check
		// in authorize is made against the stored id rather than the one the client sent.
		authorizeduser.setId(authorizedMember.getId());
		boolean authorized = authorize(authorizeduser,applicationid,authorizedMember.getDomain());
		boolean success = true;
		if(authorized){
			List<String> membernames = new ArrayList<String>();
			// For example, "Write" gives [1, 2]. An unrecognised or null permission gives an empty
			// list, which is rejected before any folder is changed.
			List<Integer> privileges = getPrivileges(permission);
			if(privileges.size() == 0)
				throw new R2WSystemFault();
			for(int m=0;m<users.length;m++)
				membernames.add(users[m].getName());
			// Folders are processed in array order and the loop stops at the first folder whose
			// batch call returns false. Folders already processed are not undone here. An empty
			// folders array returns true without touching storage.
			for(int i=0;i<folders.length;i++){
				try {
					// A delete followed by an insert for the whole name list per folder, so
					// privileges these users held on the folder are replaced rather than merged.
					success = MemberManagerFactory.getInstance().batchDeleteInsertIntoAuthPrivilege(authorizeduser.getCatalogName(), membernames, folders[i].getId(), privileges);
				} catch (RWDBSQLException e) {
					logger.error(e.getMessage());
					throw new R2WSystemFault(e.getMessage());
				} catch (RWDataSourceException e) {
					logger.error(e.getMessage());
					throw new R2WSystemFault(e.getMessage());
				}
				if(!success)
					return success;
			}
		}
		else
			throw new AuthorizationFault();
		return success;
	}

	/**
	 * Removes the given users' privilege entries from each folder, with the same authentication,
	 * role check and per-folder stop-on-false behaviour as setPermissions.
	 */
	@Override
	public boolean removePermissions(User authorizeduser, String applicationid, User[] users, Folder[] folders, String permission)
			throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {
		AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();
		MemberBO authorizedMember = null;
		try {
			CatalogBO catalog = catalogService.getCatalog(authorizeduser.getCatalogName());
			authorizedMember = authenticationService.getAuthenticatedMember(authorizeduser.getName(),getPasswordAsString(authorizeduser.getPassword()),null, catalog,"",true);
			if(!authorizedMember.getRole().isAuthorizedToManageCatalog() && !authorizedMember.getRole().isAuthorizedToManageAllFolders())
				throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault();
		} catch (AuthorizationException e) {
			logger.error(e.getMessage());
			throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault(e.getMessage());
		}
		catch (CatalogServiceException e) {
			logger.error(e.getMessage());
			throw new R2WSystemFault(e.getMessage());
		}
		authorizeduser.setId(authorizedMember.getId());
		boolean authorized = authorize(authorizeduser,applicationid,authorizedMember.getDomain());
		boolean success = true;
		if(authorized){
			List<String> membernames = new ArrayList<String>();
			List<Integer> privileges = getPrivileges(permission);
			// An unrecognised permission is rejected with "Permission is invalid" before any
			// folder is touched.
			if(privileges.size() == 0)
				throw new R2WSystemFault("Permission is invalid");
			for(int m=0;m<users.length;m++)
				membernames.add(users[m].getName());
			for(int i=0;i<folders.length;i++){

				try {
					// The deletion is keyed by catalog, member names and folder id only.
					success = MemberManager.batchDeleteFromAuthPrivilege(authorizeduser.getCatalogName(), membernames, folders[i].getId());
				} catch (RWDBSQLException e) {
					logger.error(e.getMessage());
					throw new R2WSystemFault(e.getMessage());
				} catch (RWDataSourceException e) {
					logger.error(e.getMessage());
					throw new R2WSystemFault(e.getMessage());
				}
				if(!success)
					return success;
			}
		}
		else
			throw new AuthorizationFault();
		return success;
	}

	/**
	 * Assigns one named role to all listed users in a single service call. The caller must be able
	 * to manage the catalog or manage roles.
	 */
	@Override
	public boolean setUserRole(User authorizeduser, String applicationid, User[] users, String role) throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {
		AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();
		MemberBO authorizedMember = null;
		try {
			CatalogBO catalog = catalogService.getCatalog(authorizeduser.getCatalogName());
			authorizedMember = authenticationService.getAuthenticatedMember(authorizeduser.getName(),getPasswordAsString(authorizeduser.getPassword()),null, catalog,"",true);
			if(!authorizedMember.getRole().isAuthorizedToManageCatalog() && !authorizedMember.getRole().isAuthorizedToManageRoles())
				throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault();
		} catch (AuthorizationException e) {
			logger.error(e.getMessage());
			throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault(e.getMessage());
		}
		catch (CatalogServiceException e) {
			logger.error(e.getMessage());
			throw new R2WSystemFault(e.getMessage());
		}
		authorizeduser.setId(authorizedMember.getId());
		boolean authorized = authorize(authorizeduser,applicationid,authorizedMember.getDomain());
		boolean success = true;
		if(authorized){
			//get role id
			int roleid = -1;

			try {
				// The role is looked up by name within the caller's catalog as given in the
				// request. The -1 check below applies only if the returned role carries that id.
				roleid = MemberManager.getRoleByName(authorizeduser.getCatalogName(), role).getId();
			} catch (RWDataSourceException e) {
				logger.error(e.getMessage());
				throw new R2WSystemFault(e.getMessage());
			} catch (RWDBSQLException e) {
				logger.error(e.getMessage());
				throw new R2WSystemFault(e.getMessage());
			}
			if(roleid == -1)
				throw new R2WSystemFault("Role does not exist");
			List<String> membernames = new ArrayList<String>();
			for(int i=0;i<users.length;i++){
				membernames.add(users[i].getName());
			}
			MemberService service = new MemberService();
			try {
				// One call updates every listed name. Its boolean result is returned as is.
				success = service.updateMemberRole(authorizeduser.getCatalogName(),membernames,roleid);
			} catch (MemberServiceException e) {
				logger.error(e.getMessage());
				throw new R2WSystemFault(e.getMessage());
			}
		}
		else
			throw new AuthorizationFault();
		return success;
	}

	/**
	 * Creates members for the listed users in the caller's catalog. The caller must be able to
	 * manage the catalog or manage catalog members, and new members take the caller's auth source
	 * and domain.
	 */
	@Override
	public boolean addUsers(User authorizeduser, String applicationid, User[] users, String role) throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {
		logger.debug("begin addUsers");
		String username = null;
		boolean success = false;
		AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();
		MemberBO authorizedMember = null;
		try {
			CatalogBO catalog = catalogService.getCatalog(authorizeduser.getCatalogName());
			authorizedMember = authenticationService.getAuthenticatedMember(authorizeduser.getName(),getPasswordAsString(authorizeduser.getPassword()),null, catalog,"",true);
			if(!authorizedMember.getRole().isAuthorizedToManageCatalog() && !authorizedMember.getRole().isAuthorizedToManageCatalogMembers())
				throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault();
		} catch (AuthorizationException e) {
			logger.error(e.getMessage());
			throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault(e.getMessage());
		}
		catch (CatalogServiceException e) {
			logger.error(e.getMessage());
			throw new R2WSystemFault(e.getMessage());
		}
		authorizeduser.setId(authorizedMember.getId());
		boolean authorized = authorize(authorizeduser,applicationid,authorizedMember.getDomain());
		if(authorized){
			//get role id
			int roleid = -1;
			try {
				// Uses the catalog name of the authenticated member rather than the name in the
				// request. Both refer to the catalog the caller was just authenticated against.
				roleid = MemberManager.getRoleByName(authorizedMember.getCatalog().getName(), role).getId();
			} catch (RWDataSourceException e) {
				logger.error(e.getMessage());
				throw new R2WSystemFault(e.getMessage());
			} catch (RWDBSQLException e) {
				logger.error(e.getMessage());
				throw new R2WSystemFault(e.getMessage());
			}
			if(roleid == -1)
				throw new R2WSystemFault("Role does not exist");
			String catalogname = authorizedMember.getCatalog().getName();
			User user = null;
			boolean memberExists = false;
			for(int i=0;i<users.length;i++){
				// success is reset for each user, so the value returned after the loop reflects
				// the last user processed.
				success = false;
				username = users[i].getName();
				user = users[i];
				try {
					MemberBO member = null;
					try {
						if(authorizedMember != null) {
							MemberService memberService = new MemberService();
							// A lookup in the caller's domain and catalog decides whether the user
							// already exists. Existing users are skipped below without any error.
							member = memberService.getMember(username, authorizedMember.getDomain(), catalogname);
							memberExists = (member != null);
							// The licence is checked again for every user, so a batch can stop
							// part-way with "Number of licensed users has been exceeded". Users
							// created earlier in the same call remain. That R2WSystemFault is not
							// caught by the handlers below and reaches the client directly.
							boolean canCreateUsers = LicenseFactory.getInstance().canCreateUser(catalogname);
							if (canCreateUsers){
								// existing members are skipped
								if (memberExists)
									continue;
								Map<String,String> preferences = new HashMap<String, String>();
								preferences.put("r2w.locale",DBUtil.getPropertiesForCatalogName(catalogname).getProperty("r2w.locale.default","en"));
								// Builds the new member from the request's User object, combined
								// with the authorizing member's auth source and domain.
								MemberBO newMember = MemberTransformer.getMemberBO(authorizedMember.getAuthsource(),authorizedMember.getDomain(),user);
								// Passes the authorizing member along with the new one, so the
								// service acts on behalf of the caller.
								memberService.addMember(authorizedMember, newMember);
								success = true;
							}
							else
								throw new R2WSystemFault("Number of licensed users has been exceeded");
						}
						else
							continue;
					}
					catch (ManageCatalogMembersAuthorizationException e) {
						logger.error(e.getMessage());
						throw new R2WSystemFault(e.getMessage());
					} catch (MemberServiceException e) {
						logger.error(e.getMessage());
						throw new R2WSystemFault(e.getMessage());
					}
				} catch (DuplicateMemberException e) {
					logger.error(e.getMessage());
					throw new R2WSystemFault(e.getMessage());
				}
				if(success){
					continue;
				}
				else
					return success;
			}
		}
		logger.debug("end addUsers");
		return success;
	}

	/**
	 * Lists the members of the caller's catalog filtered by membertype, converted to web service
	 * Member objects. The caller must be able to manage the catalog or manage catalog members.
	 */
	@Override
	public Member[] getAvailableMembers(User authorizeduser, int membertype, String applicationid) throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {
		logger.debug("BEGIN getAvailableMembers(com.rensafen.wachabe.webservices.types.User authorizeduser, java.lang.String applicationid)");
		AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();
		MemberBO authorizedMember = null;
		try {
			CatalogBO catalog = catalogService.getCatalog(authorizeduser.getCatalogName());
			authorizedMember = authenticationService.getAuthenticatedMember(authorizeduser.getName(),getPasswordAsString(authorizeduser.getPassword()),null, catalog,"",true);
			//only members who may manage the catalog or its members may proceed.
			if(!authorizedMember.getRole().isAuthorizedToManageCatalog() && !authorizedMember.getRole().isAuthorizedToManageCatalogMembers())
				throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault();
		} catch (AuthorizationException e) {
			logger.error(e.getMessage());
			throw new AuthenticationFault(e.getMessage());
		}
		catch (CatalogServiceException e) {
			logger.error(e.getMessage());
			throw new R2WSystemFault(e.getMessage());
		}
		authorizeduser.setId(authorizedMember.getId());
		boolean authorized = authorize(authorizeduser,applicationid,authorizedMember.getDomain());
		if(authorized){
			MemberService service = new MemberService();
			List<MemberBO> members = new ArrayList<MemberBO>();
			try {
				// membertype is passed to the service unchanged. This method gives it no meaning
				// of its own.
				members = service.getMembers(authorizeduser.getCatalogName(), membertype);
			} catch (RWPersistenceException e) {
				throw new R2WSystemFault(e.getMessage());
			} catch (MemberServiceException e) {
				logger.error(e.getMessage());
				throw new R2WSystemFault(e.getMessage());
			}
			// Conversion happens only after the whole list has loaded, so a persistence failure
			// returns no partial result.
			Member[] wsmembers = MemberTransformer.getMembers(members);
			logger.debug("END getAvailableUsers(com.rensafen.wachabe.webservices.types.User authorizeduser, java.lang.String applicationid)");
			return wsmembers;
		}
		logger.debug("END getAvailableMembers(com.rensafen.wachabe.webservices.types.User authorizeduser, java.lang.String applicationid)");
		throw new AuthorizationFault();
		
	}
	
	/**
	 * Passes the request User, catalog name and property key straight to a separate CatalogService
	 * and returns its value. This method checks no credentials itself.
	 */
	@Override
	public String getCatalogProperty(User authorizeduser, String catalogname, String lookupproperty) throws java.rmi.RemoteException, R2WSystemFault, AuthorizationFault {
		String catalogProperty = null;
		StopWatch stopWatch = null;
		// The timer exists only when debug logging is enabled. The block further down repeats the
		// same check so that stopWatch is non-null wherever it is read.
		if(logger.isDebugEnabled()) {
			stopWatch = new StopWatch();
			stopWatch.start();
			logger.debug("Process getCatalogProperty web service request");
		}
		com.rensafen.services.CatalogService catalogService = new com.rensafen.services.CatalogService();
		catalogProperty = catalogService.getCatalogProperty(authorizeduser, catalogname, lookupproperty);
		if(logger.isDebugEnabled()) {
			logger.debug("getCatalogProperty completed in " + stopWatch.getTime() + " ms");
			stopWatch = null;
		}
		return catalogProperty;
	}
	
	/**
	 * Authenticates the caller, requires the right to manage the catalog or its members, then
	 * looks up the target member by memberId and resets its password. forceChangeNextLogin is
	 * passed through to the service.
	 */
	@Override
	public void resetPassword(User authorizeduser, String memberId, String newPassword, boolean forceChangeNextLogin) throws java.rmi.RemoteException, com.rensafen.wachabe.webservices.faults.AuthorizationFault, com.rensafen.wachabe.webservices.faults.R2WSystemFault {
		try {
			MemberService memberService = ServiceFactory.getInstance().getMemberService();
			AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();
			MemberBO authorizedUser = null;
			try {
				CatalogBO catalog = catalogService.getCatalog(authorizeduser.getCatalogName());
				authorizedUser = authenticationService.getAuthenticatedMember(authorizeduser.getName(),getPasswordAsString(authorizeduser.getPassword()),null, catalog,"",true);
				if(!authorizedUser.getRole().isAuthorizedToManageCatalog() && !authorizedUser.getRole().isAuthorizedToManageCatalogMembers())
					throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault();
			} catch (AuthenticationException e) {
				logger.error(e.getMessage());
				throw new com.rensafen.wachabe.webservices.faults.AuthenticationFault(e.getMessage());
			}
			
			// The target member is looked up with the fixed source "local", relative to the
			// authenticated caller.
			MemberBO user = memberService.getMember(authorizedUser, memberId, "local");
			memberService.resetUserPassword(authorizedUser, user, newPassword, forceChangeNextLogin);
		
		}
		catch (AuthorizationException e) {
			logger.error("Authorization problem in resetPassword: ",e);
			R2WSystemFault f = new R2WSystemFault("Authorization problem in resetPassword: "+e.getMessage());
			f.addFaultDetailString("Authorization problem in resetPassword: "+e.getMessage());
			throw f;
		} catch (R2WException e) {
			logger.error("Error in resetPassword: ",e);
			R2WSystemFault f = new R2WSystemFault("Unknown problem in resetPassword: "+e.getMessage());
			f.addFaultDetailString("Unknown problem in resetPassword: "+e.getMessage());
			throw f;
		}
	}


	/**
	 * Maps a permission name, compared case-insensitively, to privilege codes: "read" gives [1],
	 * "write" gives [1, 2], "full control" gives [1, 2, 3, 4, 5]. Any other value, including null,
	 * gives an empty list, which the callers treat as invalid.
	 */
	private List<Integer> getPrivileges(String permission){
		List<Integer> list = new ArrayList<Integer>();
		if("read".equalsIgnoreCase(permission))
			list.add(new Integer(1));
		else if("write".equalsIgnoreCase(permission)){
			list.add(new Integer(1));
			list.add(new Integer(2));
		}
		else if("full control".equalsIgnoreCase(permission)){
			list.add(new Integer(1));
			list.add(new Integer(2));
			list.add(new Integer(3));
			list.add(new Integer(4));
			list.add(new Integer(5));
		}
		return list;
	}
	/**
	 * Decodes the password bytes from the request as UTF-8 for the authentication service. A null
	 * array throws NullPointerException from the String constructor. UTF-8 is always supported in
	 * Java, so the fault branch is not expected to run.
	 */
	private String getPasswordAsString(byte[] password) throws R2WSystemFault{
		String decoded = "";
		try {
			decoded = new String(password,"utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new R2WSystemFault(e.getMessage());
		}
		return decoded;
	}

}
