/*
 * Converts report definitions to and from the single string kept in the database: a
 * java.util.Properties text whose line breaks are replaced by "|!|". Each static entry point
 * builds a fresh instance whose map holds the flat key/value pairs for one definition. Writing
 * copies the report parameters, turns list values into a marker-prefixed "|"-joined string, adds
 * the fixed fields under their own keys and runs Properties.store. Reading reverses this with
 * Properties.load, turns marked strings back into lists and moves the fixed keys out of the
 * parameters. Job id, submission id and job name are read back only by the extract methods, which
 * the String[] overload of transformReportDefinitions applies after parsing.
 */
package com.rensafen.r2w.component.reporting;

import com.rensafen.r2w.infrastructure.exception.service.RWReportingPersistenceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Helps persist report definitions of the Reporting Administration module.
 * 
 * It has methods that transform a SystemReportDefinition object to
 * a string and vice versa.  
 */
public class SystemReportDefinitionTransformer  {

	private static Logger logger = LoggerFactory.getRegisteredLogger(SystemReportDefinitionTransformer.class,
			  "(C) Copyright 2014 Example Vendor, Example City",
			  "$Id$");

	/**
	 * Prefix put in front of a list value after it is joined with "|", so reading can tell a list
	 * parameter from a plain string; it must sit at index 0 to be decoded.
	 */
	private final String LIST_MARKER_PREFIX = "__LIST_MARKER__";

	/**
	 * Property keys for the fixed fields. The extract methods search for the literals "job_id",
	 * "submission_id" and "job_name", so those three must keep matching the values declared here.
	 */
	private String DEF_REPORTING_TEMPLATES_DIRECTORY = "reporting_templates_directory";
	private String DEF_REPORT_ID_AS_STRING = "report_id_as_string";
	private String DEF_REPORT_TYPE = "report_type";
	private String DEF_CATALOG = "catalog";
	private String DEF_DESTINATION_TYPE = "destination_type";
	private String DEF_DESTINATION = "destination";
	private String DEF_DISPLAY_TYPE = "display_type";
	private String DEF_REPORT_TITLE = "report_title";
	private String DEF_REPORT_NAME = "report_name";
	private String DEF_CREATED_BY = "created_by";
	private String DEF_TIME_PERIOD = "time_period";
	private String DEF_STARTING_DATE_AS_STRING = "starting_date_as_string";
	private String DEF_ENDING_DATE_AS_STRING = "ending_date_as_string";
	private String DEF_ENDING_TIME_AS_STRING = "ending_time_as_string";
	private String DEF_STARTING_TIME_AS_STRING = "starting_time_as_string";
	private String DEF_SELECTED_ITEMS_ARRAY = "selected_items_array";
	private String DEF_DATA_FONT_SIZE_AS_STRING = "data_font_size_as_string";
	private String DEF_DATA_ROW_SHADING = "data_row_shading";
	private String DEF_DESTINATION_FOLDER = "destination_folder";
	private String DEF_INCLUDE_SUBFOLDERS = "include_subfolders";
	private String DEF_DESTINATION_FOLDER_ID = "destination_folder_id";
	private String DEF_FOLDER_TYPE = "folder_type";
	private String DEF_FOLDER_SPECIFIED = "folder_specified";
	private String DEF_FOLDER_SPECIFIED_ID = "folder_specified_id";
	private String DEF_DATE_TYPE = "date_type";
	private String DEF_NO_RETAIN_AFTER_LAST_GENERATION = "no_retain_after_last_generation";
	private String DEF_JOB_ID = "job_id";
	private String DEF_SUBMISSION_ID = "submission_id";
	private String DEF_JOB_NAME = "job_name";
	
	/**
	 * Working map for one conversion, filled by putSystemReportDefiniton or putPropertiesString
	 * and read by getPropertiesString or getSystemReportDefinition; each public method uses a new
	 * instance, so no state is shared between calls.
	 */
	private Map bigMap;

