package com.rensafen.domainImpl;

import java.util.Map;

/**
 * Subscription bean in which the name field serves both as publication name and as subscription
 * name, and several accessors return fixed values regardless of state.
 */
public class SubscriptionImpl 
{
    private String name;

    private int attachmentId;

    private String destinationType;

    private int deliveryType;

    private int triggerId;

    private boolean recursive;

    private int parentId;

    private int appruleId;

    private int userId;

    private boolean workflow;

    private String catalogName;

    private int formatId;

    private String destination;

    private String templateName;

    private boolean sequential;

    private int folderId;

    private int id;

    public int getAttachmentId() 
    {
        return attachmentId;
    }

    /**
     * Always null, independent of attachmentId.
     */
    public String getAttachmentType() 
    {
        return null;
    }

    public String getCatalogName() 
    {
        return catalogName;
    }

    public int getDeliveryType() 
    {
        return deliveryType;
    }

    public String getDestination() 
    {
        return destination;
    }

    public String getDestinationType() 
    {
        return destinationType;
    }

    /**
     * Always -1 whatever pubName is; the argument is ignored.
     */
    public int getDocId(String pubName) 
    {
        return -1;
    }

    public int getFolderId() 
    {
        return folderId;
    }

    /**
     * Always null even when folderId is set.
     */
    public String getFolderName() 
    {
        return null;
    }

    public int getFormatid() 
    {
        return formatId;
    }

    public int getParentId() 
    {
        return parentId;
    }

    /**
     * Returns the same field as getSubscriptionName, so setName changes both.
     */
    public String getPublicationName() 
    {
        return name;
    }

    /**
     * Boolean rendered as the string "true" or "false", never null.
     */
    public String getRecursive() 
    {
        return "" + recursive;
    }

    /**
     * String form of the flag returned as a boolean by isSequentialFlow.
     */
    public String getSequential() 
    {
        return "" + sequential;
    }

    public String getSubscriptionName() 
    {
        return name;
    }

    public String getTemplateName() 
    {
        return templateName;
    }

    public int getTriggerId() 
    {
        return triggerId;
    }

    public int getUserId() 
    {
        return userId;
    }

    /**
     * Always null; userId is available through getUserId.
     */
    public String getUserName() 
    {
    	return null;
    }

    public boolean isSequentialFlow() 
    {
        return sequential;
    }

    public boolean isWorkflow() 
    {
        return workflow;
    }

    public void remove() 
    {
    }

    /**
     * Does nothing: destination keeps its value after this call.
     */
    public void setTempDestination(String newDestination) 
    {
    }

    /**
     * Ignores the map and always returns null; no field changes.
     */
    public String update(Map map) 
    {
        return null;
    }

    public Map asMap() 
    {
        return null;
    }

    public int getId() 
    {
        return id;
    }

    public void store() 
    {
    }

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param attachmentId the attachmentId to set
	 */
	public void setAttachmentId(int attachmentId) {
		this.attachmentId = attachmentId;
	}

	/**
	 * @param destinationType the destinationType to set
	 */
	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}

	/**
	 * @param deliveryType the deliveryType to set
	 */
	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	/**
	 * @param triggerId the triggerId to set
	 */
	public void setTriggerId(int triggerId) {
		this.triggerId = triggerId;
	}

	/**
	 * @param recursive the recursive to set
	 */
	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/**
	 * @param parentId the parentId to set
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * @param appruleId the appruleId to set
	 */
	public void setAppruleId(int appruleId) {
		// appruleId is stored but has no getter here.
		this.appruleId = appruleId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * @param workflow the workflow to set
	 */
	public void setWorkflow(boolean workflow) {
		this.workflow = workflow;
	}

	/**
	 * @param catalogName the catalogName to set
	 */
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	/**
	 * @param formatId the formatId to set
	 */
	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	/**
	 * @param destination the destination to set
	 */
	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * @param templateName the templateName to set
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * @param sequential the sequential to set
	 */
	public void setSequential(boolean sequential) {
		this.sequential = sequential;
	}

	/**
	 * @param folderId the folderId to set
	 */
	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

}
