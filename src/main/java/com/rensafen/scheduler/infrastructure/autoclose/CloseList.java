/*
 * Contract for collecting objects to close together, with optional logging.
 */
package com.rensafen.scheduler.infrastructure.autoclose;

public interface CloseList {

	public boolean addToCloseList(Object o, String name, boolean logInfo);
	public void forceCloseListLogging();
	public void close();

}
