package com.rensafen.r2w.infrastructure.text;

import com.rensafen.r2w.infrastructure.math.RWInteger;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * SimpleParser is a simple parser on top of StreamTokenizer, with helpers
 * to match expected tokens and to report parse errors.
 * 
 * @see java.io.StreamTokenizer
 * @see java.text.MessageFormat
 */

public class SimpleParser extends StreamTokenizer {

    public static final String COPYRIGHT_MESSAGE  = "(C) Copyright 1993-2015 Example Software Ltd., Sampletown, Exampleland";
    public static final String CVS_ID             = "$Id: SimpleParser.java 80318 2015-01-01 15:44:34Z jdoe $";

    /**
     * This is a temporary list of acceptable tokens when checking with 
     * <code>isToken</code> where one of them must be found.
     * 
     * @see #isToken(String tok)
     * @see #isToken(int tok)
     */ 
    private List expected;

    /**
     * Creates a parser
     * @param reader to be parsed
    */
    public SimpleParser(Reader reader) {
        super(reader);
    }

    /**
     * Simple String representation of tokens like: &lt;TT_WORD, HELLO&gt; or &lt;TT_CHAR, ,&gt;
     * @param st
     * @return tokenized String
     */
    protected static String tokToString(StreamTokenizer st) {
        // Characters are shown by casting ttype to char. Types without a case here show up as such
        // a character.
        switch (st.ttype) {
        case TT_EOF:
            return "<TT_EOF, >";
        case TT_EOL:
            return "<TT_EOL, >";
        case TT_NUMBER:
            return "<TT_NUMBER, " + st.nval + ">";
        case TT_WORD:
            return "<TT_WORD, " + st.sval + ">";
        default:
            return "<TT_CHAR, " + ((char) st.ttype) + ">";
        }
    }

    /**
     * Get the next token from the tokenizer ignoring end of line.
     * @throws IOException exceptions thrown by StreamTokenizer.nextToken
     * @see java.io.StreamTokenizer#nextToken()
     * @see #nextToken()
     */
    public void nextNonEOLToken() throws IOException {
        // Skips end-of-line tokens, which appear only when eolIsSignificant is on.
        do {
            nextToken();
        } while (ttype == TT_EOL);
    }

    /**
     * Match next token with token given, continue with the next token.
     * This method throws a ParseException if the next token is not 
     * the expected token.
     * @param tok expected token
     * @throws IOException exceptions thrown by SimpleParser.nextNonEOLToken
     * @throws ParseException thrown if token does not match
     * @see #nextNonEOLToken()
     */
    public void match(String tok) throws IOException, ParseException {
        match(tok, "Expected <TT_WORD, {1}>. Read {2} at line {0}.");
    }

    /**
     * Match next token with token given, continue with the next token.
     * This method throws a ParseException if the next token is not 
     * the expected token. Displays a custom message if errors
     * The default message is like: "Expected <TT_WORD, {1}>. Read {2} at line {0}."
     * where {0} = line number; {1} = expected token; {2} = encountered token.
     * @param tok expected token
     * @param messageFormat filled message template as described above
     * @throws IOException exceptions thrown by SimpleParser.nextNonEOLToken
     * @throws ParseException thrown if token does not match
     * @see #nextNonEOLToken()
     * 
     */
    public void match(String tok, String messageFormat) throws IOException, ParseException {
        nextNonEOLToken();
        // Word matching ignores case.
        if (ttype != TT_WORD || !tok.equalsIgnoreCase(sval)) {
            throw new ParseException(MessageFormat.format(messageFormat, new Object[] { RWInteger.valueOf(lineno()), tok, tokToString(this) }), this);
        }
    }

    /**
     * Match next token with token given, continue with the next token.
     * This method throws a ParseException if the next token is not 
     * the expected token. 
     * @param tok expected token
     * @throws IOException exceptions thrown by SimpleParser.nextNonEOLToken
     * @throws ParseException thrown if token does not match
     * @see #nextNonEOLToken()
     * 
     */
    public void match(int tok) throws IOException, ParseException {
        match(tok, "Expected <TT_CHAR, {1}>. Read {2} at line {0}.");
    }

    /**
     * Match next token with token given, continue with the next token.
     * This method throws a ParseException if the next token is not 
     * the expected token. Displays a custom message if errors
     * The default message is like: "Expected <TT_CHAR, {1}>. Read {2} at line {0}."
     * where {0} = line number; {1} = expected token; {2} = encountered token.
     * @param tok expected token
     * @param messageFormat filled message template as described above
     * @throws IOException exceptions thrown by SimpleParser.nextNonEOLToken
     * @throws ParseException thrown if token does not match
     * @see #nextNonEOLToken()
     */
    public void match(int tok, String messageFormat) throws IOException, ParseException {
        nextNonEOLToken();
        if (ttype != tok) {
            // The message parameters are line number, expected character and the token actually
            // read.
            throw new ParseException(MessageFormat.format(messageFormat, new Object[] { RWInteger.valueOf(lineno()), new Character((char) tok), tokToString(this) }), this);
        }
    }

