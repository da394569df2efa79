package com.rensafen.r2w.infrastructure.exception.security;

/**
 * This exception is thrown when the member session being searched for can not be found.
 */
public class MemberSessionNotFoundException extends AuthorizationException {
	private static final long serialVersionUID = 8011805946823173965L;

	private static final String ID = "01087";
	private static final String MSG = "Member session not found";
	private static final String MSG_NESTED = "Member session not found: %s";

	/**
	 * Constructor.
	 * 
	 * @param nestedException The {@link Throwable} object that caused this to fail.
	 */
	public MemberSessionNotFoundException(final Throwable nestedException) {
		// Unlike its siblings, this passes no argument array, so the %s in MSG_NESTED is left for
		// the superclass to fill. A null cause picks MSG.
		super(
				ID,
				nestedException == null ? MSG : MSG_NESTED,
				nestedException);
	}

	/**
	 * Constructor.
	 */
	public MemberSessionNotFoundException() {
		// The cast selects the Throwable constructor, so both forms share one ID and one message
		// choice.
		this((Throwable)null);
	}

}
