package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class ApproverServiceException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * Creates an instance of ApproverServiceException with a throwable object attached.
	 * @param 	cause
	 * 		the throwable object.
	 */
	public ApproverServiceException(final Throwable cause) {
		// Code 05003, for failures not tied to a particular approver; a null cause selects the
		// message without "%s".
		super("05003",
				null == cause ? "Approver exception" : "Approver exception: %s",
				convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * Creates an instance of ApproverServiceException
	 * @param id
	 * The approver ID.
	 * @param cause
	 * The throwable object.
	 */
	public ApproverServiceException(final int id, final Throwable cause) {
		// Code 05004. An id of 0 is treated as "no approver" and drops the "%d" placeholder, while
		// negative ids are still formatted.
		super("05004",
				id == 0 ? "Approver exception" : "Approver exception for approver %d",
				convertObjectsToObjectArray(id), cause);
	}

	/**
	 * Creates an instance of ApproverServiceException
	 * @param principal
	 * The participant name.
	 * @param id
	 * The folder ID.
	 * @param cause
	 * The throwable object.
	 */
	public ApproverServiceException(final String principal, final int id, final Throwable cause) {
		// Code 05005. Only a null principal drops the placeholders; otherwise both principal and
		// folder id fill "%s" and "%d" in that order.
		super("05005",
				principal == null ? "Approver exception" : "Approver exception for participant %s with folder %d",
				convertObjectsToObjectArray(principal, id), cause);
	}
}
