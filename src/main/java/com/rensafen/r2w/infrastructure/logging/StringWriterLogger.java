package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.logging.enumeration.Level;

import java.io.StringWriter;
import java.io.Writer;

public class StringWriterLogger extends WriterLogger
{
  public StringWriterLogger()
  {
    // Output collects in memory and can be read back through getStringWriter or getStringBuffer.
    super(new StringWriter());
  }

  public StringWriterLogger(Level newLevel, String newCategory)
  {
    super(new StringWriter(), newLevel, newCategory, true);
  }

  public StringWriterLogger(Level newLevel,
                            String newCategory,
                            boolean newAutoFlush)
  {
    super(new StringWriter(), newLevel, newCategory, newAutoFlush);
  }

  public StringWriter getStringWriter()
  {
    Writer w = getWriter();
    // This cast holds only while the writer set by these constructors has not been replaced.
    return (StringWriter)w;
  }

  /**
   * Closing a StringWriter has no effect, so the buffer can still be read afterwards.
   */
  public void close()
  {
    // nearly nothing to do. Allow the GC to get the writer.
    flush();
    try
    {
      getStringWriter().close();
    }
    catch (Exception e)
    {
      // ignore
    }
  }

  /**
   * accessor to internal buffer prefer get buffer than call getString since this way only a single tiny object is
   * created
   * 
   * @return the internal buffer
   */
  public StringBuffer getStringBuffer()
  {
    StringWriter sw = getStringWriter();
    // This is the live buffer, not a copy, so later logging changes what the caller sees.
    return sw.getBuffer();
  }

}
