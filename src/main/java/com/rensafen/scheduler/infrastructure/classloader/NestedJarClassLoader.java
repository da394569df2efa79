/*
 * Loads classes from jars that sit inside other jars, which a plain URLClassLoader cannot read. At
 * construction each nested-jar URL is scanned, and the URL that holds each class file is recorded.
 * Later, findClass reopens that URL's stream, walks to the matching entry and defines the class
 * from its bytes. If that fails, it falls back to the standard URL lookup. loadClass keeps the
 * usual parent-first order, and ClassLoader reaches this findClass only when the parent cannot
 * supply the class.
 */
package com.rensafen.scheduler.infrastructure.classloader;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * <p>Title: NestedJarClassLoader</p>
 */
public class NestedJarClassLoader extends URLClassLoader
{

  private static final Logger log = LoggerFactory.getRegisteredLogger(
    NestedJarClassLoader.class,
    "(C) Copyright 2015 Example Corp., Sampletown",
    "$Id: NestedJarClassLoader.java 82840 2015-06-03 06:13:34Z jdoe $");

  /**
   * Maps a class-file entry name such as "com/a/B.class" to the nested-jar URL holding it. It is
   * filled only during construction and only read afterwards.
   */
  private final Map<String, URL> mappings = new HashMap<>();

  public NestedJarClassLoader( URL[] urls )
  {
    super( urls );
    // The scan runs after super registers the URLs, so mappings is complete before any class can
    // be requested.
    scanURLS( urls );
  }

  public NestedJarClassLoader( URL[] urls, ClassLoader parent )
  {
    super( urls, parent );
    scanURLS( urls );
  }

  private void scanURLS( URL[] urls )
  {
    if( urls == null )
    {
      return;
    }
    for( int counter = 0; counter < urls.length; counter++ )
    {
      URL url = urls[counter];

      String fullpath = url.toString();
      // Only nested-jar URLs pass this test, for example "jar:file:/app.jar!/lib/inner.jar". Plain
      // jar or directory URLs are left to URLClassLoader.
      if( fullpath.startsWith( "jar:" ) && fullpath.indexOf( "!" ) != -1
        && fullpath.endsWith( ".jar" ) )
      {
        try
        {
          JarInputStream jis = new JarInputStream( url.openStream() );
          try
          {
            JarEntry entry;
            while( ( entry = jis.getNextJarEntry() ) != null )
            {
              if( entry.getName().endsWith( ".class" ) )
              {
                // If two nested jars hold the same entry, the later URL in the array replaces the
                // earlier one.
                mappings.put( entry.getName(), url );
              }
            }
          }
          finally
          {
            jis.close();
          }
        }
        catch( IOException ex )
        {
          // An unreadable jar is logged and skipped, and the loader is still built from the rest.
          log.warn( "Could not open nested jar " + url.toString(), ex );
        }
      }
    }
  }

  protected synchronized Class loadClass( String name,
                                          boolean resolve )
    throws ClassNotFoundException
  {
    Class result = findLoadedClass( name );
    if( result == null )
    {
      // For a class that is not already loaded, the inherited lookup asks the parent first and
      // then calls this class's findClass.
      result = super.loadClass( name, resolve );
    }
    if( result == null )
    {
      try
      {
        result = findClass( name );
      }
      catch( ClassNotFoundException ex )
      {
        // we tried
      }
    }
    return result;
  }

  protected Class findClass( String name )
    throws ClassNotFoundException
  {
    // Converts the binary name to the entry name recorded during the scan: "com.a.B" becomes
    // "com/a/B.class".
    String filename = name.replaceAll( "\\.", "/" ) + ".class";
    URL url = mappings.get( filename );
    if( url != null )
    {
      try
      {
        JarInputStream jis = new JarInputStream( url.openStream() );
        try
        {
          JarEntry entry;
          while( ( entry = jis.getNextJarEntry() ) != null )
          {
            if( entry.getName().equals( filename ) )
            {
              // When known, the entry size is taken as the exact byte count of the class file;
              // otherwise the entry is read to its end.
              int length = (int)entry.getSize();
              if( length < 0 )
              {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunkBytes = new byte[4096];
                int n;
                while( ( n = jis.read( chunkBytes ) ) != -1 )
                {
                  buffer.write( chunkBytes, 0, n );
                }
                byte[] all = buffer.toByteArray();
                return defineClass( name, all, 0, all.length );
              }
              // With a known size, the loop fills exactly that many bytes before defining the
              // class.
              byte[] bytes = new byte[length];
              int read = 0;
              while( read < length )
              {
                int chunk = jis.read( bytes, read, ( length - read ) );
                if( chunk > 0 )
                {
                  read += chunk;
                }
              }
              return defineClass( name, bytes, 0, bytes.length );
            }
          }
        }
        finally
        {
          jis.close();
        }
      }
      catch( IOException ex )
      {
        log.warn( "Could not open nested jar " + url.toString(), ex );
      }
    }

    // Reached when no mapping exists, the entry is not found in the stream, or reading fails.
    return super.findClass( name );
  }
}
