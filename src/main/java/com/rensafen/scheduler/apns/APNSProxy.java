/*
 * Sends notification and device-registration requests to a proxy server as hand-built HTTP/1.1 GET
 * requests over a raw socket. The constructor reads the proxy URL, application id and system id
 * from a registry. It also picks a socket factory: TLS from the registry's SSL context when the
 * URL is https, the plain default otherwise. sendNotification and activate each build a relative
 * path with URL-escaped query parameters, log it at debug level and pass it to httpGet. httpGet
 * resolves the path against the proxy URL, sends the request, reads the whole response and throws
 * APNSProxyException for any status other than 200. sendNotification turns a reported status of
 * 555 into APNSNotificationsDisabledException.
 */
package com.rensafen.scheduler.apns;

import com.rensafen.scheduler.apns.exception.APNSNotificationsDisabledException;
import com.rensafen.scheduler.apns.exception.APNSProxyException;
import com.rensafen.scheduler.apns.exception.MissingKeystoreException;
import com.rensafen.scheduler.infrastructure.authentication.SecureStorage;
import com.rensafen.scheduler.infrastructure.authentication.SecureStorageException;
import com.rensafen.scheduler.infrastructure.io.IOCloser;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.text.Escape;
import com.rensafen.scheduler.infrastructure.util.StreamCopy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * Perform APNS related requests thru a proxy server.
 */
public final class APNSProxy {
    private static final Logger log = LoggerFactory.getRegisteredLogger(APNSProxy.class,
        "(C) Copyright 2009-2015 Example Corp., Sampletown, The Netherlands",
        "$Id: APNSProxy.java 80316 2015-01-01 15:31:41Z jdoe $");

    //--------------------------------------------------------------------------------
    // Constants

    private static final String UTF8 = "UTF-8";

    /** When a device has disabled response of notifications, then this response is returned by apns proxy */
    public static final int HTTP_ERROR_CODE_PUSHDISABLED = 555;

    /** Indicates that APNS proxy server is asked to send a notification */
    public static final String NOTIFICATION = "inbound";

    /** Indicates that APNS proxy server is asked to register a new device */
    public static final String ACTIVATION = "server-registration";

    //--------------------------------------------------------------------------------
    // Instances

    private final URL serverUrl;

    /**
     * Fixed in the constructor; for https it yields SSLSocket instances, which httpGet detects to
     * turn on host name checking.
     */
    private final SocketFactory socketFactory;

    /**
     * Sent as the appId parameter of every request.
     */
    private final String applicationId;

    private final String systemId;

    //--------------------------------------------------------------------------------
    // Construction

    public APNSProxy(APNSRegistry registry) throws GeneralSecurityException, IOException, MissingKeystoreException {
        serverUrl = registry.getProxyUrl();
        // Only the protocol decides, so for a plain http proxy URL the registry's getSSLContext is
        // never called.
        if ("https".equalsIgnoreCase(serverUrl.getProtocol())) {
            SSLContext ctx = registry.getSSLContext();
            socketFactory = ctx.getSocketFactory();
        } else {
            socketFactory = SocketFactory.getDefault();
        }
        applicationId = registry.getApplicationId();
        systemId = registry.getSystemId();
    }

    //--------------------------------------------------------------------------------
    // Implementation

    private final Pattern RESPONSELINE_SPLIT = Pattern.compile(" ");

