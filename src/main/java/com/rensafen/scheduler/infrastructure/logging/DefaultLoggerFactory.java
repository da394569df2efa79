package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/*
 * LoggerFactory used as fallback. Hands out a single DefaultLogger for every request
 */
final class DefaultLoggerFactory implements LoggerFactoryPlugin {

	/**
	 * One shared instance, so all callers share the single warning counter.
	 */
	static final Logger DEFAULT_LOGGER = new DefaultLogger();

	public Logger getLogger(@SuppressWarnings("rawtypes") Class clazz) {
		return DEFAULT_LOGGER;
	}

	public Logger getLogger(String newName) {
		return DEFAULT_LOGGER;
	}

	public void configure(String newConfigurationName) {
		//no config
	}

	public void disableLogging() {
		//no logging,-->no disable
	}

	public void reconfigure() {
		// This fallback factory does not support reconfiguration and throws whenever asked.
		throw new IllegalStateException();
	}

}
