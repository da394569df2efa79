package com.rensafen.utility;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * AES-128 in CBC mode with a fixed zero IV under the key AesCbcIvEncrypter uses, so the same text
 * always gives the same hex string.
 */
public class AesCbcEncrypter
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(AesCbcEncrypter.class,
            "(C) Copyright 2017 Acme Software Ltd., Exampleville", "$Id$");

    private static final String TRANSFORMATION_NAME = "AES/CBC/PKCS5Padding";

    /**
     * Exactly one AES block of zero bytes. With both the key and the IV fixed, equal inputs always
     * give equal output, which is what makes this class deterministic.
     */
    private static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[16]);

    private AesCbcEncrypter()
    {
    }

    /**
     * A new Cipher is built on every call because an instance keeps state between init and
     * doFinal. Any failure here becomes a null result in encrypt or decrypt.
     */
    private static Cipher getCipher(int mode) throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_NAME);
        cipher.init(mode, AesCbcIvEncrypter.getKey(), ZERO_IV);
        return cipher;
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
            // The output is lowercase hex with no flag character. PKCS5 always pads, so "abc" (3
            // bytes) becomes 16 bytes, or 32 hex characters, and a 16-byte input becomes 64.
            return Hex.encodeHexString(getCipher(Cipher.ENCRYPT_MODE).doFinal(in.getBytes(StandardCharsets.UTF_8)));
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            logger.error("encrypt failed", e);
            return null;
        }
    }

    /**
     * Null for null, or when the value was not encrypted by this class.
     */
    public static String decrypt(String in)
    {
        if (in == null)
        {
            return null;
        }
        try
        {
            // Surrounding whitespace is ignored. Odd-length or non-hex input, or a wrong key or
            // padding, ends in the catch below.
            return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(Hex.decodeHex(in.trim())), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | DecoderException | RuntimeException e)
        {
            logger.error("decrypt failed", e);
            return null;
        }
    }
}
