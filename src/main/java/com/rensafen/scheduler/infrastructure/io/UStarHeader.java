/*
 * Builds and parses 512-byte tar entry headers in the ustar layout. Each setter stores its Java
 * field and at once encodes the value into the shared header array at a fixed offset: text goes in
 * as NUL-padded bytes and numbers as zero-padded octal digits. write computes the checksum over
 * the finished array before sending it, so every field must be set before write is called. read
 * collects one block from a stream and rebuilds an instance by passing each parsed field back
 * through the same setters.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

class UStarHeader
{
	static final Versions VERSION_UStarHeader = Versions.register(UStarHeader.class, "(C) Copyright 2009-2015 Example Systems Inc., Sampletown", "$Id: UStarHeader.java 80333 2015-01-01 21:40:00Z builder $");

	private static final String FORMAT = new String("ustar");
	private static final String VERSION = new String("00");

	public static final int FILE = 0;
	public static final int HARD_LINK = 1;
	public static final int SYM_LINK = 2;
	public static final int CHAR = 3;
	public static final int BLOCK = 4;
	public static final int DIRECTORY = 5;
	public static final int FIFO = 6;

	/**
	 * Octal literal; writeOctalHeader stores it as the text "0100644" followed by one NUL in the
	 * 8-byte mode field.
	 */
	public static final int DEFAULT_MODE = 0100644;

	public static final int HEADER_SIZE = 512;

	private static final int LEN_FILENAME = 100;
	private static final int LEN_MODE = 8;
	private static final int LEN_UID = 8;
	private static final int LEN_GUID = 8;
	private static final int LEN_LENGTH = 12;
	private static final int LEN_LASTMODIFIED = 12;
	private static final int LEN_CHECKSUM = 8;
	private static final int LEN_TYPE = 1;
	private static final int LEN_LINKFILE = 100;
	private static final int LEN_USTARID = 6;
	private static final int LEN_USTARVERSION = 2;
	private static final int LEN_OWNER = 32;
	private static final int LEN_GROUP = 32;
	private static final int LEN_MAJORNO = 8;
	private static final int LEN_MINORNO = 8;
	private static final int LEN_PREFIX = 155;

	/**
	 * Each offset is the previous offset plus that field's length: filename 0, mode 100, uid 108,
	 * guid 116, length 124, lastmodified 136, checksum 148, type 156, linkfile 157, ustar id 257,
	 * version 263, owner 265, group 297, major 329, minor 337, prefix 345. The prefix ends at 500,
	 * and the last 12 bytes of the block stay zero.
	 */
	private static final int OFFSET_FILENAME = 0;
	private static final int OFFSET_MODE = OFFSET_FILENAME + LEN_FILENAME;
	private static final int OFFSET_UID = OFFSET_MODE + LEN_MODE;
	private static final int OFFSET_GUID = OFFSET_UID + LEN_UID;
	private static final int OFFSET_LENGTH = OFFSET_GUID + LEN_GUID;
	private static final int OFFSET_LASTMODIFIED = OFFSET_LENGTH + LEN_LENGTH;
	private static final int OFFSET_CHECKSUM = OFFSET_LASTMODIFIED
			+ LEN_LASTMODIFIED;
	private static final int OFFSET_TYPE = OFFSET_CHECKSUM + LEN_CHECKSUM;
	private static final int OFFSET_LINKFILE = OFFSET_TYPE + LEN_TYPE;
	public static final int OFFSET_USTARID = OFFSET_LINKFILE + LEN_LINKFILE;
	private static final int OFFSET_USTARVERSION = OFFSET_USTARID + LEN_USTARID;
	private static final int OFFSET_OWNER = OFFSET_USTARVERSION
			+ LEN_USTARVERSION;
	private static final int OFFSET_GROUP = OFFSET_OWNER + LEN_OWNER;
	private static final int OFFSET_MAJORNO = OFFSET_GROUP + LEN_GROUP;
	private static final int OFFSET_MINORNO = OFFSET_MAJORNO + LEN_MAJORNO;
	private static final int OFFSET_PREFIX = OFFSET_MINORNO + LEN_MINORNO;

	/**
	 * The encoded block that write sends. Every setter updates it in place, so it stays in step
	 * with the fields below only when values are changed through the setters.
	 */
	private final byte[] header = new byte[HEADER_SIZE];

	private String filename;
	private int mode;
	private int uid;
	private int guid;
	private long length;
	private long lastmodified;
	private byte type;
	private String linkfile;
	private String owner;
	private String group;
	private int majorNo;
	private int minorNo;
	private String prefix;
	private int checksum;

	/**
	 * Writes the magic, version and default numeric fields first and then splits the path. setPath
	 * throws RuntimeException when the path is too long or cannot be split.
	 */
	public UStarHeader(String path)
	{
		initHeader();
		setPath(path);
	}

	private void initHeader()
	{
		writeHeader(FORMAT, OFFSET_USTARID, LEN_USTARID);
		// The two-byte version exactly fills its field, so no padding follows it.
		writeHeader(VERSION, OFFSET_USTARVERSION, LEN_USTARVERSION, false);
		setMode(DEFAULT_MODE);
		setMajorNo(0);
		setMinorNo(0);

		setUid(0);
		setGuid(0);

		setType(FILE);
	}

	public UStarHeader(File f) throws IOException
	{
		this(f.getCanonicalPath());

		setLength(f.length());
		// File.lastModified gives milliseconds and the header holds seconds, so 1234567890123
		// becomes 1234567890.
		setLastmodified(f.lastModified()/1000);

		if (f.isDirectory())
			setType(DIRECTORY);
		else
			setType(FILE);
	}

	/**
	 * Zeroes all 512 bytes and then rewrites the same defaults as construction. The name, prefix,
	 * length, time, link, owner and group bytes stay zero until they are set again.
	 */
	public void reset()
	{
		for (int i = 0; i < header.length; i++)
		{
			header[i] = 0;
		}

		initHeader();
	}

	private void writeHeader(String value, int offset, int newLength)
	{
		writeHeader(value, offset, newLength, true);
	}

	/**
	 * A value longer than the field is cut to the field length with no terminator. A shorter value
	 * is followed by NUL bytes up to the field end; for example, "ustar" in the 6-byte id field
	 * becomes five letters plus one NUL.
	 */
	private void writeHeader(String value, int offset, int newLength,
			boolean nullterminate)
	{
		byte[] bytes = value.getBytes();
		int writeLength = bytes.length;

		if (writeLength > newLength)
		{
			writeLength = newLength;
		}

		// Copies writeLength bytes of the value encoded in the platform charset.
		System.arraycopy(bytes, 0, header, offset, writeLength);

		if (writeLength < newLength)
		{
			offset += writeLength;
			pad(offset, newLength - writeLength);
		}
	}

	private void pad(int offset, int newLength)
	{
		for (int i = 0; i < newLength; i++)
		{
			header[offset + i] = 0;
		}
	}

	/**
	 * Writes value as octal text, padded on the left with '0' characters (0x30) to newLength - 1
	 * digits, which leaves the last byte for the NUL that writeHeader adds. For mode 0100644 in 8
	 * bytes, "100644" has 6 digits and padlength is 1, which gives "0100644" and then a NUL.
	 */
	private void writeOctalHeader(long value, int offset, int newLength)
	{
		String octalStr = Long.toOctalString(value);

		int padlength = newLength - octalStr.length() - 1;

		for (int i = 0; i < padlength; i++)
		{
			header[offset++] = 0x30;
		}

		writeHeader(octalStr, offset, newLength - padlength);
	}

	/**
	 * Paths of up to 100 characters go entirely into the name field; longer ones are split at a
	 * slash, with the part after it (at most 100 characters) in the name and the part before it
	 * (at most 155 characters) in the prefix.
	 */
	public void setPath(String newPath)
	{
		// The limit is the 155-byte prefix plus the 100-byte name.
		if (newPath.length() > 255)
		{
			throw new RuntimeException("Path '" + newPath + "' too long: maximum length 255 characters");
		}

		if (newPath.length() > LEN_FILENAME)
		{
			// Searching from index length - 101 finds the first slash that leaves at most 100
			// characters after it. For a 150-character path the search starts at index 49; a slash
			// at index 60 then gives an 89-character name and a 60-character prefix. The slash
			// itself is stored in neither field.
			int slash = newPath.indexOf('/', newPath.length() - LEN_FILENAME - 1);
			if (slash < 0 || slash > LEN_PREFIX)
			{
				throw new RuntimeException("Path '" + newPath + "' cannot be split into prefix and name");
			}
			setFilename(newPath.substring(slash + 1));
			setPrefix(newPath.substring(0, slash));
		}
		else
		{
			setFilename(newPath);
			setPrefix("");
		}

	}

	/**
	 * Joins the prefix and name with a slash, so it returns the path that setPath split.
	 */
	public String getPath()
	{
		return prefix.length() > 0 ? prefix + "/" + filename : filename;
	}

	public String getFilename()
	{
		return filename;
	}

	public void setFilename(String newFilename)
	{
		this.filename = newFilename;
		writeHeader(filename, OFFSET_FILENAME, LEN_FILENAME);
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int newMode)
	{
		this.mode = newMode;
		writeOctalHeader(mode, OFFSET_MODE, LEN_MODE);
	}

	public int getUid()
	{
		return uid;
	}

	public void setUid(int newUid)
	{
		this.uid = newUid;
		writeOctalHeader(uid, OFFSET_UID, LEN_UID);
	}

	public int getGuid()
	{
		return guid;
	}

	public void setGuid(int newGuid)
	{
		this.guid = newGuid;
		writeOctalHeader(guid, OFFSET_GUID, LEN_GUID);
	}

	public long getLength()
	{
		return length;
	}

	public void setLength(long newLength)
	{
		this.length = newLength;
		writeOctalHeader(length, OFFSET_LENGTH, LEN_LENGTH);
	}

	public long getLastmodified()
	{
		return lastmodified;
	}

	public void setLastmodified(long newLastmodified)
	{
		this.lastmodified = newLastmodified;
		writeOctalHeader(lastmodified, OFFSET_LASTMODIFIED, LEN_LASTMODIFIED);
	}

	public byte getType()
	{
		return type;
	}

	public void setType(int newType)
	{
		// Stores the number as its ASCII digit, so DIRECTORY (5) becomes the byte '5' (0x35); for
		// values above 9, only the first digit is kept.
		this.type = String.valueOf(newType).getBytes()[0];
		header[OFFSET_TYPE] = type;
	}

	public String getLinkfile()
	{
		return linkfile;
	}

	public void setLinkfile(String newLinkfile)
	{
		this.linkfile = newLinkfile;
		writeHeader(linkfile, OFFSET_LINKFILE, LEN_LINKFILE);
	}

	public String getOwner()
	{
		return owner;
	}

	public void setOwner(String newOwner)
	{
		this.owner = newOwner;
		writeHeader(owner, OFFSET_OWNER, LEN_OWNER);
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String newGroup)
	{
		this.group = newGroup;
		writeHeader(group, OFFSET_GROUP, LEN_GROUP);
	}

	public int getMajorNo()
	{
		return majorNo;
	}

	public void setMajorNo(int newMajorNo)
	{
		this.majorNo = newMajorNo;
		writeOctalHeader(majorNo, OFFSET_MAJORNO, LEN_MAJORNO);
	}

	public int getMinorNo()
	{
		return minorNo;
	}

	public void setMinorNo(int newMinorNo)
	{
		this.minorNo = newMinorNo;
		writeOctalHeader(minorNo, OFFSET_MINORNO, LEN_MINORNO);
	}

	public String getPrefix()
	{
		return prefix;
	}

	public void setPrefix(String newPrefix)
	{
		this.prefix = newPrefix;
		writeHeader(prefix, OFFSET_PREFIX, LEN_PREFIX);
	}

	/**
	 * While summing, the checksum field counts as eight spaces, so it is filled with spaces first.
	 * Each byte is added as Java's signed byte value, and the total is then written back into the
	 * field as octal.
	 */
	public int getChecksum()
	{
		for (int i = 0; i < LEN_CHECKSUM; i++)
		{
			header[OFFSET_CHECKSUM + i] = ' ';
		}

		checksum = 0;

		for (int i = 0; i < header.length; i++)
		{
			checksum += header[i];
		}

		writeOctalHeader(checksum, OFFSET_CHECKSUM, LEN_CHECKSUM);

		return checksum;
	}

	public void write(OutputStream os) throws IOException
	{
		// Computing the checksum here, after all setters have run, makes it cover the final field
		// values.
		getChecksum();

		os.write(header);
	}

	/**
	 * Used only by read, which fills every field through the setters. It skips initHeader, so the
	 * ustar id and version bytes stay zero.
	 */
	private UStarHeader()
	{
	}

	public static UStarHeader read(InputStream is) throws IOException
	{
		byte[] header = new byte[HEADER_SIZE];

		int len = 0;
		int attempts = 0;

		// InputStream.read may return fewer bytes than asked, so the reads repeat until 512 bytes
		// have arrived. More than ten calls raise IOException with the count reached so far.
		do
		{
			int read = is.read(header, len, HEADER_SIZE - len);
			len += read;

			if (++attempts > 10)
			{
				throw new IOException("Short read: " + len);
			}

		} while (len < HEADER_SIZE);

		// Two blocks in a row equal to TarOutputStream.EOF yield null. If only the first one
		// matches, the second block is still consumed and parsing continues with the first.
		if (Arrays.equals(header, TarOutputStream.EOF))
		{
			byte[] eof = new byte[HEADER_SIZE];
			is.read(eof);

			if (Arrays.equals(eof, TarOutputStream.EOF))
			{
				return null;
			}
		}

		UStarHeader ustarHeader = new UStarHeader();

		ustarHeader.setFilename(readString(header, OFFSET_FILENAME,
				LEN_FILENAME));
		ustarHeader.setMode(readOctalStringAsInt(header, OFFSET_MODE, LEN_MODE));
		ustarHeader.setUid(readOctalStringAsInt(header, OFFSET_UID, LEN_UID));
		ustarHeader
				.setGuid(readOctalStringAsInt(header, OFFSET_GUID, LEN_GUID));
		ustarHeader.setLength(readOctalStringAsLong(header, OFFSET_LENGTH,
				LEN_LENGTH));
		ustarHeader.setLastmodified(readOctalStringAsLong(header,
				OFFSET_LASTMODIFIED, LEN_LASTMODIFIED));
		// The one-byte type field holds an ASCII digit; parsing it as octal and passing the number
		// to setType writes the same digit back.
		ustarHeader.setType(readOctalStringAsInt(header, OFFSET_TYPE, LEN_TYPE));
		ustarHeader.setLinkfile(readString(header, OFFSET_LINKFILE,
				LEN_LINKFILE));
		ustarHeader.setOwner(readString(header, OFFSET_OWNER, LEN_OWNER));
		ustarHeader.setGroup(readString(header, OFFSET_GROUP, LEN_GROUP));
		ustarHeader.setMajorNo(readOctalStringAsInt(header, OFFSET_MAJORNO,
				LEN_MAJORNO));
		ustarHeader.setMinorNo(readOctalStringAsInt(header, OFFSET_MINORNO,
				LEN_MINORNO));
		ustarHeader.setPrefix(readString(header, OFFSET_PREFIX, LEN_PREFIX));

		return ustarHeader;
	}

	private static long readOctalStringAsLong(byte[] header, int offset,
			int length) throws IOException
	{
		String octal = readString(header, offset, length);
		// An empty or non-octal field makes parseLong throw NumberFormatException, which is not an
		// IOException.
		return Long.parseLong(octal, 8);
	}

	private static int readOctalStringAsInt(byte[] header, int offset,
			int length) throws IOException
	{
		String octal = readString(header, offset, length);
		return Integer.parseInt(octal, 8);
	}

	/**
	 * Decodes the field with the platform charset and keeps the text up to the first line break.
	 * trim then removes trailing NUL padding and spaces, since both are at or below ' '.
	 */
	private static String readString(byte[] header, int offset, int length)
			throws IOException
	{
		BufferedReader dis = new BufferedReader(
				new InputStreamReader(new ByteArrayInputStream(header, offset,
						length)));

		return dis.readLine().trim();
	}
}
