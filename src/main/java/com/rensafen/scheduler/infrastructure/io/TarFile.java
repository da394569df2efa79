/*
 * Gives lookup by path into a tar file, plain or gzipped, by scanning the archive once to map each
 * entry path to the offset of its header. Each lookup closes the current stream, reopens the file
 * from the start and skips to the stored offset, so one stream is shared by all calls.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.math.RWLong;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class TarFile {
	static final Versions VERSION_TarFile = Versions.register (TarFile.class, "(C) Copyright 2009-2015 Example Software Ltd., Example City", "$Id: TarFile.java 80333 2015-01-01 21:40:00Z builder $");
	private TarInputStream is;
	private File tarFile;

	private boolean gzipped;
	private Map fileIndex;

	public TarFile (File f, boolean newGzipped) throws IOException {
		tarFile = f;
		gzipped = newGzipped;
		fileIndex = new HashMap ();
		createIndex ();
	}

	private void createIndex () throws IOException {
		TarEntry e;

		close ();
		open ();
		long pos = 0;
		while (is.available () > 0) {
			e = is.getNextEntry ();
			if (e == null) {
				break;
			}
			fileIndex.put (e.getPath (), RWLong.valueOf (pos));
System.out.println (e.getPath ());
			long lToSkipEndPadding;
			if (e.getSize () % 512 != 0) {
				lToSkipEndPadding = 512 - e.getSize () % 512;
			} else {
				lToSkipEndPadding = 0;
			}
			long lToSkip = e.getSize () + lToSkipEndPadding;
			long lSkipped = is.skip (lToSkip);
			// Moves past the 512-byte header and the padded data: a 700-byte entry skips 700 + 324
			// = 1024, so the next header starts 1536 bytes later.
			pos += lSkipped + 512;
System.out.println ("Skipped: " + lSkipped + " should have been " + lToSkip);
System.out.flush ();
		}
		close ();
	}

	private void open () throws IOException {
		if (gzipped) {
			is = new TarInputStream (new GZIPInputStream (new FileInputStream (tarFile)));
		} else {
			is = new TarInputStream (new FileInputStream (tarFile));
		}
	}

	public void close () throws IOException {
		if (is != null) {
			is.close ();
			is = null;
		}
	}

	public TarEntry getEntry (String newName) throws IOException {
		// A name not in the index gives a null position, and unboxing it throws
		// NullPointerException.
		Long position = (Long) fileIndex.get (newName);

		close ();
		open ();
		is.skip (position.longValue ());

		return new TarEntry (UStarHeader.read (is));
	}

	public InputStream getInputStream (String newName) throws IOException {
		Long position = (Long) fileIndex.get (newName);

		close ();
		open ();
		// Also skips the header record. The returned stream is the shared one, so the next
		// getEntry, getInputStream or close closes it.
		is.skip (position.longValue () + TarOutputStream.RECORDSIZE);

		return is;
	}
}
