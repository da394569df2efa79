package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.http.CountingInputStream;
import com.rensafen.scheduler.infrastructure.http.HTTPChunkedInputStream;
import com.rensafen.scheduler.infrastructure.http.HTTPInputStream;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.sysdate.SystemTime;
import com.rensafen.scheduler.infrastructure.util.AntExpression;
import com.rensafen.scheduler.infrastructure.util.MapVariableResolver;
import com.rensafen.scheduler.infrastructure.util.VariableResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * Library class to send HTTP requests.
 * <p>
 * All HTTP request and response fields (for instance, headers)
 * are named as in RFC 2616.
 */
public class RWHttpURLConnection extends HttpURLConnection {
    private static final Logger log = LoggerFactory.getRegisteredLogger(
            RWHttpURLConnection.class,
            "(C) Copyright 2009-2015 Example Vendor Ltd., Sampleville",
            "$Id: RWHttpURLConnection.java 82840 2015-06-03 06:13:34Z jdoe $");

    /**
     * Version written as "HTTP/0.9". This version has no HTTP headers.
     */
    public final static String HTTP_VERSION_0_9 = "0.9";

    /**
     * Version written as "HTTP/1.0". This is the version without support for chunks and persistent connections.
     */
    public final static String HTTP_VERSION_1_0 = "1.0";

    /**
     * Version written as "HTTP/1.1". This is the version with support for chunks and persistent connections.
     */
    public final static String HTTP_VERSION_1_1 = "1.1";

    /**
     * Current version in use on this connection.
     */
    protected String httpVersion = HTTP_VERSION_1_0;

    /**
     * Current protocol in use on this connection.
     */
    private String protocol;

    /**
     * Current target host in use on this connection.
     */
    private String host;

    /**
     * Current port that we're talking to on the target host.
     */
    private int port = -1;

    /**
     * See {@link java.net.URL#getFile}.
     */
    private String file;

    /**
     * Socket connection through which we talk.
     */
    private Socket socket;

    /**
     * Socket timeout value
     */
    private int socketTimeout = 0;

    /**
     * Time when first request byte goes out. Time measured in milliseconds
     * by {@link SystemTime#currentTimeMillis currentTimeMillis()}.
     */
    private long requestStartTimestamp = 0;

    /**
     * Number of request bytes written so far.
     */
    private long requestBytes = 0;

    /**
     * Whether we're in SSL mode, and need to check validity of the target server's certificate
     */
    private boolean checkCertificate = true;

    /**
     * Whether we're in SSL mode, and need to check if the hostname matches
     * the certificate name.
     */
    private boolean checkHostname = true;

    /**
     * Which cipher suites we're allowed to use in SSL mode.
     * Null means 'use default'.
     */
    private String[] cipherSuites;

    /**
     * What, along with standard headers, will be sent with the next request as a bag of name-value pairs.
     */
    private HttpHeaders requestHeaders;

    /**
     * When we get a subsequent reply, those as-obtained will be here.
     */
    private HttpHeaders responseHeaders;

    /**
     * The input from the socket. Will contain everything after the headers.
     */
    private InputStream socketInputStream;

    /**
     * Once we know what to expect, we set this.
     * In the typical case, <code>bodyInputStream</code> points to <code>socketInputStream</code>;
     * in long-running, chunked and/or compressed HTTP transactions, it will be something else.
     */
    private InputStream bodyInputStream;

    /**
     * Counts bytes as they're read. Counting includes any bytes (such as
     * HTTP headers) that are read before the InputStream is opened.
     */
    private CountingInputStream countingInputStream;

    /**
     * Whether we accept compressed responses. If enabled, we ask for
     * compressed data and expect compressed data.
     */
    private boolean allowInputCompression = false;

    /**
     * Buffers the request body until it is sent.
     */
    private HttpRequestBodyWriter requestBodyWriter;

    /**
     * The compressing stream handed out by getOutputStream, if the request body is compressed.
     */
    private OutputStream outputStream;

