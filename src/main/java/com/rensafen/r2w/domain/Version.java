package com.rensafen.r2w.domain;

import com.rensafen.r2w.domain.bo.KeywordBO;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A publication version: descriptive fields, keywords and metadata, plus retention and action
 * settings.
 */
public interface Version
{

    /**
     * These three-letter codes are the allowed values for getRetentionDurationType.
     */
    public static final String RETENTION_DURATION_UOM_YEAR = "yyy";
    public static final String RETENTION_DURATION_UOM_MONTH = "mmm";
    public static final String RETENTION_DURATION_UOM_DAY = "ddd";

    /**
     * Action type to mark the given version object for delete.
     */
    public static final int ACTION_TYPE_DELETE = 2;

    /**
     * Action type to mark the given version object for backup.
     */
    public static final int ACTION_TYPE_MARKED_FOR_BACKUP = 1;

    /**
     * Action type to mark the given version object for archive.
     */
    public static final int ACTION_TYPE_MARKED_FOR_ARCHIVE = 3;

    /**
     * Returns the overrideMask of this Version object.
     */
    public int getOverridemask();

    /**
     * Returns the publicationId of this Version object.
     */
    public int getPublicationId();

    /**
     * Returns the versionId of this Version object.
     */
    public int getVersionId();

    /**
     * Returns the publication profile of this version
     */
    public String getPublicationProfile();

    /**
     * Returns the effective date.
     */
    public Date getEffectiveDate();

    /**
     * Returns the fileName of this Version object.
     */
    public String getFileName();

    /**
     * Returns the author of this Version object.
     */
    public String getAuthor();

    /**
     * Returns the title of this Version object.
     */
    public String getTitle();

    /**
     * Returns the subject of this Version object.
     */
    public String getSubject();

    /**
     * Returns the description of this Version object.
     */
    public String getDescription();

    /**
     * Returns the keywords for the publication version.
     */
    public List<KeywordBO> getKeywords();

    /**
     * Returns the categories for the publication version.
     */
    public List<String> getCategories();

    /**
     * Returns the hyperlinks for the publication version.
     */
    public Map<String, String> getHyperlinks();

    /**
     * Returns the meta data
     */
    public Map<String, String> getMetadata();

    /**
     * The number of versions kept under retention.
     */
    public int getRetentionVersionCount();

    /**
     * The retention length, counted in the unit returned by getRetentionDurationType.
     */
    public int getRetentionDuration();

    public String getRetentionDurationType();

    /**
     * Returns one of the ACTION_TYPE constants: 1 for backup, 2 for delete, 3 for archive.
     */
    public int getActionType();

    /**
     * Sets the value that getPublicationProfile returns.
     */
    public void setPublicationProfile(String versionProfile);

    public void setEffectiveDate (Date effectiveDate);

    public void setFileName(String fileName);

    public void setAuthor(String author);

    public void setTitle(String title);

    public void setSubject(String subject);

    public void setDescription(String description);

    public void setKeywords(List<KeywordBO> keywords);

    public void setCategories(List<String> categories);

    public void setHyperlinks(Map<String, String> hyperlinks);

    public void setMetadata(Map<String, String> metadata);

    public void setRetentionVersionCount(int retentionVersionCount);

    public void setRetentionDuration(int retentionDuration);

    public void setRetentionDurationType(String retentionDurationType);

    public void setActionType(int actionType);
}
