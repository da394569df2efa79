/*
 * Holds the notification and the attachment map shared by notification attachment tasks, mapping
 * file path to send-as name, and offers a step that replaces that map with a single generated zip
 * file.
 */
package com.rensafen.r2w.sendemail.notification;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.EmailNotificationBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.utility.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

abstract class FillAttachmentTaskNotificationBase extends Email.FillAttachmentTask {
    private static final Logger logger = LoggerFactory.getRegisteredLogger(FillAttachmentTaskNotificationBase.class,
            "(C) Copyright 2016 Example Vendor B.V., Exampletown", "$Id$");

    protected EmailNotificationBO notification;
    protected Map<String, String> attachments;
    
    /**
     * Constructor
     */
    FillAttachmentTaskNotificationBase(EmailNotificationBO notification){
        this.notification = notification;
        this.attachments = new HashMap<String, String>();
    }
    
    /**
     * Acts only for the ATTACHMENT type when the notification asks for merging and gives a zip
     * name; in every other case the map is left as it is.
     */
    protected void mergeDocuments(AttachmentType attachmentType) {
        if(attachmentType == AttachmentType.ATTACHMENT){
            boolean doMerge = notification.isMergeDocsIntoZip();
            String zipName = notification.getZipFileName();
            if(doMerge && zipName != null) {
                File zipFile = null;
                try {
                    zipFile = FileUtil.generateZipFile(attachments);
                } catch (IOException e) {
                    // On an IOException the error is logged and the unzipped files stay in the
                    // map, because the map is only replaced when a zip file exists.
                    logger.error("Error generating zip file!", e);
                }
                if (zipFile != null) {
                    attachments = new HashMap<String, String>();
                    attachments.put(zipFile.getAbsolutePath(), FileUtil.getZipFileName(zipName));
                    // Only the generated zip's path is recorded in attachmentsToDelete; the
                    // original files it was built from are not added.
                    attachmentsToDelete.add(zipFile.getAbsolutePath());
                }
            }
        }
    }

}
