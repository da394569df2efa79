/*
 * Builds a list of class-path resource names from every resource called prefix plus "index" that
 * the class loader can see, reading each one as UTF-8 text with one entry per line. The
 * constructor does all index reading up front. Each entry passes an exclude prefix test and an
 * include prefix test and is then stored with the resource prefix prepended. The getters iterate
 * that fixed list in three forms: as names, as URLs looked up on demand, or as freshly opened
 * streams wrapped in ResourceStream, which the caller must close.
 */
package com.rensafen.scheduler.infrastructure.resource;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.collections.IteratorWrapper;
import com.rensafen.scheduler.infrastructure.io.IOCloser;
import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class ResourceIndex
{
	final static Versions VERSION_ResourceIndex = Versions.register(ResourceIndex.class,
	"(C) Copyright 2007-2015 Example Corp., Exampletown",
	"$Id: ResourceIndex.java 80333 2015-01-01 21:40:00Z jdoe $");


	/**
	 * Class loader of this class; both the index files and every listed name are resolved through
	 * it.
	 */
	private static final ClassLoader CL = ResourceIndex.class.getClassLoader();
	/**
	 * Full resource names, prefix included, in the order the class loader returned the index files
	 * and then in line order; a line repeated across index files is kept twice.
	 */
	private final List<String> resourceNames; 
	/**
	 * Create index on resourceName
	 * @param resourcePrefix resource prefix to prepend to index entries
	 * @param indexFilter value a read index value must start with to be accepted
	 * @throws IOException on IO error
	 */
	public ResourceIndex(String resourcePrefix, String indexFilter) throws IOException
	{
		this(resourcePrefix, indexFilter, null);
	}
	/**
	 * Create index on resourceName
	 * @param resourcePrefix resource prefix to prepend to index entries
	 * @param indexFilter value a read index value must start with to be accepted
	 * @param excludeFilter index entries read that start with this value will not be included in index
	 * @throws IOException on IO errors 
	 */
	public ResourceIndex(String resourcePrefix, String indexFilter, String excludeFilter) throws IOException
	{
		// Index reading happens only here, so an unreadable index fails construction with
		// IOException and an absent index fails it with RuntimeException.
		resourceNames = CollectionUtil.unmodifiableList(readResourceNames(resourcePrefix, indexFilter, excludeFilter));
	}
	
	private final static List<String> readResourceNames(String resourcePrefix, String indexFilter, String excludeFilter) throws IOException
	{
		// The prefix is joined without a separator: with prefix "jobs/" the index is "jobs/index",
		// and a line "a.xml" becomes "jobs/a.xml".
		String resourceIndexName = resourcePrefix+"index";
		Enumeration indexes = CL.getResources(resourceIndexName);
		// getResources returns every match on the class path, so several jars may each contribute
		// an index; only finding none at all is an error.
		if(!indexes.hasMoreElements())
		{
			throw new RuntimeException("Missing resource index: "+resourceIndexName);
		}
		List<String> resourceNames = new ArrayList();
		while(indexes.hasMoreElements())
		{
			URL index = (URL)indexes.nextElement();
			InputStream is = index.openStream();
			// Each stream layer has its own finally, so the line reader, the decoder and the raw
			// stream are each passed to IOCloser even if an inner step throws.
			try {
				// Index files are decoded as UTF-8 regardless of the platform default charset.
				Reader sr = new InputStreamReader(is, "UTF-8");
				try {
					LineNumberReader reader = new LineNumberReader(sr);
					try {
						for(String line = reader.readLine(); line != null; line = reader.readLine())
						{
							// Exclusion is tested first and wins, and a null filter disables its
							// test. Example with include "job" and exclude "job_old": "jobA" is
							// kept, "job_old1" is excluded and "task1" fails the include test.
							// With no include filter, an empty line is kept and yields the bare
							// prefix.
							if(excludeLine(excludeFilter, line) || !includeLine(indexFilter, line)) continue;
							String resourceName = resourcePrefix+line;
							resourceNames.add(resourceName);
						}
					}
					finally { IOCloser.close(reader); }
				}
				finally { IOCloser.close(sr); }
			}
			finally { IOCloser.close(is); }
		}
		return resourceNames;
	}
	
	private static boolean includeLine(String indexFilter, String line)
	{
		if(indexFilter != null && !line.startsWith(indexFilter)) return false;
		return true;
	}
	
	private static boolean excludeLine(String excludeFilter, String line)
	{
		if(excludeFilter != null && line.startsWith(excludeFilter)) return true;
		return false;
	}
	
	public Iterator<String> getResourceNames()
	{
		return resourceNames.iterator();
	}
	
	public Iterator<URL> getResourceUrls()
	{
		// Each next call resolves one name through the class loader at that moment; getResource
		// gives null instead of throwing when a name does not resolve, and that null is returned
		// to the caller.
		return new IteratorWrapper(getResourceNames())
		{

			public Object next()
			{
				String resourceName = (String)super.next();
				URL url = CL.getResource(resourceName);
				return url;
			}
		};
	}
	
	/**
	 * Pairs a resource name with its open stream; close only closes the stream, which belongs to
	 * whoever holds this object.
	 */
	public static class ResourceStream
	{
		private final String name;
		private final InputStream stream;
		
		public ResourceStream(String initName, InputStream initStream)
		{
			this.name = initName;
			this.stream = initStream;
		}
		
		public String getName()
		{
			return name;
		}
		public InputStream getStream()
		{
			return stream;
		}
		public void close() throws IOException
		{
			stream.close();
		}
	}
	
	public Iterator<ResourceStream> getResourceStreams()
	{
		return new IteratorWrapper(getResourceNames())
		{

			public Object next()
			{
				String resourceName = (String)super.next();
				InputStream stream = CL.getResourceAsStream(resourceName);
				// Unlike getResourceUrls, a name that cannot be opened stops iteration with a
				// RuntimeException, and each successful next opens a new stream.
				if(stream == null) throw new RuntimeException("Missing resource: "+resourceName);
				return new ResourceStream(resourceName, stream);
			}
		};
	}

}
