/*
 * Wraps a JSSE SSL socket factory so that each socket it hands out gets a chosen cipher suite list
 * and a fixed TLS protocol list. The static getDefault builds an instance. The constructor sets up
 * an SSLContext with either the accept-all trust manager or the platform's default trust. Each
 * createSocket overload delegates to the wrapped factory, then passes the result through
 * defaultSettings. The logger and the protocol list are static and shared by all instances.
 */
package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SecureSocketFactory extends SSLSocketFactory {
	static {
		Class<?>	clazz ;
		
		try {
			// A class that cannot be loaded here is rethrown as NoClassDefFoundError, so the
			// logger is registered before any instance exists.
			clazz = Class.forName( "com.rensafen.scheduler.infrastructure.net.SecureSocketFactory" ) ;
		} catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() ) ;
		}
		log = LoggerFactory.getRegisteredLogger(clazz, "(C) Copyright 2008-2015 Example Corp., Example City", "$Id: SecureSocketFactory.java 80333 2015-01-01 21:40:00Z jdoe $");
	}

	private static final Logger log ;
	
	/**
	 * The first entry picks the SSLContext algorithm; the whole list is set on each created
	 * socket.
	 */
	private static String[] enabledProtocols = new String[] {
    		"TLSv1.2", "TLSv1.3"
    	};
    /**
     * When null, sockets get the wrapped factory's default suites instead.
     */
    private String[] enabledCipherSuites;


    /**
     * This stays null if building the context fails.
     */
    private SSLSocketFactory factory = null;

    // accepts any certificate; only used when certificate checking is switched off
    private static TrustManager[] trustAllCerts =  new TrustManager[]{new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            public void checkClientTrusted(java.security.cert.X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(java.security.cert.X509Certificate[] certs, String authType) {
            }
    }};

    
    SecureSocketFactory(boolean checkCertificate, String cipherSuites[]) {
		this.enabledCipherSuites = cipherSuites;
        try {
            SSLContext ctx;
            // Requests the context by the first protocol, "TLSv1.2".
            ctx = SSLContext.getInstance (enabledProtocols[0]);
            if ( !checkCertificate ) {
				// Null key managers mean no client certificate is offered.
				ctx.init (null, trustAllCerts, null);
            } else {
				// All-null arguments make JSSE use its default trust managers and random source.
				ctx.init (null, null, null);
            }
            factory = ctx.getSocketFactory ();
        }
        catch (java.security.NoSuchAlgorithmException e) {
            // Failures are only logged; the constructor still returns, with factory null.
            log.error("Protocol " + enabledProtocols[0] + " is not supported by the installed JSSE.");
            factory = null;
        }
        catch (java.security.KeyManagementException e) {
            log.error("Protocol " + enabledProtocols[0] + " has no key management set up.");
            factory = null;
        }
    }

    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    
    /**
     * The caller receives it typed as the plain SocketFactory.
     */
    public static SocketFactory getDefault(boolean checkCertificate, String cipherSuites[]) {
        return new SecureSocketFactory(checkCertificate, cipherSuites);
    }

    
    private Socket defaultSettings(Socket s) {
        // Settings apply only to SSLSocket results; any other socket is returned unchanged apart
        // from the debug log.
        if (s instanceof SSLSocket) {
            SSLSocket ss = (SSLSocket)s;

            if (enabledCipherSuites != null)
                ss.setEnabledCipherSuites (enabledCipherSuites);
            else
                ss.setEnabledCipherSuites (getDefaultCipherSuites());

            // This replaces the socket's protocols with both TLSv1.2 and TLSv1.3, whatever
            // protocol the context was requested with.
            ss.setEnabledProtocols ( enabledProtocols);
        }
        log.debug("Created socket");
        return s;
    }

    
    /**
     * Returns an unconnected socket, so the settings are in place before it connects.
     */
    public Socket createSocket() throws IOException {
        return defaultSettings(factory.createSocket());
    }

    
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return defaultSettings(factory.createSocket(host, port));
    }

    
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException   {
        return defaultSettings(factory.createSocket(address, port, localAddress, localPort));
    }

    
    public Socket createSocket(String host, int port) throws IOException {
        return defaultSettings(factory.createSocket(host, port));
    }

    
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return defaultSettings(factory.createSocket(host, port, localHost, localPort));
    }

    
    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the new
     * socket also closes the one underneath.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return defaultSettings(factory.createSocket(socket, host, port, autoClose));
    }
}
