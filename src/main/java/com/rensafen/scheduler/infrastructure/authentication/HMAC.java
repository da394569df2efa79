package com.rensafen.scheduler.infrastructure.authentication;

import com.rensafen.scheduler.infrastructure.util.Base64Converter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Calculation of Hash Message Authentication Code
 */
public class HMAC {
    /**
     * Both content and secrets are turned into bytes as US-ASCII. Characters outside ASCII become
     * '?', so different strings can give the same digest.
     */
    public static final String HMAC_ENCODING = "US-ASCII";

    /**
     * These header names carry the digest over HTTP. The receiver must use the same algorithm as
     * the sender.
     */
    public static final String HMAC_HTTP_HEADER = "X-RW-HmacMd5" ;
    public static final String HMAC_SHA256_HTTP_HEADER = "X-RW-HmacSha256";

    public static final int HMAC_MD5_MODE = 0;
    public static final int HMAC_SHA256_MODE = 1;

    /**
     * Calculating a digest using a shared secret
     * @param sharedSecret The shared secret
     * @param content The content of which the digest has to be calculated
     * @return The digest
     * @throws java.io.UnsupportedEncodingException In case the HMAC_ENCODING is not supported on the platform
     * @throws java.security.NoSuchAlgorithmException In case the HMAC algorithm is not supported
     * @throws java.security.InvalidKeyException In case the shared secret becomes invalid
     */
    public static String calculateDigest(byte[] sharedSecret, String content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // This overload always uses MD5.
        return calculateDigest(sharedSecret, content.getBytes(HMAC_ENCODING));
    }

    public static String calculateDigest(final int useSha256Mode, final byte[] sharedSecret, final String content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        return calculateDigest(useSha256Mode, sharedSecret, content.getBytes(HMAC_ENCODING));
    }

    public static String calculateDigest(final int useSha256Mode, final byte[] sharedSecret, final byte[] content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // Only HMAC_MD5_MODE selects MD5. Any other value, not just HMAC_SHA256_MODE, falls
        // through to SHA-256.
        if (useSha256Mode == HMAC_MD5_MODE) {
            return calculateDigestInt("HmacMD5", sharedSecret, content);
        }
        else {
            return calculateDigestInt("HmacSHA256", sharedSecret, content);
        }
    }

    /**
     * Calculating a digest using a shared secret
     * @param sharedSecret The shared secret
     * @param content The content of which the digest has to be calculated
     * @return The digest
     * @throws java.io.UnsupportedEncodingException In case the HMAC_ENCODING is not supported on the platform
     * @throws java.security.NoSuchAlgorithmException In case the HMAC algorithm is not supported
     * @throws java.security.InvalidKeyException In case the shared secret becomes invalid
     */
    public static String calculateDigest(byte[] sharedSecret, byte[] content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        return calculateDigestInt("HmacMD5", sharedSecret, content);
    }

    public static String calculateSHA256Digest(String sharedSecret, String content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        return calculateSHA256Digest(sharedSecret.getBytes(HMAC_ENCODING), content.getBytes(HMAC_ENCODING));
    }

    public static String calculateSHA256Digest(byte[] sharedSecret, byte[] content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        return calculateDigestInt("HmacSHA256", sharedSecret, content);
    }

    private static String calculateDigestInt(String algorithm, byte[] sharedSecret, byte[] content) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        // The key's algorithm name chooses the Mac, so the key and the Mac cannot disagree.
        SecretKey sk = new SecretKeySpec(sharedSecret, algorithm);
        Mac mac = Mac.getInstance(sk.getAlgorithm());
        mac.init(sk);
        mac.update(content);
        byte[] result = mac.doFinal();
        // The raw MAC bytes are Base64 text, so decoding them as US-ASCII loses nothing.
        return new String(Base64Converter.encode(result), HMAC_ENCODING);
    }
}
