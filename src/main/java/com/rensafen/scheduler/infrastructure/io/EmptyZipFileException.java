/*
 * Signals, as an IOException, that a CountingZipOutputStream was closed before any entry was
 * added.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.IOException;

public class EmptyZipFileException extends IOException
{
    private static final long serialVersionUID = 1L;

    static final Versions VERSION_EmptyZipFileException = Versions.register(EmptyZipFileException.class,
            "(C) Copyright 2010-2015 Example Software Inc., Sampleville",
            "$Id: EmptyZipFileException.java 80333 2015-01-01 21:40:00Z jdoe $");
}
