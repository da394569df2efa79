/*
 * Wraps another SequenceGenerator and asks it for more values than each request needs, keeping the
 * surplus in memory per sequence name. The connection-based getSequence first drains any buffered
 * values, then calls the backing generator outside the lock until the output is full, and stores
 * what is left. The connection-free getSequence serves requests only from the buffer. Every read
 * and write of the buffer map happens inside synchronized(this).
 */
package com.rensafen.r2w.infrastructure.persistence.spi;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.api.PersistenceException;
import com.rensafen.r2w.infrastructure.persistence.api.SequenceAllocation;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class BufferedSequenceGenerator implements SequenceGenerator {

	private static final String COPYRIGHT_MESSAGE =
		"(C) Copyright 2005-2015 Example Software Ltd., Sampletown";

	private static final String ID =
		"$Id: BufferedSequenceGenerator.java 85206 2015-11-05 07:19:19Z bjones $";

	private static final Logger log = LoggerFactory.getRegisteredLogger(BufferedSequenceGenerator.class, COPYRIGHT_MESSAGE, ID);

	private final SequenceGenerator backingSequenceGenerator;
	private final int buffersize;
	/**
	 * Maps a sequence name to the allocation whose unread values are the surplus; an entry that
	 * cannot fill a request is drained and then removed.
	 */
	private final Map backingSequenceAllocations;

	public BufferedSequenceGenerator(SequenceGenerator newBackingSequenceGenerator, int newBuffersize) {
		this.backingSequenceAllocations = new HashMap();

		this.backingSequenceGenerator = newBackingSequenceGenerator;
		this.buffersize = newBuffersize;
	}

	public BufferedSequenceGenerator(SequenceGenerator newBackingSequenceGenerator, Long newBuffersize) {
		this(newBackingSequenceGenerator, newBuffersize.intValue());
	}

	
	public SequenceAllocation getSequence(Connection connection, String sequence, int toAllocate) throws PersistenceException {
		boolean isAdded = false;
		SequenceAllocation newSA = null;
		BufferedSequenceAllocationImpl outputSA = new BufferedSequenceAllocationImpl(toAllocate);
		synchronized (this) {
			SequenceAllocation bufferedSA = (SequenceAllocation) this.backingSequenceAllocations.get(sequence);
			isAdded = outputSA.add(bufferedSA);
			if (!isAdded) {
				this.backingSequenceAllocations.remove(sequence);
			}
		}
		while (!isAdded) {
			// Each fetch adds buffersize extra values. For example, with toAllocate 5, buffersize
			// 20 and 3 values buffered, the output takes those 3, then 2 of the 25 fetched,
			// leaving 23.
			newSA = this.backingSequenceGenerator.getSequence(connection, sequence, toAllocate+this.buffersize);
			isAdded = outputSA.add(newSA);
		}
		if (newSA != null) {
			synchronized (this) {
				// The read position of newSA has already moved past the values handed out, so only
				// its remainder is kept. If another thread stored an allocation in the meantime,
				// both remainders are merged into one sorted buffer, for example 4 plus 23 into
				// 27.
				SequenceAllocation oldSA = (SequenceAllocation) this.backingSequenceAllocations.put(sequence, newSA);
				if (oldSA != null) {
					BufferedSequenceAllocationImpl newerSA = new BufferedSequenceAllocationImpl(oldSA.getRemainingValues() + newSA.getRemainingValues());
					newerSA.add(oldSA);
					newerSA.add(newSA);
					this.backingSequenceAllocations.put(sequence, newerSA);
				}
			}
		}
		return outputSA;
	}
	
	public void createSequence(Connection connection, String sequence) throws PersistenceException {
		this.backingSequenceGenerator.createSequence(connection, sequence);
	}

	
	public SequenceAllocation getSequence(String sequence, int toAllocate) throws PersistenceException {
		synchronized (this) {
			SequenceAllocation bufferedSA = (SequenceAllocation) this.backingSequenceAllocations.get(sequence);
			// Returns null instead of calling the backing generator when the buffer is missing or
			// short.
			if (bufferedSA == null || bufferedSA.getRemainingValues() < toAllocate) {
				return null;
			}
			BufferedSequenceAllocationImpl outputSA = new BufferedSequenceAllocationImpl(toAllocate);
			if (!outputSA.add(bufferedSA)) {
				log.error("We thought we had enough values to fulfill the sequence allocation, but we ran short!");
				outputSA = null;
			}
			return outputSA;
		}
	}
	
	public int getSequenceMultiplier() {
		return this.backingSequenceGenerator.getSequenceMultiplier();
	}

}
