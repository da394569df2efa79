package com.rensafen.scheduler.infrastructure.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams through a buffer; neither stream is closed.
 */
public class StreamCopy {

	/**
	 * Each call allocates its own buffer, so this one instance can be used by many callers at
	 * once.
	 */
	public static final StreamCopy DEFAULT_COPIER = new StreamCopy(8192);

	private final int bufferSize;

	private StreamCopy(final int newBufferSize) {
		bufferSize = newBufferSize;
	}

	/**
	 * Copies until the end of in.
	 *
	 * @return the number of bytes copied
	 */
	public long streamCopy(final InputStream in, final OutputStream out) throws IOException {
		final byte[] buffer = new byte[bufferSize];
		long count = 0;
		int read;
		// A read may return fewer bytes than the buffer holds, so only the bytes read are written.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			count += read;
		}
		return count;
	}

	/**
	 * Copies exactly length bytes, leaving in positioned after them.
	 *
	 * @throws EOFException when in ends before length bytes
	 */
	public void streamCopy(final InputStream in, final OutputStream out, final long length) throws IOException {
		final byte[] buffer = new byte[bufferSize];
		long remaining = length;
		// A length of zero or less copies nothing and reads nothing.
		while (remaining > 0) {
			// The cast fits in an int because the minimum never exceeds the buffer length.
			final int read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
			if (read == -1) {
				throw new EOFException("Stream ended " + remaining + " bytes before the expected " + length);
			}
			out.write(buffer, 0, read);
			remaining -= read;
		}
	}
}
