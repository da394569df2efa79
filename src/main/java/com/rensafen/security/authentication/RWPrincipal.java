package com.rensafen.security.authentication;

import com.rensafen.r2w.domain.bo.MemberBO;

import java.io.Serializable;
import java.security.Principal;

/**
 * This class represents the authenticated security identity. This class is used
 * to associate the authenticated member identity within the context of an
 * application. The getName() method returns the principal identifier. The
 * getMember() method returns the principal member.
 */

public final class RWPrincipal implements Principal, Serializable {
	private static final long serialVersionUID = -7728402718909321833L;
	private final MemberBO member;


	/**
	 * Construct this principal for the authenticated member
	 * 
	 * @param member
	 *            MemberBO
	 */
	public RWPrincipal(MemberBO member) {
		// The member is not checked for null, so getName() throws if it is given null.
		this.member = member;
		}

	/**
	 * The principal member is the user profile
	 * 
	 * @return MemberBO
	 */
	public MemberBO getMember() {
		return member;
	}

	/**
	 * The principal name is the name of the member.
	 * 
	 * @return String
	 */
	@Override
	public String getName() {
		return this.member.getName();
	}

}