	/**
	 * Keys removed from the parameters map when reading. It relies on field initializers running
	 * in textual order: the key fields above are set before this array is built, so moving it
	 * above them would fill it with nulls.
	 */
	private final String[] excludedParameters = { DEF_REPORTING_TEMPLATES_DIRECTORY, DEF_REPORT_ID_AS_STRING, DEF_REPORT_TYPE, DEF_CATALOG, DEF_DESTINATION_TYPE, DEF_DESTINATION, DEF_DISPLAY_TYPE, DEF_REPORT_TITLE, DEF_REPORT_NAME, DEF_CREATED_BY, DEF_TIME_PERIOD, DEF_STARTING_DATE_AS_STRING, DEF_STARTING_TIME_AS_STRING, DEF_ENDING_DATE_AS_STRING, DEF_ENDING_TIME_AS_STRING, DEF_SELECTED_ITEMS_ARRAY, DEF_DATA_FONT_SIZE_AS_STRING, DEF_DATA_ROW_SHADING, DEF_DESTINATION_FOLDER, DEF_INCLUDE_SUBFOLDERS, DEF_DESTINATION_FOLDER_ID, DEF_FOLDER_TYPE, DEF_FOLDER_SPECIFIED, DEF_FOLDER_SPECIFIED_ID, DEF_DATE_TYPE, DEF_NO_RETAIN_AFTER_LAST_GENERATION, DEF_JOB_ID, DEF_SUBMISSION_ID, DEF_JOB_NAME };

	
	/**
	 * The Constructor is private to make sure that this cannot be instantiated
	 * directly by any code.
	 */
	private SystemReportDefinitionTransformer() {
		super();
		bigMap = new HashMap();
	}
	
	/**
	 * Transforms a SystemReportDefiniton to a Properties style String.
	 * The Properties String is the string that is stored in the database.
	 * 
	 * @param def the report definition to transform.
	 * @throws RWReportingPersistenceException 
	 */
	public static String transformToPropertiesString(SystemReportDefinition def) throws RWReportingPersistenceException {
		// A null definition gives null, and the List overload keeps such entries as null in its
		// array.
		if ( def == null ) {
			return null;
		}
		SystemReportDefinitionTransformer transformer = new SystemReportDefinitionTransformer();
    	// The map must be filled before getPropertiesString reads it.
    	transformer.putSystemReportDefiniton(def);
    	String propertiesString = transformer.getPropertiesString();
		logger.debug("Report Definition:  |" + propertiesString + "|");
    	return propertiesString;
	}
	
	/**
	 * Transforms a List of SystemReportDefinitionObjects to an array of Properties
	 * style Strings.
	 * 
	 */
	public static String [] transformReportDefinitions(List reportDefinitions) throws RWReportingPersistenceException {
		if (reportDefinitions == null) {
			return null;
		}
		
		// The result keeps the input order, one string per element.
		String [] reportDefinitionList = new String[reportDefinitions.size()];
		
		for (int i = 0; i < reportDefinitions.size(); i++) {
			// Each element must be a SystemReportDefinition; any other type throws
			// ClassCastException.
			reportDefinitionList[i] = transformToPropertiesString((SystemReportDefinition) reportDefinitions.get(i));
		}		

		return reportDefinitionList;
	}
	
	public static int extractJobIdFromReportDefinition(String reportDefinition) {
		if (reportDefinition != null) {
			// Takes the text between the first "job_id=" and the next "|!|". Every stored entry
			// ends with a line break, which becomes "|!|", so a terminator follows even the last
			// entry. Example: "...|!|job_id=42|!|..." gives 42. A null string or one without the
			// key gives 0.
			if (reportDefinition.indexOf("job_id") != -1) {
				String temp = reportDefinition.substring(reportDefinition.indexOf("job_id="));
				String jobIdStr = temp.substring(temp.indexOf("=") + 1, temp.indexOf("|!|"));
				return Integer.parseInt(jobIdStr);
			} else {
				return 0;
			}
		} 
		else {
			return 0;
		}
	}
	
