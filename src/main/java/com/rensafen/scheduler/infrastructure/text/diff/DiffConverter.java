package com.rensafen.scheduler.infrastructure.text.diff;

import com.rensafen.scheduler.infrastructure.collections.Mapping;
import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** 
 * This class converters methods to diff and merge text.
 * 
 * A number of lines is rendered around the lines that differ. The default is 3 lines before and after. It can be 
 * controlled with the showLines parameter of the constructor. If you set the onlyDiff parameter of the constructor
 * to true, only the lines are rendered that really differ. 
 * 
 * The Mapping parameter of the constructor is used by the diff and merge methods to change the lines before they
 * are compared. This allow for specialized diffs, like ignoring white spaces in a diff. 
 */
public class DiffConverter {
    private static final Logger log = LoggerFactory.getRegisteredLogger(DiffConverter.class,
            "(C) Copyright 2011-2015 Example Software Inc., Sampletown, Exampleland",
            "$Id: DiffConverter.java 82840 2015-06-03 06:13:34Z asmith $");
    
    private Mapping mapping;
    private int showLinesAround;
    private boolean renderShowLines;
    
    /**
     * Creates a DiffConverter with default values to show 3 lines around the lines that differ. The default
     * used Mapping is IDENTITY.
     */
    public DiffConverter() {
        // A default of three context lines, with lines compared as they are.
        this(Mapping.IDENTITY, 3);
    }
    
    /**
     * The challenging parameter here is the mapping. A Mapping is a kind of transformer that can be applied to the 
     * text to be diffed. Here it is to ignore changes between white space and no white space for example.
     * @param newMapping the Mapping used to transform the text to be dif'ed
     * @param showLines the number of lines to be shown around the lines that differ. The default is 3.
     */
    public DiffConverter(Mapping newMapping, int showLines) {
        this(newMapping, showLines, false);
    }
    
    /**
     * Creates a DiffConverter
     * @param newMapping the Mapping used to transform the text to be diffed/merged
     * @param showLines the number of lines to be shown around the lines that differ
     * @param onlyDiff True only show lines that are different
     */
    public DiffConverter(Mapping newMapping, int showLines, boolean onlyDiff) {
        this.mapping = newMapping;
        this.showLinesAround = showLines;
        // Stored inverted: true means unchanged context lines are rendered.
        this.renderShowLines = !onlyDiff;
    }
    
    /**
     * Compares 2 Strings (the original/from/old String vs the to/new String) 
     * to identify changes.
     * @param fromText the String that represents the text to diff from
     * @param toText the String that represents the text to diff to
     * @return a String containing the identified changes (diff) between the
     *         given texts.
     */
    public String diff(String fromText, String toText) {
        if (fromText != null && toText != null) {
            StringBuffer buffer = new StringBuffer();
            List diffResult = new ArrayList();
            Diff diff = new Diff(fromText, toText, mapping);
            List fromLines = Arrays.asList(diff.getFromLines());
            List toLines = Arrays.asList(diff.getToLines());
            List differenceList = diff.getDifferences();

            if (log.isDebugEnabled()) {
                log.debug("Differences found (size)=" + differenceList.size());
            }
            // Marks from lines already written, so context shared by neighbouring differences is
            // printed only once; new arrays start false anyway.
            boolean[] renderedLines = new boolean[fromLines.size()];
            for (int i=0; i<renderedLines.length; i++) {
                renderedLines[i] = false;
            }
            for (int i = 0; i < differenceList.size(); i++) {
                Difference difference = (Difference)differenceList.get(i);

                if (log.isDebugEnabled())
                    log.debug("Processing difference: " + difference.toString());

                // First render the deleted lines, then the inserted lines; each set is optionally
                // surrounded by the unmodified lines around it.
                Difference previousDifference = null;
                if (i>0) {
                    previousDifference = (Difference)differenceList.get(i-1);
                }
                Difference nextDifference = null;
                if (i+1<differenceList.size()) {
                    nextDifference = (Difference)differenceList.get(i+1);   
                }
                
                int lineFrom = difference.getStartFrom();
                int lineTo = difference.getStartTo();
                int deleted = difference.getNumDeleted();
                int inserted = difference.getNumInserted();
                // Exclusive end of the deleted block in the from-text.
                int toDelete = lineFrom + deleted;
                
                if (deleted>0) {
                    if (renderShowLines) {
                        diffResult.addAll(determineUnchangedLines(fromLines, lineFrom, difference, previousDifference, nextDifference, true, renderedLines, false));
                    }
                    for (int idx=lineFrom; idx<toDelete; idx++) {
                        diffResult.add("-" + fromLines.get(idx));
                        renderedLines[idx] = true;
                    }
                    if (renderShowLines) {
                        diffResult.addAll(determineUnchangedLines(fromLines, toDelete, difference, previousDifference, nextDifference, false, renderedLines, false));
                    }
                }
                if (inserted>0) {
                    if (renderShowLines) {
                        // The context for inserted lines is taken from the from-text, after the
                        // deleted lines if there are any.
                        int startLine=deleted>0?toDelete:lineFrom;
                        diffResult.addAll(determineUnchangedLines(fromLines, startLine, difference, previousDifference, nextDifference, true, renderedLines, true));
                    }
                    for (int idx=lineTo; idx<lineTo+inserted; idx++) {
                        diffResult.add("+" + toLines.get(idx));
                    }
                    if (renderShowLines) {
                        int startLine=deleted>0?toDelete:lineFrom;
                        diffResult.addAll(determineUnchangedLines(fromLines, startLine, difference, previousDifference, nextDifference, false, renderedLines, true));
                    }
                }
            }
            Iterator itr = diffResult.iterator();
            // Lines are joined by "\n" with no trailing separator; with no differences the result
            // is an empty string.
            while (itr.hasNext()) {
                buffer.append(itr.next());
                if (itr.hasNext()) {
                    // not last line, add line separator
                    buffer.append("\n");
                }
            }
            return buffer.toString();        
        }
        // Null input is rejected; an empty String is accepted.
        throw new IllegalArgumentException("fromText and/or toText cannot be null, pass at least an empty String");
    }
    