    /**
     * Whether we compress the request.
     */
    private boolean doOutputCompression = false;

    /**
     * If set, this is the thing that delivers our sockets.
     */
    private SocketFactory socketFactory;

    /**
     * Whether we need to substitute the LocalIPAddress variable with the local IP address
     */
    private boolean substituteLocalIPAddress;

    /**
     * The logger to which followed redirects are logged. If this value is null,
     * redirects will be followed without logging. Use the setInstanceFollowRedirects method to influence this parameter.
     */
    private Logger redirectLogger = null;

    /**
     * Indicates if a header flush is in progress.
     */
    private boolean headerFlushInProgress = false;

    // *** Merely constants defined below here! ****************************************

    /**
     * Legal HTTP request methods.
     */
    private static final String[] methods = {
        "GET", "POST", "HEAD", "OPTIONS", "PUT", "DELETE", "TRACE" };

    /**
     * Charset name for US- ASCII.
     */
    private static final String US_ASCII = "US-ASCII";

    /**
     * CRLF string, required by the HTTP protocol.
     */
    private static final String CRLF = "\r\n";

    /**
     * Leading string in an HTTP version line.
     */
    private static final String HTTP_VERSION_LEAD = "HTTP/";

    /**
     * Length of the leading string in an HTTP version line.
     */
    private static final int HTTP_VERSION_LEAD_LENGTH = HTTP_VERSION_LEAD.length();

    /**
     * HTTP Content-Length header.
     */
    private static final String HTTP_CONTENT_LENGTH_HEADER = "Content-Length";

    /**
     * HTTP transfer encoding header.
     */
    private static final String HTTP_TRANSFER_ENCODING_HEADER = "Transfer-encoding";

    /**
     * HTTP transfer encoding chunked value.
     */
    private static final String HTTP_TRANSFER_ENCODING_CHUNKED_VALUE = "chunked";

    /**
     * HTTP content encoding header.
     */
    private static final String HTTP_CONTENT_ENCODING_HEADER = "Content-Encoding";

    /**
     * HTTP accept encoding header.
     */
    private static final String HTTP_ACCEPT_ENCODING_HEADER = "Accept-Encoding";

    /**
     * HTTP content encoding gzip value.
     */
    private static final String HTTP_CONTENT_ENCODING_GZIP_VALUE = "gzip";

    /**
     * HTTP location header.
     */
    private static final String HTTP_LOCATION_HEADER = "Location";

    /**
     * The HTTPS Protocol
     */
    private static final String HTTPS_PROTOCOL = "https";

    /**
     * Lowest HTTP response code treated as a redirection.
     */
    private static final int HTTP_REDIRECTION_STATUS_CODES_LOW = 300;

    /**
     * Highest HTTP response code treated as a redirection.
     * Responses in this range carrying a Location header are followed,
     * except 304 (Not Modified).
     */
    private static final int HTTP_REDIRECTION_STATUS_CODES_HIGH = 307;

    // *** Preliminaries ****************************************

    /**
     * Constructor of instances of this class.
     * @param u an URL object describing the URL to get a connection to
     */
    public RWHttpURLConnection(URL u) {
        super(u);
        requestHeaders = new HttpHeaders();
        responseHeaders = new HttpHeaders();

        // Ensure redirects are handled only by this class, not by the JVM.
        setInstanceFollowRedirects(false);

        storeURL(u);
    }

    /**
     * Given an URL, extract the protocol, host, port, and file fields.
     * @param u URL to break down
     */
    private void storeURL(URL u) {
        url = u;
        protocol = u.getProtocol();
        host = u.getHost();
        port = u.getPort();
        if (port == -1) {
            if (protocol.toLowerCase().startsWith("http")) {
                port = 80;
            }
            if (protocol.toLowerCase().startsWith("https")) {
                port = 443;
            }
        }
        file = u.getFile();
    }

    /**
     * Return the URL that we're operating on.
     */
    public URL getURL() {
        return url;
    }

