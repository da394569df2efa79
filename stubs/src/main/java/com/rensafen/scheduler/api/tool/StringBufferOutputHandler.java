/*
 * Stand-in for com.rensafen.scheduler.api.tool.StringBufferOutputHandler of the external job
 * scheduler's client API, which cannot be had: collects a script's output in a buffer.
 */
package com.rensafen.scheduler.api.tool;

public class StringBufferOutputHandler implements OutputHandler {

	private final StringBuffer stringBuffer = new StringBuffer();

	public StringBuffer getStringBuffer() {
		return stringBuffer;
	}

	@Override
	public void write(String text) {
		stringBuffer.append(text);
	}
}
