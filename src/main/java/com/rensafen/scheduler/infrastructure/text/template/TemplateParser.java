/*
 * Reads template text character by character into a tree of commands rooted in a TemplateImpl.
 * Plain text goes to the current node. The form [?if test="…"?] opens an IfCommand whose body is
 * parsed by a recursive call until [?endif?], and [?=expr?] adds an InsertCommand. Each recursive
 * call carries the closing command it expects, so the call stack checks the nesting. Any syntax
 * error raises TemplateParseException.
 */
package com.rensafen.scheduler.infrastructure.text.template;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

public class TemplateParser
{
   private final static char[] TEST_START = "test=\"".toCharArray();
   private final static char[] NORMAL_TAG_END = "?]".toCharArray();
   private final static char[] EQUALS_TAG_END = "]".toCharArray();
   private LineNumberReader reader;

   public TemplateParser(Reader input)
   {
      reader = new LineNumberReader(input);
   }

   public Template parse() throws IOException
   {
      TemplateImpl result = new TemplateImpl();
      parse(result, null);
      return result;
   }

   /**
    * Appends to result until input ends, which calls finished, or until the command named
    * inCommand is read, which returns to the caller without calling finished.
    */
   private void parse(CommandInternal result, String inCommand) throws IOException
   {
      while (true)
      {
         int c = reader.read();

         if (-1 == c)
         {
            result.finished();
            return;
         }
         else if ('[' == c)
         {
            // possibly start of directive
            StringBuffer state = new StringBuffer();
            state.append(c);

            reader.mark(1);
            c = reader.read();

            if ('?' == c)
            {
               // yes, start of directive
               // the error message is prepared before readCommand, which reports it on end of input
               String error;
               if (inCommand != null)
                  error = "Expected text, [?if, [?" + inCommand;
               else
                  error = "Expected text, [?if";

               c = reader.read();
               String command = readCommand(c, error);

               // The close match ignores case. "[?endif]" yields command "endif", which is
               // reported as a missing '?'.
               if (inCommand != null)
               {
                  if (inCommand.equalsIgnoreCase(command))
                     return;
                  else if (inCommand.equals(command + '?'))
                     throwError("Invalid closing command " + command + " (missing ? before ])");
               }

               if ("if".equalsIgnoreCase(command))
               {
                  match(TEST_START, "Test missing");
                  String test = readRELEqualsOptional('"', "Expected REL");
                  match(NORMAL_TAG_END, "Incorrect or missing terminator");
                  CommandInternal newCommand = new IfCommand(test, getLineNumber());
                  result.append(newCommand);
                  // The body goes into the if node. If input ends first, IfCommand.finished
                  // throws.
                  parse(newCommand, "endif?");
                  continue;
               }
               else if ("=".equalsIgnoreCase(command))
               {
                  // The '?' ends the expression here, so only "]" is left to match.
                  String expression = readRELEqualsOptional('?', "Expected REL");
                  match(EQUALS_TAG_END, "Incorrect or missing terminator");
                  CommandInternal newCommand = new InsertCommand(expression, getLineNumber());
                  result.append(newCommand);
                  continue;
               }
               else
                  throwError("Invalid command " + command);
            }
            else
            {
               // not a directive, revert back to writing text
               result.append('[');
               // A second '[' may itself start a directive, so it is read again.
               if ('[' == c)
               {
                  reader.reset();
                  continue;
               }
               // When input ends right after a lone '[', that '[' is kept as text and this level
               // ends.
               if (-1 == c)
               {
                  result.finished();
                  return;
               }
            }
         }

         // handle character read
         result.append((char)c);
      }
   }

   // Line numbers always start with 1 for human readable messages
   private int getLineNumber()
   {
      return reader.getLineNumber() + 1;
   }

   /**
    * Reads up to an unescaped terminator and normalises the start. A leading '#' is dropped and
    * nothing is added, a leading '=' is kept, and anything else gets '=' prepended: count becomes
    * =count, and an empty test "" gives "=". A backslash is dropped and the next character is kept
    * as is, so \" gives a quote and \\ gives one backslash.
    */
   private String readRELEqualsOptional(char terminator, String error) throws IOException
   {
      StringBuffer sb = new StringBuffer();
      boolean escape = false;
      boolean firstChar = true;

      while (true)
      {
         int c = reader.read();
         if (-1 == c)
            throwError(error);

         if (firstChar)
         {
            firstChar = false;
            if ('#' == c)
               continue; // skip (read away) the starting '#'

            if ('=' != c)
               sb.append('='); // prefix the expression with '=' when it lacks one
         }

         if (c == terminator && !escape)
            return sb.toString();

         if (c == '\\')
         {
            if (escape)
            {
               escape = false;
               sb.append((char)c);
            }
            else
               escape = true;
         }
         else
         {
            escape = false;
            sb.append((char)c);
         }
      }
   }

   /**
    * The next characters must equal toMatch exactly. A mismatch message shows the matched prefix
    * plus the wrong character: expecting ?] but reading ?x gives "Expected ?] but got ?x".
    */
   private void match(char[] toMatch, String error) throws IOException
   {
      int i = 0;
      do
      {
         int c = reader.read();
         if (-1 == c)
            throwError(error);
         if (toMatch[i] != c)
            throwError(error + ". Expected " + new String(toMatch) + " but got " + new String(toMatch, 0, i) + (char)c);

         i++;
      } while (i != toMatch.length);
   }

   /**
    * Always throws, so no statement after a call to it runs.
    */
   private void throwError(String error)
   {
      throw new TemplateParseException("Line " + getLineNumber() + ": " + error);
   }

   /**
    * The name is the first character plus any following letters and '?' marks. The first other
    * character ends it and is consumed, so "[?if test" gives "if" and eats the space. "=" is
    * returned at once so the expression can start right after it.
    */
   private String readCommand(int init, String error) throws IOException
   {
      StringBuffer sb = new StringBuffer();
      sb.append((char)init);
      if ('=' == init)
         return sb.toString();

      while (true)
      {
         int c = reader.read();
         if (-1 == c)
            throwError(error);

         if (Character.isLetter((char)c) || '?' == c)
            sb.append((char)c);
         else
            return sb.toString();
      }
   }
}
