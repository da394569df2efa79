/*
 * A flag that is always optional and takes no value. Naming it sets selected, which also counts as
 * use, and reset clears it; names it does not match go to its suboptions.
 */
package com.rensafen.scheduler.infrastructure.commandline;

/**
 * A boolean option that has no value, it is either present or not present on the commandline. If it is present <code>isSelected()<code> returns true
 */
public class BooleanOption extends NamedOption {

    private boolean selected;

    public BooleanOption(String newName, String newDescription) {
        super(newName, newDescription, true);
    }

    public boolean processOption(String optionName, ArgsStack args) throws ParseException {
        if (optionName.equals(getName())) {
            selected = true;
            return true;
        } else {
            return super.processOption(optionName, args);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUsed() {
        return isSelected();
    }

    public void reset() {
        super.reset();
        selected = false;
    }

    /**
     * Writes its own line, e.g. "    -v: verbose", followed by its suboptions' lines.
     */
    public void getUsageDescription(StringBuffer buf) {
        buf.append("    ");
        buf.append(Option.OPTIONDELIMETER);
        buf.append(getName());
        buf.append(": ");
        buf.append(getDescription());
        buf.append("\n");
        super.getUsageDescription(buf);
    }

    protected void getUsage(StringBuffer buf) {
        buf.append(Option.OPTIONDELIMETER);
        buf.append(getName());
        super.getUsage(buf);
    }

}
