/*
 * Holds string constants for column aliases, raw column expressions, table names and SQL keywords
 * that data-access code concatenates into queries. Where a field has two spellings, the
 * STANDARDIZED_ constant gives the alias form and the RAW_ constant the source expression. Table
 * names and keywords carry their own surrounding spaces, so they can be joined without extra
 * separators. For example, SELECT + STANDARDIZED_ID + FROM + VERSION_TABLE yields "SELECT id FROM
 * version ".
 */
package com.rensafen.r2w.persistence.dao;

public interface DAOColumnConstants
{
    // Constant strings for columns names
    public final static String STANDARDIZED_ID = "id";
    public final static String STANDARDIZED_NAME = "name";
    public final static String STANDARDIZED_TITLE = "title";
    public final static String STANDARDIZED_DESCRIPTION = "description";

    /**
     * The two spellings differ only by the underscore, so a query must use the one its table or
     * alias actually exposes.
     */
    public final static String STANDARDIZED_FILE_SIZE = "file_size";
    public final static String RAW_FILE_SIZE = "filesize";

    public final static String STANDARDIZED_FOLDER_PATH = "folder_path";
    public final static String RAW_FOLDER_PATH = "path";

    public final static String STANDARDIZED_FILE_NAME = "file_name";
    /**
     * The "p." prefix is a table alias, so this expression only resolves in a query that names
     * some table p.
     */
    public final static String RAW_FILE_NAME = "p.name";

    public final static String VERSION_STATUS = "status";

    public final static String STANDARDIZED_CREATEDATE = "createdate";
    /**
     * The "v." prefix here and in RAW_DESCRIPTION needs a query that aliases a table as v.
     */
    public final static String RAW_CREATEDATE = "v.createdate";

    public final static String RAW_DESCRIPTION = "v.description";

    public final static String STANDARDIZED_EXTENSION = "extension";

    // Version table columns

    public final static String VERSION_TABLE = " version ";
    public final static String VERSION_AUTHOR = "author";
    public final static String VERSION_SUBJECT = "subject";
    public final static String VERSION_METAPROPS = "metaprops";
    public final static String VERSION_EXPIRATIONDATE = "expirationdate";
    public final static String VERSION_PUBLICATIONID = "publicationid";
    public final static String VERSION_PENDING_PARTICIPANT = "pending_participant";
    /**
     * The value is the same string as RAW_FOLDER_PATH.
     */
    public final static String VERSION_FOLDER_PATH = "path";
    /**
     * The value matches DOCUMENT_VERSIONID, so a join on the two can use one name on both sides.
     */
    public final static String VERSION_ID = "versionid";
    public final static String VERSION_COUNT = "versioncount";

    // Document table columns
    public final static String DOCUMENT_TABLE = " document ";
    public final static String DOCUMENT_VERSIONID = "versionid";
    public final static String DOCUMENT_PUBLISHEVENTID = "publisheventid";
    public final static String DOCUMENT_FORMATID = "formatid";
    public final static String DOCUMENT_INDEXSTATE = "indexstate";
    public final static String DOCUMENT_FILESIZE = "filesize";
    public final static String DOCUMENT_FILEPATH = "filepath";
    public final static String DOCUMENT_ID = "documentid";

    // Format table columns
    public final static String FORMAT_TABLE = " format ";
    public final static String FORMAT_IMAGE_FILENAME = "image_filename";
    public final static String FORMAT_MESSAGE_KEY = "messagekey";
    public final static String FORMAT_MIME_TYPE = "mime_type";
    public final static String FORMAT_DISPLAY_PRIORITY = "display_priority";

    // ApproverRole table columns
    public final static String APPROVER_STATUS = "approver_status";
    public final static String APPROVER_DISPLAY_STATUS = "approver_display_status";

    /**
     * The value equals VERSION_PUBLICATIONID.
     */
    public final static String PUBLICATION_ID = "publicationid";
    public final static String FOLDER_ID = "folderid";

    // Favorite table columns
    public final static String FAVORITE_ID = "favoriteid";
    public final static String FAVORITE_USERID = "userid";

    // SQL common strings
    public final static String SELECT = "SELECT ";
    /**
     * The padding spaces here and in WHERE, PARAMETER and EQUALS let fragments be joined directly;
     * PARAMETER is a JDBC bind placeholder.
     */
    public final static String FROM = " FROM ";
    public final static String WHERE = " WHERE ";
    public final static String COMMA_WITH_SPACE = ", ";
    public final static String PARAMETER = " ? ";
    public final static String EQUALS = " = ";
}
