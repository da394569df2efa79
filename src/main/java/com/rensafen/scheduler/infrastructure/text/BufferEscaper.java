/*
 * Extends Escaper with the reverse operation and with appending the escaped form of one character
 * to a StringBuffer, so callers can build escaped output step by step.
 */
package com.rensafen.scheduler.infrastructure.text;

public interface BufferEscaper extends Escaper
{

	// ---------------------------------------------------------------------------

	String unEscape(String str);

	// ---------------------------------------------------------------------------

	void escape(StringBuffer buf, char ch);

}
