/*
 * Writes the value of one expression, resolved through the context, into the output. Its own child
 * list is never evaluated, and finishing it needs no check.
 */
package com.rensafen.scheduler.infrastructure.text.template;

class InsertCommand extends BaseCommand implements Command
{
   private String expression;
   private int line;

   public InsertCommand(String newExpression, int newLine)
   {
      expression = newExpression;
      line = newLine;
   }

   public void evaluate(TemplateContext ctx)
   {
      String result = ctx.evaluateREL(expression);
      ctx.append(result);
   }

   public void finished()
   {

   }

   @Override
   public String toString()
   {
      return  line + ":InsertCommand(\"" + expression + "\")";
   }
}
