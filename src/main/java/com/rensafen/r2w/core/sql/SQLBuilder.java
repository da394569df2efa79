package com.rensafen.r2w.core.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for building parameterized SQL queries. Each call to
 * {@code PreparedStatement.setXXX} method is replaced by
 * {@code SQLBuilder.addParameterValue} method call to simplify query
 * processing.
 */
public class SQLBuilder {
	private static final String SPACE = " ";
	/** SQL fragment delimiting character */
	private static final char SPACE_CHAR = ' ';
	/** Buffer used to store query */
	private StringBuilder statementBuffer;
	/** Values of bound query parameters */
	private List<Object> parameterValues;
	/** Initial string builder buffer size */
	private final int DEFAULT_BUFFER_SIZE = 100;

	/**
	 * Constructs an empty instance.
	 */
	public SQLBuilder() {
		this(SPACE);
	}

	/**
	 * Constructs an instance containing {@code sqlFragment} in its internal
	 * buffer and object collection.
	 *
	 * @param sqlFragment
	 *            sql statement fragment to add to the query.
	 */
	public SQLBuilder(String sqlFragment) {
		this(sqlFragment, new ArrayList<Object>());
	}

	/**
	 * Constructs an instance containing {@code sqlFragment} in its internal
	 * buffer and {@code values} in its object collection.
	 *
	 * @param sqlFragment
	 *            sql statement fragment to add to the query.
	 * @param values
	 *            object collection used to bind objects to SQL query.
	 *
	 * @exception NullPointerException
	 *                if {@code sqlFragment} or {@code values} are {@code null}.
	 */
	public SQLBuilder(String sqlFragment, List<Object> values) {
		if (sqlFragment == null) {
			throw new NullPointerException();
		}
		if (values == null) {
			throw new NullPointerException();
		}
		// The given list is kept, not copied, so later additions to it show up in this builder
		// too.
		this.parameterValues = values;
		this.statementBuffer = new StringBuilder(DEFAULT_BUFFER_SIZE);
		// A leading space is always written, so the buffer is never empty and
		// isBufferSpaceTerminated can read its last character safely.
		statementBuffer.append(SPACE);
		append(sqlFragment.trim());
	}

	/**
	 * Gets SQL query.
	 *
	 * @return the SQL query string.
	 */
	public String getStatement() {
		// Statements always end in a space, so appending the returned text to another query keeps
		// tokens apart.
		if (!isBufferSpaceTerminated()) {
			statementBuffer.append(SPACE);
		}
		return statementBuffer.toString();
	}

	/**
	 * Gets query parameter collection.
	 *
	 * @return a collection of query parameter values.
	 */
	public List<Object> getParameterValues() {
		// This returns the live list, not a copy.
		return this.parameterValues;
	}

	/**
	 * Concatenates another {@code SQLBuilder} onto the end of this instance.
	 *
	 * @param query
	 *            {@code SQLBuilder} instance providing the query string and
	 *            query parameter collection
	 *
	 * @return this {@code SQLBuilder} after the append operation has
	 *         completed.
	 */
	public SQLBuilder append(SQLBuilder query) {
		// The other builder's text is appended first and then its values, keeping placeholder
		// order in step with value order.
		this.append(query.getStatement());
		for (Object o : query.getParameterValues()) {
			parameterValues.add(o);
		}
		return this;
	}

	/**
	 * Concatenates SQL query string onto the end of this instance.
	 *
	 * @param sqlFragment
	 *			SQL query string appended to existing query.
	 *
	 * @return the {@code SQLBuilder} instance after
	 *         the append operation is complete.
	 */
	public SQLBuilder append(String sqlFragment) {
		// A single space is added only when needed, and since fragments are trimmed, "a " followed
		// by " b" gives "a b".
		if (!isBufferSpaceTerminated()) {
			statementBuffer.append(SPACE);
		}
		statementBuffer.append(sqlFragment.trim());
		return this;
	}

	/**
	 * Adds string parameter value to the collection.
	 *
	 * @param obj
	 *            string parameter value to add to the collection.
	 *
	 * @return the {@code SQLBuilder} instance after
	 *         the add operation is complete.
	 */
	public SQLBuilder addParameterValue(String obj) {
		parameterValues.add(obj);
		return this;
	}

