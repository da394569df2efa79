package com.rensafen.scheduler.infrastructure.logging;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Iterator;

/**
 * PrintWriter for log output, for Logging Plug-in; iterators are printed as comma separated lists.
 */
public class LogWriter extends PrintWriter {
    
	/** Whether or not the log writer is closed. */
    private boolean closed = false;
    
    /** Logging character set */
    public static final String LOG_CHARACTER_SET = "UTF-8";
	
	/**
	 * Get PrintWriter.
     * 
	 * @param filename The name of the file.
     * @param characterSet The character set
     * 
	 * @return PrintWriter (for file).
	 */
    public static PrintWriter getPrintWriter(final String filename, final String characterSet) throws IOException {
        // The writer buffers and does not auto-flush; callers must flush or close to get output on
        // disk.
        return new PrintWriter(new OutputStreamWriter(getFileOutputStream(filename), characterSet));
    }
    
	/**
	 * Get FileOutputStream.
     * 
     * @param filename The name of the file.
     * 
	 * @return FileOutputStream.
	 */
    public static FileOutputStream getFileOutputStream(final String filename) throws FileNotFoundException {
        // Opens in append mode so existing log content is kept across restarts.
        return new FileOutputStream(filename, true);
    }
	
	/**
	 * Get PrintWriter.
	 * 
	 * @param	filename		The name of the file
	 * @return	PrintWriter (for file)
	 */
    protected static PrintWriter getPrintWriter(final String filename) throws IOException {
		return getPrintWriter(filename, LOG_CHARACTER_SET);
	}
	
	/**
	 * Get PrintWriter.
	 * 
	 * @param	oStream		The log output stream
	 * @return	PrintWriter (for oStream)
	 */
	public static PrintWriter getPrintWriter(final OutputStream oStream) throws IOException {
		return new PrintWriter(new OutputStreamWriter(oStream, LOG_CHARACTER_SET));
	}
	    
	/**
	 * Create a file based log writer.
	 * 
	 * @param	filename		Filename
	 */
	public LogWriter(final String filename) throws IOException {
		// Wraps a PrintWriter inside this PrintWriter, so the file is always written as UTF-8.
		super(getPrintWriter(filename));
	}

	/**
	 * Create a writer based log writer.
	 * 
	 * @param	newWriter		Supplied writer
	 */
	public LogWriter(final Writer newWriter) {
		super(newWriter);
	}

	/**
	 * Create a writer based log writer.
	 * 
	 * @param	newWriter		Supplied writer
     * @param   newAutoFlush    autoFlush flag
	 */
    public LogWriter(final Writer newWriter, final boolean newAutoFlush) {
		super(newWriter, newAutoFlush);
	}

	/**
	 * Print an object.
	 * 
	 * @param	obj		Supplied object to print
	 */
	public void print(final Object obj) {
		// Overload resolution on the declared type would miss iterators passed as Object, so they
		// are routed here explicitly.
		if (obj instanceof Iterator) {
			print((Iterator)obj);
        } else {
			super.print(obj);
		}
	}

	/**
	 * Print an iterator.
	 * 
	 * @param	it		Supplied iterator
	 */
	public void print(final Iterator it) {
        String separator = "";
        
        // Consumes the iterator; an empty one prints nothing, and the elements themselves pass
        // back through print(Object).
        while (it.hasNext()) {
            print(separator);
            print(it.next());
            
            // Set after the first element so the output is "a, b, c" with no leading separator.
            separator = ", ";
        }
    }
    
	/**
	 * Close the log.
	 */
    public void close() {
        super.close();
        
        // Set even if closing the underlying writer had an error, since PrintWriter records errors
        // instead of throwing.
        closed = true;
    }
    
	/**
	 * Log closed?
	 * 
     * @return  true if so, false otherwise.
	 */
    public boolean isClosed() {
        return closed;
	}
}
