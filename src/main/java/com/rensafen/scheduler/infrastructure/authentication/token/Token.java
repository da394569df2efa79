/*
 * Creates and reads opaque job tokens. The building constructor serializes the job id, a separator
 * char, the shared secret and the requested start time into bytes. It HMACs them with the job id's
 * UTF-8 text as key and encrypts "jobId;hash" with AesCbcIvEncrypter. The parsing constructor
 * decrypts and splits that text back. The start time exists only inside the hash, so it cannot be
 * read from a token. Equality is by hash.
 */
package com.rensafen.scheduler.infrastructure.authentication.token;

import com.rensafen.scheduler.infrastructure.authentication.AesCbcIvEncrypter;
import com.rensafen.scheduler.infrastructure.authentication.HMAC;
import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class Token {

  // Version information
  static final Versions VERSION_Token = Versions.register(Token.class,
      "(C) Copyright 2011-2015 Example Vendor B.V., Sampletown", "$Id: Token.java 80333 2015-01-01 21:40:00Z builder $");

  private static final char TOKEN = '|';

  private final Long jobId;
  private final String hash;
  private final String encryptedToken;

  public Token(Long newJobId, byte[] sharedSecret, Long requestedStartTime) throws InvalidKeyException, NoSuchAlgorithmException, IOException {

    jobId = newJobId;
    hash = createHash(newJobId, sharedSecret, requestedStartTime);
    // toString returns this ciphertext, which is the form passed around and later given to the
    // parsing constructor.
    encryptedToken = AesCbcIvEncrypter.encrypt(jobId + ";" + hash);
  }

  public Token(String newEncryptedToken) {
    encryptedToken = newEncryptedToken;
    String decryptedToken = AesCbcIvEncrypter.decrypt(encryptedToken);
    // Limit 2 keeps any ';' inside the hash. A missing ';' makes args[1] throw, and a non-numeric
    // id makes new Long throw NumberFormatException.
    String[] args = decryptedToken.split(";", 2);
    jobId = new Long(args[0]);
    hash = args[1];
  }

  public Long getJobId() {
    return jobId;
  }

  public String getHash() {
    return hash;
  }

  public String toString() {
    return encryptedToken;
  }

  private static String createHash(Long newJobId, byte[] newSharedSecret, Long newRequestedStartTime) throws IOException, InvalidKeyException,
      NoSuchAlgorithmException {

    ByteArrayOutputStream hashStream = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(hashStream);
    // Unboxing a null job id or start time throws NullPointerException. The layout is 8 bytes id,
    // 2 bytes '|', the secret bytes, then 8 bytes time; a 16-byte secret gives 34 bytes.
    // DataOutputStream does no buffering of its own, so toByteArray sees every byte without a
    // flush.
    dos.writeLong(newJobId);
    dos.writeChar(TOKEN);
    dos.write(newSharedSecret);
    dos.writeLong(newRequestedStartTime);

    String hash = encrypt(newJobId.toString(), hashStream.toByteArray());
    return hash;
  }

  private static String encrypt(String jobId, byte[] data) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException {
    String result;
    // The key is the decimal text of the job id in UTF-8, e.g. "42" gives two key bytes.
    result = HMAC.calculateDigest(jobId.getBytes("UTF8"), data);
    return result;
  }

  public boolean equals(Object obj) {
    if (obj instanceof Token) {
      Token other = (Token) obj;
      return hash.equals(other.getHash());
    }
    return super.equals(obj);
  }

  public int hashCode() {
    return 31 + (hash == null ? 0 : hash.hashCode());
  }

}
