package com.rensafen.r2w.infrastructure.persistence.api;

import com.rensafen.r2w.infrastructure.db.RowLimit;
import com.rensafen.r2w.infrastructure.math.RWLong;

import java.sql.SQLException;
import java.sql.Types;
import java.util.LinkedList;
import java.util.List;

/**
 * This callback stores the values of the first row in a list and makes them available through the getRow() method.
 * <p>
 * The constructor expects a list of types declaring which values to use. Only Long and Strings are supported.
 * </p>
 * 
 * 
 */
public class GetFirstRowListCallback implements ResultSetCallback, RowLimit {

	/**
	 * Stays null until callback has run, or after reset, so get and getRow depend on at least one
	 * row having been read.
	 */
	private List row;
	private int[] types;

	/**
	 * @param newTypes
	 *            Should be one or more of Types.INTEGER (4) or Types.VARCHAR (12)
	 */
	public GetFirstRowListCallback(int[] newTypes) {
		types = newTypes;
	}

	/**
	 * Give implementation way to reset stuff
	 */
	public void start() {
		reset();
	}

	public boolean callback(QueryResultSet rs) throws PersistenceException {
		row = new LinkedList();

		// JDBC columns are 1-based while types is 0-based, so column i uses types[i - 1].
		int i = 1;
		try {
			for (; i <= types.length; i++) {
				switch(types[i - 1]) {
					case Types.INTEGER:
						// Integer columns are read with getLong and stored as Long, not Integer;
						// an SQL NULL reads as 0.
						row.add(RWLong.valueOf(rs.getLong(i))); // Obtain all RWLongs
						break;
					case Types.VARCHAR:
						row.add(rs.getString(i));
						break;
					default:
						// Any type other than INTEGER (4) or VARCHAR (12) fails here and is
						// wrapped as PersistenceException.SQLError.
						throw new SQLException("Invalid type index " + types[i - 1] + ". Valid values are "
								+ "Types.VARCHAR(" + Types.VARCHAR + "), Types.INTEGER (" + Types.INTEGER + ")");
				}
			}
			// Returning false stops iteration after the first row, matching the row limit of 1.
			return false; // First row stored in list.  remaining are ignored by returning false
		} catch(SQLException sqle) {
			throw new PersistenceException.SQLError(sqle);
		}
	}

	public void finish() {
	}

	/**
	 * Get value at index i (pos 1 is first element)
	 * 
	 * @param i the 1-based position
	 * @return the value at that position
	 */
	public Object get(int i) {
		// The position is 1-based, so get(1) returns the first column.
		return row.get(i - 1);
	}

	public List getRow() {
		return row;
	}

	public void reset() {
		row = null;
	}

	public void postExecute(QueryResultSet newRs) throws PersistenceException {
	}

	public long getRowLimit() {
		return 1;
	}

}
