/*
 * Contract for objects whose values are set directly by field name and index, plus a freeze()
 * call.
 */
package com.rensafen.r2w.infrastructure.persistence.spi;

public interface HashDirectSetObject {
  public static final String COPYRIGHT_MESSAGE ="(C) Copyright 2005-2015 Example Software Inc., Sampleville";
  public static final String ID="$Id: HashDirectSetObject.java 80319 2015-01-01 15:45:23Z jdoe $";

  public void setDirect(String name,int index,Object value);
    
  public void freeze();
  
}
