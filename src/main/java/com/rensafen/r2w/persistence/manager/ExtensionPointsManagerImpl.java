/*
 * Stores extension point URLs in system settings as one pipe-separated string, joined on write and
 * split on read. Reads trim entries, drop empty ones, and return an empty list when the setting is
 * absent.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The implementation of the ExtensionPointsManager interface. 
 * 
 */
public class ExtensionPointsManagerImpl implements ExtensionPointsManager
{
    @Override
    public void setExtensionPointURLs(final List<String> urls)
    {
        SystemSettings systemSettings = SettingsManagerFactory.getInstance().getSystemSettings();
        // For example, ["a", "b"] is stored as "a|b", so a URL containing '|' would be split apart
        // on read.
        systemSettings.setExtensionPoints(StringUtils.join(urls, "|"));
    }

    @Override
    public List<String> getExtensionPointURLs() throws R2WException
    {
        List<String> retVal = new ArrayList<String>();
        SystemSettings systemSettings = SettingsManagerFactory.getInstance().getSystemSettings();
        final String extPts = systemSettings.getExtensionPoints();
        
        if (null != extPts)
        {
            // The pipe is escaped because split takes a regex; "a||b" yields "a", "" and "b", and
            // the empty piece is dropped below.
            final String[] urls = extPts.split("\\|");
            for (String url : urls)
            {
                if (null != url && url.length() > 0)
                {
                    retVal.add(url.trim());
                }
            }
        }
        return retVal;
    }
}
