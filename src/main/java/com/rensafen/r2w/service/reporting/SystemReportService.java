package com.rensafen.r2w.service.reporting;

import com.rensafen.r2w.component.reporting.SystemReportDefinition;
import com.rensafen.r2w.component.reporting.SystemReportDefinitionTransformer;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewSystemReportsAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.RWReportingPersistenceException;
import com.rensafen.r2w.infrastructure.exception.service.RWReportingServiceException;
import com.rensafen.r2w.infrastructure.exception.service.ReportingServiceTimeoutException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.scheduler.manager.SchedulerManagerFactory;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.ServiceConstants;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.reporting.helper.ReportingConfiguration;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.r2w.webservices.reporting.RWReportingFault;
import com.rensafen.r2w.webservices.reporting.RWReportingLocator;
import com.rensafen.r2w.webservices.reporting.RWReporting_PortType;
import com.rensafen.utility.FileUtil;
import com.rensafen.wachabe.common.SystemPropertiesFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileLock;
import java.rmi.RemoteException;
import java.util.List;

import javax.xml.rpc.ServiceException;

/**
 * Service-side entry point to the reporting web service: stores, updates, runs and deletes system
 * report definitions, and hands back generated report files from the output directory set in the
 * system settings.
 */
public class SystemReportService implements ServiceConstants {
    /**
     * Obtain a "!RegisterLogger" logger instance to be used for all the occurrences of logging going on throughout this Service.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(
    	      SystemReportService.class, //
    	      "(C) Copyright 2014-2017 Acme Example B.V., Sampleton, The Netherlands", //
    	      "$Id$");

    private static final int TIME_TO_WAIT_FOR_REPORT_GENERATION_IN_MINUTES = 15;
    private static final int CHECK_INTERVAL_IN_SECONDS = 1;
    /**
     * 15 * 60 * 1000 = 900000 ms, which fits in an int.
     */
    private static final int TIME_TO_WAIT_FOR_REPORT_GENERATION_IN_MILLIS = TIME_TO_WAIT_FOR_REPORT_GENERATION_IN_MINUTES
            * 60 * 1000;
    private static final int CHECK_INTERVAL_IN_MILLIS = CHECK_INTERVAL_IN_SECONDS * 1000;

    /**
     * This flag is static, so it is shared by every instance. Once the directory has been checked
     * or created, it is not checked again for the rest of the JVM's life, even if the setting
     * changes.
     */
    private static boolean outputDirectoryExists = false;

    private String reportingServiceUrl = null;

    /**
     * Constructor to pickup the Online Reporting component properties defined in the System Properties.
     */
    public SystemReportService() {
        // The URL may still be null here. retrievePortType reads the configuration again whenever
        // it is null.
        ReportingConfiguration rc = SystemPropertiesFactory.getSystemProperties().getReportingConfiguration();
        if(null != rc) {
            reportingServiceUrl = rc.getReportingServiceUrl();
        }
    }

    private AuthorizationService getAuthService() {
        return ServiceFactory.getInstance().getAuthorizationService();
    }

