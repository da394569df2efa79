/*
 * Asks a person at the console how to resolve a duplicate entry, then returns the matching
 * ResolveAction. resolveDuplicate picks one of two command sets by MIME type. parseCommand then
 * loops: it prints the prompt and reads one line from standard input, and it repeats until a
 * deciding command is entered. Viewing the diff only prints and goes round again. Each content
 * stream is read to the end at most once per call, and the text is kept for later commands. One
 * standard-input reader is held statically and shared by every instance and call.
 */
package com.rensafen.scheduler.infrastructure.car;

import com.rensafen.scheduler.infrastructure.commandline.ArgumentsParser;
import com.rensafen.scheduler.infrastructure.commandline.Command;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.text.diff.DiffConverter;
import com.rensafen.scheduler.infrastructure.util.StreamCopy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class StdInDuplicateResolverCallback implements DuplicateResolverCallback {

    /** Logger. */
    private static final Logger log = LoggerFactory.getRegisteredLogger(StdInDuplicateResolverCallback.class,
            "(C) Copyright 2015 Example Software Ltd., Sampletown",
            "$Id: StdInDuplicateResolverCallback.java 82840 2015-06-03 06:13:34Z jdoe $");
    /**
     * The text parser offers v, p, n, o and a; the binary parser offers b, n, o and a, so viewing
     * and postponing exist only for text.
     */
    private ArgumentsParser textCommandLine;
    private ArgumentsParser binaryCommandLine;
    private Command cmdView;
    private Command cmdNew;
    private Command cmdOriginal;
    private Command cmdPostpone;
    private Command cmdAbort;
    private Command cmdBoth;
    /** Shared reader on standard input, so lines it has buffered are not lost between prompts. */
    private static BufferedReader stdInReader;

    /**
     * The n, o and a Command objects are registered in both parsers, and parseCommand matches by
     * identity, so the same instances must stay shared between the parsers and the fields.
     */
    public StdInDuplicateResolverCallback()
    {
        this.textCommandLine = new InputCommandLine("textCommandLine", "$Id: StdInDuplicateResolverCallback.java 82840 2015-06-03 06:13:34Z jdoe $");
        this.binaryCommandLine = new InputCommandLine("binaryCommandLine", "$Id: StdInDuplicateResolverCallback.java 82840 2015-06-03 06:13:34Z jdoe $");
        this.cmdView = new Command("v", "View the diff");
        this.cmdNew = new Command("n", "Use the new version");
        this.cmdOriginal = new Command("o", "Use the original version");
        this.cmdPostpone = new Command("p", "Postpone the merge");
        this.cmdAbort = new Command("a", "Abort the unpack");
        this.cmdBoth = new Command("b", "Keep both versions of the file");
        textCommandLine.addCommand(cmdView);
        textCommandLine.addCommand(cmdPostpone);
        textCommandLine.addCommand(cmdNew);
        textCommandLine.addCommand(cmdOriginal);
        textCommandLine.addCommand(cmdAbort);
        binaryCommandLine.addCommand(cmdBoth);
        binaryCommandLine.addCommand(cmdNew);
        binaryCommandLine.addCommand(cmdOriginal);
        binaryCommandLine.addCommand(cmdAbort);
    }

    /**
     * Asks the user on standard input how to resolve the duplicate.
     * @see com.rensafen.scheduler.infrastructure.car.DuplicateResolverCallback
     */
    public ResolveAction resolveDuplicate(String name, String type, String businessKey, String mimeType, InputStream originalContent, InputStream newContent)
    {
        final StringBuffer originalFilePathBuf;
        final String originalPath;
        final ArgumentsParser commandLine;
        final ResolveAction resolveAction;

        originalFilePathBuf = new StringBuffer();
        originalFilePathBuf.append(type).append(" ").append(name).append(" for ")
            .append(businessKey);
        originalPath = originalFilePathBuf.toString();
        // A null MIME type falls to the binary set; since p is registered only on the text parser,
        // the postpone branch of parseCommand can rely on mimeType being non-null and textual.
        if (mimeType != null && mimeType.startsWith("text/"))
            commandLine = this.textCommandLine;
        else
            commandLine = this.binaryCommandLine;
        try {
            resolveAction = parseCommand(commandLine, originalPath, mimeType, originalContent, newContent);
        } catch (IOException e) {
            // The read failure is wrapped in an unchecked exception, so this method declares no
            // IOException to its caller.
            throw new RuntimeException("Failed to read from the command line", e);
        }
        return resolveAction;
    }

    private ResolveAction parseCommand(ArgumentsParser commandLine,
        String originalPath, String mimeType, InputStream originalContent,
        InputStream newContent) throws IOException
    {
        String[] cmdWithArgs;
        Command writtenCommand;
        String command;
        String diff;
        final BufferedReader lineReader;
        final PrintWriter out, err;
        String originalText, newText;

        diff = null;
        if (stdInReader == null)
            stdInReader = new BufferedReader(
                new InputStreamReader(System.in));
        lineReader = stdInReader;
        out = new PrintWriter(System.out);
        err = new PrintWriter(System.err);
        originalText = null;
        newText = null;
        do {
            System.out.println("Duplicate found for "+originalPath);
            System.out.println(commandLine.toString());
            command = lineReader.readLine();
            if (log.isDebugEnabled())
                log.debug("Command: " + command);
            // The input is split on single spaces, so "v" gives ["v"] and "n x" gives ["n", "x"]
            // for the parser.
            cmdWithArgs = command.split(" ");
            // Any result that matches none of the branches below, such as an unknown command,
            // leaves the loop running, so the prompt is printed again.
            writtenCommand = commandLine.parse(cmdWithArgs, out, err);
            if (writtenCommand == this.cmdAbort)
                return ResolveAction.abort();
            else if (writtenCommand == this.cmdView) {
                // The diff is built only on the first view and then reused, because both streams
                // have already been read to the end by then.
                if (diff == null) {
                    if (originalText == null)
                        originalText = readStream(originalContent);
                    if (newText == null)
                        newText = readStream(newContent);
                    diff = createDiff(originalPath, originalText, newText);
                }
                System.out.println(diff);
            } else if (writtenCommand == this.cmdNew)
                return ResolveAction.resolveNew();
            else if (writtenCommand == this.cmdOriginal)
                return ResolveAction.resolveOriginal();
            else if (writtenCommand == this.cmdPostpone) {
                final InputStream mergeResult;
                // This guard also keeps binary content away from the text merge; with a null merge
                // stream, the postpone action renames the files but writes no merged content into
                // the original.
                if (mimeType.startsWith("text/")) {
                    if (originalText == null)
                        originalText = readStream(originalContent);
                    if (newText == null)
                        newText = readStream(newContent);
                    // The cached texts are reused if a view came first, so neither stream is read
                    // twice.
                    mergeResult = ResolveAction.merge(originalText, newText);
                } else
                    mergeResult = null;
                return  ResolveAction.postpone(mergeResult);
            } else if (writtenCommand == this.cmdBoth)
                return ResolveAction.resolveBoth();
        } while (true);
    }

    /**
     * A default DiffConverter produces the diff that is shown to the user.
     */
    private String createDiff(String originalPath, String originalText,
        String newText)
    {
        final DiffConverter diffConverter;
        final String diff;

        diffConverter = new DiffConverter();
        diff = diffConverter.diff(originalText, newText);
        return diff;
    }

    /**
     * The whole stream is buffered in memory; ResolveAction.merge in this package also calls this
     * method.
     */
    protected static String readStream(InputStream stream)
        throws IOException
    {
        final ByteArrayOutputStream baos;
        final String ret;

        baos = new ByteArrayOutputStream();
        StreamCopy.DEFAULT_COPIER.streamCopy(stream, baos);
        // The bytes are decoded as UTF-8, and ResolveAction.merge encodes its merged result back
        // as UTF-8, so text passes through the merge in the same charset.
        ret = baos.toString("UTF-8");
        return ret;
    }
}
