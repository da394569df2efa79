/*
 * Fixes the settings of the file type list column: id 8, enabled, and not linked, sorted or
 * filtered, with catalog id, width and position all -1. The flag getters return final fields,
 * while key, display value and format are fetched on each call from the global text setting of
 * ColumnConstants.DefaultColumn.FILETYPE rather than stored here.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.ListColumnBO;

/**
 * Default column for Filetype.
 */
public final class FileTypeColumn extends ListColumnBO {
  private final int default_id = 8;
  private final int default_catalogId = -1;
  private final int default_columnWidth = -1;
  private final boolean default_link = false;
  private final boolean default_sort = false;
  private final boolean default_filter = false;
  private final int default_position = -1;
  /**
   * This is the only flag set true here, unlike in DescriptionColumn; DefaultListViewDefinitions
   * likewise enables FILETYPE in every list except KEYWORDS.
   */
  private final boolean default_enabled = true;
  private final ColumnConstants.DefaultColumn defaultColumn = ColumnConstants.DefaultColumn.FILETYPE;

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
