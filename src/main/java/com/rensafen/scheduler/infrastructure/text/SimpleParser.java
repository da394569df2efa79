/*
 * Extends StreamTokenizer with helpers that read the next non-end-of-line token and either demand
 * a specific word or character, or try several candidates in turn. Failures become ParseExceptions
 * whose MessageFormat text gets {0} the current line, {1} what was expected and {2} the token
 * actually read. For the multi-candidate path, call startExpect first, then any number of isToken
 * checks, then endExpect if none matched. The expected list is shared state between these calls.
 */
package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.math.RWInteger;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *  A simple stream tokenizer extension with util methods for matching
 *  and checking tokens.
 *
 */
public class SimpleParser extends StreamTokenizer
{
	public static final String COPYRIGHT_MESSAGE = "(C) Copyright 1993-2015 Example Software B.V., Sampletown, Exampleland";
	public static final String CVS_ID = "$Id: SimpleParser.java 80333 2015-01-01 21:40:00Z dev1 $";

    public SimpleParser(Reader in)
    {
        super(in);
    }

    /**
     * Renders the current token for error messages, for example "<TT_WORD, foo>" or "<TT_CHAR,
     * ;>".
     */
    protected static String tokToString(StreamTokenizer in)
    {
        switch (in.ttype)
        {
            case TT_NUMBER:
                return "<TT_NUMBER, " + in.nval + ">";
            case TT_WORD:
                return "<TT_WORD, " + in.sval + ">";
            case TT_EOF:
                return "<TT_EOF, >";
            case TT_EOL:
                return "<TT_EOL, >";
            default:
                return "<TT_CHAR, " + (char) in.ttype + ">";
        }
    }

    /**
     * Loops until a token other than end of line arrives; EOL tokens only occur if the caller
     * turned on eolIsSignificant.
     */
    public void nextNonEOLToken() throws IOException
    {
        do
        {
            nextToken();
        }
        while (ttype == TT_EOL);
    }

    public void match(String tok) throws IOException, ParseException
    {
        match(tok, "Expected <TT_WORD, {1}>. Read {2} at line {0}.");
    }

    /**
     * The word comparison ignores case, so "BEGIN" matches "begin"; a number or character token
     * always fails.
     */
    public void match(String tok, String msgFormat) throws IOException, ParseException
    {
        nextNonEOLToken();
        if (ttype != TT_WORD || !tok.equalsIgnoreCase(sval))
            throw new ParseException(
                    MessageFormat.format(msgFormat, new Object[] { RWInteger.valueOf(lineno()), tok, tokToString(this) }),
                    this);
    }

    public void match(int tok) throws IOException, ParseException
    {
        match(tok, "Expected <TT_CHAR, {1}>. Read {2} at line {0}.");
    }

    /**
     * Compares the token type directly, which for single-character tokens is the character code
     * itself.
     */
    public void match(int tok, String msgFormat) throws IOException, ParseException
    {
        nextNonEOLToken();
        if (ttype != tok)
            throw new ParseException(MessageFormat.format(msgFormat,
                    new Object[] { RWInteger.valueOf(lineno()), new Character((char)tok), tokToString(this) }), this);
    }

    /**
     * Reads the token that the following isToken calls will test, and resets the candidate list.
     */
    public void startExpect() throws IOException
    {
        nextNonEOLToken();
        clearExpect();
    }

    /**
     * Must run before the first isToken call, since expected starts out null.
     */
    public void clearExpect()
    {
        if (expected == null) expected = new ArrayList();
        else expected.clear();
    }

    /**
     * Each call records its candidate before testing, so endExpect can list every alternative
     * tried, such as "[begin, end]".
     */
    public boolean isToken(String tok)
    {
        expected.add(tok);
        return tok.equalsIgnoreCase(sval);
    }

    public boolean isToken(int tok)
    {
        expected.add(new String(new char[] { (char) tok }));
        if (ttype == tok) return true;
        return false;
    }

    public void endExpect() throws ParseException
    {
        endExpect("Expected <TT_WORD, {1}>. Read {2} at line {0}.");
    }

    /**
     * Always throws; it is meant to be reached only after no isToken call matched.
     */
    public void endExpect(String msgFormat) throws ParseException
    {
        throw new ParseException(MessageFormat.format(msgFormat,
                new Object[] { RWInteger.valueOf(lineno()), expected.toString(), tokToString(this) }), this);
    }

    /**
     * Advances one token, including EOL, and returns sval, which holds text only for word and
     * quoted-string tokens.
     */
    public String nextTokenValue() throws IOException
    {
        nextToken();
        return this.sval;
    }

    private List expected;
}
