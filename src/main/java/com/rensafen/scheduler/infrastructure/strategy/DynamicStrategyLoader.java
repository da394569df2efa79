package com.rensafen.scheduler.infrastructure.strategy;

import com.rensafen.scheduler.infrastructure.logging.CachingDelegateLogger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Load strategies for an interface described by a properties file.
 * 
 * 
 */
public final class DynamicStrategyLoader {

    /**
     * Suffix of the class name property
     */
    private static final String CLASS_NAME_SUFFIX = ".class.name";

    /**
     * Suffix of the name property
     */
    private static final String NAME_SUFFIX = ".name";

    /**
     * Suffix of the priority property
     */
    private static final String PRIORITY_SUFFIX = ".priority";

    /**
     * Default priority increment, can be overridden by specifying "priority"
     * property.
     */
    private static final int PRIORITY_INCREMENT = 10;

    /**
     * Class object of the interface that defines the "strategy" interface
     */
    private Class strategyInterface;

    /**
     * Type name of the interface that defines the "strategy" interface
     */
    private String strategyTypeName;

    /**
     * Collaboration with the object that requested us to load the strategies.
     */
    private StrategyLoad caller;

    /**
     * Exception handler that we can use to have a specialized handling for
     * exceptions during loading
     */
    private StrategyLoadExceptionHandler exceptionHandler;

    /**
     * Map of the strategy descriptors keyed by their priority. Methods exist to
     * 1) populate this map, and 2) to load all the properties from this map
     */
    private Map strategyMap;

    /**
     * Minimum number of strategies that should be loaded.
     */
    private int minimum;
    
    /**
     * Built-in descriptors consulted before any classpath resources; when one matches the strategy
     * type, no resource files are read.
     */
    private static final List STATIC_STRATEGIES;
    
    static {
        List staticStrategies = new LinkedList();
        
        Properties properties = new Properties();
        properties.setProperty("system-id.name", "SAP");
        properties.setProperty("system-id.class.name", "com.rensafen.scheduler.security.impl.sap.ume.SAPSystemId");
        staticStrategies.add(properties);

        properties = new Properties();
        properties.setProperty("system-id.name", "RedwoodPlatform");
        properties.setProperty("system-id.class.name", "com.rensafen.scheduler.security.impl.jee.tomcat.TomcatSystemId");
        staticStrategies.add(properties);
        
        properties = new Properties();
        properties.setProperty("system-id.name", "Demo");
        properties.setProperty("system-id.class.name", "com.rensafen.scheduler.security.impl.jee.tomcat.DemoSystemId");
        staticStrategies.add(properties);

        properties = new Properties();
        properties.setProperty("system-id.name", "WebSphere");
        properties.setProperty("system-id.class.name", "com.rensafen.scheduler.security.impl.jee.websphere.WebSphereSystemId");
        staticStrategies.add(properties);

        properties = new Properties();
        properties.setProperty("system-id.name", "Weblogic");
        properties.setProperty("system-id.class.name", "com.rensafen.scheduler.security.impl.jee.weblogic.WeblogicSystemId");
        staticStrategies.add(properties);  
        
        properties = new Properties();
        properties.setProperty("system-id.name", "JBoss");
        properties.setProperty("system-id.class.name", "com.rensafen.scheduler.security.impl.jee.jboss.JBossSystemId");
        staticStrategies.add(properties);   
        
        // Explicit priorities order the map: RedwoodScript (10) is loaded before REL (20).
        properties = new Properties();
        properties.setProperty("script-engine.priority", "20");
        properties.setProperty("script-engine.name", "REL");		
        properties.setProperty("script-engine.class.name", "com.rensafen.scheduler.script.rel.impl.RELScriptEngine");
        staticStrategies.add(properties);
        
        properties = new Properties();
        properties.setProperty("script-engine.priority", "10");
        properties.setProperty("script-engine.name", "RedwoodScript");
        properties.setProperty("script-engine.class.name", "com.rensafen.scheduler.script.java.impl.JavaEngine");
        staticStrategies.add(properties);        
        
        // Wrapped as unmodifiable because the list is shared by every loader instance.
        STATIC_STRATEGIES = Collections.unmodifiableList(staticStrategies);   
    }

