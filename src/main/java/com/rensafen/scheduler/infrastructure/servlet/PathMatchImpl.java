/*
 * Holds the three lookup results given to the constructor; there are no setters.
 */
package com.rensafen.scheduler.infrastructure.servlet;

public class PathMatchImpl implements PathMatch {

	private String resultPath;
	private String matchPath;
	private Object resultObject;
	
	/**
	 * Takes the match path first, then the result path, then the value found.
	 */
	public PathMatchImpl(String newMatchPath, String newResultPath, Object newResultObject) {
		resultPath = newResultPath;
		matchPath = newMatchPath;
		resultObject = newResultObject;
	}

	public String getMatchPath() {
		return matchPath;
	}

	public Object getResultObject() {
		return resultObject;
	}

	public String getResultPath() {
		return resultPath;
	}
	
}
