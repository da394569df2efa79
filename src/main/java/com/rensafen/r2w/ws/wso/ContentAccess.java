package com.rensafen.r2w.ws.wso;

import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ContentAccess {
	
	private Folder folder;
	private Member member;
	private boolean includeSubfolders;
	private String access;
	private String failedResponse;

	 //Mandatory constructor, doesn't do anything
    public ContentAccess() {

    }


	public Folder getFolder() {
		return folder;
	}

	public Member getMember() {
		return member;
	}

	public boolean isIncludeSubfolders() {
		return includeSubfolders;
	}

	public String getAccess() {
		return access;
	}

	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public void setIncludeSubfolders(boolean includeSubfolders) {
		this.includeSubfolders = includeSubfolders;
	}


	public void setAccess(String access) {
		this.access = access;
	}

	public String getFailedResponse() {
		return failedResponse;
	}


	/**
	 * failedResponse gets the stack trace of t appended when t is not null; with a null Throwable
	 * the message is stored as given.
	 */
	public void setFailedResponse(String failedResponse, Throwable t) {
		if (t != null){
			// The full stack trace goes into the text, so the field can become large.
			this.failedResponse = failedResponse + "[Error:" + ExceptionUtil.getStackTrace(t)+ "]";
		} else {
			this.failedResponse = failedResponse;
		}
	}


}