    /**
     * Store this report in the DB using the component interface defined in a WS. First convert to a string in the form of name=<value> by
     * invoking SystemReportDefinitionTransformer.transformToPropertiesString.
     * 
     * @param catalogName
     * @param reportDefinition
     * 
     * @return The id of the stored report definition so that it can be used as a key to retrieve the report definition or the report
     *         content itself.
     * 
     * @throws RWReportingServiceException
     */
    public int createReport(final String catalogName, final SystemReportDefinition reportDefinition)
            throws RWReportingServiceException {
        logger.debug("BEGIN:  createReport");

        // before storing the report definition, make sure destination directory and report templates specified in the properties table.
        populateSystemReportDefinitionWSystemSettings(reportDefinition);

        final RWReporting_PortType rwReportingComponent = this.retrievePortType();

        // store the report definition and retrieve its id
        int reportId = -1;
        try {
            // Definition fields are sent as a single name=value properties string.
            String reporDefintionAsString = SystemReportDefinitionTransformer.transformToPropertiesString(reportDefinition);
            logger.debug("Properties string:  " + reporDefintionAsString);
            reportId = rwReportingComponent.createReportDefinition(catalogName, reporDefintionAsString);
            logger.debug("Stored a Report Definition with this report id:  |" + reportId + "|");
        }
        catch(RemoteException e) {
            logger.error("Error in createReport: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RWReportingPersistenceException e) {
            logger.error("Error in createReport: ", e);
            throw new RWReportingServiceException(e);
        }

        logger.debug("END:  createReport");
        return reportId;
    }

    /**
     * Retrieve this report from the DB using the component interface defined in a WS. Then convert from a string in the form of name=<value>
     * by invoking SystemReportDefinitionTransformer.transformFromPropertiesString.
     * 
     * @param catalogName
     * @param reportDefinitionId
     * 
     * @return This will return a report definition that they can pass to the UI.
     * 
     * @throws RWReportingServiceException
     */
    public SystemReportDefinition retrieveReportDefintion(final String catalogName, final int reportDefinitionId)
            throws RWReportingServiceException {
        logger.debug("BEGIN:  retrieveReportDefintion");

        SystemReportDefinition reportDefinition = null;

        final RWReporting_PortType rwReportingComponent = this.retrievePortType();

        // retrieve the report definition and convert it into a SystemReportDefinition.
        try {
            String definitionStr = rwReportingComponent.retrieveReportDefinition(catalogName, reportDefinitionId);
            reportDefinition = SystemReportDefinitionTransformer.transformFromPropertiesString(definitionStr);
            // The job id, submission id and job name are read from the raw string, not from the
            // transformed object. This step is skipped when the transform yields null.
            if(null != reportDefinition) {
                reportDefinition.setJobId(SystemReportDefinitionTransformer.extractJobIdFromReportDefinition(definitionStr));
                reportDefinition.setSubmissionId(SystemReportDefinitionTransformer.extractSubmissionIdFromReportDefinition(definitionStr));
                reportDefinition.setJobName(SystemReportDefinitionTransformer.extractJobNameFromReportDefinition(definitionStr));
            }
        }
        catch(RWReportingFault e) {
            logger.error("Error in retrieveReportDefintion: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RWReportingPersistenceException e) {
            logger.error("Error in retrieveReportDefintion: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RemoteException e) {
            logger.error("Error in retrieveReportDefintion: ", e);
            throw new RWReportingServiceException(e);
        }

        logger.debug("END:  retrieveReportDefintion");
        return reportDefinition;
    }

    private static String getOutputFilePath(SystemReportDefinition reportDefinition) {
        // CSV reports are looked for as an XML file under a temp subfolder. Every other type is
        // looked for directly under the destination, with the display type as its extension.
        // For example, destination "/r" and name "x" give "/r/temp/x.xml" for csv and "/r/x.pdf"
        // for pdf.
        if(reportDefinition.getDisplayType().equals("csv"))
            return reportDefinition.getDestinationPath() + File.separator + "temp" + File.separator + reportDefinition.getReportName() + ".xml";

        return reportDefinition.getDestinationPath() + File.separator + reportDefinition.getReportName() + "."
                + reportDefinition.getDisplayType();

    }

    /**
     * The file the report of the definition is generated to, as RWReportingSOAPImpl writes it.
     */
    public static File getOutputFile(SystemReportDefinition reportDefinition) throws IOException {
        // The name is built the same way as in getOutputFilePath (csv becomes .xml), so the check
        // covers the same file that is later opened.
        String fileName = reportDefinition.getDisplayType().equals("csv") ? reportDefinition.getReportName() + ".xml"
                : reportDefinition.getReportName() + "." + reportDefinition.getDisplayType();
        // File.getName keeps only the last path segment, so a report name that holds a separator
        // fails this check. For example "a/b" with display type "pdf" gives "a/b.pdf", whose
        // getName is "b.pdf", so an IOException is thrown. "." and ".." are refused outright.
        if(fileName.equals(".") || fileName.equals("..") || !fileName.equals(new File(fileName).getName())) {
            throw new IOException("Invalid report file name: " + fileName);
        }
        return new File(getOutputFilePath(reportDefinition));
    }

    /**
     * Delete the physical report file.
     * 
     * @param reportDefinition
     * @throws RWReportingServiceException
     */
    public void deleteReportFile(SystemReportDefinition reportDefinition) throws RWReportingServiceException {
        // The return value of delete is not checked, so a missing file is not reported. Only an
        // invalid name or another exception is rethrown.
        try {
            File f = getOutputFile(reportDefinition);
            f.delete();
        }
        catch(Exception ex) {
            throw new RWReportingServiceException(ex);
        }
    }

    /**
     * Retrieve the output of the generated report. Waits until the report file exists and is no longer locked by its writer.
     * 
     * @param catalogName
     * @param reportDefinitionId
     * @param keepReportDefinition - If this parameter is set to false, the report definition is deleted after the report has been retrieved.
     *
     * @throws ReportingServiceTimeoutException : if report generation takes longer than the specified TIME TO WAIT
     * @throws RWReportingServiceException
     */
    public FileInputStream retrieveReportContent(final String catalogName, final int reportDefinitionId,
            boolean keepReportDefinition) throws RWReportingServiceException, ReportingServiceTimeoutException {

        // The definition supplies the destination, name and display type that locate the output
        // file.
        SystemReportDefinition reportDefinition = retrieveReportDefintion(catalogName, reportDefinitionId);
        String output = getOutputFilePath(reportDefinition);

        logger.debug("Output file location: " + output);

        final RWReporting_PortType rwReportingComponent = this.retrievePortType();
        FileInputStream fis = null;

        try {
            File file = getOutputFile(reportDefinition);
            // Check for the report file generation completion
            long timeElapsedInMillis = 0; // i.e. how long to wait for the report to be generated
            // Elapsed time is counted in sleep intervals, not read from the clock. At 1000 ms per
            // check this means up to 900 checks.
            while(!file.exists() && timeElapsedInMillis < TIME_TO_WAIT_FOR_REPORT_GENERATION_IN_MILLIS) {
                try {
                    Thread.sleep(CHECK_INTERVAL_IN_MILLIS);
                }
                catch(InterruptedException e) {
                    // Do nothing
                }
                finally {
                    // This runs in finally, so an interrupted sleep still counts as a full
                    // interval and the loop always ends.
                    timeElapsedInMillis += CHECK_INTERVAL_IN_MILLIS;
                }
            }

            // The file is checked once more, so a file that appears on the last interval is still
            // read instead of timing out.
            boolean timedOut = timeElapsedInMillis >= TIME_TO_WAIT_FOR_REPORT_GENERATION_IN_MILLIS && !file.exists();
            if(timedOut) {
                throw new ReportingServiceTimeoutException(TIME_TO_WAIT_FOR_REPORT_GENERATION_IN_MINUTES);
            }

            // Wait until the writer of the report releases its lock on the file
            FileOutputStream fos = new FileOutputStream(file, true);
            FileLock fileLock = null;
            while(fileLock == null) {
                fileLock = fos.getChannel().tryLock();
                if(fileLock == null) {
                    try {
                        Thread.sleep(CHECK_INTERVAL_IN_MILLIS);
                    }
                    catch(InterruptedException e) {
                        // Do nothing
                    }
                }
            }

            // Closing the stream also releases the lock taken through its channel, before the file
            // is reopened for reading.
            fos.close();
            fis = new FileInputStream(file);

            // The definition is deleted only after the content stream has been opened. The caller
            // owns the returned stream and must close it.
            if(!keepReportDefinition) {
                rwReportingComponent.deleteReportDefinition(catalogName, reportDefinitionId);
            }

            return fis;
        }
        catch(FileNotFoundException e) {
            logger.error("Error in retrieveReportContent: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RWReportingFault e) {
            logger.error("Error in retrieveReportContent: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RemoteException e) {
            logger.error("Error in retrieveReportContent: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(IOException e) {
            logger.error("Error in retrieveReportContent: ", e);
            throw new RWReportingServiceException(e);
        }
    }

    /**
     * Retrieve a list of this report using the component interface defined in a WS. Since the DB returns an array of strings where each string
     * shows the name of each property in the form of name=<value>, iterate through them and convert to a SystemReportDefinition and return
     * back to the UI to display.
     * 
     * @param catalogName
     * 
     * @return a list of report definition stored.
     * 
     * @throws RWReportingServiceException
     */
    public List<SystemReportDefinition> retrieveReportDefinitions(final String catalogName)
            throws RWReportingServiceException {
        logger.debug("BEGIN:  retrieveReportDefintion");

        final RWReporting_PortType rwReportingComponent = this.retrievePortType();

        List<SystemReportDefinition> reportDefinitions = null;
        try {
            reportDefinitions = SystemReportDefinitionTransformer.transformReportDefinitions(rwReportingComponent
                    .retrieveReportDefinitions(catalogName));
        }
        catch(RWReportingFault e) {
            logger.error("Error in retrieveReportDefinitions: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RWReportingPersistenceException e) {
            logger.error("Error in retrieveReportDefinitions: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RemoteException e) {
            logger.error("Error in retrieveReportDefinitions: ", e);
            throw new RWReportingServiceException(e);
        }

        logger.debug("END:  storeTheReportDefintion");
        return reportDefinitions;
    }

    /**
     * Delete an instance of a report in the DB using the component interface defined in a WS.
     * 
     * @param catalogName
     * @param reportDefinitionId
     * 
     * @throws RWReportingServiceException
     */
    public void deleteReport(final String catalogName, final int reportDefinitionId) throws RWReportingServiceException {
        logger.debug("BEGIN:  deleteReport");

        final RWReporting_PortType rwReportingComponent = this.retrievePortType();

        try {
            rwReportingComponent.deleteReportDefinition(catalogName, reportDefinitionId);
        }
        catch(RWReportingFault e) {
            logger.error("Error in deleteReport: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RemoteException e) {
            logger.error("Error in deleteReport: ", e);
            throw new RWReportingServiceException(e);
        }

        logger.debug("END:  deleteReport");
    }

    /**
     * Update an instance of a report in the DB using the component interface defined in a WS. First convert to a string in the form of
     * name=<value> by invoking SystemReportDefinitionTransformer.transformToPropertiesString.
     * 
     * @param catalogName
     * @param reportDefintion
     * 
     * @throws RWReportingServiceException
     */
    public void updateReport(final String catalogName, final SystemReportDefinition reportDefintion)
            throws RWReportingServiceException {
        logger.debug("BEGIN:  updateReport");

        final RWReporting_PortType rwReportingComponent = this.retrievePortType();

        try {
            String reporDefintionAsString = SystemReportDefinitionTransformer.transformToPropertiesString(reportDefintion);
            logger.debug("Properties string:  " + reporDefintionAsString);
            rwReportingComponent.updateReportDefinition(catalogName, reporDefintionAsString);
        }
        catch(RemoteException e) {
            logger.error("Error in updateReport: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(RWReportingPersistenceException e) {
            logger.error("Error in updateReport: ", e);
            throw new RWReportingServiceException(e);
        }

        logger.debug("END:  updateReport");
    }

    /**
     * Manually execute a report using the component interface defined in a WS.
     * 
     * @param catalogName
     * @param reportDefinitionId
     * 
     * @throws RWReportingServiceException
     */
    public void executeReport(final String catalogName, final int reportDefinitionId) throws RWReportingServiceException {
        logger.debug("BEGIN:  execute the report");

        final RWReporting_PortType rwReportingComponent = this.retrievePortType();

        try {
            rwReportingComponent.generatReport(catalogName, reportDefinitionId);
            logger.debug("Executed a Report Definition with this report id:  |" + reportDefinitionId + "|");
        }
        catch(RemoteException e) {
            logger.error("Error in executeReport: ", e);
            throw new RWReportingServiceException(e);
        }
        // Any other error from report generation is logged and rethrown.
        catch(Exception e) {
            logger.error("Error in executeReport: ", e);
            throw new RWReportingServiceException(e);
        }

        logger.debug("END:  execute the report");
    }

    /**
     * Manually execute a report using the component interface defined in a WS. The report definition is created first if it has no id yet,
     * otherwise it is updated.
     * 
     * @param member the currently authenticated member
     * @param catalog the currently selected catalog
     * @param ipAddress the host address this request is coming from
     * @param catalogName
     * @param reportDefinition
     * @param keepDefinitionOverride apply to definition: if value provided, overrides existing one, else uses existing value.
     *
     * @throws RWReportingServiceException When any non-specific error occurs.
     * @throws ViewSystemReportsAuthorizationException When current member is not permitted.
     */
    public int executeReportNow(final MemberBO member, final CatalogBO catalog, String ipAddress, final String catalogName,
            final SystemReportDefinition reportDefinition, Boolean keepDefinitionOverride) throws RWReportingServiceException,
            AuthorizationException {

        logger.debug("BEGIN:  execute the report");

        // Authorization is checked before anything is stored or generated.
        if(!getAuthService().isAuthorizedToViewSystemReport(member)) {
            throw new ViewSystemReportsAuthorizationException(member.getName());
        }

        if(ipAddress == null) {
            ipAddress = "";
        }

        // The id is read before any storage. A value below 1 means the definition has not been
        // stored yet.
        int reportDefinitionId = reportDefinition.getId();

        // before storing the report definition, make sure destination directory and report templates specified in the properties table.
        populateSystemReportDefinitionWSystemSettings(reportDefinition);

        final RWReporting_PortType rwReportingComponent = this.retrievePortType();

        String output = reportDefinition.getDestinationPath() + "\\" + reportDefinition.getReportName() + "."
                + reportDefinition.getDisplayType();

        logger.debug("Output file location: " + output);
        // store the report definition and retrieve its id
        try {
            if(reportDefinitionId < 1) {
                reportDefinitionId = this.createReport(catalogName, reportDefinition);
                // The generated id is written back to the definition so that the caller's object
                // matches the stored definition.
                reportDefinition.setId(reportDefinitionId);
            }
            else {
                // update the existing report and keep it
                this.updateReport(catalogName, reportDefinition);
            }

            try {
                rwReportingComponent.generatReport(catalogName, reportDefinitionId);

                // An explicit override wins. Otherwise the definition is kept unless it is flagged
                // to not be retained after its last generation.
                boolean toKeepReportDefinition =
                        (keepDefinitionOverride != null) ? keepDefinitionOverride.booleanValue() : !reportDefinition
                                .isNoRetainAfterLastGeneration();

                // The definition is deleted only after generation has been requested, so the
                // generation call can still find it.
                if(!toKeepReportDefinition) {
                    deleteReport(catalogName, reportDefinitionId);
                }
            }
            // Generation errors are only logged so that the report definition id is still returned.
            catch(R2WException e) {
                logger.error("Error generating system report:" + e.getMessage(), e);
            }
            catch(RWReportingFault e) {
                logger.error("Error generating system report:" + e.getMessage(), e);
            }
            catch(RemoteException e) {
                logger.error("Error generating system report:" + e.getMessage(), e);
            }

            logger.debug("Executed a Report Definition with this report id:  |" + reportDefinitionId + "|");
        }
        catch(NumberFormatException e) {
            logger.error("Error in executeReportNow: ", e);
            throw new RWReportingServiceException(e);
        }

        logger.debug("END:  execute the report");

        return reportDefinitionId;
    }

    private void populateSystemReportDefinitionWSystemSettings(final SystemReportDefinition reportDefinition)
            throws RWReportingServiceException {

        try {
            // get the directory name from the settings component
            String dir = SettingsDB.getSystemSettingByLookupValue("r2w.system.report.output.directory");
            // The destination path is still set on every call. Only the existence check is
            // skipped.
            if(!outputDirectoryExists) {

                final File f = new File(dir);
                if(!f.exists()) {
                    FileUtil.createDirectory(f);
                }
                outputDirectoryExists = true;
            }

            reportDefinition.setDestinationPath(dir);

            // get the templates directory name from the settings component
            dir = SettingsDB.getSystemSettingByLookupValue("r2w.system.report.template.directory");
            reportDefinition.setReportingTemplatesDirectory(dir);
        }
        catch(final IOException e) {
            logger.error("Error checking/creating system report output dir: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(final RWDBSQLException e) {
            logger.error("Error in populateSystemReportDefinitionWSystemSettings: ", e);
            throw new RWReportingServiceException(e);
        }

    }

    private RWReporting_PortType retrievePortType() throws RWReportingServiceException {
        RWReporting_PortType rwReportingComponent = null;

        logger.debug("BEGIN:  setUp");
        // A new locator and a new stub are built on every call. No port is cached between calls.
        final RWReportingLocator locator = new RWReportingLocator();
        try {
            if(this.reportingServiceUrl == null) {
                ReportingConfiguration rc = SystemPropertiesFactory.getSystemProperties().getReportingConfiguration();
                if(null != rc) {
                    this.reportingServiceUrl = rc.getReportingServiceUrl();
                }
            }

            logger.debug("Building URL: " + this.reportingServiceUrl);

            // A null or badly formed URL ends up as a MalformedURLException, which is rethrown as
            // RWReportingServiceException.
            rwReportingComponent = locator.getRWReporting(new URL(this.reportingServiceUrl));
        }
        catch(MalformedURLException e) {
            logger.error("Error in retrievePortType: ", e);
            throw new RWReportingServiceException(e);
        }
        catch(ServiceException e) {
            logger.error("Error in retrievePortType: ", e);
            throw new RWReportingServiceException(e);
        }

        logger.debug("END:  setUp");

        return rwReportingComponent;
    }

    /**
     * Retrieves a system report definition by submission id
     * 
     * @param catalog the catalog of the submission
     * @param submissionId the id of the submission
     * @return SystemReportDefinition
     * @throws RWReportingServiceException
     */
    public SystemReportDefinition getSystemReportBySubmissionId(CatalogBO catalog, int submissionId)
            throws RWReportingServiceException {
        SystemReportDefinition report = null;
        try {
            // The scheduler maps the submission to a report definition id within the catalog. Any
            // failure here, including a runtime one, is rethrown as RWReportingServiceException.
            int reportId =
                    SchedulerManagerFactory.getSchedulerManager().getReportDefinitionIdbySubmissionId(catalog.getId(), submissionId);
            report = this.retrieveReportDefintion(catalog.getName(), reportId);
            return report;
        }
        catch(Exception e) {
            logger.error("Error in getSystemReportByJobId: ", e);
            throw new RWReportingServiceException(e);
        }
    }
}
