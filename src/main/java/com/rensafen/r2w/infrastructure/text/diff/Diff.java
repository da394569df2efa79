package com.rensafen.r2w.infrastructure.text.diff;

import com.rensafen.r2w.infrastructure.collections.Mapping;
import com.rensafen.r2w.infrastructure.math.RWInteger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the difference between two (text) documents. Current implementation uses the Myers algorithm in the
 * GNU diff manner.
 * Optimalizations from GNU diff are left out:
 * <ol>
 * <li>GNU takes lines into consideration only if they have more than 3 characters, here we keep all lines</li>
 * <li>code in GNU does weighing of lines, can be added</li>
 * <li>optimization for double lines to minimize scripts</li>
 * <li>handling of 'common lines' (lines which can be optimized into other groups)</li>
 * </ol>
 */
public class Diff {

    /** The maximum number of steps we're allowed to go into the shortest edit script graph */
    private int max;

    /** Our internal representation of the document we're comparing against. */
    private DiffCodes fromCodes;

    /** Our internal representation of the changed document. */
    private DiffCodes toCodes;

    /** All our differences after thorough comparison between the documents. */
    private List differences;

    /**
     * Constructor that takes the two string documents to compare.
     * @param fromText The text before the change.
     * @param toText The text after the change.
     * @param mapping Mapping that can be used to change the lines before they are compared.
     */
    public Diff(final String fromText, final String toText, final Mapping mapping) {
        // The map is shared by both documents so equal mapped lines in 'from' and 'to' receive the
        // same code; a separate map per document would make every line look changed.
        Map codeMap = new HashMap();
        this.fromCodes = toCodes(fromText, mapping, codeMap);
        this.toCodes = toCodes(toText, mapping, codeMap);
        // One more than the combined length, so every diagonal k lies within -max..max and the V
        // arrays of size 2*max+2 never index below zero.
        this.max = this.fromCodes.getLength() + this.toCodes.getLength() + 1;
    }

    /**
     * Constructor that takes the already calculated code arrays.
     * @param newFromCodes The code array of the 'from' document to be compared with another document.
     * @param newToCodes The code array of the 'to' document to be compared with another document.
     */
    public Diff(final long[] newFromCodes, final long[] newToCodes) {
        this.fromCodes = toCodes(newFromCodes);
        this.toCodes = toCodes(newToCodes);
        this.max = this.fromCodes.getLength() + this.toCodes.getLength() + 1;
    }

    /**
     * Returns the 'from' document's code array to use in further comparisons.
     * @return The code array for this one's 'from' document.
     */
    public long[] getFromCodes() {
        return fromCodes.getCodes();
    }

    /**
     * Returns the 'to' document's code array to use in further comparisons.
     * @return The code array for this one's 'to' document.
     */
    public long[] getToCodes() {
        return toCodes.getCodes();
    }

    /**
     * Returns all lines of the 'from' document.
     * @return The lines of the 'from' document.
     */
    public String[] getFromLines() {
        return fromCodes.getLines();
    }

    /**
     * Returns all lines of the 'to' document.
     * @return The lines of the 'to' document.
     */
    public String[] getToLines() {
        return toCodes.getLines();
    }

    /**
     * Transforms the given code array into a DiffCodes object without lines.
     * @param newCodes Codes of a document to compare.
     * @return The object that processes the codes accordingly.
     */
    private DiffCodes toCodes(final long[] newCodes) {
        return new DiffCodes(newCodes, null);
    }

    /**
     * Transforms the string given into a DiffCodes object. Also populates the lines used for determining the difference
     * between the other document.
     * @param text Document to be compared
     * @param mapping Mapping to apply to that document.
     * @param codeMap Map from mapped lines to their codes, shared between both documents.
     * @return The DiffCodes object that represents the information of the given document.
     */
    private DiffCodes toCodes(final String text, final Mapping mapping, final Map codeMap) {
        // Codes continue after those already in the map, so the second document reuses the first
        // one's numbering; the first new line gets code size()+1, so codes start at 1.
        int lastCode = codeMap.size();

        // first split the text into lines, each line will be represented as a single code
        String[] lines = text.split("\n");

        // now transform the lines into their respective codes
        long[] codes = new long[lines.length];
        for (int i = 0; i < lines.length; ++i) {
            // Lines are compared after mapping, so lines that differ only in what the mapping
            // removes get the same code while the unmapped line is still kept for output.
            String s = (String) mapping.map(lines[i]);
            Integer code = (Integer) codeMap.get(s);
            if (code == null) {
                ++lastCode;
                codeMap.put(s, RWInteger.valueOf(lastCode));
                codes[i] = lastCode;
            } else {
                codes[i] = code.intValue();
            }
        }

        return new DiffCodes(codes, lines);
    }

