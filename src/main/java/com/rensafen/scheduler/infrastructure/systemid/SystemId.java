package com.rensafen.scheduler.infrastructure.systemid;

import com.rensafen.scheduler.infrastructure.logging.CachingDelegateLogger;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;
import com.rensafen.scheduler.infrastructure.strategy.DynamicProxyStrategy;
import com.rensafen.scheduler.infrastructure.strategy.DynamicStrategyLoader;
import com.rensafen.scheduler.infrastructure.strategy.StrategyLoad;
import com.rensafen.scheduler.infrastructure.strategy.StrategyLoadIgnoreExceptionHandler;

import java.io.File;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;

/** 
 * This is a simple class allowing one to determine on what kind of server we are running.<p>
 */
public final class SystemId implements StrategyLoad {
    
    /**
     * The log, which caches messages until a delegate is set.
     */
    private static CachingDelegateLogger log = new CachingDelegateLogger();
    
    /**
     * Initializes logging for this class, unless it already delegates.
     */
    public static void initLogging() {
        // Calling this more than once is harmless; the delegate is set only the first time. Until
        // then, messages logged during plugin loading are cached in log rather than lost.
        if (!log.isDelegating()) {
            log.setDelegate(
                LoggerFactory.getRegisteredLogger(
                    SystemId.class,
                    "(C) Copyright 2006-2015 Example Software Ltd.",
                    "$Id: SystemId.java 80823 2015-01-26 10:37:22Z builder $"));
        }
    }
    
    /**
     * If we could not determine the system id initially, we save the related exception or Error
     * and remember it. When later on "real calls" occur, a RuntimeException wrapping this one is
     * thrown.
     */
    private static Throwable savedException;

    /**
     * This is a list of certified plugins (SystemIdPlugin). Each entry is the hashcode of the
     * fully qualified name of the class implementing the plugin. If a plugin is NOT part of this
     * list, it is not used. A lower index means a preferred plugin.
     */
    private static final int CERTIFIED_PLUGINS[] = new int[] {
        -2037470609,
        1641490314,
        857737092,
        -33532426,
        -701765533,
        175163716
    };
    
    /**
     * The "singleton instance" within this VM.
     */
    private static final SystemId INSTANCE = new SystemId();
    
    /**
     * Server type for SAP NetWeaver.
     */
    public static final String SAP_SERVER_TYPE = "SAP";
    
    /**
     * Server type for WebSphere.
     */
    public static final String WEBSPHERE_SERVER_TYPE = "WebSphere";
    
    /**
     * Server type for WebLogic.
     */
    public static final String WEBLOGIC_SERVER_TYPE = "WebLogic";
    
    /**
     * Server type for JBoss.
     */
    public static final String JBOSS_SERVER_TYPE = "JBoss";
    
    /**
     * Server type for the Redwood Platform.
     */
    public static final String TOMCAT_SERVER_TYPE = "RedwoodPlatform";
    
    /**
     * Server type for the Demo platform.
     */
    public static final String DEMO_SERVER_TYPE = "Demo";
    
    /**
     * Property to override the default java work directory. 
     */
    private static final String PROP_JAVA_WORK_DIRECTORY
        = "com.rensafen.scheduler.script.java.cache.path";
    
    /**
     * The String prefix for SAP NetWeaver environments.
     */
    private static final String SAP_PREFIX = SAP_SERVER_TYPE + ":";
    
    /**
     * The String prefix for WebSphere environments.
     */
    private static final String WEBSPHERE_PREFIX = WEBSPHERE_SERVER_TYPE + ":";
    
    /**
     * The String prefix for WebLogic environments.
     */
    private static final String WEBLOGIC_PREFIX = WEBLOGIC_SERVER_TYPE + ":";
    
    /**
     * The String prefix for JBoss environments.
     */
    private static final String JBOSS_PREFIX = JBOSS_SERVER_TYPE + ":";
    
