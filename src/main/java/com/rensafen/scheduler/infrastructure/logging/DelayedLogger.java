package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * Implementation of a "Delaying Concentrator" of LoggerConcentrator.
 * Instead of being initialized right away, this class initializes itself using
 * {@link LoggerFactory#getRegisteredLogger(Class, String, String)} the first time it is called.
 */
public class DelayedLogger extends LoggerConcentrator {

	private final Object lock = new Object();
	private Logger log;
	private Class clazz;
	private String copyright;
	private String id;

	/**
	 * Instantiate a new DelayedLogger for the given class
	 * @param newClazz
	 * @param newCopyright Copyright line
	 * @param newId Id line with the revision
	 */
	public DelayedLogger(Class newClazz, String newCopyright, String newId) {
		this.clazz = newClazz;
		this.copyright = newCopyright;
		this.id = newId;
	}

	/**
	 * Resolves the logger lazily on first use; later calls return the same instance.
	 */
	protected Logger getLogger() {
		synchronized (this.lock) {
			if (this.log == null) {
				// If the factory returns null, the lookup is retried on the next call.
				this.log = LoggerFactory.getRegisteredLogger(this.clazz, this.copyright, this.id);
			}
		}
		return this.log;
	}
}
