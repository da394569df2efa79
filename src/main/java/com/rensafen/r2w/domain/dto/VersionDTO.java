/*
 * Holds one publication version as a mutable, serializable value object that implements Version.
 * Numeric fields start at -1 and object fields at null, meaning "not set yet"; VersionImpl relies
 * on that -1 when it decides whether a change counts as an override. Only the status codes 1 and 3
 * are read here, by the two mark flags. The publication id, version id, override mask and RPS
 * fields are protected so the subclass can write them directly; the publication id and override
 * mask have no setter at this level. Lists and maps are stored and returned by reference, so
 * callers share them with this object.
 */
package com.rensafen.r2w.domain.dto;

import com.rensafen.r2w.domain.Version;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.VersionStatusBO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Represents a publication given to source control (R2W)
 *
 */
public class VersionDTO implements Version, Serializable
{
    /**
     * True only when status is exactly 3. With the default status of -1, both this and
     * isMarkForBackup return false.
     */
    public boolean isMarkForArchive()
    {
        return status == 3;
    }
    
    /**
     * True only when status is exactly 1, so for any one status this and isMarkForArchive are
     * never both true.
     */
    public boolean isMarkForBackup()
    {
        return status == 1;
    }

    /**
     * The serial version UID
     */
    private static final long serialVersionUID = -3067086000894747604L;

    /**
     * The publication id
     */
    protected int publicationId = -1;
    
    /**
     * The publication version id
     */
    protected int versionId = -1;

    /**
     * The status of the publication
     */
    private int status = -1;

    /**
     * The publication profile
     */
    private String publicationProfile = null;

    /**
     * The publication effective date 
     */
    private Date effectiveDate = null;

    /**
     * The file name
     */
    private String fileName = null;

    /**
     * The author
     */
    private String author = null;

    /**
     * The title
     */
    private String title = null;

    /**
     * The subject
     */
    private String subject = null;

    /**
     * The description
     */
    private String description = null;

    /**
     * The publication keywords
     */
    private List<KeywordBO> keywords = null;

    /**
     * The publication categories
     */
    private List<String> categories = null;

    /**
     * The publication hyperlinks
     */
    private Map<String,String> hyperlinks = null;

    /**
     * The publication metadata
     */
    private Map<String,String> metadata = null;

    /**
     * The retention count
     */
    private int retentionVersionCount = -1;

    /**
     * The retention duration
     */
    private int retentionDuration = -1;
    
    /**
     * The retention duration type
     */
    private String retentionDurationType = "YYY";

    /**
     * The action type
     */
    private int actionType = -1;

    /**
     * The publication override
     */
    protected int overridemask = -1;

    /**
     * The is publication RPS
     */
    protected boolean isRPS = false;

    /**
     * The publication RPS additional information
     */
    protected String rpsAdditionalInfo = "";

    /**
     * The publication statuses
     */
    private VersionStatusBO versionStatus = null;

    /**
     * The document status code id
     */
    private int documentStatusCodeId = -1;
    
    /**
     * File size in bytes, kept as a long so sizes above Integer.MAX_VALUE fit; -1 until
     * setFileSize is called.
     */
    private long fileSize = -1;
    
    /**
     * Returns -1 until a code id has been set; no range is checked on set.
     */
    public int getDocumentStatusCodeId() {
		return documentStatusCodeId;
	}

	public void setDocumentStatusCodeId(int documentStatusCodeId) {
		this.documentStatusCodeId = documentStatusCodeId;
	}

	@Override
	public String getPublicationProfile()
    {
        return this.publicationProfile;
    }

    /**
     * Defaults to false, and getRpsAdditionalInfo defaults to an empty string rather than null.
     */
    public boolean isRPS()
    {
        return this.isRPS;
    }

    public void setRPS(boolean isRPS)
    {
        this.isRPS = isRPS;
    }
    
    public String getRpsAdditionalInfo()
    {
        return this.rpsAdditionalInfo;
    }

    public void setRpsAdditionalInfo(String rpsAdditionalInfo)
    {
        this.rpsAdditionalInfo = rpsAdditionalInfo;
    }

