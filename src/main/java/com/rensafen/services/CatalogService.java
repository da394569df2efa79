/*
 * Returns a catalog setting to a web-service caller only after checking the caller's license,
 * login and right to manage catalog settings. getCatalogProperty runs authorize, which does the
 * license check and then authenticates through the caching authentication service, passing this
 * object as the callback whose authenticate method decrypts the password again. It then runs
 * isUserAuthorized and finally getCatalogSettings. Both the settings lookups and the authorization
 * results live in static maps shared by every instance. Each map is replaced with an empty one
 * once five minutes have passed since its last rebuild, and misses are loaded under a per-map
 * lock.
 */
package com.rensafen.services;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.api.authentication.AuthenticationCallback;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.utility.AesCbcEncrypter;
import com.rensafen.wachabe.webservices.faults.AuthorizationFault;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;
import com.rensafen.wachabe.webservices.types.User;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.binary.Base64;

import redwood.wachabe.license.LicenseFactory;

/**
 * Acts as the AuthenticationCallback handed to the caching authentication service in
 * authorizeUser, so authentication of a cache miss comes back to authenticate below.
 */
public class CatalogService implements AuthenticationCallback
{
  //LoggerFactory to get Logger.
  private static Logger logger = LoggerFactory.getRegisteredLogger(CatalogService.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");
  
  /**
   * Keyed by lower-cased catalog name; each Properties maps a lookup property to its value, with
   * "" stored for settings that are not set, so those are cached too.
   */
  private static Map<String, Properties> catalogSettingsCache = new ConcurrentHashMap<String, Properties>();
  /**
   * Keyed by "memberId:catalogId:base64(password)" and holding the result of
   * isAuthorizedToManageCatalogSettings, false results included.
   */
  private static Map<String, Boolean> authUsersCache = new ConcurrentHashMap<String, Boolean>();
  /**
   * Starting at 0 makes the first call after class load always take the rebuild branch.
   */
  private static long lastCatalogSettingsMapRefresh = 0;
  private static long lastAuthUsersMapRefresh = 0;
  /**
   * 5 * 60 * 1000 = 300000 ms; for example, a rebuild at t=1000000 keeps the map until a call
   * after t=1300000.
   */
  private static long MAP_REFRESH_INTERVAL_MILLI = 5 * 60 * 1000;
  
  /**
   * These locks serialize loads and rebuilds of each map; cache hits are read without taking them.
   */
  private static Object syncherCatalogSettings = new Object();
  private static Object syncherAuthUsers = new Object();

  private AuthorizationService getAuthService()
  {
    return ServiceFactory.getInstance().getAuthorizationService();
  }
  
  private String getCatalogSettings(String catalogName, String lookupProperty)
  {
    String value = "";
    
    // The timestamp is set before loading, so calls during the following five minutes use the new
    // map.
    if(((new java.util.Date()).getTime()) > (lastCatalogSettingsMapRefresh + MAP_REFRESH_INTERVAL_MILLI))
    {
      lastCatalogSettingsMapRefresh = (new java.util.Date()).getTime();
      value = loadAndGetValueFromCatalogSettingsCache(catalogName, lookupProperty, true);
    }
    else
    {
      if(catalogSettingsCache.size() > 0)
      {
        Properties cachedSettingsForCatalog = catalogSettingsCache.get(catalogName.toLowerCase());
        
        if(cachedSettingsForCatalog != null)
        {
          // containsKey is used rather than a null check so a cached "" counts as a hit.
          if(cachedSettingsForCatalog.containsKey(lookupProperty))
          {
            value = cachedSettingsForCatalog.getProperty(lookupProperty);
          }
          else
          {
            value = loadAndGetValueFromCatalogSettingsCache(catalogName, lookupProperty, false);
          }
        }
        else
        {
          cachedSettingsForCatalog = new Properties();
          value = loadAndGetValueFromCatalogSettingsCache(catalogName, lookupProperty, false);
        }
      }        
      else
      {
        value = loadAndGetValueFromCatalogSettingsCache(catalogName, lookupProperty, false);
      }
    }
    
    return value;
  }
  
  /**
   * Loads a catalog setting, stores it in the settings cache and returns it.
   * 
   * @param catalogName
   * @param lookupProperty
   * @param reinitCache
   *          true to clear the cache before loading
   * 
   * @return the setting value, or "" if it is not set
   */
  private String loadAndGetValueFromCatalogSettingsCache(String catalogName, String lookupProperty, boolean reinitCache)
  {
    synchronized (syncherCatalogSettings)
    {
      if(reinitCache)
      {
        // The map is replaced by a new instance rather than cleared, so a reader still holding the
        // old map finishes against it.
        catalogSettingsCache = new ConcurrentHashMap<String, Properties>();
      }
      
      // Every miss goes to the settings manager; a null result becomes "" so callers never receive
      // null from this path.
      String value = SettingsManagerFactory.getInstance().getCatalogSetting(catalogName, lookupProperty);
      
      if(value == null)
      {
         value = "";
      }
           
      Properties cachedSettingsForCatalog = catalogSettingsCache.get(catalogName);

      if(cachedSettingsForCatalog == null)
      {
        cachedSettingsForCatalog = new Properties();
      }
      
      cachedSettingsForCatalog.put(lookupProperty, value);
      // The entry is stored under the lower-cased name, which is the key getCatalogSettings reads
      // with.
      catalogSettingsCache.put(catalogName.toLowerCase(), cachedSettingsForCatalog);
      
      return value;
    }
  }
  
  /**
   * Checks, using a cache, whether the member may manage catalog settings.
   * 
   * @param member
   * @param user
   * 
   * @return boolean
   */
  @SuppressWarnings("deprecation")
  private boolean isUserAuthorized(MemberBO member, User user) throws R2WSystemFault, AuthorizationFault
  {
    //Base64-encode the auth token to use it in the key to have uniqueness in the key.
    byte[] encodedBytes = Base64.encodeBase64(user.getPassword());
    String encryptedPassword = new String(encodedBytes);
    // Including the encoded password means a changed password yields a new key and a fresh
    // authorization check; e.g. member 7 in catalog 3 gives "7:3:" followed by the Base64 text.
    String key = member.getId() +":"+ member.getCatalog().getId() +":"+ encryptedPassword;
    
    // Uses the same interval as the settings cache but its own timestamp, so the two maps are
    // rebuilt independently.
    if(((new java.util.Date()).getTime()) > (lastAuthUsersMapRefresh + MAP_REFRESH_INTERVAL_MILLI))
    {
      lastAuthUsersMapRefresh = (new java.util.Date()).getTime();
      return loadAndGetValueFromAuthUsersCache(member, key, true);
    }
    else
    {
      if(authUsersCache.size() > 0)
      {
        if(authUsersCache.containsKey(key))
        {
          return authUsersCache.get(key);         
        }
        else
        {
          return loadAndGetValueFromAuthUsersCache(member, key, false);
        }
      }
      else
      {
        return loadAndGetValueFromAuthUsersCache(member, key, false);
      }
    }
  }
  
  private boolean loadAndGetValueFromAuthUsersCache(MemberBO member, String key, boolean reinitCache)
  {
    synchronized (syncherAuthUsers)
    {
      if(reinitCache)
      {
        authUsersCache = new ConcurrentHashMap<String, Boolean>();
      }
      
      // The result is cached whether true or false and is reused until the next five-minute
      // rebuild.
      boolean isAuth = getAuthService().isAuthorizedToManageCatalogSettings(member);
      authUsersCache.put(key, isAuth);
      return isAuth;
    }
  }
  
  /**
   * Returns a catalog setting for an authorized user.
   * 
   * @param user
   * @param catalogName
   * @param lookupProperty
   * 
   * @return the setting value, or null for "r2w.ldap.credentials" or if the user is not authorized to manage catalog settings.
   */
  public String getCatalogProperty(User user, String catalogName, String lookupProperty) throws RemoteException, R2WSystemFault, AuthorizationFault
  {
    String propertyValue = null; 
    
    // This name is matched case-insensitively and answered with null before any authorization is
    // attempted.
    if(lookupProperty.equalsIgnoreCase("r2w.ldap.credentials"))
    {
      //masked
      return propertyValue;
    }
    
    // authorize either throws AuthorizationFault or returns the member; null here means
    // authorizeUser caught an R2WException.
    MemberBO member = authorize(user, catalogName);
    
    if(member != null)
    {
      // A member without the manage-settings right gets null back rather than a fault.
      if(isUserAuthorized(member, user))
      {
        String actualCatalogName = member.getCatalog().getName();
        
        // This comparison is exact and case-sensitive, although the settings cache itself is keyed
        // case-insensitively.
        if(actualCatalogName.equals(catalogName))
        {
          propertyValue = getCatalogSettings(catalogName, lookupProperty);
        }
        else
        {
          logger.debug("END getCatalogProperty");
          throw new AuthorizationFault();
        } 
      }
    }
    else
    {
      logger.debug("END getCatalogProperty");
      throw new AuthorizationFault();
    }
    
    return propertyValue;
  }
  
  @SuppressWarnings("deprecation")
  private MemberBO authorize(User user, String catalogName) throws R2WSystemFault, AuthorizationFault
  {
    logger.debug("begin authorize");
    MemberBO member = null;
    // The license check comes first; a refusal raises AuthorizationFault without looking up the
    // catalog or authenticating.
    boolean canlogin = LicenseFactory.getInstance().canSignIn(user.getId(), user.getName());
    
    if(canlogin)
    {
      try
      {
        member = authorizeUser(user, catalogName);
        logger.debug("end authorize");
        return member;
      }
      catch(NotFoundException nfe)
      {
        // A catalog or member that cannot be found is reported to the caller as an authorization
        // failure.
        throw new AuthorizationFault();
      }
    }
    else
    {
      throw new AuthorizationFault();
    }
  }
  
  private MemberBO authorizeUser(User user, String catalogName) throws NotFoundException, R2WSystemFault
  {
    MemberBO member = null;
    
    try
    {
      CatalogBO catalog = ServiceFactory.getInstance().getCatalogService().getCatalog(catalogName);
      // The password bytes are decoded as UTF-8 and encrypted here; authenticate below decrypts
      // this value when the authentication service calls back.
      String passwordHash = AesCbcEncrypter.encrypt(getPasswordAsString(user.getPassword()));
      
      // create or retrieve a MemberBO from the catalog.
      member = ServiceFactory.getInstance().getCachingAuthenticationService().authenticate(user.getName(), passwordHash, null, catalog, this);
    }
    catch(R2WException e)
    {
      // The error is logged and turned into null, which getCatalogProperty reports as
      // AuthorizationFault.
      logger.error(e.getMessage(), e);
      member = null;
    }
    
    return member;
  }

  private String getPasswordAsString(byte[] password) throws R2WSystemFault
  {   
    String decoded = "";
    
    try
    {
      decoded = new String(password, "utf-8");
    }
    catch(UnsupportedEncodingException e)
    {
      // Every Java platform must support UTF-8, so this branch is not expected to run.
      throw new R2WSystemFault(e.getMessage());
    }
    
    return decoded;
  }

  @Override
  public MemberBO authenticate(String username, String passwordHash, String ip, CatalogBO catalog) throws MemberServiceException, ManageCatalogMembersAuthorizationException, CreateMemberException, AuthorizationException
  {
    // The passwordHash received here is the AesCbcEncrypter output built in authorizeUser, so
    // decrypting it restores the plain password the member service checks.
    return AuthenticationServiceFactory.getInstance().getAuthenticatedMember(username, AesCbcEncrypter.decrypt(passwordHash), ip, catalog, "", true);
  }
}
