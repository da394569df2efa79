package com.rensafen.r2w.infrastructure.systemid;

import java.io.File;

/**
 * What the logging and persistence code needs to know of the system it runs in. The logging
 * questions are answered by the application's LoggingPlugin.
 */
public final class SystemId {

	/**
	 * Answers the logging questions for the application.
	 */
	public interface LoggingPlugin {

		void initLogging();

		boolean isLog4JReconfigurationRequired();

		File getLog4JConfigurationDirectory();

		String getLog4JConfigurationFilename();
	}

	/**
	 * The application's plugin, loaded by name since the application is built on this library.
	 */
	private static final String LOGGING_PLUGIN = "com.rensafen.r2w.R2WLoggingPlugin";

	/**
	 * Null exactly when loading failed; then savedException holds the reason.
	 */
	private static LoggingPlugin plugin;

	private static Throwable savedException;

	static {
		try {
			// Exceptions and linkage errors are stored instead of thrown, so the class still
			// initializes without a plugin and only the getters below fail.
			plugin = (LoggingPlugin) Class.forName(LOGGING_PLUGIN).getDeclaredConstructor().newInstance();
		} catch (Exception | LinkageError e) {
			savedException = e;
		}
	}

	private SystemId() {
	}

	private static LoggingPlugin getPlugin() {
		if (plugin == null) {
			// The stored load failure becomes the cause, so the original reason reaches the
			// caller.
			throw new RuntimeException("Unable to determine system id", savedException);
		}
		return plugin;
	}

	/**
	 * Initializes the plugin's logging; without a plugin there is nothing to initialize.
	 */
	public static void initLogging() {
		if (plugin != null) {
			plugin.initLogging();
		}
	}

	/**
	 * @throws RuntimeException "Unable to determine system id" when there is no plugin
	 */
	public static boolean isLog4JReconfigurationRequired() {
		return getPlugin().isLog4JReconfigurationRequired();
	}

	public static File getLog4JConfigurationDirectory() {
		return getPlugin().getLog4JConfigurationDirectory();
	}

	public static String getLog4JConfigurationFilename() {
		return getPlugin().getLog4JConfigurationFilename();
	}

	/**
	 * No application server this runs in needs a rollback after read-only work before a connection
	 * is closed.
	 */
	public static boolean isRollbackForSelectRequired() {
		return false;
	}
}
