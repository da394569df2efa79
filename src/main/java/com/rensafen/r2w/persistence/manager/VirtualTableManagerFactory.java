/*
 * Holds one shared VirtualTableManager, created lazily by getInstance with double-checked locking
 * on a volatile field. setInstance swaps in another manager and returns the previous one; setting
 * null makes the next getInstance build a new manager.
 */
package com.rensafen.r2w.persistence.manager;

public class VirtualTableManagerFactory {

    private static volatile VirtualTableManager INSTANCE = null;

    public static VirtualTableManager getInstance() {
        VirtualTableManager retVal = INSTANCE;
        if (null == retVal) {
            synchronized (VirtualTableManagerFactory.class) {
                retVal = INSTANCE;
                if (null == retVal) {
                    retVal = INSTANCE = new VirtualTableManager();
                }
            }
        }
        return retVal;
    }

    public static synchronized VirtualTableManager setInstance(VirtualTableManager instance){
        VirtualTableManager instanceToReturn = INSTANCE;
        INSTANCE = instance;
        return instanceToReturn;
    }
 
}
