package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.util.KnuthMorrisPrattHelper;
import com.rensafen.scheduler.infrastructure.util.StreamCopy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

public class TarHelper {
	static final Versions VERSION_TarHelper = Versions.register (TarHelper.class, "(C) Copyright 2009-2015 Example Software Ltd., Example City", "$Id: TarHelper.java 80333 2015-01-01 21:40:00Z builder $");

	/**
	 * Finds the first "ustar" magic and backs up to the start of its header.
	 */
	public static int findTarStart (byte[] newRaw) {
		int firstUStar;
		byte[] magic = "ustar".getBytes ();

		firstUStar = KnuthMorrisPrattHelper.indexOf (newRaw, magic);

		// the "ustar" magic sits at offset 257 of the first header
		return firstUStar - 257;
	}

	public static byte[] insert (byte[] originalData, String filename, String dataToInsert, boolean findEmbedded) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();

		insert (baos, originalData, filename, dataToInsert.getBytes ("UTF-8"), findEmbedded);

		return baos.toByteArray ();
	}

	public static byte[] insert (byte[] originalData, String filename, byte[] dataToInsert, boolean findEmbedded) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();

		insert (baos, originalData, filename, dataToInsert, findEmbedded);

		return baos.toByteArray ();
	}

	/**
	 * When existing data is given, the new entry is spliced in right before the tar start, so it
	 * becomes the first entry and the following bytes are copied unchanged.
	 */
	private static void insert (OutputStream os, byte[] originalData, String filename, byte[] dataToInsert, boolean findEmbedded) throws IOException {
		TarOutputStream tarOut;
		int tarOffset;

		if (originalData != null) {
			tarOffset = 0;
			if (findEmbedded) {
				tarOffset = TarHelper.findTarStart (originalData);
			}
			os.write (originalData, 0, tarOffset);
			tarOut = new TarOutputStream (os);
			tarOut.write (filename, dataToInsert);
			os.write (originalData, tarOffset, originalData.length - tarOffset);
		} else {
			tarOut = new TarOutputStream (os);
			tarOut.write (filename, dataToInsert);
			tarOut.close ();
		}
	}

	/**
	 * Extracts the tar entries whose paths are keys of newTargetFiles into the mapped files,
	 * stopping once all of them have been extracted.
	 *
	 * @param newLog logger for progress messages
	 * @param newO optional writer for progress messages
	 * @param newFileName the name of the source shown in progress messages
	 * @param newIn the stream positioned at the start of the tar data; it is not closed
	 * @param newTargetFiles entry paths mapped to the files to write them to; extracted entries are removed
	 */
	public static void extractFiles (Logger newLog, PrintWriter newO, String newFileName, InputStream newIn, Map newTargetFiles) throws IOException {
		TarInputStream tArchive = new TarInputStream (newIn);
		TarEntry tArchiveEntry;
		String tArchiveEntryPath;
		File tTargetFile;
		FileOutputStream fOut;
		long lToSkip;
		long lToSkipEndPadding;

		while ((tArchiveEntry = tArchive.getNextEntry ()) != null) {
			// Only the padding is skipped after an extracted entry, because the copy already
			// consumed its data; unwanted entries skip data and padding together.
			if (tArchiveEntry.getSize () % 512 != 0) {
				lToSkipEndPadding = 512 - tArchiveEntry.getSize () % 512;
			} else {
				lToSkipEndPadding = 0;
			}
			lToSkip = lToSkipEndPadding;

			tArchiveEntryPath = tArchiveEntry.getPath ();
			tTargetFile = (File) newTargetFiles.get (tArchiveEntryPath);
			if (tTargetFile != null) {
				if (newLog.isInfoEnabled ()) {
					newLog.info ("Unpacking: " + newFileName + '/' + tArchiveEntryPath + " -> " + tTargetFile);
				}
				if (newO != null) {
					newO.println ("Unpacking: " + newFileName + "/" + tArchiveEntryPath + " -> " + tTargetFile + "<br/>");
					newO.flush ();
				}
				fOut = new FileOutputStream (tTargetFile);
				try {
					// Data is copied from newIn directly, since the archive wrapper reads headers
					// from that same stream.
					StreamCopy.DEFAULT_COPIER.streamCopy (newIn, fOut, tArchiveEntry.getSize ());
					newTargetFiles.remove (tArchiveEntryPath);
					// Stops as soon as every requested path is written, leaving newIn mid-archive.
					if (newTargetFiles.size () == 0) {
						break;
					}
				} finally {
					fOut.close ();
				}
			} else {
				lToSkip += tArchiveEntry.getSize ();
			}
			newIn.skip (lToSkip);
		}
		// The caller keeps using the input stream, so the archive is not closed here
		underlyingClosedByCaller(tArchive);
	}

	private static void underlyingClosedByCaller(final TarInputStream is) {
	}

}
