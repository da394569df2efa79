/*
 * Holds the global settings for the TITLE key with no display value and format NONE, as static
 * constants shared by all instances.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.GlobalColumnBO;

public class TitleGlobalColumn extends GlobalColumnBO {

    private final static ColumnConstants.DefaultKey key = ColumnConstants.DefaultKey.TITLE;
    /**
     * Null, so getDisplayValue returns null and any heading text has to come from the caller.
     */
    private final static String displayValue = null;
    private final static ColumnConstants.DefaultFormat format = ColumnConstants.DefaultFormat.NONE;

    @Override
    public ColumnConstants.DefaultKey getKey() {
        return key;
    }

    @Override
    public String getDisplayValue() {
        return displayValue;
    }

    @Override
    public ColumnConstants.DefaultFormat getFormat() {
        return format;
    }
}
