/*
 * Interface for rendering bytes as escaped text, either for a region of a buffer given by offset
 * and length or for one byte.
 */
package com.rensafen.scheduler.infrastructure.text;

public interface BinaryEscaper
{

	// ---------------------------------------------------------------------------

	public String escape(byte[] buffer, int offset, int length);

	public String escape(byte val);

}
