/*
 * Holds the single sign-on settings and turns one request into an SSOInfo. The constructor derives
 * three flags and the user-id/password separator from the raw encoding and format strings once, so
 * getSSOInfo only has to read them. getSSOInfo takes the sign-on value from a header or a
 * parameter and decrypts it if an encoding is set. It then splits the value into user id and
 * password, and takes the catalog from the request or falls back to the default.
 */
package com.rensafen.wachabe.authentication.sso;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import redwood.wachabe.utility.Crypto;

/**
 *
 * Class contains all Single Sign On settings/specifications plus the method
 * for parsing them.
 *
 */
public class SSOConfiguration implements Serializable {
  private static Logger logger = LoggerFactory.getRegisteredLogger(SSOConfiguration.class, "(C) Copyright 2014 Northwind Labs, Sampletown", "$Id$");
  private static final long serialVersionUID = 7399483762988198138L;

  /**
   * Placeholder tokens in the sign-on format; the code uses only the length of the user-id token
   * and the position of the password token.
   */
  public static final String USER_ID_TOKEN = "<userid>";
  public static final String PASSWORD_TOKEN = "<password>";
  /**
   * Request names tried for the catalog: the long name first, then the single-letter one.
   */
  public static final String CATALOG_IDENTIFIER_C = "C";
  public static final String CATALOG_IDENTIFIER_CATALOG = "catalog";
  public static final String ENCODING_BASE64 = "base64";
  
  private final String _defaultCatalog;
  private final boolean _signOnIdentifierInHeader;
  private final boolean _catalogInHeader;
  private final boolean _encodingBase64;
  private final boolean _signOnEncoded;
  private final String _signOnEncoding;
  private final String _signOnIdentifier;
  private final String _signOnFormat;
  private final boolean _toProvidePassword;
  private final String _userIdPasswordSeparator;

  public SSOConfiguration(String signOnIdentifier, boolean isSignOnIdentifierInHeader, String signOnFormat, String signOnEncoding, boolean isCatalogInHeader, String defaultCatalog) {
    _catalogInHeader = isCatalogInHeader;
    _defaultCatalog = defaultCatalog;
    // An empty encoding counts as no encoding, the same as null.
    _signOnEncoded = signOnEncoding != null && signOnEncoding.equals("") != true;
    _signOnEncoding = signOnEncoding;
    // The comparison ignores letter case, so "Base64" and "BASE64" also count.
    _encodingBase64 = _signOnEncoded && signOnEncoding.toLowerCase().equals(SSOConfiguration.ENCODING_BASE64);
    _signOnFormat = signOnFormat;
    _signOnIdentifier = signOnIdentifier;
    _signOnIdentifierInHeader = isSignOnIdentifierInHeader;
    // A password is expected only when the format contains the password token.
    _toProvidePassword = signOnFormat != null && signOnFormat.equals("") != true && signOnFormat.indexOf(SSOConfiguration.PASSWORD_TOKEN) != -1;
    if (_toProvidePassword == true) {
      // Precondition: the format starts with the user-id token, so the separator begins right
      // after its 8 characters and ends where the password token begins; for "<userid>:<password>"
      // this is substring(8, 9), which gives ":".
      int separatorStartIndex = SSOConfiguration.USER_ID_TOKEN .length();
      int separatorEndIndex = signOnFormat.indexOf(SSOConfiguration.PASSWORD_TOKEN);
      _userIdPasswordSeparator = signOnFormat.substring(separatorStartIndex, separatorEndIndex);
    }
    else {
      // The separator is null whenever no password is expected; getSSOInfo reads it only when
      // isToProvidePassword is true.
      _userIdPasswordSeparator = null;
    }
  }

  public String getDefaultCatalog() { return _defaultCatalog; }
  public String getSignOnEncoding() { return _signOnEncoding; }
  public String getSignOnFormat() { return _signOnFormat; }
  public String getSignOnIdentifier() { return _signOnIdentifier; }
  public String getUserIdPasswordSeparator() { return _userIdPasswordSeparator; }
  public boolean isCatalogInHeader() { return _catalogInHeader; }
  public boolean isEncodingBase64() { return _encodingBase64; }
  public boolean isSignOnEncoded() { return _signOnEncoded; }
  public boolean isSignOnInHeader() { return _signOnIdentifierInHeader; }
  public boolean isToProvidePassword() { return _toProvidePassword; }

   
   /**
    * Method parses the HTTPServletRequest and returns a SSOInfo object if and
    * only if all the required SSO parameters are provided. In all other cases
    * NULL is returned.
    * 
    * @param request the incoming request carrying the SSO value
    * @return the parsed SSO information, or NULL
    */
   public SSOInfo getSSOInfo(HttpServletRequest request) {
     String userId = null;
     String password = null;
     String catalog = null;
     String sso = null;
     
     String ssoIdentifier = getSignOnIdentifier();
     
     // The configuration fixes where the value is read from; the other source is not tried as a
     // fallback.
     sso = (isSignOnInHeader() == true) 
           ? request.getHeader(ssoIdentifier) 
           : request.getParameter(ssoIdentifier);
           
     if (sso == null) {
       logger.debug("!!! Identifier not in header or parameter list!");
       return null;
     }
 
     String ssoDecrypted = null;
     
     // Only base64 is accepted, and any other non-empty encoding makes the request yield null.
     if (isSignOnEncoded() == true) {
       if (isEncodingBase64() != true) {
         logger.debug("!!! Not supported format specified: " + _signOnFormat);
         return null;
       }
       ssoDecrypted = Crypto.decrypt(sso);
     }
     else {
       ssoDecrypted = sso;
     }

     if (isToProvidePassword() == true) {
       String separator = getUserIdPasswordSeparator();
       // The value is split at the first occurrence of the separator, so the password may itself
       // contain it: with ":", "bob:pa:ss" gives user "bob" and password "pa:ss". If the separator
       // is absent, the request yields null.
       int separatorStartIndex = ssoDecrypted.indexOf(separator);
       if (separatorStartIndex == -1) {
         logger.debug("!!! User ID/password separater not provided!");
         return null;
       }
       
       userId = ssoDecrypted.substring(0, separatorStartIndex);
       password = ssoDecrypted.substring(separatorStartIndex + separator.length());
     }
     else {
       // Without a password token, the whole decoded value is the user id and the password stays
       // null.
       userId = ssoDecrypted;
     }
     
     // The flag picks headers or parameters as the catalog source, and "catalog" is tried before
     // "C" in either case.
     if (isCatalogInHeader() == true) {
       catalog = request.getHeader(SSOConfiguration.CATALOG_IDENTIFIER_CATALOG);
       if (catalog == null) {
         catalog = request.getHeader(SSOConfiguration.CATALOG_IDENTIFIER_C);
       }
     }
     else {
       catalog = request.getParameter(SSOConfiguration.CATALOG_IDENTIFIER_CATALOG);
       if (catalog == null) {
         catalog = request.getParameter(SSOConfiguration.CATALOG_IDENTIFIER_C);
       }
     }
     
     // A missing catalog is not an error: the configured default is used instead, and that default
     // may itself be null when none is set.
     if (catalog == null) {
       logger.debug("***Catalog not provided...use default catalog: " + _defaultCatalog);
       catalog = getDefaultCatalog();
     }
     
     return new SSOInfo(userId, password, catalog);
   }

}
