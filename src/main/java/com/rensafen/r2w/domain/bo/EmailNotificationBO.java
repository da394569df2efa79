/*
 * Extends the base notification data with the to, from and cc addresses, an external report's
 * name, path and description, and zip options. initFromBase turns a base object into a full
 * notification by copying the base fields; the caller then fills in the rest through the setters.
 */
package com.rensafen.r2w.domain.bo;

public class EmailNotificationBO extends BaseEmailNotificationBO {

    private String toAddress;
    private String fromAddress;
    private String ccAddress;
    private String externalReportName;
    private String externalReportPath;
    private String externalReportDescription;
    private boolean mergeDocsIntoZip;
    private String zipFileName;

    public EmailNotificationBO() {
        super();
    }

    /**
     * Copies the template, document ids and attachment type by reference, so the new object shares
     * the same docIds array with the base. Every other field stays null or false. A null baseBO
     * throws NullPointerException.
     */
    public static EmailNotificationBO initFromBase(BaseEmailNotificationBO baseBO) {
        EmailNotificationBO bo = new EmailNotificationBO();
        bo.setTemplate(baseBO.getTemplate());
        bo.setDocIds(baseBO.getDocIds());
        bo.setAttachmentType(baseBO.getAttachmentType());
        return bo;
    }

    public String getToAddress() {
        return toAddress;
    }

    /**
     * The address is stored exactly as given; nothing here checks its format.
     */
    public void setToAddress(String to) {
        this.toAddress = to;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String from) {
        this.fromAddress = from;
    }

    public String getCcAddress() {
        return ccAddress;
    }

    public void setCcAddress(String cc) {
        this.ccAddress = cc;
    }

    public String getExternalReportName() {
        return externalReportName;
    }

    public void setExternalReportName(String externalReportName) {
        this.externalReportName = externalReportName;
    }

    public String getExternalReportPath() {
        return externalReportPath;
    }

    public void setExternalReportPath(String externalReportPath) {
        this.externalReportPath = externalReportPath;
    }

    public String getExternalReportDescription() {
        return externalReportDescription;
    }

    public void setExternalReportDescription(String externalReportDescription) {
        this.externalReportDescription = externalReportDescription;
    }

    public boolean isMergeDocsIntoZip() {
        return mergeDocsIntoZip;
    }

    /**
     * Only stores the flag; any zipping is done by whatever code reads it.
     */
    public void setMergeDocsIntoZip(boolean mergeDocsIntoZip) {
        this.mergeDocsIntoZip = mergeDocsIntoZip;
    }

    public String getZipFileName() {
        return zipFileName;
    }

    public void setZipFileName(String zipFileName) {
        this.zipFileName = zipFileName;
    }
}
