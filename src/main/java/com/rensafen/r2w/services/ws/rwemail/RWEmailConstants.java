/*
 * Holds two setting key strings under the r2w.smtp prefix as shared constants.
 */
package com.rensafen.r2w.services.ws.rwemail;

public class RWEmailConstants {
    public static final String SMTP_HOST = "r2w.smtp.host";
    public static final String REPLY_ADDRESS = "r2w.smtp.reply";
}
