package com.rensafen.r2w.util;

import com.rensafen.r2w.settings.SystemSettings;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtil
{

    /**
     * Result codes start at 1. Only one code is returned per check.
     */
    public interface ResultOfRulesCheck
    {
        public final static int SUCCESS = 1;
        
        public final static int FAILURE_TOO_SHORT = 2;
        
        public final static int FAILURE_TOO_LONG = 3;
        
        public final static int FAILURE_TOO_FEW_DIGITS_AND_SPECIAL_CHARS = 4;
    }
    
    /**
     * Check if a new password meets certain criteria, using the latest system settings from the database
     * 
     * @param pw password to check
     * 
     * @return integer code representing a type of error, or SUCCESS
     */
    public static int checkPasswordRules(String pw)
    {
        // Null is checked as an empty password, so it fails whenever minLength or the non-letter
        // minimum is above 0.
        if (pw == null)
        {
            pw = "";
        }
        int result = ResultOfRulesCheck.SUCCESS;
        
        // Get password rules from system settings 
        SystemSettings systemSettings = SettingsManagerFactory.getInstance().getSystemSettings();
        
        int maxLength = systemSettings.getApplicationMembersPasswordMaxLength();
        int minLength = systemSettings.getApplicationMembersPasswordMinLength();
        int minDigitsAndSpecialChars = systemSettings.getApplicationMembersPasswordMinSpecialCharacters();
        
        // Rules are checked in this order and only the first failure is reported, e.g. a short
        // password with no digits gives FAILURE_TOO_SHORT.
        if (pw.length() < minLength)
        {
            result = ResultOfRulesCheck.FAILURE_TOO_SHORT;
        }
        else
        if (pw.length() > maxLength)
        {
            result = ResultOfRulesCheck.FAILURE_TOO_LONG;
        }
        else
        if (getNumberOfNonLetterCharacters(pw) < minDigitsAndSpecialChars)
        {
            result = ResultOfRulesCheck.FAILURE_TOO_FEW_DIGITS_AND_SPECIAL_CHARS;
        }
        return result;
    }

    /**
     * Count the digits and special characters of a non null password
     * 
     * @param x password to check
     * 
     * @return integer number of non-letter characters
     */
    private static int getNumberOfNonLetterCharacters(String x)
    {
        int answer = 0;

        // count letters and marks; the character class also matches asterisks
        Pattern pattern = Pattern.compile("[\\p{L}\\p{M}*]");
        
        Matcher matcher = pattern.matcher(x);

        int count = 0;

        while (matcher.find())
        {
            count++;
        }

        // Non-letters are the length minus the letters and marks. For "ab1*" the class matches a,
        // b and *, so 4 - 3 = 1.
        answer = x.length() - count;

        // add the asterisks back in, as an asterisk always counts as "not a letter"

        pattern = Pattern.compile("\\*");

        matcher = pattern.matcher(x);

        count = 0;

        while (matcher.find())
        {
            count++;
        }

        // Adding the asterisks back gives 2 for "ab1*", counting both the digit and the asterisk.
        answer += count;

        return answer;
    }
    /**
     * Check if a new password meets certain criteria
     * 
     * @param pw password to check
     * @param maxLength max password length
     * @param minLength min password length
     * @param minDigitsAndSpecialChars min number of digits or special chars allowed
     * 
     * @return integer code representing a type of error, or SUCCESS
     */
    public static int checkPasswordRules(String pw, int maxLength, int minLength, int minDigitsAndSpecialChars)
    {
        // Same rules and order as the settings-based check, but the caller supplies the limits.
        if (pw == null)
        {
            pw = "";
        }
        int result = ResultOfRulesCheck.SUCCESS;
        
        if (pw.length() < minLength)
        {
            result = ResultOfRulesCheck.FAILURE_TOO_SHORT;
        }
        else
        if (pw.length() > maxLength)
        {
            result = ResultOfRulesCheck.FAILURE_TOO_LONG;
        }
        else
        if (getNumberOfNonLetterCharacters(pw) < minDigitsAndSpecialChars)
        {
            result = ResultOfRulesCheck.FAILURE_TOO_FEW_DIGITS_AND_SPECIAL_CHARS;
        }
        return result;
    }
}
