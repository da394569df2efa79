package com.rensafen.r2w.infrastructure.platform;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens ResourceFiles from the class path.
 */
public final class ResourceFileLoader {

	private static final ResourceFileLoader INSTANCE = new ResourceFileLoader();

	private ResourceFileLoader() {
	}

	public static ResourceFileLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the content of the file; the caller closes it
	 * @throws FileNotFoundException when no such resource is on the class path
	 */
	public InputStream getResourceAsStream(final ResourceFile file) throws FileNotFoundException {
		// The thread's context class loader is tried first; a thread without one falls back to the
		// loader of this class.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ResourceFileLoader.class.getClassLoader();
		}
		// ClassLoader resource names are absolute and take no leading slash, unlike
		// Class.getResourceAsStream.
		final InputStream in = loader.getResourceAsStream(file.getName());
		if (in == null) {
			throw new FileNotFoundException("Resource not found on the class path: " + file.getName());
		}
		return in;
	}
}
