package com.rensafen.scheduler.infrastructure.http;

/**
 * Represents a parse exception.
 */
public class HTTPParseException extends Exception {

  /**
   * Fixed serial version, since Exception is Serializable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor.
   *
   * @param message the exception message.
   */
  public HTTPParseException(String message) {
    super(message);

  }
}