    /**
     * Gigantic implementation of Myer's algorithm to find the shortest middle snake of an edit script.
     * <em>Warning: here be dragons</em>. This is where the rubber meets the road.
     * @param lowerBoundFrom The lower bound (in code 'from' array) where the snake search has to start.
     * @param upperBoundFrom The upper bound (in code 'from' array) where the snake search has to go to.
     * @param lowerBoundTo The lower bound (in code 'to' array) where the snake search has to start.
     * @param upperBoundTo The upper bound (in code 'to' array) where the snake search has to go to.
     * @param downV Array to be varied on downstream.
     * @param upV Array to be varied on upstream.
     * @return The point where the shortest middle snake was found.
     */
    private Point shortestMiddleSnake(final int lowerBoundFrom, final int upperBoundFrom, final int lowerBoundTo,
                                      final int upperBoundTo, final int[] downV, final int[] upV) {
        // because Java does not allow negative indexes, represent k in terms of x and y
        int downK = lowerBoundFrom - lowerBoundTo;
        // Diagonal on which the backward search starts; the two searches meet in the middle of the
        // box between the bounds.
        int upK = upperBoundFrom - upperBoundTo;
        // to which polarity k belongs, "backward-to-forward overlap" - go up or down the middle line of the
        // frontier-reached search algorithm?
        int delta = (upperBoundFrom - lowerBoundFrom) - (upperBoundTo - lowerBoundTo);
        // Which search can detect the overlap depends on this parity: with an odd delta the
        // forward pass checks, with an even delta the backward pass does.
        boolean deltaIsOdd = ((delta & 1) != 0);
        // offsets that keep the diagonal indexes non-negative
        int ofsDown = max - downK;
        // Adding ofsDown or ofsUp to a diagonal k gives a non-negative index, because k never
        // strays more than max from its start diagonal.
        int ofsUp = max - upK;

        // used as an upper bound for the number of edit steps in the for loop
        int maxD = ((upperBoundFrom - lowerBoundFrom) + (upperBoundTo - lowerBoundTo)) / 2 + 1;

        //
        // DOWNSTREAM
        //

        // we start at the top so max K is lowerK-1 - meaning we need to go down at the first step
        downV[ofsDown + downK + 1] = lowerBoundFrom;

        //
        // UPSTREAM
        //

        // we start at the bottom so min K is upperK+1 - meaning we need to go up at the first step
        upV[ofsUp + upK - 1] = upperBoundFrom;

        // maxD is half the box's perimeter plus one; the two searches must meet within that many
        // steps, so the exception after the loop only fires if that rule is broken.
        for(int vD = 0; vD <= maxD; vD++) {
            //
            // DOWNSTREAM EXPLORATION
            //

            for (int k = downK - vD; k <= downK + vD; k += 2) {
                // we're on a diagonal now
                int x, y;

                // end point is the furthest-right (x) on the furthest-down (y) hypotheses
                if (k == downK - vD) {
                    // go down, or actually, more out of/below the borders
                    x = downV[ofsDown + k + 1];
                } else {
                    // this is the furthest-right (x) on the previous line - moving 'down' means increasing x (diff file 1)
                    // and y (diff file 2)
                    x = downV[ofsDown + k - 1] + 1;
                    // moving 'up' means just increase x.
                    if (k < downK + vD) {
                        // Take whichever neighbour diagonal reaches further right; ties go to the
                        // one above, i.e. a step down from diagonal k+1.
                        if (downV[ofsDown + k + 1] >= x) {
                            x = downV[ofsDown + k + 1];
                        }
                    }
                }

                // convert k back to y, so we 'end up' in the proper spot on the proper diagonal
                y = x - k;

                // The greatest z is found. See (Myers) this is z+1.
                while( x < upperBoundFrom && y < upperBoundTo && fromCodes.getCode(x) == toCodes.getCode(y) ) {
                    // N.B. LCS length is advanced by one here
                    x++;
                    // Follow the snake: matching codes extend the diagonal for free without
                    // costing an edit step.
                    y++;
                }

                // record the distance we entailed.
                downV[ofsDown + k] = x;

                // upstream-downstream overlaps only happen on odd deltas within the search bounds
                if (deltaIsOdd && upK - vD < k && k < upK + vD) {
                    // The forward end has passed the backward end on the same diagonal, so this
                    // diagonal crosses the middle snake and its point splits the problem in two.
                    if (upV[ofsUp + k] <= downV[ofsDown + k]) {
                        // connection upstream to downstream found
                        return new Point(downV[ofsDown + k], downV[ofsDown + k] - k);
                    }
                }
            }

            //
            // UPSTREAM EXPLORATION
            //

            for(int k = upK - vD; k <= upK + vD; k += 2) {
                int x, y;

                // The outermost diagonal has only one neighbour, so it can only come from k-1.
                if (k == upK + vD) {
                    x = upV[ofsUp + k - 1];
                } else {
                    // this is the furthest-left (x) on the previous line - moving 'up' means decreasing x (diff file 1)
                    // and y (diff file 2)
                    x = upV[ofsUp + k + 1] - 1;
                    // take the smaller x of the neighbouring diagonal if that one got further
                    if (k > upK - vD) {
                        // Mirror of the forward search: the smaller x wins because the backward
                        // search moves toward the lower bounds.
                        if (upV[ofsUp + k - 1] < x) {
                            x = upV[ofsUp + k - 1];
                        }
                    }
                }

                y = x - k;

                // The greatest z is found. See (Myers) this is z+1.
                while( x > lowerBoundFrom && y > lowerBoundTo && fromCodes.getCode(x-1) == toCodes.getCode(y-1) ) {
                    // N.B. LCS length is advanced by one here
                    x--;
                    // Backward snake compares the codes just before x and y, since here x and y
                    // are exclusive end positions.
                    y--;
                }

                // record the distance we entailed.
                upV[ofsUp + k] = x;

                // upstream-downstream overlaps only happen on even deltas within the search bounds
                if (!deltaIsOdd && downK - vD <= k && k <= downK + vD) {
                    // Overlap check on the backward pass; only even deltas can meet here,
                    // otherwise the forward pass would have found the overlap first.
                    if (upV[ofsUp + k] <= downV[ofsDown + k]) {
                        // connection upstream to downstream found
                        return new Point(downV[ofsDown + k], downV[ofsDown + k] - k);
                    }
                }
            }
        }

        // cannot be reached.
        throw new RuntimeException("shortestMiddleSnake() failed to find an edit script shorter than " + max);
    }

