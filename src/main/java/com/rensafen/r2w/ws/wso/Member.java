/*
 * Carries a member's account and login details together with the outcome of an operation on that
 * member, bound as a JAXB root element. The outcome is split over success and failedResponse, and
 * setFailedResponse builds the failure text from a message plus an optional Throwable.
 */
package com.rensafen.r2w.ws.wso;

import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Member {

	private String name;
	private String fullName;
	private Catalog catalog;
	private Role role;
	private int authSource;
	private String domain;
	private boolean enabled;
	private int type;
	private String email;
	private String password;
	/**
	 * Starts false and changes only through setSuccess; nothing here ties it to failedResponse, so
	 * callers set both themselves.
	 */
	private boolean success;
	private String failedResponse;
	private int id;
	
	 //Mandatory constructor, doesn't do anything
	public Member(){
		
	}
	
	public String getName() {
		return name;
	}
	
	public String getFullName() {
		return fullName;
	}
	
	public Catalog getCatalog() {
		return catalog;
	}
	
	public Role getRole() {
		return role;
	}
	
	public int getAuthSource(){
		return authSource;
	}
	
	public String getDomain(){
		return domain;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public int getType() {
		return type;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setName(String userName) {
		this.name = userName;
	}
	
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	
	public void setCatalog(Catalog catalog) {
		this.catalog = catalog;
	}
	
	public void setRole(Role role) {
		this.role = role;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public String getFailedResponse() {
		return failedResponse;
	}
	
	public int getId() {
		return id;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * The plain message is stored first and overwritten only when t is non-null, so "Create
	 * failed" with an exception becomes "Create failed[Error:" followed by the stack trace from
	 * ExceptionUtil and "]", while a null t keeps the message as given.
	 */
	public void setFailedResponse(String failedResponse, Throwable t) {
		this.failedResponse = failedResponse;
		if (t != null){
			this.failedResponse = failedResponse + "[Error:" + ExceptionUtil.getStackTrace(t)+ "]";
		}
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAuthSource(int authSource) {
		this.authSource = authSource;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

}
