/*
 * Root command: it renders into a fresh wrapper on each call and flushes it only after all
 * children have run.
 */
package com.rensafen.r2w.infrastructure.text.template;

class TemplateImpl extends BaseCommand implements Template {
    public void evaluate(final TemplateContext context) {
        TemplateContextWrapper wrapper = new TemplateContextWrapper(context);
        super.evaluate(wrapper);
        wrapper.writeBuffer();
    }
}
