package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ws.wso.search.Condition;
import com.rensafen.r2w.ws.wso.search.Operation;
import com.rensafen.r2w.ws.wso.search.Result;
import com.rensafen.r2w.ws.wso.search.ReturnField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SimpleUrlValidator
{
	/**
	 * The logger is registered once for the class with these two strings and is shared by every
	 * instance.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(SimpleUrlValidator.class,
			"(C) Copyright 2014 Example Software B.V., Sampletown, The Netherlands", "$Id$");

	/**
	 * Method to validate the simple url query and result. Currently validates
	 * the conditions of the query, and the result part of the simple url
	 * request.
	 * 
	 * @param paramsMap
	 *            Map<String,String[]> - map of url params
	 * 
	 * @return true if the url is valid
	 * 
	 */
	public boolean validateUrl(Map<String, String[]> paramsMap) throws IllegalArgumentException
	{

		// Valid by default
		boolean isValid = true;

		// Validate Catalog
		isValid = validateCatalogName(paramsMap);

		if (!isValid)
		{
			// Catalog name null or empty string
			logger.error("URL validation failed. catalog name invalid or not specified");
			// The exception carries the same text that is logged, so the caller sees why the URL
			// was rejected.
			throw new IllegalArgumentException("URL validation failed. catalog name invalid or not specified");
		}

		// Validate Conditions
		isValid = validateConditions(paramsMap);

		if (!isValid)
		{
			logger.error("URL validation failed.  invalid condition clause");
			throw new IllegalArgumentException("URL validation failed.  invalid condition clause");
		}

		// Validate Content
		isValid = validateContent(paramsMap);

		if (!isValid)
		{
			logger.error("URL validation failed. content clause invalid");
			throw new IllegalArgumentException("URL validation failed.  content clause invalid");
		}

		isValid = validateResult(paramsMap);

		if (!isValid)
		{
			logger.error("URL validation failed. result clause invalid");
			throw new IllegalArgumentException("URL validation failed. result clause invalid");
		}

		// Validate operator if present in URL call
		isValid = validateOperator(paramsMap);

		if (!isValid)
		{
			logger.error("URL validation failed. operator invalid");
			throw new IllegalArgumentException("URL validation failed. operator invalid");
		}

		// Validate Level
		isValid = validateLevel(paramsMap);

		if (!isValid)
		{
			logger.error("URL validation failed. level invalid");
			throw new IllegalArgumentException("URL validation failed. level invalid");
		}

		// Validate Format
		isValid = validateFormat(paramsMap);

		if (!isValid)
		{
			logger.error("URL validation failed. format invalid");
			throw new IllegalArgumentException("URL validation failed. format invalid");
		}

		// Every failure throws, so the method only ever returns true.
		return isValid;
	}

	/**
	 * 
	 * Method to validate the condition portion of the simple url
	 * 
	 * @param paramsMap
	 *            Map<String,String[]>
	 * 
	 * @return boolean - true = valid, false = invalid
	 * 
	 */
	private boolean validateConditions(Map<String, String[]> paramsMap)
	{
		// These are the condition positions seen so far. They are used to reject duplicates and
		// then to check that the positions run 1..n without gaps.
		List<Integer> uniqueCount = new ArrayList<Integer>();

		// Flag to indicate search conditions found - boolean primitive default
		// false
		boolean queryParamFound = false;

		// Count 1 condition found flag
		boolean count1Found = false;

		// Loop through the Map 1 time
		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			// Get the param name
			String queryParam = entry.getKey();

			// Get the values
			String[] values = paramsMap.get(queryParam);

			// Take first
			String value = values[0];

			// Lowercase
			queryParam = queryParam.toLowerCase();

			// The key is lowercased first, so this prefix is compared against the lowercase form
			// of the parameter name.
			if (queryParam.startsWith(SimpleUrlInputParser.QUERY_CONDITION_MATCH))
			{
				// Turn boolean flag on
				queryParamFound = true;

				// A blank or whitespace-only condition value rejects the whole URL, not just this
				// condition.
				if (value == null || value.trim().equalsIgnoreCase(""))
				{
					// Empty value not allowed
					return false;
				}

				// String array
				String[] paramNameParts = queryParam.split(SimpleUrlInputParser.UNDERSCORE);

				// It is a valid condition if it has 4 name parts
				if (paramNameParts.length == SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MAX)
				{
					// The name parts are lowercased, so they must match the enum constant names
					// exactly in that form. An unmatched name makes valueOf throw
					// IllegalArgumentException out of validateUrl.
					Condition.Comparator comparator = Condition.Comparator.valueOf(paramNameParts[SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MAX - SimpleUrlInputParser.COUNT_1]);
					Condition.Name name = Condition.Name.valueOf(paramNameParts[SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MAX - SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MIN]);
					// A position that is not an integer throws NumberFormatException instead of
					// returning false.
					int count = Integer.parseInt(paramNameParts[SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MIN - SimpleUrlInputParser.COUNT_1]);

					// Set flag if count has been found
					if (count == SimpleUrlInputParser.COUNT_1)
					{
						count1Found = true;
					}
					if (comparator == null || name == null)
					{
						return false;
					}
					else
					{
						// Check for duplicate condition positions
						if (uniqueCount.contains(count))
						{
							return false;
						}
						// Add to list
						uniqueCount.add(count);
					}
				}
				else if (paramNameParts.length == SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MIN)
				{
					// This shorter form carries no comparator part, so only the name and the
					// position are checked.
					Condition.Name name = Condition.Name.valueOf(paramNameParts[SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MAX - SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MIN]);
					int count = Integer.parseInt(paramNameParts[SimpleUrlInputParser.COUNT_UNDERSCORE_QC_MIN - SimpleUrlInputParser.COUNT_1]);
					// Set flag if count has been found
					if (count == SimpleUrlInputParser.COUNT_1)
					{
						count1Found = true;
					}

					if (name == null)
					{
						return false; // invalid condition pattern
					}
					else
					{
						// Check for duplicate condition positions
						if (uniqueCount.contains(count))
						{
							return false;
						}
						// Add to list
						uniqueCount.add(count);
					}

				}
			}
		} // Loop to next param in map

		// Set to false if query param not found
		if (queryParamFound != true)
		{
			// A URL without any condition parameter is rejected.
			return false;
		}

		// count the added conditions by position
		// sort the conditions
		// count 1 flag is found, then check the series is ordered properly
		if (count1Found != true)
		{
			// Count 1 flag not found - pattern incorrect
			return false;
		}

		// Sort the condition positions
		Collections.sort(uniqueCount);

		// Check the pattern
		int prevCount = 0;

		// Checking for correct sequence
		for (int i : uniqueCount)
		{
			// The sorted positions must be exactly 1, 2, 3 and so on. For example, 1,2,4 fails at
			// 4, and 0,1 fails at 0 because the first position must be 1.
			if (i != prevCount + 1)
			{
				// Incorrect pattern
				return false;
			}
			else
			{
				prevCount = i;
			}
		}

		// Default condition validation success
		return true;
	}

	/**
	 * 
	 * Method to validate the content portion of the simple URL
	 * 
	 * @param paramsMap
	 *            Map<String, String[]>
	 * 
	 * @return boolean - true = valid, false = invalid
	 * 
	 */
	private boolean validateContent(Map<String, String[]> paramsMap)
	{
		// Content format param only - currently
		String contentFormat = getParamValueByLookup(paramsMap, SimpleUrlInputParser.RETURN_CONTENT_FORMAT_MATCH);
		String returnFields = getParamValueByLookup(paramsMap, SimpleUrlInputParser.RETURN_FIELDS_MATCH);
		String relations = getParamValueByLookup(paramsMap, SimpleUrlInputParser.RETURN_RELATIONS_MATCH);

		// Method returns true if content is not null
		if (contentFormat != null && !contentFormat.trim().equalsIgnoreCase(""))
		{
			// Only presence is tested here, so a return-fields or relations parameter with an
			// empty value still conflicts with a content format.
			if (returnFields == null && relations == null)
			{
				// Content only
				return true;
			}
			else
			{
				// Invalid request because both content and result elements
				// exist in input; only one or the other is allowed
				return false;
			}
		}
		else
		{
			// Validate result object
			if (returnFields == null && relations == null)
			{
				// Content null, Result is null
				return false;
			}
			else
			{
				// Content is null, Result is not null,
				// Use Result element to build query
				return true;
			}
		}
	}

	/**
	 * 
	 * Method to validate the return fields and relations portion of the simple
	 * URL
	 * 
	 * @param paramsMap
	 *            Map<String, String[]>
	 * 
	 * @return boolean - true=valid, false = invalid
	 * 
	 */
	private boolean validateResult(Map<String, String[]> paramsMap)
	{
		String returnFields = getParamValueByLookup(paramsMap, SimpleUrlInputParser.RETURN_FIELDS_MATCH);
		String relations = getParamValueByLookup(paramsMap, SimpleUrlInputParser.RETURN_RELATIONS_MATCH);
		String contentFormat = getParamValueByLookup(paramsMap, SimpleUrlInputParser.RETURN_CONTENT_FORMAT_MATCH);

		// Here a blank return-fields or relations value counts as absent, but the content format
		// is treated as absent only when null.
		if ((returnFields == null || returnFields.trim().equalsIgnoreCase(""))
				&& (relations == null || relations.trim().equalsIgnoreCase("")))
		{
			// Return fields & relations both empty - check for valid content
			if (contentFormat == null)
			{
				// No result elements and no content - invalid pattern
				return false;
			}
			else
			{
				// Result elements null, Content is not null, OK
				return true;
			}
		}
		else
		{
			// Check for content param
			if (contentFormat != null)
			{
				// Content and Return Fields/Relations - invalid
				return false;
			}
			else
			{
				// Validate return fields, relations ok null
				return validateReturnFields(paramsMap);
			}
		}
	}

	/**
	 * 
	 * Method to validate the return fields portion of the simple url
	 * 
	 * @param paramsMap
	 *            Map<String,String[]>
	 * 
	 * @return boolean - true = valid, false = invalid
	 * 
	 */
	private boolean validateReturnFields(Map<String, String[]> paramsMap)
	{
		// Loop through the Map
		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			// Only the first value of a repeated parameter is checked. Later values are ignored.
			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			// Lowercase for match
			queryParam = queryParam.toLowerCase();

			// This is a prefix match, so every key that starts with the return-fields name is
			// checked.
			if (queryParam.startsWith(SimpleUrlInputParser.RETURN_FIELDS_MATCH))
			{
				// Split on comma -- Get the rest of the values
				String[] valueParts = value.split(",");

				for (int i = 0; i < valueParts.length; i++)
				{
					// Each comma-separated part must equal a ReturnFieldName constant exactly,
					// including case and spaces. In "a, b" the part " b" makes valueOf throw
					// IllegalArgumentException.
					ReturnField.ReturnFieldName returnFieldName = ReturnField.ReturnFieldName.valueOf(valueParts[i]);
					// Check for null - invalid name type
					if (returnFieldName == null)
					{
						return false; // invalid return field name value
					}
				}
			}
		}
		// Control reaches here, valid return fields
		return true;
	}

	/**
	 * 
	 * Method to extract the string corresponding to the lookupParam passed in.
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * @param lookupParam
	 *            (String) - parameter name to locate value for
	 * 
	 * 
	 * @return String value for lookupParam element
	 * 
	 */
	private String getParamValueByLookup(Map<String, String[]> paramsMap, String lookupParam)
	{
		// This holds the value for any looked-up parameter, not only the content format.
		String contentFormat = null;

		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			queryParam = queryParam.toLowerCase(); // lowercase for matching

			// The whole name must match, ignoring case, unlike the prefix matches used elsewhere.
			// If two keys differ only in case, the map's iteration order decides which one wins.
			if (queryParam.equalsIgnoreCase(lookupParam))
			{
				contentFormat = value;
				// Done Loop
				break;
			}
		}

		// Returns null when no key matches, and callers treat null as absent.
		return contentFormat;
	}

	/**
	 * 
	 * Method to validate the operator in the simple url
	 * 
	 * @param paramsMap
	 *            Map<String,String[]>
	 * 
	 * 
	 * @return boolean - true=valid, false = invalid
	 * 
	 */
	private boolean validateOperator(Map<String, String[]> paramsMap)
	{
		Operation.LogicalOperator operator = null;

		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			queryParam = queryParam.toLowerCase(); // lowercase for matching

			// The operator is optional. Its value is not lowercased, so it must match a
			// LogicalOperator constant exactly, otherwise valueOf throws.
			if (queryParam.startsWith(SimpleUrlInputParser.OPERATOR_MATCH))
			{
				// Get the enum logical operator value object
				operator = Operation.LogicalOperator.valueOf(value);
				if (operator == null)
				{
					return false;
				}
			}
		}

		// Reached when no operator parameter exists or every operator value parsed.
		return true;
	}

	/**
	 * 
	 * Method to validate the format in the simple url
	 * 
	 * 
	 * @param paramsMap
	 *            Map<String,String[]>
	 * 
	 * @return boolean - true = valid, false = invalid
	 * 
	 */
	private boolean validateFormat(Map<String, String[]> paramsMap)
	{
		Result.Format format = null;

		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			queryParam = queryParam.toLowerCase(); // lowercase for matching

			// The format is optional. The value must match a Result.Format constant exactly,
			// otherwise valueOf throws.
			if (queryParam.startsWith(SimpleUrlInputParser.RETURN_FORMAT_MATCH))
			{
				// Get the enum format value object
				format = Result.Format.valueOf(value);
				if (format == null)
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 
	 * Method to validate the level in the simple url.
	 * 
	 * @param paramsMap
	 *            Map<String, String[]>
	 * 
	 * @return boolean - true = valid, false = invalid
	 * 
	 */
	private boolean validateLevel(Map<String, String[]> paramsMap)
	{
		Result.Level level = null;

		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			queryParam = queryParam.toLowerCase(); // lowercase for matching

			// The level is optional. The value must match a Result.Level constant exactly,
			// otherwise valueOf throws.
			if (queryParam.startsWith(SimpleUrlInputParser.RETURN_LEVEL_MATCH))
			{
				// Get the enum level value object
				level = Result.Level.valueOf(value);
				if (level == null)
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 
	 * Method to validate catalog name
	 * 
	 * @param paramsMap
	 *            Map<String,String[]>
	 * 
	 * @return boolean - true = valid, false = invalid
	 * 
	 */
	private boolean validateCatalogName(Map<String, String[]> paramsMap)
	{
		String catalogName = getParamValueByLookup(paramsMap, SimpleUrlInputParser.CATALOG_NAME_MATCH);
		// A whitespace-only catalog name is rejected the same as a missing one.
		if (catalogName == null || catalogName.trim().equalsIgnoreCase(""))
		{
			// Catalog name null - invalid condition
			return false;
		}
		else
		{
			// Catalog name is ok
			return true;
		}
	}

}
