/*
 * Query helpers over the MBean server returned by SystemId.getMBeanServer(), which is fetched
 * again on every call. isJMXSupported reports whether a server exists, getMBeans and getDomains
 * list what is registered, and getMBeanInfo wraps one MBean's metadata. searchAttributes scans
 * every MBean for attribute names, attribute values or descriptor fields that match a regular
 * expression. Many failures are absorbed rather than thrown: they produce an empty map, a null
 * wrapper, or a skipped MBean or attribute with a debug log entry.
 */
package com.rensafen.scheduler.infrastructure.jmx;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.systemid.SystemId;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.Descriptor;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanAttributeInfo;
import javax.management.modelmbean.ModelMBeanInfo;

/**
 * Convenience methods for querying the system MBean server.
 */
public class JMXHelper {
    private static final Logger log = LoggerFactory.getRegisteredLogger(JMXHelper.class, "(C) Copyright 2008-2015 Example Systems Inc., Sampletown", "$Id: JMXHelper.java 80333 2015-01-01 21:40:00Z builder $");

    /**
     * The result depends only on whether SystemId currently returns a server.
     */
    public static boolean isJMXSupported()
    {
        if (SystemId.getMBeanServer() != null)
        {
            return true;
        }
        return false;
    }


    /**
     * Searches the MBean server for registered MBeans matching the
     * object name pattern <code>domain:keyquery</code>.
     *
     * @param domain - the domain part of the object name pattern
     * @param keyquery - the key property part of the object name pattern
     * @return a Map from canonical MBean name to its canonical key property list; empty on failure
     */
    public static Map getMBeans(String domain, String keyquery)
    {
        Map mMBeans;
        // String.valueOf turns a null domain into the text "null". With domain "java.lang" and
        // keyquery "*" the pattern is "java.lang:*", and an entry then maps, for example,
        // "java.lang:type=Memory" to "type=Memory".
        String pattern = new StringBuffer(String.valueOf(domain)).append(":").append(keyquery).toString();
        try{
            Set mbeans = SystemId.getMBeanServer().queryNames(new ObjectName(pattern), null);
            mMBeans = new HashMap(mbeans.size());
            Iterator it = mbeans.iterator();

            while (it.hasNext())
            {
                ObjectName obName = (ObjectName)it.next();
                mMBeans.put(obName.getCanonicalName(), obName.getCanonicalKeyPropertyListString());
            }
        }
        catch(Throwable e)
        {
            // Because Throwable is caught, both a missing server (a NullPointerException) and a
            // malformed pattern produce an empty map instead of an exception.
            mMBeans = new HashMap();
        }

        return mMBeans;
    }

    /**
     * Returns the list of domains in which any MBean is currently registered.
     *
     */
    public static String [] getDomains()
    {
        // Uses the server without a null check, so a missing server shows up as a
        // NullPointerException.
        return SystemId.getMBeanServer().getDomains();
    }

    /**
     * Create a MBeanInfoWrapper object from a specified MBean, or null if that fails.
     *
     */
    public static MBeanInfoWrapper getMBeanInfo(String mbean)
    {
        try
        {
            // Any Throwable from the wrapper constructor is logged at debug level and becomes
            // null, so callers must test the result.
            return new MBeanInfoWrapper(mbean);
        }
        catch(Throwable t)
        {
            log.debug(new StringBuffer("Ignoring exception when getting MBeanInfoWrapper from MBean ").append(mbean).append(" : ").append(t.getMessage()).toString());
            return null;
        }
    }

