/*
 * Single-method interface for turning a string into its escaped form; EscapeWrapper applies it to
 * each resolved value.
 */
package com.rensafen.scheduler.infrastructure.text;

public interface Escaper
{

	// ---------------------------------------------------------------------------

	String escape(String str);

}
