/*
 * Builds and parses single-sign-on tokens that carry a username, a random nonce and a creation
 * time in seconds. The building constructors compute an HMAC-SHA256 over these fields, keyed with
 * the hex form of a shared secret. They encode the result as "1;" followed by Base64 of
 * "username:nonce:time:hash". The parsing constructor splits that text back into the same fields.
 * It rejects a wrong version prefix or a creation time outside the given window. Two tokens are
 * equal when their hash strings match.
 */
package com.rensafen.scheduler.infrastructure.authentication.sso;

import com.rensafen.scheduler.infrastructure.authentication.HMAC;
import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;
import com.rensafen.scheduler.infrastructure.text.HexEncoder;
import com.rensafen.scheduler.infrastructure.util.Base64Converter;
import com.rensafen.scheduler.infrastructure.util.RWRandom;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class SSOToken {

  // Version information
  static final Versions VERSION_SSOToken = Versions.register(SSOToken.class,
      "(C) Copyright 2011-2015 Example Vendor B.V., Sampletown", "$Id: SSOToken.java 80333 2015-01-01 21:40:00Z builder $");

  /**
   * Written before the ';' of every encoded token and required to match exactly when parsing.
   */
  private static final int VERSION = 1;
  /**
   * Separates fields in the hashed input only; the encoded form uses ':' instead.
   */
  private static final char TOKEN = '|';

  private final String hash;
  private final String encodedToken;
  private final String username;
  private final long nonce;
  private final long creationTime;

  public SSOToken(String newUsername, byte[] sharedSecret) throws InvalidKeyException, NoSuchAlgorithmException, IOException {
    // The nonce comes from RWRandom and the time is the clock truncated to whole seconds.
    this(newUsername, sharedSecret, RWRandom.nextLong(), currentTimeSeconds());
  }

  public SSOToken(String newUsername, byte[] sharedSecret, long newNonce, long newCreationTime) throws InvalidKeyException, NoSuchAlgorithmException,
      IOException {

    username = newUsername;
    nonce = newNonce;
    creationTime = newCreationTime;
    hash = createHash(username, sharedSecret, nonce, creationTime);
    // The hash goes last so that the limit-4 split on parsing keeps it whole. A username
    // containing ':' would be split at that colon when read back.
    encodedToken = VERSION + ";" + Base64Converter.encode(username + ":" + nonce + ":" + creationTime + ":" + hash);
  }

  public SSOToken(String newEncodedToken, int dateFuzzInSeconds) throws InvalidKeyException {
    encodedToken = newEncodedToken;

    // Limit 2 keeps any later ';' in the payload. Text without ';' makes verArgs[1] throw
    // ArrayIndexOutOfBoundsException, and a non-numeric prefix throws NumberFormatException.
    String[] verArgs = encodedToken.split(";", 2);
    int version = Integer.parseInt(verArgs[0]);
    if (version != VERSION) {
      throw new InvalidKeyException("Version mismatch:" + version);
    }
    String decryptedToken = Base64Converter.decode(verArgs[1]);

    String[] args = decryptedToken.split(":", 4);
    username = args[0];
    nonce = Long.parseLong(args[1]);
    creationTime = Long.parseLong(args[2]);
    // Rejects creation times too far in the past or the future. Example: fuzz 300, now 1000 and
    // creation 1400 give a difference of 400, which exceeds 300 and throws.
    if (Math.abs(currentTimeSeconds() - creationTime) > dateFuzzInSeconds) {
      throw new InvalidKeyException("Token has expired.");
    }
    hash = args[3];
  }

  public String getUsername() {
    return username;
  }

  public String getHash() {
    return hash;
  }

  public long getNonce() {
    return nonce;
  }

  public long getCreationTime() {
    return creationTime;
  }

  public String toString() {
    return encodedToken;
  }

  private static String createHash(String username, byte[] newSharedSecret, long nonce, long timestamp) throws IOException, InvalidKeyException,
      NoSuchAlgorithmException {

    // The same hex string serves as the HMAC key and also appears inside the hashed message.
    String hexSecret = HexEncoder.byteArrayToHex(newSharedSecret, false);

    // Example input for user alice, nonce 42 and time 1700: "alice|<hex>|42|1700".
    String hash = encrypt(hexSecret, username + TOKEN + hexSecret + TOKEN + nonce + TOKEN + timestamp);
    return hash;
  }

  private static String encrypt(String hexSecret, String data) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException {
    String result;
    result = HMAC.calculateSHA256Digest(hexSecret, data);
    return result;
  }

  public boolean equals(Object obj) {
    if (obj instanceof SSOToken) {
      SSOToken other = (SSOToken) obj;
      // Equality and hashCode both depend on the hash alone. Any object that is not an SSOToken
      // falls to identity comparison and so is unequal.
      return hash.equals(other.getHash());
    }
    return super.equals(obj);
  }

  public int hashCode() {
    return 31 + (hash == null ? 0 : hash.hashCode());
  }

  private static long currentTimeSeconds() {
    // Whole seconds, matching the unit of creationTime and of the fuzz window.
    return SystemTime.currentTimeMillis() / 1000L;
  }
}
