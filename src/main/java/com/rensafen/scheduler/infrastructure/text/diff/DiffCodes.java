package com.rensafen.scheduler.infrastructure.text.diff;

import java.util.BitSet;

/**
 * This class represents the DiffCodes for a text
 * The <code>DiffCodes</code> class is used by
 * {@link com.rensafen.scheduler.infrastructure.text.diff.Diff Diff} as
 * shortcut definition instead of the real text representation String/line
 */
class DiffCodes {
    /**
     * One code per line; equal codes mean equal mapped lines.
     */
    private long[] codes;
    /**
     * Null when the codes were given directly.
     */
    private String[] lines;
    private BitSet modified;

    /**
     * Creates a DiffCodes object
     * @param newCodes long[] containing unique codes for differences
     *        in a from/old and to/new text
     * @param newLines String[] containing the lines of text belonging to the codes
     */
    DiffCodes(long[] newCodes, String[] newLines) {
        codes = newCodes;
        lines = newLines;
        // The two extra bits are only a size hint; BitSet grows as needed.
        modified = new BitSet(codes.length + 2);
    }

    /**
     * Gets a String[] containing the lines.
     * @return String[] containing the lines belonging to this code
     */
    public String[] getLines() {
        return lines;
    }

    /**
     * Gets the number of lines.
     * @return an int containing the length [0..<code>int</code>max>]
     */
    public int getLength() {
        return codes.length;
    }

    /**
     * Gets the line codes at the specified line.
     * @param i integer representing the 0-based line number
     * @return a long containing the code at the specified line
     */
    public long getCode(int i) {
        return codes[i];
    }

    /**
     * Bits not set default to false, so a line is unmodified until it is marked.
     */
    public boolean isModified(int i) {
        return modified.get(i);
    }

    /**
     * Set the line at the specified line as modified for use in merge algorithm
     * @param i the line number to be marked modified
     */
    public void setModified(int i) {
        modified.set(i);
    }

    /**
     * Set the line at the specified line as unmodified for use in merge algorithm
     * @param i the line number to be marked unmodified
     */
    public void setUnmodified(int i) {
        modified.clear(i);
    }

    /**
     * Gets the codes (long[])
     * @return long[] containing all codes for lines
     */
    public long[] getCodes() {
        // Returns the internal array, not a copy, so changing it changes this object.
        return codes;
    }

}
