/*
 * Lazily installs the SystemDbProperties singleton using double-checked locking on a volatile
 * field. The setter swaps in another implementation and returns the previous one.
 */
package com.rensafen.wachabe.common;

/**
 * Holds the SystemDbPropertiesInterface instance in use; the setter allows replacing it.
 */
public class SystemDbPropertiesFactory {

  private static volatile SystemDbPropertiesInterface SDBPI = null;

  public static SystemDbPropertiesInterface getSystemDbProperties(){
    SystemDbPropertiesInterface retVal = SDBPI;

    if(null == retVal) {
      synchronized(SystemDbPropertiesFactory.class)  {
        retVal = SDBPI;
        if(null == retVal) {
          retVal = SDBPI = SystemDbProperties.getInstance(); // NOSONAR
        } 
      }
    }
    return retVal;
  }

  public static synchronized SystemDbPropertiesInterface setSystemDbProperties(SystemDbPropertiesInterface sdbpi){
    SystemDbPropertiesInterface retVal = SDBPI;
    // Setting null makes the next getter call fall back to the singleton.
    SDBPI = sdbpi;
    return retVal;
  }

}
