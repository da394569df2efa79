package com.rensafen.wachabe.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants of the platform the application runs on.
 */
public interface SystemConstants
{
    /**
     * This is "\n" on Unix-like systems and "\r\n" on Windows.
     */
    String LINE_SEPARATOR = System.lineSeparator();

    Charset UTF8_CHARSET = StandardCharsets.UTF_8;
}
