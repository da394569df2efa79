package com.rensafen.r2w.infrastructure.text.diff;

import com.rensafen.r2w.infrastructure.collections.Mapping;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class that can convert two strings each representing a document into one of the following formats:
 *  - diff: lines prefixed with '-', '+' or ' '
 *  - merge: both versions grouped between conflict markers
 */
public class DiffConverter {
    private static final Logger log = LoggerFactory.getRegisteredLogger(DiffConverter.class,
            "(C) Copyright 2011-2015 Example Software B.V., Exampletown",
            "$Id: DiffConverter.java 81761 2015-03-20 05:40:35Z developer $");

    /** Mapping to apply to the lines before they are compared. */
    private Mapping mapping;

    /** How many lines we should show up- and downstream. */
    private int showLinesAround;

    /** Boolean indicating wether we should show the unchanged lines or not. */
    private boolean renderShowLines;

    /**
     * Constructor using the identity mapping.
     */
    public DiffConverter() {
        this(Mapping.IDENTITY, 3);
    }

    /**
     * Converter that can perform the sought for format conversion.
     * @param newMapping Mapping that can be used to change the lines before they are compared.
     * @param showLines How many lines should be displayed up- and downstream.
     */
    public DiffConverter(final Mapping newMapping, final int showLines) {
        this(newMapping, showLines, false);
    }

    /**
     * Converter that can perform the sought for format conversion.
     * @param newMapping Mapping that can be used to change the lines before they are compared.
     * @param showLines How many lines should be displayed up- and downstream.
     * @param onlyDiff (bool) Should only modified lines be displayed.
     */
    public DiffConverter(final Mapping newMapping, final int showLines, final boolean onlyDiff) {
        this.mapping = newMapping;
        this.showLinesAround = showLines;
        // Context lines are rendered only when onlyDiff is false.
        this.renderShowLines = !onlyDiff ? true : false;
    }

    /**
     * Determines the difference between the two given strings, and returns this serialized in the diff format.
     * @param fromText The original document.
     * @param toText The document that is derived from the original.
     * @return string Difference that exists between both documents.
     */
    public String diff(final String fromText, final String toText) {
        if (fromText == null || toText == null) {
            throw new IllegalArgumentException("fromText and/or toText cannot be null, pass at least an empty String");
        }

        StringBuffer buffer = new StringBuffer();
        List diffResult = new ArrayList();
        Diff diff = new Diff(fromText, toText, mapping);
        List fromLines = Arrays.asList(diff.getFromLines());
        List toLines = Arrays.asList(diff.getToLines());

        List differenceList = diff.getDifferences();

        if (log.isDebugEnabled()) {
            log.debug("Differences found (size)=" + differenceList.size());
        }

        // boolean array of lines that have been written to the diff result if 'showLines' is specified
        boolean [] renderedLines = new boolean[fromLines.size()];
        for (int i = 0; i < renderedLines.length; i++) {
            renderedLines[i] = false;
        }

        for (int i = 0; i < differenceList.size(); i++) {
            Difference difference = (Difference) differenceList.get(i);
            if (log.isDebugEnabled()) {
                log.debug("Processing difference: " + difference.toString());
            }

            // difference before 'difference'
            Difference previousDifference;
            if (i > 0) {
                previousDifference = (Difference) differenceList.get(i - 1);
            } else {
                previousDifference = null;
            }

            // difference after 'difference'
            Difference nextDifference;
            if (i + 1 < differenceList.size()) {
                nextDifference = (Difference) differenceList.get(i + 1);
            } else {
                nextDifference = null;
            }

            int lineFrom = difference.getStartFrom();
            int lineTo = difference.getStartTo();

            int deleted = difference.getNumDeleted();
            int inserted = difference.getNumInserted();

            int toDelete = lineFrom + deleted;
            if (deleted > 0) {
                // first write these lines before the deletion difference
                if (renderShowLines) {
                    diffResult.addAll(determineUnchangedLines(fromLines, lineFrom, difference, previousDifference,
                                                              nextDifference, true, renderedLines, false));
                }

                // now display all deleted lines
                for (int idx = lineFrom; idx < toDelete; idx++) {
                    // Deleted lines are marked rendered so they do not reappear later as context.
                    diffResult.add("-" + fromLines.get(idx));
                    renderedLines[idx] = true;
                }

                // now the rest of the lines
                if (renderShowLines) {
                    diffResult.addAll(determineUnchangedLines(fromLines, toDelete, difference, previousDifference,
                                                              nextDifference, false, renderedLines, false));
                }
            }

            if (inserted > 0) {
                // first write these lines before the insertion difference
                if (renderShowLines) {
                    // the line we're rendering a diff about is different [in the text file being diffed] when a 'delete'
                    //  is earlier on
                    int startLine = deleted > 0 ? toDelete : lineFrom;
                    diffResult.addAll(determineUnchangedLines(fromLines, startLine, difference, previousDifference,
                                                              nextDifference, true, renderedLines, true));
                }

                // now display all inserted lines
                for (int idx = lineTo; idx < lineTo + inserted; idx++) {
                    diffResult.add("+" + toLines.get(idx));
                }

                if (renderShowLines) {
                    int startLine = deleted > 0 ? toDelete : lineFrom;
                    diffResult.addAll(determineUnchangedLines(fromLines, startLine, difference, previousDifference,
                                                              nextDifference, false, renderedLines, true));
                }
            }
        }

        // Now write everything to the StringBuffer
        Iterator itr = diffResult.iterator();
        while (itr.hasNext()) {
            // Lines are joined with a newline, so the result has no trailing newline and is empty
            // when there are no differences.
            buffer.append(itr.next());
            if (itr.hasNext()) {
                // don't delimit the last one
                buffer.append("\n");
            }
        }

        return buffer.toString();
    }

