/*
 * Holds the default column layout of each list view as a string constant, one per view, each a
 * JSON-like array of 13 column objects written with single quotes. Every array lists the same 13
 * ColumnConstants.DefaultKey values. Each object sets link, sort, filter, position, columnWidth
 * and enabled, plus keyAsText, which is filled in by concatenating that key's getKey() result.
 * Those method calls mean the strings are not compile-time constants: they are built once when
 * this class is initialised, which first initialises DefaultKey, and they are not inlined into
 * callers. Whatever parses them has to accept single-quoted strings.
 */
package com.rensafen.r2w.domain.bo.column.defaults;

/**
 * Default columns for all ListView types.
 */
public class DefaultListViewDefinitions {
  /**
   * Private and empty, so the class is never instantiated and serves only as a holder of static
   * strings.
   */
  private DefaultListViewDefinitions() {}

  /**
   * Action item view: positions run 0 to 12 with each used once, and the six enabled columns take
   * positions 0 to 5, left to right FILETYPE, APPROVALSTATUS, TITLE, AUTHOR, DATE, PARTICIPANT;
   * the seven disabled ones fill 6 to 12. AUTHOR and PARTICIPANT get width 20 and DATE 25, and the
   * rest carry -1. Several rules hold here and in every later list except KEYWORDS: TITLE is the
   * only entry with link and filter true, DATE is the only one with sort true, FILETYPE sits
   * enabled at position 0, and positive widths appear only on enabled columns. Key text is
   * concatenated unescaped, so a key containing a single quote would close the quoted value early
   * and break the array.
   */
  public static final String ACTION_ITEM_DEFAULT_COLUMNS = "[" +
    "{'link':false,'sort':false,'filter':false,'position':3,'columnWidth':20,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.AUTHOR.getKey()+"'}," +
    "{'link':false,'sort':true,'filter':false,'position':4,'columnWidth':25,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.DATE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':9,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.DESCRIPTION.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':8,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FILENAME.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':12,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FOLDER.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':5,'columnWidth':20,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.PARTICIPANT.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':10,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SIZE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':11,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SUBJECT.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILETYPE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':6,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.NOTES.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':7,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SELECTIONS.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':1,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.APPROVALSTATUS.getKey()+"'}," +
    "{'link':true,'sort':false,'filter':true,'position':2,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.TITLE.getKey()+"'}" +
    "]";

  /**
   * Favorites view: FILETYPE, TITLE, FILENAME, FOLDER and DATE are enabled at positions 0 to 4,
   * with width 15 for FILENAME, 20 for FOLDER and 25 for DATE, and the eight disabled columns fill
   * positions 5 to 12. Compared with the action item list, APPROVALSTATUS, AUTHOR and PARTICIPANT
   * start hidden, FILENAME and FOLDER are shown, and TITLE moves up to position 1.
   */
  public static final String FAVORITES_DEFAULT_COLUMNS = "[" +
    "{'link':false,'sort':false,'filter':false,'position':8,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.AUTHOR.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':5,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.APPROVALSTATUS.getKey()+"'}," +
    "{'link':false,'sort':true,'filter':false,'position':4,'columnWidth':25,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.DATE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':9,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.DESCRIPTION.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':2,'columnWidth':15,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILENAME.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILETYPE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':3,'columnWidth':20,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FOLDER.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':6,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.NOTES.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':10,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.PARTICIPANT.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':7,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SELECTIONS.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':11,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SIZE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':12,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SUBJECT.getKey()+"'}," +
    "{'link':true,'sort':false,'filter':true,'position':1,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.TITLE.getKey()+"'}" +
    "]";

  /**
   * Selections view: entry for entry it holds the same values as FAVORITES_DEFAULT_COLUMNS, but as
   * a separate string. Editing one list therefore leaves the other unchanged, so both must be
   * edited together if they are to stay identical.
   */
  public static final String SELECTIONS_DEFAULT_COLUMNS = "[" +
    "{'link':false,'sort':false,'filter':false,'position':8,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.AUTHOR.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':5,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.APPROVALSTATUS.getKey()+"'}," +
    "{'link':false,'sort':true,'filter':false,'position':4,'columnWidth':25,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.DATE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':9,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.DESCRIPTION.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':2,'columnWidth':15,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILENAME.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILETYPE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':3,'columnWidth':20,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FOLDER.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':6,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.NOTES.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':10,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.PARTICIPANT.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':7,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SELECTIONS.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':11,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SIZE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':12,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SUBJECT.getKey()+"'}," +
    "{'link':true,'sort':false,'filter':true,'position':1,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.TITLE.getKey()+"'}" +
    "]";

