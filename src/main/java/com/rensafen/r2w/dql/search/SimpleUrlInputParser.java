package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ws.wso.search.Condition;
import com.rensafen.r2w.ws.wso.search.Content;
import com.rensafen.r2w.ws.wso.search.Operation;
import com.rensafen.r2w.ws.wso.search.Query;
import com.rensafen.r2w.ws.wso.search.Relation;
import com.rensafen.r2w.ws.wso.search.Result;
import com.rensafen.r2w.ws.wso.search.ReturnField;
import com.rensafen.r2w.ws.wso.search.SearchRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SimpleUrlInputParser parses the SimpleUrl input parameters and assembles
 * the SearchRequest object
 * 
 * 
 */
public class SimpleUrlInputParser implements InputParser
{
	private static Logger logger = LoggerFactory.getRegisteredLogger(SimpleUrlInputParser.class,
			"(C) Copyright 2014 Example Software B.V., Sampletown, The Netherlands", "$Id$");

	/* Base URL Path Info that starts a SIMPLE URL Request */
	public static final String SIMPLE_URL_PATH_INFO = "/simple";

	/* Param Name Constants in SIMPLE URL Query */
	public static final String QUERY_CONDITION_MATCH = "qc_";
	/**
	 * Parameter names are lowercased before matching. q_combine, qc_, r_fields, r_relations, f and
	 * l are matched as prefixes; c and r_content must match the whole name.
	 */
	public static final String OPERATOR_MATCH = "q_combine";
	public static final String UNDERSCORE = "_";
	public static final String COMMA = ",";
	/**
	 * A qc_ name split on underscores must give 4 or 3 parts. The name is read from index 4 - 3 =
	 * 1 and, with 4 parts, the comparator from index 4 - 1 = 3.
	 */
	public static final int COUNT_UNDERSCORE_QC_MAX = 4;
	public static final int COUNT_UNDERSCORE_QC_MIN = 3;
	public static final int COUNT_1 = 1;
	public static final String RETURN_FIELDS_MATCH = "r_fields";
	public static final String RETURN_RELATIONS_MATCH = "r_relations";
	/**
	 * As one-letter prefixes, any parameter whose lowercased name starts with f is read as the
	 * format, and any starting with l as the level.
	 */
	public static final String RETURN_FORMAT_MATCH = "f";
	public static final String RETURN_LEVEL_MATCH = "l";
	public static final String RETURN_CONTENT_FORMAT_MATCH = "r_content";
	public static final String CATALOG_NAME_MATCH = "c";

	/**
	 * Method to retrieve the query element of the search request. The Query
	 * element consists of a list of conditions connected by logical operators.
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return Query (object)
	 * 
	 */
	@Override
	public Query extractQuery(Map<String, String[]> paramsMap)
	{
		// Get the catalog name
		String catalogName = extractCatalogName(paramsMap);

		// Create a new Query Object
		Query query = new Query();
		// The catalog name may be null here; validateSearchRequest rejects it later.
		query.setCatalogName(catalogName);

		// Retrieve conditions from params map
		List<Condition> conditions = getConditions(paramsMap);

		// Two or more conditions are wrapped in one operation, and a single condition is set
		// directly. With none, both stay unset and validateSearchQuery returns false.
		if (conditions != null && conditions.size() > 1)
		{
			// Extract Logical Operator and add to Query object
			Operation.LogicalOperator operator = getOperator(paramsMap);

			if (operator != null)
			{
				Operation operation = new Operation(operator);
				operation.setConditions(conditions);
				query.setOperation(operation);
			}
			else
			{
				// Operator was not specified, use the default operation
				Operation operation = new Operation();
				operation.setConditions(conditions);
				query.setOperation(operation);
			}
		}
		else if (conditions != null && conditions.size() == 1)
		{
			// Condition only
			query.setCondition(conditions.get(0));
		}
		return query;
	}

	/**
	 * 
	 * Method to retrieve the operator passed in to SIMPLE URL by q_combine match key
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return Operation.LogicalOperator, null if not specified
	 * 
	 */
	private Operation.LogicalOperator getOperator(Map<String, String[]> paramsMap)
	{
		Operation.LogicalOperator operator = null;

		// The first matching entry wins. Iteration order depends on the map implementation, so
		// with several matching keys the choice is not fixed.
		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			queryParam = queryParam.toLowerCase(); // lowercase for matching

			if (queryParam.startsWith(OPERATOR_MATCH))
			{
				// Get the enum logical operator value object
				logger.debug("SimpleUrlInputParser Operator: " + value);
				// The value is not lowercased, so it must match an enum constant name exactly. An
				// unknown name throws IllegalArgumentException.
				operator = Operation.LogicalOperator.valueOf(value);
				// Done Loop
				break;
			}
		}

