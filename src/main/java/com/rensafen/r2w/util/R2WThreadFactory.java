package com.rensafen.r2w.util;

import java.util.concurrent.ThreadFactory;

/**
 * <p>
 * Constructs new {@link Thread}'s as user or daemon threads, named with the
 * given prefix and a running counter.
 * </p>
 */
public class R2WThreadFactory implements ThreadFactory
{
    private int threadCounter;

    private String namePrefix;

    private ThreadType type;

    public enum ThreadType
    {
        DAEMON_THREAD, USER_THREAD;
    }

    public R2WThreadFactory(String namePrefix, ThreadType type)
    {
        this.namePrefix = namePrefix;
        this.type = type;
        // Numbering starts at 1, so the prefix "worker" gives "worker-1", then "worker-2".
        threadCounter = 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
     */
    @Override
    public Thread newThread(Runnable r)
    {
        Thread t = new Thread(r, getNewThreadName());
        // Daemon status is always set explicitly here rather than taken from the creating thread.
        t.setDaemon(type == ThreadType.DAEMON_THREAD);
        return t;
    }

    protected String getNewThreadName()
    {
        return namePrefix + "-" + threadCounter++;
    }
}