  /**
   * Folder view: the largest default layout, with eight enabled columns at positions 0 to 7, in
   * order FILETYPE, APPROVALSTATUS, NOTES, SELECTIONS, TITLE, FILENAME, AUTHOR, DATE. DESCRIPTION,
   * FOLDER, PARTICIPANT, SIZE and SUBJECT are hidden at 8 to 12. Widths are 20 for FILENAME and
   * AUTHOR and 25 for DATE. TITLE sits at position 4 here, rather than at 1 as in the favorites,
   * selections and search lists.
   */
  public static final String FOLDER_DEFAULT_COLUMNS = "[" +
    "{'link':false,'sort':false,'filter':false,'position':6,'columnWidth':20,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.AUTHOR.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':1,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.APPROVALSTATUS.getKey()+"'}," +
    "{'link':false,'sort':true,'filter':false,'position':7,'columnWidth':25,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.DATE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':8,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.DESCRIPTION.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':5,'columnWidth':20,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILENAME.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILETYPE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':9,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FOLDER.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':2,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.NOTES.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':10,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.PARTICIPANT.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':3,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.SELECTIONS.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':11,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SIZE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':12,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SUBJECT.getKey()+"'}," +
    "{'link':true,'sort':false,'filter':true,'position':4,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.TITLE.getKey()+"'}" +
    "]";

  /**
   * Search view: the enabled columns at positions 0 to 4 are FILETYPE, TITLE, AUTHOR, FOLDER and
   * DATE, with AUTHOR and DATE at width 25 and FOLDER at 15. FILENAME, which the favorites and
   * selections lists show, is hidden here at position 9, and APPROVALSTATUS is hidden at 5.
   */
  public static final String SEARCH_DEFAULT_COLUMNS = "[" +
    "{'link':false,'sort':false,'filter':false,'position':2,'columnWidth':25,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.AUTHOR.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':5,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.APPROVALSTATUS.getKey()+"'}," +
    "{'link':false,'sort':true,'filter':false,'position':4,'columnWidth':25,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.DATE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':8,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.DESCRIPTION.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':9,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FILENAME.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILETYPE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':3,'columnWidth':15,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FOLDER.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':6,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.NOTES.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':10,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.PARTICIPANT.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':7,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SELECTIONS.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':11,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SIZE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':12,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SUBJECT.getKey()+"'}," +
    "{'link':true,'sort':false,'filter':true,'position':1,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.TITLE.getKey()+"'}" +
    "]";

  /**
   * Keyword view: every column is disabled, with link, sort and filter all false, position 0 and
   * width -1. As a result, TITLE is neither linked nor filterable and DATE is not sortable here,
   * unlike in every other list. Because all thirteen positions are equal, position gives no order
   * among these entries, and any ordering comes only from the array sequence or from whatever
   * reads it.
   */
  public static final String KEYWORDS_DEFAULT_COLUMNS = "[" +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.AUTHOR.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.APPROVALSTATUS.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.DATE.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.DESCRIPTION.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FILENAME.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FILETYPE.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FOLDER.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.NOTES.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.PARTICIPANT.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SELECTIONS.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SIZE.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SUBJECT.getKey()+"'}," +
          "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.TITLE.getKey()+"'}" +
          "]";

  /**
   * Version view: seven enabled columns at positions 0 to 6, in order FILETYPE, APPROVALSTATUS,
   * NOTES, SELECTIONS, TITLE, DATE, DESCRIPTION; no other list enables DESCRIPTION. Only DATE has
   * a width (25). AUTHOR, FILENAME, FOLDER, PARTICIPANT, SIZE and SUBJECT are hidden at 7 to 12.
   * Positions 0 to 4 match the folder list exactly; after them, DATE and DESCRIPTION take the
   * places that FILENAME, AUTHOR and DATE hold there.
   */
  public static final String VERSION_DEFAULT_COLUMNS = "[" +
    "{'link':false,'sort':false,'filter':false,'position':7,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.AUTHOR.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':1,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.APPROVALSTATUS.getKey()+"'}," +
    "{'link':false,'sort':true,'filter':false,'position':5,'columnWidth':25,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.DATE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':6,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.DESCRIPTION.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':8,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FILENAME.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':0,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.FILETYPE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':9,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.FOLDER.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':2,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.NOTES.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':10,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.PARTICIPANT.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':3,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.SELECTIONS.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':11,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SIZE.getKey()+"'}," +
    "{'link':false,'sort':false,'filter':false,'position':12,'columnWidth':-1,'enabled':false,'keyAsText':'"+ColumnConstants.DefaultKey.SUBJECT.getKey()+"'}," +
    "{'link':true,'sort':false,'filter':true,'position':4,'columnWidth':-1,'enabled':true,'keyAsText':'"+ColumnConstants.DefaultKey.TITLE.getKey()+"'}" +
    "]";
}
