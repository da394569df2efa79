package com.rensafen.scheduler.infrastructure.text.api;

import java.io.UnsupportedEncodingException;

/**
 * Base64Converter was introduced a convenient alias for {@link com.rensafen.scheduler.infrastructure.util.Base64Converter Base64Converter}.
 *
 * @see com.rensafen.scheduler.infrastructure.util.Base64Converter Base64Converter
 */
public class Base64Converter {
    /**
     * Version-control keyword string kept as a constant; nothing in this class reads it.
     */
    static final String ID = "$Id: Base64Converter.java 80333 2015-01-01 21:40:00Z jdoe $";
    static final String COPYRIGHT_MESSAGE = "(C) Copyright 2005-2015 Example Software Inc., Sampletown, " + "Exampleland";

    /**
     * Method encodes given String in base64 representation.
     *
     * @param  value String- String to be encoded in base64
     * @return String - String containing base64 coded value of given String
     * @see com.rensafen.scheduler.infrastructure.util.Base64Converter#encode(String) Base64Converter
     */
    public static String encode(String value) {
        // Every method here delegates to the util class of the same simple name, so the fully
        // qualified name is needed to avoid calling this class recursively.
        return com.rensafen.scheduler.infrastructure.util.Base64Converter.encode(value);
    }

    /**
     * Method encodes given String in base64 representation.
     *
     * @param value String with data to be encoded in base64
     * @param encoding Encoding to be used to convert the String to bytes e.g. Windows-1252
     * @return String containing base64 coded value of given String
     * @throws UnsupportedEncodingException if the named encoding is not supported
     * @see com.rensafen.scheduler.infrastructure.util.Base64Converter#encode(String) Base64Converter
     */
    public static String encode(String value, String encoding) throws UnsupportedEncodingException {
        // Unlike decode(String, String), this passes the delegate's exceptions through unchanged.
        return com.rensafen.scheduler.infrastructure.util.Base64Converter.encode(value, encoding);
    }

    /**
     * Method encodes given byte array in base64 representation.
     *
     * @param value Byte array to be encoded in base64
     * @return Byte array of base64 coded value of given byte array
     * @see com.rensafen.scheduler.infrastructure.util.Base64Converter#encode(byte[]) Base64Converter
     */
    public static byte[] encode(byte[] value) {
        return com.rensafen.scheduler.infrastructure.util.Base64Converter.encode(value);
    }

    /**
     * Method encodes given byte array in base64 representation.
     *
     * @param value Byte array to be encoded in base64
     * @return String of base64 coded value of given byte array
     * @see com.rensafen.scheduler.infrastructure.util.Base64Converter#encode(byte[]) Base64Converter
     */
    public static String encode2String(byte[] value) {
        // Returns a String rather than the byte[] that encode(byte[]) returns.
        return com.rensafen.scheduler.infrastructure.util.Base64Converter.encode2String(value);
    }

    /**
     * Method encodes given byte array in base64 representation.
     *
     * @param value Byte array to be encoded in base64
     * @param length Integer specifying the number of bytes that need to be encoded
     * @return Byte array of base64 coded value of given byte array
     * @see com.rensafen.scheduler.infrastructure.util.Base64Converter#encode(byte[], int) Base64Converter
     */
    public static byte[] encode(byte[] value, int length) {
        // Only the first length bytes are passed on for encoding; the bounds rules are the
        // delegate's.
        return com.rensafen.scheduler.infrastructure.util.Base64Converter.encode(value, length);
    }

    /**
     * Method decodes given String containing base64 coded value.
     *
     * @param value String containing base64 coded value to be decoded
     * @return String containing decoded value of given base64 coded value
     * @see com.rensafen.scheduler.infrastructure.util.Base64Converter#decode(String) Base64Converter
     */
    public static String decode(String value) {
        return com.rensafen.scheduler.infrastructure.util.Base64Converter.decode(value);
    }

    /**
     * Method decodes given String containing base64 coded value.
     *
     * @param value String containing base64 coded value to be decoded
     * @param encoding Name of the encoding to be used e.g. Windows-1252
     * @return String containing decoded value of given base64 coded value
     * @throws UnsupportedEncodingException if the named encoding is not supported.
     * @see com.rensafen.scheduler.infrastructure.util.Base64Converter#decode(String) Base64Converter
     */
    public static String decode(String value, String encoding) throws UnsupportedEncodingException {
        // The delegate can report an unknown encoding wrapped in a RuntimeException, so it is
        // unwrapped to honour the checked exception declared here.
        try {
            return com.rensafen.scheduler.infrastructure.util.Base64Converter.decode(value, encoding);
        } catch (RuntimeException re) {
            // Only an UnsupportedEncodingException cause is unwrapped; any other runtime failure
            // is rethrown as it is.
            if (re.getCause() instanceof UnsupportedEncodingException)
                throw (UnsupportedEncodingException)re.getCause();
            throw re;
        }

    }

    /**
     * Method decodes given byte array containing base64 coded value.
     *
     * @param value Byte array containing base64 coded value to be decoded
     * @return Byte array containing decoded value of given base64 coded value
     * @see com.rensafen.scheduler.infrastructure.util.Base64Converter#decode(byte[]) Base64Converter
     */
    public static byte[] decode(byte[] value) {
        return com.rensafen.scheduler.infrastructure.util.Base64Converter.decode(value);

    }
}
