/*
 * Lazily creates one shared MemberManager using double-checked locking on a volatile field, and
 * lets callers swap that instance.
 */
package com.rensafen.r2w.persistence.manager;

public class MemberManagerFactory {
	private static volatile MemberManager INSTANCE;
    
	public static MemberManager getInstance () {
    		// Copying the volatile field to a local means the common path reads it once. The
    		// second check inside the lock stops two threads from both creating an instance.
    		MemberManager retVal = INSTANCE;
            if (null == retVal) {
                    synchronized (MemberManagerFactory.class) {
                            retVal = INSTANCE;
                            if (null == retVal) {
                                    retVal = INSTANCE = new MemberManager(); 
                            }
                    }
            }
            return retVal;
    }

    /**
     * Replaces the shared instance and returns the previous one.
     */
    
	public static synchronized MemberManager setInstance(final MemberManager instance) {
            // Locks on the class, like the creation block. Passing null makes the next getInstance
            // create a fresh instance.
            MemberManager retVal = INSTANCE;
            INSTANCE = instance;
            return retVal;
    }
}
