/*
 * Reads the single sign-on and reporting settings from a Properties object and builds the matching
 * configuration objects. getSSOConfiguration acts as the SSO switch: it returns null when no
 * identifier is set or when the encoding is unsupported. Otherwise it passes the raw values on to
 * SSOConfiguration, which derives the rest. getReportingConfiguration passes its two values on
 * unchecked.
 */
package com.rensafen.wachabe.authentication.sso;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.reporting.helper.ReportingConfiguration;

import java.io.Serializable;
import java.util.Properties;

/**
 *
 * Class which parses the system properties for the required Single Sign On
 * settings.
 *
 */
public class SSOParser implements Serializable {
  private static Logger logger = LoggerFactory.getRegisteredLogger(SSOParser.class, "(C) Copyright 2014 Northwind Labs, Sampletown", "$Id$");
  private static final long serialVersionUID = 4484615880029052072L;

  RWDBHandler rwDbHandler = new RWDBHandler();

  /**
   * Property keys read from the supplied settings.
   */
  public final static String SSO_CATALOG_DEFAULT = "r2w.system.sso.catalog.default";
  public final static String SSO_CATALOG_IN_HEADER = "r2w.system.sso.catalog.in.header";
  public final static String SSO_ENCODING = "r2w.system.sso.encoding";
  public final static String SSO_FORMAT = "r2w.system.sso.format";
  public final static String SSO_IDENTIFIER = "r2w.system.sso.identifier";
  public final static String SSO_IDENTIFIER_IN_HEADER = "r2w.system.sso.identifier.in.header";
  public final static String REPORTING_URL = "r2w.system.system.report.webservice.url";
  public final static String REPORTING_TEMPLATES_DIRECTORY = "r2w.system.report.template.directory";

  public final static String JAAS_CONFIG_LOCATION = "r2w.system.jaas.configuration.location";

  private Properties _systemProperties;
  
  /**
   * The no-argument constructor is private, so every instance built from outside has a properties
   * object to read.
   */
  @SuppressWarnings("unused")
  private SSOParser() {
  }

  public SSOParser(Properties systemProperties){
    _systemProperties = systemProperties;
  }

  public ReportingConfiguration getReportingConfiguration(){
    // Missing keys come through as null; no defaults are applied here.
    String reportingUrl = _systemProperties.getProperty(REPORTING_URL);
    String reportingTemplatesDirectory = _systemProperties.getProperty(REPORTING_TEMPLATES_DIRECTORY);
    ReportingConfiguration reportingConfig = new ReportingConfiguration(reportingUrl, reportingTemplatesDirectory);
    logger.debug("reporting url:" + reportingUrl+ " reporting templates directory:" + reportingTemplatesDirectory);
    return reportingConfig;
  }

  /**
   * Method returns the built SSO configuration.
   * @return 'NULL' if SSO is NOT enabled or an SSOConfiguration object which contains the SSO configuration.
   */
  public SSOConfiguration getSSOConfiguration() {
    String ssoIdentifier = null;
    
    ssoIdentifier = _systemProperties.getProperty(this.SSO_IDENTIFIER);
    
    // A missing or empty identifier means SSO is off, and the remaining settings are then not
    // read.
    if (ssoIdentifier == null || ssoIdentifier.length() == 0) {
      return null;
    }

    boolean isSsoIdentifierInHeader;
    String ssoIdentifierInHeaderFlag = _systemProperties.getProperty(this.SSO_IDENTIFIER_IN_HEADER); 
    if (ssoIdentifierInHeaderFlag != null) {
      ssoIdentifierInHeaderFlag = ssoIdentifierInHeaderFlag.toLowerCase();
    }
    // Only the text "true", in any letter case, turns the flag on; a missing value or anything
    // else, such as "yes" or "1", leaves it off.
    isSsoIdentifierInHeader =  ssoIdentifierInHeaderFlag != null &&
                               ssoIdentifierInHeaderFlag.equalsIgnoreCase("true");
    
    String ssoFormat = _systemProperties.getProperty(this.SSO_FORMAT);
    String ssoEncoding = _systemProperties.getProperty(this.SSO_ENCODING);
    // Any non-empty encoding other than base64 (ignoring case) disables SSO altogether, so
    // SSOConfiguration never receives an unsupported encoding from here; null or empty means the
    // value is not encoded.
    if (ssoEncoding != null && ssoEncoding.equals("") != true && ssoEncoding.toLowerCase().equals(SSOConfiguration.ENCODING_BASE64) != true) {
      logger.debug("***Unsupported encoding specified: " + ssoEncoding);
      return null;
    }
    
    boolean isCatalogInHeader;
    String catalogInHeaderFlag = _systemProperties.getProperty(this.SSO_CATALOG_IN_HEADER);
    if (catalogInHeaderFlag != null) {
      catalogInHeaderFlag = catalogInHeaderFlag.toLowerCase();
    }
    // Same rule as for the identifier flag.
    isCatalogInHeader =  catalogInHeaderFlag != null &&
                         catalogInHeaderFlag.equalsIgnoreCase("true");
    
    // May be null; SSOConfiguration then hands null on as the catalog when the request carries
    // none.
    String defaultCatalog = _systemProperties.getProperty(this.SSO_CATALOG_DEFAULT);
    
    logger.debug("***Is SSO enabled? yes!");
    SSOConfiguration answer = new SSOConfiguration(ssoIdentifier, 
                                                   isSsoIdentifierInHeader, 
                                                   ssoFormat,
                                                   ssoEncoding, 
                                                   isCatalogInHeader,
                                                   defaultCatalog);
    return answer;
 }
}
