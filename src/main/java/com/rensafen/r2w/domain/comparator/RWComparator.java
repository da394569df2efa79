/*
 * Supplies Comparator instances for sorting members, publication profiles, password-history
 * entries and displayable items. Each one comes from a public static factory that wraps a private
 * nested class. The nested comparators hold only the direction or sort code fixed at construction,
 * so one instance can be reused across many sorts. The two member comparators pass their fields
 * into one shared static helper, so MemberBO and MemberDBO lists order the same way. The member,
 * profile and password comparators return 0 as soon as two ids match, before any other field is
 * read.
 */
package com.rensafen.r2w.domain.comparator;

import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.domain.bo.DisplayableBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.dbo.HistoricalPasswordDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;

import java.util.Comparator;
import java.util.Date;

public class RWComparator {

    /**
     * The sortCode picks both the field and the direction, and an unrecognised code falls back to
     * ascending title order.
     */
    public static Comparator<DisplayableBO> getDisplayableBOComparator(int sortCode) {
        return new DisplayableBOSorter(sortCode);
    }

    /**
     * Passing false negates every result of the shared helper, so the whole order is reversed,
     * including the id tie-break.
     */
    public static Comparator<MemberBO> getSortByFullNameMemberBOComparator(boolean ascending) {
        return new MemberBOSortByFullNameComparator(ascending);
    }

    public static Comparator<MemberDBO> getSortByFullNameMemberDBOComparator(boolean ascending) {
        return new MemberDBOSortByFullNameComparator(ascending);
    }

    public static Comparator<PubprofileBO> getSortByProfileNamePubprofileBOComparator(boolean ascending) {
        return new PubprofileBOSortByProfileNameComparator(ascending);
    }

    /**
     * The returned comparator orders by changedOnTime only, so two entries with equal times but
     * different ids compare as 0 and keep their relative order under a stable sort such as
     * List.sort.
     */
    public static Comparator<HistoricalPasswordDBO> getSortByChangedOnTimeHistoricalPasswordDBOComparator(boolean ascending) {
        return new HistoricalPasswordDBOSortByChangedOnTimeComparator(ascending);
    }

    /* ##### Sorters and sort related functions */
    private static class MemberDBOSortByFullNameComparator implements Comparator<MemberDBO> {

        /**
         * Direction flag fixed by the constructor: true uses the helper's result as it is, and
         * false multiplies it by -1.
         */
        private boolean asc = true;

        MemberDBOSortByFullNameComparator(boolean ascending) {
            asc = ascending;
        }

        /**
         * Reads full name, name and id from both members and leaves the ordering to
         * memberNameAndFullNameCompare.
         */
        public int compare(MemberDBO m1, MemberDBO m2) {
            return memberNameAndFullNameCompare(asc, m1.getFullName(), m1.getName(), m1.getId(),
                    m2.getFullName(), m2.getName(), m2.getId());
        }

        public boolean equals(MemberBO o1) {
            return false;
        }
    }

    private static class MemberBOSortByFullNameComparator implements Comparator<MemberBO> {

        private boolean asc = true;

        MemberBOSortByFullNameComparator(boolean ascending) {
            asc = ascending;
        }

        public int compare(MemberBO m1, MemberBO m2) {
            return memberNameAndFullNameCompare(asc, m1.getFullName(), m1.getName(), m1.getId(),
                    m2.getFullName(), m2.getName(), m2.getId());
        }

        public boolean equals(MemberBO o1) {
            return false;
        }
    }

    /**
     * Orders by name ignoring case, then by full name ignoring case, then by id, and multiplies
     * the result by direction (1 or -1). Example: the names "ann" and "Ann" tie, and the full
     * names null and "Ann Lee" become "" and "Ann Lee", which gives a negative result ascending
     * and a positive one descending. Only the full names are null-guarded, so a null name reaches
     * compareToIgnoreCase and throws NullPointerException.
     */
    private static int memberNameAndFullNameCompare(boolean ascending, String fn1, String n1, int id1, String fn2, String n2, int id2) {
        int direction = ascending ? 1 : -1;
        // Matching ids return 0 before any name is read, even when the names differ.
        if (id1 == id2) {
            return 0;
        }
        // A null full name sorts as empty, which puts it before any non-empty full name in
        // ascending order.
        if (fn1 == null) {
            fn1 = "";
        }
        if (fn2 == null) {
            fn2 = "";
        }
        int nameCompare = n1.compareToIgnoreCase(n2);
        if (nameCompare == 0) {
            int fullnameCompare = fn1.compareToIgnoreCase(fn2);
            if (fullnameCompare == 0) {
                // A tie between different ids is broken by id, so compare(a,b) and compare(b,a)
                // have opposite signs.
                return direction * Integer.compare(id1, id2);
            }
            return direction * fullnameCompare;
        } else {
            return direction * nameCompare;
        }
    }


    /**
     * do sort by publication profile name, then by name
     */
    private static class PubprofileBOSortByProfileNameComparator implements Comparator<PubprofileBO> {

        /**
         * true keeps results as computed, and false negates them.
         */
        private boolean asc = true;

        PubprofileBOSortByProfileNameComparator(boolean ascending) {
            asc = ascending;
        }

        /**
         * Keys are the profile name, then the name, both ignoring case, then the id, and equal ids
         * short-circuit to 0. Example: profiles "Daily" and "daily" with names "B" and "A" tie on
         * profile name and are decided by name, so ascending gives a positive result. Neither
         * getProfileName nor getName is null-guarded.
         */
        public int compare(PubprofileBO p1, PubprofileBO p2) {
            int direction = asc ? 1 : -1;
            if (p1.getId() == p2.getId()) {
                return 0;
            }
            int res = p1.getProfileName().compareToIgnoreCase(p2.getProfileName());
            if (res != 0) {
                return direction * res;
            }
            int res1 = p1.getName().compareToIgnoreCase(p2.getName());
            if (res1 != 0) {
                return direction * res1;
            }
            // The id tie-break keeps two distinct profiles with identical names from comparing as
            // equal.
            return direction * Long.compare(p1.getId(), p2.getId());
        }

