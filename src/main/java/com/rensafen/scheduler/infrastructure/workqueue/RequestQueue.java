package com.rensafen.scheduler.infrastructure.workqueue;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.thread.ThreadGroupFactory;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Simple single threaded request queue with built-in thread pool for worker
 * processes. After creating the queue with the desired number of worker
 * threads, worker requests can be queued.
 * <p>
 * Internally the request queue works as follows:
 * <ul>
 * <li>Incoming requests are queued in a linked list</li>
 * <li>After initialization or each queue request, the following steps are
 * taken: <ul>
 * <li>If the number of available workers equals or exceeds the queue length,
 * nothing happens</li>
 * <li>If numWorkers < maxWorkers a new worker is launched (an operating system
 * thread)</li>
 * <li>Otherwise idle workers will be notified of changes in the work queue
 * </li>
 * </ul></li>
 * <li>An idle or new worker tries to get some work from the work queue</li>
 * <li>After finishing a request, the senders queue is notified of the workers
 * exit, who again can re-initiate the initialization steps from above.</li>
 * </ul>
 *
 */
public class RequestQueue {
  /**
   * Passed with ID to the logger registration in the static block below; neither string is read
   * anywhere else in this class.
   */
  private static final String COPYRIGHT_MESSAGE = "(C) Copyright 2002-2015 Example Software Ltd., Sampletown";
  private static final String ID = "$Id: RequestQueue.java 80333 2015-01-01 21:40:00Z builder $";

  private static final Logger staticLog;

  static {
    Class c;
    try {
      c = Class.forName("com.rensafen.scheduler.infrastructure.workqueue.RequestQueue");
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }

    // Registered once per class; instances reuse this logger whenever no queue logger is supplied.
    staticLog = LoggerFactory.getRegisteredLogger(c, COPYRIGHT_MESSAGE, ID);
  }

/**
 * Exception that is thrown by the request queue implementation to
 * indicate that there has been a timeout.
 */
public class TimeoutException extends Exception {
  /**
   * Inner (non-static) class, so each instance reads the enclosing queue's timeout for its
   * message.
   */
  private static final long serialVersionUID = 6092407869264614280L;

  public TimeoutException() {
    super("No work for " + timeout + " milliseconds.");
  }
}



  /**
   * Guards the ready list and is the monitor idle workers wait on; workersLock separately guards
   * busy[], workers[], numWorkers and numBusy.
   */
  private final Object queueLock = new Object();
  private final Object workersLock = new Object();
  private final String name;

  // Set to true when shutting down
  private volatile boolean doShutdown;
  // True if a worker is busy
  private final boolean busy[];
  // Current number of workers
  private int numWorkers;
  // Number of workers that are busy
  private int numBusy;
  // Max number of worker allowed in this queue
  private final Worker workers[];
  // Worker instance factory
  private final WorkerFactory workerFactory;
  // Timeout in milliseconds
  private final long timeout;
  // Holds work units waiting for processing
  private final LinkedList ready = new LinkedList();
  // ThreadGroup for the workers
  private final ThreadGroup threads;

  private final Logger log;
  private final Logger workerLog;

  /**
   * Creates a new request queue.
   *
   * @param newName the queue name
   * @param newTimeout the timeout in milliseconds after which an idle worker exits
   * @param newMaxWorkers maximum number of workers
   * @param newWorkerFactory worker instance factory
   */
  public RequestQueue(final String newName, final long newTimeout, final int newMaxWorkers, final WorkerFactory newWorkerFactory) {
    this(newName, newTimeout, newMaxWorkers, newWorkerFactory, null, null);
  }

  public RequestQueue(final String newName, final long newTimeout, final int newMaxWorkers, final WorkerFactory newWorkerFactory, final Logger newQueueLog, final Logger newWorkerLog) {
    this.name = newName;
    this.timeout = newTimeout;
    this.workerFactory = newWorkerFactory;
    this.doShutdown = false;

    // Array length is the worker cap; a zero length means no worker can ever start and queued work
    // is never taken.
    busy = new boolean[newMaxWorkers];
    workers = new Worker[newMaxWorkers];
    Arrays.fill(busy, false);
    Arrays.fill(workers, null);
    threads = ThreadGroupFactory.getThreadGroup(newName + " workers");

    if (newQueueLog == null)
      log = staticLog;
    else
      log = newQueueLog;

    if (newWorkerLog == null)
      this.workerLog = log;
    else
      this.workerLog = newWorkerLog;

    // One worker is started at construction, so an idle worker exists before the first request
    // arrives.
    log.debug("queueThreshold <= 0, creating initial worker");
    createWorker();
  }

