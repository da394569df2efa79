/*
 * Stand-in for com.rensafen.scheduler.api.tool.OutputHandler of the external job scheduler's client
 * API, which cannot be had: receives what a script prints on standard out or standard error.
 */
package com.rensafen.scheduler.api.tool;

public interface OutputHandler {

	void write(String text);
}
