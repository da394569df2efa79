/*
 * Supplies the description column's global text setting as static constants: key DESCRIPTION, a
 * null display value and format NONE, each returned unchanged by its getter.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

import com.rensafen.r2w.domain.bo.GlobalColumnBO;

/**
 * Default description column.
 */
public class DescriptionGlobalColumn extends GlobalColumnBO {
  private final static ColumnConstants.DefaultKey default_key = ColumnConstants.DefaultKey.DESCRIPTION;
  /**
   * Callers of getDisplayValue receive this null and must cope with there being no display text.
   */
  private final static String default_displayValue = null;
  private final static ColumnConstants.DefaultFormat default_format = ColumnConstants.DefaultFormat.NONE;

  @Override
  public ColumnConstants.DefaultKey getKey() {
    return default_key;
  }

  @Override
  public String getDisplayValue() {
    return default_displayValue;
  }

  @Override
  public ColumnConstants.DefaultFormat getFormat() {
    return default_format;
  }
}