    /**
     * The String prefix for Redwood Platform environments.
     */
    private static final String TOMCAT_PREFIX = TOMCAT_SERVER_TYPE + ":";
    
    /**
     * The String prefix for Redwood Demo environments.
     */
    private static final String DEMO_PREFIX = DEMO_SERVER_TYPE + ":";
    
    /**
     * The plugin to use for determination of the system id.
     */
    private SystemIdPlugin plugin;
    
    /**
     * The java work directory given via property, or <code>null</code> if none was given
     * or it could not be used.
     */
    private static File javaWorkDirectory;
    
    /**
     * This is used, so that we only check the property for getJavaWorkDirectory
     * once and afterwards reuse that result.
     */
    private static boolean overrideJavaWorkChecked = false;
    
    /**
     * Index in CERTIFIED_PLUGINS of the best plugin found so far.
     */
    private int pluginIndex;
    
    /**
     * Simply construct one instance for this VM.
     */
    private SystemId() {
	    // Probing for one server type makes the plugins for the other types fail in known ways.
	    // Each entry registers one such failure, by exception class name and message text, as
	    // expected on a server of a different type, together with the text to report for it. The
	    // text must match the thrown message exactly, so the NoClassDefFoundError entries are
	    // given in both slash and dot notation.
	    StrategyLoadIgnoreExceptionHandler exceptionHandler = new StrategyLoadIgnoreExceptionHandler();
	    exceptionHandler.ignore(NoClassDefFoundError.class.getName(),      "com/sap/security/api/UMFactory",
	                            "Not running on SAP NetWeaver, ignoring missing UMFactory:");
	    exceptionHandler.ignore(ClassNotFoundException.class.getName(),    "com.sap.security.api.UMFactory",
	                            "Not running on SAP NetWeaver, ignoring missing UMFactory:");
	    exceptionHandler.ignore(ClassNotFoundException.class.getName(), "org.h2.Driver",
				"Not running on Redwood Demo Platform, ignoring missing H2:");
	    exceptionHandler.ignore(RuntimeException.class.getName(), "On Redwood Platform, but database is not H2",
				"Not running Demo, ignoring missing H2");
	    exceptionHandler.ignore("com.sap.engine.frame.core.load.SAPClassNotFoundException",       "org.h2.Driver",
				"Not running on Redwood Demo Platform, ignoring missing H2:");
	    exceptionHandler.ignore("com.sap.engine.services.jndi.persistent.exceptions720.NameNotFoundException", "Path to object does not exist. First missing component is [jmx], the whole lookup name is [java:comp/env/jmx/runtime].",
	                            "Not running on WebLogic, ignoring missing jmx binding.");
		exceptionHandler.ignore("com.sap.engine.services.jndi.persistent.exceptions720.NameNotFoundException",
				"Path to object does not exist. First missing component is [jdbc], the whole lookup name is [jdbc/com.rensafen.scheduler].",
				"Running Java Agent, ignoring missing jdbc binding.");
	    exceptionHandler.ignore(IllegalStateException.class.getName(),     "ERROR: UMFactory is not initialized!",
	                            "Not running on SAP NetWeaver, ignoring uninitialized UMFactory:");
	    exceptionHandler.ignore(NoClassDefFoundError.class.getName(),      "com/ibm/websphere/management/AdminService",
	                            "Not running on WebSphere, ignoring missing AdminService");
	    exceptionHandler.ignore(NoClassDefFoundError.class.getName(),      "com.ibm.websphere.management.AdminService",
				"Not running on WebSphere, ignoring missing AdminService");
	    exceptionHandler.ignore(ClassNotFoundException.class.getName(),      "com.ibm.websphere.management.AdminService",
				"Not running on WebSphere, ignoring missing AdminService");
	    exceptionHandler.ignore(InstanceNotFoundException.class.getName(), "jboss.system:type=ServerConfig",
	                            "Not running on JBoss, ignoring missing ServerConfig MBean");
		exceptionHandler.ignore("javax.naming.NameNotFoundException", "Name jmx is not bound in this Context",
								"Not running on WebLogic, ignoring missing jmx binding");
		exceptionHandler.ignore("javax.naming.NameNotFoundException", "Name jdbc is not bound in this Context",
				"Running on Java Agent, ignoring missing jdbc binding");
		exceptionHandler.ignore("com.sap.engine.services.jndi.persistent.exceptions.NameNotFoundException", "Path to object does not exist at java:comp, the whole lookup name is java:comp/env/jmx/runtime.",
								  "Not running on WebLogic, ignoring missing jmx binding");
		exceptionHandler.ignore("java.lang.Exception", "This is not a Tomcat system, as catalina.home has not been set",
					  "Not running a Tomcat system, ignoring missing catalina.home");
		exceptionHandler.ignore("java.lang.RuntimeException", "Not on Redwood Platform: catalina.home is not set",
					  "Not on Redwood Platform: catalina.home is not set");

        try {
            // Start high, so that the first certified plugin found is taken.
            pluginIndex = Integer.MAX_VALUE;
        	// The loader calls back addStrategy, getLogger and allowDynamicProxy on this instance.
        	// This runs while the static INSTANCE field is being initialized, so any static field
        	// used from here (log, CERTIFIED_PLUGINS, savedException) must be declared and
        	// initialized above INSTANCE.
        	DynamicStrategyLoader.load(SystemIdPlugin.class, "system id", this, exceptionHandler);
        	if (plugin != null) {
                // The cap level is set only after a plugin was found, just before the system id is
                // logged.
                log.setCapLevel(Level.DEBUG);
        		log.info("System id is " + plugin.getSystemId());
        	}
        } catch (Throwable t) {
            // Any Throwable is caught so that class initialization of SystemId itself never fails.
            // The failure is kept and only surfaces when a caller first needs the plugin.
            log.error("Error determining system id", t);
            savedException = t;
        }
    }
    
