/*
 * Produces and checks password hashes: generateStorngPasswordHash draws a salt from the shared
 * SecureRandom and joins it to the pbkdf2 result, and validatePassword splits a stored value at
 * the colon and recomputes pbkdf2 with the stored salt. Both rely on the same constants, so
 * changing ITERATIONS or HASH_LENGTH_BITS makes existing stored hashes stop validating.
 * hashPassword is separate and validatePassword never calls it.
 */
package com.rensafen.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Password hashes. The strong form is "salt:hash" in hex: PBKDF2 with HMAC-SHA256 over a random
 * salt. The older form, without a colon, is the hex SHA-256 of the password.
 */
public class PasswordHasher
{
    private static final String ALGORITHM = "PBKDF2WithHmacSHA256";

    private static final int ITERATIONS = 10000;

    private static final int SALT_LENGTH = 16;

    /**
     * 256 bits give 32 bytes, 64 hex characters; with the 16-byte salt (32 hex) a stored value is
     * 32 + 1 + 64 = 97 characters.
     */
    private static final int HASH_LENGTH_BITS = 256;

    private static final SecureRandom random = new SecureRandom();

    private PasswordHasher()
    {
    }

    public static String generateStorngPasswordHash(String password)
    {
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);
        return Hex.encodeHexString(salt) + ":" + Hex.encodeHexString(pbkdf2(password, salt));
    }

    /**
     * True when the password gives the stored "salt:hash".
     */
    public static boolean validatePassword(String password, String storedHash)
    {
        String[] parts = storedHash.split(":");
        try
        {
            byte[] salt = Hex.decodeHex(parts[0]);
            byte[] hash = Hex.decodeHex(parts[1]);
            // A null password returns false before pbkdf2 runs; MessageDigest.isEqual compares the
            // whole arrays.
            return password != null && MessageDigest.isEqual(hash, pbkdf2(password, salt));
        }
        catch (DecoderException e)
        {
            // Either half not being valid hex counts as no match.
            return false;
        }
    }

    /**
     * The older, unsalted form.
     */
    public static String hashPassword(String password)
    {
        try
        {
            // Same password, same 64-character hex string, since no salt is mixed in.
            return Hex.encodeHexString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] pbkdf2(String password, byte[] salt)
    {
        try
        {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, HASH_LENGTH_BITS);
            return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
