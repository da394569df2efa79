/*
 * Interface for a stack of nested timings that collects messages and a total elapsed time.
 */
package com.rensafen.r2w.infrastructure.logging;

public interface TimeLogger extends Counter
{

    void start(String id);

    void start(String id, String message);

    void end();

    void end(String message);
    
    void clear();
    
    String getMessagesFormatted();
    
    long getTotalTime();
}
