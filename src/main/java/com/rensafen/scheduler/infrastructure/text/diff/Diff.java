package com.rensafen.scheduler.infrastructure.text.diff;

import com.rensafen.scheduler.infrastructure.collections.Mapping;
import com.rensafen.scheduler.infrastructure.math.RWInteger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class calculates the script/difference between 2 texts (Strings).
 * Its implementation is based on the Eugene W. Myers proposal
 * (An O(ND) Difference Algorithm and its Variations).
 */
public class Diff {

    /**
     * Must exceed the largest diagonal offset; it also sizes the V arrays (2 * max + 2) in
     * calculateDifferences.
     */
    private int max;
    private DiffCodes fromCodes;
    private DiffCodes toCodes;
    /**
     * Filled lazily on the first getDifferences call and reused afterwards.
     */
    private List differences;

    /**
     * Creates a Diff object to find the differences between 2 text (String).
     *
     * @param fromText String containing the text to search from
     * @param toText String containing the text to search to
     * @param mapping Mapping that is used to map lines before being compared.
     */
    public Diff(String fromText, String toText, Mapping mapping) {
        // One map is shared by both texts so that equal mapped lines get the same code in from and
        // to.
        Map codeMap = new HashMap();

        fromCodes = toCodes(fromText, mapping, codeMap);
        toCodes = toCodes(toText, mapping, codeMap);
        // Example: 7 from lines and 6 to lines give max 14.
        max = fromCodes.getLength() + toCodes.getLength() + 1;
    }

    /**
     * Creates a Diff object from precomputed codes. It allows defining
     * text differences using numbers instead of String.
     * @param newFromCodes long array containing numbers for DiffCodes.
     * @param newToCodes long array containing numbers for DiffCodes.
     */
    public Diff(long[] newFromCodes, long[] newToCodes) {
        fromCodes = toCodes(newFromCodes);
        toCodes = toCodes(newToCodes);
        max = fromCodes.getLength() + toCodes.getLength() + 1;
    }

    /**
     * Gets the from codes, a codified version of the original text, as long array. This array
     * can be used to compare the from/to texts in more detail to create a
     * merge-document instead of a diff-document.
     *
     * @return long[] containing the from codes of the text
     */
    public long[] getFromCodes() {
        return fromCodes.getCodes();
    }

    /**
     * Gets the to codes, a codified version of the new text, as long array. This array
     * can be used to compare the from/to texts in more detail to create a
     * merge-document instead of a diff-document.
     *
     * @return long[] containing the to codes of the text
     */
    public long[] getToCodes() {
        return toCodes.getCodes();
    }

    /**
     * Gets a String[] containing al the lines from the original/from/old text.
     * @return String[] containing all lines from the from/old text
     */
    public String[] getFromLines() {
        return fromCodes.getLines();
    }

    /**
     * Gets a String[] containing al the lines from the to/new text.
     * @return String[] containing all lines from the to/new text
     */
    public String[] getToLines() {
        return toCodes.getLines();
    }

    /**
     * This method converts a long array of DiffCodes.
     * @param newCodes long array containing DiffCode data.
     * @return a DiffCodes object
     */
    private DiffCodes toCodes(long[] newCodes) {
        // No lines are kept, so getFromLines/getToLines return null for a Diff built from codes.
        return new DiffCodes(newCodes, null);
    }

