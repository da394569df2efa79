/*
 * Database-independent configuration errors built on R2WException. A null code falls back to 07000
 * and a null message falls back to a template with two placeholders. Subclasses reach it only
 * through the protected constructors. printStackTrace(Logger) writes a banner-framed trace to
 * stdout, then to stderr, then to a logger.
 */
package com.rensafen.r2w.infrastructure.exception.configuration;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

public class ConfigurationException extends R2WException {

	/**
	 * Class-wide logger from LoggerFactory; printStackTrace uses it when the caller passes no
	 * logger.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(ConfigurationException.class, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final long serialVersionUID = 5680088356002259998L;

	public static final String HEADER_TEXT = "**********  Configuration Issue **********"; //$NON-NLS-1$
	public static final String FOOTER_TEXT = "**********  Configuration Issue **********"; //$NON-NLS-1$

	protected ConfigurationException(String code, String message, Object[] newExceptionData, Throwable cause) {
		super(code != null ? code : "07000", message != null ? message : "A configuration exception has occurred:'%s': '%s'", newExceptionData, cause); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected ConfigurationException(String code, String message, Object[] newExceptionData) {
		this(code, message, newExceptionData, null);
	}

	protected ConfigurationException(String code, String message, Throwable cause) {
		// The cause is passed twice: it is turned into the data array through R2WExceptionUtil,
		// and it is also kept as the exception's cause.
		this(code, message, R2WExceptionUtil.convertObjectsToObjectArray(new Object[] { cause }), cause);
	}


	/**
	 * A subclass can override this to change the banner; both constants hold the same text, so the
	 * frame lines match.
	 */
	protected String getHeaderText() {
		return HEADER_TEXT;
	}

	protected String getFooterText() {
		return FOOTER_TEXT;
	}

	// Print this exception to stdout, stderr and the given logger,
	// falling back to the class logger when none is supplied
	public void printStackTrace(Logger clientLogger) {
		// The same banner, trace and banner sequence goes to stdout and then to stderr, so each
		// stream shows a complete framed trace.
		System.out.println(getHeaderText());
		printStackTrace(System.out);
		System.out.println(getFooterText());
		System.err.println(getHeaderText());
		printStackTrace(System.err);
		System.err.println(getFooterText());
		Logger logger = clientLogger;
		if (logger == null) {
			logger = ConfigurationException.logger;
		}
		logger.error(getHeaderText());
		logger.error(getMessage(), this);
		logger.error(getFooterText());
	}

}
