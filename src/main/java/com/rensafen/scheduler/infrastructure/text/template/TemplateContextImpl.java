/*
 * Collects output in a buffer that toString returns, and answers expressions from a Properties
 * table. Its variable resolver does not look anything up: it wraps each name in bold tags, so
 * substituted variables appear marked in the output.
 */
package com.rensafen.scheduler.infrastructure.text.template;

import com.rensafen.scheduler.infrastructure.util.VariableResolver;

import java.util.Properties;

class TemplateContextImpl implements TemplateContext
{
   private StringBuffer sb = new StringBuffer();
   private Properties rel;

   public TemplateContextImpl(Properties newREL)
   {
      rel = newREL;
   }

   public void append(String buf)
   {
      sb.append(buf);
   }

   public String toString()
   {
      return sb.toString();
   }

   /**
    * The parser gives expressions a leading '=', so "=count" is looked up as key "count". A
    * missing key yields null.
    */
   public String evaluateREL(String relExpression)
   {
      // the first character of the expression is dropped before the lookup
      return rel.getProperty(relExpression.substring(1));
   }

   public VariableResolver getAntExpressionResolver()
   {
      return new VariableResolver()
      {
         public Object valueOf(String arg)
         {
            return "<b>" + arg + "</b>";
         }
      };
   }
}
