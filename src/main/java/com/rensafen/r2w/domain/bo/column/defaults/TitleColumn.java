/*
 * Supplies a fixed list-column definition with identifier 12 that is enabled but not sortable, not
 * filterable and not a link. Catalog id, width and position are -1. Getters only hand back fields
 * fixed at declaration, so every instance reports the same settings. Key, label and format are
 * read per call from the global text setting of the TITLE default column constant rather than held
 * in fields.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.ListColumnBO;

public final class TitleColumn extends ListColumnBO  {

    private final int id = 12;
    private final int catalogId = -1;
    private final int columnWidth = -1;
    private final boolean link = false;
    private final boolean sort = false;
    private final boolean filter = false;
    private final int position = -1;
    /**
     * Enabled like the filename column, but unlike it, this one cannot be sorted.
     */
    private final boolean enabled = true;

    private final ColumnConstants.DefaultColumn defaultColumn = ColumnConstants.DefaultColumn.TITLE;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getCatalogId() {
        return catalogId;
    }

    @Override
    public int getColumnWidth() {
        return columnWidth;
    }

    @Override
    public boolean isLink() {
        return link;
    }

    @Override
    public boolean isSort() {
        return sort;
    }

    @Override
    public boolean isFilter() {
        return filter;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public ColumnConstants.DefaultKey getKey() {
        return defaultColumn.getGlobalTextSettingBO().getKey();
    }

    @Override
    public String getDisplayValue() {
        return defaultColumn.getGlobalTextSettingBO().getDisplayValue();
    }

    @Override
    public ColumnConstants.DefaultFormat getFormat() {
        return defaultColumn.getGlobalTextSettingBO().getFormat();
    }

    /**
     * Follows getFormat's chain and returns the resulting format constant's value.
     */
    @Override
    public String getFormatText() {
        return defaultColumn.getGlobalTextSettingBO().getFormat().getValue();
    }
}
