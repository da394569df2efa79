/*
 * Runs an integrity check whenever it is constructed. The database version from the
 * SystemServiceStrategy must equal the build version, ignoring case, and the configuration check
 * must pass. The outcome is reported through updateIntegrity even if a step throws.
 */
package com.rensafen.r2w.service;

import java.util.ArrayList;

public class SystemService {
	private SystemServiceStrategy strategy = null;

	protected SystemService() {
		this(new SystemServiceStrategyImpl());
	}
	
	protected SystemService(SystemServiceStrategy sss) {
		strategy = sss;
		validateSystem();
	}

	protected void validateSystem() {
		boolean integrityCheck = false;
		String internalVersion = null;

		try {
			// does the stored system version match the build version
			internalVersion = strategy.getDatabaseVersion();
			integrityCheck  = validationCheck(internalVersion);

			// configuration check
			if (integrityCheck) {
				integrityCheck = validateConfiguration();
			}
		} catch (RuntimeException e) {
			// Reset before rethrowing so that the finally block records failure even if
			// validateConfiguration threw after the version check had set true.
			integrityCheck = false;
			throw e;
		} finally {
			strategy.updateIntegrity(internalVersion, integrityCheck);
		}
	}

	protected boolean validateConfiguration() {
		return true;
	} // do configuration check
	
	protected ArrayList<Class<?>> buildClassList() {
		return new ArrayList<Class<?>>();
	} // build object list

	private boolean validationCheck(String internalVersion) {
		// A null stored version makes this throw NullPointerException, which validateSystem
		// rethrows after recording (null, false).
		return internalVersion.equalsIgnoreCase(strategy.getBuildVersion());
	}
}
