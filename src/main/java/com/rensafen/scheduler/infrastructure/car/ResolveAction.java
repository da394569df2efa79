package com.rensafen.scheduler.infrastructure.car;

import com.rensafen.scheduler.infrastructure.collections.Mapping;
import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.text.diff.DiffConverter;
import com.rensafen.scheduler.infrastructure.util.StreamCopy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Action to be executed when a duplicate is encountered.
 *
 */
public class ResolveAction {

    /** Versioning. */
    static final Versions VERSION_ResolveAction = Versions.register(ResolveAction.class, "(C) Copyright 2015 Example Software Ltd., Sampletown",
            "$Id: ResolveAction.java 82840 2015-06-03 06:13:34Z jdoe $");
    /** Action: keep the new version of the file */
    public static final int RESOLVE_NEW = 0;
    /** Action: keep the original (old) version of the file */
    public static final int RESOLVE_ORIGINAL = 1;
    /** Action: keep both files, by renaming the new file to *.new */
    public static final int RESOLVE_BOTH = 2;
    /** Action: merge the two files and save them into the original file, cleans up the new file */
    public static final int RESOLVE_MERGE = 3;
    /** Action: merge the two files and save them into the original file, renames the new file to *.new */
    public static final int RESOLVE_POSTPONE = 4;
    /** Action: abort the unpack */
    public static final int RESOLVE_ABORT = 5;

    /**
     * One of the RESOLVE_xx constants, fixed at construction, so an instance always stands for
     * exactly one decision.
     */
    private final int action;
    /**
     * Merged content for MERGE and POSTPONE; the other factories leave it null. It is a stream, so
     * the default action can write it only once per instance.
     */
    private final InputStream result;

    /**
     * Private so that every instance comes from a factory, which pairs each action with a stream
     * or with null.
     */
    private ResolveAction(int newAction, InputStream newStream)
    {
        this.action = newAction;
        this.result = newStream;
    }

    /**
     * Create a RESOLVE_NEW instance. For this resolve action the original
     * file will be overwritten with the new one.
     *
     * @return the ResolveAction instance
     */
    public static ResolveAction resolveNew()
    {
        return new ResolveAction(RESOLVE_NEW, null);
    }

    /**
     * Create a RESOLVE_ORIGINAL instance. For this resolve action the unpacking of
     * this package will be skipped (the original file will remain untouched).
     * @return the ResolveAction instance
     */
    public static ResolveAction resolveOriginal()
    {
        return new ResolveAction(RESOLVE_ORIGINAL, null);
    }

    /**
     * Create a RESOLVE_BOTH instance. For this resolve action both versions of the file
     * will be kept. The new one will be renamed to a .new file. The format of
     * the rename is "originalfile.new". So imagine that there is a ledger with
     * the business-key LEDGER001, in the file ledger.xml. If you come across a
     * duplicate of this file, and you resolve it with this action the new
     * version will be renamed to ledger.xml.new.
     * @return the ResolveAction instance
     */
    public static ResolveAction resolveBoth()
    {
        return new ResolveAction(RESOLVE_BOTH, null);
    }

    /**
     * Create a RESOLVE_ABORT instance. For this resolve action the
     * unpacking/archive is aborted. An exception will be thrown and the code
     * that does the unpacking will decide what to do.
     * @return the ResolveAction instance
     */
    public static ResolveAction abort()
    {
        return new ResolveAction(RESOLVE_ABORT, null);
    }

    /**
     * Creates a RESOLVE_MERGE instance. This resolve action will contain
     * a merged version (a new) InputStream which will be used to replace
     * the original file. The new and original file will then usually be discarded.
     *
     * @param newResolveStream the merged content
     * @return the ResolveAction instance
     */
    public static ResolveAction resolveMerge(InputStream newResolveStream)
    {
        return new ResolveAction(RESOLVE_MERGE, newResolveStream);
    }

