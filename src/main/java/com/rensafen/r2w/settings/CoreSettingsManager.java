package com.rensafen.r2w.settings;

import com.rensafen.r2w.settings.component.SettingsManagerFactory;

/**
 * Static access to the system settings for code that has no SettingsManager at hand.
 */
public class CoreSettingsManager
{
    /**
     * No instances; the class is used only through its static method.
     */
    private CoreSettingsManager()
    {
    }

    public static String getSystemSetting(String key)
    {
        // Each call asks the factory for its current instance, so nothing is held here between
        // calls.
        return SettingsManagerFactory.getInstance().getSystemSetting(key);
    }
}
