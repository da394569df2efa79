package com.rensafen.r2w.infrastructure.persistence.spi;

import com.rensafen.r2w.infrastructure.persistence.api.SequenceAllocation;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

public class BufferedSequenceAllocationImpl implements SequenceAllocation, Serializable {

	private static final long serialVersionUID = -1355168939754484900L;
	private final BigInteger[] bufferedValues;
	/**
	 * Both start at -1, meaning nothing is read yet and the buffer is empty. fillLevel is the
	 * index of the last filled slot.
	 */
	private int readOffset = -1;
	private int fillLevel = -1;

	/** Constructor for Object Interface buffered SequenceAllocation values.
	*
	*@param bufferSize the number of values to hold; must be greater than 0
	*/
	public BufferedSequenceAllocationImpl(int bufferSize) {
		if (bufferSize < 1) {
			throw new IllegalStateException("buffersize must be greater than 0");
		}
		bufferedValues = new BigInteger[bufferSize];
	}

	/** Return the first value belonging to this sequence.
	*@return the first value 
	*/
	public BigInteger getFirstValue() {
		return bufferedValues[0];
	}

	/** Return the current BigInteger value.
	*@return the current value
	*/
	public BigInteger getValue() {
		if (readOffset < 0) {
			throw new IllegalStateException("Must call next() before getValue()");
		}
		return bufferedValues[readOffset];
	}
	
	public BigInteger getLastValue() {
		// This is the last array slot, which may still be null if the buffer was never filled.
		return bufferedValues[bufferedValues.length - 1];
	}


	/** UnSupported, throws exception
	*
	*/
	public void remove() {
		throw new UnsupportedOperationException("remove()");
	}

	/**
	 * Only filled slots count, so a partly filled buffer ends early.
	 */
	public boolean hasNext() {
		return readOffset < fillLevel;
	}

	/** Move the value counter forwards and return the new value. 
	*<BR> Move to the next element
	*/
	public Object next() {
		// No bounds check; calling it after hasNext is false throws
		// ArrayIndexOutOfBoundsException.
		return bufferedValues[++readOffset];
	}

	/** Report the class name, the buffer and the current value
	*/
	public String toString() {
		// Fails if next has never been called, because readOffset is still -1.
		return getClass().getName() + bufferedValues + bufferedValues[readOffset];
	}

	/**Used to get repeated allocations from a single {@link SequenceAllocation}
	*@param sa the SequenceAllocation we may add to this to.
	*@return true if the buffer is now completely filled
	*/
	public boolean add(SequenceAllocation sa) {
		if (sa == null) {
			return false;
		}
		int maxFillLevel = bufferedValues.length - 1;
		// Stops when the buffer is full or the source runs out; anything left stays in sa.
		while (fillLevel < maxFillLevel && sa.hasNext()) {
			bufferedValues[++fillLevel] = (BigInteger)sa.next();
		}
		if (fillLevel > readOffset + 1) {
			// Sorting keeps the unread values ascending across several sources. For example, a buffer of
			// 3 filled with 7 and then 2 and 3 reads back 2, 3, 7.
			Arrays.sort(bufferedValues, readOffset + 1, fillLevel + 1);
		}
		return fillLevel == maxFillLevel;
	}

	public int getRemainingValues() {
		// For example, 5 values filled (fillLevel 4) with 2 read (readOffset 1) gives 3 left.
		return this.fillLevel - this.readOffset;
	}
}
