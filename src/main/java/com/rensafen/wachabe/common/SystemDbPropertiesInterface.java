/*
 * Contract shared by the settings holder and its replacements: the SSO flag and configuration, the
 * reporting configuration, and reset.
 */
package com.rensafen.wachabe.common;

import com.rensafen.r2w.service.reporting.helper.ReportingConfiguration;
import com.rensafen.wachabe.authentication.sso.SSOConfiguration;

public interface SystemDbPropertiesInterface { 

  boolean isSSOEnabled();

  void reset();
  SSOConfiguration getSSOConfiguration();
  ReportingConfiguration getReportingConfiguration();

}
