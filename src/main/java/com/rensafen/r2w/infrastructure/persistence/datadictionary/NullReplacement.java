package com.rensafen.r2w.infrastructure.persistence.datadictionary;

import com.rensafen.r2w.infrastructure.logging.Versions;
import com.rensafen.r2w.infrastructure.math.RWLong;

import java.math.BigDecimal;

/*NullReplacement: Holds the value to use for null (in a query SQL string or setting PreparedStatement objects).<br>
* It can also be null itself, in which case no special replacement for nulls is specified.<br>
* Extend with new instances for other types when required.
*/

public final class NullReplacement {

	static final Versions VERSION_NullReplacement =
		Versions.register(NullReplacement.class, "(C) Copyright 2012-2015 Example Software Ltd., Sampletown", "$Id: NullReplacement.java 82592 2015-05-12 11:04:26Z asmith $");

	private final String sqlReplacement;

	private final Object jdbcSetReplacement;

	private final Object jdbcGetReplacement;


	/**
	 * Private, so the shared constants below are the only instances.
	 */
	private NullReplacement(String newSqlReplacement, Object newJdbcSetReplacement, Object newJdbcGetReplacement) {
		sqlReplacement = newSqlReplacement;
		jdbcSetReplacement = newJdbcSetReplacement;
		jdbcGetReplacement = newJdbcGetReplacement;
	}

	//Getter methods

	/**Gets the String value to use for null
	*@return the String replacement value.
	*/
	public String getSqlReplacement() {
		return sqlReplacement;
	}


	/**Gets the Object value that stands for null when reading values through JDBC
	*@return the Object replacement value.
	*/
	public Object getJdbcGetReplacement() {
		return jdbcGetReplacement;
	}

	/**Gets the Object value to use in JDBC call: PreparedStatement.setObject(int, Object) pstmt.setObject(idx, nullReplacement)
	*@return the Object replacement value.
	*/
	public Object getJdbcSetReplacement() {
		return jdbcSetReplacement;
	}

	/**Gets the Object value to use in JDBC call: PreparedStatement.setObject(int, Object) pstmt.setObject(idx, nullReplacement)
	*@param value Parameter
	*@return the Object replacement value.
	*/
	public Object getJdbcSetReplacement(Object value) {
		// A non-null value passes through unchanged, so only a real null gets replaced.
		return value == null ? jdbcSetReplacement : value;
	}

	/** Single space.
	*/
	public static final NullReplacement SPACE = new NullReplacement(null, " ", " ");

	/** Minus one.
	*/

	public static final NullReplacement MINUS_ONE = new NullReplacement("-1", RWLong.valueOf(-1L), new BigDecimal(-1));

	/**
	 * Fields and columns return this when no replacement is wanted; callers must check for null
	 * before using the result.
	 */
	public static final NullReplacement NULL = null;

} //End NullReplacement