	public static int extractSubmissionIdFromReportDefinition(String reportDefinition) {
		if (reportDefinition != null) {
			// Same parsing as extractJobIdFromReportDefinition, for "submission_id":
			// "submission_id=7|!|" gives 7, and a null string or an absent key gives 0.
			if (reportDefinition.indexOf("submission_id") != -1) {
				String temp = reportDefinition.substring(reportDefinition.indexOf("submission_id="));
				String jobIdStr = temp.substring(temp.indexOf("=") + 1, temp.indexOf("|!|"));
				return Integer.parseInt(jobIdStr);
			} else {
				return 0;
			}
		} 
		else {
			return 0;
		}
	}
	
	public static String extractJobNameFromReportDefinition(String reportDefinition) {
		if (reportDefinition != null) {
			// A null string or an absent key gives null rather than a name.
			if (reportDefinition.indexOf("job_name") != -1) {
				String temp = reportDefinition.substring(reportDefinition.indexOf("job_name="));
				// The name is taken between "job_name=" and the next "|!|". Any Properties
				// escape sequences in it are decoded as Properties.load would decode them.
				String jobName = unescapePropertyValue(temp.substring(temp.indexOf("=") + 1, temp.indexOf("|!|")));
				return jobName;
			} else {
				return null;
			}
		} 
		else {
			return null;
		}
	}

	/**
	 * Decodes a raw value by loading it as the value of the dummy key "v", so escapes are handled
	 * exactly as Properties.load handles them. Example: the stored text Q1\!x decodes to Q1!x. If
	 * loading fails, the raw text is returned unchanged.
	 */
	private static String unescapePropertyValue(String rawValue) {
		Properties props = new Properties();
		try {
			props.load(new StringReader("v=" + rawValue));
		} catch (IOException e) {
			return rawValue;
		}
		return props.getProperty("v", "");
	}
	

	/**
	 * Transforms a  Properties style string to a SystemReportDefinitionObjects .
	 * 
	 */
	public static SystemReportDefinition transformFromPropertiesString(String str) throws RWReportingPersistenceException {
		
		logger.debug("Report Definition:  |" + str + "|");
		
		if ( str == null ) {
			return null;
		}
		
		// Loading must happen before getSystemReportDefinition reads the map. The result does not
		// carry job id, submission id or job name; callers that need them use the extract methods.
		SystemReportDefinitionTransformer transformer = new SystemReportDefinitionTransformer();
		transformer.putPropertiesString(str);
		return transformer.getSystemReportDefinition();
	}	
	
	/**
	 * Transforms a List of Property type Strings to a List of
	 * SystemReportDefinitionObjects.
	 */
	public static List<SystemReportDefinition>  transformReportDefinitions(String [] reportDefinitions) throws RWReportingPersistenceException {
		if (reportDefinitions == null) {
			return null;
		}
		
		// The list is presized and keeps the input order.
		ArrayList<SystemReportDefinition>  reportDefinitionList = new ArrayList<SystemReportDefinition>(reportDefinitions.length);
		
	
		for (int i = 0; i < reportDefinitions.length; i++) {
		    SystemReportDefinition systemReportDefiition = transformFromPropertiesString(reportDefinitions[i]);
		    // The job fields are excluded from the parsed object, so they are read from the raw
		    // string here; when a key is missing, the extract methods give 0, 0 and null.
		    systemReportDefiition.setJobId(SystemReportDefinitionTransformer.extractJobIdFromReportDefinition(reportDefinitions[i]));
		    systemReportDefiition.setSubmissionId(SystemReportDefinitionTransformer.extractSubmissionIdFromReportDefinition(reportDefinitions[i]));
		    systemReportDefiition.setJobName(SystemReportDefinitionTransformer.extractJobNameFromReportDefinition(reportDefinitions[i]));
			reportDefinitionList.add(systemReportDefiition);
		}
		
		return reportDefinitionList;
	}	
	