    /**
     * Checks whether we are running inside of SAP NetWeaver.
     * 
     * @return whether we are running inside of SAP NetWeaver
     */
    public static boolean isSAPSystem() {
        // Like every accessor here, this throws a RuntimeException when no plugin was determined.
        // The prefix includes the colon, so an id such as "SAP:6.40" matches while a longer type
        // name that merely begins with "SAP" does not.
        return getSystemId().startsWith(SAP_PREFIX);
    }
    
    /**
     * Checks whether we are running inside of WebSphere.
     * 
     * @return whether we are running inside of WebSphere
     */
    public static boolean isWebSphereSystem() {
        return getSystemId().startsWith(WEBSPHERE_PREFIX);
    }
    
    /**
     * Checks whether we are running inside of WebLogic.
     * 
     * @return whether we are running inside of WebLogic
     */
    public static boolean isWeblogicSystem() {
        return getSystemId().startsWith(WEBLOGIC_PREFIX);
    }
    
    /**
     * Checks whether we are running inside of JBoss.
     * 
     * @return whether we are running inside of JBoss
     */
    public static boolean isJBossSystem() {
        return getSystemId().startsWith(JBOSS_PREFIX);
    }

    /**
     * Checks whether we are running inside of a Tomcat environment.
     * 
     * @return whether we are running inside of a Tomcat environment.
     */
    public static boolean isTomcatSystem() {
        // Both the Redwood Platform and the Demo platform count as Tomcat, so this is true for
        // either prefix.
        return isRedwoodPlatformSystem() || isDemoSystem();
    }

    /**
     * Checks whether we are running on the Redwood Platform.
     * 
     * @return whether we are running on the Redwood Platform.
     */
    public static boolean isRedwoodPlatformSystem() {
        return getSystemId().startsWith(TOMCAT_PREFIX);
    }

    /**
     * Checks whether we are running on the Redwood Demo Platform.
     * 
     * @return whether we are running on the Redwood Demo Platform.
     */
    public static boolean isDemoSystem() {
        return getSystemId().startsWith(DEMO_PREFIX);
    }

