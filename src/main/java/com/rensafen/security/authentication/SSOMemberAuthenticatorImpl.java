/*
 * Authenticates a user without a password by finding them. It first searches each enabled LDAP
 * source of the catalog for a person with the sign-on name. If none matched and application
 * members are enabled in system settings, it falls back to the system member lookup and the member
 * service for the "local" domain. The member found is kept in a field for getMember, so that call
 * is only meaningful after authenticate.
 */
package com.rensafen.security.authentication;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.settings.component.SettingsManager;

import java.util.List;

import javax.security.auth.login.LoginException;

public class SSOMemberAuthenticatorImpl implements SSOMemberAuthenticator {

	private static Logger logger = LoggerFactory.getRegisteredLogger(SSOMemberAuthenticatorImpl.class,
			"(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");

	private LdapFactory ldapFactory;
	private LdapManager ldapManager;
	private MemberService memberService;
	private MemberBO member;
	private SettingsManager settingsManager;

	public SSOMemberAuthenticatorImpl(LdapFactory ldapFactory,
			MemberService memberService, SettingsManager settingsManager) {
		this.ldapFactory = ldapFactory;
		// The LdapManager is fetched once here and reused by every authenticate call.
		this.ldapManager = ldapFactory.getLdapManager();
		this.memberService = memberService;
		this.settingsManager = settingsManager;
	}

	/* (non-Javadoc)
	 * @see com.rensafen.security.authentication.SSOMemberAuthenticator#authenticate(com.rensafen.r2w.domain.bo.CatalogBO, com.rensafen.security.authentication.AuthUsername)
	 */
	@Override
	public boolean authenticate(CatalogBO catalog, AuthUsername authUsername) throws LoginException {
		try {
			boolean authenticated = false;

			// Unlike in R2WLoginModule, a failure reading this setting is not absorbed; it reaches
			// the outer catch and ends as a LoginException.
			boolean ldapEnabled = ldapManager.isLdapEnabled(catalog);

			if (ldapEnabled) {
				List<LdapSourceBO> ldapSourceList = ldapManager.find(catalog);

				if (authUsername.hasDomain()) {
					ldapSourceList = new LdapSourceBO.SortByDomain().sort(authUsername.getDomain(), ldapSourceList);
				}

				for (LdapSourceBO source : ldapSourceList) {

					if (!source.isEnabled()) {
						logger.debug("Ignoring disabled LDAP source '" + source.getName() + "'");
						continue;
					}

					R2WLdapOperations operations = ldapFactory.getR2WLdapOperations(source);

					logger.debug("Searching for username '" + authUsername.getUsername()
							+ "' in domain '" + source.getDomain() + "'");
					try {
						List<?> persons = operations.findPersonBySignon(authUsername.getUsername());
						// Only an exact single match counts, so zero or several persons move on to
						// the next source. Example: two entries with the same sign-on in one
						// source cause that source to be skipped.
						if (persons != null && persons.size() == 1) {
							logger.debug("Found username '" + authUsername.getUsername()
									+ "' in domain '" + source.getDomain() + "'");
							member = MemberTransformer.getMemberBO((PersonDBO) persons.get(0));
							authenticated = true;
							break;
						}
					} catch (Exception e) {
						// A failing source clears member, and the loop continues with the next
						// one.
						authenticated = false;
						member = null;
						logger.error(e.getMessage(), e);
					}
				}
			}

			boolean applicationMembersEnabled =
					settingsManager.getSystemSettingAsBoolean("r2w.system.support.application.members");

			if (!authenticated && applicationMembersEnabled) {

				logger.debug("Searching for username '" + authUsername.getUsername()
						+ "' in domain 'local' (app member)");
				SystemMemberDBO systemMember =
						ldapManager.getSystemMemberBySignInName(authUsername.getUsername());
				// The result follows whether a system member exists, but the member profile is
				// loaded in either case.
				if (systemMember != null) {
					authenticated = true;
				} else {
					authenticated = false;
				}
				member = memberService.getMember(authUsername.getUsername(), "local",
						catalog.getName());
				// A missing profile ends the login with an error even when a system member was
				// found.
				if (member == null) {
					logger.debug("No app user with member.name '" + authUsername.getUsername()
							+ "' exists.");
					throw new LoginException("No such user (app-level user) found for loginid: "
							+ authUsername.getUsername());
				}
			}

			return authenticated;
		} catch (Exception e) {
			logger.error("Error performing SSO authentication: " + e.getMessage(), e);
			throw new LoginException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.rensafen.security.authentication.SSOMemberAuthenticator#getMember()
	 */
	@Override
	public MemberBO getMember() {
		return member;
	}
}