    /** Do a simple get on the APNS Proxy server */
    protected void httpGet(String path) throws IOException, APNSProxyException {
        // The relative path resolves under the proxy URL's directory, e.g. "inbound?appId=..."
        // lands after the trailing "api-apns/". The charset is joined with '&', so the path must
        // already carry a query.
        URL url = new URL(serverUrl, path + "&_charset_=" + UTF8);
        // Uses the URL's explicit port, or the protocol's default port when the URL names none.
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        Socket s = socketFactory.createSocket(url.getHost(), port);
        try {
            // Plain SSL sockets don't check the host name by default; the HTTPS algorithm makes
            // the handshake fail unless the server certificate matches url's host.
            if (s instanceof SSLSocket) {
                SSLParameters sslParams = ((SSLSocket) s).getSSLParameters();
                sslParams.setEndpointIdentificationAlgorithm("HTTPS");
                ((SSLSocket) s).setSSLParameters(sslParams);
            }
            s.setSoTimeout(180 * 1000); // 3 minutes
            // The query is read from url, so it includes the appended charset. "Connection: close"
            // makes the server end the stream, which the copy below needs in order to finish.
            String requestString =
                "GET " + url.getPath() + '?' + url.getQuery() + " HTTP/1.1\r\n" + "Host: " + url.getHost() + ':'
                    + port + "\r\n" + "Connection: close\r\n" + "\r\n";
            OutputStream socketOut = s.getOutputStream();
            socketOut.write(requestString.getBytes(UTF8));
            socketOut.flush();
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads until the server closes the socket, buffering headers and body in memory.
                StreamCopy.DEFAULT_COPIER.streamCopy(s.getInputStream(), bos);
                String responseString = bos.toString(UTF8);
                // The status line is everything before the first newline and keeps any trailing
                // '\r'. A response with no newline makes indexOf return -1, and substring then
                // throws.
                String responseLine = responseString.substring(0, responseString.indexOf('\n'));
                // The limit of 3 keeps a reason phrase with spaces whole: "HTTP/1.1 555 Push
                // disabled" splits into "HTTP/1.1", "555", "Push disabled".
                String[] responseLine2 = RESPONSELINE_SPLIT.split(responseLine, 3);
                try {
                    int responseCode = Integer.parseInt(responseLine2[1]);
                    // Any status other than exactly 200, other 2xx codes included, becomes an
                    // exception that carries the code and the reason phrase.
                    if (200 != responseCode) {
                        throw new APNSProxyException(null, responseCode, responseLine2[2]);
                    }
                } catch (NumberFormatException nfe) {
                    log.error("Non numeric response code " + responseLine2[1], nfe);
                    // -1 marks an unparseable status; the raw code text and the reason are joined
                    // back as the message.
                    throw new APNSProxyException(nfe, -1L, responseLine2[1] + ' ' + responseLine2[2]);
                }
            }
        } finally {
            // Runs on success and on every exception, since a new socket is opened for each
            // request.
            IOCloser.close(s, log);
        }
    }

    /** Create and send a notification */
    public void sendNotification(String subscriptionId, int badge, long badgeTimeStamp, String message,
        String source, String action) throws SecureStorageException, APNSProxyException, IOException {
        StringBuffer sb = new StringBuffer(NOTIFICATION + "?");
        sb.append("appId=").append(Escape.URL.escape(applicationId));
        sb.append("&system=").append(Escape.URL.escape(systemId));
        // The device parameter is the subscription id as returned by SecureStorage.storeDeviceId,
        // not the raw id.
        sb.append("&device=").append(Escape.URL.escape(SecureStorage.storeDeviceId(subscriptionId)));
        sb.append("&currentCount=").append(Escape.URL.escape(Integer.toString(badge)));
        // The timestamp is written in base 36, e.g. 1000 becomes "rs" (27 × 36 + 28).
        sb.append("&timeOfCount=").append(Escape.URL.escape(Long.toString(badgeTimeStamp, 36)));
        if (null != message) {
            // A 300-character message keeps only its first 256 characters. The cut counts
            // characters before escaping, so the escaped value can be longer.
            String truncatedMessage = (message.length() < TRUNCATE_THRESHOLD) ? message : message.substring(0, TRUNCATE_THRESHOLD);
            sb.append("&message=").append(Escape.URL.escape(truncatedMessage));
        }
        // Null source or action leaves the parameter out entirely instead of sending it empty.
        if (null != source) {
            sb.append("&source=").append(Escape.URL.escape(source));
        }
        if (null != action) {
            sb.append("&action=").append(Escape.URL.escape(action));
        }
        try {
            String request = sb.toString();

            if (log.isDebugEnabled())
                log.debug("APNSProxy.sendNotification: " + request);

            httpGet(request);
        } catch (APNSProxyException e) {
            // The response code is read from the first element and the reason from the second.
            Object[] exceptionData = e.getExceptionData();
            Long responseCode = (Long) exceptionData[0];
            // The null check avoids unboxing a missing code. Only 555 is mapped, and the new
            // exception wraps the original along with the subscription id and reason.
            if (responseCode != null && responseCode == HTTP_ERROR_CODE_PUSHDISABLED) {

                // Device ID has disabled receipt of push notifications.
                String reason = (String) exceptionData[1];
                throw new APNSNotificationsDisabledException(e, subscriptionId, reason);
            } else {
                // Unknown error, forward to caller
                log.error("APNS proxy reported error unknown: ", e);
                // Every other failure reaches the caller unchanged after being logged.
                throw e;
            }
        }
    }

    /** Maximum length of a notification message; longer messages are cut off */
    private static final int TRUNCATE_THRESHOLD = 256;

    /**
     * Registers a device with the proxy, sending its APNS token, expiry and payment id together
     * with the application and system ids.
     */
    public void activate(String subscriptionId, String apnsToken, String expiry, String mac, Locale userLocale) throws SecureStorageException, APNSProxyException,
        IOException {
        StringBuffer sb = new StringBuffer(ACTIVATION + "?");
        sb.append("appId=").append(Escape.URL.escape(applicationId));
        sb.append("&system=").append(Escape.URL.escape(systemId));
        sb.append("&deviceId=").append(Escape.URL.escape(SecureStorage.storeDeviceId(subscriptionId)));
        // The token is wrapped in angle brackets before escaping, so "<" and ">" are part of the
        // escaped value.
        sb.append("&token=").append(Escape.URL.escape('<' + apnsToken + '>'));
        sb.append("&date=").append(Escape.URL.escape(expiry));
        sb.append("&paymentId=").append(Escape.URL.escape(mac));
        // The locale is appended unescaped in its toString form, e.g. "en_US", and is left out
        // when null.
        if (userLocale != null)
            sb.append("&lang=").append(userLocale);

        String request = sb.toString();

        if (log.isDebugEnabled())
            log.debug("APNSProxy.activate: " + request);

        httpGet(request);
    }
}
