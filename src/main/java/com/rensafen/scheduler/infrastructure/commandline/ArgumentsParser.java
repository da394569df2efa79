/*
 * Holds a program's command definitions and parses an argument array into the chosen command. A
 * parser has either named commands or positional arguments on a nameless global command, never
 * both, and mixing them raises DefinitionException at definition time. doParse resets all state
 * first. When commands exist, it reads global options, then the command name, then that command's
 * options and arguments; otherwise the whole input goes to the global command. A parse error
 * prints the message and usage and exits the process with status 1.
 */
package com.rensafen.scheduler.infrastructure.commandline;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ArgumentsParser {
    private final String name;
    private final String version;
    protected List<Command> commands = new ArrayList<>();
    /**
     * Nameless command that carries the global options, and the positional arguments when no
     * commands are defined.
     */
    protected final Command globalCommand = new Command(null, null);
    
    public ArgumentsParser(String name, String version) {
        this.name = name;
        this.version = version;
    }
    
    public String getName() {
        return name;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void addCommand(Command command) {
        if (globalCommand.getArguments().size() > 0) {
            throw new DefinitionException("Can not add Command when there are already Arguments present.");
        }
        commands.add(command);
    }
    
    public boolean hasCommmands() {
        return commands.size() > 0;
    }

    public Command getCommandByName(String name) {
        for (Command command : commands) {
            if (name.equals(command.getName())) {
                return command;
            }
        }
        return null;
    }
    
    public List<String> getCommandNames() {
        List<String> names = new ArrayList<>(commands.size());
        for (Command command : commands) {
            names.add(command.getName());
        }
        return names;
    }
    
    public void addGlobalOption(Option option) {
        globalCommand.addOption(option);
    }
    
    public void addArgument(Argument argument) {
        if (commands.size() > 0) {
            throw new DefinitionException("Can not add Arguments when there are already Commands present.");
        }
        globalCommand.addArgument(argument);
    }

    public Command parse(String[] args, PrintWriter out, PrintWriter err) {
        return doParse(args, err);
    }
    
    protected final Command doParse(String[] args, PrintWriter err) {
        // Options and arguments keep their values between calls, so everything is cleared before a
        // new parse.
        globalCommand.reset();
        for (Command cmd : commands) {
            cmd.reset();
        }
        Command result = null;
        try {
            ArgsStack stack = new ArgsStack(args);
            if (commands.size() > 0) {
                // Commands present.
                if (stack.size() == 0) {
                    throw new ParseException("A command must be given.");
                }
                // Global options must come before the command name; when none are defined, any
                // leading option is rejected.
                if (stack.isNextOption() && globalCommand.getOptions().size() == 0) {
                    throw new ParseException("Global options are not supported.");
                }
                while (stack.isNextOption()) {
                    String optionString = stack.getOption();
                    if (!globalCommand.processOption(optionString, stack)) {
                        throw new ParseException("Option [-"+optionString+"] is not a global option.");
                    }
                }
                // After the loop the next token is not an option, so null here means nothing
                // followed the global options.
                String commandString = stack.getValue();
                if (commandString == null) {
                    throw new ParseException("Expected a command, found option "+commandString);
                }
                result = getCommand(commandString, commands);
                if (result == null) {
                    throw new ParseException("Unknown command ["+commandString+"]");
                }
                parseOptionsArguments(stack, result);
                // parseOptionsArguments validated only the chosen command, so the global command's
                // options are checked separately here.
                globalCommand.validate();
            } else {
                result = globalCommand;
                parseOptionsArguments(stack, globalCommand);
            }
        } catch (ParseException ex) {
            printError(ex.getMessage(), err);
            System.exit(1);
        }
        return result;
    }
    /**
     * Returns the command with <code>commandName</code> from the List <code>commandlist</code>
     */
    private Command getCommand(String commandName, List commandlist) {
        // Same lookup as getCommandByName: the first command whose name equals commandName, or
        // null.
        Iterator it = commandlist.iterator();
        while (it.hasNext()) {
            Command command = (Command) it.next();
            if (commandName.equals(command.getName())) {
                return command;
            }
        }
        return null;
    }
    
    public String toString() {
        return "Usage: java -jar "+name+"\n";
    }
    
    /**
     * Options and values may be interleaved. Options are handled as they are met, and values are
     * collected in order and assigned to arguments only once the stack is empty.
     */
    private void parseOptionsArguments(ArgsStack stack, Command command) throws ParseException {
        // The trailing space makes the messages read "Command x does not ..." for a named command
        // and "Command does not ..." for the global one.
        String errorname = command.getName() == null ? "" : command.getName() + " ";
        List argumentvalues = new ArrayList();
        while (stack.size() > 0) {
            if (stack.isNextOption()) {
                String optionName = stack.getOption();
                if (!command.processOption(optionName, stack)) {
                    throw new ParseException("Unknown option [-"+optionName+"]");
                }
            } else {
                argumentvalues.add(stack.getValue());
            }
        }
        List<Argument> arguments = command.getArguments();
        if (argumentvalues.size() > 0) {
            if (arguments.size() == 0) {
                throw new ParseException("Command "+errorname+"does not accept an argument.");
            }
            // Distribution starts at the first argument walking forward; values left afterwards
            // exceed what the arguments can take.
            arguments.get(0).processArgumentList(argumentvalues, arguments, 0, true);
            if (argumentvalues.size() > 0) {
                throw new ParseException("Command "+errorname+"does not accept that many arguments.");
            }
        }
        // Validation runs after all tokens are consumed, so options given after values still
        // count.
        command.validate();
    }
    
    /**
     * The usage text comes from toString, which subclasses extend with their own help.
     */
    protected void printError(String message, PrintWriter err) {
        err.println("Error: "+message);
        err.print(toString());
        err.flush();

    }
}