    /**
     * Method to find the lines around (before/after based on the direction given) based on the currentStartLine, only
     * if are not already rendered and if they are not part of the current modified (add/delete) block. 
     * @param fromList list of lines of the from/old file 
     * @param currentStartLine the line number in of the from/old file to start from
     * @param currentDifference the current block of differences
     * @param previousDifference the previous block of differences
     * @param nextDifference the next block of differences
     * @param renderBeforeLines True if to look for original lines before the diff-info, false otherwise
     * @param renderedLines boolean[] containing the status of line being rendered already
     * @param handlingAddition false if we're handling the removal part, true if handling the addition part
     * @return List a list with Strings containing the lines to render
     *         (can be empty if no lines to render)
     */
    private List determineUnchangedLines(List fromList, int currentStartLine, Difference currentDifference, 
                                         Difference previousDifference, Difference nextDifference, boolean renderBeforeLines, 
                                         boolean[] renderedLines, boolean handlingAddition) {
        int leftIndex = -1; // left index
        int rightIndex = -1; // right index
        List result = new ArrayList();
                
        if (renderBeforeLines) {
            rightIndex = currentStartLine;
            // Up to showLinesAround lines before the start; a negative start is clamped to 0
            // below.
            leftIndex = rightIndex - showLinesAround;            
        } else {
            leftIndex = currentStartLine;
            if (handlingAddition) { // showing add block 
                if (nextDifference != null) {
                    // not last
                    rightIndex = nextDifference.getStartFrom();
                } else {
                    // last, so render until end of fromList
                    rightIndex = fromList.size();
                }
            } else { // showing deleted block
                if (currentDifference.getNumInserted()>0) {
                    // we have inserted lines, do not include them in the showLinesAround
                    rightIndex = currentStartLine;
                } else {
                    if (nextDifference != null) {
                        // not last
                        rightIndex = nextDifference.getStartFrom();
                    } else {
                        // last, so render until end of fromList
                        rightIndex = fromList.size();
                    }
                }                
            }
        }
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        // Clamps to the last line so that an empty from-text yields an empty range.
        if (leftIndex >= fromList.size()) {
            leftIndex = fromList.size() -1;
        }
        if (rightIndex < 0) {
            rightIndex = 0;
        }
        if (rightIndex > fromList.size()) {
            rightIndex = fromList.size();
        }
        
        if (leftIndex < rightIndex && showLinesAround > 0) {
            int allowed = 0;
            for (int i=leftIndex; i<rightIndex; i++) {
                // Lines already rendered are skipped but still count toward the showLinesAround
                // limit.
                if (!renderedLines[i]) {
                    result.add(" " + fromList.get(i));
                    renderedLines[i] = true;
                }
                if (++allowed == showLinesAround) {
                    break; // done
                }
            }
        }
        return result;
    }
    
    /**
     * Compares the strings (the original/from/old String vs the to/new String)
     * to identify changes.
     * @param fromText the String that represents the text to merge from
     * @param toText the String that represents the text to merge to
     * @return a string containing the identified changes (merge) between the
     *         given texts.
     */
    public String merge(String fromText, String toText) {
        if (fromText != null && toText != null) {
            StringBuffer buffer = new StringBuffer();
            Diff diff = new Diff(fromText, toText, mapping);
            List fromLines = Arrays.asList(diff.getFromLines());
            List toLines = Arrays.asList(diff.getToLines());
            List differenceList = diff.getDifferences();
            int linesWritten = 0;

            if (log.isDebugEnabled()) {
                log.debug("Differences found (size)=" + differenceList.size());
            }

            Iterator iterator = differenceList.iterator();

            while (iterator.hasNext()) {
                Difference difference = (Difference)iterator.next();

                if (log.isDebugEnabled())
                    log.debug("Processing difference: " + difference.toString());

                // Copies the unchanged from lines up to the start of this difference.
                while (linesWritten < difference.getStartFrom()) {
                    buffer.append(fromLines.get(linesWritten++)).append("\n");
                }

                // conflict markers
                buffer.append("<<<<<<\n"); // lines of the from-text

                // Advances linesWritten past the deleted lines so they are not copied again as
                // unchanged.
                for (int i = 0; i < difference.getNumDeleted(); i++) {
                    buffer.append(fromLines.get(linesWritten++)).append("\n");
                }
                buffer.append("======\n"); // lines of the to-text

                for (int i = 0; i < difference.getNumInserted(); i++) {
                    buffer.append(toLines.get(difference.getStartTo() + i)).append("\n");
                }
                buffer.append(">>>>>>\n"); // end of conflict
            }
            // unchanged lines after the last difference
            while (linesWritten < fromLines.size()) {
                buffer.append(fromLines.get(linesWritten++)).append("\n");
            }
            return buffer.toString();
        }
        throw new IllegalArgumentException("fromText and/or toText cannot be null, pass at least an empty String");
    }
}
