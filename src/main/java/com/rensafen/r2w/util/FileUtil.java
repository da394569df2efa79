package com.rensafen.r2w.util;

import com.rensafen.wachabe.common.SystemPropertiesFactory;

/**
 * Utility methods regarding file operations
 */
public class FileUtil
{

    /**
     * Fix the file path separator character to match what is the correct format for
     * the operating system
     * @param filePath file path containing '/' or '\\' slashes
     * @return the path with the correct slash character based on the platform
     */
    public static String cleanFilePathSeparators(String filePath)
    {
        // Null and blank paths are returned unchanged.
        if (StringUtil.isBlank(filePath))
        {
            return filePath;
        }
        String s = null;

        if (SystemPropertiesFactory.getSystemProperties().isWindowsOs())
        {
            // In the replacement string "\\\\" is one literal backslash, so "a/b" becomes "a\b".
            s = filePath.replaceAll("/", "\\\\");
        }
        else
        {
            // As a regex "\\\\" matches one backslash, so "a\b" becomes "a/b".
            s = filePath.replaceAll("\\\\", "/");
        }
        return s;
    }

}
