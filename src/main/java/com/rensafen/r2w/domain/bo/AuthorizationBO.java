/*
 * A mutable bean for a member's login times and failed-login count. Its Serialize annotation names
 * only these three getters and, unlike the other business objects here, does not name getId.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

/**
 * Login data of a member: the current and previous login time and the count of failed logins.
 */
@Serialize(methods = { "getCurrentLoginTime", "getLastLoginTime", "getFailedLogins" })
public class AuthorizationBO extends BaseDomain {

	private static final long serialVersionUID = 2279016453871920915L;

	private Date currentLoginTime;
	private Date lastLoginTime;
	// Starts at 0 for a new object. Nothing here increments or resets it, so callers set the
	// count.
	private int failedLogins;

	public Date getCurrentLoginTime() {
		return currentLoginTime;
	}

	public void setCurrentLoginTime(Date currentLoginTime) {
		this.currentLoginTime = currentLoginTime;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public int getFailedLogins() {
		return failedLogins;
	}

	public void setFailedLogins(int failedLogins) {
		this.failedLogins = failedLogins;
	}
}
