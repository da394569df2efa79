/*
 * Holds a member's last and current login timestamps and a count of failed logins, as plain
 * mutable fields with no checks.
 */
package com.rensafen.r2w.domain.dbo;

import java.sql.Timestamp;

/**
 *  AuthorizationDBO is the DBO class for login authorization data.
 *
 */

public class AuthorizationDBO {
    private Timestamp lastLoginTime;
    private Timestamp currentLoginTime;
    
    public Timestamp getLastLoginTime() {
        return lastLoginTime;
    }
    public void setLastLoginTime(Timestamp lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
    public Timestamp getCurrentLoginTime() {
        return currentLoginTime;
    }
    public void setCurrentLoginTime(Timestamp currentLoginTime) {
        this.currentLoginTime = currentLoginTime;
    }
    public int getFailedLogins() {
        return failedLogins;
    }
    public void setFailedLogins(int failedLogins) {
        this.failedLogins = failedLogins;
    }
    /**
     * Declared after the accessors but still an ordinary field, so it starts at 0 while both
     * timestamps start at null.
     */
    private int failedLogins;
}
