package com.rensafen.r2w.infrastructure.logging;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Iterator;

/**
 Write log messages, especially stack traces, to a UTF-8 stream.

 Files are opened in append mode.
**/
public class LogWriter extends PrintWriter {
	private boolean closed;
	public final static String LOG_CHARACTER_SET= "UTF-8";
	
	static public PrintWriter getPrintWriter( String fileName, String characterSet )
		throws IOException
	{
		return new PrintWriter(
			new OutputStreamWriter(
				getFileOutputStream( fileName ),
				characterSet ) );
	}
	
	static public FileOutputStream getFileOutputStream( String fileName )
		throws FileNotFoundException
	{
		// The second argument true appends, so an existing log file is extended and never
		// truncated.
		return new FileOutputStream( fileName, true );
	}
	
	static protected PrintWriter getPrintWriter( String fileName )
		throws IOException
	{
		return getPrintWriter( fileName, LOG_CHARACTER_SET );
	}
	
	static public PrintWriter getPrintWriter( OutputStream out )
		throws IOException
	{
		return new PrintWriter(
			new OutputStreamWriter(
				out,
				LOG_CHARACTER_SET ) );
	}
	
	public LogWriter( String fileName )
		throws IOException
	{
		super( getPrintWriter( fileName ) );
	}
	
	public LogWriter( Writer newWriter ) {
        super( newWriter );
    }

    public LogWriter( Writer newWriter, boolean newAutoFlush ) {
        super( newWriter, newAutoFlush );
    }
	
	/**
	 Print an object.
	 Specialized to accept an Iterator object,
	 and print out its elements, separated by commas.
	 
	 @param obj  The object to be printed.
	**/
    public void print( Object obj ) {
    	// Sends an Iterator to the comma-separated overload, since a call typed as Object would
    	// otherwise print its toString.
    	if (obj instanceof Iterator)
			print( (Iterator) obj );
		else
			super.print( obj );
    }
    
    /**
     Print the elements of an iterator, separated by commas.
     
     @param it  The iterator whose elements are to be printed.
    **/
    public void print( Iterator it ) {
    	// The separator comes before every element except the first, so a, b, c prints "a, b, c";
    	// an empty iterator prints nothing.
    	String sep= "";
		while ( it.hasNext() ) {
			print( sep );
			// Goes back through print(Object), so a nested Iterator is also expanded.
			print( it.next() );
			sep= ", ";
		}
    }
    
	public void close() {
		super.close();
		// Set after super.close, so isClosed reports true even if the stream was already closed.
		this.closed= true;
	}
	
	public boolean isClosed() {
		return this.closed;
	}
}
