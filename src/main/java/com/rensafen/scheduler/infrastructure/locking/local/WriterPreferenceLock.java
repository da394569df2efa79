package com.rensafen.scheduler.infrastructure.locking.local;

/**
 * A read-many/write-one lock which preferences waiting writers over
 * waiting readers. The individual read and write locks can be retrieved
 * separately.
 *
 * Incoming readers ( those that call readLock() before
 * writeLock() ) may barge ahead of already waiting readers, but
 * not ahead of writers.
 *
 */
public class WriterPreferenceLock
{
	/**
	 * Current read lock count.
	 */
	private long numReaders = 0;
	
	/**
	 * Track how many readers are waiting.
	 */
	private long readersWaiting = 0;
	
	/**
	 * Track how many writers are waiting.
	 */
	private long writersWaiting = 0;
		
	/* Current write owner, acts as both a count and an owner. */
	private Thread currentWriter = null;
	
	// The read and write locks share this object as their 'owner',
	// which keeps the common lock state.
	
	/** Read lock, use its unlock to release the lock. */ 
	private final ReadLock readLock;
	
	/** Write lock, use its unlock to release the lock. */
	private final WriteLock writeLock;
	
	/** Don't signal any waiters - the lock state is unaffected. */
	private static final int SIGNAL_NONE = 0;
	
	/** Signal the readers waiting for a lock. */
	private static final int SIGNAL_READERS = 1;
	
	/** Signal the writers waiting for a lock. */
	private static final int SIGNAL_WRITERS = 2;
	
	/**
	 * Both views share this object; its monitor guards all counters, and ReadLock and WriteLock
	 * use their own monitors only to wait.
	 */
	public WriterPreferenceLock()
	{
		readLock = new ReadLock(this);
		writeLock = new WriteLock(this);
	}
	
	/**
	 * Get the write lock representing this lock
	 */
	public LocalLock getWriteLock()
	{
		return writeLock;
	}
	
	/**
	 * Get the read lock representing this lock
	 */
	public LocalLock getReadLock()
	{
		return readLock;
	}
	
    /**
     * Tells whether new read locks are allowed. Note, the instantaneous value
     * of this method cannot be relied upon. Use the read() to atomically obtain
     * a lock.
     */
    private boolean allowRead()
	{
    	// New readers are refused while any writer holds or waits, which gives writers priority.
    	if ((currentWriter == null) && (writersWaiting == 0L))
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
	}
	
	/**
	 * Signal all waiters on the read lock.
	 */
	protected void signalReadLockWaiters()
	{
		synchronized (readLock)
		{
			readLock.notifyAll();
		}
	}
	
	/**
	 * Signal a waiter on the write lock
	 */
	protected void signalWriteLockWaiters()
	{
		synchronized (writeLock)
		{
			writeLock.notify();
		}
	}
	
	/**
	 * Attempt to aquire a read lock.
	 */
	protected synchronized boolean read()
	{
		boolean allowRead = allowRead();
		
		if (allowRead)
		{
			numReaders++;	
		}
		return allowRead;
	}
	
	/**
	 * Attempt to aquire a write lock.
	 */
	protected synchronized boolean write()
	{
		// A writer gets the lock only when nobody holds it at all. Because the holder is checked
		// against null and not against the calling thread, a second write by the same thread
		// fails, so the lock is not reentrant.
		boolean allowWrite = ((currentWriter == null) && (numReaders == 0));
		
		if (allowWrite)
		{
			currentWriter = Thread.currentThread();
		}
		return allowWrite;
	}
	
	/**
     * Invoked after interruption or timeout of a waiting reader.
	 */
	protected synchronized void interruptedWaitingReader()
	{
		// Must be called exactly once for each reader that tryFromNewRead() counted and that never
		// got the lock.
		readersWaiting--;
	}
	
	/**
     * Invoked after interruption or timeout of a waiting writer.
	 */
	protected synchronized void interruptedWaitingWriter()
	{
		writersWaiting--;
	}
	
	/**
	 * Tries to aquire the read lock from a new request to aquire a read lock.
	 */
	protected synchronized boolean tryFromNewRead()
	{
		boolean allowRead = read();
		// if we didn't read, incr those readers waiting!
		if (!allowRead)
		{
			readersWaiting++;
		}
		return allowRead;
	}
	
	/**
	 * Tries to aquire the read lock from a previous read that was not immediately granted.
	 */
	protected synchronized boolean tryFromWaitingRead()
	{
		boolean allowRead = read();
		// If read was allowed, remove from our waiting pile.
		if (allowRead)
		{
			readersWaiting--;
		}
		return allowRead;
	}
	
	/**
	 * Tries to aquire the write lock from a new request to aquire a write lock.
	 */
	protected synchronized boolean tryFromNewWrite()
	{
		boolean allowWrite = write();
		// If write not allowed, increase the number of waiting writers.
		if (!allowWrite)
		{
			writersWaiting++;
		}
		
		return allowWrite;
	}
	
	/**
	 * Tries to aquire the write lock from a previous attempt that was not immediately granted.
	 */
	protected synchronized boolean tryFromWaitingWrite()
	{
		boolean allowWrite =  write();
		// If write was allowed, decrement waiting writers.
		if (allowWrite)
		{
			writersWaiting--;
		}
		
		return allowWrite;
	}
	
	/**
	 * Signals the waiters of the given type.
	 */
	protected void signalWaiters(int waiters)
	{
		switch (waiters)
		{
		case SIGNAL_READERS:
			signalReadLockWaiters();
			break;
		case SIGNAL_WRITERS:
			signalWriteLockWaiters();
			break;
		default:
			break;
		};
	}
	
	protected synchronized int endRead()
	{
		// No check is made here: calling this without holding a read lock makes the count wrong.
		numReaders--;
		if ((numReaders == 0) && (writersWaiting > 0))
		{
			return SIGNAL_WRITERS; // Last reader gone: let a waiting writer proceed.
		}
		else
		{
			return SIGNAL_NONE; // No signalling.
		}
	}
	
	protected synchronized int endWrite()
	{
		// The holder is not checked, so any thread can end the write.
		currentWriter = null;
		// Waiting readers get priority, unless there aren't any!
		if ((readersWaiting > 0) && allowRead())
		{
			return SIGNAL_READERS;
		}
		
		if (writersWaiting > 0)
		{
			// Waiting writers next...
			return SIGNAL_WRITERS;
		}
		else
		{
			return SIGNAL_NONE; // Nothing!
		}
	}
}
