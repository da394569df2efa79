/*
 * Runtime side of a template node, whose evaluate writes its output to the context.
 */
package com.rensafen.r2w.infrastructure.text.template;

interface Command {
    public void evaluate(TemplateContext context);
    public void append(char c);
}
