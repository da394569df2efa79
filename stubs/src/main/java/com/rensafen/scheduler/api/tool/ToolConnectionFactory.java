/*
 * Stand-in for com.rensafen.scheduler.api.tool.ToolConnectionFactory of the external job scheduler's
 * client API, which cannot be had. A connection reaches the in-memory scheduler kept for its URL
 * (see InMemoryScheduler); user, partition, password and timeout are taken but not checked.
 */
package com.rensafen.scheduler.api.tool;

public final class ToolConnectionFactory {

	private ToolConnectionFactory() {
	}

	public static ToolConnection createConnection(String url, String user, String partition, String password,
			int timeoutMillis) throws ToolException {
		if (url == null || url.trim().isEmpty()) {
			throw new ToolException("No scheduler URL given");
		}
		return new ToolConnection(InMemoryScheduler.forUrl(url));
	}
}