    /**
     * Creates a RESOLVE_POSTPONE instance. This resolve action will contain a merged
     * version. Unlike the RESOLVE_MERGE case though, this resolve action will use the
     * merged version to overwrite the original file and the new and original files
     * will be kept for "postponed" conflict resolution (hence the name). The rename
     * to be used will match the RESOLVE_BOTH resolve action.
     *
     * @param newResolveStream the merged content
     * @return the ResolveAction instance
     */
    public static ResolveAction postpone(InputStream newResolveStream)
    {
        return new ResolveAction(RESOLVE_POSTPONE, newResolveStream);
    }

    /**
     * Get the defined action
     *
     * @return one of the RESOLVE_xx actions
     */
    public int getAction()
    {
        return action;
    }

    /**
     * Returns the stream given to resolveMerge or postpone, or null for every other action.
     */
    public InputStream getResult()
    {
        return result;
    }

    /**
     * Execute the default action.
     *
     * @param log the {@link Logger} to use
     * @param origFile the original file
     * @param newFile the new file
     */
    public void executeDefaultAction(Logger log, File origFile, File newFile) throws IOException
    {
        // Each helper reports a false result from File.renameTo or File.delete, which is turned
        // into an IOException here so the unpacker sees the failure. A value outside the constants
        // matches no case and nothing happens.
        switch (getAction()) {
        case RESOLVE_NEW:
            if (!executeDefaultNewAction(log, origFile, newFile))
                throw new IOException("Failed to rename "+newFile+" to "+origFile);
            break;
        case RESOLVE_ORIGINAL:
            if (!executeDefaultOriginalAction(log, newFile))
                throw new IOException("Failed to delete "+newFile);
            break;
        case RESOLVE_BOTH:
            if (!executeDefaultBothAction(log, origFile, newFile))
                throw new IOException("Failed to rename "+newFile+" to "+new File(origFile + ".new"));
            break;
        case RESOLVE_MERGE:
            if (!executeDefaultMergeAction(log, origFile, newFile))
                throw new IOException("Failed to merge "+origFile+" and "+newFile);
            break;
        case RESOLVE_POSTPONE:
            if (!executeDefaultPostponeAction(log, origFile, newFile))
                throw new IOException("Failed to postpone resolving "+origFile+" and "+newFile);
            break;
        case RESOLVE_ABORT:
            // ABORT always throws, leaving it to the unpacking code to decide what to do with the
            // partial result.
            throw new IOException("Unpack aborted. Duplicate unable to be resolved");
        }
    }

    /**
     * Execute the default action when the new content is only available as
     * a stream.
     *
     * @param log the {@link Logger} to use
     * @param origFile the original file
     * @param newIS the new content
     * @throws IOException when the action fails or is aborted
     */
    public void executeDefaultAction(Logger log, File origFile,
        InputStream newIS) throws IOException
    {
        // Stream variant: the new content has no file on disk, so actions that would rename or
        // delete it write or ignore the stream instead.
        switch (getAction()) {
        case RESOLVE_NEW:
            if (!executeDefaultNewAction(log, origFile, newIS))
                throw new IOException("Failed to write to "+origFile);
            break;
        case RESOLVE_ORIGINAL:
            // Its result is not checked, since ignoring the stream always returns true; newIS is
            // left unread.
            executeDefaultOriginalAction(log, newIS);
            break;
        case RESOLVE_BOTH:
            if (!executeDefaultBothAction(log, origFile, newIS))
                throw new IOException("Failed to write to "+new File(origFile + ".new"));
            break;
        case RESOLVE_MERGE:
            // Passing null tells the merge helper there is no new file to delete, so only the
            // merged stream is written.
            if (!executeDefaultMergeAction(log, origFile, null))
                throw new IOException("Failed to merge "+origFile);
            break;
        case RESOLVE_POSTPONE:
            if (!executeDefaultPostponeAction(log, origFile, newIS))
                throw new IOException("Failed to postpone resolving "+origFile);
            break;
        case RESOLVE_ABORT:
            throw new IOException("Unpack aborted. Duplicate unable to be resolved");
        }
    }

