package com.rensafen.r2w.persistence.util;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.MetadataBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublisherUtil {
	

	/**
	 * Logger for this class
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(PublisherUtil.class, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
	
	
	/**
	 * This maps retention abbreviations to the Calendar field constants that getExpirationDate
	 * adds to. The map is filled once in the static block and only read afterwards.
	 */
	private final static HashMap<String, Integer> retentionPeriodMap = new HashMap<String, Integer>();
	
	static {
		 
		//Fill the map for the retention stuff
		retentionPeriodMap.put("y", new Integer(Calendar.YEAR));
		retentionPeriodMap.put("m", new Integer(Calendar.MONTH));
		// Days are added on DAY_OF_YEAR. Calendar.add rolls over into the next year for it in the
		// same way it would for DAY_OF_MONTH.
		retentionPeriodMap.put("d", new Integer(Calendar.DAY_OF_YEAR));
		
		retentionPeriodMap.put("yyyy", new Integer(Calendar.YEAR));
		retentionPeriodMap.put("yy", new Integer(Calendar.YEAR));
		retentionPeriodMap.put("yyy", new Integer(Calendar.YEAR));
		retentionPeriodMap.put("mmm", new Integer(Calendar.MONTH));
		retentionPeriodMap.put("ddd", new Integer(Calendar.DAY_OF_YEAR));
		 
	}
	
	/**
	 * This accepts regular files whose names end in neither ".r2d" nor ".r2f". Directories are
	 * always rejected.
	 */
	public static FilenameFilter fileFilterRejectR2D = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			boolean accept = false;
			
			File f = new File(dir.getPath() +  File.separatorChar + name);
			if (f.isFile()) {
				if (!name.endsWith(".r2d") && !name.endsWith(".r2f"))
					accept = true;
			}
			
			return accept;
		}
	};
	
	public static FileFilter getSubFolderFilter = new FileFilter() {
		public boolean accept(File dir) {
			if(dir.isDirectory()){
				return true;
			}
			else
				return false;
		}
	};
	
	/**
	 * This accepts only regular files whose names end in ".r2f".
	 */
	public static FilenameFilter fileFilterOnlyR2F = new FilenameFilter() {
		public boolean accept(File dir, String name) {
			boolean accept = false;
			
			File f = new File(dir.getPath() +  File.separatorChar + name);
			if (f.isFile()) {
				if (name.endsWith(".r2f"))
					accept = true;
			}
			
			return accept;
		}
	};
	
	
	private static RWDBHandler rwdbHandler = new RWDBHandler();
	
	private static Class<PublisherUtil> thisClass = PublisherUtil.class;
	
	// Prepared selects
	private static final String getCatalogSettingValueByName = "select value from catalogsettings where name = ? and catalogid = ?";
	
	private static final String getSystemSettingValueByName = "select value from systemsettings where name = ?";
	
	
	public static String getExtensionFromFileName(String fileName) {
		int dotPlace = fileName.lastIndexOf('.');
        // When there is no dot, the result is "". A dot at the very end also gives "".
        String extension = null;
        if (dotPlace >= 0) 
        	extension = fileName.substring(dotPlace + 1);
        else
        	extension = "";
        
        return extension;
	}
	
	/**
	 * Removes the extension from a file name
	 * @param path file name or full path
	 */
	public static String removeExtensionFromFileName(String path) {
		logger.debug("removeExtensionFromFileName - Input is:" + path);
		
		String fileName = null;
		String separator = File.separator;
		// A name containing a dot only inside a directory part, such as "a.b/c", gives pos2 < pos.
		// In that case the name after the last separator is kept whole.
		int pos = path.lastIndexOf(separator);
		int pos2 = path.lastIndexOf(".");
		if (pos2 > pos)
			fileName = path.substring(pos + 1 , pos2);
		else
			fileName = path.substring(pos + 1 );
		
		logger.debug("removeExtensionFromFileName - Output is:" + fileName);
		
		return fileName;
	}

	/**
	 * Calculate parent Directory of full Path
	 * @param fullPath full path name of a file
	 */
	public static String getDirectoryFromFullPath(String fullPath) {
		String directory = null;
		int slashPosition = fullPath.lastIndexOf(File.separatorChar) ;
		// A separator at index 0 (a root path such as "/file") returns null, not the root.
		if( slashPosition > 0) {
			directory =  fullPath.substring(0, slashPosition);
		} 
		return directory;
	}
	
	/**
	 * This returns null when there is no row or when any exception occurs. Errors are logged and
	 * not thrown. The connection and statement are always closed.
	 */
	public static String getCatalogSettingValueByName(int catalogId, String key) {
		String value = null;
		R2WConnection con = null;
		PreparedStatementLoggable ps = null;
		try {
			con = rwdbHandler.getControlConnection();
			
			ps = new PreparedStatementLoggable(thisClass, con, getCatalogSettingValueByName);
			ps.setString(1, key);
			ps.setInt(2, catalogId);
			
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				value = rs.getString("value");
			}
			
		} catch (Exception e) {
			logger.error("Error in getCatalogSettingValueByName: ",e);
		} finally {
			// Quietly close this connection, to the control database
			BaseDB.quietClose(ps, con);
		}
		return value;
	}
	
	/**
	 * This behaves the same as the catalog lookup: null on a miss or on an error, and resources
	 * are closed in finally.
	 */
	public static String getSystemSettingValueByName(String key) {
		String value = null;
		R2WConnection con = null;
		PreparedStatementLoggable ps = null;
		try {
			con = rwdbHandler.getControlConnection();
			
			ps = new PreparedStatementLoggable(thisClass, con, getSystemSettingValueByName);
			ps.setString(1, key);
			
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				value = rs.getString("value");
			}
		} catch (Exception e) {
			logger.error("Error in getSystemSettingValueByName: ",e);
		} finally {
			// Quietly close this connection, to the control database
			BaseDB.quietClose(ps, con);
		}
		return value;
	}

	/**
	 * 
	 * This method calculates the expiration date given a certain date and amount of time that is 
	 * to be added to this date.
	 * The table shows which abbreviations(retentionType) are accepted. <table><tr><td><b>Retention</b><td><b>Abbreviations</b><tr><td>Day<td>d,ddd<tr><td>Month<td>m,mmm<tr><td>Year<td>y,yyyy,yy,yyy</table>
	 * 
	 * @param initialDate date to which specified period should be added
	 * @param retentionType gives the period to be added to the mentioned date. As a string.
	 * @param retentionQuantity e.g. 5 for 5 days or e.g. 2 for 2 months.
	 * @return the expiration date
	 */
	public static Date getExpirationDate( Date initialDate, String retentionType, int retentionQuantity ) {

		Calendar cal = Calendar.getInstance();
		cal.setTime( initialDate );
		// An unknown or null retentionType has no map entry, so this throws NullPointerException.
		// Month arithmetic follows Calendar rules, so 31 Jan plus 1 "m" gives the last day of
		// February.
		cal.add( retentionPeriodMap.get(retentionType).intValue(), retentionQuantity );

		return cal.getTime();
	}
	
	/**
	 * Detect if operating system is Microsoft Windows based.
	 * @return true if Microsoft Windows based, else false
	 */
	public static boolean isWindowsOs() {
		return System.getProperty("os.name").indexOf("Windows") != -1;
	}

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
	 */
	private static final ThreadLocal<SimpleDateFormat> datetimemillisecond = new ThreadLocal<SimpleDateFormat>(){
		@Override protected SimpleDateFormat initialValue(){
			return new SimpleDateFormat("yyyy-MM-dd'T'HHmmss_SSS");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> datetimesecond = new ThreadLocal<SimpleDateFormat>(){
		@Override protected SimpleDateFormat initialValue(){
			return new SimpleDateFormat("yyyy-MM-dd'T'HHmmss");
		}
	};

	private static Date parsedatetimemillisecond(String source) throws ParseException {
		return datetimemillisecond.get().parse(source);
	}

	private static Date parsedatetimesecond(String source) throws ParseException {
		return datetimesecond.get().parse(source);
	}

	/**
	 * This function can be used when somebody wants to create a timestamp from the file name. We check for yyyy-MM-ddTHHmmss
	 * (single digit month or day allowed) and yyyy-MM-ddTHHmmss_SSS at the end of the string
	 * @param string string from which date should be retrieved
	 * @return Timestamp with date
	 */
	public static Timestamp getTimestamp(String string) {
		Date resultDate = null;
		String dateString = null;

		String pattern1 = ".*\\d\\d\\d\\d-\\d\\d-\\d\\dT\\d\\d\\d\\d\\d\\d$";
		// The single-digit month and day variants rely on SimpleDateFormat parsing "M" or "d"
		// leniently, so "2014-3-7T101500" (15 characters) still parses with the "yyyy-MM-dd"
		// pattern.
		String pattern2 = ".*\\d\\d\\d\\d-\\d-\\dT\\d\\d\\d\\d\\d\\d$";
		String pattern3 = ".*\\d\\d\\d\\d-\\d-\\d\\dT\\d\\d\\d\\d\\d\\d$";
		String pattern4 = ".*\\d\\d\\d\\d-\\d\\d-\\dT\\d\\d\\d\\d\\d\\d$";
		String pattern5 = ".*\\d\\d\\d\\d-\\d\\d-\\d\\dT\\d\\d\\d\\d\\d\\d_\\d\\d\\d$";


		Pattern datePattern1 = Pattern.compile(pattern1);
		Pattern datePattern2 = Pattern.compile(pattern2);
		Pattern datePattern3 = Pattern.compile(pattern3);
		Pattern datePattern4 = Pattern.compile(pattern4);
		Pattern datePattern5 = Pattern.compile(pattern5);

		Matcher matcher1 = datePattern1.matcher(string);
		Matcher matcher2 = datePattern2.matcher(string);
		Matcher matcher3 = datePattern3.matcher(string);
		Matcher matcher4 = datePattern4.matcher(string);
		Matcher matcher5 = datePattern5.matcher(string);

		boolean milliseconds = false;

		// Order matters: pattern1 (two-digit month and day) is tried first. Each branch keeps
		// exactly the date suffix, for example 4+1+2+1+2+1+6 = 17 characters for
		// "2014-03-07T101500" and 21 for the "_SSS" form.
		if (matcher1.matches ())
			dateString = string.substring(string.length() - 17);
		else if (matcher2.matches ())
			dateString = string.substring(string.length() - 15);
		else if (matcher3.matches ())
			dateString = string.substring(string.length() - 16);
		else if (matcher4.matches ())
			dateString = string.substring(string.length() - 16);
		else if (matcher5.matches ()){
			dateString = string.substring(string.length() - 21);
			milliseconds = true;
		}

		// A string with no date suffix gives null, not an exception.
		if (dateString == null)
			return null;

		try {
			if (milliseconds)
				resultDate = parsedatetimemillisecond(dateString);
			else
				resultDate = parsedatetimesecond(dateString);
		} catch (ParseException e) {
			logger.error("Error in getTimestamp: Exception parsing date:" + string + ".", e);
		}

		// If the pattern matched but parsing failed, resultDate is still null here, so this line
		// throws NullPointerException rather than returning null.
		return new Timestamp(resultDate.getTime());
	}

	/**
	 * 
	 * Calculate the effective date of the file, if isDateBased == false the effective date is the file or metadata timestamp (not 00:00:00)
	 * 					though if isDateBased == true the effective date will be set to midnight (00:00:00)
	 * @param fileName name of the file
	 * @param metadata MetadataBO
	 * @param currentDate date used when neither file name nor metadata provide a timestamp
	 * @param isDateBased flag to indicate what kind of publication this is
	 * @return Timestamp with effective date
	 */
	public static Timestamp getEffectiveDate(String fileName, MetadataBO metadata, Timestamp currentDate, boolean isDateBased) {
		Timestamp effectiveDate = null;

		// the date that is in the file name has precedence over the metadata timestamp
		if (fileName != null) {
			// The extension is removed first, because getTimestamp only looks for a date at the
			// very end of the string.
			effectiveDate = PublisherUtil.getTimestamp(PublisherUtil.removeExtensionFromFileName(fileName));
		}
		
		if (effectiveDate == null && metadata != null && metadata.getTimestamp() != null) {
			effectiveDate = metadata.getTimestamp();
		}
		
		if (effectiveDate == null)
			effectiveDate = currentDate;

		//If we're dealing with a date based publication then ignore any time information
		if (isDateBased) {
			// This changes the Timestamp in place. That may be the metadata's own object or the
			// caller's currentDate, so the caller's value is changed too. If all three sources are
			// null, this throws a NullPointerException.
			effectiveDate.setHours(0);
			effectiveDate.setMinutes(0);
			effectiveDate.setNanos(0);
			effectiveDate.setSeconds(0);
		}
		
		return effectiveDate;
	}
	
	/**
	 * Parse a work area string stored in the database upon submission of a
	 * publication to extract the original work area directory and the work area
	 * ID into a pair of objects.
	 * 
	 * @param workArea work area string
	 * @return two element List of objects where the first element is work area directory String and the second is work area ID Integer
	 */	
	public static List<Object> parseWorkAreaString(String workArea) {
		int semiColonPosition = -1;
		String workAreaDirectory = null;
		int workAreaId = 0;	
		
		semiColonPosition = workArea.lastIndexOf(";");
		
		// A semicolon at position 0 is treated as no separator. In that case the directory is null
		// and the id is 0. An empty or non-numeric id after the last ";" makes parseInt throw
		// NumberFormatException.
		if (semiColonPosition > 0 && semiColonPosition + 1 <= workArea.length()) {
			String idStr = workArea.substring(semiColonPosition + 1);
			workAreaDirectory = workArea.substring(0, semiColonPosition);
			workAreaId = Integer.parseInt(idStr);
		}
		
		List<Object> result = new ArrayList<Object>(2);
		
		result.add(workAreaDirectory);
		result.add(workAreaId);
		return result;
	}
	
	/**
	 * parses the work area directory from a work area string
	 *
	 * @param workAreaString work area string
	 * @return work area directory
	 */
	public static String parseWorkAreaDirectory(String workAreaString) {
		
		List<Object> result = parseWorkAreaString(workAreaString);
		return (String)result.get(0);
	}
	
	/**
	 * parses work area id from work area string
	 *
	 * @return work area id 
	 */
	public static int parseWorkAreaId(String workAreaString) {
		List<Object> result = parseWorkAreaString(workAreaString);
		return ((Integer)result.get(1)).intValue();
	}
	
	/**
	 * Builds a date string "dateTHHmmss" from a date and a 12-hour clock time
	 */
	public static String getDateForPublish(String date, int hour, int minutes, int seconds, boolean isAm) {
		// This converts a 12-hour clock to 24-hour: 12 AM becomes 0, 12 PM stays 12, and 3 PM
		// becomes 15. Each field is padded to two digits, so 9:05:07 PM gives "T210507".
		if (isAm) {
			if (hour == 12)
				hour = hour - 12;
		} else {
			if (hour != 12)
				hour = hour + 12;
		}
		return date + "T" + (hour < 10 ? "0" : "" )+ hour + (minutes < 10 ? "0" : "")  + minutes +  (seconds < 10 ? "0" : "")+ seconds;
	}
	
	/**
	 * These patterns are anchored only at the end, and find() is used, so any prefix before the
	 * timestamp is allowed.
	 */
	private static final String pattern1 = "\\d{4}-\\d{1,2}-\\d{1,2}T\\d{6}$";
	private static final String pattern2 = "\\d{4}-\\d{1,2}-\\d{1,2}T\\d{6}_\\d{1,3}$";
	private static final String pattern3 = "\\d{4}-\\d{1,2}-\\d{1,2}T\\d{6}_\\d{1,3}__\\d{1,8}$";
	private static final String pattern4 = "\\d{4}-\\d{1,2}-\\d{1,2}T\\d{6}__\\d{1,8}$";
	private static final String pattern5 = "__\\d{1,8}$";
	private static final String pattern6 = "_\\d{1,3}$";

	
	private static Pattern fileWithTimeStampPattern = Pattern.compile(pattern1);
	private static Pattern fileWithTimeStampAndMillisecondsPattern = Pattern.compile(pattern2);
	private static Pattern fileWithTimeStampMillisecondsAndSequencePattern = Pattern.compile(pattern3);
	private static Pattern fileWithTimeStampAndSequenceWithoutMillisecondsPattern = Pattern.compile(pattern4);
	private static Pattern sequencePattern = Pattern.compile(pattern5);
	private static Pattern millisecondsPattern = Pattern.compile(pattern6);

	/**
	 *  Splits a file name into extension, timestamp, sequence number and the remaining name
	 *	Possible formats:
	 * 	filename.EXT
	 *	filename_yyyy-MM-ddTHHmmss.EXT
	 *	filename_yyyy-MM-ddTHHmmss_sss.EXT
	 *	filename_yyyy-MM-ddTHHmmss_sss__nnnnnnnn.EXT
	 *	filename_yyyy-MM-ddTHHmmss__nnnnnnnn.EXT
	 */
	public static FileNameTO getFileNameDetails(String fileName) {
		Date resultDate = null;
		//Return null if file name is empty
		if (fileName == null || fileName.length() == 0)
			return null;

		FileNameTO fileNameDetails = new FileNameTO();
		fileNameDetails.setFullName(fileName);
		fileNameDetails.setExtension(PublisherUtil.getExtensionFromFileName(fileName));
		
		fileNameDetails.setNameWithoutExtension(PublisherUtil.removeExtensionFromFileName(fileName));
		
		Matcher matcher1 = fileWithTimeStampPattern.matcher(fileNameDetails.getNameWithoutExtension());
		Matcher matcher2 = fileWithTimeStampAndMillisecondsPattern.matcher(fileNameDetails.getNameWithoutExtension());
		Matcher matcher3 = fileWithTimeStampMillisecondsAndSequencePattern.matcher(fileNameDetails.getNameWithoutExtension());
		Matcher matcher4 = fileWithTimeStampAndSequenceWithoutMillisecondsPattern.matcher(fileNameDetails.getNameWithoutExtension());
		
		boolean found = false;
		boolean hasSequence = false;
		boolean hasMilliseconds = false;
		
		int startIndex = 0;
		int endIndex = 0;
		
		// The four patterns are tried in order, and only the first that finds a match is used.
		// Because each is anchored with $, the plain timestamp pattern cannot match a name ending
		// in "_sss" or "__n", so the more specific patterns are still reached.
		while (matcher1.find()) {
			startIndex = matcher1.start();
			endIndex = matcher1.end();
			found = true;
		}

		while (!found && matcher2.find()) {
			startIndex = matcher2.start();
			endIndex = matcher2.end();
			found = true;
			hasMilliseconds = true;
		}
		
		while (!found && matcher3.find()) {
			startIndex = matcher3.start();
			endIndex = matcher3.end();
			found = true;
			hasSequence = true;
			hasMilliseconds = true;
		}

		while (!found && matcher4.find()) {
			startIndex = matcher4.start();
			endIndex = matcher4.end();
			found = true;
			hasSequence = true;
		}

		String sequence = "";
		String milliseconds = "";
		
		int ms = 0;
		int startIndexSeq = 0, endIndexSeq = 0, startIndexMillisecond = 0, endIndexMillisecond = 0;
		
		if (found) {
			// strippedFileName is everything before the timestamp, so a separating "_" such as in
			// "report_" stays in it.
			String strippedFileName = fileNameDetails.getNameWithoutExtension().substring(0, startIndex);
			String pattern = fileNameDetails.getNameWithoutExtension().substring(startIndex, endIndex);
						
			// The sequence is taken off the end before the milliseconds. This is needed because
			// pattern6 "_\d{1,3}$" would otherwise match the last digits of "__nnnnnnnn". Example:
			// "2014-03-07T101500_123__42" becomes sequence 42, then ms 123, then
			// "2014-03-07T101500".
			if (hasSequence) {
				Matcher matcher5 = sequencePattern.matcher(pattern);
				if (matcher5.find()) {
					startIndexSeq = matcher5.start();
					endIndexSeq = matcher5.end();
					sequence = pattern.substring(startIndexSeq + 2, endIndexSeq);
					pattern = pattern.substring(0, startIndexSeq);
				}
				
				// hasSequence is only set when a "__" match was found, so sequence is never empty
				// here.
				fileNameDetails.setSequenceNumber(Integer.parseInt(sequence));
			}
			
			if (hasMilliseconds) {
				Matcher matcher6 = millisecondsPattern.matcher(pattern);
				if (matcher6.find()) {
					startIndexMillisecond = matcher6.start();
					endIndexMillisecond = matcher6.end();
					milliseconds = pattern.substring(startIndexMillisecond + 1, endIndexMillisecond);
					pattern = pattern.substring(0, startIndexMillisecond);
				}
				ms = Integer.parseInt(milliseconds);
			}
			try {
				resultDate = parsedatetimesecond(pattern);
			} catch (ParseException e) {
				logger.error("Error in getFileNameDetails: Exception parsing date:" + pattern + ".", e);
			}

			// As in getTimestamp, a parse failure leaves resultDate null and this line throws. The
			// millisecond part is added as a plain offset, so "_5" adds 5 ms, not 500.
			Timestamp ts = new Timestamp(resultDate.getTime() + ms);
			fileNameDetails.setTimestamp(ts);
			fileNameDetails.setStrippedFileName(strippedFileName);
			
		} else {
			fileNameDetails.setStrippedFileName(fileNameDetails.getNameWithoutExtension());
		}
		logger.debug("removeExtensionAndTimeStampFromFileName - Output is:" + fileName);
		
		return fileNameDetails;
		
	}
	
}
