/*
 * Positional argument that receives all remaining values as one list; it stays null when no values
 * reach it.
 */
package com.rensafen.scheduler.infrastructure.commandline;

import java.util.List;

/**
 * An argument that accepts multiple values. 
 *
 */
public class MultiArgument extends Argument {

    List<String> values;
    
    public MultiArgument(String name, String description, boolean optional) {
        super(name, description, optional, false);
    }

    public List<String> getValue() {
        return values;
    }

    protected void setValue(Object newVal) {
        values = (List) newVal;
    }

}