    /**
     * This method is used to convert a text (String)
     * to an array of integer values. Each integer value represents a set of lines
     * in the text that have exactly the same context/contents. This makes diffing
     * the two text objects easier.
     *
     * For example, 2 pieces of text:
     *   textFrom has line1..line7 (lines 1-7)
     *   textTo has line1..line5 and line7 (lines 1-6).
     *
     * toCodes(textFrom) will contain a long array with values 1..7 assigned to
     * each line, always starting with 1 and assigned to the first line.
     * The code for each line is then that of the code at the same position in
     * the long array.
     *
     * toCodes(textTo) will have a long array with the same values for line1..line5
     * but it will have assigned code 7 to line6 instead of code 6.
     *
     * This makes it very easy to find the differences using lower level operations
     * instead of string comparisons.
     *
     * @param text String with the text to be converted
     * @param mapping Mapping used to manipulate lines before being converted 
     * @param codeMap Map containing all String representations mapped to
     *        DiffCode values, to assure uniqueness over multiple text(s).
     * @return a DiffCodes object
     */
    private DiffCodes toCodes(String text, Mapping mapping, Map codeMap) {
        // Starting from the map size keeps new codes above those already given to the other text.
        int lastCode = codeMap.size();
        // String.split drops trailing empty strings, so trailing blank lines are not compared; an
        // empty text still yields one empty line.
        String[] lines = text.split("\n");
        long[] codes = new long[lines.length];

        for (int i = 0; i < lines.length; i++) {
            // Lines are keyed by their mapped value, so lines the Mapping makes equal compare as
            // equal.
            String key = (String)mapping.map(lines[i]);
            Integer code = (Integer)codeMap.get(key);
            if (code == null) {
                // No code found yet for this line of text, assign code
                lastCode++;
                // Codes start at 1 and rise by one for each distinct mapped line.
                codeMap.put(key, RWInteger.valueOf(lastCode));
                codes[i] = lastCode;
            }
            else {
                // Retrieve code for line from codeMap
                codes[i] = code.intValue();
            }
        }
        return new DiffCodes(codes, lines);
    }

    /**
     * This method determines a shortest middle snake. This could be the largest snake downwards
     * or upwards one of the edit graphs (calculated in {@link #longestCommonSubSequence(int,
     * int, int, int, int[], int[])}.
     * Strategy: search the edit graph from both sides.
     * @param lowerBoundFrom int containing the lower bound for the vertical dimension
     *        (line number of the from/old text)
     * @param upperBoundFrom int containing the upper bound for the vertical dimension
     *        (line number of the from/old text)
     * @param lowerBoundTo int containing the lower bound for the horizontal dimension
     *        (line number of the to/new text)
     * @param upperBoundTo int containing the upper bound for the horizontal dimension
     *        (line number of the to/new text)
     * @param downV int[] containing the indices in the down wards direction
     * @param upV int[] containing the indices in the up wards direction
     * @return a Point
     * @see #longestCommonSubSequence(int, int, int, int, int[], int[])
     */
    private Point shortestMiddleSnake(int lowerBoundFrom, int upperBoundFrom,
                                      int lowerBoundTo, int upperBoundTo,
                                      int[] downV, int[] upV) {
        int x;                               // Position in horizontal direction (from-text)
        int y;                               // Position in vertical direction (to-text)
        int downK = lowerBoundFrom - lowerBoundTo;   // Diagonal number, counting from upper left to lower right (X-Y)
        int upK = upperBoundFrom - upperBoundTo;     // Diagonal number, counting from lower right to upper left (Y-X), inverse numbers.
        int delta = (upperBoundFrom - lowerBoundFrom) - (upperBoundTo - lowerBoundTo);   // Difference between the counts for diagonal number
        // The overlap check happens during the forward pass when delta is odd and during the
        // backward pass when it is even.
        boolean deltaIsOdd = (delta & 1) != 0;
        // The offsets shift a diagonal number k, which may be negative, to a non-negative index in
        // downV/upV.
        int ofsDown = max - downK;                   // Offset in the down wards direction
        int ofsUp = max - upK;                       // Offset in the up wards direction
        // Half the combined range length plus one bounds the number of search rounds.
        int maxD = ((upperBoundFrom - lowerBoundFrom) + (upperBoundTo - lowerBoundTo)) / 2 + 1;   // Maximal edit size for d

        // Seeds the diagonal next to downK so that round 0 starts at the lower bound of the range.
        downV[ofsDown + downK + 1] = lowerBoundFrom;   // init for downV
        upV[ofsUp + upK - 1] = upperBoundFrom;         // init for upV

        // d is the max size of the minimum edit, the farther we search the larger d becomes
        for (int vD = 0; vD <= maxD; vD++) {
            // Search for edit script for downward diagonals, from downK-d .. downK+d
            for (int k = downK - vD; k <= downK + vD; k += 2) {
                // On the lowest diagonal the only move is down from k + 1.
                if (k == downK - vD) {
                    // Determine if found an edit script at the x lower bound of the edit graph
                    x = downV[ofsDown + k + 1];
                }
                else {
                    // Assign first x position
                    x = downV[ofsDown + k - 1] + 1;

                    // Takes the diagonal that reaches further in x, moving down instead of right.
                    if ((k < downK + vD) && (downV[ofsDown + k + 1] >= x)) {
                        // Determine if the middle snake proceeds to the right or
                        // down
                        x = downV[ofsDown + k + 1];
                    }
                }
                y = x - k;

                // Going through diagonals, from the upper-left to lower-right
                while ((x < upperBoundFrom) && (y < upperBoundTo) &&
                    (fromCodes.getCode(x) == toCodes.getCode(y))) {
                    // Walk matching snake
                    x++;
                    y++;
                }

                // Stores the furthest x reached on diagonal k in this round.
                downV[ofsDown + k] = x;

                // Paths can only meet on diagonals covered by both searches; the backward search
                // covers upK - vD to upK + vD.
                if ((deltaIsOdd) && (upK - vD < k) && (k < upK + vD) &&
                    (upV[ofsUp + k] <= downV[ofsDown + k])) {
                    // Overlap detected
                    return new Point(downV[ofsDown + k], (downV[ofsDown + k] - k));
                }
            }

            // Search for edit script for upward diagonals, from upK-d .. upK+d
            for (int k = upK - vD; k <= upK + vD; k += 2) {
                // On the highest diagonal the only move is up from k - 1.
                if (k == upK + vD) {
                    // Determine if found an edit script at the x lower bound of the edit graph
                    x = upV[ofsUp + k - 1];
                }
                else {
                    // Assign first x position
                    x = upV[ofsUp + k + 1] - 1;

                    // Takes the smaller x, the one that reaches further backwards.
                    if ((k > upK - vD) && (upV[ofsUp + k - 1] < x)) {
                        // Determine if the middle snake proceeds to the right or
                        // left
                        x = upV[ofsUp + k - 1];
                    }
                }
                y = x - k;
                // Going through diagonals, from the lower-right to upper-left
                while ((x > lowerBoundFrom) && (y > lowerBoundTo) &&
                    (fromCodes.getCode(x - 1) == toCodes.getCode(y - 1))) {
                    // Walk matching snake
                    x--;
                    y--;
                }

                // Stores the smallest x reached on diagonal k when searching backwards.
                upV[ofsUp + k] = x;

                // With an even delta, overlap is checked here against the forward search of the
                // same round.
                if ((!deltaIsOdd) && (downK - vD <= k) && (k <= downK + vD) &&
                    (upV[ofsUp + k] <= downV[ofsDown + k])) {
                    // Overlap detected
                    return new Point(downV[ofsDown + k], (downV[ofsDown + k] - k));
                }
            }
        }

        // should NOT get here
        throw new RuntimeException("shortestMiddleSnake() failed to find " +
                "an edit script shorter than " + max);
    }

