/*
 * A nameless group of optional suboptions of which at most one may be used, and exactly one when
 * the group is mandatory. Names pass through to the suboptions. Its usage lists the suboptions
 * separated by " | ".
 */
package com.rensafen.scheduler.infrastructure.commandline;

/**
 * An option that has one or more suboptions where exactly 1 option must be provided.
 * Use addSuboption(Option option) to specify the or options.
 */
public class OrOptions extends BaseOption {

    public OrOptions(boolean optional) {
        super(optional);
    }

    public void addSuboption(Option option) {
        // Members must be optional because the group, not each member, decides whether one is
        // required.
        if (!option.isOptional()) {
            throw new DefinitionException("It does not make sense to add the mandatory ["+option+"] option to an OrOption. ");
        }
        super.addSuboption(option);
    }

    public boolean isUsed() {
        for (Option option : subOptions) {
            if (option.isUsed()) {
                return true;
            }
        }
        return false;
    }

    public void validate() throws ParseException {
        // Each suboption validates itself first; then the number of used suboptions is counted.
        super.validate();
        if (subOptions != null) {
            Option found = null;
            for (Option option : subOptions) {
                if (option.isUsed()) {
                    if (found == null) {
                        found = option;
                    } else {
                        throw new ParseException("Multiple options are given that are mutually exclusive "+toString());
                    }
                }
            }
            // Example: for a mandatory group -a | -b, giving neither fails here, while giving both
            // already failed in the loop above.
            if (!isOptional() && found == null) {
                throw new ParseException("At least one of these options must be provided "+toString());
            }
        }
    }

    protected void getUsage(StringBuffer buf) {
        if (subOptions != null) {
            boolean first = true;
            for (Option option : subOptions) {
                if (!first) {
                    buf.append(" | ");
                }
                first = false;
                buf.append(option.toString());
            }
        }
    }

}
