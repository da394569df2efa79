package com.rensafen.r2w.infrastructure.text.diff;

import java.util.BitSet;

/**
 * An array to which line numbers have been resolved while parsing the lines of the document.
 * This makes the diff implementation a hell lot faster.
 */
class DiffCodes {

    /** The code of every line, in document order. */
    private long[] codes;

    /** The actual lines for generating the difference in the end. */
    private String[] lines;

    private BitSet modified;

    /**
     * Constructor setting the order of lines and the original lines.
     * @param newCodes Code array to be used.
     * @param newLines Lines the diff was based on.
     */
    DiffCodes(final long[] newCodes, final String[] newLines) {
        this.codes = newCodes;
        this.lines = newLines;
        // Two spare bits so indexes up to length+1 fit without the set having to grow.
        modified = new BitSet(codes.length + 2);
    }

    public String[] getLines() {
        return lines;
    }

    public int getLength() {
        return codes.length;
    }

    public long getCode(final int i) {
        return codes[i];
    }

    public boolean isModified(final int i) {
        return modified.get(i);
    }

    public void setModified(final int i) {
        modified.set(i);
    }

    public void setUnmodified(final int i) {
        modified.clear(i);
    }

    public long[] getCodes() {
        return codes;
    }

}