    /**
     * Returns the same VersionStatusBO instance that was passed to setVersionStatus, or null if
     * none was set.
     */
    public VersionStatusBO getVersionStatus()
    {
        return this.versionStatus;
    }

    public void setVersionStatus(VersionStatusBO versionStatus)
    {
        this.versionStatus = versionStatus;
    }
    
    @Override
    public Date getEffectiveDate()
    {
        return this.effectiveDate;
    }

    @Override
    public String getFileName()
    {
        return this.fileName;
    }

    @Override
    public String getAuthor()
    {
        return this.author;
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    @Override
    public String getSubject()
    {
        return this.subject;
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object and
     * by any other holder of the list.
     */
    @Override
    public List<KeywordBO> getKeywords()
    {
        return this.keywords;
    }

    @Override
    public List<String> getCategories()
    {
        return this.categories;
    }

    /**
     * Returns the stored map by reference, like getMetadata; both stay null until set.
     */
    @Override
    public Map<String,String> getHyperlinks()
    {
        return this.hyperlinks;
    }

    @Override
    public Map<String,String> getMetadata()
    {
        return this.metadata;
    }

    @Override
    public int getRetentionVersionCount()
    {
        return this.retentionVersionCount;
    }

    @Override
    public int getRetentionDuration()
    {
        return this.retentionDuration;
    }
    
    /**
     * Starts as "YYY" rather than null. In VersionImpl, a first set to any other value (compared
     * case-insensitively) therefore raises the retention-type override bit, unlike the other
     * string fields, which start null.
     */
    @Override
    public String getRetentionDurationType()
    {
        return this.retentionDurationType;
    }

    @Override
    public int getActionType()
    {
        return this.actionType;
    }

    @Override
    public void setPublicationProfile(String publicationProfile)
    {
        this.publicationProfile = publicationProfile;
    }

    /**
     * Stores the given Date reference as is, so a caller that later mutates that Date also changes
     * this version's effective date.
     */
    @Override
    public void setEffectiveDate(Date versionDate)
    {
        this.effectiveDate = versionDate;
    }

    @Override
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    @Override
    public void setAuthor(String author)
    {
        this.author = author;
    }

    @Override
    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Keeps the caller's list reference; null is accepted and stored.
     */
    @Override
    public void setKeywords(List<KeywordBO> keywords)
    {
        this.keywords = keywords;
    }

    @Override
    public void setCategories(List<String> categories)
    {
        this.categories = categories;
    }

    @Override
    public void setHyperlinks(Map<String,String> hyperlinks)
    {
        this.hyperlinks = hyperlinks;
    }

    @Override
    public void setMetadata(Map<String,String> metadata)
    {
        this.metadata = metadata;
    }

    @Override
    public void setRetentionVersionCount(int retentionVersionCount)
    {
        this.retentionVersionCount = retentionVersionCount;
    }

    @Override
    public void setRetentionDuration(int retentionDuration)
    {
        this.retentionDuration = retentionDuration;
    }
    
    @Override
    public void setRetentionDurationType(String retentionDurationType)
    {
        this.retentionDurationType = retentionDurationType;
    }

    @Override
    public void setActionType(int actionType)
    {
        this.actionType = actionType;
    }

    /**
     * No setter exists at this level; VersionImpl writes the protected field. The default of -1
     * has every bit set, so while it is -1 every attribute already tests as overridden.
     */
    @Override
    public int getOverridemask()
    {
        return this.overridemask;
    }

    /**
     * Read-only here; only VersionImpl supplies setPublicationId, so a plain VersionDTO keeps -1.
     */
    @Override
    public int getPublicationId()
    {
       return this.publicationId;
    }

    @Override
    public int getVersionId()
    {
       return this.versionId;
    }
   
    public void setVersionId(int versionId)
    {
        this.versionId = versionId;
    }
    
    public int getStatus() {
		return status;
	}

	/**
	 * Any int is accepted; only 1 and 3 change what isMarkForBackup and isMarkForArchive return.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
    public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

}