    /**
     * Returns the currently loaded {@link SystemIdPlugin}.
     * will throw an {@link RuntimeException} if no system id was initialized initially.
     * 
     * @return the currently loaded {@link SystemIdPlugin}
     */
    private static SystemIdPlugin getPlugin() {
        // plugin is null if loading threw or if no certified plugin was found. In the latter case
        // savedException is null and the RuntimeException has no cause.
        if (INSTANCE.plugin == null) {
            throw new RuntimeException("Unable to determine system id", savedException);
        }
        return INSTANCE.plugin;
    }
    
    
    /**
     * Returns the current system id.
     *
     * @return the current system id
     * @see    SystemIdPlugin#getSystemId()
     */
    public static String getSystemId() {
        // The plugin's id is passed through unchanged. The is...System checks rely on it beginning
        // with one of the type prefixes followed by a colon.
        String systemId = getPlugin().getSystemId();
        return systemId;
    }

    /**
     * The system specific directory containing configuration files for log4j.
     * 
     * @return the system specific directory containing configuration files for log4j
     * @throws RuntimeException if the system id could not be read
     * @see SystemIdPlugin#getLog4JConfigurationDirectory()
     */
    public static File getLog4JConfigurationDirectory() {
        // This and the other pass-through accessors below share getPlugin's rule: a
        // RuntimeException wrapping any saved initialization failure is thrown when no plugin is
        // available.
        return getPlugin().getLog4JConfigurationDirectory();
    }

    /**
     * The system specific directory containing the registry initialization file.
     * 
     * @return the system specific directory containing the registry initialization file.
     * @see SystemIdPlugin#getRegistryInitializationDirectory()
     */
    public static File getRegistryInitializationDirectory() {
        return getPlugin().getRegistryInitializationDirectory();
    }
    
    /**
     * The system specific MBeanServer instance.
     * 
     * @return the system specific MBeanServer instance
     * @see SystemIdPlugin#getMBeanServer()
     */
    public static MBeanServer getMBeanServer() {
        return getPlugin().getMBeanServer();
    }
    
    /**
     * This is called when a plugin is loaded. Certified plugins with a lower index
     * replace the plugin found so far; uncertified ones are ignored.
     *
     * @param newStrategyTypeName the strategy type name
     * @param newStrategyName  the strategy name
     * @param newStrategyInstance the plugin instance
     */
    public void addStrategy(
   		String newStrategyTypeName, String newStrategyName, Object newStrategyInstance) {
    	
    	// for dynamic proxies, the target class is checked
    	String pluginClassName = 
    		(newStrategyInstance instanceof DynamicProxyStrategy
    				? ((DynamicProxyStrategy) newStrategyInstance).getTargetClass().getName()
    				: newStrategyInstance.getClass().getName());
    	
        // Every loaded plugin is logged, certified or not, before the certification check.
        log.info("Loaded plugin: " + pluginClassName);
        
        // Plugins are certified by the String.hashCode of their fully qualified class name,
        // compared as a plain int. Renaming or moving a plugin class changes this hash, so the
        // plugin would then be rejected as uncertified until its new hash is added to
        // CERTIFIED_PLUGINS.
        int hashCode = pluginClassName.hashCode();
        for (int i = 0; i < CERTIFIED_PLUGINS.length; i++) {
            if (CERTIFIED_PLUGINS[i] == hashCode) {
                // pluginIndex starts at Integer.MAX_VALUE, so the first certified plugin is always
                // taken. A later one replaces it only with a strictly lower index. If the same
                // class is loaded twice, the first instance is kept.
                if (i < pluginIndex) {
                    plugin = (SystemIdPlugin)newStrategyInstance;
                    pluginIndex = i;
                    if (log.isDebugEnabled()) {
                        log.debug("Plugin " + 
                        		pluginClassName + " (index=" + i + ") is best found so far.");
                    }
                }
                // Once the hash matches, the plugin counts as certified whether or not it replaced
                // the current one, so the uncertified error below must not be reached.
                return;
            }
        }   
        
        // The logged number is the bitwise complement of the hash, not the hash itself. It cannot
        // be copied into CERTIFIED_PLUGINS unchanged.
        log.error("Uncertified plugin detected (ignoring): " + 
        			pluginClassName + 
        			"(hashcode = " +
        			~hashCode + ')');
    }
    
