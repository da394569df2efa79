/*
 * Wraps one moment in time as a Date, built from the current clock, a given Date or epoch
 * milliseconds. It can be read back as a Date, as milliseconds or as a new Timestamp on each call.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.sql.Timestamp;
import java.util.Date;

@Serialize(methods = {"getDateTime", "getDateTimeMS", "getTimestamp"})
public class SyncPointBO extends BaseDomain {

    private static final long serialVersionUID = 3672767889099165258L;

    private Date dateTime;

    public SyncPointBO() {
        dateTime = new Date();
    }

    // Keeps the given reference as is. A null here makes getDateTimeMS and getTimestamp throw
    // NullPointerException.
    public SyncPointBO(Date dateTime) {
        this.dateTime = dateTime;
    }

    public SyncPointBO(long dateTimeMS) {
        dateTime = new Date(dateTimeMS);
    }

    public Date getDateTime() {
        return dateTime;
    }

    public long getDateTimeMS() {
        return dateTime.getTime();
    }

    public Timestamp getTimestamp() {
        return new Timestamp(dateTime.getTime());
    }

}
