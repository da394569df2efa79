/*
 * Base class for the email setup classes, which build one email from a chain of tasks that share a
 * single EmailDefinitionData. The constructor creates that data with a new EmailDefinition and
 * EmailLogInfo and registers only the FILL_BASE task. Subclasses must put tasks for the other four
 * TaskItem keys before getPopulatedEmailDefinitionData is called. Temporary attachment paths and
 * the template are removed through the delete methods after use.
 */
package com.rensafen.r2w.sendemail;

import com.rensafen.r2w.domain.bo.BaseEmailNotificationBO;
import com.rensafen.r2w.infrastructure.exception.service.EmailTemplateServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSetupEmail implements Email.Operations {
    private static final Logger logger = LoggerFactory.getRegisteredLogger(
            AbstractSetupEmail.class, "(C) Copyright 2016 Example Company, Example City",
            "$Id$");
    private TemplateData templateData;
    /**
     * Paths of uncrunched temporary copies; subclasses add to it, and deleteTempAttachments
     * removes the files.
     */
    protected List<String> attachmentsToDelete;
    private Email.EmailDefinitionData emailDefData;
    protected Map<TaskItem, Email.EmailTask> taskMap;

    /**
     * values() returns constants in declaration order, which sets the order in which tasks fill
     * the definition.
     */
    public enum TaskItem {  // the order is important
        FILL_BASE, FILL_ADDRESS, FILL_SUBJECT, FILL_BODY, FILL_ATTACHMENT
    }

    protected AbstractSetupEmail(TemplateData templateData, BaseEmailNotificationBO notification) {
        this.templateData = templateData;
        EmailDefinition definition = new EmailDefinition();
        EmailLogInfo logInfo = new EmailLogInfo();
        emailDefData = new Email.EmailDefinitionData(definition, logInfo, templateData);
        attachmentsToDelete = new ArrayList<String>();
        taskMap = new HashMap<TaskItem, Email.EmailTask>();
        taskMap.put(TaskItem.FILL_BASE, new Email.BaseDefinitionTask());
    }

    @Override
    public void deleteTempAttachments() {
        //remove any attachments that had to be uncrunched
        if (attachmentsToDelete != null) {
            for (String attachment : attachmentsToDelete) {
                File file = new File(attachment);
                if (file != null) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void deleteTempTemplate() {
        try {
            templateData.deleteTemporaryTemplate();
        } catch (EmailTemplateServiceException e) {
            logger.error("Unable to delete temporary template: " + e.getMessage(), e);
        }
    }

    public List<String> getTempAttachments() {
        return attachmentsToDelete;
    }

    /**
     * A TaskItem with no entry in taskMap makes get return null, and the next call throws
     * NullPointerException; the first FailToSendEmailException stops the remaining tasks.
     */
    protected Email.EmailDefinitionData getPopulatedEmailDefinitionData() throws Email.FailToSendEmailException {
        for (TaskItem taskItem : TaskItem.values()) {
            Email.EmailTask task = taskMap.get(taskItem);
            task.populateDefinition(emailDefData);
        }
        return emailDefData;
    }

}
