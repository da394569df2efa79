/*
 * Result of a path lookup: the requested path, the matched key and the value found.
 */
package com.rensafen.scheduler.infrastructure.servlet;

public interface PathMatch {

	public String getMatchPath();
	
	public String getResultPath();
	
	public Object getResultObject();

}
