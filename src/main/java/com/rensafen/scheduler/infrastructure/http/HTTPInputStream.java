package com.rensafen.scheduler.infrastructure.http;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream which will return -1 as soon as a content-length number of bytes is read from the stream.
 *
 */
public class HTTPInputStream extends InputStream {

  /** The wrapped stream. */
  protected InputStream real;

  /** Number of body bytes still to be read. */
  protected long left;

  /** Logger for debug output, may be null. */
  private Logger jcsErrLog;

  /**
   * Creates a new HTTPInputStream object.
   *
   * @param newReal InputStream
   * @param length long
   * @param newJcsErrLog Logger
   */
  public HTTPInputStream(InputStream newReal, long length, Logger newJcsErrLog) {
    jcsErrLog = newJcsErrLog;
    real = newReal;
    // left counts down from the content length; once it is 0 or below, reads return -1 without
    // touching the wrapped stream.
    left = length;

    if (jcsErrLog != null) {
      jcsErrLog.debug(new StringBuffer("New HTTPInputStream ").append(left).append(" bytes left.").toString());
    }
  }

  /**
   * <code>read</code> - reads a single byte within the content length.
   *
   * @return int - the byte read, or -1 when the content length is reached
   *
   * @exception IOException if reading fails
   */
  public int read() throws IOException {

    if (left > 0L) {
      left--;
      return real.read();
    }

    return -1;
  }

  /**
   * <code>read</code> - reads into the whole buffer.
   *
   * @param buf byte[]
   *
   * @return int - number of bytes read, or -1 when the content length is reached
   *
   * @exception IOException if reading fails
   */
  public int read(byte[] buf) throws IOException {
    return read(buf, 0, buf.length);
  }

  /**
   * <code>read</code> - reads at most the remaining content length.
   *
   * @param buf byte[]
   * @param off int
   * @param len int
   *
   * @return int - number of bytes read, or -1 when the content length is reached
   *
   * @exception IOException if reading fails
   */
  public int read(byte[] buf, int off, int len) throws IOException {

    if (left <= 0L) {
      return -1;
    }

    // The request is clipped to the room left in buf after off.
    if ((off + len) > buf.length) {
      len = buf.length - off;
    }

    // The cast is exact, since left is below len, which is an int.
    if (left < len) {
      len = (int) left;
    }

    int nread = real.read(buf, off, len);

    left -= nread;

    return nread;
  }

  /**
   * <code>skip</code> - skips at most the remaining content length.
   *
   * @param len long
   *
   * @return long - number of bytes skipped
   *
   * @exception IOException if skipping fails
   */
  public long skip(long len) throws IOException {

    // Skipping never passes the content length, so data after this body on the wrapped stream
    // stays unread.
    if (len > left) {
      len = left;
    }

    long skipped = real.skip(len);

    left -= skipped;

    return skipped;
  }

  /**
   * <code>available</code> - available bytes, limited to the remaining content length.
   *
   * @return int - number of available bytes
   *
   * @exception IOException if the check fails
   */
  public int available() throws IOException {

    int realAvailable = real.available();

    // This is the same bound as for reads; the cast is exact because left is below an int here.
    if (realAvailable > left) {
      realAvailable = (int) left;
    }

    return realAvailable;
  }

  /**
   * <code>close</code> - skips the rest of the body; the wrapped stream stays open.
   *
   * @exception IOException if skipping fails
   */
  public void close() throws IOException {

    if (jcsErrLog != null) {
      jcsErrLog.debug(new StringBuffer("Reading remaining ").append(left).append(" bytes.").toString());
    }

    // The rest of the body is drained so the wrapped stream ends up just after it. When skip makes
    // no progress, a single read either moves one byte or finds end of stream and stops the loop.
    for (long bytesLeft = left; bytesLeft > 0L;) {
      long skipped = skip(bytesLeft);

      if (skipped <= 0L) {
        if (read() < 0) {
          break;
        }
        skipped = 1L;
      }

      bytesLeft -= skipped;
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

} // HTTPInputStream