    /**
     * Constructor.
     * 
     * @param newStrategyInterface
     *            the class object for the interface of the strategies to load
     * @param newStrategyTypeName
     *            the current name of the strategy interface
     * @param newCaller
     *            the object that requests to load the strategies
     * @param newExceptionHandler
     *            handler of exceptions when loading strategies, may be null
     * @param newMinimum
     *            minimum number of strategies that must be loaded successfully
     */
    public DynamicStrategyLoader(Class newStrategyInterface,
            String newStrategyTypeName, StrategyLoad newCaller,
            StrategyLoadExceptionHandler newExceptionHandler, int newMinimum) {
        strategyInterface = newStrategyInterface;
        strategyTypeName = newStrategyTypeName;
        caller = newCaller;
        exceptionHandler = newExceptionHandler;
        strategyMap = new TreeMap();
        minimum = newMinimum;
    }

    /**
     * Populate the strategyMap with the strategy descriptors and then
     * instantiate and register the strategies.
     * 
     * @param newStrategyInterface
     *            the class object for the interface of the strategies to load
     * @param newStrategyTypeName
     *            the current name of the strategy interface
     * @param newCaller
     *            the object that requests to load the strategies
     * @param newExceptionHandler
     *            handler of exceptions when loading strategies
     * 
     * @throws StrategyLoadException
     *             thrown when no strategies can be loaded
     */
    public static void load(Class newStrategyInterface,
            String newStrategyTypeName, StrategyLoad newCaller,
            StrategyLoadExceptionHandler newExceptionHandler)
            throws StrategyLoadException {
        load(newStrategyInterface, newStrategyTypeName, newCaller,
                newExceptionHandler, 1);
    }

    /**
     * Populate the strategyMap with the strategy descriptors and then
     * instantiate and register the strategies.
     * 
     * @param newStrategyInterface
     *            the class object for the interface of the strategies to load
     * @param newStrategyTypeName
     *            the current name of the strategy interface
     * @param newCaller
     *            the object that requests to load the strategies
     * @param newExceptionHandler
     *            handler of exceptions when loading strategies
     * @param newMinimum
     *            minimum number of strategies that must be loaded successfully
     * 
     * @throws StrategyLoadException
     *             thrown when fewer than the minimum number of strategies
     *             can be loaded
     */
    public static void load(Class newStrategyInterface,
            String newStrategyTypeName, StrategyLoad newCaller,
            StrategyLoadExceptionHandler newExceptionHandler, int newMinimum)
            throws StrategyLoadException {
        DynamicStrategyLoader instance = new DynamicStrategyLoader(
                newStrategyInterface, newStrategyTypeName, newCaller,
                newExceptionHandler, newMinimum);
        instance.loadStrategies();
    }

