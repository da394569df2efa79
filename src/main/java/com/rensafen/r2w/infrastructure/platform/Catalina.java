package com.rensafen.r2w.infrastructure.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Configuration of a server running in a Catalina (Tomcat) container: the global configuration
 * files are in ${catalina.home}/conf.
 */
public final class Catalina {

	private Catalina() {
	}

	/**
	 * @return the properties of the named file in the global configuration directory, with its path
	 *         under "absolute.path"; null when not running under Catalina or the file does not exist
	 * @throws UncheckedIOException when the file cannot be read
	 */
	public static Properties getGlobalConfProperties(final String name) {
		// With no catalina.home system property the process is taken as not running under
		// Catalina, and null is returned instead of an exception.
		final String home = System.getProperty("catalina.home");
		if (home == null) {
			return null;
		}
		final File file = new File(new File(home, "conf"), name);
		// isFile() is also false for a directory of that name, so that case returns null as well.
		if (!file.isFile()) {
			return null;
		}
		final Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException("Unable to read " + file, e);
		}
		// This key is set after loading, so it replaces any "absolute.path" entry in the file
		// itself.
		properties.setProperty("absolute.path", file.getAbsolutePath());
		return properties;
	}

	/**
	 * @return the integer value of key, or defaultValue when the key is not set
	 * @throws NumberFormatException when the value is not an integer
	 */
	public static int getInteger(final Properties properties, final String key, final Integer defaultValue) {
		final String value = properties.getProperty(key);
		// defaultValue is unboxed only when the key is absent, so it must be non-null then. The
		// value is trimmed, so " 42 " parses as 42.
		return value == null ? defaultValue.intValue() : Integer.parseInt(value.trim());
	}

	/**
	 * @return the number of this server among the servers sharing one database (system property
	 *         "server.number")
	 * @throws IllegalStateException when it is not set
	 */
	public static int getServerNumber() {
		// Integer.getInteger also returns null for a value that is not an integer, so that case
		// raises the same exception.
		final Integer number = Integer.getInteger("server.number");
		if (number == null) {
			throw new IllegalStateException("System property server.number is not set");
		}
		return number.intValue();
	}
}
