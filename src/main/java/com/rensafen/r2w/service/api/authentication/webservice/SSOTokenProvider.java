package com.rensafen.r2w.service.api.authentication.webservice;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.scheduler.infrastructure.authentication.sso.SSOToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HexFormat;

/**
 * Creates and checks SSO tokens signed with the shared secret held in the system setting
 * r2w.system.ssotoken.sharedsecret. A token is accepted for r2w.system.ssotoken.default.timefuzz.minutes
 * minutes around its creation time.
 */
public class SSOTokenProvider {
    private static Logger logger = LoggerFactory.getRegisteredLogger(SSOTokenProvider.class,
            "(C) Copyright 2016 Example Software Ltd., Sampletown", "$Id$");

    static final String SHARED_SECRET_SETTING = "r2w.system.ssotoken.sharedsecret";
    static final String TIME_FUZZ_SETTING = "r2w.system.ssotoken.default.timefuzz.minutes";
    /** Minutes a token stays valid when the setting is not there; the value the 4.7.0 upgrade stores. */
    private static final int DEFAULT_TIME_FUZZ_MINUTES = 5;
    private static final int SHARED_SECRET_BYTES = 32;

    /**
     * A new random shared secret, as hex text, to store in r2w.system.ssotoken.sharedsecret.
     */
    public String generateSharedSecret() {
        byte[] secret = new byte[SHARED_SECRET_BYTES];
        new SecureRandom().nextBytes(secret);
        // Each of the 32 random bytes becomes two hex digits, so the stored secret is 64
        // characters long.
        return HexFormat.of().formatHex(secret);
    }

    /**
     * A new token for the given user name, signed with the shared secret.
     * 
     * @throws IllegalStateException if no shared secret is set or the token cannot be signed
     */
    public String createToken(String username) {
        try {
            return new SSOToken(username, getSharedSecret()).toString();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Cannot create SSO token", e);
        }
    }

    /**
     * The user name of a token that is well formed, not expired and signed with the shared secret;
     * null for any other text.
     */
    public String getValidatedUsername(String encodedToken) {
        if (StringUtil.isBlank(encodedToken)) {
            return null;
        }
        try {
            // The setting is in minutes and is multiplied by 60, so the default of 5 gives 300.
            SSOToken token = new SSOToken(encodedToken, getTimeFuzzMinutes() * 60);
            // The token is rebuilt from its own user name, nonce and creation time with this
            // server's secret. It is accepted only if the rebuilt token equals the received one.
            SSOToken expected = new SSOToken(token.getUsername(), getSharedSecret(), token.getNonce(), token.getCreationTime());
            return expected.equals(token) ? token.getUsername() : null;
        } catch (Exception e) {
            // not a token of this server (for example an encrypted password) or expired
            logger.debug("Not a valid SSO token: " + e.getMessage());
            // A missing shared secret also ends here, so validation returns null where createToken
            // would throw.
            return null;
        }
    }

    private byte[] getSharedSecret() {
        String secret = SettingsManagerFactory.getInstance().getSystemSetting(SHARED_SECRET_SETTING);
        if (StringUtil.isBlank(secret)) {
            throw new IllegalStateException("System setting " + SHARED_SECRET_SETTING + " is not set");
        }
        // The hex text itself, in UTF-8, is the key, not the bytes it encodes, so a 64-character
        // secret gives a 64-byte key.
        return secret.getBytes(StandardCharsets.UTF_8);
    }

    private int getTimeFuzzMinutes() {
        String minutes = SettingsManagerFactory.getInstance().getSystemSetting(TIME_FUZZ_SETTING);
        // A value that is not a whole number throws NumberFormatException, which
        // getValidatedUsername turns into null for every token.
        return StringUtil.isBlank(minutes) ? DEFAULT_TIME_FUZZ_MINUTES : Integer.parseInt(minutes.trim());
    }
}
