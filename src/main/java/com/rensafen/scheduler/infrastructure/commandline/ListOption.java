/*
 * An option whose value must be one of a fixed set of names, each with a description. Each name
 * added rebuilds the type text shown in usage. Parsing checks the next token against the set, and
 * the usage lists every allowed name with its description.
 */
package com.rensafen.scheduler.infrastructure.commandline;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.collections.Mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An option with contains one value from a certain list of values.
 */
public class ListOption extends ValueOption {

    /**
     * Keys are the allowed values and map values their descriptions; LinkedHashMap keeps them in
     * the order they were added.
     */
    private final Map values = new LinkedHashMap();

    public ListOption(String name, String description, boolean optional) {
        super(name, description, "method", optional);
    }

    public ListOption(String name, String description, String defaultValue) {
        super(name, description, "method", defaultValue);
    }

    public void addListOption(String name, String description) {
        values.put(name, description);
        // Rebuilt from all names on every addition, with "(", ")" and "|" passed as delimiters.
        setType(CollectionUtil.collectionToString(values.keySet(), "(", ")", "|", Mapping.IDENTITY));
    }

    public boolean processOption(String optionName, ArgsStack args) throws ParseException {
        if (optionName.equals(getName())) {
            // A missing value, or one outside the set, raises ParseException instead of returning
            // false, because the name did match this option.
            if (args.isNextValue()) {
                String val = args.getValue();
                if (values.containsKey(val)) {
                    setValue(val);
                    return true;
                }
                throw new ParseException("Invalid value: '"+val+"' for option "+getName()+". Expected one of "+CollectionUtil.collectionToString(values.keySet(), false));
            } else {
                throw new ParseException("Expected a value for option "+getName());
            }
        }
        return super.processOption(optionName, args);
    }

    /**
     * Base description first, then one indented line per allowed value in insertion order.
     */
    public void getUsageDescription(StringBuffer buf) {
        super.getUsageDescription(buf);
        if (!values.isEmpty()) {
            buf.append("       Allowed values: \n");
            for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                buf.append("         ").append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }
        }
    }
}
