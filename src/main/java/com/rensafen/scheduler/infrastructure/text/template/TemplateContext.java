/*
 * Output sink, together with the expression lookup used by if and insert directives and the
 * resolver used for later variable substitution.
 */
package com.rensafen.scheduler.infrastructure.text.template;

import com.rensafen.scheduler.infrastructure.util.VariableResolver;

public interface TemplateContext
{
   void append(String buf);

   VariableResolver getAntExpressionResolver();

   String evaluateREL(String relExpression);
}
