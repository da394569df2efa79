/*
 * Provides a root thread group that logs uncaught exceptions as fatal, together with the thread's
 * group path. Named child groups are created under that root on first request and cached by name.
 * Child groups are plain ThreadGroups, whose default handling passes uncaught exceptions up to the
 * root's listener. The root is built while the object is constructed, so a SecurityException there
 * escapes the constructor, and ThreadGroupFactory catches it to fall back.
 */
package com.rensafen.scheduler.infrastructure.thread;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class RedwoodThreadGroupFactory implements ThreadGroupFactory.ThreadGroupFactoryProvider
{
   private static final String COPYRIGHT_MESSAGE = "(C) Copyright 2005-2015 Acme Software Ltd., Sampletown, The Netherlands";
   private static final String ID = "$Id: RedwoodThreadGroupFactory.java 80333 2015-01-01 21:40:00Z jdoe $";

   private static final Logger log = LoggerFactory.getRegisteredLogger(RedwoodThreadGroupFactory.class, "(C) Copyright 2005-2015 Acme Software Ltd., Sampletown, The Netherlands", "$Id: RedwoodThreadGroupFactory.java 80333 2015-01-01 21:40:00Z jdoe $");
   private static final String ROOT_GROUP_NAME = "Acme";

   private final ThreadGroup rootGroup = buildRootThreadGroup();
   /**
    * Child groups keyed by name, in sorted order; every access locks the map itself.
    */
   private final Map childGroups = new TreeMap();

   private ThreadGroup buildRootThreadGroup() throws SecurityException
   {
      final RedwoodThreadGroup tg = new RedwoodThreadGroup(ROOT_GROUP_NAME);

      tg.setUncaughtExceptionListener(new RedwoodThreadGroup.UncaughtExceptionListener()
      {
         @Override
         public void onUncaughtException(Thread thread, Throwable exception)
         {
            StringBuffer buf = new StringBuffer("Thread has unexpectedly exited due to an uncaught exception: ");
            CollectionUtil.arrayToString(buf, getThreadPath(thread));
            log.fatal(buf.toString(), exception);
         }
      });

      return tg;
   }

   /**
    * @return an array of the path to the given thread (highest level first)
    */
   private String[] getThreadPath(Thread thread)
   {
      // Collects the thread name, then each group going upward, stopping at the root or at the top
      // of the hierarchy. After reversal, thread "T1" in child group "jobs" gives the root name,
      // then "jobs", then "T1". A thread that has ended has no group, so only its name is left.
      List list = new ArrayList();
      list.add(thread.getName());

      final ThreadGroup root = getRootThreadGroup();
      for (ThreadGroup tg = thread.getThreadGroup(); tg != null; tg = tg.getParent())
      {
         list.add(tg.getName());
         if (root == tg)
            break;
      }

      // finish
      Collections.reverse(list);
      return (String[])list.toArray(new String[list.size()]);
   }

   public final ThreadGroup getRootThreadGroup()
   {
      return rootGroup;
   }

   /**
    * Repeated calls with one name return the same group; a null name throws NullPointerException.
    */
   public final ThreadGroup getThreadGroup(String name) throws NullPointerException
   {
      if (name == null)
         throw new NullPointerException("Name of thread-group cannot be null");

      ThreadGroup tg;
      try
      {
         // we synchronize over the map of child groups
         // so that if we must create a thread-group (if it doesn't exist)
         // we'll be guaranteed that it won't be created by two threads
         synchronized (childGroups)
         {
            tg = (ThreadGroup)childGroups.get(name);
            if (tg == null)
            {
               // Creation happens inside the lock, so two threads asking for a new name still
               // share one group.
               tg = createThreadGroup(name);
               childGroups.put(name, tg);
            }
         }
      }
      catch (SecurityException e)
      {
         // If the root refuses a new child, the root itself is returned and nothing is cached, so
         // the next call tries again.
         log.warn("Could not create thread-group: " + name + "; using root thread group instead", e);
         tg = getRootThreadGroup();
      }

      return tg;
   }

   private ThreadGroup createThreadGroup(String name) throws SecurityException
   {
      final ThreadGroup rg = getRootThreadGroup();
      return new ThreadGroup(rg, name);
   }
}
