/*
 * Reports an integrated authorization failure under code 01023, with no cause.
 */
package com.rensafen.r2w.infrastructure.exception.security;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class IntegratedAuthorizationException extends AuthorizationException {

	private static final long serialVersionUID = -5267987782238691583L;

	public IntegratedAuthorizationException(String domain, String id, String token) {
		
		// The plain message is used only when domain, id and token are all null; if any one is
		// set, the template is chosen and all three values go into the data in that order.
		super("01023",
			  domain == null && id == null && token == null ? DEFAULT_MESSAGE : DEFAULT_MESSAGE_DATA_EXIST,
			  R2WExceptionUtil.convertObjectsToObjectArray(domain, id, token),
			  null);
	}

	private static final String DEFAULT_MESSAGE = "An integrated authorization exception has occurred";
	private static final String DEFAULT_MESSAGE_DATA_EXIST = "An integrated authorization exception has occurred: %s";

}
