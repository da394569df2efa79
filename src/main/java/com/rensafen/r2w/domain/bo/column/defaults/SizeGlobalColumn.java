/*
 * Holds the global settings for the SIZE key. Unlike the other global columns shown, it uses the
 * SMARTSIZE format rather than NONE.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.GlobalColumnBO;

public class SizeGlobalColumn extends GlobalColumnBO {

    private final static ColumnConstants.DefaultKey key = ColumnConstants.DefaultKey.SIZE;
    /**
     * Null, so getDisplayValue returns null and callers must label this column themselves.
     */
    private final static String displayValue = null;
    private final static ColumnConstants.DefaultFormat format = ColumnConstants.DefaultFormat.SMARTSIZE;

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
