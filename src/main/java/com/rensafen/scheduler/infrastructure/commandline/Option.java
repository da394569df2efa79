/*
 * Contract for a node in an option tree: consume a matching name from the argument stack, report
 * use, validate, print usage and reset between parses.
 */
package com.rensafen.scheduler.infrastructure.commandline;

public interface Option {

    /**
     * Prefix that marks a token as an option name; the name itself is the rest of the token.
     */
    public static final String OPTIONDELIMETER = "-";

    public void addSuboption(Option option);

    public boolean processOption(String optionName, ArgsStack args) throws ParseException;

    public void validate() throws ParseException;

    public boolean isUsed();

    public boolean isOptional();

    public void getUsageDescription(StringBuffer buf);

    public String toString();

    public void reset();

}
