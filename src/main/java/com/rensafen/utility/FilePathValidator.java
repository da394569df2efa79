package com.rensafen.utility;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FilePathValidator {

    private static Logger logger = LoggerFactory.getRegisteredLogger(FilePathValidator.class, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");

    /**
     * Checks the file path for relative path segments and percent signs.
     * @param userInput the path to check
     * @return true if none of them is found
     */
    public static boolean isValidPath(String userInput) {
        try {
            // Rejects "..", either slash next to "..", "./" or ".\", and any "%"; "a/../b" and
            // "%2e" both match, so a plain "a/b.txt" passes.
            String patternToValidate = "[.]{2}[\\\\/]|[\\\\/][.]{2}|[.]{2}|%|[.][\\\\/]";

            Pattern generatedPattern = Pattern.compile(patternToValidate);
            Matcher generatedMatcher = generatedPattern.matcher(userInput);

            // find() matches anywhere in the input, so one forbidden sequence is enough to reject
            // it.
            return !generatedMatcher.find();
        }
        catch (PatternSyntaxException pse) {
            logger.error("Pattern syntax error: " + pse.getMessage());
        }
        catch (Exception e) {
            logger.error("Unexpected exception: " + e.getMessage());
        }
        // Any exception, a null input included, makes the path count as invalid.
        return false;
    }
    /**
     * Returns true if filePath contains hivePath, ignoring case and surrounding whitespace.
     * @param filePath
     * @param hivePath
     * @return
     */
    public static boolean isHivePathExists(String filePath, String hivePath) {
        try {
            // Substring test, so "C:/Data/Hive/x" contains "hive"; a null argument is caught and
            // gives false.
            return filePath.trim().toLowerCase().indexOf(hivePath.trim().toLowerCase()) > -1;
        }
        catch (Exception e) {
            logger.error("Unexpected exception: " + e.getMessage());
        }
        return false;
    }
}
