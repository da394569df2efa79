package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.core.sql.SQLBuilder;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.settings.component.SettingsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds parameterized SQL conditions for one column from a free-text search string, optionally
 * wrapping each term in implied '*' wildcards when the catalog setting enables it.
 */
public class SearchManagerV1 {

	private static final char R2W_WILDCARD_CHAR = '*';

	private SettingsManager settingsManager;

	public SearchManagerV1(SettingsManager settingsManager) {
		super();
		this.settingsManager = settingsManager;
	}

	public static enum ImpliedWildCardSearch {
		ENABLED, DISABLED
	}

	public ImpliedWildCardSearch getImpliedWildCardSearchSetting(CatalogBO catalog) {
		return getImpliedWildCardSearchSetting(catalog.getName());
	}

	String getSearchableString(CatalogDBO catalog, String string) {
		return getSearchableString(getImpliedWildCardSearchSetting(catalog.getName()), string);
	}

	String getSearchableString(CatalogBO catalog, String string) {
		return getSearchableString(getImpliedWildCardSearchSetting(catalog.getName()), string);
	}

	/*
	 * Process a column (fieldName) seeking for the given values (fieldValuesString). The fieldValuesString given in the
	 * form like "1235 0100 1203" is split into a list called fieldValues and then iterated over to create an SQL query
	 * with bound parameters.
	 * 
	 * The following rules are applied
	 * <ul>
	 * <li>Every value between two space characters is searched for in the same column.</li>
	 * <li>The tokens OR / || and AND / && (case insensitive) become the conditionals "or" and "and".</li>
	 * <li>If no delimiter is identified between two values in the search string an or conditional will be inserted
	 * automatically.</li>
	 * <li>A value containing the <b> * (Star)</b> wildcard character is matched case insensitively with like, the star
	 * being replaced by %; other values are matched with =.</li>
	 * <li>An empty value yields an empty query.</li>
	 * </ul>
	 * 
	 * @param wildCardSetting
	 * @param fieldName
	 * @param fieldValuesString
	 */
	public SQLBuilder getValidSearchQueryForField(ImpliedWildCardSearch wildCardSetting, String fieldName,
			String fieldValuesString) {
		SQLBuilder sql = new SQLBuilder();

		List<String> fieldValues = getFieldValues(wildCardSetting, fieldValuesString);
		if (fieldValues.isEmpty()) {
			return sql;
		}

		// trim a leading "and"/"or" and a trailing "or"/"and"
		if (isOperator(fieldValues.get(0), "and") || isOperator(fieldValues.get(0), "or")) {
			fieldValues.remove(0);
		}
		if (fieldValues.isEmpty()) {
			return sql;
		}
		// The second test checks the first element, so a trailing value is dropped whenever the
		// list also starts with "or".
		if (isOperator(fieldValues.get(fieldValues.size() - 1), "or")
				|| isOperator(fieldValues.get(fieldValues.size() - 1), "and")
				|| fieldValues.get(0).equalsIgnoreCase("or")) {
			fieldValues.remove(fieldValues.size() - 1);
		}

		// iterate over all values
		StringBuffer resultQuery = new StringBuffer();

		boolean isFirstValue = true;

		boolean hasBinder = false;

		String fieldValue = null;

		int index = 0;

		int numberOfFieldValues = fieldValues.size();

		List<Object> parameterValues = new ArrayList<Object>(numberOfFieldValues);

		String prevFieldValue = null;
		String nextFieldValue = null;

		boolean addOpeningParan = false;
		boolean addClosingParan = false;

		for (Iterator<String> iter = fieldValues.iterator(); iter.hasNext();) {
			fieldValue = iter.next();

			// Recomputed on every pass from the text built so far, so an explicit operator
			// suppresses the implicit " or " for the next value.
			hasBinder = resultQuery.toString().trim().endsWith(" or") || resultQuery.toString().trim().endsWith(" and");

			addOpeningParan = false;
			addClosingParan = false;

			prevFieldValue = null;
			nextFieldValue = null;

			if (index > 0) {
				prevFieldValue = fieldValues.get(index - 1);
			}

			if (index < numberOfFieldValues - 1) {
				nextFieldValue = fieldValues.get(index + 1);
			}

			// A value after AND gets a closing parenthesis and a value before AND gets an opening
			// one. For "a AND b" the result is "(f = ?) and (f = ?)".
			if ((prevFieldValue != null)
					&& (prevFieldValue.equalsIgnoreCase("*AND*") || prevFieldValue.equalsIgnoreCase("AND"))) {
				addClosingParan = true;
			}

			if ((nextFieldValue != null)
					&& (nextFieldValue.equalsIgnoreCase("*AND*") || nextFieldValue.equalsIgnoreCase("AND"))) {
				addOpeningParan = true;
			}

			// A value with AND on both sides gets no parentheses, which keeps the counts balanced
			// across chains like "a AND b AND c".
			if (addClosingParan && addOpeningParan) {
				addOpeningParan = false;
				addClosingParan = false;
			}

			// position of the next value
			index++;

			// Wildcard expansion turns "or" into "*OR*", so both spellings are matched. The same
			// applies to the "||", "and" and "&&" checks below.
			if (fieldValue.equalsIgnoreCase("*OR*") || fieldValue.equalsIgnoreCase("OR")) {
				resultQuery.append(" or ");
				hasBinder = true;
				continue;
			}

			if (fieldValue.equalsIgnoreCase("*||*") || fieldValue.equalsIgnoreCase("||")) {
				resultQuery.append(" or ");
				hasBinder = true;
				continue;
			}

			if (fieldValue.equalsIgnoreCase("*AND*") || fieldValue.equalsIgnoreCase("AND")) {
				resultQuery.append(" and ");
				hasBinder = true;
				continue;
			}

			if (fieldValue.equalsIgnoreCase("*&&*") || fieldValue.equalsIgnoreCase("&&")) {
				resultQuery.append(" and ");
				hasBinder = true;
				continue;
			}

			if (!isFirstValue && !hasBinder) {
				resultQuery.append(" or ");
			}
			isFirstValue = false;

			// A blank value discards everything built so far and returns the empty builder.
			if ((fieldValue == null) || (fieldValue.trim().length() == 0)) {
				return sql;
			}

			if (addOpeningParan) {
				resultQuery.append("(");
			}

			// The '*' to '%' replacement happens only in the bound parameter, so fieldName is the
			// only caller text written into the SQL.
			if (fieldValue.indexOf("*") != -1) {
				resultQuery.append("lower(").append(fieldName).append(") like lower(");
				fieldValue = fieldValue.replace("*", "%");
				resultQuery.append("?").append(")");
				parameterValues.add(fieldValue);
			} else {
				resultQuery.append(fieldName).append(" = ").append("?");
				parameterValues.add(fieldValue);
			}

			if (addClosingParan) {
				resultQuery.append(")");
			}
		} // end of for(Iterator iter = fieldValues.iterator();iter.hasNext();)

		// create SQLBuilder and return it
		return new SQLBuilder(resultQuery.toString(), parameterValues);
	}

