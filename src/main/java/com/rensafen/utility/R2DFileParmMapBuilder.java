/*
 * Fluent builder that collects seven report metadata values and returns them as a map keyed by
 * lowercase names. Each setter returns this so calls can be chained. build always puts all seven
 * keys, with null for any value that was never set. FileUtil.createR2D reads the author, date,
 * description, subject and title keys from such a map.
 */
package com.rensafen.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class R2DFileParmMapBuilder {
  private static String MAP_AUTHOR = "author";
  private static String MAP_DATE = "date";
  private static String MAP_DESCRIPTION = "description";
  private static String MAP_SUBJECT = "subject";
  private static String MAP_TITLE = "title";
  private static String MAP_DEFAULT_FORMAT = "defaultformat";
  private static String MAP_EXPIRATION = "expiration";

  private Object author;
  private Object date;
  private Object description;
  private Object subject;
  private Object title;
  private Object defaultFormat;
  private Object expiration;

  /**
   * Creates a new map on every call, so later setter calls do not change maps already returned.
   */
  private Map<String, Object> getParmMap() {
    Map<String, Object> paramMap = new HashMap<String, Object>();
    paramMap.put(MAP_AUTHOR, author);
    paramMap.put(MAP_DATE, date);
    paramMap.put(MAP_DESCRIPTION, description);
    paramMap.put(MAP_SUBJECT, subject);
    paramMap.put(MAP_TITLE, title);
    paramMap.put(MAP_DEFAULT_FORMAT, defaultFormat);
    paramMap.put(MAP_EXPIRATION, expiration);
    return paramMap;
  }

  public R2DFileParmMapBuilder author(Object author) {
    this.author = author;
    return this;
  }

  /**
   * Stores the value unchanged; a Date argument selects the overload below at compile time.
   */
  public R2DFileParmMapBuilder date(Object date) {
    this.date = date;
    return this;
  }

  /**
   * Synchronized on this builder, and it creates a new formatter per call rather than sharing one.
   */
  public synchronized R2DFileParmMapBuilder date(Date date) {
    // Pattern gives a four-digit year, month and day, a literal T, then hours, minutes and seconds
    // with no separators.
    this.date = new SimpleDateFormat("yyyy-MM-dd'T'HHmmss").format(date);
    return this;
  }

  public R2DFileParmMapBuilder description(Object description) {
    this.description = description;
    return this;
  }

  public R2DFileParmMapBuilder subject(Object subject) {
    this.subject = subject;
    return this;
  }

  public R2DFileParmMapBuilder title(Object title) {
    this.title = title;
    return this;
  }

  public R2DFileParmMapBuilder defaultFormat(Object defaultFormat) {
    this.defaultFormat = defaultFormat;
    return this;
  }

  public R2DFileParmMapBuilder expiration(Object expiration) {
    this.expiration = expiration;
    return this;
  }

  public Map<String, Object> build() {
    return getParmMap();
  }
}
