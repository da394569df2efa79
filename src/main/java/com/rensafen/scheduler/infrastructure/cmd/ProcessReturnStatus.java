package com.rensafen.scheduler.infrastructure.cmd;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * <p>This class is returned by running a shell script. It contains the standard output,
 * standard error and return code.</p>
 */
public class ProcessReturnStatus
{
  /**
   * Registers this class's version information once, when the class is loaded.
   */
  static final Versions VERSION_ProcessReturnStatus = Versions
    .register( com.rensafen.scheduler.infrastructure.cmd.ProcessReturnStatus.class,
               "(C) Copyright 2008-2015 Example Corp., Sampletown",
               "$Id: ProcessReturnStatus.java 80333 2015-01-01 21:40:00Z asmith $" );
  private final int exitCode;
  private final String stdout;
  private final String stderr;

  /**
   * Immutable holder; the strings are stored as given and may be null.
   */
  public ProcessReturnStatus( int newExitCode, String newStdout, String newStderr )
  {
    exitCode = newExitCode;
    stdout = newStdout;
    stderr = newStderr;
  }

  /**
   * @return Returns the exit code coming from the shell command.
   */
  public int getExitCode()
  {
    return exitCode;
  }

  /**
   * @return Returns the standard output from the shell command.
   */
  public String getStdout()
  {
    return stdout;
  }

  /**
   * @return Returns the standard error from the shell command.
   */
  public String getStderr()
  {
    return stderr;
  }
}
