/*
 * Thread group that hands uncaught exceptions from its threads to a settable listener. When no
 * listener is set, it falls back to standard ThreadGroup handling, which passes the exception to
 * the parent group. Loading the class registers its version strings through Versions.
 */
package com.rensafen.scheduler.infrastructure.thread;

import com.rensafen.scheduler.infrastructure.logging.Versions;

class RedwoodThreadGroup extends ThreadGroup
{
   static final String COPYRIGHT_MESSAGE = Versions.registerCopyright(RedwoodThreadGroup.class, "(C) Copyright 2005-2015 Acme Software Ltd., Sampletown, The Netherlands");
   static final String ID = Versions.registerId(RedwoodThreadGroup.class, "$Id: RedwoodThreadGroup.java 80333 2015-01-01 21:40:00Z jdoe $");

   private UncaughtExceptionListener uncaughtExceptionListener;

   public RedwoodThreadGroup(String name)
   {
      super(name);
   }

   public RedwoodThreadGroup(ThreadGroup parent, String name)
   {
      super(parent, name);
   }

   public void uncaughtException(Thread thread, Throwable exception)
   {
      // ThreadDeath is ignored entirely: it is neither given to the listener nor passed to the
      // default handling.
      if (!(exception instanceof ThreadDeath))
      {
         // Read through the synchronized getter, so a listener set from another thread is seen
         // here.
         UncaughtExceptionListener listener = getUncaughtExceptionListener();
         if (listener != null)
            listener.onUncaughtException(thread, exception);
         else
            super.uncaughtException(thread, exception);
      }
   }

   /**
    * Getter and setter lock the group, so the listener can be swapped while threads run.
    */
   public synchronized UncaughtExceptionListener getUncaughtExceptionListener()
   {
      return uncaughtExceptionListener;
   }

   public synchronized void setUncaughtExceptionListener(UncaughtExceptionListener newListener)
   {
      uncaughtExceptionListener = newListener;
   }

   public static interface UncaughtExceptionListener
   {
      void onUncaughtException(Thread thread, Throwable exception);
   }
}
