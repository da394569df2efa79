package com.rensafen.scheduler.infrastructure.commandline;

import java.io.PrintWriter;

/**
 * A SingleCommand CommandLine parser.<br/>
 * This class is convienient for command lines that are not using Commands.
 * It offers two options:
 * <ul>
 *   <li>-version: The prints the version information and returns
 *   <li>-help: That prints the usage information and returns
 * </ul>
 */
public class SingleCommandLine
extends ArgumentsParser {
    /**
     * HELP and VERSION are static, so every SingleCommandLine shares the same two option objects
     * and their used state.
     */
    private static Option HELP = new BooleanOption("help",
                                                   "Print the usage.");
    private static Option VERSION = new BooleanOption("version",
                                                      "Print the version.");

    /**
     * Constructor.
     * @param newName the name of the Command line program.
     * @param newVersion the version of the Command line program.
     */
    public SingleCommandLine(final String newName,
                             final String newVersion) {
        super(newName, newVersion);
    }

    /**
     * Add a Command to the SingleCommandLine.
     * @param newCommand the Command to be added
     * @throws DefinitionException This parser does not supports Commands.
     *                             Therefor an Exception is always thrown.
     */
    @Override
    public void addCommand(final Command newCommand) {
        // Every Command attempt is refused. Options and arguments belong on the global command.
        throw new DefinitionException(new StringBuffer(getClass().getName()).append(" Does not supports commands.").toString());
    }

    /**
     * Parses the arguments.<br/>
     * The "help" prints the usage and the "version" information.
     * @param newArgs the arguments provided on the command line which should
     *                be parsed
     * @param newOut a writer for success messages
     * @param newErr a writer for error messages
     * @return a Command object if the parsing was successful or null if it was not.
     */
    @Override
    public Command parse(final String [] newArgs,
                         final PrintWriter newOut,
                         final PrintWriter newErr) {
        // The options are added on the first parse only, and checking for HELP alone covers both
        // because they are added together. Without this check, a second parse would add both
        // options again.
        if (!globalCommand.getOptions().contains(HELP)) {
            addGlobalOption(HELP);
            addGlobalOption(VERSION);
        }
        final Command command = super.parse(newArgs, newOut, newErr);
        // These checks run after parsing, so the version and usage are printed even when
        // super.parse returned null. If both flags are given, the version is printed before the
        // usage.
        if (VERSION.isUsed()) {
            newOut.println(new StringBuffer("Version: ").append(getVersion()).toString());
            newOut.flush();
        }
        if (HELP.isUsed()) {
            newOut.print(toString());
            newOut.flush();
        }
        return command;
    }

    /**
     * Returns a string representation of this command line.
     * @return command line usage information
     */
    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        // The " [options]" hint also appears when only HELP and VERSION are present, as soon as
        // one parse has added them.
        if (globalCommand.getOptions().size() > 0) {
            buf.append(" [options]");
        }
        if (globalCommand.getArguments().size() > 0) {
            buf.append(" [arguments]");
        }
        buf.append("\n");
        buf.append(globalCommand);
        return buf.toString();
    }
}
