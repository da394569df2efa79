/*
 * Holds a target URL and its Token, recovered from an encrypted ticket of the form
 * "<url>?token=<encrypted token>". The static factory chooses the decryption by
 * SecureStorage.isSecure. It splits at the first "?token=" and parses the remainder into a Token.
 * Construction computes a context URL made of protocol, host, explicit port and first path
 * segment.
 */
package com.rensafen.scheduler.infrastructure.authentication.token;

import com.rensafen.scheduler.infrastructure.authentication.AesCbcIvEncrypter;
import com.rensafen.scheduler.infrastructure.authentication.SecureStorage;
import com.rensafen.scheduler.infrastructure.authentication.SecureStorageException;
import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.net.MalformedURLException;
import java.net.URL;

public class TokenContext {

  // Version information
  static final Versions VERSION_TokenContext = Versions.register(
      TokenContext.class, "(C) Copyright 2011-2015 Example Vendor B.V., Sampletown",
      "$Id: TokenContext.java 80333 2015-01-01 21:40:00Z builder $");

  private final String url;
  private final Token token;

  private final String contextUrl;

  /**
   * The context URL is derived here, so a malformed URL fails construction with
   * MalformedURLException.
   */
  TokenContext(String newUrl, Token newToken) throws MalformedURLException {
    url = newUrl;
    token = newToken;
    contextUrl = calculateContextUrl(url);
  }

  public String getUrl() {
    return url;
  }

  public Token getToken() {
    return token;
  }

  /**
   * Tickets stored through the secure storage are unstored with it; any other ticket is decrypted with the
   * legacy AES decryption.
   */
  public static TokenContext getTokenContextFromEncryptedTicket(String encryptedTicket) throws SecureStorageException, MalformedURLException {
    String decryptedTicket;
    if (SecureStorage.isSecure(encryptedTicket)) {
      decryptedTicket = SecureStorage.unstoreNetworkUTF8(encryptedTicket);
    } else {
      decryptedTicket = AesCbcIvEncrypter.decrypt(encryptedTicket);
    }
    // Without the marker, index is -1 and substring(0, -1) throws StringIndexOutOfBoundsException;
    // 7 is the length of "?token=".
    int index = decryptedTicket.indexOf("?token=");
    String url = decryptedTicket.substring(0, index);
    String encryptedToken = decryptedTicket.substring(index + 7);
    Token token = new Token(encryptedToken);
    return new TokenContext(url, token);
  }

  public String getContextUrl() {
    return contextUrl;
  }

  private static String calculateContextUrl(String newUrl) throws MalformedURLException {
    URL u = new URL(newUrl);
    String path = u.getPath();
    int secondSlash = path.indexOf('/', 1);
    String contextPath = path.substring(0, secondSlash);
    // When the URL names no port, getPort is -1 and the protocol default is used, e.g. 80 for http
    // and 443 for https.
    return u.getProtocol() + "://" + u.getHost() + ":" + (u.getPort() == -1 ? u.getDefaultPort() : u.getPort()) + contextPath;
  }

}
