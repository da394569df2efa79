/*
 * Stand-in for com.rensafen.scheduler.api.tool.QueryException of the external job scheduler's client
 * API, which cannot be had: a query the scheduler cannot read.
 */
package com.rensafen.scheduler.api.tool;

public class QueryException extends Exception {

	private static final long serialVersionUID = 1L;

	public QueryException(String message) {
		super(message);
	}
}
