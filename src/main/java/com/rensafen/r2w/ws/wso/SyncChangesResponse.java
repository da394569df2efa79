/*
 * Carries the result of a sync-changes request as XML: a list of SyncEvent objects and an optional
 * error message.
 */
package com.rensafen.r2w.ws.wso;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SyncChangesResponse {

	/**
	 * Starts empty so addSyncEvent works at once; after setSyncEvents(null) it would throw a
	 * NullPointerException.
	 */
	private List<SyncEvent> syncEvents = new ArrayList<SyncEvent>();
	private String errorMessage;

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	/**
	 * Nests each event as a syncEvent element inside one syncEvents wrapper.
	 */
	@XmlElementWrapper(name = "syncEvents")
	@XmlElement(name = "syncEvent")
	public List<SyncEvent> getSyncEvents() {
		return this.syncEvents;
	}

	public void setSyncEvents(List<SyncEvent> syncEvents) {
		this.syncEvents = syncEvents;
	}

	public void addSyncEvent(SyncEvent syncEvent) {
		this.syncEvents.add(syncEvent);
	}
}
