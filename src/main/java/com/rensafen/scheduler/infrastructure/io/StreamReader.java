/*
 * Reads a whole file into a String through a FileReader, which decodes with the platform default
 * charset.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StreamReader {
	static final Versions VERSION_StreamReader = Versions.register (StreamReader.class, "(C) Copyright 2008-2015 Example Software Ltd., Example City", "$Id: StreamReader.java 80333 2015-01-01 21:40:00Z builder $");
	private static final int BUFFER_SIZE = 4000;

	public static String readFile (File file) throws IOException {
		char[] buf = new char [BUFFER_SIZE];
		FileReader fr = new FileReader (file);
		// The byte length only presizes the buffer; the decoded character count can differ.
		StringBuffer contents = new StringBuffer ((int) file.length ());
		try {
			while (true) {
				int nread = fr.read (buf, 0, buf.length);
				if (nread == -1) {
					break;
				}
				contents.append (buf, 0, nread);
			}
		} finally {
			// Closed in finally so a read error does not leave the reader open.
			IOCloser.close (fr);
		}
		return contents.toString ();
	}

}
