package com.rensafen.scheduler.infrastructure.db;

/**
 * Limits number of rows the user can fetch
 */
public interface RowLimit {

  /**
   * This is an int sentinel, while MAX_LIMIT and getRowLimit use long.
   */
  static final int NO_LIMIT = -1;

  /**
   * Maximum number of rows.
   */
  public static final long MAX_LIMIT = 5000;

  /**
   * Returns the number of rows that should be fetched
   */
  public long getRowLimit();
}
