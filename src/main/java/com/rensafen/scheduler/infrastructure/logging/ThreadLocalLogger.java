/*
 * Lets one thread tag its logging with key/value pairs set through setKey and stored in a
 * per-thread map. For each category it caches, per thread, extra loggers whose names put
 * "key.value" right after the common prefix. log and isEnabledFor fan out over those loggers.
 * Threads that never called setKey get nothing logged and false from isEnabledFor. Two per-thread
 * flags make a nested call on the same thread return at once instead of re-entering.
 */
package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ThreadLocalLogger
{
    private static final ThreadLocal MAP = new ThreadLocal();
    private static final ThreadLocal CATEGORY_TO_LOGGERS = new ThreadLocal();
    
    private static final ThreadLocal IN_LOG          = new ThreadLocal()
                                                     {
        protected Object initialValue() { return Boolean.FALSE; }
    };
    
    private static final ThreadLocal IN_ISENABLED    = new ThreadLocal()
    {
        protected Object initialValue() { return Boolean.FALSE; }
    };
    
    private static final String PREFIX = "com.rensafen.scheduler.";
    private static final int PREFIX_LENGTH = PREFIX.length();

    public static final void setKey(String key, String value)
    {
        if (key == null)
        {
            return;
        }
        // The map is created lazily, so a thread has one only after its first non-null key.
        Map map = (Map) MAP.get();

        if (map == null)
        {
            map = new HashMap();

            MAP.set(map);
        }

        // Key and value are both lowercased, so "User"/"Bob" and "user"/"bob" name the same
        // loggers. A null value throws NullPointerException here.
        key = key.toLowerCase();
        value = value.toLowerCase();

        // A brand-new key keeps the cache: getLoggers notices it because the key count no longer
        // matches the cached logger count.
        Object previous = map.put(key, value);

        if (previous != null && !previous.equals(value))
        {
            // A changed value needs new thread-specific loggers, so drop this thread's cache.
            CATEGORY_TO_LOGGERS.set(null);
        }
    }

    public static final boolean isEnabledFor(String category, Level level)
    {
        // A nested check on this thread, for example one made while a fanned-out logger is being
        // asked, returns false instead of recursing.
        if (inIsEnabled()) return false;
        
        try
        {
            IN_ISENABLED.set(Boolean.TRUE);

            return isEnabledForInternal(category, level);
        }
        finally
        {
            // Cleared in finally, so an exception from a logger cannot leave this thread locked
            // out of later checks.
            IN_ISENABLED.set(Boolean.FALSE);
        }
    }

    public static final boolean isEnabledForInternal(String category, Level level)
    {
        Map map = (Map) MAP.get();

        if (map == null)
        {
            return false;
        }

        // Gives one logger per key, each deciding by its own level.
        Map loggers = getLoggers(map, category);

        Iterator it = loggers.values().iterator();

        while (it.hasNext())
        {
            Logger logger = (Logger) it.next();

            // The first logger whose level admits the message is enough, so HashMap iteration
            // order does not change the result.
            if (logger.isEnabledFor(level))
            {
                return true;
            }
        }

        return false;
    }

    public static final void log(String category, Level atLevel, String message, Throwable t)
    {
        // A nested call on this thread, such as one made while a fanned-out logger writes, is
        // dropped, which prevents endless recursion.
        if (inLog()) return;
        
        try
        {
            IN_LOG.set(Boolean.TRUE);

            logInternal(category, atLevel, message, t);
        }
        finally
        {
            IN_LOG.set(Boolean.FALSE);
        }
    }

    public static final void logInternal(String category, Level atLevel, String message, Throwable t)
    {
        Map map = (Map) MAP.get();

        if (map == null)
        {
            return;
        }

        Map loggers = getLoggers(map, category);

        for (Iterator it = loggers.values().iterator(); it.hasNext();)
        {
            Logger logger = (Logger) it.next();

            // Each thread-specific logger gets every message, and its own level decides what it
            // writes.
            logger.log(atLevel, message, t);
        }
    }

    /**
     * The cache maps category to a map from thread-specific name to logger. It is rebuilt only
     * when the key count differs from the logger count. A changed value for an existing key keeps
     * the counts equal, which is why setKey clears the cache in that case.
     */
    private static Map getLoggers(Map map, String category)
    {
        Map categoryToLoggers = (Map) CATEGORY_TO_LOGGERS.get();
        Map loggers = null;
        
        if (categoryToLoggers == null)
        {
            categoryToLoggers = new HashMap();
        }
        else
        {
            loggers = (Map) categoryToLoggers.get(category);
        }

        if (loggers == null)
        {
            loggers = new HashMap();
        }

        // check if we have new keys
        if (map.size() != loggers.size())
        {
            // Existing loggers are reused, and only names without a logger are looked up from
            // LoggerFactory.
            for (final Iterator it = map.entrySet().iterator(); it.hasNext();)
            {
                final Map.Entry entry = (Map.Entry) it.next();

                final String tsCategory = getThreadSpecificLoggerName(category, entry);
                Logger logger = (Logger) loggers.get(tsCategory);

                if (logger == null)
                {
                    logger = LoggerFactory.getNamedLogger(tsCategory);

                    loggers.put(tsCategory, logger);
                }
            }

            // Stores the map back, which also records the cache the first time this thread builds
            // one.
            categoryToLoggers.put(category, loggers);
            CATEGORY_TO_LOGGERS.set(categoryToLoggers);
        }

        return loggers;
    }

    private static final String getThreadSpecificLoggerName(String category, Map.Entry entry)
    {
        if (!category.startsWith(PREFIX))
        {
            return null;
        }
        
        final String subCategory = category.substring(PREFIX_LENGTH);

        // Example: category "com.rensafen.scheduler.job" with entry user=bob gives
        // "com.rensafen.scheduler.user.bob.job".
        return PREFIX + entry.getKey() + "." + entry.getValue() + "." + subCategory;
    }

    private static final boolean inLog()
    {
        // initialValue makes this Boolean never null, so unboxing cannot throw.
        final Boolean b = (Boolean) IN_LOG.get();

        return b.booleanValue();
    }
    
    private static final boolean inIsEnabled()
    {
        final Boolean b = (Boolean) IN_ISENABLED.get();
        
        return b.booleanValue();
    }
    
}
