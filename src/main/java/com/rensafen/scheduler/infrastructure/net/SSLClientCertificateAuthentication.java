/*
 * Resolves a user name for a servlet request from an SSL client certificate, using settings read
 * once from ssl.properties (local conf first, then global). getInstance builds one shared instance
 * holding the header mode, an optional trusted CA certificate loaded from a keystore, and the
 * subject prefix and suffix. doSSL is the entry point: it calls getInstance, then handleSSL, which
 * takes the certificate from the container's request attribute, from a named request header, or
 * from both in that order. getUsernameFromCertificate checks the certificate against the CA when
 * one is set and trims the subject name, and any failure is logged and yields null.
 */
package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.authentication.SecureStorage;
import com.rensafen.scheduler.infrastructure.authentication.SecureStorageException;
import com.rensafen.scheduler.infrastructure.io.IOCloser;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.platform.Catalina;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SSLClientCertificateAuthentication {
	static {
		Class<?>	clazz ;
		
		try {
			clazz = Class.forName( "com.rensafen.scheduler.infrastructure.net.SSLClientCertificateAuthentication" ) ;
		} catch( ClassNotFoundException e ) {
			// The class looks itself up by name, so failing here means the class cannot be used at
			// all.
			throw new NoClassDefFoundError( e.getMessage() ) ;
		}
		log = LoggerFactory.getRegisteredLogger(clazz, "(C) Copyright 2011-2015 Example Corp., Example City", "$Id: SSLClientCertificateAuthentication.java 80333 2015-01-01 21:40:00Z jdoe $");
	}

	private static final Logger log ;
	private static SSLClientCertificateAuthentication instance = null;
	/**
	 * This flag is kept apart from instance because instance stays null when configuration is
	 * absent or fails, and the flag stops getInstance from trying again.
	 */
	private static boolean initialized = false;

	public SSLClientCertificateAuthentication( String newHeader,
											   Certificate newCACert,
											   String newPrefix,
											   String newSuffix,
											   boolean newFixCertificate) throws CertificateException {
		this.header = newHeader;
		// Only doCustomHeaderSSL uses this factory, to parse certificate text taken from a header;
		// a CertificateException here is caught and logged by getInstance.
		this.certificateFactory = CertificateFactory.getInstance("X.509");
		this.caCert = newCACert;
		this.prefix = newPrefix;
		this.suffix = newSuffix;
		this.fixSpacesInCertificate = newFixCertificate;

	}


	/**
	 * Configuration is read on the first call only; initialized is set before loading, so if
	 * ssl.properties is missing or anything throws, instance stays null and every later call
	 * returns null.
	 */
	public static synchronized SSLClientCertificateAuthentication getInstance(){
		if(initialized){
			return instance;
		}
		initialized= true;
		try{
			Properties properties = Catalina.getLocalConfProperties("ssl.properties");
			if(properties==null){
				properties = Catalina.getGlobalConfProperties("ssl.properties");
			}
			if(properties!=null){
				String keyStoreFileName = Catalina.getProperty(properties, "keystore.trusted", "");
				File keyStoreFile;
				// An empty keystore.trusted falls back to a local conf file named after the server
				// type with "-trusted" appended.
				if(keyStoreFileName.length()==0){
					keyStoreFile = Catalina.getLocalConfFile(Catalina.getServerType() + "-trusted");
				}else{
					keyStoreFile = new File(keyStoreFileName);
					// A relative name is looked up in the local conf directory first and in the
					// global one if absent there; an absolute path is used as given.
					if(!keyStoreFile.isAbsolute()){
						keyStoreFile = Catalina.getLocalConfFile(keyStoreFileName);
						if(!keyStoreFile.exists()){
							keyStoreFile = Catalina.getGlobalConfFile(keyStoreFileName);
						}
					}	
				}
				String header = Catalina.getProperty(properties,"client.header", "<standard>") ;
				// Null when the keystore file does not exist, which turns off CA checks for the
				// attribute path and makes header certificates be refused.
				Certificate tmpCACert = loadCACert(properties, keyStoreFile);
				
				String tmpPrefix = Catalina.getProperty(properties, "client.prefix", "CN=");
				String tmpSuffix = Catalina.getProperty(properties, "client.suffix", null);
				// Boolean.valueOf yields true only for "true", ignoring case; any other text gives
				// false.
				boolean tmpFixSpacesInCertificate = Boolean.valueOf(Catalina.getProperty(properties, "client.fixspaces", "false"));		
				instance = new SSLClientCertificateAuthentication(header, tmpCACert, tmpPrefix, tmpSuffix, tmpFixSpacesInCertificate);	
			}
		}catch(Exception e){
			log.error("Error configuring SSL", e);
		}
		return instance;
	}


	private static Certificate loadCACert(Properties properties, File keyStoreFile)	throws KeyStoreException,
																									FileNotFoundException,
																									SecureStorageException,
																									IOException,
																									NoSuchAlgorithmException,
																									CertificateException {
		Certificate tmpCACert = null;
		if(keyStoreFile.exists()){
			KeyStore keystore = KeyStore.getInstance(properties.getProperty("keystore.trusted.type", "JKS"));
			FileInputStream fis = new java.io.FileInputStream(keyStoreFile);
			try{
				// The keystore password comes from keystore.trusted.key, passed to
				// SecureStorage.unstoreUTF8 with the fixed marker shown prepended.
				char key[] = SecureStorage.unstoreUTF8("{RedwoodSecureStorage}:1;"+Catalina.getProperty(properties, "keystore.trusted.key", null)).toCharArray();
				keystore.load(fis, key);
				// The alias defaults to "cacert", and a keystore without that alias gives null,
				// with the same effect as having no keystore.
				tmpCACert = keystore.getCertificate(properties.getProperty("keystore.trusted.cacart", "cacert"));
			}finally{
				IOCloser.close(fis);
			}
		}
		return tmpCACert;
	}

	final private String header;
	final private CertificateFactory certificateFactory;
	final private Certificate caCert;
	final private String prefix;
	final private String suffix;
	final private boolean fixSpacesInCertificate;

    public static String doSSL(HttpServletRequest request, HttpServletResponse response) {
    	String result = null;    	
    	// Called for its side effect of loading configuration on first use; the static instance is
    	// read directly afterwards.
    	getInstance();
    	if(instance==null){
    		return result;
    	}
		try{
			result = instance.handleSSL(request, response);
		}catch(Exception e){
			log.error("Error determining username - ignoring SSL", e);	
		}
    	return result;
	}
   
    private String handleSSL(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	String result;
    	// For example, "<standard>" uses only the container attribute,
    	// "<standard>:SSL_CLIENT_CERT" tries the attribute and then that header, and
    	// "SSL_CLIENT_CERT" uses only the header.
    	if("<standard>".equals(header)){
    		result = doStandardSSL(request, response);
    	}else if(header.startsWith("<standard>:")){
    		result = doStandardSSL(request, response);
    		if(result==null){
    			result = doCustomHeaderSSL(request, response);
    		}
    	}else{
    		result = doCustomHeaderSSL(request, response);
    	}
    	return result;
    }
    
    private String doStandardSSL(HttpServletRequest request, HttpServletResponse response) throws Exception{
        String username=null;
		// The client's own certificate comes first in the chain; the rest of the chain is ignored.
		X509Certificate certChain[] = (X509Certificate[])request.getAttribute("javax.servlet.request.X509Certificate");
		if(certChain!=null && certChain.length!=0){
			username = getUsernameFromCertificate(request, certChain[0]);
		}
		return username;
    }
    
    public String doCustomHeaderSSL(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	String result=null;   
    	String checkHeader;
    	if(header.startsWith("<standard>:")){
    		// For example, "<standard>:SSL_CLIENT_CERT" becomes the header name "SSL_CLIENT_CERT".
    		checkHeader = header.substring("<standard>:".length());
    	}else{
    		checkHeader = header;
    	}
    	String checkHeaderValue = request.getHeader(checkHeader);
    	// A certificate supplied in a header cannot be verified without a CA, so it is refused
    	// whenever none is configured.
    	if(checkHeaderValue!=null && this.caCert==null){
    		log.error("No trusted CA certificate configured - ignoring certificate in header " + checkHeader);
    		return null;
    	}
    	if(checkHeaderValue!=null){
			try{
				checkHeaderValue = checkHeaderValue.replace('\t', '\n'); // tabs in the header stand for line breaks

				if(this.fixSpacesInCertificate){
					// spaces stand for line breaks, except the ones inside the BEGIN/END CERTIFICATE markers
					checkHeaderValue = checkHeaderValue.replaceAll(" CERTIFICATE-", "-CERTIFICATE-");
					// The previous replace turns "BEGIN CERTIFICATE-" into "BEGIN-CERTIFICATE-" so
					// that its space survives this step, and the next replace turns it back.
					checkHeaderValue = checkHeaderValue.replace(' ', '\n');
					checkHeaderValue = checkHeaderValue.replaceAll("-CERTIFICATE-", " CERTIFICATE-");
				}

				// Parse and verification errors are logged and give null here instead of reaching
				// doSSL.
				Certificate certificate = this.certificateFactory.generateCertificate(new ByteArrayInputStream(checkHeaderValue.getBytes()));
				String username = getUsernameFromCertificate(request, certificate);
				result = username;
			}catch(Exception e){
				log.error("Error verifying client", e);
				return null;
			}
    	}
        return result;
    }
    
    private String getUsernameFromCertificate(HttpServletRequest request, Certificate certificate) throws Exception{
		log.debug("Certificate"+certificate);
		if(this.caCert!=null){
			// verify throws unless the certificate was signed with the CA's key, and checkValidity
			// throws if the current date is outside its validity period.
			certificate.verify(this.caCert.getPublicKey());
			((X509Certificate)certificate).checkValidity();
		}
		String pathName = request.getRequestURI();
		X509Certificate cert = (X509Certificate)certificate;
		Principal subject = cert.getSubjectDN();
		String username = subject.getName();
		// For example, with prefix "CN=" and suffix ",O=Org", "CN=jsmith,O=Org" becomes
		// "jsmith,O=Org" and then "jsmith"; with a null suffix only the prefix is removed.
		if(username.startsWith(this.prefix) && (this.suffix==null || username.endsWith(this.suffix))){
			username = username.substring(this.prefix.length());
			username = username.substring(0, username.length() - (this.suffix==null ? 0 : this.suffix.length()));
			log.debug("Login from " + username + " to " + pathName);
		}
		// A subject that does not match the prefix and suffix is returned as the full
		// distinguished name.
		return username;    
    }
}
