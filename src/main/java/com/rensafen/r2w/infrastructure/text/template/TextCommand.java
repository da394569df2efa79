/*
 * Leaf node holding a run of literal characters, which evaluate writes to the context as one
 * string.
 */
package com.rensafen.r2w.infrastructure.text.template;

class TextCommand implements Command, CommandInternal {
    private StringBuffer buf = new StringBuffer();

    public TextCommand() {
    }
    
    public void append(char c) {
        buf.append(c);
    }

    public void evaluate(TemplateContext ctx) {
        ctx.append(buf.toString());
    }
    
    /**
     * Text is a leaf, so it cannot take child commands.
     */
    public void append(CommandInternal c) {
        throw new UnsupportedOperationException("TextCommand.append(CommandInternal)");
    }

    public CommandInternal lastCommand() {
        throw new UnsupportedOperationException("TextCommand.lastCommand()");
    }

    /**
     * Text has nothing to check at the end of input.
     */
    public void finished() {
    }
}
