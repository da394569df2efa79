/*
 * Unchecked error the parser raises for malformed template text; the message starts with the
 * one-based line number. Loading the class registers its version strings through Versions.
 */
package com.rensafen.scheduler.infrastructure.text.template;

import com.rensafen.scheduler.infrastructure.logging.Versions;

public class TemplateParseException extends RuntimeException
{
   private static final long serialVersionUID = 1L;
   /**
    * Registration happens as a side effect of initialising this static field when the class loads.
    */
   static final Versions VERSION_TemplateParseException = Versions.register(TemplateParseException.class, "(C) Copyright 2009-2015 Acme Software Ltd., Sampletown, The Netherlands", "$Id: TemplateParseException.java 80333 2015-01-01 21:40:00Z jdoe $");

   public TemplateParseException(String newMessage, Throwable newCause)
   {
      super(newMessage, newCause);
   }

   public TemplateParseException(String newMessage)
   {
      this(newMessage, null);
   }
}
