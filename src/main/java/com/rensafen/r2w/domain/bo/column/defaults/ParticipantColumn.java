/*
 * Supplies a fixed list-column definition with identifier 5 that is disabled by default and offers
 * no sorting, filtering or link. Catalog id, width and position are set to -1. All getters return
 * fields fixed at declaration, so every instance behaves identically. The key, display value and
 * format are looked up on each call via the global text setting of the PARTICIPANT default column
 * constant rather than held here.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.ListColumnBO;

public final class ParticipantColumn extends ListColumnBO {

    private final int id = 5;
    private final int catalogId = -1;
    private final int columnWidth = -1;
    private final boolean link = false;
    private final boolean sort = false;
    private final boolean filter = false;
    private final int position = -1;
    private final boolean enabled = false;

    /**
     * Binds the text getters to the PARTICIPANT entry, so key, label and format change together if
     * this constant is switched.
     */
    private final ColumnConstants.DefaultColumn defaultColumn = ColumnConstants.DefaultColumn.PARTICIPANT;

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
     * Returns the value held by the format constant that getFormat would give, not the enum
     * constant itself.
     */
    @Override
    public String getFormatText() {
        return defaultColumn.getGlobalTextSettingBO().getFormat().getValue();
    }
}
