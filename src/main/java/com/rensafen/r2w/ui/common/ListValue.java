package com.rensafen.r2w.ui.common;

/**
 * One option of a selection list: the label shown and the value stored.
 */
public class ListValue {

	private final String label;
	private final String value;

	public ListValue(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
