/*
 * Gives each sortable column an ascending and a descending code, so the direction can be told from
 * the code alone by its parity.
 */
package com.rensafen.r2w.constants;

public class SortOrderConstants
{

    /**
     * Each ascending code is odd and its descending partner is the next even number, which
     * isSortOrderDescending relies on; any new pair must keep that pattern.
     */
    public static final int SORT_ORDER_TITLE_ASC = 1;
    public static final int SORT_ORDER_TITLE_DESC = 2;
    public static final int SORT_ORDER_SUBJECT_ASC = 3;
    public static final int SORT_ORDER_SUBJECT_DESC = 4;
    public static final int SORT_ORDER_DESCRIPTION_ASC = 5;
    public static final int SORT_ORDER_DESCRIPTION_DESC = 6;
    public static final int SORT_ORDER_AUTHOR_ASC = 7;
    public static final int SORT_ORDER_AUTHOR_DESC = 8;
    /**
     * Codes 9, 10, 13 and 14 are not defined in this class.
     */
    public static final int SORT_ORDER_FILENAME_ASC = 11;
    public static final int SORT_ORDER_FILENAME_DESC = 12;
    public static final int SORT_ORDER_DATE_ASC = 15;
    public static final int SORT_ORDER_DATE_DESC = 16;
    public static final int SORT_ORDER_FOLDER_ASC = 17;
    public static final int SORT_ORDER_FOLDER_DESC = 18;
    /**
     * Codes 19 to 24 are not defined in this class.
     */
    public static final int SORT_ORDER_MEMBER_FULLNAME_ASC = 25;
    public static final int SORT_ORDER_MEMBER_FULLNAME_DESC = 26;
    public static final int SORT_ORDER_MEMBER_ID_ASC = 27;
    public static final int SORT_ORDER_MEMBER_ID_DESC = 28;
    public static final int SORT_ORDER_DOMAIN_ASC = 29;
    public static final int SORT_ORDER_DOMAIN_DESC = 30;
    public static final int SORT_ORDER_FILE_SIZE_ASC = 31;
    public static final int SORT_ORDER_FILE_SIZE_DESC = 32;
    public static final int SORT_ORDER_PENDING_PARTICIPANT_ASC = 33;
    public static final int SORT_ORDER_PENDING_PARTICIPANT_DESC = 34;
    public static final int SORT_ORDER_ADDITIONAL_INFO_ASC = 35;
    public static final int SORT_ORDER_ADDITIONAL_INFO_DESC = 36;
    public static final int SORT_ORDER_MEMBER_SOURCE_ASC = 37;
    public static final int SORT_ORDER_MEMBER_SOURCE_DESC = 38;
    public static final int SORT_ORDER_MEMBER_TYPE_ASC = 39;
    public static final int SORT_ORDER_MEMBER_TYPE_DESC = 40;
    public static final int SORT_ORDER_MEMBER_ROLE_ASC = 41;
    public static final int SORT_ORDER_MEMBER_ROLE_DESC = 42;

    /** Descending sort orders have even values. */
    public static boolean isSortOrderDescending(int sortOrder)
    {
        // Tests only parity, so any even int counts as descending: 12 gives true, 11 gives false
        // and 0 gives true. A negative odd value yields -1 from %, so it gives false.
        return sortOrder % 2 == 0;
    }
}
