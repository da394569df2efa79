package com.rensafen.r2w.util;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/** Utility methods for string objects.  All methods in this class are <b>static</b>.
 *
 */
public class StringUtil {

    /**
     * Each entry is matched as a plain substring by checkSafeString, so the order only affects
     * which character is found first, never the result.
     */
    private static String[] invalidChars = new String[]{"\\","/",":","*","?","\"","<",">","|"};

	private static Logger logger = LoggerFactory.getRegisteredLogger(StringUtil.class,
            "(C) Copyright 2014 Example Vendor Ltd.", "$Id$");          

    
	/**
	 * Encodes a value for a URL parameter, a space as %20.
	 */
	public static String encodeUrlParameter(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

    /**
     * All white spaces are collapsed to one space and also trims leading and trailing white space.
     *
     * @param stringIn the string to work with. If null, null will be returned.
     * @return null if input null<BR>
     *         empty string if input was just white space<BR>
     *         collapsed and trimmed string otherwise. 
     */
	public static String collapseWhitespaceToOneSpaceAndTrim(String stringIn) {
		if (stringIn == null) {
			return null;
		}
		// The regex \s+ covers tabs, line feeds and carriage returns as well as spaces, so "a\t\n
		// b" becomes "a b".
		String collapsedWhitespace = stringIn.replaceAll("\\s+", " ");
		collapsedWhitespace = collapsedWhitespace.trim();

		return collapsedWhitespace;
	}

    /**	 
     * Checks if string is null or empty after trimming
     * @see #isNullOrBlank(String)
     * @param s
     * @return <b>true</b> if String is null or contains only white space;<br>
     * <b>false</b> otherwise.
     */    
    public static boolean isBlank(String s) {
        // trim() strips every character at or below U+0020, so control characters alone also count
        // as blank.
        return s == null || (s.trim().equals("") ? true : false);
    }

    /**	 
     * Checks if string is null or empty after trimming
     * @see #isBlank(String)
     * @param s
     * @return <b>true</b> if String is null or contains only white space;<br>
     * <b>false</b> otherwise.
     */    
    public static boolean isNullOrBlank(String s) {
        return s == null || (s.trim().equals("") ? true : false);
    }
    
    /**
     * static method to check for Integer.
     * e.g.:
     * <PRE>
     *  StringUtil.isInteger(someInt);
     * </PRE>
     * @param s string to check
     * @return true if <code>s</code> is an integer
     */
    public static boolean isInteger(String s) {
    	if (isBlank(s)) return false;
    	boolean res = true;
    	try {
    		// The trim lets " 42 " count as an integer; values outside the int range, such as
    		// "2147483648", fail and return false.
    		Integer.parseInt(s.trim());
    	} catch (NumberFormatException ex) {
    		res = false;
    	}
    	return res;
    }

    /**	 
     * Helper method to convert a String array to a List of Strings.
     * 
     * Null elements are always omitted.  Unless <code>keepBlanks</code> is set,
     * blank elements are omitted as well and the remaining ones are trimmed.
     * @return Returns null if input array is null.  Otherwise ArrayList<string> with the kept elements.
     */
    
    public static List<String> stringArrayToList(String[] arr, boolean keepBlanks) {
        if (arr == null) {
            return null;
        }
        List<String> answer = new ArrayList<String>();
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] != null) {
                
                // With keepBlanks set, elements are kept as given, neither trimmed nor filtered;
                // only nulls are dropped.
                if ((keepBlanks) == true) {
                    answer.add(arr[i]);
                   }
                
            	else if (!StringUtil.isBlank(arr[i])) {
                    answer.add(arr[i].trim());
                }
            	
            }
        }
        
        return answer;
    }    
    
    /**	 
     * Removes file extension from given filename input.  If filename has no
     * extension, then entire, unmodified input is returned.
     * 
     * @param input String such as <b>Chapter08.doc</b>.
     * @return String such as <b>Chapter08</b>, or the input unchanged 
     * if filename has no extension.  
     */
    public static String removeFileExtension(String input) {

    	if (input == null) return null;
        // Only the last dot counts, so "a.b.doc" gives "a.b"; a leading dot such as ".profile"
        // gives an empty string.
        int dot = input.lastIndexOf(".");
        return ((dot == -1) ? input : input.substring(0, dot));
        
    }
        
    /** 
     * Parse the given file path and return the path where the directory is.
     * Input of C:\PUBs\Chapter01.doc will return the C:\PUBs directory.
     * The separator used is "/" if present in the path, otherwise "\".
     * 
     * For a path with no separators returns always <code>null</code>.
     * 
     * @param filePath
     * @return path to the file's directory, or <code>null</code> if specified file path has no separators.
     */ 
    public static String getFileDirectoryPath(String filePath) {

    	String fileSeparator = "/";
    	// A path holding both separators is split on "/" only, so "C:\x/y\z" gives "C:\x".
    	if (filePath.indexOf(fileSeparator) == -1) {
    		fileSeparator = "\\";
    	}
    	// A null filePath fails in indexOf above before any blank check is reached, so the blank
    	// check after this line only sees non-blank text.
    	if (filePath.indexOf(fileSeparator) == -1) return null;
    	if (isBlank(filePath)) return filePath;

        int idx = filePath.lastIndexOf(fileSeparator);
        // This branch cannot be reached, because a path without the separator has already returned
        // null.
        if (idx == -1) return File.separator;

        return filePath.substring(0,idx);
    }
    
    /** 
     * Returns the path directory based on the file separator supplied.
     * For example, it is possible to pass in a filePath of <B>C:\PUBs\Chapter01.doc</B>
     * but specify a fileSeparator of ":".  Then the return would be <B>C</B>.
     * 
     * Returns input that was passed in if blank input.
     * 
     * @param filePath
     * @return path to the file's directory, or <code>java.io.File.separator</code> if specified file path has no separators.
     */ 
    public static String getFileDirectoryPath(String filePath, String fileSeparator) {

    	if (isBlank(filePath)) return filePath;

        int idx = filePath.lastIndexOf(fileSeparator);
        // Here a path without the separator returns the platform separator rather than null,
        // unlike the one-argument form.
        if (idx == -1) return File.separator;
        
        return filePath.substring(0,idx);
    }
    
    /** 
     * Given a file path return just the filename (the full filename including extension).  
     * 
     * The method handles paths parsing of filePath regardless if they have MS 
     * style file separators (e.g. <B>c:\pubs\Chapter02.doc</B>) or *nix style 
     * file separators (e.g., <B>c:/pubs/Chapter02.doc</B>).
     * 
     * Returns input that was passed in if blank input.
     * 
     * @param filePath Request the filename portion of this file path.
     * @return filename portion of passed in filePath argument, or the argument itself if 
     * it was blank or did not include path separators.
     */ 
    public static String getFileName(String filePath) {

    	if (isBlank(filePath)) return filePath;

        // Backslashes become "/" so one lastIndexOf handles both styles; the returned name comes
        // from this copy, which is the same text once past the last separator.
        String cleanFilePath = filePath.replaceAll("\\\\", "/");
        int idx = cleanFilePath.lastIndexOf("/");
        // With no separator the original input is returned, untrimmed.
        if (idx == -1) return filePath;

        return cleanFilePath.substring(idx+1);
    }
    
    /** 
     * Given a file path return JUST THE FILENAME.  Handles the whole path parsing based upon the
     * supplied fileSeparator.  So it is possible to pass in a filePath of <B>C:\PUBs\Chapter01.doc</B>
     * but specify a fileSeparator of ":".  Then the return would be <B>\PUBs\Chapter01.doc</B>.
     * 
     * Returns input that was passed in if blank input.
     * 
     * @param filePath Request the filename portion of this file path.
     * @return filename portion of passed in filePath argument, or the argument itself if 
     * it was blank or did not include the separator.
     */ 
    public static String getFileName(String filePath, String fileSeparator) {

    	if (isBlank(filePath)) return filePath;

        int idx = filePath.lastIndexOf(fileSeparator);
 
        if (idx == -1) return filePath;

        return filePath.substring(idx+1);
    }
    
    /**
	 * @param input Preferably a String you have a strong feeling as to the type 
     * of data it will be (e.g., a user ID or filename).
     * @return Passed in String argument as a trimmed string, or
	 * blank String in case of null input.
	 */
	public static String getSafeString(String input) {
		return (input == null) ? "" : input.trim();
	}

    /**
     * Concatenates the string form of each non-blank entry in the collection, 
     * separated by the delimiter.  
     * Blank elements will be skipped (e.g., no delimiter added).
     * @param coll
     * @param delimiter Gets inserted between elements.
     * @return String made up of Collection elements.  Returns null if input
     * collection is null, empty, or has no non-blank strings.
     */
    public static String collectionToDelimitedString(Collection coll, String delimiter) {
        if (coll == null || coll.isEmpty()) return null;

        StringBuffer sb = new StringBuffer();
        boolean oneFound = false;
        
        Iterator iter = coll.iterator();
        while (iter.hasNext()) {
            
            // toString() is called on each element, so a null element throws NullPointerException;
            // the blank test and the appended text both use that string form.
            String s = iter.next().toString();
            if (!StringUtil.isBlank(s)) {
                // The delimiter goes in only before the second and later kept elements, so ["a","
                // ","b"] with "," gives "a,b".
                if (oneFound) sb.append(delimiter);
                else oneFound = true;
                
                sb.append(s);   
            }
        }
        
        return (oneFound) ? sb.toString() : null;
    }
    
    /**
     * Given a delimited string of numbers, put the values into a List of Integers.
     * Tokens that are not integers are skipped.  The delimiter defaults to ",".
     * 
     * @param delimitedString
     * @param delimiter
     * @return List of Integer objects.
     */
    public static List<Integer> delimitedStringToCollectionOfIntegers(String delimitedString, String delimiter) {
        List<Integer> result = new ArrayList<Integer>();
       
        if (delimitedString == null || delimitedString.length() == 0) return result;

        if (delimiter == null || delimiter.length() == 0) { delimiter = ","; }
        
        // StringTokenizer treats every character of delimiter as a separator and never returns
        // empty tokens, so "1,,2" gives [1, 2] and a delimiter of ",;" splits on either.
        StringTokenizer st = new StringTokenizer(delimitedString, delimiter);
        while (st.hasMoreTokens()) {
            try {
                // Tokens that fail to parse, including out-of-range numbers, are dropped silently.
                result.add(new Integer(Integer.parseInt(st.nextToken().trim())));
            }
            catch(NumberFormatException e) { }
        }
        
        return(result);
    }
    
    /**
     * Given a delimited string, put the trimmed values into a List of Strings.
     * The delimiter defaults to ",".
     * 
     * @param delimitedString
     * @param delimiter
     * @return List of String objects.
     */
    public static List<String> delimitedStringToCollectionOfStrings(String delimitedString, String delimiter) {
        List<String> result = new ArrayList<String>();
       
        if (delimitedString == null || delimitedString.length() == 0) return result;
        if (delimiter == null || delimiter.length() == 0) { delimiter = ","; }
        
        StringTokenizer st = new StringTokenizer(delimitedString, delimiter);
        while (st.hasMoreTokens()) {
            // Tokens are trimmed but a token of only spaces is kept as an empty string.
            result.add(st.nextToken().trim());
        }
        
        return(result);
    }
        
    public static void main(String args[]) {
        String s = "\\a\\b\\c\\file.doc";
        System.out.println(s);
        System.out.println(getFileName(s));

    }

    /**
     * @param input Cannot be null.
     * @return true if the file input is considered a "safe string".
     */
    public static boolean checkSafeString(String input) {
        boolean isSafeString = true;
        String invalidChar;
        // Input must not be null; indexOf on null throws NullPointerException.
        int n = invalidChars.length;
        
        for (int i=0; i<n; i++) {
            invalidChar = invalidChars[i];
            isSafeString = (input.indexOf(invalidChar) == -1);
            if (!isSafeString) return false;
            
        }
        return isSafeString;
    }

    /**
    * Method to convert a byte array to a String.
    * @param password as a byte[] to be converted to a String.
    * @return String representing the password array.
    */
    public static String getPasswordAsString(byte[] password) throws R2WSystemFault {
        String decoded = "";
        try {
            // The encoding name is given as a string, so the checked exception has to be caught
            // even though UTF-8 is always available; if it were thrown the result would be "".
            decoded = new String(password, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logger.debug("Unable to convert Byte[] to string:" + e.getMessage());
        }
        return decoded;
    }

    public static String getUid(String input) {
        // Only the text before the first "@" is returned, so "a@b@c" gives "a".
        if (input == null || input.indexOf("@") == -1) {
            return input;
        }
        return input.substring(0, input.indexOf("@"));
    }
    
    
    /**
	 * Method checks if the passed in string consists of only one or more * (asterisk) characters i.e. "*" or "**"
	 * @param input - String to be checked for just asterisks.
	 * @return true if asterisks.   false if not asterisks or if null or empty string.
	 */
	public static boolean isStringOnlyAsterisks(String input){
		int j = 0;
		if((input == null) || (input.length() == 0)){
			return false;
		}
		
		//count the asterisks in the string
		Pattern asterisk = Pattern.compile("[\\*]");
	    Matcher fit = asterisk.matcher(input);
	    // A string is all asterisks exactly when the asterisk count equals its length.
	    while(fit.find()) {
	    	j++;
	    }
		if(j == input.length()){
			return true;
		}else{
			return false;
		}
	}
    
    /**
	 * Method to make sure that a passed in query is surrounded by '*' on each end
	 * @param x - String
	 * @return String surrounded by '*', example "abc" becomes "*abc*"
	 */
	public static String prependAndAppendAsterisk(String x) {
		// x must not be null; whitespace-only input is returned unchanged rather than trimmed.
		String answer = x.trim();
        if (answer.length()==0) return x;

        if (answer.charAt(0) != '*') answer = "*" + answer;
        // A single "*" already starts and ends with an asterisk, so it is returned as is.
        if (answer.charAt(answer.length()-1) != '*') answer = answer + "*";

        return answer;
	}   
	
	public static int getCharacterCount(String str, char character){
		if (str==null) return 0;
		
		int counter=0;
		for (int i=0; i<str.length(); i++){
			if (str.charAt(i)==character){
				counter++;
			}
		}
		return counter;
	}

	public static String stringToHex(String str) {
		char[] chars = str.toCharArray();
		
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			// Each char up to 0xFF gives two hex digits, padded with a leading zero, so "\n" gives
			// "0a" and "A" gives "41"; chars above 0xFF give more than two digits.
			String hex = Integer.toHexString(chars[i]);
			if (hex.length() == 1) strBuffer.append('0');
			strBuffer.append(hex);
		}
		return strBuffer.toString();
	}
	
	public static String getClobAsString(Clob c) throws SQLException, IOException{
			// The stream is neither closed nor reset here; its full text is read and then decoded
			// as hex pairs.
			InputStream in = c.getAsciiStream();
			StringWriter w = new StringWriter();
			IOUtils.copy(in, w);
			String clobAsString = w.toString();
			//converts from hex to a string
			String unHexedString = convertHexToString(clobAsString);
			
			return unHexedString;
	}

	//convert hex format to string format
	public static String convertHexToString(String hex){

		StringBuilder sb = new StringBuilder();
		StringBuilder temp = new StringBuilder();

		//49204c6f7665204a617661 split into two characters 49, 20, 4c... 
		for( int i=0; i<hex.length()-1; i+=2 ){

			//grab the hex in pairs
			String output = hex.substring(i, (i + 2));
			//convert hex to decimal
			int decimal = Integer.parseInt(output, 16);
			// Each pair of hex digits becomes one char in the range 0-255; an odd final digit is
			// ignored and a non-hex pair throws NumberFormatException.
			sb.append((char)decimal);

			// temp is filled but never read.
			temp.append(decimal);
		}
		return sb.toString();
	}
	
	public static String getRandomString(){
		UUID uuid = UUID.randomUUID();
	    return uuid.toString();
	}

    /**
     * Method to remove spaces, line feeds and carriage returns and lower-case the result.
     * @param str of type String representing incoming string.
     * @return a lower-case string with no spaces or line breaks
     */    
	public static String replaceSpaceAndSpecialChars(String str) {
    	// Only spaces, LF and CR are removed; tabs and other whitespace remain. toLowerCase uses
    	// the default locale.
    	return str.replace(" ","").replaceAll("\n", "").replaceAll("\r", "").toLowerCase();        
    }
}
