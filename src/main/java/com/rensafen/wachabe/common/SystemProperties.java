package com.rensafen.wachabe.common;

import com.rensafen.r2w.service.reporting.helper.ReportingConfiguration;
import com.rensafen.wachabe.authentication.sso.SSOConfiguration;

import java.util.Calendar;

/** 
 * Utility class giving access to frequently needed system properties.
 * 
 * This class implements the singleton pattern.  Calls to obtain the instance of it 
 * are done: 
 * 
 * ... it = SystemPropertiesFactory.getSystemProperties()
 */
public class SystemProperties implements SystemPropertiesInterface { // NOSONAR - this is a singleton.
  
  public static final String TRUNK_VERSION         = "0.0.0.0";
  public static final String VERSION_PREFIX        = "V";

  private static final String TRUNK_IMPL_VERSION  = TRUNK_VERSION + ".0";

  /**
   * Holder idiom: the singleton is created when getInstance is first called.
   */
  private static class ResourceHolder {  // NOSONAR  Thread safety for singleton is provided by lazy class loading.
    public static SystemProperties INSTANCE = new SystemProperties();
  }

  private static final String BUILD_DATE_DEFAULT = null;
  private static final String VERSION                     = "V5.0.3.0";
  private static final String DISPLAY_VERSION             = "2024.3.0.0";
  private static final String DISPLAY_RELEASE_VERSION     = "2024.3.0.0";

  private static final String SCRIPT_REPLACEMENT_IMPL_VERSION = "5.0.3.0";
  

  /**
   * A value still starting with "@" was not replaced during the build, so the trunk implementation
   * version "0.0.0.0.0" is used instead.
   */
  private static final String VERSION_BUILD      = (SCRIPT_REPLACEMENT_IMPL_VERSION.startsWith("@")) ? TRUNK_IMPL_VERSION : SCRIPT_REPLACEMENT_IMPL_VERSION;  
  private static final String SCRIPT_REPLACEMENT_BUILD_DATE = "20240903";
  
 
  /**
   * Same rule for the build date, which then falls back to null.
   */
  private static final String VERSION_BUILD_DATE =  (SCRIPT_REPLACEMENT_BUILD_DATE.startsWith("@")) ? BUILD_DATE_DEFAULT : SCRIPT_REPLACEMENT_BUILD_DATE;
 
  /**
   * Method returns pointer to the singleton instance of this class.
   * @return singleton instance of this class.
   */
  public static SystemPropertiesInterface getInstance() {
    return ResourceHolder.INSTANCE; // NOSONAR - return internal state.
  }


//---------------------------  DB Properties

  @Override
  public boolean isSSOEnabled(){
    // The instance is looked up on every call, so one set through SystemDbPropertiesFactory takes
    // effect at once.
    return SystemDbPropertiesFactory.getSystemDbProperties().isSSOEnabled();
  }

  @Override
  public void reset() {
    SystemDbPropertiesFactory.getSystemDbProperties().reset();
  }

  @Override
  public SSOConfiguration getSSOConfiguration(){
    return SystemDbPropertiesFactory.getSystemDbProperties().getSSOConfiguration();
  }

  @Override
  public ReportingConfiguration getReportingConfiguration(){
    return SystemDbPropertiesFactory.getSystemDbProperties().getReportingConfiguration();
  }
  
//---------------------------  OS Properties

  /**
   * @return true if the OS is windows based.
   */
  public boolean isWindowsOs() {
    return this.isWindowsOs(System.getProperty("os.name"));
  }
  
  /**
   * @param os  the name of the OS
   * @return  true if parameter represent the name of a Windows OS
   */
  public boolean isWindowsOs(String os) {
    // Case-insensitive substring match; os must not be null.
    return (os.toLowerCase().indexOf("windows") != -1) ? true : false;
  }


  @Override
  public String getLineSeparator(String os) {
    // Windows names and unrecognised names get "\r\n". Names containing "linux" or "unix" get
    // "\n", and names containing "macintosh" or "mac os" get "\r". The os argument must not be
    // null.
    String answer = "\r\n";
    os = os.toLowerCase();
    if (os.indexOf("windows") != -1) {
      answer = "\r\n";
    } else if (os.indexOf("linux") != -1 || os.indexOf("unix") != -1) {
      answer = "\n";
    } else if (os.indexOf("macintosh") != -1 || os.indexOf("mac os") != -1) {
      answer = "\r";
    }
    return answer;
  }


  @Override
  public String getCopyright() {
    // Uses the current year in the default time zone, so the text changes at the turn of the year
    // without a restart.
    String year = new Integer(Calendar.getInstance().get(Calendar.YEAR)).toString();
    String copyright = "&copy; " +
                       year +
                       " <a id=\"A_corpLink\" class=\"copyright\" href=\"http://www.northwind.example\" target=\"_blank\">Northwind Labs</a>" +
                       ". &nbsp;All rights reserved.";
    return copyright;
  }


//---------------------------  Version Properties: need no DB or filesystem access

  /* (non-Javadoc)
   * @see com.rensafen.wachabe.common.SystemPropertiesInterface#getExternalVersion()
   */
  @Override
  public String getExternalVersion() {
      return VERSION.substring(1);   // cut away leading "V"
  }


  /* (non-Javadoc)
   * @see com.rensafen.wachabe.common.SystemPropertiesInterface#getVersion()
   */
  @Override
  public String getVersion() {
      return VERSION;
  }

  
  /* (non-Javadoc)
   * @see com.rensafen.wachabe.common.SystemPropertiesInterface#getDisplayVersion()
   */
  @Override
  public String getDisplayVersion() {
      return DISPLAY_VERSION;
  }
  

  /* (non-Javadoc)
 * @see com.rensafen.wachabe.common.SystemPropertiesInterface#getDisplayReleaseVersion()
 */
@Override
  public String getDisplayReleaseVersion() {
    return DISPLAY_RELEASE_VERSION;
}
  

  /* (non-Javadoc)
   * @see com.rensafen.wachabe.common.SystemPropertiesInterface#getVersionBuild()
   */
  @Override
  public String getVersionBuild() {
    return VERSION_BUILD;
  }

  /* (non-Javadoc)
 * @see com.rensafen.wachabe.common.SystemPropertiesInterface#getVersionBuildDate()
 */
@Override
  public String getVersionBuildDate() {
    return VERSION_BUILD_DATE;
  }
  
  
  /* (non-Javadoc)
   * @see com.rensafen.wachabe.common.SystemPropertiesInterface#isTrunkVersion()
   */
  @Override
  public boolean isTrunkVersion() {
       return VERSION.equalsIgnoreCase(VERSION_PREFIX + TRUNK_VERSION);
  }
}
