package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An ordered list of HTTP header fields; names are compared ignoring case.
 */
class HttpHeaders {
	private static final Logger log =
		LoggerFactory.getRegisteredLogger(com.rensafen.scheduler.infrastructure.net.HttpHeaders.class, "(C) Copyright 2009-2015 Example Software Corp., Exampleville", "$Id: HttpHeaders.java 82840 2015-06-03 06:13:34Z asmith $");

	/**
	 * Mutable so that set() can change a value in place and keep its position.
	 */
	static class Header {
	    String name;
	    String value;

	    Header(String newName, String newValue) {
	        name = newName;
	        value = newValue;
	    }
	}

	public HttpHeaders() {}

	private final ArrayList headers = new ArrayList();

	private Header getHeader(int index){
		return (Header)headers.get(index);
	}

	/**
	 * Returns the name of the field at position <i>n</i>
	 * in the header, or null if there are fewer than
	 * <i>n+1</i> fields.
	 */
	public String getHeaderName(int index){
		if (index >= headers.size() || index < 0)
			return null;
		return getHeader(index).name;
	}


	/**
	 * Returns the field at position <i>n</i> in the header.
	 * Returns null if there are <i>n</i> or fewer fields
	 * in the field.
	 */
	public String getHeaderField(int index){
		if (index >= headers.size() || index < 0)
			return null;
		return getHeader(index).value;
	}

	/**
	 * Returns the value field of the last header field whose name matches the given name.
	 * Returns <tt>null</tt> if there is no field with that name.
	 */
	String getHeaderField(final String name){
		Header h;
		// Searches from the end so the most recently added field with this name wins.
		for (int i = headers.size(); --i >= 0;) {
			h = getHeader(i);
			if (h.name.equalsIgnoreCase(name))
				return h.value;
		}
		return null;
	}

	/**
	 * Returns the value fields of all header fields whose names match the given name,
	 * last one first. Returns an empty list if there is no field with that name.
	 */
	List getHeaderFieldList(final String name)
	    {
	        // Filled back to front, so the value added last comes first.
	        final ArrayList result = new ArrayList(2);
	        Header h;
	        for (int i = headers.size(); --i >= 0; ) {
	            h = getHeader(i);
	            if (h.name.equalsIgnoreCase(name))
	                result.add(h.value);
	        }
	        return result;
	    }

	/**
	 * Returns the value of the named field parsed
	 * as a number.
	 *
	 * @param   name        the name of the header field.
	 * @return  the value of the named field, parsed as an integer, or
	 *               -1 if the field is missing or malformed.
	 */
	public int getHeaderFieldInt(final String name)
	    {
	        final String val = getHeaderField(name);
	        if (val == null)
	            return -1;
	        try{
	            return Integer.parseInt(val);
	        }catch(NumberFormatException e){
	            return -1;
	        }
	    }

	/**
	 * Returns the value of the named field parsed as date.
	 * The result is the number of milliseconds since January 1, 1970 GMT
	 * represented by the named field.
	 *
	 * @param     name     the name of the header field.
	 * @param     Default   a default value.
	 * @return  the value of the field, parsed as a date. The
	 *                   value of the <tt>Default</tt> argument is returned
	 *                   if the field is missing or malformed.
	 */
	public long getHeaderFieldDate(final String name, final long Default){
		final String field = getHeaderField(name);
		if (field == null)
			return Default;
		// Appends " GMT" so dates without a zone are read as GMT; a date that already has a zone
		// then has a trailing extra token, which parse ignores.
		final String value = new StringBuffer(field.trim()).append(" GMT").toString();
		DateFormat df;

		// RFC 1123, RFC 822
		df = new SimpleDateFormat ("E, dd MMM yyyy HH:mm:ss Z", Locale.US);
		try{
			return df.parse(value).getTime();
		}catch(final Exception e){/*do nothing*/
		}

		// RFC 1036
		df = new SimpleDateFormat ("E, dd-MMM-yy HH:mm:ss Z", Locale.US);
		try{
			return df.parse(value).getTime();
		}catch(final Exception e){
		}

		// ANSI C
		df = new SimpleDateFormat ("E MMM dd HH:mm:ss yyyy", Locale.US);
		try{
			return df.parse(value).getTime();
		}catch(final Exception e){}
		// Only logged at debug level; callers see just the default value.
		log.debug(new StringBuffer("Header ").append(name).append(" cannot parse as date: ").append(value).toString());
		return Default;
	}


