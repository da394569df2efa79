package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when ldap configuration exception has occurred.
 */
public class RWLdapConfigurationException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWLdapConfigurationException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWLdapConfigurationException(Throwable cause) {
		super("05135", cause == null ? "Specified LDAP configuration is invalid"
				: "Specified LDAP configuration is invalid: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWLdapConfigurationException constructor.
	 */
	public RWLdapConfigurationException() {
		// There is a single one-argument constructor, so null without a cast resolves to the
		// Throwable constructor.
		this(null);
	}

}
