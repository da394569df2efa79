package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * collection of static helper methods for extracting ports, hostnames, etc.
 */
public class URLHelper {
	static {
		Class   clazz;

		try {
			clazz = Class.forName( "com.rensafen.scheduler.infrastructure.net.URLHelper" ) ;
		} catch( ClassNotFoundException e ) {
			// A checked exception cannot leave a static initializer, so it is rethrown as an
			// error.
			throw new NoClassDefFoundError( e.getMessage() ) ;
		}

		VERSION_URLHelper = Versions.register( clazz ,
											   "(C) Copyright 2011-2015 Example Corp., Example City" ,
											   "$Id: URLHelper.java 80333 2015-01-01 21:40:00Z jdoe $") ;
	}

	final static Versions VERSION_URLHelper ;

    /**
     * determine port of an URL, defaults to well known port numbers of http and https.
     * @param url url to inspect
     * @return port number
     */
    public static int getPort(URL url) {
        if (url == null) {
            throw new RuntimeException("Null URL");
        }
        int port = url.getPort();
        // URL.getPort() gives -1 when the URL names no port; other protocols keep -1.
        if (port == -1) {
            if ("http".equals(url.getProtocol())) {
                port = 80;
            } else if ("https".equals(url.getProtocol())) {
                port = 443;
            }
        }
        return port;
    }

    /**
     * determine port suffix of an URL; the well known port numbers of http and https give no suffix.
     * @param url url to inspect
     * @return port suffix, or an empty string
     */
    public static String getPortSuffix(URL url) {
        if (url == null) {
            throw new RuntimeException("Null URL");
        }
        int port = getPort(url);
        String portStr = "";
        if (port != -1) {
        	portStr = ":" + port;
            if ("http".equals(url.getProtocol()) && port == 80) {
            	portStr = "";
            }else if ("https".equals(url.getProtocol()) && port == 443) {
            	portStr = "";
            }
        }
        return portStr;
    }

    /**
     * replaces the "localhost" and "127.0.0.1" hostnames by an address of the local machine, preferring a non-loopback IPv4 address.
     * @param hostname hostname to inspect
     * @return the hostname or, if "localhost", an address of the local machine
     * @throws UnknownHostException if the local host cannot be resolved
     */
    public static String getLocalHostname(String hostname) throws UnknownHostException {
        if ("localhost".equalsIgnoreCase(hostname) || "127.0.0.1".equals(hostname)) {
            InetAddress localHosts[] = InetAddress.getAllByName(InetAddress.getLocalHost().getCanonicalHostName());
            InetAddress localHost = localHosts[0];
            if (localHosts.length > 1) {
                for (int i = 0; i < localHosts.length; i++) {
                    if (!localHosts[i].getHostAddress().startsWith("127.0.1") && !localHosts[i].getHostAddress().startsWith("::")
                    		 && localHosts[i].getHostAddress().indexOf(":")<=-1 &&
                             (localHost == null || !localHosts[i].getHostAddress().startsWith("127."))) {
                        localHost = localHosts[i];
                    }
                }
            }
            hostname = localHost.getHostAddress();
        }
        return hostname;
    }
}
