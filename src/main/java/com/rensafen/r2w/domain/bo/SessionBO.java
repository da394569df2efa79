package com.rensafen.r2w.domain.bo;

import java.io.Serializable;

/**
 * The session state kept with a member (MemberBO.getSession).
 */
public class SessionBO implements Serializable {

	/**
	 * No fields are declared, so instances carry no state of their own.
	 */
	private static final long serialVersionUID = -5437410836205298472L;
}
