/*
 * Provides the process-wide ManagerFactory, created lazily on the first getInstance call and
 * replaceable through setInstance; each getter delegates to another factory or builds a new
 * object.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.service.audit.AuditManager;

public class ManagerFactoryImpl implements ManagerFactory {

  /** The singleton instance. */
  private static volatile ManagerFactory INSTANCE = null;

  /**
   * Instantiates a new manager factory impl.
   */
  private ManagerFactoryImpl() {
  // hide constructor
  }

  /**
   * Gets the single instance of ManagerFactory.
   *
   * @return single instance of ManagerFactory
   */
  public static ManagerFactory getInstance() {
    // Reads the volatile field once so the common path, after creation, takes no lock; the recheck
    // inside the lock stops two threads that both saw null from creating two instances.
    ManagerFactory retVal = INSTANCE;
    if (null == retVal) {
      synchronized (ManagerFactoryImpl.class) {
        retVal = INSTANCE;
        if (null == retVal) {
          retVal = INSTANCE = new ManagerFactoryImpl();
        }
      }
    }

    return retVal;
  }

    /**
     * Replaces the single instance.
     *
     * @param instance the new instance
     * @return the previous instance
     */
  public static synchronized ManagerFactory setInstance(final ManagerFactory instance) {
    // Returns the replaced instance, which is null if none was created yet, so a caller can
    // restore it; this holds the same class lock that getInstance uses to create the instance.
    ManagerFactory retVal = INSTANCE;
    INSTANCE = instance;
    return retVal;
  }

    @Override
    public DBHandler getDBHandler() {
        return PersistenceHandlerFactory.getInstance().getDBHandler();
    }

    @Override
    public AuditManager getAuditManager() {
        return AuditManagerFactory.getInstance();
    }

    @Override
    public ColumnViewManager getColumnViewManager() {
        return ColumnViewManagerFactory.getInstance();
    }

	@Override
	public ExtensionPointsManager getExtensionPointsManager() {
        return new ExtensionPointsManagerImpl();
	}

	@Override
	public CatalogManager getCatalogManager() {
		// A new CatalogManager with its own RWDBHandler is built on every call, so two calls never
		// return the same object.
		return new CatalogManager(new RWDBHandler());
	}

    @Override
    public LdapManager getLdapManager() {
        return LdapFactory.getInstance().getLdapManager();
    }
}
