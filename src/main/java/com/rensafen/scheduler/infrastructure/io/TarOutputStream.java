/*
 * Writes ustar archives: each entry is a header record, its data, and zero padding up to the next
 * 512-byte record. close adds two zero records and pads to a 10240-byte block. writeCount counts
 * the bytes written here and drives both paddings; with a null stream all writes are skipped.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;
import com.rensafen.scheduler.infrastructure.util.StreamCopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TarOutputStream {
	static final Versions VERSION_TarOutputStream = Versions.register (TarOutputStream.class, "(C) Copyright 2009-2015 Example Software Ltd., Example City",
			"$Id: TarOutputStream.java 80333 2015-01-01 21:40:00Z builder $");

	public static final int RECORDSIZE = 512;
	public static final int BLOCKSIZE = RECORDSIZE * 20;
	/**
	 * Shared all-zero record used as the source of padding and end records; its contents must stay
	 * zero.
	 */
	public static final byte[] EOF = new byte [RECORDSIZE];
	public static final int EOFSIZE = 2 * RECORDSIZE;

	private long writeCount;

	private OutputStream out;

	public TarOutputStream (OutputStream newOut) {
		out = newOut;
	}

	public void setOutputStream (OutputStream newOut) {
		out = newOut;
	}

	public OutputStream getOutputStream () {
		return out;
	}

	public void write (String path) throws IOException {
		write (new File (path));
	}

	public void write (File f) throws IOException {
		if (out != null) {
			UStarHeader header = new UStarHeader (f);
			header.write (out);
			writeCount += RECORDSIZE;
			FileInputStream fis = new FileInputStream (f);
			try {
				writeCount += StreamCopy.DEFAULT_COPIER.streamCopy (fis, out);
			} finally {
				fis.close ();
			}
			padRecord ();
		}
	}

	public void write (String name, byte[] data) throws IOException {
		if (out != null) {
			UStarHeader header = new UStarHeader (name);
			// The length is set before the header is written because the header carries it; the
			// time is stored in seconds.
			header.setLength (data.length);
			header.setLastmodified (SystemTime.currentTimeMillis () / 1000);
			header.write (out);
			writeCount += RECORDSIZE;
			out.write (data);
			writeCount += data.length;
			padRecord ();
		}
	}

	/**
	 * Writes the end-of-archive records, pads the last block and closes the stream.
	 */
	public void close () throws IOException {
		if (out != null) {
			writeEOF ();
			writeEOF ();
			padBlock ();
			out.close ();
		}
	}

	private void padRecord () throws IOException {
		if (out != null) {
			long tmpCount = writeCount;
			// Example: a 700-byte entry leaves writeCount at 1212, and 1212 % 512 = 188, so 324
			// zero bytes reach 1536. An exact multiple gives 512 and writes nothing.
			long remainder = RECORDSIZE - (tmpCount % RECORDSIZE);
			if (remainder < RECORDSIZE) {
				out.write (EOF, 0, (int) remainder);
				writeCount += remainder;
			}
		}
	}

	/**
	 * Pad output to fill a block.
	 */
	private void padBlock () throws IOException {
		if (out != null) {
			long tmpCount = writeCount;
			// The outer modulo turns an already full block into 0. A writeCount of 2560 needs 7680
			// bytes, written as 15 zero records.
			long remainder = (BLOCKSIZE - tmpCount % BLOCKSIZE) % BLOCKSIZE;
			long reccount = remainder / RECORDSIZE;
			remainder = remainder % RECORDSIZE;
			for (int i = 0; i < reccount; i++) {
				writeEOF ();
			}
			if (remainder > 0) {
				out.write (EOF, 0, (int) remainder);
				writeCount += remainder;
			}
		}
	}

	private void writeEOF () throws IOException {
		if (out != null) {
			out.write (EOF);
			writeCount += EOF.length;
		}
	}

}
