/*
 * Build side used by the parser; finished is called on the current node when input ends.
 */
package com.rensafen.r2w.infrastructure.text.template;

interface CommandInternal {
    public void append(char c);
    public void append(CommandInternal c);
    public void finished();
}
