package com.rensafen.scheduler.infrastructure.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream which counts non-negative reads from the stream.
 */
public class CountingInputStream extends InputStream {

  /** The wrapped stream. */
  protected InputStream real;

  /** Number of bytes counted so far. */
  private long count;

  /**
   * Creates a new CountingInputStream object.
   *
   * @param newReal InputStream
   */
  public CountingInputStream(InputStream newReal) {
    real = newReal;
  }

  /**
   * <code>read</code> - reads a single byte and counts it.
   *
   * @return int - the byte read, or -1 at end of stream
   *
   * @exception IOException if reading fails
   */
  public int read() throws IOException {

    int ret = real.read();

    // -1 signals end of stream, so only a real byte (0 to 255) adds to the count.
    if (ret >= 0) {
      count++;
    }

    return ret;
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
    // Goes through the three-argument read so bytes are counted in one place only.
    return read(buf, 0, buf.length);
  }

  /**
   * <code>read</code> - reads into part of the buffer and counts the bytes read.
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

    // Clamps len so the read stays inside buf; e.g. buf length 10, off 8, len 5 reads at most 2
    // bytes.
    if ((off + len) > buf.length) {
      len = buf.length - off;
    }

    int nread = real.read(buf, off, len);

    // Only positive results are counted: -1 at end of stream and 0 for an empty read leave count
    // as is.
    if (nread > 0) {
      count += nread;
    }

    return nread;
  }

  /**
   * <code>skip</code> - skips bytes without counting them.
   *
   * @param len long
   *
   * @return long - number of bytes skipped
   *
   * @exception IOException if skipping fails
   */
  public long skip(long len) throws IOException {

    return real.skip(len);
  }

  /**
   * <code>available</code> - bytes available from the wrapped stream.
   *
   * @return int - number of available bytes
   *
   * @exception IOException if the check fails
   */
  public int available() throws IOException {

    return real.available();
  }

  /**
   * <code>markSupported</code> - mark is not supported.
   *
   * @return boolean - always false
   */
  public boolean markSupported() {
    // Without mark support callers cannot reset(), which would replay bytes already counted.
    return false;
  }

  /**
   * <code>afterRead</code> - adds bytes read elsewhere to the count.
   *
   * @param n long
   */
  public void afterRead(long n) {
    count += n;
  }

  /**
   * <code>getByteCount</code> - returns the current count.
   *
   * @return long - number of bytes counted
   */
  public long getByteCount() {
    return count;
  }

  /**
   * <code>resetByteCount</code> - resets the count to zero.
   *
   * @return long - the count before the reset
   */
  public long resetByteCount() {
    // Returning the old value lets a caller take and restart the count in one call.
    long ret = count;
    count = 0;
    return ret;
  }

} // CountingInputStream
