package com.rensafen.scheduler.infrastructure.http;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A Generic response to an HTTP message.
 */
public class HTTPResponse {

  // The parameters sent along with the http request.
  protected Map parameters;

  // The headers of the message.
  protected Map headers;

  // The body of the request.
  protected InputStream body;

  // the first line of text in the request
  private String firstLine;

  // HTTP Protocol version
  private String httpVersion;

  /** HTTP Response code */
  private String responseCode;

  // Response code message
  private String responseMessage;

  /** Logger for debug output, may be null. */
  private Logger jcsErrLog;

  /**
   * Constructor.
   *
   * @param newFirstLine String the first line of the response.
   * @param newJcsErrLog Logger
   */
  protected HTTPResponse(String newFirstLine, Logger newJcsErrLog) {
    jcsErrLog = newJcsErrLog;
    // break the first line into pieces

    int index = 0;
    firstLine = newFirstLine;

    // A limit of 3 keeps spaces in the reason phrase, so "HTTP/1.1 404 Not Found" gives
    // "HTTP/1.1", "404" and "Not Found". A line without a reason gets "", and a line without any
    // space throws ArrayIndexOutOfBoundsException.
    String[] firstLineSplit = firstLine.split(" ", 3);

    httpVersion = firstLineSplit[index++];
    responseCode = firstLineSplit[index++];
    responseMessage = (firstLineSplit.length > index) ? firstLineSplit[index++] : "";
  }

  /** clears all the headers. */
  public void clearHeaders() {
    // headers starts out null, so this must run before the first addHeader or getHeader.
    headers = new HashMap();
  }

  /**
   * Adds a header.
   *
   * @param header String header name
   * @param value String header value
   */
  public void addHeader(String header, String value) {

    if (jcsErrLog != null) {
      jcsErrLog.debug(new StringBuffer("Header: '").append(header).append("'='").append(value).append("'").toString());
    }

    // Names are stored lower-cased so lookups ignore case; a repeated header replaces the earlier
    // value.
    headers.put(header.toLowerCase(), value);
  }

  /**
   * A Map of parameters that were present in the HTTP request.
   *
   * @return Map a Map<String, String>
   */
  public Map getParameters() {
    return Collections.unmodifiableMap(parameters);
  }

  /**
   * Get a parameter value by name.
   *
   * @param name the parameter name
   *
   * @return String a String value.
   */
  public String getParameter(String name) {
    return (String) parameters.get(name);
  }

  /**
   * A Map of headers that were present in the HTTP request.
   *
   * @return Map a Map<String, String>
   */
  public Map getHeaders() {
    // The unmodifiable map is a view, so later header changes show through it.
    return Collections.unmodifiableMap(headers);
  }

  /**
   * Gets a particular header.
   *
   * @param name the header name.
   *
   * @return String a String value.
   */
  public String getHeader(String name) {
    // The name is lower-cased to match the keys stored by addHeader.
    return (String) (headers.get(name.toLowerCase()));
  }

  /**
   * Sets and input stream of request body data.
   *
   * @param newBody an InputStream of request body data.
   */
  protected void setBody(InputStream newBody) {
    // The body is limited to Content-Length. Without that header Long.parseLong gets null and
    // throws NumberFormatException, so headers must be added before the body is set.
    body = new HTTPInputStream(newBody, Long.parseLong(getHeader("Content-Length")), jcsErrLog);
  }

  /**
   * Returns an input stream of request body data.
   *
   * @return InputStream  an InputStream of request body data.
   */
  public InputStream getBody() {
    return body;
  }

  /**
   * Helper method to append a string to a StringBuffer.
   *
   * @param sb  to which append
   * @param s   String to be appended
   */
  protected void append(StringBuffer sb, String s) {
    // The text is wrapped in angle brackets, so "x" becomes "<x>".
    sb.append('<');
    sb.append(s);
    sb.append('>');
  }

  /**
   * Getter for the HTTPReponse Message.
   *
   * @return String the response message.
   */
  public String getResponseMessage() {
    return responseMessage;
  }

  /**
   * Getter for HTTP Response Code.
   *
   * @return String the response code.
   */
  public String getResponseCode() {
    return responseCode;
  }

  /**
   * Getter for the HTTP protocol version.
   *
   * @return String the HTTP protocol version.
   */
  public String getHttpVersion() {
    return httpVersion;
  }
}
