/*
 * Implements a JAAS login module that gathers a login id, password, authenticate flag and catalog
 * name through the callback handler. It then authenticates the user either with a password or,
 * when the flag is false, by identity lookup only. The password path tries each enabled LDAP
 * source of the catalog in turn. If that fails and application members are enabled in system
 * settings, it then tries the local application members. The lookup-only path delegates to
 * SSOMemberAuthenticator. The member found in login is kept in a field until commit wraps it in an
 * RWPrincipal on the Subject, so initialize, login and commit must be called in that order.
 */
package com.rensafen.security.authentication;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.PersonDBO;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.settings.component.SettingsManager;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class R2WLoginModule implements LoginModule {

	private static Logger logger = LoggerFactory.getRegisteredLogger(LDAPAuthenticationModule.class,
			"(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");

	private Subject subject;

	private CallbackHandler callbackHandler;

	/**
	 * Credentials and options are filled by loginCallbacks on each login, and commit sets loginid
	 * and password back to null.
	 */
	private String loginid;

	private String password;

	/**
	 * Member resolved during login and consumed by commit, which clears it after adding the
	 * principal. It can be set even when authentication fails, so commit also checks
	 * authenticated.
	 */
	private MemberBO member;

	private String catalogName;

	/**
	 * True unless the handler's authenticate text is "false" in any letter case. It chooses the
	 * password path over the lookup-only path.
	 */
	private boolean authenticate;

	/**
	 * Outcome of the latest login; commit reads it but does not reset it.
	 */
	private boolean authenticated;

	private SettingsManager settingsManager;
	private LdapFactory ldapFactory;

	private SystemMemberAuthenticator systemMemberAuthenticator;
	private SSOMemberAuthenticator ssoMemberAuthenticator;


	public R2WLoginModule() {
		logger.debug("R2WLoginModule()");
	}

	/**
	 * Sets the collaborators explicitly. Must be called after construction and
	 * before initialize(); collaborators left null are created in initialize().
	 */
	public void initialize0(SettingsManager settingsManager, LdapFactory ldapFactory,
			SystemMemberAuthenticator systemMemberAuthenticator, SSOMemberAuthenticator ssoMemberAuthenticator) {
		this.settingsManager = settingsManager;
		this.ldapFactory = ldapFactory;
		this.systemMemberAuthenticator = systemMemberAuthenticator;
		this.ssoMemberAuthenticator = ssoMemberAuthenticator;
	}

	/**
	 * this method is called by LoginContext when the R2WLoginModule is
	 * constructed.
	 */
	@Override
	public void initialize(Subject newSubject, CallbackHandler newCallbackHandler, Map<String, ?> sharedState,
			Map<String, ?> options) {

		this.subject = newSubject;
		this.callbackHandler = newCallbackHandler;
		
        // Each collaborator is created here only when initialize0 did not supply it. ldapFactory
        // and settingsManager are resolved before the SSO authenticator is built, because its
        // constructor takes both and calls getLdapManager on the factory.
        if (this.settingsManager == null) {
            this.settingsManager = SettingsManagerFactory.getInstance();
        }
		
        if (this.ldapFactory == null) {
		this.ldapFactory = LdapFactory.getInstance();
        }

        if (this.systemMemberAuthenticator == null) {
		this.systemMemberAuthenticator = new SystemMemberAuthenticator(ServiceFactory.getInstance().getMemberService());
        }

        if (this.ssoMemberAuthenticator == null) {
		this.ssoMemberAuthenticator = new SSOMemberAuthenticatorImpl(this.ldapFactory,
				ServiceFactory.getInstance().getMemberService(),
				this.settingsManager);
        }
	}

	/**
	 * this method is called by LoginContext when the login() action is
	 * appropriate.
	 */
	@Override
	public boolean login() throws LoginException {

		// Reset first so a failed attempt never reports an earlier success.
		authenticated = false;
		// Throws LoginException before any lookup if the handler is missing or a required value is
		// rejected.
		loginCallbacks();

		LdapManager ldapManager = ldapFactory.getLdapManager();
		CatalogBO catalog = null;

		AuthUsername authUsername = new AuthUsername(loginid);

		try {

			catalog = ldapManager.getCatalog(catalogName);

			if (authenticate) { // Authenticate

				boolean ldapEnabled = false;

				try {
					// A failure to read the LDAP setting is treated as LDAP disabled, so the login
					// falls through to application members rather than failing.
					ldapEnabled = ldapManager.isLdapEnabled(catalog);
				} catch (R2WException e) {
					ldapEnabled = false;
					logger.error("Unable to determining if LDAP is enabled for the catalog.  " +
							"Login restricted to application users: " + e.getMessage(), e);
				}

				// Usernames that AuthUsername marks as local domain skip LDAP entirely and can
				// only match an application member.
				if (ldapEnabled && !authUsername.isLocalDomain()) {
					List<LdapSourceBO> ldapSourceList = ldapManager.find(catalog);

					// When the username carries a domain, the sources are reordered by
					// SortByDomain keyed on that domain, which decides the order in which they are
					// tried.
					if (authUsername.hasDomain()) {
						ldapSourceList =
								new LdapSourceBO.SortByDomain().sort(authUsername.getDomain(), ldapSourceList);
					}

					for (LdapSourceBO source : ldapSourceList) {

						if (!source.isEnabled()) {
							logger.debug("Ignoring disabled LDAP source '" + source.getName()
									+ "' authenticating " + authUsername.getValue());
							continue;
						}

						logger.debug("Authenticate username '" + authUsername.getUsername()
								+ "' in domain '" + source.getDomain() + "'");
						R2WLdapOperations operations = ldapFactory.getR2WLdapOperations(source);

						try {
							String dn = operations.getDistinguishedName(authUsername.getUsername());

							// A null DN, or one starting with "null,", leaves this source
							// unauthenticated without attempting a bind.
							if (isValidDN(dn)) {

								if (authenticate) {
									String idToAuthenticate = dn;
									// Kerberos-enabled sources bind with the bare username instead
									// of the DN.
									if (source.isKerberosEnabled()) {
										idToAuthenticate = authUsername.getUsername();
									}
									this.authenticated =
											operations.authenticate(idToAuthenticate, password);

									// populate the member from the first matching LDAP person
									List<?> users =
											operations.findPersonBySignon(authUsername.getUsername());
									// Only the first person returned is used. An empty or null
									// list leaves member as it was.
									if (users != null && users.size() >= 1) {
										PersonDBO pdbo = (PersonDBO) users.get(0);
										member = MemberTransformer.getMemberBO(pdbo);
									}
								} else {
									authenticated = true;
								}
							}
						} catch (Exception e) {
							// A failure in one source is logged, and the loop moves on to the next
							// source.
							logger.error(
									"Error in LDAP authentication for username '" + authUsername.getUsername() + "'",
									e);
						}

						// Stops at the first source that authenticates; otherwise the next enabled
						// source is tried.
						if (authenticated) {
							break;
						}
					}
				}

				boolean appEnabled = settingsManager
						.getSystemSettingAsBoolean("r2w.system.support.application.members");
				// Application members are only a fallback, checked when no LDAP source succeeded
				// and the system setting is true.
				if (!authenticated && appEnabled) {

					try {
						logger.debug("Authenticate username '" + authUsername.getUsername() +
								"' in domain 'local' (app member)");
						// If this call throws, authenticated keeps its false value and the error
						// is only logged.
						this.authenticated = systemMemberAuthenticator.authenticate(catalogName, authUsername.getUsername(),
								password, authenticate);
						// Replaces any member taken from an LDAP person with the one held by the
						// system authenticator.
						this.member = systemMemberAuthenticator.getMember();
					} catch (Exception e) {
						logger.error("Error in Application authentication for username '" +
								authUsername.getUsername() + "'",
								e);
					}
				}

			} else {

				logger.debug("Process sso auth request for '" + authUsername.getUsername() + "'");

				// On the lookup-only path the SSO authenticator decides the result and supplies
				// the member. Its LoginException reaches the catch below and is rethrown as a new
				// LoginException.
				authenticated = ssoMemberAuthenticator.authenticate(catalog, authUsername);
				member = ssoMemberAuthenticator.getMember();

			}

			if (!authenticated) {
				logger.debug("User not authenticated: " + loginid);
			}

		} catch (Exception e) {
			logger.error("Error resolving catalog name " + catalogName + ": " + e.getMessage(), e);
			// Any exception escaping the steps above, including a failed catalog lookup, is logged
			// with the catalog name and becomes a LoginException carrying only the original
			// message.
			throw new LoginException(e.getMessage());
		}

		return authenticated;
	}

	/**
	 * Example: "cn=a,dc=x" passes, while null and "null,dc=x" fail.
	 */
	private boolean isValidDN(String dn) {
		return dn != null && !dn.startsWith("null,");
	}

	@Override
	public boolean abort() throws LoginException {
		return false;
	}

	/**
	 * If the user has been successfully authenticated and a member is known,
	 * adds an RWPrincipal for that member to the Subject and returns true.
	 */
	@Override
	public boolean commit() throws LoginException {

		// Credentials are cleared on every commit, whether or not it succeeds.
		loginid = null;
		password = null;

		// Both checks are needed, because the LDAP path can set member from a person search even
		// when the bind failed.
		if (authenticated && member != null) {

			RWPrincipal principal = new RWPrincipal(member);
			subject.getPrincipals().add(principal);

			member = null;
			return true;
		} else {
			logger.debug("User is not authenticated or member is null: authenticated="
					+ authenticated + ", member='" + member + "'");
			return false;
		}
	}

	@Override
	public boolean logout() throws LoginException {
		return false;
	}

	/**
	 * This method invokes the request login credentials.
	 * 
	 * @throws LoginException
	 */
	private void loginCallbacks() throws LoginException {

		// The indices are fixed because the values are read back by position below. The handler
		// can tell the two TextInputCallbacks apart only by their prompts, which match the
		// RWCallBackHandler constants.
		Callback[] callbacks = new Callback[4];

		callbacks[0] = new NameCallback("loginid");
		callbacks[1] = new TextInputCallback("authenticate");
		callbacks[2] = new PasswordCallback("password", false);
		callbacks[3] = new TextInputCallback("catalogName");

		if (callbackHandler == null) {
			logger.error("CallbackHandler is null");
			throw new LoginException("callbackHandler is null");
		}

		try {
			callbackHandler.handle(callbacks);
		} catch (IOException e) {
			logger.error("Unable to handle callbacks", e);
			throw new LoginException("Unable to handle callbacks:" + e.getMessage());
		} catch (UnsupportedCallbackException e) {
			logger.error("Unsupported callback", e);
			throw new LoginException("Unsupported callback: " + e.getMessage());
		}

		loginid = ((NameCallback) callbacks[0]).getName();

		if (loginid == null) {
			throw new LoginException("Validation Error: username must not be null");
		}

		// Example: the text "FALSE" gives authenticate false. "true", any other text, or null
		// (which String.valueOf turns into "null") gives true.
		String _authenticateStr = String.valueOf(((TextInputCallback) callbacks[1]).getText());
		authenticate = !"false".equalsIgnoreCase(_authenticateStr);
		// String.valueOf on a char array gives the array's characters; a handler that sets no
		// password leaves this field null.
		char[] passwordChars = ((PasswordCallback) callbacks[2]).getPassword();
		password = passwordChars == null ? null : String.valueOf(passwordChars);

		// A blank password such as "   " is rejected only when authenticating; the lookup-only
		// path accepts an empty one.
		if (authenticate && (password == null || password.trim().equals(""))) {
			throw new LoginException("Validation Error: password must be specified!");
		}

		catalogName = String.valueOf(((TextInputCallback) callbacks[3]).getText());

		if (catalogName == null) {
			throw new LoginException("Validation Error: catalog must not be null");
		}

	}
}
