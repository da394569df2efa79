package com.rensafen.r2w.util;

import org.apache.http.message.BasicNameValuePair;

/**
 * A name and its value, as looked up in a virtual table (getName, getValue).
 */
public class NameValuePairImpl extends BasicNameValuePair {

	/**
	 * Fixed so serialized pairs keep matching this class across rebuilds.
	 */
	private static final long serialVersionUID = 2607438171528849412L;

	public NameValuePairImpl(String name, String value) {
		super(name, value);
	}
}
