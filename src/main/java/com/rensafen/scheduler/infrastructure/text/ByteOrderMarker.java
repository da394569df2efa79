/*
 * Builds a Reader for a byte stream whose encoding may be announced by a leading byte order mark.
 * createBOMReader reads up to four bytes into a pushback stream and compares them against a fixed
 * table of known marks. It pushes back any bytes that are not part of the matched mark, then opens
 * an InputStreamReader with the mark's encoding or with the given default. The reader is passed
 * through a ReaderWrapper before it is returned. Each instance holds only one table entry: an
 * encoding name and its mark bytes.
 */
package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * A byte order mark reader to handle text files that specify the
 * encoding of the text using a byte order mark.
 * <P>
 * Encodings:
 * <BR>EF BB BF UTF-8
 * <BR>FE FF UTF-16BE
 * <BR>FF FE UTF-16LE 
 * <BR>00 00 FE FF UTF-32BE
 * <BR>FF FE 00 00 UTF-32LE
 * 
 */

public final class ByteOrderMarker
{

	/**
	 * Registers the class with Versions when the class is loaded.
	 */
	static final Versions VERSION_BOM = Versions.register(ByteOrderMarker.class,
														  "(C) Copyright 2007-2015 Example Systems Ltd., Sampleton, Exampleland",
														  "$Id: ByteOrderMarker.java 80333 2015-01-01 21:40:00Z builder $"); 

	// ---------------------------------------------------------------------------

	private static final int MAX_SIZE = 4; // 32-bit

	private static final byte B_FF = (byte)0xFF;
	private static final byte B_FE = (byte)0xFE;
	private static final byte B_EF = (byte)0xEF;
	private static final byte B_BB = (byte)0xBB;
	private static final byte B_BF = (byte)0xBF;
	private static final byte B_00 = (byte)0x00;

	// ---------------------------------------------------------------------------

	private static final ByteOrderMarker[] BYTE_ORDER_MARKERS =
	{
		new ByteOrderMarker("UTF-8",
							new byte[] { B_EF, B_BB, B_BF }),
		new ByteOrderMarker("UTF-16BE",
							new byte[] { B_FE, B_FF }),
		new ByteOrderMarker("UTF-16LE",
							new byte[] { B_FF, B_FE }),
		new ByteOrderMarker("UTF-32BE",
							new byte[] { B_00, B_00, B_FE, B_FF }),
		new ByteOrderMarker("UTF-32LE",
							new byte[] { B_FF, B_FE, B_00, B_00 })
	};

	// ---------------------------------------------------------------------------

	private String encoding;
	/**
	 * Compared as a prefix of the bytes read, so shorter marks are tested against only their own
	 * length.
	 */
	private byte[] bom;

	// ---------------------------------------------------------------------------

	private ByteOrderMarker(String newEncoding, byte[] newBOM)
	{
		encoding = newEncoding;
		bom = newBOM;
	}

	// ---------------------------------------------------------------------------

	private boolean matches(byte[] candidate)
	{
		// In createBOMReader the candidate is always a MAX_SIZE array, and any slots that read did
		// not fill remain zero.
		if (candidate == null || candidate.length < bom.length)
			return false;

		for (int i=0; i<bom.length; i++)
		{
			if (bom[i] != candidate[i])
				return false;
		}

		return true;
	}

	// ---------------------------------------------------------------------------

	private int length()
	{
		return bom.length;
	}

	// ---------------------------------------------------------------------------

	private String getEncoding()
	{
		return encoding;
	}

	// ---------------------------------------------------------------------------

	public static Reader createBOMReader(InputStream in, String defaultEncoding) throws IOException
	{
		return createBOMReader(in, defaultEncoding, ReaderWrapper.IDENTITY_WRAPPER);
	}

	// ---------------------------------------------------------------------------

	public static Reader createBOMReader(InputStream in, String defaultEncoding, ReaderWrapper readerFactory) throws IOException
	{
		String encoding = defaultEncoding;

		byte[] bom = new byte[MAX_SIZE];

		// Pushback capacity equals MAX_SIZE, so every byte read below can be returned to the
		// stream.
		PushbackInputStream pin = new PushbackInputStream(in, MAX_SIZE);
		// A single read may return fewer than four bytes, or -1 on an empty stream; in that case
		// unread stays negative and nothing is pushed back.
		int nread = pin.read(bom, 0, bom.length);
		int unread = nread;

		// The loop does not stop at the first match, so a later entry overrides an earlier one: FF
		// FE 00 00 matches both UTF-16LE and UTF-32LE, and UTF-32LE wins, which makes the table
		// order significant.
		for (int i=0; i<BYTE_ORDER_MARKERS.length; i++)
		{
			if (BYTE_ORDER_MARKERS[i].matches(bom))
			{
				encoding = BYTE_ORDER_MARKERS[i].getEncoding();
				// Example: a UTF-8 mark with nread 4 gives unread 1, so only the fourth byte goes
				// back to the stream.
				unread = nread - BYTE_ORDER_MARKERS[i].length();
			}
		}

		// The bytes after the mark start at index nread - unread; with no match, all nread bytes
		// are pushed back.
		if (unread > 0)
			pin.unread(bom, (nread - unread), unread);

		// With a null default and no mark, the one-argument InputStreamReader uses the platform
		// default charset, and the wrapper is told the encoding is null.
		if (encoding == null)
			return readerFactory.createReader(new InputStreamReader(pin), null);
		else
			return readerFactory.createReader(new InputStreamReader(pin, encoding), encoding);
	}

}
