package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Buffers log calls in memory until a delegate is set, then replays them in arrival order and
 * forwards every later call straight to the delegate.
 */
public class CachingDelegateLogger implements Logger {

	private Logger delegate;

	private final List cache;
	private final Object lock;

	private Level capLevel = null;

	public CachingDelegateLogger() {
		this.cache = new LinkedList();
		this.lock = new Object();
	}

	/**
	 * @param newDelegate logger delegate, flushing all buffered cache messages
	 */
	public void setDelegate(Logger newDelegate) {
		// One lock covers both the swap and the replay, so a concurrent log call cannot land in
		// the cache after it has been drained.
		synchronized (this.lock) {
			this.delegate = newDelegate;
			if (this.delegate != null) {
				this.delegate.log(Level.INFO, "Log delegate initialized, clearing log cache.");
				for (Iterator it = this.cache.iterator(); it.hasNext();) {
					LogRecord record = (LogRecord) it.next();
					Level level;
					// Only records logged with capped=true are raised, and only when a cap level
					// is set; others replay at their own level.
					if (record.isCapped() && this.capLevel != null) {
						// Raising uses ordinal order, so a capped record below capLevel is
						// replayed at capLevel and one at or above keeps its own level.
						if (record.getLevel().ordinal() < this.capLevel.ordinal()) {
							level = this.capLevel;
						} else {
							level = record.getLevel();
						}
					} else {
						level = record.getLevel();
					}
					this.delegate.log(level, record.getMessage(), record.getThrown());
				}
				// Clearing after the loop means a delegate that throws mid-replay leaves the whole
				// cache, including already replayed records, in place.
				this.cache.clear();
			}
		}
	}

	public Level getCapLevel() {
		return this.capLevel;
	}

	/**
	 * @param newCapLevel Log level to use for levels lower than newCapLevel if cap is on
	 */
	public void setCapLevel(Level newCapLevel) {
		// Read only during the replay in setDelegate, so changing it afterwards has no effect on
		// past records.
		this.capLevel = newCapLevel;
	}

	/**
	 * @return true if the delegate has been initialized
	 */
	public boolean isDelegating() {
		// Read outside the lock, so a caller may see a delegate set moments later as still absent.
		if (this.delegate != null) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#debug(java.lang.String)
	 */
	public void debug(String newMessage) {
		this.log(Level.DEBUG, newMessage);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#debug(java.lang.String, java.lang.Throwable)
	 */
	public void debug(String newMessage, Throwable newT) {
		this.log(Level.DEBUG, newMessage, newT);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#error(java.lang.String)
	 */
	public void error(String newMessage) {
		this.log(Level.ERROR, newMessage);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#error(java.lang.String, java.lang.Throwable)
	 */
	public void error(String newMessage, Throwable newT) {
		this.log(Level.ERROR, newMessage, newT);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#fatal(java.lang.String)
	 */
	public void fatal(String newMessage) {
		this.log(Level.FATAL, newMessage);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#fatal(java.lang.String, java.lang.Throwable)
	 */
	public void fatal(String newMessage, Throwable newT) {
		this.log(Level.FATAL, newMessage, newT);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#info(java.lang.String)
	 */
	public void info(String newMessage) {
		this.log(Level.INFO, newMessage);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#info(java.lang.String, java.lang.Throwable)
	 */
	public void info(String newMessage, Throwable newT) {
		this.log(Level.INFO, newMessage, newT);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#isDebugEnabled()
	 */
	public boolean isDebugEnabled() {
		return this.isEnabledFor(Level.DEBUG);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#isEnabledFor(com.rensafen.scheduler.infrastructure.logging.enumeration.Level)
	 */
	public boolean isEnabledFor(Level newLevel) {
		if (this.delegate != null) {
			return this.delegate.isEnabledFor(newLevel);
		}

		// With no delegate every level reports enabled, so callers do not filter out messages that
		// the later delegate might want.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#isInfoEnabled()
	 */
	public boolean isInfoEnabled() {
		return this.isEnabledFor(Level.INFO);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#log(com.rensafen.scheduler.infrastructure.logging.enumeration.Level, java.lang.String)
	 */
	public void log(Level newLevel, String newMessage) {
		this.log(newLevel, newMessage, null);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#log(com.rensafen.scheduler.infrastructure.logging.enumeration.Level, java.lang.String, java.lang.Throwable)
	 */
	public void log(Level newLevel, String newMessage, Throwable newT) {
		this.log(newLevel, newMessage, newT, false);
	}

	/**
	 * @param newLevel
	 * @param newMessage
	 * @param newT
	 * @param capped when set true logging from this call will be capped. ignored when delegate is set.
	 */
	public void log(Level newLevel, String newMessage, Throwable newT, boolean capped) {
		synchronized (this.lock) {
			if (this.delegate != null) {
				this.delegate.log(newLevel, newMessage, newT);
			} else {
				// The cache has no size bound; it grows with every call until a delegate is set.
				this.cache.add(new LogRecord(newLevel, newMessage, newT, capped));
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#warn(java.lang.String)
	 */
	public void warn(String newMessage) {
		this.log(Level.WARN, newMessage);
	}

	/* (non-Javadoc)
	 * @see com.rensafen.scheduler.infrastructure.logging.api.Logger#warn(java.lang.String, java.lang.Throwable)
	 */
	public void warn(String newMessage, Throwable newT) {
		this.log(Level.WARN, newMessage, newT);
	}
}