    /**
     * Method determines the longest common subsequence.
     * Strategy: 1) skip equal at top and bottom, 2) find middle snake, 3) divide
     * and conquer with recursive calls
     * @param lowerBoundFrom int containing the lower bound for range in the from/old text 
     * @param upperBoundFrom int containing the upper bound for range in the from/old text 
     * @param lowerBoundTo int containing the lower bound for range in the to/new text
     * @param upperBoundTo int containing the upper bound for range in the to/new text
     * @param downV int[] containing the indices in the downward direction
     * @param upV int[] containing the indices in the upward direction
     */
    private void longestCommonSubSequence(int lowerBoundFrom, int upperBoundFrom,
                                          int lowerBoundTo, int upperBoundTo,
                                          int[] downV, int[] upV) {
        // Skip equal prefix lines
        while ((lowerBoundFrom < upperBoundFrom) && (lowerBoundTo < upperBoundTo) &&
               (fromCodes.getCode(lowerBoundFrom) == toCodes.getCode(lowerBoundTo))) {
            // Trimming the common prefix and suffix keeps the snake search to the part that
            // differs.
            lowerBoundFrom++;
            lowerBoundTo++;
        }

        // Skip equal postfix lines
        while ((lowerBoundFrom < upperBoundFrom) && (lowerBoundTo < upperBoundTo) &&
               (fromCodes.getCode(upperBoundFrom - 1) == toCodes.getCode(upperBoundTo - 1))) {
            upperBoundFrom--;
            upperBoundTo--;
        }

        // When one side is empty, every remaining line of the other side is changed.
        if (lowerBoundFrom == upperBoundFrom) {
            while (lowerBoundTo < upperBoundTo) {
                toCodes.setModified(lowerBoundTo++);
            }
        }
        else if (lowerBoundTo == upperBoundTo) {
            while (lowerBoundFrom < upperBoundFrom) {
                fromCodes.setModified(lowerBoundFrom++);
            }
        }
        else {
            // Find a Middle Snake
            Point p = shortestMiddleSnake(lowerBoundFrom, upperBoundFrom,
                                          lowerBoundTo, upperBoundTo, downV, upV);

            // Solve the sub-problems
            longestCommonSubSequence(lowerBoundFrom, p.getX(), lowerBoundTo,
                                     p.getY(), downV, upV);
            // The split point p is on both shortest paths, so the halves are solved independently;
            // downV/upV are reused because each call initialises what it reads.
            longestCommonSubSequence(p.getX(), upperBoundFrom, p.getY(),
                                     upperBoundTo, downV, upV);
        }
    }

