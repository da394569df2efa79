package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**A utility class allowing to write in 8k chunks into a HttpURLConnection*/
public class HttpRequestBodyWriter
{
	   static final Versions VERSION_HttpRequestBodyWriter =
	      Versions.register(HttpRequestBodyWriter.class, "(C) Copyright 2009-2015 Example Software Corp., Exampleville", "$Id: HttpRequestBodyWriter.java 80333 2015-01-01 21:40:00Z jdoe $");

	private final ArrayList content = new ArrayList();
	private int length = 0;
	private int size = 0;
	private int pos = 0;
	public static final int BLOCK_SIZE = 8192;
	/**@return the total length of the stuff stored with store()*/
	public int getContentLength()
	{
		return length;
	}
	
	/**Delete all stuff stored previously*/
	public void reset()
	{
		length = 0;
		pos = 0;
		size = 0;
		content.clear();
	}
	
	/**@param content_p store all these bytes so to be able to later call getChunk()*/
	public void store(byte [] content_p)
	{
		int offset = 0;
		int len = 0;
		// Fills the last block first, then adds new 8192-byte blocks; e.g. 10000 bytes into an
		// empty writer give blocks of 8192 and 1808.
		for (int i = content_p.length; i > 0; i -= len)
		{
			if (size == 0 || ((ByteBuffer)content.get(size-1)).position() == BLOCK_SIZE)
			{
				content.add(ByteBuffer.allocate(BLOCK_SIZE));
				size++;
			}
			len = BLOCK_SIZE-((ByteBuffer)content.get(size-1)).position();
			if (len > i) len = i;
			((ByteBuffer)content.get(size-1)).put(ByteBuffer.wrap(content_p, offset, len));
			offset+=len;
		}
		length+=content_p.length;
	}
	public void store(byte content_p)
	{
		// Uses >= where the array version uses ==; both start a new block only when the last one
		// is full.
		if (size == 0 || ((ByteBuffer)content.get(size-1)).position() >= BLOCK_SIZE)
		{
			content.add(ByteBuffer.allocate(BLOCK_SIZE));
			size++;
		}
		((ByteBuffer)content.get(size-1)).put(content_p);
		length++;
		return;
	}	
	
	/**@return following byte array containing all stored bytes less than or equal to 8K*/
	public byte[] getChunk()
	{
		if (pos >= size) return null;
		ByteBuffer b = (ByteBuffer)content.get(pos);
		byte []result;
		if (b.position() == BLOCK_SIZE)
		{
			// Full blocks hand out the backing array itself, not a copy, so changing the result
			// changes the stored block.
			result = b.array();
		}
		else
		{
			result = new byte[b.position()];
			// Partial blocks are flipped when read, so storing more after getChunk() has read the
			// last block gives wrong data.
			b.flip();
			b.get(result);
		}
		pos++;
		return result;
	}	

	/**@return an output stream ready to store any byte written into it through store() method calls
	 * The writer is reset before the stream is returned*/
	public static OutputStream newOutputStream(final HttpRequestBodyWriter writer)
	{
		writer.reset();		
		return new OutputStream()
		{
			// write(byte[], int, int) is not overridden; OutputStream's default sends it through
			// write(int) one byte at a time.
			public synchronized void write(int b)	throws IOException
			{
				writer.store((byte)b);
			}
			public synchronized void write(byte [] b) throws IOException
			{
				writer.store(b);
			}
		};
	}
}
