/*
 * Reports an invalid catalog working directory path under code 01184.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.service.ServiceException;

/**
 * Extends ServiceException rather than AuthorizationException, so a handler that catches
 * AuthorizationException does not catch this one despite its package.
 */
public class CatalogWorkingDirectoryInvalidException extends ServiceException {
	
	private static final long serialVersionUID = 8011805946823173965L;
	
	public CatalogWorkingDirectoryInvalidException(String pathToCatalogWorkingDirectory) {
		// A null path picks the plain message; any other path becomes the single data value for
		// the quoted %s.
		super("01184",
				pathToCatalogWorkingDirectory == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
				R2WExceptionUtil.convertObjectsToObjectArray(pathToCatalogWorkingDirectory),
				null);
	}
	
	private static final String DEFAULT_MESSAGE = "The path to catalog working directory is invalid.";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "The path to catalog working directory '%s' is invalid.";
	
}
