package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when a report generation timed out.
 */
public class ReportingServiceTimeoutException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * ReportingServiceTimeoutException constructor.
	 * 
	 * @param nbrOfMinutes
	 *            - number of minutes to generate report
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public ReportingServiceTimeoutException(int nbrOfMinutes, Throwable cause) {
		// When nbrOfMinutes is zero or negative, the short message is used and the arguments are
		// not consumed. For example, 5 gives "...more than 5 minutes to generate.: null" when
		// there is no cause.
		super(
			"05130", nbrOfMinutes <= 0 ? "Report generation timed out."
					: "Report generation timed out.  Took more than %d minutes to generate.: %s", R2WExceptionUtil
					.convertObjectsToObjectArray(nbrOfMinutes, cause), cause);
	}

	/**
	 * ReportingServiceTimeoutException constructor.
	 * 
	 * @param nbrOfMinutes
	 *            - number of minutes to generate report
	 */
	public ReportingServiceTimeoutException(int nbrOfMinutes) {
		// The cast picks the two-argument constructor that takes a Throwable.
		this(nbrOfMinutes, (Throwable) null);
	}

}
