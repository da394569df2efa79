package com.rensafen.utility;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * AES-128 in CBC mode with a fresh random IV for each value, under the 128-bit key of the
 * keystore.ks resource. An encrypted string is the flag '4' followed by the hex of the IV and of the
 * cipher text.
 */
public class AesCbcIvEncrypter
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(AesCbcIvEncrypter.class,
            "(C) Copyright 2017 Acme Software Ltd., Exampleville", "$Id$");

    /**
     * Must match AesEncrypter.FLAG_CRUNCH_ENCRYPTION_AES_CBC_128, because AesEncrypter.decrypt
     * sends any string starting with this character here.
     */
    private static final char FLAG = '4';

    private static final String TRANSFORMATION_NAME = "AES/CBC/PKCS5Padding";

    /**
     * The AES block size. decrypt takes the first 16 decoded bytes as the IV.
     */
    private static final int IV_LENGTH = 16;

    /**
     * Loaded once when the class initializes and never retried. It is null if loading failed.
     */
    private static final SecretKey key = loadKey();

    private AesCbcIvEncrypter()
    {
    }

    /**
     * The aesKey128 entry of the keystore.ks resource, under the master passphrase of the
     * keystore.properties resource.
     */
    private static SecretKey loadKey()
    {
        ClassLoader cl = AesCbcIvEncrypter.class.getClassLoader();
        // Both streams are closed on exit. If keystore.properties is missing, Properties.load
        // fails and the key is null.
        try (InputStream propIs = cl.getResourceAsStream("keystore.properties");
             InputStream storeIs = cl.getResourceAsStream("keystore.ks"))
        {
            Properties keystoreProp = new Properties();
            keystoreProp.load(propIs);
            KeyStore keyStore = KeyStore.getInstance("JCEKS");
            // A null password loads the store without checking its integrity. The entry itself is
            // still recovered with the master passphrase below.
            keyStore.load(storeIs, null);
            // This is the same alias as AesEncrypter's default 128-bit key, so both classes use
            // one key.
            return (SecretKey) keyStore.getKey(AesEncrypter.SECRETKEY128_KEY,
                    keystoreProp.getProperty("keyStore.masterPassphrase").toCharArray());
        }
        catch (Exception e)
        {
            logger.error("Loading the key from keystore.ks failed", e);
            return null;
        }
    }

    /**
     * Package-private so that AesCbcEncrypter and AesCbcIvTimeStampSignatureEncrypter share the
     * key. It may be null.
     */
    static SecretKey getKey()
    {
        return key;
    }

    /**
     * A cipher that encrypts with a new random IV (see getIV()).
     */
    public static Cipher getECipher()
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_NAME);
            // No IV is passed, so init picks a random one. It must be read with getIV() and stored
            // with the output, or the data cannot be decrypted.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        }
        catch (GeneralSecurityException e)
        {
            // Unchecked so callers need not declare it. encrypt and decrypt catch it as a
            // RuntimeException.
            throw new IllegalStateException(e);
        }
    }

    public static Cipher getDCipher(byte[] iv)
    {
        try
        {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_NAME);
            // iv must be exactly 16 bytes. Otherwise init fails and an IllegalStateException is
            // thrown.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            return cipher;
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null for null, or when encryption fails.
     */
    public static String encrypt(String in)
    {
        if (in == null)
        {
            return null;
        }
        try
        {
            Cipher cipher = getECipher();
            byte[] encrypted = cipher.doFinal(in.getBytes(StandardCharsets.UTF_8));
            // The IV comes first, then the cipher text. Example: "abc" pads to 16 bytes, so the
            // result is 1 + 32 + 32 = 65 characters.
            return FLAG + Hex.encodeHexString(cipher.getIV()) + Hex.encodeHexString(encrypted);
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            logger.error("encrypt failed", e);
            return null;
        }
    }

    /**
     * Null for null, or when the value is not one this class encrypted with the same key.
     */
    public static String decrypt(String in)
    {
        if (in == null)
        {
            return null;
        }
        try
        {
            String value = in.trim();
            // Checked before decoding, so strings in other formats never reach the cipher.
            if (value.isEmpty() || value.charAt(0) != FLAG)
            {
                logger.error("decrypt failed: not an AES CBC value");
                return null;
            }
            byte[] bytes = Hex.decodeHex(value.substring(1));
            byte[] iv = new byte[IV_LENGTH];
            // If fewer than 16 bytes were decoded, this throws and the catch turns it into null.
            System.arraycopy(bytes, 0, iv, 0, IV_LENGTH);
            byte[] decrypted = getDCipher(iv).doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | DecoderException | RuntimeException e)
        {
            logger.error("decrypt failed", e);
            return null;
        }
    }
}
