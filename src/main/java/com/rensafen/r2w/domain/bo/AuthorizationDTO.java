/*
 * Holds a set of permission bit flags and the rule for checking them against a caller's flag mask,
 * optionally linked to one child node, so checks can be chained into a list. In AND mode every
 * listed bit must be present in the mask; in OR mode any one overlapping flag is enough.
 * isAuthorized evaluates this node first and then decides, from isAndWithChild, whether the child
 * must also pass or may rescue a failure.
 */
package com.rensafen.r2w.domain.bo;

public class AuthorizationDTO {
	private long[] authorizations;
	private boolean isAnd = true;
	private AuthorizationDTO childAuth = null;
	/**
	 * Defaults to false, so nodes built without a child combine with it as OR, which returns this
	 * node's own result when no child is set.
	 */
	private boolean isAndWithChild;
	
	public AuthorizationDTO(long auth) {
		authorizations = new long[1];
		authorizations[0] = auth;
	}
	
	public AuthorizationDTO(long[] auths) {
		this.authorizations = auths;
		this.isAnd = true;
	}
	
	public AuthorizationDTO(long[] auths, boolean isAnd) {
		this.authorizations = auths;
		this.isAnd = isAnd;
	}
	
	public AuthorizationDTO(long auth, boolean isAnd, AuthorizationDTO childAuth, boolean isAndWithChild) {
		authorizations = new long[1];
		authorizations[0] = auth;
		this.isAnd = isAnd;
		this.childAuth = childAuth;
		this.isAndWithChild = isAndWithChild;
	}
	
	public AuthorizationDTO(long[] auths, boolean isAnd, AuthorizationDTO childAuth, boolean isAndWithChild) {
		this.authorizations = auths;
		this.isAnd = isAnd;
		this.childAuth = childAuth;
		this.isAndWithChild = isAndWithChild;
	}
	
	public long[] getAuthorizations() {
		return authorizations;
	}

	public void setAuthorizations(long[] authorizations) {
		this.authorizations = authorizations;
	}

	public boolean isAnd() {
		return isAnd;
	}

	public void setAnd(boolean isAnd) {
		this.isAnd = isAnd;
	}

	public AuthorizationDTO getChildAuth() {
		return childAuth;
	}
	
	public void setChildAuthAsOr(AuthorizationDTO childAuth) {
		this.childAuth = childAuth;
		this.isAndWithChild = false;
	}
	
	public void setChildAuthAsAnd(AuthorizationDTO childAuth) {
		this.childAuth = childAuth;
		this.isAndWithChild = true;
	}

	public long getAuthorizationsFlag() {
		return toAuthorizationsFlag(authorizations);
    }
	    
	/**
	 * ORs every entry into one mask, e.g. {1, 4} gives 5; an empty array gives 0.
	 */
	public static long toAuthorizationsFlag(long[] auths) {
		long resultFlag = 0;
		for (int i = 0; i < auths.length; i++) {
			resultFlag |= auths[i];
		}
		return resultFlag;
	}
	
	/**
	 * AND example with flags {1, 4}: mask 5 passes because 5 & 5 == 5, while mask 1 fails because
	 * 1 & 5 is 1. OR example with the same flags: mask 1 passes because 1 & 1 > 0. An empty array
	 * always passes in AND mode, because the required mask is 0, and never passes in OR mode.
	 */
	public boolean isAuthorized(long authFlags) {
		boolean thisAuth = false;
		if (!isAnd) {
			for (long auth : authorizations) {
				if ((auth & authFlags) > 0) {
					thisAuth = true;
					break;
				}
			}
		} else {
			long resultFlag = getAuthorizationsFlag();
			thisAuth = ((authFlags & resultFlag) == resultFlag);
		}
		// A pass combined with AND still needs the child to pass, while a pass combined with OR
		// ends here.
		if (thisAuth) {
			if (isAndWithChild) {
				return childAuth.isAuthorized(authFlags);
			} else {
				return true;
			}
		} else {
			// A failure combined with AND is final, while a failure combined with OR falls back to
			// the child if there is one.
			if (isAndWithChild) {
				return false;
			} else {
				if (childAuth == null) {
					return false;
				} else {
					return childAuth.isAuthorized(authFlags);
				}
			}
		}
	}

	/**
	 * Builds a VIEW_CONTENT node that must also satisfy an OR child over two email flags, then
	 * prints the check for a mask holding one email flag and VIEW_CONTENT.
	 */
	public static void main(String[] args) {
		long authFlagsArr1[] = new long[]{RoleBO.AuthorizationControl.EMAIL_REPORTS_LINK, RoleBO.AuthorizationControl.EMAIL_REPORTS_ATTACHMENT};
		AuthorizationDTO bo1 = new AuthorizationDTO(authFlagsArr1, false);
		
		long authFlagsArr2[] = new long[]{RoleBO.AuthorizationControl.VIEW_CONTENT};
		AuthorizationDTO bo = new AuthorizationDTO(authFlagsArr2, true, bo1, true);
		
		long[] authFlagsArr = new long[]{RoleBO.AuthorizationControl.EMAIL_REPORTS_LINK, RoleBO.AuthorizationControl.VIEW_CONTENT};
		long authFlags = toAuthorizationsFlag(authFlagsArr);
		
		System.out.println("Result is :" + bo.isAuthorized(authFlags));
	}

}
