/*
 * Buffers everything that commands append. When writeBuffer is called, the whole buffer goes
 * through AntExpression with the wrapped context's resolver, and the result reaches the wrapped
 * context in a single append. Expression lookup and the resolver are passed through unchanged.
 */
package com.rensafen.scheduler.infrastructure.text.template;

import com.rensafen.scheduler.infrastructure.util.AntExpression;
import com.rensafen.scheduler.infrastructure.util.VariableResolver;

class TemplateContextWrapper implements TemplateContext
{
   private TemplateContext realContext;
   private StringBuffer sb;

   public TemplateContextWrapper(TemplateContext newRealContext)
   {
      realContext = newRealContext;
      sb = new StringBuffer();
   }

   public void append(String buf)
   {
      sb.append(buf);
   }

   /**
    * Nothing reaches the wrapped context until this runs, so it must follow evaluation of all
    * commands.
    */
   public void writeBuffer()
   {
      // apply ANT expressions for inserted variables
      String beforeSubstitution = sb.toString();
      realContext.append(AntExpression.evaluate(beforeSubstitution, realContext.getAntExpressionResolver()));
   }

   public VariableResolver getAntExpressionResolver()
   {
      return realContext.getAntExpressionResolver();
   }

   public String evaluateREL(String relExpression)
   {
      return realContext.evaluateREL(relExpression);
   }
}
