package com.rensafen.r2w.infrastructure.text.diff;

/**
 * Object that holds a difference that exists between two given strings.
 */
public class Difference {

    /** Start of the difference in the 'from' document. */
    private int startFrom;

    /** Start of the difference in the 'to' document. */
    private int startTo;

    /** Number of deleted lines. */
    private int numDeleted;

    /** Number of inserted lines. */
    private int numInserted;

    /**
     * Constructor
     * @param newStartFrom The start, in the 'from' file, where this difference begins.
     * @param newStartTo The start, in the 'to' file, where this difference begins.
     * @param newNumDeleted The number of lines deleted in the source file.
     * @param newNumInserted The number of lines added in the destination file.
     */
    public Difference(final int newStartFrom,
                      final int newStartTo,
                      final int newNumDeleted,
                      final int newNumInserted) {
        // A difference with numDeleted 2 and numInserted 0 at startFrom 5 is a pure deletion of
        // 'from' lines 5 and 6; startTo marks where that range sits in 'to'.
        this.startFrom = newStartFrom;
        this.startTo = newStartTo;
        this.numDeleted = newNumDeleted;
        this.numInserted = newNumInserted;
    }

    public int getStartFrom() {
        return startFrom;
    }

    public int getStartTo() {
        return startTo;
    }

    public int getNumDeleted() {
        return numDeleted;
    }

    public int getNumInserted() {
        return numInserted;
    }

    @Override
    public String toString() {
        // The text is meant for debug logging only; neither converter reads it back.
        return "Difference[startFrom=" + startFrom + ",startTo=" + startTo + ",numInserted=" + numInserted +
            ",numDeleted=" + numDeleted + "]";
    }
}
