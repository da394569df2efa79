/*
 * Wraps a VariableResolver so that each value it resolves is converted to a string and passed
 * through an Escaper before it is returned.
 */
package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.util.VariableResolver;

/**
 * A resolver that escapes the values resolved by a target resolver.
 * 
 */

public class EscapeWrapper implements VariableResolver
{

	/**
	 * Registers the class with Versions when the class is loaded.
	 */
	static final Versions VERSION_XMLMapVariableResolver = Versions.register(EscapeWrapper.class,
																			 "(C) Copyright 2008-2015 Example Systems Ltd., Sampleton, Exampleland",
																			 "$Id: EscapeWrapper.java 80333 2015-01-01 21:40:00Z builder $"); 

	// ---------------------------------------------------------------------------

	private VariableResolver target;
	private Escaper escaper;

	// ---------------------------------------------------------------------------

	public EscapeWrapper(VariableResolver newTarget, Escaper newEscaper)
	{
		target = newTarget;
		escaper = newEscaper;
	}

	/**
	 * @return the escaped value for a valid variable, <code>${identifier}</code> otherwise.
	 */

	public Object valueOf(String identifier)
	{
		// An unresolved identifier comes back as the raw placeholder and is not escaped; for
		// example, "name" yields "${name}".
		Object result = target.valueOf(identifier);
		if (result == null)
			return "${" + identifier + "}";

		String sResult = result.toString();
		sResult = escaper.escape(sResult);
		return sResult;
	}

}