	/**
	 * Adds integer parameter value to the collection.
	 *
	 * @param obj
	 *            integer parameter value to add to the collection.
	 *
	 * @return the {@code SQLBuilder} instance after
	 *         the add operation is complete.
	 */
	public SQLBuilder addParameterValue(Integer obj) {
		parameterValues.add(obj);
		return this;
	}

	/**
	 * Adds long parameter value to the collection.
	 *
	 * @param obj
	 *            long parameter value to add to the collection.
	 *
	 * @return the {@code SQLBuilder} instance after
	 *         the add operation is complete.
	 */
	public SQLBuilder addParameterValue(Long obj) {
		parameterValues.add(obj);
		return this;
	}

	/**
	 * Adds a list of parameter values to the collection.
	 *
	 * @param list
	 *            parameter values to add to the collection.
	 *
	 * @return the {@code SQLBuilder} instance after
	 *         the add operation is complete.
	 */
	public SQLBuilder addParameterValues(List<? extends Object> list) {
		for (Object o : list) {
			parameterValues.add(o);
		}
		return this;
	}

	/**
	 * Sets parameter values in collection to corresponding query parameters.
	 * 
	 * @param statement
	 *            the prepared statement whose parameters are set.
	 */
	public void setParameterValues(PreparedStatement statement) throws SQLException {
		int index = 1;
		for (Object value : parameterValues) {
			// JDBC parameter indexes start at 1, so the list order must match the order of the "?"
			// placeholders in the statement.
			statement.setObject(index++, value);
		}
	}

	/**
	 * Sets parameter values in collection to corresponding query parameters.
	 * 
	 * @param statement
	 *            the loggable prepared statement whose parameters are set.
	 */
	public void setParameterValues(PreparedStatementLoggable statement) throws SQLException {
		int index = 1;
		for (Object value : parameterValues) {
			statement.setObject(index++, value);
		}
	}

	/**
	 * Gets the space status of the buffer.
	 *
	 * @return true if buffer is space terminated and false otherwise.
	 */
	private boolean isBufferSpaceTerminated() {
		// The buffer is never empty here, because every constructor writes a space and replace
		// keeps the full text.
		return statementBuffer.charAt(statementBuffer.length() - 1) == SPACE_CHAR;
	}

	/**
	 * Appends 'in' clause to query string.
	 *
	 * @param size
	 *            number of items for 'in' clause.
	 *
	 * @return the {@code SQLBuilder} instance after
	 *         the add operation is complete.
	 */
	public SQLBuilder appendInClause(int size) {
		// Zero or a negative count would produce "in ()", which is not valid SQL, so it is
		// rejected.
		if (size < 1) {
			throw new IllegalArgumentException("Number of items must be a positive number.");
		}
		// The builder grows as needed, so this size is only a first guess; a size of 3 gives "in
		// (?,?,?)".
		StringBuffer buff = new StringBuffer(size * 2);
		buff.append("in (");
		for (int i = 0; i < size; i++) {
			buff.append("?,");
		}
		// This drops the trailing comma left by the last "?,".
		buff.replace(buff.length() - 1, buff.length(), "");
		buff.append(")");
		this.append(buff.toString());
		return this;
	}

	
	/**
	 * Replacing the query string partially and setting the query again to query string buffer.
	 *
	 * @param oldWord
	 * 			String need to be replaced with newWord.
	 *
	 * @param newWord
	 * 			String will be replaced with oldWord.
	 * 
	 * @return the {@code SQLBuilder} instance returning after replace operation
	 *          is complete.
	 */
	public SQLBuilder replace(String oldWord,String newWord) {
		// This is a plain text replace over the whole statement, so every occurrence changes,
		// including text inside literals.
		String afterReplace=statementBuffer.toString().replace(oldWord, newWord);
		statementBuffer = new StringBuilder(afterReplace.length());
		statementBuffer.append(afterReplace);
		return this;
	}

	/**
	 * Gets string representation of parametrized query statement.
	 *
	 * @return string representation of internal statement class variables.
	 */
	@Override
	public String toString() {
		return "ParameterizedQuery [query='" + statementBuffer + "', parameterValues=" + parameterValues + "]";
	}
}
