/*
 * Declares where APNSProxy gets its settings in its constructor: application and system ids, the
 * proxy URL and, for https proxies only, an SSL context. It also registers version info for the
 * interface when the interface is initialized.
 */
package com.rensafen.scheduler.apns;

import com.rensafen.scheduler.apns.exception.MissingKeystoreException;
import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public interface APNSRegistry {
    //--------------------------------------------------------------------------------
    // Version info

    public static final Versions VERSION_APNSREGISTRY = begin$VERSION_APNSREGISTRY();

    static Versions begin$VERSION_APNSREGISTRY() {
        return Versions.register(APNSRegistry.class,
            "(C) Copyright 2006-2015 Example Corp., Sampletown, The Netherlands",
            "$Id: APNSRegistry.java 80316 2015-01-01 15:31:41Z jdoe $");
    }

    //--------------------------------------------------------------------------------
    // Methods

    public String getApplicationId();

    public String getSystemId();

    public URL getProxyUrl() throws MalformedURLException;

    /**
     * Called by APNSProxy only when the proxy URL uses https.
     */
    public SSLContext getSSLContext() throws GeneralSecurityException, IOException, MissingKeystoreException;
}
