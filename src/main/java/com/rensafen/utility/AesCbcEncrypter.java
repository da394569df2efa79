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
 * AES-128 in CBC mode under the key AesCbcIvEncrypter uses, with a fresh random IV for each encryption,
 * so the same text gives a different hex string each time: the IV's hex followed by the cipher text's hex.
 */
public class AesCbcEncrypter
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(AesCbcEncrypter.class,
            "(C) Copyright 2017 Acme Software Ltd., Exampleville", "$Id$");

    private static final String TRANSFORMATION_NAME = "AES/CBC/PKCS5Padding";

    private AesCbcEncrypter()
    {
    }

    private static Cipher getCipher(int mode, IvParameterSpec iv) throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_NAME);
        cipher.init(mode, AesCbcIvEncrypter.getKey(), iv);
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
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, null); // no IV given: the cipher picks a random one
            return Hex.encodeHexString(cipher.getIV()) + Hex.encodeHexString(cipher.doFinal(in.getBytes(StandardCharsets.UTF_8)));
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
            byte[] bytes = Hex.decodeHex(in.trim());
            return new String(getCipher(Cipher.DECRYPT_MODE, new IvParameterSpec(bytes, 0, 16)).doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
        }
        catch (GeneralSecurityException | DecoderException | RuntimeException e)
        {
            logger.error("decrypt failed", e);
            return null;
        }
    }
}
