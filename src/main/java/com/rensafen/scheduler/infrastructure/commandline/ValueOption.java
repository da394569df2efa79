package com.rensafen.scheduler.infrastructure.commandline;

/**
 * A ValueOption is an Option that has a single value. A value can
 * be added using the -option value syntax.
 */
public class ValueOption
extends NamedOption {
    private String type;
    private String defaultValue;
    private String value;

    /**
     * Constructor.
     * @param newName The name of the Option
     * @param newDescription The description of the Option
     * @param newType The printable name of the type of the Option value.
     * @param newOptional If set to true, the Option does not need to be
     *                    defined.
     */
    public ValueOption(final String newName,
                       final String newDescription,
                       final String newType,
                       final boolean newOptional) {
        super(newName, newDescription, newOptional);
        type = newType;
    }

    /**
     * Constructor.
     * @param newName The name of the Option
     * @param newDescription The description of the Option
     * @param newType The printable name of the type of the Option value.
     * @param newDefaultValue The default value of the Option.
     */
    public ValueOption(final String newName,
                       final String newDescription,
                       final String newType,
                       final String newDefaultValue) {
        // Supplying a default value always makes the option optional.
        this(newName, newDescription, newType, true);
        defaultValue = newDefaultValue;
    }

    /**
     * Get the printable type of the Option value.
     * @return The type of the Option value
     */
    public String getType() {
        return type;
    }

    /**
     * Set the printable type of the Option value.
     * @param newType The type of the Option value
     */
    public void setType(final String newType) {
        type = newType;
    }

    /**
     * Set the Option value.
     * @param newValue the Option value.
     */
    public void setValue(final String newValue) {
        value = newValue;
    }

    /**
     * Get the Option value.
     * @return The value provided for this option. If no value was provided
     *         the default value in returned.
     */
    public String getValue() {
        // A value set on the command line overrides the default. After reset, the option falls
        // back to the default again.
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Verifies if the Option has been specified on the command
     * line or has a default value.
     * @return true if the Option was specified or has a default value.
     */
    public boolean isUsed() {
        // A default value alone counts as used. As a result, PathOption and similar checks
        // validate the default even when the option was not given on the command line.
        if (value == null && defaultValue == null) {
            return false;
        }
        return true;
    }

    /**
     * Resets the Option. Used by the ArgumentsParser.
     */
    @Override
    public void reset() {
        super.reset();
        // Only the parsed value is cleared. The default value and type remain for the next parse.
        value = null;
    }

    /**
     * Processes a command line parameter that starts with '-'. Used by the ArgumentsParser
     * @param optionName The name of the Option without the "-"
     * @param args The arguments of the command line, This method will call
     *             get the next argument by calling getValue() that could
     *             contain the value of this Option.
     * @return true if the current option or optionName matches the name of
     *         this Option.
     * @exception ParseException
     *            Thrown if no value was specified
     */
    @Override
    public boolean processOption(final String optionName,
                                 final ArgsStack args)
    throws ParseException {
        // The match is exact and case-sensitive. Names that do not match go to the parent class,
        // which decides the return value.
        if (optionName.equals(getName())) {
            // "-name" with no following value is a parse error, not an empty value.
            if (args.isNextValue()) {
                // This takes the next item from the stack as this option's value.
                setValue(args.getValue());
            } else {
                throw new ParseException(new StringBuffer("Expected a value for option ").append(getName()).toString());
            }
            return true;
        }
        return super.processOption(optionName, args);
    }

    /**
     * Appends the usage description of this Option to the buffer.
     * @param buf the buffer to append to
     */
    public void getUsageDescription(final StringBuffer buf) {
        buf.append("    ");
        buf.append("-");
        buf.append(getName());
        buf.append(": ");
        buf.append(getDescription());
        // A null default is left out of the description rather than printed as "null".
        if (defaultValue != null) {
            buf.append(" Default value: ");
            buf.append(defaultValue);
        }
        buf.append("\n");
        super.getUsageDescription(buf);
    }

    /**
     * Appends the command line usage of this Option to the buffer.
     * @param buf the buffer to append to
     */
    protected void getUsage(final StringBuffer buf) {
        buf.append("-");
        buf.append(getName());
        buf.append(" ");
        // The type, for example "dir" or "file" from PathOption, is shown as the placeholder for
        // the value.
        buf.append(type);
        super.getUsage(buf);
    }
}
