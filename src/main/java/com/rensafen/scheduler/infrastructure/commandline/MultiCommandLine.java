/*
 * Parses programs with subcommands, adding built-in help and version commands and acting on them
 * after parsing. These shared static definitions are added to an instance on its first parse.
 * After the base parse, version prints the version, and help prints either one command's details
 * or the full usage. The chosen command is returned in every case.
 */
package com.rensafen.scheduler.infrastructure.commandline;

import java.io.PrintWriter;

public class MultiCommandLine extends ArgumentsParser {

    /**
     * Static, so every instance shares these definitions and the values parsed into them.
     */
    private static Command HELPCOMMAND = new Command("help", "Print the usage.");
    private static Command VERSIONCOMMAND = new Command("version", "Print the version");
    private static SingleArgument HELPTOPIC = new SingleArgument("command",
            "Command to display help for. If not present, all help will be printed.", true);

    public MultiCommandLine(String name, String version) {
        super(name, version);
    }

    public Command parse(String[] args, PrintWriter out, PrintWriter err) {
        if (commands.size() == 0) {
            throw new DefinitionException(getClass().getName() + " must have at least 1 command.");
        }
        // Checked so that repeated parse calls on one instance add the built-in commands only
        // once.
        if (!commands.contains(HELPCOMMAND)) {
            // add system commands.
            addCommand(HELPCOMMAND);
            // Adding HELPTOPIC again would hit the one-optional-argument rule; HELPCOMMAND is shared
            // by every instance, so HELPTOPIC is added only once, whichever instance parses first.
            if (!HELPCOMMAND.getArguments().contains(HELPTOPIC)) {
                HELPCOMMAND.addArgument(HELPTOPIC);
            }
            addCommand(VERSIONCOMMAND);
        }
        Command result = super.parse(args, out, err);
        // Compared by identity, since the shared static instances are the ones placed in the
        // command list.
        if (result == VERSIONCOMMAND) {
            out.println("Version: " + getVersion());
            out.flush();
        }
        if (result == HELPCOMMAND) {
            String topic = HELPTOPIC.getValue();
            if (topic != null) {
                Command command = getCommandByName(topic);
                if (command == null) {
                    err.println("Could not find command [" + topic + "]");
                    err.println("Valid commands are:");
                    for (String commandName : getCommandNames()) {
                        err.println(commandName);
                    }
                    err.flush();
                    // An unknown help topic is reported on err together with every valid command
                    // name, the built-ins included.
                    return result;
                }
                out.println(command.toString());
                out.flush();
            } else {
                out.print(toString());
                out.flush();
            }
        }
        return result;
    }

    /**
     * Appends the command pattern, the global option descriptions and each command's help block to
     * the base usage line.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        if (globalCommand.getOptions().size() > 0) {
            buf.append(" [global-options]");
        }
        buf.append(" <command> [command-options] [command-arguments]\n");
        if (globalCommand.getOptions().size() > 0) {
            buf.append("Global options:\n");
            for (Option option : globalCommand.getOptions()) {
                option.getUsageDescription(buf);
            }
            buf.append("\n");
        }
        for (Command arg : commands) {
            buf.append(arg);
            buf.append("\n");
        }
        return buf.toString();
    }
}
