/*
 * Holds two strings fixed at construction, a reporting URL and a templates directory, and returns
 * them through getters; it is Serializable, so it can be stored or sent whole.
 */
package com.rensafen.r2w.service.reporting.helper;

import java.io.Serializable;

public class ReportingConfiguration implements Serializable {

    private static final long serialVersionUID = -3658714745703769502L;

    private final String reportingUrl;
    private final String reportingTemplatesDirectory;
    
    public ReportingConfiguration(String reportingUrl, String reportingTemplatesDirectory) {
        this.reportingUrl                   = reportingUrl;
        this.reportingTemplatesDirectory    = reportingTemplatesDirectory;
    }
    
    /**
     * Returns the value given as the constructor's reportingUrl argument, even though the getter's
     * name differs from the field's.
     */
    public String getReportingServiceUrl() {
        return reportingUrl;
    }

    public String getReportingTemplatesDirectory() {
        return reportingTemplatesDirectory;
    }

}
