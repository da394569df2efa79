/*
 * Holds a trace id and a timeout, both as strings; whichever the chosen constructor does not set
 * stays null.
 */
package com.rensafen.r2w.domain.dynamictracing;

public class Trace {
	
	private String id;
	private String timeout;
	
	public Trace() {
		
	}
	
	public Trace(String id, String timeout) {
		this.id = id;
		this.timeout = timeout;
	}
	
	public Trace(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	public String getTimeout() {
		return timeout;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

}
