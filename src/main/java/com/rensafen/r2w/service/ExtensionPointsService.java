/*
 * Maintains the set of extension points that are fetched from configured base URLs.
 * setExtensionPoints lets a member with catalog-settings rights store the URL list and reload at
 * once. scheduleExtensionPoints starts a single background thread that reloads immediately and
 * then every 30 minutes. Each load requests an XML document from every URL and unmarshals it with
 * JAXB. It builds a new map keyed by target and publishes it by swapping the shared static field,
 * which getExtensionPoints returns.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.extension.Extension;
import com.rensafen.r2w.extension.Extensions;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogConfigurationAuthorizationException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ExtensionPointsManager;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.util.R2WThreadFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class ExtensionPointsService {
	
	private static Logger logger = LoggerFactory.getRegisteredLogger(ExtensionPointsService.class
            , "(C) Copyright 2014 Examplesoft Ltd., Sampletown", "$Id$");
	
	private ExtensionPointsManager manager;
	private AuthorizationService service;
	/**
	 * Created at most once per class by scheduleExtensionPoints and shared by all instances.
	 */
	private static ScheduledExecutorService SCHEDULER = null;
	private static long INTERVAL_IN_MINUTES = 30L;
	/**
	 * Always holds an unmodifiable map, and it is replaced as a whole rather than changed in
	 * place. Being volatile, readers see either the old map or the new complete one, never a
	 * partly filled map. It is empty until the first load.
	 */
	private static volatile Map<String, Extension> EXTENSION_POINTS = 
			Collections.unmodifiableMap(new HashMap<String, Extension>());
	
	public ExtensionPointsService(){
		this(ManagerFactoryImpl.getInstance().getExtensionPointsManager(),
				ServiceFactory.getInstance().getAuthorizationService());
	}
	
	public ExtensionPointsService(ExtensionPointsManager manager,AuthorizationService service){
		this.manager = manager;
		this.service = service;
	}
	
	/**
	 * The authorization check runs first, so an unauthorized caller changes nothing. The URLs are
	 * then stored and the map is reloaded synchronously on the caller's thread, and the new map is
	 * returned.
	 */
	public Map<String, Extension> setExtensionPoints(MemberBO authorizedMember, List<String> urls) throws R2WException{
		checkCatalogAdminAuthorization(authorizedMember);
		for(String url : urls){
			verifyUrl(url);
        }
        manager.setExtensionPointURLs(urls);
		return loadExtensionPoints();
	}
	
	public Map<String, Extension> getExtensionPoints() throws R2WException{
		return EXTENSION_POINTS;
	}
	
	/**
	 * The second null check inside the lock stops two concurrent callers from each creating a
	 * scheduler. The task first runs with zero delay, then every INTERVAL_IN_MINUTES minutes.
	 */
	public void scheduleExtensionPoints(){
		if(null == SCHEDULER){
			synchronized(ExtensionPointsService.class){
				if(null == SCHEDULER){
					ThreadFactory factory = new R2WThreadFactory(
							"Examplesoft-R2W-ExtensionPointsService",R2WThreadFactory.ThreadType.DAEMON_THREAD);
					SCHEDULER = Executors.newScheduledThreadPool(1, factory);
					SCHEDULER.scheduleAtFixedRate(
							new Runnable() {
								@Override
								public void run() {
									EXTENSION_POINTS = internalLoadExtensionPoints();
								}
							},
							0L,
							INTERVAL_IN_MINUTES,
							TimeUnit.MINUTES
					);
				}
			}
		}		
	}
	
	/**
	 * SCHEDULER is not cleared here, so a later scheduleExtensionPoints call finds it set and does
	 * not restart reloading.
	 */
	public  void shutdownExtensionPoints(){
		if(null != SCHEDULER){
			SCHEDULER.shutdownNow();
		}
	}

	public Map<String, Extension> loadExtensionPoints(){
		EXTENSION_POINTS = internalLoadExtensionPoints();
		return EXTENSION_POINTS;
	}
	
	
	/**
	 * Returns an empty unmodifiable map when no URLs are configured. Errors for one URL are logged
	 * and that URL is skipped, so the map holds whatever the other URLs supplied.
	 */
	private Map<String, Extension> internalLoadExtensionPoints(){
		
		Map<String, Extension> retVal = new HashMap<String, Extension>();
		
		try{
			logger.debug("Loading extension points");
			List<String> extensionPointURLs = manager.getExtensionPointURLs();
			
			if(null != extensionPointURLs && !extensionPointURLs.isEmpty()){
				
				JAXBContext jaxbContext = JAXBContext.newInstance("com.rensafen.r2w.extension");
				Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
				CloseableHttpClient client = HttpClients.createDefault();
				
				for(String baseUrl : extensionPointURLs){
					
					if(null != baseUrl && baseUrl.length() > 0){

						// The query string is appended as it is, so a base URL that already
						// contains "?" produces a second "?".
						String url = baseUrl + "?getr2wextensionxml=true" ;
						
						logger.debug("Calling ");
						try {
							
							HttpGet request = new HttpGet(url);
							HttpResponse response = client.execute(request);
							
							int status = response.getStatusLine().getStatusCode();
							if(status >= 200 && status < 300){
								
								HttpEntity entity = response.getEntity();
								if(null != entity){
									
									JAXBElement<Extensions> jbe = 
											unmarshaller.unmarshal(new StreamSource(entity.getContent()), Extensions.class);
									
									Extensions extensions = jbe.getValue();
									if(null != extensions){
										for(Extension extension : extensions.getExtension()){
											logger.debug("Received " + extension);
											// Target and image are relative to the base URL and
											// are made absolute by prefixing it. An empty or null
											// image is left unchanged. The prefixed target becomes
											// the map key, so a later extension with the same full
											// target replaces an earlier one.
											extension.setTarget(baseUrl + extension.getTarget());
											String imageUrl = extension.getImage();
											if((null != imageUrl) && (imageUrl.length() > 0)){
												extension.setImage(baseUrl + imageUrl);
											}
											retVal.put(extension.getTarget(), extension);
										}
									}
									
									EntityUtils.consume(entity);
								}
								
							}else{
								logger.warn("Received a status of " + status + " for this url: " + url);
							}
							
							
						} catch (JAXBException e) {
							logger.warn( "Unrecognized extension for this url: " + url);
						} catch (ClientProtocolException e) {
							logger.warn("HTTP protocol errors for this url: " + url);
						} catch (IOException e) {
							logger.warn("I/O errors for this url: " + url);
						} catch (IllegalArgumentException e) {
							logger.warn("This url is not valid: " + url);
						} 
					
					}
				
				}
								
			}	
			
		}catch (JAXBException e) {
			// Shouldn't happen, string constant
			logger.error("JAXB error" , e);
		}catch(R2WException e){
			// Shouldn't happen
		}
		
		
		return Collections.unmodifiableMap(retVal);
	}


    /**
     * Only logs malformed URLs and returns normally, so setExtensionPoints still stores such a
     * URL. At load time an invalid URL makes HttpGet throw IllegalArgumentException, and that URL
     * is then skipped.
     */
    protected void verifyUrl(String url) throws R2WException
    {
        try {
            new URL(url).toURI();
        } catch (MalformedURLException e) {
            logger.warn("Invalid exenstion point url", e);
        } catch (URISyntaxException e) {
            logger.warn("Invalid exenstion point url", e);
        }
    }

    protected void checkCatalogAdminAuthorization(MemberBO authorizedMember) throws R2WException
    {
        // Checks catalog-settings rights, but the exception thrown is the catalog-configuration
        // authorization exception.
        if (!service.isAuthorizedToManageCatalogSettings(authorizedMember)) {
            String errorMessage = "Failed isAuthorizedToManageCatalogSettings() check";
            logger.error(errorMessage);
            throw new ManageCatalogConfigurationAuthorizationException(authorizedMember.getName());
        }
    }
}
