/*
 * Holds an ordered list of child commands and evaluates them in order into one context. The parser
 * feeds characters and child nodes in reading order. Consecutive characters are gathered into a
 * single TextCommand, and lastCommand tracks the newest child so that text after a tag starts a
 * new run.
 */
package com.rensafen.r2w.infrastructure.text.template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BaseCommand implements Command, CommandInternal {
    private List commands = new ArrayList();
    private CommandInternal lastCommand = null;
    
    public BaseCommand() {
    }
    
    public void append(char c) {
        // Any non-text child, or having no child yet, ends the current text run.
        if (!(lastCommand instanceof TextCommand)) {
            // A new text-command must be used.
            append(new TextCommand());
        }
        
        ((TextCommand) lastCommand).append(c);
    }

    public void evaluate(TemplateContext context) {
        for (Iterator it = commands.iterator(); it.hasNext(); ) {
            // Children are stored as CommandInternal, so each one must also implement Command or
            // this cast fails.
            Command c = (Command) it.next();
            c.evaluate(context);
        }
    }

    public void append(CommandInternal c) {
        commands.add(c);
        lastCommand = c;
    }

    public CommandInternal lastCommand() {
        if (lastCommand == null) {
            append(new TextCommand());
        }
        return lastCommand;
    }

    public void finished() {
    }
}
