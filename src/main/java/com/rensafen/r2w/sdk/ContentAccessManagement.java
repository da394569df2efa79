/*
 * Turns pipe-delimited lines into ContentAccess entries and grants or removes them for one
 * catalog, with a single SDK call per method. Each method gets a proxy and the authorizing Member
 * from AbstractManagement and maps every line to a Folder and a target Member. It sends all
 * entries in one request and logs each failure message the service returns. A call that throws
 * ends the process with exit code -1; otherwise both methods return true whatever the service
 * reported.
 */
package com.rensafen.r2w.sdk;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.services.ws.rwTypes.Folder;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.webservices.rwSDK.ContentAccess;
import com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessRequest;
import com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessResponse;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType;
import com.rensafen.r2w.webservices.rwSDK.SetContentAccessRequest;
import com.rensafen.r2w.webservices.rwSDK.SetContentAccessResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentAccessManagement extends AbstractManagement {

  /**
   * Hides the inherited logger so this class logs under its own registration.
   */
  private static Logger logger = LoggerFactory.getRegisteredLogger(ContentAccessManagement.class,
      "(C) Copyright 2016 Example Corp., Sampletown", "$Id$");

  /**
   * Each line must hold eight fields in the order
   * loginId|type|domain|folderPath|includeSubFolders|contentAccess|delegateAccess|propagative.
   * Fewer fields, including trailing empty fields dropped by splitString, throw
   * ArrayIndexOutOfBoundsException before any call is made.
   */
  public boolean setContentAccess(String catalogName, List<String> params) {
    SetContentAccessResponse response = null;

    RwSDK_PortType service = getRwSDK_PortType();
    Member authorizedMember = getMember(catalogName);

    List<ContentAccess> contentAccessList = new ArrayList<>();
    int count = 0;
    Iterator<String> i = params.iterator();
    while (i.hasNext()) {

      String line = i.next();
      String[] splitLine = splitString(line);
      // count rises before the fields are read, and no line is skipped, so it ends equal to
      // params.size(); an empty params list still sends a request with no entries.
      count++;
      String loginId = splitLine[0];
      String type = splitLine[1];
      String domain = splitLine[2];            
      String folderPath = splitLine[3];
      String includeSubFolders = splitLine[4];
      String contentAccess = splitLine[5];
      String delegateAccess = splitLine[6];
      String propagative = splitLine[7];

      Folder folder = new Folder();
      folder.setPath(folderPath);
      Member member = new Member();
      member.setName(loginId);
      member.setCatalogName(catalogName);
      // The target member gets an empty email, while the authorizing member comes from getMember.
      member.setEmail("");
      member.setDomain(domain);
      member.setType(type);

      ContentAccess contentAccessObject = new ContentAccess();
      contentAccessObject.setAccessPermissions(contentAccess);
      contentAccessObject.setFolder(folder);
      contentAccessObject.setMember(member);
      // Boolean.parseBoolean yields true only for "true" in any case, so "Y" here gives false,
      // unlike includeSubFolders, which goes through getIncludeSubFolders.
      contentAccessObject.setIsPropagative(Boolean.parseBoolean(propagative));
      contentAccessObject.setIncludeSubFolder(getIncludeSubFolders(includeSubFolders));
      contentAccessObject.setDelegatePermissions(delegateAccess);
      contentAccessList.add(contentAccessObject);
    }
    SetContentAccessRequest contentAccessRequest = new SetContentAccessRequest();
    contentAccessRequest.setApplicationId("RWSDK");
    contentAccessRequest.setAuthorizedMember(authorizedMember);
    // Nothing is batched: the whole list goes into this one request and a single setContentAccess
    // call.
    contentAccessRequest.setContentAccess(contentAccessList.toArray(new ContentAccess[contentAccessList.size()]));

    logger.info("Added a total of " + count + " valid entries. Calling the SDK now");
    try {
      response = service.setContentAccess(contentAccessRequest);
    } catch (Exception e) {
      logger.error("Caught exception: " + e.getMessage());
      // TODO: decide a retry strategy?
      System.exit(-1);
    }
    logger.info("Successfully called setContentAccess.");

    int failed = 0;
    // A null failed array counts as zero failures; otherwise each message is logged and the count
    // is the array length.
    if (response.getFailed() != null) {
      for (int j = 0; j < response.getFailed().length; j++) {
       logger.info(response.getFailed(j));
      }
      failed = response.getFailed().length;
    }

    logger.info("Processing failed for " + failed + " entries");
    return true;
  }

  /**
   * Lines need only five fields, loginId|type|domain|folderPath|includeSubFolders; any further
   * fields are ignored.
   */
  public boolean removeContentAccess(String catalogName, List<String> params) {
    RemoveContentAccessResponse response = null;

    RwSDK_PortType service = getRwSDK_PortType();
    Member authorizedMember = getMember(catalogName);

    List<ContentAccess> contentAccessList = new ArrayList<>();
    int count = 0;
    Iterator<String> i = params.iterator();
    while (i.hasNext()) {

      String line = i.next();
      String[] splitLine = splitString(line);
      count++;
      String loginId = splitLine[0];
      String type = splitLine[1];
      String domain = splitLine[2];            
      String folderPath = splitLine[3];
      String includeSubFolders = splitLine[4];

      Folder folder = new Folder();
      folder.setPath(folderPath);
      Member member = new Member();
      member.setName(loginId);
      member.setCatalogName(catalogName);
      member.setEmail("");
      member.setDomain(domain);
      member.setType(type);
      ContentAccess contentAccessObject = new ContentAccess();
      contentAccessObject.setFolder(folder);
      contentAccessObject.setMember(member);
      contentAccessObject.setIncludeSubFolder(getIncludeSubFolders(includeSubFolders));
      // Permissions are not read from the line for removal, so both are set to the literal "NA".
      contentAccessObject.setAccessPermissions("NA");
      contentAccessObject.setDelegatePermissions("NA");
      contentAccessList.add(contentAccessObject);
    }
    RemoveContentAccessRequest contentAccessRequest = new RemoveContentAccessRequest();
    contentAccessRequest.setApplicationId("RWSDK");
    contentAccessRequest.setAuthorizedMember(authorizedMember);
    contentAccessRequest.setContentAccess(contentAccessList.toArray(new ContentAccess[contentAccessList.size()]));

    logger.info("Received a total of " + count+ " valid entries. Calling the SDK now");
    try {
      response = service.removeContentAccess(contentAccessRequest);
    } catch (Exception e) {
      logger.error("Caught exception: " + e.getMessage());
      // TODO: decide a retry strategy?
      System.exit(-1);
    }
    logger.info("Successfully called removeContentAccess.");
    int failed = 0;
    if (response.getFailed() != null) {
      for (int j = 0; j < response.getFailed().length; j++) {
        logger.info(response.getFailed(j));
      }
      failed = response.getFailed().length;

    }
    logger.info("Processing failed for " + failed + " entries");
    return true;
  }

  private static boolean getIncludeSubFolders(String incl) {

    // Only "Y" or "y" maps to true; any other text, such as "yes" or "N", gives false, and a null
    // argument throws NullPointerException.
    if (incl.equalsIgnoreCase("Y")) {
      return true; 
    }
    return false;
  }
}
