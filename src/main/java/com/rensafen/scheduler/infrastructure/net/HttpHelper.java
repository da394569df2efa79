package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHelper {

	private static final Logger log =
		LoggerFactory.getRegisteredLogger(com.rensafen.scheduler.infrastructure.net.HttpHelper.class, "(C) Copyright 2010-2015 Example Software Corp., Exampleville", "$Id: HttpHelper.java 80333 2015-01-01 21:40:00Z jdoe $");

	/**
	 * Matches raw CR or LF and their URL-encoded forms %0d/%0a in either case, which could
	 * otherwise split a response header.
	 */
	private static Pattern CRLF = Pattern.compile("\\r|\\n|%0[daDA]");

	/**
	 * Returns the value if it is valid for use in a custom response header
	 * and null otherwise.
	 * 
	 * @param value the value to sanitize. 
	 * @return the value itself or null
	 */
	public static String sanitizeResponseValue(String value)
	{
		// A null value passes validation and is returned as null.
		if (validateResponseValue(value))
		{
			return value;
		} else {
			// The rejected value is written to the log unchanged, including its line breaks.
			log.error(new StringBuffer("Response value containing CRLF: ").append(value).toString());
			return null;
		}
	}

	/**
	 * Checks, if a Http Response Header value is valid.
	 * 
	 * @param value The value of an Http Response Header.
	 * @return <code>true</code> if the HTTP Response Header value is valid.
	 */
	public static boolean validateResponseValue(String value)
	{
		if (value != null) {
			Matcher matcher = CRLF.matcher(value);
			if (matcher.find()) {
				return false;
			}
		}
		return true;
	}

}