    /**
     * Set request method. Must be done before connecting.
     * @param newMethod the new request method (GET, POST, HEAD, OPTIONS, PUT, DELETE or TRACE).
     * @throws ProtocolException thrown when the request method is reset after being connected, or when
     * the method supplied is invalid.
     */
    public void setRequestMethod(String newMethod) throws ProtocolException {
        if (connected) {
            throw new ProtocolException("Can't reset method: already connected");
        }
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].equals(newMethod)) {
                method = newMethod;
                return;
            }
        }
        // None matched
        throw new ProtocolException("Invalid HTTP method: " + newMethod);
    }

    /**
     * Return the request method currently in use.
     */
    public String getRequestMethod() {
        return method;
    }

    /**
     * @param newVersion the new version (1.0 or 1.1)
     * @throws ProtocolException thrown if the HTTP protocol version is reset after being connected,
     * or an invalid version is supplied
     */
    public void setHttpVersion(String newVersion) throws ProtocolException {
        if (connected) {
            throw new ProtocolException("Can't reset version: already connected");
        }
        if (newVersion.equals(HTTP_VERSION_1_0) || newVersion.equals(HTTP_VERSION_1_1)) {
            httpVersion = newVersion;
        } else {
            throw new ProtocolException("Invalid HTTP version: " + newVersion);
        }
    }

    /**
     * @return the current HTTP version
     */
    public String getHttpVersion() {
        return this.httpVersion;
    }

    /**
     * Enable GZIP compression of request data, decompression of the response body,
     * or both, for this connection.
     * @param compressInput Set to <code>true</code> if the request data (typically an XML file) should be
     * sent in compressed form.
     * @param decompressResponse Set to <code>true</code> if the response body may be sent in
     * compressed form.
     */
    public void setCompression(boolean compressInput, boolean decompressResponse) {
        doOutputCompression = compressInput;
        allowInputCompression = decompressResponse;
    }

    /**
     * Controls whether redirections should be followed. If the logger is not null, each
     * followed redirection is logged to it; if it is null, redirects will be followed without logging.
     *
     * @param doIt Set to <code>true</code> if HTTP redirects should be followed.
     * @param redirectLogger the logger to which the redirects should be logged.
     */
    public void setInstanceFollowRedirects(boolean doIt, Logger redirectLogger) {
        setInstanceFollowRedirects(doIt);
        this.redirectLogger = redirectLogger;
    }

    /**
     * Returns whether a header flush is in progress.
     *
     * @return True if header flush is in progress.
     */
    public boolean getHeaderFlushIsInProgress() {
        return headerFlushInProgress;
    }

    /**
     * Get the HTTP response code, e.g. 200, 300, 404 etc. If this method
     * is called before the request is sent, the request is dispatched first.
     * @see java.net.HttpURLConnection#getResponseCode
     * @throws IOException if the socket is closed unexpectedly
     */
    public int getResponseCode() throws IOException {
        if (responseCode != -1) {
            return responseCode;
        }
        connect();
        return responseCode;
    }

    /**
     * Parse the response code out of the first line in a set of headers.
     * The first line looks like:
     * <p>
     * <code>HTTP/1.0 xxx Message</code>
     * <p>
     * Multiple spaces between the version and the code are tolerated.
     *
     * @return -1 if extraction fails, otherwise the actual code.
     * @throws IOException if the socket is prematurely closed
     */
    private int parseResponseCode() throws IOException {
        String responseString = responseHeaders.getHeaderField(0);
        if (responseString == null) {
            throw new SocketException("Connection reset");
        }

        if (responseString.startsWith(HTTP_VERSION_LEAD)) {
            // It's at least HTTP/x, and might look like HTTP/x xxx message
            int spaceIndex = responseString.indexOf(' ', HTTP_VERSION_LEAD_LENGTH);
            if (spaceIndex > 0) {
                httpVersion = responseString.substring(HTTP_VERSION_LEAD_LENGTH, spaceIndex); // Capture x from HTTP/x
                while (responseString.charAt(spaceIndex + 1) == ' ') {
                    // If multiple spaces after HTTP/x, skip
                    spaceIndex++;
                }
                // Next space after xxx
                int nextSpaceIndex = responseString.indexOf(' ', spaceIndex + 1);
                if (nextSpaceIndex > 0 && nextSpaceIndex < responseString.length()) {
                    // We have an xxx message!
                    responseMessage = responseString.substring(nextSpaceIndex + 1);
                }
                if (nextSpaceIndex < 0) {
                    nextSpaceIndex = responseString.length();
                }
                try {
                    responseCode = Integer.parseInt(responseString.substring(spaceIndex + 1, nextSpaceIndex));
                    return responseCode;
                } catch (NumberFormatException e) {
                    log.debug("Result does not contain response code");
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Return service provider's description if available, otherwise null. Connects if needed.
     * @see java.net.HttpURLConnection#getResponseMessage
     * @throws IOException if the socket is closed unexpectedly
     */
    public String getResponseMessage() throws IOException {
        connect(); // Implicit
        return responseMessage;
    }

    /**
     * Returns a stream on which the body of the request should be written.
     * <p>Note that we do not hold locks on this stream. Threads desiring
     * isolation should synchronize on it.</p>
     *
     * @return A OutputStream to write into.
     */
    public OutputStream getOutputStream() {
        if (outputStream != null) {
            return outputStream;
        }
        if (requestBodyWriter == null) {
            requestBodyWriter = new HttpRequestBodyWriter();
        }
        OutputStream nextOutputStream = HttpRequestBodyWriter.newOutputStream(requestBodyWriter);
        if (doOutputCompression) {
            try {
                outputStream = new GZIPOutputStream(nextOutputStream);
                nextOutputStream = outputStream;
            } catch (IOException e) {
                outputStream = null;
                doOutputCompression = false;
                log.warn("Failed to compress HTTP stream; falling back to uncompressed data");
            }
        }
        return nextOutputStream;
    }

    /**
     * Gets a stream to read the response body from, connecting if needed.
     */
    public InputStream getInputStream() throws IOException {
        connect();  // Implicit
        return bodyInputStream;
    }

    /**
     * Controls whether the LocalIPAddress variable in the request path is replaced
     * with the local address of the socket.
     */
    public void substituteLocalIPAddress(boolean newValue) {
        substituteLocalIPAddress = newValue;
    }

    /**
     * Write the request down the socket, connecting first if needed.
     *
     * @param flush if set to true, the headers are flushed before the body is sent, and the
     * connection is checked for an early answer or a close by the server.
     * @throws UnknownHostException if hostname does not exist
     * @throws IOException on socket connection errors
     */
    private void writeRequest(boolean flush) throws UnknownHostException, IOException {
        HttpRequestBodyWriter buffer = new HttpRequestBodyWriter();
        int dataLength = 0; // Null data by default
        boolean useChunking = false; // Don't use chunking by default
        headerFlushInProgress = false;

        socketConnect();

        // Write the request line
        String actualFile;
        if (substituteLocalIPAddress) {
            String localIpAddress = socket.getLocalAddress().getHostAddress();

            Map<String, String> map = Collections.singletonMap("LocalIPAddress", localIpAddress);
            VariableResolver vr = new MapVariableResolver(map);

            actualFile = AntExpression.evaluate(file, vr);
        } else {
            actualFile = file;
        }
        String firstLine = method + ' ' +
                actualFile + ' ' +
                HTTP_VERSION_LEAD + httpVersion + CRLF;
        buffer.store(firstLine.getBytes(US_ASCII));

        // If we're sitting on HTTP 1.1, add a Host requirement
        if (httpVersion.equals(HTTP_VERSION_1_1)) {
            String hostHeader = requestHeaders.getHeaderField("Host");
            if (hostHeader == null) {
                addRequestProperty("Host", host + ":" + port);
            }
        }

        // Clean up transfer encoding from any previous round, and check
        // if there is any data to send.
        requestHeaders.remove(HTTP_TRANSFER_ENCODING_HEADER);
        boolean requestDataIsCompressed = outputStream != null;
        outputStream = null; // Turn off the output stream
        if (allowInputCompression) {
            requestHeaders.set(HTTP_ACCEPT_ENCODING_HEADER, HTTP_CONTENT_ENCODING_GZIP_VALUE);
        }

        // Set the content length and encoding
        if (requestBodyWriter != null) {
            // We actually have data; find out the length
            dataLength = requestBodyWriter.getContentLength();

            // Set the content encoding header, if applicable.
            if (dataLength != 0 && requestDataIsCompressed) {
                requestHeaders.set(HTTP_CONTENT_ENCODING_HEADER, HTTP_CONTENT_ENCODING_GZIP_VALUE);
            } else {
                requestHeaders.remove(HTTP_CONTENT_ENCODING_HEADER);
            }

            if (dataLength >= 8192 && httpVersion.equals(HTTP_VERSION_1_1)) {
                // Use chunked input override ordinary input
                setRequestProperty(HTTP_TRANSFER_ENCODING_HEADER, HTTP_TRANSFER_ENCODING_CHUNKED_VALUE);
                requestHeaders.remove(HTTP_CONTENT_LENGTH_HEADER);
                useChunking = true;
            } else {
                setRequestProperty(HTTP_CONTENT_LENGTH_HEADER, Integer.toString(dataLength));
            }
        } else {
            // No data
            setRequestProperty(HTTP_CONTENT_LENGTH_HEADER, "0");
            // No encoding.
            requestHeaders.remove(HTTP_CONTENT_ENCODING_HEADER);
        }

        // Write the headers (including possibly a Content-Length header)
        for (int i = 0;; i++) {
            String name = requestHeaders.getHeaderName(i);
            String value = requestHeaders.getHeaderField(i);
            if (name == null) {
                break;
            }
            String headerLine = name + ": " + value + CRLF;
            buffer.store(headerLine.getBytes(US_ASCII));
        }

        // No more headers
        buffer.store(CRLF.getBytes(US_ASCII));

        // Reset the counter so we can record how many bytes we write
        headerFlushInProgress = true;
        requestStartTimestamp = SystemTime.currentTimeMillis();
        requestBytes = 0;

        OutputStream socketOutputStream = socket.getOutputStream();

        // Flush as many zero or more header buffers as necessary.
        byte[] chunk; // In case we're flushing multiple header blocks...
        while ((chunk = buffer.getChunk()) != null) {
            socketOutputStream.write(chunk);
            requestBytes += chunk.length;
        }

        // Optionally push the headers out and check the server's state before sending the body.
        if (flush) {
            socketOutputStream.flush();

            // Check if the HTTP server has already answered
            InputStream is = socket.getInputStream();
            if (is != null && is.available() > 0 && dataLength > 0) {
                // The HTTP server must have responded before we were able to finish sending
                throw new IOException(
                    "Out of sync with HTTP server: answer received before body was sent");
            }

            // If the socket has been closed, throw an error immediately
            if (socket.isClosed()) {
                throw new IOException("HTTP server closed connection");
            }
        }

        // All headers are written.
        headerFlushInProgress = false;

        if (requestBodyWriter != null) {
            if (useChunking) {
                // Chunked output
                while ((chunk = requestBodyWriter.getChunk()) != null) {
                    // Empty chunks have no meaning except to signal end of output;
                    // they conflict with the chunked end marker.
                    if (chunk.length != 0) {
                        String blockHeader = Integer.toHexString(chunk.length) + CRLF;
                        socketOutputStream.write(blockHeader.getBytes("ASCII"));
                        socketOutputStream.write(chunk);
                        socketOutputStream.write(CRLF.getBytes("ASCII"));
                        requestBytes += blockHeader.length() + chunk.length + 2;
                    }
                }
                // Reset the last buffer, so it can be reused later
                requestBodyWriter.reset();

                // Write the final chunk marker.
                String finalBlock = "0" + CRLF + CRLF;
                socketOutputStream.write(finalBlock.getBytes("ASCII"));
                requestBytes += finalBlock.length();
            } else {
                // Non-chunked output
                while ((chunk = requestBodyWriter.getChunk()) != null) {
                    socketOutputStream.write(chunk);
                    requestBytes += chunk.length;
                }
                // And reset
                requestBodyWriter.reset();
            }
        }

        socketOutputStream.flush();
    }

    /**
     * Connect the socket to the host, trying each of its addresses in turn.
     * Does nothing if already connected.
     */
    private void socketConnect() throws UnknownHostException, IOException {
        if (connected) {
            return;
        }

        // Resolve host name
        InetAddress[] addressList = InetAddress.getAllByName(host);
        if (addressList.length == 0) {
            throw new UnknownHostException(host);
        }

        // Loop over IP addresses of the host, keeping the last error.
        IOException firstError = null;
        for (int i = 0; i < addressList.length; i++) {
            String address = addressList[i].getHostAddress();
            log.debug("Trying connect to " + address);

            try {
                InetSocketAddress sa = new InetSocketAddress(addressList[i], port);
                if (socketFactory != null) {
                    socket = socketFactory.createSocket();
                } else {
                    if (HTTPS_PROTOCOL.equals(protocol)) {
                        // ssl socket
                        socket = SecureSocketFactory.getDefault(
                                checkCertificate,
                                cipherSuites).createSocket();
                    } else {
                        // normal socket
                        socket = new Socket();
                    }
                }
                if (checkHostname && socket instanceof SSLSocket) {
                    SSLSocket sslSocket = (SSLSocket) socket;
                    SSLParameters sslParameters = sslSocket.getSSLParameters();
                    sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                    sslSocket.setSSLParameters(sslParameters);
                }
                socket.bind(null);
                socket.setSoTimeout(socketTimeout);
                socket.setTcpNoDelay(true);
                socket.setKeepAlive(true);
                socket.connect(sa, socketTimeout);
                log.debug("Connected socket to '" + host + "' port " + port);
                firstError = null;
                break;
            } catch (IOException n) {
                firstError = n;
            }
        }
        if (firstError != null) {
            throw firstError;
        }

        if (redirectLogger != null && responseCode != -1) {
            redirectLogger.info("Redirected to " + protocol + "://" + host + ":" + port + file);
        }

        connected = true;
    }

    /**
     * Follows the specified HTTP redirection String and disconnect from the
     * current HTTP server link.
     * The new connection is not established until the
     * 'dispatch' or 'connect' methods are called.
     *
     * @param newLocation the new URL location
     * @return true if the redirection has been performed, false if there is no
     *         new value (e.g. error 304), or the supplied location could not be parsed as an URL.
     */
    private boolean followRedirect(String newLocation) {
        if (newLocation == null || responseCode == 304) {
            return false;
        }

        // RFC 2616
        if (responseCode == 303) {
            // 303 - "See Other" must use GET
            method = "GET";
        }

        URL u;
        try {
            u = new URL(newLocation);
        } catch (MalformedURLException e) {
            log.error("Cannot follow redirect " + newLocation + " as it contains an invalid URL");
            return false;
        }

        String oldHost = host;
        int oldPort = port;
        storeURL(u);
        if (!host.equals(oldHost) || port != oldPort) {
            requestHeaders.remove("Host");
        }

        // Disconnect from old link
        disconnect();

        return true;
    }

    /**
     * Dispatches the outstanding request (and data) down the channel, reads the response headers,
     * follows redirections if enabled, and otherwise passes on the stream after the headers to the
     * caller.
     */
    public void dispatch() throws UnknownHostException, IOException {
        dispatch(false);
    }

    /**
     * Dispatches the outstanding request (and data) down the channel, reads the response headers,
     * follows redirections if enabled, and otherwise passes on the stream after the headers to the
     * caller.
     * @param flush if set to true, the headers are flushed before the body is sent, and the
     * connection is checked for an early answer or a close by the server.
     */
    public void dispatch(boolean flush) throws UnknownHostException, IOException {
        // Clear before dispatching
        responseCode = -1;
        int redirectCount = 0;
        long headerLength;
        while (true) {
            // Prepare an HTTP request
            writeRequest(flush);

            // Wait for an HTTP response
            socketInputStream = socket.getInputStream();
            responseHeaders = new HttpHeaders();
            headerLength = responseHeaders.parse(socketInputStream);

            // look if user is asking for automatic redirections
            // and then check response status code.
            parseResponseCode();

            if (getInstanceFollowRedirects() &&
                responseCode >= HTTP_REDIRECTION_STATUS_CODES_LOW &&
                responseCode <= HTTP_REDIRECTION_STATUS_CODES_HIGH &&
                followRedirect(responseHeaders.getHeaderField(HTTP_LOCATION_HEADER))) {
                // check infinite loop
                redirectCount++;
                if (redirectCount > 20) {
                    log.error("20 redirections exceeded");
                    break;
                }

            } else {
                break;
            }
        }

        // Assign the socket stream as the body -- overridable
        bodyInputStream = socketInputStream;

        // Collect information from the response's headers
        String contentLengthString = responseHeaders
            .getHeaderField(HTTP_CONTENT_LENGTH_HEADER);
        String transferEncoding = responseHeaders
            .getHeaderField(HTTP_TRANSFER_ENCODING_HEADER);

        countingInputStream = new CountingInputStream(bodyInputStream);
        countingInputStream.afterRead(headerLength);

        // Chunked overrides other transfer modes.
        if (transferEncoding != null
            && transferEncoding.equals(HTTP_TRANSFER_ENCODING_CHUNKED_VALUE)) {
            bodyInputStream = new HTTPChunkedInputStream(countingInputStream);
        } else if (contentLengthString != null) {
            // We assume a legal value
            long contentLength = Long.parseLong(contentLengthString);
            bodyInputStream = new HTTPInputStream(countingInputStream, contentLength, log);
        } else {
            // Length unspecified: read the socket stream as it is.
            bodyInputStream = countingInputStream;
        }

        // Now wrap the body with compressed codecs as needed (keep compression last!).
        if (allowInputCompression) {
            String encodingHeader = responseHeaders.getHeaderField(HTTP_CONTENT_ENCODING_HEADER);
            if (encodingHeader != null) {
                if (encodingHeader.equals(HTTP_CONTENT_ENCODING_GZIP_VALUE)) {
                    bodyInputStream = new GZIPInputStream(bodyInputStream);
                } else {
                    throw new IOException("Unable to handle response with Content-Encoding value "
                                          + encodingHeader);
                }
            }
        }
    }

    /**
     * Connect to the Web Server and wait for the response headers, unless already connected.
     */
    public void connect() throws IOException {
        if (!connected) {
            dispatch();
        }
    }

    public void socketClose() {
        // Close the socket; errors on close are ignored
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // Nothing to do
            }
        }
    }

    public void disconnect() {
        socketClose();
        connected = false;
    }

    /**
     * Returns the body stream of the response, or null when not connected.
     *
     * @see java.net.HttpURLConnection#getErrorStream
     */
    public InputStream getErrorStream() {
        if (!connected) {
            return null;
        }
        return this.bodyInputStream;
    }

    //
    // *** Request Property Management ****************************************
    //

    /**
     * Add the passed key-value pair to an internal bag of keys and values on their way down the channel.
     *
     * @see java.net.URLConnection#addRequestProperty
     */
    public void addRequestProperty(String key, String value) {
        requestHeaders.add(key, value);
    }

    /**
     * Set a request header, replacing any existing value with the same name,
     * where <code>addRequestProperty</code> adds another value.
     *
     * @see java.net.URLConnection#setRequestProperty
     */
    public void setRequestProperty(String key, String value) {
        requestHeaders.set(key, value);
    }

    /**
     * @return a String containing the value for <code>n</code>. Note that this
     * should not be used to read headers that can occur multiple times in the server
     * response.
     * @see java.net.URLConnection#getHeaderField
     */
    public String getHeaderField(String n) {
        return responseHeaders.getHeaderField(n);
    }

    /**
     * @return a list of String containing the values for <code>n</code>. Used to read
     * headers that can occur multiple times in the server response.
     */
    public List getHeaderFieldList(String n) {
        return responseHeaders.getHeaderFieldList(n);
    }

    /**
     * The content length (of the data) for an HTTP transfer
     *
     * @see java.net.URLConnection#getContentLength
     */
    public int getContentLength() {
        return responseHeaders.getHeaderFieldInt(HTTP_CONTENT_LENGTH_HEADER);
    }

    /**
     * Set the timeout value for socketConnect timeout. The value is in milliseconds.
     * @param newTimeout the new timeout value in milliseconds
     */
    public void setTimeout(int newTimeout) {
        socketTimeout = newTimeout;
    }

    /**
     * Control which socket factory we use.
     * Should be done well before connecting.
     */
    public void setSocketFactory(SocketFactory newSocketFactory) {
        this.socketFactory = newSocketFactory;
    }

    /**
     * Control whether we check the server certificate.
     * Does not apply when we're not using SSL.
     * Should be called before connecting, certainly before the first data
     * request is sent.
     */
    public void setCheckCertificate(boolean newCheckCertificate) {
        this.checkCertificate = newCheckCertificate;
    }

    public boolean getCheckCertificate() {
        return checkCertificate;
    }

    /**
     * Control whether we check the hostname against the certificate.
     * Does not apply when we're not using SSL.
     * Should be called before connecting, certainly before the first data
     * request is sent.
     */
    public void setCheckHostname(boolean newCheckHostname) {
        checkHostname = newCheckHostname;
    }

    public boolean getCheckHostname() {
        return checkHostname;
    }

    /**
     * Set the cipher suites allowed in SSL mode; null means use the default. Sample values:
     * <pre>
     *    "SSL_RSA_EXPORT_WITH_DES40_CBC_SHA",
     *    "SSL_RSA_EXPORT_WITH_RC4_40_MD5",
     *    "TLS_RSA_WITH_AES_128_CBC_SHA"
     * </pre>
     */
    public void setCipherSuites(String[] newCipherSuites) {
        cipherSuites = newCipherSuites;
    }

    public String[] getCipherSuites() {
        return cipherSuites;
    }

    /**
     * @see java.net.URLConnection#usingProxy
     */
    public boolean usingProxy() {
        return false;
    }

    /**
     * @return a String containing the field name of the n'th
     * header passed by the server.
     */
    public String getHeaderFieldKey(int n) {
        return responseHeaders.getHeaderName(n);
    }

    /**
     * @return a String containing the value of the n'th header passed by the server;
     * <code>0</code> gives the status line.
     */
    public String getHeaderField(int n) {
        return responseHeaders.getHeaderField(n);
    }

    /**
     * @return the time at which the first request byte went out.
     * Time measured in milliseconds by
     * {@link SystemTime#currentTimeMillis currentTimeMillis()}.
     */
    public long getRequestStartTimestamp() {
        return requestStartTimestamp;
    }

    /**
     * @return the number of bytes written for the current request. At the
     * beginning of a request it is zero, after it is the actual number of
     * request bytes flushed on the network.
     */
    public long getRequestBytes() {
        return requestBytes;
    }

    /**
     * @return the number of bytes read from the HTTP server, including headers.
     * At the beginning of a request it is zero, after it is the actual number
     * of response bytes received from the network.
     */
    public long getResponseBytes() {
        if (countingInputStream != null) {
            return countingInputStream.getByteCount();
        }
        return 0;
    }

    /**
     * Reset the count of bytes read from the HTTP server.
     * @return the value reported by the counter on reset, or zero if nothing has been read.
     */
    public long resetResponseBytes() {
        if (countingInputStream != null) {
            return countingInputStream.resetByteCount();
        }
        return 0;
    }
}
