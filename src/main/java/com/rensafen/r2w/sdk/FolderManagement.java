/*
 * Creates, deletes and moves folders in one catalog through the SDK, working from lists of paths.
 * Create and delete send paths in batches of up to 1000 and log the 1-based params positions each
 * batch covers, while move makes one call per src|dest line. Each method builds the authorizing
 * Member once and reuses one request object, replacing its folder list or paths before every call.
 * Create uses the plain proxy; delete and move use the stub with the longer timeout.
 */
package com.rensafen.r2w.sdk;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest;
import com.rensafen.r2w.webservices.rwSDK.CreateFolderResponse;
import com.rensafen.r2w.webservices.rwSDK.DeleteFolderRequest;
import com.rensafen.r2w.webservices.rwSDK.DeleteFolderResponse;
import com.rensafen.r2w.webservices.rwSDK.MoveFolderRequest;
import com.rensafen.r2w.webservices.rwSDK.MoveFolderResponse;
import com.rensafen.r2w.webservices.rwSDK.RwSDKSoapBindingStub;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FolderManagement extends AbstractManagement {
  private static Logger logger = LoggerFactory.getRegisteredLogger(FolderManagement.class,
      "(C) Copyright 2016 Example Corp., Sampletown", "$Id$");

  public void createFolders(String catalogName, List<String> params) {

    // The positions logged as "line numbers" are indexes into params plus one, not lines of the
    // input file, since FileParser drops comments and blank lines.
    int totalNumberOfRecords = params.size();
    logger.info("Processing a total number of " + totalNumberOfRecords + " folders.");
    RwSDK_PortType service = getRwSDK_PortType();
    Member authorizedMember = getMember(catalogName);
    CreateFolderResponse response = new CreateFolderResponse();

    CreateFolderRequest createFolderRequest = new CreateFolderRequest();
    createFolderRequest.setAuthorizedMember(authorizedMember);
    createFolderRequest.setApplicationId("RWSDK");

    int nextStartingNumber = 1;
    int endingNumber = 0;
    int batchNumber = 1;
    List<String> folderList = new ArrayList<>();
    int failed = 0;

    for (int i=0; i<totalNumberOfRecords;i++) {

      String aPath = params.get(i);
      boolean rejected = false;
      //Paths containing a backslash or double quote, or ending with a slash, are rejected up front.

      if (aPath.contains("\\") || aPath.endsWith("/") || aPath.contains("\"")) {
        logger.error(aPath + " has special characters - /:*?\"<>| and can't be processed.");
        failed +=1;
        rejected = true;
      }

      //An expression to look for strings with special characters
      Pattern special = Pattern.compile ("[*|<>?:]");
      // Any one of * | < > ? : anywhere in the path rejects it.
      Matcher hasSpecial = special.matcher(aPath);

      if (!rejected && hasSpecial.find()) {
        logger.error(aPath + " has special characters - /:*?\"<>| and can't be processed.");
        failed +=1;
        rejected = true;
      }
      // A rejected path skips the batchNumber increment, so batchNumber counts accepted paths
      // only. Example: with three records where the second is rejected, index 0 is added, index 1
      // is skipped, and index 2 is added and sends one batch covering positions 1 to 3.
      if (rejected && (i < totalNumberOfRecords-1 || folderList.isEmpty())) {
        continue;

      } else{
        if (!rejected) {
          folderList.add(aPath);
        }
        // Sends a batch after 1000 accepted paths, or at the last record. If the last record is
        // rejected, the paths still in folderList are sent at that point.
        if (batchNumber == 1000 || batchNumber == totalNumberOfRecords || i == totalNumberOfRecords-1) {    
          endingNumber = i+1;
          // Setting the folders replaces the previous batch on the reused request, and clearing
          // folderList starts the next batch empty.
          createFolderRequest.setFolders(folderList.toArray(new String[folderList.size()]));
          folderList.clear();
          logger.info("Submitting line numbers " + nextStartingNumber + " to " + endingNumber + ".");

          try {

            response = service.createFolder(createFolderRequest);

          } catch (Exception e) {

            // A failed call counts as one failure and moves on to the next record; unlike delete
            // and move, the process keeps running.
            logger.error(e.getMessage(), e);
            failed +=1;
            continue;

          }

          if (response.getFailed() != null) {
            for (String message : response.getFailed()) {
             logger.error(message);
             }
              // The logged count becomes the service's failure count for this batch, replacing the
              // running total kept above.
              failed = response.getFailed().length;
            }
          logger.info("Processing failed for " + failed + " entries");

          // nextStartingNumber moves to the position after i; batchNumber is reset to 0 so the
          // increment below makes it 1 for the next batch.
          nextStartingNumber = i + 2;
          batchNumber = 0;
        }
        batchNumber +=1;
      }
    }
  }

  public void deleteFolders(String catalogName, List<String> params) {

    // Every path is sent as given, with no character checks.
    int totalNumberOfRecords = params.size();
    logger.info("Calling delete folder.");
    logger.info("Processing a total number of " + totalNumberOfRecords + " folders.");

    RwSDKSoapBindingStub service = getRwSDKSoapBindingStub();
    Member authorizedMember = getMember(catalogName);
    


    DeleteFolderResponse response = new DeleteFolderResponse();
    DeleteFolderRequest deleteFolderRequest = new DeleteFolderRequest();
    deleteFolderRequest.setAuthorizedMember(authorizedMember);
    deleteFolderRequest.setApplicationId("RWSDK");

    int nextStartingNumber = 1;
    int endingNumber = 0;
    int batchNumber = 1;
    List<String> folderList = new ArrayList<>();
    for (int i=0; i<totalNumberOfRecords;i++) {

      folderList.add(params.get(i));
      // With 2500 paths, batches cover positions 1 to 1000, 1001 to 2000 and 2001 to 2500:
      // batchNumber reaches 1000 at indexes 999 and 1999, and the last index closes the remainder.
      if (batchNumber == 1000 || batchNumber == totalNumberOfRecords || i == totalNumberOfRecords-1) {    
        endingNumber = i+1;
        deleteFolderRequest.setFolders(folderList.toArray(new String[folderList.size()]));
        folderList.clear();
        logger.info("Submitting line numbers " + nextStartingNumber + " to " + endingNumber + ".");

        try {

          response = service.deleteFolder(deleteFolderRequest);

        } catch (Exception e) {
          logger.error(e.getMessage(), e);
          // Any failed call ends the process with exit code -1, so later batches are not sent.
          System.exit(-1);
        }

        int failed = 0;
        if (response.getFailed() != null) {
          for (String message : response.getFailed()) {
            logger.error(message);
          }
          failed = response.getFailed().length;
        }
        logger.info("Processing failed for " + failed + " entries");

        nextStartingNumber = i + 2;
        batchNumber = 0;

      }
      batchNumber +=1;
    }
  }

  /**
   * Each line must be src|dest; fields after the second are ignored, and fewer than two fields
   * throw ArrayIndexOutOfBoundsException.
   */
  public boolean moveFolders(String catalogName, List<String> params) {

    RwSDKSoapBindingStub service = getRwSDKSoapBindingStub();
    Member authorizedMember = getMember(catalogName);

    MoveFolderRequest moveFolderRequest = new MoveFolderRequest();
    moveFolderRequest.setAuthorizedMember(authorizedMember);
    moveFolderRequest.setApplicationId("RWSDK");

    List<String> failures = new ArrayList<>();
    Iterator<String> i = params.iterator();
    while (i.hasNext()) {

      String line = i.next();
      String[] splitLine = splitString(line);
      // The same request object is reused, so each call overwrites both paths with those from the
      // current line.
      moveFolderRequest.setSrcFolderPath(splitLine[0]);
      moveFolderRequest.setDestFolderPath(splitLine[1]);
      MoveFolderResponse response = null;
      try {
        response = service.moveFolder(moveFolderRequest);
      } catch (Exception e) {
        logger.error("Caught exception: " + e.getMessage());
        // TODO: decide a retry strategy?
        System.exit(-1);
      }

      String[] failed = response.getFailed();
      if (failed != null) {
        logger.info("failed array has " +  failed.length + " entries");
        // Failure messages from all calls are gathered and logged together after the last call;
        // the method returns true either way.
        failures.addAll(Arrays.asList(failed));
      } else {
        logger.info("no failures detected");
      }
    }
    logger.info("Successfully called moveFolder.");
    if (!failures.isEmpty()) {
      logger.error("Processing failed for " + failures.size() + " entries");
      for (String failure : failures) {
        logger.error(failure); 
      }
    }
    return true;
  }
}
