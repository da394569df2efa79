package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when Report2Web home is not found.
 */
public class R2WHomeDirectoryNotFoundException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * R2WHomeDirectoryNotFoundException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public R2WHomeDirectoryNotFoundException(String r2wHome, Throwable cause) {
		// The check is on r2wHome, not on cause. With a home value and a null cause, the second %s
		// is filled with the null cause.
		super("05129", r2wHome == null ? "Report2Web home directory not found"
				: "Report2Web home directory %s not found: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(r2wHome, cause), cause);
	}

	/**
	 * R2WHomeDirectoryNotFoundException constructor.
	 * 
	 */
	public R2WHomeDirectoryNotFoundException(String r2wHome) {
		// The second argument goes to the Throwable parameter, so no cause is chained.
		this(r2wHome, null);
	}

}
