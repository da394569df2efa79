/*
 * Reads a text file into a list of its non-comment, non-blank lines for the management classes to
 * split and process, and ends the process with exit code -1 when no lines remain.
 */
package com.rensafen.r2w.sdk;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileParser {
  private static Logger logger = LoggerFactory.getRegisteredLogger(FileParser.class,
      "(C) Copyright 2016 Example Corp., Sampletown", "$Id$");
  
  public static List<String> parseInputFile(String pathToFile) {
    List<String> output = new ArrayList<>();
    String line = null;
    BufferedReader br = null;
    FileReader fr = null;
    try {
      // FileReader decodes the file with the platform default charset.
      fr = new FileReader(pathToFile);
      br = new BufferedReader(fr);
      
      while ((line = br.readLine()) != null) {
        // Skips only lines starting with "#" and truly empty lines; a line of spaces is kept as a
        // record.
        if (line.startsWith("#") || line.length() == 0) {
          continue;
        }
        output.add(line);
      }
    } catch (Exception e) {
      // A read error is logged and the lines read so far are kept, so a partly read file is
      // returned rather than dropped.
      logger.error(e.getMessage(), e);
    } finally {
      try {
        if (br != null) {
          br.close();
        }
        if (fr != null) {
          fr.close();
        }
      } catch (IOException e) {
        logger.error(e.getMessage(), e);
      }
    }
    // A missing file, a read failure before any record, or a file holding only comments and blank
    // lines all end here with exit code -1.
    if (output.isEmpty()) {
      logger.error("The input file does not contain any records.");
      System.exit(-1);
    }
    return output;
  }
}
