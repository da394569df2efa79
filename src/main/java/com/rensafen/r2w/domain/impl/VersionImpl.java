/*
 * Adds override tracking to VersionDTO: each tracked setter compares the current value with the
 * new one and, when they differ, sets that attribute's bit in overridemask before storing the
 * value. The getter has to run before the super setter, otherwise the old value would already be
 * gone. Tracking starts only once setOverridemask stores a non-negative mask, because the default
 * -1 already has every bit set. It also adds setters for the publication id, version id and mask
 * that VersionDTO does not provide.
 */
package com.rensafen.r2w.domain.impl;

import com.rensafen.r2w.domain.dto.VersionDTO;

/**
 * Represents a concrete publication in R2W
 * 
 */
public class VersionImpl extends VersionDTO 
{

	/**
	 * One bit per attribute: author 1, title 2, subject 4, description 8, retention type 16,
	 * retention period 32, version limit 64, action type 128. Masks combine with OR; for example,
	 * title plus subject gives 6.
	 */
	public static class PubProfileOverride {
    	// author
    	public static final int VERSION_AUTHOR_OVERRIDE = (int)Math.pow(2, 0);
    	// title
    	public static final int VERSION_TITLE_OVERRIDE = (int)Math.pow(2, 1);
    	// subject
    	public static final int VERSION_SUBJECT_OVERRIDE = (int)Math.pow(2, 2);
    	// description
    	public static final int VERSION_DESCRIPTION_OVERRIDE = (int)Math.pow(2, 3);
    	// Retention type
    	public static final int PUBLICATION_RETENTION_TYPE_OVERRIDE = (int)Math.pow(2, 4);
    	// Retention period 
    	public static final int PUBLICATION_RETENTION_PERIOD_OVERRIDE = (int)Math.pow(2, 5);
    	// Number of retained versions
    	public static final int PUBLICATION_VERSION_LIMIT_OVERRIDE = (int)Math.pow(2, 6);
    	// Action type
    	public static final int PUBLICATION_ACTION_TYPE_OVERRIDE = (int)Math.pow(2, 7);

    	/**
    	 * ORs the attribute bit into the mask and returns the result, so applying it twice gives
    	 * the same mask; with mask 2 and attribute 4 the result is 6.
    	 */
    	public static int overridePubprofile(int attribute, int bitmask) {
    		return bitmask | attribute;
    	}
    	
    	/**
    	 * True only when every bit of attribute is set in bitmask. With mask 6, the title bit 2
    	 * gives true and the author bit 1 gives false; with mask -1, every attribute gives true.
    	 */
    	public static boolean isAttributeOverridden(int attribute, int bitmask) {
    		return ((bitmask & attribute) == attribute);
    	}

    	/**
    	 * True for any positive mask. Both 0 and the default -1 return false, so an all-bits -1
    	 * mask reports "not overridden".
    	 */
    	public static boolean isPubprofileOverridden(int bitmask) {
    		return bitmask > 0;
    	}

    }
    
 
	private static final long serialVersionUID = 3239916657312743842L;

    /**
     * Default no argument constructor
     */
    public VersionImpl()
    {
        super();
    }
    
    public void setPublicationId(int publicationId)
    {
    	this.publicationId = publicationId;
    }

    /**
     * Same assignment as the inherited setter; no override bit is involved.
     */
    @Override
    public void setVersionId(int versionId)
    {
    	this.versionId = versionId;
    }

    public void setOverridemask(int overridemask) {
		this.overridemask = overridemask;
	}

	/**
	 * The override check must run first because it reads the old action type through the getter.
	 */
	@Override
	public void setActionType(int actionType) {
		overrideCheckInt(getActionType(), actionType, PubProfileOverride.PUBLICATION_ACTION_TYPE_OVERRIDE);
		super.setActionType(actionType);
	}

	@Override
	public void setAuthor(String author) {
		overrideCheckString(getAuthor(), author, PubProfileOverride.VERSION_AUTHOR_OVERRIDE);
		super.setAuthor(author);
	}

	@Override
	public void setRetentionDuration(int retentionDuration) {
		overrideCheckInt(getRetentionDuration(), retentionDuration, PubProfileOverride.PUBLICATION_RETENTION_PERIOD_OVERRIDE);
		super.setRetentionDuration(retentionDuration);  
	}
    
	@Override
	public void setRetentionDurationType(String retentionDurationType) {
		overrideCheckString(getRetentionDurationType(), retentionDurationType, PubProfileOverride.PUBLICATION_RETENTION_TYPE_OVERRIDE);
		super.setRetentionDurationType(retentionDurationType);  
	}	

	@Override
	public void setRetentionVersionCount(int retentionVersionCount) {
		overrideCheckInt(getRetentionVersionCount(), retentionVersionCount, PubProfileOverride.PUBLICATION_VERSION_LIMIT_OVERRIDE);
		super.setRetentionVersionCount(retentionVersionCount);  
	}

	@Override
	public void setSubject(String subject) {
		overrideCheckString(getSubject(), subject, PubProfileOverride.VERSION_SUBJECT_OVERRIDE);
		super.setSubject(subject);  
	}

	@Override
	public void setTitle(String title) {
		overrideCheckString(getTitle(), title, PubProfileOverride.VERSION_TITLE_OVERRIDE);
		super.setTitle(title);  
	}

    /**
     * Reflects only the mask's sign and zero check; see isPubprofileOverridden.
     */
    public boolean isOverridden() {
		return PubProfileOverride.isPubprofileOverridden(overridemask);
	}

	/**
	 * A null old value never raises a bit, so the first assignment after construction is not an
	 * override. The comparison ignores case, so "Smith" to "SMITH" leaves the mask unchanged. A
	 * non-null old value replaced by null does raise the bit, since equalsIgnoreCase(null) is
	 * false.
	 */
	private void overrideCheckString(String value, String newValue, int attribute) {
   	 if (value != null && !value.equalsIgnoreCase(newValue)) {
   		 if (!PubProfileOverride.isAttributeOverridden(attribute, overridemask)) {
   			 overridemask = PubProfileOverride.overridePubprofile(attribute, overridemask);
   		 }
   	 }
	}

	/**
	 * An old value of -1 or below is treated as unset, so the first real assignment does not raise
	 * a bit. For example, a retention period going from 30 to 60 sets bit 32 when the mask was 0,
	 * giving 32.
	 */
	private void overrideCheckInt(int value, int newValue, int attribute) {
	   	 if (value > -1 && value != newValue) {
	   		 if (!PubProfileOverride.isAttributeOverridden(attribute, overridemask)) {
	   			 overridemask = PubProfileOverride.overridePubprofile(attribute, overridemask);
	   		 }
	   	 }
	}



}