  /**
   * Creates a new worker thread if numWorkers < maxWorkers and there are no
   * more idle workers in the pool.
   */
  private void createWorker() {
    synchronized (workersLock) {
      // Start a worker only when at most one existing worker could be idle. With 3 workers,
      // numBusy must be at least 2; with 0 workers the test passes at once, since 0 >= -1.
      if (numBusy >= (numWorkers - 1) && numWorkers < workers.length) {
        int newWorker = -1;
        for (int i = 0; i < workers.length; i++) {
          if (workers[i] == null) {
            newWorker = i;
            break;
          }
        }
        
        // The loop takes the lowest null slot, so slot indexes are reused after a worker exits.
        if (newWorker > -1) {
          workers[newWorker] = workerFactory.createWorker(this, newWorker);
          
          if (workers[newWorker] != null) {
            final Thread t = new Thread(threads, workers[newWorker], name + " worker " + newWorker);
            
            // This object is added to the total count immediately, because 
            // otherwise it could cause double worker threads, when waiting for
            // workers being initialized.
            t.setDaemon(true);
            // The new worker counts as busy before its thread runs, so a second call made before
            // it reaches getWork() sees it as busy rather than as idle capacity.
            workerBusy(newWorker);
            numWorkers++;
            
            if (log.isDebugEnabled())
              log.debug("Worker " + newWorker + " created, numWorkers=" + numWorkers);
            
            // The thread starts while workersLock is held; a new worker then blocks in getWork()
            // until this call releases the lock.
            t.start();
          }
          else
            log.error("Factory could not create new worker");
        }
        else
          log.error("Request Queue invariant violated. numWorkers < maxWorkers but no null entries in workers[]");
      }
      else
        if (log.isDebugEnabled())
          log.debug("No worker started, numBusy=" + numBusy + " numWorkers=" + numWorkers + " workers length=" + workers.length);
    }

    // Signal the workers after creating a new one.
    // Also needed in case no workers were busy.
    log.debug("createWorker: Notifying worker");

    // Runs outside workersLock, even when no worker was created, so idle workers always recheck
    // the ready list.
    synchronized (queueLock) {
      queueLock.notifyAll();
    }
  }

  /**
   * Returns the number of work units waiting.
   *
   * @return int
   */
  public int getQueueLength() {
    synchronized (queueLock) {
      return ready.size();
    }
  }

  /**
   * Queue a work request. This method can be called for every work request
   * and returns a WorkUnit which in turn may be waited for using the
   * WorkUnit.waitFor() or WorkUnit.waitForEx() methods or the caller may
   * assign a completion handler by use of the WorkUnit.setCompletionHandler()
   * method.
   *
   * @param workRequest
   * 		the request object.
   * @return WorkUnit
   */
  public WorkUnit queueWork(final Object workRequest) {
    WorkUnit workUnit = new WorkUnit(workRequest);
    queueWorkUnit(workUnit);

    return workUnit;
  }

  /**
   * Queue a work unit that has been assembled by the caller. This method can
   * be called for every work request.
   *
   * @param workUnit
   * 		the work unit to queue.
   */
  public void queueWorkUnit(final WorkUnit workUnit) {
    synchronized (queueLock) {
      addWorkUnit(workUnit);
    }
  }

  /**
   * Queue a work request and wait for the result. This request will be queued
   * like other requests, but the calling thread is also waiting for the
   * result of the work request.
   */
  Object doWork(final Object workRequest) throws Throwable {
    WorkUnit workUnit = queueWork(workRequest);

    // Returns the value that waitForEx() computes.
    return workUnit.waitForEx();
  }

  /**
   * Used by the workers to wait for and get work to work on. Returns a
   * WorkUnit object.
   *
   * @param newWorkerId Index of the worker, used for updating busy and idle counters.
   * @throws TimeoutException Throws TimeOutException after <code>timeout</code>
   * milliseconds of no work or when the queue is shutting down
   */
  synchronized WorkUnit getWork(final int newWorkerId) throws TimeoutException {
    // A negative timeout keeps looping until work arrives or shutdown is initiated
    while (true) {
      if (doShutdown) {
        log.info("Worker " + newWorkerId + " shutting down");
        throw new TimeoutException();
      }

      WorkUnit workUnit;

      synchronized (queueLock) {
        workUnit = nextWorkUnit();

        if (workUnit == null) {
          try {
            // wait() may wake early, on notifyAll or spuriously, so the list is checked once more
            // below and no longer wait is enforced.
            if (timeout > 0) {
              queueLock.wait(timeout);
            } else {
              queueLock.wait();
            }
          } catch (InterruptedException ex) {
            // ignore because a timeout is the same as being interrupted
            // for us.
          }

          workUnit = nextWorkUnit();
        }
      }

      if (workUnit != null) {
        if (log.isDebugEnabled())
          log.debug("Worker " + newWorkerId + " starts new work");

        workUnit.setStarted();
        workerBusy(newWorkerId);
        return workUnit;
      } else {
        // A worker that finds no work is counted idle, so createWorker() knows it can be reused.
        workerNotBusy(newWorkerId);
      }

      // With a timeout of zero or more, one empty wait ends the worker. Only a negative timeout
      // keeps looping, and that wait has no time limit.
      if (timeout >= 0) {
        throw new TimeoutException();
      }
    }
  }

