package com.rensafen.scheduler.infrastructure.autoclose;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * <p>
 * A closelist holds a list of objects which will be closed when its {@link #close} method is invoked.
 * Objects are closed in the reverse order to their addition to the list. The closing sequence for an object
 * conforms to the following rules:
 * 
 * <ul>
 * <li>if the object is an {@link java.io.InputStream}, then {@link java.io.InputStream#close} is invoked,</li>
 * <li>if the object is an {@link java.io.OutputStream}, then {@link java.io.OutputStream#close} is invoked,</li>
 * <li>if the object is a {@link java.io.Reader}, then {@link java.io.Reader#close} is invoked,</li>
 * <li>if the object is a {@link java.io.Writer}, then {@link java.io.Writer#close} is invoked,</li>
 * <li>if the object is a {@link java.net.Socket}, then {@link java.net.Socket#close} is invoked,</li>
 * <li>if the object is a {@link java.net.ServerSocket}, then {@link java.net.ServerSocket#close} is invoked,</li>
 * <li>if the object is a {@link java.sql.ResultSet}, then {@link java.sql.ResultSet#close} is invoked,</li>
 * <li>if the object is a {@link java.sql.Statement}, then {@link java.sql.Statement#close} is invoked,</li>
 * <li>if the object is a {@link java.sql.Connection}, then {@link java.sql.Connection#close} is invoked,</li>
 * <li>for any other object with a public method <code>close()</code>, that method is invoked with reflection;
 * objects without such a method are not added.</li>
 * </ul>
 * </p>
 * <p>
 * The close operation and errors during closing are reported to the given error logger when logging was
 * requested for the object or forced with {@link #forceCloseListLogging()}.
 * </p>
 * 
 * @see #addToCloseList(Object, String, boolean)
 * @see #close()
 */
public class SimpleCloseList implements CloseList {

	// Logging
	private static final Logger log = LoggerFactory.getRegisteredLogger(SimpleCloseList.class,
			"(C) Copyright 2010-2015 Example Vendor B.V., Sampletown",
			"$Id: SimpleCloseList.java 80333 2015-01-01 21:40:00Z builder $");

	private Logger errorLogger;
	private boolean forceCloseListLogging;
	private List closeList;

	/**
	 * Counts every call of the three-argument add, rejected ones included. The suffix is unique
	 * per call, but numbers in the list can have gaps.
	 */
	private int userObject;

	public SimpleCloseList(Logger newErrorLogger) {
		errorLogger = newErrorLogger;
		closeList = new ArrayList();
	}

	/**
	 * <p>
	 * Adds the given wrapper to the close list.
	 * </p>
	 * 
	 * @param wrapper
	 *            the wrapper to close, or <code>null</code>
	 * @return true if the given wrapper is added to the close list, i.e. the wrapper is not <code>null</code>.
	 */
	public boolean addToCloseList(CloseWrapper wrapper) {
		// The wrapper keeps its own name, and the numbering counter does not advance.
		if (wrapper != null) {
			// add object to close list
			closeList.add(wrapper);
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Adds the given object to the close list.
	 * </p>
	 * 
	 * @param o
	 *            the object to close, or <code>null</code>
	 * @param name
	 *            the name of the object, or <code>null</code>. The name will be part of log entries when the
	 *            object is processed.
	 * @param logInfo
	 *            if <code>true</code> then closing the object is always logged.
	 * @return true if the given object is added to the close list, i.e. the object is not <code>null</code> and
	 *         can be closed.
	 */
	public boolean addToCloseList(Object o, String name, boolean logInfo) {

		// Incremented before the object is checked. For example, adding "db", then null, then an
		// unnamed stream gives "Named user object db: 1" and "Unknown user object: 3".
		userObject++;

		if (name == null) {
			name = "Unknown user object: ";
		} else {
			name = "Named user object " + name + ": ";
		}
		name += userObject;

		CloseWrapper w = CloseWrapper.create(o, name, logInfo);
		if (w != null) {
			closeList.add(w);
			return true;
		}
		return false;
	}

	/**
	 * This is a one-way switch with no reset. It is read at close time, so it also covers entries
	 * added before it was set.
	 */
	public void forceCloseListLogging() {
		forceCloseListLogging = true;
	}

	/**
	 * <p>
	 * Method for closing the objects in the close list, in reverse order of addition. Unexpected errors which
	 * occur during closing are reported to the class log and to the given error logger.
	 * </p>
	 */
	public void close() {

		// Walks backwards so that later additions close before earlier ones, for example a
		// ResultSet before the Statement it came from. Entries are never removed, so a second
		// close closes each object again.
		ListIterator it = closeList.listIterator(closeList.size());
		while (it.hasPrevious()) {

			CloseWrapper w = (CloseWrapper) it.previous();
			// Wrappers catch their own close failures. This only sees exceptions that escape a
			// wrapper, such as one thrown while logging, and it lets the remaining entries still
			// be closed.
			try {
				w.close(errorLogger, forceCloseListLogging);
			} catch (Exception e) {
				log.error("Unexpected error closing " + w.getName(), e);
				errorLogger.error("Unexpected error closing " + w.getName(), e);
			}
		}
	}
}
