/*
 * A template variable: a key plus a value, which translators return unchanged when they cannot
 * fill it.
 */
package com.rensafen.r2w.emailtemplate.variable;

public interface TemplateVariable {
	String getKey();
	String getValue();
}
