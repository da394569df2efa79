package com.rensafen.r2w.persistence.dao;

/**
 * Factory that builds and provides a {@code singleton} instance of {@link VirtualTableDAO} .
 * 
 */
@SuppressWarnings("PMD.ShortVariable")
public class VirtualTableDAOFactory {

  private static volatile VirtualTableDAO INSTANCE;

  /**
   * Return a singleton instance of the {@code VirtualTableDAO}
   * 
   * @return VirtualTableDAO
   */
  public static VirtualTableDAO getInstance() {
    // Reading the volatile field once into a local avoids a second volatile read on the fast path;
    // volatile is what makes the double-checked locking publish a fully built instance.
    VirtualTableDAO virtualTableDAO = INSTANCE;
    if (virtualTableDAO == null) {
      synchronized (VirtualTableDAOFactory.class) {
        virtualTableDAO = INSTANCE;
        if (virtualTableDAO == null) {
          INSTANCE = new VirtualTableDAOImpl();
          virtualTableDAO = INSTANCE;
        }
      }
    }
    return virtualTableDAO;
  }

  /**
   * Swaps in a replacement DAO and returns the previous one so it can be restored later. Passing
   * null makes the next getInstance call build a fresh VirtualTableDAOImpl.
   */
  public synchronized static VirtualTableDAO setInstance(VirtualTableDAO newVirtualTableDAO) {
    VirtualTableDAO oldVirtualTableDAO = INSTANCE;
    INSTANCE = newVirtualTableDAO;
    return oldVirtualTableDAO;
  }

}
