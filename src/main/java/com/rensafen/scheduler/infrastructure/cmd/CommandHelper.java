package com.rensafen.scheduler.infrastructure.cmd;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.io.IOCloser;
import com.rensafen.scheduler.infrastructure.io.RunnableBufferedStreamReader;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.util.StreamCopy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>Title: CommandHelper</p>
 */
public class CommandHelper
{
  private static final Logger log
    = LoggerFactory.getRegisteredLogger(
        CommandHelper.class,
        "(C) Copyright 2009-2015 Example Corp., Sampletown",
        "$Id: CommandHelper.java 80333 2015-01-01 21:40:00Z asmith $");

  /**
   * Executes a command with the given environment and no standard input.
   *
   * @param cmd the command and its arguments
   * @param env the environment, or null to inherit it
   * @return the exit code, standard output and standard error of the command
   */
  public static ProcessReturnStatus runCommand( String[] cmd, String[] env )
    throws IOException
  {
    return runCommand( cmd, env, null, true, true );
  }

  /**
   * Runs a command, optionally feeding "in" to its standard input, and returns the exit code and
   * captured output. The two flags choose whether the caller's stream and the process input are
   * closed after copying.
   */
  public static ProcessReturnStatus runCommand( String[] cmd,
                                                String[] env,
                                                InputStream in,
                                                boolean closeProcess,
                                                boolean closeInput )
    throws IOException
  {
    final boolean trace = log.isDebugEnabled();
    if( trace )
    {
      log.debug( "Executing command " + CollectionUtil.arrayToString(cmd)
        + " Environment " +  CollectionUtil.arrayToString(env) + "stdin: " + in );
    }
    final Process p = Runtime.getRuntime().exec( cmd, env );
    final InputStream stdoutStream = p.getInputStream();
    final InputStream stderrStream = p.getErrorStream();
    final OutputStream stdinStream = p.getOutputStream();

    // Drain stdout and stderr in the background
    final RunnableBufferedStreamReader rOut = new RunnableBufferedStreamReader(
      "stdout", stdoutStream, log );
    final RunnableBufferedStreamReader rErr = new RunnableBufferedStreamReader(
      "stderr", stderrStream, log );
    // Both readers start before any input is written, so a process that fills its output pipes
    // cannot block while stdin is being fed.
    rOut.startReading();
    rErr.startReading();

    // With no input stream nothing is written, and stdin is closed at once so the command sees
    // end of input.
    if( in != null )
    {
      try
      {
        StreamCopy.DEFAULT_COPIER.streamCopy( in, stdinStream );
      }
      finally
      {
        // Close the caller's input stream only when asked to
        if( closeInput )
        {
          IOCloser.close( in );
        }

        // Close the process's standard input when asked to
        if( closeProcess )
        {
          IOCloser.close( stdinStream );
        }

      }
    }
    else
    {
      close( stdinStream );
    }

    int ret;
    try
    {
      // An interrupt while waiting is reported as exit code -1
      ret = p.waitFor();
    }
    catch( InterruptedException e )
    {
      // The interrupt is not rethrown, so callers see only the exit code -1.
      ret = -1;
      if( trace )
      {
        log.debug( "Error interrupted waiting for " + CollectionUtil.arrayToString(cmd)
                     + " to terminate", e );
      }
    }
    finally
    {
      // Readers are stopped and all three pipes closed whether the wait ended normally or was
      // interrupted.
      rOut.stopReading();
      rErr.stopReading();
      close( stdoutStream );
      close( stderrStream );
      close( stdinStream );
    }
    if( trace )
    {
      log.debug( "Executed command (" + CollectionUtil.arrayToString(cmd)
                   + ") exited with " + ret
                   + ", stdout=" + rOut.getOutput()
                   + " stderr=" + rErr.getOutput() );
    }
    // Output is taken after the readers were stopped, so it holds what they had read by then.
    return new ProcessReturnStatus( ret, rOut.getOutput(), rErr.getOutput() );
  }

  /**
   * Close failures are only logged at debug level so cleanup never throws.
   */
  private static void close( InputStream stream )
  {
    try
    {
      stream.close();
    }
    catch( IOException e )
    {
      log.debug( "Couldn't close stream", e );
    }
  }

  private static void close( OutputStream stream )
  {
    try
    {
      stream.close();
    }
    catch( IOException e )
    {
      log.debug( "Couldn't close stream", e );
    }
  }
}