	/*
	 * Loads a Properties style string (with "|!|" as the
	 * line separator) into the map, dropping null values
	 * and decoding list values.
	 */
	private void putPropertiesString(String propString) throws RWReportingPersistenceException {
		Properties props = new Properties();
		// Clearing first keeps keys from an earlier load out of this result.
		bigMap.clear();
		
		if (propString != null)	{	
			// Restores real line breaks so Properties.load sees one entry per line.
			// Properties.store writes a "!" inside a value as "\!", so a stored value never
			// contains "|!|" and is not split here.
			propString = propString.replaceAll("\\|!\\|", "\n");
			try {
				props.load(new ByteArrayInputStream(propString.getBytes()));
			} catch (IOException e) {
				logger.error("Persistence failed while storing Properties String in System Reports: ", e);
				throw new RWReportingPersistenceException(e);
			}
			
			// A Properties object holds no null values, so this step is a plain copy; list markers
			// are decoded only afterwards, on the String values.
			putAllDroppingNullValues(props, bigMap);
			decodeNonStringTypes(bigMap);
		} 

	}

	/*
	 * Converts the map to a Properties style String,
	 * with line breaks replaced by "|!|".
	 */
	private String getPropertiesString() throws RWReportingPersistenceException {
		Properties props = new Properties();
		OutputStream out = new ByteArrayOutputStream();
		// With a null header, store writes no comment of its own but still writes a timestamp
		// comment line first; load later skips it as a comment.
		String header = null;
		// Properties is a Hashtable, which rejects null values, so bigMap must hold none;
		// putAllDroppingNullValues and the null checks in putSystemReportDefiniton keep that rule.
		props.putAll(bigMap);

		try {
			// store expects String keys and values, which is why list values are encoded to
			// strings before this point. It escapes line breaks inside values, so raw line breaks
			// only separate entries.
			props.store(out, header);
		} catch (IOException e) {
			logger.error("Persistence failed while retrieving Properties String in System Reports: ", e);
			throw new RWReportingPersistenceException(e);
		}
		
		String propString = out.toString();
		// Both \n and \r\n separators become one "|!|"; for example "a=1\r\nb=2\r\n" becomes
		// "a=1|!|b=2|!|", so each entry ends with the terminator the extract methods rely on.
		propString = propString.replaceAll("[\n\r]+", "|!|");
		return propString;
	}