    /**
     * Collect the static strategy descriptors for this strategy type. If there
     * are none, find the strategy resources on the classpath and parse those.
     * Each descriptor is put in the map with its priority as key. Finally,
     * iterate over the map and load the strategy each descriptor describes.
     * 
     * @throws StrategyLoadException
     *             thrown when there is a problem that cannot be ignored
     */
    private void loadStrategies() throws StrategyLoadException {
        // For a type name "script engine" this resolves to
        // "META-INF/redwood-script-engine.properties".
        String resourceDescriptor = new StringBuffer("META-INF/redwood-")
                .append(toIdentifier()).append(".properties").toString();
        int added = 0;
        Throwable lastException = null;
        Iterator it = STATIC_STRATEGIES.iterator();
        while (it.hasNext()) {
            Properties properties = (Properties) it.next();
            // A descriptor belongs to this type only if it defines "<identifier>.name", for
            // example "system-id.name".
            if (properties.getProperty(new StringBuffer(toIdentifier()).append(NAME_SUFFIX).toString()) != null) {

                /*
                 * Use the specified priority, or a default one.
                 */
                Long priorityLong = getPriority(properties);

                // The map is keyed by priority, so a later descriptor with the same priority
                // replaces the earlier one.
                strategyMap.put(priorityLong, properties);
            }
        }

        // Classpath resources are read only when no built-in descriptor matched this type.
        if (strategyMap.isEmpty()) {
            try {
                Enumeration resources = Thread.currentThread()
                        .getContextClassLoader().getResources(
                                resourceDescriptor);

                /*
                 * If resources has no more elements then we did not find
                 * resources with that descriptor (but we also did not get
                 * a security exception)
                 */
                if (caller.getLogger().isInfoEnabled()
                        && !resources.hasMoreElements()) {
                    caller
                            .getLogger()
                            .info(
                                    new StringBuffer(
                                            "No resources found using descriptor ")
                                            .append(resourceDescriptor)
                                            .toString());
                }

                /*
                 * We found one or more resources: load them.
                 */
                while (resources.hasMoreElements()) {
                    URL resourceURL = (URL) resources.nextElement();

                    if (caller.getLogger().isDebugEnabled()) {
                        caller.getLogger().debug(
                                new StringBuffer("Found resource url ").append(
                                        resourceURL.toExternalForm())
                                        .toString());
                    }

                    try {

                        /*
                         * If we have an exception handler (never mind the dual
                         * meaning of *handler*), set the URL in there for
                         * context
                         */
                        if (exceptionHandler != null) {
                            // Gives the handler the URL of the resource being processed, so it has
                            // context when handling a failure.
                            exceptionHandler.setURL(resourceURL);
                        }

                        /*
                         * Load this properties file and add it to the map
                         * by its priority
                         */
                        loadStrategyDescriptor(resourceURL);
                    } catch (StrategyLoadException sle) {
                        // The most recent failure is kept so it can become the cause if too few
                        // strategies load.
                        lastException = sle;
                        handleException(new StringBuffer("Unable to register ")
                                .append(strategyTypeName).append(
                                        " strategy from ").append(
                                        resourceDescriptor).toString(), sle);
                    } catch (Exception e) {
                        lastException = e;
                        handleException(new StringBuffer("Unable to access ")
                                .append(resourceDescriptor).toString(), e);
                    }
                }
            } catch (Exception e) {
                String message = new StringBuffer("Unable to access ").append(
                        resourceDescriptor).toString();
                lastException = e;

                /*
                 * If the handler itself throws, log the message at error
                 * level instead.
                 */
                try {
                    // If the handler itself throws, the failure is logged at error level instead,
                    // so the remaining work is not aborted.
                    handleException(message, e);
                } catch (Exception e1) {
                    caller.getLogger().error(message, e);
                }
            }
        }

        /*
         * We now have an ordered map of descriptors; we load the strategies
         * they describe
         */
        Iterator entryIterator = strategyMap.entrySet().iterator();
        // TreeMap iteration runs in ascending priority order, so lower numbers are registered
        // first.
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            Long priority = (Long) entry.getKey();
            Properties properties = (Properties) entry.getValue();
            String name = properties.getProperty(new StringBuffer(
                    toIdentifier()).append(NAME_SUFFIX).toString());
            caller.getLogger().debug(
                    new StringBuffer("Priority=").append(priority).append(
                            ",Name=").append(name).toString());
            try {

                /*
                 * This loads one strategy: the class is validated and
                 * instantiated, and it is added to this class's caller.
                 */
                addStrategy(properties);
                added++;
                caller.getLogger().info(
                        new StringBuffer("Loaded ").append(strategyTypeName)
                                .append(" strategy ").append(name).toString());
            } catch (Throwable t) {
                String message = new StringBuffer("Unable to load ").append(
                        strategyTypeName).append(" strategy ").append(name)
                        .toString();

                /*
                 * We got some problem with loading the strategy. Regardless of
                 * the handler, we are going to try and continue registering
                 * strategies, so log the exception.
                 * 
                 * By default we log at debug level. If a StrategyLoadException
                 * is thrown by the handler this is caught, at which point we
                 * again log at debug. When another exception is thrown, we log
                 * at error level.
                 */
                caller.getLogger().debug(message);
                try {
                    handleException(message, t);
                } catch(StrategyLoadException e) {
                    // A handler's StrategyLoadException marks the failure as expected; it is then
                    // logged through the caching logger when one is present, otherwise only at
                    // debug level.
                    if ( caller.getLogger() instanceof CachingDelegateLogger ) {
                        
                        /*
                         * Log through the caching logger.
                         */
                        CachingDelegateLogger cachingLogger = (CachingDelegateLogger) caller.getLogger();
                        cachingLogger.log(Level.ERROR, message, t, true);
                    } else {
                        caller.getLogger().debug(message, t);
                    }
                } catch (Exception e) {
                    caller.getLogger().error(message, t);
                }
            }
        }

