/*
 * Stand-in for com.rensafen.scheduler.api.tool.ToolException of the external job scheduler's client
 * API, which cannot be had: a script or connection the scheduler cannot take.
 */
package com.rensafen.scheduler.api.tool;

public class ToolException extends Exception {

	private static final long serialVersionUID = 1L;

	public ToolException(String message) {
		super(message);
	}
}
