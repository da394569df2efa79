/*
 * Holds one prepared email for sending: the definition and log info objects taken by reference
 * from the populated definition data, plus its catalog name.
 */
package com.rensafen.r2w.sendemail;

import java.util.List;

public class EmailData {
    private EmailDefinition emailDefinition;
    private EmailLogInfo emailLoginfo;
    private String catalogName;
    private List<String> attachmentsToDelete;

    public EmailData(Email.GetEmailDefinitionData emailDefData) {
        emailDefinition = emailDefData.getDefinition();
        emailLoginfo = emailDefData.getLogInfo();
        // The cleansed catalog name is read once here, so later changes to the template data do
        // not reach this object.
        catalogName = emailDefData.getCatalogName();
    }

    public List<String> getAttachmentsToDelete() {
        return attachmentsToDelete;
    }

    public EmailDefinition getEmailDefinition() {
        return emailDefinition;
    }

    public EmailLogInfo getEmailLoginfo() {
        return emailLoginfo;
    }

    public String getCatalogName() {
        return catalogName;
    }

}