        public boolean equals(PubprofileBO o1) {
            return false;
        }
    }

    private static class HistoricalPasswordDBOSortByChangedOnTimeComparator implements Comparator<HistoricalPasswordDBO> {

        private boolean asc = true;

        HistoricalPasswordDBOSortByChangedOnTimeComparator(boolean ascending) {
            asc = ascending;
        }

        /**
         * Date.compareTo throws NullPointerException if either changedOnTime is null, unless the
         * ids already matched.
         */
        public int compare(HistoricalPasswordDBO o1, HistoricalPasswordDBO o2) {
            if (o1.getId() == o2.getId()) {
                return 0;
            }
            int direction = asc ? 1 : -1;
            return direction * o1.getChangedOnTime().compareTo(o2.getChangedOnTime());
        }
    }

    private static class DisplayableBOSorter implements Comparator<DisplayableBO> {

        /**
         * Field and direction selector taken from SortOrderConstants; any value not listed reaches
         * the default branch.
         */
        private int sortCode = -1;

        DisplayableBOSorter(int sortCode) {
            this.sortCode = sortCode;
        }

        public int compare(DisplayableBO o1, DisplayableBO o2) {
            Object a = null;
            Object b = null;

            // odd codes sort ascending, even codes descending
            switch (sortCode) {
                case SortOrderConstants.SORT_ORDER_TITLE_ASC:
                    a = o1.getTitle();
                    b = o2.getTitle();
                    break;
                // Descending cases swap o1 and o2 instead of negating the result, so the null
                // rules below apply with the roles reversed. For example, a null Long sorts first
                // ascending and last descending.
                case SortOrderConstants.SORT_ORDER_TITLE_DESC:
                    a = o2.getTitle();
                    b = o1.getTitle();
                    break;
                case SortOrderConstants.SORT_ORDER_SUBJECT_ASC:
                    a = o1.getSubject();
                    b = o2.getSubject();
                    break;
                case SortOrderConstants.SORT_ORDER_SUBJECT_DESC:
                    a = o2.getSubject();
                    b = o1.getSubject();
                    break;
                case SortOrderConstants.SORT_ORDER_DESCRIPTION_ASC:
                    a = o1.getDescription();
                    b = o2.getDescription();
                    break;
                case SortOrderConstants.SORT_ORDER_DESCRIPTION_DESC:
                    a = o2.getDescription();
                    b = o1.getDescription();
                    break;
                case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
                    a = o1.getAuthor();
                    b = o2.getAuthor();
                    break;
                case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
                    a = o2.getAuthor();
                    b = o1.getAuthor();
                    break;
                case SortOrderConstants.SORT_ORDER_FILENAME_ASC:
                    a = o1.getFileName();
                    b = o2.getFileName();
                    break;
                case SortOrderConstants.SORT_ORDER_FILENAME_DESC:
                    a = o2.getFileName();
                    b = o1.getFileName();
                    break;
                case SortOrderConstants.SORT_ORDER_DATE_ASC:
                    a = o1.getDate();
                    b = o2.getDate();
                    break;
                case SortOrderConstants.SORT_ORDER_DATE_DESC:
                    a = o2.getDate();
                    b = o1.getDate();
                    break;
                case SortOrderConstants.SORT_ORDER_FOLDER_ASC:
                    a = o1.getFolderPath();
                    b = o2.getFolderPath();
                    break;
                case SortOrderConstants.SORT_ORDER_FOLDER_DESC:
                    a = o2.getFolderPath();
                    b = o1.getFolderPath();
                    break;
                case SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC:
                    a = o1.getFileSize();
                    b = o2.getFileSize();
                    break;
                case SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC:
                    a = o2.getFileSize();
                    b = o1.getFileSize();
                    break;
                case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC:
                    a = o1.getParticipant();
                    b = o2.getParticipant();
                    break;
                case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC:
                    a = o2.getParticipant();
                    b = o1.getParticipant();
                    break;
                // Unknown codes fall back to title in ascending order.
                default:
                    a = o1.getTitle();
                    b = o2.getTitle();
                    break;
            }

            // The value type is taken from a, or from b when a is null; if both are null, no
            // instanceof branch matches and the pair compares as 0.
            Object kind = (a != null) ? a : b;
            if (kind instanceof String) {
                // Either value may be null here; a null is compared as the empty string.
                a = (a == null) ? "" : a;
                b = (b == null) ? "" : b;
                // Lower-casing both sides makes the order case-insensitive, so "apple" sorts
                // before "Banana".
                String a1 = ((String) a).toLowerCase();
                String b1 = ((String) b).toLowerCase();
                return a1.compareTo(b1);
            } else if (kind instanceof Date) {
                // A null value is replaced by the current time, so a missing date sorts as "now".
                Date now = new Date();
                a = (a == null) ? now : a;
                b = (b == null) ? now : b;
                return ((Date) a).compareTo((Date) b);
            } else if (kind instanceof Long) {
                // A null value sorts before any non-null value.
                if (a == null) {
                    return -1;
                }
                if (b == null) {
                    return 1;
                }
                return ((Long) a).compareTo((Long) b);
            }

            // Values of any other type, or two nulls, are treated as equal.
            return 0;
        }

    }

}
