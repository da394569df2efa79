package com.rensafen.r2w.infrastructure.db;

/**
 * Provides a limit on the number of rows to retrieve.
 */
public interface RowLimit
{
    /** no limit. */
    public static final int NO_LIMIT = -1;

    /** max row limit. */
    public static final long MAX_LIMIT = 5000;

    /**
     * get the row limit.
     */
    public long getRowLimit();
}
