/*
 * Separates where SystemService reads version values from where it records the integrity outcome.
 */
package com.rensafen.r2w.service;

public interface SystemServiceStrategy {
	String getDatabaseVersion();
	String getBuildVersionDate();
	String getBuildVersion();
	
	void updateIntegrity(String internalVersion, boolean status);
}
