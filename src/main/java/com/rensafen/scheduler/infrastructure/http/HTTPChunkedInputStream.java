package com.rensafen.scheduler.infrastructure.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that reads HTTP/1.1 chunked transfer encoded data.
 */
public class HTTPChunkedInputStream extends InputStream {

  /** Scratch buffer for chunk headers, trailers and single byte reads. */
  private byte[] header = new byte[16];

  /** Length of the current chunk. */
  private int chunkSize;

  /** Number of bytes already read from the current chunk. */
  private int chunkTail;

  /** The wrapped stream. */
  private InputStream real;

  /** Set once the terminating zero-length chunk has been read. */
  private boolean eof = false;

  /**
   * Creates a new HTTPChunkedInputStream object.
   *
   * @param newReal InputStream
   */
  public HTTPChunkedInputStream(InputStream newReal) {
    real = newReal;
  }

  /** <code>readNextChunk</code> - reads the trailer of the previous chunk and the next chunk header. */
  void readNextChunk() throws IOException {

    // After the last chunk this returns at once, so every later read keeps returning -1.
    if (eof) {
      return;
    }

    // The CRLF after chunk data is only expected once a chunk has been read; on the first call
    // chunkSize is still 0.
    if (chunkSize > 0) {

      // Check for the '\r\n' trailer

      if (real.read(header, 0, 1) < 1) {
        throw new IOException("No HTTP Chunk trailer found");
      } else if (header[0] != '\r') {
        throw new IOException("No HTTP Chunk trailer found");
      } else if (real.read(header, 0, 1) < 1) {
        throw new IOException("No HTTP Chunk trailer found");
      } else if (header[0] != '\n') {
        throw new IOException("No HTTP Chunk trailer found");
      }
    }

    int offset = 0;

    // The size line must be hex digits followed directly by CRLF. Any other character, such as the
    // ';' of a chunk extension, stops the scan and then fails the CR check.
    for (; offset < (header.length - 1); offset++) {

      if (real.read(header, offset, 1) < 1) {
        break;
      }

      if (!(((header[offset] >= '0') && (header[offset] <= '9'))
          || ((header[offset] >= 'A') && (header[offset] <= 'F'))
          || ((header[offset] >= 'a') && (header[offset] <= 'f')))) {
        break;
      }
    }

    if ((offset == 0) || (header[offset] != '\r')) {
      throw new IOException("No new HTTP Chunk header found");
    } else if ((real.read(header, offset, 1) < 1) || (header[offset] != '\n')) {
      throw new IOException("No new HTTP Chunk header found");
    }

    int len;

    try {
      // The size is hex, so "1A" is 26. A size above Integer.MAX_VALUE fails parsing and is
      // reported as an invalid chunk size.
      len = Integer.parseInt(new String(header, 0, offset), 16);
    } catch (NumberFormatException e) {
      throw new IOException("Invalid HTTP chunk size");
    }

    // A zero size marks the last chunk. Trailer lines are skipped up to the first empty line, or
    // up to end of stream.
    if (len == 0) {
      // Consume any trailer lines and the terminating empty line
      int lineLength = 0;
      int c;
      while ((c = real.read()) >= 0) {
        if (c == '\n') {
          if (lineLength == 0) {
            break;
          }
          lineLength = 0;
        } else if (c != '\r') {
          lineLength++;
        }
      }
      chunkSize = 0;
      chunkTail = 0;
      eof = true;
      return;
    }

    chunkSize = len;
    chunkTail = 0;
  } // readNextChunk

  /**
   * <code>read</code> - reads a single byte.
   *
   * @return int - the byte read, or -1 at end of stream
   *
   * @exception IOException if reading fails
   */
  public int read() throws IOException {

    // Masking returns 0 to 255, so a 0xFF byte is not mistaken for end of stream.
    return (read(header, 0, 1) > 0) ? header[0] & 0xff : -1;
  }

  /**
   * <code>read</code> - reads into the whole buffer.
   *
   * @param buf byte[]
   *
   * @return int - number of bytes read, or -1 at end of stream
   *
   * @exception IOException if reading fails
   */
  public int read(byte[] buf) throws IOException {
    return read(buf, 0, buf.length);
  }

  /**
   * <code>read</code> - reads at most the rest of the current chunk.
   *
   * @param buf byte[]
   * @param off int
   * @param len int
   *
   * @return int - number of bytes read, or -1 at end of stream
   *
   * @exception IOException if reading fails
   */
  public int read(byte[] buf, int off, int len) throws IOException {

    // chunkTail equal to chunkSize means the current chunk is used up. Both start at 0, so the
    // first read fetches the first header.
    if (chunkTail == chunkSize) {

      readNextChunk();

      if (eof) {
        return -1;
      }
    }

    // Reads never cross a chunk end, which leaves the CRLF and the next header for readNextChunk.
    if (len > chunkSize - chunkTail) {
      len = chunkSize - chunkTail;
    }

    if (len == 0) {
      return 0;
    }

    int nread = real.read(buf, off, len);

    // Running out of data inside a chunk is an error, not end of stream.
    if (nread <= 0) {
      throw new IOException("Premature end of HTTP chunk");
    }

    chunkTail += nread;

    return nread;
  }

  /**
   * <code>skip</code> - skips bytes by reading them.
   *
   * @param len long
   *
   * @return long - number of bytes skipped, or -1 at end of stream
   *
   * @exception IOException if reading fails
   */
  public long skip(long len) throws IOException {

    long skipped = 0L;
    int nread = 0;

    while (len > 0) {

      // Skipping reads and discards data through the 16-byte scratch buffer, so it also parses the
      // chunk headers it passes.
      nread = read(header, 0, (int) Math.min(len, header.length));

      if (nread <= 0) {
        break;
      }

      skipped += nread;
      len -= nread;
    }

    return (nread < 0) ? -1L : skipped;
  }

  /**
   * <code>available</code> - available bytes, limited to the rest of the current chunk.
   *
   * @return int - number of available bytes
   *
   * @exception IOException if the check fails
   */
  public int available() throws IOException {

    // At a chunk boundary this is 0 even when more data waits, since the next header has not been
    // read yet.
    return Math.min(chunkSize - chunkTail, real.available());
  }

  /**
   * <code>close</code> - consumes the remaining chunks; the wrapped stream stays open.
   *
   * @exception IOException if reading fails
   */
  public void close() throws IOException {

    // Draining up to the terminating chunk leaves the wrapped stream just after this body. The
    // loop ends when skip returns -1 or 0.
    while ((skip(header.length)) > 0) {
    }
  }

  /**
   * <code>markSupported</code> - mark is not supported.
   *
   * @return boolean - always false
   */
  public boolean markSupported() {
    return false;
  }

} // HTTPChunkedInputStream
