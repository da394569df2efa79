/*
 * Splits a byte stream into numbered block files of blockSize bytes and, when parity is requested,
 * one XOR parity file, then describes them in a sorted key/value file. write fills temporary files
 * named workPath.tmp.N and records each file and its hex digest at the same list index. close
 * finishes the last block, writes the parity file, renames the files to their final names and
 * saves the map to finalPath.spl. abort, and any IOException inside close, deletes each recorded
 * file.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.text.HexEncoder;
import com.rensafen.scheduler.infrastructure.text.SortMapCompatibility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SplitOutputStream extends OutputStream {
	static final Versions VERSION_SplitOutputStream = Versions.register (SplitOutputStream.class, "(C) Copyright 2009-2015 Example Software Ltd., Example City", "$Id: SplitOutputStream.java 80333 2015-01-01 21:40:00Z builder $");
	public static final int DEFAULT_BLOCKSIZE = (1024 * 1024);

	private static final String DIGEST_SHA256 = "SHA-256";
	private static final String DIGEST_MD5 = "MD5";

	/**
	 * The work path is where temporary blocks are written; the final path is the stem of the
	 * renamed blocks and of the .spl file.
	 */
	private String baseWorkPath;
	private String baseFinalPath;
	private int blockSize;
	private int parityCount;
	private int blockCount = 0;
	private long totalSize = 0;
	/**
	 * Bytes still free in the current block; at 0 the next write closes that block before writing
	 * more.
	 */
	private int remaining;
	private File file;
	private OutputStream out;

	/**
	 * Files in index order: data blocks, then parity, then the .spl file. sums holds each file's
	 * digest at the same index, and abort deletes the files through this list.
	 */
	private ArrayList files;
	private ArrayList sums;
	private Map splitMap;
	private byte[] par = null;
	private int parOffset = 0;
	/**
	 * One digest shared by all blocks and reset for each. It is null when neither SHA-256 nor MD5
	 * is available.
	 */
	private MessageDigest md;
	private String digestName;
	private File splitFile;

	private boolean aborted = false;
	private boolean closed = false;

	public SplitOutputStream (String newWorkPath, String newFinalPath, int newBlockSize, int newParity) {
		baseWorkPath = newWorkPath;
		baseFinalPath = newFinalPath;
		blockSize = newBlockSize;
		parityCount = newParity;

		// A directory as work path gets a generated file name inside it
		File baseFile = new File(baseWorkPath);
		if (baseFile.isDirectory()) {
			long timestamp = System.currentTimeMillis ();
			StringBuffer tempFN = new StringBuffer("split-output-");
			tempFN.append(timestamp);
			baseWorkPath = new File(baseFile, tempFN.toString ()).getAbsolutePath ();
		}
		// Without a final path the blocks keep the work path as their stem. A directory as final
		// path gets the work file's name inside it.
		if (SplitOutputStream.this.baseFinalPath == null) {
			SplitOutputStream.this.baseFinalPath = SplitOutputStream.this.baseWorkPath;
		} else {
			baseFile = new File(SplitOutputStream.this.baseFinalPath);
			if (baseFile.isDirectory ()) {
				SplitOutputStream.this.baseFinalPath = new File(baseFile, new File(baseWorkPath).getName ()).getAbsolutePath ();
			}
		}

		if (baseFile.isDirectory()) {
			long timestamp = System.currentTimeMillis ();
			StringBuffer tempFN = new StringBuffer("split-output-");
			tempFN.append(timestamp);
			SplitOutputStream.this.baseWorkPath = new File(baseFile, tempFN.toString ()).getAbsolutePath ();
		}

		remaining = blockSize;
		files = new ArrayList (50);
		sums = new ArrayList (50);
		splitMap = new TreeMap ();

		if (parityCount > 0) {
			par = new byte [blockSize];
		}
		// Tries SHA-256, then MD5, and with neither leaves md null so no digests are taken;
		// digestName becomes the key suffix for per-file sums and the map's "digest" value.
		try {
			md = MessageDigest.getInstance (DIGEST_SHA256);
			digestName = "sha256sum";
		} catch (NoSuchAlgorithmException nsaex) {
			try {
				md = MessageDigest.getInstance (DIGEST_MD5);
				digestName = "md5sum";
			} catch (NoSuchAlgorithmException nsaex2) {
				md = null;
				digestName = "";
			}
		}
	}

	/**
	 * Parity folds every written byte onto a single blockSize buffer at a running offset that
	 * wraps; each byte is XORed into the slot at that offset, so after 2.5 blocks the first half of
	 * par holds the XOR of the matching bytes of all three blocks.
	 */
	private void addToParity (byte[] buf, int offset, int len) {
		while (len > 0) {
			par [parOffset] ^= buf [offset];
			++offset;
			--len;
			parOffset = (parOffset+1) % blockSize;
		}
	}

	public void write (byte[] buf, int offset, int len) throws IOException {
		while (len > 0) {
			// A full block is closed lazily by the next write. A stream that ends exactly on a
			// boundary therefore leaves its last block open for close to finish. The digest is
			// added before blockCount advances, so sums and files share the index.
			if (remaining == 0) {
				out.close ();
				out = null;
				if (md != null) {
					sums.add(blockCount, HexEncoder.byteArrayToHex (md.digest (), false));
				}
				blockCount++;
			}
			if (out == null) {
				StringBuffer tempFN = new StringBuffer(baseWorkPath);
				tempFN.append(".tmp.");
				tempFN.append(blockCount);
				file = new File(tempFN.toString ());
				out = new FileOutputStream (file);
				files.add(blockCount, file);
				remaining = blockSize;
				if (md != null) {
					md.reset ();
				}
			}
			// Example: with blockSize 1000 and 300 bytes left, a 1000-byte write puts 300 bytes
			// here, rolls over, then puts 700 into the next block.
			int count = len;
			if (count > remaining) {
				count = remaining;
			}
			out.write (buf, offset, count);
			if (par != null) {
				addToParity (buf, offset, count);
			}
			if (md != null) {
				md.update (buf, offset, count);
			}
			len -= count;
			offset += count;
			totalSize += count;
			remaining -= count;
		}
	}

	public void write (byte[] buf) throws IOException {
		write (buf, 0, buf.length);
	}

	public void write (int value) throws IOException {
		byte[] buf = new byte [1];
		buf [0] = (byte) value;
		write (buf, 0, 1);
	}

	/**
	 * Left-pads with zeros to at least digits characters: formatNumber(3, 7) gives "007". A longer
	 * number is returned unchanged.
	 */
	private static String formatNumber (int digits, int number) {
		StringBuffer sb = new StringBuffer (12);
		String numStr = Integer.toString (number);
		for (int i = numStr.length (); i < digits; i++) {
			sb.append ('0');
		}
		sb.append (numStr);
		return sb.toString ();
	}

	/**
	 * Counts digits by dividing while number exceeds base: 250 becomes 25, then 2, giving 3.
	 */
	private static int digitsInBase (long number, int base) {
		int digits = 1;
		while (number > base) {
			number /= base;
			digits++;
		}
		return digits;
	}

	/**
	 * Close errors and failed deletions are collected, not thrown at once, so a deletion is
	 * attempted for each file; silent suppresses the resulting exception.
	 */
	public void abort (boolean silent) throws IOException {
		boolean throwEx = false;

		if (out != null) {
			try {
				out.close ();
			} catch (IOException ioex) {
				throwEx = true;
			}
			out = null;
		}

		for (int i = 0; i < files.size (); i++) {
			if (! ((File) files.get (i)).delete ()) {
				throwEx = true;
			}
		}
		if (throwEx && !silent) {
			throw new IOException ("Unable to delete all split files for " + baseWorkPath);
		}
		aborted = true;
	}

	public void abort () throws IOException {
		abort (false);
	}

	/**
	 * After an abort or a successful close, close does nothing, so a second close or a close after
	 * a failed close changes nothing on disk.
	 */
	public void close () throws IOException {
		if (aborted || closed) {
			return;
		}

		try {
			// Finishes the partly filled last block. If nothing was written, blockCount stays 0
			// and no data files exist.
			if (out != null) {
				if (md != null) {
					sums.add(blockCount, HexEncoder.byteArrayToHex (md.digest (), false));
				}
				out.close ();
				out = null;
				blockCount++;
			}
			if (parityCount > 0) {
				file = new File(baseWorkPath + ".p0");
				out = new FileOutputStream (file);
				files.add (file);
				// The parity file is one full block unless less was written: 300 bytes in total
				// with 1 MiB blocks gives a 300-byte parity file.
				int parLen = blockSize;
				if (totalSize < blockSize) {
					parLen = (int) totalSize;
				}
				out.write (par, 0, parLen);
				if (md != null) {
					md.reset ();
					md.update (par, 0, parLen);
					sums.add (HexEncoder.byteArrayToHex (md.digest (), false));
				}
				out.close ();
			}
			file = new File(baseFinalPath);

			// The map holds block count, original size, block size, parity count, final name and
			// path, and digest algorithm.
			splitMap.put ("filecount", Integer.toString (blockCount));
			splitMap.put ("filename", file.getName ());
			splitMap.put ("filesize", Long.toString (totalSize));
			splitMap.put ("paritycount", Integer.toString (parityCount));
			splitMap.put ("path", file.getPath ());
			splitMap.put ("size", Integer.toString (blockSize));
			splitMap.put ("timestamp", Long.toString (System.currentTimeMillis ()));
			splitMap.put ("digest", digestName);

			// Numbers are zero-padded to the digit count of the file total. For example, 3 data
			// blocks plus parity give final.0, final.1, final.2 and final.p0.
			int numlen = digitsInBase (files.size (), 10);
			String partype = "";
			File iterationFile = null;
			for (int i = 0; i < files.size(); i++) {
				// Files past the data blocks are the parity files; they get a "p" prefix and
				// number from i minus blockCount.
				if (i >= blockCount) {
					partype = "p";
				}
				StringBuffer tempFN = new StringBuffer(baseFinalPath);
				tempFN.append(".");
				tempFN.append(partype);
				tempFN.append(formatNumber (numlen, i >= blockCount ? i - blockCount : i));
				iterationFile = new File(tempFN.toString ());
				File tempFile = (File) files.get(i);
				if (!tempFile.renameTo(iterationFile)) {
					StringBuffer msesb = new StringBuffer("Unable to rename file ");
					msesb.append(tempFile.getPath());
					msesb.append(" to ");
					msesb.append(iterationFile.getPath());
					throw new IOException(msesb.toString());
				}
				// Storing the renamed file lets abort, run after a later failure, delete it under
				// its new name.
				files.set(i, iterationFile);
				String sum = (String) sums.get(i);
				if (sum != null) {
					StringBuffer tempFileSum = new StringBuffer(iterationFile.getName());
					tempFileSum.append(".");
					tempFileSum.append(digestName);
					splitMap.put (tempFileSum.toString(), sum);
				} else {
					splitMap.put(iterationFile.getName(), "");
				}
			} 
			StringBuffer tempBaseFinalPath = new StringBuffer(baseFinalPath);
			tempBaseFinalPath.append(".spl");
			splitFile = new File(tempBaseFinalPath.toString ());
			// Added before writing so a failure while writing the .spl file deletes it too.
			files.add (splitFile);
			PrintWriter pw = new PrintWriter (new FileOutputStream (splitFile));
			pw.print (SortMapCompatibility.save (splitMap));
			pw.close ();
			closed = true;
		} catch (IOException ioex) {
			// Removes all written files, then rethrows the original exception.
			abort (true);
			throw ioex;
		}
	}

	File getFinalFile () {
		return splitFile;
	}

	Map getMap () {
		return splitMap;
	}
}