	/**
	 * Splits on single spaces, skips empty pieces, and joins words between a leading '"' and a
	 * trailing '"' into one term with the quotes stripped. For example, "foo bar" becomes the
	 * single value foo bar. Every kept piece passes through getSearchableString, so with wildcards
	 * enabled the operator words also gain stars.
	 */
	List<String> getFieldValues(ImpliedWildCardSearch wildCardSetting, String fieldValuesString) {
		String[] arrayString = fieldValuesString.split(" ");
		List<String> resturnList = new ArrayList<String>();

		boolean keepPutting = true;
		String temp = "";
		String searchable;

		for (String aString : arrayString) {
			if (aString.equals("")) {
				continue;
			}

			if (aString.startsWith("\"")) {
				aString = aString.substring(1, aString.length());
				keepPutting = false;
			}

			if (keepPutting == false) {
				temp = temp + " " + aString;
			}

			if (aString.endsWith("\"")) {
				aString = temp.trim();
				temp = "";
				keepPutting = true;
			}

			if (keepPutting == true && temp.equals("")) {
				if (aString.endsWith("\"")) {
					aString = aString.substring(0, aString.length() - 1); // aString will be string without trailing
																			// double quote
				}

				searchable = getSearchableString(wildCardSetting, aString);
				resturnList.add(searchable);
			}
		}
		return resturnList;
	}

	/**
	 * Trims the term and, when implied wildcards are enabled, adds '*' at each end that lacks one,
	 * so "abc" becomes "*abc*" and "ab*" becomes "*ab*". A term starting and ending with '"' is
	 * left as is. Null and blank terms come back as "".
	 */
	String getSearchableString(ImpliedWildCardSearch wildCardSetting, String aTerm) {
		String term = nullToBlank(aTerm).trim();
		final StringBuilder buffer = new StringBuilder(term);

		if (buffer.length() > 0) {
			final char first = buffer.charAt(0);
			final char last = buffer.charAt(buffer.length() - 1);

			boolean isQuotedTerm = isQuote(first) && isQuote(last);

			if (isWildcardSearchEnabled(wildCardSetting) && !isQuotedTerm) {
				if (first != R2W_WILDCARD_CHAR) {
					buffer.insert(0, R2W_WILDCARD_CHAR);
				}
				if (last != R2W_WILDCARD_CHAR) {
					buffer.append(R2W_WILDCARD_CHAR);
				}
			}
		}
		return buffer.toString();
	}

	private static boolean isOperator(String value, String word) {
		return value.equalsIgnoreCase(word)
				|| value.equalsIgnoreCase(R2W_WILDCARD_CHAR + word + R2W_WILDCARD_CHAR);
	}

	private boolean isWildcardSearchEnabled(ImpliedWildCardSearch setting) {
		return setting == ImpliedWildCardSearch.ENABLED;
	}

	private String nullToBlank(String s) {
		String BLANK = "";
		return s == null ? BLANK : s;
	}

	private final boolean isQuote(char c) {
		char QUOTE = '\"';
		return c == QUOTE;
	}

	ImpliedWildCardSearch getImpliedWildCardSearchSetting(String catalogName) {
		boolean wildCardSearchEnabled = settingsManager.getCatalogSettingAsBoolean(catalogName,
				"r2w.enable.implied.wildcards");
		return wildCardSearchEnabled ? ImpliedWildCardSearch.ENABLED : ImpliedWildCardSearch.DISABLED;
	}
}
