/*
 * Provides catalog-scoped member, group, role, preference and password operations on top of the
 * static MemberManager persistence calls, converting between DBO and BO forms with the transformer
 * classes. Most methods that take an acting user follow the same sequence: record audit
 * parameters, call performAudit, check a permission through AuthorizationService, delegate, and
 * pass performAudit's flag to endAudit in a finally block. Failures are recorded with
 * setFailureMessage, and data-layer exceptions are rethrown as MemberServiceException.
 * Eligible-member search merges directory results with system sign-in accounts and drops names
 * already in the catalog. Password changes run rule and history checks, and validatePassword can
 * rewrite legacy hashes while it compares.
 */
package com.rensafen.r2w.service;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.MemberSearchCriteriaBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.comparator.RWComparator;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.HistoricalPasswordDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMemberException;
import com.rensafen.r2w.infrastructure.exception.data.InvalidAttributeException;
import com.rensafen.r2w.infrastructure.exception.data.InvalidMemberNameException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.data.RWPersistenceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageRolesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CantChangeAuthorizationForSystemAdminRolesException;
import com.rensafen.r2w.infrastructure.exception.service.CantDeleteMemberException;
import com.rensafen.r2w.infrastructure.exception.service.CantDeleteRoleWithAssignedMembersException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.LicenseServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PasswordConfirmationException;
import com.rensafen.r2w.infrastructure.exception.service.PasswordDurationException;
import com.rensafen.r2w.infrastructure.exception.service.PasswordException;
import com.rensafen.r2w.infrastructure.exception.service.PasswordIterationException;
import com.rensafen.r2w.infrastructure.exception.service.PasswordSameException;
import com.rensafen.r2w.infrastructure.exception.service.PasswordValidationException;
import com.rensafen.r2w.infrastructure.exception.service.RoleAlreadyExistsException;
import com.rensafen.r2w.infrastructure.exception.service.RoleMustHaveAuthorizationsException;
import com.rensafen.r2w.infrastructure.exception.service.TooManyFoldersException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.persistence.dao.SystemMemberDAO;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.persistence.manager.MemberManagerFactory;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.util.PasswordUtil;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.PasswordHasher;
import com.rensafen.utility.SearchStringTransformer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * The audit helpers used throughout (addAuditParameter, performAudit, endAudit, setFailureMessage)
 * and the action constants such as GET_MEMBER are inherited through BaseService. Several public
 * methods call other public methods of this class, so one request can open nested audits, each
 * closed by its own finally block, and repeat the same permission check more than once.
 */
@Service
public class MemberService extends BaseService
{

	/**
	 * Characters a directory (corp) member may not have in its name or full name. addMember
	 * rejects either one before anything is stored; '*' is also the wildcard character in this
	 * file's search strings.
	 */
	private static final String UNSUPPORTED_STAR = "*";
	private static final String UNSUPPORTED_BACKSLASH = "\\";


	/**
	 * Shared by all instances; most catch blocks log here before wrapping and rethrowing, though
	 * several Throwable branches only record a failure message.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(MemberService.class,
			"(C) Copyright 2014 Example Software B.V., Sampletown, The Netherlands", "$Id$");
	/**
	 * Instance-level manager used only by getPagedMemberIds, which needs its non-static paging
	 * methods; every other method calls MemberManager statically.
	 */
	private final MemberManager memberManager = new MemberManager();
	/**
	 * Folder-based queries reject more than this many folder ids before touching the database: 25
	 * ids pass, 26 throw TooManyFoldersException.
	 */
	private static int MAX_FOLDERS_FOR_CONTENT_ACCESS = 25;
	
	/**
	 * Domain given to system sign-in accounts, both when looking them up as catalog members and
	 * when building candidates in getEligibleSystemMembers; createMember sets the same literal.
	 */
	public static final String LOCAL_DOMAIN = "local";
	public static final String UNKNOWN_DOMAIN = "unknown";
	
