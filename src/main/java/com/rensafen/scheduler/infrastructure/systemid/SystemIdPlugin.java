package com.rensafen.scheduler.infrastructure.systemid;

import java.io.File;

import javax.management.MBeanServer;

/** 
 * This interface supplies all requested system determined information back to the requester.
 * As the exact system is determined by a plugin, it is the best place where to ask for those more
 * fine grained informations.
 * 
 */
public interface SystemIdPlugin {
    

    /** 
     * Determines the current system id. This is a string (such as SAP:6.40) that determines 
     * the application server system in which the scheduler is running.
     * 
     * @return the current system id.
     *
     */
    public String getSystemId();
    
    
    /**
     * Returns the directory containing the log4j configuration files.
     * @return the directory containing all log4j.configuration files
     */
    public File getLog4JConfigurationDirectory();
    
    /**
     * Returns the (system specific) directory containing the file
     * which initializes the Registry.
     *
     * @return the (system specific) directory containing the file
     *         which initializes the Registry
     */
    public File getRegistryInitializationDirectory();

    /**
     * Returns the type of the server application.
     * 
     * @return the type of the server application
     */
    public String getServerType();
    
    /**
     * Returns the server root (which is probably the "executable root").
     *
     * @return the server root (which is probably the "executable root")
     */
    public File getServerRoot();
    
    /**
     * Determines the path where the server libraries are located.
     *
     * @return the path where the server libraries are located
     */
    public File getServerLibDirectory();
    
    /**
     * Tells whether for "SELECT" statements and for "no SQL operation" we must also invoke
     * a rollback on the sql connection.
     *
     * @return Whether we must call rollback for "read statements".
     */
    public boolean isRollbackForSelectRequired();
    
    /**
     * Returns the directory where job files are stored.
     *
     * @return the directory where job files are stored
     */
    public File getJobFileDirectory();
    
    /**
     * Returns the java work directory, where the compiled java jobs are stored.
     *
     * @return the java work directory
     */
	public File getJavaWorkDirectory();
    
    /**
     * The directory to be used as the root directory when browsing the filesystem.
     *   
     * @return the root directory to be used when browsing the filesystem
     */
    public File getBrowseRootDirectory();
    
    /**
     * This method simply returns the resource name (without path) of the log4j configuration file
     * to be used for this platform.
     * 
     * @return the resource name (without path) of the log4j configuration file
     */
    public String getLog4JConfigurationFilename();
    
    /**
     * This flag indicates whether the log4j configuration needs a re-configuration after
     * a certain point in time while the server is starting up.
     * 
     * @return whether the log4j configuration needs a re-configuration after a certain point in
     *         time while the server is starting up
     */
    public boolean isLog4JReconfigurationRequired();
    
    /**
     * Returns the MBean Server to be used on this server.
     *
     * @return the MBean server
     */
	public MBeanServer getMBeanServer();
    
    /**
     * Returns the directories delivering server log messages.
     * 
     * @return the directories delivering server log messages
     */
    public File[] getSystemLogDirectory();
    
    /**
     * Returns the mail.jar.
     * 
     * @return the mail.jar
     */
    public File getMailJar() throws Exception;

    /**
     * Returns the servlet-api.jar.
     * @return servlet-api.jar
     * @throws Exception if the Servlet jar cannot be found on this server
     */
    public File getServletAPIJar() throws Exception;
    
    /**
     * Returns the instance id of this scheduler instance.
     * @return the instance id
     */
    public int getInstanceId();

    /**
     * Returns the node id of this scheduler instance.
     * @return the node id
     */
    public int getNodeId();

    /**
     * Returns the host name of this scheduler instance.
     * @return the host name of this scheduler instance
     */
    public String getHostname();

    /**
     * Returns the port the web server is running on.  
     * @return a HTTP(S) port
     */
    public Integer getServerPort();

	/**
	 * Returns the IP address of the machine this is running on.
	 * @return the IP address of this machine as String
	 */
	public String getHostIP();
	
	/**
	 * @return the id that is most suitable to uniquely identify this host.
	 */
	public String getHostId();

	/**
	 * Returns the server product version.
	 * @return the server product version
	 */
	public String getServerVersion();

}