	/**
	 * Add a field to the header.
	 */
	public void add(final String name, final String value){
		headers.add(headers.size(), new Header(name, value));
	}

	/**
	 * Remove all fields with the given name.
	 */
	public void remove(final String name){
		Header h;
		// Walks backwards so removing index i does not shift the entries still to be checked.
		for (int i = headers.size(); --i >= 0;) {
			h = getHeader(i);
			if (h.name.equalsIgnoreCase(name))
				headers.remove(i);
		}
	}

	/**
	 * Replace the value of the last field with the given name, or add the field if there is none.
	 */
	public void set(final String name, final String value){
		Header h;
		for (int i = headers.size(); --i >= 0;) {
			h = getHeader(i);
			if (h.name.equalsIgnoreCase(name)) {
				h.value = value;
				return;
			}
		}
		add(name, value);
	}

	private void underlyingClosedByCaller(final InputStream ignored){
	}

	/**
	 * Parse a MIME header from an input stream.
	 */
	long parse(final InputStream is) throws IOException{
		String tag = null;
		final StringBuffer rawval = new StringBuffer();
		long count = 0;

		try{
			final LineInputStream lis = new LineInputStream(is);

			while (true){
				final String line = lis.readLine();
				count = lis.count;
				int start = -1;
				int len;
				// A line with fewer than two characters, such as a lone CR left by readLine,
				// counts as the blank line ending the header block.
				if (line == null || (len = line.length()) < 2) // a short or empty line ends the header
					break;
				final char c = line.charAt(0);
				// strip a trailing CR
				int last = len - 1;
				// Excludes a trailing CR from the value by leaving 'last' one short; otherwise
				// 'last' becomes the length.
				if (line.charAt(last) != '\r')
					last++;
				if (c != ' ' && c != '\t'){
					// new header
					if (tag != null)
						add(tag, rawval.toString());
					// the first line is stored without a name
					if (headers.size() > 0)
						start = line.indexOf(':');
					if (start < 0)
						tag = "";
					else
						tag = line.substring(0, start).trim();
					rawval.setLength(0);
					// Moves past the colon, or from -1 to 0 when there is no name.
					start++;

					while (start < last && line.charAt(start) == ' ')
						start++;
				}
				else{
					// continuation of previous header
					start = 0;
				}
				rawval.append(line.substring(start, last));
			}
			underlyingClosedByCaller(lis);
			return count;
		}finally{
			// Runs even if reading throws, so a field collected before the failure is still added.
			if (tag != null) // last tag in the header, if non-null
				add(tag, rawval.toString());
		}
	}

	/**
	 * Reads single lines ending in LF, CR or CRLF and counts all bytes read.
	 */
	private static class LineInputStream extends FilterInputStream {

	    private char lineBuffer[];

	    public long count =0;
	    

	    public LineInputStream(final InputStream newIn){
	    	super(newIn);
	    }

		public String readLine() throws IOException{
	        char buf[] = lineBuffer;

	        if (buf == null) buf = lineBuffer = new char[128];
	        InputStream input = in;

	        int room = buf.length;
	        int offset = 0;
	        int c;

	        loop:   while ((c = input.read()) != -1) {
	            count++;

	            switch (c) {
	            case '\n':
	                    break loop;

	            // A bare CR also ends a line; the byte read ahead is pushed back so the next line
	            // starts with it. Pushing back -1 at end of stream stores 0xFF, which is read as a
	            // data byte.
	            case '\r':
	                    final int c2 = input.read();
	                    if (c2 != '\n') {
	        	            if (!(input instanceof PushbackInputStream))
	        		            this.in = input = new PushbackInputStream(input);
	                            ((PushbackInputStream)input).unread(c2);
	                    }
	                    break loop;

	            default:
	                    // Grows the buffer by 128 chars when full; e.g. at offset 128 the new
	                    // buffer has 256 chars and room 127, because the current char takes one
	                    // slot.
	                    if (--room < 0) {
	                            buf = new char[offset + 128];
	                            room = buf.length - offset - 1;
	                            System.arraycopy(lineBuffer, 0, buf, 0, offset);
	                            lineBuffer = buf;
	                    }
	                    buf[offset++] = (char) c;
	                    break;
	            }
	        }

	        // Returns null only at end of stream with nothing read; an empty line before end of
	        // stream returns "".
	        if ((c == -1) && (offset == 0))
	            return null;

	        return String.copyValueOf(buf, 0, offset);
	    }
	}
}