    /**
     * Determines which unchanged lines should be written up- and downstream of the given difference.
     * @param fromList The list with all lines of the original document.
     * @param currentStartLine The start line of the current difference.
     * @param currentDifference The current difference.
     * @param previousDifference The difference before the current difference.
     * @param nextDifference The difference after the current difference.
     * @param renderBeforeLines Should the lines that should be displayed before the current difference be generated.
     * @param renderedLines Array list that stores what lines have already been rendered.
     * @param handlingAddition Boolean indicating whether 'added' lines are being handled
     * @return List of strings that represent the unchanged lines to display around the current difference.
     */
    private List determineUnchangedLines(final List fromList,
                                         final int currentStartLine,
                                         final Difference currentDifference,
                                         final Difference previousDifference,
                                         final Difference nextDifference,
                                         final boolean renderBeforeLines,
                                         final boolean[] renderedLines,
                                         final boolean handlingAddition) {
        int leftIndex = -1;
        int rightIndex = -1;
        List result = new ArrayList();

        if (renderBeforeLines) {
            rightIndex = currentStartLine;
            // Before-context covers at most showLinesAround lines up to the difference, e.g. start
            // 10 and 3 around gives lines 7, 8 and 9.
            leftIndex = rightIndex - showLinesAround;
        } else {
            leftIndex = currentStartLine;
            // if we're behind a following difference, FOR A DELETE give that upperbound
            // if this is FOR AN ADD, show until the next difference starts
            if (handlingAddition) {
                if (nextDifference != null) {
                    rightIndex = nextDifference.getStartFrom();
                } else {
                    rightIndex = fromList.size();
                }
            } else {
                if (currentDifference.getNumInserted() > 0) {
                    // Lines are also inserted, so no context is shown here; it follows the
                    // inserted lines instead.
                    rightIndex = currentStartLine;
                } else if (nextDifference != null) {
                    rightIndex = nextDifference.getStartFrom();
                } else {
                    rightIndex = fromList.size();
                }
            }
        }

        if (leftIndex >= fromList.size()) {
            // Clamp both bounds into the 'from' list so an index past its end never reaches the
            // loop below.
            leftIndex = fromList.size() - 1;
        }

        if (leftIndex < 0) {
            leftIndex = 0;
        }

        if (rightIndex < 0) {
            rightIndex = 0;
        }

        if (rightIndex > fromList.size()) {
            rightIndex = fromList.size();
        }

        if (leftIndex < rightIndex && showLinesAround > 0) {
            // start at the beginning
            int allowed = 0;

            for (int i = leftIndex; i < rightIndex; i++) {
                if (!renderedLines[i]) {
                    result.add(" " + fromList.get(i));
                    renderedLines[i] = true;
                }
                // The counter also counts lines skipped because they were already printed, so at
                // most showLinesAround lines are examined per call.
                allowed++;

                if (allowed == showLinesAround) {
                    // done going up- or downstream
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Runs a diff between the two given documents and returns a merged document that contains all lines
     * from the two documents, grouped by deletions and additions. The resulting document is not a resolved
     * document, it still needs to be manually (or procedurally) resolved by taking the correct lines from
     * each version.
     * @param fromText The original document.
     * @param toText The document that is derived from the original.
     * @return string Difference that exists between both documents.
     */
    public String merge(final String fromText, final String toText) {
        if (fromText == null || toText == null) {
            throw new IllegalArgumentException("fromText and/or toText cannot be null, pass at least an empty String");
        }

        StringBuffer buffer = new StringBuffer();
        Diff diff = new Diff(fromText, toText, mapping);
        List fromLines = Arrays.asList(diff.getFromLines());
        List toLines = Arrays.asList(diff.getToLines());

        List differenceList = diff.getDifferences();

        if (log.isDebugEnabled()) {
            log.debug("Differences found (size)=" + differenceList.size());
        }

        int linesWritten = 0;
        Iterator it = differenceList.iterator();
        while (it.hasNext()) {
            Difference difference = (Difference) it.next();
            if (log.isDebugEnabled()) {
                log.debug("Processing difference: " + difference.toString());
            }

            // all lines from the current position in the 'from' version until the start of the difference are common
            while (linesWritten < difference.getStartFrom()) {
                buffer.append(fromLines.get(linesWritten++)).append("\n");
            }

            // then we have a deleted section
            buffer.append("<<<<<<\n");
            for (int i = 0; i < difference.getNumDeleted(); i++) {
                buffer.append(fromLines.get(linesWritten++)).append("\n");
            }
            buffer.append("======\n");
            // and an inserted section
            for (int i = 0; i < difference.getNumInserted(); i++) {
                // Inserted lines are taken by 'to' index, because positions in the two documents
                // drift apart after earlier differences.
                buffer.append(toLines.get(difference.getStartTo() + i)).append("\n");
            }
            buffer.append(">>>>>>\n");
        }

        // Common lines after the last difference are written last.
        while (linesWritten < fromLines.size()) {
            buffer.append(fromLines.get(linesWritten++)).append("\n");
        }
        return buffer.toString();
    }

}
