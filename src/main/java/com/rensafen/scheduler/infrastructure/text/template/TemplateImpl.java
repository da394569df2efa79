package com.rensafen.scheduler.infrastructure.text.template;

/**
 * Root of a parsed template.
 */
class TemplateImpl extends BaseCommand implements Template
{
   public void evaluate(TemplateContext context)
   {
      // first wrap the context for buffering
      TemplateContextWrapper wrapper = new TemplateContextWrapper(context);
      // now apply the commands as normal
      super.evaluate(wrapper);
      // now apply ANT expression evaluation on just this buffer
      wrapper.writeBuffer();
   }
}
