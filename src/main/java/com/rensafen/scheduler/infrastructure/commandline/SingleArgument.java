package com.rensafen.scheduler.infrastructure.commandline;

import java.util.List;

/**
 * A single Argument.<br/>
 * A single Argument is an Argument that was provided for a Command always the
 * same Object:<br/>
 * A String.
 */
public class SingleArgument
extends Argument {
    /**
     * This stays null until the ArgumentsParser calls setValue, so an optional argument that was
     * not given reads as null.
     */
    private String value;
    protected List<String> values;

    /**
     * Constructor.
     * @param newName The name of the Argument
     * @param newDescription The description of the Argument
     * @param newOptional If true the Argument is not required. If it is not
     *                    defined the {@link #getValue} method will return null.
     */
    public SingleArgument(final String newName,
                          final String newDescription,
                          final boolean newOptional) {
        super(newName, newDescription, newOptional, true);
    }

    /**
     * Get the argument.<br/>
     * If the <code>newOptional</code> parameter in the constructor
     * has be set to true and the Argument has not been set,
     * this method returns null
     * @return The argument value
     */
    public String getValue() {
        return value;
    }

    /**
     * Set the argument.<br/>
     * This method is called by the {@link ArgumentsParser}.
     * @param newVal The new argument Object
     */
    @Override
    protected void setValue(final Object newVal) {
        // The cast assumes the parser passes only Strings to a single argument. Any other type
        // throws a ClassCastException here.
        value = (String) newVal;
    }
}
