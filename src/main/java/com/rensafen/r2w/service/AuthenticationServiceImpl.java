/*
 * Authenticates a user name and password against a catalog through the JAAS login configuration
 * "RWAuthentication", then reconciles the logged-in principal with the member stored for that
 * catalog. Account state is checked next, then group attributes are optionally synchronized or the
 * member is admitted through an enabled group, and finally catalog access is checked.
 * getAuthenticatedMember checks the catalog and delegates to getAuthenticatedSubject, which
 * records audit parameters on a fresh audit member, starts the audit before login and always ends
 * it in finally. On success the subject's principals are replaced by one RWPrincipal holding the
 * resolved member, which getMember then reads back.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.security.AuthenticationException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.InvalidCredentialsException;
import com.rensafen.r2w.infrastructure.exception.security.UserNoAccessToCatalogException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.GroupDBO;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.spring.configuration.SpringRootConfiguration;
import com.rensafen.security.authentication.RWCallBackHandler;
import com.rensafen.security.authentication.RWPrincipal;

import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationServiceImpl extends BaseService implements
		AuthenticationService {
	private static Logger LOGGER = LoggerFactory.getRegisteredLogger(
			AuthenticationServiceImpl.class,
			"(C) Copyright 2014 Example Software Ltd., Sampletown, Exampleland", "$Id$");
	/**
	 * Used only for the final check that the resolved member belongs to the catalog.
	 */
	private CatalogService catalogService;

	/**
	 * Without a Spring application context a CatalogService is built directly; otherwise the
	 * context's bean is used.
	 */
	protected AuthenticationServiceImpl() {
		ApplicationContext context = SpringRootConfiguration
				.getApplicationContext();
		if (context == null) {
			catalogService = new CatalogService();
		} else {
			catalogService = context.getBean(CatalogService.class);
		}
	}

	@Autowired
	public AuthenticationServiceImpl(CatalogService catalogService) {
		this.catalogService = catalogService;
	}

	/*
	 * userName may be given as \name, Dom\name or name.
	 */
	@Override
	public MemberBO getAuthenticatedMember(String userName, String password,
			String ip, CatalogBO catalog, String raloginId,
			boolean authenticateMember) throws AuthorizationException {
		// A null catalog is rejected before any audit or login work, since the audit parameters
		// and login handler both read the catalog's name.
		if (catalog == null) {
			LOGGER.error("Unable to authenticate user:" + userName
					+ ", catalog is null");
			throw new AuthenticationException(null);
		}

		Subject subject = getAuthenticatedSubject(userName, password, ip,
				catalog, raloginId, authenticateMember);

		// A null subject yields a null member rather than an exception.
		if (subject == null)
			return null;
		return getMember(subject);
	}

	private Subject getAuthenticatedSubject(String userName, String password,
			String ip, CatalogBO catalog, String raloginId,
			boolean authenticateMember) throws AuthorizationException {
		MemberBO auditMember = getAuditMember();
		addAuditParameter("userName", userName, auditMember);
		// Only whether a password was given is audited; any non-null password is recorded as a
		// fixed mask.
		addAuditParameter("password", password == null ? null : "********",
				auditMember);
		addAuditParameter("catalogName", catalog.getName(), auditMember);
		addAuditParameter("raloginId", raloginId, auditMember);
		addAuditParameter("authenticatedMember", authenticateMember,
				auditMember);
		auditMember.setCatalog(catalog);
		MemberBO authenticatedMember = null;
		MemberBO member = null;
		Subject subject = null;
		boolean didAudit = false;
		try {
			boolean fromAuthentication = true;
			// didAudit is true only when this call actually started the audit, and the finally
			// block passes it to endAudit so only that starter closes it.
			didAudit = performAudit(auditMember, GET_AUTHENTICATED_SUBJECT);
			// Takes the text before the first backslash as the requested domain: "Dom\name" gives
			// "Dom", while "\name" and "name" both give "", which turns off the domain check
			// below.
			String domainFromUserName = (userName.indexOf("\\") != -1) ? userName
					.substring(0, userName.indexOf("\\")) : "";
			LoginContext lc = new LoginContext("RWAuthentication",
					new RWCallBackHandler(userName, password,
							catalog.getName(), authenticateMember));
			// Bad credentials surface as LoginException, handled by the first catch below.
			lc.login();
			subject = lc.getSubject();
			// Only the first principal is used; with no principals authenticatedMember stays null
			// and the subject is returned untouched.
			if ((subject != null) && (!subject.getPrincipals().isEmpty())) {
				authenticatedMember = ((RWPrincipal) subject.getPrincipals()
						.iterator().next()).getMember();
			}

			if (authenticatedMember != null) {
				boolean loginFailed = false;
				CatalogDBO cdbo = CatalogTransformer.getCatalogDBO(catalog);
				MemberDBO memberDbo = MemberManager.getMember(
						authenticatedMember.getName(),
						authenticatedMember.getDomain(), cdbo);
				if (memberDbo != null) {
					String memberDomain = memberDbo.getDomain();
					// Case-insensitive: "dom\name" matches a stored domain "DOM". A mismatch is
					// logged as an unidentified domain and aborts the login.
					if (!domainFromUserName.isEmpty()
							&& !memberDomain.equalsIgnoreCase(domainFromUserName)) {
						ActivityLogger
								.logLoginFailureActivity(catalog.getId(),
										userName, ip,
										"logon.user.domain.unidentified");
						LOGGER.error("Member : "
								+ authenticatedMember.getName()
								+ " not found in domain: " + domainFromUserName);
						throw new AuthenticationException(
								"Member not found in domain", null);
					}
					// This comparison is case-sensitive; when it fails, member stays null and the
					// later catalog-access check rejects the login.
					if (authenticatedMember.getDomain().equals(memberDomain)) {
						member = MemberTransformer.getMemberBO(memberDbo);
						// Checked in order disabled, locked, password expired; only the first
						// matching reason is logged. The locked and expiry checks apply to app
						// members only. A failure is only flagged here and thrown after the sync
						// and reload below.
						if (!memberDbo.isEnabled()) {
							ActivityLogger.logLoginFailureActivity(
									catalog.getId(), userName, ip,
									"logon.user.disabled");
							loginFailed = true;
						} else if (member.isAppMember() && member.isLocked()) {
							ActivityLogger.logLoginFailureActivity(
									catalog.getId(), userName, ip,
									"logon.user.user");
							loginFailed = true;
						} else if (member.isAppMember()
								&& (member.isPasswordExpired() || member
										.isForcedPasswordExpiration())) {
							ActivityLogger.logLoginFailureActivity(
									catalog.getId(), userName, ip,
									"logon.user.password.expired");
							loginFailed = true;
						}

						// Runs only when the system setting is true and the member's authsource
						// equals 1. It copies name, full name, email and domain from the
						// principal, with last name and password left null, then re-syncs groups
						// without walking group parents.
						if (SettingsManagerFactory
								.getInstance()
								.getSystemSettingAsBoolean(
										"r2w.system.synchronize.groups.when.authenticating.users")
								&& member.getAuthsource() == 1) {
							PersonDBO ldapRecord = new PersonDBO();
							ldapRecord.setFullName(authenticatedMember
									.getFullName());
							ldapRecord.setLastName(null);
							ldapRecord.setUid(authenticatedMember.getName());
							ldapRecord
									.setEmail(authenticatedMember.getEmail());
							ldapRecord.setAuthsource(1);
							ldapRecord.setDomain(authenticatedMember
									.getDomain());
							ldapRecord.setPassword(null);
							MemberManager.updateUserMemberAttributes(member,
									ldapRecord);
							boolean associateGroupsParentsRecursive = false;
							MemberManager.synchGroupsForMember(catalog.getId(),
									member, associateGroupsParentsRecursive,
									fromAuthentication);
						}
						// reload member with its merged authorizations
						member = MemberTransformer
								.getMemberBO(MemberManager
										.getMemberWithMergedAuthorizationsById(
												CatalogTransformer
														.getCatalogDBO(catalog),
												MemberTransformer
														.getMemberDBO(member)));

						authenticatedMember = member;
					}
				} else if (SettingsManagerFactory
						.getInstance()
						.getSystemSettingAsBoolean(
								"r2w.system.user.can.be.authenticated.if.group.has.been.added")) {
					List<GroupDBO> groupDBOs = MemberManager
							.getGroupsForEligibleMember(catalog,
									authenticatedMember);
					List<MemberBO> groups = MemberTransformer
							.getMemberBOList(groupDBOs);
					if (groups != null && groups.size() > 0) {
						// check if one of the groups is part of R2W
						boolean groupIsMember = false;
						for (int i = 0; i < groups.size(); i++) {
							String groupname = groups.get(i).getName();
							// Strips any domain prefix, so "DOM\staff" becomes "staff"; with no
							// backslash, lastIndexOf gives -1 and the whole name is kept.
							groupname = groupname.substring(groupname
									.lastIndexOf("\\") + 1);
							MemberDBO memberdbo = MemberManager.getMember(
									groupname, authenticatedMember.getDomain(),
									CatalogTransformer.getCatalogDBO(catalog));
							// The loop stops at the first group stored and enabled in this
							// catalog; groups that are missing or disabled do not count.
							if ((memberdbo != null) && (memberdbo.isEnabled())) {
								groupIsMember = true;
								break;
							}
						}
						// With no qualifying group, member stays null and the login is rejected
						// below as having no catalog access.
						if (groupIsMember) {
							authenticatedMember.setEnabled(true);
							// set default role
							if (authenticatedMember.getRole() == null) {
								RoleBO role = new RoleBO();
								role = RoleTransformer.getRoleBO(MemberManager
										.getRoleById(catalog.getId(), RoleBO.USER));
								authenticatedMember.setRole(role);
							}
							boolean associateGroupsParentsRecursive = false;
							member = MemberTransformer.getMemberBO(MemberManager
									.addMember(
											catalog.getId(),
											MemberTransformer
													.getMemberDBO(authenticatedMember),
											associateGroupsParentsRecursive,
											fromAuthentication));
							// A null result from addMember aborts the login.
							if (member == null) {
								LOGGER.error("No groups for member: "
										+ authenticatedMember.getName()
										+ " part of R2W");
								throw new AuthenticationException(null);
							}
							member = MemberTransformer
									.getMemberBO(MemberManager
											.getMemberWithMergedAuthorizationsById(
													CatalogTransformer
															.getCatalogDBO(catalog),
													MemberTransformer
															.getMemberDBO(member)));
							authenticatedMember = member;
						}
					}
				} else {
					// With neither a stored record nor group admission, member stays null here, so
					// the check below rejects the login.
					authenticatedMember = MemberTransformer.getMemberBO(MemberManager.getMemberByName(
							catalog.getName(), authenticatedMember.getName()));
				}
				// Account-state failures take precedence over the catalog-access check.
				if (!loginFailed) {
					if (member == null) {
						ActivityLogger.logLoginFailureActivity(
								catalog.getId(), userName, ip,
								"login.no.access.to.catalog");
						throw new UserNoAccessToCatalogException(userName,
								catalog.getName());
					}
					// Even a member found in this catalog must still pass the catalog service's
					// membership test.
					boolean hasAccessToCatalog = catalogService.isUserInCatalog(
							member, catalog);
					if (!hasAccessToCatalog) {
						ActivityLogger.logLoginFailureActivity(
								catalog.getId(), userName, ip,
								"login.no.access.to.catalog");
						throw new UserNoAccessToCatalogException(userName,
								catalog.getName());
					}
				} else {
					LOGGER.error("Member : " + authenticatedMember.getName()
							+ " is not allowed to log on");
					throw new AuthenticationException(
							"Member is not allowed to log on", null);
				}
				// Replaces the login module's principal with one for the resolved member, so
				// getMember returns the stored member with merged authorizations.
				subject.getPrincipals().clear();
				RWPrincipal rwPrincipal = new RWPrincipal(authenticatedMember);
				subject.getPrincipals().add(rwPrincipal);
			}
		} catch (LoginException e) {
			// Wrong credentials are logged as an activity and reported as
			// InvalidCredentialsException naming the user.
			LOGGER.error("LoginException: " + userName, e);
			ActivityLogger.logLoginFailureActivity(catalog.getId(), userName,
					ip, "logon.invalid.credentials");
			throw new InvalidCredentialsException(userName);
		} catch (AuthorizationException e) {
			// AuthorizationException instances are rethrown unchanged after their message is
			// stored for the audit; any other exception is wrapped in AuthenticationException.
			LOGGER.error("Exception authorizing user:" + userName + ".", e);
			setFailureMessage(e.getMessage(), auditMember);
			throw e;
		} catch (Exception e) {
			LOGGER.error("Exception authenticating user:" + userName + ".", e);
			setFailureMessage(e.getMessage(), auditMember);
			throw new AuthenticationException(e);
		} finally {
			endAudit(auditMember, didAudit);
		}
		return subject;
	}

	/**
	 * Any failure, such as an empty principal set or a principal of another type, yields null
	 * instead of an exception.
	 */
	private static MemberBO getMember(Subject subject) {
		try {
			return ((RWPrincipal) subject.getPrincipals().iterator().next())
					.getMember();
		} catch (Throwable t) {
			// ignore
		}
		return null;
	}
}
