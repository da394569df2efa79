package com.rensafen.scheduler.infrastructure.sysdate;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public interface SystemTimeAdjustListener
{
  /**
   * Both values are millisecond offsets added to the real clock; e.g. advancing by 5000 from no
   * offset reports (0, 5000).
   */
  void systemTimeAdjusted(long oldDiff, long newDiff);

  // Copyright

  static final String COPYRIGHT_MESSAGE_STAL= initCopyrightMessageStal();

  static String initCopyrightMessageStal()
  {
    try
    {
      Class vc= Class.forName("com.rensafen.scheduler.infrastructure.sysdate.SystemTimeAdjustListener");
      return(Versions.registerCopyright(vc, "(C) Copyright 1993-2015 Example Software Ltd., Sampleville"));
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  static final String ID_STAL= initIdStal();

  static String initIdStal()
  {
    try
    {
      Class vc= Class.forName("com.rensafen.scheduler.infrastructure.sysdate.SystemTimeAdjustListener");
      return(Versions.registerId(vc, "$Id: SystemTimeAdjustListener.java 80333 2015-01-01 21:40:00Z devuser $"));
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
