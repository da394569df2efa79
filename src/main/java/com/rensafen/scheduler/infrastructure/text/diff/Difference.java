package com.rensafen.scheduler.infrastructure.text.diff;

/**
 * This class represents the difference between 2 texts (A pattern containing
 * lines as start/number of inserted, deleted rows)
 */
public class Difference {
    /**
     * Together these describe the block: numDeleted lines from startFrom are replaced by
     * numInserted lines from startTo.
     */
    private int startFrom;    // 0-based line number to start in from-text
    private int startTo;      // 0-based line number to start in to-text
    private int numDeleted;   // Number of deleted lines
    private int numInserted;  // Number of inserted lines

    /**
     * Creates a Difference object
     * @param newStartFrom 0-based line number to start in the from-text
     * @param newStartTo 0-based line number to start in the to-text
     * @param newNumDeleted number of lines deleted in the from-text
     * @param newNumInserted number of lines inserted in the to-text
     */
    public Difference(int newStartFrom, int newStartTo, int newNumDeleted,
                      int newNumInserted) {
        startFrom = newStartFrom;
        startTo = newStartTo;
        numDeleted = newNumDeleted;
        numInserted = newNumInserted;
    }

    /**
     * Gets the 0-based line number where difference starts (from-text).
     * @return int containing the 0-based line number where difference starts (from-text)
     */
    public int getStartFrom() {
        return startFrom;
    }

    /**
     * Gets the 0-based line number where difference starts (to-text).
     * @return int containing the 0-based line number where difference starts (to-text)
     */
    public int getStartTo() {
        return startTo;
    }

    /**
     * Gets the number of lines deleted.
     * @return int containing the number of lines deleted.
     */
    public int getNumDeleted() {
        return numDeleted;
    }

    /**
     * Gets the number of lines inserted.
     * @return int number of lines inserted
     */
    public int getNumInserted() {
        return numInserted;
    }

    /**
     * Gets the String representation for this difference
     * @return String containing the internal values of this difference
     */
    public String toString() {
        // Lists numInserted before numDeleted, the reverse of the constructor order.
        return "Difference[startFrom=" + startFrom + ",startTo=" + startTo +
               ",numInserted=" + numInserted + ",numDeleted=" + numDeleted + "]";
    }
}