    private boolean executeDefaultBothAction(Logger log, File origFile,
        File newFile)
    {
        final File newNewFile;

        // The name is built by appending to the full path, e.g. /pkg/ledger.xml becomes
        // /pkg/ledger.xml.new in the same directory.
        newNewFile = new File(origFile + ".new");
        if (log.isDebugEnabled())
            log.debug("Resolved duplicate as BOTH. Renaming "+newFile+" to "+newNewFile);
        // renameTo reports failure by returning false instead of throwing; the caller turns that
        // into an IOException.
        return newFile.renameTo(newNewFile);
    }

    private boolean executeDefaultBothAction(Logger log, File origFile,
        InputStream newIS) throws IOException
    {
        final File newFile;

        newFile = new File(origFile + ".new");
        if (log.isDebugEnabled())
            log.debug("Resolved duplicate as BOTH. Writing content to "+newFile);
        // Creates or truncates the .new file; write errors propagate as IOException rather than as
        // a false return.
        writeFile(newFile, newIS);
        return true;
    }

    private boolean executeDefaultMergeAction(Logger log, File origFile,
        File newFile) throws IOException
    {
        if (log.isDebugEnabled()) {
            String msg;
            msg = "Resolved duplicate as MERGE.";
            // newFile is null when called from the stream variant, so there is nothing to delete.
            if (newFile != null)
                msg += "Deleting "+ newFile+ ".";
            msg += " Writing the provided merge stream in " + origFile;
            log.debug(msg);
        }
        // Merge resolve stream
        if (result != null)
            writeFile(origFile, result);
        else if (log.isDebugEnabled())
            log.debug("Unable to write merged data to "+origFile +". Merge stream is null");
        // The original is overwritten, when a merge stream exists, before the new file is deleted,
        // so a failed delete still leaves the merged content in place.
        if (newFile != null)
            return newFile.delete();
        else
            return true;

    }

    private boolean executeDefaultPostponeAction(Logger log, File origFile,
        File newFile) throws IOException
    {
        final File renameOrigFile;
        final File newNewFile;
        boolean ret;

        ret = true;
        // Three files result: path.orig keeps the old content, path.new the incoming one and path
        // itself the merge, e.g. ledger.xml.orig, ledger.xml.new and ledger.xml.
        renameOrigFile = new File(origFile + ".orig");
        newNewFile = new File(origFile + ".new");
        if (log.isDebugEnabled())
            log.debug("Resolved duplicate as POSTPONE. Renaming "+origFile
                +" to "+renameOrigFile+", renaming "+newFile+" to "+newNewFile
                +" and placing merged content in "+origFile);
        // The original must be moved away before the merged content is written to its path,
        // because opening that path for output truncates whatever is there.
        ret = origFile.renameTo(renameOrigFile);
        ret = ret && newFile.renameTo(newNewFile);
        if (!ret)
            return false;
        if (result != null)
            writeFile(origFile, result);
        else if (log.isDebugEnabled())
            log.debug("Unable to write merged data to "
                +origFile +". Merge stream is null");
        return ret;
    }


    private boolean executeDefaultPostponeAction(Logger log, File origFile,
        InputStream newIS) throws IOException
    {
        final File renameOrigFile;
        final File newFile;
        boolean ret;

        ret = true;
        renameOrigFile = new File(origFile + ".orig");
        newFile = new File(origFile + ".new");
        if (log.isDebugEnabled())
            log.debug("Resolved duplicate as POSTPONE. Renaming "+origFile
                +" to "+renameOrigFile+", writing new content to "+newFile
                +" to "+newFile+" and placing merged content in "+origFile);
        // Same order as the file variant: move the original aside first, then write the new and
        // merged content.
        ret = origFile.renameTo(renameOrigFile);
        if (!ret)
            return false;
        writeFile(newFile, newIS);
        if (result != null)
            writeFile(origFile, result);
        else if (log.isDebugEnabled())
            log.debug("Unable to write merged data to "
                +origFile+". Merge stream is null");
        return ret;
    }

