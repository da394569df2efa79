/*
 * Encodes bytes from an input stream as base64 text on an output stream. Input is read in blocks
 * of up to 48 bytes through readFully. Each full three-byte group becomes four symbols from
 * BASE64_OUT, and a one- or two-byte remainder is completed with '=' padding. Because readFully
 * only returns a short block at end of stream, padding can appear only in the last block. With
 * pemPad set, each block's output is followed by CR LF, giving lines of at most 64 characters.
 */
package com.rensafen.scheduler.infrastructure.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An encoder for base64 data.
 * 
 */

public class Base64Encoder
{

	// ---------------------------------------------------------------------------

	final static byte[] BASE64_OUT = 
	{
		(byte)'A', 
		(byte)'B', 
		(byte)'C', 
		(byte)'D', 
		(byte)'E', 
		(byte)'F', 
		(byte)'G', 
		(byte)'H', 
		(byte)'I', 
		(byte)'J', 
		(byte)'K', 
		(byte)'L', 
		(byte)'M', 
		(byte)'N', 
		(byte)'O', 
		(byte)'P', 
		(byte)'Q', 
		(byte)'R', 
		(byte)'S', 
		(byte)'T', 
		(byte)'U', 
		(byte)'V', 
		(byte)'W', 
		(byte)'X', 
		(byte)'Y', 
		(byte)'Z', 
		(byte)'a', 
		(byte)'b', 
		(byte)'c', 
		(byte)'d', 
		(byte)'e', 
		(byte)'f', 
		(byte)'g', 
		(byte)'h', 
		(byte)'i', 
		(byte)'j', 
		(byte)'k', 
		(byte)'l', 
		(byte)'m', 
		(byte)'n', 
		(byte)'o', 
		(byte)'p', 
		(byte)'q', 
		(byte)'r', 
		(byte)'s', 
		(byte)'t', 
		(byte)'u', 
		(byte)'v', 
		(byte)'w', 
		(byte)'x', 
		(byte)'y', 
		(byte)'z', 
		(byte)'0', 
		(byte)'1', 
		(byte)'2', 
		(byte)'3', 
		(byte)'4', 
		(byte)'5', 
		(byte)'6', 
		(byte)'7', 
		(byte)'8', 
		(byte)'9', 
		(byte)'+', 
		(byte)'/' 
	};

	// ---------------------------------------------------------------------------

	final static int maxLineLength = 64;

	/**
	 * 48 is a multiple of 3, so a full block never leaves a remainder, and it encodes to 48 / 3 *
	 * 4 = 64 characters, which matches maxLineLength; outChunkSize is therefore 66.
	 */
	final static int inChunkSize = 48;
	// 4 output bytes per 3 input bytes, plus CR LF
	final static int outChunkSize = (inChunkSize / 3) * 4 + 2;

	// ---------------------------------------------------------------------------

	public static void encode(InputStream input, OutputStream output) throws IOException
	{
		encode(input, output, false);
	}

	// ---------------------------------------------------------------------------

	private static int readFully(InputStream in, byte[] buffer, int count) throws IOException
	{
		// Loops because a single read may return fewer bytes than asked; the returned count is
		// below the requested one only when the end of the stream is reached, and it is 0 for an
		// exhausted stream.
		int bufferOff = 0;
		while (count > 0) 
		{
			int result = in.read(buffer, bufferOff, count);
			if (result == -1) // EOF read
				break;

			bufferOff += result;
			count -= result;
		}

		return bufferOff;
	}

	// ---------------------------------------------------------------------------

	public static void encode(InputStream input, OutputStream output, boolean pemPad) throws IOException
	{
		byte[] chunk = new byte[inChunkSize];
		byte[] outChunk = new byte[outChunkSize];
		int bRead;

		int b1, b2, b3;
		int outIndex, inIndex, inCount;
		for (;;)
		{
			// An empty stream ends the loop at once and writes nothing, not even CR LF when pemPad
			// is set.
			bRead = readFully(input, chunk, chunk.length);
			if (bRead == 0)
				break; // nothing more to read, done
			inCount = bRead;

			outIndex = 0;
			inIndex = 0;
			while (inCount >= 3)
			{
				// Masking with 0xFF makes each byte unsigned so the shifts below bring in no sign
				// bits; byte -1 becomes 255, and 255>>>2 = 63 selects '/'.
				b1 = chunk[inIndex++] & 0xFF;
				b2 = chunk[inIndex++] & 0xFF;
				b3 = chunk[inIndex++] & 0xFF;

				// Example "ABC" = 65, 66, 67: 65>>>2 = 16 'Q', (1<<4)|(66>>>4) = 20 'U',
				// (2<<2)|(67>>>6) = 9 'J', and 67&0x3F = 3 'D', giving "QUJD".
				outChunk[outIndex++] = BASE64_OUT[b1>>>2]; // 1st
				outChunk[outIndex++] = BASE64_OUT[((b1&0x3)<<4) | (b2>>>4)]; // 2nd
				outChunk[outIndex++] = BASE64_OUT[((b2&0xF)<<2) | (b3>>>6)]; // 3rd
				outChunk[outIndex++] = BASE64_OUT[b3&0x3F]; // 4th

				inCount -= 3;
			}
			if (inCount > 0) // 1 or 2 bytes left at the end?
			{
				// Example "AB": 'Q', 'U', then (66&0xF)<<2 = 8 'I' and one '=', giving "QUI=".
				if (inCount == 2) // two bytes encoded to 3 tokens
				{
					b1 = chunk[inIndex++] & 0xFF;
					b2 = chunk[inIndex++] & 0xFF;

					outChunk[outIndex++] = BASE64_OUT[b1>>>2]; // 1st
					outChunk[outIndex++] = BASE64_OUT[((b1&0x3)<<4) | (b2>>>4)]; // 2nd
					outChunk[outIndex++] = BASE64_OUT[(b2&0xF)<<2]; // 3rd
					outChunk[outIndex++] = (byte)'='; // padding
				}
				else // one byte encoded to 2 tokens
				{
					// Example "A": 65>>>2 = 16 'Q', (65&0x3)<<4 = 16 'Q', then two '=', giving
					// "QQ==".
					b1 = chunk[inIndex++] & 0xFF;

					outChunk[outIndex++] = BASE64_OUT[b1>>>2]; // 1st
					outChunk[outIndex++] = BASE64_OUT[(b1&0x3)<<4]; // 2nd
					outChunk[outIndex++] = (byte)'='; // padding
					outChunk[outIndex++] = (byte)'='; // padding
				}
			}

			// Ends every block's line, including a short final one, so the output always ends with
			// CR LF when there was any input.
			if (pemPad)
			{
				// line termination
				outChunk[outIndex++] = (byte)13;
				outChunk[outIndex++] = (byte)10;
			}

			// Only the filled part is written, because outIndex is below outChunkSize for short
			// blocks or when pemPad is off.
			output.write(outChunk, 0, outIndex);
		}
	}

}
