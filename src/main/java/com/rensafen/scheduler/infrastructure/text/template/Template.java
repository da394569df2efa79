/*
 * Public entry point for a parsed template: evaluating it writes the rendered text into the given
 * context.
 */
package com.rensafen.scheduler.infrastructure.text.template;

public interface Template
{
   void evaluate(TemplateContext context);
}
