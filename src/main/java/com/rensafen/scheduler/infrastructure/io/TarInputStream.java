/*
 * Wraps a stream of tar data and turns header records into TarEntry objects.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TarInputStream extends FilterInputStream {
	static final Versions VERSION_TarInputStream = Versions.register (TarInputStream.class, "(C) Copyright 2009-2015 Example Software Ltd., Example City", "$Id: TarInputStream.java 80333 2015-01-01 21:40:00Z builder $");

	public TarInputStream (InputStream newIn) {
		super (newIn);
	}

	/**
	 * Consumes one header record; the entry data stays in the stream for the caller to read or
	 * skip.
	 */
	public TarEntry getNextEntry () throws IOException {
		return new TarEntry (UStarHeader.read (in));
	}

}