    /**
     * Returns the logger used while loading the plugins.
     *
     * @return	a logger
     * @see StrategyLoad#getLogger()
     */
    public Logger getLogger() {
		// This is the caching logger, so messages written while plugins load, possibly before
		// initLogging, reach the real logger once a delegate is set.
		return log;
	}

    
    /**
     * Allows dynamic proxies only for certified plugin classes.
     *
     * @param dpiStrategy the class to check
     * @return Whether we are responsible or not.
     */
    public boolean allowDynamicProxy(Class dpiStrategy) {
        // This uses the same hash list as addStrategy but ignores preference order. Any certified
        // class may be proxied; choosing the best one is left to addStrategy.
        int hashCode = dpiStrategy.getName().hashCode();
        for (int i = 0; i < CERTIFIED_PLUGINS.length; i++) {
            if (CERTIFIED_PLUGINS[i] == hashCode) {
                return true;
            }
        }
        
        // not allowed
        return false;
    }
    
    /**
     * Simply return which software we are running on.
     * 
     * @return the type of the server application
     * @see SystemIdPlugin#getServerType()
     */
    public static String getServerType() {
        return getPlugin().getServerType();
    }

    /**
     * The root path where the server has been installed.
     * 
     * @return the root path where the server has been installed
     * @see SystemIdPlugin#getServerRoot()
     */
    public static File getServerRoot() {
        return getPlugin().getServerRoot();
    }
    
    /**
     * The path where the libraries of the server are located.
     * 
     * @return the path where the libraries of the server are located
     * @see SystemIdPlugin#getServerLibDirectory()
     */
    public static File getServerLibDirectory() {
        return getPlugin().getServerLibDirectory();
    }
    
    /**
     * Whether we need to roll back for SELECT statements as well.
     * 
     * @return whether we need to roll back for SELECT statements as well
     * @see SystemIdPlugin#isRollbackForSelectRequired()
     */
    public static boolean isRollbackForSelectRequired() {
        return getPlugin().isRollbackForSelectRequired();
    }
    
    /**
     * The directory to be used for storing job files.
     * 
     * @return the directory to be used for storing job files
     * @see SystemIdPlugin#getJobFileDirectory()
     */
    public static File getJobFileDirectory() {
        return getPlugin().getJobFileDirectory();
	}
    
	/**
	 * The java work directory, for compiled java code. If specified via property, then the plugin
	 * is not asked.
	 * 
	 * @return the java work directory, for compiled java code
	 * @see    SystemIdPlugin#getJavaWorkDirectory()
	 * @see #PROP_JAVA_WORK_DIRECTORY
	 */
	public static File getJavaWorkDirectory() {
	    // The property is read only on the first call. The flag is set before the check, so later
	    // changes to the property, or a path that could not be used, are never looked at again.
	    if (!overrideJavaWorkChecked) {
	        overrideJavaWorkChecked = true;
            String path = System.getProperty(PROP_JAVA_WORK_DIRECTORY);
            if (path != null) {
                javaWorkDirectory = new File(path);
                // The result of mkdirs is not used. Whether the directory is usable is decided by
                // the checks that follow, which also cover a directory that already existed.
                javaWorkDirectory.mkdirs();
                if (!javaWorkDirectory.isDirectory() || !javaWorkDirectory.exists()) {
                    // Clearing the field makes every call fall back to the plugin's directory.
                    javaWorkDirectory = null;
                    log.error("Given path " + path + " for " + PROP_JAVA_WORK_DIRECTORY +
                    	" is not a directory or does not exist (failed to create?). Falling back" +
                    	" to default.");
                }   
            }
	    }
        // Without a usable override, each call asks the plugin again, which needs a determined
        // system id and otherwise throws.
        return javaWorkDirectory != null
        	? javaWorkDirectory
        	: getPlugin().getJavaWorkDirectory();
	}
    
