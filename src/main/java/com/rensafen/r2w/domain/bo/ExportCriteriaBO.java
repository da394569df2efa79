/*
 * Carries the settings of one export as a mutable bean: where output goes, whether the whole
 * catalog is exported, whether only latest versions are kept, an Integer-keyed map of Boolean
 * folder flags, and an optional start and end date. Setters and getters only store and return
 * fields, and toString renders every setting on its own line for display or logging.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;
import java.util.Map;

/**
 * The names are plain strings the compiler does not check, so each must match an accessor below
 * exactly, including the unprefixed exportWholeCatalog and filterByLatestVersion.
 */
@Serialize(methods = {"getOutputLocation", "exportWholeCatalog", "filterByLatestVersion", "getFolderMap",
        "getStartDate", "getEndDate"})
public class ExportCriteriaBO extends BaseDomain {

    private static final long serialVersionUID = -8824061092846525860L;

    String outputLocation = null;
    boolean exportWholeCatalog = false;
    boolean filterByLatestVersion = false;
    // Held by reference: the setter stores the caller's map without copying, so later changes to
    // that map show through here.
    Map<Integer, Boolean> folderMap = null;
    Date startDate = null;
    Date endDate = null;

    public static final int VERSIONS_ALL = 1;
    public static final int VERSIONS_LATEST = 2;
    public static final int VERSIONS_DATE = 3;

    public String getOutputLocation() {
        return this.outputLocation;
    }

    public void setOutputLocation(String outputLocation) {
        this.outputLocation = outputLocation;
    }

    public boolean exportWholeCatalog() {
        return this.exportWholeCatalog;
    }

    public void setExportWholeCatalog(boolean exportWholeCatalog) {
        this.exportWholeCatalog = exportWholeCatalog;
    }

    public boolean filterByLatestVersion() {
        return this.filterByLatestVersion;
    }

    public void setFilterByLatestVersion(boolean filterByLatestVersion) {
        this.filterByLatestVersion = filterByLatestVersion;
    }

    public Map<Integer, Boolean> getFolderMap() {
        return this.folderMap;
    }

    public void setFolderMap(Map<Integer, Boolean> folderMap) {
        this.folderMap = folderMap;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        String criteria = "";
        String newline = System.getProperty("line.separator");

        // Null fields print as the text null, and the folder line uses the map's own toString.
        criteria =
                "Output location = " + getOutputLocation() + newline +
                "Export whole catalog = " + exportWholeCatalog() + newline +
                "Filter by start date = " + getStartDate() + newline +
                "Filter by end date = " + getEndDate() + newline +
                "Filter by latest version = " + filterByLatestVersion() + newline +
                "Folder list = " + folderMap + newline;

        return criteria;
    }

}
