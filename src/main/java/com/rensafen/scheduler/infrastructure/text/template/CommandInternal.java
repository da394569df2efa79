/*
 * Contract the parser uses to build a node: it adds characters or child nodes, then calls finished
 * at end of input.
 */
package com.rensafen.scheduler.infrastructure.text.template;

interface CommandInternal
{
   void append(char c);

   void append(CommandInternal command);

   void finished();
}
