/*
 * Static facade over one provider chosen when the class loads. It normally uses
 * RedwoodThreadGroupFactory, or StubThreadGroupFactory if building that throws SecurityException.
 * Each call is forwarded to that provider, and the choice is logged once.
 */
package com.rensafen.scheduler.infrastructure.thread;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

public class ThreadGroupFactory
{
   private static final String COPYRIGHT_MESSAGE = "(C) Copyright 2005-2015 Acme Software Ltd., Sampletown, The Netherlands";
   private static final String ID = "$Id: ThreadGroupFactory.java 80333 2015-01-01 21:40:00Z jdoe $";

   private static final Logger log = LoggerFactory.getRegisteredLogger(ThreadGroupFactory.class, "(C) Copyright 2005-2015 Acme Software Ltd., Sampletown, The Netherlands", "$Id: ThreadGroupFactory.java 80333 2015-01-01 21:40:00Z jdoe $");

   private static final ThreadGroupFactoryProvider PROVIDER;

   static
   {
      // Runs once at class load; PROVIDER never changes afterwards.
      PROVIDER = buildThreadGroupFactory();
   }

   static interface ThreadGroupFactoryProvider
   {
      ThreadGroup getRootThreadGroup();

      ThreadGroup getThreadGroup(String name);
   }

   private static ThreadGroupFactoryProvider buildThreadGroupFactory()
   {
      ThreadGroupFactoryProvider provider;
      try
      {
         // Only SecurityException is caught; any other failure here makes class initialisation
         // fail.
         provider = new RedwoodThreadGroupFactory();
      }
      catch (SecurityException e)
      {
         log.error("Cannot establish custom thread-group hierarchy; uncaught exceptions will be handled by JVM.", e);
         provider = new StubThreadGroupFactory();
      }

      log.info("Using thread group provider for setting up thread groups: " + provider.getClass());

      return provider;
   }

   public static ThreadGroup getRootThreadGroup()
   {
      return PROVIDER.getRootThreadGroup();
   }

   /**
    * A null name throws NullPointerException with the default provider, while the stub ignores the
    * name.
    */
   public static ThreadGroup getThreadGroup(String name) throws NullPointerException
   {
      return PROVIDER.getThreadGroup(name);
   }
}
