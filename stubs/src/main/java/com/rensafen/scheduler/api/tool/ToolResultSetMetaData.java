/*
 * Stand-in for the result-set metadata of the external job scheduler's client API
 * (com.rensafen.scheduler.api.tool), which cannot be had: labels and value types of a query's columns.
 */
package com.rensafen.scheduler.api.tool;

public class ToolResultSetMetaData {

	private final String[] labels;
	private final Class<?>[] types;

	ToolResultSetMetaData(String[] labels, Class<?>[] types) {
		this.labels = labels;
		this.types = types;
	}

	public int getColumnCount() {
		return labels.length;
	}

	public String getColumnLabel(int column) {
		return labels[column - 1];
	}

	public String getColumnClassName(int column) {
		return types[column - 1].getName();
	}

	public String getColumnTypeName(int column) {
		return types[column - 1].getSimpleName();
	}
}