  /**
   * Used by the worker to signal completion of a work unit.
   *
   * @param id Worker index
   * @param workUnit Work unit that has been worked on.
   * @param result Object that is the result of the work.
   */
  void workDone(final int id, final WorkUnit workUnit, final Object result) {
    // The worker is marked idle before the unit is completed, so counts are already current when
    // waiters and handlers run.
    workerNotBusy(id);

    if (workUnit != null) {
      workUnit.workDone(result);
    }
  }

  /**
   * Used by the worker to signal failure of a work unit.
   *
   * @param id Worker index
   * @param workUnit Work unit that has been worked on.
   * @param error Throwable that is the exception that has been thrown during the work execution.
   */
  void workFailed(final int id, final WorkUnit workUnit, final Throwable error) {
    workerNotBusy(id);

    if (workUnit != null) {
      workUnit.workFailed(error);
    }
  }

  /**
   * Tell the queue that a worker has gracefully exited. If there is any
   * pending work, the queue will try to spin up new workers.
   *
   * @param workerIndex Worker index
   */
  void workerExit(final int workerIndex) {
    // Read before workersLock is taken; getQueueLength() takes queueLock, so the two locks are
    // never held together here.
    int queueLength = getQueueLength();
    int newWorkers = 0;

    synchronized (workersLock) {
      numWorkers--;
      // Clearing the slot lets createWorker() reuse this index.
      workers[workerIndex] = null;
      workerNotBusy(workerIndex);

      if (queueLength>0 && !doShutdown) {
        // Create as many workers as there are queued items,
        // limited by the number of free worker slots.
        final int maxNewWorkers = workers.length - numWorkers;
        // For example, 5 queued units, 4 slots and 1 worker left give min(5, 3) = 3 calls. Each
        // call still checks the numBusy condition, so fewer may start.
        newWorkers = Math.min(queueLength, maxNewWorkers);

        log.debug("Decided to create " + newWorkers + " threads, queueLength=" + queueLength + ", workers.length=" + workers.length + ", numWorkers=" + numWorkers);
      }
    }

    for (int i = 0; i < newWorkers; i++) {
      createWorker();
    }
  }

  /**
   * Shuts down the request queue. This method sets the shutdown flag and
   * then interrupts the worker threads who will shutdown as soon as they
   * have finished the current request.
   */
  public void shutdown() {
    doShutdown = true;

    log.info("Stopping queue " + threads.getName());

    try {
      // Interrupts every thread in the group. Waiting workers wake up and see doShutdown; running
      // work is not stopped.
      threads.interrupt();
    } catch (Exception ex) {
      log.error("Error stopping " + threads.getName(), ex);
    }
  }

  /**
   * Adds a work unit to the ready list and tries to create a worker. The
   * work will be done as soon as possible whenever a worker is available.
   */
  private void addWorkUnit(final WorkUnit workUnit) {
    ready.addLast(workUnit);
    // Always called with queueLock held, so createWorker() enters workersLock while holding
    // queueLock.
    createWorker();
  }

  /**
   * Returns the next work unit in the work queue and removes it or null if
   * there are no work units waiting.
   */
  private WorkUnit nextWorkUnit() {
    if (!ready.isEmpty()) {
      final WorkUnit workUnit = (WorkUnit) ready.removeFirst();
      return workUnit;
    }

    return null;
  }

  /**
   * Returns the number of workers that are currently busy. 0 <= getBusyCount <= MaxWorkers.
   */
  public int getBusyCount() {
    synchronized (workersLock) {
      return numBusy;
    }
  }

  /**
   * Returns the current number of workers. 0 <= WorkersCount <= MaxWorkers.
   */
  public int getWorkersCount() {
    synchronized (workersLock) {
      return numWorkers;
    }
  }

  /**
   * Returns true if the shutdown phase has completed, meaning that there are
   * no more worker threads in the queue instance.
   */
  public boolean isShutDownComplete( ) {
    // Counts live threads in the group, including any still finishing work after shutdown().
    if (threads.activeCount() == 0)
      return true;

    return false;
  }

  /**
   * Get the logger of the workers in this queue.
   * @return Logger
   */
  Logger getWorkerLogger() {
    return workerLog;
  }

  /**
   * Marks a worker as being busy.
   *
   * @param index Worker index
   */
  private void workerBusy(final int index) {
    synchronized (workersLock) {
      // Repeated marks are idempotent, so numBusy counts each slot only once.
      boolean alreadyBusy = busy[index];
      busy[index] = true;

      if (!alreadyBusy) {
        numBusy++;
      }
    }
  }

  /**
   * Marks a worker as being idle
   *
   * @param index Worker index
   */
  private void workerNotBusy(final int index) {
    synchronized (workersLock) {
      // Marking an already idle slot leaves numBusy unchanged; workerExit() and getWork() both may
      // call this for one slot.
      boolean alreadyBusy = busy[index];
      busy[index] = false;

      if (alreadyBusy) {
        numBusy--;
      }
    }
  }
}
