package com.rensafen.r2w.infrastructure.collections;

/**
 * callback structure to apply to all sets of an LongList.
 */
public interface LongOperation {
    /**
     * callback to apply on each LongListSegment.
     * @param l array of maximum segment size containing the elements of interest
     * @param length actual number of elements in the array to be processed
     * @param progressIndex current progress counter for execution
     * @param progressTotal expected total progress count of the execution
     */
    void execute(long[] l, int length, int progressIndex, int progressTotal);
}
