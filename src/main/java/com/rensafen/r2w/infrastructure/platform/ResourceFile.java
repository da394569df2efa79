package com.rensafen.r2w.infrastructure.platform;

import java.io.Serializable;

/**
 * A configuration file the application reads, named by its resource path.
 */
public final class ResourceFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed unchanged to ClassLoader.getResourceAsStream as a class path resource name.
	 */
	private final String name;

	public ResourceFile(final String newName) {
		name = newName;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
