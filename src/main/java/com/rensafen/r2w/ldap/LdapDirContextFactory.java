package com.rensafen.r2w.ldap;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.springframework.ldap.core.support.AbstractContextSource;
import org.springframework.ldap.core.support.LdapContextSource;

/**
 * Creates the context sources used to reach an LDAP directory. The caller sets url, user and
 * password on the result. With Kerberos the user and password are those of a Kerberos principal:
 * they log in at the given KDC and realm, and the directory is bound with GSSAPI.
 */
public class LdapDirContextFactory {

	/**
	 * kdc and realm are used only when krb5 is true. The result is unconfigured: callers set url
	 * and credentials and then call afterPropertiesSet.
	 */
	public static AbstractContextSource CreateContextSource(boolean krb5, String kdc, String realm) {
		if (krb5) {
			return new KerberosContextSource(kdc, realm);
		}
		return new LdapContextSource();
	}

	/**
	 * Binds with SASL GSSAPI inside the Subject of a Kerberos login. The KDC and realm are set as
	 * the JVM-wide Kerberos defaults (java.security.krb5.kdc/realm) when both are given.
	 */
	private static class KerberosContextSource extends LdapContextSource {
		private static final String KRB5_LOGIN_MODULE = "com.sun.security.auth.module.Krb5LoginModule";

		private final String kdc;
		private final String realm;

		KerberosContextSource(String kdc, String realm) {
			this.kdc = kdc;
			this.realm = realm;
		}

		@Override
		protected DirContext getDirContextInstance(final Hashtable<String, Object> environment) throws NamingException {
			final Object principal = environment.get(Context.SECURITY_PRINCIPAL);
			final Object credentials = environment.get(Context.SECURITY_CREDENTIALS);
			if (principal == null) {
				// anonymous (read-only) contexts need no Kerberos login
				return super.getDirContextInstance(environment);
			}
			if (kdc != null && kdc.length() > 0 && realm != null && realm.length() > 0) {
				// Set only when both values are non-empty; otherwise the JVM's existing Kerberos
				// settings apply. As system properties, the values set by the last source to log
				// in hold for the whole process.
				System.setProperty("java.security.krb5.kdc", kdc);
				System.setProperty("java.security.krb5.realm", realm);
			}
			environment.put(Context.SECURITY_AUTHENTICATION, "GSSAPI");
			try {
				// The inline Configuration ignores the entry name and always supplies
				// Krb5LoginModule, so the empty name needs no JAAS file entry.
				LoginContext login = new LoginContext("", null, callbacks -> {
					for (Callback callback : callbacks) {
						if (callback instanceof NameCallback) {
							((NameCallback) callback).setName(principal.toString());
						} else if (callback instanceof PasswordCallback) {
							((PasswordCallback) callback).setPassword(credentials == null ? new char[0]
									: credentials.toString().toCharArray());
						} else {
							throw new UnsupportedCallbackException(callback);
						}
					}
				}, new Configuration() {
					@Override
					public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
						Map<String, String> options = new HashMap<String, String>();
						// Makes Krb5LoginModule reread the Kerberos configuration at login, so the
						// properties just set take effect.
						options.put("refreshKrb5Config", "true");
						return new AppConfigurationEntry[] { new AppConfigurationEntry(KRB5_LOGIN_MODULE,
								AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
					}
				});
				login.login();
				// The context is created inside doAs so that GSSAPI picks up the Kerberos
				// credentials of the logged-in Subject.
				return Subject.doAs(login.getSubject(), (PrivilegedExceptionAction<DirContext>) () -> new InitialLdapContext(environment, null));
			} catch (LoginException e) {
				AuthenticationException ae = new AuthenticationException("Kerberos login failed for " + principal);
				ae.setRootCause(e);
				throw ae;
			} catch (PrivilegedActionException e) {
				// A NamingException from creating the context is rethrown unchanged; any other
				// checked exception is wrapped with it as root cause.
				if (e.getException() instanceof NamingException) {
					throw (NamingException) e.getException();
				}
				NamingException ne = new NamingException(e.getException().getMessage());
				ne.setRootCause(e.getException());
				throw ne;
			}
		}
	}
}
