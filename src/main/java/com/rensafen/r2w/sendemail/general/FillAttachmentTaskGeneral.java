/*
 * Supplies the attachment map and the attachment log details for the two e-mail kinds. The Sync
 * task adds no attachments, returns null from getAttachments and leaves the log data untouched.
 * The ToolsBundler task acts only when the notification's attachment type is NONE: it checks the
 * notification's file path with FilePathValidator, together with its hive path, and maps the path
 * to its file name. Any other type gives an empty map. Its log step records the attachment type
 * and the definition's document info.
 */
package com.rensafen.r2w.sendemail.general;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.utility.FilePathValidator;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

class FillAttachmentTaskGeneral {
    static class Sync extends Email.FillAttachmentTask {

        @Override
        protected Map<String, String> getAttachments(Email.EmailDefinitionData emailDefData) {
            // Null rather than an empty map, unlike ToolsBundler, which returns a map or throws.
            return null;
        }

        @Override
        protected void setLogAttachmentData(Email.EmailDefinitionData emailDefData) {
        }

    }

    static class ToolsBundler extends Email.FillAttachmentTask {
        private NotificationBO notification;

        ToolsBundler(NotificationBO notification) {
            this.notification = notification;
        }

        @Override
        protected Map<String, String> getAttachments(Email.EmailDefinitionData emailDefData) {
            // Keyed by full path, so this task adds at most one entry, and the map stays empty for
            // any type other than NONE.
            Map<String, String> attachments = new HashMap<>();
            AttachmentType attachmentType = notification.getAttachmentType();

            if (attachmentType == AttachmentType.NONE) {
            	// Getting path from notification
            	String filePath = notification.getFilePath();
            	//Getting hivepath from notification
            	String hivePath = notification.getHivePath();
            	//Checking validation of filepath and hive path
				if (FilePathValidator.isValidPath(filePath) && FilePathValidator.isHivePathExists(filePath, hivePath)) {
					// The path is both the map key and the source of the file name,
					// e.g. "/data/Report.PDF" gives key "/data/Report.PDF" and name "Report.PDF".
					Path p = Paths.get(filePath);
					String fileName = p.getFileName().toString();
					attachments.put(filePath, fileName);
				}

				else {
					// A path failing either check stops the whole step with an unchecked
					// InvalidPathException that carries the rejected path as its input.
					throw new InvalidPathException(filePath, " Directory traversal found, Invalid file path ");
				}
            }

            return attachments;
        }

        @Override
        protected void setLogAttachmentData(Email.EmailDefinitionData emailDefData) {
            // Stored as the enum constant's string form, e.g. NONE.
            emailDefData.getLogInfo().setAttachmentType(notification.getAttachmentType().toString());
            emailDefData.getLogInfo().setMulitplePublicationInfo(emailDefData.getDocInfoForLogging());
        }
    }
}
