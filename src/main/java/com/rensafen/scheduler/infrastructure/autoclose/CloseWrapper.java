/*
 * Wraps a closable object in a named CloseWrapper whose close calls the object's close, logs
 * success or failure through a supplied Logger, and swallows any exception. The factory tests the
 * known closable types in a fixed order. It falls back to a public no-argument close found by
 * reflection. It returns null for a null object or one without such a method. Logging happens only
 * when enabled at creation or forced by the caller.
 */
package com.rensafen.scheduler.infrastructure.autoclose;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public abstract class CloseWrapper {

	/**
	 * Appears in every success and error log message for the wrapped object.
	 */
	private final String name;

	public CloseWrapper(String newName) {
		name = newName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Implementations catch their own exceptions. The logger is dereferenced only when logging is
	 * on, so a null logger is tolerated when both flags are false.
	 */
	public abstract void close(Logger log, boolean forceLogging);

	/**
	 * The first matching instanceof wins, which matters for objects implementing several of the
	 * JDBC interfaces. Each anonymous wrapper captures o, name and objectLogging as final values.
	 */
	public static CloseWrapper create(final Object o, final String name, final boolean objectLogging) {
		if (o == null) {
			return null;
		}

		if (o instanceof InputStream) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((InputStream) o).close();
						// Runs only after close returned normally; a throwing close skips it and
						// goes to logError.
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						// Failures are logged and not rethrown, so one bad close does not
						// interrupt callers that close several wrappers in turn.
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		if (o instanceof OutputStream) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((OutputStream) o).close();
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		if (o instanceof Reader) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((Reader) o).close();
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		if (o instanceof Writer) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((Writer) o).close();
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		if (o instanceof Socket) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((Socket) o).close();
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		if (o instanceof ServerSocket) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((ServerSocket) o).close();
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		if (o instanceof ResultSet) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((ResultSet) o).close();
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		if (o instanceof Statement) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((Statement) o).close();
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		if (o instanceof Connection) {
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						((Connection) o).close();
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		}

		// use reflection and invoke method close on all remaining objects
		// (if possible)
		try {
			// A null parameter-type array selects the no-argument close. getMethod finds only
			// public methods, inherited ones included, and NoSuchMethodException falls to the
			// catch below.
			final Method close = o.getClass().getMethod("close", null);
			return new CloseWrapper(name) {
				public void close(Logger log, boolean forceLogging) {
					try {
						// Exceptions thrown by the target close arrive wrapped in
						// InvocationTargetException. An IllegalAccessException, such as a public
						// close on a non-public class, is logged the same way.
						close.invoke(o, null);
						logInfo(log, (objectLogging || forceLogging), "Closed " + name);
					} catch (Exception e) {
						logError(log, (objectLogging || forceLogging), "Error closing " + name, e);
					}
				}
			};
		} catch (Exception e) {
			// no suitable method found
		}

		// Null tells the caller the object was not accepted, which SimpleCloseList reports as a
		// false return.
		return null;
	}

	private static void logInfo(Logger log, boolean doLog, String message) {
		if (doLog) {
			// The logger is touched only inside this check, so it may be null whenever doLog is
			// false.
			log.info(message);
		}
	}

	private static void logError(Logger log, boolean doLog, String message, Throwable t) {
		if (doLog) {
			log.error(message, t);
		}
	}

}