	/**
	 * This method stuffs a SystemReportDefinition Object into a Map.
	 * 
	 * @param systemReportDefinition
	 */
	private void putSystemReportDefiniton(SystemReportDefinition systemReportDefinition) {
		bigMap.clear();
		// Parameters go in first so the fixed fields written below replace any parameter that uses
		// the same key; on reading, such keys are removed from the parameters.
		Map parametersMap = systemReportDefinition.getReportParametersMap();
		putAllDroppingNullValues(parametersMap, bigMap);
		
		// Must run before the fixed fields are added, so only parameter lists get the marker; the
		// selected items below are joined without it and decoded by key instead.
		encodeNonStringTypes(bigMap);
		
		/*
		 * Put the non-parameter fields into the map.
		 */
		if (systemReportDefinition.getReportingTemplatesDirectory()  != null) {
			bigMap.put(DEF_REPORTING_TEMPLATES_DIRECTORY,  systemReportDefinition.getReportingTemplatesDirectory());
		}

		if (systemReportDefinition.getReportIdAsString()  != null) {
			bigMap.put(DEF_REPORT_ID_AS_STRING,  systemReportDefinition.getReportIdAsString());
		}

		if (systemReportDefinition.getReportType()  != null) {
			bigMap.put(DEF_REPORT_TYPE,  systemReportDefinition.getReportType());
		}

		if (systemReportDefinition.getCatalog()  != null) {
			bigMap.put(DEF_CATALOG,  systemReportDefinition.getCatalog());
		}

		// -1 means no destination type; any other value is stored in its string form.
		if (systemReportDefinition.getDestinationType()  != -1) {
			bigMap.put(DEF_DESTINATION_TYPE,  systemReportDefinition.getDestinationTypeAsString());
		}

		if (systemReportDefinition.getDestinationPath()  != null) {
			bigMap.put(DEF_DESTINATION,  systemReportDefinition.getDestinationPath());
		}

		if (systemReportDefinition.getDisplayType() != null) {
			bigMap.put(DEF_DISPLAY_TYPE,  systemReportDefinition.getDisplayType());
		}

		if (systemReportDefinition.getReportTitle() != null) {
			bigMap.put(DEF_REPORT_TITLE, systemReportDefinition.getReportTitle());
		}

		if (systemReportDefinition.getReportName()  != null) {
			bigMap.put(DEF_REPORT_NAME,  systemReportDefinition.getReportName());
		}

		if (systemReportDefinition.getCreatedBy()  != null) {
			bigMap.put(DEF_CREATED_BY,  systemReportDefinition.getCreatedBy());
		}

		if (systemReportDefinition.getTimePeriod()  != null) {
			bigMap.put(DEF_TIME_PERIOD,  systemReportDefinition.getTimePeriod());
		}

		if (systemReportDefinition.getStartingDateAsString()  != null) {
			bigMap.put(DEF_STARTING_DATE_AS_STRING,  systemReportDefinition.getStartingDateAsString());
		}

		if (systemReportDefinition.getEndingDateAsString()  != null) {
			bigMap.put(DEF_ENDING_DATE_AS_STRING,  systemReportDefinition.getEndingDateAsString());
		}

		if (systemReportDefinition.getStartingTimeAsString() != null) {
			bigMap.put(DEF_STARTING_TIME_AS_STRING,  systemReportDefinition.getStartingTimeAsString());
		}

		if (systemReportDefinition.getEndingTimeAsString() != null) {
			bigMap.put(DEF_ENDING_TIME_AS_STRING,  systemReportDefinition.getEndingTimeAsString());
		}

		if (systemReportDefinition.getSelectedItems() != null) {
			// Example: items A and B are stored as "A|B"; an empty list is stored as an empty
			// string.
			bigMap.put(DEF_SELECTED_ITEMS_ARRAY,  convertListOfStringsToSingleString(systemReportDefinition.getSelectedItems()));
		}

		if (systemReportDefinition.getDataFontSizeAsString() != null) {
			bigMap.put(DEF_DATA_FONT_SIZE_AS_STRING,  systemReportDefinition.getDataFontSizeAsString());
		}

		if (systemReportDefinition.getDataRowShading() != null) {
			bigMap.put(DEF_DATA_ROW_SHADING,  systemReportDefinition.getDataRowShading());
		}

		if (systemReportDefinition.getDestinationFolder() != null) {
			bigMap.put(DEF_DESTINATION_FOLDER,  systemReportDefinition.getDestinationFolder());
		}

		if (systemReportDefinition.getIncludeSubfoldersAsString() != null) {
			bigMap.put(DEF_INCLUDE_SUBFOLDERS,  systemReportDefinition.getIncludeSubfoldersAsString());
		}

		if (systemReportDefinition.getDestinationFolderId() != null) {
			bigMap.put(DEF_DESTINATION_FOLDER_ID,  systemReportDefinition.getDestinationFolderId());
		}

		if (systemReportDefinition.getFolderType() != null) {
			bigMap.put(DEF_FOLDER_TYPE,  systemReportDefinition.getFolderType());
		}

		if (systemReportDefinition.getFolderSpecified() != null) {
			bigMap.put(DEF_FOLDER_SPECIFIED,  systemReportDefinition.getFolderSpecified());
		}

		if (systemReportDefinition.getFolderSpecifiedId() != null) {
			bigMap.put(DEF_FOLDER_SPECIFIED_ID,  systemReportDefinition.getFolderSpecifiedId());
		}

		if (systemReportDefinition.getDateType() != null) {
			bigMap.put(DEF_DATE_TYPE,  systemReportDefinition.getDateType());
		}

		if (systemReportDefinition.getNoRetainAfterLastGenerationAsString() != null) {
			bigMap.put(DEF_NO_RETAIN_AFTER_LAST_GENERATION,  systemReportDefinition.getNoRetainAfterLastGenerationAsString());
		}

		// Job id and submission id are written even when 0, so the extract methods normally find
		// them.
		bigMap.put(DEF_JOB_ID,  ""+systemReportDefinition.getJobId());
		bigMap.put(DEF_SUBMISSION_ID,  ""+systemReportDefinition.getSubmissionId());

		if (systemReportDefinition.getJobName() != null) {
			bigMap.put(DEF_JOB_NAME,  systemReportDefinition.getJobName());
		}

	}
	
