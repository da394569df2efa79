package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

/**
 * Throw this exception when upgrade exception has occurred.
 */
public class RWUpgradeException extends ServiceException {
	private static final long serialVersionUID = 8011805946823173965L;

	/**
	 * RWUpgradeException constructor.
	 * 
	 * @param cause
	 *            - the exception that caused this exception
	 */
	public RWUpgradeException(Throwable cause) {
		// This constructor and the message constructor share the code "05145". Only the message
		// text differs between them.
		super("05145", cause == null ? "An upgrade exception has occurred"
				: "An upgrade exception has occurred: %s", R2WExceptionUtil
				.convertObjectsToObjectArray(cause), cause);
	}

	/**
	 * RWUpgradeException constructor.
	 */
	public RWUpgradeException(String msg, Throwable cause) {
		// The msg always fills the first %s. The cause fills the second, after " by ", only when
		// it is non-null.
		super("05145", cause == null ? "An upgrade exception has occurred: %s"
				: "An upgrade exception has occurred: %s by %s", R2WExceptionUtil
				.convertObjectsToObjectArray(msg, cause), cause);
	}

	/**
	 * RWUpgradeException constructor.
	 */
	public RWUpgradeException(String msg) {
		// The cause is null here, so only the msg is placed in the text.
		this(msg, null);
	}
}
