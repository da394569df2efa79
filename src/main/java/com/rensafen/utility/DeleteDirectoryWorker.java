/*
 * Background deletion task. run loops until the shutdown flag is set: it takes the oldest queued
 * path and deletes that tree, or sleeps when the queue is empty. readyForMore is recomputed after
 * every enqueue and after every loop pass. The controller reads it together with getCurrentLoad to
 * pick a worker. Enqueue and dequeue share this worker's lock.
 */
package com.rensafen.utility;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DeleteDirectoryWorker implements Runnable {

    private static Logger logger = 
            LoggerFactory.getRegisteredLogger(DeleteDirectoryWorker.class, 
                                              "(C) Copyright 2014 Example Corp., Sampletown", 
                                              "$Id$");

    /**
     * Starts false, so a new worker is not reported ready until its first idle sleep ends or a
     * path is added to it.
     */
    private boolean readyForMore = false;
    private int pendingQueueMaxSize = 1;
    private List<String> workToDo = new ArrayList<String>();
    private long millisToWaitIfDone = 5000;
    private boolean askedToShutdown = false;
    /**
     * Per-worker lock guarding workToDo between the enqueueing caller and the run loop.
     */
    private Boolean syncher = new Boolean(true);

    @Override
    public void run() {
        while (!isAskedToShutdown()) {
            if (workToDo.size() > 0) { // do we have work to do
                String pathToDelete = "";
                synchronized (syncher) { // may be someone else working
                    // Queue is first-in first-out: the oldest path is removed and then processed
                    // outside the lock.
                    pathToDelete = workToDo.get(0);
                    workToDo.remove(0);
                }
                // A null path queued through addDirectoryToDelete is dropped here without any
                // deletion.
                if (pathToDelete != null)
                    deleteRecursively(new File(pathToDelete));
            } else {
                try {
                    // Idle polling interval, so work added to an empty queue may wait up to this
                    // long before it starts.
                    Thread.sleep(getMillisToWaitIfDone());
                } catch (InterruptedException e) {
                    logger.error(e.getMessage(), e);
                }
            }
            checkIfReadyForWork(); // check and set - flag -
        }
    }
    
    /**
     * Delete directory recursively including sub-directories and files.
     * @param dir - directory to delete
     */
    private void deleteRecursively(File dir) {
        if (dir.exists()) {
            // A symbolic link to a directory is not descended into; only the link itself is
            // removed below.
            if (dir.isDirectory() && !Files.isSymbolicLink(dir.toPath())) {
                File files[] = dir.listFiles();
                // listFiles returns null if the directory cannot be read; no children are deleted
                // then.
                if (files != null) {
                    for (File file : files) {
                        deleteRecursively(file); // WARNING some recursion
                    }
                }
            }
        } else {
            logger.warn("Attempted to delete directory " + dir.getName() + 
                        " that no longer existed");
        }
        // Runs after the children are gone, because File.delete removes only empty directories. It
        // also handles plain files and links.
        dir.delete();
    }

    public void addDirectoryToDelete(String path) {
        synchronized (syncher) { // it could be someone else working
            workToDo.add(path);
        }
        // Refreshes the flag at once, so the controller's next pick sees the new queue length.
        checkIfReadyForWork(); // check and set flag
    }

    /**
     * Sets the ready flag when the pending queue is below its maximum size.
     */
    private void checkIfReadyForWork() {
        // With a maximum of 1, a queue size of 0 gives ready and a size of 1 gives not ready.
        if (workToDo.size() < getPendingQueueMaxSize()) {
            readyForMore = true;
        } else {
            readyForMore = false;
        }
    }

    public boolean isReadyForMore() {
        return readyForMore;
    }

    public int getPendingQueueMaxSize() {
        return pendingQueueMaxSize;
    }

    public void setPendingQueueMaxSize(int pendingQueueMaxSize) {
        this.pendingQueueMaxSize = pendingQueueMaxSize;
    }

    public long getMillisToWaitIfDone() {
        return millisToWaitIfDone;
    }

    public void setMillisToWaitIfDone(long millisToWaitIfDone) {
        this.millisToWaitIfDone = millisToWaitIfDone;
    }

    public boolean isAskedToShutdown() {
        return askedToShutdown;
    }

    public void setAskedToShutdown(boolean askedToShutdown) {
        this.askedToShutdown = askedToShutdown;
    }

    /**
     * Counts only the pending paths, not the one currently being deleted.
     */
    public int getCurrentLoad() {
        return workToDo.size();
    }
}
