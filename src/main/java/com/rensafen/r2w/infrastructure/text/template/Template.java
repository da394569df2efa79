/*
 * Public entry point: a parsed template that renders itself into a context.
 */
package com.rensafen.r2w.infrastructure.text.template;

public interface Template {
    public void evaluate(TemplateContext context);  
}
