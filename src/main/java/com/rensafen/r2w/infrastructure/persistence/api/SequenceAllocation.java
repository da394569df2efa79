/*
 * A run of sequence values walked with a raw Iterator, reporting its first, current and last value
 * and how many remain.
 */
package com.rensafen.r2w.infrastructure.persistence.api;

import java.math.BigInteger;
import java.util.Iterator;

public interface SequenceAllocation
    extends Iterator
{
    public BigInteger getFirstValue();

    public BigInteger getValue();

    public BigInteger getLastValue();

    public int getRemainingValues();
}
