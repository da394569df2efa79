package com.rensafen.scheduler.infrastructure.naming;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.util.Sleep;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;

/**
 * Binds and unbinds objects in a Naming tree.
 * <P>
 * When binding, missing prefix nodes within the Naming tree are created first.
 * </P>
 */
public class NamingHelper
{
  private static final Logger log = LoggerFactory.getRegisteredLogger(NamingHelper.class,
    "(C) Copyright 2005-2015 Example Vendor B.V., Sampleton, The Netherlands",
    "$Id: NamingHelper.java 80333 2015-01-01 21:40:00Z builder $");

  /**
   * Together with the backoff, the waits total 100+200+300+400 ms before the fifth failure aborts.
   */
  private static final int MAX_CREATE_TRIES = 5; // yes - we should be fairly persistent ...

  private static final int CREATE_TRY_BACKOFF = 100; // n * 100ms = more time - more backoff

  /**
   * Bind an object to a given name.
   * 
   * @see #bind(String,String,Object) for a method that takes care of retrieving a local context.
   * @param context the context to use
   * @param path path-name (e.g 'myJDBCConnection') to bind at.
   * @param name the name to use in logging, should contain the originater of this call (e.g.
   *        'DBMonitor.connectJDBC')
   * @param o that which we want to bind.
   * @param allowRebind true iff we are allowed to try rebind() as fallback.
   * @throws NamingException if binding fails
   */
  public static void bind(Context context, String path, String name, Object o, boolean allowRebind)
      throws NamingException
  {
    if (context != null)
    {
      log.info("Binding " + name + " to: " + path);

      //
      // if debug enabled, print environment
      //
      if (log.isDebugEnabled())
      {
        Set entries = context.getEnvironment().entrySet();
        StringBuffer buf = new StringBuffer();
        buf.append("Naming environment: ");

        if (!entries.isEmpty())
        {
          // The loop has no condition; the separator is appended only after the hasNext check, so
          // no trailing comma is added.
          for (Iterator i = entries.iterator();; buf.append(',')) // go on without printing an extra "," 
          {
            Map.Entry entry = (Map.Entry) i.next();
            buf.append('[') //
                .append(entry.getKey()) //
                .append('=') //
                .append(entry.getValue()) //
                .append(']'); //
            if (!i.hasNext())
            {
              break; // leave early
            }

          }
        }
        else
        {
          buf.append("<empty>");
        }

        log.debug(buf.toString());
      }

      //
      // check/create all prefix components
      NameParser parser = context.getNameParser(""); // don't care about dialect/escaping for now.
      Name name2Bind = parser.parse(path);
      Name prefix;
      // The prefixes checked run from length 1 to size-1, so "a/b/c" checks "a" and "a/b", and the
      // last component is left for bind.
      for (int i = 1, size = name2Bind.size() - 1; i <= size; ++i)
      {
        prefix = name2Bind.getPrefix(i);
        int createTries = 0;
        while (true) // try to create the prefix of the given name.
        {
          try
          {
            log.info("Looking up: " + prefix);
            // Any NamingException here, not only NameNotFound, is treated as a missing prefix.
            Object thing = context.lookup(prefix);
            if (log.isDebugEnabled())
            {
              log.debug("Found " + thing + " at " + prefix + "; continuing.");
            }
          }
          catch (NamingException e)
          {
            log.info("Missing prefix; will create: " + prefix);
            try
            {
              ++createTries;
              context.createSubcontext(prefix);
              log.debug("Created " + prefix + ", OK.");
              // Lookup runs again after creation so the loop leaves only once the prefix is
              // confirmed.
              continue; // look the new prefix up again
            }
            catch (NamingException ex)
            {
              // createTries counts per prefix; an interrupt stops the retries early.
              if ((createTries >= MAX_CREATE_TRIES) || Thread.currentThread().isInterrupted())
              { // We've tried hard enough.
                log.error("Unable to create prefix; aborting: " + prefix, ex);
                throw new NamingHelperException("Create failed after " + createTries + "tries.",
                  ex);
              }
              else
              {  // we're allowed to retry.
                log.info("Unable to create prefix; sleeping " + (createTries * CREATE_TRY_BACKOFF)
                    + "ms : " + prefix, ex);
                // Linear backoff: 100 ms times the number of tries so far.
                Sleep.pause(createTries * CREATE_TRY_BACKOFF);
                continue; // try again
              }
            }
          }
          // if we're here, the prefix exists.
          break;
        } // try to create the prefix of the given name.
      } // bind each prefix

      //
      // now we have all super-contexts; bind object.
      //
      try
      {
        log.info("All super-contexts available, binding at: " + name2Bind);
        context.bind(name2Bind, o);
        log.debug("Bind succeeded.");
      }
      catch (NamingException e) // current object is bound - or something unforseen occurred.
      {
        // The bind failure may come from an existing binding, which is why rebind is tried and
        // overwrites it.
        if (allowRebind) // then we can try that.
        {
          log.warn("Unable to bind(), trying rebind() instead.", e);
          context.rebind(name2Bind, o);
        }
        else
        {
          log.error("Unable to bind(), and rebind() forbidden", e);
          throw new NamingHelperException("Unable to bind, and rebind forbidden", e);
        }
      }
    }
    else
    {
      // With a null context, only a log entry results and no exception is thrown.
      log.error("No initial context; cannot do binding at: " + path);
    }
  }

  /**
   * Remove the binding for the given path from the context.
   * 
   * @param context the context, may be null for not doing anything.
   * @param path the path to remove
   * @param name the name to log for this operation (e.g. 'DBMonitor.closeJDBCConnection')
   * @throws NamingException if unbinding fails
   */
  public static void unbind(Context context, String path, String name) throws NamingException
  {
    log.info("Unbinding " + name + " at: " + path);
    if (context != null)
    {
      context.unbind(path);
    }
    else
    {
      log.error("No initial context; cannot remove binding at: " + path);
    }
  }

  /**
   * Remove the local binding for the given path.
   * <p/>
   * Does nothing if there is no InitialContext provider available.
   *
   * @param path the path to remove
   * @param name the name to log for this operation (e.g. 'DBMonitor.closeJDBCConnection')
   * @throws NamingException in case we cannot access the local context.
   */
  public static void unbind(String path, String name) throws NamingException
  {
    try {
      // A missing provider is ignored, but other NamingExceptions propagate.
      unbind(new InitialContext(), path, name); // get a local context
    } catch (NoInitialContextException e) {
      log.warn("No InitialContext implementation available, ignoring unbind.");
    }
  }

  /**
   * Bind an object to a given name using a local context.
   * <p/>
   * Does nothing if there is no InitialContext provider abbailable.
   * 
   * @param path path-name (e.g 'myJDBCConnection') to bind at.
   * @param name the name to use in logging, should contain the originater of this call (e.g.
   *        'DBMonitor.connectJDBC')
   * @param o that which we want to bind.
   * @throws NamingException in case we cannot access the local context.
   */
  public static void bind(String path, String name, Object o) throws NamingException
  {
    try {
      // Rebind is always allowed on the local path.
      bind(new InitialContext(), path,  name, o, true); // get a local context
    } catch (NoInitialContextException e) {
      log.warn("No InitialContext implementation available, ignoring bind.");
    }
  }
}
