/*
 * Fixes the settings of the description list column: id 2, disabled, and not linked, sorted or
 * filtered, with catalog id, width and position all -1. The flag getters return final fields,
 * while key, display value and format are fetched on each call from the global text setting of
 * ColumnConstants.DefaultColumn.DESCRIPTION rather than stored here.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.ListColumnBO;

/**
 * Default column for Description.
 */
public final class DescriptionColumn extends ListColumnBO {
  /**
   * These are instance fields rather than static ones, so each object holds its own copy, but the
   * values are fixed and every instance answers alike.
   */
  private final int default_id = 2;
  private final int default_catalogId = -1;
  private final int default_columnWidth = -1;
  private final boolean default_link = false;
  private final boolean default_sort = false;
  private final boolean default_filter = false;
  private final int default_position = -1;
  private final boolean default_enabled = false;
  private final ColumnConstants.DefaultColumn defaultColumn = ColumnConstants.DefaultColumn.DESCRIPTION;

  @Override
  public int getId() {
    return default_id;
  }

  @Override
  public int getCatalogId() {
    return default_catalogId;
  }

  @Override
  public int getColumnWidth() {
    return default_columnWidth;
  }

  @Override
  public boolean isLink() {
    return default_link;
  }

  @Override
  public boolean isSort() {
    return default_sort;
  }

  @Override
  public boolean isFilter() {
    return default_filter;
  }

  @Override
  public int getPosition() {
    return default_position;
  }

  @Override
  public boolean isEnabled() {
    return default_enabled;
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
   * Unlike getFormat, this dereferences the format to read its value, so it relies on the global
   * setting never giving a null format.
   */
  @Override
  public String getFormatText() {
    return defaultColumn.getGlobalTextSettingBO().getFormat().getValue();
  }
}
