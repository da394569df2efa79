package com.rensafen.r2w.settings.component;

/**
 * <p>
 * SettingsManagerFactory is responsible for managing access to SettingsManager
 * objects. SettingsManagerFactory enforces singleton pattern to ensure uniform
 * access to settings data.
 * </p>
 * 
 */
public class SettingsManagerFactory
{
	/**
	 * Volatile so a thread reading it outside the lock sees a fully constructed instance.
	 */
	private static volatile SettingsManager INSTANCE = null;

	private SettingsManagerFactory() { }

	/**
	 * Sets the instance of the SettingsManager.
	 * 
	 * @param cm an instance of SettingsManager
	 * @return old instance of SettingsManager
	 */
	public static synchronized SettingsManager setInstance(SettingsManager cm) {
		SettingsManager old = INSTANCE;
		// Replaces the instance even after getInstance created one; callers holding the old
		// reference keep using it.
		INSTANCE = cm;
		return old;
	}

	/**
	 * Gets the instance of the SettingsManager.
	 * 
	 * @return global instance of the SettingsManager
	 */
	public static SettingsManager getInstance() {
		SettingsManager result = INSTANCE;
		// First check skips the lock once an instance exists, keeping later calls cheap.
		if (null == result) { // 1st check
			synchronized (SettingsManagerFactory.class) {
				result = INSTANCE;
				// Rechecked under the lock so two threads arriving together create only one
				// SettingsManagerImpl.
				if (null == result) { // 2nd check
					INSTANCE = result = new SettingsManagerImpl();
				}
			}
		}
		return result;
	}	
}
