/*
 * Result object with two nullable success flags and a lazily created list of error messages,
 * filled by data operations and read through the static checks, which treat a null flag as not
 * successful.
 */
package com.rensafen.r2w.domain.dos;

import java.util.ArrayList;
import java.util.List;

public class BaseRO 
{
    /**
     * True only for a non-null object whose partialSuccess is TRUE.
     */
    public static boolean partialSuccess(BaseRO baseRO)
	{
	    if (baseRO != null && baseRO.getPartialSuccess() != null && baseRO.getPartialSuccess() == true)
	    {
		return true;
	    }
	    else
	    {
		return false;
	    }
	}
    
    /**
     * Also requires partialSuccess TRUE, so an object with totalSuccess TRUE but partialSuccess
     * null or FALSE still counts as failed.
     */
    public static boolean totalSuccess(BaseRO baseRO)
	{
	    if (partialSuccess(baseRO)) {
	    	if (baseRO.getTotalSuccess() != null && baseRO.getTotalSuccess() == true)
		{
		    return true;
		}
		else
		{
		    return false;
		}
	    } else {
	    	return false;
	    }
	}
    
    /**
     * Null messages are ignored, and the list is created on first use, so it stays null until
     * something is added.
     */
    public void addErrorMessage(String errorMessageToAdd)
	{
	    if(errorMessageToAdd == null)
	    {
		return;
	    }
	    
	    if(errorMessages == null)
	    {
		errorMessages = new ArrayList<>();
	    }
	    
	    errorMessages.add(errorMessageToAdd);
	}
    
    public void addAllErrorMessages(List<String> errorMessagesToAdd)
	{
	    if(errorMessagesToAdd == null)
	    {
		return;
	    }
	    
	    if(errorMessages == null)
	    {
		errorMessages = new ArrayList<>();
	    }
	    
	    errorMessages.addAll(errorMessagesToAdd);
	}
    
    public void addAllErrorMessages(BaseRO baseRO)
	{
	    if (baseRO == null)
	    {
		return;
	    }
	    addAllErrorMessages(baseRO.getErrorMessages());
	}
    
	/**
	 * Sets both flags at once, as the single-row writes do for a plain pass or fail.
	 */
	public void setAllSuccess(Boolean success)
    {
	    totalSuccess = success;
	    partialSuccess = success;
    }
	
	
	private Boolean totalSuccess;
	private Boolean partialSuccess;
	private List<String> errorMessages;
	
	
	public Boolean getTotalSuccess() {
		return totalSuccess;
	}
	public void setTotalSuccess(Boolean totalSuccess) {
		this.totalSuccess = totalSuccess;
	}
	public Boolean getPartialSuccess() {
		return partialSuccess;
	}
	public void setPartialSuccess(Boolean partialSuccess) {
		this.partialSuccess = partialSuccess;
	}
	public List<String> getErrorMessages() {
		return errorMessages;
	}
	public void setErrorMessages(List<String> errorMessages) {
		this.errorMessages = errorMessages;
	}
	
	
	
	
}