    /**
     * Determine the directory for browsing.
     * 
     * @return the directory for browsing
     * @see SystemIdPlugin#getBrowseRootDirectory()
     */
    public static File getBrowseRootDirectory() {
        return getPlugin().getBrowseRootDirectory();
    }
    
    /**
     * Returns the filename (without path) of the log4j configuration file.
     * 
     * @return the filename (without path) of the log4j configuration file
     * @see com.rensafen.scheduler.infrastructure.systemid.SystemIdPlugin#getLog4JConfigurationFilename()
     */
    public static String getLog4JConfigurationFilename() {
        return getPlugin().getLog4JConfigurationFilename();
    }
    
    /**
     * Tells whether the log4j needs to be reconfigured after startup.
     *  
     * @return whether the log4j needs to be reconfigured after startup
     * @see com.rensafen.scheduler.infrastructure.systemid.SystemIdPlugin#isLog4JReconfigurationRequired()
     */
    public static boolean isLog4JReconfigurationRequired() {
        return getPlugin().isLog4JReconfigurationRequired();
    }
    
    /**
     * Returns the directories delivering server log messages.
     * 
     * @return the directories delivering server log messages
     * @see SystemIdPlugin#getSystemLogDirectory()
     */
    public static File[] getSystemLogDirectory() {
    	return getPlugin().getSystemLogDirectory();
    }
    
    /**
     * Returns the mail.jar.
     * 
     * @return the mail.jar
     * @see SystemIdPlugin#getMailJar()
     */
    public static File getMailJar() throws Exception {
    	return getPlugin().getMailJar();
	}

    /**
     * Returns the servlet-api.jar.
     * @return servlet-api.jar
     * @throws Exception if the Servlet jar cannot be found on this server
     */
    public static File getServletAPIJar() throws Exception {
    	return getPlugin().getServletAPIJar();
    }
        
    /**
     * Returns the instance id.
     * 
     * @return the instance id
     * @see SystemIdPlugin#getInstanceId()
     */
    public static int getInstanceId() {
    	// The instance id comes straight from the plugin, with no default when the plugin cannot
    	// determine it.
    	return getPlugin().getInstanceId();
    }
    
    /**
     * Returns the node id.
     * 
     * @return the node id
     * @see SystemIdPlugin#getNodeId()
     */
    public static int getNodeId() {
        return getPlugin().getNodeId();
    }
    
    /**
     * Returns the host name stored by the {@link SystemIdPlugin}.
     * 
     * @return the hostname of the host the scheduler is running on
     * @see #getHostIP()
     * @see SystemIdPlugin#getHostname()
     */
    public static String getHostname() {
    	return getPlugin().getHostname();
    }
    
    /**
     * Returns the port the web server is running on.
     * @return a HTTP(S) port
     * @see SystemIdPlugin#getServerPort()
     */
    public static Integer getServerPort() {
	    // This returns an Integer rather than an int, so the plugin's value, including null, is
	    // passed to the caller as it is.
	    return getPlugin().getServerPort();
    }
    
    /**
	 * Returns the IP address of the machine this is running on.
	 *
	 * @return the IP address of this machine as String
	 * @see SystemIdPlugin#getHostIP()
	 */
    public static String getHostIP() {
    	return getPlugin().getHostIP();
    }    

	/**
	 * Returns the id that is most suitable to uniquely identify this host.
	 * 
	 * @return the hostId
	 * @see SystemIdPlugin#getHostId()
	 */
	public static String getHostId() {
		return getPlugin().getHostId();
	}

    /**
     * Returns the server version as read by the plugin.
     * @return the server version
     */
    public static String getServerVersion() {
        return getPlugin().getServerVersion();
    }
}
