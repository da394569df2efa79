/*
 * Turns template text into a command tree, reading one character at a time. Plain text goes into
 * the current node. "[?if test="..."?]" opens an IfCommand whose body is parsed by a recursive
 * call until "[?endif?]", and "[?=...?]" adds an InsertCommand. Recursion depth follows the
 * nesting of if blocks, and each call's inCommand names the closing tag it waits for.
 */
package com.rensafen.r2w.infrastructure.text.template;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

public class TemplateParser {
    /**
     * Expected right after "if" and the single separator character that readCommand has already
     * consumed.
     */
    private static final char[] TEST_START = "test=\"".toCharArray();

    private static final char[] NORMAL_TAG_END = "?]".toCharArray();

    /**
     * The '?' before this bracket was already consumed as the expression's terminator.
     */
    private static final char[] EQUALS_TAG_END = "]".toCharArray();

    private LineNumberReader reader;
    
    public TemplateParser(Reader source) {
        reader = new LineNumberReader(source);
    }

    public Template parse() throws IOException {
        TemplateImpl result = new TemplateImpl();
        parse(result, null);
        return result;
    }
    
    /**
     * Appends to result until end of input or, when inCommand is set, until that closing tag has
     * been read and consumed. A null inCommand marks the top level.
     */
    private void parse(CommandInternal result, String inCommand)
        throws IOException
    {
        int c;
        while (true) {
            c = reader.read();
            if (c == -1) {
                // The end has been reached.
                result.finished();
                return;
            }
            if ('[' == c) {
                StringBuffer state = new StringBuffer();
                state.append(c);
                reader.mark(1);
                c = reader.read();
                if ('?' == c) {
                    // Found '[?'
                    String error;
                    if (inCommand != null) {
                        error = "Expected text, [?if, [?" + inCommand;
                    } else {
                        error = "Expected text, [?if"; 
                    }
                    c = reader.read();
                    // readCommand also consumes the character that ends the name, for example the
                    // space in "[?if test=" or the ']' in "[?endif?]".
                    String command = readCommand(c, error);
                    if (inCommand != null) {
                        // Inside an if, "[?endif?]" reads as "endif?" and returns to the enclosing
                        // parse loop.
                        if (inCommand.equalsIgnoreCase(command)) {
                            // Terminating the if-command.
                            return;
                        } else {
                            // "[?endif]" reads as "endif" and gets a specific message. This check
                            // is case-sensitive, unlike the one above.
                            if (inCommand.equals(command + '?')) {
                                throwError("Invalid closing command " + command +
                                    " (missing ? before ])");
                            }
                        }
                    }
                    if ("if".equalsIgnoreCase(command)) {
                        match(TEST_START, "Test missing");
                        String test = readRELEqualsOptional('"', "Expected REL");
                        match(NORMAL_TAG_END, "Incorrect or missing terminator");
                        // The line is taken after the whole opening tag has been read, so it is
                        // the line where that tag ends.
                        CommandInternal newCommand = new IfCommand(test, getLineNumber());
                        result.append(newCommand);
                        // When this returns, the endif tag has been consumed and text continues in
                        // result.
                        parse(newCommand, "endif?");
                        continue; 
                    } else if ("=".equalsIgnoreCase(command)) {
                        // For example, "[?=name?]" yields "=name" and "[?=#name?]" yields "name".
                        String expression = readRELEqualsOptional('?', "Expected REL");
                        match(EQUALS_TAG_END, "Incorrect or missing terminator");
                        CommandInternal newCommand = new InsertCommand(expression, getLineNumber());
                        result.append(newCommand);
                        continue;
                    } else {
                        // throwError always throws, so the append below is not reached for an
                        // unknown command.
                        throwError("Invalid command " + command);
                    }
                } else {
                    // A lone '[' is kept as text; the character read after it is then handled
                    // normally, and another '[' is read again so it may open a tag.
                    result.append('[');
                    if ('[' == c) {
                        reader.reset();
                        continue;
                    }
                    if (c == -1) {
                        // The end has been reached directly after '['.
                        result.finished();
                        return;
                    }
                }
            }
            result.append((char) c);
        }
    }

    /**
     * LineNumberReader counts from 0, so 1 is added to give a 1-based line.
     */
    private int getLineNumber() {
        return reader.getLineNumber() + 1;
    }
    
    /**
     * Reads up to an unescaped terminator, which is consumed and left out of the result. A
     * backslash makes the next character literal, so two backslashes give one. A leading '#' is
     * dropped and nothing is added. Otherwise the result starts with '=', so "a" and "=a" both
     * give "=a". End of input throws.
     */
    private String readRELEqualsOptional(char terminator, String error)
        throws IOException
    {
        StringBuffer sb = new StringBuffer();
        int c;
        boolean escape = false;
        boolean firstChar = true;
        while (true) {
            c = reader.read();
            if (c == -1) {
                throwError(error);
            }
            if (firstChar) {
                firstChar = false;
                if (c == '#') {
                    // Pure Ant expression; just read it.
                    continue;
                }
                if (c != '=') {
                    // Expression does not start with '='. Thus prepend the
                    // '='.
                    sb.append('=');
                }
            }
            if (c == terminator && !escape) {
                return sb.toString();
            } else if (c == '\\') {
                if (escape) {
                    escape = false;
                    sb.append((char) c);
                } else {
                    escape = true;
                }
                
            } else {    
                escape = false;
                sb.append((char) c);
            }
            
        }
    }

    /**
     * Throws at end of input or at the first mismatch; for example, expecting "?]" but reading
     * "?x" reports "Expected ?] but got ?x".
     */
    private void match(char[] toMatch, String error)
        throws IOException
    {
        int c;
        
        int i = 0;
        do {
            c = reader.read();
            if (c == -1) {
                throwError(error);
            }
            if (toMatch[i] == c) {
                // Char matches.
            } else {
                throwError(error + ". Expected " + new String(toMatch) + 
                    " but got " + new String(toMatch, 0, i) + ((char) c));
            } 
            i++;
        } while (i != toMatch.length);
    }
    
    private void throwError(String error) {
        throw new TemplateParseException("Line " + getLineNumber() + ": " + error);
    }
    
    /**
     * Builds a name from init plus the letters and '?' characters after it. The first other
     * character ends the name and is consumed. "=" returns at once, so the expression starts right
     * after it.
     */
    private String readCommand(int init, String error)
        throws IOException
    {
        int c;
        StringBuffer sb = new StringBuffer();
        sb.append((char) init);
        if ('=' == init) {
            return sb.toString();
        }
        while (true) {
            
            c = reader.read();
            if (c == -1) {
                throwError(error);
            }
            if (!Character.isLetter((char) c) && '?' != c) {
                // Neither a letter nor '?': the command has ended.
                return sb.toString();
            } else {
                sb.append((char) c);
            }
        }
        
    }
}
