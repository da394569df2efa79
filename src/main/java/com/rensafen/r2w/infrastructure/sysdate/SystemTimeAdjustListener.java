/*
 * Callback that SystemTime calls with its old and new millisecond offset from the system clock
 * whenever that offset is set, advanced or reset from nonzero.
 */
package com.rensafen.r2w.infrastructure.sysdate;

import com.rensafen.r2w.infrastructure.logging.Versions;

public interface SystemTimeAdjustListener {

    public static final String COPYRIGHT_MESSAGE_STAL =
        Versions.registerCopyright(SystemTimeAdjustListener.class,
            "(C) Copyright 1993-2015 Acme Software Inc., Sampleville");

    public static final String ID_STAL =
        Versions.registerId(SystemTimeAdjustListener.class,
            "$Id: SystemTimeAdjustListener.java 80318 2015-01-01 15:44:34Z jdoe $");

    /**
     * SystemTime catches and ignores anything thrown here so later listeners still run.
     */
    void systemTimeAdjusted(long oldDelta, long newDelta);

}
