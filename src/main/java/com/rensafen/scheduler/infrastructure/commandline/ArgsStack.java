/*
 * Holds the command-line tokens as a stack, so the parser can peek at and consume them in their
 * original order. It tells options, which begin with the option delimiter, from values.
 */
package com.rensafen.scheduler.infrastructure.commandline;

import java.util.Arrays;
import java.util.Collections;
import java.util.Stack;

public class ArgsStack {
    private final Stack<String> args = new Stack<>();
    
    public ArgsStack(String[] args) {
        this.args.addAll(Arrays.asList(args));
        // Reversing after the push puts the first command-line token on top, so each pop returns
        // tokens left to right.
        Collections.reverse(this.args);
    }
    
    public String getOption() {
        if (args.size() > 0 && args.peek().startsWith(Option.OPTIONDELIMETER)) {
            return args.pop().substring(Option.OPTIONDELIMETER.length());
        }
        return null;
    }
    
    public String getValue() {
        if (args.size() > 0 && !args.peek().startsWith(Option.OPTIONDELIMETER)) {
            String result = args.pop();
            // A leading backslash escapes a value: "\-x" is not treated as an option and is
            // returned as "-x".
            if (result.startsWith("\\")) {
                return result.substring(1);
            }
            return result;
        }
        return null;
    }

    public boolean isNextOption() {
        return args.size() > 0 && args.peek().startsWith(Option.OPTIONDELIMETER);
    }

    public boolean isNextValue() {
        return args.size() > 0 && !args.peek().startsWith(Option.OPTIONDELIMETER);
    }
    
    public int size() {
        return args.size();
    }
}