    /**
     * Method to retrieve registered MBeans whose attribute names, or attribute
     * values when target is "Value", match the given regular expression.
     *
     * @return list of canonical names of matching MBeans
     */
    public static List searchAttributes(String target, String query)
    {
        List results = new LinkedList();
        MBeanServer mbServer = SystemId.getMBeanServer();
        // Any target other than exactly "Value", including null, searches attribute names; "Value"
        // compares attribute values instead.
        boolean searchName = !"Value".equals(target);

        if (mbServer != null)
        {
            // matches() tests whole strings, so the query "Heap.*" matches the name
            // "HeapMemoryUsage" but the query "Memory" does not. An invalid expression throws
            // PatternSyntaxException before any MBean is read.
            Pattern pattern = Pattern.compile(query);
            // A null name and a null query select every registered MBean.
            Set mbeans = mbServer.queryNames(null, null);
            Iterator it = mbeans.iterator();
            while (it.hasNext())
            {
                MBeanInfo info = null;

                ObjectName obName = (ObjectName)it.next();
                try
                {
                    info = mbServer.getMBeanInfo(obName);
                }
                catch (Exception e)
                {
                    // An MBean whose info cannot be read, for example one unregistered since the
                    // query, is skipped.
                    continue;
                }
                if (info!=null)
                {
                    MBeanAttributeInfo[] attr = info.getAttributes();

                    boolean matched = false;

                    for (int i=0; i < attr.length; i++)
                    {
                        try
                        {
                            // ignore not readable attribute
                            if (!attr[i].isReadable())
                            {
                                log.debug(new StringBuffer(String.valueOf(attr[i].getName())).append(" is not readable.").toString());
                                continue;
                            }
                            Matcher matcher = null;

                             if (searchName)
                             {
                                 matcher = pattern.matcher(attr[i].getName());
                             }
                             else
                             {
                                 // Reads the live value. A null value leaves matcher null, so that
                                 // attribute can then match only through its descriptor fields.
                                 Object value = mbServer.getAttribute(obName, attr[i].getName());
                                 if (value!=null)
                                 {
                                     if (value.getClass().isArray())
                                     {
                                         // Only object arrays pass this cast. A primitive array
                                         // throws ClassCastException, which the catch below logs
                                         // before moving to the next attribute.
                                         Object[] aValue = (Object[])value;
                                         value=CollectionUtil.arrayToString(aValue);
                                     }
                                     matcher = pattern.matcher(String.valueOf(value));
                                 }
                             }

                            if (matcher!=null && matcher.matches())
                            {
                                matched = true;
                                break;
                            }
                            else if (attr[i] instanceof ModelMBeanAttributeInfo)
                            {
                                ModelMBeanAttributeInfo mbeanAttr = (ModelMBeanAttributeInfo)attr[i];
                                Descriptor descriptor = mbeanAttr.getDescriptor();

                                if (descriptor != null)
                                {
                                    String[] fields = descriptor.getFields();

                                    for (int k = 0; k < fields.length; k++)
                                    {
                                        String[] args = fields[k].split("=", 2);

                                        if (searchName)
                                        {
                                            matcher = pattern.matcher(args[0]);
                                        }
                                        else
                                        {
                                            // A field with no '=' has no value part, so it cannot
                                            // match a value search.
                                            if (args.length==2)
                                            {
                                                matcher = pattern.matcher(args[1]);
                                            }
                                            else
                                            {
                                                matcher=null;
                                            }
                                        }

                                        if (matcher!=null && matcher.matches())
                                        {
                                            matched = true;
                                            // This break leaves only the field loop. matched stays
                                            // true while later attributes are still examined.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        catch(Exception ex)
                        {
                            // Any failure while reading or matching one attribute, such as
                            // getAttribute throwing, is logged, and the search moves on to the
                            // next attribute.
                            log.debug(ex.getMessage());
                        }
                    }

                    // Model MBeans also carry MBean-level descriptors, which are searched the same
                    // way whether or not an attribute has already matched.
                    if (info instanceof ModelMBeanInfo)
                    {
                        ModelMBeanInfo modelInfo = (ModelMBeanInfo) info;

                        Descriptor[] descriptors;
                        try
                        {
                            descriptors = modelInfo.getDescriptors("mbean");
                        }
                        catch (Throwable e)
                        {
                            // MBean descriptors unavailable: skip this MBean
                            continue;
                        }

                        for (int j = 0; j < descriptors.length; j++)
                        {
                            Descriptor descriptor = descriptors[j];

                            String[] fields = descriptor.getFields();

                            for (int k = 0; k < fields.length; k++)
                            {
                                String[] args = fields[k].split("=", 2);

                                Matcher matcher;

                                if (searchName)
                                {
                                    matcher = pattern.matcher(args[0]);
                                }
                                else
                                {
                                    if (args.length==2)
                                    {
                                        matcher = pattern.matcher(args[1]);
                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }

                                if (matcher!=null && matcher.matches())
                                {
                                    matched = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (matched)
                    {
                        // Each MBean is added at most once, by its canonical name, however many
                        // attributes or fields matched.
                        results.add(obName.getCanonicalName());
                    }
                }
            }
        }

        return results;
    }
}
