/*
 * Conditional block: its children are evaluated only when the test, resolved through the context,
 * equals "true" ignoring case. A null result counts as false.
 */
package com.rensafen.scheduler.infrastructure.text.template;

class IfCommand extends BaseCommand implements Command
{
   private String test;
   private int line;

   public IfCommand(String newTest, int newLine)
   {
      test = newTest;
      line = newLine;
   }

   public void evaluate(TemplateContext ctx)
   {
      // evaluate REL
      String result = ctx.evaluateREL(test);

      if ("true".equalsIgnoreCase(result))
         super.evaluate(ctx);
   }

   public void finished()
   {
      // The parser calls this only when input ends while still inside this block, so any call
      // means the endif was missing.
      throw new RuntimeException("Unterminated if statement started at line " + line);
   }

   @Override
   public String toString()
   {
      return  line + ":IfCommand(\"" + test + "\")";
   }
}
