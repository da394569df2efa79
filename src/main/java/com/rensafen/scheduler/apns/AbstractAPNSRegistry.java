/*
 * Supplies the proxy URL and a TLS context for APNSProxy, leaving the application and system ids
 * to subclasses. Subclasses may override the server URL, the keystore resource name and the
 * password. getProxyUrl always resolves "api-apns/" against the server URL. getSSLContext builds
 * the context once per instance from a single JKS keystore, which serves as both the client key
 * store and the trust store.
 */
package com.rensafen.scheduler.apns;

import com.rensafen.scheduler.apns.exception.MissingKeystoreException;
import com.rensafen.scheduler.infrastructure.authentication.SecureStorage;
import com.rensafen.scheduler.infrastructure.authentication.SecureStorageException;
import com.rensafen.scheduler.infrastructure.io.IOCloser;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public abstract class AbstractAPNSRegistry implements APNSRegistry {
    private static final Logger log = LoggerFactory.getRegisteredLogger(AbstractAPNSRegistry.class,
        "(C) Copyright 2009-2015 Example Corp., Sampletown, The Netherlands",
        "$Id: AbstractAPNSRegistry.java 80316 2015-01-01 15:31:41Z jdoe $");

    //--------------------------------------------------------------------------------
    // Subclasses may override

    protected URL getProxyServerUrl() throws MalformedURLException {
        // The trailing slash matters: getProxyUrl resolves "api-apns/" relative to it.
        return new URL("https://apns.example:10143/scheduler/");
    }

    //--------------------------------------------------------------------------------
    // Implementation

    public final URL getProxyUrl() throws MalformedURLException {
        URL serverUrl = getProxyServerUrl();
        // Relative resolution: a base ending in "/scheduler/" gives ".../scheduler/api-apns/",
        // while a base without the trailing slash would have its last segment replaced.
        return new URL(serverUrl, "api-apns/");
    }

    protected String getKeystoreResourceName() {
        return "APNS.keystore";
    }

    protected String getKeystorePassword() {
        try {
            // A storage failure is rethrown as RuntimeException, which escapes getSSLContext
            // without appearing in its throws clause.
            String password = SecureStorage.unstoreUTF8("{RedwoodSecureStorage}:1;KEYSTORE_PASSWORD_PLACEHOLDER");
            return password;
        } catch (SecureStorageException e) {
            log.error("Unable to get keystore password", e);
            throw new RuntimeException("Unable to get keystore password", e);
        }
    }

    /**
     * Held per registry instance, so each registry uses its own keystore name and password.
     */
    private SSLContext sslContext = null;

    public final SSLContext getSSLContext() throws GeneralSecurityException, IOException, MissingKeystoreException {
        // Built on the first call and cached. If building throws, the field stays null and the
        // next call tries again.
        if (sslContext == null)
            sslContext = buildSSLContext();
        return sslContext;
    }

    /**
     * Reads the name and password through the overridable hooks, so subclass values take effect.
     */
    protected final SSLContext buildSSLContext() throws GeneralSecurityException, IOException, MissingKeystoreException {
        String ksName = getKeystoreResourceName();
        String ksPass = getKeystorePassword();
        return buildSSLContext(ksName, ksPass);
    }

    private static SSLContext buildSSLContext(String ksName, String ksPass) throws GeneralSecurityException,
        IOException, MissingKeystoreException {
        KeyStore ks = loadKeyStore(ksName, ksPass);

        KeyManagerFactory kmFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The keystore password must also unlock the private key entries.
        kmFactory.init(ks, ksPass.toCharArray());

        TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore is the trust store, so the proxy's certificate or its issuer has to be
        // in it.
        tmFactory.init(ks);

        SSLContext ctx = SSLContext.getInstance("TLS");
        // A null SecureRandom lets the provider use its default source.
        ctx.init(kmFactory.getKeyManagers(), tmFactory.getTrustManagers(), null);
        return ctx;
    }

    private static KeyStore loadKeyStore(String ksName, String ksPass) throws GeneralSecurityException, IOException,
        MissingKeystoreException {
        KeyStore ks = KeyStore.getInstance("JKS");
        // The keystore resource is resolved relative to APNSProxy
        InputStream keystoreStream = APNSProxy.class.getResourceAsStream(ksName);
        // A missing resource becomes MissingKeystoreException instead of a later failure on a null
        // stream.
        if (keystoreStream == null) {
            log.error("Could not load keystore: " + ksName);
            throw new MissingKeystoreException(null, ksName);
        }
        try {
            ks.load(keystoreStream, ksPass.toCharArray());
        } finally {
            // Closed whether or not load succeeds.
            IOCloser.close(keystoreStream);
        }
        return ks;
    }
}
