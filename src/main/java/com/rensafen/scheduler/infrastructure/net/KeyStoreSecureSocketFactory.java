/*
 * Builds TLS sockets whose client and server identity come from one key store with fixed aliases.
 * The constructor creates a TLS SSLContext with this object as its only key manager and trust
 * managers built from the same store. During handshakes the SSL engine calls back into the
 * X509KeyManager methods, which answer with the configured aliases and read chains and keys from
 * that store.
 */
package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

public class KeyStoreSecureSocketFactory
	implements X509KeyManager
{

	private static final Logger log =
		LoggerFactory.getRegisteredLogger(com.rensafen.scheduler.infrastructure.net.KeyStoreSecureSocketFactory.class, "(C) Copyright 2011-2015 Example Software Corp., Exampleville", "$Id: KeyStoreSecureSocketFactory.java 80333 2015-01-01 21:40:00Z jdoe $");

	// fields
	private KeyStore keyStore;
	private String clientAlias;
	private String serverAlias;
	private SSLSocketFactory socketFactory;

    public KeyStoreSecureSocketFactory(KeyStore newKeyStore, String newClientAlias, String newServerAlias){
		this.keyStore = newKeyStore;
        this.clientAlias = newClientAlias;
        this.serverAlias = newServerAlias;

        // we must "install" this key manager into an SSLContext for this to work
        // finally, put the key manager into an SSLContext
        try
        {
    		// here we choose to use our own KeyManager in place of the JVM default
			// therefor we must also provide the TrustStore configuration as normally provided through the JVM
			// (we try to simplify)
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    		// Passing the key store here makes its certificates the trust anchors in place of the
    		// JVM default trust store.
    		tmf.init(keyStore);
    		TrustManager[] trustManagers = tmf.getTrustManagers();
    		SSLContext ctx = SSLContext.getInstance("TLS");
    		// Passing this registers the alias callbacks below; null lets the SSL engine pick its
    		// default SecureRandom.
    		ctx.init(new KeyManager[]{this}, trustManagers, null);
    		socketFactory = ctx.getSocketFactory();
        }
        catch(Exception e)
        {
        	// Any setup failure aborts construction, so a built instance always holds a socket
        	// factory.
        	log.error("Error setting up SSL", e);
        	throw new RuntimeException(e);
        }
    }

	public SocketFactory getSocketFactory() {
		return socketFactory;
	}

	public Socket createSocket(InetAddress address, int port) throws IOException{
		return socketFactory.createSocket(address, port);
	}

	/**
	 * Key types, issuers and socket are ignored; the configured client alias is returned as is,
	 * even if null.
	 */
	public String chooseClientAlias(String[] keyTypes, Principal[] issuer, Socket socket){
		return clientAlias;
	}

	public String chooseServerAlias(String keyTypes, Principal[] issuer, Socket socket){
		return this.serverAlias;
	}

	public X509Certificate[] getCertificateChain(String alias){
        try{
    		Certificate[] chain = this.keyStore.getCertificateChain(alias);
    		if (chain == null){
    			throw new RuntimeException("no certificate found for alias:" + alias);
    		}
    		// System.arraycopy checks each element, so a non-X.509 certificate raises
    		// ArrayStoreException; the catch below wraps it, and also wraps the missing-chain
    		// RuntimeException above.
    		X509Certificate[] x509Chain = new X509Certificate[chain.length];
    		System.arraycopy(chain, 0, x509Chain, 0, chain.length);
    		return x509Chain;
    	}catch(Exception e){
        	log.error("Error getting certificate chain", e);
    		throw new RuntimeException(e);
    	}
	}

	public String[] getServerAliases(String keyType, Principal[] issuers){
		return new String[]{this.serverAlias};
	}

	public String[] getClientAliases(String keyType, Principal[] issuers){
		return new String[]{this.clientAlias};
	}

	public PrivateKey getPrivateKey(String alias){
		try{
			// The key is read with a null password; an entry that is not a private key fails the
			// cast and ends in a RuntimeException.
			return (PrivateKey)this.keyStore.getKey(alias, null);
		}catch(Exception e){
			log.error("Error getting private key for alias " + alias, e);
			throw new RuntimeException(e);
		}
	}

}
