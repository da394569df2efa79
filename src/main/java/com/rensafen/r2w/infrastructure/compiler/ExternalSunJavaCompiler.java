package com.rensafen.r2w.infrastructure.compiler;

import com.rensafen.r2w.infrastructure.collections.CollectionUtil;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Static utility class to assist with calling an external JavaC (Sun-like) Java compiler.
 */
public class ExternalSunJavaCompiler
{
    // Logging
    private static final Logger log =
        LoggerFactory.getRegisteredLogger(ExternalSunJavaCompiler.class,
                                          "(C) Copyright 2015 Example Corp.",
                                          "$Id: ExternalSunJavaCompiler.java 83888 2015-08-13 17:02:49Z devuser $");

    /**
     * Get the path to a Sun-like java compiler (javac).
     * Search java.home directory, and parent directory (with java.home/bin)
     *
     * @return the compiler path
     * @throws IOException if error occurs while determine compiler path
     */
    public static String getCompilerPath()
        throws IOException
    {
        //  What javac's have we tried
        List tried = new LinkedList();

        //  Get sun java home directory
        String javaHomeString;
        // System.getProperty can throw, for example a SecurityException. That failure is logged
        // and rethrown as a RuntimeException.
        try
        {
            //  Get java.home, try java.home/bin and java.home/../bin
            javaHomeString = System.getProperty("java.home");
        }
        catch (final Exception e)
        {
            throw newRuntimeException("Unable to retrieve system property java.home", e);
        }
        if (javaHomeString == null)
        {
            throw newRuntimeException("No java.home defined.", null);
        }
        // Fails fast when java.home does not exist or is not a directory, so the searches below
        // always start from a real directory.
        File javaHome = new File(javaHomeString);
        if (!javaHome.exists() || !javaHome.isDirectory())
        {
            throw newRuntimeException("Java home "+ javaHomeString +" must exist and be a directory", null);
        }

        //  Try javahome/bin/*
        File candidateTools = new File(new File(javaHome, "bin"), "javac");
        // The candidates are tried in a fixed order: java.home/bin/javac, then javac.exe, then the
        // same two names under the parent's bin. The first one that exists wins.
        if (candidateTools.exists())
        {
            //  Found: return
            return candidateTools.getCanonicalPath();
        }
        //  Not found: log javac path and also try .exe suffix
        tried.add(candidateTools.getAbsolutePath());
        candidateTools = new File(new File(javaHome, "bin"), "javac.exe");
        if (candidateTools.exists())
        {
            //  Found: return
            return candidateTools.getCanonicalPath();
        }
        //  Not found: log javac path
        tried.add(candidateTools.getAbsolutePath());

        // Try javahome/../bin/*
        candidateTools = new File(new File(javaHome.getParentFile(), "bin"), "javac");
        if (candidateTools.exists())
        {
            //  Found: return
            return candidateTools.getCanonicalPath();
        }
        //  Not found: log javac path and also try .exe suffix
        tried.add(candidateTools.getAbsolutePath());
        candidateTools = new File(new File(javaHome.getParentFile(), "bin"), "javac.exe");
        if (candidateTools.exists())
        {
            //  Found: return
            return candidateTools.getCanonicalPath();
        }

        throw newRuntimeException("Unable to find javac executable in "+ CollectionUtil.collectionToString(tried),
                                  null);
    }

    /**
     * Logs the message and returns a new RuntimeException with that message.
     * @param message the message
     * @param t optional nested exception (may be null); it is not attached to the result
     * @return the new RuntimeException
     */
    private static RuntimeException newRuntimeException(final String message, final Throwable t)
    {
        // Every failure in this class is logged before the exception is thrown, so the message
        // appears in the log even if a caller swallows the exception.
        log.error(message);
        return new RuntimeException(message);
    }
}
