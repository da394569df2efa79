package com.rensafen.r2w.persistence.manager;

/**
 * Factory for retrieving an instance of the ExtensionPointsManager interface. 
 * 
 */
public class ExtensionPointsManagerFactory
{
    private static volatile ExtensionPointsManager INSTANCE;
    
    /**
     * Gets the one instance of the ExtensionPointsManager interface.
     * @return the instance
     */
    public static ExtensionPointsManager getInstance()
    {
        // Double-checked locking: the volatile field, together with a second read inside the lock,
        // guarantees that only one default implementation is created and that it is fully built
        // before other threads can see it.
        ExtensionPointsManager retVal = INSTANCE;
        if (null == retVal)
        {
            synchronized (ExtensionPointsManagerFactory.class)
            {
                retVal = INSTANCE;
                if (null == retVal)
                {
                    retVal = INSTANCE = new ExtensionPointsManagerImpl();
                }
            }
        }
        return retVal;
    }
    
    /**
     * Sets the instance of the ExtensionPointsManager interface.
     * @param instance the new instance
     * @return the old instance
     */
    public static synchronized ExtensionPointsManager setInstance(final ExtensionPointsManager instance)
    {
        ExtensionPointsManager retVal = INSTANCE;
        INSTANCE = instance;
        return retVal;
    }
}
