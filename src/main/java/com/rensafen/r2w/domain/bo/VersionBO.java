/*
 * Holds the metadata of one document version, its file details, its archive status and its
 * approval state, with a few derived checks on top of plain fields. Most getters return the field
 * as set. The derived ones are: the four status predicates, which compare status with the STATUS_
 * constants; isPending and isPartOfApprover, which test whether an id is positive; the delegation
 * checks over the two maps; and two different parsers of the metaProperties string. createDate is
 * shared by getCreateDate/setCreateDate and getDate/setDate, and getExpirationDate reads it as
 * well.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@Serialize(methods = {"getAdditionalInfo", "getApproverDisplayStatus", "getApproverStatus",
    "getApproverTemplateDetailId", "getAuthor", "getCreateDate", "getDefaultDocumentId", "getDescription",
    "getExpirationDate", "getFileExtension", "getFileName", "getFileSize", "getFileName", "getFileSize",
    "getFolderId", "getFormatId", "getMetaProperties", "getMetaProps", "getMetaPropsMap", "getOverridemask",
    "getPendingParticipant", "getPublicationId", "getPublicationId", "getSequenceNumber", "getStatus",
    "getSubject", "getTitle", "isActive", "isArchived", "isMarkedForArchive", "isMarkedForBackup", "isPartOfApprover",
    "isPending", "isRPS", "getDelegates", "getForward", "getActualParticipant"})
public class VersionBO extends BaseDomain implements DisplayableBO {

    // Used only by getMetaProps, to log a failure to load the properties.
    private static Logger logger = LoggerFactory.getRegisteredLogger(VersionBO.class,
        "(C) Copyright 2014 Example Vendor Ltd., Sampleton", "$Id$");

    // These are the values the isActive, isArchived, isMarkedForBackup and isMarkedForArchive
    // predicates compare against. status itself starts at -1, so a fresh object reports none of
    // the four.
    public static final int STATUS_ACTIVE = 0;
    public static final int STATUS_ARCHIVED = 1;
    public static final int STATUS_MARKED_FOR_BACKUP = 2;
    public static final int STATUS_MARKED_FOR_ARCHIVE = 3;

    private static final long serialVersionUID = -5800587569107946395L;

    private String title = null;

    private String description = null;

    private String subject = null;

    private String author;

    private int publicationId = -1;

    private int status = -1;

    private String metaProperties;

    private Date expirationDate;

    private Date createDate;

    private int documentId = -1;

    private int formatId = -1;

    // Stays -1 until set. getFileSize boxes it into a Long, so an unset size reads as -1 rather
    // than null.
    private long fileSize = -1;

    private VersionStatusBO versionStatus;
    
    private int overridemask;
    
    private boolean isRPS = false;
    
    private String additionalInfo = "";
    
    // The -1 default keeps isPartOfApprover false, and any positive id makes it true.
    private int approverTemplateDetailId = -1;
    
    // Defaults to 0, so isPending stays false until a positive member id is set.
    private int pendingParticipant;
    
    private int approverStatus = -1;

    private int approverDisplayStatus = -1;

    private int folderId = -1;
    
    private String fileName = null;
	
    private String fileExtension = null;
    
    // Null and empty are treated differently here: hasDelegates is true for an empty map, but
    // isDelegated is not.
    private Map<Integer, Integer> delegates = null;

    private Map<Integer, Integer> forward = null;

    private int actualParticipant = -1;
    
    
    private String retentionUOM;
    
    
    
    
	// Kept apart from pendingParticipant; isPending reads only the single int, never this list.
	private List<Integer> pendingParticipants; 
    
    public List<Integer> getPendingParticipants() {
		return pendingParticipants;
	}

	public void setPendingParticipants(List<Integer> pendingParticipants) {
		this.pendingParticipants = pendingParticipants;
	}

	private int pubprofileid = -1;
	private int primaryformat_id = -1;
    private int expirationaction = -1;
    private int sequenceNumber;

    private String catalogName = null;
    private String participant = null;
    private String folderPath = null;

    public int getApproverDisplayStatus() {
        return approverDisplayStatus;
    }

    public void setApproverDisplayStatus(int approverDisplayStatus) {
        this.approverDisplayStatus = approverDisplayStatus;
    }

    public int getApproverStatus() {
        return approverStatus;
    }

    public void setApproverStatus(int approverStatus) {
        this.approverStatus = approverStatus;
    }

    public boolean isPending() {
        return (pendingParticipant > 0);
    }
    
    public int getPendingParticipant() {
        return pendingParticipant;
    }

    public void setPendingParticipant(int pendingParticipant) {
        this.pendingParticipant = pendingParticipant;
    }

    public VersionStatusBO getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(VersionStatusBO versionStatus) {
        this.versionStatus = versionStatus;
    }

    // The only constructor. It sets the inherited id and leaves every other field at its declared
    // default.
    public VersionBO(int id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public void setSubject(String subject) {
        this.subject = subject;
    }


    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMetaProperties() {
        return metaProperties;
    }

    public void setMetaProperties(String metaProperties) {
        this.metaProperties = metaProperties;
    }

    // Returns the stored expiration only when both dates are set and differ by at least one
    // millisecond. An expiration equal to createDate, or a missing date on either side, comes back
    // as null. setDate also writes createDate, so changing the creation date through either setter
    // can change this result.
    public Date getExpirationDate() {
        if (createDate != null && expirationDate != null && this.createDate.getTime() != this.expirationDate.getTime()) {
            return expirationDate;
        }
        else {
            return null;
        }
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    // Backed by the documentId field, which is -1 until set.
    public int getDefaultDocumentId() {
        return documentId;
    }

    public void setDefaultDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public int getFormatId() {
        return formatId;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    
    // This and the next three predicates are mutually exclusive, since each compares the single
    // status field with a different constant.
    public boolean isArchived() {
        return (status == STATUS_ARCHIVED);
    }
    
    public boolean isMarkedForArchive() {
        return (status == STATUS_MARKED_FOR_ARCHIVE);
    }
    
    public boolean isMarkedForBackup() {
        return (status == STATUS_MARKED_FOR_BACKUP);
    }
    
    public boolean isActive() {
        return (status == STATUS_ACTIVE);
    }

    public int getOverridemask() {
        return overridemask;
    }

    public void setOverridemask(int overridemask) {
        this.overridemask = overridemask;
    }

    public boolean isRPS() {
        return isRPS;
    }

    public void setRPS(boolean isRPS) {
        this.isRPS = isRPS;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
    
    // True only for a positive id; both 0 and the default -1 count as not part of an approver.
    public boolean isPartOfApprover() {
        return (approverTemplateDetailId > 0);
    }
    
    // Parses "key=value;key=value" pairs from the meta properties string
    public Map<String, String> getMetaPropsMap() {
        HashMap<String, String> metaPropsMap = new HashMap<String, String>();
        String metaPropsStr = this.metaProperties;
        // Appending a ';' makes every entry, including the last, end with a separator, so while
        // text remains the loop always finds one. Blank input skips this step and the loop below.
        if (metaPropsStr != null && metaPropsStr.trim().length() > 0) {
            metaPropsStr = metaPropsStr + ";";
        }        
        // Stops once at most one non-blank character is left. For example, "a=1;b=x=y" becomes
        // "a=1;b=x=y;". The first pass puts a→"1" and leaves "b=x=y;", and the second puts b→"x=y"
        // and leaves "", which ends the loop.
        while ((metaPropsStr != null) && (metaPropsStr.trim().length() > 1)) {
            if (metaPropsStr.indexOf(";") != -1) {
                String metaProp = metaPropsStr.substring(0, metaPropsStr.indexOf(";"));
                // Blank entries and entries without '=' are skipped. Keys and values are not
                // trimmed, so " a=1" yields the key " a", and a repeated key keeps its last value.
                if (metaProp != null && metaProp.trim().length() > 0 && metaProp.indexOf("=") != -1) {
                    String key = metaProp.substring(0, metaProp.indexOf("="));
                    String value = metaProp.substring(metaProp.indexOf("=")+1);
                    metaPropsMap.put(key, value);
                }
                // Drops the entry just read and its ';', so the next pass starts at the following
                // entry.
                metaPropsStr = metaPropsStr.substring(metaProp.length() + 1);
            }
        }
        return metaPropsMap;
    }

    // Unlike getMetaPropsMap, this parses metaProperties with java.util.Properties, so entries are
    // separated by line breaks, '=' or ':' splits key from value, and ';' is not a separator. It
    // returns null when metaProperties is null. If loading throws IOException, the error is logged
    // and an empty map is returned.
    public Map<String, String> getMetaProps() {
        Map<String, String> map = new HashMap<String, String>();
        if (this.metaProperties == null)
            return null;
        Properties props = new Properties();
        try {
            props.load(new StringReader(this.metaProperties));
            // The loaded Properties object itself is handed back through an unchecked cast, with
            // no copy made.
            map = (Map<String, String>) (Map) props;
        }
        catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
        
        return map;
    }

    // Autoboxes the long field, so the result is never null; an unset size reads as -1.
    @Override
    public Long getFileSize() {
        return fileSize; 
    }

    @Override
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getApproverTemplateDetailId() {
        return approverTemplateDetailId;
    }

    public void setApproverTemplateDetailId(int approverTemplateDetailId) {
        this.approverTemplateDetailId = approverTemplateDetailId;
    }

    public int getFolderId() {
		return folderId;
	}

    public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

    @Override
	public String getFileName() {
		return fileName;
	}

    @Override
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

    public String getFileExtension() {
		return fileExtension;
	}

    public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public Map<Integer, Integer> getDelegates() {
        return delegates;
    }

    public void setDelegates(Map<Integer, Integer> delegates) {
        this.delegates = delegates;
    }

    public Map<Integer, Integer> getForward() {
        return forward;
    }

    public void setForward(Map<Integer, Integer> forward) {
        this.forward = forward;
    }

    public int getActualParticipant() {
        return actualParticipant;
    }

    public void setActualParticipant(int actualParticipant) {
        this.actualParticipant = actualParticipant;
    }
    
    // True only for a non-null, non-empty delegates map.
    public boolean isDelegated() {
    	Map<Integer, Integer> delegates = this.getDelegates();
    	return (delegates != null && !delegates.isEmpty());
    }
    
    public boolean isForwarded() {
    	Map<Integer, Integer> forwardees = this.getForward();
    	return (forwardees != null && !forwardees.isEmpty());
    }
    
    // True for any non-null map, even an empty one, unlike isDelegated.
    public boolean hasDelegates() {
        return delegates != null;
    }
    
    // Searches the map's values, not its keys, for memberId. It returns false whenever the map is
    // null or empty.
    public boolean hasMemberAsDelegate(int memberId) {
    	if(isDelegated()) {
    		return delegates.values().contains(memberId);
		}
    	
    	return false;
    }

    // Returns createDate, the same field getCreateDate returns.
    @Override
    public Date getDate() {
        return createDate;
    }

    @Override
    public String getParticipant() {
        return participant;
    }

    @Override
    public String getFolderPath() {
        return folderPath;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    // Writes createDate, so it replaces the value set by setCreateDate and feeds into
    // getExpirationDate.
    @Override
    public void setDate(Date date) {
        this.createDate = date;
    }

    @Override
    public void setParticipant(String participant) {
        this.participant = participant;
    }

    @Override
    public void setFolderPath(String path) {
        this.folderPath = path;
    }

	public String getRetentionUOM() {
		return retentionUOM;
	}

	public void setRetentionUOM(String retentionUOM) {
		this.retentionUOM = retentionUOM;
	}

	public int getPubprofileid() {
		return pubprofileid;
	}

	public void setPubprofileid(int pubprofileid) {
		this.pubprofileid = pubprofileid;
	}

	public int getPrimaryformat_id() {
		return primaryformat_id;
	}

	public void setPrimaryformat_id(int primaryformat_id) {
		this.primaryformat_id = primaryformat_id;
	}

	public int getExpirationaction() {
		return expirationaction;
	}

	public void setExpirationaction(int expirationaction) {
		this.expirationaction = expirationaction;
	}
}
