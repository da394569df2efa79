/*
 * A command definition with its options and positional arguments, which also holds the values of
 * one parse. The parser resets it, passes options through processOption as they appear, hands the
 * collected values to the argument list, then calls validate. toString builds its help text. A
 * nameless instance serves as the parser's global command.
 */
package com.rensafen.scheduler.infrastructure.commandline;

import java.util.ArrayList;
import java.util.List;

public class Command {
    private final String name;
    private final String description;
    /**
     * Kept in insertion order, which sets both the order names are tried in and the order of the
     * help text.
     */
    private List<Option> options = new ArrayList<>();
    private List<Argument> arguments = new ArrayList<>();

    public Command(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void addOption(Option option) {
        options.add(option);
    }

    public List<Option> getOptions() {
        return options;
    }

    public void addArgument(Argument argument) {
        // At most one argument may be optional or multi, because processArgumentList can hand
        // leftover values to just one flexible argument.
        if (argument.isOptional() || !argument.isSingle()) {
            // An optional or multi argument.
            // We allow only one argument to be not mandatory or not single.
            for (Argument arg : arguments) {
                if (arg.isOptional() || !arg.isSingle()) {
                    throw new DefinitionException("Command [" + getName() + "] has multiple Optional and/or Multi arguments "
                            + "which is not allowed.");
                }
            }
        }
        arguments.add(argument);
    }

    /**
     * Returns the live list, so changes made by callers alter this command.
     */
    public List getArguments() {
        return arguments;
    }

    public boolean processOption(String optionName, ArgsStack args) throws ParseException {
        // Options are tried in insertion order, and the first that accepts the name consumes it
        // and any value it needs.
        for (Option option : options) {
            if (option.processOption(optionName, args)) {
                return true;
            }
        }
        return false;
    }

    /*package*/ void validate() throws ParseException {
        // Options are checked before arguments, so a missing mandatory option is reported ahead of
        // a missing argument.
        for (Option option : options) {
            option.validate();
        }
        for (Argument arg : arguments) {
            arg.validate();
        }
    }

    void reset() {
        for (Option option : options) {
            option.reset();
        }
        for (Argument arg : arguments) {
            arg.reset();
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        // The nameless global command skips the header line and prints only its description,
        // options and arguments.
        if (name != null) {
            buf.append("Command: ");
            buf.append(name);
            for (Option option : options) {
                buf.append(" ");
                buf.append(option);
            }
            for (Argument arg : arguments) {
                buf.append(" ");
                buf.append(arg);
            }
            buf.append("\n");
        }
        if (description != null) {
            buf.append("  ");
            buf.append(description);
            buf.append("\n");
        }
        if (options.size() > 0) {
            buf.append("  Options:\n");
            for (Option option : options) {
                option.getUsageDescription(buf);
            }
        }
        if (arguments.size() > 0) {
            buf.append("  Arguments:\n");
            for (Argument arg : arguments) {
                buf.append("    ");
                buf.append(arg.getName());
                buf.append(": ");
                buf.append(arg.getDescription());
                buf.append("\n");
            }
        }
        return buf.toString();
    }
}
