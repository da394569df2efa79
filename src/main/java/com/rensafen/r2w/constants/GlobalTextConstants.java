/*
 * Defines the keys for global text stamps and display formats. The static block gathers the stamp
 * keys that serve as columns into one list.
 */
package com.rensafen.r2w.constants;

import java.util.ArrayList;
import java.util.List;

public class GlobalTextConstants
{

    /**
     * Static stamps for global text
     */
    public static final String FILE_NAME = "file_name";
    public static final String ADDITIONAL_INFO = "additional_info";
    public static final String AUTHOR = "author";
    public static final String DATE = "date";
    public static final String DESCRIPTION = "description";
    public static final String FOLDER = "folder";
    /**
     * The constant's name and value differ: lookups use the string pending_participant.
     */
    public static final String PARTICIPANT = "pending_participant";
    public static final String TITLE = "title";
    public static final String SIZE = "size";
    public static final String SUBJECT = "subject";
    public static final String FILE_TYPE = "file_type";
    public static final String NOTES = "notes";
    public static final String SELECTIONS = "selections";
    public static final String APPROVAL_STATUS = "approval_status";
    /**
     * BYTES is not added to GLOBAL_TEXT_COLUMNS.
     */
    public static final String BYTES = "bytes";

    /**
     * These format keys are also left out of GLOBAL_TEXT_COLUMNS, which holds only the fourteen
     * stamps from FILE_NAME to APPROVAL_STATUS.
     */
    public static final String SIMPLIFIED = "simplified";
    public static final String DATE_FORMAT = "date_format";
    public static final String DATE_TIME_FORMAT = "date_time_format";
    public static final String TIME_FORMAT = "time_format";
    public static final String SMART_TIME_FORMAT = "smart_format";
    public static final String FILE_SIZE_DISPLAY_FORMAT = "file_size_display_format";


    /**
     * Mutable and not final, with its order following the adds below; changing it changes it for
     * every user of the class.
     */
    public static List<String> GLOBAL_TEXT_COLUMNS;
    
    static {
        GLOBAL_TEXT_COLUMNS = new ArrayList<>();
        GLOBAL_TEXT_COLUMNS.add(FILE_NAME);
        GLOBAL_TEXT_COLUMNS.add(ADDITIONAL_INFO);
        GLOBAL_TEXT_COLUMNS.add(AUTHOR);
        GLOBAL_TEXT_COLUMNS.add(DATE);
        GLOBAL_TEXT_COLUMNS.add(DESCRIPTION);
        GLOBAL_TEXT_COLUMNS.add(FOLDER);
        GLOBAL_TEXT_COLUMNS.add(PARTICIPANT);
        GLOBAL_TEXT_COLUMNS.add(TITLE);
        GLOBAL_TEXT_COLUMNS.add(SIZE);
        GLOBAL_TEXT_COLUMNS.add(SUBJECT);
        GLOBAL_TEXT_COLUMNS.add(FILE_TYPE);
        GLOBAL_TEXT_COLUMNS.add(NOTES);
        GLOBAL_TEXT_COLUMNS.add(SELECTIONS);
        GLOBAL_TEXT_COLUMNS.add(APPROVAL_STATUS);
    }

}
