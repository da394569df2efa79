/*
 * Holds the settings of one system report, mostly as string fields, plus a free-form parameter
 * map. Typed accessors convert at the boundary: booleans, numbers and dates are stored as text and
 * parsed back when read, and an unset value reads as a default (0, -1, false or null). Start and
 * end dates are each kept as separate date and time strings; the Date setters split them and
 * convertStringsToDate joins them again, wrapping any parse failure in the reporting exception.
 * Several numeric settings (report id, destination type, font size) are likewise stored as text
 * with int views. clone yields a shallow copy.
 */
package com.rensafen.r2w.component.reporting;

import com.rensafen.r2w.infrastructure.exception.service.RWReportingInvalidAttributeException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemReportDefinition implements Cloneable, SystemReportConstants
{
	/**
	 * Static logger shared by every instance; the shown code uses it only when a stored date/time
	 * string fails to parse.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(SystemReportDefinition.class,
			"(C) Copyright 2014 Example Vendor Inc.", "$Id$");

	/**
	 * Stored as text and parsed by getId, so a non-numeric value set through setReportIdAsString
	 * makes getId throw NumberFormatException.
	 */
	private String reportIdAsString;
	private String reportingTemplatesDirectory;
	private String reportType;
	private String catalog;
	private String destinationType;
	private String destinationPath;
	private String destinationFolder;
	private String includeSubfoldersAsString;
	private String destinationFolderId;
	private String displayType;
	private String reportTitle;
	private String reportName;
	private String createdBy;
	private String folderType;
	private String folderSpecified;
	private String folderSpecifiedId;
	private String dateType;
	private String startingDateAsString;
	private String startingTimeAsString;
	private String endingDateAsString;
	private String endingTimeAsString;
	private String timePeriod;
	private String dataRowShading;
	/**
	 * Element type is open; toString prints it through the list's own toString.
	 */
	private List<?> selectedItems;
	private String dataFontSizeAsString;
	private String noRetainAfterLastGenerationAsString;
	private String isEnabled;
	private String isLocked;
	private String typeLoginDate;
	/**
	 * jobId and submissionId default to 0; isScheduled treats only a positive submissionId as
	 * scheduled.
	 */
	private long jobId;
	private int submissionId;
	private String jobName;

	protected boolean isBackgroundJob = false;

	public boolean isBackgroundJob() {
		return isBackgroundJob;
	}


	public void setBackgroundJob(boolean isBackgroundJob) {
		this.isBackgroundJob = isBackgroundJob;
	}


	public int getSubmissionId() {
		return submissionId;
	}


	public void setSubmissionId(int submissionId) {
		this.submissionId = submissionId;
	}


	public String getJobName() {
		return jobName;
	}


	public void setJobName(String jobName) {
		this.jobName = jobName;
	}


	/**
	 * The getter returns this live map and the setter keeps the caller's map reference, so outside
	 * changes to either map show up here. Keys are Object, but all typed accessors use String
	 * keys.
	 */
	Map<Object, Object> reportParametersMap = new HashMap<Object, Object>();


	public Map<Object, Object> getReportParametersMap() {
		return reportParametersMap;
	}


	public void setReportParametersMap(Map<Object, Object> reportParametersMap) {
		this.reportParametersMap = reportParametersMap;
	}


	public String getStringReportParameter(String key)
	{
		// Returns null for a missing key. A value stored by setListOfStringReportParameter under
		// the same key makes this cast throw ClassCastException.
		return (String)reportParametersMap.get(key);
	}


	public void setSelectedItems(List<?> selectedItems)
	{
		this.selectedItems = selectedItems;
	}


	public List<?> getSelectedItems()
	{
		return this.selectedItems;
	}


	public void setStringReportParameter(String key, String value)
	{
		reportParametersMap.put(key, value);
	}


	public boolean getBooleanReportParameter(String key)
	{
		// A missing key reads as false, the same as a stored "false".
		String stringValue = getStringReportParameter(key);
		return toBoolean(stringValue);
	}


	public void setBooleanReportParameter(String key, boolean booleanValue)
	{
		String stringValue = fromBoolean(booleanValue);
		reportParametersMap.put(key, stringValue);
	}


	/**
	 * Only "true" in any letter case yields true; null, "yes" or "1" all yield false.
	 */
	private boolean toBoolean(String stringValue)
	{
		boolean booleanValue = false;
		if (stringValue != null) {
			if(stringValue.equalsIgnoreCase("TRUE")) {
				booleanValue = true;
			}
			else {
				booleanValue = false;
			}
		}
		return booleanValue;
	}


	/**
	 * Always writes lowercase, so a value stored here reads back unchanged through toBoolean.
	 */
	private String fromBoolean(boolean booleanValue)
	{
		String stringValue = null;
		if (booleanValue == true) {
			stringValue = "true";
		}
		else {
			stringValue = "false";
		}
		return stringValue;
	}


	/**
	 * A missing key gives 0, which cannot be told apart from a stored "0". Non-numeric text throws
	 * NumberFormatException; for example, "42" gives 42.
	 */
	public int getIntReportParameter(String key)
	{
		int intValue = 0;		
		String stringValue = getStringReportParameter(key);
		if (stringValue != null) {
			intValue = Integer.parseInt(stringValue);
		}
		return intValue;
	}


	public void setIntReportParameter(String key, int intValue)
	{
		String stringValue = Integer.toString(intValue);
		reportParametersMap.put(key, stringValue);
	}


	/**
	 * Same rules as the int getter: a missing key gives 0, and bad text throws
	 * NumberFormatException.
	 */
	public long getLongReportParameter(String key)
	{
		long longValue = 0;		
		String stringValue = getStringReportParameter(key);
		if (stringValue != null) {
			longValue = Long.parseLong(stringValue);
		}
		return longValue;
	}


	public void setLongReportParameter(String key, long longValue)
	{
		String stringValue = Long.toString(longValue);
		reportParametersMap.put(key, stringValue);
	}


	/**
	 * A missing key gives 0.0; the text is parsed with Double.parseDouble, so "1e3" gives 1000.0.
	 */
	public double getDoubleReportParameter(String key)
	{
		double doubleValue = 0.0;
		String stringValue = getStringReportParameter(key);
		if (stringValue != null) {
			doubleValue = Double.parseDouble(stringValue);
		}
		return doubleValue;
	}


	public void setDoubleReportParameter(String key, double doubleValue)
	{
		String stringValue = Double.toString(doubleValue);
		reportParametersMap.put(key, stringValue);
	}


	/**
	 * A missing key gives 0; otherwise the text is parsed with Float.parseFloat.
	 */
	public float getFloatReportParameter(String key)
	{
		float floatValue = 0;
		String stringValue = getStringReportParameter(key);
		if (stringValue != null) {
			floatValue = Float.parseFloat(stringValue);
		}
		return floatValue;
	}


	public void setFloatReportParameter(String key, float floatValue)
	{
		String stringValue = Float.toString(floatValue);
		reportParametersMap.put(key, stringValue);
	}


	/**
	 * Raw cast of the stored value; a String stored under the key makes this throw
	 * ClassCastException.
	 */
	public List getListOfStringReportParameter(String key)
	{
		return (List)reportParametersMap.get(key);
	}


	public void setListOfStringReportParameter(String key, List list)
	{
		reportParametersMap.put(key, list);
	}


	/**
	 * Splits the given date into its date and time strings; a null date clears both.
	 * @param date
	 */
	public void setStartingDateTime(Date date)
	{
		if (date == null) {
			this.startingDateAsString = null;
			this.startingTimeAsString = null;
			return;
		}
		// Each call builds new formatters in the default time zone. Milliseconds are dropped:
		// 2014-03-05 14:07:09.500 becomes "2014-03-05" and "14:07:09", and reads back as
		// 14:07:09.000.
		this.startingDateAsString = new SimpleDateFormat("yyyy-MM-dd").format(date);
		this.startingTimeAsString = new SimpleDateFormat("HH:mm:ss").format(date);
	}


	public Date getStartingDateTime() throws RWReportingInvalidAttributeException
	{
		// Returns null when no starting date string is set, even if a time string is.
		return convertStringsToDate(startingDateAsString, startingTimeAsString);
	}


	/**
	 * Splits the given date into its date and time strings; a null date clears both.
	 * @param date
	 */
	public void setEndingDateTime(Date date)
	{	
		if (date == null) {
			this.endingDateAsString = null;
			this.endingTimeAsString = null;
			return;
		}
		this.endingDateAsString = new SimpleDateFormat("yyyy-MM-dd").format(date);
		this.endingTimeAsString = new SimpleDateFormat("HH:mm:ss").format(date);
	}


	public Date getEndingDateTime() throws RWReportingInvalidAttributeException
	{
		// Same rules as the start: null when no ending date string is set.
		return convertStringsToDate(endingDateAsString, endingTimeAsString);
	}


	/**
	 * Joins the date and time strings into a Date; a missing time means midnight,
	 * a missing date gives null.
	 * @param dateString
	 * @param timeString
	 * @return
	 * @throws RWReportingInvalidAttributeException 
	 */
	private static Date convertStringsToDate(String dateString, String timeString) throws RWReportingInvalidAttributeException
	{	
		Date date = null;
		
		// Fills in the time so a date-only value still parses, as midnight of that day.
		if (timeString == null) {
			timeString = "00:00:00";
		}
		
		if (dateString != null) {
			try {
				// The two strings are joined with no separator, which is why the pattern has none
				// between dd and HH. For example, "2014-03-05" + "14:07:09" gives
				// "2014-03-0514:07:09". SimpleDateFormat is lenient by default, so out-of-range
				// fields such as month 13 roll over instead of failing.
				date = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss").parse(dateString+timeString);
			}
			catch (ParseException e) {
				// The combined text is logged before the ParseException is wrapped, so the bad
				// input shows up in the log.
				logger.error("Failed to parse date format.  dateString+timeString should be yyyy-MM-ddHH:mm:ss  but actual string is " + dateString + timeString, e);
				throw new RWReportingInvalidAttributeException(e);
			}
		}		
		return date;
	}


	/**
	 * Leaves every field null, 0 or false; only the parameter map starts out non-null and empty.
	 */
	public SystemReportDefinition()
	{
		
	}


	/**
	 * @return the report id, or -1 when none is set
	 */
	public int getId()
	{
		// -1 marks an unset id; a stored non-numeric id throws NumberFormatException.
		int intValue = -1;
		if (reportIdAsString != null) {
			intValue = Integer.parseInt(reportIdAsString);	 
		}
		return intValue;
	}


	public void setId(int id)
	{
		// Stored in decimal, so setId(7) followed by getId() returns 7.
		String stringValue = Integer.toString(id);
		this.reportIdAsString = stringValue;
	}


	public int getReportId()
	{
		// Alias for getId, sharing the same string field.
		return getId();
	}


	public void setReportId(int reportId)
	{
		setId(reportId);
	}


	public String getReportType()
	{
		return this.reportType;
	}


	public void setReportType(String reportType)
	{
		this.reportType = reportType;
	}


	public String getCatalog()
	{
		return this.catalog;
	}

	public void setCatalog(String catalog)
	{
		this.catalog = catalog;
	}


	/**
	 * @return the destination type, or -1 when none is set
	 */
	public int getDestinationType()
	{
		// setDestinationTypeAsString can store non-numeric text, which then makes this parse throw
		// NumberFormatException.
		int intValue = -1;
		if (destinationType != null) {
			intValue = Integer.parseInt(destinationType);	 
		}
		return intValue;
	}

	public String getDestinationTypeAsString()
	{
		return this.destinationType;
	}

	public void setDestinationType(int destinationType)
	{
		String stringValue = Integer.toString(destinationType);
		this.destinationType = stringValue;
	}


	public void setDestinationTypeAsString(String destinationType)
	{
		this.destinationType = destinationType;
	}


	public String getDestinationPath()
	{
		return this.destinationPath;
	}


	public void setDestinationPath(String destinationPath)
	{
		this.destinationPath = destinationPath;
	}

	public String getDisplayType()
	{
		return this.displayType;
	}


	public void setDisplayType(String displayType)
	{
		this.displayType = displayType;
	}


	public String getReportTitle()
	{
		return this.reportTitle;
	}


	public void setReportTitle(String reportTitle)
	{
		this.reportTitle = reportTitle;
	}


	public String getReportName()
	{
		return this.reportName;
	}


	public void setReportName(String reportName)
	{
		this.reportName = reportName;
	}


	public String getCreatedBy()
	{
		return this.createdBy;
	}


	public void setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
	}


	@Override
	public String toString()
	{
		// Null fields print as "null". jobId, submissionId, jobName, isEnabled, isLocked,
		// typeLoginDate, dataRowShading, the font size and the background flag are not included.
		StringBuffer sb = new StringBuffer();
		
		sb.append("\n");
		sb.append("----SystemReportDefinition----" + "\n");

		sb.append("reportId = " + reportIdAsString + "\n");
		sb.append("reportType = " + reportType + "\n");
		sb.append("catalog = " + catalog + "\n");
		sb.append("destinationType = " + destinationType + "\n");
		sb.append("destinationFolder = " + destinationFolder + "\n");
		sb.append("destinationFolderId = " + destinationFolderId + "\n");
		sb.append("destinationPath = " + destinationPath + "\n");

		sb.append("reportingTemplatesDirectory = " + reportingTemplatesDirectory + "\n");
		
		sb.append("displayType = " + displayType + "\n");
		sb.append("reportTitle = " + reportTitle + "\n");
		sb.append("reportName = " + reportName + "\n");
		sb.append("createdBy = " + createdBy + "\n");
		sb.append("timePeriod = " + timePeriod + "\n");
		sb.append("startingDateAsString = " + startingDateAsString + "\n");
		sb.append("endingDateAsString = " + endingDateAsString + "\n");
		sb.append("startingTimeAsString = " + startingTimeAsString + "\n");
		sb.append("endingTimeAsString = " + endingTimeAsString + "\n");
		sb.append("includeSubfolders = " + includeSubfoldersAsString + "\n");
		sb.append("folderType = " + folderType + "\n");
		sb.append("folderSpecified = " + folderSpecified + "\n");
		sb.append("folderSpecifiedId = " + folderSpecifiedId + "\n");
		sb.append("dateType = " + dateType + "\n");
		sb.append("noRetainAfterLastGenerationAsString = " + noRetainAfterLastGenerationAsString + "\n");
	
		sb.append("selectedItems = " + selectedItems + "\n");	
		// The map is printed through its own toString, so list values appear in bracket form.
		sb.append("Parameters map: " + getReportParametersMap() + "\n");

		return sb.toString();
	}


	public String getStartingDateAsString()
	{
		return startingDateAsString;
	}


	/**
	 * The raw date and time setters do no checking; a value must match yyyy-MM-dd here and
	 * HH:mm:ss in the time setter, or getStartingDateTime throws.
	 */
	public void setStartingDateAsString(String startingDateAsString)
	{
		this.startingDateAsString = startingDateAsString;
	}


	public String getStartingTimeAsString()
	{
		return startingTimeAsString;
	}


	public void setStartingTimeAsString(String startingTimeAsString)
	{
		this.startingTimeAsString = startingTimeAsString;
	}


	public String getEndingDateAsString()
	{
		return endingDateAsString;
	}


	public void setEndingDateAsString(String endingDateAsString)
	{
		// The same format rules as the start strings apply, checked only when getEndingDateTime
		// parses them.
		this.endingDateAsString = endingDateAsString;
	}


	public String getEndingTimeAsString()
	{
		return endingTimeAsString;
	}


	public void setEndingTimeAsString(String endingTimeAsString)
	{
		this.endingTimeAsString = endingTimeAsString;
	}

	public String getTimePeriod()
	{
		return this.timePeriod;
	}

	public void setTimePeriod(String timePeriod)
	{
		this.timePeriod = timePeriod;
	}

	public String getDataFontSizeAsString()
	{
		return this.dataFontSizeAsString;
	}

	public void setDataFontSizeAsString(String dataFontSizeAsString)
	{
		this.dataFontSizeAsString = dataFontSizeAsString;
	}


	/**
	 * @return the data font size, or 0 when none is set
	 */
	public int getDataFontSize()
	{
		// 0 marks an unset size; text stored through setDataFontSizeAsString must be numeric, or
		// this throws NumberFormatException.
		int intValue = 0;		
		if (dataFontSizeAsString != null) {
			intValue = Integer.parseInt(dataFontSizeAsString);
		}
		return intValue;
	}

	public void setDataFontSize(int intValue)
	{
		this.dataFontSizeAsString = Integer.toString(intValue);
	}


	public String getDataRowShading()
	{
		return dataRowShading;
	}


	public void setDataRowShading(String dataRowShading)
	{
		this.dataRowShading = dataRowShading;
	}


	public String getDestinationFolder()
	{
		return destinationFolder;
	}


	public void setDestinationFolder(String destinationFolder)
	{
		this.destinationFolder = destinationFolder;
	}


	public String getDestinationFolderId()
	{
		return destinationFolderId;
	}


	public void setDestinationFolderId(String destinationFolderId)
	{
		this.destinationFolderId = destinationFolderId;
	}


	public boolean isNoRetainAfterLastGeneration()
	{
		// Boolean view over a string that setNoRetainAfterLastGenerationAsString can set to
		// anything; only "true" in any case reads as true.
		return this.toBoolean(noRetainAfterLastGenerationAsString);
	}


	public void setNoRetainAfterLastGeneration(boolean noRetainAfterLastGeneration)
	{
		this.noRetainAfterLastGenerationAsString = fromBoolean(noRetainAfterLastGeneration);
	}


	public boolean isIncludeSubfolders()
	{
		// Same conversion as the other flags: a null or unrecognised string reads as false.
		return toBoolean(includeSubfoldersAsString);
	}


	public void setIncludeSubfolders(boolean includeSubfolders)
	{
		this.includeSubfoldersAsString = fromBoolean(includeSubfolders);
	}


	public String getFolderType()
	{
		return folderType;
	}


	public void setFolderType(String folderType)
	{
		this.folderType = folderType;
	}


	public String getFolderSpecified()
	{
		return folderSpecified;
	}


	public void setFolderSpecified(String folderSpecified)
	{
		this.folderSpecified = folderSpecified;
	}


	public String getFolderSpecifiedId()
	{
		return folderSpecifiedId;
	}


	public void setFolderSpecifiedId(String folderSpecifiedId)
	{
		this.folderSpecifiedId = folderSpecifiedId;
	}


	public String getDateType()
	{
		return dateType;
	}


	public void setDateType(String dateType)
	{
		this.dateType = dateType;
	}


	/**
	 * @return the reportIdAsString
	 */
	public String getReportIdAsString()
	{
		return reportIdAsString;
	}


	/**
	 * @param reportIdAsString the reportIdAsString to set
	 */
	public void setReportIdAsString(String reportIdAsString)
	{
		this.reportIdAsString = reportIdAsString;
	}


	/**
	 * @return the reportingTemplatesDirectory
	 */
	public String getReportingTemplatesDirectory()
	{
		return reportingTemplatesDirectory;
	}


	/**
	 * @param reportingTemplatesDirectory the reportingTemplatesDirectory to set
	 */
	public void setReportingTemplatesDirectory(String reportingTemplatesDirectory)
	{
		this.reportingTemplatesDirectory = reportingTemplatesDirectory;
	}


	/**
	 * @return the includeSubfoldersAsString
	 */
	public String getIncludeSubfoldersAsString()
	{
		return includeSubfoldersAsString;
	}


	/**
	 * @param includeSubfoldersAsString the includeSubfoldersAsString to set
	 */
	public void setIncludeSubfoldersAsString(String includeSubfoldersAsString)
	{
		this.includeSubfoldersAsString = includeSubfoldersAsString;
	}


	/**
	 * @return the noRetainAfterLastGenerationAsString
	 */
	public String getNoRetainAfterLastGenerationAsString()
	{
		return noRetainAfterLastGenerationAsString;
	}


	/**
	 * @param noRetainAfterLastGenerationAsString the noRetainAfterLastGenerationAsString to set
	 */
	public void setNoRetainAfterLastGenerationAsString(String noRetainAfterLastGenerationAsString)
	{
		this.noRetainAfterLastGenerationAsString = noRetainAfterLastGenerationAsString;
	}

	/**
	 * isEnabled and isLocked stay raw strings and are never passed through toBoolean.
	 */
	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getIsLocked() {
		return isLocked;
	}

	public void setIsLocked(String isLocked) {
		this.isLocked = isLocked;
	}

	public String getTypeLoginDate() {
		return typeLoginDate;
	}

	public void setTypeLoginDate(String typeLoginDate) {
		this.typeLoginDate = typeLoginDate;
	}

	public long getJobId(){
		return jobId;
	}

	public void setJobId(long jobId){
		this.jobId = jobId;
	}


	public boolean isScheduled() {
		// Zero, the default, and negative values both count as not scheduled.
		return (submissionId > 0) ? true : false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
			// Object.clone makes a shallow copy, so the clone shares reportParametersMap and
			// selectedItems with the original; a change to either through one object shows in the
			// other.
			SystemReportDefinition clone = (SystemReportDefinition)super.clone();

			return clone;
	}
}