    /**
     * Reduces the code arrays to those that do not exist in both documents.
     * @param lowerBoundFrom The start of the 'from' document to check.
     * @param upperBoundFrom The end of the 'from' document to check.
     * @param lowerBoundTo The start of the 'to' document to check.
     * @param upperBoundTo The end of the 'to' document to check.
     * @param downV Array to be varied on downstream.
     * @param upV Array to be varied on upstream.
     */
    private void longestCommonSubSequence(int lowerBoundFrom, int upperBoundFrom, int lowerBoundTo, int upperBoundTo,
                                          final int[] downV, final int[] upV) {
        // we now check for similarity between the n-top of both the from and to document, and n-bottom
        // these are not part of the algorithm, but part of the optimization to obtain the most preferred diff
        while (lowerBoundFrom < upperBoundFrom && lowerBoundTo < upperBoundTo &&
            fromCodes.getCode(lowerBoundFrom) == toCodes.getCode(lowerBoundTo)) {
            // Strip the common prefix first; it can never be part of an edit and shrinks the range
            // passed to the snake search.
            ++lowerBoundFrom;
            ++lowerBoundTo;
        }

        while (lowerBoundFrom < upperBoundFrom && lowerBoundTo < upperBoundTo &&
            fromCodes.getCode(upperBoundFrom - 1) == toCodes.getCode(upperBoundTo - 1)) {
            // Likewise strip the common suffix, so the remaining range begins and ends with a
            // difference.
            --upperBoundFrom;
            --upperBoundTo;
        }

        // Once one side is empty the remaining lines of the other side are all insertions or all
        // deletions and need no snake search.
        if (lowerBoundFrom == upperBoundFrom) {
            // remaining range is a new addition, log lines in 'toCodes'
            while(lowerBoundTo < upperBoundTo) {
                toCodes.setModified(lowerBoundTo++);
            }
        } else if (lowerBoundTo == upperBoundTo) {
            // remaining range was removed
            while(lowerBoundFrom < upperBoundFrom) {
                fromCodes.setModified(lowerBoundFrom++);
            }
        } else {
            // we have a common subsequence in between both documents at this point

            Point p = shortestMiddleSnake(lowerBoundFrom, upperBoundFrom, lowerBoundTo, upperBoundTo, downV, upV);

            // Divide and conquer: recurse on both sides of the middle snake point, reusing the
            // same V arrays because each call rewrites the cells it reads.
            longestCommonSubSequence(lowerBoundFrom, p.getX(), lowerBoundTo, p.getY(), downV, upV);
            longestCommonSubSequence(p.getX(), upperBoundFrom, p.getY(), upperBoundTo, downV, upV);
        }
    }

