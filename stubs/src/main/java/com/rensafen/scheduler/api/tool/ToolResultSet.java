/*
 * Stand-in for com.rensafen.scheduler.api.tool.ToolResultSet of the external job scheduler's client
 * API, which cannot be had: the rows a query found, read forward; columns count from 1. Dates read as
 * text in the scheduler's form yyyy/MM/dd HH:mm:ss,SSS z.
 */
package com.rensafen.scheduler.api.tool;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ToolResultSet {

	static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss,SSS z";

	private final ToolResultSetMetaData metaData;
	private List<Object[]> rows;
	private int row = -1;

	ToolResultSet(ToolResultSetMetaData metaData, List<Object[]> rows) {
		this.metaData = metaData;
		this.rows = rows;
	}

	public boolean next() {
		if (row < rows.size()) {
			row++;
		}
		return row < rows.size();
	}

	public String getString(int column) {
		return asText(value(column));
	}

	public Long getLong(int column) {
		Object value = value(column);
		if (value == null) {
			return null;
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return Long.valueOf(value.toString().trim());
	}

	public ToolResultSetMetaData getMetaData() {
		return metaData;
	}

	public void close() {
		rows = Collections.emptyList();
		row = 0;
	}

	private Object value(int column) {
		if (row < 0 || row >= rows.size()) {
			throw new IllegalStateException("No current row");
		}
		return rows.get(row)[column - 1];
	}

	static String asText(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Date) {
			return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
		}
		return value.toString();
	}
}
