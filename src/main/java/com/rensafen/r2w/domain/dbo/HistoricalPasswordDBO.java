/*
 * Records one earlier password as a hash, together with when it was changed and the changer's id.
 * The record's id lives in BaseDomain.
 */
package com.rensafen.r2w.domain.dbo;

import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

public class HistoricalPasswordDBO extends BaseDomain {
    private static final long serialVersionUID = 6612727135572164762L;

    private String passwordHash;
    
    public void setId(int id) {
        this.id = id;
    }

    public HistoricalPasswordDBO() {
    }
    
    public HistoricalPasswordDBO(int id) {
        this.id = id;
    }
    
    private Date changedOnTime;
    private int changerId;
    
    
    public String getPasswordHash() {
        return this.passwordHash;
    }
    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }
    /**
     * RWComparator's password-history comparator orders entries by this value and throws if it is
     * null for two entries with different ids.
     */
    public Date getChangedOnTime() {
        return changedOnTime;
    }
    public void setChangedOnTime(Date changedOnTime) {
        this.changedOnTime = changedOnTime;
    }
    public int getChangerId() {
        return changerId;
    }
    public void setChangerId(int changerId) {
        this.changerId = changerId;
    }
    
}
