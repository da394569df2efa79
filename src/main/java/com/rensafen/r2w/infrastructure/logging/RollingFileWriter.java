package com.rensafen.r2w.infrastructure.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Rolling file writer. When the size of the file is reached, this file will rollover. A backup copy is made and a new
 * file is started. The number of backup copies can be configured using the Backup setting.
 */
public class RollingFileWriter
                extends Writer
{

  private static final long DEFAULFILETSIZE = 10485760; // 10 MB

  private static final int DEFAULTBACKUPFILES = 1; // default one backup

  private long fileSize;

  private int backupFiles;

  private String fileName;

  private Writer logWriter;

  private long currentCount;

  /**
   * Construct the a RollingFileWriter using 'newFileName' as the basis of all log files that are written. Default
   * fileSize is 10 MB, default amount of backups is 1.
   * 
   * @param newFileName
   *          The path of and to the file to write output to.
   * @exception IOException
   *              Will be thrown if it is not possible to write at the existing Writer to write to.
   */
  public RollingFileWriter(String newFileName)
                  throws IOException
  {

    this.fileSize = DEFAULFILETSIZE;
    this.backupFiles = DEFAULTBACKUPFILES;

    this.fileName = newFileName;
    setFile(newFileName, true);
  }

  public void setBackupFiles(int newBackupFiles)
  {
    this.backupFiles = newBackupFiles;
  }

  public void setFileSize(long newFileSize)
  {
    this.fileSize = newFileSize;
  }

  public long getFileSize()
  {
    return this.fileSize;
  }

  public int getBackupFiles()
  {
    return this.backupFiles;
  }

  private void rollOver()
                  throws IOException
  {
    boolean append = false;
    // With backupFiles 3: name.3 is deleted, name.2 becomes name.3, name.1 becomes name.2, and
    // name becomes name.1. With zero or fewer backups the current file is simply truncated.
    if (this.backupFiles > 0)
    {
      // log files will be filename.[1..backupcount]

      // Rename fileName to filename.1
      // Open a new Writer to filename

      File file = new File(this.fileName + "." + this.backupFiles);
      if (file.exists())
      {
        // The oldest backup is deleted so the rename into its slot can succeed.
        file.delete();
      }

      // For i = backupcount-1 to 1, rename filename.i to filename.(i+1)
      for (int counter = this.backupFiles - 1; counter > 0; counter--)
      {
        file = new File(this.fileName + "." + counter);
        if (file.exists())
        {
          File rename = new File(this.fileName + "." + (counter + 1));
          file.renameTo(rename);
        }
      }

      // Rename fileName to filename.1
      file = new File(this.fileName);
      if (file.exists())
      {
        File rename = new File(this.fileName + ".1");
        // The writer is closed first, as some platforms refuse to rename an open file.
        flush();
        close();
        this.logWriter = null;
        // If the rename fails, the current file is kept and appended to.
        append = !file.renameTo(rename);
      }
    }

    // setFile closes the old writer if it is still open
    setFile(this.fileName, append);
  }

  private void setFile(String name, boolean append)
                  throws IOException
  {
    // Closes the previous writer before opening the new file. close() does not null the field, so
    // a failed open leaves the closed writer in place.
    flush();
    close();

    File logFile = new File(name);
    this.logWriter = new FileWriter(logFile, append);

    // Appending starts counting at the existing file size, so a reopened file rolls over at the
    // same limit.
    this.currentCount = logFile.length();
  }

  /**
   * Close the file writer.
   * 
   * @exception IOException
   *              Will be thrown if it is not possible to write at the existing Writer to write to.
   */
  @Override
  public void close()
                  throws IOException
  {
    if (this.logWriter != null)
      this.logWriter.close();
  }

  /**
   * Flush the written data to the writer.
   * 
   * @exception IOException
   *              Will be thrown if it is not possible to write at the existing Writer to write to.
   */
  @Override
  public void flush()
                  throws IOException
  {
    if (this.logWriter != null)
      this.logWriter.flush();
  }

  /**
   * Write the given characters in the character buffer until the length len is reached, starting at the given offset.
   * 
   * @param cBuf
   *          The character buffer to write from.
   * @param off
   *          The offset to start writing from.
   * @param len
   *          The length of characters to be written.
   * @exception IOException
   *              Will be thrown if it is not possible to write at the existing Writer to write to.
   */
  @Override
  public void write(char[] cBuf,
                    int off,
                    int len)
                  throws IOException
  {

    // roll over once the written size reaches the file size
    this.logWriter.write(cBuf, off, len);
    // Counts chars rather than bytes, so the size on disk can exceed fileSize for multi-byte
    // encodings.
    this.currentCount += len;

    // Checked after the write, so a file may end up one write larger than fileSize.
    if (this.currentCount >= this.fileSize)
      rollOver();
  }

}
