package com.rensafen.r2w.persistence.manager;

/**
 * Lazily created, replaceable holder for the single FolderManager used by this package.
 */
public class FolderManagerFactory {

  private static volatile FolderManager INSTANCE;

  public static FolderManager getInstance() {
    // Reading the volatile field once into a local keeps the fast path to a single volatile read.
    FolderManager retVal = INSTANCE;
    if (null == retVal) {
      // double locking mechanism is used
      synchronized (FolderManagerFactory.class) {
        // Read again under the lock, because another thread may have created the instance after
        // the first check.
        retVal = INSTANCE;
        if (null == retVal) {
          // Create the Instance of FolderManager
          retVal = INSTANCE = new FolderManager();
        }
      }
    }
    return retVal;
  }



  /**
   * Replaces the shared instance. This is public, so anyone can change the object at any time.
   *
   * @param instance the instance that will be used
   * @return the old instance
   */
  public static synchronized FolderManager setInstance(FolderManager instance) {
    FolderManager retVal;
    retVal = INSTANCE;
    INSTANCE = instance;
    return retVal;
  }

}
