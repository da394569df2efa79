/*
 * Runs a fixed pool of five background threads that delete directory trees, started by the static
 * initializer the first time the class is used. addDirectoryToDelete hands each path to a single
 * worker: the first one reporting it is ready, or else the one with the shortest queue. All
 * selection and hand-off happens under one shared lock.
 */
package com.rensafen.utility;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.util.ArrayList;
import java.util.List;

public class DeleteDirectoryController {

    private static Logger logger = 
            LoggerFactory.getRegisteredLogger(DeleteDirectoryController.class, 
                                              "(C) Copyright 2014 Example Corp., Sampletown", 
                                              "$Id$");

    private static List<Thread> threads = new ArrayList<Thread>();
    private static List<DeleteDirectoryWorker> workers = 
        new ArrayList<DeleteDirectoryWorker>();
    /**
     * Lock shared by every caller of addDirectoryToDelete, so choosing a worker and queueing the
     * path happen as one step.
     */
    private static Boolean syncher = new Boolean(false);

    private static int numberOfWorkers = 5; 
    private static long millisToWaitIfDone = 5000;
    /**
     * With 1, a worker counts as ready only while its queue is empty.
     */
    private static int pendingQueueMaxSize = 1; 

    static {
        for (int i = 0; i < numberOfWorkers; i++) {
            DeleteDirectoryWorker worker = new DeleteDirectoryWorker();
            worker.setAskedToShutdown(false);
            worker.setMillisToWaitIfDone(millisToWaitIfDone);
            worker.setPendingQueueMaxSize(pendingQueueMaxSize);
            workers.add(worker);
            threads.add(new Thread(worker, 
                                   "Example-R2W-DeleteDirWorker-" + i));
        }
        for (int i = 0; i < numberOfWorkers; i++) {
            // Daemon threads do not keep the JVM running after other threads end.
            threads.get(i).setDaemon(true);
            threads.get(i).start();
        }
    }

    /**
     * Look for a ready worker, when found, assign directory for deletion. 
     * If no single worker is ready, assign it to the worker with the least load.
     * @param path - directory to delete
     */
    public static void addDirectoryToDelete(String path) {
        synchronized (syncher) {
            int workerWithLeastLoad = 0;
            // Starting value above any expected queue length; if every load were at least this
            // large, worker 0 would get the path.
            int leastLoadSoFar = 99999;
            for (int i = 0; i < numberOfWorkers; i++) {
                if (workers.get(i).isReadyForMore()) {
                    workers.get(i).addDirectoryToDelete(path);
                    return;
                } else if (workers.get(i).getCurrentLoad() < leastLoadSoFar) {
                    leastLoadSoFar = workers.get(i).getCurrentLoad();
                    workerWithLeastLoad = i;
                }
            }
            // Reached only if no worker is ready. With loads 2,1,3,1,4, index 1 wins, because the
            // strict comparison keeps the earliest of tied workers.
            workers.get(workerWithLeastLoad).addDirectoryToDelete(path);
        }
    }
}
