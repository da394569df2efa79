/*
 * Keeps an ordered list of child commands and evaluates them one after another against the same
 * context. Characters appended directly are gathered into a trailing TextCommand, so a run of
 * plain text becomes one child until another command is appended.
 */
package com.rensafen.scheduler.infrastructure.text.template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BaseCommand implements Command, CommandInternal
{
   private List commands = new ArrayList();
   private CommandInternal lastCommand = null;

   public BaseCommand()
   {
   }

   public void append(char c)
   {
      if (!(lastCommand instanceof TextCommand))
         append(new TextCommand());

      ((TextCommand)lastCommand).append(c);
   }

   public void evaluate(TemplateContext context)
   {
      Iterator it = commands.iterator();
      while (it.hasNext())
      {
         Command c = (Command)it.next();
         c.evaluate(context);
      }
   }

   public void append(CommandInternal c)
   {
      commands.add(c);
      lastCommand = c;
   }

   /**
    * On an empty command this first adds an empty text child, so the caller always gets a node
    * back.
    */
   public CommandInternal lastCommand()
   {
      if (lastCommand == null)
         append(new TextCommand());

      return lastCommand;
   }

   public void finished()
   {
   }
}