    /**
     * Opening the output truncates any existing file; the output is closed in finally even when
     * the copy fails.
     */
    private void writeFile(File file, InputStream is) throws IOException
    {
        final FileOutputStream fos;

        fos = new FileOutputStream(file);
        try {
            StreamCopy.DEFAULT_COPIER.streamCopy(is, fos);
        } finally {
            fos.close();
        }
    }

    private boolean executeDefaultNewAction(Logger log, File origFile, File newFile)
    {
        if (log != null && log.isDebugEnabled())
            log.debug("Resolved duplicate as NEW. Overwriting "+origFile+" with "+newFile);
        boolean success = newFile.renameTo(origFile);
        return success;
    }

    private boolean executeDefaultNewAction(Logger log, File origFile,
        InputStream newIS) throws IOException
    {
        final FileOutputStream fos;

        if (log != null && log.isDebugEnabled())
            log.debug("Resolved duplicate as NEW. Overwriting "+origFile);
        // Opening the output truncates the original at once, so a failed copy leaves it partly
        // written.
        fos = new FileOutputStream(origFile);
        try {
            StreamCopy.DEFAULT_COPIER.streamCopy(newIS, fos);
        } finally {
            fos.close();
        }
        return true;
    }

    /**
     * Returns File.delete's result; a file that cannot be deleted gives false and so an
     * IOException in the caller.
     */
    private boolean executeDefaultOriginalAction(Logger log, File newFile)
    {
        if (log != null && log.isDebugEnabled())
            log.debug("Resolved duplicate as ORIGINAL. Deleting "+newFile);

        final boolean ret;
        ret = newFile.delete();
        return ret;
    }

    private boolean executeDefaultOriginalAction(Logger log,
        InputStream newIS)
    {
        if (log != null && log.isDebugEnabled())
            log.debug("Resolved duplicate as ORIGINAL. Ignoring new content.");
        return true;
    }

    /**
     * Utility method to merge two streams into a single one. Only text MIME types
     * are merged; for any other MIME type null is returned.
     * @param mimeType the MimeType of the two entries in the car file
     * @param originalIS the {@link InputStream} of the original
     * @param newIS the {@link InputStream} of the new content
     * @return an {@link InputStream} that provides the merged content of the two, or null
     * @throws IOException when the merge fails
     */
    public static InputStream merge(String mimeType, InputStream originalIS,
        InputStream newIS) throws IOException
    {
        // mimeType must be non-null, or startsWith throws NullPointerException. Non-text content
        // yields null, and the default actions then skip writing merged data.
        if (mimeType.startsWith("text/")) {
            final String originalText;
            final String newText;

            // Both streams are read fully into memory and decoded as UTF-8, so large entries cost
            // their whole size in heap.
            originalText = StdInDuplicateResolverCallback.readStream(originalIS);
            newText= StdInDuplicateResolverCallback.readStream(newIS);
            return merge(originalText, newText);
        } else
            return null;
    }

    /**
     * Merge two {@link String}s into merged {@link InputStream}
     * @param originalText the original content
     * @param newText the new content
     * @return the merged content as an {@link InputStream}
     * @throws IOException when the merge fails
     */
    public static InputStream merge(String originalText, String newText)
        throws IOException
    {
        final DiffConverter diffConverter;
        final String merge;

        diffConverter = new DiffConverter(Mapping.IDENTITY,
            0, true);
        merge = diffConverter.merge(originalText, newText);
        // Encoded as UTF-8 to match the decoding in readStream, so unchanged text round-trips byte
        // for byte.
        return new ByteArrayInputStream(merge.getBytes("UTF-8"));
    }
}
