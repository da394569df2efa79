package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when resource is not found.
 */
public class ResourceNotFoundException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * ResourceNotFoundException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public ResourceNotFoundException(String resourceName, Throwable cause) {
		// The resource name always fills the first %s. A null name shows up as "null" in the
		// message.
		super("05187", cause == null ? "Resource %s not found"
				: "Resource %s not found: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(resourceName, cause), cause);
	}

	/**
	 * ResourceNotFoundException constructor.
	 * 
	 */
	public ResourceNotFoundException(String resourceName) {
		// The second argument goes to the Throwable parameter, so no cause is chained.
		this(resourceName, null);
	}

}
