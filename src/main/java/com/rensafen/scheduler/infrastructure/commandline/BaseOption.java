/*
 * Base for options that may carry suboptions. Name lookup, use checks, validation, usage lines and
 * reset are delegated to the suboptions in insertion order, and subclasses add their own behaviour
 * before calling up. toString wraps the getUsage output in brackets or angle brackets according to
 * the optional flag.
 */
package com.rensafen.scheduler.infrastructure.commandline;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOption implements Option {

    private final boolean optional;
    /**
     * Created lazily by addSuboption, so it stays null for options without suboptions and each
     * method checks for that.
     */
    protected List<Option> subOptions;

    public BaseOption(boolean optional) {
        this.optional = optional;
    }

    @Override
    public boolean isOptional() {
        return optional;
    }

    @Override
    public void addSuboption(Option option) {
        if (subOptions == null) {
            subOptions = new ArrayList<>();
        }
        subOptions.add(option);
    }


    @Override
    public void validate() throws ParseException {
        if (subOptions != null) {
            for (Option option : subOptions) {
                option.validate();
            }
        }
    }

    @Override
    public boolean processOption(String optionName, ArgsStack args) throws ParseException {
        if (subOptions != null) {
            for (Option option : subOptions) {
                if (option.processOption(optionName, args)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isUsed() {
        if (subOptions != null) {
            for (Option sub : subOptions) {
                if (sub.isUsed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getUsageDescription(StringBuffer buf) {
        if (subOptions != null) {
            for (Option sub : subOptions) {
                sub.getUsageDescription(buf);
            }
        }
    }


    /**
     * Hook for subclasses: by default only the suboptions' usage, each preceded by a space.
     */
    protected void getUsage(StringBuffer buf) {
        if (subOptions != null) {
            for (Option option : subOptions) {
                buf.append(" ");
                buf.append(option.toString());
            }
        }
    }

    @Override
    public void reset() {
        if (subOptions != null) {
            for (Option option : subOptions) {
                option.reset();
            }
        }
    }

    @Override
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        if (optional) {
            buf.append("[");
        } else {
            buf.append("<");
        }
        getUsage(buf);
        if (optional) {
            buf.append("]");
        } else {
            buf.append(">");
        }
        return buf.toString();
    }
}
