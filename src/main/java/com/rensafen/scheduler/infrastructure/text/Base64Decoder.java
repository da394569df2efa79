/*
 * Decodes base64 text read one byte at a time from an input stream and writes the decoded bytes to
 * an output stream. A static 256-entry lookup table maps each input byte either to its 6-bit value
 * or to a marker for padding, whitespace or an illegal character. decode collects groups of four
 * significant symbols, skipping CR, LF and space unless told to reject them. It turns each group
 * into one, two or three bytes, depending on whether and where '=' padding appears, and rejects
 * input whose significant symbols are not a multiple of four.
 */
package com.rensafen.scheduler.infrastructure.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A decoder for base64 data.
 * 
 */


public class Base64Decoder
{

	// ---------------------------------------------------------------------------

	private static final byte PAD = -3;
	/**
	 * Markers are negative so they can never collide with a real symbol value, which is always in
	 * 0..63.
	 */
	private static final byte WHITESPACE = -2;
	private static final byte ILLEGAL = -1;

	/**
	 * Indexed directly by the value from InputStream.read, which is 0..255, so every possible byte
	 * has an entry.
	 */
	private static byte[] BASE64_IN = new byte[256];
	static
	{
		int i;
		for (i = 0; i<256; i++)
			BASE64_IN[i] = ILLEGAL;
		// For example, 'C' (67) maps to 67 - 65 = 2.
		for (i=(int)'Z'; i>=(int)'A'; i--)
			BASE64_IN[i] = (byte)(i - (int)'A');
		// For example, 'a' maps to 26 and 'z' to 51.
		for (i=(int)'z'; i>=(int)'a'; i--)
			BASE64_IN[i] = (byte)(i - (int)'a' + 26);
		// For example, '0' maps to 52 and '9' to 61.
		for (i=(int)'9'; i>=(int)'0'; i--)
			BASE64_IN[i] = (byte)(i - (int)'0' + 52);
		BASE64_IN[(int)'+'] = (byte)62;
		BASE64_IN[(int)'/'] = (byte)63;

		// 13 = CR, 10 = LF
		BASE64_IN[13] = WHITESPACE;
		BASE64_IN[10] = WHITESPACE;
		BASE64_IN[32] = WHITESPACE;

		// equality sign that pads data
		BASE64_IN[(int)'='] = PAD;
	}

	// ---------------------------------------------------------------------------

	public static void decode(InputStream input, OutputStream output) throws IOException
	{
		decode(input, output, false);
	}

	// ---------------------------------------------------------------------------

	public static void decode(InputStream input, OutputStream output, boolean errorOnWhitespace) throws IOException
	{
		// Holds the four looked-up 6-bit values or markers for the current group, not the raw
		// characters.
		byte[] chunk = new byte[4];
		int bRead;

		int totalRead = 0;

		for (;;)
		{
			bRead = 4;
			for (int i=0; i<4; i++)
			{
				int ibuf = input.read();
				if (ibuf == -1)
				{
					// bRead becomes the number of symbols this group received before the end of
					// the stream; 0 means the stream ended cleanly on a group boundary.
					bRead = i;
					break;
				}

				totalRead++;
				chunk[i] = BASE64_IN[ibuf];
				// Stepping i back makes the same slot be filled again, so whitespace never counts
				// toward the group, but totalRead still counts it and error positions refer to all
				// bytes read.
				if (chunk[i] == WHITESPACE)
				{
					if (errorOnWhitespace)
						throw new IllegalArgumentException("Illegal whitespace 0x" + Integer.toHexString(ibuf) + " at " + totalRead);

					// ignore whitespace
					i--;
				}
				else if (chunk[i] == ILLEGAL)
					throw new IllegalArgumentException("Illegal character 0x" + Integer.toHexString(ibuf) + " at " + totalRead);
			}

			if (bRead == 0)
				break; // nothing more to read, done

			// A trailing partial group is an error; for example, "QUJ" at the end leaves bRead at
			// 3.
			if (bRead != 4) 
				throw new IllegalArgumentException("Bytes read not divisible by 4: " + bRead + " (total=" + totalRead + ")");

			// Example "QQ==": the values are 16, 16, PAD, PAD, giving (16<<2)|(16>>4) = 64|1 = 65,
			// the single byte 'A'.
			if (chunk[2] == PAD || chunk[3] == PAD)
			{
				if (chunk[2] == PAD)
					output.write((byte) ((chunk[0] << 2) | (chunk[1] >> 4)));
				else if (chunk[3] == PAD)
				{
					output.write((byte) ((chunk[0] << 2) | (chunk[1] >> 4)));
					output.write((byte) (((chunk[1] & 0x0F) << 4) | ((chunk[2] >> 2) & 0x0F)));
				}
			}
			else
			{
				// Example "QUJD" = 16, 20, 9, 3 gives 64|1 = 65, (4<<4)|2 = 66 and (9<<6)|3 = 579,
				// which the byte cast cuts to 67, so the output is "ABC".
				output.write((byte) ((chunk[0] << 2) | (chunk[1] >> 4)));
				output.write((byte) (((chunk[1] & 0x0F) << 4) | ((chunk[2] >> 2) & 0x0F)));
				output.write((byte) ((chunk[2] << 6) | chunk[3]));
			}
		}
	}

}