	/**
	 * Fetched from the ServiceFactory singleton on every call rather than held in a field, so each
	 * permission check uses whatever instance the factory returns at that moment.
	 */
	private AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}
	
	/**
	 * Loads one member by id from the caller's own catalog, not from a catalog passed in, after
	 * confirming the caller may manage members.
	 */
	public MemberBO getMember(MemberBO authorizeduser, int memberid)
			throws MemberServiceException, ManageCatalogMembersAuthorizationException
	{
		// Audit parameters are recorded before performAudit so they belong to this call's audit;
		// the boolean it returns is handed to endAudit in the finally block whatever the outcome.
		addAuditParameter("id", memberid, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, GET_MEMBER);

		MemberBO member = null;
		try
		{
			// The authorization failure thrown here is caught by the branch further down and
			// leaves wrapped in MemberServiceException, so callers of this overload see that type
			// rather than the authorization exception itself.
			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				ManageCatalogMembersAuthorizationException ma = new ManageCatalogMembersAuthorizationException();
				setFailureMessage(ma.getMessage(), authorizeduser);
				throw ma;
			}

			member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(
					authorizeduser.getCatalog().getId(), memberid));

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in getMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			// Anything else, including runtime errors from the transformer, is recorded as the
			// failure message and wrapped; this branch does not log.
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		return member;
	}

	/** Used email add key instead of name */
	public MemberBO getMemberByEmail(MemberBO authorizeduser, String email) throws MemberServiceException
	{
		// Looks a member up by email within the caller's catalog, guarded by the same
		// manage-members check as the id lookup.
		MemberBO member = null;

		addAuditParameter("email", email, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, GET_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				ManageCatalogMembersAuthorizationException ma = new ManageCatalogMembersAuthorizationException();
				setFailureMessage(ma.getMessage(), authorizeduser);
				throw ma;
			}

			// Data errors are wrapped here and then caught again by the outer
			// MemberServiceException branch, which logs, records the message a second time and
			// wraps once more, so the caller receives a doubly wrapped exception.
			try
			{
				member = MemberTransformer.getMemberBO(MemberManager.getMemberByEmail(authorizeduser.getCatalog()
						.getId(), email));
			}
			catch (RWDataSourceException e)
			{
				logger.error("Error in getMemberByEmail: ", e);
				setFailureMessage(e.getMessage(), authorizeduser);
				throw new MemberServiceException(e);
			}
			catch (RWDBSQLException e)
			{
				logger.error("Error in getMemberByEmail: ", e);
				setFailureMessage(e.getMessage(), authorizeduser);
				throw new MemberServiceException(e);
			}
		}
		catch (MemberServiceException e)
		{
			logger.error("Error in getMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in getMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		return member;
	}

	/**
	 * Lookup by catalog name and email with no permission check and no audit, for callers without
	 * an acting member; every failure is logged and wrapped in MemberServiceException.
	 */
	public MemberBO getMemberByEmail(String catalogName, String email) throws MemberServiceException, AuthorizationException
	{
		MemberBO member = null;

		try
		{
			member = MemberTransformer.getMemberBO(MemberManager.getMemberByEmail(catalogName, email));
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMemberByEmail: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMemberByEmail: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMemberByEmail: ", t);
			throw new MemberServiceException(t);
		}

		return member;
	}

	/**
	 * Same pattern keyed by member name within a catalog identified by name; no audit or
	 * permission check.
	 */
	public MemberBO getMemberByName(String catalogName, String name) throws MemberServiceException
	{
		MemberBO member = null;

		try
		{
			member = MemberTransformer.getMemberBO(MemberManager.getMemberByName(catalogName, name));
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMemberByName: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMemberByName: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMemberByName: ", t);
			throw new MemberServiceException(t);
		}

		return member;
	}

	/**
	 * Reloads the member by id, then replaces the reference with a copy carrying its merged
	 * authorizations. The audit starts only after loading, because the reloaded member, not the
	 * argument, becomes the audit subject.
	 */
	public MemberBO getMemberWithMergedAuthorizationsById(CatalogBO catalog, MemberBO member, int type) throws MemberServiceException
	{

		boolean didAudit = false;
		try
		{
			// This local manager shadows the field of the same name; only getMemberById is called
			// on it, while the merged load goes through the static method.
			MemberManager memberManager = new MemberManager();

			MemberDBO memberdbo = memberManager.getMemberById(catalog.getId(), member.getId());
			member = MemberTransformer.getMemberBO(MemberManager.getMemberWithMergedAuthorizationsById(
					CatalogTransformer.getCatalogDBO(catalog), memberdbo));

			// For type 2 the role's permission flags are replaced with the subset computed by
			// RoleBO.AuthorizationControl.getMobileRolePermissionFlags and the member is flagged
			// as a mobile user; any other type keeps the full merged flags.
			if (type == 2)
			{
				RoleBO role = member.getRole();
				role.setPermissionflags(RoleBO.AuthorizationControl.getMobileRolePermissionFlags(role));
				member.setMobileUser(true);
			}
			// Parameters are attached to the loaded member, so the audit entry belongs to the
			// member whose authorizations were fetched.
			addAuditParameter("catalogid", catalog.getId(), member);
			addAuditParameter("memberid", member.getId(), member);
			didAudit = performAudit(member, GET_MEMBER_WITH_AUTHORIZATIONS);
		}
		catch (RWDataSourceException e)
		{
			
			logger.error("Error in getMemberWithMergedAuthorizationsById: ", e);
			setFailureMessage("Error in getMemberWithMergedAuthorizationsById: " + e.getMessage(), member);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMemberWithMergedAuthorizationsById: ", e);
			setFailureMessage("Error in getMemberWithMergedAuthorizationsById: " + e.getMessage(), member);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new MemberServiceException(t);
		}
		finally
		{
			// didAudit stays false if anything fails before performAudit, so endAudit then
			// receives false. After a real audit the audit hash is cleared on the member that is
			// returned.
			endAudit(member, didAudit);
			if (didAudit)
			{
				member.clearAuditHash();
			}
		}

		return member;
	}

	/**
	 * Same as the by-id variant except that the given member itself, converted to a DBO, is sent
	 * to the merged-authorization query, and there is no mobile branch.
	 */
	public MemberBO getMemberWithMergedAuthorizationsByMember(int catalogid, MemberBO member)
			throws MemberServiceException
	{

		boolean didAudit = false;
		try
		{
			// The returned BO replaces the argument before auditing, so audit parameters and the
			// failure message of later steps go to the loaded member.
			member = MemberTransformer.getMemberBO(MemberManager.getMemberWithMergedAuthorizationsByMember(catalogid,
					MemberTransformer.getMemberDBO(member)));

			addAuditParameter("catalogid", catalogid, member);
			addAuditParameter("memberid", member.getId(), member);
			didAudit = performAudit(member, GET_MEMBER_WITH_AUTHORIZATIONS);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMemberWithMergedAuthorizationsById: ", e);
			setFailureMessage("Error in getMemberWithMergedAuthorizationsById: " + e.getMessage(), member);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMemberWithMergedAuthorizationsById: ", e);
			setFailureMessage("Error in getMemberWithMergedAuthorizationsById: " + e.getMessage(), member);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(member, didAudit);
			if (didAudit)
			{
				member.clearAuditHash();
			}
		}

		return member;
	}

	/** Used names instead of IDs */
	public MemberBO getMember(MemberBO authorizeduser, String memberName, String domain) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		// Looks up a member by name and domain in the caller's catalog; unlike the id overload,
		// the authorization failure is rethrown unchanged instead of being wrapped.
		MemberBO member = null;

		addAuditParameter("memberName", memberName, authorizeduser);
		addAuditParameter("domain", domain, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, GET_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				ManageCatalogMembersAuthorizationException mma = new ManageCatalogMembersAuthorizationException();
				setFailureMessage(mma.getMessage(), authorizeduser);
				throw mma;
			}

			// The caller's catalog BO is converted to its DBO form because the manager method
			// takes the full catalog object, not just its id.
			member = MemberTransformer.getMemberBO(MemberManager.getMember(memberName, domain,
					CatalogTransformer.getCatalogDBO(authorizeduser.getCatalog())));

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in getMember: ", e);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		return member;
	}

	/** Used names, domain and type instead of IDs */
	public MemberBO getMemberByNameAndDomainAndType(MemberBO authorizedUser, String memberName, String domain, int type)
			throws MemberServiceException, ManageCatalogMembersAuthorizationException
	{
		// Lookup keyed by name, domain and type, resolved against the caller's catalog by name
		// rather than id; the authorization failure passes through unchanged.
		MemberBO member = null;

		addAuditParameter("memberName", memberName, authorizedUser);
		addAuditParameter("domain", domain, authorizedUser);
		addAuditParameter("type", type, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				ManageCatalogMembersAuthorizationException mae = new ManageCatalogMembersAuthorizationException();
				setFailureMessage(mae.getMessage(), authorizedUser);
				throw new ManageCatalogMembersAuthorizationException();
			}

			member = MemberTransformer.getMemberBO(MemberManager.getMemberByNameAndDomainAndType(authorizedUser.getCatalog()
					.getName(), memberName, domain, type));

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMemberByNameAndDomainAndType: ", e);
			setFailureMessage("Error in getMemberByNameAndDomainAndType: " + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMemberByNameAndDomainAndType: ", e);
			setFailureMessage("Error in getMemberByNameAndDomainAndType: " + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in getMemberByNameAndDomainAndType: ", e);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return member;
	}

	/** Used names and type instead of IDs */
	public MemberBO getMemberByNameAndType(MemberBO authorizedUser, String memberName, int type)
			throws MemberServiceException, ManageCatalogMembersAuthorizationException
	{
		// Variant without a domain: matches name and type within the caller's catalog, again
		// identified by catalog name.
		MemberBO member = null;

		addAuditParameter("memberName", memberName, authorizedUser);
		addAuditParameter("type", type, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				ManageCatalogMembersAuthorizationException mae = new ManageCatalogMembersAuthorizationException();
				setFailureMessage(mae.getMessage(), authorizedUser);
				throw new ManageCatalogMembersAuthorizationException();
			}

			member = MemberTransformer.getMemberBO(MemberManager.getMemberByNameAndType(authorizedUser.getCatalog()
					.getName(), memberName, type));

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMemberByNameAndType: ", e);
			setFailureMessage("Error in getMemberByNameAndType: " + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMemberByNameAndType: ", e);
			setFailureMessage("Error in getMemberByNameAndType: " + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in getMemberByNameAndType: ", e);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return member;
	}

	/**
	 * Unaudited lookup that resolves the catalog by name first. An unknown catalog raises a
	 * RuntimeException, which the Throwable branch logs and wraps. getEligibleSystemMembers treats
	 * a null result from this method as meaning the account is not yet a catalog member.
	 */
	public MemberBO getMember(String memberName, String domain, String catalogName) throws MemberServiceException
	{
		MemberBO member = null;

		try
		{
			CatalogDBO catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogByName(catalogName);
			if (catalog == null)
			{
				throw new RuntimeException("Unable to find catalog '" + catalogName + "'");
			}
			MemberDBO memberDBO = MemberManager.getMember(memberName, domain, catalog);
			member = MemberTransformer.getMemberBO(memberDBO);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMember: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMember: ", e);
			throw new MemberServiceException(e);
		}
		catch (CatalogServiceException e)
		{
			logger.error("Error in getMember: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMember: ", t);
			throw new MemberServiceException(t);
		}

		return member;
	}

	/**
	 * Role lookup by id, gated by the get-roles permission rather than manage-members; the
	 * authorization failure passes through unchanged and is logged.
	 */
	public RoleBO getRole(MemberBO authorizedUser, int roleid) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		RoleBO member = null;

		addAuditParameter("roleid", roleid, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_ROLE);

		try
		{
			if (!getAuthService().isAuthorizedToGetRoles(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}

			member = RoleTransformer.getRoleBO(MemberManager.getRoleById(authorizedUser.getCatalog().getId(), roleid));

		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getRole: ", e);
			setFailureMessage("Error in getRole: " + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getRole: ", e);
			setFailureMessage("Error in getRole: " + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in getRole: ", e);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return member;
	}

	/** Used name instead of ID */
	public RoleBO getRole(MemberBO authorizedUser, String roleName) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		// Role lookup by name in the caller's catalog. addRole treats a non-null result from this
		// method as an existing role, so this permission check and audit also run inside addRole.
		RoleBO member = null;

		addAuditParameter("roleName", roleName, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_ROLE);

		try
		{
			if (!getAuthService().isAuthorizedToGetRoles(authorizedUser))
			{
				ManageCatalogMembersAuthorizationException mcma = new ManageCatalogMembersAuthorizationException();
				setFailureMessage(mcma.getMessage(), authorizedUser);
				throw new ManageCatalogMembersAuthorizationException();
			}

			member = RoleTransformer.getRoleBO(MemberManager.getRoleByName(authorizedUser.getCatalog().getId(), roleName));

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getRole: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getRole: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in getMember: ", e);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return member;
	}

	/**
	 * Lists the catalog's roles. Callers without permission to see system-created roles get a new
	 * list with the three built-in admin roles removed.
	 */
	public List<RoleBO> getRoles(MemberBO authorizedUser) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		List<RoleBO> list = null;

		addAuditParameter("authorizeduser", authorizedUser, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_ROLES);

		try
		{
			if (!getAuthService().isAuthorizedToGetRoles(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}
			list = RoleTransformer.getRoleBOList(MemberManager.getRoles(authorizedUser.getCatalog().getId()));

			// The returns inside the try still pass through the finally block, so the audit is
			// closed on both paths.
			boolean memberCanSeeAdminRoles = getAuthService().isAuthorizedToSeeSystemCreatedRoles(authorizedUser);
			if (memberCanSeeAdminRoles)
			{
				return list;
			}
			else
			{
				// hide the system created roles
				List<RoleBO> roles = new ArrayList<RoleBO>();
				// Filtering is by fixed id: a role whose id equals SUPER_ADMIN, CATALOG_ADMIN or
				// CATALOG_MANAGER is dropped, and every other role keeps its original order.
				for (RoleBO role : list)
				{
					if (role.getId() != RoleBO.SUPER_ADMIN && role.getId() != RoleBO.CATALOG_ADMIN
							&& role.getId() != RoleBO.CATALOG_MANAGER)
					{
						roles.add(role);
					}
				}
				return roles;
			}
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getRoles: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getRoles: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			// A new exception is created here, so the original stack trace is not carried to the
			// caller.
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new ManageCatalogMembersAuthorizationException();
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}
	}

	
	/**
	 * Builds the list of roles that may be offered for a member.
	 */
	public List<RoleBO> getAvailableRoles(MemberBO authorizedUser, MemberBO member) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		List<RoleBO> list = null;

		addAuditParameter("member", member, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_AVAILABLE_ROLES);

		try
		{
			if (!getAuthService().isAuthorizedToGetRoles(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}

			// When the caller is the member, only the member's current role is offered, so a
			// member cannot choose a different role for itself through this list.
			if (authorizedUser.getId() == member.getId())
			{
				list = new ArrayList<RoleBO>();
				list.add(member.getRole());
			}
			else
			{
				// getRoles runs its own permission check and nested audit, and may already have
				// removed the system roles.
				list = getRoles(authorizedUser);
				List<Integer> roleIds = new ArrayList<Integer>();
				for (RoleBO role : list)
				{
					roleIds.add(role.getId());
				}

				// The member's current role is appended when it was filtered out, for example a
				// catalog admin viewed by a caller who cannot see system roles, so the list always
				// contains the role the member holds.
				if (!roleIds.contains(member.getRole().getId()))
				{
					list.add(member.getRole());
				}
			}

		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new ManageCatalogMembersAuthorizationException();
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return list;
	}

	/**
	 * Lists the groups the member directly belongs to; updateMember calls this to see whether one
	 * of those groups still grants super admin.
	 */
	public List<MemberBO> getGroupsForMember(MemberBO authorizeduser, int memberid) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		List<MemberBO> list = null;

		addAuditParameter("memberid", memberid, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, GET_GROUPS_FORM_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}

			// Scoped to the caller's catalog; the member id is not checked for existence before
			// the query.
			list = MemberTransformer.getMemberBOList(MemberManager.getGroupsForMember(authorizeduser.getCatalog().getId(),
					memberid));
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getGroupsForMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getGroupsForMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new ManageCatalogMembersAuthorizationException();
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		return list;
	}

	public List<MemberBO> getMembersForGroup(MemberBO authorizeduser, MemberBO group) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		// This overload delegates to the id version, which repeats the audit and the permission
		// check, so two audits nest for one call.
		addAuditParameter("group", group, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, GET_MEMBERS_FOR_GROUPS);

		List<MemberBO> members = null;

		try
		{
			members = getMembersForGroup(authorizeduser, group.getId());
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		return members;
	}
	/**
	 * Lists the direct members of a group as stored; groupHasUsers and canAddToAndRemoveFromGroups
	 * walk nested groups themselves by calling back into this method.
	 */
	public List<MemberBO> getMembersForGroup(MemberBO authorizeduser, int groupid) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		List<MemberBO> list = null;

		addAuditParameter("groupid", groupid, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, GET_MEMBERS_FOR_GROUPS);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				ManageCatalogMembersAuthorizationException mae = new ManageCatalogMembersAuthorizationException();
				
				setFailureMessage(mae.getMessage(), authorizeduser);
				throw mae;
			}

			list = MemberTransformer.getMemberBOList(MemberManager.getMembersForGroup(
					authorizeduser.getCatalog().getId(), groupid));
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMembersForGroup: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMembersForGroup: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		return list;
	}

	/**
	 * Returns system sign-in accounts that match the search and are not yet local-domain members
	 * of the caller's catalog, each packaged as an unsaved MemberBO. Errors are recorded and
	 * swallowed, so the caller gets whatever was collected before a failure.
	 */
	private List<MemberBO> getEligibleSystemMembers(MemberBO authorizedUser, String searchString, boolean isImpliedWildcardSearchEnabled)
	{
		RWDBHandler rwdbHandler = new RWDBHandler();
		R2WConnection controlConn = null;
		
		addAuditParameter("searchString", searchString, authorizedUser);
		addAuditParameter("isImpliedWildcardSearchEnabled", isImpliedWildcardSearchEnabled, authorizedUser);

		boolean didAudit = performAudit(authorizedUser, GET_ELIGIBLE_MEMBERS);
		
		List<MemberBO> members = new ArrayList<MemberBO>();
		// Only an explicit '*' counts here; implied wildcards arrive through the separate flag.
		boolean searchStringHasWildCards = (searchString.indexOf("*") == -1) ? false : true;
		
		try
		{
			// The control connection is opened here and closed quietly in finally whether or not
			// the loop completes.
			controlConn = rwdbHandler.getControlConnection();

			// The DAO filters with the raw search string first; the loop below then applies the
			// exact or substring rules in Java.
			List<SystemMemberDBO> systemMembers = SystemMemberDAO.getFilteredSystemMembers(controlConn,searchString);
				
			for (SystemMemberDBO sysMember : systemMembers)
			{
				String name = sysMember.getSignInName();
				// Each candidate costs one catalog lookup; a non-null result means the account is
				// already a catalog member and is skipped.
				MemberBO member = getMember(name, LOCAL_DOMAIN, authorizedUser.getCatalog().getName());
				
				if (member == null)
				{
					// add as a "system member"

					//if no wildcards and no implied wildcard just return exact matches against fullname and signin name
					if (!isImpliedWildcardSearchEnabled && !searchStringHasWildCards)
					{
						// Exact mode: with implied wildcards off and no '*', the search 'jsmith'
						// matches an account whose sign-in name or full name equals it ignoring
						// case, such as 'JSmith', but not 'jsmith2'.
						if (sysMember.getFullName().equalsIgnoreCase(searchString) || sysMember.getSignInName().equalsIgnoreCase(searchString))
						{
							// Built members get id -1, which addMember accepts since it rejects
							// only ids of 1 and above; authsource 2 is the value
							// changeUserPassword requires, and type 1 matches the person type used
							// by the directory search.
							MemberBO newMember = new MemberBO();
							newMember.setName(sysMember.getSignInName());
							newMember.setFullName(sysMember.getFullName());
							newMember.setEmail(sysMember.getEmail());
							newMember.setAuthsource(2);
							newMember.setDomain(LOCAL_DOMAIN);
							newMember.setEnabled(true);
							newMember.setId(-1);
							newMember.setCatalog(authorizedUser.getCatalog());
							newMember.setType(1);
							
							members.add(newMember);
						}
					}
					else
					{
						//else match the search string, stripped of wildcards, as a substring
						//validate full name
						searchString = searchString.replace("*", "");
						// Substring mode: every '*' was just removed, so '*smi*' becomes 'smi',
						// and the stripped string is kept for later iterations. Pattern.quote
						// makes characters such as '.' or '(' match literally, and
						// CASE_INSENSITIVE with find() gives a case-blind substring test.
						Pattern p = Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(sysMember.getFullName());
						if (m.find())
						{
							MemberBO newMember = new MemberBO();
							newMember.setName(sysMember.getSignInName());
							newMember.setFullName(sysMember.getFullName());
							newMember.setEmail(sysMember.getEmail());
							newMember.setAuthsource(2);
							newMember.setDomain(LOCAL_DOMAIN);
							newMember.setEnabled(true);
							newMember.setId(-1);
							newMember.setCatalog(authorizedUser.getCatalog());
							newMember.setType(1);
							
							members.add(newMember);
						}
						else
						{
							//validate sign on name
							m = p.matcher(sysMember.getSignInName());
							// The sign-in name is tried only when the full name misses, so an
							// account matching on both is still added once.
							if (m.find())
							{
								MemberBO newMember = new MemberBO();
								newMember.setName(sysMember.getSignInName());
								newMember.setFullName(sysMember.getFullName());
								newMember.setEmail(sysMember.getEmail());
								newMember.setAuthsource(2);
								newMember.setDomain(LOCAL_DOMAIN);
								newMember.setEnabled(true);
								newMember.setId(-1);
								newMember.setCatalog(authorizedUser.getCatalog());
								newMember.setType(1);
								
								members.add(newMember);
							}
						}
					}
				}
			}
		}
		catch (R2WException e)
		{
			// Nothing is rethrown: a directory or database error leaves a partial or empty list,
			// and the failure message on the acting user is the only trace besides the log.
			logger.error("Error in getEligibleSystemMembers: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
		}
		finally
		{
			// Closing the connection before ending the audit ensures the connection is released
			// even if endAudit throws.
			BaseDB.quietCloseConnection(controlConn);
			endAudit(authorizedUser, didAudit);
		}
		
		return members;
	}

	/**
	 * Finds people or groups that could be added to the catalog. Type 1 asks for persons, 2 for
	 * groups and 0 for both; authsource 0 searches the directory and system accounts, 1 only the
	 * directory and 2 only system accounts. Candidates already present in the catalog are then
	 * removed.
	 */
	public List<MemberBO> getEligibleMembersViaSearch(MemberBO authorizedUser, int type, int authsource, String searchstring, int ldapSourceId) throws ManageCatalogMembersAuthorizationException,
			MemberServiceException
	{
		addAuditParameter("type", type, authorizedUser);
		addAuditParameter("authsource", authsource, authorizedUser);
		addAuditParameter("searchstring", searchstring, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_MEMBERS_VIA_SEARCH);

		List<MemberBO> eligiblelist = new ArrayList<MemberBO>();

		try
		{
			if (!getAuthService().isAuthorizedToSearchMembers(authorizedUser))
			{
				ManageCatalogMembersAuthorizationException mcae = new ManageCatalogMembersAuthorizationException();
				
				setFailureMessage(mcae.getMessage(), authorizedUser);
				throw mcae;
			}
			
			R2WLdapOperations operations_corp = null;
			
			// The system-account search receives the string as typed; implied wildcards are
			// applied there through the flag rather than by padding.
			String rawSearchString = searchstring; //used for system member search which does not support implied wildcards
			
			boolean isImpliedWildcardSearchEnabled = SettingsManagerFactory.getInstance().isEnableImpliedLDAPWildcards(authorizedUser.getCatalog().getId());
			String searchstringSpring = searchstring;
			// With implied wildcards on, 'smi' is padded with '*' on both sides and then converted
			// to the directory's wildcard form; with them off, the directory receives the string
			// unchanged.
			if (isImpliedWildcardSearchEnabled)
			{
				searchstring = StringUtil.prependAndAppendAsterisk(searchstring);
				searchstringSpring = SearchStringTransformer.transformWildcardsForSpringLDAP(searchstring);
			}
			
			// The database form is always derived from the possibly padded string and is used
			// below to fetch existing catalog members for the duplicate filter.
			String searchstringDB = SearchStringTransformer.transformWildcardsForDB(searchstring);

			// LDAP being disabled for the catalog skips every directory branch, leaving only
			// system accounts in the combined case.
			boolean ldapEnabled = LdapFactory.getInstance().getLdapManager().isLdapEnabled(authorizedUser.getCatalog());
			List<MemberBO> ldaplist = new ArrayList<MemberBO>();

			switch (authsource)
			{
				case 0:
					// get all the eligible corp members
					if (ldapEnabled)
					{
						// The directory source is chosen by ldapSourceId; a null operations object
						// skips the directory silently.
						operations_corp = LdapFactory.getInstance().getR2WLdapOperations(authorizedUser.getCatalog(), ldapSourceId);
						if (operations_corp != null)
						{
							// In the combined case a directory failure is logged as a warning and
							// the search continues with system accounts only.
							try
							{
								ldaplist = getMemberBOList(operations_corp,type,searchstringSpring,isImpliedWildcardSearchEnabled);
							}
							catch (Exception e)
							{
								logger.warn("Error communicating to Corporate LDAP");
							}
						}
						// getMemberBOList returns null for some types, so the list is replaced
						// here to allow the addAll calls that follow.
						if (ldaplist == null)
						{
							ldaplist = new ArrayList<MemberBO>();
						}
					}

					if (type == 2 || type == 0)
					{
						List<MemberBO> appGroups = new ArrayList<MemberBO>();
						
						ldaplist.addAll(appGroups);
					}

					// System accounts are added only for persons or both; type 2 adds none.
					if (type == 1 || type == 0)
					{
						List<MemberBO> temp = getEligibleSystemMembers(authorizedUser, rawSearchString,isImpliedWildcardSearchEnabled);
						if (null != temp)
						{
							ldaplist.addAll(temp);
						}
						else
						{
							logger.info("getEligibleSysteMembers returned null; no members added to list of eligible members");
						}
					}
					break;

				// Directory only. Unlike the combined case, a directory error here is not caught
				// locally and ends as MemberServiceException, and a null list from getMemberBOList
				// skips the duplicate filter, so an empty result is returned.
				case 1:
					if (ldapEnabled)
					{
						operations_corp = LdapFactory.getInstance().getR2WLdapOperations(authorizedUser.getCatalog(),
								ldapSourceId);
						if (operations_corp != null)
						{
		
							ldaplist = getMemberBOList(operations_corp, type, searchstringSpring, isImpliedWildcardSearchEnabled);
						}
					}
					break;

				case 2:
					
					// System accounts only; this search swallows its own errors, so a failure
					// yields an empty candidate list.
					ldaplist = getEligibleSystemMembers(authorizedUser, rawSearchString, isImpliedWildcardSearchEnabled);
					break;

				default:
					break;
			}

			// Existing catalog members whose names are like the database search string, of the
			// requested type; only these are compared against the candidates.
			List<MemberBO> addedMembersList = MemberTransformer.getMemberBOList(MemberManager.getMemberNamesLikeNameByType(
					authorizedUser.getCatalog().getId(), searchstringDB, type));

			if (ldaplist != null)
			{
				for (int i = 0; i < ldaplist.size(); i++)
				{
					MemberBO member = ldaplist.get(i);
					boolean contains = false;

					for (MemberBO addedMember : addedMembersList)
					{
						String membername = addedMember.getName();
						String domain = addedMember.getDomain();

						// A quoted pattern with matches() amounts to a whole-string,
						// case-insensitive name comparison, and the domains must also match
						// ignoring case. So a candidate 'JSmith' in 'local' is dropped when
						// 'jsmith' in 'LOCAL' already exists.
						Pattern p = Pattern.compile(Pattern.quote(member.getName()), Pattern.CASE_INSENSITIVE);
						Matcher matcher = p.matcher(membername);

						if (matcher.matches() && member.getDomain().equalsIgnoreCase(domain))
						{
							contains = true;
							break;
						}
					}

					if (!contains)
					{
						eligiblelist.add(member);
					}
				}

				// When candidates were found but every one was already in the catalog,
				// DuplicateMemberException signals that case; an empty candidate list instead
				// returns an empty result.
				if (!ldaplist.isEmpty() && eligiblelist.isEmpty())
				{
					throw new DuplicateMemberException(null, null);
				}
			}
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getEligibleMembersViaSearch: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getEligibleMembersViaSearch: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (Exception e)
		{
			// Every catch branch wraps in MemberServiceException, so the authorization failure and
			// the duplicate signal thrown above also reach the caller in that form.
			logger.error("Error in getEligibleMembersViaSearch: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return eligiblelist;
	}

	
	/**
	 * Maps a search type to directory queries: 1 searches persons, 2 groups and 0 both. Groups are
	 * queried only while the system setting for retrieving groups without members is true;
	 * otherwise type 2, like any unknown type, returns null.
	 */
	private List<MemberBO> getMemberBOList(R2WLdapOperations operations, int type, String searchString, boolean isImpliedWildcardSearchEnabled)
	{
		List<MemberBO> list = null;
		List<Object> dboList = null;
		
		switch (type)
		{
			case 0:
				
				dboList = operations.searchPersons(searchString, isImpliedWildcardSearchEnabled);
				list = MemberTransformer.getMemberBOList(dboList);
				// Each person found gets its enabled flag refreshed with a separate directory
				// query per person.
				list = setEnabledStatusForMembers(operations, list);
				
				// Groups are appended after the persons, so in the combined case persons come
				// first in the list.
				if (SettingsManagerFactory.getInstance().getSystemSettingAsBoolean("r2w.system.group.retrieved.without.members"))
				{
					List<Object> glistDBO = operations.searchGroups(searchString, isImpliedWildcardSearchEnabled);
					List<MemberBO> glist = MemberTransformer.getMemberBOList(glistDBO);
					list.addAll(glist);
				}
				break;

			case 1:
				
				dboList = operations.searchPersons(searchString, isImpliedWildcardSearchEnabled);
				list = MemberTransformer.getMemberBOList(dboList);
				list = setEnabledStatusForMembers(operations, list);
				break;

			case 2:
		
				if (SettingsManagerFactory.getInstance().getSystemSettingAsBoolean("r2w.system.group.retrieved.without.members"))
				{
					dboList = operations.searchGroups(searchString, isImpliedWildcardSearchEnabled);
					list = MemberTransformer.getMemberBOList(dboList);
				}
				break;

			default:
				break;
		}
		
		return list;
	}	
	
	/**
	 * Marks each member enabled only if a directory lookup by its name returns at least one entry;
	 * a failed lookup is logged and counts as disabled. The list is changed in place and returned
	 * for chaining.
	 */
	private List<MemberBO> setEnabledStatusForMembers(R2WLdapOperations operations, List<MemberBO> members)
	{
		for (MemberBO member : members)
		{
			List users = null;

			try
			{
				users = operations.findEnabledPersonBySignon(member.getName());
			}
			catch (Exception e)
			{
				logger.warn("Error in setEnabledStatusForMembers: ", e);
			}

			if (users != null && users.size() > 0)
			{
				member.setEnabled(true);
			}
			else
			{
				member.setEnabled(false);
			}
		}

		return members;
	}	

	/**
	 * All members of one type in the caller's catalog, gated by the get-members permission; the
	 * authorization failure passes through unchanged.
	 */
	public List<MemberBO> getMembers(MemberBO authorizedUser, int type) throws ManageCatalogMembersAuthorizationException,
			MemberServiceException
	{
		List<MemberBO> memberbos = null;

		addAuditParameter("type", type, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_MEMBERS);

		try
		{
			if (!getAuthService().isAuthorizedToGetMembers(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}
			memberbos = MemberTransformer.getMemberBOList(MemberManager.getMembersByType(
					authorizedUser.getCatalog().getId(), type));
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMembers: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMembers: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return memberbos;
	}

	/**
	 * Adds the members one at a time through addMember, each with its own audit, checks and
	 * activity log entry; the first failure stops the loop and members already added are kept.
	 */
	public List<MemberBO> addMembers(MemberBO authorizeduser, List<MemberBO> memberbos)
			throws ManageCatalogMembersAuthorizationException, MemberServiceException
	{
		addAuditParameter("memberbos", memberbos, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, ADD_MEMBERS);

		List<MemberBO> list = new ArrayList<MemberBO>(memberbos.size());
		try
		{
			// Results are collected in input order, so the returned list lines up with the input
			// up to the point of failure.
			for (int i = 0; i < memberbos.size(); i++)
			{
				list.add(addMember(authorizeduser, memberbos.get(i)));
			}
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in addMembers: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new ManageCatalogMembersAuthorizationException();
		}
		catch (MemberServiceException e)
		{
			logger.error("Error in addMembers: ", e);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		return list;
	}

	/**
	 * Persists a member that is not yet stored in the caller's catalog and logs a MEMBER_ADD
	 * activity once it succeeds.
	 */
	public MemberBO addMember(MemberBO authorizeduser, MemberBO member) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException, DuplicateMemberException
	{
		addAuditParameter("member", member, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, ADD_MEMBER);

		MemberBO memberbo = null;

		try
		{

			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				ManageCatalogMembersAuthorizationException mce = new ManageCatalogMembersAuthorizationException();
				
				setFailureMessage(mce.getMessage(), authorizeduser);
				throw mce;
			}
			// An id of 1 or more means the member is already stored; ids of 0 or below, such as
			// the -1 given to system-account candidates, are accepted.
			if (member.getId() >= 1)
			{
				logger.error("Error in addMember - Member id is not unique:"+member.getId());
				DuplicateMemberException mse = new DuplicateMemberException(member.getId());
				setFailureMessage(mse.getMessage(), authorizeduser);
				throw mse;
			}
			
			// Only directory members are screened for backslash and '*'; the name is checked
			// before the full name, and either containing the character rejects the member.
			if (member.isCorpMember())
			{
				if( (member.getName().indexOf(UNSUPPORTED_BACKSLASH) != -1) ||
					(member.getFullName().indexOf(UNSUPPORTED_BACKSLASH) != -1  ))
				{
					logger.error("Error in addMember - Member name or full name contains unsuuported character : "+UNSUPPORTED_BACKSLASH + " " + member.getName() +" "+ member.getFullName());
					MemberServiceException mse = new MemberServiceException(member.getId());
					setFailureMessage(mse.getMessage(), authorizeduser);
					throw mse;
				}
				
				if( (member.getName().indexOf(UNSUPPORTED_STAR) != -1) ||
				    (member.getFullName().indexOf(UNSUPPORTED_STAR) != -1  ))
				{
					logger.error("Error in addMember - Member name or full name contains unsuuported character : "+UNSUPPORTED_STAR + " "  + member.getName() +" "+ member.getFullName());
					MemberServiceException mse = new MemberServiceException(member.getId());
					setFailureMessage(mse.getMessage(), authorizeduser);
					throw mse;
				}
			}
			
			boolean associateGroupsParentsRecursive = false;
			boolean fromAuthentication = false;
			// Both association flags are passed as false to the manager for this path.
			MemberDBO memberdbo = MemberManager.addMember(authorizeduser.getCatalog().getId(), MemberTransformer
					.getMemberDBO(member),associateGroupsParentsRecursive,fromAuthentication);
			memberbo = MemberTransformer.getMemberBO(memberdbo);
		}
		catch (DuplicateMemberException e)
		{
			logger.error("Error in addMember: ", e);
			setFailureMessage("Duplicate Member", authorizeduser);
			throw e;
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in addMember: ", e);
			MemberServiceException mse = new MemberServiceException(e);
			setFailureMessage(mse.getMessage(), authorizeduser);
			throw mse;
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in addMember: ", e);
			MemberServiceException mse = new MemberServiceException(e);
			setFailureMessage(mse.getMessage(), authorizeduser);
			throw mse;
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in addMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (MemberServiceException e)
		{
			logger.error("Error in addMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			logger.error("Error in addMember: ", t);
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		// Logged after the finally block, so the activity is written only when no exception left
		// the try; the logged name comes from the input member.
		ActivityLogger.logActivity(authorizeduser.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.MEMBER_ADD, authorizeduser
				.getName(), authorizeduser.getIPaddress(), member.getName());
		return memberbo;
	}

	/**
	 * Object overload that delegates by id, so the id version's audit and checks nest inside this
	 * one.
	 */
	public void addMemberToGroup(MemberBO authorizeduser, MemberBO member, MemberBO group) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		addAuditParameter("member", member, authorizeduser);
		addAuditParameter("group", group, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, ADD_MEMBERS_TO_GROUP);

		try
		{
			addMemberToGroup(authorizeduser, member.getId(), group.getId());
		}
		catch (MemberServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}
	}

	public void addMemberToGroup(MemberBO authorizedUser, int memberid, int groupid) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		addAuditParameter("memberid", memberid, authorizedUser);
		addAuditParameter("groupid", groupid, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, ADD_MEMBERS_TO_GROUP);

		try
		{

			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				ManageCatalogMembersAuthorizationException mca = new ManageCatalogMembersAuthorizationException();
				
				setFailureMessage(mca.getMessage(), authorizedUser);
				throw mca;
			}
			// Rejects a memberid below 1 and a groupid of 1 or less, so group id 1 can never
			// receive members here. The exception carries the group id when only the member id is
			// bad (memberid 0, groupid 5 gives 5), otherwise the member id (memberid 3, groupid 1
			// gives 3).
			if (memberid < 1 || groupid <= 1)
			{
				
				setFailureMessage("Invalid member or group", authorizedUser);
				if (groupid > 1)
					throw new DuplicateMemberException(groupid);
				else
					throw new DuplicateMemberException(memberid);
			}

			// Membership is written through populateMemberCache with a one-element id array, the
			// same call the bulk version makes.
			MemberManager.populateMemberCache(authorizedUser.getCatalog().getId(), new int[] { memberid }, groupid);

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in addMemberToGroup: ", e);
			setFailureMessage("Error in addMemberToGroup: " + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in addMemberToGroup: ", e);
			setFailureMessage("Error in addMemberToGroup: " + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}
	}

	
	/**
	 * Unboxes the ids into an array in list order; a null element throws during unboxing, which
	 * the caller wraps as MemberServiceException.
	 */
	private int[] constructMemberIds(List<Integer> list) throws MemberServiceException
	{
		int[] memberids = new int[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			Object obj = list.get(i);
			memberids[i] = (Integer) obj;
		}

		return memberids;
	}

	/**
	 * Bulk form: the ids go to populateMemberCache without the range check the single-member
	 * version applies.
	 */
	public void addMembersToGroup(MemberBO authorizeduser, List<Integer> memberids, int groupid)
			throws MemberServiceException, ManageCatalogMembersAuthorizationException
	{
		addAuditParameter("memberids", memberids, authorizeduser);
		addAuditParameter("groupid", groupid, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, GET_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				ManageCatalogMembersAuthorizationException mce = new ManageCatalogMembersAuthorizationException();
				
				setFailureMessage(mce.getMessage(), authorizeduser);
				throw mce;
			}
			MemberManager.populateMemberCache(authorizeduser.getCatalog().getId(), constructMemberIds(memberids), groupid);

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in addMembersToGroup: ", e);
			MemberServiceException mse = new MemberServiceException(e);
			setFailureMessage(mse.getMessage(), authorizeduser);
			throw mse;
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in addMembersToGroup: ", e);
			MemberServiceException mse = new MemberServiceException(e);
			setFailureMessage(mse.getMessage(), authorizeduser);
			throw mse;
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}
	}

	/**
	 * Creates a new local-domain member; allowed only while the system setting for application
	 * members is on.
	 */
	public MemberBO createMember(MemberBO authorizeduser, MemberBO member) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException, DuplicateMemberException
	{
		addAuditParameter("member", member, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, GET_MEMBER);

		MemberBO memberbo = null;
		try
		{

			// The setting is checked before the permission, so with it off even an authorized
			// caller receives MemberServiceException.
			if (!SettingsManagerFactory.getInstance().getSystemSettingAsBoolean("r2w.system.support.application.members"))
			{
				// System 'support application members' setting is off
				
				MemberServiceException me = new MemberServiceException();
				setFailureMessage(me.getMessage(), authorizeduser);
				throw me;
			}

			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				ManageCatalogMembersAuthorizationException ma = new ManageCatalogMembersAuthorizationException();
				
				setFailureMessage(ma.getMessage(), authorizeduser);
				throw ma;
			}

			// A null name or one containing '@' is refused before anything is stored: 'alice'
			// passes, 'alice@corp' does not.
			if (member.getName() == null || member.getName().contains("@"))
			{
				throw new InvalidMemberNameException(member.getName());
			}

			if (member.getId() >= 1)
			{
				
				setFailureMessage("Member id is not unique", authorizeduser);
				throw new DuplicateMemberException(authorizeduser.getName());
			}
			// The domain is forced to local whatever the caller supplied.
			member.setDomain("local");

			boolean associateGroupsParentsRecursive = false;
			boolean fromAuthentication = false;
			MemberDBO memberdbo = MemberManager.createMember(authorizeduser.getCatalog().getId(), MemberTransformer
					.getMemberDBO(member),associateGroupsParentsRecursive,fromAuthentication);
			memberbo = MemberTransformer.getMemberBO(memberdbo);

			// Logged inside the try, so only a successful create is recorded.
			ActivityLogger.logActivity(authorizeduser.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.MEMBER_CREATE, authorizeduser
					.getName(), authorizeduser.getIPaddress(), member.getName());

		}
		catch (DuplicateMemberException e)
		{
			logger.error("Error in createMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (MemberServiceException e)
		{
			logger.error("Error in createMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (InvalidAttributeException e)
		{
			logger.error("Error in createMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in createMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in createMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in createMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		return memberbo;
	}

	/**
	 * Saves member changes after protecting the catalog's only super admin and, when a password is
	 * submitted, changing it first.
	 */
	public void updateMember(MemberBO authorizeduser, MemberBO member) throws MemberServiceException,
			PasswordException, ManageCatalogMembersAuthorizationException
	{
		addAuditParameter("member", member, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, UPDATE_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				ManageCatalogMembersAuthorizationException ma = new ManageCatalogMembersAuthorizationException();
				
				setFailureMessage(ma.getMessage(), authorizeduser);
				throw ma;
			}

			List<Integer> memberIds = new ArrayList<Integer>(1);
			memberIds.add(member.getId());
			int catalogId = member.getCatalog().getId();
			// The guard uses the member's own catalog, not the caller's. It applies only when this
			// member alone holds super admin; then it may not be disabled, and its role may change
			// only under the rules below.
			boolean isTheOnlySuperAdmin = MemberManager.isTheOnlySuperAdmin(catalogId, memberIds);
			if (isTheOnlySuperAdmin)
			{
				if (!member.isEnabled())
				{
					
					setFailureMessage("Cannot disable the only super admin in the catalog.", authorizeduser);
					throw new CantChangeAuthorizationForSystemAdminRolesException(authorizeduser.getName());
				}

				// The stored role is read through getMember, which runs its own permission check
				// and audit, to compare with the submitted role.
				int orgininalRoleOfMemberBeforeUpdate = getMember(authorizeduser, member.getId()).getRole().getId();

				if (member.getRole().getId() != orgininalRoleOfMemberBeforeUpdate)
				{
					// A group that is the only super admin may not change role at all.
					if (member.isGroup())
					{
						
						setFailureMessage("Cannot change role for the only super admin in the catalog.", authorizeduser);
						throw new CantChangeAuthorizationForSystemAdminRolesException(authorizeduser.getName());
					}
					else
					// not group
					{
						// the role may only change if a group of the member still grants super admin
						boolean canChangeRole = false;
						// A person may change role only if one of its direct groups has the
						// SUPER_ADMIN role; a member in a group holding SUPER_ADMIN may be given
						// another role, while one without such a group may not.
						List<MemberBO> groupsForMember = getGroupsForMember(authorizeduser, member.getId());
						for (MemberBO group : groupsForMember)
						{
							if (group.getRole().getId() == RoleBO.SUPER_ADMIN)
							{
								canChangeRole = true;
								break;
							}
						}
						if (!canChangeRole)
						{
							
							setFailureMessage("Cannot change role for the only super admin in the catalog.", authorizeduser);
							throw new CantChangeAuthorizationForSystemAdminRolesException(authorizeduser.getName());
						}
					}
				}
			}

			// password check
			SystemMemberDBO systemMember = MemberManager.getSystemMemberBySignInName(member.getName());
			// The system account is looked up by the member's name on every update, even when no
			// password is submitted.
			String submittedPassword = member.getPassword();
			if (null != submittedPassword && !submittedPassword.equals(""))
			{
				// validatePassword returning true means the submitted text already matches the
				// stored hash, so nothing changes, though that call may rewrite a legacy-format
				// hash. Only a differing password goes through changeUserPassword, with forced
				// expiration false.
				String existingPasswordHash = systemMember.getPasswordHash();
				// validate the submitted password before attempting to change the password
				if (!validatePassword(submittedPassword, existingPasswordHash, member, null))
				{
					// if submitted password is not the same as existing password try to change it
					changeUserPassword(authorizeduser, member, submittedPassword, submittedPassword, false);
				}
			}

			// The password step has already run by this point; only ids above 0 reach the update,
			// and others are rejected with InvalidMemberNameException.
			if (member.getId() > 0)
			{

				MemberManager.updateMember(authorizeduser.getId(), authorizeduser.getCatalog().getId(), MemberTransformer
						.getMemberDBO(member));

			}
			else
			// invalid id
			{
				
				setFailureMessage("Member id is not valid", authorizeduser);
				throw new InvalidMemberNameException(authorizeduser.getName());
			}

		}
		catch (RWDataSourceException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			logger.error("Error in updateMember: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			logger.error("Error in updateMember: ", e);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			logger.error("Error changing password via updateMember: ", e);
			throw e;
		}
		catch (AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			logger.error("Error changing password via updateMember: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		// The update activity is logged only when the try completed without an exception.
		ActivityLogger.logActivity(authorizeduser.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.MEMBER_UPDATE, authorizeduser.getName(),
				authorizeduser.getIPaddress(), member.getName());
	}

	/**
	 * Releases the licenses held by the given members, gated by the release-license permission.
	 */
	public void releaseLicenses(MemberBO authorizeduser, int[] memberIds) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		addAuditParameter("memberIds", memberIds, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, RELEASE_LICENSE);

		try
		{
			if (!getAuthService().isAuthorizedToReleaseLicense(authorizeduser))
			{
				throw new ManageCatalogMembersAuthorizationException(null);
			}

			// A null or empty array returns after the permission check without calling the
			// manager; endAudit still runs through finally.
			if (memberIds == null || memberIds.length == 0)
			{
				return;
			}
			MemberManager.releaseLicenses(authorizeduser.getCatalog().getId(), memberIds);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in releaseLicenses: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in releaseLicenses: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}
	}

	/**
	 * Deletes a member record; refused while application members are not supported, and an id of 0
	 * or below is rejected with DuplicateMemberException before any delete.
	 */
	public void deleteMember(MemberBO authorizeduser, MemberBO member) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		addAuditParameter("member", member, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, DELETE_MEMBER);

		try
		{
			// The setting is checked before the permission, so with it off even an authorized
			// caller receives MemberServiceException.
			if (!SettingsManagerFactory.getInstance().getSystemSettingAsBoolean("r2w.system.support.application.members"))
			{
				// System 'support application members' setting is off
				throw new MemberServiceException();
			}

			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}

			if (member.getId() > 0) // delete
			{
				MemberManager.deleteMember(authorizeduser.getCatalog().getId(), MemberTransformer.getMemberDBO(member));
			}
			else
			// invalid id
			{
				throw new DuplicateMemberException(member.getId());
			}

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in deleteMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in deleteMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (MemberServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}

		// Logged after finally, so only a completed delete is recorded.
		ActivityLogger.logActivity(authorizeduser.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.MEMBER_DELETE, authorizeduser
				.getName(), authorizeduser.getIPaddress(), member.getName());
	}

	/**
	 * Loads the member by id and hands it to the object overload, which repeats the permission
	 * check, applies the setting check and writes the activity log; this overload logs no activity
	 * itself.
	 */
	public void deleteMember(MemberBO authorizeduser, int memberId) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{

		MemberDBO member = null;

		addAuditParameter("memberd", memberId, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, DELETE_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizeduser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}

			if (memberId > 0) // delete
			{
				member = MemberManagerFactory.getInstance().getMemberById(authorizeduser.getCatalog().getId(), memberId);
				deleteMember(authorizeduser, MemberTransformer.getMemberBO(member));
			}
			else
			// invalid id
			{
				throw new CantDeleteMemberException(memberId);
			}

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in deleteMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in deleteMember: ", e);
			setFailureMessage(e.getMessage(), authorizeduser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}
	}

	/**
	 * Deletes in list order and stops at the first failure; earlier deletions stay done. A null
	 * element fails on intValue and is wrapped.
	 */
	public void deleteMembersById(MemberBO authorizeduser, List<Integer> members)
			throws ManageCatalogMembersAuthorizationException, MemberServiceException
	{
		addAuditParameter("members", members, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, DELETE_MEMBERS_BY_ID);

		try
		{
			for (int i = 0; i < members.size(); i++)
			{
				deleteMember(authorizeduser, members.get(i).intValue());
			}
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (MemberServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}
	}

	/**
	 * Removes a member through MemberManager.removeMember rather than deleteMember, without the
	 * application-members setting check.
	 */
	public void removeMember(MemberBO authorizedUser, int memberId) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		MemberDBO member = null;

		addAuditParameter("memberid", memberId, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, REMOVE_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}

			if (memberId > 0) // delete
			{
				// The record is read before removal so its name is still available for the
				// activity log after the finally block.
				member = MemberManagerFactory.getInstance().getMemberById(authorizedUser.getCatalog().getId(), memberId);
				MemberManager.removeMember(authorizedUser.getCatalog().getId(), memberId);
			}
			else
			// invalid id
			{
				
				setFailureMessage("Member id is not valid", authorizedUser);
				throw new CantDeleteMemberException(memberId);
			}

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in removeMember: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in removeMember: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		ActivityLogger.logActivity(authorizedUser.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.MEMBER_REMOVE, authorizedUser.getName(),
				authorizedUser.getIPaddress(), member.getName());
	}

	/**
	 * Passes userid and memberid to removeGroupMember in that order; no range checks are made
	 * here.
	 */
	public void removeMemberFromGroup(MemberBO authorizedUser, int userid, int memberid) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		addAuditParameter("userid", userid, authorizedUser);
		addAuditParameter("memberid", memberid, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, REMOVE_MEMBER_FROM_GROUP);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				ManageCatalogMembersAuthorizationException mae = new ManageCatalogMembersAuthorizationException();
				setFailureMessage(mae.getMessage(), authorizedUser);
				throw new ManageCatalogMembersAuthorizationException();
			}
			MemberManager.removeGroupMember(authorizedUser.getCatalog().getId(), userid, memberid);

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in removeMemberFromGroup: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in removeMemberFromGroup: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			logger.error("Error in removeMemberFromGroup: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

	}

	/**
	 * Same stop-at-first-failure loop as deleteMembersById, but through removeMember, which logs
	 * one activity per member.
	 */
	public void removeMembersById(MemberBO authorizedUser, List<Integer> members) throws MemberServiceException,
			ManageCatalogMembersAuthorizationException
	{
		addAuditParameter("members", members, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, REMOVE_MEMBERS);

		try
		{
			for (int i = 0; i < members.size(); i++)
			{
				removeMember(authorizedUser, members.get(i).intValue());
			}
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (MemberServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}
	}

	public List<MemberBO> getMembers(String catalogName, int type) throws RWPersistenceException, MemberServiceException
	{
		// Any type other than 1 or 2 becomes -1 before the query, so 0 and 5 behave alike. There
		// is no permission check or audit.
		if (type != 1 && type != 2)
		{
			type = -1;
		}

		try
		{
			return MemberTransformer.getMemberBOList(MemberManager.getMembersByType(catalogName, type));
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMembers: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMembers: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMembers: ", t);
			throw new MemberServiceException(t);
		}
	}

	/**
	 * Name search by type within the given catalog; the search string goes to the manager
	 * unchanged, with no audit or permission check.
	 */
	public List<MemberBO> getMembersViaSearch(CatalogBO catalog, int type, String searchstring)
			throws MemberServiceException
	{

		List<MemberBO> list = null;

		try
		{
			list = MemberTransformer.getMemberBOList(MemberManager.getMembersLikeNameByType(catalog, searchstring, type));
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMembersViaSearch: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMembersViaSearch: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMembersViaSearch: ", t);
			throw new MemberServiceException(t);
		}

		return list;
	}

	/**
	 * Full-name lookup in the given catalog, without audit or permission check.
	 */
	public MemberBO getMemberByFullName(CatalogBO catalog, String fullName) throws MemberServiceException
	{
		MemberBO member = null;
		try
		{						
			member = MemberTransformer.getMemberBO(MemberManager.getMemberByFullName(catalog.getId(), fullName));
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMemberByFullName: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMemberByFullName: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMemberByFullName: ", t);
			throw new MemberServiceException(t);
		}
		return member;
	}


	/**
	 * Criteria search with an audit but without a permission check in this method; the catalog is
	 * passed in rather than taken from the caller.
	 */
	public List<MemberBO> getMembersViaSearch(MemberBO authorizedUser, CatalogBO catalog,
			MemberSearchCriteriaBO parameters) throws MemberServiceException
	{
		List<MemberBO> list = null;

		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("parameters", parameters, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_MEMBERS_VIA_SEARCH);

		try
		{			
			list = MemberTransformer.getMemberBOList(MemberManager.getMembersViaSearch(
					CatalogTransformer.getCatalogDBO(catalog), parameters)); 
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMembersViaSearch: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMembersViaSearch: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return list;
	}

	/**
	 * Domains known for the catalog, audited under the same action as the member search.
	 */
	public List<String> getAllDomains(MemberBO authorizedUser, CatalogBO catalog) throws MemberServiceException
	{
		List<String> list = null;

		addAuditParameter("catalog", catalog, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_MEMBERS_VIA_SEARCH);

		try
		{
			list = MemberManager.getAllDomains(catalog.getId());
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getAllDomains: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getAllDomains: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return list;
	}

	/**
	 * Returns the super admins and catalog admins of the given catalog.
	 */

	public List<MemberBO> getSuperAndCatalogAdmins(CatalogBO catalog) throws MemberServiceException
	{
		logger.debug("!!! Got to getSuperAndCatalogAdmins(CatalogBO catalog)");

		try
		{
			// The manager already returns BO objects, so no transformer step is needed; every
			// failure becomes MemberServiceException.
			return MemberManager.getSuperAndCatalogAdminsr(catalog);
		}
		catch (Exception e)
		{
			logger.error("Error in getSuperAndCatalogAdmins: ", e);
			throw new MemberServiceException(e);
		}
	}

	/**
	 * Resolves the catalog by id through the catalog service, then uses the CatalogBO overload; a
	 * MemberServiceException from that overload is caught here and wrapped again.
	 */
	public List<MemberBO> getSuperAdmins(int catalogId) throws MemberServiceException
	{
		try
		{
			CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(catalogId);
			return getSuperAdmins(catalog);
		}
		catch (Exception e)
		{
			logger.error("Error in getSuperAdmins: ", e);
			throw new MemberServiceException(e);
		}
	}

	/**
	 * Same as the id form, resolving the catalog by name.
	 */
	public List<MemberBO> getSuperAdmins(String catalogName) throws MemberServiceException
	{
		try
		{
			// get the catalog
			CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(catalogName);
			return getSuperAdmins(catalog);
		}
		catch (Exception e)
		{
			logger.error("Error in getSuperAdmins: ", e);
			throw new MemberServiceException(e);
		}
	}

	/**
	 * Returns the super admins of the given catalog.
	 * 
	 * @param catalog
	 */

	public List<MemberBO> getSuperAdmins(CatalogBO catalog) throws MemberServiceException
	{
		try
		{
			return MemberManager.getSuperAdmins(catalog);
		}
		catch (Exception e)
		{
			logger.error("Error in getSuperAdmins: ", e);
			throw new MemberServiceException(e);
		}
	}

	
	/**
	 * Convenience form with no name filter.
	 */
	public List<MemberBO> getMembersForFoldersWithContentAccess(MemberBO member, CatalogBO catalog, int[] folderids,
			boolean ignorerole, boolean mergeGroupAuthorizations)
			throws MemberServiceException, TooManyFoldersException
	{
		return getMembersForFoldersWithContentAccess(member, catalog, folderids, ignorerole, mergeGroupAuthorizations, null);
	}

	/**
	 * Collects everyone who can see content in any of the given folders: explicit grants, members
	 * of groups with such grants, and, unless ignorerole is set, everyone whose role alone grants
	 * a content authorization.
	 */
	public List<MemberBO> getMembersForFoldersWithContentAccess(MemberBO memberBO, CatalogBO catalog, int[] folderids, boolean ignorerole, boolean mergeGroupAuthorizations, String name) throws MemberServiceException, TooManyFoldersException
	{
		List<MemberBO> resultList = null;

		// The folder cap is checked before the try, so TooManyFoldersException reaches the caller
		// unwrapped.
		if (folderids.length > MAX_FOLDERS_FOR_CONTENT_ACCESS){
			throw new TooManyFoldersException();
		}

		try
		{
			// Get everyone with explicit view content, write content or manage content access
			List<MemberBO> list = MemberManager.getMembersForFoldersWithExplicitContentAccess(catalog.getId(),
					folderids, mergeGroupAuthorizations, name);

			Comparator<MemberBO> comparator = RWComparator.getSortByFullNameMemberBOComparator(true);
			// A TreeSet ordered by the full-name comparator both sorts and de-duplicates: a member
			// reached through several paths appears once, and any two members the comparator ranks
			// equal also collapse to one.
			SortedSet<MemberBO> set = new TreeSet<MemberBO>(comparator);

			// Convert from a list sorted in arbitrary order to a set sorted based on fullname
			SortedSet<MemberBO> groupsWithExplicitContentAccess = new TreeSet<MemberBO>(comparator);
			SortedSet<MemberBO> groupsWithExplicitContentAccessButNotAuth = new TreeSet<MemberBO>(comparator);
			// A member or group with an explicit grant counts only if its own authorizations
			// include view content; authorized groups are also remembered so their members can be
			// expanded.
			for (MemberBO member : list)
			{
				// Check each member's view content authorization
				if (getAuthService().isAuthorizedToViewContent(member))
				{

					set.add(member);

					if (member.isGroup())
					{
						// add group because it has some kind of content access
						groupsWithExplicitContentAccess.add(member);
					}
				}

				else if (member.isGroup())
				{
					// group without the authorization; its members are checked individually below
					groupsWithExplicitContentAccessButNotAuth.add(member);
				}
			}

			// For each group in the set
			if (groupsWithExplicitContentAccess.size() > 0)
			{
				// Members of an authorized group are added without checking each one, so they gain
				// access through the group's grant.
				for (MemberBO group : groupsWithExplicitContentAccess)
				{
					List<MemberDBO> membersInGroup = MemberManager.getMembersForGroup(catalog.getId(),
							group.getId(), mergeGroupAuthorizations);
					set.addAll(MemberTransformer.getMemberBOList(membersInGroup));
				}
			}

			if (groupsWithExplicitContentAccessButNotAuth.size() > 0)
			{
				for (MemberBO group : groupsWithExplicitContentAccessButNotAuth)
				{
					// For a group whose own authorizations lack view content, each direct member
					// is checked individually and added only if it qualifies.
					List<MemberDBO> membersInGroup = MemberManager.getMembersForGroup(catalog.getId(),
							group.getId(), mergeGroupAuthorizations);

					for (MemberDBO member : membersInGroup)
					{
						MemberBO bo = MemberTransformer.getMemberBO(member);

						if (getAuthService().isAuthorizedToViewContent(bo))
						{
							set.add(bo);
						}
					}
				}
			}

			// Role-based access is added last; getViewContentAuthorizations(true) supplies the
			// authorization values the manager matches against.
			if (!ignorerole)
			{
				// Add all users with view content, write content or manage content authorization
				long[] auths = getAuthService().getViewContentAuthorizations(true);
				set.addAll(MemberManager.getAllMembersByAuthorization(catalog.getId(), auths, catalog,
						mergeGroupAuthorizations, name));
			}

			// The returned list is a snapshot of the set in comparator order.
			resultList = new ArrayList<MemberBO>(set);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMembersForFoldersWithContentAccess: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMembersForFoldersWithContentAccess: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMembersForFoldersWithContentAccess: ", t);
			throw new MemberServiceException(t);
		}

		return resultList;
	}

	/**
	 * Explicit grants only, without merging group authorizations or filtering on authorizations;
	 * the same folder cap applies.
	 */
	public List<MemberBO> getMembersForFoldersWithExplicitContentAccess(CatalogBO catalog, int[] folderids) throws MemberServiceException, TooManyFoldersException
	{
		if (folderids.length > MAX_FOLDERS_FOR_CONTENT_ACCESS){
			throw new TooManyFoldersException();
		}
		
		try
		{
			// Get everyone with explicit view content, write content or manage content access
			return MemberManager.getMembersForFoldersWithExplicitContentAccess(catalog.getId(),
					folderids, false);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getMembersForFoldersWithExplicitContentAccess: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getMembersForFoldersWithExplicitContentAccess: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMembersForFoldersWithExplicitContentAccess: ", t);
			throw new MemberServiceException(t);
		}
	}
	
	
	/**
	 * Selects which kind of explicit permission getMembersForFoldersWOExplicitPermission asks the
	 * manager about; the value is passed through unchanged.
	 */
	public enum PermissionQueryType{
		FOLDER,
		SYNC
	}

	/**
	 * Members lacking an explicit permission of the given kind on the folders; same folder cap,
	 * everything else delegated and any failure wrapped.
	 */
	public List<MemberBO> getMembersForFoldersWOExplicitPermission(PermissionQueryType permissionType, CatalogBO catalog, int[] folderIds, int memberType, String searchString)
			throws MemberServiceException, TooManyFoldersException
	{
		if (folderIds.length > MAX_FOLDERS_FOR_CONTENT_ACCESS)
		{
			throw new TooManyFoldersException();
		}

		try
		{
			return MemberManager.getMembersForFoldersWOExplicitPermission(permissionType, catalog.getId(), folderIds,
					memberType, searchString);
		}
		catch (Throwable t)
		{
			logger.error("Error in getMembersForFoldersWOExplicitPermission: " + t.getMessage(), t);
			throw new MemberServiceException(t);
		}
	}

	/**
	 * Asks whether the given ids together hold the catalog's only super admin, so a caller can
	 * refuse a removal beforehand; audited but without a permission check.
	 */
	public boolean isRemovingTheOnlySuperAdmin(MemberBO authorizedUser, List<Integer> memberIds)
			throws MemberServiceException
	{
		int catalogId = authorizedUser.getCatalog().getId();

		addAuditParameter("memberIds", memberIds, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, IS_REMOVING_ONLY_SUPER_ADMIN);

		try
		{
			return MemberManager.isTheOnlySuperAdmin(catalogId, memberIds);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in isRemovingTheOnlySuperAdmin: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in isRemovingTheOnlySuperAdmin: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}
	}

	public boolean canSeeOtherPersonalFolder(MemberBO member) throws MemberServiceException
	{
		boolean canSeeOtherPersonalFolder = false;

		try
		{

			int catalogId = member.getCatalog().getId();
			int memberId = member.getId();
			// The name is reduced through StringUtil.getUid before the manager check.
			String memberName = StringUtil.getUid(member.getName());

			canSeeOtherPersonalFolder = MemberManager.canSeeOtherPersonalFolder(catalogId, memberId, memberName);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in canSeeOtherPersonalFolder: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in canSeeOtherPersonalFolder: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in canSeeOtherPersonalFolder: ", t);
			throw new MemberServiceException(t);
		}

		return canSeeOtherPersonalFolder;
	}

	/**
	 * Single-name convenience; the boolean result of the list form is discarded.
	 */
	public void updateMemberRole(String catalogName, String memberName, int roleId) throws MemberServiceException
	{
		List<String> memberNames = new ArrayList<String>(1);
		memberNames.add(memberName);

		updateMemberRole(catalogName, memberNames, roleId);
	}

	/**
	 * Sets the role for every named member of the catalog; no audit or permission check here.
	 */
	public boolean updateMemberRole(String catalogName, List<String> memberNames, int roleId)
			throws MemberServiceException
	{
		boolean result = false;

		try
		{
			result = MemberManager.updateMemberRole(catalogName, memberNames, roleId);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in updateMemberRole: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in updateMemberRole: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error in updateMemberRole: ", t);
			throw new MemberServiceException(t);
		}

		return result;
	}

	/**
	 * Updates a custom role's definition within the given catalog.
	 */
	public void updateRole(MemberBO authorizedUser, int catalogId, RoleBO role) throws MemberServiceException,
			AuthorizationException, CantChangeAuthorizationForSystemAdminRolesException
	{
		addAuditParameter("catalogid", role, authorizedUser);
		addAuditParameter("role", role, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, UPDATE_ROLE);

		try
		{
			if (!getAuthService().isAuthorizedToManageRoles(authorizedUser))
			{
				setFailureMessage("User not authorized to manage roles", authorizedUser);
				throw new ManageRolesAuthorizationException(authorizedUser.getName());
			}

			// The three built-in admin roles can never be edited, whatever the caller's
			// permissions.
			if (role.isCatalogManager() || role.isSuperAdmin() || role.isCatalogAdmin())
			{
				throw new CantChangeAuthorizationForSystemAdminRolesException(role.getName());
			}

			// A role must keep at least one permission flag; a value of 0 or below is refused.
			if (role.getPermissionflags() <= 0)
			{
				throw new RoleMustHaveAuthorizationsException(role.getName());
			}

			MemberManager.updateRole(catalogId, role);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in updateRole: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in updateRole: ", e);
			throw new MemberServiceException(e);
		}
		catch (CantChangeAuthorizationForSystemAdminRolesException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}
	}

	/**
	 * Deletes a role by id, refusing a role still assigned to any member.
	 */
	public void deleteRole(MemberBO authorizeduser, int catalogId, int roleId) throws MemberServiceException,
			AuthorizationException, CantDeleteRoleWithAssignedMembersException
	{
		addAuditParameter("catalogid", catalogId, authorizeduser);
		addAuditParameter("roleid", roleId, authorizeduser);
		boolean didAudit = performAudit(authorizeduser, DELETE_ROLE);

		try
		{
			if (!getAuthService().isAuthorizedToManageRoles(authorizeduser))
			{
				throw new ManageRolesAuthorizationException(authorizeduser.getName());
			}
			// A null or empty id list from the manager allows the delete.
			List<Integer> memberIdsWithRole = MemberManager.getMemberIdsByRoleId(catalogId, roleId);
			if (memberIdsWithRole != null && memberIdsWithRole.size() > 0)
			{
				throw new CantDeleteRoleWithAssignedMembersException(roleId);
			}
			MemberManager.deleteRoleById(catalogId, roleId);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in deleteRole: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in deleteRole: ", e);
			throw new MemberServiceException(e);
		}
		catch (AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (CantDeleteRoleWithAssignedMembersException e)
		{
			setFailureMessage(e.getMessage(), authorizeduser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizeduser, didAudit);
		}
	}

	/**
	 * Inserts a new role after the permission, non-empty flags and unique-name checks; audited
	 * under the ADD_MEMBER action.
	 */
	public void addRole(MemberBO authorizedUser, int catalogId, RoleBO role) throws MemberServiceException,
			AuthorizationException, RoleAlreadyExistsException
	{
		addAuditParameter("catalogid", catalogId, authorizedUser);
		addAuditParameter("role", role, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, ADD_MEMBER);

		try
		{
			if (!getAuthService().isAuthorizedToManageRoles(authorizedUser))
			{
				
				setFailureMessage("User not authorized to manage roles", authorizedUser);
				throw new ManageRolesAuthorizationException(authorizedUser.getName());
			}
			if (role.getPermissionflags() <= 0)
			{
				RoleMustHaveAuthorizationsException rmhae = new RoleMustHaveAuthorizationsException(role.getName());
				
				setFailureMessage(rmhae.getMessage(), authorizedUser);
				throw rmhae;
			}

			// Uniqueness is checked by name through getRole, which runs its own get-roles
			// permission check and a nested audit; a non-null result means the name is taken.
			RoleBO roleInDB = getRole(authorizedUser, role.getName());
			
			if (roleInDB != null)
			{
				RoleAlreadyExistsException raee = new RoleAlreadyExistsException(role.getName());
				
				setFailureMessage(raee.getMessage(), authorizedUser);
				throw raee;
			}

			MemberManager.insertRole(catalogId, role);
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in addRole: ", e);
			MemberServiceException mse = new MemberServiceException(e);
			
			setFailureMessage(mse.getMessage(), authorizedUser);
			throw mse;
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in addRole: ", e);
			MemberServiceException mse = new MemberServiceException(e);
			
			setFailureMessage(mse.getMessage(), authorizedUser);
			throw mse;
		}
		catch (RoleAlreadyExistsException e)
		{
			logger.error("Error in addRole: ", e);
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

	}

	/**
	 * Switches the catalog.
	 * 
	 * This is used to move an authenticated session from one catalog to another.
	 * 
	 * @param authorizedUser
	 *            the member requesting the switch
	 * @param member
	 *            member to be moved to a new catalog
	 * @param catalogId
	 *            id of catalog to switch to
	 * @return the member after the switch to the different catalog
	 * @throws MemberServiceException
	 * @throws AuthorizationException
	 * @throws LicenseServiceException
	 */

	public MemberBO switchCatalog(MemberBO authorizedUser, MemberBO member, int catalogId)
			throws MemberServiceException, AuthorizationException, LicenseServiceException
	{
		// Moves a member's session to another catalog through the manager; no permission check is
		// made in this method.
		MemberBO returnBO = null;

		addAuditParameter("catalogid", catalogId, authorizedUser);
		addAuditParameter("member", member, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, SWITCH_CATALOG);

		try
		{
			returnBO = MemberManager.switchCatalog(catalogId, member);

			// On success a SIGN_OFF entry is written in the old catalog before a SIGN_IN entry in
			// the new one; a null result returns null with no activity logged.
			if (returnBO != null)
			{
				// log the sign off activity for the "old" catalog for a catalog switch
				ActivityLogger.logActivity(member.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.SIGN_OFF, member.getName(),
						member.getIPaddress(), "switch from catalog \""+member.getCatalog().getName()+"\"");
				
				// log the sign on activity for the "new" catalog for a catalog switch
				ActivityLogger.logActivity(returnBO.getCatalog().getId(), ActivityTypeDO.ActivityTypeEnum.SIGN_IN, returnBO
						.getName(), returnBO.getIPaddress(), "switch to catalog \""+returnBO.getCatalog().getName()+"\"");
			}

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in switchCatalog: ", e);
			setFailureMessage("Error in switchCatalog:" + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in switchCatalog: ", e);
			setFailureMessage("Error in switchCatalog:" + e.getMessage(), authorizedUser);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return returnBO;
	}

	public Map<String, String> getPreferences(MemberBO member, CatalogBO catalog) throws MemberServiceException,
			AuthorizationException
	{
		// Reads the member's stored preferences for the given catalog; the member is also the
		// audit subject and no separate permission check runs.
		Map<String, String> preferences = new HashMap<String, String>();
		addAuditParameter("catalog", catalog, member);
		boolean didAudit = performAudit(member, GET_MEMBER_PERFERENCES);

		try
		{
			preferences = MemberManager.getPreferences(member.getId(), catalog.getId());

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in getPreferences: ", e);
			setFailureMessage(e.getMessage(), member);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in getPreferences: ", e);
			setFailureMessage(e.getMessage(), member);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(member, didAudit);
		}

		return preferences;
	}

	/**
	 * Writes preferences for member on behalf of requestor, who is the audit subject; requestor
	 * and member may differ, and no permission check relates them here.
	 */
	public void updatePreferences(MemberBO requestor, MemberBO member, CatalogBO catalog, Map<String, String> preferences)
			throws MemberServiceException, AuthorizationException
	{
		addAuditParameter("catalog", catalog, requestor);
		addAuditParameter("member", member, requestor);
		addAuditParameter("preferences", preferences, requestor);
		boolean didAudit = performAudit(requestor, UPDATE_PREFERENCES);

		try
		{
			MemberManager.updatePreferences(member.getId(), catalog.getId(), preferences);

		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in updatePreferences: ", e);
			setFailureMessage(e.getMessage(), requestor);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in updatePreferences: ", e);
			setFailureMessage(e.getMessage(), requestor);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), requestor);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(requestor, didAudit);
		}

	}

	/**
	 * Resets a user's password; requires the authorization to manage members.
	 * 
	 * @param user
	 *            : target user we want to chang password
	 * @param newPassword
	 *            : new CLEAR TEXT password for target user
	 * @param forcePasswordChange
	 *            : marks the new password as expired
	 * @return true if the password was changed
	 * @throws MemberServiceException
	 * @throws PasswordConfirmationException
	 * @throws PasswordDurationException
	 * @throws PasswordIterationException
	 * @throws PasswordValidationException
	 * @throws AuthorizationException
	 * @throws PasswordSameException
	 */
	public boolean resetUserPassword(MemberBO authorizedUser, MemberBO user, String newPassword, boolean forcePasswordChange)
			throws MemberServiceException, PasswordConfirmationException, PasswordDurationException,
			PasswordIterationException, PasswordValidationException, AuthorizationException, PasswordSameException
	{
		// The password is recorded only as a mask in the audit parameters.
		addAuditParameter("user", user, authorizedUser);
		addAuditParameter("newPassword", "********", authorizedUser);
		addAuditParameter("forcePasswordChange", forcePasswordChange, authorizedUser);
		boolean changedPassword = false;

		boolean didAudit = performAudit(authorizedUser, RESET_MEMBER_PASSWORD);

		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}

			// The new password is passed as both new and confirmation, so the confirmation check
			// always passes; forcePasswordChange becomes the forced-expiration flag on the stored
			// account.
			changedPassword = changeUserPassword(authorizedUser, user, newPassword, newPassword, forcePasswordChange);

		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordConfirmationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordDurationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordIterationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordSameException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordValidationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (MemberServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return changedPassword;
	}

	/**
	 * This method can be invoked by a user changing their own password, or a catalog admin changing any user's
	 * password.
	 * 
	 * @param authorizedUser
	 *            : authenticated user changing password
	 * @param user
	 *            : target user we want to chang password
	 * @param oldPassword
	 *            : not used (generally pass back same thing as in newPassword
	 * @param newPassword
	 *            : new CLEAR TEXT password for target user
	 * @param newPasswordConfirm
	 *            : same as newPassword
	 * @return only true can be returned
	 * @throws AuthorizationException
	 * @throws MemberServiceException
	 * @throws PasswordConfirmationException
	 * @throws PasswordDurationException
	 * @throws PasswordIterationException
	 * @throws PasswordSameException
	 * @throws PasswordValidationException
	 */
	public boolean changeUserPassword(MemberBO authorizedUser, MemberBO user, String oldPassword, String newPassword,
			String newPasswordConfirm) throws AuthorizationException, MemberServiceException,
			PasswordConfirmationException, PasswordDurationException, PasswordIterationException, PasswordSameException,
			PasswordValidationException
	{
		// oldPassword appears only, masked, in the audit; validation uses newPassword and
		// newPasswordConfirm, and forced expiration is always false on this path.
		addAuditParameter("user", user, authorizedUser);
		addAuditParameter("oldPassword", "********", authorizedUser);
		addAuditParameter("newPassword", "********", authorizedUser);
		addAuditParameter("newPasswordConfirm ", "********", authorizedUser);
		boolean changedPassword = false;

		boolean didAudit = performAudit(authorizedUser, CHANGE_MEMBER_PASSWORD);

		try
		{
			changedPassword = changeUserPassword(authorizedUser, user, newPassword, newPasswordConfirm, false);
		}
		catch (ManageCatalogMembersAuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordConfirmationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordDurationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordIterationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordSameException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (PasswordValidationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (MemberServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}

		return changedPassword;
	}

	/**
	 * This method does validation on the new password and then performs the update, passing the old password hash
	 * along.
	 * 
	 * @param authorizedUser
	 * @param user
	 * @param newPassword
	 * @param newPasswordConfirm
	 * @param forcedPasswordExpiration
	 * @return only true can be returned
	 * @throws AuthorizationException
	 * @throws MemberServiceException
	 * @throws PasswordConfirmationException
	 * @throws PasswordDurationException
	 * @throws PasswordIterationException
	 * @throws PasswordSameException
	 * @throws PasswordValidationException
	 * @throws RWDBSQLException
	 */
	private boolean changeUserPassword(MemberBO authorizedUser, MemberBO user, String newPassword,
			String newPasswordConfirm, boolean forcedPasswordExpiration) throws AuthorizationException,
			MemberServiceException, PasswordConfirmationException, PasswordDurationException, PasswordIterationException,
			PasswordSameException, PasswordValidationException, RWDBSQLException
	{
		// Validates and stores a new password for a system account, returning true or throwing;
		// every check runs before the hash is replaced.
		SystemSettings systemSettings = SettingsManagerFactory.getInstance().getSystemSettings();

		// Acting on someone else requires manage-members; changing one's own password does not.
		if ((authorizedUser.getId() != user.getId())
				&& (!getAuthService().isAuthorizedToManageMembers(authorizedUser)))
		{
			throw new ManageMembersAuthorizationException(authorizedUser.getName());
		}

		SystemMemberDBO systemMember = MemberManager.getSystemMemberBySignInName(user.getName());

		// Only accounts with authsource 2 may change password here; any other value fails with a
		// RuntimeException after the system account has been looked up.
		if (user.getAuthsource() != 2)
		{
			throw new RuntimeException("User must be an APP user, not CORP");
		}

		// Plain equals: case and whitespace count, so 'Pass1' and 'pass1' fail confirmation.
		if (!newPassword.equals(newPasswordConfirm))
		{
			throw new PasswordConfirmationException();
		}

		// check to be sure we don't assign the same password forever and ever.
		if (validatePassword(newPassword, systemMember.getPasswordHash(), user, null))
		{
			// Reusing the current password is refused before the rules run; the comparison that
			// leads here may also upgrade a legacy current hash.
			throw new PasswordSameException();
		}

		int result = PasswordUtil.checkPasswordRules(newPassword);

		// Only results of 0 or 1 from checkPasswordRules pass; anything above 1 fails.
		if (result > 1)
		{
			throw new PasswordValidationException();
		}

		// validate the password against password history and reuse rules
		if (systemSettings.isEnablePasswordReusePreventionByDuration())
		{
			// Duration-based prevention takes precedence: when it is enabled the iteration rule is
			// not consulted.
			int duration = systemSettings.getPasswordReusePreventionDuration();

			SortedSet<HistoricalPasswordDBO> history = systemMember.getPasswordHistory();

			Calendar limit = Calendar.getInstance();
			// The limit is now minus duration days; with a duration of 30, an entry changed 10
			// days ago is compared and one changed 40 days ago ends the loop.
			limit.add(Calendar.DAY_OF_YEAR, (-1 * duration));

			for (HistoricalPasswordDBO historicalPassword : history)
			{
				// The break relies on the history set iterating from most recent to oldest, so the
				// first entry at or before the limit means every later one is older too.
				if (historicalPassword.getChangedOnTime().after(limit.getTime()))
				{
					if (validatePassword(newPassword, historicalPassword.getPasswordHash(), user, historicalPassword))
					{
						throw new PasswordDurationException("cannot reuse password, it has not been out of use long enough");
					}
				}
				else
				{
					break;
				}
			}
		}
		else if (systemSettings.isEnablePasswordReusePreventionByIteration())
		{
			// Count-based prevention, used only when the duration rule is off.
			int iterations = systemSettings.getPasswordReusePreventionIteration();

			SortedSet<HistoricalPasswordDBO> history = systemMember.getPasswordHistory();

			int iterationCount = 0;
			for (HistoricalPasswordDBO historicalPassword : history)
			{
				// Post-increment compares the count before adding one: with iterations set to 3
				// the first three history entries are compared and the fourth ends the loop; with
				// 0 none are.
				if (iterationCount++ < iterations)
				{
					if (validatePassword(newPassword, historicalPassword.getPasswordHash(), user, historicalPassword))
					{
						throw new PasswordIterationException();
					}
				}
				else
				{
					break;
				}
			}
		}
		
		// Hashing happens only after all checks pass; the previous hash is kept to hand to the
		// manager alongside the updated account.
		String hashedPassword = PasswordHasher.generateStorngPasswordHash(newPassword);
		
		String oldPasswordHash = systemMember.getPasswordHash();
		systemMember.setPasswordHash(hashedPassword);

		// Expiration flag and change date are set on the account object before the single manager
		// call persists them.
		systemMember.setForcedPasswordExpiration(forcedPasswordExpiration);
		systemMember.setDateCurrentPasswordSet(new java.util.Date());

		try
		{
	
			// Any failure of the write becomes MemberServiceException; the account object has
			// already been modified in memory by then.
			MemberManager.changeSystemMemberPassword(systemMember, oldPasswordHash, authorizedUser.getId());
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error changing System Member password: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			logger.error("Error changing System Member password: ", t);
			throw new MemberServiceException(t);
		}

		return true;
	}

	/**
	 * Refreshes stored attributes for the member. Every failure, including data errors, is
	 * rethrown as ManageCatalogMembersAuthorizationException, and the failure message is set on
	 * the member rather than on the acting user.
	 */
	public void synchAttributesForMember(MemberBO authorizedUser, int catalogId, MemberBO member)
			throws ManageCatalogMembersAuthorizationException
	{
		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}

			MemberManager.updateUserMemberAttributes(member);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new ManageCatalogMembersAuthorizationException();
		}

	}

	/**
	 * Same failure handling, syncing the member's group associations with both association flags
	 * false.
	 */
	public void synchGroupsForMember(MemberBO authorizedUser, int catalogId, MemberBO member)
			throws ManageCatalogMembersAuthorizationException
	{
		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}
			boolean associateRecursive = false;
			boolean fromAuthentication = false;			
			MemberManager.synchGroupsForMember(catalogId, member,associateRecursive,fromAuthentication);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new ManageCatalogMembersAuthorizationException();
		}
	}

	/**
	 * Same failure handling, syncing the members of the given group.
	 */
	public void synchMembersForGroups(MemberBO authorizedUser, int catalogId, MemberBO member)
			throws ManageCatalogMembersAuthorizationException
	{
		try
		{
			if (!getAuthService().isAuthorizedToManageMembers(authorizedUser))
			{
				throw new ManageCatalogMembersAuthorizationException();
			}
			MemberManager.synchMembersForGroup(catalogId, member);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new ManageCatalogMembersAuthorizationException();
		}
	}

	/**
	 * Decides whether a planned membership change to a group may proceed without leaving the
	 * catalog's only super admin group without a person.
	 */
	public boolean canAddToAndRemoveFromGroups(MemberBO authorizeduser, List<Integer> memberIdsToAdd,
			List<Integer> memberIdsToBeRemoved, int groupId) throws ManageCatalogMembersAuthorizationException,
			MemberServiceException
	{
		// Loaded outside the try, so its exceptions reach the caller directly.
		MemberBO group = getMember(authorizeduser, groupId);

		boolean isTheOnlySuperAdmin = false;
		try
		{
			isTheOnlySuperAdmin = MemberManager.isTheOnlySuperAdmin(group.getCatalog().getId(), MemberTransformer
					.getMemberDBO(group));

			// A group that is not the only super admin may always change; one that is may still
			// change when nothing is being removed, falling through to the final true.
			if (isTheOnlySuperAdmin)
			{
				// if there is nothing to remove from a group it is safe to add.
				if (memberIdsToBeRemoved.size() > 0)
				{
					List<MemberBO> membersOfGroup = getMembersForGroup(authorizeduser, group);

					// find out who is in the group who is not to be removed or added.
					// those members will be forced into the data to be submitted.
					for (MemberBO memberOfGroup : membersOfGroup)
					{
						// Members that stay untouched are appended to memberIdsToAdd, so the
						// caller's list is modified: with members 4 and 7, removing 4 and adding
						// nothing leaves memberIdsToAdd as [7].
						int memberId = memberOfGroup.getId();
						if (!memberIdsToBeRemoved.contains(memberId) && !memberIdsToAdd.contains(memberId))
						{
							memberIdsToAdd.add(memberId);
						}
					}

					// if no one is left when complete, give up...
					if (memberIdsToAdd.size() == 0)
					{
						// If the group would end up empty, the change is refused.
						return false;
					}

					// if there are still users in the group it is safe to add and/or remove
					for (Integer memberId : memberIdsToAdd)
					{
						// The change is allowed as soon as one remaining member is a person (type
						// 1) or a group (type 2) containing a person at some depth; each id costs
						// a getMember call with its own audit.
						MemberBO aMember = getMember(authorizeduser, memberId.intValue());
						if (aMember.getType() == 1)
						{
							return true;
						}
						else if (aMember.getType() == 2 && groupHasUsers(authorizeduser, aMember))
						{
							return true;
						}
					}
					return false;
				}
			}
			else
			{
				return true;
			}
		}
		catch (RWDataSourceException e)
		{
			logger.error("Error in canAddToAndRemoveFromGroups: ", e);
			throw new MemberServiceException(e);
		}
		catch (RWDBSQLException e)
		{
			logger.error("Error in canAddToAndRemoveFromGroups: ", e);
			throw new MemberServiceException(e);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizeduser);
			throw new MemberServiceException();
		}

		return true;
	}

	/**
	 * Depth-first search for a type 1 member inside the group, recursing into type 2 members; it
	 * stops at the first person found and returns false when none exists at any depth.
	 */
	public boolean groupHasUsers(MemberBO authorizeduser, MemberBO group)
			throws ManageCatalogMembersAuthorizationException, MemberServiceException
	{
		// Each level goes through getMembersForGroup, so every nested group adds an audit and a
		// permission check.
		List<MemberBO> membersOfGroup = getMembersForGroup(authorizeduser, group);

		for (MemberBO aMember : membersOfGroup)
		{
			if (aMember.getType() == 1)
			{
				return true;
			}
			else if (aMember.getType() == 2 && groupHasUsers(authorizeduser, aMember))
			{

				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a page of member ids of the catalog, sorted by the given sort code.
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param sortCode
	 * @param from
	 * @param to
	 * @return the paged result, or null if the user is not authorized to get members
	 * @throws AuthorizationException
	 * @throws MemberServiceException
	 */
	public PagedResultDTO getPagedMemberIds(MemberBO authorizedUser, CatalogBO catalog, int sortCode, int from,
			int to) throws AuthorizationException, MemberServiceException
	{
		// Convenience form without a localization map.
		return getPagedMemberIds(authorizedUser, catalog, sortCode, from, to, null);
	}
	
	public PagedResultDTO getPagedMemberIds(MemberBO authorizedUser, CatalogBO catalog, int sortCode, int from,
			int to, HashMap localization) throws AuthorizationException, MemberServiceException
	{		
		// Returns null rather than throwing when the caller lacks the get-members permission or
		// when the manager throws MemberServiceException; other failures are wrapped.
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("sortCode", sortCode, authorizedUser);
		addAuditParameter("from", from, authorizedUser);
		addAuditParameter("to", to, authorizedUser);
		
		PagedResultDTO result = null;

		boolean didAudit = performAudit(authorizedUser, GET_PAGED_MEMBER_IDS);

		try
		{
			if (getAuthService().isAuthorizedToGetMembers(authorizedUser))
			{
				// A null map selects the four-argument paging call; any map, even an empty one,
				// selects the localized call.
				if (localization == null)
				{
					result = memberManager.getPagedMemberIds(catalog, from, to, sortCode);
				}
				else
				{
					result = memberManager.getPagedMemberIds(catalog, from, to, sortCode, localization);
				}				
			}
			else{
				setFailureMessage("invalid authorization", authorizedUser);
			}
		}
		
		catch (MemberServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			return result;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new MemberServiceException(t);
		}
		finally
		{
			endAudit(authorizedUser, didAudit);
		}
		
		return result;
	}

	// This is a bit of a hack: check for old or new format and update password
	public boolean validatePassword(String newPassword, String storedPassword, MemberBO user, HistoricalPasswordDBO hPassword)
	{
		// Returns whether newPassword matches storedPassword. A stored value with exactly two
		// ':'-separated parts is checked by PasswordHasher.validatePassword; any other value is
		// compared with PasswordHasher.hashPassword of the candidate, and on a match the stored
		// hash is replaced with a new generateStorngPasswordHash value.
		String[] parts = storedPassword.split(":");
		// 'a:b' has two parts; a value with no ':' or with more than one takes the legacy
		// comparison below.
		if (parts.length == 2)
		{
			return PasswordHasher.validatePassword(newPassword, storedPassword);
		}
		
		if (storedPassword.equals(PasswordHasher.hashPassword(newPassword)))
		{
			String newHashedPassword = PasswordHasher.generateStorngPasswordHash(newPassword);
			// Without a history entry the new hash is written to the current account, looked up by
			// sign-in name; with one, that history entry is rewritten. Both writes use the silent
			// update methods and happen even when the caller only wanted a comparison.
			if (hPassword == null)
			{
				SystemMemberDBO systemMember = MemberManager.getSystemMemberBySignInName(user.getName());
				systemMember.setPasswordHash(newHashedPassword);
				MemberManager.updateSystemMemberSilently(systemMember);
			}
			else
			{
				hPassword.setPasswordHash(newHashedPassword);
				MemberManager.updateSystemMemberHistoricPasswordSilently(hPassword);
			}
			
			return true;
		}
		// A mismatch changes nothing.
		return false;
	}

}