    /**
     * Method returns the List containing Differences
     * @return List containing Difference(s) (or is empty)
     */
    public List getDifferences() {
        // The result is computed once; later calls return the same List.
        if (differences == null) {
            differences = calculateDifferences();
        }

        return differences;
    }

    /**
     * Optimizes the description of differences
     */
    private void optimize(DiffCodes codes) {
        int startPos = 0;

        // Moves a block of modified lines down one line when the line after it equals its first
        // line; repeating this pushes each block as far down as possible.
        while (startPos < codes.getLength()) {
            while ((startPos < codes.getLength()) && (!codes.isModified(startPos))) {
                startPos++;
            }

            int endPos = startPos;

            while ((endPos < codes.getLength()) && (codes.isModified(endPos))) {
                endPos++;
            }

            // After a shift the same startPos is checked again, because the block has moved down
            // by one line.
            if ((endPos < codes.getLength()) &&
                (codes.getCode(startPos) == codes.getCode(endPos))) {
                codes.setUnmodified(startPos);
                codes.setModified(endPos);
            }
            else {
                startPos = endPos; // no further optimization possible
            }
        }
    }

    /**
     * Method returns a List containing Difference(s) of Text from and Text to
     * @return List containing Difference(s)
     */
    private List calculateDifferences() {
        List result = new ArrayList();
        int startFrom = 0;
        int startTo = 0;
        int lineFrom = 0;
        int lineTo = 0;
        // Sized so that max - k + k + 1 stays within the array for every diagonal searched.
        int[] downV = new int[(2 * max) + 2];
        int[] upV = new int[(2 * max) + 2];

        longestCommonSubSequence(0, fromCodes.getLength(), 0, toCodes.getLength(),
                                 downV, upV);
        optimize(fromCodes);
        optimize(toCodes);

        while ((lineFrom < fromCodes.getLength()) || (lineTo < toCodes.getLength())) {
            // Lines unmodified on both sides are matched one for one and skipped together.
            if ((lineFrom < fromCodes.getLength()) && (!fromCodes.isModified(lineFrom)) &&
                (lineTo < toCodes.getLength()) && (!toCodes.isModified(lineTo))) {
                lineFrom++;
                lineTo++;
            }
            else {
                startFrom = lineFrom;
                startTo = lineTo;

                // Once the to-text is used up, every remaining from line counts as deleted.
                while ((lineFrom < fromCodes.getLength()) &&
                       ((lineTo >= toCodes.getLength()) || fromCodes.isModified(lineFrom))) {
                    lineFrom++; // but do not advance lineTo
                }

                while ((lineTo < toCodes.getLength()) &&
                       ((lineFrom >= fromCodes.getLength()) || toCodes.isModified(lineTo))) {
                    lineTo++; // but do not advance lineFrom
                }

                // Each Difference spans a run of deleted from lines and inserted to lines starting
                // at the same point.
                if ((startFrom < lineFrom) || (startTo < lineTo)) {
                    Difference item = new Difference(startFrom, startTo,
                                                     lineFrom - startFrom,
                                                     lineTo - startTo);
                    result.add(item);
                }
            }
        }

        return result;
    }


}