    /**
     * Computed lazily once and cached; later calls return the same list, because the modified
     * flags would otherwise be set twice.
     */
    public List getDifferences() {
        if (differences == null) {
            differences = calculateDifferences();
        }
        return differences;
    }

    /**
     * Optimize the changed lines of the given codes. Each block of modified lines is shifted down by one line as long
     * as its first line has the same code as the unmodified line directly after the block.
     *
     * This method is called twice, for both the 'from' and 'to' documents.
     * @param codes The codes to optimize from the current document.
     */
    private void optimize(final DiffCodes codes) {
        int startPos = 0;

        while(startPos < codes.getLength()) {
            // from the position startPos, skip the lines that are not modified
            while (startPos < codes.getLength() && !codes.isModified(startPos)) {
                ++startPos;
            }

            // and then skip those that are modified
            int endPos = startPos;
            while(endPos < codes.getLength() && codes.isModified(endPos)) {
                ++endPos;
            }

            // Shifting the block keeps the same lines marked changed, since the first line equals
            // the line after the block; the loop goes on from startPos+1, so a block may slide
            // several lines down.
            if(endPos < codes.getLength() && codes.getCode(startPos) == codes.getCode(endPos)) {
                codes.setUnmodified(startPos);
                codes.setModified(endPos);
                ++startPos;
            } else {
                startPos = endPos;
            }
        }
    }

    /**
     * Calculates the actual differences between the (preoptimized) 'from' and 'to' documents.
     * @return List of differences between the documents.
     */
    private List calculateDifferences() {
        List result = new ArrayList();

        int lineFrom = 0;
        int lineTo = 0;

        int startFrom = 0;
        int startTo = 0;

        // 2*max+2 cells cover every offset diagonal index, including the k+1 and k-1 neighbours
        // read at the outermost diagonals.
        int[] down = new int[2 * max + 2];
        int[] up = new int[2 * max + 2];

        longestCommonSubSequence(0, fromCodes.getLength(), 0, toCodes.getLength(), down, up);

        // Optimize after the full comparison, since it only moves flags that
        // longestCommonSubSequence has set.
        optimize(fromCodes);
        optimize(toCodes);

        while (lineFrom < fromCodes.getLength() || lineTo < toCodes.getLength()) {
            // Lines are only treated as equal when both sides are unmodified; otherwise a hunk
            // starts here.
            if (lineFrom < fromCodes.getLength() && !fromCodes.isModified(lineFrom) && lineTo < toCodes.getLength() &&
                !toCodes.isModified(lineTo)) {
                // skip unchanged lines of both files
                lineFrom++;
                lineTo++;
            } else {
                // something has been changed
                startFrom = lineFrom;
                startTo = lineTo;

                // skip 'from' differential results
                while (lineFrom < fromCodes.getLength() && (lineTo >= toCodes.getLength() || fromCodes.isModified(lineFrom))) {
                    lineFrom++;
                }

                // skip 'to' differential results
                while (lineTo < toCodes.getLength() && (lineFrom >= fromCodes.getLength() || toCodes.isModified(lineTo))) {
                    lineTo++;
                }

                // Empty hunks are not recorded.
                if (startFrom < lineFrom || startTo < lineTo) {
                    Difference item = new Difference(startFrom, startTo, lineFrom - startFrom, lineTo - startTo);
                    result.add(item);
                }
            }
        }

        return result;
    }
}