		return operator;
	}

	/**
	 * 
	 * Method to retrieve the list of condition objects from the Simple URL
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return List<Condition> conditions
	 * 
	 * 
	 */
	private List<Condition> getConditions(Map<String, String[]> paramsMap)
	{
		// New list to hold conditions from url extraction
		List<Condition> conditions = new ArrayList<Condition>();

		// Loop through the Map
		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // NAME

			String[] values = paramsMap.get(queryParam); // VALUES

			// Only the first value of a repeated parameter is used; a zero-length array would
			// throw ArrayIndexOutOfBoundsException.
			String value = values[0]; // only first

			// Lowercase for match
			queryParam = queryParam.toLowerCase();

			// Check for match to condition pattern
			if (queryParam.startsWith(QUERY_CONDITION_MATCH))
			{
				// String array
				String[] paramNameParts = queryParam.split(UNDERSCORE);

				// It is a valid condition if it has 4 name parts
				if (paramNameParts.length == COUNT_UNDERSCORE_QC_MAX)
				{
					// Get the Comparator from the name
					Condition.Comparator comparator = Condition.Comparator.valueOf(paramNameParts[COUNT_UNDERSCORE_QC_MAX - COUNT_1]);

					// Get the Condition name from the param name
					Condition.Name name = Condition.Name.valueOf(paramNameParts[COUNT_UNDERSCORE_QC_MAX - COUNT_UNDERSCORE_QC_MIN]);

					// Example: qc_a_b_c splits into qc, a, b, c. The name comes from a and the
					// comparator from c; b is not read. Both come from the lowercased key, so
					// valueOf only matches constants whose names are exactly that text, and throws
					// IllegalArgumentException otherwise.
					Condition condition = new Condition(name, value, comparator);
					logger.debug("SimpleUrlInputParser Condition Name: " + name + ", Value: " + value + ", Comparator: " + comparator.name());
					// Add to list
					conditions.add(condition);
				}
				else if (paramNameParts.length == COUNT_UNDERSCORE_QC_MIN)
				{
					// Build the condition with the default comparator

					// Get the Condition name from the param name
					Condition.Name name = Condition.Name.valueOf(paramNameParts[COUNT_UNDERSCORE_QC_MAX - COUNT_UNDERSCORE_QC_MIN]);

					// Generate the Condition
					Condition condition = new Condition(name, value);
					logger.debug("SimpleUrlInputParser Condition Name: " + name + ", Value: " + value + ", Comparator: " + condition.getComparator().name());
					// Add to list
					conditions.add(condition);
				}
			}
		} // Loop to next param in map

		// Names that split into other part counts are skipped without a log. The list is empty,
		// never null, when nothing matches.
		return conditions;
	}

	/**
	 * Method to retrieve the result element of the search request. The result
	 * element consists of a list of return fields, relations, and the expected
	 * output format. Constructors with default values are used when format or
	 * level are not specified.
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return Result (object)
	 * 
	 */
	@Override
	public Result extractResult(Map<String, String[]> paramsMap)
	{
		// Create a new Result Object
		Result result = new Result();

		// Get the return fields from SIMPLE URL
		List<ReturnField> returnFields = getReturnFields(paramsMap);

		// Get the relations from SIMPLE URL
		List<Relation> relations = getRelations(paramsMap);

		// Return null if return fields and relations are both empty
		if (returnFields != null && returnFields.size() == 0)
		{
			// getReturnFields and getRelations never return null, so this only tests for two empty
			// lists. A null result with no content then fails validateSearchRequest.
			if (relations != null && relations.size() == 0)
			{
				return null;
			}
		}

		// Get the format - may be null
		Result.Format format = getFormat(paramsMap);

		// Get the level
		Result.Level level = getLevel(paramsMap);

		// Format and Level specified
		if (format != null && level != null)
		{
			// When neither level nor format is given, the no-argument Result created above is
			// kept.
			result = new Result(level, format);
		}
		else if (level != null && format == null)
		{
			// Level specified, Format null - use default format
			result = new Result(level);
		}
		else if (level == null && format != null)
		{
			// level is null, format is specified
			result = new Result(format);
		}

		// Set the return fields - start with list
		result.setReturnFields(returnFields);

		// Set relations
		result.setRelations(relations);

		return result;
	}

	/**
	 * Method to retrieve the list of return fields from the Simple URL Input.
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return List<ReturnField> filter element
	 * 
	 */
	private List<ReturnField> getReturnFields(Map<String, String[]> paramsMap)
	{
		// New list to hold return fields from url extraction
		List<ReturnField> returnFields = new ArrayList<ReturnField>();

		// Loop through the Map
		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			// Lowercase for match
			queryParam = queryParam.toLowerCase();

			if (queryParam.startsWith(RETURN_FIELDS_MATCH))
			{
				// All names come from the one comma-separated value of the first matching
				// parameter. Each part must be an exact enum constant name, or valueOf throws
				// IllegalArgumentException.
				String[] valueParts = value.split(COMMA);

				for (int i = 0; i < valueParts.length; i++)
				{
					logger.debug("SimpleUrlInputParser Return Fields " + i + ": " + valueParts[i]);
					ReturnField.ReturnFieldName returnFieldName = ReturnField.ReturnFieldName.valueOf(valueParts[i]);
					// Create the return field
					ReturnField returnField = new ReturnField();
					// Set the name
					returnField.setReturnFieldName(returnFieldName);
					returnFields.add(returnField);
				}
				// Call is done, get out of loop
				break;
			}
		}

		return returnFields;
	}

	/**
	 * 
	 * Method to retrieve the list of return relations from the Simple URL
	 * Input.
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return List<Relation> filter element
	 * 
	 * 
	 */
	private List<Relation> getRelations(Map<String, String[]> paramsMap)
	{
		// New list to hold relations from url extraction
		List<Relation> relations = new ArrayList<Relation>();

		// Loop through the Map
		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			// Lowercase for match
			queryParam = queryParam.toLowerCase();

			if (queryParam.startsWith(RETURN_RELATIONS_MATCH))
			{
				// Same rules as the return fields: one parameter, comma-separated parts, and exact
				// enum constant names.
				String[] valueParts = value.split(COMMA);

				for (int i = 0; i < valueParts.length; i++)
				{
					logger.debug("SimpleUrlInputParser Relation " + i + ": " + valueParts[i]);
					Relation.RelationName relationName = Relation.RelationName.valueOf(valueParts[i]);
					Relation relation = new Relation();
					relation.setRelationName(relationName);
					relations.add(relation);
				}
				// Call is done, get out of loop
				break;
			}
		}

		return relations;
	}

	/**
	 * 
	 * Method to retrieve the format of the result from the Simple URL Input.
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return Result.Format - Enum tag of Result.Format object, null possible
	 * 
	 */
	private Result.Format getFormat(Map<String, String[]> paramsMap)
	{
		Result.Format format = null;

		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			queryParam = queryParam.toLowerCase(); // lowercase for matching

			if (queryParam.startsWith(RETURN_FORMAT_MATCH))
			{
				// Get the enum format value object
				logger.debug("SimpleUrlInputParser Format: " + value);
				format = Result.Format.valueOf(value);
				// Done Loop
				break;
			}
		}

		return format;
	}

	/**
	 * 
	 * Method to retrieve the level enum from the Simple URL Input
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return Result.Level, null possible
	 */
	private Result.Level getLevel(Map<String, String[]> paramsMap)
	{
		Result.Level level = null;

		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			queryParam = queryParam.toLowerCase(); // lowercase for matching

			if (queryParam.startsWith(RETURN_LEVEL_MATCH))
			{
				// Get the enum level value object
				logger.debug("SimpleUrlInputParser Level: " + value);
				level = Result.Level.valueOf(value);
				// Done Loop
				break;
			}
		}

		return level;
	}

	/**
	 * Method to retrieve the content element of the SearchRequest.
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return Content element
	 * 
	 */
	@Override
	public Content extractContent(Map<String, String[]> paramsMap)
	{
		// Get the content format
		String contentFormat = getParamValueByLookup(paramsMap, RETURN_CONTENT_FORMAT_MATCH);

		// Set the content format and return the Content element
		if (contentFormat != null && !contentFormat.trim().equalsIgnoreCase(""))
		{
			logger.debug("SimpleUrlInputParser Content Format: " + contentFormat);
			// A whitespace-only format is treated as absent, so the result parameters get parsed
			// instead.
			return new Content(contentFormat);
		}
		else
		{
			return null;
		}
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
		String contentFormat = null;

		for (Map.Entry<String, String[]> entry : paramsMap.entrySet())
		{
			String queryParam = entry.getKey(); // Name

			String[] values = paramsMap.get(queryParam); // values

			String value = values[0]; // only first

			queryParam = queryParam.toLowerCase(); // lowercase for matching

			// Unlike the prefix lookups this needs the whole name, ignoring case, so c matches but
			// catalog does not.
			if (queryParam.equalsIgnoreCase(lookupParam))
			{
				contentFormat = value;
				// Done Loop
				break;
			}
		}

		return contentFormat;
	}

	/**
	 * Method to retrieve the catalog in the Simple URL Input.
	 * 
	 * @param paramsMap
	 *            (Map) - map of url params
	 * 
	 * @return catalogName
	 * 
	 */
	@Override
	public String extractCatalogName(Map<String, String[]> paramsMap)
	{
		String catalogName = getParamValueByLookup(paramsMap, CATALOG_NAME_MATCH);
		logger.debug("SimpleUrlInputParser Catalog Name: " + catalogName);
		return catalogName;
	}

	/**
	 * Method to build the SearchRequest object based upon query, and either the
	 * result or the content depending upon which is passed in.
	 * 
	 * @param query
	 *            Query object
	 * @param result
	 *            Result Object
	 * @param content
	 *            Content Object
	 * 
	 * @return SearchRequest - final object for search
	 * 
	 * 
	 */
	@Override
	public SearchRequest buildSearchRequest(Query query, Result result, Content content)
	{
		// Return Search request constructed with either result or content
		SearchRequest request = new SearchRequest();
		// Set the search request elements
		request.setQuery(query);
		// Both result and content may be set; validateSearchRequest then checks only the result.
		request.setResult(result);
		request.setContent(content);
		return request;
	}

	/**
	 * 
	 * Method to parse a string containing URL parameters (query fields) and
	 * convert into the query params map.
	 * 
	 * @param input
	 *            String containing URL parameters for query
	 * 
	 * @return Map<String, String[]> paramsMap
	 * 
	 */
	public Map<String, String[]> getParamsMapFromString(String input)
	{
		// Duplicate keys overwrite, so the last occurrence wins. Example: a=1&b=2=3&a=4 gives a ->
		// [4] and b -> [2], since text after a second = is dropped. No URL decoding is done.
		Map<String, String[]> paramsMap = new HashMap<String, String[]>(); // Initialize
																			// map
		// Split by parameters & delimiter
		String[] splitByAmp = input.split("&");

		// Loop and split into name, value
		for (String anEntry : splitByAmp)
		{
			// Split entry string by equal sign
			String[] keyValuePair = anEntry.split("=");

			// First entry is key
			String key = keyValuePair[0];
			// Second entry is value
			String value = keyValuePair.length > 1 ? keyValuePair[1] : "";

			// Check for commas and r_fields param
			if (key.equalsIgnoreCase("r_fields") && value.indexOf(",") > -1)
			{
				// Multiple values - kept as one comma-separated entry, split by getReturnFields
				String[] values = new String[] { value };
				// Put values array
				paramsMap.put(key, values);
			}
			else
			{
				// Put single value
				paramsMap.put(key, new String[]
				{ value });
			}
		}

		// Return the built map
		return paramsMap;
	}

	/**
	 * Method to return SearchRequest object - brings all leads together.
	 * 
	 * @param paramsMap
	 *            Map<String,String[]>
	 * 
	 * @return SearchRequest built search request object from simple url data
	 * 
	 */
	public SearchRequest buildSearchRequestFromParamsMap(Map<String, String[]> paramsMap)
	{
		// Extract the components
		Query query = extractQuery(paramsMap);
		// Content takes precedence. When r_content has a non-blank value, the result parameters
		// are never parsed and the result stays null.
		Result result = null;

		// See if content was specified
		Content content = extractContent(paramsMap);

		// Setup for call to get result info
		if (content == null)
		{
			// parse result only if content is null, otherwise it is ignored
			result = extractResult(paramsMap);
		}

		// Return SearchRequest
		return buildSearchRequest(query, result, content);
	}

}
