package com.rensafen.r2w.infrastructure.text;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Lets callers decide whether the reader built from an InputStreamReader is wrapped, and records
 * which encoding was used.
 */
public interface ReaderWrapper
{
	/**
	 * A single shared instance that hands back the reader unchanged. All users share its stored
	 * encoding.
	 */
	ReaderWrapper IDENTITY_WRAPPER = new ReaderWrapper()
	{
		private String encoding;
		
		public Reader createReader(InputStreamReader newReader, String newEncoding)
		{
			// Each call overwrites the encoding. getEncoding returns the value from the most
			// recent call by any user, or null if there has been no call yet.
			encoding = newEncoding;
			return newReader;
		}
		
		public String getEncoding() { return encoding; }
	};
	
	/**
	 * Creates a reader for a given input stream reader.
	 * This allows a specific implementation to wrap the reader.
	 * 
	 * @param reader to be used
	 * @param encoding used in the wrapped reader
	 * @return a Reader
	 */
	Reader createReader(InputStreamReader reader, String encoding);
	
	/**
	 * @return the encoding as used in the readers passed to the createReader operation
	 */
	String getEncoding();
}
