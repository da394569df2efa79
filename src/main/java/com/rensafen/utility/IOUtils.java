package com.rensafen.utility;

/**
 * The stream helpers of Apache Commons IO under this package's name.
 */
public class IOUtils extends org.apache.commons.io.IOUtils
{
}