    /**
     * Starts a checking sequence
     * Use <UL>
     * <LI> startExpect()
     * <LI> isToken() ...
     * <LI> isToken()
     * <LI> {endExpect SINGLETON} 
     * </UL> to have better accuracy when checking for tokens
     * instead of using multiple if then blocks.
     * @throws IOException exceptions thrown by SimpleParser.nextNonEOLToken()
     * @see #isToken(String tok)
     * @see #isToken(int tok)
     * @see #clearExpect()
     */
    public void startExpect() throws IOException {
        // Reads the token first and then resets the list. Later isToken calls test this same token
        // without reading more.
        nextNonEOLToken();
        clearExpect();
    }

    /**
     * Clears internal list of expected tokens.
     * Is automatically called by startExpect
     * @see #startExpect()
     */
    public void clearExpect() {
        if (expected == null)
            expected = new ArrayList();
        else
            expected.clear();
    }

    /**
     * Check for expected token. Must be used after a startExpect() call.
     * Adds token to list of expected tokens.
     * @param tok expected token
     * @return true if 'tok' is the expected token, false otherwise
     */
    public boolean isToken(String tok) {
        // Fails with a NullPointerException unless startExpect or clearExpect has been called
        // first. The token is recorded for endExpect's message even when it does not match.
        expected.add(tok);
        // A null sval for non-word tokens simply gives false.
        return tok.equalsIgnoreCase(sval);
    }

    /**
     * Check for expected token. Must be used after a startExpect() call.
     * Adds token to list of expected tokens.
     * @param tok expected token
     * @return true if 'tok' is the expected token, false otherwise
     */
    public boolean isToken(int tok) {
        // Records the character as a one-letter string so the expected list prints readably.
        expected.add(new String(new char[] { (char) tok }));
        return ttype == tok;
    }

    /**
     * Finalizes the checking sequence set up by startExpect() and isToken() calls 
     * Use 
     * <UL>
     * <LI> startExpect()
     * <LI> isToken() ...
     * <LI> isToken()
     * <LI> {endExpect SINGLETON} 
     * </UL> to have better accuracy when checking for tokens
     * rather than using multiple if then blocks. By starting a checking sequence 
     * and finalizing one, parser knows what are the tokens that are acceptable,
     * which are not. Calling this method results in an error message
     * like: Expected &lt;TT_WORD, [(, {, []&gt;. Read
     * &lt;TT_CHAR, &lt;&gt; at line 2.
     * @throws ParseException always because it is the end
     * @see #startExpect()
     * @see #isToken(String tok)
     * @see #isToken(int tok)
     */
    public void endExpect() throws ParseException {
        endExpect("Expected <TT_WORD, {1}>. Read {2} at line {0}.");
    }

    /**
     * Finalizes the checking sequence set up by startExpect() and isToken() calls 
     * Use 
     * <UL>
     * <LI> startExpect()
     * <LI> isToken() ...
     * <LI> isToken()
     * <LI> {endExpect SINGLETON} 
     * </UL> to have better accuracy when checking for tokens
     * rather than using multiple if then blocks. By starting a checking sequence 
     * and finalizing one, parser knows what are the tokens that are acceptable,
     * which are not. Calling this method results in an error message
     * like: Expected &lt;TT_WORD, [(, {, []&gt;. Read
     * &lt;TT_CHAR, &lt;&gt; at line 2. but you can make your own error message
     * like: "Unexpected token {2} at line {0}."
     * where {0} = line number; {1} = expected tokens; {2} = encountered token.
     * @param messageFormat filled message template as described above
     * @throws ParseException always because it is the end
     * @see #startExpect()
     * @see #isToken(String tok)
     * @see #isToken(int tok)
     */
    public void endExpect(String messageFormat) throws ParseException {
        // Always throws. The expected list prints in the order the isToken calls were made.
        throw new ParseException(MessageFormat.format(messageFormat, new Object[] { RWInteger.valueOf(lineno()), expected.toString(), tokToString(this) }), this);
    }

    /**
     * Reads the next token and gives its String value
     * @return token String
     * @throws IOException
     * @see java.io.StreamTokenizer#nextToken()
     */
    public String nextTokenValue() throws IOException {
        // Returns null when the token read is not a word or quoted string.
        nextToken();
        return sval;
    }
}
