/*
 * Supplies real sources for the SystemService check. The stored version is a system setting passed
 * through AesEncrypter.decrypt, the build values come from SystemPropertiesFactory, and the
 * integrity result is written back as an encrypted system setting.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.utility.AesEncrypter;
import com.rensafen.wachabe.common.SystemPropertiesFactory;

public class SystemServiceStrategyImpl implements SystemServiceStrategy {
	@Override public String getDatabaseVersion() {return AesEncrypter.decrypt(SettingsManagerFactory.getInstance().getSystemSetting("r2w.internal.current.version"));}
	@Override public String getBuildVersionDate() {return SystemPropertiesFactory.getSystemProperties().getVersionBuildDate();}
	@Override public String getBuildVersion() {return SystemPropertiesFactory.getSystemProperties().getVersion();}
	
	@Override 
	public void updateIntegrity(String internalVersion, boolean status) {
		try {
			// Joins internalVersion and status with a hyphen before encryption; for example,
			// version "X" with false gives "X-false", and a null version gives "null-false".
			SettingsManagerFactory.getInstance().updateSystemSetting("r2w.internal.system.value",
					AesEncrypter.encrypt(internalVersion + "-" + status));
		} catch (RWDBException e) {
			// failure to store the integrity value is ignored
		}
	}
}
