package com.rensafen.r2w.component.logging.database;

/**
 * This class allows users of ActivityDB to get the current instance.
 * By default it returns an instance of the {@link ActivityDB} class;
 * another instance can be set with {@link #setInstance(ActivityDB)}.
 */
public class ActivityDBFactory {

	/**
	 * Declared volatile so the double-checked locking in getInstance sees a fully constructed
	 * instance.
	 */
	private static volatile ActivityDB INSTANCE;
	
	/**
	 * Gets the current ActivityDB.  If none has been defined using
	 * {@link #setInstance(ActivityDB)} then by default an ActivityDB will be returned.
	 */
	public static ActivityDB getInstance() {
		ActivityDB retVal = INSTANCE;
		if (null == retVal) {
			synchronized (ActivityDBFactory.class) {
				// This re-read under the lock stops two threads from each creating an instance.
				retVal = INSTANCE;
				if (null == retVal) {
					retVal = INSTANCE = new ActivityDB();
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Sets the current ActivityDB.
	 * 
	 * @param instance the ActivityDB that should be returned when {@link #getInstance()} is called.
	 * @return the previously assigned instance, or null if none has been set.
	 */
	public static synchronized ActivityDB setInstance(ActivityDB instance) {
		ActivityDB retVal = INSTANCE;
		INSTANCE = instance;
		return retVal;
	}
}
