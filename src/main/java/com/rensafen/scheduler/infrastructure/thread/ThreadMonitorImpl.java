package com.rensafen.scheduler.infrastructure.thread;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

/**
 * A specific implementation of {@link Thread} for use with {@link ThreadMonitor}.
 * 
 * <p>
 * Wait for the configured sleepInterval.
 * After the sleeping period ask the callback if the task can be finished.
 * If the callback returns true it can finish the wait and call finish(true).
 * </p>
 * 
 * <p>
 * If the callback returns false the {@link ThreadMonitor} will sleep again and ask for the callback after the sleeping period is over
 * Before asking for the wait a check is performed if {@link Thread#interrupt()} was called, if it was the callback will call finish(false).
 * </p>
 * 
 * <p>
 * If the optional monitoringTime is set the {@link ThreadMonitor} will stop after that time and call finish(false)
 * </p>
 */
public class ThreadMonitorImpl extends Thread implements ThreadMonitor {
	private static final Logger log = LoggerFactory.getRegisteredLogger(
			ThreadMonitorImpl.class,
			"(C) Copyright 2011-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: ThreadMonitorImpl.java 80333 2015-01-01 21:40:00Z jdoe $");


	/**
	 * The sleeping interval for the thread before checking with the caller
	 */
	private long sleepInterval;


	/**
	 * The maximum time to monitor before calling finish(false)
	 * Use 0 for unlimited monitoring time
	 */
	private long monitoringTime;


	/**
	 * The callback for letting the thread check the outcome of some logic
	 */
	private ThreadMonitorCallback callback;


	/**
	 * Constructor
	 * 
	 * @param newSleepInterval Milliseconds to sleep
	 * @param newMonitoringTime Milliseconds to wait before stopping execution. Use 0 for unlimited monitoring time
	 * @param newCallback The callback that verifies the outcome of the method that is currently waiting and does call finished;
	 * @throws IllegalArgumentException In case sleepInterval < 1, newMonitoringTime < 0 or newCallback == null
	 */
	protected ThreadMonitorImpl(long newSleepInterval, long newMonitoringTime, ThreadMonitorCallback newCallback) {
		// The sleep interval must be at least 1 ms; monitoring time 0 is allowed and means
		// unlimited.
		if(newSleepInterval < 1) {
			throw new IllegalArgumentException("Sleep interval must be > 0");
		}
		if(newMonitoringTime < 0) {
			throw new IllegalArgumentException("Monitoring time must be >= 0");
		}
		if(newCallback == null) {
			throw new IllegalArgumentException("Callback must be non-null");
		}
		this.sleepInterval = newSleepInterval;
		this.monitoringTime = newMonitoringTime;
		this.callback = newCallback;
	}


	/**
	 * Get the monitoring time in milliseconds
	 * @return The current monitoring time, in milliseconds
	 */
	public long getMonitoringTime() {
		return this.monitoringTime;
	}


	/**
	 * Get the sleep interval in milliseconds
	 * @return The current sleep interval, in milliseconds
	 */
	public long getSleepInterval() {
		return this.sleepInterval;
	}

	/**
	 * Get the callback
	 * @return The current callback for the thread monitor
	 */
	public ThreadMonitorCallback getThreadMonitoringCallback() {
		return this.callback;
	}


	/* (non-Javadoc)
	 * @see ThreadMonitor#monitor()
	 */
	public void monitor() {
		if(!isAlive()) {
			// Thread.start may run only once, so a second call while the thread is alive is
			// skipped; calling it again after run has ended still throws
			// IllegalThreadStateException.
			start();
		}
	}


	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		boolean running = true;

		long startTime = System.currentTimeMillis();

		while(running) {
			// The interrupt flag is checked before each callback query, so an interrupt that
			// arrives during checkFinish is handled on the next pass rather than lost.
			if(this.isInterrupted()) {
				log.warn("ThreadMonitor was interrupted, calling finish(false)");
				this.callback.finish(false);
				break;
			}

			boolean canFinish = this.callback.checkFinish();

			if(!canFinish) {
				// A monitoring time of 0 means unlimited, so the timeout is never checked in that
				// case.
				if (this.monitoringTime != 0) {
					long endTime = System.currentTimeMillis();
					// Elapsed time is checked only after checkFinish returned false, so an expired
					// monitor still gets one final check. With sleepInterval 1000 and
					// monitoringTime 2500, finish(false) comes after about three sleeps.
					if ((endTime - startTime) >= this.monitoringTime) {
						log.debug("ThreadMonitor monitoring time expired, calling finish(false)");
						this.callback.finish(false);
						return;
					}
				}

				try {
					// Sleeping clears the interrupt flag when it throws, so the catch has to end
					// the loop itself rather than rely on the check at the top.
					Thread.sleep(this.sleepInterval);
				} catch(InterruptedException e) {
					running = false;
					log.warn("ThreadMonitor was interrupted, aborting execution. Calling finish(false)", e);
					this.callback.finish(false);
				}
			} else {
				log.debug("ThreadMonitor checkFinish() returned true, calling finish(true)");
				this.callback.finish(true);
				break;
			}
		}
	}
}
