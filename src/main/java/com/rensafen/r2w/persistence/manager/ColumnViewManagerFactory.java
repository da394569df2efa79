/*
 * Holds a single shared ColumnViewManager that is created as a ColumnViewManagerImpl on first use.
 * setInstance swaps in another implementation and returns the previous one.
 */
package com.rensafen.r2w.persistence.manager;

public class ColumnViewManagerFactory {
  private static volatile ColumnViewManager INSTANCE = null;

  public static ColumnViewManager getInstance () {
    ColumnViewManager retVal = INSTANCE;
    if (null == retVal) {
      synchronized (ColumnViewManagerFactory.class) {
        // Re-read under the lock so that two threads racing past the first null check create only
        // one instance.
        retVal = INSTANCE;
        if (null == retVal) {
          retVal = INSTANCE = new ColumnViewManagerImpl();
        }
      }
    }
    return retVal;
  }

  public static synchronized ColumnViewManager setInstance (ColumnViewManager instance) {
    ColumnViewManager retVal = INSTANCE;
    INSTANCE = instance;
    return retVal;
  }
}
