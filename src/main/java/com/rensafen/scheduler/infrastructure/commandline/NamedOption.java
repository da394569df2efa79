/*
 * Adds a name and description to the base option and ties its suboptions to its own use.
 */
package com.rensafen.scheduler.infrastructure.commandline;

public abstract class NamedOption extends BaseOption {

    private final String name;
    private final String description;

    public NamedOption(String name, String description, boolean optional) {
        super(optional);
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void validate() throws ParseException {
        // A mandatory option must be used. An optional unused one may not have used suboptions,
        // and suboptions are validated only when this option itself is used.
        if (!isUsed()) {
            if (!isOptional()) {
                throw new ParseException("Mandatory option -" + name + " was not provided");
            } else if (super.isUsed()) {
                throw new ParseException("Option [" + getName() + "] was not provided, so suboptions are not allowed.");
            } else {
                return;
            }
        } else {
            super.validate();
        }
    }
}
