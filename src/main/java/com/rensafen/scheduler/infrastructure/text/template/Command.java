/*
 * Contract for a parsed template node that writes its output into a TemplateContext when
 * evaluated.
 */
package com.rensafen.scheduler.infrastructure.text.template;

interface Command
{
   void evaluate(TemplateContext ctx);

   void append(char c);

}
