package com.rensafen.wachabe.common;

public interface SystemPropertiesInterface extends SystemDbPropertiesInterface {
  
  /**
   * @return true if the OS is windows based.
   */
  boolean isWindowsOs();
  
  /**
   * @param os  the name of the OS
   * @return  true if parameter represent the name of a Windows OS
   * 
   * @see SystemPropertiesInterface
   */
  boolean isWindowsOs(String os);

  /**
   * @param os the name of the OS to determine the lineseparater for.
   * @return the OS specific line separator.
   */
  String getLineSeparator(String os);

  /**
   * @return the Copyright statement for this packaged system.
   * NOTE: Evaluated on each call to determine the actual year.
   */
  String getCopyright();

  /**
   * Getter returns the external version. 
   *
   * @return the external version of this packaged system without the 'V'.
   */
  String getExternalVersion();

  /**
   * Getter returns the internal technical version (looks like: V0.0.0.1)
   *
   * @return the version of this packaged system.
   */
  String getVersion();
  
  /**
   * Getter returns the implementation version (looks like: 0.0.0.1.1).
   *
   * @return the the version build of this packaged system.
   */
  String getVersionBuild();

  /**
   * Getter returns the date (as a string) when the system was build. 
   *
   * @return the build date of this packaged system.
   */
  String getVersionBuildDate();

  /**
   * Getter returns the displayed version. 
   *
   * @return the displayed version of this packaged system.
   */
  String getDisplayVersion();

  /**
   * Getter returns the displayed release version. 
   *
   * @return the displayed release version of this packaged system.
   */
  String getDisplayReleaseVersion();  
  
  /**
   * @return true if this build version is a 'trunk' version.  The function 
   * evaluates the (internal) version number.
   */
  boolean isTrunkVersion();

}