	/**
	 * Joins items with "|" and no trailing separator, so [x, y] gives "x|y" and an empty list
	 * gives "". Items must be Strings, and an item containing "|" reads back as several items.
	 */
	private String convertListOfStringsToSingleString(List list) {
		boolean alreadyGotOne = false;
		StringBuffer sb = new StringBuffer();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			if (alreadyGotOne) {
				sb.append("|");
			}
			String item = (String) iter.next();
			sb.append(item);
			alreadyGotOne = true;
		}
		
		return sb.toString();
	}

	private List convertSingleStringToListOfStrings(String s) {
		List list = null;
		if (s != null) {
			// split drops trailing empty strings, so "x|" gives [x]. The list from Arrays.asList
			// is fixed-size, so adding to it throws UnsupportedOperationException.
			String [] pieces =	s.split(("\\|"));
			list = Arrays.asList(pieces);
			// An empty input splits into a single empty item, so "" and a lone blank item both
			// come back as an empty list; a null input gives null.
			if (list.size() == 1) {
				// If there is only one element in the list, check whether it is an empty string
				if (((String)list.get(0)).trim().length() == 0) {
					// This code handles the case where the select items list is empty, represented
					// by a single zero-length string.  It should be converted into an empty list.
					list = new ArrayList();
				}
			}
		}
		
		return list;
	}

	/**
	 * This method builds a SystemReportDefinition Object from the
	 * values in the map.
	 */

	private SystemReportDefinition getSystemReportDefinition() {
		SystemReportDefinition systemReportDefinition = new SystemReportDefinition();
		
		
		// The parameters are a copy of the map, so removing the fixed keys from them leaves bigMap
		// intact for the lookups below.
		Map parametersMap = new HashMap();
		parametersMap.putAll(bigMap);
		
		/*
		 * Remove the non-parameter fields from the parameters map.
		 */
		for (int i = 0; i < excludedParameters.length; i++) {
			// Removing every fixed key, including job_id, submission_id and job_name, keeps them
			// out of the parameters; those three are not copied to the object here either.
			parametersMap.remove(excludedParameters[i]);
		}
		
		systemReportDefinition.setReportParametersMap(parametersMap);

		/*
		 * Copy the non-parameter fields into the 
		 * SystemReportDefinition object.
		 */
		systemReportDefinition.setReportingTemplatesDirectory( (String) bigMap.get(DEF_REPORTING_TEMPLATES_DIRECTORY) );
		// Each setter receives null when its key was absent from the string.
		systemReportDefinition.setReportIdAsString((String) bigMap.get(DEF_REPORT_ID_AS_STRING));
		systemReportDefinition.setReportType((String) bigMap.get(DEF_REPORT_TYPE));
		systemReportDefinition.setCatalog((String) bigMap.get(DEF_CATALOG));
		systemReportDefinition.setDestinationTypeAsString((String) bigMap.get(DEF_DESTINATION_TYPE));
		systemReportDefinition.setDestinationPath((String) bigMap.get(DEF_DESTINATION));
		systemReportDefinition.setDisplayType((String) bigMap.get(DEF_DISPLAY_TYPE));
		systemReportDefinition.setReportTitle((String) bigMap.get(DEF_REPORT_TITLE));
		systemReportDefinition.setReportName((String) bigMap.get(DEF_REPORT_NAME));
		systemReportDefinition.setCreatedBy((String) bigMap.get(DEF_CREATED_BY));
		systemReportDefinition.setTimePeriod((String) bigMap.get(DEF_TIME_PERIOD));
		systemReportDefinition.setStartingDateAsString((String) bigMap.get(DEF_STARTING_DATE_AS_STRING));
		systemReportDefinition.setEndingDateAsString((String) bigMap.get(DEF_ENDING_DATE_AS_STRING));
		systemReportDefinition.setStartingTimeAsString((String) bigMap.get(DEF_STARTING_TIME_AS_STRING));
		systemReportDefinition.setEndingTimeAsString((String) bigMap.get(DEF_ENDING_TIME_AS_STRING));
		// Selected items were stored without the list marker, so they are split here by key; a
		// missing entry gives a null list.
		systemReportDefinition.setSelectedItems(convertSingleStringToListOfStrings((String) bigMap.get(DEF_SELECTED_ITEMS_ARRAY)));
		systemReportDefinition.setDataFontSizeAsString((String) bigMap.get(DEF_DATA_FONT_SIZE_AS_STRING));
		systemReportDefinition.setDataRowShading((String) bigMap.get(DEF_DATA_ROW_SHADING));
		systemReportDefinition.setDestinationFolder((String) bigMap.get(DEF_DESTINATION_FOLDER));
		systemReportDefinition.setIncludeSubfoldersAsString((String) bigMap.get(DEF_INCLUDE_SUBFOLDERS));
		systemReportDefinition.setDestinationFolderId((String) bigMap.get(DEF_DESTINATION_FOLDER_ID));
		systemReportDefinition.setFolderType((String) bigMap.get(DEF_FOLDER_TYPE));
		systemReportDefinition.setFolderSpecified((String) bigMap.get(DEF_FOLDER_SPECIFIED));
		systemReportDefinition.setFolderSpecifiedId((String) bigMap.get(DEF_FOLDER_SPECIFIED_ID));
		systemReportDefinition.setDateType((String) bigMap.get(DEF_DATE_TYPE));
		systemReportDefinition.setNoRetainAfterLastGenerationAsString((String) bigMap.get(DEF_NO_RETAIN_AFTER_LAST_GENERATION));

		return systemReportDefinition;
	}

	/**
	 * Replacing the value of an existing key while iterating the entry set is not a structural
	 * change to the HashMap, so the iterator stays valid. Example: [x, y] becomes
	 * "__LIST_MARKER__x|y".
	 */
	private void encodeNonStringTypes(Map map) {
		Set entries = map.entrySet();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			if ((entry.getValue() != null)
					&& (entry.getValue() instanceof List)) {
				List list = (List)entry.getValue();
				map.put(entry.getKey(), LIST_MARKER_PREFIX + convertListOfStringsToSingleString(list));
			} 
		}
	}
	
	/**
	 * Every value loaded from Properties is a String, so the cast holds. Only values starting with
	 * the marker are turned into lists: "__LIST_MARKER__x|y" becomes [x, y], and the bare marker
	 * becomes an empty list.
	 */
	private void decodeNonStringTypes(Map map) {
		Set entries = map.entrySet();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (entry.getValue() != null) {
				String stringValue = (String) entry.getValue();
				if (stringValue.indexOf(LIST_MARKER_PREFIX) == 0) {
					String stringWithoutMarker = stringValue.substring(LIST_MARKER_PREFIX.length());
					List list = convertSingleStringToListOfStrings(stringWithoutMarker);
					map.put(entry.getKey(), list);
				}
			} 
		}
	}

	/**
	 * Copies only non-null values so the map can later go into a Properties object, which throws
	 * NullPointerException on null values; a key with a null value is left out entirely.
	 */
	private void putAllDroppingNullValues(Map sourceMap, Map targetMap) {
		Set entries = sourceMap.entrySet();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (entry.getValue() != null) {
				targetMap.put(entry.getKey(), entry.getValue());
			} 
		}		
	}
}
