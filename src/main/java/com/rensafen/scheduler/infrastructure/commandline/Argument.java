/*
 * Positional arguments each have a name, a description and flags for optional and single, and
 * subclasses store the parsed value. processArgumentList spreads the collected values over a
 * command's arguments recursively. Mandatory single arguments take values from the front, walking
 * forward. At the first optional or multi argument, the walk restarts backwards from the last
 * argument, so trailing mandatory arguments take values from the end. The one flexible argument
 * then gets what remains.
 */
package com.rensafen.scheduler.infrastructure.commandline;

import java.util.ArrayList;
import java.util.List;

public abstract class Argument {
    private final String name;
    private final String description;
    private final boolean optional;
    private final boolean single;
    
    protected Argument(String name, String description, boolean optional, boolean single) {
        this.name = name;
        this.description = description;
        this.optional = optional;
        this.single = single;
    }
    
    public abstract Object getValue();
    
    protected abstract void setValue(Object value);

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOptional() {
        return optional;
    }
    
    public boolean isSingle() {
        return single;
    }

    /*package*/ void processArgumentList(List<String> valuelist, List<Argument> arguments, int argPos, boolean forward) {
        // A mandatory single argument takes one value and passes control to its neighbour in the
        // walking direction; the walk stops when values run out or it leaves the list.
        if (!optional && single) {
            // Mandatory, single argument.
            if (forward) {
                setValue(valuelist.remove(0));
                argPos++;
            } else {
                setValue(valuelist.remove(valuelist.size() - 1));
                argPos--;
            }
            if (valuelist.size() > 0 && argPos >= 0 && argPos < arguments.size()) {
                arguments.get(argPos).processArgumentList(valuelist, arguments, argPos, forward);
            }
        } else {
            // Optional argument or list of single arguments.
            if (forward) {
                // end recursion, process any last mandatory arguments first.
                argPos = arguments.size() - 1;
                // Example: for <a> <b...> <c> with values x y z w, a takes x, b restarts the walk
                // at c, c takes w, and b then receives [y, z].
                arguments.get(argPos).processArgumentList(valuelist, arguments, argPos, false);
            } else {
                if (valuelist.size() > 0) {
                    // Only one value is taken, so any values still in the list let the parser
                    // report too many arguments.
                    if (single) {
                        // Last single argument.
                        setValue(valuelist.remove(0));
                    } else { // List of single arguments
                        // The values are copied first because valuelist is cleared right after and
                        // the stored value must keep them.
                        List<String> values = new ArrayList<>();
                        values.addAll(valuelist);
                        setValue(values);
                        valuelist.clear();
                    }
                }
            }
        }
    }
    
    /*package*/ void validate() throws ParseException {
        // This works because reset sets every value to null before parsing, so an unfilled
        // mandatory argument is still null here.
        if (!optional && getValue() == null) {
            throw new ParseException("Argument "+name+" was not provided");
        }
    }
    
    void reset() {
        setValue(null);
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        if (optional) {
            buf.append("[");
        } else {
            buf.append("<");
        }
        buf.append(name);
        if (!single) {
            buf.append("...");
        }
        if (optional) {
            buf.append("]");
        } else {
            buf.append(">");
        }
        return buf.toString();
    }
}
