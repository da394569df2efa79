package com.rensafen.scheduler.infrastructure.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Configuration of a server running in a Catalina (Tomcat) container: the global configuration,
 * shared by the instances of one installation, is in ${catalina.home}/conf; the local configuration
 * of this instance is in ${catalina.base}/conf (which is the global one when catalina.base is not set).
 */
public final class Catalina {

	/**
	 * Not instantiable; every member is a static helper.
	 */
	private Catalina() {
	}

	/**
	 * @return the file in the global configuration directory (it need not exist)
	 * @throws IllegalStateException when not running under Catalina
	 */
	public static File getGlobalConfFile(final String name) {
		return new File(confDirectory("catalina.home"), name);
	}

	/**
	 * @return the file in this instance's configuration directory (it need not exist)
	 * @throws IllegalStateException when not running under Catalina
	 */
	public static File getLocalConfFile(final String name) {
		// Without catalina.base, the local file is looked up in the global directory, so a
		// single-instance installation reads one directory.
		return new File(confDirectory(System.getProperty("catalina.base") != null ? "catalina.base" : "catalina.home"), name);
	}

	/**
	 * @return the properties of the named global configuration file, with its path under
	 *         "absolute.path"; null when not running under Catalina or the file does not exist
	 */
	public static Properties getGlobalConfProperties(final String name) {
		return System.getProperty("catalina.home") == null ? null : load(getGlobalConfFile(name));
	}

	/**
	 * @return the properties of the named local configuration file, with its path under
	 *         "absolute.path"; null when not running under Catalina or the file does not exist
	 */
	public static Properties getLocalConfProperties(final String name) {
		// Only catalina.home is tested here, so with catalina.base set but catalina.home unset the
		// result is null rather than an exception.
		return System.getProperty("catalina.home") == null ? null : load(getLocalConfFile(name));
	}

	public static String getProperty(final Properties properties, final String key, final String defaultValue) {
		// The properties must not be null; both conf getters can return null, so callers check
		// their result first.
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * @return the type of this server instance (system property "server.type"), which names its
	 *         instance files, such as the trusted key store "&lt;type&gt;-trusted"
	 * @throws IllegalStateException when it is not set
	 */
	public static String getServerType() {
		final String type = System.getProperty("server.type");
		if (type == null) {
			throw new IllegalStateException("System property server.type is not set");
		}
		return type;
	}

	private static File confDirectory(final String property) {
		final String directory = System.getProperty(property);
		if (directory == null) {
			throw new IllegalStateException("Not running under Catalina: " + property + " is not set");
		}
		return new File(directory, "conf");
	}

	private static Properties load(final File file) {
		// A missing file or a directory yields null, not an empty Properties.
		if (!file.isFile()) {
			return null;
		}
		final Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			// Read failures are unchecked so that the getters need no throws clause.
			throw new UncheckedIOException("Unable to read " + file, e);
		}
		// Set after loading, so it replaces any "absolute.path" key that the file itself contains.
		properties.setProperty("absolute.path", file.getAbsolutePath());
		return properties;
	}
}
