package com.rensafen.wachabe.common;

/**
 * Holds the SystemPropertiesInterface instance in use; the setter allows replacing it.
 */
public class SystemPropertiesFactory {

  private volatile static SystemPropertiesInterface SPI = null;

  public static SystemPropertiesInterface getSystemProperties(){
    SystemPropertiesInterface retVal = SPI;
    // Double-checked locking on the volatile field; the first caller publishes the
    // SystemProperties singleton.
    if(null == retVal) {
      synchronized(SystemPropertiesFactory.class)  {
        retVal = SPI;
        if(null == retVal) {
          retVal = SPI = SystemProperties.getInstance(); //NOSONAR - this IS a singleton.  
        } 
      }
    }
    return retVal;
  }

  /**
   * Returns the replaced instance. Passing null makes the next get fall back to the singleton.
   */
  public static synchronized SystemPropertiesInterface setSystemProperties(SystemPropertiesInterface spi){
    SystemPropertiesInterface retVal = SPI;
    SPI = spi;
    return retVal;
  }

}
