package com.rensafen.scheduler.infrastructure.http;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * Parses the status line and headers of an HTTP response from an input stream.
 */
public class HTTPParser {

  /** Logger for debug output, may be null. */
  private Logger jcsErrLog;

  /**
   * Creates a new HTTPParser object.
   *
   * @param newJcsErrLog Logger
   */
  public HTTPParser(Logger newJcsErrLog) {
    jcsErrLog = newJcsErrLog;
  }

  /**
   * <code>parseResponse</code> - reads the header block and parses it.
   *
   * @param input InputStream
   * @param requireContentLength boolean
   *
   * @return HTTPResponse - the parsed response, or null if the stream ends before any byte is read
   *
   * @exception IOException if reading fails
   * @exception HTTPParseException if the header is malformed or incomplete
   */
  public HTTPResponse parseResponse(InputStream input, boolean requireContentLength)
      throws IOException, HTTPParseException {

    if (jcsErrLog != null) {
      jcsErrLog.debug("parseHTTP>");
    }

    /*
     *  pos tracks the line terminator state: 0 = inside a line, 1 = after '\r',
     *  2 = after a line end, 3 = '\r' directly after a line end. An empty line
     *  ends the header block.
     */
    boolean bareNewline = false;
    int pos = 0;
    StringBuffer sb = new StringBuffer();
    boolean firstRead = true;

    for (;;) {

      int value = input.read();

      if (-1 == value) {

        // A stream that ends before any byte yields null, so a clean close is told apart from a
        // cut-off header.
        if (firstRead) {
          return null;
        }

        throw new HTTPParseException("End of stream reached before end of request header");
      }

      firstRead = false;

      char c = (char) value;

      // '\r' is never appended, so the header text handed on has '\n' line breaks only.
      if ('\r' == c) {

        if (2 == pos) {
          pos = 3;
        } else {
          pos = 1;
        }
      } else if ('\n' == c) {
        sb.append(c);

        if (pos == 0) {
          // A '\n' with no '\r' before it marks bare-newline framing for the rest of the header.
          bareNewline = true;
          pos = 2;
        } else if (1 == pos) {
          pos = 2;
        } else if ((bareNewline && 2 == pos) || 3 == pos) {
          // The stream is left just past the blank line, at the start of the body.
          return parseHeaders(requireContentLength, sb.toString(), input);
        }
      } else {
        sb.append(c);
        pos = 0;
      }
    } // for
  } // parseResponse

  /**
   * <code>parseHeaders</code> - builds a response from the header block.
   *
   * @param requireContentLength boolean
   * @param headers String
   * @param body InputStream
   *
   * @return HTTPResponse - the parsed response
   *
   * @exception HTTPParseException if the header is malformed or has no required Content-Length
   */
  public HTTPResponse parseHeaders(boolean requireContentLength, String headers, InputStream body)
      throws HTTPParseException {
    String header;
    // Empty tokens are skipped, so the trailing newlines add no header line.
    StringTokenizer tokenizer = new StringTokenizer(headers, "\n");

    if (!tokenizer.hasMoreTokens()) {
      throw new HTTPParseException("Invalid header");
    }

    String top = tokenizer.nextToken();
    HTTPResponse request = new HTTPResponse(top, jcsErrLog);
    request.clearHeaders();

    // parse the headers
    while (tokenizer.hasMoreTokens()) {
      header = tokenizer.nextToken();

      // Splits at the first colon only, so values holding colons stay whole.
      int colon = header.indexOf(':');

      if (colon == -1) {
        throw new HTTPParseException("Header \"" + header + "\" not allowed");
      }

      request.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
    }

    if (request.getHeader("Content-Length") == null) {
      if (requireContentLength) {
        throw new HTTPParseException("No Content-Length header specified.");
      }
      // When not required, a missing Content-Length is taken as an empty body.
      request.addHeader("Content-Length", "0");
    }

    request.setBody(body);

    return request;
  } // parseHeaders
}
