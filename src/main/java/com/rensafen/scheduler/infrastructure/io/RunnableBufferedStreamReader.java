/*
 * Drains a stream, such as a process's output, on its own daemon thread into an in-memory text
 * buffer. startReading runs run on a new thread; run appends each line plus a newline until end of
 * stream or stopReading, then closes the reader. getOutput returns the text gathered so far.
 */
package com.rensafen.scheduler.infrastructure.io;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.thread.ThreadGroupFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Reads the output of a stream line by line into a buffer. */
public class RunnableBufferedStreamReader implements Runnable
{
    private final static String THREAD_PREFIX = "redwood.infrastructure.runreader";

    static final Versions VERSION_RunnableBufferedStreamReader = Versions.register(RunnableBufferedStreamReader.class,
            "(C) Copyright 2009-2015 Example Software Inc., Sampleville",
            "$Id: RunnableBufferedStreamReader.java 80333 2015-01-01 21:40:00Z jdoe $");


    private final BufferedReader reader;

    private final StringBuffer buf;

    private final String type;

    private Logger log;

    private boolean running;

    public RunnableBufferedStreamReader(String newType, InputStream newIS, Logger newLogger)
    {
        this.type = newType;
        // Decodes with the platform default charset, since no charset is given.
        this.reader = new BufferedReader(new InputStreamReader(newIS));
        this.buf = new StringBuffer();
        this.log = newLogger;
    }

    public void run()
    {
        // Calling stopReading before the thread reaches this point has no effect, since this sets
        // the flag back to true.
        this.running = true;

        try
        {
            String line = reader.readLine();
            // The flag is checked only between lines, so stopReading takes effect after the
            // current readLine returns, and the line read after stopping is dropped.
            while(running && line != null)
            {
                buf.append(line);
                buf.append('\n');

                line = reader.readLine();
            }
        }
        catch(IOException ioe)
        {
            log.error("Error reading from Process "+type+" stream.", ioe);
        }
            finally
        {
            try
            {
                reader.close();
            }
            catch(IOException e)
            {
                log.error("Error closing Process "+type+" stream.", e);
            }
        }
    }

    public void stopReading()
    {
        running = false;
    }

    public String getOutput()
    {
        return buf.toString();
    }

    public Thread startReading()
    {
        // Named from the prefix and the type; as a daemon it does not keep the JVM alive if the
        // stream never ends.
        Thread t = new Thread(ThreadGroupFactory.getRootThreadGroup(), this, THREAD_PREFIX+"."+type);

        t.setDaemon(true);
        t.start();

        return t;
    }

}
