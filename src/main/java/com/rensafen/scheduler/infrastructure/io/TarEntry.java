/*
 * Read-only view of one tar header. Each accessor forwards to the wrapped UStarHeader, and each
 * type predicate compares the header's type code with one UStarHeader constant, except isLink,
 * which accepts both hard and symbolic links.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class TarEntry {
	static final Versions VERSION_TarEntry = Versions.register (TarEntry.class, "(C) Copyright 2009-2015 Example Software Ltd., Example City", "$Id: TarEntry.java 80333 2015-01-01 21:40:00Z builder $");
	private final UStarHeader ustarHeader;

	/*package*/ TarEntry (UStarHeader newUstarHeader) {
		ustarHeader = newUstarHeader;
	}

	/**
	 * getName and getPath read different header fields; TarFile and TarHelper key entries by
	 * getPath.
	 */
	public String getName () {
		return ustarHeader.getFilename ();
	}

	public int getChecksum () {
		return ustarHeader.getChecksum ();
	}

	/**
	 * Length of the entry data in bytes, without the padding up to the next 512-byte record.
	 */
	public long getSize () {
		return ustarHeader.getLength ();
	}

	public boolean isDirectory () {
		if (ustarHeader.getType () == UStarHeader.DIRECTORY) {
			return true;
		}
		return false;
	}

	public boolean isFile () {
		if (ustarHeader.getType () == UStarHeader.FILE) {
			return true;
		}
		return false;
	}

	public boolean isLink () {
		if (ustarHeader.getType () == UStarHeader.HARD_LINK || ustarHeader.getType () == UStarHeader.SYM_LINK) {
			return true;
		}
		return false;
	}

	public boolean isHardLink () {
		if (ustarHeader.getType () == UStarHeader.HARD_LINK) {
			return true;
		}
		return false;
	}
	public boolean isSymLink () {
		if (ustarHeader.getType () == UStarHeader.SYM_LINK) {
			return true;
		}
		return false;
	}

	public boolean isPipe () {
		if (ustarHeader.getType () == UStarHeader.FIFO) {
			return true;
		}
		return false;
	}

	public boolean isCharacterDevice () {
		if (ustarHeader.getType () == UStarHeader.CHAR) {
			return true;
		}
		return false;
	}

	public boolean isBlockDevice () {
		if (ustarHeader.getType () == UStarHeader.BLOCK) {
			return true;
		}
		return false;
	}

	public String getPath () {
		return ustarHeader.getPath ();
	}

	public int getUID () {
		return ustarHeader.getUid ();
	}

	public int getGUID () {
		return ustarHeader.getGuid ();
	}

	public String getOwner () {
		return ustarHeader.getOwner ();
	}

	public String getGroup () {
		return ustarHeader.getGroup ();
	}

	public String getLinkFile () {
		return ustarHeader.getLinkfile ();
	}

	public int getMajorNo () {
		return ustarHeader.getMajorNo ();
	}

	public int getMinorNo () {
		return ustarHeader.getMinorNo ();
	}

	/**
	 * The header's last-modified value; TarOutputStream stores it in seconds, not milliseconds.
	 */
	public long getTime () {
		return ustarHeader.getLastmodified ();
	}

}