        /*
         * If we have loaded less than the minimum nr of strategies, then that's
         * a problem.
         */
        if (added < minimum) {
            throw new StrategyLoadException(new StringBuffer("Unable to load a ").append(strategyTypeName)
                    .append(" strategy").toString(), lastException);
        }
    }

    /**
     * Handler for a specific exception: if we don't have a handler, we log at
     * error level with cause-originated stack trace info. If there is a
     * handler, then that handles the issue.
     * 
     * @param message
     *            the message to report
     * @param cause
     *            the cause of the problem
     * @throws StrategyLoadException
     *             thrown by the exception handler
     */
    private void handleException(String message, Throwable cause)
            throws StrategyLoadException {
        // Without a handler every failure is logged at error level and never rethrown.
        if (exceptionHandler != null) {
            exceptionHandler.handleException(caller, message, cause);
        } else {
            caller.getLogger().log(Level.ERROR, message, cause);
        }
    }

    /**
     * Turn the strategy type name into a string that can be used to search the
     * properties for this strategy type
     * 
     * @return a string that can be used to search the properties for this
     *         strategy type
     */
    private String toIdentifier() {
        // Only spaces are replaced, so "system id" becomes "system-id".
        return strategyTypeName.replace(' ', '-');
    }

    /**
     * Load a strategy descriptor from the properties file located at the URL,
     * and add it to the map of strategy descriptors by its priority.
     * 
     * @param strategyPropertiesURL
     *            where to load the properties from
     * 
     * @throws StrategyLoadException
     *             thrown when the properties cannot be loaded
     */
    private void loadStrategyDescriptor(URL strategyPropertiesURL)
            throws StrategyLoadException {
        try {
            InputStream in = strategyPropertiesURL.openStream();
            try {
                Properties properties = new Properties();
                properties.load(in);

                /*
                 * Use the specified priority, or a default one.
                 */
                Long priorityLong = getPriority(properties);

                // Keyed by priority, so a file that repeats another's priority overwrites it in
                // the map.
                strategyMap.put(priorityLong, properties);
            } finally {
                try {
                    // A failure to close the stream is only logged, so it does not hide a load
                    // result or an earlier exception.
                    in.close();
                } catch (Exception e) {
                    caller.getLogger().error(
                            new StringBuffer(
                                    "Error closing input stream for ").append(
                                    strategyPropertiesURL).toString(), e);
                }
            }
        } catch (Exception e) {
            // Any failure to open, read or store the file is reported as a StrategyLoadException
            // that carries the URL.
            throw new StrategyLoadException(new StringBuffer(
                            "Unable to open InputStream to ").append(strategyPropertiesURL).toString(), e);
        }
    }

    /**
     * Determine the priority of a strategy descriptor: the specified priority
     * if it can be parsed, otherwise one increment past the current map size.
     * 
     * @param properties
     *            the strategy descriptor
     * @return the priority of the descriptor
     */
    private Long getPriority(Properties properties) {
        // The default is one step past the current map size: with 2 entries already it is 2*10+10
        // = 30.
        Long priorityLong = new Long(strategyMap.size() * PRIORITY_INCREMENT
                + PRIORITY_INCREMENT);
        String priority = properties.getProperty(new StringBuffer(
                toIdentifier()).append(PRIORITY_SUFFIX).toString());
        if (priority != null) {
            try {
                // An unparsable value keeps the default and logs it; any value Long accepts,
                // including a negative one, is used as given.
                priorityLong = new Long(Long.parseLong(priority));
            } catch (Exception e) {
                caller.getLogger().error(
                        new StringBuffer("Unable to parse priority '").append(
                                priority).append("', using ").append(
                                priorityLong).toString());
            }
        }
        return priorityLong;
    }

    /**
     * Add a strategy to our caller, referring to the strategy properties
     * 
     * @param strategyProperties
     *            the properties that describe this strategy (e.g. what class to
     *            use and what name to give)
     * @throws StrategyLoadException
     *             thrown when the strategy could not be loaded
     */
    private void addStrategy(Properties strategyProperties)
            throws StrategyLoadException {
        String strategyName = strategyProperties.getProperty(new StringBuffer(
                toIdentifier()).append(NAME_SUFFIX).toString());
        String strategyClassName = strategyProperties
                .getProperty(new StringBuffer(toIdentifier()).append(
                        CLASS_NAME_SUFFIX).toString());

        // The name and class name are both required; they are checked before any class loading.
        if (strategyName == null) {
            throw new StrategyLoadException(new StringBuffer("No value for ").append(toIdentifier()).append(NAME_SUFFIX).toString(), null);
        }
        if (strategyClassName == null) {
            throw new StrategyLoadException(new StringBuffer("No value for ").append(toIdentifier()).append(CLASS_NAME_SUFFIX).toString(), null);
        }

        try {
            // The class is loaded through the thread's context class loader, the same one that
            // located the resource files.
            Class strategyClass = Thread.currentThread()
                    .getContextClassLoader().loadClass(strategyClassName);

            Object strategyInstance;
            // A class that does not implement the interface is still usable if the caller allows
            // wrapping it in a proxy.
            if (!strategyInterface.isAssignableFrom(strategyClass)) {

                /*
                 * If we allow the dynamic proxy for that class, we try to
                 * create it. We use the defining classloader of the interface
                 * and make the interface known as implemented by the proxy.
                 */
                if (caller.allowDynamicProxy(strategyClass)) {
                    // The proxy is defined in the interface's class loader so that the interface
                    // type seen by callers matches.
                    ClassLoader classLoader = strategyInterface
                            .getClassLoader();
                    // The proxy also implements DynamicProxyStrategy, which exposes the target
                    // class behind it.
                    strategyInstance = Proxy.newProxyInstance(classLoader,
                            new Class[] {
                                    DynamicProxyStrategy.class,
                                    strategyInterface },
                                    new DynamicStrategyInvocationHandler(strategyClass
                                            .newInstance()));
                } else {
                    throw new ClassCastException(
                            new StringBuffer("Class ").append(
                                    strategyClass).append(
                                    " does not implement interface ").append(
                                    strategyInterface).toString());
                }
            } else {
                strategyInstance = strategyClass.newInstance();
            }
            caller.addStrategy(strategyTypeName, strategyName, strategyInstance);
        } catch (Exception e) {
            // Any failure in loading, instantiating or registering, including the caller's own
            // addStrategy, ends up wrapped here.
            throw new StrategyLoadException(new StringBuffer("Unable to instantiate ").append(strategyTypeName).append(" ").append(strategyClassName).toString(), e);
        }
    }
}
