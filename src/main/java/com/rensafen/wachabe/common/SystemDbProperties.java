/*
 * Process-wide holder of the SSO and reporting settings loaded from the system settings service.
 * The holder class builds the instance lazily, and its constructor loads the settings. reset
 * reloads them, replacing all three fields under the instance lock. Getters read the volatile
 * fields without locking.
 */
package com.rensafen.wachabe.common;

import com.rensafen.r2w.infrastructure.exception.utility.SystemSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.reporting.helper.ReportingConfiguration;
import com.rensafen.r2w.settings.services.SettingsService;
import com.rensafen.wachabe.authentication.sso.SSOConfiguration;
import com.rensafen.wachabe.authentication.sso.SSOParser;

import java.util.Properties;

class SystemDbProperties implements SystemDbPropertiesInterface {
  private static Logger logger = LoggerFactory.getRegisteredLogger(SystemDbProperties.class, "(C) Copyright 2014 Northwind Labs, Sampletown", "$Id$");

  /**
   * The nested class is initialised on first access to INSTANCE, which happens in getInstance, so
   * exactly one instance is created without explicit locking.
   */
  private static class ResourceHolder {  // NOSONAR  Thread safety for singleton is provided by lazy class loading.
    public static SystemDbProperties INSTANCE = new SystemDbProperties();
  }

  private volatile boolean ssoEnabled = false;
  private volatile SSOConfiguration ssoConfiguration = null;
  private volatile ReportingConfiguration reportingConfiguration = null;


  private SystemDbProperties() {
    init();
  }

  public static SystemDbPropertiesInterface getInstance() {
    return ResourceHolder.INSTANCE; // NOSONAR - return internal state.
  }
  
  private void init() {
    SettingsService service = ServiceFactory.getInstance().getSettingsService();
    Properties properties = new Properties();
    try {
      properties = service.getSystemSettingsAsProperties();
    } catch (SystemSettingsException e) {
      // A failed load is logged and the empty Properties is used instead, which leaves SSO
      // disabled and both reporting values null.
      logger.error(e.getMessage(), e);
     }

    synchronized (this) { 
      ssoConfiguration = new SSOParser(properties).getSSOConfiguration();
      reportingConfiguration = new SSOParser(properties).getReportingConfiguration();
      // SSO counts as enabled exactly when a configuration could be built.
      ssoEnabled = ssoConfiguration != null;
    }
 
  }

  
  @Override
  public boolean isSSOEnabled(){
    return this.ssoEnabled;
  }
  
  @Override
  public void reset(){
    init();
  }

  @Override
  public SSOConfiguration getSSOConfiguration() {
    return this.ssoConfiguration;  // NOSONAR - return internal state.
  }

  @Override
  public ReportingConfiguration getReportingConfiguration() {
    return this.reportingConfiguration; // NOSONAR - return internal state.
  }

}
