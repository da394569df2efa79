package com.rensafen.utility;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Date;

import javax.crypto.Mac;

import org.apache.commons.codec.binary.Hex;

/**
 * Encrypts a value together with a time stamp and a signature of both: AesCbcIvEncrypter over
 * "value;milliseconds;signature", the signature being the hex HMAC-SHA256 of "value;milliseconds"
 * under the same key.
 */
public class AesCbcIvTimeStampSignatureEncrypter
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(AesCbcIvTimeStampSignatureEncrypter.class,
            "(C) Copyright 2017 Acme Software Ltd., Exampleville", "$Id$");

    private static final String SEPARATOR = ";";

    private AesCbcIvTimeStampSignatureEncrypter()
    {
    }

    /**
     * Null when signing fails.
     */
    public static String encrypt(String value, Date timeStamp)
    {
        // timeStamp must not be null. This line is outside the try, so a NullPointerException
        // reaches the caller. A null value becomes the text "null".
        String stamped = value + SEPARATOR + timeStamp.getTime();
        try
        {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(AesCbcIvEncrypter.getKey());
            // A 32-byte MAC, written as 64 hex characters. Example: value "x" at 1000 ms signs
            // "x;1000", and the encrypted text is "x;1000;" followed by those 64 characters.
            String signature = Hex.encodeHexString(mac.doFinal(stamped.getBytes(StandardCharsets.UTF_8)));
            // value may itself contain ';', but the last two fields never do, so they can be split
            // off from the right.
            return AesCbcIvEncrypter.encrypt(stamped + SEPARATOR + signature);
        }
        catch (GeneralSecurityException | RuntimeException e)
        {
            logger.error("encrypt failed", e);
            return null;
        }
    }
}
