/*
 * Holds the pieces of one file name (full name, name without extension, stripped name, extension)
 * together with a timestamp and a sequence number, for passing between callers. Every field is set
 * and read independently; nothing is derived or checked.
 */
package com.rensafen.r2w.persistence.util;

import java.sql.Timestamp;

/**
 * Setting fullName does not fill in the other name fields, so callers must set each part
 * themselves.
 */
public class FileNameTO 
{
	private String fullName;
	private String nameWithoutExtension;
	private String strippedFileName;
	private String extension;
	private Timestamp timestamp;
	private int sequenceNumber;
	
	public String getFullName() 
	{
		return fullName;
	}
	
	public void setFullName(String fullName) 
	{
		this.fullName = fullName;
	}
	
	public String getNameWithoutExtension() 
	{
		return nameWithoutExtension;
	}
	
	public void setNameWithoutExtension(String nameWithoutExtension) 
	{
		this.nameWithoutExtension = nameWithoutExtension;
	}
	
	public String getExtension() 
	{
		return extension;
	}
	
	public void setExtension(String extension) 
	{
		this.extension = extension;
	}
	
	public Timestamp getTimestamp() 
	{
		return timestamp;
	}
	
	public void setTimestamp(Timestamp timestamp) 
	{
		this.timestamp = timestamp;
	}
	
	public int getSequenceNumber() 
	{
		return sequenceNumber;
	}
	
	public void setSequenceNumber(int sequenceNumber) 
	{
		this.sequenceNumber = sequenceNumber;
	}

	public String getStrippedFileName() 
	{
		return strippedFileName;
	}

	public void setStrippedFileName(String strippedFileName) 
	{
		this.strippedFileName = strippedFileName;
	}
}
