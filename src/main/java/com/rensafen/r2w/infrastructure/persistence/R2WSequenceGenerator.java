package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.math.RWLong;
import com.rensafen.r2w.infrastructure.persistence.api.PersistenceException;
import com.rensafen.r2w.infrastructure.persistence.api.SequenceAllocation;
import com.rensafen.r2w.infrastructure.persistence.datadictionary.DataDictionary;
import com.rensafen.r2w.infrastructure.persistence.spi.BufferedSequenceGenerator;
import com.rensafen.r2w.infrastructure.persistence.spi.DatabaseHelper;
import com.rensafen.r2w.infrastructure.persistence.spi.SequenceGenerator;
import com.rensafen.r2w.infrastructure.persistence.spi.TableSequenceGenerator;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Allocates values from the "sequences" table through a buffer of 25 values per sequence.
 */
public class R2WSequenceGenerator
{
    private static final Logger logger = LoggerFactory.getRegisteredLogger(R2WSequenceGenerator.class,
            "(C) Copyright 2016 Example Software Ltd., Sampletown", "$Id$");

    private static final int DEFAULT_SEQUENCE_BUFFER_SIZE = 25;
  

    /*
     * Existing R2W sequences Create new ones as needed
     */
    public enum Sequence
    {
        /**
         * The enum names are used as the keys in the sequence name column, so renaming a constant
         * points it at a different row.
         */
        STAGING, 
        TEMPLATE
    }
    
    /**
     * Passed to the table generator when it is built; it is false here.
     */
    private boolean USE_FOR_UPDATE = false;

    private static final String SEQUENCE_TABLE_NAME = "sequences";

    private static final String SEQUENCE_NAME_COLUMN = "name";

    private static final String SEQUENCE_VALUE_COLUMN = "value";

    // sequence table mapping
    private SequenceGenerator generator = null;
 
    /**
     * Creates a new generator on each call, so buffered values are not shared between instances.
     */
    static R2WSequenceGenerator getInstance()
    {
        return new R2WSequenceGenerator(DEFAULT_SEQUENCE_BUFFER_SIZE);
    }

    private R2WSequenceGenerator(int bufferSize)
    {
        // No connection or data dictionary is fixed at construction; a connection is given with
        // each call.
        Connection nullConnection = null;
        DataDictionary nullDataDictionary = null;
        generator = new BufferedSequenceGenerator(new TableSequenceGenerator(SEQUENCE_TABLE_NAME, SEQUENCE_NAME_COLUMN,
                SEQUENCE_VALUE_COLUMN, USE_FOR_UPDATE, nullConnection, nullDataDictionary), RWLong.valueOf(bufferSize));
    }
    
    /**
     * Allocates sequence values for the given sequence using the given connection.
     * 
     * @param connection
     *            the connection to use.                             
     * @param sequence
     *            the sequence, e.g. Sequence.STAGING or Sequence.TEMPLATE.
     * @param toAllocate
     *            the number of values to allocate.
     * @return The allocated sequence values.
     * @throws PersistenceException
     * @throws SQLException
     */
    public SequenceAllocation getSequenceValue(final Connection connection, Sequence sequence, int toAllocate) throws PersistenceException, SQLException 
    {
        // The mode is captured before allocation because the generator may change auto-commit on
        // the caller's connection.
        boolean isAutoCommit = connection.getAutoCommit();

        // retrieves the next sequence values through the buffered table generator
        SequenceAllocation allocation = generator.getSequence(connection, sequence.name(), toAllocate); 

        // restore the auto-commit mode the connection had before the allocation
        DatabaseHelper.setAutoCommit(logger, connection, isAutoCommit);

        return allocation;
    }

}
