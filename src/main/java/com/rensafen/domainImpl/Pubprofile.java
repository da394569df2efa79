/*
 * Holds one publication profile's settings as a serializable bean: naming and default document
 * metadata, retention and generation limits, an expiration action, a primary format id,
 * modification times, a delete-source flag and a list of conversions. Every field has a default,
 * and the setters replace values with no checks. The two modification fields are independent of
 * each other; setting one never updates the other.
 */
package com.rensafen.domainImpl;

import com.rensafen.r2w.pubprofile.Conversion;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class Pubprofile implements Serializable 
{
	/**
	 * A fixed serialization version, so serialized profiles stay readable only while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String _name = "";
	private String _author = "";
	private String _defaultDescription = "";
	private String _defaultSubject = "";
	private String _defaultTitle = "";
	private String _description = "";
	private String _retentionUOM = "YYY";
	/**
	 * Starts at -1, so an id of -1 marks a profile that has not been given an id.
	 */
	private int _id = -1;
	private int _expirationAction = 1;
	private int _generationLimit = 0;
	private int _primaryFormatId = 1;
	private int _retentionQty = 0;
	private boolean _isTimeBased = false;
	/**
	 * Captured when the object is built, using the current time in the default time zone, so an
	 * unsaved profile reports its creation moment.
	 */
	private Calendar _lastModification = Calendar.getInstance();
	/**
	 * Stays null until setLastModifiedDate is called.
	 */
	private Timestamp _lastModifiedDate;

	private boolean _deleteSource = true;
	/**
	 * Null until setConversions is called; serializing a profile also serializes the stored list,
	 * so its elements must be serializable too.
	 */
	private List<Conversion> _conversions = null;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {  
        _name = name;
    }
    
    public String getAuthor()
	{
		return _author;
	}
    
	public void setAuthor(String author)
		{
		_author = author;
		}
    
    public String getDefaultDescription()
    {
        return _defaultDescription;
    }
    
    public void setDefaultDescription(String description)
    {
        _defaultDescription = description;
    }
    
    public String getDefaultSubject()
    {
        return _defaultSubject;
    }
    
    public void setDefaultSubject(String subject)
    {
        _defaultSubject = subject;
    }
    
    public String getDefaultTitle()
    {
        return _defaultTitle;
    }
    
    public void setDefaultTitle(String title)
    {
        _defaultTitle = title;
    }
    
    public String getDescription()
    {
        return _description;
    }
    
    public void setDescription(String description)
    {
        _description = description;
    }
    
    public String getRetentionUOM()
    {
        return _retentionUOM;
    }
    
    public boolean getDeleteSource()
    {
        return _deleteSource;
    }
    
    public void setRetentionUOM(String retentionuom)
    {
        _retentionUOM = retentionuom;
    }
    
    public int getId()
    {
        return _id;
    }
    
    public void setId(int id)
    {
        _id = id;
    }
    
    public int getExpirationAction()
    {
        return _expirationAction;
    }
    
    /**
     * Returns the stored list itself, possibly null, so changes made through it change this
     * profile.
     */
    public List<Conversion> getConversions()
    {
        return _conversions;
    }
    
    public void setExpirationAction(int action)
    {
        _expirationAction = action;
    }
    
    public int getGenerationLimit()
    {
        return _generationLimit;
    }
    
    public void setGenerationLimit(int limit)
    {
        _generationLimit = limit;
    }
    
    public int getPrimaryFormatId()
    {
        return _primaryFormatId;
    }
    
    public void setPrimaryFormatId(int formatId)
    {
        _primaryFormatId = formatId;
    }
    
    public int getRetentionQty()
    {
        return _retentionQty;
    }
    
    public void setRetentionQty(int qty)
    {
        _retentionQty = qty;
    }
    
    public boolean isTimeBased()
    {
        return _isTimeBased;
    }

    public void setTimeBased(boolean isTimeBased)
    {
        _isTimeBased = isTimeBased;
    }

	/**
	 * Returns the stored Calendar itself; calling its setters changes this profile's modification
	 * time.
	 */
	public Calendar getLastModification() {
		return _lastModification;
	}

	public void setLastModification(Calendar modification) {
		_lastModification = modification;
	}

	public Timestamp getLastModifiedDate() {
		return _lastModifiedDate;
	}

	public void setLastModifiedDate(Timestamp modifiedDate) {
		_lastModifiedDate = modifiedDate;
	}

    public void setDeleteSource(boolean deleteSource)
    {
        _deleteSource = deleteSource;
    }
    
    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setConversions(List<Conversion> conversions)
    {
        _conversions = conversions;
    }
}
