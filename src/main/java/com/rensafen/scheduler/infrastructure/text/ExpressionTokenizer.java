/*
 * Splits an expression on spaces and hands out tokens one at a time, keeping a running record of
 * the text consumed so far. nextToken appends each token to that record and turns running out of
 * tokens into a RuntimeException that names the expected token type. newException builds messages
 * that add the current operator, if one was set through setOperator, and the consumed text, so
 * errors show where parsing stopped.
 */
package com.rensafen.scheduler.infrastructure.text;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A token class used to split valid expressions.
 * 
 */

public class ExpressionTokenizer
{

	private java.util.StringTokenizer tok;

	private String operator;

	private StringBuffer buffer;

	// ---------------------------------------------------------------------------

	public ExpressionTokenizer(String expression)
	{
		// Only the space character separates tokens; runs of spaces produce no empty tokens, but
		// tabs stay inside tokens.
		tok = new StringTokenizer(expression, " ");
		buffer = new StringBuffer();
	}

	// ---------------------------------------------------------------------------

	public boolean hasMoreTokens()
	{
		return tok.hasMoreTokens();
	}

	// ---------------------------------------------------------------------------

	public void setOperator(String newOperator)
	{
		operator = newOperator;
	}

	// ---------------------------------------------------------------------------

	public String nextToken(String tokenType)
	{
		try
		{
			String token = tok.nextToken();
			// The record only grows; after the tokens "a" and "+" it reads "a + ".
			buffer.append(token);
			buffer.append(" ");
			return token;
		}
		catch (NoSuchElementException e)
		{
			// With operator "add" set, this gives "Expected number in operator add at 'a + '" when
			// tokenType is "number".
			throw newException("Expected " + tokenType, null);
		}
	}

	// ---------------------------------------------------------------------------

	public RuntimeException newException(String message, Throwable cause)
	{
		// The operator stays in effect for every later message until setOperator replaces it or
		// sets it to null.
		if (operator != null)
			message += " in operator " + operator;
		if (cause == null)
			return new RuntimeException(message + " at '" + buffer.toString() + "'");
		else
			return new RuntimeException(message + " at '" + buffer.toString() + "'", cause);
	}

}
