package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when ldap connectivity exception has occurred.
 */
public class RWLdapConnectivityException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWLdapConnectivityException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWLdapConnectivityException(String serverUrl, String bindDN, Throwable cause) {
		// The server URL and bind DN always fill the first two %s. The cause fills the third only
		// when it is non-null.
		super(
			"05136",
				cause == null ? "Unable to connect to LDAP server '%s' with bind DN '%s'"
						: "Unable to connect to LDAP server '%s' with bind DN '%s' : %s",
				R2WExceptionUtil.convertObjectsToObjectArray(serverUrl, bindDN, cause), cause);
	}

	/**
	 * RWLdapConnectivityException constructor.
	 */
	public RWLdapConnectivityException(String serverUrl, String bindDN) {
		this(serverUrl, bindDN, null);
	}

}
