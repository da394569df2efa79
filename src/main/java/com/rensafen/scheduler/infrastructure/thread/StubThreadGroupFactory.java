/*
 * Fallback provider with no hierarchy of its own: the root and every named group are the calling
 * thread's current group. The answer depends on which thread asks, and names are ignored.
 */
package com.rensafen.scheduler.infrastructure.thread;

import com.rensafen.scheduler.infrastructure.logging.Versions;

final class StubThreadGroupFactory implements ThreadGroupFactory.ThreadGroupFactoryProvider
{
   static final String COPYRIGHT_MESSAGE = Versions.registerCopyright(StubThreadGroupFactory.class, "(C) Copyright 2005-2015 Acme Software Ltd., Sampletown, The Netherlands");
   static final String ID = Versions.registerId(StubThreadGroupFactory.class, "$Id: StubThreadGroupFactory.java 80333 2015-01-01 21:40:00Z jdoe $");

   private ThreadGroup getCurrentThreadGroup()
   {
      return Thread.currentThread().getThreadGroup();
   }

   public ThreadGroup getRootThreadGroup()
   {
      return getCurrentThreadGroup();
   }

   public ThreadGroup getThreadGroup(String name)
   {
      return getCurrentThreadGroup();
   }
}
