package com.rensafen.r2w.domain.bo;

/**
 * Codes 1 and 2 are what fromCode accepts.
 */
public enum EmailFormat {

	TEXT(1, "text"),
	HTML(2, "HTML");
	
	private int code;
	private String text;
	
	EmailFormat(int code, String text)
	{
		this.code = code;
		this.text = text;
	}

	/**
	 * Integer code value
	 * @return
	 */
	public int getCode() {
		return code;
	}


	/**
	 * Human readable text
	 * @return
	 */
	public String getText() {
		return text;
	}

	
	
	/**
	 * Gets the format from its code
	 * @param code
	 * @return
	 */
	public static EmailFormat fromCode(int code) {
		
		// Any code other than 1 or 2 throws.
		for (EmailFormat format : EmailFormat.values()) {
			if (format.getCode() == code) {
				return format;
			}
		}
		throw new  IllegalArgumentException("Illegal email format code " + code);
	}

	
	/**
	 * Gets the format from its name, ignoring case
	 * @param s
	 * @return
	 */
	public static EmailFormat fromString(String s) 
	{
		// Compares the constant name, "TEXT" or "HTML", ignoring case, not the text field.
		for (EmailFormat format : EmailFormat.values()) {
			if (format.toString().equalsIgnoreCase(s)) {
				return format;
			}
		}
		throw new IllegalArgumentException("Illegal email format string " + s);
	}
	
}
