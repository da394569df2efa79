package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.ws.wso.search.Relation;
import com.rensafen.r2w.ws.wso.search.Result;
import com.rensafen.r2w.ws.wso.search.ReturnField;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a parsed search Result into header names, and a JDBC ResultSet into rows of strings.
 */
public class SearchResultBuilder implements SearchBuilderConstants {

	/**
	 * Returns list of strings with header names that correspond to parsed search
	 * result.
	 * 
	 * @param result
	 * @return
	 */
	public List<String> getHeaders(Result result) {

		List<ReturnField> returnFields = result.getReturnFields();
		List<Relation> relations = result.getRelations();

		List<String> headers = new ArrayList<String>();

		if (returnFields != null) {
			for (ReturnField returnField : returnFields) {
				// Null entries and entries without a name are skipped, so there can be fewer
				// headers than list entries.
				if (returnField != null && returnField.getReturnFieldName() != null) {
					headers.add(returnField.getReturnFieldName().name());
				}
			}
		}

		// Relation headers always follow all return-field headers, and the six default headers
		// come last, so an empty Result still yields six headers.
		if (relations != null) {
			for (Relation relation : relations) {
				if (relation != null && relation.getRelationName() != null) {
					headers.add(relation.getRelationName().name());
				}
			}
		}

		/**
		 * Add default headers
		 */
		headers.add("version_title");
		headers.add("publication_name");
		headers.add("document_extension");
		headers.add("documentid");
		headers.add("versionid");
		headers.add("publicationid");

		return headers;
	}

	/**
	 * Returns a list of list of records.
	 * 
	 * @param rs
	 * @return
	 * @throws Exception
	 * 
	 */
	public List<List<String>> getResults(ResultSet rs) throws Exception {

		// Get the meta data for the result
		ResultSetMetaData rsMetaData = rs.getMetaData();
		// Get the column counts
		int numberOfColumns = rsMetaData.getColumnCount();

		List<List<String>> results = new ArrayList<List<String>>();

		// The ResultSet is read to its end but not closed here. An empty set gives an empty list.
		while (rs.next()) {
			// One record
			List<String> record = new ArrayList<String>(numberOfColumns);
			// JDBC columns are 1-based, and each record keeps the column order.
			for (int i = 1; i <= numberOfColumns; i++) {
				// Get column type
				String type = rsMetaData.getColumnClassName(i);
				// Get value of the column and add to List
				String value = this.getValue(rs, type, i);
				record.add(value);
			}
			// Add to result set
			results.add(record);
		}
		return results;
	}

	/**
	 * Get value of the column based upon column type
	 * 
	 * @param rs
	 * @param type
	 * 
	 */
	private String getValue(ResultSet rs, String type, int columnIndex) throws Exception {
		// A column whose class matches no DataType entry comes back as an empty string.
		String value = "";
		if (type.equalsIgnoreCase(DataType.INT.getClassName())) {
			value = "" + rs.getInt(columnIndex);
		} else if (type.equalsIgnoreCase(DataType.STRING.getClassName())) {
			value = "" + rs.getString(columnIndex);
		} else if (type.equalsIgnoreCase(DataType.DATE.getClassName())) {
			value = "" + rs.getTimestamp(columnIndex);
		} else if (type.equalsIgnoreCase(DataType.BIGDECIMAL.getClassName())) {
			value = "" + rs.getInt(columnIndex);
		} else if (type.equalsIgnoreCase(DataType.LONG.getClassName())) {
			value = "" + rs.getLong(columnIndex);
		} else if (type.equalsIgnoreCase(DataType.TIMESTAMP.getClassName())) {
			value = "" + rs.getTimestamp(columnIndex);
		}
		return value;
	}

	/**
	 * Supporting Enum defining Java class name of data types
	 * 
	 * 
	 */
	public enum DataType {
		/**
		 * DATE and TIMESTAMP both read through getTimestamp. TIMESTAMP matches the Oracle driver's
		 * class name.
		 */
		INT("java.lang.Integer"), STRING("java.lang.String"), DATE("java.sql.Timestamp"), BIGDECIMAL(
				"java.math.BigDecimal"), LONG("java.lang.Long"), TIMESTAMP("oracle.sql.TIMESTAMP");

		private final String className;

		private DataType(String objectName) {
			this.className = objectName;
		}

		public String getClassName() {
			return className;
		}
	}

}
